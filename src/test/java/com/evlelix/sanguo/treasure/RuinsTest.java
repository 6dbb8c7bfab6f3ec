/*
 * A Robolectric test of the mysterious ruins, reached after an arena fight. A level 50 player in
 * guild 2 beats an arena opponent, which sets lastRelicId to 1. The player then attacks the first
 * guard, is refused a second attack, and invites guild members. With all three halls marked won in
 * the data, the player collects the reward. Setup adds six level-70 members, 20101 to 20106, and
 * the player's own 10001 to the member list of the guild at index 1.
 */
package com.evlelix.sanguo.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.arena.Grid;
import com.evlelix.sanguo.view.arena.ArenaActivity;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.ruins.RuinsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class RuinsTest {

    /**
     * The relic record under arenaPart, read afresh so each check sees what the server last wrote.
     */
    private static JsonObject relic() {
        return StandIn.data("arenaPart").getAsJsonObject().getAsJsonObject("relic");
    }

    @Test
    public void attacksAGuardOfTheRelicABattleRevealedAndInvitesGuildMembers() throws Exception {
        Host.serve();
        JsonObject player = Host.player();
        player.addProperty("level", 50);
        player.addProperty("guildId", 2);
        JsonArray members = new JsonArray();
        // Six members is one more than the invite limit of five, so selecting them all must be
        // refused.
        for (int i = 0; i < 6; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", 20101 + i);
            p.addProperty("name", "将" + i);
            p.addProperty("level", 70);
            p.addProperty("guildId", 2);
            StandIn.data("guildPart").getAsJsonObject().getAsJsonArray("guildPlayers").add(p);
            members.add(20101 + i);
        }
        members.add(10001);
        StandIn.data("guildPart").getAsJsonObject().getAsJsonArray("guilds").get(1).getAsJsonObject().add("memberList", members);
        Activity main = Host.enterGame();

        Host.tap(main.getWindow().getDecorView(), "竞技场");
        // The wait lasts until the arena list shows the opponent labelled 9级 袁绍.
        Activity arena = Host.runUntil(main, a -> a instanceof ArenaActivity && Host.texts(a).contains("9级 袁绍"), 10000);
        Host.tap(arena.getWindow().getDecorView(), "9级 袁绍");
        Host.tab(Host.dialogView(R.id.bottom_nav), 0);
        // Winning this fight must reveal relic 1 before the main screen offers 神秘遗迹.
        Host.runUntil(arena, a -> App.resourceManager.getLastRelicId() == 1, 10000);
        Host.runUntil(main, a -> Host.texts(a).contains("神秘遗迹"), 5000);
        Host.tap(main.getWindow().getDecorView(), "神秘遗迹");
        Activity ruins = Host.runUntil(main, a -> a instanceof RuinsActivity && Host.texts(a).contains("遗迹上殿守卫"), 10000);

        Host.tap(ruins.getWindow().getDecorView(), "遗迹上殿守卫");
        assertTrue(Host.dialogText(), Host.dialogText().contains("你只能够进攻神秘遗迹一次"));
        Host.tapDialog(R.id.submit, "确定要挑战吗");
        Host.runUntil(ruins, a -> Host.dialog(R.id.relation) != null, 5000);
        Grid.placeFirstHero(ruins);
        assertTrue(Host.runUntil(ruins, a -> a instanceof BattleActivity, 10000) instanceof BattleActivity);
        // The won fight is recorded as winStatus1 = 1.
        assertEquals(1, relic().get("winStatus1").getAsInt());
        Host.runUntil(ruins, a -> Host.texts(a).contains("遗迹上殿守卫  已战胜"), 10000);
        Host.tap(ruins.getWindow().getDecorView(), "遗迹中殿守卫");
        // After the one allowed attack, a second guard tells the player to invite others.
        assertTrue(Host.dialogText(), Host.dialogText().contains("你只能够进攻神秘遗迹一次，请邀请公会其他成员挑战。"));

        Dialog select = invite(ruins);
        RecyclerView list = select.findViewById(R.id.recyclerView);
        for (int i = 0; i < 6; i++) {
            Host.click(list.getChildAt(i));
        }
        Host.click(select.findViewById(R.id.submit));
        assertTrue(Host.dialogText(), Host.dialogText().contains("邀请成员人数不能超过5人，请重新选择"));
        select = invite(ruins);
        list = select.findViewById(R.id.recyclerView);
        // Rows 0 and 1 are picked. The saved string then lists three ids, including the player's
        // 10001 with a minus sign.
        Host.click(list.getChildAt(0));
        Host.click(list.getChildAt(1));
        Host.click(select.findViewById(R.id.submit));
        Host.runUntil(ruins, a -> Host.dialogText().contains("发送邀请成功!"), 10000);
        assertEquals("[-10001,20003,20101]", relic().get("relicPlayerInfoStr").getAsString());

        // Halls 2 and 3 are marked won directly in the data, so reopening the ruins offers 获取奖励.
        relic().addProperty("winStatus2", 1);
        relic().addProperty("winStatus3", 1);
        // first holds the old activity in a final local, so the lambda can skip it and wait for
        // the newly opened RuinsActivity.
        Activity first = ruins;
        Host.tap(main.getWindow().getDecorView(), "神秘遗迹");
        ruins = Host.runUntil(main, a -> a instanceof RuinsActivity && a != first && Host.texts(a).contains("获取奖励"), 10000);
        long yuanbao = Host.player().get("yuanbao").getAsLong();
        Host.tab(ruins.findViewById(R.id.bottom_nav), 0);
        // Claiming pays 100 yuanbao and resets lastRelicId to 0.
        Host.runUntil(ruins, a -> Host.player().get("yuanbao").getAsLong() == yuanbao + 100, 10000);
        assertEquals(0, Host.player().get("lastRelicId").getAsInt());
    }

    /**
     * Opens the invite selection dialog, found by its 最多再邀请5人 text, and waits up to 10 seconds for
     * it.
     */
    private static Dialog invite(Activity ruins) throws Exception {
        Host.tab(ruins.findViewById(R.id.bottom_nav), 0);
        Host.runUntil(ruins, a -> Host.dialog("最多再邀请5人") != null, 10000);
        return Host.dialog("最多再邀请5人");
    }

    @After
    public void stop() {
        Host.stop();
    }
}
