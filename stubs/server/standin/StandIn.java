// Starts and stops the stand-ins for the product's three servers (game, sign-in, dark temple room)
// on 127.0.0.1, sharing one State seeded from seed.json.
package standin;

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
    private static String gameUrl;
    private static String groupUrl;
    private static int roomPort;

    private StandIn() {
    }

    /** Starts all three, the room server on the client's fixed port 9111. */
    public static void start() throws IOException {
        start(ROOM_PORT);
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
        gameUrl = "http://" + host + "/sggame/api/";
        groupUrl = "http://" + host + "/dmcloud/api/";
        roomPort = room.start(port);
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

    /** Base URL of the game server, e.g. http://127.0.0.1:PORT/sggame/api/ (for the game URL setting). */
    public static String gameUrl() {
        return gameUrl;
    }

    /** Base URL of the sign-in server, e.g. http://127.0.0.1:PORT/dmcloud/api/. */
    public static String groupUrl() {
        return groupUrl;
    }

    /** Host of the room server (the client adds port 9111). */
    public static String roomHost() {
        return "127.0.0.1";
    }

    public static int roomPort() {
        return roomPort;
    }

    /** The last verify code sent to a mobile for REGISTER or REST (what an SMS would carry). */
    public static String verifyCode(String tel, String type) {
        synchronized (state) {
            return state.codes.get(tel + "/" + type);
        }
    }

    /** The sign-in server's account of a mobile (password MD5, id, idAge), or null. */
    public static com.google.gson.JsonObject account(String login) {
        synchronized (state) {
            return state.accounts.get(login);
        }
    }

    /** The live stand-in data under a seed.json key ("player", "guilds", ...), for tests to read or set up. */
    public static com.google.gson.JsonElement data(String key) {
        return state.seed.get(key);
    }

    /** Start command: optional argument, the room port (default 9111). Runs until killed. */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : ROOM_PORT);
        System.out.println("game  " + gameUrl);
        System.out.println("group " + groupUrl);
        System.out.println("room  " + roomHost() + ":" + roomPort);
        Runtime.getRuntime().addShutdownHook(new Thread(StandIn::stop));
        Thread.currentThread().join();
    }
}
