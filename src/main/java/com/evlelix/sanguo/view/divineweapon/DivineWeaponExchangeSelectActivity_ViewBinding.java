/*
 * Butter Knife binding that assigns the toolbar, banner and recycler view of
 * DivineWeaponExchangeSelectActivity from the source view, failing if any id is missing or has the
 * wrong type.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;

public class DivineWeaponExchangeSelectActivity_ViewBinding implements Unbinder {
    private DivineWeaponExchangeSelectActivity target;

    @UiThread
    public DivineWeaponExchangeSelectActivity_ViewBinding(DivineWeaponExchangeSelectActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DivineWeaponExchangeSelectActivity view = target;
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        view.toolbar = null;
        view.banner = null;
        view.recyclerView = null;
    }
}
