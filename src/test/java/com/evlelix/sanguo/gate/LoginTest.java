/*
 * Checks the login form: a successful log-in, the field checks made on the client, a wrong
 * password reported by the server, and the list of recent accounts. registered() serves, launches
 * to the login form and registers Host.MOBILE. relaunch() starts the app again up to
 * LoginActivity, and submit() fills both fields and waits out the click guard before tapping. The
 * @After method stops Host after each test.
 */
package com.evlelix.sanguo.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.gate.GateFragment;
import com.evlelix.sanguo.view.gate.LoginActivity;
import com.evlelix.sanguo.view.gate.LoginFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logInWithMobileAndPasswordOpensTheGateOnTheLastSection() throws Exception {
        Activity login = registered();
        Activity gate = Host.logIn(login, Host.MOBILE, Host.PASSWORD);
        assertTrue(Host.shown(gate, GateFragment.class));
        assertEquals(Host.MOBILE, App.gameConfig.getMobile());
        // The gate's section label gives the full name of the section the account opened on.
        assertEquals("名将风云一区服务区", Host.text(gate, GateFragment.class, R.id.textView));
    }

    @Test
    public void theFormRefusesBadInputAndTheServerAWrongPassword() throws Exception {
        Activity login = registered();
        // Empty fields put an error on each field at once, so both are checked before any request
        // is sent.
        submit(login, "", "");
        assertEquals("用户名不能为空", Host.error(login, LoginFragment.class, R.id.name));
        assertEquals("密码不能为空", Host.error(login, LoginFragment.class, R.id.password));
        // Eleven digits that fail the mobile check and a three-character password are both refused
        // on the client.
        submit(login, "12345678901", "abc");
        assertEquals("您提供的用户名不是有效的手机号码", Host.error(login, LoginFragment.class, R.id.name));
        assertEquals("您提供的密码太短", Host.error(login, LoginFragment.class, R.id.password));
        // A well-formed form with the wrong password reaches the server. Its reply comes back as a
        // toast, and the gate never shows.
        submit(login, Host.MOBILE, "wrong1");
        Host.runUntil(login, a -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("您的用户名或者密码错误!", ShadowToast.getTextOfLatestToast());
        assertFalse(Host.shown(login, GateFragment.class));
    }

    /** Accounts switched with 退出 on the gate stay offered, newest first. */
    @Test
    public void recentAccountsAreOfferedNewestFirst() throws Exception {
        Activity login = registered();
        // A second account to switch to; both are registered through the same login activity.
        Host.register(login, "13900139000", Host.PASSWORD);
        // Exiting from the gate records the account and turns auto-login off, so relaunch stops on
        // the login form for the next account.
        Host.click(Host.view(Host.logIn(login, Host.MOBILE, Host.PASSWORD), GateFragment.class, R.id.exit));
        Host.click(Host.view(Host.logIn(relaunch(), "13900139000", Host.PASSWORD), GateFragment.class, R.id.exit));
        Activity again = relaunch();
        // The form is prefilled with the most recent account, and lastUser1 and lastUser2 list the
        // accounts newest first.
        assertEquals("13900139000", Host.text(again, LoginFragment.class, R.id.name));
        assertEquals("13900139000", Host.text(again, LoginFragment.class, R.id.lastUser1));
        assertEquals(Host.MOBILE, Host.text(again, LoginFragment.class, R.id.lastUser2));
    }

    /** Rxv lets one click a second through, so each submit waits that second out. */
    private static void submit(Activity login, String name, String password) throws Exception {
        ((TextView) Host.view(login, LoginFragment.class, R.id.name)).setText(name);
        ((TextView) Host.view(login, LoginFragment.class, R.id.password)).setText(password);
        Host.clickGuard();
        Host.click(Host.view(login, LoginFragment.class, R.id.submit));
    }

    private static Activity registered() throws Exception {
        Host.serve();
        Activity login = relaunch();
        Host.register(login, Host.MOBILE, Host.PASSWORD);
        return login;
    }

    private static Activity relaunch() throws Exception {
        // Host.launch may first show another activity, so the wait gives LoginActivity up to 20 s
        // to appear.
        return Host.runUntil(Host.launch(), a -> a instanceof LoginActivity, 20000);
    }

    @After
    public void stop() {
        Host.stop();
    }
}
