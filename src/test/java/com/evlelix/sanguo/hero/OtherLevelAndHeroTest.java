/*
 * Covers two unrelated flows: the team info dialog at level 31, and a hero drawn from 三顾茅庐 being
 * placed in the campaign formation. rows() flattens the texts of the showing dialog's list into
 * one string for the asserts.
 */
package com.evlelix.sanguo.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.view.fight.DungeonActivity;
import com.evlelix.sanguo.view.fight.ScenceInfoFragment;
import com.evlelix.sanguo.view.maolu.MaoLuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherLevelAndHeroTest {

    /** Team info at a level the seed lists nothing for; 马超 from the gold draw joins the campaign team and stays in it. */
    @Test
    public void teamInfoAtLevel31AndADrawnHeroInTheFormation() throws Exception {
        Host.serve();
        Host.player().addProperty("level", 31);
        Activity main = Host.enterGame();
        Host.clickGuard();
        // Tapping the avatar opens the team info dialog, whose rows must include level 31.
        Host.click(main.findViewById(R.id.avator));
        assertTrue(rows(), rows().contains("战队等级|31"));
        Host.close(main);

        Activity maolu = Host.openGrid(main, "三顾茅庐", MaoLuActivity.class);
        Host.tap(maolu, "元宝抽取十次");
        Host.ok(maolu);
        // The ten-draw is awaited for up to 30000 until the model holds MaChao.
        Host.runUntil(maolu, a -> App.resourceManager.findHero(HeroType.MaChao) != null, 30000);
        maolu.finish();

        Activity dungeon = Host.openGrid(main, "过关斩将", DungeonActivity.class);
        Host.tap(dungeon, "第1章:黄巾之乱");
        Host.tap(dungeon, "第1关:涿郡讨贼");
        Host.runUntil(dungeon, a -> Host.shown(a, ScenceInfoFragment.class), 5000);
        Host.tap(dungeon, "武将阵型");
        Host.tap(dungeon, "后排右");
        Host.tap(dungeon, "马超");
        Host.ok(dungeon);
        // Placing 马超 in the back-right slot writes normalForm as a JSON array string, with MaChao
        // fourth after ZhangFei, GuanYu and ZhaoYun.
        assertEquals("[\"ZhangFei\",\"GuanYu\",\"ZhaoYun\",\"MaChao\"]", Host.player().get("normalForm").getAsString());
        Host.tap(dungeon, "武将阵型");
        // Reopening the formation shows that the slot kept 马超.
        assertTrue(rows(), rows().contains("后排右:马超"));
    }

    /** The rows of the showing dialog's list. */
    private static String rows() {
        return String.join("|", Host.texts(Host.laidOut((RecyclerView) Host.dialogView(R.id.recyclerView))));
    }

    @After
    public void stop() {
        Host.stop();
    }
}
