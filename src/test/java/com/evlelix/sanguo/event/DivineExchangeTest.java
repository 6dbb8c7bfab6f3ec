/*
 * Lists a divine weapon on the VIP exchange and then buys an existing listing found by keyword.
 * After each half it checks the shared "eventPart" data and the yuanbao count. The player gets one
 * weapon parsed from DivineWeaponTest.WEAPON. From the forge screen the test opens the hall, a
 * shelf, the weapon picker and the listing form in order, polling with Host.until for each screen.
 * The search half starts again from the hall opened first.
 */
package com.evlelix.sanguo.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponExchangeActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponExchangeListActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponExchangeMineActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponExchangeSearchActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponExchangeSelectActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class DivineExchangeTest {

    /**
     * 贵宾交易厅 (level 120, VIP 10): a weapon listed from shelf 1 for 24 hours (5 yuanbao fee); a keyword search for
     * 图纸 finds the other player's blueprint, which is bought for 60 yuanbao.
     */
    @Test
    public void listOnExchangeSearchAndBuy() throws Exception {
        Host.serve();
        Host.player().addProperty("level", 120);
        Host.player().addProperty("vip", 10);
        StandIn.data("eventPart").getAsJsonObject().getAsJsonArray("weapons").add(new JsonParser().parse(DivineWeaponTest.WEAPON));
        Activity main = Host.enterGame();
        // Yuanbao is read right after entering the game, and both later checks subtract from this
        // value: 5 for the fee, then 60 more for the purchase.
        long yuanbao = Host.count("yuanbao");
        Host.tapGrid(main, "神兵铸台");
        Activity forge = Host.until(main, a -> a instanceof DivineWeaponActivity && Host.shows(a, "空闲，点击开始锻造"), 10000);
        Host.tap(forge.getWindow().getDecorView(), "贵宾交易厅");
        Activity hall = Host.until(forge, a -> a instanceof DivineWeaponExchangeActivity && Host.shows(a, "交易价格：60元宝"), 5000);
        Host.tap(hall.getWindow().getDecorView(), "商品上架");
        Activity mine = Host.until(hall, a -> a instanceof DivineWeaponExchangeMineActivity && Host.shows(a, "货架1"), 5000);
        Host.tap(mine.getWindow().getDecorView(), "货架1");
        Activity select = Host.until(mine, a -> a instanceof DivineWeaponExchangeSelectActivity && Host.shows(a, "宝刀1级"), 5000);
        Host.tap(select.getWindow().getDecorView(), "宝刀1级");
        Activity list = Host.until(select, a -> a instanceof DivineWeaponExchangeListActivity, 5000);
        ((TextView) list.findViewById(R.id.unit_price)).setText("888");
        Host.click(list.findViewById(R.id.list_yuanbao));
        Host.until(list, a -> Host.dialogText().contains("确定要花费5元宝上架"), 5000);
        Host.tapDialog(R.id.submit, "确定要花费5元宝上架");
        // Waiting until the listing form is finishing marks the point where the listing request
        // has gone through.
        Host.until(list, a -> a.isFinishing(), 5000);
        JsonArray listings = StandIn.data("eventPart").getAsJsonObject().getAsJsonObject("exchange").getAsJsonArray("listings");
        // One listing existed before, so the new one sits at index 1. The listed weapon also
        // leaves the player's weapons array, which is left empty.
        assertEquals(2, listings.size());
        assertEquals(888, listings.get(1).getAsJsonObject().get("unitPriceYuanbao").getAsInt());
        assertEquals(StandIn.data("eventPart").getAsJsonObject().toString(), 0, StandIn.data("eventPart").getAsJsonObject().getAsJsonArray("weapons").size());
        assertEquals(yuanbao - 5, Host.count("yuanbao"));

        Host.click(hall.findViewById(R.id.manual_search));
        Activity search = Host.until(hall, a -> a instanceof DivineWeaponExchangeSearchActivity, 5000);
        ((TextView) search.findViewById(R.id.keyword)).setText("图纸");
        Host.click(search.findViewById(R.id.search));
        Activity found = Host.until(search, a -> a instanceof DivineWeaponExchangeActivity && Host.shows(a, "交易价格：60元宝"), 5000);
        // The search for 图纸 must not return the player's own 888 listing.
        assertTrue(!Host.shows(found, "交易价格：888元宝"));
        Host.tap(found.getWindow().getDecorView(), "交易价格：60元宝");
        Host.until(found, a -> Host.dialogText().contains("购买"), 5000);
        Host.tapDialog(R.id.submit, "购买");
        Host.until(found, a -> Host.dialogText().contains("购买成功"), 5000);
        assertEquals(yuanbao - 5 - 60, Host.count("yuanbao"));
        // The bought listing is taken off the exchange, so two listings become one.
        assertEquals(1, listings.size());
    }

    @After
    public void tearDown() {
        Host.stop();
    }
}
