/*
 * Runs the shops under Robolectric: selling on entry, buying goods for yuanbao, copper or conquest
 * coin, refreshing, and the black market closing. buy confirms a row's purchase and then waits
 * until some row shows 已售罄 and the served yuanbao matches the expected value. Passing the current
 * balance therefore fits goods paid in another currency. Each test checks the served counts
 * against App.resourceManager.
 */
package com.evlelix.sanguo.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.shop.BlackShopActivity;
import com.evlelix.sanguo.view.shop.ShopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private static RecyclerView goods(Activity shop) {
        return shop.findViewById(R.id.recyclerView);
    }

    /**
     * The wait needs both the sold-out mark and the balance, so the asserts after it read settled
     * values.
     */
    private static void buy(Activity shop, String goods, long yuanbaoAfter) throws Exception {
        Host.click(Host.row(goods(shop), goods));
        assertTrue(Host.message(), Host.message().contains("本次购买"));
        Host.click(Host.dialogView(R.id.submit));
        Host.runUntil(shop, a -> Host.shows(goods(a), "已售罄") && Host.count("yuanbao") == yuanbaoAfter, 8000);
    }

    @Test
    public void sellsOnOpenBuysTwoGoodsAndRefreshes() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        Host.click(Host.row(main.findViewById(R.id.recyclerView), "商店"));
        // The normal shop is ready once it shows three goods.
        Activity shop = Host.runUntil(main, a -> a instanceof ShopActivity && goods(a).getChildCount() == 3, 8000);
        // On open the shop offers the sellable things (3 铜块 at 1000).
        assertTrue(Host.message(), Host.message().startsWith("您当前有商品可供出售，累计可以获得3,000铜钱"));
        long tongqian = App.resourceManager.getTongqian();
        // Confirming sells the three copper blocks for 3000 copper.
        Host.click(Host.dialogView(R.id.submit));
        Host.runUntil(shop, a -> Host.message().equals("出售获得3000铜钱!"), 8000);
        assertEquals(0, Host.count("CopperBlock"));
        assertEquals(tongqian + 3000, App.resourceManager.getTongqian());

        long yuanbao = App.resourceManager.getYuanbao();
        buy(shop, "扫荡券", yuanbao - 20);
        // After 灵芝, yuanbao is still 20 lower than at the start, so 灵芝 is paid in copper: the wait
        // below expects tongqian 2000 lower.
        buy(shop, "灵芝", yuanbao - 20);
        Host.runUntil(shop, a -> Host.count("tongqian") == tongqian + 3000 - 2000, 8000);
        // The purchase brings the sweep tickets to 15.
        assertEquals(15, App.resourceManager.findThing(ThingType.SweepTicket).getCount());
        assertEquals(15, Host.count("SweepTicket"));
        assertEquals(tongqian + 3000 - 2000, Host.count("tongqian"));
        assertEquals(yuanbao - 20, App.resourceManager.getYuanbao());

        // Tapping the banner refreshes the goods for PriceTable's price (after the one-second click guard).
        Host.clickGuard();
        Host.click(shop.findViewById(R.id.banner).findViewById(R.id.action));
        // A refresh costs 50 yuanbao, so yuanbao ends 70 below the start, and the refresh count
        // becomes 1.
        assertTrue(Host.message(), Host.message().contains("消耗50元宝"));
        Host.click(Host.dialogView(R.id.submit));
        Host.runUntil(shop, a -> !Host.shows(goods(a), "已售罄"), 8000);
        assertFalse(Host.shows(goods(shop), "已售罄"));
        assertEquals(yuanbao - 70, Host.count("yuanbao"));
        assertEquals(yuanbao - 70, App.resourceManager.getYuanbao());
        assertEquals(1, App.resourceManager.getRefreshShopTimes());
    }

    @Test
    public void currencyShopsSpendTheirCoinAndTheBlackMarketLeaves() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        // The conquest shop is opened directly by type, without the main grid.
        ShopActivity.start(main, ShopType.ConquestShop);
        Activity shop = Host.runUntil(main, a -> a instanceof ShopActivity && goods(a).getChildCount() == 3, 8000);
        // 100 征服币: 许褚卡牌 costs 300 of them, which the server refuses.
        Host.click(Host.row(goods(shop), "许褚卡牌"));
        Host.click(Host.dialogView(R.id.submit));
        // The refused purchase leaves the 100 coins unchanged.
        Host.runUntil(shop, a -> Host.message().equals("物品不足"), 8000);
        assertEquals(100, App.resourceManager.getConquestCoin());
        // 扫荡券 costs 20 conquest coins and no yuanbao, so the expected yuanbao is the current
        // balance.
        buy(shop, "扫荡券", Host.count("yuanbao"));
        assertEquals(80, App.resourceManager.getConquestCoin());
        assertEquals(80, Host.count("conquestCoin"));

        // With one second left on the black market's timer, the BlackShopActivity finishes on its
        // own within the 5000 ms wait.
        App.resourceManager.setRemainBlackMarketAppearSeconds(1);
        ShopActivity.start(shop, ShopType.BlackShop);
        Activity black = Host.runUntil(shop, a -> a instanceof BlackShopActivity, 8000);
        Host.runUntil(black, Activity::isFinishing, 5000);
        assertTrue(black.isFinishing());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
