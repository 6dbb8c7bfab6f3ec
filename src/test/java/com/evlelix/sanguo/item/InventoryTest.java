/*
 * Uses items from the bag tab of the main screen: selling, composing pieces, opening a choice box,
 * eating level pills and forging. bag opens the tab, open picks a category tab and an item row,
 * and enter fills the number dialog. Each test checks both the served counts through Host.count
 * and App.resourceManager. Some tests seed copper or things before Host.enterGame, so the bag
 * loads them. Tab 0 holds general items, tab 2 铜块 and tab 3 pieces.
 */
package com.evlelix.sanguo.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.fuse.FuseActivity;
import com.evlelix.sanguo.view.fuse.FuseItemActivity;
import com.evlelix.sanguo.view.game.InventoryFragment;
import com.evlelix.sanguo.view.item.ItemActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

    /** Opens the main screen's tab 仓库; returns the bag's tabs. */
    private static ViewGroup bag(Activity main) {
        Host.click(((ViewGroup) main.findViewById(R.id.bottom_nav)).getChildAt(2));
        return (ViewGroup) Host.view(main, InventoryFragment.class, R.id.top_nav);
    }

    /** Opens the bag's tab at index, then the item whose row shows the name. */
    private static Activity open(Activity main, int tab, String name) throws Exception {
        ViewGroup tabs = bag(main);
        Host.click(tabs.getChildAt(tab));
        // The list is found through the tab bar's parent, so it is the bag fragment's RecyclerView
        // and not the main grid with the same id.
        Host.click(Host.row(((View) tabs.getParent()).findViewById(R.id.recyclerView), name));
        return Host.runUntil(main, a -> a instanceof ItemActivity, 5000);
    }

    /** Types the text into the input dialog showing and submits it. */
    private static void enter(String text) {
        ((TextView) Host.dialogView(R.id.editText)).setText(text);
        // Submit is pressed right after the text is set; callers then either read a refusal
        // message or press submit again on a confirm dialog.
        Host.click(Host.dialogView(R.id.submit));
    }

    @Test
    public void sellsTwoAndComposesPiecesFromTheBag() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        long tongqian = App.resourceManager.getTongqian();
        // The pieces tab is marked: 25 pieces make at least one item.
        assertEquals(View.VISIBLE, ((ViewGroup) bag(main).getChildAt(3)).getChildAt(1).getVisibility());
        // Three copper blocks start in the bag.
        Activity item = open(main, 2, "铜块");
        Host.click(item.findViewById(R.id.sell));
        enter("2");
        // Selling 2 of 3 copper blocks leaves 1 and earns 2000, so 1000 each. The wait needs both
        // the served count and the toast.
        Host.runUntil(item, a -> Host.count("CopperBlock") == 1 && "出售成功,获得铜钱2000".equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals(1, App.resourceManager.findThing(ThingType.CopperBlock).getCount());
        assertEquals(tongqian + 2000, App.resourceManager.getTongqian());
        // The item's name view includes the remaining count of 1.
        assertTrue(((TextView) item.findViewById(R.id.name)).getText().toString().contains("1"));

        // 25 pieces at 10 a piece: at most 2, for 5000 copper each.
        item = open(main, 3, "丈八蛇矛碎片");
        Host.click(item.findViewById(R.id.use));
        // The compose dialog is pre-filled with the most that can be made: 25 pieces at 10 each
        // give 2.
        assertEquals("2", ((TextView) Host.dialogView(R.id.editText)).getText().toString());
        enter("2");
        // Two composes at 5000 copper each give the prompt's total of 1万.
        assertTrue(Host.message(), Host.message().startsWith("确定花费1万铜钱合成2个"));
        Host.click(Host.dialogView(R.id.submit));
        // composing holds the activity because item is reassigned below, and a lambda may only
        // capture an effectively final variable.
        Activity composing = item;
        Host.runUntil(item, a -> composing.isFinishing(), 8000);
        // 25 pieces minus 2×10 leaves 5.
        assertEquals(5, Host.count("WmZBSMPiece"));
        assertEquals(2, Host.count("WmZBSM"));
        assertEquals(2, App.resourceManager.findThing(ThingType.WmZBSM).getCount());
        // Net copper is the 2000 from the sale minus the 10000 for composing.
        assertEquals(tongqian + 2000 - 10000, App.resourceManager.getTongqian());
    }

    @Test
    public void refusesOverLimitsAndOpensAChoiceBox() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        Activity item = open(main, 2, "铜块");
        Host.click(item.findViewById(R.id.sell));
        // Four is over the three copper blocks owned, and the refusal names the cap of 3.
        enter("4");
        assertEquals("最多可出售3个", Host.message());
        item.finish();

        item = open(main, 3, "丈八蛇矛碎片");
        Host.click(item.findViewById(R.id.use));
        enter("3");
        // Three is over the cap of 2; the 25 pieces are untouched afterwards.
        assertEquals("最多可合成2个", Host.message());
        assertEquals(25, Host.count("WmZBSMPiece"));
        item.finish();

        // A choice box asks for the equipment kind and gets its pieces.
        item = open(main, 0, "破军装备碎片选择箱");
        Host.click(item.findViewById(R.id.use));
        ViewGroup kinds = (ViewGroup) Host.dialogView(R.id.container);
        View helmet = null;
        // Keeps the last child whose text shows 头盔; the dialog's container holds one view per
        // equipment kind.
        for (int i = 0; i < kinds.getChildCount(); i++) {
            helmet = Host.shows(kinds.getChildAt(i), "头盔") ? kinds.getChildAt(i) : helmet;
        }
        Host.click(helmet);
        Host.runUntil(item, a -> App.resourceManager.findThing(ThingType.PoJunHelmetPiece) != null, 8000);
        // Choosing the helmet gives 10 helmet pieces and uses up the box, on the client and on the
        // server.
        assertEquals(10, App.resourceManager.findThing(ThingType.PoJunHelmetPiece).getCount());
        assertEquals(10, Host.count("PoJunHelmetPiece"));
        assertEquals(0, Host.count("PoJunPieceChoiceBox"));
        assertNull(App.resourceManager.findThing(ThingType.PoJunPieceChoiceBox));
        assertEquals("使用成功", ((TextView) Host.dialogView(R.id.title)).getText().toString());
    }

    @Test
    public void usesGoldenPillsAndComposesABlueprint() throws Exception {
        Host.serve();
        // Copper enough for a 300000-copper blueprint.
        Host.player().addProperty("tongqian", 500000);
        Activity main = Host.enterGame();
        // Baseline level, used to show that the pills add exactly one level.
        long level = App.resourceManager.getLevel();
        Activity item = open(main, 0, "小金丹");
        Host.click(item.findViewById(R.id.use));
        // Three small golden pills raise the level by one, leave no pill, and the message quotes
        // the new level.
        enter("3");
        Host.runUntil(item, a -> App.resourceManager.getLevel() > level, 8000);
        assertEquals(level + 1, App.resourceManager.getLevel());
        assertEquals(level + 1, Host.count("level"));
        assertEquals(0, Host.count("SmallGoldenPill"));
        assertTrue(Host.message(), Host.message().contains(String.valueOf(level + 1)));
        item.finish();

        // 60 pages at 50 a blueprint: one level-1 blueprint for 300000 copper.
        long tongqian = App.resourceManager.getTongqian();
        item = open(main, 0, "神七星宝刀图纸残页");
        Host.click(item.findViewById(R.id.use));
        // One blueprint needs 50 of the 60 pages, leaving 10, and costs 300000 copper after a
        // second confirm.
        enter("1");
        Host.click(Host.dialogView(R.id.submit));
        Host.runUntil(item, a -> App.resourceManager.findThing(ThingType.ShenQiXingBaoDaoBlueprint1) != null, 8000);
        assertEquals(1, Host.count("ShenQiXingBaoDaoBlueprint1"));
        assertEquals(10, App.resourceManager.findThing(ThingType.ShenQiXingBaoDaoBlueprintFragment).getCount());
        assertEquals(tongqian - 300000, App.resourceManager.getTongqian());
    }

    /** Pieces of a weapon no other test composes, at the static offer; 梦境之戒 forged at its recipe's 50% (the stand-in's seeded chance: success, then failure). */
    @Test
    public void composesAWeaponAndForgesTheDreamRing() throws Exception {
        Host.serve();
        Host.player().addProperty("tongqian", 500000);
        // Adds 20 weapon pieces and 200 ring pieces and sets MoFaZhiYao to 2. All of these are
        // used up by the two forges below. The edits come before enterGame so the bag loads them.
        StandIn.data("things").getAsJsonArray().addAll(new JsonParser().parse("[{type: WmFTHJPiece, count: 20}, {type: MJZJPiece, count: 200}]").getAsJsonArray());
        for (JsonElement e : StandIn.data("things").getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsString().equals("MoFaZhiYao")) {
                e.getAsJsonObject().addProperty("count", 2);
            }
        }
        Activity main = Host.enterGame();
        // 20 pieces at 10 a weapon, 5000 copper each.
        Activity item = open(main, 3, "方天画戟碎片");
        Host.click(item.findViewById(R.id.use));
        enter("2");
        // 20 pieces at 10 per weapon make 2, at 5000 copper each.
        assertTrue(Host.message(), Host.message().startsWith("确定花费1万铜钱合成2个完美的方天画戟"));
        Host.click(Host.dialogView(R.id.submit));
        Activity composing = item;
        Host.runUntil(item, a -> composing.isFinishing(), 8000);
        assertEquals(2, Host.count("WmFTHJ"));
        assertEquals(0, Host.count("WmFTHJPiece"));
        assertEquals(2, App.resourceManager.findThing(ThingType.WmFTHJ).getCount());

        // The forge opens at level 90.
        App.resourceManager.setLevel(90);
        Activity fuse = Host.openGrid(main, "锻造系统", FuseActivity.class);
        Host.tap(fuse, "梦境之戒");
        Activity forge = Host.runUntil(fuse, a -> a instanceof FuseItemActivity, 5000);
        // Two forge rounds run in order, expecting success and then failure. Each waits for the
        // remaining-forge count to drop, then idles two seconds before reading the toast.
        for (String result : new String[]{"锻造成功!", "锻造失败!"}) {
            long times = App.resourceManager.getRemainDuanZaoTimes();
            // Host.clickGuard comes before each press, since the same button is pressed twice in a
            // row.
            Host.clickGuard();
            Host.click(((ViewGroup) forge.findViewById(R.id.bottom_nav)).getChildAt(0));
            assertTrue(Host.message(), Host.message().contains("花费200,000铜钱"));
            Host.click(Host.dialogView(R.id.submit));
            Host.runUntil(forge, a -> App.resourceManager.getRemainDuanZaoTimes() < times, 8000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(result, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(1, Host.count("MengJingZhiJie"));
        assertEquals(1, App.resourceManager.findThing(ThingType.MengJingZhiJie).getCount());
        assertEquals(0, Host.count("MJZJPiece"));
        assertEquals(0, Host.count("MoFaZhiYao"));
        // 500000 minus 10000 for the weapons and 2×200000 for the two forges leaves 90000. So the
        // failed attempt is still charged, while only one ring results.
        assertEquals(500000 - 10000 - 400000, App.resourceManager.getTongqian());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
