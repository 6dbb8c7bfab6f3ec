// Stand-in plumbing shared by the stand-in game server (GameApi) and sign-in server (GroupApi):
// request parameters as the client's Retrofit sends them, and the ApiResponse envelope it reads.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class Web {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final State state;

    Web(State state) {
        this.state = state;
    }

    /** Request parameters: query and form body apart, since checkIdentify.do sends token in both. */
    static final class Req {
        final Map<String, List<String>> query = new HashMap<>();
        final Map<String, List<String>> form = new HashMap<>();

        String form(String k) {
            List<String> v = form.get(k);
            return v == null ? null : v.get(0);
        }

        String s(String k) {
            String v = form(k);
            List<String> q = query.get(k);
            return v != null ? v : q == null ? null : q.get(0);
        }

        List<String> all(String k) {
            List<String> l = new ArrayList<>(form.getOrDefault(k, List.of()));
            l.addAll(query.getOrDefault(k, List.of()));
            return l;
        }

        int i(String k) {
            String v = s(k);
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
        }
    }

    /** Answers one relative path such as "auth/login.do" with an envelope. */
    abstract JsonObject answer(String path, Req r);

    /** Serves base paths such as /sggame/api/ on the shared server. */
    void mount(HttpServer server, String basePath) {
        server.createContext(basePath, this::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        parse(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), r.form);
        }
        String path = ex.getRequestURI().getPath();
        int at = path.indexOf("/api/");
        path = at < 0 ? path.substring(1) : path.substring(at + 5);
        JsonObject reply;
        try {
            synchronized (state) {
                reply = answer(path, r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = err(8010, "参数错误");
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String raw, Map<String, List<String>> to) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            to.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    static JsonObject ok(Object object) {
        JsonObject e = new JsonObject();
        e.addProperty("code", 200);
        e.addProperty("result", "成功");
        if (object != null) {
            e.add("object", object instanceof JsonElement ? (JsonElement) object : GSON.toJsonTree(object));
        }
        return e;
    }

    static JsonObject err(int code, String result) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("result", result);
        return e;
    }

    /** Parses JSON text leniently (unquoted keys and values); null or empty text is JSON null. */
    static JsonElement json(String text) {
        return new JsonParser().parse(text == null || text.isEmpty() ? "null" : text);
    }

    /** The text as a quoted JSON string. */
    static String quote(String s) {
        return new JsonPrimitive(s).toString();
    }
}
