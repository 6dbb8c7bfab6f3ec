/*
 * Receives MINA session events for the temple connection: decoded CommunicationItem replies go to
 * TempleContext, while other events are only logged. When an exception is caught, it notifies
 * TempleActivity subscribers through RxBus and starts a reconnect through the ConnectionManager
 * singleton.
 */
package com.evlelix.sanguo.view.temple.net;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.view.temple.TempleActivity;
import com.evlelix.sanguo.view.temple.TempleContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class ClientHandler extends IoHandlerAdapter {

    private final static Logger logger = LoggerFactory.getLogger(ClientHandler.class);

    @Override    // 接受
    public void messageReceived(IoSession session, Object message) throws Exception {
        // Messages arrive here already decoded by the codec filter that ConnectionManager
        // installs, so only CommunicationItem instances are forwarded; anything else is logged and
        // dropped.
        LogUtils.d("客户端接受消息 : " + message.toString());
        if (message instanceof CommunicationItem) {
            final CommunicationItem item = (CommunicationItem) message;
            TempleContext.getInstance().onReply(item);
        }
    }

    @Override    // 发送
    public void messageSent(IoSession session, Object message) throws Exception {
        LogUtils.d("客户端发送消息：" + message);
    }


    @Override
    public void sessionClosed(IoSession session) throws Exception {
        LogUtils.d("连接关闭...");
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        LogUtils.d("sessionIdle..." + status);
    }

    @Override
    public void inputClosed(IoSession session) throws Exception {
        super.inputClosed(session);
        LogUtils.d("inputClosed...");
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        LogUtils.d("服务器发生异常： {}", cause.getMessage());
        // The value 0 is posted to subscribers registered for TempleActivity before the reconnect
        // starts.
        RxBus.getInstance().post(TempleActivity.class, 0);
        // Reconnecting runs on its own thread because doConnect blocks until the connect attempt
        // completes, and this callback runs on the thread that delivers session events.
        new Thread(ClientHandler::reconnect).start();
    }

    private static void reconnect() {
        try {
            // Uses doConnect rather than connect, so the existing connector and its filter chain
            // are reused; its false result is ignored, so a failed attempt is not retried here.
            ConnectionManager.getInstance().doConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
