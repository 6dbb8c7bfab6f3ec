/*
 * Drives the arena's two refusal paths end to end: a second challenge inside the cooldown offers a
 * paid reset, and a challenge with no tickets left offers to buy a ticket. Each step taps visible
 * text and then polls with Host.runUntil until the app state or the shared JSON from StandIn.data
 * shows the result. That way each assertion reads data that has already been written.
 */
package com.evlelix.sanguo.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.arena.ArenaActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class ArenaRulesTest {

    /**
     * Returns the live arena object stored under the empty-string key of "arenaPart". Later
     * requests see edits made to it, and the ticket case depends on that.
     */
    private static JsonObject arena() {
        return StandIn.data("arenaPart").getAsJsonObject().getAsJsonObject("arena").getAsJsonObject("");
    }

    private static Activity openArena() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        Host.tap(main.getWindow().getDecorView(), "竞技场");
        return Host.runUntil(main, a -> a instanceof ArenaActivity && Host.texts(a).contains("9级 袁绍"), 10000);
    }

    @Test
    public void cooldownIsResetForYuanbaoAndLackingTicketsOffersAPurchase() throws Exception {
        Activity arena = openArena();
        Host.tap(arena.getWindow().getDecorView(), "9级 袁绍");
        Host.tab(Host.dialogView(R.id.bottom_nav), 0);
        // Waiting for exactly one record confirms the first fight was stored before the second
        // tap, so that tap falls inside the cooldown.
        Host.runUntil(arena, a -> arena().get("records").getAsJsonArray().size() == 1, 10000);
        Host.runUntil(arena, a -> Host.texts(a).contains("9级 袁绍"), 10000);
        Host.tap(arena.getWindow().getDecorView(), "9级 袁绍");
        Host.tab(Host.dialogView(R.id.bottom_nav), 0);
        Host.runUntil(arena, a -> Host.dialogText().contains("战斗冷却时间还剩"), 10000);
        assertTrue(Host.dialogText(), Host.dialogText().contains("50元宝重置"));
        Host.tapDialog(R.id.submit, "战斗冷却时间还剩");
        // Each offer costs 50, so yuanbao goes from 1000 to 950 here and from 950 to 900 after the
        // ticket purchase.
        Host.runUntil(arena, a -> App.resourceManager.getYuanbao() == 950, 10000);
        assertEquals(950, Host.player().get("yuanbao").getAsInt());

        // Setting tickets to zero in the shared data forces the purchase prompt on the next
        // challenge.
        arena().addProperty("remainArenaBattleTimes", 0);
        Host.tap(arena.getWindow().getDecorView(), "9级 袁绍");
        Host.tab(Host.dialogView(R.id.bottom_nav), 0);
        Host.runUntil(arena, a -> Host.dialogText().contains("门票"), 10000);
        assertTrue(Host.dialogText(), Host.dialogText().contains("需要花费50元宝购买1次竞技场门票吗?(今日还可以购买2次)"));
        Host.tapDialog(R.id.submit, "门票");
        // The purchase raises tickets from 0 to 1.
        Host.runUntil(arena, a -> arena().get("remainArenaBattleTimes").getAsInt() == 1, 10000);
        assertEquals(900, Host.player().get("yuanbao").getAsInt());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
