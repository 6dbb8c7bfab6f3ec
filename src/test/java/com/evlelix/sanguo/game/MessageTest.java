/*
 * Opens 消息 from the main grid against the server and checks world messages and the blacklist.
 * Sending is free while free sends remain, costs 2 yuanbao after that, and is closed below level
 * 24. Blocking a speaker hides that speaker from the world list and adds an entry to the server's
 * blackspeakers array. Unblocking from the 黑名单 tab empties the array again.
 */
package com.evlelix.sanguo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.mail.MessageActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MessageTest {

    /**
     * Reads the named array from the server's mainPart data, for example blackspeakers.
     */
    private static JsonArray main(String key) {
        return StandIn.data("mainPart").getAsJsonObject().getAsJsonArray(key);
    }

    /**
     * The screen is ready once the sample row "30级 曹孟德" is listed, which the block steps below
     * also tap.
     */
    private static Activity openMessages() throws Exception {
        Activity main = Host.enterGame();
        Host.tap(main.findViewById(R.id.recyclerView), "消息");
        return Host.runUntil(main, a -> a instanceof MessageActivity && Host.texts(a).contains("30级 曹孟德"), 8000);
    }

    /**
     * The text is set directly on the input and then submitted, with no keyboard involved.
     */
    private static void send(Activity messages, String text) {
        ((TextView) messages.findViewById(R.id.editText)).setText(text);
        Host.click(messages.findViewById(R.id.submit));
    }

    /** A world message is sent with a free count; a speaker is blocked from the world list and unblocked from the blacklist. */
    @Test
    public void sendWorldMessageAndBlockSpeaker() throws Exception {
        Host.serve();
        Host.player().addProperty("level", 30); // world messages open at level 24
        Activity messages = openMessages();
        long yuanbao = Host.count("yuanbao");
        send(messages, "大家好");
        Host.runUntil(messages, a -> Host.texts(a.findViewById(R.id.recyclerView)).contains("大家好"), 5000);
        // One free send leaves 4 free sends on the server, and the yuanbao count is unchanged.
        assertEquals(4, Host.player().get("remainWorldMessageTimes").getAsInt());
        assertEquals(yuanbao, Host.count("yuanbao"));
        // Dismisses the dialog that follows a send.
        Host.tapDialog(R.id.submit);

        Host.tap(messages.findViewById(R.id.recyclerView), "30级 曹孟德");
        assertTrue(Host.dialogText().contains("天下英雄"));
        // Blocking removes the speaker's row from the world list and adds one blackspeakers entry.
        Host.tapDialog(R.id.forbidden);
        Host.runUntil(messages, a -> !Host.texts(a).contains("30级 曹孟德"), 5000);
        assertEquals(1, main("blackspeakers").size());

        Host.tap(messages.findViewById(R.id.bottom_nav), "黑名单");
        // The blacklist row only starts with the name, so a prefix match is used.
        Host.runUntil(messages, a -> Host.texts(a).stream().anyMatch(t -> t.startsWith("曹孟德")), 5000);
        Host.tap(messages.findViewById(R.id.recyclerView), "曹孟德");
        assertTrue(Host.dialogText().contains("确定将曹孟德移出黑名单吗"));
        Host.tapDialog(R.id.submit);
        Host.runUntil(messages, a -> main("blackspeakers").size() == 0, 5000);
        assertEquals(0, main("blackspeakers").size());
    }

    /** Past the free count a world message asks for 2 yuanbao; below level 24 the input is closed. */
    @Test
    public void worldMessageRules() throws Exception {
        Host.serve();
        Host.player().addProperty("level", 30);
        // With no free sends left, sending asks to pay 2 yuanbao first.
        Host.player().addProperty("remainWorldMessageTimes", 0);
        Activity messages = openMessages();
        long yuanbao = Host.count("yuanbao");
        send(messages, "求组队");
        assertTrue(Host.dialogText().contains("是否花费2个元宝进行发送"));
        Host.tapDialog(R.id.submit);
        Host.runUntil(messages, a -> Host.texts(a.findViewById(R.id.recyclerView)).contains("求组队"), 5000);
        assertEquals(yuanbao - 2, Host.count("yuanbao"));

        // Only the client's level drops to 10. Switching to the 世界消息 tab makes the input reflect
        // that level: it is disabled and shows its hint.
        com.evlelix.sanguo.App.resourceManager.setLevel(10);
        Host.tap(messages.findViewById(R.id.bottom_nav), "世界消息");
        assertFalse(messages.findViewById(R.id.editText).isEnabled());
        assertEquals("达到指定等级后才能发送公共消息", ((TextView) messages.findViewById(R.id.editText)).getText().toString());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
