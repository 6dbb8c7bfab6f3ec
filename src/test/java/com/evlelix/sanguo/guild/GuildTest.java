/*
 * Covers the guild list opened from the main grid: creating a guild with its name checks, and
 * applying to, withdrawing from and joining guilds. Guilds.enter() serves with the player at level
 * 60 and enters the game. input() and ok() answer the dialogs each step opens, and guild(id) reads
 * the served guild to check what the server stored.
 */
package com.evlelix.sanguo.guild;

import static com.evlelix.sanguo.Host.input;
import static com.evlelix.sanguo.Host.ok;
import static com.evlelix.sanguo.Host.player;
import static com.evlelix.sanguo.Host.shown;
import static com.evlelix.sanguo.Host.tap;
import static com.evlelix.sanguo.guild.Guilds.guild;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.view.guild.GuildActivity;
import com.evlelix.sanguo.view.guild.MyGuildActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Joining or creating a guild from the main grid's 公会. */
@RunWith(RobolectricTestRunner.class)
public class GuildTest {

    @Test
    public void createAGuildAndSeeIt() throws Exception {
        Activity guild = Host.openGrid(Guilds.enter(), "公会", GuildActivity.class);
        tap(guild, "创建");
        // An empty name is refused with a message, and ok dismisses it before the next try.
        input(guild, "");
        assertTrue(shown(guild), shown(guild).contains("公会名称不能为空"));
        ok(guild);
        tap(guild, "创建");
        // The string has 17 characters, one over the 16 allowed.
        input(guild, "一二三四五六七八九十一二三四五六七");
        assertTrue(shown(guild), shown(guild).contains("公会名称不能超过16个字符"));
        ok(guild);
        tap(guild, "创建");
        input(guild, "蜀汉");
        Activity mine = Host.runUntil(guild, a -> a instanceof MyGuildActivity && shown(a).contains("蜀汉"), 10000);
        // The new guild gets id 3 and one member. The player, gameDataId 10001, is its president,
        // and creating it left 0 yuanbao.
        assertTrue(shown(mine), shown(mine).contains("蜀汉\n公会ID:3\n成员1人"));
        assertEquals(0, player().get("yuanbao").getAsInt());
        assertEquals(10001, guild(3).get("presidentId").getAsInt());
    }

    @Test
    public void applyWaitsForApprovalCanBeWithdrawnAndAnOpenGuildJoinsAtOnce() throws Exception {
        Activity guild = Host.openGrid(Guilds.enter(), "公会", GuildActivity.class);
        tap(guild, "加入");
        Host.runUntil(guild, a -> shown(a).contains("东吴"), 5000);
        tap(guild, "东吴");
        assertTrue(shown(guild), shown(guild).contains("是否申请加入东吴"));
        ok(guild);
        assertTrue(shown(guild), shown(guild).contains("递交申请成功,请等待审核!"));
        // 东吴, guild 1, needs approval, so applying only adds the player's gameDataId to its
        // applicant list.
        assertEquals(10001, guild(1).getAsJsonArray("applicantList").get(0).getAsJsonObject().get("gameDataId").getAsInt());
        ok(guild);
        Host.runUntil(guild, a -> shown(a).contains("[已申请]东吴"), 5000);
        // The list marks the pending guild. Tapping it and confirming withdraws the application
        // and empties the applicant list.
        tap(guild, "[已申请]东吴");
        ok(guild);
        assertTrue(shown(guild), shown(guild).contains("取消申请成功!"));
        assertEquals(0, guild(1).getAsJsonArray("applicantList").size());
        ok(guild);
        // 魏武, guild 2, takes members without approval, so one confirm opens MyGuildActivity and
        // sets guildId to 2.
        tap(guild, "魏武");
        ok(guild);
        Activity mine = Host.runUntil(guild, a -> a instanceof MyGuildActivity && shown(a).contains("魏武"), 10000);
        assertTrue(shown(mine), shown(mine).contains("曹操"));
        assertEquals(2, player().get("guildId").getAsInt());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
