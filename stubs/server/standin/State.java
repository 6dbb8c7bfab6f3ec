// Stand-in for the game and sign-in servers' storage: one in-memory player and the accounts,
// seeded from seed.json (next to this file, or on the class path as standin/seed.json).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class State {
    static final long DAY = 86_400_000L;
    final JsonObject seed;
    /** GameData fields of the one player; heroes and things are kept as lists beside it. */
    final JsonObject player;
    final JsonArray heroes;
    final JsonArray things;
    /** Accounts by login name: password (the MD5 text the client sends), id, idAge. */
    final Map<String, JsonObject> accounts = new HashMap<>();
    /** Group tokens handed out at sign-in, to their login name. */
    final Map<String, String> tokens = new HashMap<>();
    /** Verify codes by "tel/type". */
    final Map<String, String> codes = new HashMap<>();
    int nextUserId = 1001;

    State(JsonObject seed) {
        this.seed = seed;
        player = seed.getAsJsonObject("player");
        heroes = seed.getAsJsonArray("heroes");
        things = seed.getAsJsonArray("things");
        long now = System.currentTimeMillis();
        for (String a : new String[]{"dragonActivity", "wishActivity"}) {
            JsonObject o = seed.getAsJsonObject(a);
            o.addProperty("startTime", now - DAY);
            o.addProperty("endTime", now + 30 * DAY);
        }
    }

    static State load() throws IOException {
        String text;
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } else {
                Path p = Path.of(System.getProperty("standin.seed", "stubs/server/standin/seed.json"));
                text = Files.readString(p);
            }
        }
        return new State(new JsonParser().parse(text).getAsJsonObject());
    }

    JsonElement get(String key) {
        return seed.get(key).deepCopy();
    }

    long num(String key) {
        JsonElement e = player.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    void add(String key, long delta) {
        player.addProperty(key, num(key) + delta);
    }

    /** Adds a thing list (type/count) to the player: currencies to their balances, the rest to things. */
    void gain(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject();
            String type = t.get("type").getAsString();
            long count = t.get("count").getAsLong();
            String key = currency(type);
            if (key != null) {
                add(key, count);
            } else {
                addThing(type, count);
            }
        }
    }

    /** The player field holding a currency thing type, or null for other things. */
    static String currency(String type) {
        switch (type) {
            case "YuanBao": case "TongQian": case "LiangCao": return type.toLowerCase();
            case "TeamExperience": return "experience";
            case "ArenaCoin": case "ConquestCoin": case "PeakArenaCoin": case "GuildCoin": case "BlackLeaf":
            case "GuildMedal": case "GuildsBattleCoin": case "CrossCoin": case "LeagueCoin":
                return Character.toLowerCase(type.charAt(0)) + type.substring(1);
            default: return null;
        }
    }

    /** Takes count of a thing or currency; false (and nothing taken) when there is not enough. */
    boolean spend(String type, long count) {
        String key = currency(type);
        if (key == null) {
            return addThing(type, -count);
        }
        if (num(key) < count) {
            return false;
        }
        add(key, -count);
        return true;
    }

    /** Changes the count of a thing; false when there are not enough. */
    boolean addThing(String type, long count) {
        for (JsonElement e : things) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("type").getAsString().equals(type)) {
                long n = t.get("count").getAsLong() + count;
                if (n < 0) {
                    return false;
                }
                t.addProperty("count", n);
                return true;
            }
        }
        if (count < 0) {
            return false;
        }
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("count", count);
        things.add(t);
        return true;
    }

    /** The static game data as the client wants it: Base64 of gzip of the JSON. */
    String zippedStatic() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(seed.get("static").toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** GameContext: the player's fields, heroes and things as JSON text, activity states. */
    JsonObject gameContext() {
        JsonObject c = player.deepCopy();
        c.addProperty("heroesListJsonString", heroes.toString());
        c.addProperty("thingsListJsonString", things.toString());
        c.addProperty("activityStatus", seed.getAsJsonObject("dragonActivity").get("status").getAsInt());
        c.addProperty("wishActivityStatus", seed.getAsJsonObject("wishActivity").get("activityStatus").getAsInt());
        if (seed.has("event")) {
            c.add("qunXiongActivityStatus", seed.getAsJsonObject("event").getAsJsonObject("qunxiong").get("status"));
        }
        return c;
    }

    /** Entries of "tasks" or "dailyActivities" done and not yet rewarded (the tab badges). */
    int okCount(String list) {
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("rewarded").getAsInt() == 0 && t.get("completedValue").getAsInt() >= t.get("requiredValue").getAsInt()) {
                n++;
            }
        }
        return n;
    }
}
