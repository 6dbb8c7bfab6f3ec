/*
 * Connects the views of AwakeActivity's layout to its toolbar, recyclerView and tabLayout fields
 * by resource id, and releases them again through unbind. findRequiredViewAsType fails when a view
 * is missing or has the wrong type, so the layout must provide all three ids with matching view
 * classes.
 */
package com.evlelix.sanguo.view.skill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class AwakeActivity_ViewBinding implements Unbinder {
    private AwakeActivity target;

    @UiThread
    public AwakeActivity_ViewBinding(AwakeActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    }

    /**
     * The target reference is cleared first, so a second call throws instead of nulling fields
     * again.
     */
    @Override
    @CallSuper
    public void unbind() {
        AwakeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.tabLayout = null;
    }
}
