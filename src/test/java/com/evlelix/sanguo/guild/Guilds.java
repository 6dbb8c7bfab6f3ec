package com.evlelix.sanguo.guild;

import static com.evlelix.sanguo.Host.click;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.game.MainFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** Steps the guild tests share: entering the game, opening screens, tapping texts, the stand-in's data. */
final class Guilds {

    private Guilds() {
    }

    /** Serves, raises the player to level 60 (the grid's 公会 gate) and enters the game. */
    static Activity enter() throws Exception {
        Host.serve();
        player().addProperty("level", 60);
        return Host.enterGame();
    }

    /** Serves with the player at level 60, president of guild 3 "蜀汉" with this active value; enter with Host.enterGame(). */
    static void president(int activeValue) throws Exception {
        Host.serve();
        player().addProperty("level", 60);
        player().addProperty("guildId", 3);
        JsonObject g = new JsonParser().parse("{guildId:3,guildName:'蜀汉',presidentId:10001,neededLevel:0,needAgreement:true,"
                + "canNotJoin:false,memberList:[],elderList:[],applicantList:[]}").getAsJsonObject();
        g.addProperty("activeValue", activeValue);
        ((JsonArray) StandIn.data("guilds")).add(g);
    }

    /** The main grid's 公会 opened on MyGuildActivity. */
    static Activity myGuild(Activity main) throws Exception {
        return grid(main, "公会", com.evlelix.sanguo.view.guild.MyGuildActivity.class);
    }

    /** Clicks the main grid's cell titled name and follows what it starts until a target shows. */
    static Activity grid(Activity main, String name, Class<? extends Activity> target) throws Exception {
        Fragment f = null;
        for (Fragment x : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            f = x instanceof MainFragment ? x : f;
        }
        RecyclerView grid = f.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            layout(grid);
            for (int c = 0; c < grid.getChildCount(); c++) {
                View v = text(grid.getChildAt(c), name, true);
                if (v != null) {
                    click(v);
                    return Host.runUntil(main, target::isInstance, 10000);
                }
            }
        }
        throw new AssertionError("no grid item " + name);
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /** Taps what shows text (a list row holding it, a tab or a button) in the last dialog showing over a, else in a. */
    static void tap(Activity a, String text) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (texts(top(a)).startsWith("[正在") && System.currentTimeMillis() < end) {
            settle(50);
        }
        View root = top(a);
        layout(root);
        View v = text(root, text, true);
        v = v != null ? v : text(root, text, false);
        if (v == null) {
            throw new AssertionError("nothing shows " + text + " in " + texts(root));
        }
        click(v);
        settle(300);
    }

    /** Runs the main looper for a while (replies arrive, throttled buttons open again) without following started activities. */
    static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The view showing text, or the nearest one around it that takes clicks (a list row, a tab). */
    private static View text(View v, String text, boolean exact) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            if (!(exact ? t.equals(text) : t.contains(text))) {
                return null;
            }
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.hasOnClickListeners()) {
                    return c;
                }
            }
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The texts of the latest showing dialog, or of a. */
    static String shown(Activity a) {
        return texts(top(a));
    }

    /** The view of the last dialog still showing, or of a. */
    static View top(Activity a) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            android.content.Context c = dialogs.get(i).getContext();
            while (c instanceof android.content.ContextWrapper && c != a) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && c == a) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return a.getWindow().getDecorView();
    }

    /** Closes the last dialog showing over a. */
    static void close(Activity a) throws Exception {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).getWindow().getDecorView() == top(a)) {
                dialogs.get(i).dismiss();
            }
        }
        settle(300);
    }

    /** Types into the showing EditDialog and submits it. */
    static void input(Activity a, String text) throws Exception {
        ((TextView) top(a).findViewById(R.id.editText)).setText(text);
        click(top(a).findViewById(R.id.submit));
        settle(1100);
    }

    /** Submits the showing confirm or message dialog and lets the server answer. */
    static void ok(Activity a) throws Exception {
        click(top(a).findViewById(R.id.submit));
        settle(1100);
    }

    static JsonObject player() {
        return (JsonObject) StandIn.data("player");
    }

    static JsonObject guild(int id) {
        for (JsonElement e : (JsonArray) StandIn.data("guilds")) {
            if (e.getAsJsonObject().get("guildId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
