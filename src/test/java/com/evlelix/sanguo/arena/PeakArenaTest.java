package com.evlelix.sanguo.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.arena.PeakArenaActivity;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class PeakArenaTest {

    @Test
    public void fightsWithThreeTeamsAndReplaysOneOfTheFights() throws Exception {
        Host.serve();
        JsonObject player = StandIn.data("player").getAsJsonObject();
        player.addProperty("level", 60);
        player.addProperty("peakArenaForm",
                "[\"ZhangFei\",null,null,null,\"GuanYu\",null,null,null,\"ZhaoYun\",null,null,null]");
        Activity main = Host.enterGame();
        Grid.tap(main, "巅峰竞技场");
        Activity peak = Host.runUntil(main, a -> a instanceof PeakArenaActivity && Grid.has(a, "9级 袁绍"), 10000);
        Grid.tap(peak, "9级 袁绍");
        assertTrue(Grid.dialogText(), Grid.dialogText().contains("1星董卓8级"));
        Grid.tab(Host.dialogView(R.id.bottom_nav), 0);
        Host.runUntil(peak, a -> Grid.dialogText().contains("对阵胜利"), 10000);
        JsonObject arena = StandIn.data("arena").getAsJsonObject().getAsJsonObject("peak");
        assertEquals(4, arena.get("remainArenaBattleTimes").getAsInt());
        Host.click(Host.dialogView(R.id.cancel));
        Host.runUntil(peak, a -> Grid.dialogText().contains("第1场对决"), 5000);
        assertTrue(Grid.dialogText(), Grid.dialogText().contains("第2场对决"));
        Grid.tap(Grid.dialog().getWindow().getDecorView(), "第2场对决");
        assertTrue(Host.runUntil(peak, a -> a instanceof BattleActivity, 10000) instanceof BattleActivity);
    }

    @After
    public void stop() {
        StandIn.stop();
        Grid.reset();
    }
}
