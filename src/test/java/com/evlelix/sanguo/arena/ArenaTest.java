/*
 * Walks through the arena screen's main flows in one session. It challenges the listed opponent,
 * opens the empty record tab and the challenge-record tab, replays a fight, saves a defensive
 * formation, reorders the ranking and sends a challenge invite. Tab indexes on bottom_nav and
 * bottom_nav2 pick each action, and dialogs are found through Host by a view id or a text they
 * show. Results are checked both on screen and in the shared JSON returned by StandIn.data.
 */
package com.evlelix.sanguo.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.arena.ArenaActivity;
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
public class ArenaTest {

    private static JsonObject arena() {
        return StandIn.data("arenaPart").getAsJsonObject().getAsJsonObject("arena").getAsJsonObject("");
    }

    private static Activity openArena() throws Exception {
        Host.serve();
        // Puts the player in guild 2 and adds id 10001 to the member list of the second guild
        // entry, so the invite picker later has a member to choose.
        Host.player().addProperty("guildId", 2);
        StandIn.data("guildPart").getAsJsonObject().getAsJsonArray("guilds").get(1).getAsJsonObject().getAsJsonArray("memberList").add(10001);
        Activity main = Host.enterGame();
        Host.tap(main.getWindow().getDecorView(), "竞技场");
        return Host.runUntil(main, a -> a instanceof ArenaActivity && Host.texts(a).contains("9级 袁绍"), 10000);
    }

    @Test
    public void challengesAnOpponentAndWatchesTheReplay() throws Exception {
        Activity arena = openArena();
        assertTrue(Host.texts(arena).toString(), Host.texts(arena).toString().contains("当前排名：100"));
        Host.tap(arena.getWindow().getDecorView(), "9级 袁绍");
        assertTrue(Host.dialogText(), Host.dialogText().contains("挑战"));
        Host.tab(Host.dialogView(R.id.bottom_nav), 0);
        assertTrue(Host.runUntil(arena, a -> a instanceof BattleActivity, 10000) instanceof BattleActivity);
        // The fight's result is already in the shared data when the battle screen opens: 4 tickets
        // left and a stored rank of 60.
        assertEquals(4, arena().get("remainArenaBattleTimes").getAsInt());
        assertEquals(60, arena().get("currentRank").getAsInt());
        // Waits for the arena list to come back after the battle, with the opponent shown at
        // 排名100.
        Host.runUntil(arena, a -> Host.texts(a).contains("9级 袁绍") && Host.texts(a).contains("排名100"), 10000);

        // At this point tab 3 of bottom_nav2 opens a record dialog that finds nothing. Tab 2 lists
        // the fight just fought as 进攻胜利.
        Host.tab(arena.findViewById(R.id.bottom_nav2), 3);
        Host.runUntil(arena, a -> Host.dialogText().contains("没有找到战斗记录"), 10000);
        assertTrue(Host.dialogText(), Host.dialogText().contains("没有找到战斗记录"));
        Host.tab(arena.findViewById(R.id.bottom_nav2), 2);
        Host.runUntil(arena, a -> Host.dialogText().contains("挑战记录"), 10000);
        assertTrue(Host.dialogText(), Host.dialogText().contains("进攻胜利"));
        // Tapping that record starts its replay in BattleActivity.
        Host.tap(Host.dialog().getWindow().getDecorView(), "进攻胜利");
        assertTrue(Host.runUntil(arena, a -> a instanceof BattleActivity, 10000) instanceof BattleActivity);

        // Tab 1 of bottom_nav opens the formation dialog, found by its R.id.relation view.
        // Submitting it as shown stores the three heroes as a JSON string in defensiveForm, with
        // null for the empty fourth slot.
        Host.tab(arena.findViewById(R.id.bottom_nav), 1);
        Host.click(Host.dialog(R.id.relation).findViewById(R.id.submit));
        Host.runUntil(arena, a -> "[\"ZhangFei\",\"GuanYu\",\"ZhaoYun\",null]".equals(
                Host.player().get("defensiveForm").getAsString()), 10000);
        Host.tab(arena.findViewById(R.id.bottom_nav2), 1);
        // Tab 1 of bottom_nav2 reorders the list so the level-40 entry comes before the level-9
        // one.
        Host.runUntil(arena, a -> Host.texts(a).indexOf("40级 吕布") < Host.texts(a).indexOf("9级 袁绍"), 10000);
        assertTrue(Host.texts(arena).toString(), Host.texts(arena).indexOf("40级 吕布") < Host.texts(arena).indexOf("9级 袁绍"));

        Host.tab(arena.findViewById(R.id.bottom_nav), 2);
        // Waiting for both R.id.cancel and the name 曹操 makes sure the member picker is filled
        // before its first row is tapped.
        Host.runUntil(arena, a -> Host.dialog(R.id.cancel) != null && Host.dialogText().contains("曹操"), 10000);
        Dialog members = Host.dialog("曹操");
        Host.click(((RecyclerView) members.findViewById(R.id.recyclerView)).getChildAt(0));
        Host.click(members.findViewById(R.id.submit));
        Host.runUntil(arena, a -> Host.dialogText().contains("发送挑战成功!"), 10000);
        // The invite is stored as the first private message, addressed to 20003 and typed
        // InviteBattle.
        JsonObject invite = StandIn.data("arenaPart").getAsJsonObject().getAsJsonArray("privateMessages").get(0).getAsJsonObject();
        assertEquals("[20003]", invite.get("receivers").toString());
        assertEquals("InviteBattle", invite.get("messageType").getAsString());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
