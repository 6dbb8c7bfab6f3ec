// Stand-in game server calls of guilds: membership and management, worship, mercenaries, the guild
// dungeon, guild war and guild league (see GameServer). Guilds and the other players are kept in
// state.seed's "guilds" and "guildPlayers".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class GuildPart implements GameServer.Part {
    private static final long MINUTE = 60_000L;

    @Override
    public void seed(State state) {
        JsonArray players = new JsonArray();
        players.add(npc(20001, "孙权", 60, 1));
        players.add(npc(20002, "陆逊", 45, 1));
        players.add(npc(20003, "曹操", 70, 2));
        players.add(npc(20004, "诸葛亮", 70, 0));
        state.seed.add("guildPlayers", players);
        JsonArray guilds = new JsonArray();
        guilds.add(guild(1, "东吴", 20001, true, 20002));
        guilds.add(guild(2, "魏武", 20003, false));
        state.seed.add("guilds", guilds);
        state.seed.add("mercenaries", new JsonArray());
        JsonArray chapters = new JsonArray();
        chapters.add(chapter(1, "黄巾之乱", "黄巾前哨", "黄巾主营"));
        chapters.add(chapter(2, "讨伐董卓", "汜水关", "虎牢关"));
        state.seed.add("guildChapters", chapters);
        JsonObject target = new JsonObject();
        target.addProperty("name", "曹操");
        target.addProperty("teamId", 9001);
        target.add("heroes", chapters.get(1).getAsJsonObject().get("enemyGroup1").deepCopy());
        state.seed.add("guildWarTarget", target);
        JsonArray holds = new JsonArray();
        String[] names = {"许昌", "洛阳"};
        String[] owners = {"曹操", "司马懿"};
        for (int i = 0; i < names.length; i++) {
            JsonObject h = new JsonObject();
            h.addProperty("strongholdIndex", i + 1);
            h.addProperty("strongholdName", names[i]);
            h.addProperty("status", 0);
            h.addProperty("currentStars", 0);
            h.addProperty("ownerPlayerName", owners[i]);
            h.addProperty("ownerPlayerLevel", 70);
            h.addProperty("heroesConfig", chapters.get(i).getAsJsonObject().get("enemyGroup1").toString());
            holds.add(h);
        }
        state.seed.add("leagueStrongholds", holds);
    }

    private static JsonObject npc(int id, String name, int level, int guildId) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", name);
        p.addProperty("level", level);
        p.addProperty("vip", 0);
        p.addProperty("guildId", guildId);
        return p;
    }

    private static JsonObject guild(int id, String name, int president, boolean needAgreement, int... members) {
        JsonObject g = new JsonObject();
        g.addProperty("guildId", id);
        g.addProperty("guildName", name);
        g.addProperty("presidentId", president);
        g.addProperty("neededLevel", 0);
        g.addProperty("activeValue", 0);
        g.addProperty("needAgreement", needAgreement);
        g.addProperty("canNotJoin", false);
        g.add("memberList", ids(members));
        g.add("elderList", new JsonArray());
        g.add("applicantList", new JsonArray());
        return g;
    }

    private static JsonObject chapter(int n, String name, String... levels) {
        JsonObject c = new JsonObject();
        c.addProperty("chapter", n);
        c.addProperty("name", name);
        c.addProperty("guildFightingBattleIndex", 0);
        c.addProperty("fightingTimes", 5);
        JsonArray names = new JsonArray();
        for (String l : levels) {
            names.add(l);
        }
        c.add("levelNames", names);
        JsonObject enemy = new JsonObject();
        enemy.addProperty("type", "DongZhuo");
        enemy.addProperty("star", 1);
        enemy.addProperty("level", 5 * n);
        JsonArray group = new JsonArray();
        group.add(enemy);
        c.add("enemyGroup1", group);
        return c;
    }

    private static JsonArray ids(int... ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) {
            a.add(id);
        }
        return a;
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
                for (JsonElement e : state.seed.getAsJsonArray("guilds")) {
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
                JsonArray guilds = state.seed.getAsJsonArray("guilds");
                int id = guilds.size() == 0 ? 1 : last(guilds) + 1;
                g = guild(id, name, (int) state.num("id"), true);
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
                state.seed.getAsJsonArray("guilds").remove(g);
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
            g.add("chapters", state.get("guildChapters"));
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
        JsonObject result = BattlePart.battle(state, new com.google.gson.JsonParser().parse(r.s("formation")).getAsJsonArray(),
                c.getAsJsonArray("enemyGroup1"));
        long hurt = 0;
        for (JsonElement step : result.getAsJsonArray("battleStepList1")) {
            for (JsonElement i : step.getAsJsonObject().getAsJsonArray("impactList")) {
                hurt += i.getAsJsonObject().get("value").getAsLong();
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
     * Guild war of guild g, kept on the guild as "war": its stage (GuildsBattleStage name, moved on by time on a real
     * server), the player's teams (situation: the lane id or 0) and the assassination target picked from the seed.
     */
    private static JsonObject war(String call, Web.Req r, State state, JsonObject g) {
        if (!g.has("war")) {
            JsonObject w = new JsonObject();
            w.addProperty("stage", "Enroll");
            w.addProperty("remainEnrollTime", 3600);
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
                if (!"Enroll".equals(w.get("stage").getAsString()) || w.get("enrollThisWeek").getAsInt() > 0) {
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
                JsonArray sent = new com.google.gson.JsonParser().parse(r.s("teamFormation")).getAsJsonArray();
                JsonArray made = new JsonArray();
                int next = 1;
                for (JsonElement e : teams) {
                    next = Math.max(next, e.getAsJsonObject().get("teamId").getAsInt() + 1);
                }
                for (JsonElement e : sent) {
                    JsonObject t = e.getAsJsonObject();
                    JsonArray heroes = new JsonArray();
                    int count = 0;
                    for (JsonElement type : t.getAsJsonArray("team")) {
                        JsonObject h = type.isJsonNull() ? null : hero(state, type.getAsString());
                        heroes.add(h);
                        count += h == null ? 0 : 1;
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
                JsonArray ids = new com.google.gson.JsonParser().parse(r.s("teamIds")).getAsJsonArray();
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
            case "get_dispatch_others.do":
            case "get_guildsbattle_records.do":
                // Only this player's teams take part; there are no other members' teams or lane battles to list.
                return Web.ok(new JsonArray());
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
                w.add("target", state.get("guildWarTarget"));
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
                JsonObject result = BattlePart.battle(state, new com.google.gson.JsonParser().parse(r.s("formation")).getAsJsonArray(),
                        target.getAsJsonArray("heroes"));
                // GuildsWarAssassinRecords: this player's assassinations, battleInfo the Base64 of the gzipped record list
                JsonObject fight = new JsonObject();
                fight.add("teamNameA", state.player.get("name"));
                fight.add("teamNameB", target.get("name"));
                fight.add("guildNameA", g.get("guildName"));
                fight.addProperty("guildNameB", find(state, 2).get("guildName").getAsString());
                fight.addProperty("heroTeamA", r.s("formation"));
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
                records.addProperty("battleInfo", gzip(w.get("fights").toString()));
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
     * opponent took, enemyGuild* and enemyStars/enemyChallengeCount are this guild's.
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
            l.add("strongholds", state.get("leagueStrongholds"));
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
        JsonObject result = BattlePart.battle(state, new com.google.gson.JsonParser().parse(r.s("formation")).getAsJsonArray(),
                new com.google.gson.JsonParser().parse(hold.get("heroesConfig").getAsString()).getAsJsonArray());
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

    private static String gzip(String text) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(bytes)) {
            gz.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return java.util.Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** GuildsBattleInfo of guild g's war: stage, enrolment, lane team counts, enemy and assassination target. */
    private static JsonObject warInfo(State state, JsonObject g) {
        JsonObject w = g.getAsJsonObject("war");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"stage", "remainEnrollTime", "enrollThisWeek", "remainAssassinateTimes"}) {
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

    private static JsonObject hero(State state, String type) {
        for (JsonElement e : state.heroes) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** The player's own mercenaries (mine) or those of the guild's members, minutes in camp counted from beMercenaryTime. */
    private static JsonArray mercenaries(State state, boolean mine) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("mercenaries")) {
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

    private static JsonObject station(State state, String heroType, int index) {
        JsonObject hero = hero(state, heroType);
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
        m.add("hero", hero);
        m.add("ownerId", state.player.get("id"));
        m.add("name", state.player.get("name"));
        m.addProperty("index", index);
        m.addProperty("beMercenaryTime", System.currentTimeMillis());
        m.addProperty("tongqianToBeEmployed", 0);
        m.addProperty("tongqianNeeded", 1000);
        state.seed.getAsJsonArray("mercenaries").add(m);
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
            for (JsonElement s : state.seed.getAsJsonArray("mercenaries")) {
                if (s.getAsJsonObject().get("ownerId").equals(m.get("ownerId")) && s.getAsJsonObject().get("index").equals(m.get("index"))) {
                    state.seed.getAsJsonArray("mercenaries").remove(s);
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
        for (JsonElement e : state.seed.getAsJsonArray("guilds")) {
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
        for (JsonElement e : state.seed.getAsJsonArray("guildPlayers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** GameData of a guild member: the player's own fields or another player's. */
    private static JsonObject member(State state, int id) {
        if (id == state.num("id")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "level", "vip", "guildId", "worshipTimes", "exitGuildTime"}) {
                o.addProperty(k, state.num(k));
            }
            o.add("name", state.player.get("name"));
            return o;
        }
        JsonObject o = npc(state, id);
        return o == null ? new JsonObject() : o.deepCopy();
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
