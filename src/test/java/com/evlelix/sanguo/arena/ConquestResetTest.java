/*
 * Checks the daily conquest reset. At level 30 the player opens the conquest screen, the shared
 * progress is moved forward to 50103, and a reset in hard mode brings it back to 50100 with mode 1
 * and no resets left. A second reset attempt is then refused.
 */
package com.evlelix.sanguo.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.arena.ConquestActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class ConquestResetTest {

    @Test
    public void resetsInHardModeOnceADay() throws Exception {
        Host.serve();
        Host.player().addProperty("level", 30);
        Activity main = Host.enterGame();
        Host.tap(main.getWindow().getDecorView(), "武将的征服");
        Activity conquest = Host.runUntil(main, a -> a instanceof ConquestActivity && Host.texts(a).contains("可挑战"), 10000);
        // Setting fightingIndex after the screen has loaded gives the reset some progress to undo:
        // 50103 goes back to 50100.
        StandIn.data("arenaPart").getAsJsonObject().getAsJsonObject("conquest").addProperty("fightingIndex", 50103);
        Host.tab(conquest.findViewById(R.id.bottom_nav), 0);
        assertTrue(Host.dialogText(), Host.dialogText().contains("请选择副本难度"));
        Host.tap(conquest, "困难模式");
        // The confirmation text names the chosen hard mode, so this wait also checks that the mode
        // choice took effect.
        Host.tapDialog(R.id.submit, "确定以困难模式重置征服副本吗?");
        Host.runUntil(conquest, a -> Host.texts(a).toString().contains("当前副本为困难模式,今日还可以重置0次"), 10000);
        JsonObject info = StandIn.data("arenaPart").getAsJsonObject().getAsJsonObject("conquest");
        assertEquals(50100, info.get("fightingIndex").getAsInt());
        assertEquals(1, info.get("mode").getAsInt());

        // The single daily reset is now used up, so the same tab only shows the shortage message.
        Host.tab(conquest.findViewById(R.id.bottom_nav), 0);
        assertTrue(Host.dialogText(), Host.dialogText().contains("您今日的重置次数不足!"));
    }

    @After
    public void stop() {
        Host.stop();
    }
}
