/*
 * Looks up the toolbar, banner and list by id in the given root view and stores them in the
 * activity's bound fields; each lookup is required and fails if its view is absent. unbind nulls
 * those fields and the target, and a second call throws because the target is already gone.
 */
package com.evlelix.sanguo.view.qunxiong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;

public class QunXiongDiceBuyActivity_ViewBinding implements Unbinder {
    private QunXiongDiceBuyActivity target;

    @UiThread
    public QunXiongDiceBuyActivity_ViewBinding(QunXiongDiceBuyActivity target, View source) {
        this.target = target;

        // The string argument names the field for the error raised when a view is missing or has
        // the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QunXiongDiceBuyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.toolbar = null;
        target.banner = null;
        target.recyclerView = null;
    }
}
