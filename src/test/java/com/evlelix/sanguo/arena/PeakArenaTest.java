/*
 * Builds three peak-arena teams and fights with them. At level 60, each of the first three rows in
 * the team dialog is filled with the player's first hero through Grid.placeFirstHero, and the
 * teams are then saved as peakArenaForm. The challenge ends in a 对阵胜利 dialog that leads to a list
 * of the single bouts. Tapping the second bout replays it in BattleActivity.
 */
package com.evlelix.sanguo.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.arena.PeakArenaActivity;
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
public class PeakArenaTest {

    @Test
    public void fightsWithThreeTeamsAndReplaysOneOfTheFights() throws Exception {
        Host.serve();
        JsonObject player = Host.player();
        player.addProperty("level", 60);
        Activity main = Host.enterGame();
        Host.tap(main.getWindow().getDecorView(), "巅峰竞技场");
        Activity peak = Host.runUntil(main, a -> a instanceof PeakArenaActivity && Host.texts(a).contains("9级 袁绍"), 10000);
        Host.tab(peak.findViewById(R.id.bottom_nav), 0);
        // The team dialog stays open for the whole loop, and each row opens its own formation
        // dialog found by R.id.relation.
        Dialog teams = Host.dialog();
        for (int i = 0; i < 3; i++) {
            Host.click(((RecyclerView) teams.findViewById(R.id.recyclerView)).getChildAt(i));
            Host.runUntil(peak, a -> Host.dialog(R.id.relation) != null, 5000);
            Grid.placeFirstHero(peak);
        }
        Host.click(teams.findViewById(R.id.submit));
        Host.runUntil(peak, a -> player.has("peakArenaForm"), 10000);
        // Splitting the form string on quotes yields two pieces per quoted name plus one. Halving
        // with integer division therefore counts the names: three names give 7 pieces, and 7 / 2 =
        // 3.
        assertEquals(3, player.get("peakArenaForm").getAsString().split("\"").length / 2);
        Host.tap(peak.getWindow().getDecorView(), "9级 袁绍");
        // The opponent dialog lists the opponent's heroes, such as 1星董卓8级, before the challenge.
        assertTrue(Host.dialogText(), Host.dialogText().contains("1星董卓8级"));
        Host.tab(Host.dialogView(R.id.bottom_nav), 0);
        Host.runUntil(peak, a -> Host.dialogText().contains("对阵胜利"), 10000);
        JsonObject arena = StandIn.data("arenaPart").getAsJsonObject().getAsJsonObject("arena").getAsJsonObject("peak");
        // A single peak challenge with three bouts still costs one ticket, leaving 4.
        assertEquals(4, arena.get("remainArenaBattleTimes").getAsInt());
        // Cancelling the result dialog opens the list of bouts rather than closing the flow.
        Host.tapDialog(R.id.cancel, "对阵胜利");
        Host.runUntil(peak, a -> Host.dialogText().contains("第1场对决"), 5000);
        assertTrue(Host.dialogText(), Host.dialogText().contains("第2场对决"));
        Host.tap(Host.dialog().getWindow().getDecorView(), "第2场对决");
        assertTrue(Host.runUntil(peak, a -> a instanceof BattleActivity, 10000) instanceof BattleActivity);
    }

    @After
    public void stop() {
        Host.stop();
    }
}
