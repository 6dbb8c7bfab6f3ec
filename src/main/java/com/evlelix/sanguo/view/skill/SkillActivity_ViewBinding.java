/*
 * Connects the views of SkillActivity's layout to its toolbar, recyclerView, banner and tabLayout
 * fields by resource id, and releases them again through unbind. findRequiredViewAsType fails when
 * a view is missing or is not of the requested class, so the layout must declare all four ids with
 * matching view types.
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
import com.evlelix.sanguo.view.common.Banner;
import com.flyco.tablayout.CommonTabLayout;

public class SkillActivity_ViewBinding implements Unbinder {
    private SkillActivity target;

    @UiThread
    public SkillActivity_ViewBinding(SkillActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    }

    /**
     * The stored target is cleared before the fields are nulled, so calling unbind a second time
     * throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        SkillActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.banner = null;
        target.tabLayout = null;
    }
}
