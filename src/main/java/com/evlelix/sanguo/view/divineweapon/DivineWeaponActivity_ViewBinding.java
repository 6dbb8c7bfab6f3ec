/*
 * Butter Knife view binding for DivineWeaponActivity. The constructor copies five views from the
 * given root view into the activity's fields. unbind sets each field back to null so the activity
 * no longer holds the views.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class DivineWeaponActivity_ViewBinding implements Unbinder {

    /**
     * Set only between construction and the first unbind; null afterwards marks the binding as
     * already cleared.
     */
    private DivineWeaponActivity target;

    @UiThread
    public DivineWeaponActivity_ViewBinding(DivineWeaponActivity target, View view) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the layout lacks the id or the
        // view has another type, so layout changes fail at bind time.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.artisanView = Utils.findRequiredViewAsType(view, R.id.tv_artisan, "field 'artisanView'", TextView.class);
        target.currencyView = Utils.findRequiredViewAsType(view, R.id.tv_currency, "field 'currencyView'", TextView.class);
        target.slotsLayout = Utils.findRequiredViewAsType(view, R.id.forge_slots, "field 'slotsLayout'", LinearLayout.class);
        target.bottomNav = Utils.findRequiredViewAsType(view, R.id.bottom_nav, "field 'bottomNav'", CommonTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DivineWeaponActivity target = this.target;
        // The target is cleared before the fields, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.artisanView = null;
        target.currencyView = null;
        target.slotsLayout = null;
        target.bottomNav = null;
    }
}
