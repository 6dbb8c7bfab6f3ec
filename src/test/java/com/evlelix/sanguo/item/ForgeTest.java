/*
 * Forges an item at the fuse screen and checks that a recipe without its materials is refused. The
 * recipe helper opens a recipe by row text, waits for FuseItemActivity and presses the first
 * bottom-nav button. That button either prompts for the copper price or shows a shortage message.
 * After the forge the test checks the bag, copper and the remaining forge count on both the served
 * data and App.resourceManager.
 */
package com.evlelix.sanguo.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.fuse.FuseActivity;
import com.evlelix.sanguo.view.fuse.FuseItemActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgeTest {

    /**
     * Returns the recipe activity so the caller can finish it or wait on it after the button
     * press.
     */
    private static Activity recipe(Activity fuse, String target) throws Exception {
        Host.click(Host.row(fuse.findViewById(R.id.recyclerView), target));
        Activity item = Host.runUntil(fuse, a -> a instanceof FuseItemActivity, 5000);
        Host.click(((ViewGroup) item.findViewById(R.id.bottom_nav)).getChildAt(0));
        return item;
    }

    @Test
    public void forgesOnlyWithTheRecipesMaterials() throws Exception {
        Host.serve();
        // Copper enough for a 200000-copper forge.
        Host.player().addProperty("tongqian", 500000);
        Activity main = Host.enterGame();
        // The forge opens at level 90.
        App.resourceManager.setLevel(90);
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        Host.click(Host.row(grid, "锻造系统"));
        Activity fuse = Host.runUntil(main, a -> a instanceof FuseActivity, 5000);

        Activity lacking = recipe(fuse, "龙魂头盔");
        assertEquals("材料或催化剂不足，无法锻造！", Host.message());
        // Finishing the refused recipe returns to the fuse list, so the next recipe row can be
        // clicked.
        lacking.finish();

        long tongqian = App.resourceManager.getTongqian();
        Activity forge = recipe(fuse, "龙吼战斧");
        // The prompt quotes a price of 200,000 and 3 forges left today; both numbers are checked
        // again after the forge.
        assertTrue(Host.message(), Host.message().contains("花费200,000铜钱进行物品锻造吗？今日剩余锻造次数3次"));
        Host.click(Host.dialogView(R.id.submit));
        Host.runUntil(forge, a -> App.resourceManager.findThing(ThingType.LongHouZhanFu) != null, 8000);
        // The main looper is advanced two seconds before the toast is read, because the result
        // toast is checked only after the item has appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("锻造成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Host.count("LongHouZhanFu"));
        assertEquals(0, Host.count("LHZFPiece"));
        assertEquals(0, Host.count("MoFaZhiYao"));
        // Every LHZFPiece and MoFaZhiYao is used up, so the pieces' entry is gone from the client,
        // not just set to zero.
        assertEquals(null, App.resourceManager.findThing(ThingType.LHZFPiece));
        assertEquals(tongqian - 200000, App.resourceManager.getTongqian());
        // The remaining forge count drops from the 3 quoted in the prompt to 2.
        assertEquals(2, App.resourceManager.getRemainDuanZaoTimes());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
