/*
 * Checks two refusals on the client. A locked forge slot should only raise a VIP dialog. A dice
 * purchase should be refused while one die is still held. Both tests seed what they need between
 * Host.serve and Host.enterGame. The dice test also checks that the yuanbao balance has not moved.
 */
package com.evlelix.sanguo.event;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evlelix.sanguo.Host;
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
        // Level 90 as in the forge tests; VIP is left as it starts, below the 5 that slot two
        // needs.
        Host.player().addProperty("level", 90);
        Activity main = Host.enterGame();
        Host.tapGrid(main, "神兵铸台");
        Activity forge = Host.until(main, a -> a instanceof DivineWeaponActivity && Host.shows(a, "空闲，点击开始锻造"), 10000);
        Host.tap(forge.getWindow().getDecorView(), "锻造台二");
        // The expected text covers the message together with both button labels, 确定 and 前往充值.
        Host.until(forge, a -> Host.dialogText().contains("需要贵宾等级达到贵宾5解锁|确定|前往充值"), 5000);
    }

    /** 行军骰 cannot be bought while one is still held. */
    @Test
    public void diceNotBoughtWhileHeld() throws Exception {
        Host.serve();
        // Status 1 on qunxiong turns the board event on before the game loads it.
        StandIn.data("eventPart").getAsJsonObject().getAsJsonObject("qunxiong").addProperty("status", 1);
        Activity main = Host.enterGame();
        long yuanbao = Host.count("yuanbao");
        Host.tapGrid(main, "群雄棋局");
        // The one 行军骰 held at the start is what gets the purchase refused.
        Activity board = Host.until(main, a -> a instanceof QunXiongActivity && Host.shows(a, "行军骰：1"), 10000);
        Host.tap(board.getWindow().getDecorView(), "购买骰子");
        Activity buy = Host.until(board, a -> a instanceof QunXiongDiceBuyActivity && Host.shows(a, "当前持有1个"), 5000);
        Host.tap(buy.getWindow().getDecorView(), "行军骰×8，500元宝");
        Host.until(buy, a -> Host.dialogText().contains("请先使用完已持有的行军骰，再进行购买"), 5000);
        // The unchanged balance shows no purchase went through.
        assertEquals(yuanbao, Host.count("yuanbao"));
    }

    /**
     * Stops Host after each test, pass or fail.
     */
    @After
    public void tearDown() {
        Host.stop();
    }
}
