/*
 * Covers the gate screen after log-in: choosing a section, the identity check with its age limit,
 * the license agreement, the options and exit. gate() yields a newly registered account logged in
 * on the gate. identify() submits a name and ID number, clicking the game button first only if the
 * identity dialog is not already open, and then waits for the agreement's checkbox. Results are
 * checked on App.gameConfig, SharedPrefs, Host's player data and StandIn's account.
 */
package com.evlelix.sanguo.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.SharedPrefs;
import com.evlelix.sanguo.view.game.MainActivity;
import com.evlelix.sanguo.view.gate.GateFragment;
import com.evlelix.sanguo.view.gate.LoginActivity;
import com.evlelix.sanguo.view.gate.LoginFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class GateTest {

    @Test
    public void sectionIdentityAndAgreementLeadIntoTheGame() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        assertEquals(MainActivity.class, main.getClass());
        // The newest section (二区, id 2) was picked and entered; the identity and agreement were kept.
        assertEquals(2, App.gameConfig.getSectionId());
        assertEquals(2, Host.player().get("sectionId").getAsInt());
        // The account's stored age follows from the ID number's birth year, and for Host.ADULT_ID
        // it is at least 18.
        assertTrue(StandIn.account(Host.MOBILE).get("idAge").getAsInt() >= 18);
        assertEquals(1, SharedPrefs.getAgreedLicenseVersion());
        assertTrue(SharedPrefs.isIgnoreLicense());
    }

    @Test
    public void underEighteenIsRefusedAndDecliningTheAgreementStaysAtTheGate() throws Exception {
        Activity gate = gate();
        // Builds an ID number whose birth-year part is the current year minus 10, between a fixed
        // six-digit prefix and eight more digits, so the holder is ten and refused.
        String minor = "110101" + LocalDate.now().minusYears(10).getYear() + "01010011";
        identify(gate, minor);
        assertEquals("抱歉，未满18周岁用户无法登录本游戏！", ((TextView) Host.dialogView(R.id.content)).getText().toString());
        // 重新认证 with an adult number, then 取消 on the agreement: nothing is entered.
        Host.click(Host.dialogView(R.id.submit));
        identify(gate, Host.ADULT_ID);
        Host.click(Host.dialogView(R.id.cancel));
        // Declining the agreement starts no activity, leaves the game button enabled and keeps the
        // agreed version at 0.
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertTrue(Host.view(gate, GateFragment.class, R.id.game).isEnabled());
        assertEquals(0, SharedPrefs.getAgreedLicenseVersion());
    }

    @Test
    public void optionsSetTheMusicVolumeAndExitGoesBackToTheLoginForm() throws Exception {
        Activity gate = gate();
        Host.click(Host.view(gate, GateFragment.class, R.id.option));
        // Row 1 of the options dialog gives a background music volume of 1 in App.gameConfig.
        Host.click(Host.dialogRow(gate, 1));
        assertEquals(1, App.gameConfig.getBgmVolume());
        Host.click(Host.view(gate, GateFragment.class, R.id.exit));
        // The wait needs an activity other than the gate showing LoginFragment. Auto-login is
        // turned off, so later launches stop on the login form.
        Activity login = Host.runUntil(gate, a -> a != gate && Host.shown(a, LoginFragment.class), 5000);
        assertTrue(Host.shown(login, LoginFragment.class));
        assertFalse(App.gameConfig.isAutoLogin());
    }

    /** A new account logged in, on the gate, with no agreement accepted yet. */
    private static Activity gate() throws Exception {
        Host.serve();
        Activity login = Host.runUntil(Host.launch(), a -> a instanceof LoginActivity, 20000);
        Host.register(login, Host.MOBILE, Host.PASSWORD);
        return Host.logIn(login, Host.MOBILE, Host.PASSWORD);
    }

    private static void identify(Activity gate, String number) throws Exception {
        // Only the first call needs the game button; after a refusal the dialog is already open.
        if (Host.dialogView(R.id.editName) == null) {
            Host.click(Host.view(gate, GateFragment.class, R.id.game));
        }
        ((TextView) Host.dialogView(R.id.editName)).setText("张三");
        ((TextView) Host.dialogView(R.id.editId)).setText(number);
        Host.click(Host.dialogView(R.id.positive));
        // The agreement's checkbox showing marks the identity step as passed.
        Host.runUntil(gate, a -> Host.dialogView(R.id.checkBox) != null, 10000);
    }

    @After
    public void stop() {
        Host.stop();
    }
}
