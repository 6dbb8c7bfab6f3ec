/*
 * Takes a campaign stage from the main grid to its info page, then through three of its bottom
 * tabs. Tab 1 edits the formation, tab 2 fights and opens the replay, and tab 0 sweeps. openStage
 * is also used by BattleErrorsTest and returns what its last wait gives once ScenceInfoFragment
 * shows. Results are read from Host.player() and Host.count after the server calls.
 */
package com.evlelix.sanguo.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.fight.DungeonActivity;
import com.evlelix.sanguo.view.fight.ScenceFragment;
import com.evlelix.sanguo.view.fight.ScenceInfoFragment;
import com.evlelix.sanguo.view.fight.StageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    /**
     * Looks up the list afresh on each call, because the fragment in front changes as the stages
     * are entered.
     */
    static RecyclerView list(Activity dungeon, Class<? extends Fragment> fragment) {
        return (RecyclerView) Host.view(dungeon, fragment, R.id.recyclerView);
    }

    /** From the main grid to a stage's info page; returns the DungeonActivity. */
    static Activity openStage(Activity main, String entry, String chapter, String stage) throws Exception {
        Host.tapGrid(main, entry);
        Activity dungeon = Host.runUntil(main, a -> a instanceof DungeonActivity, 10000);
        // Each click waits for the next fragment to show before its list is searched, since each
        // list belongs to its own fragment.
        Host.click(Host.row(list(dungeon, StageFragment.class), chapter));
        Host.runUntil(dungeon, a -> Host.shown(a, ScenceFragment.class), 5000);
        Host.click(Host.row(list(dungeon, ScenceFragment.class), stage));
        return Host.runUntil(dungeon, a -> Host.shown(a, ScenceInfoFragment.class), 5000);
    }

    @Test
    public void setsATeamOfTwoFightsTheFirstStageWatchesTheReplayAndSweepsIt() throws Exception {
        Host.serve();
        Activity dungeon = openStage(Host.enterGame(), "过关斩将", "第1章:黄巾之乱", "第1关:涿郡讨贼");
        View tabs = Host.view(dungeon, ScenceInfoFragment.class, R.id.bottom_nav);

        // 武将阵型: 赵云 leaves the saved team of three (the selection's menu empties his slot), then 完成.
        Host.tab(tabs, 1);
        // Kept because Host.dialog() next returns the selection dialog on top, while this
        // formation dialog's submit is still needed after that one closes.
        Dialog formation = Host.dialog();
        Host.click(Host.row(formation.findViewById(R.id.recyclerView), "后排左:赵云"));
        ((Toolbar) Host.dialog().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.formation_done, 0);
        // Runs the main looper so the menu action's work finishes before submit.
        shadowOf(Looper.getMainLooper()).idle();
        Host.click(formation.findViewById(R.id.submit));
        Host.runUntil(dungeon, a -> Host.player().get("normalForm").getAsString().contains("null,null"), 5000);
        // 赵云's slot is now null, leaving 张飞 and 关羽.
        assertEquals("[\"ZhangFei\",\"GuanYu\",null,null]", Host.player().get("normalForm").getAsString());

        // 武将出战: the server's record plays back to its reward; 战斗回放 lists it.
        long liangcao = Host.player().get("liangcao").getAsLong();
        Host.tab(tabs, 2);
        Activity battle = Host.untilDialog(dungeon, "3星胜利");
        assertTrue(battle instanceof BattleActivity);
        assertEquals("{\"1\":3}", Host.player().get("battleIndex2StatusMap").getAsString());
        // The fight costs 6 liangcao.
        assertEquals(liangcao - 6, Host.player().get("liangcao").getAsLong());
        // Cancel on the result dialog opens the replay, whose log is then the current dialog.
        Host.click(Host.dialog().findViewById(R.id.cancel));
        // laidOut binds the log rows so their texts can be read.
        List<String> log = Host.texts(Host.laidOut(Host.dialog().findViewById(R.id.recyclerView)));
        assertTrue(log.contains("[我方]张飞发动张飞技能一\n[敌方]董卓伤血100点"));
        assertTrue(log.contains("--战斗结束,你获得了3星胜利--"));

        // 扫荡 the stage now won with three stars: a sweep ticket is spent.
        Host.click(Host.row(list(dungeon, ScenceFragment.class), "第1关:涿郡讨贼"));
        long tickets = Host.count("SweepTicket");
        Host.tab(tabs, 0);
        Host.untilDialog(dungeon, "扫荡完成");
        // The sweep spends one ticket.
        assertEquals(tickets - 1, Host.count("SweepTicket"));

        // Back on the stage list, the stage after the next one is still locked.
        Host.click(Host.dialog().findViewById(R.id.submit));
        // Back leaves the info page for the stage list.
        dungeon.onBackPressed();
        Host.click(Host.row(list(dungeon, ScenceFragment.class), "第3关:南阳破敌"));
        // Only stage 1 has been won, so stage 3 is still locked.
        Host.untilDialog(dungeon, "本关卡暂未解锁");
    }

    /**
     * Stops Host after each test, pass or fail.
     */
    @After
    public void stop() {
        Host.stop();
    }
}
