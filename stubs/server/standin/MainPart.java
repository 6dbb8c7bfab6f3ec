// Stand-in game server calls of the main screen, tasks, activities, mail, messages, rankings and charges (see GameServer).
// Its data is seed.json's "mainPart": mails, messages, the rankings' other players, redeem codes, sign rewards, timed
// activities; orders and sign count as they come.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MainPart implements GameServer.Part {
    /** The arena rankings by RankType name: the player's defensive formation field and the arena's prefix (ArenaPart). */
    private static final String[][] ARENA_FORMS = {{"ArenaRank", "defensiveForm", ""}, {"PeakArenaRank", "peakArenaDefensiveForm", "peak"},
            {"CrossArenaRank", "crossServerArenaDefensiveForm", "crossserver"}};

    /** This part's data: seed.json's "mainPart". */
    private static JsonObject data(State state) {
        return state.seed.getAsJsonObject("mainPart");
    }

    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        JsonObject data = data(state);
        switch (path) {
            case "game/get_mail_list.do":
                return Web.ok(data.get("mails").deepCopy());
            case "game/mark_single_mail_as_read.do": {
                JsonObject mail = find(data, "mails", "id", r.i("mailId"));
                if (mail == null) {
                    return Web.err(8010, "邮件不存在");
                }
                mail.addProperty("isRead", 1);
                return Web.ok(null);
            }
            case "game/get_mail_attachment.do": {
                JsonObject mail = find(data, "mails", "id", r.i("mailId"));
                if (mail == null || mail.get("attachment").getAsString().isEmpty()) {
                    return Web.err(8010, "该邮件没有附件");
                }
                return Web.ok(takeAttachment(mail, state));
            }
            case "game/get_allmail_attachment.do": {
                JsonArray all = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("mails")) {
                    JsonObject mail = e.getAsJsonObject();
                    if (!mail.get("attachment").getAsString().isEmpty()) {
                        all.addAll(takeAttachment(mail, state));
                    }
                }
                return Web.ok(all);
            }
            case "game/receive_message.do": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    // A private message goes to its recipient (messageDataId) only.
                    if (m.get("messageDataType").getAsString().equals(r.s("messageDataType"))
                            && (!m.has("messageDataId") || m.get("messageDataId").getAsLong() == state.num("id"))
                            && find(data, "blackspeakers", "gameDataId", m.get("gameDataId").getAsInt()) == null) {
                        list.add(m.deepCopy());
                        m.addProperty("isRead", 1);
                    }
                }
                return Web.ok(list);
            }
            case "game/send_message.do": {
                String type = r.s("messageDataType");
                if (type.equals("PublicMessage")) {
                    if (state.num("remainWorldMessageTimes") > 0) {
                        state.add("remainWorldMessageTimes", -1);
                    } else if (!state.spend("YuanBao", 2)) {
                        return Web.err(8002, "元宝不足");
                    }
                }
                JsonObject m = new JsonObject();
                m.add("gameDataId", state.player.get("id"));
                m.add("name", state.player.get("name"));
                m.add("senderLevel", state.player.get("level"));
                m.addProperty("content", r.s("content"));
                m.addProperty("messageType", r.s("messageType"));
                m.addProperty("messageDataType", type);
                if (type.equals("PrivateMessage")) {
                    m.addProperty("messageDataId", r.i("messageDataId"));
                }
                data.getAsJsonArray("messages").add(m);
                return Web.ok(null);
            }
            case "game/get_blackspeakers.do":
                return Web.ok(data.get("blackspeakers").deepCopy());
            case "game/add_blackspeaker.do": {
                JsonObject m = find(data, "messages", "gameDataId", r.i("gameDataId"));
                if (m == null) {
                    return Web.err(8010, "玩家不存在");
                }
                if (find(data, "blackspeakers", "gameDataId", r.i("gameDataId")) == null) {
                    JsonObject b = new JsonObject();
                    b.add("gameDataId", m.get("gameDataId"));
                    b.add("name", m.get("name"));
                    data.getAsJsonArray("blackspeakers").add(b);
                }
                return Web.ok(null);
            }
            case "game/remove_blackspeaker.do":
                data.getAsJsonArray("blackspeakers").remove(find(data, "blackspeakers", "gameDataId", r.i("gameDataId")));
                return Web.ok(null);
            case "game/get_rank_list_by_type.do":
                return Web.ok(r.s("rankType").startsWith("DiaTemple") || r.s("rankType").equals("ContractTempleRank")
                        ? templeRanks(state, r.s("rankType")) : ranks(state, r.s("rankType")));
            case "game/use_redeem_code.do": {
                JsonElement things = data.getAsJsonObject("codes").remove(String.valueOf(r.s("code")).toUpperCase());
                if (things == null) {
                    return Web.err(8010, "兑换码无效或已使用");
                }
                state.gain(things.getAsJsonArray());
                return Web.ok(things);
            }
            case "game/get_sign_rewards_in_month.do":
                return Web.ok(data.get("signRewards").deepCopy());
            case "game/daily_sign.do":
                return sign(state, data);
            case "game/get_activitysetting_list.do":
                return Web.ok(data.get("timedActivities").deepCopy());
            case "game/get_activitysetting_rewards.do": {
                JsonObject a = find(data, "timedActivities", "id", r.i("id"));
                if (a == null || a.get("status").getAsInt() != -1 || a.get("alreadyReceive").getAsInt() != 0) {
                    return Web.err(7007, "奖励不可领取");
                }
                a.addProperty("alreadyReceive", 1);
                state.gain(a.getAsJsonArray("things"));
                return Web.ok(a.get("things").deepCopy());
            }
            case "game/complete_activity.do": {
                JsonObject a = find(data, "timedActivities", "id", r.i("activityId"));
                if (a == null || a.get("alreadyReceive").getAsInt() != 0) {
                    return Web.err(7007, "已经购买");
                }
                if (!state.spend("YuanBao", a.get("count").getAsLong())) {
                    return Web.err(8002, "元宝不足");
                }
                a.addProperty("alreadyReceive", 1);
                a.addProperty("status", -1);
                state.gain(a.getAsJsonArray("things"));
                return Web.ok(null);
            }
            case "game/pay_for_orders.do":
            case "game/pay_for_orders_by_charge_type.do":
                return order(r, data);
            default:
                return null;
        }
    }

    static JsonObject find(JsonObject data, String list, String key, int value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A hero ranking (TeamRankInfo rows) of the player and the data's other players ("ranks": name, level, sectionId,
     * heroes with their fcValue; the player's heroes by HeroPart.power), sorted by what the kind shows: the fcValue sum of
     * all heroes or of the best four, or the star sum; rankValue is the position. An arena's ranking is arenaRanks().
     */
    private static JsonArray ranks(State state, String type) {
        for (String[] f : ARENA_FORMS) {
            if (f[0].equals(type)) {
                return arenaRanks(state, f[1], ArenaPart.data(state).getAsJsonObject("arena").getAsJsonObject(f[2]));
            }
        }
        JsonObject me = new JsonObject();
        for (String k : new String[]{"name", "level", "sectionId"}) {
            me.add(k, state.player.get(k));
        }
        me.add("heroes", state.heroes);
        List<JsonObject> players = new ArrayList<>();
        for (JsonElement e : data(state).getAsJsonArray("ranks")) {
            players.add(e.getAsJsonObject());
        }
        players.add(me);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : players) {
            JsonArray heroes = p.getAsJsonArray("heroes");
            JsonObject row = new JsonObject();
            for (String k : new String[]{"name", "level", "sectionId"}) {
                row.add(k, p.get(k));
            }
            List<Long> fc = new ArrayList<>();
            int stars = 0;
            for (JsonElement h : heroes) {
                fc.add(fcValue(state, h.getAsJsonObject()));
                stars += h.getAsJsonObject().get("star").getAsInt();
            }
            fc.sort(Comparator.reverseOrder());
            long sum = 0;
            for (int i = 0; i < fc.size() && (i < 4 || !type.equals("Top4HeroFCRank")); i++) {
                sum += fc.get(i);
            }
            row.addProperty("fightingCapacity", sum);
            row.addProperty("starSum", stars);
            rows.add(row);
        }
        String measure = type.equals("AllHeroStarSumRank") ? "starSum" : "fightingCapacity";
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get(measure).getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            row.addProperty("rankValue", list.size() + 1);
            list.add(row);
        }
        return list;
    }

    private static long fcValue(State state, JsonObject hero) {
        return hero.has("fcValue") ? hero.get("fcValue").getAsLong() : HeroPart.power(state, hero);
    }

    /**
     * An arena's ranking from its data (ArenaPart's "arena" of the prefix): its teams at their rank, with their
     * teamFightingCapacity and formation, and the player at currentRank with the heroes of his defensive formation (form)
     * and their power; in the arena's order, its rank the rankValue, as the arena screen shows them.
     */
    private static JsonArray arenaRanks(State state, String form, JsonObject arena) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : arena.getAsJsonArray("teamList")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String k : new String[]{"name", "level", "sectionId"}) {
                row.add(k, t.get(k));
            }
            row.add("rankValue", t.get("rank"));
            row.add("fightingCapacity", t.get("teamFightingCapacity"));
            row.add("arenaDefensiveForm", t.get("formation"));
            rows.add(row);
        }
        JsonObject me = new JsonObject();
        for (String k : new String[]{"name", "level", "sectionId"}) {
            me.add(k, state.player.get(k));
        }
        me.add("rankValue", arena.get("currentRank"));
        JsonArray team = new JsonArray();
        long fc = 0;
        for (JsonElement t : Web.json(state.player.has(form) ? state.player.get(form).getAsString() : "[]").getAsJsonArray()) {
            JsonObject hero = t.isJsonNull() ? null : state.hero(t.getAsString());
            team.add(hero);
            fc += hero == null ? 0 : HeroPart.power(state, hero);
        }
        me.addProperty("fightingCapacity", fc);
        me.addProperty("arenaDefensiveForm", team.toString());
        rows.add(me);
        rows.sort(Comparator.comparingInt((JsonObject o) -> o.get("rankValue").getAsInt()));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }

    /**
     * A temple ranking from the temple battle log (TemplePart's "templeBattles"): the dark temple's hurt summed by player,
     * by guild or by member of the player's guild, or each player's best contract fight by totalScore (with its rounds,
     * hurt taken and time); rankValue is the position. The player's own row (his guild's for the guild ranking) comes
     * first, with rankValue 0 before he fought.
     */
    private static JsonArray templeRanks(State state, String type) {
        boolean contract = type.equals("ContractTempleRank");
        boolean guilds = type.equals("DiaTempleGuiRank");
        String path = contract ? "game/start_contracttemple_battle.do" : "game/start_diatemple_battle.do";
        Map<Long, JsonObject> rows = new LinkedHashMap<>();
        for (JsonElement e : TemplePart.data(state).getAsJsonArray("templeBattles")) {
            JsonObject b = e.getAsJsonObject();
            long guild = b.get("guildId").getAsLong();
            if (!b.get("path").getAsString().equals(path) || guilds && guild == 0
                    || type.equals("DiaTempleGuiMemRank") && (guild == 0 || guild != state.num("guildId"))) {
                continue;
            }
            long key = guilds ? guild : b.get("gameDataId").getAsLong();
            JsonObject row = rows.get(key);
            if (contract && (row == null || b.get("totalScore").getAsInt() > row.get("totalScore").getAsInt())) {
                row = new JsonObject();
                row.add("name", b.get("name"));
                row.add("level", b.get("level"));
                row.add("totalScore", b.get("totalScore"));
                row.add("round", b.get("round"));
                row.add("hurtValue", b.get("hurtTaken"));
                row.add("battleTime", b.get("battleTime"));
                rows.put(key, row);
            } else if (!contract) {
                if (row == null) {
                    row = new JsonObject();
                    if (guilds) {
                        JsonObject g = GuildPart.find(state, (int) guild);
                        row.add("name", g == null ? null : g.get("guildName"));
                    } else {
                        row.add("name", b.get("name"));
                        row.add("level", b.get("level"));
                    }
                    row.addProperty("hurtValue", 0);
                    rows.put(key, row);
                }
                row.addProperty("hurtValue", row.get("hurtValue").getAsLong() + b.get("hurtValue").getAsLong());
            }
        }
        List<JsonObject> sorted = new ArrayList<>(rows.values());
        sorted.sort(Comparator.comparingLong((JsonObject o) -> o.get(contract ? "totalScore" : "hurtValue").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject row : sorted) {
            row.addProperty("rankValue", list.size() + 1);
            list.add(row);
        }
        JsonObject mine = rows.get(guilds ? state.num("guildId") : state.num("id"));
        if (mine == null) {
            mine = new JsonObject();
            mine.add("name", state.player.get("name"));
            mine.addProperty("rankValue", 0);
        }
        JsonArray all = new JsonArray();
        all.add(mine.deepCopy());
        all.addAll(list);
        return all;
    }

    private static JsonArray takeAttachment(JsonObject mail, State state) {
        JsonArray things = Web.json(mail.get("attachment").getAsString()).getAsJsonArray();
        state.gain(things);
        mail.addProperty("attachment", "");
        mail.addProperty("isRead", 1);
        return things;
    }

    private static JsonObject signEntry(State state) {
        for (JsonElement e : state.seed.getAsJsonArray("dailyActivities")) {
            if (e.getAsJsonObject().get("dailyActivityType").getAsString().equals("DailySign")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject sign(State state, JsonObject data) {
        JsonObject a = signEntry(state);
        if (a.get("completedValue").getAsInt() >= a.get("requiredValue").getAsInt()) {
            return Web.err(7007, "今日已经签到");
        }
        a.add("completedValue", a.get("requiredValue"));
        int times = data.get("signTimes").getAsInt() + 1;
        data.addProperty("signTimes", times);
        JsonArray rewards = data.getAsJsonArray("signRewards");
        JsonObject thing = rewards.get((times - 1) % rewards.size()).getAsJsonObject();
        JsonArray got = new JsonArray();
        got.add(thing);
        state.gain(got);
        JsonObject o = new JsonObject();
        o.addProperty("dailySignTimes", times);
        o.add("things", thing.deepCopy());
        return Web.ok(o);
    }

    /** Records an unpaid order (money or chargeType, count, payType); the billing service is asked to pay it. */
    private static JsonObject order(Web.Req r, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("sectionId", r.i("sectionId"));
        o.addProperty("money", r.i("money"));
        o.addProperty("chargeType", r.s("chargeType"));
        o.addProperty("count", r.i("count"));
        o.addProperty("payType", r.s("payType"));
        o.addProperty("paid", false);
        String id = UUID.randomUUID().toString().replace("-", "");
        o.addProperty("payOrderId", id);
        o.addProperty("tradeNo", id);
        o.addProperty("body", "order=" + id + "&money=" + r.i("money") + "&count=" + r.i("count"));
        data.getAsJsonArray("orders").add(o);
        return Web.ok(o);
    }
}
