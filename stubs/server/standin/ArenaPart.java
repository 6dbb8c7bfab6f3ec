// Stand-in game server calls of arenas, hero conquest, treasure mines and the relic (see GameServer).
// The other teams, mines and the relic are kept in state.seed's "arena", "conquest", "mine" and "relic".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

final class ArenaPart implements GameServer.Part {
    /** The arena calls by prefix: "" (arena), "peak", "crossserver" (paths as GameApi joins them). */
    private static final Pattern ARENA = Pattern.compile("game/(enter_into_|refresh_|buy_|reset_|get_|set_)(|peak|crossserver)_?"
            + "(arena\\.do|arena_teams\\.do|arena_ticket\\.do|arena_margin_time\\.do|arena_battle_records\\.do|defensive_formation\\.do)");
    private static final String WEAK = "{\"type\":\"DongZhuo\",\"star\":1,\"level\":8}";
    private static final String STRONG = "{\"type\":\"LvBu\",\"star\":3,\"level\":40}";
    private static final long COOLDOWN = 600_000L;

    @Override
    public void seed(State state) {
        JsonObject arena = new JsonObject();
        arena.add("", arena(state, 4, 2));
        arena.add("peak", arena(state, 12, 3));
        arena.add("crossserver", arena(state, 4, 2));
        state.seed.add("arena", arena);
        state.seed.add("guildBattleRecords", new JsonArray());
        state.seed.add("privateMessages", new JsonArray());
        JsonObject c = new JsonObject();
        JsonArray teams = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("name", new String[]{"黄巾", "西凉", "虎牢"}[i - 1] + "守军");
            t.addProperty("level", 10 * i);
            t.addProperty("position", i);
            t.add("heroList", parse("[" + (i == 1 ? WEAK : STRONG) + ",null,null,null]"));
            teams.add(t);
        }
        c.add("conquestTeamInfoList", teams);
        c.addProperty("fightingIndex", 50100);
        c.addProperty("remainResetTimes", 1);
        c.addProperty("mode", 0);
        c.add("tongqianDrop", parse("[198,204,210]"));
        c.add("conquestCoinDrop", parse("[0,0,100]"));
        c.add("hp", new JsonObject());
        state.seed.add("conquest", c);
        JsonObject m = new JsonObject();
        m.addProperty("energyBread", 5);
        JsonArray mines = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("treasureId", i);
            s.addProperty("requiredVip", i == 3 ? 5 : 0);
            s.add("lastFiveBattleResults", new JsonArray());
            mines.add(s);
        }
        m.add("mines", mines);
        m.add("targets", parse("[{\"treasureId\":101,\"treasureType\":\"MiddleCopperTreasure\",\"teamLevel\":9,\"teamName\":\"袁术\","
                + "\"defendTeam\":[" + WEAK + ",null,null,null],\"resourceCanRob\":{\"type\":\"TongQian\",\"count\":3000}},"
                + "{\"treasureId\":102,\"treasureType\":\"SmallHerbsTreasure\",\"teamLevel\":40,\"teamName\":\"吕布\","
                + "\"defendTeam\":[" + STRONG + ",null,null,null],\"resourceCanRob\":{\"type\":\"SmallLingZhi\",\"count\":2}}]"));
        m.addProperty("searches", 0);
        state.seed.add("mine", m);
        JsonObject relic = new JsonObject();
        relic.addProperty("id", 1);
        relic.add("gameDataId", state.player.get("id"));
        relic.addProperty("lastAppearTime", 0);
        for (int i = 1; i <= 3; i++) {
            relic.addProperty("enemyForm" + i, "[" + WEAK + ",null,null,null]");
            relic.addProperty("winStatus" + i, 0);
        }
        relic.addProperty("relicPlayerInfoStr", "[]");
        relic.addProperty("rewarded", false);
        relic.add("rewards", parse("[{\"type\":\"YuanBao\",\"count\":100}]"));
        state.seed.add("relic", relic);
        // Formation dialogs describe each hero's equipment slots from the static jie-level info.
        JsonObject s = state.seed.getAsJsonObject("static");
        if (!s.has("heroJieLevelInfoList")) {
            JsonArray infos = new JsonArray();
            for (JsonElement h : state.heroes) {
                for (String slot : new String[]{"Weapon", "Helmet", "Armour", "WaistSupport", "ArmGuard", "LegGuard"}) {
                    JsonObject info = new JsonObject();
                    info.add("heroType", h.getAsJsonObject().get("type"));
                    info.add("jieLevel", h.getAsJsonObject().get("jieLevel"));
                    info.addProperty("category", slot);
                    infos.add(info);
                }
            }
            s.add("heroJieLevelInfoList", infos);
        }
    }

    /** An arena of the player: his rank, times left, the cooldown's end, the other teams (heroes each) and records. */
    private static JsonObject arena(State state, int heroes, int teams) {
        JsonObject a = new JsonObject();
        a.addProperty("currentRank", 100);
        a.addProperty("highestRankInHistory", 100);
        a.addProperty("remainArenaBattleTimes", 5);
        a.addProperty("nextTime", 0);
        JsonArray list = new JsonArray();
        String[] names = {"袁绍", "吕布", "公孙瓒"};
        for (int i = 0; i < teams; i++) {
            StringBuilder f = new StringBuilder("[");
            for (int h = 0; h < heroes; h++) {
                f.append(h > 0 ? "," : "").append(h % 4 != 0 ? "null" : i == 0 ? WEAK : STRONG);
            }
            JsonObject t = new JsonObject();
            t.addProperty("teamId", 30001 + i);
            t.addProperty("name", names[i]);
            t.addProperty("level", i == 0 ? 9 : 40);
            t.addProperty("rank", 60 + 10 * i);
            t.addProperty("teamFightingCapacity", i == 0 ? 800 : 9000);
            t.addProperty("formation", f.append("]").toString());
            t.addProperty("sectionId", 1);
            list.add(t);
        }
        a.add("teamList", list);
        a.add("records", new JsonArray());
        return a;
    }

    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        Matcher m = ARENA.matcher(path);
        if (m.matches()) {
            return arenaCall(m.group(1) + m.group(3), m.group(2), r, state);
        }
        switch (path) {
            case "game/start_arena_battle.do":
                return fight("", r, state);
            case "game/start_crossarena_battle.do":
                return fight("crossserver", r, state);
            case "game/start_peakarena_battle.do":
                return fight("peak", r, state);
            case "game/send_private_messages.do": {
                if (state.num("guildId") <= 0) {
                    return Web.err(8010, "您需要加入公会后才能发送切磋请求");
                }
                JsonObject msg = new JsonObject();
                msg.add("gameDataId", state.player.get("id"));
                msg.add("name", state.player.get("name"));
                msg.add("receivers", parse(r.s("messageDataIds")));
                for (String k : new String[]{"content", "inviteHeroType", "messageType"}) {
                    msg.addProperty(k, r.s(k));
                }
                state.seed.getAsJsonArray("privateMessages").add(msg);
                return Web.ok(null);
            }
            case "game/get_guild_battle_records.do":
                return Web.ok(records(state.seed.getAsJsonArray("guildBattleRecords"), false));
            case "game/enter_into_conquest.do":
                return Web.ok(conquest(state));
            case "game/start_conquest_battle.do":
                return conquestBattle(r, state);
            case "game/reset_conquest_battle.do": {
                JsonObject c = state.seed.getAsJsonObject("conquest");
                if (c.get("remainResetTimes").getAsInt() <= 0) {
                    return Web.err(8005, "今日重置次数已用完");
                }
                c.addProperty("remainResetTimes", c.get("remainResetTimes").getAsInt() - 1);
                c.addProperty("fightingIndex", 50100);
                c.addProperty("mode", r.i("mode"));
                c.add("hp", new JsonObject());
                return Web.ok(null);
            }
            case "game/resurrection_conquest_hero.do": {
                if (!state.spend("ConquestResurrectionOrder", 1)) {
                    return Web.err(8010, "征服复活令不足");
                }
                state.seed.getAsJsonObject("conquest").getAsJsonObject("hp").remove(r.s("heroType"));
                JsonObject o = new JsonObject();
                o.addProperty("heroType", r.s("heroType"));
                o.addProperty("gameDataId", r.i("gameDataId"));
                o.addProperty("healthPoint", 100);
                o.addProperty("conquestResurrectionOrderCount", count(state, "ConquestResurrectionOrder"));
                return Web.ok(o);
            }
            case "game/enter_mine_treasure.do":
                return Web.ok(mineData(state));
            case "game/start_mine_treasure.do":
                return startMine(r, state);
            case "game/take_away_treasure.do":
                return takeAway(r.i("treasureId"), state);
            case "game/get_treasure_battle_records.do": {
                JsonObject s = mine(state, r.i("treasureId"));
                return s == null ? Web.err(8010, "宝藏不存在") : Web.ok(s.get("lastFiveBattleResults").deepCopy());
            }
            case "game/search_treasure.do":
                return search(state);
            case "game/start_rob_treasure.do":
                return rob(r, state);
            case "game/get_relic_info_by_id.do":
                return relic(r.i("relicId"), state) == null ? Web.err(8586, "神秘遗迹已消失") : Web.ok(relicView(state));
            case "game/fight_relic_battle.do":
                return relicBattle(r, state);
            case "game/send_relic_invitation.do":
                return invite(r, state);
            case "game/get_relic_rewards.do": {
                JsonObject relic = relic((int) state.num("lastRelicId"), state);
                if (relic == null || relic.get("rewarded").getAsBoolean()) {
                    return Web.err(8586, "神秘遗迹已消失");
                }
                for (int i = 1; i <= 3; i++) {
                    if (relic.get("winStatus" + i).getAsInt() == 0) {
                        return Web.err(8010, "遗迹守卫尚未全部击败");
                    }
                }
                relic.addProperty("rewarded", true);
                state.player.addProperty("lastRelicId", 0);
                state.gain(relic.getAsJsonArray("rewards"));
                return Web.ok(relic.get("rewards").deepCopy());
            }
            default:
                return null;
        }
    }

    private static JsonObject arenaCall(String call, String prefix, Web.Req r, State state) {
        JsonObject a = state.seed.getAsJsonObject("arena").getAsJsonObject(prefix);
        switch (call) {
            case "enter_into_arena.do":
                return Web.ok(info(a));
            case "refresh_arena_teams.do": {
                JsonArray teams = a.getAsJsonArray("teamList");
                teams.add(teams.remove(0));
                return Web.ok(teams.deepCopy());
            }
            case "buy_arena_ticket.do": {
                String times = prefix.equals("crossserver") ? "buyCrossArenaTicketTimes" : "buyArenaTicketTimes";
                String limit = prefix.equals("crossserver") ? "buyCrossArenaTicketTimesEveryDay" : "buyArenaTicketTimesEveryDay";
                JsonElement max = vipInfo(state).get(limit);
                if (max == null || state.num(times) >= max.getAsLong()) {
                    return Web.err(8010, "今日购买次数已用完");
                }
                if (!state.spend("YuanBao", 50)) {
                    return Web.err(8002, "元宝不足");
                }
                state.add(times, 1);
                add(a, "remainArenaBattleTimes", 1);
                return Web.ok(arenaResult(a, prefix, state, 50));
            }
            case "reset_arena_margin_time.do":
                if (!state.spend("YuanBao", 50)) {
                    return Web.err(8002, "元宝不足");
                }
                a.addProperty("nextTime", 0);
                return Web.ok(arenaResult(a, prefix, state, 50));
            case "get_arena_battle_records.do":
                return Web.ok(records(a.getAsJsonArray("records"), prefix.equals("peak")));
            case "set_defensive_formation.do": {
                String field = prefix.equals("peak") ? "peakArenaDefensiveForm"
                        : prefix.equals("crossserver") ? "crossServerArenaDefensiveForm" : "defensiveForm";
                if (r.s("formation") == null) {
                    return Web.err(8010, "阵型不能为空");
                }
                state.player.addProperty(field, r.s("formation"));
                return Web.ok(null);
            }
            default:
                return null;
        }
    }

    private static JsonObject info(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("records");
        o.remove("nextTime");
        o.addProperty("waitSecondsForNextTime", wait(a));
        return o;
    }

    private static long wait(JsonObject a) {
        return Math.max(0, (a.get("nextTime").getAsLong() - System.currentTimeMillis()) / 1000);
    }

    private static JsonObject arenaResult(JsonObject a, String prefix, State state, int cost) {
        JsonObject o = new JsonObject();
        int times = a.get("remainArenaBattleTimes").getAsInt();
        o.addProperty(prefix.equals("peak") ? "remainPeakArenaBattleTimes" : "remainArenaBattleTimes", times);
        o.addProperty("remainYuanbao", state.num("yuanbao"));
        o.addProperty("yuanbaoConsumed", cost);
        return o;
    }

    /** start_{arena,crossarena,peakarena}_battle.do: one battle per team of four (peak: three), ranks swapped on a win. */
    private static JsonObject fight(String prefix, Web.Req r, State state) {
        JsonObject a = state.seed.getAsJsonObject("arena").getAsJsonObject(prefix);
        JsonObject team = null;
        for (JsonElement t : a.getAsJsonArray("teamList")) {
            if (t.getAsJsonObject().get("teamId").getAsInt() == r.i("teamId")) {
                team = t.getAsJsonObject();
            }
        }
        if (team == null) {
            return Web.err(8010, "对手不存在");
        }
        if (a.get("remainArenaBattleTimes").getAsInt() <= 0) {
            return Web.err(8005, "挑战次数不足");
        }
        if (wait(a) > 0) {
            return Web.err(7013, "战斗冷却中");
        }
        JsonArray mine = parse(r.s("formation")).getAsJsonArray();
        JsonArray enemy = parse(team.get("formation").getAsString()).getAsJsonArray();
        JsonArray results = new JsonArray();
        int wins = 0;
        for (int i = 0; i < enemy.size(); i += 4) {
            JsonObject o = BattlePart.battle(state, slice(mine, i), slice(enemy, i));
            wins += o.get("starCount").getAsInt() > 0 ? 1 : -1;
            results.add(o);
        }
        add(a, "remainArenaBattleTimes", -1);
        a.addProperty("nextTime", System.currentTimeMillis() + COOLDOWN);
        if (wins > 0 && team.get("rank").getAsInt() < a.get("currentRank").getAsInt()) {
            int rank = team.get("rank").getAsInt();
            team.add("rank", a.get("currentRank"));
            a.addProperty("currentRank", rank);
            a.addProperty("highestRankInHistory", Math.min(rank, a.get("highestRankInHistory").getAsInt()));
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("teamNameA", state.player.get("name").getAsString());
        rec.add("teamNameB", team.get("name"));
        rec.addProperty("levelA", state.num("level"));
        rec.add("levelB", team.get("level"));
        rec.addProperty("gameDataIdA", state.num("id"));
        rec.add("gameDataIdB", team.get("teamId"));
        rec.addProperty("gameDataIdWin", wins > 0 ? state.num("id") : team.get("teamId").getAsLong());
        rec.addProperty("heroTeamA", heroes(state, mine).toString());
        rec.add("heroTeamB", team.get("formation"));
        rec.addProperty("battleTime", System.currentTimeMillis());
        rec.addProperty("battleInfo", (prefix.equals("peak") ? results : results.get(0)).toString());
        a.getAsJsonArray("records").add(rec);
        reveal(results.get(results.size() - 1).getAsJsonObject(), state);
        return Web.ok(prefix.equals("peak") ? results : results.get(0));
    }

    private static JsonArray slice(JsonArray list, int from) {
        JsonArray s = new JsonArray();
        for (int i = from; i < from + 4; i++) {
            s.add(i < list.size() ? list.get(i) : null);
        }
        return s;
    }

    /** ArenaBattleFiveRecords: the last five records, gzipped and in Base64 as the client reads them. */
    private static JsonObject records(JsonArray all, boolean peak) {
        JsonArray last = new JsonArray();
        for (int i = Math.max(0, all.size() - 5); i < all.size(); i++) {
            last.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        if (last.size() > 0) {
            o.addProperty(peak ? "peakBattleInfo" : "battleInfo", zip(last.toString()));
        }
        return o;
    }

    /** The first battle after the start reveals the player's relic (BattleResult.relicId and its countdown). */
    private static void reveal(JsonObject result, State state) {
        JsonObject relic = state.seed.getAsJsonObject("relic");
        if (relic.get("lastAppearTime").getAsLong() == 0) {
            relic.addProperty("lastAppearTime", System.currentTimeMillis());
            state.player.add("lastRelicId", relic.get("id"));
            result.add("relicId", relic.get("id"));
            result.addProperty("remainRelicAppearSeconds", relicSeconds(relic));
        }
    }

    private static long relicSeconds(JsonObject relic) {
        return Math.max(0, (relic.get("lastAppearTime").getAsLong() + 2 * 3_600_000L - System.currentTimeMillis()) / 1000);
    }

    /** The relic of that id while it lasts, or null. */
    private static JsonObject relic(int id, State state) {
        JsonObject relic = state.seed.getAsJsonObject("relic");
        boolean open = relic.get("lastAppearTime").getAsLong() > 0 && relicSeconds(relic) > 0 && !relic.get("rewarded").getAsBoolean();
        return relic.get("id").getAsInt() == id && open ? relic : null;
    }

    private static JsonObject relicView(State state) {
        JsonObject o = state.seed.getAsJsonObject("relic").deepCopy();
        o.remove("rewards");
        o.addProperty("remainRelicAppearSeconds", relicSeconds(state.seed.getAsJsonObject("relic")));
        return o;
    }

    /** fight_relic_battle.do: each player fights one guard once; the player's id goes into the list as -id. */
    private static JsonObject relicBattle(Web.Req r, State state) {
        JsonObject relic = relic(r.i("relicId"), state);
        if (relic == null) {
            return Web.err(8586, "神秘遗迹已消失");
        }
        JsonArray players = parse(relic.get("relicPlayerInfoStr").getAsString()).getAsJsonArray();
        JsonPrimitive me = new JsonPrimitive(state.num("id"));
        JsonPrimitive fought = new JsonPrimitive(-state.num("id"));
        int index = r.i("index");
        if (players.contains(fought)) {
            return Web.err(8010, "你只能够进攻神秘遗迹一次!");
        }
        if (index < 0 || index > 2 || relic.get("winStatus" + (index + 1)).getAsInt() > 0) {
            return Web.err(8010, "该守卫已经被击败!");
        }
        JsonObject o = BattlePart.battle(state, parse(r.s("formation")).getAsJsonArray(),
                parse(relic.get("enemyForm" + (index + 1)).getAsString()).getAsJsonArray());
        if (o.get("starCount").getAsInt() > 0) {
            relic.addProperty("winStatus" + (index + 1), 1);
        }
        players.remove(me);
        players.add(fought);
        relic.addProperty("relicPlayerInfoStr", players.toString());
        state.player.add("relicForm", new JsonPrimitive(r.s("formation")));
        return Web.ok(o);
    }

    /** send_relic_invitation.do: at most six players on the relic's list. */
    private static JsonObject invite(Web.Req r, State state) {
        JsonObject relic = relic((int) state.num("lastRelicId"), state);
        if (relic == null) {
            return Web.err(8586, "神秘遗迹已消失");
        }
        JsonArray players = parse(relic.get("relicPlayerInfoStr").getAsString()).getAsJsonArray();
        JsonArray invitees = parse(r.s("inviteeIds")).getAsJsonArray();
        if (invitees.size() == 0 || players.size() + invitees.size() > 6) {
            return Web.err(8010, "邀请成员人数不能超过5人");
        }
        players.addAll(invitees);
        relic.addProperty("relicPlayerInfoStr", players.toString());
        return Web.ok(null);
    }

    /** ConquestInfo: the teams, the player's heroes with the HP they kept, the progress. */
    private static JsonObject conquest(State state) {
        JsonObject c = state.seed.getAsJsonObject("conquest");
        JsonObject o = c.deepCopy();
        o.remove("hp");
        JsonArray mine = new JsonArray();
        for (JsonElement e : state.heroes) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            String type = h.get("type").getAsString();
            h.add("gameDataId", state.player.get("id"));
            h.addProperty("healthPoint", c.getAsJsonObject("hp").has(type) ? c.getAsJsonObject("hp").get(type).getAsInt() : 100);
            mine.add(h);
        }
        o.add("myHeroList", mine);
        return o;
    }

    /** start_conquest_battle.do: only the current team (battleIndex 50101 + its position); fallen heroes keep 0 HP. */
    private static JsonObject conquestBattle(Web.Req r, State state) {
        JsonObject c = state.seed.getAsJsonObject("conquest");
        int current = Math.max(1, c.get("fightingIndex").getAsInt() % 100);
        int stage = r.i("battleIndex") - 50100;
        JsonArray teams = c.getAsJsonArray("conquestTeamInfoList");
        if (stage != current || stage > teams.size()) {
            return Web.err(8010, "必须通过前面的关卡后,才能挑战本关卡");
        }
        JsonArray mine = parse(r.s("formation")).getAsJsonArray();
        JsonObject hp = c.getAsJsonObject("hp");
        for (JsonElement e : mine) {
            if (!e.isJsonNull() && hp.has(e.getAsString()) && hp.get(e.getAsString()).getAsInt() <= 0) {
                return Web.err(8010, "阵亡的武将不能出战");
            }
        }
        JsonObject team = teams.get(stage - 1).getAsJsonObject();
        JsonObject o = BattlePart.battle(state, mine, team.getAsJsonArray("heroList"));
        if (o.get("starCount").getAsInt() > 0) {
            c.addProperty("fightingIndex", 50100 + stage + 1);
            int tongqian = c.getAsJsonArray("tongqianDrop").get(stage - 1).getAsInt();
            int coin = c.getAsJsonArray("conquestCoinDrop").get(stage - 1).getAsInt();
            state.add("tongqian", tongqian);
            state.add("conquestCoin", coin);
            o.addProperty("tongqianRewarded", tongqian);
            o.addProperty("conquestCoinRewarded", coin);
            o.addProperty("remainConquestCoin", state.num("conquestCoin"));
            o.addProperty("remainTongqian", state.num("tongqian"));
        } else {
            for (JsonElement e : mine) {
                if (!e.isJsonNull()) {
                    hp.addProperty(e.getAsString(), 0);
                }
            }
        }
        reveal(o, state);
        return Web.ok(o);
    }

    /** MineData: the player's mines (time left worked out now), bread, the last search and the rob formation. */
    private static JsonObject mineData(State state) {
        JsonObject m = state.seed.getAsJsonObject("mine");
        JsonArray mines = m.getAsJsonArray("mines").deepCopy();
        for (JsonElement e : mines) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("mineStartTime")) {
                long end = s.get("mineStartTime").getAsLong() + hours(s.get("treasureType").getAsString()) * 3_600_000L;
                s.addProperty("remainSeconds", Math.max(0, (end - System.currentTimeMillis()) / 1000));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", 1);
        o.add("gameDataId", state.player.get("id"));
        o.add("level", state.player.get("level"));
        o.add("name", state.player.get("name"));
        o.addProperty("mineStatusStr", mines.toString());
        o.add("energyBread", m.get("energyBread"));
        if (m.has("search")) {
            JsonObject s = m.getAsJsonObject("search").deepCopy();
            long end = s.get("searchTime").getAsLong() + COOLDOWN;
            s.addProperty("remainSecondsForNextRob", Math.max(0, (end - System.currentTimeMillis()) / 1000));
            o.addProperty("searchResultStr", s.toString());
        }
        if (state.player.has("robForm")) {
            o.add("robTeamForm", state.player.get("robForm"));
        }
        return o;
    }

    private static int hours(String type) {
        return type.startsWith("Small") ? 1 : type.startsWith("Middle") ? 3 : type.startsWith("Large") ? 10 : 24;
    }

    private static JsonObject mine(State state, int id) {
        for (JsonElement e : state.seed.getAsJsonObject("mine").getAsJsonArray("mines")) {
            if (e.getAsJsonObject().get("treasureId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** start_mine_treasure.do: an idle mine the VIP level opens starts with the formation as its guard. */
    private static JsonObject startMine(Web.Req r, State state) {
        JsonObject s = mine(state, r.i("treasureId"));
        String type = r.s("type");
        if (s == null || type == null) {
            return Web.err(8010, "宝藏不存在");
        }
        if (s.has("mineStartTime")) {
            return Web.err(8010, "该宝藏正在开采中");
        }
        if (state.num("vip") < s.get("requiredVip").getAsInt()) {
            return Web.err(8005, "贵宾等级不足");
        }
        JsonArray form = parse(r.s("formation")).getAsJsonArray();
        boolean empty = true;
        for (JsonElement t : form) {
            empty &= t.isJsonNull();
        }
        if (empty) {
            return Web.err(8010, "阵型不能为空");
        }
        s.addProperty("mineStartTime", System.currentTimeMillis());
        s.addProperty("treasureType", type);
        s.add("defendTeam", heroes(state, form));
        s.add("lastDefendForm", form);
        JsonObject speed = new JsonObject();
        speed.addProperty("type", type.contains("Copper") ? "TongQian" : "SmallLingZhi");
        speed.addProperty("count", type.contains("Copper") ? 1000 : 1);
        s.add("mineSpeed", speed);
        return Web.ok(mineData(state));
    }

    /** take_away_treasure.do: a finished mine's output (its hours at its speed); the mine is idle again. */
    private static JsonObject takeAway(int id, State state) {
        JsonObject s = mine(state, id);
        if (s == null || !s.has("mineStartTime")) {
            return Web.err(8010, "宝藏不存在");
        }
        String type = s.get("treasureType").getAsString();
        if (s.get("mineStartTime").getAsLong() + hours(type) * 3_600_000L > System.currentTimeMillis()) {
            return Web.err(8010, "宝藏尚未开采完毕");
        }
        JsonObject got = s.getAsJsonObject("mineSpeed").deepCopy();
        got.addProperty("count", got.get("count").getAsLong() * hours(type));
        JsonArray list = new JsonArray();
        list.add(got);
        state.gain(list);
        for (String k : new String[]{"mineStartTime", "treasureType", "defendTeam", "mineSpeed"}) {
            s.remove(k);
        }
        return Web.ok(list);
    }

    /** search_treasure.do: the next target, for 1000 tongqian. */
    private static JsonObject search(State state) {
        if (!state.spend("TongQian", 1000)) {
            return Web.err(8001, "铜钱不足");
        }
        JsonObject m = state.seed.getAsJsonObject("mine");
        JsonArray targets = m.getAsJsonArray("targets");
        int n = m.get("searches").getAsInt();
        m.addProperty("searches", n + 1);
        JsonObject s = targets.get(n % targets.size()).getAsJsonObject().deepCopy();
        s.addProperty("searchTime", System.currentTimeMillis());
        s.addProperty("remainSecondsForNextRob", COOLDOWN / 1000);
        s.addProperty("tongqianForNextSearch", 1000);
        s.addProperty("remainTongqian", state.num("tongqian"));
        m.add("search", s);
        return Web.ok(s);
    }

    /** start_rob_treasure.do: the searched target, once, for an energy bread; a win takes its resource. */
    private static JsonObject rob(Web.Req r, State state) {
        JsonObject m = state.seed.getAsJsonObject("mine");
        JsonObject s = m.has("search") ? m.getAsJsonObject("search") : null;
        if (s == null || s.get("treasureId").getAsInt() != r.i("treasureId")
                || s.get("searchTime").getAsLong() + COOLDOWN < System.currentTimeMillis()) {
            return Web.err(8010, "矿场已经失效,请重新搜索!");
        }
        if (m.get("energyBread").getAsInt() <= 0) {
            return Web.err(8010, "能量面包不足");
        }
        m.addProperty("energyBread", m.get("energyBread").getAsInt() - 1);
        m.remove("search");
        state.player.addProperty("robForm", r.s("formation"));
        JsonObject o = BattlePart.battle(state, parse(r.s("formation")).getAsJsonArray(), s.getAsJsonArray("defendTeam"));
        if (o.get("starCount").getAsInt() > 0) {
            JsonArray got = new JsonArray();
            got.add(s.get("resourceCanRob").deepCopy());
            state.gain(got);
            o.add("thingsGot", got);
            o.addProperty("remainTongqian", state.num("tongqian"));
        }
        reveal(o, state);
        return Web.ok(o);
    }

    /** The player's Hero objects for a formation of HeroType names (nulls kept). */
    private static JsonArray heroes(State state, JsonArray form) {
        JsonArray list = new JsonArray();
        for (JsonElement t : form) {
            JsonObject hero = null;
            for (JsonElement h : state.heroes) {
                if (!t.isJsonNull() && h.getAsJsonObject().get("type").getAsString().equals(t.getAsString())) {
                    hero = h.getAsJsonObject().deepCopy();
                }
            }
            list.add(hero);
        }
        return list;
    }

    private static long count(State state, String type) {
        for (JsonElement e : state.things) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                return e.getAsJsonObject().get("count").getAsLong();
            }
        }
        return 0;
    }

    private static JsonObject vipInfo(State state) {
        for (JsonElement v : state.seed.getAsJsonObject("static").getAsJsonArray("vipInfoList")) {
            if (v.getAsJsonObject().get("vipLevel").getAsLong() == state.num("vip")) {
                return v.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static void add(JsonObject o, String key, int delta) {
        o.addProperty(key, o.get(key).getAsInt() + delta);
    }

    private static String zip(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }
}
