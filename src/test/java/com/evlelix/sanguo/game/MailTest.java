/*
 * Opens 邮箱 from the main grid against the server, reads the first mail and claims its attachment.
 * It then checks the server's mail record and the yuanbao gain. Claim-all afterwards must find
 * nothing left.
 */
package com.evlelix.sanguo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.mail.MailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MailTest {

    /**
     * Reads the server's mail list, so the assertions see what the server stored rather than what
     * the screen shows.
     */
    private static JsonObject mail(int index) {
        return StandIn.data("mainPart").getAsJsonObject().getAsJsonArray("mails").get(index).getAsJsonObject();
    }

    /** 邮箱 lists the mails; reading one marks it read and its attachment is claimed; claim-all then finds nothing left. */
    @Test
    public void readMailAndClaimItsAttachment() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        long yuanbao = Host.count("yuanbao");
        Host.tap(main.findViewById(R.id.recyclerView), "邮箱");
        Activity mails = Host.runUntil(main, a -> a instanceof MailActivity && Host.texts(a).contains("欢迎来到三国"), 8000);
        Host.tap(mails.findViewById(R.id.recyclerView), "欢迎来到三国");
        assertTrue(Host.dialogText(), Host.dialogText().contains("送上开服礼物"));
        Host.tapDialog(R.id.cancel); // 领取附件
        // Success is shown as a toast. String.valueOf turns a missing toast into "null", so the
        // wait keeps polling until the toast appears.
        Host.runUntil(mails, a -> "附件领取成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        assertEquals(1, mail(0).get("isRead").getAsInt());
        // The claimed attachment is emptied on the server and its 100 yuanbao is credited.
        assertEquals("", mail(0).get("attachment").getAsString());
        assertEquals(yuanbao + 100, Host.count("yuanbao"));

        // A 500 ms pause comes before the next tap.
        Host.runUntil(mails, a -> false, 500);
        Host.tap(mails.findViewById(R.id.bottom_nav), "全部领取");
        assertTrue(Host.dialogText().contains("没有可领取的附件"));
    }

    @After
    public void stop() {
        Host.stop();
    }
}
