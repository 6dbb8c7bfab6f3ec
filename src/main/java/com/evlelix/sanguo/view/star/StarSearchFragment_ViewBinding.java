/*
 * Connects the fragment's four view fields to views found by id in the given layout, and clears
 * them again on unbind so the fragment holds no view references afterwards.
 */
package com.evlelix.sanguo.view.star;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;
import com.flyco.tablayout.CommonTabLayout;

public class StarSearchFragment_ViewBinding implements Unbinder {
    private StarSearchFragment target;

    @UiThread
    public StarSearchFragment_ViewBinding(StarSearchFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing view, or one of another type, throws with the field
        // named in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.tabLayout2 = Utils.findRequiredViewAsType(source, R.id.bottom_nav2, "field 'tabLayout2'", CommonTabLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StarSearchFragment target = this.target;
        // A second unbind throws; nulling target first marks this binding as already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.banner = null;
        target.tabLayout2 = null;
        target.tabLayout = null;
    }
}
