/*
 * Connects TowerActivity's three view fields to the views with ids bottom_nav, recyclerView and
 * banner under a given root view, and clears them again on unbind. The constructor must run before
 * the activity uses those fields, and unbind works only once.
 */
package com.evlelix.sanguo.view.tower;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;
import com.flyco.tablayout.CommonTabLayout;

public class TowerActivity_ViewBinding implements Unbinder {
    private TowerActivity target;

    @UiThread
    public TowerActivity_ViewBinding(TowerActivity target, View source) {
        this.target = target;

        // Each lookup requires a view of the given type under that id; the quoted field name only
        // labels the lookup.
        target.tabLayout =  Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
        target.recyclerView =  Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.banner =  Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TowerActivity target = this.target;
        // target serves as the bound flag: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.recyclerView = null;
        target.banner = null;
    }
}
