/*
 * Binds TreasureActivity's toolbar field to the view with the toolbar id and clears it again in
 * unbind. The lookup fails if that view is missing or is not a Toolbar, and unbind drops its
 * target first, so calling it twice throws.
 */
package com.evlelix.sanguo.view.treasure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class TreasureActivity_ViewBinding implements Unbinder {
    private TreasureActivity target;

    @UiThread
    public TreasureActivity_ViewBinding(TreasureActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TreasureActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
    }
}
