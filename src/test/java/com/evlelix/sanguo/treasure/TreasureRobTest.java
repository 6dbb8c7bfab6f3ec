/*
 * A Robolectric test of robbing in the treasure cave at level 42. The test opens the cave from the
 * main screen, searches a target and fights it with one hero. It checks the coin change after the
 * search and after the fight, and the energy left.
 */
package com.evlelix.sanguo.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.arena.Grid;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.treasure.RobFragment;
import com.evlelix.sanguo.view.treasure.TreasureActivity;
import com.evlelix.sanguo.view.treasure.TreasureEntryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class TreasureRobTest {

    /**
     * The main activity is kept in a field because openTreasure taps its screen.
     */
    private Activity main;

    /**
     * previous lets a call skip an older TreasureActivity, and the wait also needs the mine data
     * to be loaded.
     */
    private Activity openTreasure(Activity previous) throws Exception {
        Host.tap(main.getWindow().getDecorView(), "藏宝地穴");
        return Host.runUntil(main, a -> a instanceof TreasureActivity && a != previous
                && ((TreasureActivity) a).getMineData() != null, 10000);
    }

    @Test
    public void searchesATargetAndRobsIt() throws Exception {
        Host.serve();
        Host.player().addProperty("level", 42);
        main = Host.enterGame();
        long tongqian = Host.player().get("tongqian").getAsLong();
        Activity treasure = openTreasure(null);
        Host.click(Host.view(treasure, TreasureEntryFragment.class, R.id.rob));
        Host.runUntil(treasure, a -> Host.shown(a, RobFragment.class) && Host.texts(a).toString().contains("袁术"), 10000);
        assertTrue(Host.texts(treasure).toString(), Host.texts(treasure).toString().contains("可以掠夺的资源"));
        // The search costs 1000 tongqian.
        assertEquals(tongqian - 1000, Host.player().get("tongqian").getAsLong());
        Host.tab(Host.view(treasure, RobFragment.class, R.id.bottom_nav), 0);
        Host.runUntil(treasure, a -> Host.dialogText().contains("开始掠夺"), 5000);
        Grid.placeFirstHero(treasure);
        assertTrue(Host.runUntil(treasure, a -> a instanceof BattleActivity, 10000) instanceof BattleActivity);
        // The win brings the balance to 2000 above the start, that is 3000 above the post-search
        // balance of start - 1000.
        assertEquals(tongqian + 2000, Host.player().get("tongqian").getAsLong());
        // After the robbery, energyBread under the mine data must read 4.
        assertEquals(4, StandIn.data("arenaPart").getAsJsonObject().getAsJsonObject("mine").get("energyBread").getAsInt());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
