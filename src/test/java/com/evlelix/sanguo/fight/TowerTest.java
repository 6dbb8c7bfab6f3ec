/*
 * Plays the 武神塔 flow end to end against the server for a level-70 player. The tower opens from the
 * main grid and the test waits for its two star rows. It taps its own star, which is refused, then
 * seizes 曹营's star, pays 5 yuanbao to skip the playback, and replays the fight from 战斗记录.
 * Server-side data is read through StandIn.data and Host.player().
 */
package com.evlelix.sanguo.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.tower.TowerActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TowerTest {

    @Test
    public void seizesAStarSkippingThePlaybackAndReplaysTheRecord() throws Exception {
        Host.serve();
        Host.player().addProperty("level", 70);
        Activity main = Host.enterGame();
        Host.tapGrid(main, "武神塔");
        Activity tower = Host.runUntil(main, a -> a instanceof TowerActivity, 10000);
        RecyclerView stars = tower.findViewById(R.id.recyclerView);
        // The rows are tapped by their text, so the test waits until the adapter holds both stars.
        tower = Host.runUntil(tower, a -> stars.getAdapter().getItemCount() == 2, 5000);

        // The player's own star is refused before any request.
        Host.click(Host.row(stars, "测试战队,10级"));
        // Tab 0 of the star's dialog is the challenge action.
        Host.tab(Host.dialog().findViewById(R.id.bottom_nav), 0);
        Host.untilDialog(tower, "不能挑战自己!");
        Host.dialog().dismiss();

        // 曹营's star: the tower team, then the fight; back skips the playback for 5 yuanbao.
        Host.click(Host.row(stars, "曹营,12级"));
        Host.tab(Host.dialog().findViewById(R.id.bottom_nav), 0);
        // The team dialog opens asynchronously, so the test waits until a dialog with a submit
        // button is showing.
        Host.runUntil(tower, a -> Host.dialog() != null && Host.dialog().findViewById(R.id.submit) != null, 5000);
        Host.click(Host.dialog().findViewById(R.id.submit));
        // Yuanbao is read before the battle starts so that the 5-yuanbao skip can be checked as a
        // difference.
        long yuanbao = Host.player().get("yuanbao").getAsLong();
        Activity battle = Host.runUntil(tower, a -> a instanceof BattleActivity, 10000);
        // Pressing back during the playback offers to skip it, and the cost shown in that offer is
        // 5 yuanbao.
        battle.onBackPressed();
        Host.untilDialog(battle, "5个元宝");
        Host.click(Host.dialog().findViewById(R.id.submit));
        Host.untilDialog(battle, "胜利");
        assertEquals(yuanbao - 5, Host.player().get("yuanbao").getAsLong());
        assertEquals(0, Host.player().get("remainBGTTimes").getAsInt());
        // The first star in the server's battleGodStars list must now have 10001 as its
        // belongerId.
        JsonObject seized = StandIn.data("battlePart").getAsJsonObject().getAsJsonArray("battleGodStars").get(0).getAsJsonObject();
        assertEquals(10001, seized.get("belongerId").getAsInt());

        // 战斗记录: the fight is listed and plays back again.
        Host.tab(tower.findViewById(R.id.bottom_nav), 0);
        Host.untilDialog(tower, "进攻胜利");
        Host.click(Host.row(Host.dialog().findViewById(R.id.recyclerView), "进攻胜利"));
        Activity replay = Host.untilDialog(tower, "胜利");
        assertTrue(replay instanceof BattleActivity);
        // The replay runs in a new BattleActivity, not in the one from the fight.
        assertNotSame(battle, replay);
    }

    @After
    public void stop() {
        Host.stop();
    }
}
