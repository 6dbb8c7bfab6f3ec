package com.evlelix.sanguo.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.game.InventoryFragment;
import com.evlelix.sanguo.view.item.ItemActivity;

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
        View bag = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            bag = f instanceof InventoryFragment ? f.getView() : bag;
        }
        return bag.findViewById(R.id.top_nav);
    }

    /** Opens the bag's tab at index, then the item whose row shows the name. */
    private static Activity open(Activity main, int tab, String name) throws Exception {
        ViewGroup tabs = bag(main);
        Host.click(tabs.getChildAt(tab));
        Host.click(Items.row(((View) tabs.getParent()).findViewById(R.id.recyclerView), name));
        return Host.runUntil(main, a -> a instanceof ItemActivity, 5000);
    }

    /** Types the text into the input dialog showing and submits it. */
    private static void enter(String text) {
        ((TextView) Host.dialogView(R.id.editText)).setText(text);
        Host.click(Host.dialogView(R.id.submit));
    }

    @Test
    public void sellsTwoAndComposesPiecesFromTheBag() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        long tongqian = App.resourceManager.getTongqian();
        // The pieces tab is marked: 25 pieces make at least one item.
        assertEquals(View.VISIBLE, ((ViewGroup) bag(main).getChildAt(3)).getChildAt(1).getVisibility());
        Activity item = open(main, 2, "铜块");
        Host.click(item.findViewById(R.id.sell));
        enter("2");
        Host.runUntil(item, a -> Items.server("CopperBlock") == 1 && "出售成功,获得铜钱2000".equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals(1, App.resourceManager.findThing(ThingType.CopperBlock).getCount());
        assertEquals(tongqian + 2000, App.resourceManager.getTongqian());
        assertTrue(((TextView) item.findViewById(R.id.name)).getText().toString().contains("1"));

        // 25 pieces at 10 a piece: at most 2, for 5000 copper each.
        item = open(main, 3, "丈八蛇矛碎片");
        Host.click(item.findViewById(R.id.use));
        assertEquals("2", ((TextView) Host.dialogView(R.id.editText)).getText().toString());
        enter("2");
        assertTrue(Items.dialogText(), Items.dialogText().startsWith("确定花费1万铜钱合成2个"));
        Host.click(Host.dialogView(R.id.submit));
        Activity composing = item;
        Host.runUntil(item, a -> composing.isFinishing(), 8000);
        assertEquals(5, Items.server("WmZBSMPiece"));
        assertEquals(2, Items.server("WmZBSM"));
        assertEquals(2, App.resourceManager.findThing(ThingType.WmZBSM).getCount());
        assertEquals(tongqian + 2000 - 10000, App.resourceManager.getTongqian());
    }

    @Test
    public void refusesOverLimitsAndOpensAChoiceBox() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        Activity item = open(main, 2, "铜块");
        Host.click(item.findViewById(R.id.sell));
        enter("4");
        assertEquals("最多可出售3个", Items.dialogText());
        item.finish();

        item = open(main, 3, "丈八蛇矛碎片");
        Host.click(item.findViewById(R.id.use));
        enter("3");
        assertEquals("最多可合成2个", Items.dialogText());
        assertEquals(25, Items.server("WmZBSMPiece"));
        item.finish();

        // A choice box asks for the equipment kind and gets its pieces.
        item = open(main, 0, "破军装备碎片选择箱");
        Host.click(item.findViewById(R.id.use));
        ViewGroup kinds = (ViewGroup) Host.dialogView(R.id.container);
        View helmet = null;
        for (int i = 0; i < kinds.getChildCount(); i++) {
            helmet = Items.shows(kinds.getChildAt(i), "头盔") ? kinds.getChildAt(i) : helmet;
        }
        Host.click(helmet);
        Host.runUntil(item, a -> App.resourceManager.findThing(ThingType.PoJunHelmetPiece) != null, 8000);
        assertEquals(10, App.resourceManager.findThing(ThingType.PoJunHelmetPiece).getCount());
        assertEquals(10, Items.server("PoJunHelmetPiece"));
        assertEquals(0, Items.server("PoJunPieceChoiceBox"));
        assertNull(App.resourceManager.findThing(ThingType.PoJunPieceChoiceBox));
        assertEquals("使用成功", ((TextView) Host.dialogView(R.id.title)).getText().toString());
    }

    @Test
    public void usesGoldenPillsAndComposesABlueprint() throws Exception {
        Host.serve();
        // Copper enough for a 300000-copper blueprint.
        StandIn.data("player").getAsJsonObject().addProperty("tongqian", 500000);
        Activity main = Host.enterGame();
        long level = App.resourceManager.getLevel();
        Activity item = open(main, 0, "小金丹");
        Host.click(item.findViewById(R.id.use));
        enter("3");
        Host.runUntil(item, a -> App.resourceManager.getLevel() > level, 8000);
        assertEquals(level + 1, App.resourceManager.getLevel());
        assertEquals(level + 1, Items.server("level"));
        assertEquals(0, Items.server("SmallGoldenPill"));
        assertTrue(Items.dialogText(), Items.dialogText().contains(String.valueOf(level + 1)));
        item.finish();

        // 60 pages at 50 a blueprint: one level-1 blueprint for 300000 copper.
        long tongqian = App.resourceManager.getTongqian();
        item = open(main, 0, "神七星宝刀图纸残页");
        Host.click(item.findViewById(R.id.use));
        enter("1");
        Host.click(Host.dialogView(R.id.submit));
        Host.runUntil(item, a -> App.resourceManager.findThing(ThingType.ShenQiXingBaoDaoBlueprint1) != null, 8000);
        assertEquals(1, Items.server("ShenQiXingBaoDaoBlueprint1"));
        assertEquals(10, App.resourceManager.findThing(ThingType.ShenQiXingBaoDaoBlueprintFragment).getCount());
        assertEquals(tongqian - 300000, App.resourceManager.getTongqian());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
