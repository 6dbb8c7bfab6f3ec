/*
 * Robolectric tests for the temple expedition. They cover fighting with three teams and reading
 * the rank, buying tokens with yuanbao, claiming a task reward, and the screen refusing to open
 * below its level. expedition(setup) edits the served data, enters the game, starts the screen by
 * intent and waits for the boss text. Actions go through the bottom navigation items via tab(),
 * and results are checked on screen and in the expedition object under templePart.
 */
package com.evlelix.sanguo.temple;

import static com.evlelix.sanguo.Host.click;
import static com.evlelix.sanguo.Host.dialogView;
import static com.evlelix.sanguo.Host.laidOut;
import static com.evlelix.sanguo.Host.latest;
import static com.evlelix.sanguo.Host.message;
import static com.evlelix.sanguo.Host.player;
import static com.evlelix.sanguo.temple.Steps.enter;
import static com.evlelix.sanguo.temple.Steps.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelix.sanguo.GameFeatures;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.templeexpedition.TempleExpeditionActivity;
import com.evlelix.sanguo.view.templeexpedition.TempleExpeditionTaskActivity;
import com.evlelix.sanguo.view.templeexpedition.TempleExpeditionTokenBuyActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ExpeditionTest {

    /**
     * It is read afresh on each call: tests write to it in setup and read it again after actions
     * to see what the server changed.
     */
    static JsonObject expedition() {
        return StandIn.data("templePart").getAsJsonObject().getAsJsonObject("expedition");
    }

    /** Nothing in the app starts the expedition: it is started by intent, at level 70 (it opens at 65). */
    static Activity expedition(Runnable setup) throws Exception {
        Activity main = enter(0, 70, setup);
        Activity x = Host.start(new Intent(main, TempleExpeditionActivity.class));
        // An empty tv_boss means the boss data has not arrived, so a non-empty text is the ready
        // signal.
        return Host.runUntil(x, a -> ((TextView) a.findViewById(R.id.tv_boss)).length() > 0, 5000);
    }

    /** The rank dialog's summary. */
    static String rank() {
        View banner = dialogView(R.id.banner);
        // With no rank dialog open this returns "", so startsWith checks fail and polling goes on.
        return banner == null ? "" : String.valueOf(banner.getContentDescription());
    }

    static void tab(Activity a, int nav, int index) {
        // Clicks the child at index of the navigation view whose id is nav.
        click(((ViewGroup) a.findViewById(nav)).getChildAt(index));
    }

    @Test
    public void fightsWithThreeTeamsAndSeesTheRank() throws Exception {
        Activity x = expedition(() -> { });
        assertTrue(((TextView) x.findViewById(R.id.tv_boss)).getText().toString().startsWith("董卓\n\n每回合对全体造成伤害"));
        tab(x, R.id.bottom_nav2, 0);
        Dialog teams = latest();
        click(teams.findViewById(R.id.submit));
        // Submitting with empty teams is refused before any hero is placed.
        assertEquals("每一队至少派出一名武将", message());
        click(dialogView(R.id.submit));
        RecyclerView rows = laidOut(teams.findViewById(R.id.recyclerView));
        // Each of the three team rows opens that team's formation dialog, and hero 0 goes into
        // slot 0.
        for (int team = 0; team < 3; team++) {
            click(laidOut(rows).getChildAt(team));
            Dialog formation = latest();
            place(x, formation.findViewById(R.id.recyclerView), 0, 0);
            click(formation.findViewById(R.id.submit));
        }
        Host.runUntil(x, a -> false, 1000); // Rxv.clicks takes one click a second
        click(teams.findViewById(R.id.submit));
        // The result message must report the damage of all three fights, from 第一次 up to 第三次.
        Host.runUntil(x, a -> message().contains("第一次战斗伤害"), 10000);
        assertTrue(message(), message().contains("\n第三次战斗伤害："));
        // One fight spends one token: 5 become 4.
        assertEquals(4, expedition().get("remainChallengeTimes").getAsInt());
        JsonObject record = expedition().getAsJsonArray("records").get(0).getAsJsonObject();
        // formation2Json and formation3Json are appended as JsonElement text with their quotes,
        // which still works for the contains checks below.
        String teamsSent = record.get("formation1Json").getAsString() + record.get("formation2Json") + record.get("formation3Json");
        assertTrue(teamsSent, teamsSent.contains("ZhangFei") && teamsSent.contains("GuanYu") && teamsSent.contains("ZhaoYun"));

        // The third item of bottom_nav2 opens the rank dialog.
        tab(x, R.id.bottom_nav2, 2);
        Host.runUntil(x, a -> rank().startsWith("我的排名：第1名"), 5000);
        assertTrue(rank(), rank().startsWith("我的排名：第1名\n今日最高合伤："));
    }

    @Test
    public void buysTokensWithYuanbaoAtVip1() throws Exception {
        // With no tokens left, the first tab asks the player to buy some.
        Activity x = expedition(() -> expedition().addProperty("remainChallengeTimes", 0));
        tab(x, R.id.bottom_nav2, 0);
        assertTrue(message(), message().endsWith("远征令牌不足，请前往购买。"));
        click(dialogView(R.id.submit));
        Activity buy = Host.runUntil(x, a -> a instanceof TempleExpeditionTokenBuyActivity, 5000);
        RecyclerView options = buy.findViewById(R.id.recyclerView);
        Host.runUntil(buy, a -> laidOut(options).getChildCount() == 2, 5000);
        long yuanbao = player().get("yuanbao").getAsLong();
        click(options.getChildAt(0));
        // At VIP 1 the first option costs 100 yuanbao for 5 tokens, with one purchase left.
        assertEquals("您确定要花费100元宝购买5个远征令牌吗？\n当前还可购买1次", message());
        click(dialogView(R.id.submit));
        Host.runUntil(buy, a -> message().startsWith("获得"), 5000);
        assertEquals("获得远征令牌×5。", message());
        assertEquals(yuanbao - 100, player().get("yuanbao").getAsLong());
        assertEquals(5, expedition().get("remainChallengeTimes").getAsInt());
        click(dialogView(R.id.submit));
        click(options.getChildAt(1));
        // The second option is refused while tokens remain, here the 5 just bought.
        assertEquals("您当前还剩5个远征令牌，请全部用完后再来购买。", message());
    }

    @Test
    public void claimsATaskReward() throws Exception {
        // One challenge counted completes the first task but not the second.
        Activity x = expedition(() -> expedition().addProperty("totalChallengeCount", 1));
        tab(x, R.id.bottom_nav, 1);
        Activity tasks = Host.runUntil(x, a -> a instanceof TempleExpeditionTaskActivity, 5000);
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        Host.runUntil(tasks, a -> laidOut(list).getChildCount() == 2, 5000);
        click(list.getChildAt(1));
        assertEquals("还没有完成此项任务", message());
        click(dialogView(R.id.submit));
        long yuanbao = player().get("yuanbao").getAsLong();
        click(list.getChildAt(0));
        // The wait is on the 领取成功 title, and the message text is checked next.
        Host.runUntil(tasks, a -> dialogView(R.id.title) != null && "领取成功".equals(((TextView) dialogView(R.id.title)).getText().toString()), 5000);
        assertTrue(message(), message().startsWith("获得") && message().contains("远征令牌×1"));
        assertEquals(yuanbao + 20, player().get("yuanbao").getAsLong());
        // The served count starts at 5, as 4 after one fight shows in the first test, so one
        // reward token gives 5 + 1 = 6.
        assertEquals(6, expedition().get("remainChallengeTimes").getAsInt());
    }

    @Test
    public void staysClosedBelowItsLevel() throws Exception {
        Activity main = enter(0, 60, () -> { });
        Activity x = Host.start(new Intent(main, TempleExpeditionActivity.class));
        // At level 60 the screen finishes itself at once and shows the not-open toast.
        assertTrue(x.isFinishing());
        assertEquals(GameFeatures.NOT_OPEN_MESSAGE, ShadowToast.getTextOfLatestToast());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
