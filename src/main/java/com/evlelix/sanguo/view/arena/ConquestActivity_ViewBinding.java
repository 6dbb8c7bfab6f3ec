/*
 * Wires the activity's four view fields by looking up required views by id in the given root view
 * and casting them to the field types, and clears those fields again on unbind.
 */
package com.evlelix.sanguo.view.arena;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;
import com.flyco.tablayout.CommonTabLayout;

public class ConquestActivity_ViewBinding implements Unbinder {
    private ConquestActivity target;

    @UiThread
    public ConquestActivity_ViewBinding(ConquestActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a layout missing any of these ids fails here rather than
        // leaving a null field.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConquestActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.toolbar = null;
        target.recyclerView = null;
        target.banner = null;
    }
}
