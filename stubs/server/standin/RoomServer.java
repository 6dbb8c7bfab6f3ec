// Stand-in for the dark temple room server (view/temple/net): MINA TCP frames of length, command id
// and fastjson JSON as MessageEncoder/MessageDecoder write and read; keeps rooms and answers each
// RoomRequestType, pushing the room to every member.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RoomServer extends IoHandlerAdapter {
    /** One frame: command id and JSON payload (null for none). */
    static final class Frame {
        final int cmd;
        final String json;

        Frame(int cmd, String json) {
            this.cmd = cmd;
            this.json = json;
        }
    }

    private final Map<Integer, JSONObject> rooms = new HashMap<>();
    private final Map<Integer, IoSession> sessions = new HashMap<>();
    /** Players waiting for a free match (42). */
    private final List<JSONObject> waiting = new ArrayList<>();
    private NioSocketAcceptor acceptor;
    private int nextRoomId = 10;

    int start(int port) throws IOException {
        acceptor = new NioSocketAcceptor();
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ProtocolCodecFactory() {
            @Override
            public ProtocolEncoder getEncoder(IoSession session) {
                return new ProtocolEncoderAdapter() {
                    @Override
                    public void encode(IoSession s, Object message, ProtocolEncoderOutput out) {
                        Frame f = (Frame) message;
                        byte[] data = f.json == null ? new byte[0] : f.json.getBytes(StandardCharsets.UTF_8);
                        IoBuffer b = IoBuffer.allocate(8 + data.length);
                        b.putInt(4 + data.length).putInt(f.cmd).put(data).flip();
                        out.write(b);
                    }
                };
            }

            @Override
            public ProtocolDecoder getDecoder(IoSession session) {
                return new CumulativeProtocolDecoder() {
                    @Override
                    protected boolean doDecode(IoSession s, IoBuffer in, ProtocolDecoderOutput out) {
                        if (!in.prefixedDataAvailable(4, 1024 * 80)) {
                            return false;
                        }
                        int length = in.getInt();
                        int cmd = in.getInt();
                        byte[] data = new byte[length - 4];
                        in.get(data);
                        out.write(new Frame(cmd, data.length == 0 ? null : new String(data, StandardCharsets.UTF_8)));
                        return true;
                    }
                };
            }
        }));
        acceptor.setHandler(this);
        acceptor.bind(new InetSocketAddress("127.0.0.1", port));
        return acceptor.getLocalAddress().getPort();
    }

    void stop() {
        if (acceptor != null) {
            acceptor.unbind();
            acceptor.dispose(true);
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        cause.printStackTrace();
    }

    /** A dropped player leaves the free-match queue and its rooms; the others get 27 with the room. */
    @Override
    public synchronized void sessionClosed(IoSession session) {
        for (Map.Entry<Integer, IoSession> e : new ArrayList<>(sessions.entrySet())) {
            if (e.getValue() == session) {
                int id = e.getKey();
                sessions.remove(id);
                waiting.removeIf(p -> gid(p) == id);
                for (JSONObject room : new ArrayList<>(rooms.values())) {
                    if (players(room).removeIf(p -> gid(p) == id)) {
                        if (players(room).isEmpty()) {
                            rooms.remove(room.getIntValue("rId"));
                        }
                        send(room, 27);
                    }
                }
            }
        }
    }

    @Override
    public synchronized void messageReceived(IoSession session, Object message) {
        Frame f = (Frame) message;
        JSONObject in = f.json == null ? new JSONObject() : JSON.parseObject(f.json);
        int reply = f.cmd + 1;
        if (f.cmd == 21) {
            session.write(new Frame(21, null));
            return;
        }
        if (f.cmd == 22 || f.cmd == 42 || f.cmd == 44) {
            // The payload is the player itself.
            sessions.put(gid(in), session);
        }
        switch (f.cmd) {
            case 22: {
                JSONObject room = newRoom(nextRoomId++);
                players(room).add(in);
                if (nextRoomId > 99) {
                    nextRoomId = 10;
                }
                send(room, reply);
                return;
            }
            case 24: {
                JSONObject me = in.getJSONArray("diaTemplePlayers").getJSONObject(0);
                sessions.put(gid(me), session);
                JSONObject room = rooms.get(in.getIntValue("rId"));
                if (room == null || room.getJSONArray("diaTemplePlayers").size() >= 2) {
                    JSONObject refusal = new JSONObject();
                    refusal.put("rId", in.getIntValue("rId"));
                    refusal.put("responseCode", room == null ? "房间不存在" : "房间已满");
                    session.write(new Frame(reply, refusal.toJSONString()));
                    return;
                }
                players(room).removeIf(p -> gid(p) == gid(me));
                players(room).add(me);
                send(room, reply);
                return;
            }
            case 42: {
                waiting.removeIf(p -> gid(p) == gid(in));
                if (waiting.isEmpty()) {
                    waiting.add(in);
                    return;
                }
                JSONObject room = newRoom(-nextRoomId++);
                players(room).add(waiting.remove(0));
                players(room).add(in);
                send(room, reply);
                return;
            }
            case 44: {
                waiting.removeIf(p -> gid(p) == gid(in));
                session.write(new Frame(reply, null));
                return;
            }
            default:
                break;
        }
        JSONObject room = rooms.get(in.getIntValue("rId"));
        if (room == null) {
            JSONObject refusal = new JSONObject();
            refusal.put("responseCode", "房间不存在");
            session.write(new Frame(reply, refusal.toJSONString()));
            return;
        }
        int me = in.getIntValue("gameDataId");
        sessions.put(me, session);
        switch (f.cmd) {
            case 26:
            case 28: {
                // Leave removes the sender; remove takes the player named in the payload.
                List<Integer> gone = new ArrayList<>();
                if (f.cmd == 26) {
                    gone.add(me);
                } else {
                    for (Object p : in.getJSONArray("diaTemplePlayers")) {
                        gone.add(gid(p));
                    }
                }
                List<Integer> told = ids(room);
                players(room).removeIf(p -> gone.contains(gid(p)));
                JSONArray slots = room.getJSONArray("arrangeHeroList");
                for (int i = 0; i < slots.size(); i++) {
                    JSONObject h = slots.getJSONObject(i);
                    if (h != null && gone.contains(gid(h))) {
                        slots.set(i, null);
                    }
                }
                if (players(room).isEmpty()) {
                    rooms.remove(room.getIntValue("rId"));
                }
                send(room, reply, told);
                return;
            }
            case 30:
            case 32: {
                JSONArray slots = room.getJSONArray("arrangeHeroList");
                JSONArray given = in.getJSONArray("arrangeHeroList");
                for (int i = 0; i < 4 && given != null && i < given.size(); i++) {
                    if (given.get(i) != null) {
                        slots.set(i, f.cmd == 30 ? given.get(i) : null);
                    }
                }
                break;
            }
            case 34:
            case 38:
                player(room, me).put("prepared", f.cmd == 34 ? 1 : 0);
                break;
            case 36:
            case 40:
                player(room, me).put("preparedBattle", f.cmd == 36 ? 1 : 0);
                break;
            case 46: {
                rooms.remove(room.getIntValue("rId"));
                break;
            }
            default: {
                JSONObject refusal = new JSONObject();
                refusal.put("responseCode", "未知请求");
                session.write(new Frame(reply, refusal.toJSONString()));
                return;
            }
        }
        send(room, reply);
    }

    private JSONObject newRoom(int id) {
        JSONObject room = new JSONObject();
        room.put("rId", id);
        room.put("createTime", System.currentTimeMillis());
        room.put("diaTemplePlayers", new JSONArray());
        JSONArray slots = new JSONArray();
        for (int i = 0; i < 4; i++) {
            slots.add(null);
        }
        room.put("arrangeHeroList", slots);
        rooms.put(id, room);
        return room;
    }

    private static JSONArray players(JSONObject room) {
        return room.getJSONArray("diaTemplePlayers");
    }

    private static int gid(Object player) {
        return ((JSONObject) player).getIntValue("gameDataId");
    }

    private static JSONObject player(JSONObject room, int id) {
        for (Object p : room.getJSONArray("diaTemplePlayers")) {
            if (gid(p) == id) {
                return (JSONObject) p;
            }
        }
        return new JSONObject();
    }

    private static List<Integer> ids(JSONObject room) {
        List<Integer> ids = new ArrayList<>();
        for (Object p : room.getJSONArray("diaTemplePlayers")) {
            ids.add(gid(p));
        }
        return ids;
    }

    private void send(JSONObject room, int cmd) {
        send(room, cmd, ids(room));
    }

    /** Sends the whole room to each listed player, nulls kept so the four slots stay. */
    private void send(JSONObject room, int cmd, List<Integer> to) {
        String json = JSON.toJSONString(room, SerializerFeature.WriteMapNullValue);
        for (int id : to) {
            IoSession s = sessions.get(id);
            if (s != null && s.isConnected()) {
                s.write(new Frame(cmd, json));
            }
        }
    }
}
