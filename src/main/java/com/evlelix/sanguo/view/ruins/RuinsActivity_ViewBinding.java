/*
 * Binds the activity's bottom tab bar, recycler view and banner fields to the views with those ids
 * under the given root view, and clears the fields again on unbind.
 */
package com.evlelix.sanguo.view.ruins;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;
import com.flyco.tablayout.CommonTabLayout;

public class RuinsActivity_ViewBinding implements Unbinder {
    private RuinsActivity target;

    @UiThread
    public RuinsActivity_ViewBinding(RuinsActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the view is missing or has another
        // type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RuinsActivity target = this.target;
        // A second unbind throws, because target is cleared after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.recyclerView = null;
        target.banner = null;
    }
}
