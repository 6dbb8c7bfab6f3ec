package com.evlelix.sanguo.temple;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import standin.StandIn;

/** The second player: frames of length, command id and JSON on its own connection. */
final class RoomPlayer {
    final String me = "{\"gameDataId\":20002,\"name\":\"关羽军\",\"sectionId\":1,\"level\":50,\"top4HeroFC\":9000}";
    final Socket socket = new Socket("127.0.0.1", StandIn.ROOM_PORT);
    final DataInputStream in = new DataInputStream(socket.getInputStream());

    RoomPlayer() throws Exception {
        socket.setSoTimeout(10000);
    }

    void send(int cmd, String json) throws Exception {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(4 + data.length);
        out.writeInt(cmd);
        out.write(data);
        out.flush();
    }

    /** The room of the next frame with this command id, marked as this player's (as the client does). */
    String room(int cmd) throws Exception {
        while (true) {
            byte[] data = new byte[in.readInt() - 4];
            int got = in.readInt();
            in.readFully(data);
            if (got == cmd) {
                JsonObject room = new JsonParser().parse(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
                room.addProperty("gameDataId", 20002);
                return room.toString();
            }
        }
    }

    void close() throws Exception {
        socket.close();
    }
}
