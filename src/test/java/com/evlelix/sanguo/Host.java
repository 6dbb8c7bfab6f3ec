package com.evlelix.sanguo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.FixedSection;
import com.evlelix.sanguo.model.enumrate.MainGridItem;
import com.evlelix.sanguo.view.common.SharedPrefs;
import com.evlelix.sanguo.view.game.MainActivity;
import com.evlelix.sanguo.view.game.MainFragment;
import com.evlelix.sanguo.view.gate.GateFragment;
import com.evlelix.sanguo.view.gate.LoginActivity;
import com.evlelix.sanguo.view.gate.LoginFragment;
import com.evlelix.sanguo.view.group.AccountActivity;
import com.evlelix.sanguo.view.group.LoginNameFragment;
import com.evlelix.sanguo.view.group.PasswordFragment;
import com.evlelix.sanguo.view.group.ResultFragment;
import com.evlelix.sanguo.view.group.VerifyCodeFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
        tab(view(login, LoginFragment.class, R.id.bottom_nav), 0);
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

    /** A view of the activity's fragment of that class (fragments of one activity share ids), or null. */
    public static View view(Activity activity, Class<?> fragment, int id) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    public static boolean shown(Activity activity, Class<? extends Fragment> fragment) {
        Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(fragment.getName());
        return f != null && f.isAdded() && !f.isHidden();
    }

    /** The dialog shown last of those still showing (a closed progress dialog can be the latest), or null. */
    public static Dialog dialog() {
        return dialog(d -> true);
    }

    /** The dialog shown last of those still showing that has a view of that id, or null. */
    public static Dialog dialog(int id) {
        return dialog(d -> d.findViewById(id) != null);
    }

    /** The dialog shown last of those still showing that shows the text, or null. */
    public static Dialog dialog(String text) {
        return dialog(d -> shows(d.getWindow().getDecorView(), text));
    }

    private static Dialog dialog(Predicate<Dialog> test) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && test.test(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A view of the dialog shown last of those still showing that has one, or null. */
    public static View dialogView(int id) {
        Dialog d = dialog(id);
        return d == null ? null : d.findViewById(id);
    }

    /** A view of the dialog shown last of those still showing that has one and shows the text (earlier tests' late errors may show too), or null. */
    public static View dialogView(int id, String text) {
        Dialog d = dialog(x -> x.findViewById(id) != null && shows(x.getWindow().getDecorView(), text));
        return d == null ? null : d.findViewById(id);
    }

    /** Taps the view of that id of the dialog shown last of those still showing that has one (progress dialogs have none). */
    public static void tapDialog(int id) {
        tapDialog(id, "");
    }

    /** Taps the view of that id of the dialog shown last of those still showing that has one and shows the text. */
    public static void tapDialog(int id, String text) {
        View v = text.isEmpty() ? dialogView(id) : dialogView(id, text);
        if (v == null) {
            throw new AssertionError("no dialog view " + id + " with " + text + " in " + dialogText());
        }
        click(v);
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

    /** runUntil, failing with what the screen and the dialogs show when done never holds. */
    public static Activity until(Activity current, Predicate<Activity> done, long millis) throws Exception {
        Activity a = runUntil(current, done, millis);
        if (!done.test(a)) {
            throw new AssertionError("still waiting on " + a.getClass().getSimpleName() + " showing " + texts(a) + "; dialogs: " + dialogText());
        }
        return a;
    }

    /** until the dialog shown last still shows and shows the text (a dialog left showing before it does not count), 20 s at most. */
    public static Activity untilDialog(Activity current, String text) throws Exception {
        return until(current, a -> latest() != null && latest().isShowing() && shows(latest().getWindow().getDecorView(), text), 20000);
    }

    /** The stand-in server's player (GameData fields). */
    public static JsonObject player() {
        return StandIn.data("player").getAsJsonObject();
    }

    /** The stand-in player's count of a thing, or its balance of a player field such as "yuanbao". */
    public static long count(String type) {
        JsonElement balance = player().get(type);
        if (balance != null) {
            return balance.getAsLong();
        }
        for (JsonElement e : StandIn.data("things").getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                return e.getAsJsonObject().get("count").getAsLong();
            }
        }
        return 0;
    }

    /** Waits out Rxv.clicks' guard (one click a second per view) so that a view tapped before takes the next tap. */
    public static void clickGuard() throws InterruptedException {
        Thread.sleep(1100);
    }

    /**
     * Taps MainFragment's grid item of that MainGridItem once it shows (a context update can add
     * items, the 10 s timer at the latest), after the click guard. The item shows its name, but 活动
     * and 祈愿 show their activity's name once it is loaded.
     */
    public static void tapGrid(Activity main, String name) throws Exception {
        runUntil(main, a -> gridItem(a, name) != null, 12000);
        View item = gridItem(main, name);
        if (item == null) {
            throw new AssertionError("no grid item " + name + " in " + texts(main));
        }
        clickGuard();
        click(item);
    }

    /** tapGrid, then runs until an activity of the target class is reached; returns it. */
    public static Activity openGrid(Activity main, String name, Class<? extends Activity> target) throws Exception {
        tapGrid(main, name);
        return runUntil(main, target::isInstance, 10000);
    }

    /** The grid item of that MainGridItem, the grid laid out tall enough for every item, or null. */
    private static View gridItem(Activity main, String name) {
        RecyclerView grid = (RecyclerView) view(main, MainFragment.class, R.id.recyclerView);
        if (grid == null) {
            return null;
        }
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        grid.scrollToPosition(0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 100000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object section = adapter.getItem(grid.getChildAdapterPosition(grid.getChildAt(i)) - adapter.getHeaderLayoutCount());
            if (section instanceof FixedSection
                    && MainGridItem.values()[((FixedSection) section).getObject()].name().equals(name)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the dialogs still showing, joined by |, or "" with none showing. */
    public static String dialogText() {
        List<String> texts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                texts.addAll(texts(d.getWindow().getDecorView()));
            }
        }
        return String.join("|", texts);
    }

    /** The message (content text) of the dialog shown last of those still showing that has one, or "". */
    public static String message() {
        View content = dialogView(R.id.content);
        return content == null ? "" : ((TextView) content).getText().toString();
    }

    /** The dialog shown last, showing or not. */
    public static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The view of the last dialog still showing over a, or of a. */
    public static View top(Activity a) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context c = dialogs.get(i).getContext();
            while (c instanceof ContextWrapper && c != a) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && c == a) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return a.getWindow().getDecorView();
    }

    /** The texts of the last dialog showing over a, else of a, joined by |. */
    public static String shown(Activity a) {
        return String.join("|", texts(top(a)));
    }

    /** Taps what shows text (a list row holding it, a tab or a button) in the last dialog showing over a, else in a. */
    public static void tap(Activity a, String text) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (shown(a).startsWith("正在") && System.currentTimeMillis() < end) {
            settle(50);
        }
        View root = top(a);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        click(tappable(root, text));
        settle(300);
    }

    /** Taps what shows text under root (a list row holding it, a tab or a button), after the click guard. */
    public static void tap(View root, String text) throws InterruptedException {
        View v = tappable(root, text);
        clickGuard();
        click(v);
    }

    /** The view under root showing text (exactly, else containing it), or the nearest one around it that takes clicks (a list row, a tab). */
    private static View tappable(View root, String text) {
        View v = find(root, x -> x instanceof TextView && ((TextView) x).getText().toString().equals(text));
        v = v != null ? v : find(root, x -> x instanceof TextView && ((TextView) x).getText().toString().contains(text));
        if (v == null) {
            throw new AssertionError("nothing shows " + text + " in " + texts(root));
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.hasOnClickListeners()) {
                return c;
            }
        }
        return v;
    }

    /** The first visible view under view, in layout order, that passes the test, or null. */
    private static View find(View view, Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a visible text view of the activity shows the text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether a visible text view under view shows the text. */
    public static boolean shows(View view, String text) {
        return find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null;
    }

    /** The row of the list that shows the text, the list laid out tall enough for every row. */
    public static View row(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Taps the row at an adapter position of a list, scrolling it into view first. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Selects a tab of a CommonTabLayout. */
    public static void tab(View tabs, int index) {
        click(((ViewGroup) tabs).getChildAt(index));
    }

    /** Runs the main looper for a while (replies arrive, throttled buttons open again) without following started activities. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the last dialog showing over a. */
    public static void close(Activity a) throws Exception {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).getWindow().getDecorView() == top(a)) {
                dialogs.get(i).dismiss();
            }
        }
        settle(300);
    }

    /** Types into the showing EditDialog and submits it. */
    public static void input(Activity a, String text) throws Exception {
        ((TextView) top(a).findViewById(R.id.editText)).setText(text);
        click(top(a).findViewById(R.id.submit));
        settle(1100);
    }

    /** Submits the showing confirm or message dialog and lets the server answer. */
    public static void ok(Activity a) throws Exception {
        click(top(a).findViewById(R.id.submit));
        settle(1100);
    }

    /** The text of a text view of the activity's fragment of that class, or "" while there is none. */
    public static String text(Activity a, Class<?> f, int id) {
        View v = view(a, f, id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** The error a text view of the activity's fragment of that class shows, or null. */
    public static String error(Activity a, Class<?> f, int id) {
        CharSequence error = ((TextView) view(a, f, id)).getError();
        return error == null ? null : error.toString();
    }

    /** The list laid out tall enough for every row. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        return list;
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
