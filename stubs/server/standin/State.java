// Stand-in for the game and sign-in servers' storage: one in-memory player and the accounts,
// seeded from seed.json (on the class path as standin/seed.json).
package standin;

import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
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
    /** Chance for the rates the client states (a forge's success); seeded, so that each run repeats. */
    final Random random = new Random(2);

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
        for (JsonElement lot : seed.getAsJsonObject("itemPart").getAsJsonArray("auctions")) {
            lot.getAsJsonObject().addProperty("end", now + 1000 * lot.getAsJsonObject().get("remainSeconds").getAsLong());
        }
        heroRows(seed.getAsJsonObject("static"), seed.getAsJsonObject("heroPart"));
    }

    /**
     * Static rows computed from heroPart's base numbers for every level and hero the client has: upgradeInfoList up to
     * the highest level the client opens anything at (UnlockRules), heroes up to 10 levels above the team and grain up to
     * level + 59 as the client falls back to; heroTemplateList for each HeroType at stars 1 to 5 (its category's base, a
     * fifth more each star); heroJieLevelInfoList slots for each HeroType and HeroJieLevel the seed does not list.
     */
    private static void heroRows(JsonObject statics, JsonObject base) {
        JsonObject levels = base.getAsJsonObject("levels");
        int max = levels.get("max").getAsInt();
        JsonArray upgrades = new JsonArray();
        for (int level = 1; level <= max; level++) {
            JsonObject u = new JsonObject();
            u.addProperty("id", level);
            u.addProperty("level", level);
            for (String k : new String[]{"teamExpRequired", "heroExpRequired", "tongqianRequiredForSkillUpgrade"}) {
                u.addProperty(k, level * levels.get(k).getAsInt());
            }
            u.addProperty("heroLevelLimit", Math.min(level + 10, max));
            u.add("liangcaoRewarded", levels.get("liangcaoRewarded"));
            u.addProperty("liangcaoLimit", level + 59);
            upgrades.add(u);
        }
        statics.add("upgradeInfoList", upgrades);
        JsonArray templates = new JsonArray();
        JsonArray jie = statics.getAsJsonArray("heroJieLevelInfoList");
        Set<String> listed = new HashSet<>();
        for (JsonElement e : jie) {
            JsonObject info = e.getAsJsonObject();
            listed.add(info.get("heroType").getAsString() + info.get("jieLevel").getAsString() + info.get("category").getAsString());
        }
        for (HeroType type : HeroType.values()) {
            for (int star = 1; star <= 5; star++) {
                JsonObject t = new JsonObject();
                t.addProperty("id", templates.size() + 1);
                t.addProperty("type", type.name());
                t.addProperty("star", star);
                for (Map.Entry<String, JsonElement> v : base.getAsJsonObject("templates").getAsJsonObject(type.getCategory().name()).entrySet()) {
                    t.addProperty(v.getKey(), v.getValue().getAsDouble() * (4 + star) / 5);
                }
                templates.add(t);
            }
            for (HeroJieLevel level : HeroJieLevel.values()) {
                for (String slot : HeroPart.SLOTS) {
                    if (listed.add(type.name() + level.name() + slot)) {
                        JsonObject info = new JsonObject();
                        info.addProperty("heroType", type.name());
                        info.addProperty("jieLevel", level.name());
                        info.addProperty("category", slot);
                        jie.add(info);
                    }
                }
            }
        }
        statics.add("heroTemplateList", templates);
    }

    static State load() throws IOException {
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            return new State(Web.json(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
        }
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
        return zip(seed.get("static").toString());
    }

    /** Base64 of gzip of the text, as the client's zipped strings come. */
    static String zip(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** The player's hero of this type (the held object), or null. */
    JsonObject hero(String type) {
        for (JsonElement e : heroes) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** How many of a thing the player holds. */
    long count(String thingType) {
        for (JsonElement e : things) {
            if (e.getAsJsonObject().get("type").getAsString().equals(thingType)) {
                return e.getAsJsonObject().get("count").getAsLong();
            }
        }
        return 0;
    }

    /** The team's highest level, upgradeInfoList's last row: the client shows 已满级 there once experience reaches its teamExpRequired. */
    long maxLevel() {
        return seed.getAsJsonObject("heroPart").getAsJsonObject("levels").get("max").getAsLong();
    }

    /** The static vipInfoList row of the player's VIP level (the first row when none matches). */
    JsonObject vipInfo() {
        JsonArray list = seed.getAsJsonObject("static").getAsJsonArray("vipInfoList");
        for (JsonElement v : list) {
            if (v.getAsJsonObject().get("vipLevel").getAsLong() == num("vip")) {
                return v.getAsJsonObject();
            }
        }
        return list.get(0).getAsJsonObject();
    }

    /** The refusal for a currency or thing the player has too little of. */
    static JsonObject lack(String type) {
        switch (type) {
            case "TongQian": return Web.err(8001, "铜钱不足");
            case "YuanBao": return Web.err(8002, "元宝不足");
            case "LiangCao": return Web.err(8003, "粮草不足");
            default: return Web.err(8010, "物品不足");
        }
    }

    /** The player's mails, where MainPart keeps them. */
    JsonArray mails() {
        return seed.getAsJsonObject("mainPart").getAsJsonArray("mails");
    }

    /** Mails the client counts as unread (isRead 0 or below). */
    int unreadMails() {
        int n = 0;
        for (JsonElement m : mails()) {
            n += m.getAsJsonObject().get("isRead").getAsInt() <= 0 ? 1 : 0;
        }
        return n;
    }

    /**
     * Private, guild and group messages from others not on the block list, to the player, that receive_message has not yet
     * listed (MainPart marks them isRead).
     */
    int unreadMessages() {
        int n = 0;
        JsonObject part = seed.getAsJsonObject("mainPart");
        for (JsonElement e : part.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("messageDataType").getAsString().equals("PublicMessage") && !m.has("isRead")
                    && m.get("gameDataId").getAsLong() != num("id")
                    && (!m.has("messageDataId") || m.get("messageDataId").getAsLong() == num("id"))
                    && MainPart.find(part, "blackspeakers", "gameDataId", m.get("gameDataId").getAsInt()) == null) {
                n++;
            }
        }
        return n;
    }

    /** Sends the player a system mail carrying the things, unread. */
    void mail(String title, String content, JsonArray things) {
        int id = 0;
        for (JsonElement e : mails()) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", id + 1);
        m.addProperty("title", title);
        m.addProperty("sender", "系统");
        m.addProperty("sendDate", System.currentTimeMillis());
        m.addProperty("content", content);
        m.addProperty("isRead", 0);
        m.addProperty("attachment", things.toString());
        mails().add(m);
    }

    /** GameContext: the player's fields, heroes and things as JSON text, activity states. */
    JsonObject gameContext() {
        JsonObject c = player.deepCopy();
        c.addProperty("heroesListJsonString", heroes.toString());
        c.addProperty("thingsListJsonString", things.toString());
        c.addProperty("activityStatus", seed.getAsJsonObject("dragonActivity").get("status").getAsInt());
        c.addProperty("wishActivityStatus", seed.getAsJsonObject("wishActivity").get("activityStatus").getAsInt());
        c.add("qunXiongActivityStatus", seed.getAsJsonObject("eventPart").getAsJsonObject("qunxiong").get("status"));
        return c;
    }

    /** Entries of "tasks" or "dailyActivities" done and not yet rewarded (the tab badges); DailySign is done while not yet signed, as the client's DailyActivity.isAchieve reads it. */
    int okCount(String list) {
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject t = e.getAsJsonObject();
            boolean reached = t.get("completedValue").getAsInt() >= t.get("requiredValue").getAsInt();
            boolean sign = t.has("dailyActivityType") && t.get("dailyActivityType").getAsString().equals("DailySign");
            if (t.get("rewarded").getAsInt() == 0 && reached != sign) {
                n++;
            }
        }
        return n;
    }
}
