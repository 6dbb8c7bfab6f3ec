/*
 * Plays one limited-dungeon day end to end through the UI against the server that Host.serve sets
 * up. The player is at level 30 with 298 experience, enters the 天降财神 stage, sets a team, wins once
 * and is then refused a second fight. Assertions read the server's player record through
 * Host.player(), and @After stops the server.
 */
package com.evlelix.sanguo.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.fight.ScenceFragment;
import com.evlelix.sanguo.view.fight.ScenceInfoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LimitedDungeonTest {

    @Test
    public void entersTianJiangCaiShenSetsItsTeamAndFightsOnceADay() throws Exception {
        Host.serve();
        // 298 experience plus the stage's 6 passes 300, which is what makes the level-up to 31
        // appear later.
        Host.player().addProperty("level", 30);
        Host.player().addProperty("experience", 298);
        Activity dungeon = CampaignTest.openStage(Host.enterGame(), "天降财神", "灵泉探宝", "财神一关");
        View tabs = Host.view(dungeon, ScenceInfoFragment.class, R.id.bottom_nav);

        // No team yet for this dungeon: 武将出战 opens the formation; 张飞 takes the first slot.
        Host.tab(tabs, 2);
        // This first dialog is kept because the hero picker opens over it, and the submit button
        // clicked below belongs to it.
        Dialog formation = Host.dialog();
        Host.click(((RecyclerView) formation.findViewById(R.id.recyclerView)).getChildAt(0));
        Host.click(Host.row(Host.dialog().findViewById(R.id.recyclerView), "张飞"));
        Host.click(formation.findViewById(R.id.submit));
        // Saving the team is asynchronous, so the test waits up to 5 s for tjcsForm1 to appear on
        // the server.
        Host.runUntil(dungeon, a -> Host.player().has("tjcsForm1"), 5000);
        assertEquals("[\"ZhangFei\",null,null,null]", Host.player().get("tjcsForm1").getAsString());

        // Copper is read before the fight so that the 3000 reward can be checked as a difference.
        long tongqian = Host.player().get("tongqian").getAsLong();
        Host.tab(tabs, 2);
        Activity battle = Host.untilDialog(dungeon, "3星胜利");
        assertTrue(battle instanceof BattleActivity);
        // The one daily challenge is spent, so the remaining count is 0.
        assertEquals(0, Host.player().get("remainLQTPTimes").getAsInt());
        assertEquals(tongqian + 3000, Host.player().get("tongqian").getAsLong());
        // The stage's 6 experience make the team's level 31 (300 needed): the level-up notice follows the reward.
        Host.click(Host.dialog().findViewById(R.id.submit));
        Host.untilDialog(battle, "战队等级提升到31级");
        assertEquals(31, Host.player().get("level").getAsInt());

        // The day's one challenge is used: the server refuses (8005) and the stage says so.
        Host.click(Host.row(CampaignTest.list(dungeon, ScenceFragment.class), "财神一关"));
        // Tapping the same tab again on the spent stage must now show the refusal dialog instead
        // of a battle.
        Host.tab(tabs, 2);
        Host.untilDialog(dungeon, "今日挑战次数已经用完,请明天再来挑战!");
    }

    @After
    public void stop() {
        // Stops the server after each test so that the next test starts from fresh data.
        Host.stop();
    }
}
