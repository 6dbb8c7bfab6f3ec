package com.evlelix.sanguo.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.arena.Grid;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.treasure.MineFragment;
import com.evlelix.sanguo.view.treasure.RobFragment;
import com.evlelix.sanguo.view.treasure.TreasureActivity;
import com.evlelix.sanguo.view.treasure.TreasureEntryFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class TreasureTest {

    private Activity main;

    private static JsonObject player() {
        return StandIn.data("player").getAsJsonObject();
    }

    private Activity openTreasure(Activity previous) throws Exception {
        Grid.tap(main, "藏宝地穴");
        return Host.runUntil(main, a -> a instanceof TreasureActivity && a != previous
                && ((TreasureActivity) a).getMineData() != null, 10000);
    }

    private void openMines(Activity treasure) throws Exception {
        Host.click(Host.view(treasure, TreasureEntryFragment.class, R.id.search));
        Host.runUntil(treasure, a -> Host.shown(a, MineFragment.class), 5000);
    }

    /** Places the player's first hero in the showing formation dialog's first slot and submits it. */
    static void placeFirstHero(Activity activity) throws Exception {
        Dialog formation = Grid.dialog();
        Host.click(((RecyclerView) Host.dialogView(R.id.recyclerView)).getChildAt(0));
        Host.runUntil(activity, a -> Grid.dialogText().contains("武将选择"), 5000);
        Host.click(((RecyclerView) Host.dialogView(R.id.recyclerView)).getChildAt(0));
        Host.click(formation.findViewById(R.id.submit));
    }

    @Test
    public void minesCopperForAnHourThenCollectsIt() throws Exception {
        Host.serve();
        player().addProperty("level", 42);
        main = Host.enterGame();
        long tongqian = player().get("tongqian").getAsLong();
        Activity treasure = openTreasure(null);
        openMines(treasure);
        assertTrue(Grid.texts(treasure).toString(), Grid.has(treasure, "未解锁（贵宾5解锁）"));
        Grid.tap(treasure, "可开采");
        Grid.tap(Grid.dialog().getWindow().getDecorView(), "小型铜钱矿");
        Host.runUntil(treasure, a -> Grid.dialogText().contains("开始挖矿"), 5000);
        placeFirstHero(treasure);
        Host.runUntil(treasure, a -> Grid.has(a, "小型铜钱矿"), 10000);
        assertTrue(Grid.texts(treasure).toString(), Grid.texts(treasure).toString().contains("后开采完毕"));
        assertEquals("SmallCopperTreasure", mine(1).get("treasureType").getAsString());

        mine(1).addProperty("mineStartTime", System.currentTimeMillis() - 3_700_000L);
        treasure = openTreasure(treasure);
        openMines(treasure);
        assertTrue(Grid.texts(treasure).toString(), Grid.texts(treasure).toString().contains("已经开采完毕"));
        Grid.tap(treasure, "小型铜钱矿");
        assertTrue(Grid.dialogText(), Grid.dialogText().contains("您的宝藏已经可以收获!"));
        Host.click(Host.dialogView(R.id.submit));
        Host.runUntil(treasure, a -> player().get("tongqian").getAsLong() == tongqian + 1000, 10000);
        assertEquals(tongqian + 1000, player().get("tongqian").getAsLong());
        assertTrue(!mine(1).has("mineStartTime"));
    }

    @Test
    public void searchesATargetAndRobsIt() throws Exception {
        Host.serve();
        player().addProperty("level", 42);
        main = Host.enterGame();
        long tongqian = player().get("tongqian").getAsLong();
        Activity treasure = openTreasure(null);
        Host.click(Host.view(treasure, TreasureEntryFragment.class, R.id.rob));
        Host.runUntil(treasure, a -> Host.shown(a, RobFragment.class) && Grid.texts(a).toString().contains("袁术"), 10000);
        assertTrue(Grid.texts(treasure).toString(), Grid.texts(treasure).toString().contains("可以掠夺的资源"));
        assertEquals(tongqian - 1000, player().get("tongqian").getAsLong());
        Grid.tab(Host.view(treasure, RobFragment.class, R.id.bottom_nav), 0);
        Host.runUntil(treasure, a -> Grid.dialogText().contains("开始掠夺"), 5000);
        placeFirstHero(treasure);
        assertTrue(Host.runUntil(treasure, a -> a instanceof BattleActivity, 10000) instanceof BattleActivity);
        assertEquals(tongqian + 2000, player().get("tongqian").getAsLong());
        assertEquals(4, StandIn.data("mine").getAsJsonObject().get("energyBread").getAsInt());
    }

    private static JsonObject mine(int id) {
        for (com.google.gson.JsonElement e : StandIn.data("mine").getAsJsonObject().getAsJsonArray("mines")) {
            if (e.getAsJsonObject().get("treasureId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @After
    public void stop() {
        StandIn.stop();
        Grid.reset();
    }
}
