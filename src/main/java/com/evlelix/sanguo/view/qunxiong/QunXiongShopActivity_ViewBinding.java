/*
 * Connects QunXiongShopActivity's toolbar, recyclerView and banner fields to the views with
 * matching ids under the given root view, and clears them again on unbind.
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

public class QunXiongShopActivity_ViewBinding implements Unbinder {
    private QunXiongShopActivity target;

    @UiThread
    public QunXiongShopActivity_ViewBinding(QunXiongShopActivity target, View source) {
        this.target = target;
        // Each lookup fails if the id is missing or the view has another type, and the error names
        // the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QunXiongShopActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.recyclerView = null;
        target.banner = null;
    }
}
