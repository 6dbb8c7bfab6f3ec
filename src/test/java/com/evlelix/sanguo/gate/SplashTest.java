/*
 * Checks the start-up version check together with a saved login. The first part registers and logs
 * in so the account is saved, then rebuilds App.gameConfig from storage as a new start would.
 * StandIn's version data is edited in place between launches. With the force flag set, the start
 * stops at a note whose submit opens the download address. With the flag cleared, the saved
 * account goes straight to the gate.
 */
package com.evlelix.sanguo.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameOption;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.SplashActivity;
import com.evlelix.sanguo.view.gate.GateFragment;
import com.evlelix.sanguo.view.gate.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** A forced newer version stops the start at its note and opens the download; without it the saved account goes straight to the gate. */
    @Test
    public void forcedUpgradeStopsAtThePromptAndASavedAccountReachesTheGate() throws Exception {
        Host.serve();
        Activity login = Host.runUntil(Host.launch(), a -> a instanceof LoginActivity, 20000);
        Host.register(login, Host.MOBILE, Host.PASSWORD);
        Host.logIn(login, Host.MOBILE, Host.PASSWORD);
        // the app starts again: its options are read back from storage
        App.gameConfig = new GameOption();
        App.gameConfig.loadOptions();

        JsonObject version = StandIn.data("version").getAsJsonObject();
        version.addProperty("forceUpgrade", true);
        version.addProperty("apkVerCode", 99);
        // The note's text and the download address shown below come from these fields.
        version.addProperty("versionInfo", "2.0 新版本");
        version.addProperty("downloadUrl", "https://downloads.example/website/app.apk");
        Activity splash = Host.runUntil(Host.launch(), a -> Host.dialogView(R.id.content) != null, 10000);
        assertTrue(splash instanceof SplashActivity);
        assertEquals("2.0 新版本", ((TextView) Host.dialogView(R.id.content)).getText().toString());
        Host.click(Host.dialogView(R.id.submit));
        // The submit starts an ACTION_VIEW intent on downloadUrl, which the shadow reports without
        // running the target.
        Intent download = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://downloads.example/website/app.apk", download.getDataString());

        // Only the force flag changes here. The same launch then passes the check and reaches the
        // gate with the saved mobile.
        version.addProperty("forceUpgrade", false);
        Activity gate = Host.runUntil(Host.launch(), a -> Host.shown(a, GateFragment.class), 20000);
        assertTrue(Host.shown(gate, GateFragment.class));
        assertEquals(Host.MOBILE, App.gameConfig.getMobile());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
