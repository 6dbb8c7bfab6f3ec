/*
 * Drives the dragon-boat event from the main grid's 活动 entry: putting zongzi on the boat, claiming
 * tasks, buying a boat, and claiming mileage and permit rewards. Each test sets dragonActivity's
 * status to 1 before Host.enterGame. Each then checks balances through Host.count and the
 * dragonBoat object in eventPart. Every opening wait expects the player to start with five zongzi.
 */
package com.evlelix.sanguo.event;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.boat.BoatActivity;
import com.evlelix.sanguo.view.boat.DragonBoatMileageActivity;
import com.evlelix.sanguo.view.boat.DragonBoatTaskActivity;
import com.evlelix.sanguo.view.boat.DragonPermitActivity;
import com.evlelix.sanguo.view.boat.DragonBoatUpgradeActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class DragonBoatTest {

    /** 活动 on the grid: two of five zongzi put on the boat (6 per zongzi), then a done task claimed and the rest claimed at once. */
    @Test
    public void useZongziAndClaimTasks() throws Exception {
        Host.serve();
        // Set before Host.enterGame so the game loads the event as running.
        StandIn.data("dragonActivity").getAsJsonObject().addProperty("status", 1);
        Activity main = Host.enterGame();
        long copper = Host.count("tongqian");
        Host.tapGrid(main, "活动");
        // Five zongzi on hand is the starting stock that all three tests wait for.
        Activity boat = Host.runUntil(main, a -> a instanceof BoatActivity && Host.shows(a, "拥有粽子：5个"), 10000);
        Host.tap(boat.getWindow().getDecorView(), "测试战队的橡木帆舟");
        Host.runUntil(boat, a -> Host.dialogView(R.id.editText, "使用粽子数量") != null, 5000);
        ((TextView) Host.dialogView(R.id.editText, "使用粽子数量")).setText("2");
        // The count field already holds 2 when submit is tapped.
        Host.tapDialog(R.id.submit, "使用粽子数量");
        Host.runUntil(boat, a -> Host.shows(a, "拥有粽子：3个"), 5000);
        JsonObject mine = StandIn.data("eventPart").getAsJsonObject().getAsJsonObject("dragonBoat");
        // Each zongzi moves the boat 6, so two give 12 totalDistance.
        assertEquals(12, mine.get("totalDistance").getAsInt());
        assertEquals(2, mine.get("totalZongziUsed").getAsInt());

        Host.tap(boat.getWindow().getDecorView(), "活动任务");
        Activity tasks = Host.runUntil(boat, a -> a instanceof DragonBoatTaskActivity && Host.shows(a, "可领取"), 5000);
        // Claims the one task already done, which pays 1000 tongqian.
        Host.tap(tasks.getWindow().getDecorView(), "普通任意副本杀手");
        Host.runUntil(tasks, a -> Host.dialogText().contains("领取成功"), 5000);
        assertEquals(copper + 1000, Host.count("tongqian"));
        Host.tapDialog(R.id.submit, "领取成功");
        Host.tap(tasks.getWindow().getDecorView(), "一键领取");
        Host.runUntil(tasks, a -> Host.shows(a, "已领取"), 5000);
        // 一键领取 claims the rest, none of which pays tongqian, so the balance stays at copper plus
        // 1000.
        assertEquals(copper + 1000, Host.count("tongqian"));
    }

    /** The banner opens the boats; 玄铁快船 is bought for its 1000 yuanbao and replaces the wooden boat. */
    @Test
    public void upgradeBoatWithYuanbao() throws Exception {
        Host.serve();
        StandIn.data("dragonActivity").getAsJsonObject().addProperty("status", 1);
        Activity main = Host.enterGame();
        Host.tapGrid(main, "活动");
        Activity boat = Host.until(main, a -> a instanceof BoatActivity && Host.shows(a, "拥有粽子：5个"), 10000);
        // The boat shop opens from the banner view, not from a text label.
        Host.click(boat.findViewById(R.id.banner));
        Activity boats = Host.until(boat, a -> a instanceof DragonBoatUpgradeActivity && Host.shows(a, "玄铁快船"), 5000);
        Host.tap(boats.getWindow().getDecorView(), "玄铁快船");
        Host.until(boats, a -> Host.dialogText().contains("确定花费1000元宝购买玄铁快船吗？"), 5000);
        Host.tapDialog(R.id.submit, "确定花费1000元宝购买玄铁快船吗？");
        // A balance of zero shows the whole 1000 yuanbao was spent; 使用中 marks the bought boat as
        // the one in use.
        Host.until(boats, a -> Host.count("yuanbao") == 0 && Host.shows(a, "使用中"), 5000);
        // After the purchase, boatType is 2.
        assertEquals(2, StandIn.data("eventPart").getAsJsonObject().getAsJsonObject("dragonBoat").get("boatType").getAsInt());
    }

    /** At 12 航程 (2 zongzi used) the 10-航程 award and the permit's level-1 reward are claimed. */
    @Test
    public void mileageAndPermitRewards() throws Exception {
        Host.serve();
        StandIn.data("dragonActivity").getAsJsonObject().addProperty("status", 1);
        JsonObject mine = StandIn.data("eventPart").getAsJsonObject().getAsJsonObject("dragonBoat");
        // Seeds 12 航程, the same as 2 zongzi at 6 each, so the 10 mark is reached and can be
        // claimed.
        mine.addProperty("totalDistance", 12);
        mine.addProperty("totalZongziUsed", 2);
        Activity main = Host.enterGame();
        long yuanbao = Host.count("yuanbao");
        long copper = Host.count("tongqian");
        Host.tapGrid(main, "活动");
        Activity boat = Host.until(main, a -> a instanceof BoatActivity && Host.shows(a, "拥有粽子：5个"), 10000);
        Host.tap(boat.getWindow().getDecorView(), "航程奖励");
        Activity mileage = Host.until(boat, a -> a instanceof DragonBoatMileageActivity && Host.shows(a, "航程10"), 5000);
        Host.tap(mileage.getWindow().getDecorView(), "航程10");
        Host.until(mileage, a -> Host.dialogText().contains("领取成功"), 5000);
        // The 10-航程 award pays 10 yuanbao.
        assertEquals(yuanbao + 10, Host.count("yuanbao"));
        Host.tapDialog(R.id.submit, "领取成功");
        // Closes the mileage page so the boat page is in front again for the 通行证 tap.
        mileage.finish();

        Host.tap(boat.getWindow().getDecorView(), "通行证");
        Activity permit = Host.until(boat, a -> a instanceof DragonPermitActivity && Host.shows(a, "1级"), 5000);
        Host.tap(permit.getWindow().getDecorView(), "1级");
        Host.until(permit, a -> Host.dialogText().contains("获得奖励：铜钱x2000"), 5000);
        // The permit's level-1 reward adds the 2000 tongqian named in the dialog.
        assertEquals(copper + 2000, Host.count("tongqian"));
    }

    /**
     * Stops Host after each test, pass or fail, so the next test starts again from Host.serve.
     */
    @After
    public void tearDown() {
        Host.stop();
    }
}
