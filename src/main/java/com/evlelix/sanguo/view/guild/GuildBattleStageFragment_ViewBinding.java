/*
 * Binds the stage fragment's views for Butter Knife: the constructor looks up the list and the
 * bottom tab bar by id in the given view and assigns them to the fragment's fields, and unbind
 * clears them again.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class GuildBattleStageFragment_ViewBinding implements Unbinder {
    private GuildBattleStageFragment target;

    @UiThread
    public GuildBattleStageFragment_ViewBinding(GuildBattleStageFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuildBattleStageFragment target = this.target;
        // Clearing target makes unbind a one-time call; a second call throws instead of touching
        // the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tabLayout = null;
    }
}
