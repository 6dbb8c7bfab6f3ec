/*
 * Plays the first conquest stage and then checks that a later stage is refused. The player is set
 * to level 30 and given a saved conquestForm, so the formation dialog can be submitted without
 * building a team. The first fight moves fightingIndex in the shared conquest data to 50102. The
 * refused attempt at stage 3 leaves it there.
 */
package com.evlelix.sanguo.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.arena.ConquestActivity;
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
public class ConquestTest {

    @Test
    public void fightsTheFirstTeamThenTheThirdIsRefused() throws Exception {
        Host.serve();
        JsonObject player = Host.player();
        player.addProperty("level", 30);
        // conquestForm is a JSON string of four slots: hero types in the first three and null in
        // the last.
        player.addProperty("conquestForm", "[{\"type\":\"ZhangFei\"},{\"type\":\"GuanYu\"},{\"type\":\"ZhaoYun\"},null]");
        Activity main = Host.enterGame();
        Host.tap(main.getWindow().getDecorView(), "武将的征服");
        Activity conquest = Host.runUntil(main, a -> a instanceof ConquestActivity && Host.texts(a).contains("可挑战"), 10000);
        assertTrue(Host.texts(conquest).toString(), Host.texts(conquest).toString().contains("今日还可以重置1次"));
        Host.tap(conquest.getWindow().getDecorView(), "第1关 黄巾守军 战队等级:10");
        Host.tab(Host.dialogView(R.id.bottom_nav), 0);
        // Waits for 开始战斗 so the formation dialog, found by R.id.relation, is ready before its
        // submit is clicked.
        Host.runUntil(conquest, a -> Host.dialogText().contains("开始战斗"), 10000);
        Host.click(Host.dialog(R.id.relation).findViewById(R.id.submit));
        assertTrue(Host.runUntil(conquest, a -> a instanceof BattleActivity, 10000) instanceof BattleActivity);
        JsonObject info = StandIn.data("arenaPart").getAsJsonObject().getAsJsonObject("conquest");
        // The index already reads 50102 as soon as the battle screen opens.
        assertEquals(50102, info.get("fightingIndex").getAsInt());
        Host.runUntil(conquest, a -> Host.texts(a).contains("已挑战"), 10000);

        // Stage 3 is tapped while stage 2 is still unplayed, so the prerequisite message shows and
        // the index does not move.
        Host.tap(conquest.getWindow().getDecorView(), "第3关 虎牢守军 战队等级:30");
        Host.tab(Host.dialogView(R.id.bottom_nav), 0);
        assertTrue(Host.dialogText(), Host.dialogText().contains("必须通过前面的关卡后,才能挑战本关卡"));
        assertEquals(50102, info.get("fightingIndex").getAsInt());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
