// Stand-in game server calls of the dark temple, contract temple and temple expedition (see GameServer).
// Its data is seed.json's "templePart".
package standin;

import com.evlelix.sanguo.model.enumrate.ContractType;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class TemplePart implements GameServer.Part {
    /** This part's data: seed.json's "templePart". */
    static JsonObject data(State state) {
        return state.seed.getAsJsonObject("templePart");
    }

    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        JsonObject x = data(state).getAsJsonObject("expedition");
        switch (path) {
            case "game/enter_into_diatemple.do":
                return Web.ok(data(state).get("diaTemple").deepCopy());
            case "game/enter_into_contracttemple.do":
                return Web.ok(data(state).get("contractTemple").deepCopy());
            case "game/start_diatemple_battle.do": {
                // Solo (battleType 0) spends a time; the room fight (1) sends the room with its placed heroes (both players').
                boolean solo = r.i("battleType") == 0;
                if (solo && !times(state, "remainDiaTempleBattleTimes")) {
                    return Web.err(8005, "挑战次数不足");
                }
                JsonArray mine = new JsonArray();
                if (solo) {
                    mine = Web.json(r.s("formation")).getAsJsonArray();
                } else {
                    for (JsonElement h : Web.json(r.s("formation")).getAsJsonObject().getAsJsonArray("arrangeHeroList")) {
                        mine.add(h.isJsonNull() ? h : roomHero(h.getAsJsonObject()));
                    }
                }
                JsonObject o = fight(state, mine, "diaTemple");
                log(state, path, r, o);
                return Web.ok(o);
            }
            case "game/buy_diatemple_ticket.do": {
                if (state.num("buyDiaTempleTicketTimes") >= state.vipInfo().get("buyArenaTicketTimesEveryDay").getAsLong()) {
                    return Web.err(8005, "今日购买次数已用完");
                }
                if (!state.spend("YuanBao", 50)) {
                    return Web.err(8002, "元宝不足");
                }
                state.add("buyDiaTempleTicketTimes", 1);
                state.add("remainDiaTempleBattleTimes", 5);
                JsonObject o = paid(state, 50);
                o.addProperty("remainBuyDiaTempleTicketTimes",
                        state.vipInfo().get("buyArenaTicketTimesEveryDay").getAsLong() - state.num("buyDiaTempleTicketTimes"));
                return Web.ok(o);
            }
            case "game/start_contracttemple_battle.do": {
                if (!times(state, "remainContractTempleBattleTimes")) {
                    return Web.err(8005, "挑战次数不足");
                }
                state.player.addProperty("lastContractList", r.s("contractStr"));
                JsonArray mine = Web.json(r.s("formation")).getAsJsonArray();
                JsonObject o = fight(state, mine, "contractTemple");
                score(state, o, r.s("contractStr"), mine);
                log(state, path, r, o);
                return Web.ok(o);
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
                return Web.ok(data(state).get("contractTasks").deepCopy());
            case "game/get_contracttask_rewards.do":
                for (JsonElement e : data(state).getAsJsonArray("contractTasks")) {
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
                return challenge(state, x, Web.json(r.s("formations")).getAsJsonArray());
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
                        JsonObject reward = Web.json(t.get("rewardJson").getAsString()).getAsJsonObject();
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

    /**
     * A fight of my heroes against a temple's boss (by its key in this part's data) or an enemy group; hurtValue adds up
     * the blood the enemy (slots 4..) lost.
     */
    private static JsonObject fight(State state, JsonArray mine, String enemy) {
        String group = data(state).has(enemy) ? data(state).getAsJsonObject(enemy).get("enemyGroup").getAsString() : enemy;
        JsonObject o = BattlePart.battle(state, mine, Web.json(group).getAsJsonArray());
        long hurt = 0;
        for (JsonElement s : o.getAsJsonArray("battleStepList1")) {
            for (JsonElement i : s.getAsJsonObject().getAsJsonArray("impactList")) {
                hurt += i.getAsJsonObject().get("heroIndex").getAsInt() >= 4 ? i.getAsJsonObject().get("value").getAsLong() : 0;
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

    /** A hero placed in a dark temple room (DiaTemplePlayer) as the Hero the fight takes. */
    private static JsonObject roomHero(JsonObject placed) {
        JsonObject h = new JsonObject();
        h.add("type", placed.get("heroType"));
        h.add("star", placed.get("star"));
        h.add("level", placed.get("level"));
        h.add("jieLevel", placed.get("heroJieLevel"));
        h.add("gameDataId", placed.get("gameDataId"));
        return h;
    }

    /**
     * The contract fight's totalDamage (the hurt dealt) and totalScores: on a win the signed contracts' ContractType
     * scores (contractStr: ContractType index to level) and 10 for three stars, 5 for fewer, as the reward shows them.
     * Each contract task the formation meets (ContractTask1 any, ContractTask2 all heroes of its category, ContractTask3
     * its hero among them) keeps its best score as completedValue.
     */
    private static void score(State state, JsonObject o, String contractStr, JsonArray mine) {
        int stars = o.get("starCount").getAsInt();
        int score = 0;
        if (stars > 0) {
            for (Map.Entry<String, JsonElement> e : Web.json(contractStr).getAsJsonObject().entrySet()) {
                score += ContractType.fromIndex(Integer.parseInt(e.getKey())).getScore(e.getValue().getAsInt());
            }
            score += stars == 3 ? 10 : 5;
        }
        o.addProperty("totalDamage", o.get("hurtValue").getAsLong());
        o.addProperty("totalScores", score);
        for (JsonElement e : data(state).getAsJsonArray("contractTasks")) {
            JsonObject t = e.getAsJsonObject();
            boolean meets = true;
            boolean has = false;
            for (JsonElement h : mine) {
                if (!h.isJsonNull()) {
                    meets &= !t.has("category") || HeroType.valueOf(h.getAsString()).getCategory().name().equals(t.get("category").getAsString());
                    has |= t.has("type") && h.getAsString().equals(t.get("type").getAsString());
                }
            }
            if (meets && (!t.has("type") || has) && score > t.get("completedValue").getAsInt()) {
                t.addProperty("completedValue", score);
            }
        }
    }

    /**
     * Keeps each temple fight in "templeBattles": its request (path and parameters), the player (gameDataId, name, level,
     * guildId), battleTime, the hurt dealt (hurtValue) and, for the contract temple, totalScore, the rounds and the
     * hurt taken (hurtTaken), which the temple rankings read.
     */
    private static void log(State state, String path, Web.Req r, JsonObject result) {
        JsonObject b = new JsonObject();
        b.addProperty("path", path);
        for (String k : new String[]{"formation", "mercenaryFormation", "battleType", "contractStr"}) {
            b.addProperty(k, r.s(k));
        }
        b.add("gameDataId", state.player.get("id"));
        b.add("name", state.player.get("name"));
        b.add("level", state.player.get("level"));
        b.addProperty("guildId", state.num("guildId"));
        b.addProperty("battleTime", System.currentTimeMillis());
        b.add("hurtValue", result.get("hurtValue"));
        if (result.has("totalScores")) {
            int round = 0;
            long taken = 0;
            for (JsonElement s : result.getAsJsonArray("battleStepList1")) {
                round = Math.max(round, s.getAsJsonObject().get("round").getAsInt());
                for (JsonElement i : s.getAsJsonObject().getAsJsonArray("impactList")) {
                    taken += i.getAsJsonObject().get("heroIndex").getAsInt() < 4 ? i.getAsJsonObject().get("value").getAsLong() : 0;
                }
            }
            b.add("totalScore", result.get("totalScores"));
            b.addProperty("round", round);
            b.addProperty("hurtTaken", taken);
        }
        data(state).getAsJsonArray("templeBattles").add(b);
    }

    private static JsonObject paid(State state, int cost) {
        JsonObject o = new JsonObject();
        o.addProperty("remainYuanbao", state.num("yuanbao"));
        o.addProperty("yuanbaoConsumed", cost);
        return o;
    }
}
