/*
 * Binds the activity's recyclerView and toolbar fields to views in the given source by id, and
 * fails if a view is missing or has the wrong type. unbind clears both fields.
 */
package com.evlelix.sanguo.view.maolu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class MaoLuActivity_ViewBinding implements Unbinder {
    private MaoLuActivity target;

    @UiThread
    public MaoLuActivity_ViewBinding(MaoLuActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaoLuActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;
    }
}
