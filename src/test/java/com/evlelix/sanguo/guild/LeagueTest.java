/*
 * Exercises the guild league: challenging a stronghold for two stars, and a refusal when the
 * stronghold changed in the meantime. challenge() seeds guild 3 with no active value and a league
 * form, opens the league against 魏武, picks the first stronghold at difficulty 2 and stops on the
 * formation. stronghold() reads the first stronghold of guild 3's served league, so tests can edit
 * or check it.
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
import com.evlelix.sanguo.view.guild.GuildLeagueActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guild league, from MyGuildActivity's 公会联赛. */
@RunWith(RobolectricTestRunner.class)
public class LeagueTest {

    /** The league screen, the first stronghold chosen at difficulty 2, on the formation to fight with. */
    private static Activity challenge() throws Exception {
        Guilds.president(0);
        player().addProperty("guildLeagueForm", "[\"ZhangFei\",\"GuanYu\",null,null]");
        Activity mine = Guilds.myGuild(Host.enterGame());
        tap(mine, "公会联赛");
        Activity league = Host.runUntil(mine, a -> a instanceof GuildLeagueActivity && shown(a).contains("70级 曹操"), 10000);
        assertTrue(shown(league), shown(league).contains("对手公会: 魏武"));
        // Letting 1100 ms pass clears the one-click-a-second guard before the next tap. The same
        // wait is repeated before each later button.
        Host.settle(1100);
        tap(league, "70级 曹操");
        tap(league, "难度2");
        tap(league, "武将出战");
        return league;
    }

    private static JsonObject stronghold() {
        return guild(3).getAsJsonObject("league").getAsJsonArray("strongholds").get(0).getAsJsonObject();
    }

    @Test
    public void challengeAStrongholdAndTakeTwoStars() throws Exception {
        Activity league = challenge();
        tap(league, "开始挑战");
        Activity battle = Host.runUntil(league, a -> a instanceof BattleActivity, 10000);
        assertTrue(battle instanceof BattleActivity);
        // The won challenge set two stars on the stronghold and left 2 challenges, one fewer than
        // the 3 the refused case keeps.
        assertEquals(2, stronghold().get("currentStars").getAsInt());
        assertEquals(2, guild(3).getAsJsonObject("league").get("remainChallengeCount").getAsInt());

        Host.settle(1100);
        tap(league, "挑战记录");
        Host.runUntil(league, a -> shown(a).contains("进攻胜利"), 5000);
        assertTrue(shown(league), shown(league).contains("60级测试战队"));
        // The record dialog is closed and another second waited out before the ranking button.
        Host.close(league);
        Host.settle(1100);
        tap(league, "排行");
        // The ranking shows the pairing of the two guilds and its knockout round.
        Host.runUntil(league, a -> shown(a).contains("魏武  对战  蜀汉"), 5000);
        assertTrue(shown(league), shown(league).contains("64进32淘汰赛"));
    }

    @Test
    public void aStrongholdChangedMeanwhileIsShownAgain() throws Exception {
        Activity league = challenge();
        // Raising the stars to 1 before 开始挑战 makes the server see a changed stronghold and refuse
        // the challenge.
        stronghold().addProperty("currentStars", 1);
        tap(league, "开始挑战");
        Host.runUntil(league, a -> shown(a).contains("据点状态已发生变化，请重新挑战"), 5000);
        assertTrue(shown(league), shown(league).contains("据点状态已发生变化，请重新挑战"));
        Host.ok(league);
        // After ok the list is refreshed to show the star already taken, and no challenge was
        // spent, so the count stays 3.
        assertTrue(shown(league), shown(league).contains("70级 曹操(已被获取1颗星)"));
        assertEquals(3, guild(3).getAsJsonObject("league").get("remainChallengeCount").getAsInt());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
