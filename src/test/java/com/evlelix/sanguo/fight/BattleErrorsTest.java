package com.evlelix.sanguo.fight;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.view.fight.ScenceInfoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The refusals battles rest on: level gates, the campaign before the elite stage (7015), the day's elite challenges
 * (8005, a paid reset), and sweeping without tickets (2 yuanbao for VIP 2).
 */
@RunWith(RobolectricTestRunner.class)
public class BattleErrorsTest {

    @Test
    public void eliteStageIsRefusedBeforeItsCampaignStageAndAfterItsDailyChallenges() throws Exception {
        Host.serve();
        Host.player().addProperty("level", 11);
        Host.player().addProperty("vip", 2);
        Host.player().addProperty("normalFightingBattleIndex", 0);
        Host.player().addProperty("essenceForm", "[\"ZhangFei\",\"GuanYu\",null,null]");
        Host.player().addProperty("battleIndex2StatusMap", "{\"1\":3}");
        Fights.useUp("SweepTicket");
        Activity main = Host.enterGame();

        // 天降财神 opens at level 14.
        Host.tapGrid(main, "天降财神");
        assertEquals(UnlockRules.heavenFortuneHint, Host.message());
        Host.dialog().dismiss();

        Activity dungeon = CampaignTest.openStage(main, "血浴神兵", "第1章:黄巾之乱", "第1关:精英讨贼");
        View tabs = Host.view(dungeon, ScenceInfoFragment.class, R.id.bottom_nav);
        Host.tab(tabs, 2);
        Host.untilDialog(dungeon, "请到过关斩将中战胜同一关卡后再来挑战!");
        Host.dialog().dismiss();

        // Three wins today: 8005; VIP 2 may buy a reset for 20 yuanbao.
        Host.player().addProperty("normalFightingBattleIndex", 1);
        Host.player().addProperty("essenceBattlePassTimes", "{\"1\":3}");
        long yuanbao = Host.player().get("yuanbao").getAsLong();
        Host.tab(tabs, 2);
        Host.untilDialog(dungeon, "重置");
        Host.click(Host.dialog().findViewById(R.id.submit));
        Host.runUntil(dungeon, a -> Host.player().get("yuanbao").getAsLong() < yuanbao, 5000);
        assertEquals(yuanbao - 20, Host.player().get("yuanbao").getAsLong());
        assertEquals("{\"1\":0}", Host.player().get("essenceBattlePassTimes").getAsString());

        // No sweep ticket left: VIP 2 may sweep for 2 yuanbao.
        Host.tab(tabs, 0);
        Host.untilDialog(dungeon, "2元宝");
        Host.click(Host.dialog().findViewById(R.id.submit));
        Host.untilDialog(dungeon, "扫荡完成");
        assertEquals(yuanbao - 20 - 2, Host.player().get("yuanbao").getAsLong());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
