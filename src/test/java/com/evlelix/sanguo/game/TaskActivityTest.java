/*
 * Claims rewards through the main screen's 任务 and 活动 tabs against the server. The first test
 * claims a finished task worth 50 yuanbao, signs in for 5000 copper and then sees the month's
 * sign-in page. The second claims the 登录有礼 timed activity for 30 yuanbao and buys the 星宿套餐 for
 * 100, so yuanbao ends at minus 70. The lists helper is the readiness check used before each tap.
 */
package com.evlelix.sanguo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.game.ActivityFragment;
import com.evlelix.sanguo.view.game.DailyActivityFragment;
import com.evlelix.sanguo.view.game.DailySignActivity;
import com.evlelix.sanguo.view.game.TaskFragment;
import com.evlelix.sanguo.view.game.TimedActivityFragment;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class TaskActivityTest {

    /**
     * Returns true once the fragment's list exists and one of its rows starts with the text. The
     * null check covers a fragment that is not attached yet.
     */
    private static boolean lists(Activity a, Class<?> fragment, String text) {
        View list = Host.view(a, fragment, R.id.recyclerView);
        return list != null && Host.texts(list).stream().anyMatch(t -> t.startsWith(text));
    }

    /** The 任务 tab claims a done task; the 活动 tab signs in for the day and shows the month's sign-in rewards. */
    @Test
    public void claimTaskAndSignIn() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        long yuanbao = Host.count("yuanbao");
        long copper = Host.count("tongqian");
        Host.tap(main.findViewById(R.id.bottom_nav), "任务");
        // Waits until the task list shows 召唤武将, then taps it to claim.
        Host.runUntil(main, a -> lists(a, TaskFragment.class, "召唤武将"), 5000);
        Host.tap(Host.view(main, TaskFragment.class, R.id.recyclerView), "召唤武将");
        Host.runUntil(main, a -> Host.dialogText().contains("领取成功"), 5000);
        // The server's first task is marked rewarded and 50 yuanbao is credited.
        assertEquals(1, StandIn.data("tasks").getAsJsonArray().get(0).getAsJsonObject().get("rewarded").getAsInt());
        assertEquals(yuanbao + 50, Host.count("yuanbao"));
        Host.tapDialog(R.id.submit);

        Host.tap(main.findViewById(R.id.bottom_nav), "活动");
        Host.runUntil(main, a -> lists(a, DailyActivityFragment.class, "每日签到"), 5000);
        Host.tap(Host.view(main, DailyActivityFragment.class, R.id.recyclerView), "每日签到");
        Host.runUntil(main, a -> Host.dialogText().contains("签到成功"), 5000);
        // Signing in gives 5000 copper. Dismissing the dialog then opens DailySignActivity, which
        // shows one sign-in this month.
        assertEquals(copper + 5000, Host.count("tongqian"));
        Host.tapDialog(R.id.submit);
        Activity sign = Host.runUntil(main, a -> a instanceof DailySignActivity, 5000);
        assertTrue(Host.texts(sign).contains("您本月已经签到1次"));
    }

    /** A timed activity is claimed and a star package bought. */
    @Test
    public void timedActivityAndStarPackage() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        long yuanbao = Host.count("yuanbao");
        Host.tap(main.findViewById(R.id.bottom_nav), "活动");
        // 限时活动 sits in the 活动 tab's own top bar.
        Host.tap(Host.view(main, ActivityFragment.class, R.id.top_nav), "限时活动");
        Host.runUntil(main, a -> lists(a, TimedActivityFragment.class, "登录有礼"), 5000);
        Host.tap(Host.view(main, TimedActivityFragment.class, R.id.recyclerView), "登录有礼");
        Host.runUntil(main, a -> Host.dialogText().contains("领取成功"), 5000);
        // Claiming 登录有礼 adds 30 yuanbao.
        assertEquals(yuanbao + 30, Host.count("yuanbao"));
        Host.tapDialog(R.id.submit);

        // The predicate is never true, so this waits 1.1 s before the next tap.
        Host.runUntil(main, a -> false, 1100);
        Host.tap(Host.view(main, TimedActivityFragment.class, R.id.recyclerView), "星宿套餐");
        assertTrue(Host.dialogText().contains("确定花费100元宝进行购买吗"));
        Host.tapDialog(R.id.submit);
        Host.runUntil(main, a -> Host.dialogText().contains("领取成功!"), 5000);
        // Plus 30 from the claim and minus 100 for the package give minus 70 on both server and
        // client.
        assertEquals(yuanbao - 70, Host.count("yuanbao"));
        assertEquals(yuanbao - 70, App.resourceManager.getYuanbao());
        JsonArray timed = StandIn.data("mainPart").getAsJsonObject().getAsJsonArray("timedActivities");
        // The server's second timed activity is marked as received.
        assertEquals(1, timed.get(1).getAsJsonObject().get("alreadyReceive").getAsInt());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
