// Stand-in game server calls of guilds: membership and management, worship, mercenaries, the guild
// dungeon, guild war and guild league (see GameServer). Guilds and the other players are kept in
// seed.json's "guildPart" ("guilds" and "guildPlayers").
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;

final class GuildPart implements GameServer.Part {
    private static final long MINUTE = 60_000L;

    /** This part's data: seed.json's "guildPart". */
    private static JsonObject data(State state) {
        return state.seed.getAsJsonObject("guildPart");
    }

    /** A new guild with its president and no members. */
    private static JsonObject guild(int id, String name, int president) {
        JsonObject g = new JsonObject();
        g.addProperty("guildId", id);
        g.addProperty("guildName", name);
        g.addProperty("presidentId", president);
        g.addProperty("neededLevel", 0);
        g.addProperty("activeValue", 0);
        g.addProperty("needAgreement", true);
        g.addProperty("canNotJoin", false);
        g.add("memberList", new JsonArray());
        g.add("elderList", new JsonArray());
        g.add("applicantList", new JsonArray());
        return g;
    }

    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        JsonObject p = state.player;
        JsonObject g = find(state, (int) state.num("guildId"));
        switch (path) {
            case "game/enter_guild.do":
                return g == null ? Web.err(8523, "您还没有加入公会") : Web.ok(view(g));
            case "game/search_guild.do": {
                String key = r.s("searchStr") == null ? "" : r.s("searchStr");
                JsonArray found = new JsonArray();
                for (JsonElement e : data(state).getAsJsonArray("guilds")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("guildName").getAsString().contains(key) || o.get("guildId").getAsString().equals(key)) {
                        found.add(view(o));
                    }
                }
                return Web.ok(found);
            }
            case "game/create_guild.do": {
                String name = r.s("name");
                if (name == null || name.isEmpty()) {
                    return Web.err(8010, "公会名称不能为空");
                }
                if (g != null) {
                    return Web.err(8010, "您已经加入了公会");
                }
                if (!state.spend("YuanBao", 1000)) {
                    return Web.err(8002, "元宝不足");
                }
                JsonArray guilds = data(state).getAsJsonArray("guilds");
                int id = guilds.size() == 0 ? 1 : last(guilds) + 1;
                g = guild(id, name, (int) state.num("id"));
                guilds.add(g);
                p.addProperty("guildId", id);
                return Web.ok(view(g));
            }
            case "game/apply_for_guild.do": {
                JsonObject to = find(state, r.i("guildId"));
                if (to == null) {
                    return Web.err(8010, "公会不存在");
                }
                if (g != null) {
                    return Web.err(8010, "您已经加入了公会");
                }
                if (to.get("canNotJoin").getAsBoolean()) {
                    return Web.err(8010, "该公会目前关闭了申请");
                }
                if (state.num("level") < to.get("neededLevel").getAsInt()) {
                    return Web.err(8010, "战队等级不足");
                }
                int me = (int) state.num("id");
                if (to.get("needAgreement").getAsBoolean()) {
                    JsonObject a = new JsonObject();
                    a.addProperty("gameDataId", me);
                    a.add("applicantName", p.get("name"));
                    a.addProperty("allpyTime", System.currentTimeMillis());
                    a.addProperty("applicantLevel", state.num("level"));
                    to.getAsJsonArray("applicantList").add(a);
                } else {
                    to.getAsJsonArray("memberList").add(me);
                    p.addProperty("guildId", to.get("guildId").getAsInt());
                }
                return Web.ok(view(to));
            }
            case "game/withdraw_application.do": {
                JsonObject to = find(state, r.i("guildId"));
                if (to == null || applicant(to, (int) state.num("id")) == null) {
                    return Web.err(8010, "没有该申请");
                }
                to.getAsJsonArray("applicantList").remove(applicant(to, (int) state.num("id")));
                return Web.ok(null);
            }
            case "game/get_player_guild_data.do": {
                JsonObject o = new JsonObject();
                o.addProperty("gameDataId", state.num("id"));
                o.addProperty("exitGuildTime", state.num("exitGuildTime"));
                o.addProperty("totalWorshipTimes", state.num("totalWorshipTimes"));
                o.addProperty("totalTongqianByWorshiped", state.num("totalTongqianByWorshiped"));
                return Web.ok(o);
            }
            case "game/take_away_reward.do":
                state.add("tongqian", state.num("totalTongqianByWorshiped"));
                p.addProperty("totalTongqianByWorshiped", 0);
                return Web.ok(member(state, (int) state.num("id")));
            case "game/get_mymercenary_list.do":
                return Web.ok(mercenaries(state, true));
            case "game/get_mercenary_list.do":
                return g == null ? Web.err(8523, "您还没有加入公会") : Web.ok(mercenaries(state, false));
            case "game/enter_into_guildbattle.do":
            case "game/active_guildbattle_chapter.do":
            case "game/start_guild_battles.do":
                return g == null ? Web.err(8523, "您还没有加入公会") : dungeon(path.substring(5), r, state, g);
            case "game/enter_guilds_battle.do":
            case "game/enroll_guilds_battle.do":
            case "game/get_formate_teams.do":
            case "game/formate_guildsbattle_teams.do":
            case "game/dispatch_guildsbattle_teams.do":
            case "game/remove_dispatch_team.do":
            case "game/get_dispatch_others.do":
            case "game/get_guildsbattle_records.do":
            case "game/get_guildsbattle_rank.do":
            case "game/refresh_assassinate.do":
            case "game/get_guildsbattle_freeheros.do":
            case "game/start_assassinate.do":
            case "game/get_assassinate_records.do":
                return g == null ? Web.err(8523, "您还没有加入公会") : war(path.substring(5), r, state, g);
            case "game/enter_guild_league.do":
            case "game/start_guild_league_challenge.do":
            case "game/get_guild_league_challenge_records.do":
            case "game/get_guild_league_match_list.do":
                return g == null ? Web.err(8523, "您还没有加入公会") : league(path.substring(5), r, state, g);
            case "game/set_mercenary.do":
                return station(state, r.s("heroType"), r.i("index"));
            case "game/recall_mercenary.do":
                return recall(state, r.s("heroType"));
            default:
                break;
        }
        if (!path.startsWith("game/") || !MANAGE.contains(" " + path.substring(5) + " ")) {
            return null;
        }
        if (g == null) {
            return Web.err(8523, "您还没有加入公会");
        }
        return manage(path.substring(5), r, state, g);
    }

    private static final String MANAGE = " get_guild_applicant_list.do agree_for_application.do disagree_for_application.do"
            + " get_guild_member_list.do remove_guild_member.do appoint_elder.do remove_elder.do change_guild_president.do"
            + " guild_setting.do declaration_setting.do dissolve_guild.do exit_guild.do start_worship.do ";

    /** Calls on the player's own guild g. */
    private static JsonObject manage(String call, Web.Req r, State state, JsonObject g) {
        int me = (int) state.num("id");
        int who = r.i("gameDataId");
        boolean president = g.get("presidentId").getAsInt() == me;
        boolean elder = president || g.getAsJsonArray("elderList").contains(new JsonPrimitive(me));
        JsonArray members = g.getAsJsonArray("memberList");
        JsonArray elders = g.getAsJsonArray("elderList");
        switch (call) {
            case "get_guild_applicant_list.do":
                return Web.ok(g.getAsJsonArray("applicantList").deepCopy());
            case "get_guild_member_list.do": {
                JsonArray list = new JsonArray();
                list.add(member(state, g.get("presidentId").getAsInt()));
                for (JsonArray ids : new JsonArray[]{elders, members}) {
                    for (JsonElement id : ids) {
                        list.add(member(state, id.getAsInt()));
                    }
                }
                return Web.ok(list);
            }
            case "exit_guild.do":
                if (president) {
                    return Web.err(8010, "您是公会会长,无法退出公会");
                }
                members.remove(new JsonPrimitive(me));
                elders.remove(new JsonPrimitive(me));
                state.player.addProperty("guildId", 0);
                state.player.addProperty("exitGuildTime", System.currentTimeMillis());
                return Web.ok(member(state, me));
            case "start_worship.do":
                return worship(state, who, r.s("worshipType"));
            default:
                break;
        }
        if (!elder) {
            return Web.err(8010, "您不是公会管理层");
        }
        switch (call) {
            case "agree_for_application.do":
            case "disagree_for_application.do": {
                JsonObject a = applicant(g, who);
                if (a == null) {
                    return Web.err(8010, "没有该申请");
                }
                g.getAsJsonArray("applicantList").remove(a);
                if (call.startsWith("agree")) {
                    members.add(who);
                    JsonObject other = npc(state, who);
                    if (other != null) {
                        other.add("guildId", g.get("guildId"));
                    }
                }
                return Web.ok(view(g));
            }
            case "declaration_setting.do":
                g.addProperty("declaration", r.s("declaration"));
                return Web.ok(view(g));
            case "guild_setting.do": {
                if (!state.spend("YuanBao", r.i("yuanbao"))) {
                    return Web.err(8002, "元宝不足");
                }
                if (r.s("modifyName") != null && !r.s("modifyName").isEmpty()) {
                    g.addProperty("guildName", r.s("modifyName"));
                }
                g.addProperty("needAgreement", Boolean.parseBoolean(r.s("isAgreeable")));
                g.addProperty("canNotJoin", Boolean.parseBoolean(r.s("isCanNotJoin")));
                g.addProperty("neededLevel", r.i("neededLevel"));
                state.player.addProperty("lastModifyGuildNameTime", System.currentTimeMillis());
                return Web.ok(view(g));
            }
            case "remove_guild_member.do":
                if (!members.remove(new JsonPrimitive(who)) && !(president && elders.remove(new JsonPrimitive(who)))) {
                    return Web.err(8010, "无法移除该成员");
                }
                if (npc(state, who) != null) {
                    npc(state, who).addProperty("guildId", 0);
                }
                return Web.ok(view(g));
            default:
                break;
        }
        if (!president) {
            return Web.err(8010, "只有会长才能进行此操作");
        }
        switch (call) {
            case "appoint_elder.do":
                if (!members.remove(new JsonPrimitive(who))) {
                    return Web.err(8010, "该玩家不是普通成员");
                }
                elders.add(who);
                return Web.ok(view(g));
            case "remove_elder.do":
                if (!elders.remove(new JsonPrimitive(who))) {
                    return Web.err(8010, "该玩家不是长老");
                }
                members.add(who);
                return Web.ok(view(g));
            case "change_guild_president.do": {
                if (!members.remove(new JsonPrimitive(who)) && !elders.remove(new JsonPrimitive(who))) {
                    return Web.err(8010, "该玩家不是公会成员");
                }
                if (!state.spend("YuanBao", 100)) {
                    members.add(who);
                    return Web.err(8002, "元宝不足");
                }
                g.addProperty("presidentId", who);
                members.add(me);
                JsonObject o = new JsonObject();
                o.addProperty("yuanbaoConsumed", 100);
                o.addProperty("remainYuanbao", state.num("yuanbao"));
                return Web.ok(o);
            }
            case "dissolve_guild.do":
                for (JsonArray ids : new JsonArray[]{elders, members}) {
                    for (JsonElement id : ids) {
                        if (npc(state, id.getAsInt()) != null) {
                            npc(state, id.getAsInt()).addProperty("guildId", 0);
                        }
                    }
                }
                data(state).getAsJsonArray("guilds").remove(g);
                state.player.addProperty("guildId", 0);
                return Web.ok(member(state, me));
            default:
                return null;
        }
    }

    /** Worship of a guild member: the worshipper pays and gets grain, the worshipped gets copper. */
    private static JsonObject worship(State state, int who, String type) {
        JsonObject target = npc(state, who);
        if (target == null || who == state.num("id")) {
            return Web.err(8010, "不能膜拜该玩家");
        }
        if (target.get("level").getAsLong() < state.num("level")) {
            return Web.err(8010, "只能膜拜战队等级不低于自己的玩家");
        }
        int grain;
        long copper;
        switch (type) {
            case "WorshipForFree":
                grain = 15;
                copper = 1000;
                break;
            case "WorshipForTongqian":
                if (!state.spend("TongQian", 30000)) {
                    return Web.err(8001, "铜钱不足");
                }
                grain = 30;
                copper = 10000;
                break;
            case "WorshipForYuanbao":
                if (!state.spend("YuanBao", 50)) {
                    return Web.err(8002, "元宝不足");
                }
                grain = 100;
                copper = 50000;
                break;
            default:
                return Web.err(8010, "膜拜类型错误");
        }
        state.add("liangcao", grain);
        state.add("worshipTimes", 1);
        target.addProperty("totalWorshipTimes", target.has("totalWorshipTimes") ? target.get("totalWorshipTimes").getAsInt() + 1 : 1);
        target.addProperty("totalTongqianByWorshiped", (target.has("totalTongqianByWorshiped") ? target.get("totalTongqianByWorshiped").getAsLong() : 0) + copper);
        return Web.ok(member(state, (int) state.num("id")));
    }

    /** The guild dungeon of guild g: its chapters (GuildBattleInfo) are kept on the guild, made from the seed's on first entry. */
    private static JsonObject dungeon(String call, Web.Req r, State state, JsonObject g) {
        if (!g.has("chapters")) {
            g.add("chapters", data(state).get("guildChapters").deepCopy());
        }
        JsonArray chapters = g.getAsJsonArray("chapters");
        if (call.equals("enter_into_guildbattle.do")) {
            JsonObject o = new JsonObject();
            o.add("id", g.get("guildId"));
            o.add("guildId", g.get("guildId"));
            o.addProperty("chapterForm", chapters.toString());
            o.addProperty("activeMaxChapter", chapters.size());
            return Web.ok(o);
        }
        int n = call.equals("start_guild_battles.do") ? (r.i("battleIndex") - 1) / 100 : r.i("chapter");
        if (n < 1 || n > chapters.size()) {
            return Web.err(8010, "章节不存在");
        }
        JsonObject c = chapters.get(n - 1).getAsJsonObject();
        int at = c.get("guildFightingBattleIndex").getAsInt();
        int first = 60001 + n * 100;
        if (call.equals("active_guildbattle_chapter.do")) {
            int me = (int) state.num("id");
            if (g.get("presidentId").getAsInt() != me && !g.getAsJsonArray("elderList").contains(new JsonPrimitive(me))) {
                return Web.err(8010, "您不是公会管理层");
            }
            if (at > 0) {
                return Web.err(8010, "该章节正在进行中");
            }
            int cost = n * 1000;
            if (g.get("activeValue").getAsInt() < cost) {
                return Web.err(8010, "公会活跃值不足");
            }
            g.addProperty("activeValue", g.get("activeValue").getAsInt() - cost);
            c.addProperty("guildFightingBattleIndex", first);
            c.addProperty("type", r.s("type"));
            c.addProperty("totalHurtValue", 0);
            c.addProperty("battleSchedule", 0);
            c.add("hurtValueStr", new JsonArray());
            return Web.ok(null);
        }
        if (at == 0) {
            return Web.err(8010, "该章节尚未激活");
        }
        if (at < 0 || at % 10000 > r.i("battleIndex")) {
            return Web.err(8562, "该关卡已经被公会其他成员完成");
        }
        if (at % 10000 < r.i("battleIndex")) {
            return Web.err(8010, "该关卡未解锁");
        }
        if (c.get("fightingTimes").getAsInt() <= 0) {
            return Web.err(8010, "今日挑战次数已用完");
        }
        JsonArray form = Web.json(r.s("formation")).getAsJsonArray();
        JsonObject refused = hire(state, form, r.s("mercenaryFormation"));
        if (refused != null) {
            return refused;
        }
        JsonObject result = BattlePart.battle(state, form, c.getAsJsonArray("enemyGroup1"));
        long hurt = 0;
        for (JsonElement step : result.getAsJsonArray("battleStepList1")) {
            for (JsonElement i : step.getAsJsonObject().getAsJsonArray("impactList")) {
                hurt += i.getAsJsonObject().get("heroIndex").getAsInt() >= 4 ? i.getAsJsonObject().get("value").getAsLong() : 0;
            }
        }
        c.addProperty("fightingTimes", c.get("fightingTimes").getAsInt() - 1);
        c.addProperty("totalHurtValue", c.get("totalHurtValue").getAsLong() + hurt);
        JsonObject mine = null;
        for (JsonElement e : c.getAsJsonArray("hurtValueStr")) {
            mine = e.getAsJsonObject().get("gameDataId").getAsLong() == state.num("id") ? e.getAsJsonObject() : mine;
        }
        if (mine == null) {
            mine = new JsonObject();
            mine.add("gameDataId", state.player.get("id"));
            mine.add("name", state.player.get("name"));
            mine.addProperty("hurtValue", 0);
            c.getAsJsonArray("hurtValueStr").add(mine);
        }
        mine.addProperty("hurtValue", mine.get("hurtValue").getAsLong() + hurt);
        if (result.get("starCount").getAsInt() > 0) {
            boolean last = at - first + 1 >= c.getAsJsonArray("levelNames").size();
            c.addProperty("guildFightingBattleIndex", last ? -1 : at + 1);
        }
        result.addProperty("hurtValue", hurt);
        return Web.ok(result);
    }

    /**
     * Guild war of guild g, kept on the guild as "war": the player's teams (situation: the lane id or 0), the lane
     * battles' records and the assassination target picked from the seed. Its stage (GuildsBattleStage name) follows
     * the day of the week by the seed's "warWeek" (Monday first) unless the war holds a "stage" (and "remainEnrollTime").
     */
    private static JsonObject war(String call, Web.Req r, State state, JsonObject g) {
        if (!g.has("war")) {
            JsonObject w = new JsonObject();
            w.addProperty("enrollThisWeek", 0);
            w.addProperty("remainAssassinateTimes", 3);
            w.add("teams", new JsonArray());
            g.add("war", w);
        }
        JsonObject w = g.getAsJsonObject("war");
        JsonArray teams = w.getAsJsonArray("teams");
        switch (call) {
            case "enter_guilds_battle.do":
                return Web.ok(warInfo(state, g));
            case "enroll_guilds_battle.do": {
                int me = (int) state.num("id");
                if (g.get("presidentId").getAsInt() != me && !g.getAsJsonArray("elderList").contains(new JsonPrimitive(me))) {
                    return Web.err(8010, "只有公会会长和长老才能参与公会战报名!");
                }
                if (!"Enroll".equals(stage(state, w)) || w.get("enrollThisWeek").getAsInt() > 0) {
                    return Web.err(8010, "当前不能报名");
                }
                if (g.get("activeValue").getAsInt() < 10000) {
                    return Web.err(8010, "公会活跃值不足");
                }
                g.addProperty("activeValue", g.get("activeValue").getAsInt() - 10000);
                w.addProperty("enrollThisWeek", 1);
                return Web.ok(warInfo(state, g));
            }
            case "get_formate_teams.do":
                return Web.ok(teams.deepCopy());
            case "formate_guildsbattle_teams.do": {
                JsonArray sent = Web.json(r.s("teamFormation")).getAsJsonArray();
                JsonArray made = new JsonArray();
                int next = 1;
                for (JsonElement e : teams) {
                    next = Math.max(next, e.getAsJsonObject().get("teamId").getAsInt() + 1);
                }
                for (JsonElement e : sent) {
                    JsonObject t = e.getAsJsonObject();
                    JsonArray heroes = heroes(state, t.getAsJsonArray("team"));
                    int count = 0;
                    for (JsonElement h : heroes) {
                        count += h.isJsonNull() ? 0 : 1;
                    }
                    if (count == 0) {
                        return Web.err(8010, "每一队至少派出一名武将");
                    }
                    JsonObject team = new JsonObject();
                    int id = t.has("teamId") && t.get("teamId").getAsInt() > 0 ? t.get("teamId").getAsInt() : next++;
                    team.addProperty("teamId", id);
                    team.add("team", t.getAsJsonArray("team"));
                    team.add("heroes", heroes);
                    team.addProperty("situation", 0);
                    for (JsonElement old : teams) {
                        if (old.getAsJsonObject().get("teamId").getAsInt() == id) {
                            team.add("situation", old.getAsJsonObject().get("situation"));
                        }
                    }
                    made.add(team);
                }
                w.add("teams", made);
                return Web.ok(null);
            }
            case "dispatch_guildsbattle_teams.do": {
                JsonArray ids = Web.json(r.s("teamIds")).getAsJsonArray();
                for (JsonElement e : teams) {
                    JsonObject t = e.getAsJsonObject();
                    if (ids.contains(t.get("teamId"))) {
                        t.addProperty("situation", r.i("way"));
                    } else if (t.get("situation").getAsInt() == r.i("way")) {
                        t.addProperty("situation", 0);
                    }
                }
                return Web.ok(teams.deepCopy());
            }
            case "remove_dispatch_team.do":
                for (JsonElement e : teams) {
                    if (e.getAsJsonObject().get("teamId").getAsInt() == r.i("teamId")) {
                        e.getAsJsonObject().addProperty("situation", 0);
                    }
                }
                return Web.ok(teams.deepCopy());
            case "get_assassinate_records.do":
                return Web.ok(r.i("type") > 0 && w.has("assassinations") ? w.get("assassinations").deepCopy() : new JsonArray());
            case "get_dispatch_others.do": {
                // The other members of the guild (guildPlayers) with their teams on the lane (seed "warMemberTeams"), each
                // hero with its owner's gameDataId and the team with its power (HeroPart.power).
                JsonArray list = new JsonArray();
                for (JsonElement e : data(state).getAsJsonArray("guildPlayers")) {
                    JsonObject m = e.getAsJsonObject();
                    JsonArray dispatched = new JsonArray();
                    for (JsonElement x : data(state).getAsJsonArray("warMemberTeams")) {
                        JsonObject t = x.getAsJsonObject().deepCopy();
                        if (t.get("gameDataId").equals(m.get("id")) && t.get("situation").getAsInt() == r.i("way")) {
                            int fc = 0;
                            for (JsonElement h : t.getAsJsonArray("heroes")) {
                                if (!h.isJsonNull()) {
                                    h.getAsJsonObject().add("gameDataId", m.get("id"));
                                    fc += HeroPart.power(state, h.getAsJsonObject());
                                }
                            }
                            t.addProperty("teamFcValue", fc);
                            dispatched.add(t);
                        }
                    }
                    if (m.get("guildId").equals(g.get("guildId")) && dispatched.size() > 0) {
                        JsonObject o = new JsonObject();
                        o.add("gameDataId", m.get("id"));
                        o.add("name", m.get("name"));
                        o.add("guildId", g.get("guildId"));
                        o.add("guildName", g.get("guildName"));
                        o.add("guildsBattleTeams", dispatched);
                        list.add(o);
                    }
                }
                return Web.ok(list);
            }
            case "get_guildsbattle_records.do":
                return Web.ok(laneRecords(state, g, r.i("way")));
            case "get_guildsbattle_rank.do": {
                JsonArray list = new JsonArray();
                if (w.get("enrollThisWeek").getAsInt() > 0) {
                    JsonObject o = warInfo(state, g);
                    o.addProperty("rank", 1);
                    list.add(o);
                }
                return Web.ok(list);
            }
            case "get_guildsbattle_freeheros.do": {
                JsonArray free = new JsonArray();
                for (JsonElement h : state.heroes) {
                    boolean used = false;
                    for (JsonElement t : teams) {
                        used |= t.getAsJsonObject().getAsJsonArray("team").contains(h.getAsJsonObject().get("type"));
                    }
                    if (!used) {
                        free.add(h.deepCopy());
                    }
                }
                return Web.ok(free);
            }
            case "refresh_assassinate.do": {
                if (w.get("remainAssassinateTimes").getAsInt() <= 0) {
                    return Web.err(8010, "刷新次数已用完");
                }
                if (!state.spend("YuanBao", 20)) {
                    return Web.err(8002, "元宝不足");
                }
                w.addProperty("remainAssassinateTimes", w.get("remainAssassinateTimes").getAsInt() - 1);
                w.add("target", data(state).get("guildWarTarget").deepCopy());
                w.addProperty("targetUntil", System.currentTimeMillis() + 3_600_000L);
                JsonObject o = warInfo(state, g);
                o.addProperty("consumeYuanbao", 20);
                return Web.ok(o);
            }
            default: {
                JsonObject target = w.getAsJsonObject("target");
                if (target == null || target.get("teamId").getAsInt() != r.i("teamId")) {
                    return Web.err(8010, "当前没有可以刺杀的对象");
                }
                w.remove("target");
                JsonObject result = BattlePart.battle(state, Web.json(r.s("formation")).getAsJsonArray(),
                        target.getAsJsonArray("heroes"));
                // GuildsWarAssassinRecords: this player's assassinations, battleInfo the Base64 of the gzipped record list
                JsonObject fight = new JsonObject();
                fight.add("teamNameA", state.player.get("name"));
                fight.add("teamNameB", target.get("name"));
                fight.add("guildNameA", g.get("guildName"));
                fight.addProperty("guildNameB", find(state, 2).get("guildName").getAsString());
                fight.add("gameDataIdA", state.player.get("id"));
                fight.add("gameDataIdB", target.get("gameDataId"));
                fight.add("gameDataIdWin", result.get("starCount").getAsInt() > 0 ? state.player.get("id") : target.get("gameDataId"));
                fight.add("guildIdA", g.get("guildId"));
                fight.add("guildIdB", find(state, 2).get("guildId"));
                fight.addProperty("heroTeamA", heroes(state, Web.json(r.s("formation")).getAsJsonArray()).toString());
                fight.addProperty("heroTeamB", target.get("heroes").toString());
                fight.addProperty("battleInfo", result.toString());
                fight.addProperty("battleTime", System.currentTimeMillis());
                if (!w.has("fights")) {
                    w.add("fights", new JsonArray());
                }
                w.getAsJsonArray("fights").add(fight);
                JsonObject records = new JsonObject();
                records.addProperty("id", 1);
                records.add("name", state.player.get("name"));
                records.add("gameDataId", state.player.get("id"));
                records.add("guildId", g.get("guildId"));
                records.addProperty("recordType", 1);
                records.addProperty("battleInfo", State.zip(w.get("fights").toString()));
                JsonArray list = new JsonArray();
                list.add(records);
                w.add("assassinations", list);
                return Web.ok(result);
            }
        }
    }

    /**
     * Guild league of guild g against the seed's other guild, kept on the guild as "league". As the client reads it,
     * the GuildLeague entry is the opponent's: guildName and strongholds are the opponent's, stars are the stars the
     * opponent took (last changed at starsTime, when the league began), enemyGuild* and enemyStars/enemyChallengeCount/
     * enemyUpdateTime are this guild's. Both guilds are of the player's section.
     */
    private static JsonObject league(String call, Web.Req r, State state, JsonObject g) {
        JsonObject enemy = find(state, 2);
        if (!g.has("league")) {
            JsonObject l = new JsonObject();
            l.addProperty("stars", 0);
            l.addProperty("myStars", 0);
            l.addProperty("myChallenges", 0);
            l.addProperty("remainChallengeCount", 3);
            l.addProperty("playerStars", 0);
            l.addProperty("starsTime", System.currentTimeMillis());
            l.add("strongholds", data(state).get("leagueStrongholds").deepCopy());
            l.add("records", new JsonArray());
            g.add("league", l);
        }
        JsonObject l = g.getAsJsonObject("league");
        switch (call) {
            case "enter_guild_league.do":
                return Web.ok(leagueInfo(state, g, enemy));
            case "get_guild_league_challenge_records.do": {
                JsonArray list = new JsonArray();
                for (JsonElement e : l.getAsJsonArray("records")) {
                    if (r.i("result") < 0 || e.getAsJsonObject().get("result").getAsInt() == r.i("result")) {
                        list.add(e.deepCopy());
                    }
                }
                return Web.ok(list);
            }
            case "get_guild_league_match_list.do": {
                JsonArray list = new JsonArray();
                list.add(leagueInfo(state, g, enemy));
                JsonObject o = Web.ok(list);
                JsonArray tabs = new JsonArray();
                JsonObject tab = new JsonObject();
                tab.addProperty("round", 1);
                tab.addProperty("roundName", "64进32淘汰赛");
                tabs.add(tab);
                JsonObject data = new JsonObject();
                data.add("roundTabs", tabs);
                o.add("data", data);
                return o;
            }
            default:
                break;
        }
        JsonObject hold = null;
        for (JsonElement e : l.getAsJsonArray("strongholds")) {
            hold = e.getAsJsonObject().get("strongholdIndex").getAsInt() == r.i("strongholdIndex") ? e.getAsJsonObject() : hold;
        }
        if (hold == null) {
            return Web.err(8010, "据点不存在");
        }
        if (hold.get("currentStars").getAsInt() != r.i("holdCurrentStar")) {
            JsonObject changed = new JsonObject();
            changed.add("guildLeagueStronghold", hold.deepCopy());
            JsonObject o = Web.err(8636, "据点状态已发生变化");
            o.add("object", changed);
            return o;
        }
        if (l.get("remainChallengeCount").getAsInt() <= 0) {
            return Web.err(8010, "今日挑战次数已用完");
        }
        int difficulty = hold.get("status").getAsInt() == 1 ? 1 : r.i("difficulty");
        JsonObject result = BattlePart.battle(state, Web.json(r.s("formation")).getAsJsonArray(),
                Web.json(hold.get("heroesConfig").getAsString()).getAsJsonArray());
        boolean win = result.get("starCount").getAsInt() > 0;
        int gained = win && hold.get("status").getAsInt() == 0 ? Math.max(0, difficulty - hold.get("currentStars").getAsInt()) : 0;
        l.addProperty("remainChallengeCount", l.get("remainChallengeCount").getAsInt() - 1);
        l.addProperty("myChallenges", l.get("myChallenges").getAsInt() + 1);
        l.addProperty("myStars", l.get("myStars").getAsInt() + gained);
        l.addProperty("playerStars", l.get("playerStars").getAsInt() + gained);
        l.addProperty("updateTime", System.currentTimeMillis());
        if (gained > 0) {
            hold.addProperty("currentStars", difficulty);
            hold.addProperty("status", difficulty >= 5 ? 1 : 0);
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", l.getAsJsonArray("records").size() + 1);
        record.add("challengerId", state.player.get("id"));
        record.add("challengerName", state.player.get("name"));
        record.addProperty("challengerLevel", state.num("level"));
        record.add("strongholdId", hold.get("strongholdIndex"));
        record.addProperty("challengeStar", win ? gained : difficulty);
        record.addProperty("result", win ? 1 : 0);
        record.addProperty("challengeTime", System.currentTimeMillis());
        record.addProperty("status", 0);
        record.add("providerName", hold.get("ownerPlayerName"));
        record.add("providerLevel", hold.get("ownerPlayerLevel"));
        record.addProperty("battleDetails", result.toString());
        l.getAsJsonArray("records").add(record);
        result.add("guildLeagueStronghold", hold.deepCopy());
        result.add("challengeCount", l.get("myChallenges"));
        result.add("leagueStars", l.get("myStars"));
        result.add("updateTime", l.get("updateTime"));
        return Web.ok(result);
    }

    private static JsonObject leagueInfo(State state, JsonObject g, JsonObject enemy) {
        JsonObject l = g.getAsJsonObject("league");
        JsonObject o = new JsonObject();
        o.add("id", g.get("guildId"));
        o.add("guildId", enemy.get("guildId"));
        o.add("guildName", enemy.get("guildName"));
        o.add("enemyGuildId", g.get("guildId"));
        o.add("enemyGuildName", g.get("guildName"));
        o.add("stars", l.get("stars"));
        o.add("enemyStars", l.get("myStars"));
        o.add("enemyChallengeCount", l.get("myChallenges"));
        o.add("updateTime", l.get("starsTime"));
        if (l.has("updateTime")) {
            o.add("enemyUpdateTime", l.get("updateTime"));
        }
        for (JsonElement e : state.seed.getAsJsonArray("sections")) {
            if (e.getAsJsonObject().get("id").getAsLong() == state.num("sectionId")) {
                o.add("guildSectionName", e.getAsJsonObject().get("name"));
                o.add("sectionName", e.getAsJsonObject().get("name"));
            }
        }
        o.add("remainChallengeCount", l.get("remainChallengeCount"));
        o.add("currentPlayerStars", l.get("playerStars"));
        o.addProperty("stage", "BATTLE_PHASE");
        o.addProperty("round", 1);
        long day = System.currentTimeMillis() / State.DAY * State.DAY;
        o.addProperty("startDate", day);
        o.addProperty("endDate", day + 7 * State.DAY);
        JsonArray holds = new JsonArray();
        for (JsonElement e : l.getAsJsonArray("strongholds")) {
            JsonObject d = new JsonObject();
            d.add("guildId", enemy.get("guildId"));
            d.add("strongholdIndex", e.getAsJsonObject().get("strongholdIndex"));
            d.addProperty("strongholdInfoJson", e.toString());
            holds.add(d);
        }
        o.addProperty("strongholds", holds.toString());
        o.addProperty("guildLeagueRules", "每个公会成员每天有3次挑战机会,攻下对手公会的据点获得星数,星数多的公会晋级。");
        return o;
    }

    /** The war's stage: the one it holds, else the seed's "warWeek" entry for today. */
    private static String stage(State state, JsonObject w) {
        if (w.has("stage")) {
            return w.get("stage").getAsString();
        }
        return data(state).getAsJsonArray("warWeek").get(LocalDate.now().getDayOfWeek().getValue() - 1).getAsString();
    }

    /** Seconds left to enrol: the war's own figure, else until the end of this week's last Enroll day. */
    private static long remainEnrollTime(State state, JsonObject w) {
        if (w.has("remainEnrollTime")) {
            return w.get("remainEnrollTime").getAsLong();
        }
        JsonArray week = data(state).getAsJsonArray("warWeek");
        int days = 0;
        for (int i = 0; i < week.size(); i++) {
            days = "Enroll".equals(week.get(i).getAsString()) ? i + 1 : days;
        }
        long end = LocalDate.now().with(DayOfWeek.MONDAY).plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return Math.max(0, (end - System.currentTimeMillis()) / 1000);
    }

    /**
     * The lane battles of guild g's war on a way (GuildWarRecord list, with both sides' team counts). In the Battle stage
     * each of the player's teams dispatched there that has not fought yet fights the first team the enemy guild has on
     * the lane (seed "warEnemyTeams") still standing.
     */
    private static JsonArray laneRecords(State state, JsonObject g, int way) {
        JsonObject w = g.getAsJsonObject("war");
        if (!w.has("records")) {
            w.add("records", new JsonArray());
        }
        JsonArray records = w.getAsJsonArray("records");
        JsonObject enemyGuild = find(state, 2);
        JsonArray mine = new JsonArray();
        for (JsonElement e : w.getAsJsonArray("teams")) {
            if (e.getAsJsonObject().get("situation").getAsInt() == way) {
                mine.add(e);
            }
        }
        JsonArray enemies = new JsonArray();
        for (JsonElement e : data(state).getAsJsonArray("warEnemyTeams")) {
            if (e.getAsJsonObject().get("situation").getAsInt() == way) {
                enemies.add(e);
            }
        }
        if ("Battle".equals(stage(state, w))) {
            for (JsonElement e : mine) {
                JsonObject team = e.getAsJsonObject();
                JsonObject enemy = null;
                for (JsonElement x : enemies) {
                    if (enemy == null && !fought(state, records, "enemyTeamId", x.getAsJsonObject().get("teamId"), true)) {
                        enemy = x.getAsJsonObject();
                    }
                }
                if (enemy == null || fought(state, records, "teamId", team.get("teamId"), null)) {
                    continue;
                }
                JsonObject result = BattlePart.battle(state, team.getAsJsonArray("team"), enemy.getAsJsonArray("heroes"));
                JsonObject rec = new JsonObject();
                rec.add("teamId", team.get("teamId"));
                rec.add("enemyTeamId", enemy.get("teamId"));
                rec.add("teamNameA", state.player.get("name"));
                rec.add("teamNameB", enemy.get("name"));
                rec.addProperty("levelA", state.num("level"));
                rec.add("levelB", enemy.get("level"));
                rec.add("gameDataIdA", state.player.get("id"));
                rec.add("gameDataIdB", enemy.get("gameDataId"));
                rec.add("gameDataIdWin", result.get("starCount").getAsInt() > 0 ? state.player.get("id") : enemy.get("gameDataId"));
                rec.add("guildIdA", g.get("guildId"));
                rec.add("guildNameA", g.get("guildName"));
                rec.add("guildIdB", enemyGuild.get("guildId"));
                rec.add("guildNameB", enemyGuild.get("guildName"));
                rec.addProperty("heroTeamA", heroes(state, team.getAsJsonArray("team")).toString());
                rec.addProperty("heroTeamB", enemy.get("heroes").toString());
                rec.addProperty("battleInfo", result.toString());
                rec.addProperty("battleTime", System.currentTimeMillis());
                rec.addProperty("way", way);
                records.add(rec);
            }
        }
        int myLeft = 0;
        for (JsonElement e : mine) {
            myLeft += fought(state, records, "teamId", e.getAsJsonObject().get("teamId"), false) ? 0 : 1;
        }
        int enemyLeft = 0;
        for (JsonElement e : enemies) {
            enemyLeft += fought(state, records, "enemyTeamId", e.getAsJsonObject().get("teamId"), true) ? 0 : 1;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : records) {
            if (e.getAsJsonObject().get("way").getAsInt() == way) {
                JsonObject rec = e.getAsJsonObject().deepCopy();
                rec.addProperty("myTotalTeamNum", mine.size());
                rec.addProperty("myRemainTeamNum", myLeft);
                rec.addProperty("enemyTotalTeamNum", enemies.size());
                rec.addProperty("enemyRemainTeamNum", enemyLeft);
                list.add(rec);
            }
        }
        return list;
    }

    /** Whether a record names the team under key: any record (won null), or one the player won (true) or lost (false). */
    private static boolean fought(State state, JsonArray records, String key, JsonElement teamId, Boolean won) {
        for (JsonElement e : records) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get(key).equals(teamId) && (won == null || won == (rec.get("gameDataIdWin").getAsLong() == state.num("id")))) {
                return true;
            }
        }
        return false;
    }

    /** The player's Hero objects for a team of HeroType names (nulls kept). */
    private static JsonArray heroes(State state, JsonArray types) {
        JsonArray list = new JsonArray();
        for (JsonElement t : types) {
            JsonObject h = t.isJsonNull() ? null : state.hero(t.getAsString());
            list.add(h == null ? null : h.deepCopy());
        }
        return list;
    }

    /** GuildsBattleInfo of guild g's war: stage, enrolment, lane team counts, enemy and assassination target. */
    private static JsonObject warInfo(State state, JsonObject g) {
        JsonObject w = g.getAsJsonObject("war");
        JsonObject o = new JsonObject();
        o.addProperty("stage", stage(state, w));
        o.addProperty("remainEnrollTime", remainEnrollTime(state, w));
        for (String k : new String[]{"enrollThisWeek", "remainAssassinateTimes"}) {
            o.add(k, w.get(k));
        }
        String[] lanes = {"topTeamNumber", "midTeamNumber", "botTeamNumber"};
        for (int way = 1; way <= 3; way++) {
            int n = 0;
            for (JsonElement t : w.getAsJsonArray("teams")) {
                n += t.getAsJsonObject().get("situation").getAsInt() == way ? 1 : 0;
            }
            o.addProperty(lanes[way - 1], n);
        }
        JsonObject enemy = find(state, 2);
        o.add("enemyGuildName", enemy.get("guildName"));
        o.add("enemyGuildPresident", npc(state, enemy.get("presidentId").getAsInt()).get("name"));
        o.addProperty("enemyGuildMember", 1 + enemy.getAsJsonArray("memberList").size() + enemy.getAsJsonArray("elderList").size());
        o.add("guildId", g.get("guildId"));
        o.add("guildName", g.get("guildName"));
        o.add("gameDataId", state.player.get("id"));
        o.add("name", state.player.get("name"));
        JsonObject target = w.getAsJsonObject("target");
        if (target != null) {
            o.add("assassinatedName", target.get("name"));
            o.add("assassinatedTeamId", target.get("teamId"));
            o.add("assassinatedHeros", target.get("heroes"));
            o.addProperty("remainAssassinateTime", w.get("targetUntil").getAsLong() - System.currentTimeMillis());
        }
        o.addProperty("remainActiveValue", g.get("activeValue").getAsInt());
        o.addProperty("remainYuanbao", state.num("yuanbao"));
        return o;
    }

    /** The player's own mercenaries (mine) or those of the guild's members, minutes in camp counted from beMercenaryTime. */
    private static JsonArray mercenaries(State state, boolean mine) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data(state).getAsJsonArray("mercenaries")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            int owner = m.get("ownerId").getAsInt();
            if (mine ? owner != state.num("id") : member(state, owner).get("guildId").getAsLong() != state.num("guildId")) {
                continue;
            }
            long minutes = (System.currentTimeMillis() - m.get("beMercenaryTime").getAsLong()) / MINUTE;
            m.addProperty("garrisonTime", minutes);
            m.addProperty("tongqianToBeMercenary", minutes * 100);
            list.add(m);
        }
        return list;
    }

    /**
     * Puts the mercenaries a formation hires (mercenaryFormation: per slot null or the owner's gameDataId and the hero's
     * type) into its slots: each must be in the camp of the player's guild and not his own; the player pays the
     * tongqianNeeded the client announced, which goes to the owner's tongqianToBeEmployed (雇佣收入). The refusal, or
     * null when hired.
     */
    static JsonObject hire(State state, JsonArray form, String mercenaryFormation) {
        JsonElement slots = Web.json(mercenaryFormation);
        if (!slots.isJsonArray()) {
            return null;
        }
        JsonObject[] hired = new JsonObject[slots.getAsJsonArray().size()];
        long cost = 0;
        for (int i = 0; i < hired.length; i++) {
            JsonElement slot = slots.getAsJsonArray().get(i);
            if (slot.isJsonNull()) {
                continue;
            }
            for (JsonElement e : data(state).getAsJsonArray("mercenaries")) {
                JsonObject m = e.getAsJsonObject();
                int owner = m.get("ownerId").getAsInt();
                if (owner == slot.getAsJsonObject().get("gameDataId").getAsInt() && owner != state.num("id")
                        && m.getAsJsonObject("hero").get("type").equals(slot.getAsJsonObject().get("type"))
                        && member(state, owner).get("guildId").getAsLong() == state.num("guildId")) {
                    hired[i] = m;
                }
            }
            if (hired[i] == null) {
                return Web.err(8010, "该佣兵已经不在营地");
            }
            cost += hired[i].get("tongqianNeeded").getAsLong();
        }
        if (!state.spend("TongQian", cost)) {
            return State.lack("TongQian");
        }
        for (int i = 0; i < hired.length; i++) {
            if (hired[i] != null) {
                hired[i].addProperty("tongqianToBeEmployed", hired[i].get("tongqianToBeEmployed").getAsLong() + hired[i].get("tongqianNeeded").getAsLong());
                while (form.size() <= i) {
                    form.add((JsonElement) null);
                }
                form.set(i, hired[i].get("hero").deepCopy());
            }
        }
        return null;
    }

    private static JsonObject station(State state, String heroType, int index) {
        JsonObject hero = state.hero(heroType);
        if (hero == null || index < 1 || index > 4) {
            return Web.err(8010, "武将或位置错误");
        }
        for (JsonElement e : mercenaries(state, true)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("index").getAsInt() == index || m.getAsJsonObject("hero").get("type").getAsString().equals(heroType)) {
                return Web.err(8010, "该武将或位置已经派出");
            }
        }
        JsonObject m = new JsonObject();
        m.add("hero", hero.deepCopy());
        m.getAsJsonObject("hero").add("gameDataId", state.player.get("id"));
        m.add("ownerId", state.player.get("id"));
        m.add("name", state.player.get("name"));
        m.addProperty("index", index);
        m.addProperty("beMercenaryTime", System.currentTimeMillis());
        m.addProperty("tongqianToBeEmployed", 0);
        m.addProperty("tongqianNeeded", 1000);
        data(state).getAsJsonArray("mercenaries").add(m);
        return Web.ok(null);
    }

    private static JsonObject recall(State state, String heroType) {
        for (JsonElement e : mercenaries(state, true)) {
            JsonObject m = e.getAsJsonObject();
            if (!m.getAsJsonObject("hero").get("type").getAsString().equals(heroType)) {
                continue;
            }
            if (m.get("garrisonTime").getAsLong() < 30) {
                return Web.err(8010, "该武将还需要" + (30 - m.get("garrisonTime").getAsLong()) + "分钟才能被收回！");
            }
            for (JsonElement s : data(state).getAsJsonArray("mercenaries")) {
                if (s.getAsJsonObject().get("ownerId").equals(m.get("ownerId")) && s.getAsJsonObject().get("index").equals(m.get("index"))) {
                    data(state).getAsJsonArray("mercenaries").remove(s);
                    break;
                }
            }
            state.add("tongqian", m.get("tongqianToBeMercenary").getAsLong() + m.get("tongqianToBeEmployed").getAsLong());
            JsonObject o = new JsonObject();
            o.addProperty("remainTongqian", state.num("tongqian"));
            return Web.ok(o);
        }
        return Web.err(8010, "该武将没有派出");
    }

    static JsonObject find(State state, int guildId) {
        for (JsonElement e : data(state).getAsJsonArray("guilds")) {
            if (e.getAsJsonObject().get("guildId").getAsInt() == guildId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int last(JsonArray guilds) {
        return guilds.get(guilds.size() - 1).getAsJsonObject().get("guildId").getAsInt();
    }

    private static JsonObject applicant(JsonObject g, int id) {
        for (JsonElement e : g.getAsJsonArray("applicantList")) {
            if (e.getAsJsonObject().get("gameDataId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject npc(State state, int id) {
        for (JsonElement e : data(state).getAsJsonArray("guildPlayers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * GameData of a guild member: the player's own fields or another player's, with the 7-day activity and the last
     * time online (another player's from the minutes he has been offline).
     */
    private static JsonObject member(State state, int id) {
        if (id == state.num("id")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "level", "vip", "guildId", "worshipTimes", "exitGuildTime", "lastLoginTime"}) {
                o.addProperty(k, state.num(k));
            }
            o.add("name", state.player.get("name"));
            o.addProperty("activeValueOf7days", String.valueOf(state.num("activeValueOf7days")));
            return o;
        }
        JsonObject o = npc(state, id);
        if (o == null) {
            return new JsonObject();
        }
        o = o.deepCopy();
        JsonElement offline = o.remove("offlineMinutes");
        if (offline != null) {
            o.addProperty("lastLoginTime", System.currentTimeMillis() - offline.getAsLong() * MINUTE);
        }
        return o;
    }

    /** GuildData as the client reads it: ids and applicants as JSON text. */
    private static JsonObject view(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("membersIds", o.remove("memberList").toString());
        o.addProperty("eldersIds", o.remove("elderList").toString());
        o.addProperty("applicants", o.remove("applicantList").toString());
        return o;
    }
}
