/*
 * Fights an opponent from another section in the cross-server arena. Level 90 and a saved
 * crossServerArenaForm let the player enter the screen and challenge without building a team.
 * Opponents are labelled with their section, as in "9级 袁绍,一区". The result is read from the
 * "crossserver" entry of the shared arena data.
 */
package com.evlelix.sanguo.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.arena.CrossServerArenaActivity;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class CrossServerArenaTest {

    @Test
    public void fightsAnOpponentOfAnotherSection() throws Exception {
        Host.serve();
        JsonObject player = Host.player();
        player.addProperty("level", 90);
        player.addProperty("crossServerArenaForm", "[\"ZhangFei\",\"GuanYu\",\"ZhaoYun\",null]");
        Activity main = Host.enterGame();
        Host.tap(main.getWindow().getDecorView(), "跨服竞技场");
        // Opening the screen waits until the opponent list has loaded, not just until the activity
        // exists.
        Activity cross = Host.runUntil(main, a -> a instanceof CrossServerArenaActivity && Host.texts(a).contains("9级 袁绍,一区"), 10000);
        Host.tab(cross.findViewById(R.id.bottom_nav2), 1);
        // Tab 1 of bottom_nav2 reorders the list so the level-40 entry comes before the level-9
        // one, the same ordering the local arena shows.
        Host.runUntil(cross, a -> Host.texts(a).indexOf("40级 吕布,一区") < Host.texts(a).indexOf("9级 袁绍,一区"), 10000);
        Host.tap(cross.getWindow().getDecorView(), "9级 袁绍,一区");
        Host.tab(Host.dialogView(R.id.bottom_nav), 0);
        assertTrue(Host.runUntil(cross, a -> a instanceof BattleActivity, 10000) instanceof BattleActivity);
        JsonObject arena = StandIn.data("arenaPart").getAsJsonObject().getAsJsonObject("arena").getAsJsonObject("crossserver");
        // One fight leaves 4 tickets and exactly one stored record.
        assertEquals(4, arena.get("remainArenaBattleTimes").getAsInt());
        assertEquals(1, arena.getAsJsonArray("records").size());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
