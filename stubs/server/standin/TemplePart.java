// Stand-in game server calls of the dark temple, contract temple and temple expedition (see GameServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class TemplePart implements GameServer.Part {
    private static final String BOSS = "[{\"type\":\"DongZhuo\",\"star\":3,\"level\":30},null,null,null]";
    private static final String DATA = "{"
            + "\"diaTemple\":{\"bossName\":\"董卓\",\"nextBossName\":\"吕布\",\"description\":\"暴虐的魔王\",\"enemyGroup\":" + q(BOSS) + "},"
            + "\"contractTemple\":{\"bossName\":\"董卓\",\"description\":\"契约神殿的守护者\",\"enemyGroup\":" + q(BOSS)
            + ",\"contractTypeList\":\"[0,1,2]\"},"
            + "\"contractTasks\":[{\"id\":1,\"contractTaskType\":\"ContractTask1\",\"requiredValue\":10,\"completedValue\":12,\"rewarded\":0,"
            + "\"rewards\":[{\"type\":\"TongQian\",\"count\":500000}]},"
            + "{\"id\":2,\"contractTaskType\":\"ContractTask2\",\"category\":\"POWER\",\"requiredValue\":30,\"completedValue\":0,\"rewarded\":0,"
            + "\"rewards\":[{\"type\":\"TongQian\",\"count\":500000}]}],"
            + "\"templeBattles\":[],"
            + "\"expedition\":{\"activityId\":1,\"activityName\":\"黑暗讨伐\",\"tokenName\":\"远征令牌\",\"bossName\":\"董卓\","
            + "\"bossSkillDesc\":\"每回合对全体造成伤害\",\"bossTipDesc\":\"\",\"bannedHeroTypes\":[\"LvBu\"],\"enemyGroup\":" + q(BOSS) + ","
            + "\"remainChallengeTimes\":5,\"buyTimesToday\":0,\"yuanbaoBuyTimesToday\":0,\"totalChallengeCount\":0,"
            + "\"dailyHighestHurt\":0,\"historyHighestHurt\":0,\"buyLimit\":10,\"yuanbaoPrice\":100,\"tokensPerPurchase\":5,"
            + "\"tasks\":[{\"taskKey\":\"challenge1\",\"taskName\":\"挑战1次\",\"required\":1,"
            + "\"rewardJson\":\"{\\\"things\\\":[{\\\"type\\\":\\\"YuanBao\\\",\\\"count\\\":20}],\\\"expeditionToken\\\":1}\"},"
            + "{\"taskKey\":\"challenge5\",\"taskName\":\"挑战5次\",\"required\":5,"
            + "\"rewardJson\":\"{\\\"things\\\":[{\\\"type\\\":\\\"YuanBao\\\",\\\"count\\\":100}]}\"}],"
            + "\"claimed\":[],\"records\":[],"
            + "\"rankRewards\":[{\"rankStart\":1,\"rankEnd\":1,\"rewardText\":\"元宝×500\"},{\"rankStart\":2,\"rankEnd\":999999,\"rewardText\":\"元宝×100\"}]}}";

    @Override
    public void seed(State state) {
        for (java.util.Map.Entry<String, JsonElement> e : parse(DATA).getAsJsonObject().entrySet()) {
            state.seed.add(e.getKey(), e.getValue());
        }
        state.player.addProperty("buyDiaTempleTicketTimes", 0);
        state.player.addProperty("remainContractTempleBattleTimes", 1);
    }

    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        JsonObject x = state.seed.getAsJsonObject("expedition");
        switch (path) {
            case "game/enter_into_diatemple.do":
                return Web.ok(state.get("diaTemple"));
            case "game/enter_into_contracttemple.do":
                return Web.ok(state.get("contractTemple"));
            case "game/start_diatemple_battle.do": {
                // Solo (battleType 0) spends a time; the room fight (1) sends the room with its placed heroes.
                boolean solo = r.i("battleType") == 0;
                if (solo && !times(state, "remainDiaTempleBattleTimes")) {
                    return Web.err(8005, "挑战次数不足");
                }
                JsonArray mine = new JsonArray();
                if (solo) {
                    mine = parse(r.s("formation")).getAsJsonArray();
                } else {
                    for (JsonElement h : parse(r.s("formation")).getAsJsonObject().getAsJsonArray("arrangeHeroList")) {
                        mine.add(h.isJsonNull() ? h : h.getAsJsonObject().get("heroType"));
                    }
                }
                log(state, path, r);
                return Web.ok(fight(state, mine, "diaTemple"));
            }
            case "game/buy_diatemple_ticket.do": {
                if (state.num("buyDiaTempleTicketTimes") >= vip(state).get("buyArenaTicketTimesEveryDay").getAsLong()) {
                    return Web.err(8005, "今日购买次数已用完");
                }
                if (!state.spend("YuanBao", 50)) {
                    return Web.err(8002, "元宝不足");
                }
                state.add("buyDiaTempleTicketTimes", 1);
                state.add("remainDiaTempleBattleTimes", 5);
                JsonObject o = paid(state, 50);
                o.addProperty("remainBuyDiaTempleTicketTimes",
                        vip(state).get("buyArenaTicketTimesEveryDay").getAsLong() - state.num("buyDiaTempleTicketTimes"));
                return Web.ok(o);
            }
            case "game/start_contracttemple_battle.do": {
                if (!times(state, "remainContractTempleBattleTimes")) {
                    return Web.err(8005, "挑战次数不足");
                }
                state.player.addProperty("lastContractList", r.s("contractStr"));
                log(state, path, r);
                return Web.ok(fight(state, parse(r.s("formation")).getAsJsonArray(), "contractTemple"));
            }
            case "game/buy_contracttemple_ticket.do": {
                if (!state.spend("YuanBao", 50)) {
                    return Web.err(8002, "元宝不足");
                }
                state.add("remainContractTempleBattleTimes", 1);
                JsonObject o = paid(state, 50);
                o.addProperty("remainContractTempleBattleTimes", state.num("remainContractTempleBattleTimes"));
                return Web.ok(o);
            }
            case "game/get_contracttask_list.do":
                return Web.ok(state.get("contractTasks"));
            case "game/get_contracttask_rewards.do":
                for (JsonElement e : state.seed.getAsJsonArray("contractTasks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.get("id").getAsInt() == r.i("taskId")) {
                        if (t.get("rewarded").getAsInt() > 0) {
                            return Web.err(7007, "奖励已经领取");
                        }
                        if (t.get("completedValue").getAsInt() < t.get("requiredValue").getAsInt()) {
                            return Web.err(7008, "任务尚未完成");
                        }
                        t.addProperty("rewarded", 1);
                        state.gain(t.getAsJsonArray("rewards"));
                        return Web.ok(t.getAsJsonArray("rewards").get(0));
                    }
                }
                return Web.err(8010, "任务不存在");
            case "game/get_temple_expedition_player_data.do": {
                JsonObject o = info(state, x);
                for (String k : new String[]{"activityId", "activityName", "bossName", "bossSkillDesc", "bossTipDesc", "bannedHeroTypes",
                        "buyTimesToday", "yuanbaoBuyTimesToday", "totalChallengeCount", "dailyHighestHurt", "historyHighestHurt"}) {
                    o.add(k, x.get(k));
                }
                o.addProperty("gameDataId", state.num("id"));
                o.addProperty("currentRank", x.get("dailyHighestHurt").getAsLong() > 0 ? 1 : 0);
                o.addProperty("activityEndTime", System.currentTimeMillis() + 7 * State.DAY);
                o.addProperty("challengeAvailable", true);
                int claimable = 0;
                for (JsonElement t : tasks(x)) {
                    claimable += t.getAsJsonObject().get("status").getAsInt() == 1 ? 1 : 0;
                }
                o.addProperty("claimableTaskCount", claimable);
                return Web.ok(o);
            }
            case "game/start_temple_expedition_challenge.do":
                return challenge(state, x, parse(r.s("formations")).getAsJsonArray());
            case "game/get_temple_expedition_challenge_records.do":
                return Web.ok(x.get("records").deepCopy());
            case "game/get_temple_expedition_rank.do": {
                long hurt = x.get("dailyHighestHurt").getAsLong();
                JsonObject o = new JsonObject();
                o.add("activityName", x.get("activityName"));
                o.addProperty("myRank", hurt > 0 ? 1 : 0);
                o.addProperty("myDailyHighestHurt", hurt);
                o.add("myHistoryHighestHurt", x.get("historyHighestHurt"));
                JsonArray list = new JsonArray();
                if (hurt > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("rank", 1);
                    row.add("gameDataId", state.player.get("id"));
                    row.add("playerName", state.player.get("name"));
                    row.add("playerLevel", state.player.get("level"));
                    row.addProperty("dailyHighestHurt", hurt);
                    list.add(row);
                }
                o.add("rankList", list);
                o.add("rankRewards", x.get("rankRewards").deepCopy());
                return Web.ok(o);
            }
            case "game/get_temple_expedition_tasks.do": {
                JsonObject o = new JsonObject();
                o.add("tokenName", x.get("tokenName"));
                o.add("tasks", tasks(x));
                return Web.ok(o);
            }
            case "game/receive_temple_expedition_task_reward.do":
                for (JsonElement e : tasks(x)) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.get("taskKey").getAsString().equals(r.s("taskKey"))) {
                        if (t.get("status").getAsInt() == 2) {
                            return Web.err(7007, "奖励已经领取");
                        }
                        if (t.get("status").getAsInt() != 1) {
                            return Web.err(7008, "任务尚未完成");
                        }
                        x.getAsJsonArray("claimed").add(t.get("taskKey"));
                        JsonObject reward = parse(t.get("rewardJson").getAsString()).getAsJsonObject();
                        state.gain(reward.getAsJsonArray("things"));
                        int tokens = reward.has("expeditionToken") ? reward.get("expeditionToken").getAsInt() : 0;
                        x.addProperty("remainChallengeTimes", x.get("remainChallengeTimes").getAsInt() + tokens);
                        JsonObject o = info(state, x);
                        o.add("rewards", reward.get("things"));
                        o.addProperty("expeditionToken", tokens);
                        return Web.ok(o);
                    }
                }
                return Web.err(8010, "任务不存在");
            case "game/get_temple_expedition_token_info.do":
                return Web.ok(info(state, x));
            case "game/buy_temple_expedition_tokens.do": {
                int price = x.get("yuanbaoPrice").getAsInt();
                if (yuanbaoLimit(state) <= 0) {
                    return Web.err(8010, "贵宾等级不足");
                }
                if (x.get("yuanbaoBuyTimesToday").getAsInt() >= yuanbaoLimit(state)) {
                    return Web.err(8005, "今日元宝购买次数已用完");
                }
                if (x.get("remainChallengeTimes").getAsInt() > 0) {
                    return Web.err(8010, "请用完" + x.get("tokenName").getAsString() + "后再购买");
                }
                if (!state.spend("YuanBao", price)) {
                    return Web.err(8002, "元宝不足");
                }
                int got = x.get("tokensPerPurchase").getAsInt();
                x.addProperty("yuanbaoBuyTimesToday", x.get("yuanbaoBuyTimesToday").getAsInt() + 1);
                x.addProperty("remainChallengeTimes", got);
                JsonObject o = info(state, x);
                o.addProperty("tokensGranted", got);
                o.addProperty("yuanbaoConsumed", price);
                return Web.ok(o);
            }
            default:
                return null;
        }
    }

    /** Three teams (arrays of heroes) against the boss: their results, then the total whose enemyTeamFrom holds the hurts. */
    private static JsonObject challenge(State state, JsonObject x, JsonArray teams) {
        if (teams.size() != 3) {
            return Web.err(8010, "需配置三队阵型");
        }
        if (x.get("remainChallengeTimes").getAsInt() <= 0) {
            return Web.err(8005, x.get("tokenName").getAsString() + "不足");
        }
        x.addProperty("remainChallengeTimes", x.get("remainChallengeTimes").getAsInt() - 1);
        x.addProperty("totalChallengeCount", x.get("totalChallengeCount").getAsInt() + 1);
        JsonArray results = new JsonArray();
        JsonObject hurts = new JsonObject();
        JsonObject record = new JsonObject();
        long total = 0;
        for (int i = 0; i < 3; i++) {
            JsonArray mine = new JsonArray();
            for (JsonElement h : teams.get(i).getAsJsonArray()) {
                mine.add(h.isJsonNull() ? h : h.getAsJsonObject().get("type"));
            }
            JsonObject result = fight(state, mine, x.get("enemyGroup").getAsString());
            results.add(result);
            long hurt = result.get("hurtValue").getAsLong();
            total += hurt;
            hurts.addProperty("hurt" + (i + 1), hurt);
            record.addProperty("hurt" + (i + 1), hurt);
            record.addProperty("formation" + (i + 1) + "Json", teams.get(i).toString());
            record.addProperty("battleResult" + (i + 1) + "Json", result.toString());
        }
        hurts.addProperty("totalHurt", total);
        JsonObject sum = new JsonObject();
        sum.addProperty("hurtValue", total);
        sum.addProperty("enemyTeamFrom", hurts.toString());
        results.add(sum);
        record.addProperty("id", x.getAsJsonArray("records").size() + 1);
        record.add("bossName", x.get("bossName"));
        record.addProperty("totalHurt", total);
        JsonArray records = new JsonArray();
        records.add(record);
        records.addAll(x.getAsJsonArray("records"));
        x.add("records", records);
        x.addProperty("dailyHighestHurt", Math.max(total, x.get("dailyHighestHurt").getAsLong()));
        x.addProperty("historyHighestHurt", Math.max(total, x.get("historyHighestHurt").getAsLong()));
        return Web.ok(results);
    }

    /** A fight of my heroes against a temple's boss (by seed key) or an enemy group; hurtValue adds up the blood taken. */
    private static JsonObject fight(State state, JsonArray mine, String enemy) {
        String group = state.seed.has(enemy) ? state.seed.getAsJsonObject(enemy).get("enemyGroup").getAsString() : enemy;
        JsonObject o = BattlePart.battle(state, mine, parse(group).getAsJsonArray());
        long hurt = 0;
        for (JsonElement s : o.getAsJsonArray("battleStepList1")) {
            for (JsonElement i : s.getAsJsonObject().getAsJsonArray("impactList")) {
                hurt += i.getAsJsonObject().get("value").getAsLong();
            }
        }
        o.addProperty("hurtValue", hurt);
        o.addProperty("enemyTeamFrom", group);
        return o;
    }

    /** The token counts and prices as the token screen and player data read them. */
    private static JsonObject info(State state, JsonObject x) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"tokenName", "remainChallengeTimes", "buyLimit", "yuanbaoPrice", "tokensPerPurchase"}) {
            o.add(k, x.get(k));
        }
        o.addProperty("remainBuyTimes", x.get("buyLimit").getAsInt() - x.get("buyTimesToday").getAsInt());
        o.addProperty("yuanbaoBuyLimit", yuanbaoLimit(state));
        o.addProperty("remainYuanbaoBuyTimes", Math.max(0, yuanbaoLimit(state) - x.get("yuanbaoBuyTimesToday").getAsInt()));
        o.addProperty("vipLevel", state.num("vip"));
        o.addProperty("remainYuanbao", state.num("yuanbao"));
        return o;
    }

    /** Yuanbao purchases a day: 1, 2, 3 from VIP 1, 6, 11. */
    private static int yuanbaoLimit(State state) {
        long vip = state.num("vip");
        return vip >= 11 ? 3 : vip >= 6 ? 2 : vip >= 1 ? 1 : 0;
    }

    /** The task list with each task's progress and status (0 not reached, 1 claimable, 2 claimed). */
    private static JsonArray tasks(JsonObject x) {
        JsonArray list = new JsonArray();
        int done = x.get("totalChallengeCount").getAsInt();
        for (JsonElement e : x.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("currentValue", done);
            t.addProperty("status", x.getAsJsonArray("claimed").contains(t.get("taskKey")) ? 2 : done >= t.get("required").getAsInt() ? 1 : 0);
            list.add(t);
        }
        return list;
    }

    private static boolean times(State state, String field) {
        if (state.num(field) <= 0) {
            return false;
        }
        state.add(field, -1);
        return true;
    }

    /** Keeps each temple fight's request (path and parameters) in "templeBattles". */
    private static void log(State state, String path, Web.Req r) {
        JsonObject b = new JsonObject();
        b.addProperty("path", path);
        for (String k : new String[]{"formation", "mercenaryFormation", "battleType", "contractStr"}) {
            b.addProperty(k, r.s(k));
        }
        state.seed.getAsJsonArray("templeBattles").add(b);
    }

    private static JsonObject paid(State state, int cost) {
        JsonObject o = new JsonObject();
        o.addProperty("remainYuanbao", state.num("yuanbao"));
        o.addProperty("yuanbaoConsumed", cost);
        return o;
    }

    private static JsonObject vip(State state) {
        for (JsonElement v : state.seed.getAsJsonObject("static").getAsJsonArray("vipInfoList")) {
            if (v.getAsJsonObject().get("vipLevel").getAsLong() == state.num("vip")) {
                return v.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonElement parse(String json) {
        return new JsonParser().parse(json == null || json.isEmpty() ? "null" : json);
    }

    private static String q(String s) {
        return new com.google.gson.JsonPrimitive(s).toString();
    }
}
