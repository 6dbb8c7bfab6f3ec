/*
 * Exercises the guild dungeon: activating chapter 1 as president and fighting its first stage, and
 * a stage that another member cleared in the meantime. chapterOne() seeds guild 3 with 1500 active
 * value and a two-hero battle form, walks from the guild screen into the dungeon, activates the
 * chapter with even coin sharing and opens its stage list. chapter(n) reads the chapter from the
 * served guild, so assertions and edits see the same state the screens use.
 */
package com.evlelix.sanguo.guild;

import static com.evlelix.sanguo.Host.player;
import static com.evlelix.sanguo.Host.shown;
import static com.evlelix.sanguo.Host.tap;
import static com.evlelix.sanguo.guild.Guilds.guild;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.guild.GuildDungeonActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guild dungeon, from MyGuildActivity's 公会副本. */
@RunWith(RobolectricTestRunner.class)
public class DungeonTest {

    /** The guild's dungeon with chapter 1 activated by its president, on the stage list. */
    private static Activity chapterOne() throws Exception {
        Guilds.president(1500);
        // The form lists hero ids by slot, with two filled and two empty; the fight below uses it.
        player().addProperty("guildBattleForm", "[\"ZhangFei\",\"GuanYu\",null,null]");
        Activity mine = Guilds.myGuild(Host.enterGame());
        Host.runUntil(mine, a -> shown(a).contains("公会副本"), 5000);
        tap(mine, "公会副本");
        Activity dungeon = Host.runUntil(mine, a -> a instanceof GuildDungeonActivity && shown(a).contains("第1章 黄巾之乱"), 10000);
        tap(dungeon, "第1章 黄巾之乱");
        tap(dungeon, "公会币平均分配");
        // The shown text is the assertion message, so a failure prints what the screen held.
        assertTrue(shown(dungeon), shown(dungeon).contains("您已经成功激活!"));
        Host.ok(dungeon);
        Host.runUntil(dungeon, a -> shown(a).contains("已激活"), 5000);
        tap(dungeon, "第1章 黄巾之乱");
        // Tapping the activated chapter again opens its stage list, known by its first stage 黄巾前哨.
        return Host.runUntil(dungeon, a -> shown(a).contains("黄巾前哨"), 5000);
    }

    private static JsonObject chapter(int n) {
        // Callers number chapters from 1; the array is indexed from 0.
        return guild(3).getAsJsonArray("chapters").get(n - 1).getAsJsonObject();
    }

    @Test
    public void activateAChapterAndFightItsFirstStage() throws Exception {
        Activity dungeon = chapterOne();
        // Activation took 1000 of the 1500 active value, leaving 1500 - 1000 = 500.
        assertEquals(500, guild(3).get("activeValue").getAsInt());
        tap(dungeon, "黄巾前哨");
        tap(dungeon, "武将出战");
        Activity battle = Host.runUntil(dungeon, a -> a instanceof BattleActivity, 10000);
        assertTrue(battle instanceof BattleActivity);
        // The guild records 60102 as the stage being fought and a first damage entry of 200 from
        // this fight.
        assertEquals(60102, chapter(1).get("guildFightingBattleIndex").getAsInt());
        assertEquals(200, chapter(1).getAsJsonArray("hurtValueStr").get(0).getAsJsonObject().get("hurtValue").getAsInt());
        Host.runUntil(dungeon, a -> shown(a).contains("进度"), 5000);
        tap(dungeon, "伤害排名");
        // The ranking lists the 200 damage against the player's team name.
        Host.runUntil(dungeon, a -> shown(a).contains("200点"), 5000);
        assertTrue(shown(dungeon), shown(dungeon).contains("测试战队"));
    }

    @Test
    public void aStageClearedMeanwhileByAnotherMemberIsReported() throws Exception {
        Activity dungeon = chapterOne();
        tap(dungeon, "黄巾前哨");
        // Setting the fighting index before 武将出战 makes the server treat the stage as taken. The
        // client then shows the message instead of starting a battle.
        chapter(1).addProperty("guildFightingBattleIndex", 60102);
        tap(dungeon, "武将出战");
        Host.runUntil(dungeon, a -> shown(a).contains("该关卡已经被公会其他成员完成!"), 5000);
        assertTrue(shown(dungeon), shown(dungeon).contains("该关卡已经被公会其他成员完成!"));
        assertEquals(5, chapter(1).get("fightingTimes").getAsInt());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
