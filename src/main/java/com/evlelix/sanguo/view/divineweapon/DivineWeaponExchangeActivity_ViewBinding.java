/*
 * Butter Knife view binding for DivineWeaponExchangeActivity. The constructor fills the six
 * @BindView fields (toolbar, list, three buttons and bottom tabs) from the root view on the UI
 * thread. unbind sets each field back to null and can succeed only once.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class DivineWeaponExchangeActivity_ViewBinding implements Unbinder {

    private DivineWeaponExchangeActivity target;

    @UiThread
    public DivineWeaponExchangeActivity_ViewBinding(DivineWeaponExchangeActivity target, View view) {
        this.target = target;

        // Each lookup throws when the layout lacks the id or the view is not of the requested
        // class, so dropping one of these views from the layout fails at bind time.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.btnCategorySearch = Utils.findRequiredViewAsType(view, R.id.category_search, "field 'btnCategorySearch'", Button.class);
        target.btnManualSearch = Utils.findRequiredViewAsType(view, R.id.manual_search, "field 'btnManualSearch'", Button.class);
        target.btnRefresh = Utils.findRequiredViewAsType(view, R.id.refresh, "field 'btnRefresh'", Button.class);
        target.bottomNav = Utils.findRequiredViewAsType(view, R.id.bottom_nav, "field 'bottomNav'", CommonTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DivineWeaponExchangeActivity target = this.target;
        // The target is read into a local and then cleared, so a repeated unbind reaches this
        // check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.btnCategorySearch = null;
        target.btnManualSearch = null;
        target.btnRefresh = null;
        target.bottomNav = null;
    }
}
