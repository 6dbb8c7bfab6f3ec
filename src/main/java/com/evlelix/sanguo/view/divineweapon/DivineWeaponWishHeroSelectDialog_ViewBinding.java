/*
 * Connects DivineWeaponWishHeroSelectDialog's toolbar, tab layout and recycler view fields to the
 * views of an inflated layout. unbind sets those three fields back to null and forgets the target,
 * so a second call on the same binding object throws.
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
import com.flyco.tablayout.CommonTabLayout;

public class DivineWeaponWishHeroSelectDialog_ViewBinding implements Unbinder {
    private DivineWeaponWishHeroSelectDialog target;

    @UiThread
    public DivineWeaponWishHeroSelectDialog_ViewBinding(DivineWeaponWishHeroSelectDialog target, View source) {
        this.target = target;

        // Each required lookup throws when its id is missing under source or the view has the
        // wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.top_nav, "field 'tabLayout'", CommonTabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields are nulled, which is what makes a repeated
        // unbind detectable.
        DivineWeaponWishHeroSelectDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.tabLayout = null;
        target.recyclerView = null;
    }
}
