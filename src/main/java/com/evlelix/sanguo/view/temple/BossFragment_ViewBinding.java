/*
 * Binds BossFragment's five view fields to views in the inflated layout by id, failing if any
 * required view is absent or of the wrong type; unbind clears them again.
 */
package com.evlelix.sanguo.view.temple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class BossFragment_ViewBinding implements Unbinder {
    private BossFragment target;

    @UiThread
    public BossFragment_ViewBinding(BossFragment bossFragment, View view) {
        this.target = bossFragment;
        bossFragment.tvBoss = Utils.findRequiredViewAsType(view, R.id.boss, "field 'tvBoss'", TextView.class);
        bossFragment.tvInfo = Utils.findRequiredViewAsType(view, R.id.info, "field 'tvInfo'", TextView.class);
        bossFragment.tabLayout = Utils.findRequiredViewAsType(view, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
        bossFragment.btnGroup = Utils.findRequiredViewAsType(view, R.id.group, "field 'btnGroup'", TextView.class);
        bossFragment.btnSingle = Utils.findRequiredViewAsType(view, R.id.single, "field 'btnSingle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BossFragment bossFragment = target;
        if (bossFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            bossFragment.tvBoss = null;
            bossFragment.tvInfo = null;
            bossFragment.tabLayout = null;
            bossFragment.btnGroup = null;
            bossFragment.btnSingle = null;
        }
    }
}
