package com.evlelix.sanguo.guild;

import static com.evlelix.sanguo.Host.ok;
import static com.evlelix.sanguo.Host.shown;
import static com.evlelix.sanguo.Host.tap;
import static com.evlelix.sanguo.guild.Guilds.guild;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.guild.GuildWarActivity;
import com.evlelix.sanguo.view.guild.GuildWarAssassinActivity;
import com.evlelix.sanguo.view.guild.GuildWarAssassinLogActivity;
import com.evlelix.sanguo.view.guild.GuildWarWayActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Guild war, from MyGuildActivity's 公会战. */
@RunWith(RobolectricTestRunner.class)
public class WarTest {

    /**
     * This is the guild screen that reopen() taps 公会战 on; war() sets it, or a test sets it
     * directly before calling reopen().
     */
    private static Activity mine;

    /**
     * The argument reaches Guilds.president, and the assertions tie it to the guild's activeValue:
     * war(25000) leaves 15000 after the 10000 enrollment fee.
     */
    private static Activity war(int activeValue) throws Exception {
        Guilds.president(activeValue);
        guild(3).add("war", new JsonParser().parse("{stage:'Enroll',remainEnrollTime:3600,enrollThisWeek:0,remainAssassinateTimes:3,teams:[]}"));
        mine = Guilds.myGuild(Host.enterGame());
        return reopen();
    }

    private static Activity reopen() throws Exception {
        tap(mine, "公会战");
        // The wait skips any GuildWarActivity that is finishing, so after war.finish() it returns
        // the new instance and not the old one.
        return Host.runUntil(mine, a -> a instanceof GuildWarActivity && !a.isFinishing(), 10000);
    }

    @Test
    public void enrollThenDispatchATeamToTheTopLane() throws Exception {
        Activity war = war(25000);
        assertTrue(shown(war), shown(war).contains("本周公会战正在报名"));
        tap(war, "报名");
        assertTrue(shown(war), shown(war).contains("您确定要消耗10000公会活跃值参加公会战报名吗?"));
        ok(war);
        assertTrue(shown(war), shown(war).contains("恭喜您成功报名本周公会战。"));
        // 25000 - 10000 = 15000 active value remains after enrolling.
        assertEquals(15000, guild(3).get("activeValue").getAsInt());
        ok(war);

        // later in the week, in the preparation, with a team formed
        JsonObject w = guild(3).getAsJsonObject("war");
        w.addProperty("stage", "Prepare");
        w.add("teams", new JsonParser().parse("[{teamId:1,team:['ZhangFei',null,null,null],situation:0}]"));
        war.finish();
        war = reopen();
        assertTrue(shown(war), shown(war).contains("上路 (公会已派遣0支队伍)"));
        tap(war, "上路");
        Activity way = Host.runUntil(war, a -> a instanceof GuildWarWayActivity && shown(a).contains("您还剩余1支队伍"), 10000);
        tap(way, "派遣队伍");
        tap(way, "战斗力");
        tap(way, "保存");
        Host.runUntil(way, a -> shown(a).contains("上路您已派遣1支队伍"), 5000);
        // Saving the dispatch changes the stored team's situation from 0 to 1.
        assertEquals(1, w.getAsJsonArray("teams").get(0).getAsJsonObject().get("situation").getAsInt());
    }

    @Test
    public void enrollingWithoutActiveValueIsRefusedHere() throws Exception {
        Activity war = war(0);
        tap(war, "报名");
        assertTrue(shown(war), shown(war).contains("只有公会会长和长老才能参与公会战报名!"));
        // With an active value of 0 the enrollment does not go through, and enrollThisWeek stays
        // 0.
        assertEquals(0, guild(3).getAsJsonObject("war").get("enrollThisWeek").getAsInt());
    }

    @Test
    public void assassinateTheTargetARefreshFinds() throws Exception {
        Guilds.president(0);
        guild(3).add("war", new JsonParser().parse("{stage:'Assassinate',remainEnrollTime:0,enrollThisWeek:1,"
                + "remainAssassinateTimes:3,teams:[]}"));
        mine = Guilds.myGuild(Host.enterGame());
        Activity war = reopen();
        tap(war, "刺杀");
        Activity assassin = Host.runUntil(war, a -> a instanceof GuildWarAssassinActivity, 10000);
        // The record starts with remainAssassinateTimes 3, and the screen shows 3 refreshes left.
        assertTrue(shown(assassin), shown(assassin).contains("当前剩余3次刷新机会"));
        tap(assassin, "攻击");
        // Before any refresh there is no target to attack.
        assertTrue(shown(assassin), shown(assassin).contains("当前没有可以刺杀的对象"));
        ok(assassin);
        tap(assassin, "刷新");
        ok(assassin);
        Host.runUntil(assassin, a -> shown(a).contains("魏武:曹操"), 5000);
        assertTrue(shown(assassin), shown(assassin).contains("当前剩余2次刷新机会"));
        // The refresh finds a target, uses one of the 3 chances and costs 20 yuanbao, from 1000 to
        // 980.
        assertEquals(980, Host.player().get("yuanbao").getAsInt());
        tap(assassin, "攻击");
        tap(assassin, "未上阵");
        tap(assassin, "张飞");
        tap(assassin, "开始刺杀");
        assertTrue(Host.runUntil(assassin, a -> a instanceof BattleActivity, 10000) instanceof BattleActivity);
        // Starting the assassination opens a battle and removes target from the war record.
        assertTrue(!guild(3).getAsJsonObject("war").has("target"));

        // war is still the war screen beneath the battle, so its 记录 button opens the log, and the
        // log's entry replays the fight.
        tap(war, "记录");
        Activity log = Host.runUntil(war, a -> a instanceof GuildWarAssassinLogActivity && shown(a).contains("测试战队的刺杀记录"), 10000);
        tap(log, "测试战队的刺杀记录");
        tap(log, "魏武:曹操");
        assertTrue(Host.runUntil(log, a -> a instanceof BattleActivity, 10000) instanceof BattleActivity);
    }

    @After
    public void stop() {
        Host.stop();
    }
}
