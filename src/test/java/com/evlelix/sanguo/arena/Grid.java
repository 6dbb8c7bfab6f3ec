package com.evlelix.sanguo.arena;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;

/** The step the arena and treasure tests share: placing a hero in the formation dialog. */
public final class Grid {

    private Grid() {
    }

    /** Places the player's first hero in the showing formation dialog's first slot and submits it. */
    public static void placeFirstHero(Activity activity) throws Exception {
        Dialog formation = Host.dialog(R.id.relation);
        Host.click(((RecyclerView) formation.findViewById(R.id.recyclerView)).getChildAt(0));
        Host.runUntil(activity, a -> Host.dialog(R.id.top_nav) != null, 5000);
        Host.click(((RecyclerView) Host.dialog(R.id.top_nav).findViewById(R.id.recyclerView)).getChildAt(0));
        Host.click(formation.findViewById(R.id.submit));
    }
}
