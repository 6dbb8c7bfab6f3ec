// Starts and stops the stand-ins for the product's three servers (game, sign-in, dark temple room)
// on 127.0.0.1, sharing one State seeded from seed.json.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandIn {
    public static final int ROOM_PORT = 9111;
    private static State state;
    private static GameServer game;
    private static GroupServer group;
    private static RoomServer room;
    private static HttpServer http;
    private static ExecutorService pool;
    private static String host;

    private StandIn() {
    }

    /** Starts all three on 127.0.0.1: HTTP servers on free ports, the room server on the given port (0: a free one). */
    public static synchronized void start(int port) throws IOException {
        stop();
        state = State.load();
        game = new GameServer(state);
        group = new GroupServer(state);
        room = new RoomServer();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        game.mount(http, "/sggame/api/");
        group.mount(http, "/dmcloud/api/");
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        host = "127.0.0.1:" + http.getAddress().getPort();
        room.start(port);
    }

    public static synchronized void stop() {
        if (game != null) {
            http.stop(0);
            pool.shutdownNow();
            room.stop();
            game = null;
        }
    }

    /** host:port of the game and sign-in servers, for the app's server_host setting. */
    public static String host() {
        return host;
    }

    /** The last verify code sent to a mobile for REGISTER or REST (what an SMS would carry). */
    public static String verifyCode(String tel, String type) {
        synchronized (state) {
            return state.codes.get(tel + "/" + type);
        }
    }

    /** The sign-in server's account of a mobile (password MD5, id, idAge), or null. */
    public static JsonObject account(String login) {
        synchronized (state) {
            return state.accounts.get(login);
        }
    }

    /** The live stand-in data under a seed.json key ("player", "guilds", ...), for tests to read or set up. */
    public static JsonElement data(String key) {
        return state.seed.get(key);
    }
}
