/*
 * Drives the treasure screens through Host under Robolectric, starting from a player of level 42.
 * It opens the treasure activity from the main screen and then its mine list. It checks that the
 * slot labelled 未解锁（贵宾5解锁）answers with the VIP-level message, then starts a small copper mine with
 * the first hero. It then moves that mine's mineStartTime back in the data that mine(1) reads and
 * reopens the activity. It expects the mine to show as finished, and collecting it to add 1000
 * tongqian and remove mineStartTime. openMines needs the activity that openTreasure returns, so
 * openTreasure runs first.
 */
package com.evlelix.sanguo.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.arena.Grid;
import com.evlelix.sanguo.view.treasure.MineFragment;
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

    /**
     * Set by Host.enterGame; openTreasure taps this activity's window, so it must be assigned
     * before openTreasure is called.
     */
    private Activity main;

    /**
     * Taps 藏宝地穴 on the main screen and waits up to 10 s for a TreasureActivity that is not
     * previous and whose getMineData() is non-null, so a reopen returns a new activity with its
     * mine data loaded rather than the old one.
     */
    private Activity openTreasure(Activity previous) throws Exception {
        Host.tap(main.getWindow().getDecorView(), "藏宝地穴");
        return Host.runUntil(main, a -> a instanceof TreasureActivity && a != previous
                && ((TreasureActivity) a).getMineData() != null, 10000);
    }

    /**
     * Clicks the entry fragment's search button, then waits up to 5 s until a MineFragment is
     * shown.
     */
    private void openMines(Activity treasure) throws Exception {
        Host.click(Host.view(treasure, TreasureEntryFragment.class, R.id.search));
        Host.runUntil(treasure, a -> Host.shown(a, MineFragment.class), 5000);
    }

    @Test
    public void minesCopperForAnHourThenCollectsIt() throws Exception {
        Host.serve();
        Host.player().addProperty("level", 42);
        main = Host.enterGame();
        // Copper before mining; the last checks expect exactly 1000 more.
        long tongqian = Host.player().get("tongqian").getAsLong();
        Activity treasure = openTreasure(null);
        openMines(treasure);
        Host.tap(treasure.getWindow().getDecorView(), "未解锁（贵宾5解锁）");
        assertTrue(Host.dialogText(), Host.dialogText().contains("本宝藏没有开放,您需要提升您的贵宾等级"));
        Host.tap(treasure.getWindow().getDecorView(), "可开采");
        Host.tap(Host.dialog().getWindow().getDecorView(), "小型铜钱矿");
        // The hero is placed only after the dialog shows 开始挖矿.
        Host.runUntil(treasure, a -> Host.dialogText().contains("开始挖矿"), 5000);
        Grid.placeFirstHero(treasure);
        Host.runUntil(treasure, a -> Host.texts(a).contains("小型铜钱矿"), 10000);
        assertTrue(Host.texts(treasure).toString(), Host.texts(treasure).toString().contains("后开采完毕"));
        // The started mine is stored as treasure 1, with type SmallCopperTreasure.
        assertEquals("SmallCopperTreasure", mine(1).get("treasureType").getAsString());
        Host.tap(treasure.getWindow().getDecorView(), "小型铜钱矿");
        Host.runUntil(treasure, a -> Host.dialogText().contains("宝藏没有遭到掠夺!"), 10000);
        assertTrue(Host.dialogText(), Host.dialogText().contains("宝藏没有遭到掠夺!"));

        // 3,700,000 ms is an hour (3,600,000 ms) plus 100 s, so the rewound mine is already past
        // its end; openTreasure(treasure) then waits for a fresh activity that reads the edited
        // record.
        mine(1).addProperty("mineStartTime", System.currentTimeMillis() - 3_700_000L);
        treasure = openTreasure(treasure);
        openMines(treasure);
        assertTrue(Host.texts(treasure).toString(), Host.texts(treasure).toString().contains("已经开采完毕"));
        Host.tap(treasure.getWindow().getDecorView(), "小型铜钱矿");
        assertTrue(Host.dialogText(), Host.dialogText().contains("您的宝藏已经可以收获!"));
        Host.tapDialog(R.id.submit, "您的宝藏已经可以收获!");
        // Waits up to 10 s for the new total, since the assertion after it only holds once
        // collecting has finished.
        Host.runUntil(treasure, a -> Host.player().get("tongqian").getAsLong() == tongqian + 1000, 10000);
        assertEquals(tongqian + 1000, Host.player().get("tongqian").getAsLong());
        assertTrue(!mine(1).has("mineStartTime"));
    }

    /**
     * Scans the mine.mines array of the arenaPart data for the entry whose treasureId equals id,
     * and gives null when none matches; callers chain get on the result, so a missing mine fails
     * with a NullPointerException.
     */
    private static JsonObject mine(int id) {
        for (com.google.gson.JsonElement e : StandIn.data("arenaPart").getAsJsonObject().getAsJsonObject("mine").getAsJsonArray("mines")) {
            if (e.getAsJsonObject().get("treasureId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * JUnit runs this after every test, failed ones too, so Host is stopped before the next test
     * starts.
     */
    @After
    public void stop() {
        Host.stop();
    }
}
