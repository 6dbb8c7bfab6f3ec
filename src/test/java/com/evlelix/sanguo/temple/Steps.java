package com.evlelix.sanguo.temple;

import static com.evlelix.sanguo.Host.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.game.MainFragment;
import com.evlelix.sanguo.view.temple.RoomActivity;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** Steps the temple tests share: entering the game set up, the main grid, dialogs and lists. */
final class Steps {

    private Steps() {
    }

    /** Host.serve(roomPort) (rooms need the client's fixed StandIn.ROOM_PORT); the player at the level given and set up. */
    static Activity enter(int roomPort, int level, Runnable setup) throws Exception {
        Host.serve(roomPort);
        player().addProperty("level", level);
        setup.run();
        return Host.enterGame();
    }

    static JsonObject player() {
        return (JsonObject) StandIn.data("player");
    }

    /** Clicks the main grid's cell titled name and follows what it starts. */
    static Activity openGrid(Activity main, String name, Class<? extends Activity> target) throws Exception {
        Fragment f = null;
        for (Fragment x : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            f = x instanceof MainFragment ? x : f;
        }
        click(find(f.getView().findViewById(R.id.recyclerView), name));
        return Host.runUntil(main, target::isInstance, 10000);
    }

    /** The item view of a list holding a text view with this text. */
    static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 100000);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (has(list.getChildAt(c), text)) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no item " + text);
    }

    static boolean has(View v, String text) {
        boolean found = v instanceof TextView && ((TextView) v).getText().toString().equals(text);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found |= has(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** In a formation dialog (or list of slots): clicks the slot, then the hero at index in the selection dialog. */
    static void place(Activity a, RecyclerView slots, int slot, int hero) throws Exception {
        click(laidOut(slots).getChildAt(slot));
        Host.runUntil(a, x -> dialogView(R.id.top_nav) != null, 3000);
        click(laidOut((RecyclerView) dialogView(R.id.recyclerView)).getChildAt(hero));
        follow(a, x -> false, 300);
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        return list;
    }

    /** A view of the dialog shown last of those still showing (a closed progress dialog can be the latest), or null. */
    static View dialogView(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).findViewById(id);
            }
        }
        return null;
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the showing dialog, or "". */
    static String message() {
        View content = dialogView(R.id.content);
        return content == null ? "" : ((TextView) content).getText().toString();
    }

    static String text(Activity a, Class<? extends Fragment> f, int id) {
        return ((TextView) Host.view(a, f, id)).getText().toString();
    }

    /**
     * Host.runUntil, but a RoomActivity started over a RoomActivity is dropped: RoomActivity takes
     * new intents in onNewIntent (singleTop), as every reply 25 restarts it from PickTeamFragment.
     */
    static Activity follow(Activity current, Predicate<Activity> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.test(current) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && !(current instanceof RoomActivity && next.getComponent().getClassName().equals(RoomActivity.class.getName()))) {
                current = Host.start(next);
            } else if (next == null) {
                Thread.sleep(20);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }
}
