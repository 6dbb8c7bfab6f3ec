/*
 * Plays the contract temple: signing contracts at chosen levels, buying a ticket, fighting and
 * claiming a task. sign picks a contract row and then a level row, and tab presses a button on the
 * second bottom nav. Tab 0 starts a challenge and tab 2 lists the tasks. The contractTemple helper
 * enters at level 90 with a kept formation and no challenges left. The scoring test sets up its
 * own state instead. The tests check results in the StandIn templePart data and the served player.
 */
package com.evlelix.sanguo.temple;

import static com.evlelix.sanguo.Host.click;
import static com.evlelix.sanguo.Host.dialogView;
import static com.evlelix.sanguo.Host.laidOut;
import static com.evlelix.sanguo.Host.message;
import static com.evlelix.sanguo.Host.openGrid;
import static com.evlelix.sanguo.Host.player;
import static com.evlelix.sanguo.temple.Steps.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.temple.ContractTempleActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ContractTempleTest {

    /** Level 90 (the contract temple opens at 80), a formation kept from before, no challenge left today. */
    static Activity contractTemple() throws Exception {
        // The lambda given to Steps.enter edits the served player. The formation is a JSON string
        // of four slots, the last two empty.
        Activity main = enter(0, 90, () -> {
            player().addProperty("contractTempleForm", "[\"ZhangFei\",\"GuanYu\",null,null]");
            player().addProperty("remainContractTempleBattleTimes", 0);
        });
        return openGrid(main, "契约神殿", ContractTempleActivity.class);
    }

    /** Clicks a row of the contract list, then the level row in the selection dialog. */
    static void sign(Activity a, int row, int level) throws Exception {
        // laidOut is applied before getChildAt, so the row index counts laid-out children of the
        // list.
        click(laidOut(a.findViewById(R.id.recyclerView)).getChildAt(row));
        click(laidOut((RecyclerView) dialogView(R.id.recyclerView)).getChildAt(level));
    }

    static void tab(Activity a, int index) {
        click(((ViewGroup) a.findViewById(R.id.bottom_nav2)).getChildAt(index));
    }

    @Test
    public void buysATicketAndFightsWithTwoContracts() throws Exception {
        Activity temple = contractTemple();
        // Signing row 0 at level 2 and row 1 at level 1 is sent as contractStr {0:2,1:1,2:0}, with
        // the unsigned row 2 at 0.
        sign(temple, 0, 2);
        sign(temple, 1, 1);
        long yuanbao = player().get("yuanbao").getAsLong();
        tab(temple, 0);
        // With no challenges left, tab 0 first offers a ticket for 50 yuanbao.
        assertEquals("您的当前挑战次数不足，需要花费50元宝购买1次契约神殿门票吗?", message());
        click(dialogView(R.id.submit));
        Host.runUntil(temple, a -> com.evlelix.sanguo.App.resourceManager.getRemainContractTempleBattleTimes() == 1, 5000);
        assertEquals(yuanbao - 50, player().get("yuanbao").getAsLong());

        // The second press finds one challenge, so the dialogs go on to the contract summary and
        // then the start confirmation.
        tab(temple, 0);
        click(dialogView(R.id.submit));
        assertTrue(message(), message().startsWith("您本次签订的契约为:时不我待"));
        assertTrue(message(), message().endsWith(",剩余挑战次数1次,确定要开始挑战吗?"));
        click(dialogView(R.id.submit));
        Activity battle = Host.runUntil(temple, a -> a instanceof BattleActivity, 10000);
        assertEquals(BattleActivity.class, battle.getClass());
        // Reads the first recorded templeBattles entry to see which contracts and formation the
        // battle sent.
        JsonObject sent = StandIn.data("templePart").getAsJsonObject().getAsJsonArray("templeBattles").get(0).getAsJsonObject();
        assertEquals("{0:2,1:1,2:0}", sent.get("contractStr").getAsString());
        assertTrue(sent.get("formation").getAsString().contains("GuanYu"));
        // Starting the fight uses the bought challenge, bringing the served count back to 0.
        assertEquals(0, player().get("remainContractTempleBattleTimes").getAsInt());
    }

    @Test
    public void claimsAContractTask() throws Exception {
        Activity temple = contractTemple();
        tab(temple, 2);
        // Tab 2 shows the task dialog; the test waits until both tasks are laid out.
        Host.runUntil(temple, a -> dialogView(R.id.recyclerView) != null
                && laidOut((RecyclerView) dialogView(R.id.recyclerView)).getChildCount() == 2, 5000);
        RecyclerView tasks = (RecyclerView) dialogView(R.id.recyclerView);
        long tongqian = player().get("tongqian").getAsLong();
        click(tasks.getChildAt(1));
        // Gives the click on task 1 up to 1000 ms, with a condition that never holds, before its
        // message is read.
        Host.runUntil(temple, a -> false, 1000);
        assertEquals("任务尚未完成", message());
        // Closes the 任务尚未完成 prompt so task 0 can be clicked.
        click(dialogView(R.id.submit));
        click(tasks.getChildAt(0));
        Host.runUntil(temple, a -> dialogView(R.id.title) != null
                && "领取成功".equals(((TextView) dialogView(R.id.title)).getText().toString()), 5000);
        // Claiming task 0 adds 500000 copper and sets its rewarded flag to 1.
        assertEquals(tongqian + 500000, player().get("tongqian").getAsLong());
        assertEquals(1, StandIn.data("templePart").getAsJsonObject().getAsJsonArray("contractTasks").get(0).getAsJsonObject().get("rewarded").getAsInt());
    }

    /** 等级觉醒3级 (9分), 坚如磐石2级 (4分) and a three-star win: the reward shows the fight's damage and 9+4+10 points. */
    @Test
    public void scoresTheSignedContractsAndTheStars() throws Exception {
        Host.serve();
        Host.player().addProperty("level", 90);
        // remainContractTempleBattleTimes is not set to 0 here, so no ticket prompt is expected:
        // the two submits confirm the contracts and start the fight.
        Host.player().addProperty("contractTempleForm", "[\"ZhangFei\",\"GuanYu\",null,null]");
        for (JsonElement hero : StandIn.data("heroes").getAsJsonArray()) {
            hero.getAsJsonObject().addProperty("level", 20); // two level-20 heroes beat the level-30 boss
        }
        Activity temple = Host.openGrid(Host.enterGame(), "契约神殿", ContractTempleActivity.class);
        // Row 1 at level 3 is worth 9 points and row 2 at level 2 is worth 4. With 10 for three
        // stars, the total is 23.
        sign(temple, 1, 3);
        sign(temple, 2, 2);
        tab(temple, 0);
        click(Host.dialogView(R.id.submit));
        click(Host.dialogView(R.id.submit));
        Host.runUntil(temple, a -> Host.dialogText().contains("总积分"), 20000);
        // The shown damage of 400 comes from the fight itself.
        assertTrue(Host.dialogText(), Host.dialogText().contains("造成伤害：400\n"));
        assertTrue(Host.dialogText(), Host.dialogText().contains("总积分：23\n"));
    }

    @After
    public void stop() {
        Host.stop();
    }
}
