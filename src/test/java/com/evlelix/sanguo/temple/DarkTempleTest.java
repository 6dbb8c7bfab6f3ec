/*
 * Robolectric UI tests for the Dark Temple boss, run against a local server whose JSON data the
 * tests edit and read. Every test starts with temple(), which enters the game with the room port
 * served, opens the temple from the grid and waits for the room connection. The tests then click
 * views, confirm dialogs with their submit button, and poll with Host.runUntil or Steps.follow.
 * Results are checked in the player JSON and in the battles recorded under templePart. In the room
 * tests, a RoomPlayer socket plays the second player, and stop() calls Host.stop after every test.
 */
package com.evlelix.sanguo.temple;

import static com.evlelix.sanguo.Host.click;
import static com.evlelix.sanguo.Host.dialogView;
import static com.evlelix.sanguo.Host.latest;
import static com.evlelix.sanguo.Host.message;
import static com.evlelix.sanguo.Host.openGrid;
import static com.evlelix.sanguo.Host.player;
import static com.evlelix.sanguo.Host.text;
import static com.evlelix.sanguo.temple.Steps.enter;
import static com.evlelix.sanguo.temple.Steps.follow;
import static com.evlelix.sanguo.temple.Steps.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.temple.BossFragment;
import com.evlelix.sanguo.view.temple.PickTeamFragment;
import com.evlelix.sanguo.view.temple.RoomActivity;
import com.evlelix.sanguo.view.temple.RoomFragment;
import com.evlelix.sanguo.view.temple.TempleContext;
import com.evlelix.sanguo.view.temple.TempleFormationFragment;
import com.evlelix.sanguo.view.temple.net.ConnectionManager;
import com.evlelix.sanguo.view.temple.TempleActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * Robolectric simulates activities, dialogs and the main looper on the JVM, so the tests drive
 * real screens without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class DarkTempleTest {

    /**
     * Steps.enter sets the player to level 70 and then runs setup on the served data before login,
     * so setup can change anything the app reads at entry. The value returned is whatever
     * Host.runUntil yields once the room server is connected, within 10 seconds.
     */
    static Activity temple(Runnable setup) throws Exception {
        Activity temple = openGrid(enter(StandIn.ROOM_PORT, 70, setup), "黑暗神殿", TempleActivity.class);
        // connectDarkGod: the dialog closes once the room server is reached
        return Host.runUntil(temple, a -> ConnectionManager.getInstance().isConnected() && dialogView(R.id.content) == null, 10000);
    }

    /** No fight left today: buys a ticket (5 fights), then fights the boss with one hero. */
    @Test
    public void buysATicketAndFightsTheBossAlone() throws Exception {
        // With zero fights left, the single-fight button must offer a ticket purchase before any
        // fight can start.
        Activity temple = temple(() -> player().addProperty("remainDiaTempleBattleTimes", 0));
        assertEquals("董卓\n暴虐的魔王", ((TextView) Host.view(temple, BossFragment.class, R.id.boss)).getText().toString());
        // The balance is taken before buying so the 50 yuanbao price can be checked as a
        // difference.
        long yuanbao = player().get("yuanbao").getAsLong();
        click(Host.view(temple, BossFragment.class, R.id.single));
        assertEquals("您的当前挑战次数不足，需要花费50元宝购买1次黑暗神殿门票吗?(今日还可以购买2次)", message());
        click(dialogView(R.id.submit));
        // The wait is on the client's cached count rather than the server JSON: buying from 0 must
        // bring it to 5.
        Host.runUntil(temple, a -> App.resourceManager.getRemainDiaTempleBattleTimes() == 5, 5000);
        assertEquals(yuanbao - 50, player().get("yuanbao").getAsLong());
        assertEquals(5, player().get("remainDiaTempleBattleTimes").getAsInt());
        Host.runUntil(temple, x -> false, 1000); // Rxv.clicks takes one click a second
        click(Host.view(temple, BossFragment.class, R.id.single));
        assertEquals("您今日还可以单人挑战5次,是否继续", message());
        click(dialogView(R.id.submit));
        // The formation dialog is recognised by its relation view, and latest() then returns that
        // dialog.
        Host.runUntil(temple, a -> dialogView(R.id.relation) != null, 3000);
        Dialog formation = latest();
        // Hero 0 goes into slot 0, the only hero this single fight uses.
        place(temple, formation.findViewById(R.id.recyclerView), 0, 0);
        click(formation.findViewById(R.id.submit));
        Activity battle = Host.runUntil(temple, a -> a instanceof BattleActivity, 10000);
        assertEquals(BattleActivity.class, battle.getClass());
        // Starting the fight spends one of the five bought fights, 5 - 1 = 4, both on the server
        // and in the client cache.
        assertEquals(4, player().get("remainDiaTempleBattleTimes").getAsInt());
        assertEquals(4, App.resourceManager.getRemainDiaTempleBattleTimes());
        // The first templeBattles record is the one this fight posted, and battleType "0" marks
        // the single fight, against "1" in the room test.
        JsonObject sent = StandIn.data("templePart").getAsJsonObject().getAsJsonArray("templeBattles").get(0).getAsJsonObject();
        assertEquals("0", sent.get("battleType").getAsString());
        assertEquals(App.resourceManager.getTempleFormation().getParameter(), sent.get("formation").getAsString());
        // Besides matching the stored formation's parameter, the string sent must open as a JSON
        // array of strings.
        assertTrue(sent.get("formation").getAsString().startsWith("[\""));
    }

    /**
     * Two players on the room server: this app and a second one speaking the frames directly.
     * Joins a room that isn't there, creates one, the other joins by id, both ready, each places
     * two heroes (a third refused), both ready for battle and the fight starts with battleType 1.
     */
    @Test
    public void fightsTheBossAsTwoPlayersInARoom() throws Exception {
        Activity temple = temple(() -> { });
        click(Host.view(temple, BossFragment.class, R.id.group));
        click(Host.view(temple, PickTeamFragment.class, R.id.join));
        ((TextView) dialogView(R.id.editText)).setText("77");
        // Room 77 is expected not to exist, so the join must be answered with 房间不存在.
        click(dialogView(R.id.submit));
        Host.runUntil(temple, a -> dialogView(R.id.content) != null && message().equals("房间不存在"), 5000);
        assertEquals("房间不存在", message());
        dialogView(R.id.submit).performClick();

        click(Host.view(temple, PickTeamFragment.class, R.id.create));
        // follow is used instead of runUntil because the room screen can be started again over
        // itself.
        Activity room = follow(temple, a -> a instanceof RoomActivity, 5000);
        // The id the server assigned is read back from TempleContext and must appear in the
        // toolbar title.
        int id = TempleContext.getInstance().getRoom().getRId();
        assertEquals("房间ID:" + id, ((Toolbar) room.findViewById(R.id.toolbar)).getTitle().toString());

        RoomPlayer other = new RoomPlayer();
        // The second player sends the room id, with its own record as the only entry of
        // diaTemplePlayers, as command 24.
        other.send(24, "{\"rId\":" + id + ",\"diaTemplePlayers\":[" + other.me + "]}");
        // The next frame with command 25 is marked as this player's and sent back as command 34.
        other.send(34, other.room(25));
        // Frames are skipped until one with command 35 arrives, and its content is not used.
        other.room(35);
        follow(room, a -> text(a, RoomFragment.class, R.id.team2).endsWith("已准备"), 5000);
        // team2 is built from the other player's record: name 关羽军, level 50, top4HeroFC 9000, and
        // then the ready mark.
        assertEquals("关羽军\n战队等级:50\n小队战力:9000\n已准备", text(room, RoomFragment.class, R.id.team2));
        click(((ViewGroup) Host.view(room, RoomFragment.class, R.id.bottom_nav)).getChildAt(1));
        follow(room, a -> Host.shown(a, TempleFormationFragment.class), 8000);

        RecyclerView slots = (RecyclerView) Host.view(room, TempleFormationFragment.class, R.id.recyclerView);
        // Three placements in a row, each given 300 ms. The third is refused, so the limit message
        // shows and the room keeps 2 heroes.
        for (int slot = 0; slot < 3; slot++) {
            place(room, slots, slot, slot);
            follow(room, a -> false, 300);
        }
        assertEquals("最多选择两名武将上阵!", message());
        assertEquals(2, TempleContext.getInstance().getRoom().getPlayerHeroCount());
        // For slots 2 and 3, the other player takes the next room frame with command 31 and sends
        // it back as command 30. Its arrangeHeroList has four entries with a hero only at that
        // slot: [null,null,LvBu,null] for slot 2 and [null,null,null,DiaoChan] for slot 3.
        for (int slot = 2; slot < 4; slot++) {
            JsonObject r = new JsonParser().parse(other.room(31)).getAsJsonObject();
            JsonArray list = new JsonArray();
            for (int i = 0; i < 4; i++) {
                list.add(i == slot ? new JsonParser().parse("{\"gameDataId\":20002,\"heroType\":\"" + (slot == 2 ? "LvBu" : "DiaoChan")
                        + "\",\"star\":1,\"level\":50,\"heroJieLevel\":\"WhiteLevel\"}") : null);
            }
            r.add("arrangeHeroList", list);
            other.send(30, r.toString());
        }
        // The other side sends command 36 first, then this app's first bottom_nav item is clicked
        // to start the fight.
        other.send(36, other.room(31));
        click(((ViewGroup) Host.view(room, TempleFormationFragment.class, R.id.bottom_nav)).getChildAt(0));
        Activity battle = follow(room, a -> a instanceof BattleActivity, 10000);
        assertEquals(BattleActivity.class, battle.getClass());
        JsonObject sent = StandIn.data("templePart").getAsJsonObject().getAsJsonArray("templeBattles").get(0).getAsJsonObject();
        assertEquals("1", sent.get("battleType").getAsString());
        // The posted formation joins both sides: ZhangFei and the other player's DiaoChan.
        assertTrue(sent.get("formation").getAsString().contains("ZhangFei"));
        assertTrue(sent.get("formation").getAsString().contains("DiaoChan"));
        other.close();
    }

    /** The empty second place invites: the room goes out as a group-channel message. */
    @Test
    public void invitesToTheRoom() throws Exception {
        Activity temple = temple(() -> { });
        click(Host.view(temple, BossFragment.class, R.id.group));
        click(Host.view(temple, PickTeamFragment.class, R.id.create));
        Activity room = follow(temple, a -> a instanceof RoomActivity, 5000);
        // With no second player, team2 offers 发布邀请, and clicking it opens a dialog of choices.
        assertEquals("发布邀请", text(room, RoomFragment.class, R.id.team2));
        click(Host.view(room, RoomFragment.class, R.id.team2));
        // The second child of the dialog's container sends the invite.
        click(((ViewGroup) dialogView(R.id.container)).getChildAt(1));
        follow(room, a -> message().equals("房间邀请发送成功!"), 5000);
        assertEquals("房间邀请发送成功!", message());
        JsonArray messages = StandIn.data("mainPart").getAsJsonObject().getAsJsonArray("messages");
        // The invite is taken as the last entry of mainPart messages, the most recently appended
        // one.
        JsonObject sent = messages.get(messages.size() - 1).getAsJsonObject();
        assertEquals("InviteDiaTemple", sent.get("messageType").getAsString());
        assertEquals("GroupMessage", sent.get("messageDataType").getAsString());
        assertTrue(sent.get("content").getAsString().contains("\"rId\":" + TempleContext.getInstance().getRoom().getRId()));
    }

    /** Free match: nobody to match within the wait gives the code's message and cancels; with a player waiting, a room. */
    @Test
    public void matchesFreely() throws Exception {
        Activity temple = temple(() -> { });
        click(Host.view(temple, BossFragment.class, R.id.group));
        click(Host.view(temple, PickTeamFragment.class, R.id.free));
        // The wait can take up to 25 seconds because no other player is queued, so the match has
        // to time out.
        Host.runUntil(temple, a -> message().equals("没有匹配到合适的玩家!"), 25000);
        assertEquals("没有匹配到合适的玩家!", message());
        click(dialogView(R.id.submit));
        Host.runUntil(temple, a -> false, 500);

        RoomPlayer other = new RoomPlayer();
        // The other player queues first by sending its own record as command 42, so the second
        // free match finds it.
        other.send(42, other.me);
        click(Host.view(temple, PickTeamFragment.class, R.id.free));
        Activity room = follow(temple, a -> a instanceof RoomActivity, 5000);
        assertTrue(TempleContext.getInstance().getRoom().isFreeMatch());
        // A free-match room's title carries no id, unlike the 房间ID title of a created room.
        assertEquals("房间", ((Toolbar) room.findViewById(R.id.toolbar)).getTitle().toString());
        // team1 shows the matched player's record, not ready yet.
        assertEquals("关羽军\n战队等级:50\n小队战力:9000\n未准备", text(room, RoomFragment.class, R.id.team1));
        other.close();
    }

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void stop() {
        Host.stop();
    }
}
