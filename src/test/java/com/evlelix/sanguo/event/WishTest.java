/*
 * Drives the 祈愿 event from the main grid at VIP 10, with a yuanbao balance chosen by each test.
 * After each step it checks the balance and wishPlayer.remainingWishCount. open turns the event on
 * and enters the game, then lets the main looper run a second. It waits for the wish data before
 * tapping and returns the WishMainActivity showing 祈愿一次.
 */
package com.evlelix.sanguo.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evlelix.sanguo.App;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.wish.WishMainActivity;
import com.evlelix.sanguo.view.wish.WishTaskActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class WishTest {

    private static Activity open(long yuanbao) throws Exception {
        Host.serve();
        StandIn.data("wishActivity").getAsJsonObject().addProperty("activityStatus", 1);
        // VIP 10 is what makes the 达到贵宾10 task claimable.
        Host.player().addProperty("vip", 10);
        Host.player().addProperty("yuanbao", yuanbao);
        Activity main = Host.enterGame();
        // MainActivity loads the wish activity a second after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The 祈愿 grid entry is tapped only once App.resourceManager holds the wish activity and
        // the label is on screen.
        Host.runUntil(main, a -> App.resourceManager.getWishActivity() != null && Host.shows(a, "祈愿"), 5000);
        Host.tapGrid(main, "祈愿");
        return Host.runUntil(main, a -> a instanceof WishMainActivity && Host.shows(a, "祈愿一次"), 10000);
    }

    /** 祈愿 on the grid: one wish at stage 1 (288 yuanbao and one 祈愿符), then the VIP task's 祈愿符 claimed. */
    @Test
    public void wishAndClaimTask() throws Exception {
        // 1000 yuanbao covers the first stage's 288.
        Activity wish = open(1000);
        Host.tap(wish.getWindow().getDecorView(), "祈愿一次");
        Host.runUntil(wish, a -> Host.dialogText().contains("确认要消耗288元宝和1张祈愿符"), 5000);
        Host.tapDialog(R.id.submit, "确认要消耗288元宝");
        Host.runUntil(wish, a -> Host.dialogText().contains("领取成功"), 5000);
        // 288 paid and 317 received: 1000 - 288 + 317 = 1029.
        assertEquals(1000 - 288 + 317, Host.count("yuanbao"));
        // The one wish held at the start is used up.
        assertEquals(0, StandIn.data("eventPart").getAsJsonObject().getAsJsonObject("wishPlayer").get("remainingWishCount").getAsInt());
        Host.tapDialog(R.id.submit, "领取成功");
        // The next stage costs 3288.
        Host.runUntil(wish, a -> Host.shows(a, "当前祈愿消耗:3288元宝"), 5000);

        Host.tap(wish.getWindow().getDecorView(), "祈愿任务");
        Activity tasks = Host.runUntil(wish, a -> a instanceof WishTaskActivity && Host.shows(a, "可领取"), 5000);
        Host.tap(tasks.getWindow().getDecorView(), "达到贵宾10");
        Host.runUntil(tasks, a -> Host.shows(a, "已领取"), 5000);
        // The claimed VIP task adds one wish back, 0 + 1.
        assertEquals(1, StandIn.data("eventPart").getAsJsonObject().getAsJsonObject("wishPlayer").get("remainingWishCount").getAsInt());
        Host.tap(tasks.getWindow().getDecorView(), "累充达到39元");
        // The 39-yuan top-up task is not done, so its claim is refused.
        Host.runUntil(tasks, a -> Host.dialogText().contains("还没有完成此项任务"), 5000);
    }

    /** Without the stage's 288 yuanbao the wish is refused on the client and nothing reaches the server. */
    @Test
    public void wishWithoutEnoughYuanbaoIsRefused() throws Exception {
        // 100 yuanbao is below the 288 that the first stage costs.
        Activity wish = open(100);
        Host.tap(wish.getWindow().getDecorView(), "祈愿一次");
        Host.runUntil(wish, a -> Host.dialogText().contains("元宝不足"), 5000);
        assertTrue(Host.dialogText().contains("元宝不足，请获取足量元宝后再来。"));
        assertEquals(100, Host.count("yuanbao"));
        // The balance and the wish count are both unchanged, so nothing was spent.
        assertEquals(1, StandIn.data("eventPart").getAsJsonObject().getAsJsonObject("wishPlayer").get("remainingWishCount").getAsInt());
    }

    @After
    public void tearDown() {
        Host.stop();
    }
}
