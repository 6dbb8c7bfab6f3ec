/*
 * Starts the app from its launcher intent and checks that it reaches the login form with the
 * session manager set and the name and password fields present. Host.serve must run before
 * Host.launch, and the @After hook stops whatever serve started.
 */
package com.evlelix.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.evlelix.sanguo.view.gate.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherLoadsStaticDataAndOpensTheLoginForm() throws Exception {
        Host.serve();
        // Waits up to 20 seconds, because the launcher first loads static data before it moves on
        // to the login activity.
        Activity reached = Host.runUntil(Host.launch(), a -> a instanceof LoginActivity, 20000);
        assertEquals(LoginActivity.class, reached.getClass());
        assertNotNull(App.sessionManager);
        assertNotNull(reached.findViewById(R.id.name));
        assertNotNull(reached.findViewById(R.id.password));
    }

    @After
    public void stop() {
        Host.stop();
    }
}
