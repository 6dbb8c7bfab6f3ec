package com.evlelix.sanguo.event;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.boat.BoatActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponActivity;
import com.evlelix.sanguo.view.qunxiong.QunXiongActivity;
import com.evlelix.sanguo.view.qunxiong.QunXiongDiceBuyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

/** The events' local checks that refuse before anything reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class EventRulesTest {

    /** Forge slot two needs VIP 5: at VIP 1 tapping it only offers to go and charge. */
    @Test
    public void lockedForgeSlotAsksForVip() throws Exception {
        Host.serve();
        Ev.data("player").addProperty("level", 90);
        Activity main = Host.enterGame();
        Ev.tapGrid(main, "神兵铸台");
        Activity forge = Ev.until(main, a -> a instanceof DivineWeaponActivity && Ev.shows(a, "空闲，点击开始锻造"), 10000);
        Ev.tap(forge, "锻造台二");
        Ev.until(forge, a -> Ev.dialogText().contains("需要贵宾等级达到贵宾5解锁|确定|前往充值"), 5000);
    }

    /** More zongzi than the boat holds is refused. */
    @Test
    public void zongziBeyondHeldIsRefused() throws Exception {
        Host.serve();
        Ev.data("dragonActivity").addProperty("status", 1);
        Activity main = Host.enterGame();
        Ev.tapGrid(main, "端午龙舟");
        Activity boat = Ev.until(main, a -> a instanceof BoatActivity && Ev.shows(a, "拥有粽子：5个"), 10000);
        Ev.tap(boat, "测试战队的橡木帆舟");
        Ev.until(boat, a -> Ev.dialogView(R.id.editText, "使用粽子数量") != null, 5000);
        ((TextView) Ev.dialogView(R.id.editText, "使用粽子数量")).setText("9");
        Ev.tapDialog(R.id.submit, "使用粽子数量");
        Ev.until(boat, a -> Ev.dialogText().contains("粽子数量不足"), 5000);
        assertEquals(0, Ev.data("event").getAsJsonObject("dragonBoat").get("totalZongziUsed").getAsInt());
    }

    /** 行军骰 cannot be bought while one is still held. */
    @Test
    public void diceNotBoughtWhileHeld() throws Exception {
        Host.serve();
        Ev.data("event").getAsJsonObject("qunxiong").addProperty("status", 1);
        Activity main = Host.enterGame();
        long yuanbao = Ev.player("yuanbao");
        Ev.tapGrid(main, "群雄棋局");
        Activity board = Ev.until(main, a -> a instanceof QunXiongActivity && Ev.shows(a, "行军骰：1"), 10000);
        Ev.tap(board, "购买骰子");
        Activity buy = Ev.until(board, a -> a instanceof QunXiongDiceBuyActivity && Ev.shows(a, "当前持有1个"), 5000);
        Ev.tap(buy, "行军骰×8，500元宝");
        Ev.until(buy, a -> Ev.dialogText().contains("请先使用完已持有的行军骰，再进行购买"), 5000);
        assertEquals(yuanbao, Ev.player("yuanbao"));
    }

    @After
    public void tearDown() {
        Host.stop();
    }
}
