/*
 * Binds TreasureEntryFragment's btnSearch and btnRob fields to the search and rob buttons under
 * the given layout root, and clears them in unbind. Each lookup fails if the view is missing or is
 * not a Button. unbind drops its target before nulling the fields, so it can run only once; a
 * second call throws IllegalStateException.
 */
package com.evlelix.sanguo.view.treasure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class TreasureEntryFragment_ViewBinding implements Unbinder {
    private TreasureEntryFragment target;

    @UiThread
    public TreasureEntryFragment_ViewBinding(TreasureEntryFragment target, View source) {
        this.target = target;

        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'btnSearch'", Button.class);
        target.btnRob = Utils.findRequiredViewAsType(source, R.id.rob, "field 'btnRob'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TreasureEntryFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnSearch = null;
        target.btnRob = null;
    }
}
