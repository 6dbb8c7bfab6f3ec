/*
 * Connects CrossServerArenaActivity's four view fields to the views with matching ids in the given
 * layout, checking each view's type as it is found. unbind clears those fields and drops the
 * reference to the activity, so the activity no longer holds these views.
 */
package com.evlelix.sanguo.view.arena;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;
import com.flyco.tablayout.CommonTabLayout;

public class CrossServerArenaActivity_ViewBinding implements Unbinder {
    private CrossServerArenaActivity target;

    @UiThread
    public CrossServerArenaActivity_ViewBinding(CrossServerArenaActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
        target.tabLayout2 = Utils.findRequiredViewAsType(source, R.id.bottom_nav2, "field 'tabLayout2'", CommonTabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CrossServerArenaActivity target = this.target;
        // A second unbind call throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.tabLayout2 = null;
        target.recyclerView = null;
        target.banner = null;
    }
}
