/*
 * Links the activity's four annotated view fields to views in the inflated layout by id, and
 * clears them again on unbind.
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

public class PeakArenaActivity_ViewBinding implements Unbinder {
    private PeakArenaActivity target;

    @UiThread
    public PeakArenaActivity_ViewBinding(PeakArenaActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
        target.tabLayout2 = Utils.findRequiredViewAsType(source, R.id.bottom_nav2, "field 'tabLayout2'", CommonTabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PeakArenaActivity target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.tabLayout2 = null;
        target.recyclerView = null;
        target.banner = null;
    }
}
