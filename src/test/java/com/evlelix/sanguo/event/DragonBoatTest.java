package com.evlelix.sanguo.event;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.boat.BoatActivity;
import com.evlelix.sanguo.view.boat.DragonBoatTaskActivity;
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
        Ev.data("dragonActivity").addProperty("status", 1);
        Activity main = Host.enterGame();
        long copper = Ev.player("tongqian");
        Ev.tapGrid(main, "端午龙舟");
        Activity boat = Host.runUntil(main, a -> a instanceof BoatActivity && Ev.shows(a, "拥有粽子：5个"), 10000);
        Ev.tap(boat, "测试战队的橡木帆舟");
        Host.runUntil(boat, a -> Host.dialogView(R.id.editText) != null, 5000);
        ((TextView) Host.dialogView(R.id.editText)).setText("2");
        Ev.tapDialog(R.id.submit);
        Host.runUntil(boat, a -> Ev.shows(a, "拥有粽子：3个"), 5000);
        JsonObject mine = Ev.data("event").getAsJsonObject("dragonBoat");
        assertEquals(12, mine.get("totalDistance").getAsInt());
        assertEquals(2, mine.get("totalZongziUsed").getAsInt());

        Ev.tap(boat, "活动任务");
        Activity tasks = Host.runUntil(boat, a -> a instanceof DragonBoatTaskActivity && Ev.shows(a, "可领取"), 5000);
        Ev.tap(tasks, "普通任意副本杀手");
        Host.runUntil(tasks, a -> Ev.dialogText().contains("领取成功"), 5000);
        assertEquals(copper + 1000, Ev.player("tongqian"));
        Ev.tapDialog(R.id.submit);
        Ev.tap(tasks, "一键领取");
        Host.runUntil(tasks, a -> Ev.shows(a, "已领取"), 5000);
        assertEquals(copper + 1000, Ev.player("tongqian"));
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }
}
