package com.evlelix.sanguo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.view.common.SharedPrefs;
import com.evlelix.sanguo.view.game.MainActivity;
import com.evlelix.sanguo.view.gate.GateFragment;
import com.evlelix.sanguo.view.gate.LoginActivity;
import com.evlelix.sanguo.view.gate.LoginFragment;
import com.evlelix.sanguo.view.group.AccountActivity;
import com.evlelix.sanguo.view.group.LoginNameFragment;
import com.evlelix.sanguo.view.group.PasswordFragment;
import com.evlelix.sanguo.view.group.ResultFragment;
import com.evlelix.sanguo.view.group.VerifyCodeFragment;

import standin.StandIn;

/**
 * The host's part under Robolectric: starts the stand-in servers, points the app's server_host
 * setting at them, starts activities as Android would and runs the main looper.
 */
public final class Host {

    private Host() {
    }

    /** Stand-in servers on 127.0.0.1 and the app's setting pointed at them. */
    public static void serve() throws Exception {
        serve(0);
    }

    /** serve() with the room server on this port (0: a free one; the client's rooms need StandIn.ROOM_PORT). */
    public static void serve(int roomPort) throws Exception {
        StandIn.start(roomPort);
        // Robolectric keeps static fields between tests of one JVM: SharedPrefs would keep reading the
        // previous test's preferences (its server_host among them).
        Field prefs = SharedPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // installed signed, with the phone-state permission granted
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(Base64.getDecoder().decode(DEBUG_CERT))};
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_host", StandIn.host()).commit();
        App.gameConfig.loadOptions();
    }

    /** The account enterGame registers (each serve() starts a fresh stand-in state). */
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "abc123";
    /** An identity number of someone born on 2000-01-01. */
    public static final String ADULT_ID = "110101200001010015";

    /** A debug signing certificate (DER) the app is installed with, as an APK always is. */
    private static final String DEBUG_CERT = "MIIBiDCCAS6gAwIBAgIJAIakVZ9xM0geMAoGCCqGSM49BAMCMDcxCzAJBgNVBAYTAlVTMRAwDgYDVQQKEwdBbmRyb2lkMRYwFAYD" +
            "VQQDEw1BbmRyb2lkIERlYnVnMCAXDTI2MTIxNzA0Mzk0M1oYDzIwNTQwNTA0MDQzOTQzWjA3MQswCQYDVQQGEwJVUzEQMA4GA1UE" +
            "ChMHQW5kcm9pZDEWMBQGA1UEAxMNQW5kcm9pZCBEZWJ1ZzBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABEGQXPYPkekkEkbhHgY4" +
            "DEEI++ec7bodC9oo2O39bLH4BhkvBqL1MtDXoktYpBan9oNW8bsDwyptvE3xhzYlOZyjITAfMB0GA1UdDgQWBBQZORHA0EfqjCFx" +
            "fNLcGfRlXvirDjAKBggqhkjOPQQDAgNIADBFAiEAu3xYyVrKVOk56dd87Wqq/n0k9tkQu51231lEXiaCNUkCIFIa+TumTtMQDClV" +
            "zcul9UaEhKbsAJqkX4/lDva388aa";

    /**
     * After serve(): from the launcher, registers MOBILE through the app's account screens, logs in
     * through LoginFragment's form, picks the newest section, gives an adult identity, accepts the
     * agreement and returns the MainActivity reached.
     */
    public static Activity enterGame() throws Exception {
        Activity login = runUntil(launch(), a -> a instanceof LoginActivity, 20000);
        register(login, MOBILE, PASSWORD);
        Activity gate = logIn(login, MOBILE, PASSWORD);
        click(view(gate, GateFragment.class, R.id.section));
        click(dialogRow(gate, 0));
        click(view(gate, GateFragment.class, R.id.game));
        runUntil(gate, a -> dialogView(R.id.editName) != null, 5000);
        ((TextView) dialogView(R.id.editName)).setText("张三");
        ((TextView) dialogView(R.id.editId)).setText(ADULT_ID);
        click(dialogView(R.id.positive));
        runUntil(gate, a -> dialogView(R.id.checkBox) != null, 10000);
        click(dialogView(R.id.checkBox));
        click(dialogView(R.id.submit));
        return runUntil(gate, a -> a instanceof MainActivity, 20000);
    }

    /** Opens 注册 on the login form and goes through the account screens; returns AccountActivity on ResultFragment. */
    public static Activity register(Activity login, String mobile, String password) throws Exception {
        click(((ViewGroup) view(login, LoginFragment.class, R.id.bottom_nav)).getChildAt(0));
        Activity account = runUntil(login, a -> a instanceof AccountActivity, 5000);
        ((TextView) view(account, LoginNameFragment.class, R.id.mobile)).setText(mobile);
        click(view(account, LoginNameFragment.class, R.id.btn_sms));
        runUntil(account, a -> shown(a, VerifyCodeFragment.class), 10000);
        ((TextView) view(account, VerifyCodeFragment.class, R.id.code)).setText(StandIn.verifyCode(mobile, "REGISTER"));
        click(view(account, VerifyCodeFragment.class, R.id.submit));
        runUntil(account, a -> shown(a, PasswordFragment.class), 10000);
        ((TextView) view(account, PasswordFragment.class, R.id.password)).setText(password);
        ((TextView) view(account, PasswordFragment.class, R.id.password2)).setText(password);
        click(view(account, PasswordFragment.class, R.id.submit));
        return runUntil(account, a -> shown(a, ResultFragment.class), 10000);
    }

    /** Fills LoginFragment's form and submits it; returns the activity once GateFragment shows. */
    public static Activity logIn(Activity login, String mobile, String password) throws Exception {
        ((TextView) view(login, LoginFragment.class, R.id.name)).setText(mobile);
        ((TextView) view(login, LoginFragment.class, R.id.password)).setText(password);
        click(view(login, LoginFragment.class, R.id.submit));
        return runUntil(login, a -> shown(a, GateFragment.class), 10000);
    }

    /** A view of the fragment added under its class name (fragments of one activity share ids). */
    public static View view(Activity activity, Class<? extends Fragment> fragment, int id) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(fragment.getName())
                .getView().findViewById(id);
    }

    public static boolean shown(Activity activity, Class<? extends Fragment> fragment) {
        Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(fragment.getName());
        return f != null && f.isAdded() && !f.isHidden();
    }

    /** A view of the dialog shown last of those still showing (a closed progress dialog can be the latest), or null. */
    public static View dialogView(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).findViewById(id);
            }
        }
        return null;
    }

    /** A row of the showing list dialog (SelectionDialog), once it is laid out. */
    public static View dialogRow(Activity current, int index) throws Exception {
        runUntil(current, a -> dialogView(R.id.recyclerView) != null
                && ((ViewGroup) dialogView(R.id.recyclerView)).getChildCount() > index, 10000);
        return ((ViewGroup) dialogView(R.id.recyclerView)).getChildAt(index);
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the manifest's launcher intent names. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /**
     * Ends the test as the end of a process would: destroys the activities started (their timers
     * and subscriptions stop), drops the static game data and the sound-effect subscribers of the
     * static event bus, and stops the stand-in servers.
     */
    public static void stop() {
        for (ActivityController<? extends Activity> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed by the app itself
            }
        }
        started.clear();
        App.resourceManager = null;
        App.sessionManager = null;
        RxBus.getInstance().unregister("Effect");
        StandIn.stop();
    }

    /**
     * Runs the main looper, starting each activity the current one starts, until done holds or
     * the time is up; returns the current activity.
     */
    public static Activity runUntil(Activity current, Predicate<Activity> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.test(current) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
            } else if (next != null) {
                // another app's screen (a system permission dialog): not the app's to run
            } else {
                Thread.sleep(20);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
