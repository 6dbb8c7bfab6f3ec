package com.evlelix.sanguo.temple;

import static com.evlelix.sanguo.Host.click;
import static com.evlelix.sanguo.Host.dialogView;
import static com.evlelix.sanguo.Host.laidOut;
import static com.evlelix.sanguo.Host.player;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.temple.RoomActivity;

import java.util.function.Predicate;

/** Steps the temple tests share: entering the game set up, placing heroes, following rooms. */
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

    /** In a formation dialog (or list of slots): clicks the slot, then the hero at index in the selection dialog. */
    static void place(Activity a, RecyclerView slots, int slot, int hero) throws Exception {
        click(laidOut(slots).getChildAt(slot));
        Host.runUntil(a, x -> dialogView(R.id.top_nav) != null, 3000);
        click(laidOut((RecyclerView) dialogView(R.id.recyclerView)).getChildAt(hero));
        follow(a, x -> false, 300);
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
