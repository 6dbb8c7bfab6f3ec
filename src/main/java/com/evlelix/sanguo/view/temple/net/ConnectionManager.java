/*
 * Owns the single client connection to the temple server. connect builds a NIO connector with the
 * message codec, a logging filter and ClientHandler, then doConnect opens the session that send,
 * close and isConnected use. Every public instance method synchronizes on the singleton, so
 * connects, reconnects from ClientHandler and sends never overlap. doConnect relies on the
 * connector that connect creates, so connect must run first.
 */
package com.evlelix.sanguo.view.temple.net;

import com.apkfuns.logutils.LogUtils;
import com.elvator.sggame.entity.MatchRoom;
import com.evlelix.sanguo.App;

import java.net.InetSocketAddress;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LogLevel;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class ConnectionManager {

    private static ConnectionManager instance = new ConnectionManager();

    /**
     * The host comes from the game config and is resolved once when the class loads; the port is
     * fixed at 9111.
     */
    private static final InetSocketAddress address = new InetSocketAddress(App.gameConfig.getTempleUrl(), 9111);

    private SocketConnector connector;

    private IoSession session;

    private ConnectFuture connectFuture;

    public static ConnectionManager getInstance() {
        return instance;
    }

    public synchronized boolean connect() {

        if (isConnected()) {
            LogUtils.d("--已连接");
            return true;
        }
        // Any previous connector is disposed before it is replaced, so its resources are released.
        if (connector != null) {
            connector.dispose();
        }
        //创建客户端连接器
        connector = new NioSocketConnector();

        //设置连接超时时间
        connector.setConnectTimeoutMillis(3000L);

        // 添加过滤器
        DefaultIoFilterChainBuilder chain = connector.getFilterChain();

        // 添加编码过滤器
        chain.addLast("codec", new ProtocolCodecFilter(new MessageCodecFactory()));

        //配置 log 过滤器
        LoggingFilter lf = new LoggingFilter();
        lf.setMessageReceivedLogLevel(LogLevel.INFO);
        lf.setMessageSentLogLevel(LogLevel.INFO);
        // Added after the codec, so the logger sees CommunicationItem objects rather than raw
        // bytes in both directions.
        chain.addLast("loger", lf);

        connector.setHandler(new ClientHandler());// 设置事件处理器

        LogUtils.d("--准备连接..");

        return doConnect();
    }

    public synchronized boolean doConnect() {
        try {
            connectFuture = connector.connect(address);
            connectFuture.awaitUninterruptibly();
            LogUtils.d("--连接完成..");
            // getSession throws if the attempt failed or hit the 3-second timeout, which lands in
            // the catch and returns false; on success the field points to the new session.
            session = connectFuture.getSession();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized boolean send(CommunicationItem item) {
        // The payload is parsed as MatchRoom only for this log line.
        LogUtils.d("准备发送:" + item.toObject(MatchRoom.class));
        if (!session.isConnected()) {
            // A dropped session gets one synchronous reconnect before the write; the second check
            // reads the new session, and if it is still not connected the item is not sent and
            // false is returned.
            doConnect();
        }
        if (session.isConnected()) {
            session.write(item);
            return true;
        }
        return false;
    }

    public synchronized boolean close() {
        if (null != connector && null != session) {
            // close(true) closes immediately without flushing pending writes, and waits at most
            // 100 ms for that to finish.
            session.close(true).awaitUninterruptibly(100L);
            connector.dispose();
            session = null;
        }
        return true;
    }

    public synchronized boolean isConnected() {
        if (session != null) {
            return session.isConnected();
        }
        return false;
    }
}
