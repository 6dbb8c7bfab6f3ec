package com.evlelix.sanguo;

import android.app.Activity;

import com.evlelix.sanguo.view.gate.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): the stand-in servers, then the app from its launcher intent;
 * prints the activity it reached and the texts that show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Host.serve();
        Activity reached = Host.runUntil(Host.launch(), a -> a instanceof LoginActivity, 20000);
        System.out.println("Reached: " + reached.getClass().getName());
        for (String text : Host.texts(reached)) {
            System.out.println("  " + text);
        }
    }

    @After
    public void stop() {
        Host.stop();
    }
}
