package com.evlelix.sanguo.guild;

import static com.evlelix.sanguo.guild.Guilds.guild;
import static com.evlelix.sanguo.guild.Guilds.ok;
import static com.evlelix.sanguo.guild.Guilds.player;
import static com.evlelix.sanguo.guild.Guilds.shown;
import static com.evlelix.sanguo.guild.Guilds.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** Job 30: the president of a guild manages it; a member is worshipped. */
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
        Host.runUntil(mine, a -> shown(a).contains("成员2人"), 5000);
        assertEquals(20004, guild(3).getAsJsonArray("memberList").get(0).getAsInt());

        tap(mine, "诸葛亮");
        tap(mine, "任命长老");
        Host.runUntil(mine, a -> shown(a).contains("[长老] "), 5000);
        assertEquals(20004, guild(3).getAsJsonArray("elderList").get(0).getAsInt());

        long grain = player().get("liangcao").getAsLong();
        tap(mine, "诸葛亮");
        tap(mine, "免费膜拜");
        ok(mine);
        assertTrue(shown(mine), shown(mine).contains("膜拜成功!"));
        assertEquals(grain + 15, player().get("liangcao").getAsLong());
    }

    @Test
    public void ownEntryAndYuanbaoWorshipBelowVip5AreRefusedHere() throws Exception {
        Guilds.president(0);
        Activity main = Host.enterGame();
        guild(3).getAsJsonArray("memberList").add(20004);
        Activity mine = Guilds.myGuild(main);
        Host.runUntil(mine, a -> shown(a).contains("诸葛亮"), 5000);
        tap(mine, "测试战队");
        assertTrue(shown(mine), shown(mine).contains("不能对自己进行操作!"));
        ok(mine);
        tap(mine, "诸葛亮");
        tap(mine, "元宝膜拜");
        assertTrue(shown(mine), shown(mine).contains("需要贵宾等级5才能进行元宝膜拜"));
        assertEquals(1000, player().get("yuanbao").getAsInt());
    }

    @After
    public void stop() {
        StandIn.stop();
    }
}
