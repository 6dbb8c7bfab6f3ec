/*
 * Looks up the refine screen's toolbar and recycler view under the given view, stores them in the
 * activity's fields, and clears them again in unbind; the constructor must run first.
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

public class DivineWeaponRefineActivity_ViewBinding implements Unbinder {

    private DivineWeaponRefineActivity target;

    @UiThread
    public DivineWeaponRefineActivity_ViewBinding(DivineWeaponRefineActivity target, View source) {
        this.target = target;
        // Fails when the id is missing or holds another view type; the quoted field name goes into
        // that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DivineWeaponRefineActivity target = this.target;
        // A second unbind ends here, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
    }
}
