// Stand-in game server calls of arenas, hero conquest, treasure mines and the relic (see GameServer).
// The other teams, mines and the relic are kept in seed.json's "arenaPart" ("arena", "conquest", "mine", "relic").
package standin;

import com.evlelix.sanguo.model.enumrate.TreasureType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The handler mutates, in place, the JSON objects under seed.json's "arenaPart" and state.player,
 * so every change is seen by later calls. It returns null for any path it does not handle.
 */
final class ArenaPart implements GameServer.Part {
    /** The arena calls by prefix: "" (arena), "peak", "crossserver" (paths as GameApi joins them). */
    private static final Pattern ARENA = Pattern.compile("game/(enter_into_|refresh_|buy_|reset_|get_|set_)(|peak|crossserver)_?"
            + "(arena\\.do|arena_teams\\.do|arena_ticket\\.do|arena_margin_time\\.do|arena_battle_records\\.do|defensive_formation\\.do)");
    /**
     * Ten minutes in milliseconds. It is the arena cooldown after a battle and the time a search
     * stays robbable; search() reports it as 600 seconds.
     */
    private static final long COOLDOWN = 600_000L;

    /** This part's data: seed.json's "arenaPart". */
    static JsonObject data(State state) {
        // Gson hands back the stored member, not a copy, so addProperty calls on what this returns
        // change state.seed itself.
        return state.seed.getAsJsonObject("arenaPart");
    }

    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        // Group 1 is the verb, group 2 the arena kind and group 3 the rest, with the optional
        // underscore between them dropped. For example, "game/buy_peak_arena_ticket.do" gives call
        // "buy_arena_ticket.do" with prefix "peak", and "game/enter_into_arena.do" gives prefix
        // "". Pairings that arenaCall does not list fall to its default and return null.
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
                // A guildId of zero or below is refused with 8010 before anything is stored.
                if (state.num("guildId") <= 0) {
                    return Web.err(8010, "您需要加入公会后才能发送切磋请求");
                }
                JsonObject msg = new JsonObject();
                msg.add("gameDataId", state.player.get("id"));
                msg.add("name", state.player.get("name"));
                // messageDataIds arrives as a JSON string and is stored parsed. The three text
                // fields are copied as strings, so an absent one is stored as JSON null.
                msg.add("receivers", Web.json(r.s("messageDataIds")));
                for (String k : new String[]{"content", "inviteHeroType", "messageType"}) {
                    msg.addProperty(k, r.s(k));
                }
                data(state).getAsJsonArray("privateMessages").add(msg);
                return Web.ok(null);
            }
            case "game/get_guild_battle_records.do":
                // Guild records use the same last-five, zipped form as the arena records, under
                // "battleInfo".
                return Web.ok(records(data(state).getAsJsonArray("guildBattleRecords"), false));
            case "game/enter_into_conquest.do":
                return Web.ok(conquest(state));
            case "game/start_conquest_battle.do":
                return conquestBattle(r, state);
            case "game/reset_conquest_battle.do": {
                JsonObject c = data(state).getAsJsonObject("conquest");
                // The remaining count is checked before anything is changed, so a refused reset
                // leaves the progress as it was.
                if (c.get("remainResetTimes").getAsInt() <= 0) {
                    return Web.err(8005, "今日重置次数已用完");
                }
                c.addProperty("remainResetTimes", c.get("remainResetTimes").getAsInt() - 1);
                // 50100 makes conquestBattle's current stage max(1, 0) = 1. Clearing "hp" makes
                // hp() give every hero its full HP again.
                c.addProperty("fightingIndex", 50100);
                c.addProperty("mode", r.i("mode"));
                c.add("hp", new JsonObject());
                return Web.ok(null);
            }
            case "game/resurrection_conquest_hero.do": {
                // One order is spent first. Removing the hero's entry makes hp() fall back to
                // maxHp, which is also the HP reported here.
                if (!state.spend("ConquestResurrectionOrder", 1)) {
                    return Web.err(8010, "征服复活令不足");
                }
                data(state).getAsJsonObject("conquest").getAsJsonObject("hp").remove(r.s("heroType"));
                JsonObject o = new JsonObject();
                o.addProperty("heroType", r.s("heroType"));
                o.addProperty("gameDataId", r.i("gameDataId"));
                o.addProperty("healthPoint", maxHp(state, r.s("heroType")));
                o.addProperty("conquestResurrectionOrderCount", state.count("ConquestResurrectionOrder"));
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
                // The mine's own list of results is sent as a copy, so changes to the reply don't
                // reach the stored mine.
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
                // Only the relic named by the player's lastRelicId can pay out, and only while
                // relic() still counts it as open and not yet rewarded.
                JsonObject relic = relic((int) state.num("lastRelicId"), state);
                if (relic == null || relic.get("rewarded").getAsBoolean()) {
                    return Web.err(8586, "神秘遗迹已消失");
                }
                // Each of winStatus1 to winStatus3 must be nonzero, so all three guards must have
                // been beaten, by this player or by others on the list.
                for (int i = 1; i <= 3; i++) {
                    if (relic.get("winStatus" + i).getAsInt() == 0) {
                        return Web.err(8010, "遗迹守卫尚未全部击败");
                    }
                }
                // Marking it rewarded before paying out makes relic() return null for it from now
                // on, so a second claim, its info and further battles all get 8586.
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
        // The "arena" object holds one entry per kind ("", "peak", "crossserver"), all of the same
        // shape.
        JsonObject a = data(state).getAsJsonObject("arena").getAsJsonObject(prefix);
        switch (call) {
            case "enter_into_arena.do":
                return Web.ok(info(a));
            case "refresh_arena_teams.do": {
                JsonArray teams = a.getAsJsonArray("teamList");
                // This moves the first team to the end, so [A, B, C] is sent back as [B, C, A];
                // the stored list keeps the new order.
                teams.add(teams.remove(0));
                return Web.ok(teams.deepCopy());
            }
            case "buy_arena_ticket.do": {
                // The peak arena shares the regular arena's purchase counters; only the
                // cross-server arena has its own.
                String times = prefix.equals("crossserver") ? "buyCrossArenaTicketTimes" : "buyArenaTicketTimes";
                String limit = prefix.equals("crossserver") ? "buyCrossArenaTicketTimesEveryDay" : "buyArenaTicketTimesEveryDay";
                JsonElement max = state.vipInfo().get(limit);
                // A VIP table with no limit key refuses every purchase. The count is checked
                // before YuanBao is spent, so a refused purchase costs nothing. With a limit of 3
                // and times at 3, the reply is 8010.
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
                // With nextTime at 0, wait() returns 0, so fight() passes its cooldown check at
                // once.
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
        // The copy drops the records and the raw nextTime, and puts the seconds left in their
        // place.
        JsonObject o = a.deepCopy();
        o.remove("records");
        o.remove("nextTime");
        o.addProperty("waitSecondsForNextTime", wait(a));
        return o;
    }

    private static long wait(JsonObject a) {
        // A nextTime of 0 or one in the past gives 0. Integer division truncates, so 1500 ms left
        // shows as 1 second.
        return Math.max(0, (a.get("nextTime").getAsLong() - System.currentTimeMillis()) / 1000);
    }

    private static JsonObject arenaResult(JsonObject a, String prefix, State state, int cost) {
        JsonObject o = new JsonObject();
        int times = a.get("remainArenaBattleTimes").getAsInt();
        // Only the peak arena names the count with its own key. The remaining yuanbao is read from
        // the player after the spend.
        o.addProperty(prefix.equals("peak") ? "remainPeakArenaBattleTimes" : "remainArenaBattleTimes", times);
        o.addProperty("remainYuanbao", state.num("yuanbao"));
        o.addProperty("yuanbaoConsumed", cost);
        return o;
    }

    /** start_{arena,crossarena,peakarena}_battle.do: one battle per team of four (peak: three), ranks swapped on a win. */
    private static JsonObject fight(String prefix, Web.Req r, State state) {
        JsonObject a = data(state).getAsJsonObject("arena").getAsJsonObject(prefix);
        JsonObject team = null;
        // The loop does not stop at a match, so if two teams share a teamId the last one is
        // fought.
        for (JsonElement t : a.getAsJsonArray("teamList")) {
            if (t.getAsJsonObject().get("teamId").getAsInt() == r.i("teamId")) {
                team = t.getAsJsonObject();
            }
        }
        if (team == null) {
            return Web.err(8010, "对手不存在");
        }
        // The checks run in this order: opponent, battles left, then cooldown. A call that fails
        // any of them changes nothing.
        if (a.get("remainArenaBattleTimes").getAsInt() <= 0) {
            return Web.err(8005, "挑战次数不足");
        }
        if (wait(a) > 0) {
            return Web.err(7013, "战斗冷却中");
        }
        JsonArray mine = Web.json(r.s("formation")).getAsJsonArray();
        JsonArray enemy = Web.json(team.get("formation").getAsString()).getAsJsonArray();
        JsonArray results = new JsonArray();
        int wins = 0;
        // Both formations are JSON arrays of hero type names, fought in blocks of four slots. A
        // 12-slot peak formation gives battles at i = 0, 4 and 8. Each win counts +1 and each loss
        // -1, so winning 2 of 3 gives 1 and is a win, while 1 of 2 gives 0 and is a loss.
        for (int i = 0; i < enemy.size(); i += 4) {
            JsonObject o = BattlePart.battle(state, slice(mine, i), slice(enemy, i));
            wins += o.get("starCount").getAsInt() > 0 ? 1 : -1;
            results.add(o);
        }
        // A battle and the cooldown are used up whatever the outcome.
        add(a, "remainArenaBattleTimes", -1);
        a.addProperty("nextTime", System.currentTimeMillis() + COOLDOWN);
        // Ranks swap only on a win against a better (lower) rank. For example, a player at 120 who
        // beats a team at 80 goes to 80, the team to 120, and the best rank so far becomes min(80,
        // old).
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
        // The peak arena stores and returns every battle; the other kinds use only the first,
        // which is also their only one.
        rec.addProperty("battleInfo", (prefix.equals("peak") ? results : results.get(0)).toString());
        a.getAsJsonArray("records").add(rec);
        // reveal writes into the last result object itself. For the peak arena that object is the
        // last element of the array returned below, and for the others it is the object returned.
        reveal(results.get(results.size() - 1).getAsJsonObject(), state);
        return Web.ok(prefix.equals("peak") ? results : results.get(0));
    }

    private static JsonArray slice(JsonArray list, int from) {
        JsonArray s = new JsonArray();
        // The slice is always four long, padded with JSON null past the end. A 6-entry list sliced
        // from 4 gives [l4, l5, null, null].
        for (int i = from; i < from + 4; i++) {
            s.add(i < list.size() ? list.get(i) : null);
        }
        return s;
    }

    /** ArenaBattleFiveRecords: the last five records, gzipped and in Base64 as the client reads them. */
    private static JsonObject records(JsonArray all, boolean peak) {
        JsonArray last = new JsonArray();
        // This keeps up to the last five records, oldest first. With no records the object carries
        // no key at all.
        for (int i = Math.max(0, all.size() - 5); i < all.size(); i++) {
            last.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        if (last.size() > 0) {
            o.addProperty(peak ? "peakBattleInfo" : "battleInfo", State.zip(last.toString()));
        }
        return o;
    }

    /** The first battle after the start reveals the player's relic (BattleResult.relicId and its countdown). */
    private static void reveal(JsonObject result, State state) {
        JsonObject relic = data(state).getAsJsonObject("relic");
        // A lastAppearTime of 0 means the relic has not appeared yet. Only that first arena,
        // conquest or rob battle sets it and points the player's lastRelicId at the relic; later
        // battles leave both alone.
        if (relic.get("lastAppearTime").getAsLong() == 0) {
            relic.addProperty("lastAppearTime", System.currentTimeMillis());
            state.player.add("lastRelicId", relic.get("id"));
            result.add("relicId", relic.get("id"));
            result.addProperty("remainRelicAppearSeconds", relicSeconds(relic));
        }
    }

    private static long relicSeconds(JsonObject relic) {
        // The relic lasts two hours from its appearance. If it appeared 90 minutes ago, this gives
        // 1800 seconds.
        return Math.max(0, (relic.get("lastAppearTime").getAsLong() + 2 * 3_600_000L - System.currentTimeMillis()) / 1000);
    }

    /** The relic of that id while it lasts, or null. */
    private static JsonObject relic(int id, State state) {
        JsonObject relic = data(state).getAsJsonObject("relic");
        // There is a single relic. It is open only after it has appeared, while time is left and
        // before its rewards are taken, and the id must match as well.
        boolean open = relic.get("lastAppearTime").getAsLong() > 0 && relicSeconds(relic) > 0 && !relic.get("rewarded").getAsBoolean();
        return relic.get("id").getAsInt() == id && open ? relic : null;
    }

    private static JsonObject relicView(State state) {
        JsonObject o = data(state).getAsJsonObject("relic").deepCopy();
        // The rewards are left out of the copy; they are sent only by get_relic_rewards.do.
        o.remove("rewards");
        o.addProperty("remainRelicAppearSeconds", relicSeconds(data(state).getAsJsonObject("relic")));
        return o;
    }

    /** fight_relic_battle.do: each player fights one guard once; the player's id goes into the list as -id. */
    private static JsonObject relicBattle(Web.Req r, State state) {
        JsonObject relic = relic(r.i("relicId"), state);
        if (relic == null) {
            return Web.err(8586, "神秘遗迹已消失");
        }
        // relicPlayerInfoStr is a JSON array of player ids held as a string. After an attack, the
        // player's id is replaced by its negative, which is what the contains check finds on a
        // second try.
        JsonArray players = Web.json(relic.get("relicPlayerInfoStr").getAsString()).getAsJsonArray();
        JsonPrimitive me = new JsonPrimitive(state.num("id"));
        JsonPrimitive fought = new JsonPrimitive(-state.num("id"));
        int index = r.i("index");
        if (players.contains(fought)) {
            return Web.err(8010, "你只能够进攻神秘遗迹一次!");
        }
        // An index of 0 to 2 picks guard 1 to 3, that is, winStatusN and enemyFormN. A guard that
        // is already beaten can't be fought again.
        if (index < 0 || index > 2 || relic.get("winStatus" + (index + 1)).getAsInt() > 0) {
            return Web.err(8010, "该守卫已经被击败!");
        }
        JsonObject o = BattlePart.battle(state, Web.json(r.s("formation")).getAsJsonArray(),
                Web.json(relic.get("enemyForm" + (index + 1)).getAsString()).getAsJsonArray());
        // Only a win marks the guard as beaten. A loss still uses up the player's single attempt,
        // since the id is turned negative below either way.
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
        JsonArray players = Web.json(relic.get("relicPlayerInfoStr").getAsString()).getAsJsonArray();
        JsonArray invitees = Web.json(r.s("inviteeIds")).getAsJsonArray();
        // An empty list is refused, and so is any list that would take the relic's list past six.
        // For example, 2 players on the list plus 5 invitees makes 7 and is refused with 8010.
        if (invitees.size() == 0 || players.size() + invitees.size() > 6) {
            return Web.err(8010, "邀请成员人数不能超过5人");
        }
        players.addAll(invitees);
        relic.addProperty("relicPlayerInfoStr", players.toString());
        return Web.ok(null);
    }

    /** ConquestInfo: the teams, the player's heroes with the HP they kept, the progress. */
    private static JsonObject conquest(State state) {
        JsonObject c = data(state).getAsJsonObject("conquest");
        JsonObject o = c.deepCopy();
        // The stored HP map stays out of the reply; instead, each of the player's heroes gets its
        // owner id and its current HP from hp().
        o.remove("hp");
        JsonArray mine = new JsonArray();
        for (JsonElement e : state.heroes) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            String type = h.get("type").getAsString();
            h.add("gameDataId", state.player.get("id"));
            h.addProperty("healthPoint", hp(state, type));
            mine.add(h);
        }
        o.add("myHeroList", mine);
        return o;
    }

    /** A hero's HP in the conquest: what it kept, or its full HP. */
    private static int hp(State state, String type) {
        JsonObject hp = data(state).getAsJsonObject("conquest").getAsJsonObject("hp");
        // No entry means full HP. Reset clears the map and resurrection removes one entry, and
        // both send heroes back to maxHp.
        return hp.has(type) ? hp.get(type).getAsInt() : maxHp(state, type);
    }

    /**
     * The player's hero's full HP as the client works it out from its template (HeroTemplate of its type and star):
     * maxHealthPoint plus 18 for each point of strength at its level; 0 for a hero the player has not.
     */
    private static int maxHp(State state, String type) {
        JsonObject hero = state.hero(type);
        JsonObject template = null;
        for (JsonElement e : state.seed.getAsJsonObject("static").getAsJsonArray("heroTemplateList")) {
            JsonObject t = e.getAsJsonObject();
            // The first template of the type is taken, and any later one whose star equals the
            // hero's replaces it, so a star match wins over a plain type match. A hero the player
            // lacks leaves template null.
            if (hero != null && t.get("type").getAsString().equals(type) && (template == null || t.get("star").equals(hero.get("star")))) {
                template = t;
            }
        }
        if (template == null) {
            return 0;
        }
        // With strength 10, powerInc 2 and level 5, strength is 10 + 2 × 4 = 18. A maxHealthPoint
        // of 500 then gives 500 + 324 = 824; the cast truncates any fraction.
        double strength = template.get("strength").getAsDouble() + template.get("powerInc").getAsDouble() * (hero.get("level").getAsInt() - 1);
        return (int) (template.get("maxHealthPoint").getAsDouble() + 18 * strength);
    }

    /**
     * start_conquest_battle.do: only the current team (battleIndex 50101 + its position); each hero keeps its HP less
     * the damage the battle steps show on it, a fallen one 0.
     */
    private static JsonObject conquestBattle(Web.Req r, State state) {
        JsonObject c = data(state).getAsJsonObject("conquest");
        // fightingIndex holds 50100 plus the next stage, so 50100 and 50101 both give stage 1. A
        // request for 50103 is accepted only when the current stage is 3 and there are at least
        // three teams. After the last team is beaten, the current stage is past the list, so every
        // request is refused.
        int current = Math.max(1, c.get("fightingIndex").getAsInt() % 100);
        int stage = r.i("battleIndex") - 50100;
        JsonArray teams = c.getAsJsonArray("conquestTeamInfoList");
        if (stage != current || stage > teams.size()) {
            return Web.err(8010, "必须通过前面的关卡后,才能挑战本关卡");
        }
        JsonArray mine = Web.json(r.s("formation")).getAsJsonArray();
        JsonObject hp = c.getAsJsonObject("hp");
        for (JsonElement e : mine) {
            // Any hero in the formation with no HP left refuses the whole battle. Empty slots
            // (JSON null) are skipped.
            if (!e.isJsonNull() && hp(state, e.getAsString()) <= 0) {
                return Web.err(8010, "阵亡的武将不能出战");
            }
        }
        JsonObject team = teams.get(stage - 1).getAsJsonObject();
        JsonObject o = BattlePart.battle(state, mine, team.getAsJsonArray("heroList"));
        for (JsonElement step : o.getAsJsonArray("battleStepList1")) {
            for (JsonElement e : step.getAsJsonObject().getAsJsonArray("impactList")) {
                JsonObject i = e.getAsJsonObject();
                int at = i.get("heroIndex").getAsInt();
                // The code takes heroIndex values below four that fall inside the formation as the
                // player's slots. Each MinusBlood impact lowers that hero's stored HP, floored at
                // 0; an 824-HP hero hit for 300 and then 600 ends at 524 and then 0.
                if (at < Math.min(4, mine.size()) && !mine.get(at).isJsonNull() && "MinusBlood".equals(i.get("type").getAsString())) {
                    String type = mine.get(at).getAsString();
                    hp.addProperty(type, Math.max(0, hp(state, type) - i.get("value").getAsInt()));
                }
            }
            // A hero in deadList is set to 0 whatever damage was recorded for it.
            for (JsonElement e : step.getAsJsonObject().getAsJsonArray("deadList")) {
                if (e.getAsInt() < Math.min(4, mine.size()) && !mine.get(e.getAsInt()).isJsonNull()) {
                    hp.addProperty(mine.get(e.getAsInt()).getAsString(), 0);
                }
            }
        }
        if (o.get("starCount").getAsInt() > 0) {
            // A win moves to the next stage and pays that stage's drops, taken from the arrays at
            // index stage - 1.
            c.addProperty("fightingIndex", 50100 + stage + 1);
            int tongqian = c.getAsJsonArray("tongqianDrop").get(stage - 1).getAsInt();
            int coin = c.getAsJsonArray("conquestCoinDrop").get(stage - 1).getAsInt();
            state.add("tongqian", tongqian);
            state.add("conquestCoin", coin);
            o.addProperty("tongqianRewarded", tongqian);
            o.addProperty("conquestCoinRewarded", coin);
            o.addProperty("remainConquestCoin", state.num("conquestCoin"));
            o.addProperty("remainTongqian", state.num("tongqian"));
        }
        reveal(o, state);
        return Web.ok(o);
    }

    /** MineData: the player's mines (time left worked out now), bread, the last search and the rob formation. */
    private static JsonObject mineData(State state) {
        JsonObject m = data(state).getAsJsonObject("mine");
        JsonArray mines = m.getAsJsonArray("mines").deepCopy();
        for (JsonElement e : mines) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("mineStartTime")) {
                // The time left is worked out on the copy only; the stored mine keeps just its
                // start time and type. A 4-hour type started 3 hours ago shows 3600 seconds.
                long end = s.get("mineStartTime").getAsLong() + hours(s.get("treasureType").getAsString()) * 3_600_000L;
                s.addProperty("remainSeconds", Math.max(0, (end - System.currentTimeMillis()) / 1000));
            }
        }
        JsonObject o = new JsonObject();
        // The id is always 1.
        o.addProperty("id", 1);
        o.add("gameDataId", state.player.get("id"));
        o.add("level", state.player.get("level"));
        o.add("name", state.player.get("name"));
        o.addProperty("mineStatusStr", mines.toString());
        o.add("energyBread", m.get("energyBread"));
        if (m.has("search")) {
            JsonObject s = m.getAsJsonObject("search").deepCopy();
            // The stored search is shown with its seconds left counted again from searchTime plus
            // the ten-minute window.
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
        return TreasureType.valueOf(type).getNeedHours();
    }

    private static JsonObject mine(State state, int id) {
        for (JsonElement e : data(state).getAsJsonObject("mine").getAsJsonArray("mines")) {
            if (e.getAsJsonObject().get("treasureId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * start_mine_treasure.do: an idle mine the VIP level opens starts with the formation as its guard, while fewer mines
     * are being worked than the VIP table's mineCountAtSameTime; it yields its size's speed (seed "speeds") each hour.
     */
    private static JsonObject startMine(Web.Req r, State state) {
        JsonObject s = mine(state, r.i("treasureId"));
        String type = r.s("type");
        if (s == null || type == null) {
            return Web.err(8010, "宝藏不存在");
        }
        // The checks run in this order: a known mine, one not being worked, the VIP level, the
        // slots in use, the treasure size, then a formation with at least one hero. All of them
        // run before anything is stored.
        if (s.has("mineStartTime")) {
            return Web.err(8010, "该宝藏正在开采中");
        }
        if (state.num("vip") < s.get("requiredVip").getAsInt()) {
            return Web.err(8005, "贵宾等级不足");
        }
        JsonObject m = data(state).getAsJsonObject("mine");
        int working = 0;
        for (JsonElement e : m.getAsJsonArray("mines")) {
            // A finished mine keeps mineStartTime until takeAway, so it still holds a slot until
            // its output is collected.
            working += e.getAsJsonObject().has("mineStartTime") ? 1 : 0;
        }
        if (working >= state.vipInfo().get("mineCountAtSameTime").getAsInt()) {
            return Web.err(8005, "同时开采的宝藏数量已达上限");
        }
        if (!m.getAsJsonObject("speeds").has(type)) {
            return Web.err(8010, "宝藏不存在");
        }
        JsonArray form = Web.json(r.s("formation")).getAsJsonArray();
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
        // The speed is copied, so the mine keeps the rate it started with.
        s.add("mineSpeed", m.getAsJsonObject("speeds").get(type).deepCopy());
        return Web.ok(mineData(state));
    }

    /** take_away_treasure.do: a finished mine's output (its hours at its speed); the mine is idle again. */
    private static JsonObject takeAway(int id, State state) {
        JsonObject s = mine(state, id);
        if (s == null || !s.has("mineStartTime")) {
            return Web.err(8010, "宝藏不存在");
        }
        String type = s.get("treasureType").getAsString();
        // The mine must have run its full hours before it can be emptied; earlier calls get 8010
        // and change nothing.
        if (s.get("mineStartTime").getAsLong() + hours(type) * 3_600_000L > System.currentTimeMillis()) {
            return Web.err(8010, "宝藏尚未开采完毕");
        }
        JsonObject got = s.getAsJsonObject("mineSpeed").deepCopy();
        // The output is the per-hour count times the hours, so a count of 100 over 8 hours gives
        // 800. lastDefendForm is not among the keys removed below, so it stays after the mine goes
        // idle.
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
        // The tongqian are spent before anything else, and each search replaces the one before.
        if (!state.spend("TongQian", 1000)) {
            return Web.err(8001, "铜钱不足");
        }
        JsonObject m = data(state).getAsJsonObject("mine");
        JsonArray targets = m.getAsJsonArray("targets");
        int n = m.get("searches").getAsInt();
        m.addProperty("searches", n + 1);
        // The targets cycle on the search counter. With 3 targets and n = 4, target 1 is picked.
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
        JsonObject m = data(state).getAsJsonObject("mine");
        JsonObject s = m.has("search") ? m.getAsJsonObject("search") : null;
        // A search is robbable only for its own treasureId and only within ten minutes of
        // searchTime.
        if (s == null || s.get("treasureId").getAsInt() != r.i("treasureId")
                || s.get("searchTime").getAsLong() + COOLDOWN < System.currentTimeMillis()) {
            return Web.err(8010, "矿场已经失效,请重新搜索!");
        }
        if (m.get("energyBread").getAsInt() <= 0) {
            return Web.err(8010, "能量面包不足");
        }
        // The bread and the search are used up before the battle, so a loss costs both as well.
        m.addProperty("energyBread", m.get("energyBread").getAsInt() - 1);
        m.remove("search");
        // The formation is kept as its raw string and shown by mineData as robTeamForm.
        state.player.addProperty("robForm", r.s("formation"));
        JsonObject o = BattlePart.battle(state, Web.json(r.s("formation")).getAsJsonArray(), s.getAsJsonArray("defendTeam"));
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
            // Empty slots and types the player has no hero for both become null, so each position
            // still matches the formation.
            JsonObject hero = t.isJsonNull() ? null : state.hero(t.getAsString());
            list.add(hero == null ? null : hero.deepCopy());
        }
        return list;
    }

    private static void add(JsonObject o, String key, int delta) {
        // The key must already be present, since o.get(key) is read before adding delta.
        o.addProperty(key, o.get(key).getAsInt() + delta);
    }
}
