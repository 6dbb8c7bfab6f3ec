// Stand-in game server calls of battles: stages, tower, playback, formations (see GameServer).
// Its data is seed.json's "battlePart".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class BattlePart implements GameServer.Part {
    /** Formation field of the player by BattleType name (TJCS and WJSL add the chapter's index). */
    private static final String[][] FORMS = {{"Normal", "normalForm"}, {"Essence", "essenceForm"}, {"TJCS", "tjcsForm"},
            {"WJSL", "wjslForm"}, {"Arena", "arenaForm"}, {"Tower", "battleGodTowerForm"}, {"GUILD", "guildBattleForm"},
            {"GUILDLEAGUE", "guildLeagueForm"}, {"CrossServerArena", "crossServerArenaForm"},
            {"ContractTemple", "contractTempleForm"}, {"PeakArena", "peakArenaForm"}};
    /** Remaining-times fields of the TJCS and WJSL chapters, by chapter (nthPos). */
    private static final String[] TJCS_TIMES = {"remainLQTPTimes", "remainSNYPTimes"};
    /**
     * Same scheme as TJCS_TIMES: chapter n (nthPos) reads index n - 1, so WJSL chapter 3 uses
     * remainNSWDDJTimes.
     */
    private static final String[] WJSL_TIMES = {"remainMGZDTimes", "remainYMZJTimes", "remainNSWDDJTimes"};

    /** This part's data: seed.json's "battlePart". */
    private static JsonObject data(State state) {
        // Gson hands back the live member, not a copy, so what a handler adds here (records,
        // seized stars) stays in state.seed for later calls.
        return state.seed.getAsJsonObject("battlePart");
    }

    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        // Returns null for any path this part does not serve; each path listed here yields a
        // Web.ok or Web.err reply.
        switch (path) {
            case "game/start_normal_battle.do":
            case "game/start_essence_battle.do":
            case "game/start_tjcs_battle.do":
            case "game/start_wjsl_battle.do":
                // The stage type is the word between the first two underscores:
                // "game/start_essence_battle.do" splits into "game/start", "essence" and
                // "battle.do", so stage() gets "essence" and matches the seed's "Essence" type
                // ignoring case.
                return stage(path.split("_")[1], r, state);
            case "game/skip_battle_details.do": {
                // Skipping costs 5 YuanBao; when spend refuses, the reply is error 8002.
                if (!state.spend("YuanBao", 5)) {
                    return Web.err(8002, "元宝不足");
                }
                JsonObject o = new JsonObject();
                o.addProperty("remainYuanbao", state.num("yuanbao"));
                return Web.ok(o);
            }
            case "game/reset_essence_battle.do":
                return reset(r.i("battleIndex"), state);
            case "game/enter_into_tjcs.do":
                return Web.ok(statuses("TJCS", TJCS_TIMES, state));
            case "game/enter_into_wjsl.do":
                return Web.ok(statuses("WJSL", WJSL_TIMES, state));
            case "game/set_formation_by_type.do": {
                // TJCS and WJSL formations are kept per chapter, so index picks the field (see
                // formField); other types ignore it.
                String field = formField(r.s("battleType"), r.i("index"));
                if (field == null || r.s("formation") == null) {
                    return Web.err(8010, "阵型类型错误");
                }
                // The formation is stored as the raw string the client sent, without parsing it.
                state.player.addProperty(field, r.s("formation"));
                return Web.ok(null);
            }
            case "game/enter_into_battlegodtower.do": {
                // The stars with the seconds each stays protected; the tower's type is the star the player seized last.
                JsonArray stars = new JsonArray();
                JsonObject mine = null;
                for (JsonElement e : data(state).getAsJsonArray("battleGodStars")) {
                    // Copied so the remainTime added for the reply is not written into the seed's
                    // stars.
                    JsonObject star = e.getAsJsonObject().deepCopy();
                    star.addProperty("remainTime", remainTime(state, star));
                    // Ties on lastSeizedTime go to the later star in the list, since the test uses
                    // >=.
                    if (star.get("belongerId").getAsLong() == state.num("id")
                            && (mine == null || star.get("lastSeizedTime").getAsLong() >= mine.get("lastSeizedTime").getAsLong())) {
                        mine = star;
                    }
                    stars.add(star);
                }
                JsonObject o = new JsonObject();
                // The star list goes out as a JSON string, not as an array.
                o.addProperty("battleGodStars", stars.toString());
                if (mine != null) {
                    o.add("type", mine.get("type"));
                }
                return Web.ok(o);
            }
            case "game/start_battle_god.do":
                return battleGod(r, state);
            case "game/get_battle_god_records.do": {
                JsonObject o = new JsonObject();
                // Deep copy, so the reply holds the records as they are now while battleGod keeps
                // appending to the seed's list.
                o.add("records", data(state).get("battleGodRecords").deepCopy());
                return Web.ok(o);
            }
            default:
                return null;
        }
    }

    /**
     * A battle record (BattleResult) the client plays back: mine are the player's slots 0-3 (HeroType names of his
     * heroes, or Hero objects, or null), enemy the other side's slots 4.. (Hero objects or type names or null), the
     * list the client shows as the enemy. In round 1 each of my heroes uses its first skill (skill() below) on the first
     * enemy, then each enemy hero its own on my first hero; in round 2 the loser's side falls. The player wins when his
     * heroes' levels add up to at least the enemy's; starCount is 3 or 0. Balances are echoed (remainTongqian,
     * remainYuanbao, remainLiangcao), as BattleResult.updateContext reads them.
     */
    static JsonObject battle(State state, JsonArray mine, JsonArray enemy) {
        // Running sums of each side's levels, compared once both loops are done to decide the
        // winner.
        int my = 0;
        int their = 0;
        JsonArray steps = new JsonArray();
        for (int i = 0; i < mine.size() && i < 4; i++) {
            JsonElement e = mine.get(i);
            // A player slot may be a HeroType name, looked up with state.hero, a full Hero object,
            // or null.
            JsonObject hero = e.isJsonNull() ? null : e.isJsonPrimitive() ? state.hero(e.getAsString()) : e.getAsJsonObject();
            if (hero != null) {
                my += level(hero);
                // Each of my heroes targets the enemy's first taken slot, shifted by 4 into the
                // record's numbering; with no enemy there is no target and the step carries no
                // impact.
                steps.add(strike(i, skill(hero), first(enemy) < 0 ? -1 : 4 + first(enemy), level(hero)));
            }
        }
        for (int i = 0; i < enemy.size(); i++) {
            JsonElement e = enemy.get(i);
            // An enemy slot given only as a type name counts as level 1 and a null slot as 0;
            // slots from 4 on add to the sum but never strike.
            int level = e.isJsonObject() ? level(e.getAsJsonObject()) : e.isJsonNull() ? 0 : 1;
            their += level;
            if (level > 0 && i < 4) {
                steps.add(strike(4 + i, skill(e), first(mine), level));
            }
        }
        // my > 0 makes an empty side of mine lose even against an empty enemy. Example: my heroes
        // of levels 5 and 3 (8) against one enemy of level 6 win, so starCount is 3.
        boolean win = my > 0 && my >= their;
        // Round 2 is acted by the winner's first taken slot; when that side has none, no round-2
        // step is added.
        int actor = win ? first(mine) : first(enemy);
        if (actor >= 0) {
            // Enemy actors are renumbered by +4, like targets in round 1. Example: winning with my
            // slot 0 against enemies in slots 1 and 2 gives a step by hero 0 with deadList [5, 6].
            JsonObject last = step(win ? actor : 4 + actor, 2, null);
            JsonArray side = win ? enemy : mine;
            for (int i = 0; i < side.size() && i < 4; i++) {
                if (!side.get(i).isJsonNull()) {
                    last.getAsJsonArray("deadList").add((win ? 4 : 0) + i);
                }
            }
            steps.add(last);
        }
        JsonObject o = new JsonObject();
        o.addProperty("starCount", win ? 3 : 0);
        o.add("battleStepList1", steps);
        // Balances are only read here; stage() writes them again after it has spent grain.
        o.addProperty("remainTongqian", state.num("tongqian"));
        o.addProperty("remainYuanbao", state.num("yuanbao"));
        o.addProperty("remainLiangcao", state.num("liangcao"));
        return o;
    }

    private static int level(JsonObject hero) {
        // A hero with no level field counts as level 1.
        return hero.has("level") ? hero.get("level").getAsInt() : 1;
    }

    /** A round-1 step: the hero at heroIndex uses the skill on the hero at target (none when -1), who loses 10 HP a level. */
    private static JsonObject strike(int heroIndex, String skill, int target, int level) {
        JsonObject step = step(heroIndex, 1, skill);
        if (target >= 0) {
            JsonObject impact = new JsonObject();
            impact.addProperty("heroIndex", target);
            impact.addProperty("type", "MinusBlood");
            // Damage scales with the striker's level: a level-5 hero takes 50 HP off its target.
            impact.addProperty("value", 10 * level);
            step.getAsJsonArray("impactList").add(impact);
        }
        return step;
    }

    private static JsonObject step(int heroIndex, int round, String skill) {
        JsonObject s = new JsonObject();
        s.addProperty("heroIndex", heroIndex);
        s.addProperty("round", round);
        if (skill != null) {
            s.addProperty("skill", skill);
        }
        // Both lists are always present, even when empty, so battle() can add to the round-2
        // step's deadList without checks.
        s.add("impactList", new JsonArray());
        s.add("deadList", new JsonArray());
        return s;
    }

    /** The first taken slot of a side, or -1. */
    private static int first(JsonArray side) {
        // Only slots 0-3 count, the same four slots battle() lets fight.
        for (int i = 0; i < side.size() && i < 4; i++) {
            if (!side.get(i).isJsonNull()) {
                return i;
            }
        }
        return -1;
    }

    /** The first skill (SkillType name) of a hero (Hero object or HeroType name) of the seed's types, or null. */
    private static String skill(JsonElement hero) {
        // A Hero object is read by its type field and a bare element is taken as the type name; a
        // missing type falls to the default and gives null.
        JsonElement type = hero.isJsonObject() ? hero.getAsJsonObject().get("type") : hero;
        switch (type == null ? "" : type.getAsString()) {
            case "ZhangFei": return "SGLW";
            case "GuanYu": return "YFYDZ";
            case "ZhaoYun": return "BNCF";
            case "DongZhuo": return "SBDL";
            default: return null;
        }
    }

    /**
     * start_{field}_battle.do: a fight (BattleBySelf, with the mercenaries mercenaryFormation hires) or a sweep
     * (UseSweepTicket, UseYuanbaoToSweep) of a stage. A won fight gives each of the player's own heroes in it the stage's
     * experienceGot, by which they level (HeroPart.grow); heroesAttended carries all his heroes, as the client replaces its
     * hero list with it.
     */
    private JsonObject stage(String field, Web.Req r, State state) {
        // The stage is the sub battle whose battleIndex matches, under a battleList entry whose
        // type matches field; the loops never break, so the last such pair wins.
        int index = r.i("battleIndex");
        JsonObject battle = null;
        JsonObject sub = null;
        for (JsonElement b : state.seed.getAsJsonObject("static").getAsJsonArray("battleList")) {
            if (b.getAsJsonObject().get("type").getAsString().equalsIgnoreCase(field)) {
                for (JsonElement s : state.seed.getAsJsonObject("static").getAsJsonArray("subBattleList")) {
                    JsonObject o = s.getAsJsonObject();
                    if (o.get("battleId").getAsInt() == b.getAsJsonObject().get("id").getAsInt() && o.get("battleIndex").getAsInt() == index) {
                        battle = b.getAsJsonObject();
                        sub = o;
                    }
                }
            }
        }
        if (sub == null) {
            return Web.err(8010, "关卡不存在");
        }
        String type = battle.get("type").getAsString();
        int chapter = battle.get("nthPos").getAsInt();
        // Stars and essence pass counts are JSON text in player fields, parsed here, changed below
        // and written back as strings only on a win.
        JsonObject stars = Web.json(state.player.get("battleIndex2StatusMap").getAsString()).getAsJsonObject();
        JsonObject passTimes = Web.json(state.player.get("essenceBattlePassTimes").getAsString()).getAsJsonObject();
        // The times field comes from the chapter: TJCS chapter 2 uses remainSNYPTimes; other types
        // have none.
        String timesField = type.equals("TJCS") ? TJCS_TIMES[chapter - 1] : type.equals("WJSL") ? WJSL_TIMES[chapter - 1] : null;
        // Normal stages open one at a time: with normalFightingBattleIndex 4 the player may fight
        // stage 5 but not 6.
        if (type.equals("Normal") && index > state.num("normalFightingBattleIndex") + 1) {
            return Web.err(7001, "请先通过前一关卡");
        }
        // Elite stages stop at the furthest normal stage won.
        if (type.equals("Essence") && index > state.num("normalFightingBattleIndex")) {
            return Web.err(7015, "精英关卡不能超过普通关卡");
        }
        // An elite stage allows three passes, counted in essenceBattlePassTimes, until
        // reset_essence_battle.do clears them; TJCS and WJSL stop once the chapter's times reach
        // 0.
        if (type.equals("Essence") && passTimes.has("" + index) && passTimes.get("" + index).getAsInt() >= 3
                || timesField != null && state.num(timesField) <= 0) {
            return Web.err(8005, "今日挑战次数已经用完");
        }
        JsonArray mine = Web.json(r.s("formation")).getAsJsonArray();
        String method = r.s("battleMethod");
        // Any method other than BattleBySelf counts as a sweep, which needs 3 stars already stored
        // for this index.
        boolean sweep = !"BattleBySelf".equals(method);
        if (sweep && (!stars.has("" + index) || stars.get("" + index).getAsInt() < 3)) {
            return "UseSweepTicket".equals(method) ? Web.err(7003, "三星通关后才能扫荡") : Web.err(7004, "三星通关后才能扫荡");
        }
        // A fight may end in a win: its grain is needed before the fight (and before a mercenary is paid).
        if (state.num("liangcao") < sub.get("liangCaoConsumedOnSuccess").getAsInt()) {
            return Web.err(8003, "粮草不足");
        }
        // Copied before GuildPart.hire gets mine, so the experience loop below walks the formation
        // as the client sent it, whatever hire puts into mine.
        JsonArray own = mine.deepCopy();
        JsonObject refused = sweep ? null : GuildPart.hire(state, mine, r.s("mercenaryFormation"));
        if (refused != null) {
            return refused;
        }
        // Checked after hire, on mine as hire left it.
        if (!sweep && first(mine) < 0) {
            return Web.err(8010, "阵型不能为空");
        }
        // A sweep skips the fight, builds its reply from an empty object and counts as a win.
        JsonObject o = sweep ? new JsonObject() : battle(state, mine, Web.json(sub.get("enemyGroup1").getAsString()).getAsJsonArray());
        boolean win = sweep || o.get("starCount").getAsInt() > 0;
        // Grain is charged by outcome: the on-success amount was checked up front, and a loss
        // takes the on-fail amount instead.
        int liangcao = sub.get(win ? "liangCaoConsumedOnSuccess" : "liangCaoConsumedOnFail").getAsInt();
        // Sweep payment comes after the fight is computed but before the changes below, so a
        // refused payment leaves grain, stars and progress as they were.
        if ("UseSweepTicket".equals(method) && !state.spend("SweepTicket", 1)) {
            return Web.err(8006, "扫荡券不足");
        }
        if ("UseYuanbaoToSweep".equals(method) && !state.spend("YuanBao", 2)) {
            return Web.err(8002, "元宝不足");
        }
        state.add("liangcao", -liangcao);
        o.addProperty("starCount", win ? 3 : 0);
        o.addProperty("liangcaoConsumed", liangcao);
        o.addProperty("sweepTicketCountConsumed", "UseSweepTicket".equals(method) ? 1 : 0);
        o.addProperty("yuanbaoConsumed", "UseYuanbaoToSweep".equals(method) ? 2 : 0);
        if (win) {
            // Any win, fight or sweep, records 3 stars for the index.
            stars.addProperty("" + index, 3);
            state.player.addProperty("battleIndex2StatusMap", stars.toString());
            if (type.equals("Normal") || type.equals("Essence")) {
                // Normal and Essence keep one furthest-index field each, such as
                // normalFightingBattleIndex; other types keep one per chapter, such as
                // tjcsFightingBattleIndex2, and only they spend one of the chapter's times on a
                // win.
                String f = type.toLowerCase() + "FightingBattleIndex";
                state.player.addProperty(f, Math.max(state.num(f), index));
            } else {
                String f = type.toLowerCase() + "FightingBattleIndex" + chapter;
                state.player.addProperty(f, Math.max(state.num(f), index));
                state.add(timesField, -1);
            }
            if (type.equals("Essence")) {
                // Counts this elite win; the third makes the check above refuse until
                // reset_essence_battle.do sets it back to 0.
                passTimes.addProperty("" + index, (passTimes.has("" + index) ? passTimes.get("" + index).getAsInt() : 0) + 1);
                state.player.addProperty("essenceBattlePassTimes", passTimes.toString());
            }
            state.add("experience", sub.get("experienceGot").getAsInt());
            // At most one team level per win, because of the break; the row used is the one whose
            // level equals the current level. Example: level 3 with experience 90 + 30 gained and
            // teamExpRequired 100 gives level 4, 20 experience left and that row's
            // liangcaoRewarded added.
            for (JsonElement u : state.seed.getAsJsonObject("static").getAsJsonArray("upgradeInfoList")) {
                JsonObject up = u.getAsJsonObject();
                long need = up.get("teamExpRequired").getAsLong();
                if (up.get("level").getAsLong() == state.num("level") && state.num("level") < state.maxLevel()
                        && state.num("experience") >= need) {
                    // The team's next level, with the grain its notice shows (the left level's liangcaoRewarded).
                    state.add("experience", -need);
                    state.add("level", 1);
                    state.add("liangcao", up.get("liangcaoRewarded").getAsLong());
                    o.addProperty("teamLevelGrow", 1);
                    break;
                }
            }
            JsonArray got = Web.json(sub.get("thingsDrop").getAsString()).getAsJsonArray();
            // Drops are granted through state.gain and echoed as thingsGot.
            state.gain(got);
            o.add("thingsGot", got);
            o.addProperty("teamExperienceGrow", sub.get("experienceGot").getAsInt());
            if (!sweep) {
                // Only slots sent as type names gain experience; Hero objects and nulls are
                // skipped.
                for (JsonElement e : own) {
                    JsonObject hero = e.isJsonPrimitive() ? state.hero(e.getAsString()) : null;
                    if (hero != null) {
                        HeroPart.grow(state, hero, sub.get("experienceGot").getAsInt());
                    }
                }
                o.addProperty("expericeEveryHeroGot", sub.get("experienceGot").getAsInt());
                o.add("heroesAttended", state.heroes.deepCopy());
            }
        }
        // These fields go out for every result, win or loss, so the client can refresh its
        // progress and balances.
        o.addProperty("teamExperience", state.num("experience"));
        o.addProperty("normalFightingBattleIndex", state.num("normalFightingBattleIndex"));
        o.addProperty("essenceFightingBattleIndex", state.num("essenceFightingBattleIndex"));
        o.addProperty("battleIndex2StatusMap", stars.toString());
        o.addProperty("remainTongqian", state.num("tongqian"));
        o.addProperty("remainYuanbao", state.num("yuanbao"));
        o.addProperty("remainLiangcao", state.num("liangcao"));
        return Web.ok(o);
    }

    /** reset_essence_battle.do: the day's challenges of an elite stage back to 0, priced by the day's resets as PriceTable shows, within the VIP's times. */
    private JsonObject reset(int index, State state) {
        // The cap on resets comes from the player's VIP info.
        long limit = state.vipInfo().get("resetEssenceBattleTimesEveryDay").getAsLong();
        if (state.num("resetEssenceBattleTimes") >= limit) {
            return Web.err(8005, "今日重置次数已用完");
        }
        int[] prices = {0, 20, 50, 50, 100};
        // The price follows the reset about to be made, capped at the table's last entry: first
        // reset 20, second and third 50, fourth and later 100; entry 0 is never used.
        int cost = prices[(int) Math.min(state.num("resetEssenceBattleTimes") + 1, prices.length - 1)];
        if (!state.spend("YuanBao", cost)) {
            return Web.err(8002, "元宝不足");
        }
        state.add("resetEssenceBattleTimes", 1);
        JsonObject passTimes = Web.json(state.player.get("essenceBattlePassTimes").getAsString()).getAsJsonObject();
        // Only this index is cleared; other stages keep their counts.
        passTimes.addProperty("" + index, 0);
        state.player.addProperty("essenceBattlePassTimes", passTimes.toString());
        JsonObject o = new JsonObject();
        o.addProperty("yuanbaoConsumed", cost);
        o.addProperty("remainYuanbao", state.num("yuanbao"));
        o.addProperty("resetTimesAlreay", state.num("resetEssenceBattleTimes"));
        // Computed after the count went up, so it gives the resets still left.
        o.addProperty("remainResetTimes", limit - state.num("resetEssenceBattleTimes"));
        return Web.ok(o);
    }

    /** enter_into_tjcs.do / enter_into_wjsl.do: a BattleStatus per chapter of the type, with its remaining times. */
    private static JsonArray statuses(String type, String[] times, State state) {
        JsonArray list = new JsonArray();
        for (JsonElement b : state.seed.getAsJsonObject("static").getAsJsonArray("battleList")) {
            int pos = b.getAsJsonObject().get("nthPos").getAsInt();
            // Chapters beyond the times array are left out, so each listed chapter has a times
            // field.
            if (b.getAsJsonObject().get("type").getAsString().equals(type) && pos <= times.length) {
                JsonObject s = new JsonObject();
                s.addProperty("battleType", type);
                s.addProperty("battleIndex", pos);
                s.addProperty("playable", true);
                // remainTimes comes from the chapter's player field, e.g. WJSL chapter 1 reads
                // remainMGZDTimes.
                s.addProperty("remainTimes", state.num(times[pos - 1]));
                list.add(s);
            }
        }
        return list;
    }

    private static String formField(String type, int index) {
        for (String[] f : FORMS) {
            if (f[0].equals(type)) {
                // TJCS and WJSL append the chapter with a floor of 1: index 0 or 1 gives
                // tjcsForm1, 2 gives tjcsForm2. An unknown type returns null, which answer() turns
                // into error 8010.
                return type.equals("TJCS") || type.equals("WJSL") ? f[1] + Math.max(1, index) : f[1];
            }
        }
        return null;
    }

    /** Seconds a star stays protected after it was seized (the data's starProtectSeconds from lastSeizedTime). */
    private static long remainTime(State state, JsonObject star) {
        long end = star.get("lastSeizedTime").getAsLong() + data(state).get("starProtectSeconds").getAsLong() * 1000;
        // Milliseconds become whole seconds, floored and never negative: with starProtectSeconds
        // 3600 and a seizure 1000 s ago, 2600 is left.
        return Math.max(0, (end - System.currentTimeMillis()) / 1000);
    }

    /** start_battle_god.do: a free challenge (remainBGTTimes) or one for 20 yuanbao of a star not protected; a win seizes the star. */
    private JsonObject battleGod(Web.Req r, State state) {
        JsonObject star = null;
        // The last star whose type matches godStarType is taken; the seed's object itself is kept
        // so a win can change it.
        for (JsonElement e : data(state).getAsJsonArray("battleGodStars")) {
            if (e.getAsJsonObject().get("type").getAsString().equals(r.s("godStarType"))) {
                star = e.getAsJsonObject();
            }
        }
        if (star == null) {
            return Web.err(8010, "星位不存在");
        }
        if (star.get("belongerId").getAsLong() == state.num("id")) {
            return Web.err(8010, "不能挑战自己");
        }
        if (remainTime(state, star) > 0) {
            return Web.err(8010, "该星位刚被占领，暂时不能挑战");
        }
        // Free challenges go first; after them the client must send a positive yuanbao flag to pay
        // 20 YuanBao.
        if (state.num("remainBGTTimes") > 0) {
            state.add("remainBGTTimes", -1);
        } else if (r.i("yuanbao") <= 0) {
            return Web.err(8005, "今日挑战次数已用完");
        } else if (!state.spend("YuanBao", 20)) {
            return Web.err(8002, "元宝不足");
        }
        JsonArray mine = Web.json(r.s("formation")).getAsJsonArray();
        // The formation is saved before the fight, so it stays even when the fight is lost.
        state.player.addProperty("battleGodTowerForm", mine.toString());
        // The star's holder team is the enemy side, scored by levels in battle().
        JsonObject o = battle(state, mine, star.getAsJsonArray("belongerTeam"));
        boolean win = o.get("starCount").getAsInt() > 0;
        JsonArray team = new JsonArray();
        int fc = 0;
        // Builds the team the record and, on a win, the star will show: each slot as a copy of the
        // player's hero or null, with fc summing their power from HeroPart.power.
        for (JsonElement t : mine) {
            JsonObject hero = t.isJsonNull() ? null : state.hero(t.getAsString());
            team.add(hero == null ? JsonNull.INSTANCE : hero.deepCopy());
            fc += hero == null ? 0 : HeroPart.power(state, hero);
        }
        JsonObject record = new JsonObject();
        record.add("teamNameA", state.player.get("name"));
        record.add("teamNameB", star.get("belongerName"));
        record.addProperty("heroTeamA", team.toString());
        record.addProperty("heroTeamB", star.get("belongerTeam").toString());
        record.add("gameDataIdA", state.player.get("id"));
        record.add("gameDataIdB", star.get("belongerId"));
        record.add("levelA", state.player.get("level"));
        record.add("levelB", star.get("belongerLevel"));
        record.addProperty("battleTime", System.currentTimeMillis());
        record.add("gameDataIdWin", win ? state.player.get("id") : star.get("belongerId"));
        record.addProperty("battleInfo", o.toString());
        // Appended to the seed's list, so get_battle_god_records.do returns it afterwards.
        data(state).getAsJsonArray("battleGodRecords").add(record);
        if (win) {
            star.add("belongerId", state.player.get("id"));
            star.add("belongerName", state.player.get("name"));
            star.add("belongerLevel", state.player.get("level"));
            star.add("belongerTeam", team);
            star.addProperty("belongerFC", fc);
            // A fresh lastSeizedTime starts the star's protection, so remainTime makes new
            // challenges fail for starProtectSeconds.
            star.addProperty("lastSeizedTime", System.currentTimeMillis());
        }
        return Web.ok(o);
    }
}
