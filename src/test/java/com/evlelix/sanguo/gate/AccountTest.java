/*
 * Walks the account screens: registering with an SMS code, resetting a forgotten password,
 * changing a password from the gate, the password rules, and how AccountActivity restores its
 * fragments. login() serves and launches up to LoginActivity. toPassword carries a tab's flow
 * through the mobile and code steps to PasswordFragment, and submit fills both password fields and
 * clears the click guard before tapping. Results are read both from the screens and from StandIn's
 * account data, and the @After method stops Host so the tests stay independent.
 */
package com.evlelix.sanguo.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.gate.GateFragment;
import com.evlelix.sanguo.view.gate.LoginActivity;
import com.evlelix.sanguo.view.gate.LoginFragment;
import com.evlelix.sanguo.view.group.AccountActivity;
import com.evlelix.sanguo.view.group.LoginNameFragment;
import com.evlelix.sanguo.view.group.PasswordFragment;
import com.evlelix.sanguo.view.group.ResultFragment;
import com.evlelix.sanguo.view.group.UpdatePasswordFragment;
import com.evlelix.sanguo.view.group.VerifyCodeFragment;
import com.evlelix.support.crypto.MD5;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void registerWithAVerifyCodeThenPlayOpensTheGate() throws Exception {
        // Host.register leaves the account screen on its result step. The stored password is the
        // MD5 of the plain one, so the check compares encodings rather than text.
        Activity account = Host.register(login(), Host.MOBILE, Host.PASSWORD);
        assertEquals(MD5.encoding(Host.PASSWORD), StandIn.account(Host.MOBILE).get("password").getAsString());
        // The result step's game button leads back to LoginActivity already on the gate, with no
        // separate log-in.
        Host.click(Host.view(account, ResultFragment.class, R.id.game));
        Activity gate = Host.runUntil(account, a -> a instanceof LoginActivity && Host.shown(a, GateFragment.class), 10000);
        assertTrue(Host.shown(gate, GateFragment.class));
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        Activity login = login();
        Host.register(login, Host.MOBILE, Host.PASSWORD);
        // Tab 1 is the forgotten-password flow. Its code is issued under type REST and must be
        // fetched with that type for the code step to pass.
        Activity account = toPassword(login, 1, "REST");
        submit(account, "newpw1", "newpw1");
        Host.runUntil(account, a -> Host.shown(a, ResultFragment.class), 10000);
        assertEquals("密码重置成功", Host.text(account, ResultFragment.class, R.id.textView));
        // Reaching the gate with the new password shows the reset was stored, not only reported.
        assertTrue(Host.shown(Host.logIn(login, Host.MOBILE, "newpw1"), GateFragment.class));
    }

    @Test
    public void changePasswordFromTheGateThenLogInWithTheNewOne() throws Exception {
        Activity login = login();
        Host.register(login, Host.MOBILE, Host.PASSWORD);
        Activity gate = Host.logIn(login, Host.MOBILE, Host.PASSWORD);
        Host.click(Host.view(gate, GateFragment.class, R.id.updatepassword));
        // The gate's update-password button opens AccountActivity on UpdatePasswordFragment, which
        // has fields for the old password and the new one twice.
        Activity account = Host.runUntil(gate, a -> a instanceof AccountActivity, 5000);
        set(account, UpdatePasswordFragment.class, R.id.oldpassword, Host.PASSWORD);
        set(account, UpdatePasswordFragment.class, R.id.newpassword, "newpw2");
        set(account, UpdatePasswordFragment.class, R.id.newpassword2, "newpw2");
        Host.click(Host.view(account, UpdatePasswordFragment.class, R.id.submit));
        Host.runUntil(account, a -> Host.shown(a, ResultFragment.class), 10000);
        assertEquals("密码修改成功", Host.text(account, ResultFragment.class, R.id.textView));
        Host.click(Host.view(account, ResultFragment.class, R.id.game));
        Activity again = Host.runUntil(account, a -> a instanceof LoginActivity, 5000);
        // After the change the login form comes back with an empty password field, so the old
        // password is not refilled.
        assertEquals("", Host.text(again, LoginFragment.class, R.id.password));
        assertTrue(Host.shown(Host.logIn(again, Host.MOBILE, "newpw2"), GateFragment.class));
    }

    @Test
    public void passwordsMustMatchAndHaveSixToTwelveCharacters() throws Exception {
        // Tab 0 with type REGISTER reaches the password step of a registration. Each bad pair
        // below is refused on the client and leaves PasswordFragment showing.
        Activity account = toPassword(login(), 0, "REGISTER");
        // A mismatch is reported on the second field and a length error on the first. Five
        // characters is too short and thirteen too long, so six to twelve pass.
        submit(account, "abc123", "abc124");
        assertEquals("两次输入的密码不一致", Host.error(account, PasswordFragment.class, R.id.password2));
        submit(account, "abcde", "abcde");
        assertEquals("您的密码长度不能少于6位", Host.error(account, PasswordFragment.class, R.id.password));
        submit(account, "abcdefghijklm", "abcdefghijklm");
        assertEquals("您的密码长度不能多于12位", Host.error(account, PasswordFragment.class, R.id.password));
        assertTrue(Host.shown(account, PasswordFragment.class));
    }

    /** A recreated account screen reuses its restored steps: one fragment a step, the first step showing. */
    @Test
    public void recreatedScreenKeepsOneFragmentAStep() throws Exception {
        Host.serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("action", "REGISTER");
        // setup() then recreate() destroys the activity and rebuilds it from its saved state.
        // Idling the main looper runs pending fragment transactions before the count.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, intent).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments are tagged with their class name, so exactly one LoginNameFragment tag means
        // the restored fragment was reused and no second one was added.
        assertEquals(1, account.getSupportFragmentManager().getFragments().stream()
                .filter(f -> LoginNameFragment.class.getName().equals(f.getTag())).count());
        assertTrue(Host.shown(account, LoginNameFragment.class));
    }

    private static Activity login() throws Exception {
        Host.serve();
        // The 20 s limit leaves room for the start-up steps before LoginActivity appears.
        return Host.runUntil(Host.launch(), a -> a instanceof LoginActivity, 20000);
    }

    /** Opens the tab's account flow (0 注册, 1 忘记密码) and passes the mobile and code steps. */
    private static Activity toPassword(Activity login, int tab, String type) throws Exception {
        // The bottom navigation's children are the tabs, indexed from 0 in order.
        View tabs = Host.view(login, LoginFragment.class, R.id.bottom_nav);
        Host.click(((ViewGroup) tabs).getChildAt(tab));
        Activity account = Host.runUntil(login, a -> a instanceof AccountActivity, 5000);
        set(account, LoginNameFragment.class, R.id.mobile, Host.MOBILE);
        // Asking for the SMS code moves the screen to VerifyCodeFragment. The code is then read
        // from StandIn for this mobile and type.
        Host.click(Host.view(account, LoginNameFragment.class, R.id.btn_sms));
        Host.runUntil(account, a -> Host.shown(a, VerifyCodeFragment.class), 10000);
        set(account, VerifyCodeFragment.class, R.id.code, StandIn.verifyCode(Host.MOBILE, type));
        Host.click(Host.view(account, VerifyCodeFragment.class, R.id.submit));
        return Host.runUntil(account, a -> Host.shown(a, PasswordFragment.class), 10000);
    }

    /** Rxv lets one click a second through, so each submit waits that second out. */
    private static void submit(Activity account, String password, String password2) throws Exception {
        set(account, PasswordFragment.class, R.id.password, password);
        set(account, PasswordFragment.class, R.id.password2, password2);
        Host.clickGuard();
        Host.click(Host.view(account, PasswordFragment.class, R.id.submit));
    }

    /**
     * Fills a text field found inside the given fragment. The cast needs the view to be a
     * TextView, which includes EditText.
     */
    private static void set(Activity a, Class<? extends android.support.v4.app.Fragment> f, int id, String text) {
        ((TextView) Host.view(a, f, id)).setText(text);
    }

    @After
    public void stop() {
        Host.stop();
    }
}
