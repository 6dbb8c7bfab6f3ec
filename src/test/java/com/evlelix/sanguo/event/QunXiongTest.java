/*
 * Plays the 群雄棋局 board event from the main grid, with its qunxiong object in eventPart set to
 * status 1. The tests cover a roll, a quiz answer, buying dice with yuanbao, a task claim and a
 * shop purchase paid in 群雄令. They keep q and its player object p and assert on them after server
 * calls. Counters such as qunXiongCoin, currentCellIndex and normalDiceCount are therefore read
 * from the same JSON the server changes.
 */
package com.evlelix.sanguo.event;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.qunxiong.QunXiongActivity;
import com.evlelix.sanguo.view.qunxiong.QunXiongDiceBuyActivity;
import com.evlelix.sanguo.view.qunxiong.QunXiongShopActivity;
import com.evlelix.sanguo.view.qunxiong.QunXiongTaskActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class QunXiongTest {

    /** 群雄棋局 on the grid: the die moves one cell onto an event, its question is answered; then 8 dice bought for 500 yuanbao. */
    @Test
    public void rollMoveAnswerAndBuyDice() throws Exception {
        Host.serve();
        JsonObject q = StandIn.data("eventPart").getAsJsonObject().getAsJsonObject("qunxiong");
        q.addProperty("status", 1);
        Activity main = Host.enterGame();
        Host.tapGrid(main, "群雄棋局");
        Activity board = Host.runUntil(main, a -> a instanceof QunXiongActivity && Host.shows(a, "行军骰：1"), 10000);
        // The board starts with one 行军骰, which the normal-dice button spends. The roll of 1 moves
        // the player from cell 1 to cell 2.
        Host.click(board.findViewById(R.id.btn_normal_dice));
        Host.runUntil(board, a -> Host.dialogText().contains("掷出1点，前进1步：第2格事件格"), 5000);
        Host.tapDialog(R.id.submit, "掷出1点");
        Host.runUntil(board, a -> Host.dialogText().contains("到达当前位置：事件格。桃园结义的三人中，谁是大哥？"), 5000);
        Host.tapDialog(R.id.submit, "到达当前位置");
        Host.runUntil(board, a -> Host.dialogView(R.id.editText, "谁是大哥") != null, 5000);
        ((TextView) Host.dialogView(R.id.editText, "谁是大哥")).setText("刘备");
        // The answer has been typed into the dialog's editText before submit.
        Host.tapDialog(R.id.submit, "谁是大哥");
        Host.runUntil(board, a -> Host.dialogText().contains("回答正确。获得群雄令30。"), 5000);
        JsonObject p = q.getAsJsonObject("player");
        // A right answer pays 30 群雄令, and the player now stands on cell 2.
        assertEquals(30, p.get("qunXiongCoin").getAsInt());
        assertEquals(2, p.get("currentCellIndex").getAsInt());
        Host.tapDialog(R.id.submit, "回答正确");
        Host.runUntil(board, a -> Host.shows(a, "当前所处位置：第2格事件格"), 5000);

        long yuanbao = Host.count("yuanbao");
        Host.tap(board.getWindow().getDecorView(), "购买骰子");
        // The only die held has been rolled, so buying is allowed here; three purchases are left
        // today.
        Activity buy = Host.runUntil(board, a -> a instanceof QunXiongDiceBuyActivity && Host.shows(a, "今日剩余购买次数3次"), 5000);
        Host.tap(buy.getWindow().getDecorView(), "行军骰×8，500元宝");
        Host.runUntil(buy, a -> Host.dialogText().contains("您确定要花费500元宝购买8件行军骰吗"), 5000);
        Host.tapDialog(R.id.submit, "您确定要花费500元宝");
        Host.runUntil(buy, a -> Host.dialogText().contains("获得行军骰×8。"), 5000);
        assertEquals(yuanbao - 500, Host.count("yuanbao"));
        // The one starting die was used and 8 were added: 0 + 8 = 8.
        assertEquals(8, p.get("normalDiceCount").getAsInt());
    }

    /** 任务 pays 10 战魂玉 for the die used today; 商店 sells two lots of 行军骰×2 for 80 群雄令. */
    @Test
    public void claimTaskAndBuyInShop() throws Exception {
        Host.serve();
        JsonObject q = StandIn.data("eventPart").getAsJsonObject().getAsJsonObject("qunxiong");
        q.addProperty("status", 1);
        JsonObject p = q.getAsJsonObject("player");
        // 100 群雄令 pays for the shop. One die already used today makes the 使用行军骰 task claimable.
        p.addProperty("qunXiongCoin", 100);
        p.addProperty("normalDiceUsedToday", 1);
        Activity main = Host.enterGame();
        Host.tapGrid(main, "群雄棋局");
        Activity board = Host.until(main, a -> a instanceof QunXiongActivity && Host.shows(a, "群雄令：100"), 10000);
        Host.tap(board.getWindow().getDecorView(), "任务");
        Activity tasks = Host.until(board, a -> a instanceof QunXiongTaskActivity && Host.shows(a, "可领取"), 5000);
        Host.tap(tasks.getWindow().getDecorView(), "使用行军骰");
        Host.until(tasks, a -> Host.dialogText().contains("是否领取该任务奖励"), 5000);
        Host.tapDialog(R.id.submit, "是否领取该任务奖励");
        Host.until(tasks, a -> Host.dialogText().contains("领取成功"), 5000);
        assertEquals(10, p.get("soulJade").getAsInt());
        // Closes the task page so the board is in front for the 商店 tap.
        tasks.finish();

        Host.tap(board.getWindow().getDecorView(), "商店");
        Activity shop = Host.until(board, a -> a instanceof QunXiongShopActivity && Host.shows(a, "行军骰×2"), 5000);
        Host.tap(shop.getWindow().getDecorView(), "行军骰×2");
        Host.until(shop, a -> Host.dialogView(R.id.editText, "请输入购买数量") != null, 5000);
        ((TextView) Host.dialogView(R.id.editText, "请输入购买数量")).setText("2");
        // Two lots of 行军骰×2 at 40 群雄令 each come to 80, as the confirm dialog expects.
        Host.tapDialog(R.id.submit, "请输入购买数量");
        Host.until(shop, a -> Host.dialogText().contains("您确定要花费80群雄令购买2件"), 5000);
        Host.tapDialog(R.id.submit, "您确定要花费80群雄令");
        Host.until(shop, a -> Host.dialogText().contains("购买成功"), 5000);
        // 100 - 80 = 20 群雄令 left.
        assertEquals(20, p.get("qunXiongCoin").getAsInt());
        // The one starting die plus two lots of 2: 1 + 4 = 5.
        assertEquals(5, p.get("normalDiceCount").getAsInt());
    }

    @After
    public void tearDown() {
        Host.stop();
    }
}
