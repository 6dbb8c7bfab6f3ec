package com.evlelix.sanguo.guild;

import static com.evlelix.sanguo.Host.ok;
import static com.evlelix.sanguo.Host.player;
import static com.evlelix.sanguo.Host.shown;
import static com.evlelix.sanguo.Host.tap;
import static com.evlelix.sanguo.guild.Guilds.guild;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The president of a guild manages it; a member is worshipped. */
@RunWith(RobolectricTestRunner.class)
public class MyGuildTest {

    @Test
    public void acceptAnApplicantAppointHimElderAndWorshipHim() throws Exception {
        Guilds.president(0);
        Activity main = Host.enterGame();
        // a second player, 诸葛亮, applies to the player's guild
        JsonObject application = new JsonObject();
        application.addProperty("gameDataId", 20004);
        application.addProperty("applicantName", "诸葛亮");
        application.addProperty("applicantLevel", 70);
        application.addProperty("allpyTime", System.currentTimeMillis());
        guild(3).getAsJsonArray("applicantList").add(application);
        Activity mine = Guilds.myGuild(main);
        Host.runUntil(mine, a -> shown(a).contains("公会管理"), 5000);
        tap(mine, "公会管理");
        tap(mine, "入会申请");
        Host.runUntil(mine, a -> shown(a).contains("70级 诸葛亮"), 5000);
        tap(mine, "70级 诸葛亮");
        assertTrue(shown(mine), shown(mine).contains("是否同意此项申请"));
        ok(mine);
        // Accepting brings the shown count to 2, the president plus 诸葛亮, and 20004 becomes the
        // first entry of memberList.
        Host.runUntil(mine, a -> shown(a).contains("成员2人"), 5000);
        assertEquals(20004, guild(3).getAsJsonArray("memberList").get(0).getAsInt());

        tap(mine, "诸葛亮");
        tap(mine, "任命长老");
        Host.runUntil(mine, a -> shown(a).contains("[长老] "), 5000);
        // Appointing puts 20004 at the head of elderList, and the member's entry gains the [长老]
        // prefix.
        assertEquals(20004, guild(3).getAsJsonArray("elderList").get(0).getAsInt());

        long grain = player().get("liangcao").getAsLong();
        tap(mine, "诸葛亮");
        tap(mine, "免费膜拜");
        ok(mine);
        assertTrue(shown(mine), shown(mine).contains("膜拜成功!"));
        // A free worship adds 15 liangcao to the player.
        assertEquals(grain + 15, player().get("liangcao").getAsLong());
    }

    @Test
    public void ownEntryAndYuanbaoWorshipBelowVip5AreRefusedHere() throws Exception {
        Guilds.president(0);
        Activity main = Host.enterGame();
        // Adding id 20004 to memberList before entry is enough for 诸葛亮 to appear among the
        // members.
        guild(3).getAsJsonArray("memberList").add(20004);
        Activity mine = Guilds.myGuild(main);
        Host.runUntil(mine, a -> shown(a).contains("诸葛亮"), 5000);
        // 测试战队 is the player's own entry in the member list, and acting on it is refused.
        tap(mine, "测试战队");
        assertTrue(shown(mine), shown(mine).contains("不能对自己进行操作!"));
        ok(mine);
        tap(mine, "诸葛亮");
        tap(mine, "元宝膜拜");
        assertTrue(shown(mine), shown(mine).contains("需要贵宾等级5才能进行元宝膜拜"));
        // The refusal spends nothing, so yuanbao stay at 1000.
        assertEquals(1000, player().get("yuanbao").getAsInt());
    }

    @Test
    public void thePresidentHandsThePresidencyOverFor100Yuanbao() throws Exception {
        Guilds.president(0);
        guild(3).getAsJsonArray("memberList").add(20004);
        Activity mine = Guilds.myGuild(Host.enterGame());
        Host.runUntil(mine, a -> shown(a).contains("诸葛亮"), 5000);
        tap(mine, "诸葛亮");
        tap(mine, "转让团长");
        assertTrue(shown(mine), shown(mine).contains("确定花费100元宝转让会长给诸葛亮吗?"));
        ok(mine);
        Host.runUntil(mine, a -> shown(a).contains("[会长] 70级 诸葛亮"), 5000);
        assertEquals(20004, guild(3).get("presidentId").getAsInt());
        // The handover makes 20004 presidentId and costs 1000 - 100 = 900 yuanbao left.
        assertEquals(900, player().get("yuanbao").getAsInt());
    }

    @Test
    public void renamingIsFreeOnceIn30DaysThenCosts100Yuanbao() throws Exception {
        Guilds.president(0);
        Activity mine = Guilds.myGuild(Host.enterGame());
        Host.runUntil(mine, a -> shown(a).contains("公会管理"), 5000);
        rename(mine, "季汉");
        Host.runUntil(mine, a -> shown(a).contains("季汉\n公会ID:3"), 5000);
        assertEquals("季汉", guild(3).get("guildName").getAsString());
        // The first rename is free, so yuanbao stay at 1000, and the stored join level reads 32
        // afterwards.
        assertEquals(1000, player().get("yuanbao").getAsInt());
        assertEquals(32, guild(3).get("neededLevel").getAsInt());

        rename(mine, "蜀汉");
        // A second rename inside the 30 days asks for 100 yuanbao, which is taken once confirmed.
        assertTrue(shown(mine), shown(mine).contains("本次修改需要消耗100元宝,公会名称每30天免费修改一次"));
        ok(mine);
        assertEquals("蜀汉", guild(3).get("guildName").getAsString());
        assertEquals(900, player().get("yuanbao").getAsInt());
    }

    @Test
    public void aMemberLeavesTheGuild() throws Exception {
        // This is a plain seed rather than Guilds.president: the player is made a level-60 member
        // of guild 1, and 10001 is added to that guild's memberList.
        Host.serve();
        player().addProperty("level", 60);
        player().addProperty("guildId", 1);
        guild(1).getAsJsonArray("memberList").add(10001);
        Activity mine = Guilds.myGuild(Host.enterGame());
        Host.runUntil(mine, a -> shown(a).contains("退出公会"), 5000);
        // The management entry is absent for a member who is not president.
        assertTrue(shown(mine), !shown(mine).contains("公会管理"));
        tap(mine, "退出公会");
        assertTrue(shown(mine), shown(mine).contains("2小时之内不能加入其它公会"));
        ok(mine);
        assertTrue(mine.isFinishing());
        assertEquals(0, player().get("guildId").getAsInt());
        // Leaving resets guildId to 0, finishes the screen and drops one entry from memberList,
        // leaving 1.
        assertEquals(1, guild(1).getAsJsonArray("memberList").size());
    }

    /**
     * Opens the settings form from the management menu, types the name straight into its field and
     * confirms. settle(1100) lets the follow-up work run before the caller checks results.
     */
    private static void rename(Activity mine, String name) throws Exception {
        tap(mine, "公会管理");
        tap(mine, "公会设置");
        ((TextView) Host.top(mine).findViewById(R.id.editText)).setText(name);
        tap(mine, "确定");
        Host.settle(1100);
    }

    @After
    public void stop() {
        Host.stop();
    }
}
