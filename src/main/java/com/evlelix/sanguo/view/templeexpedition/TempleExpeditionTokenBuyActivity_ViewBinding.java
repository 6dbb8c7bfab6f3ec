/*
 * Butter Knife binding for the activity's @BindView fields. The constructor looks up each view in
 * source by id and stores it on the activity, and unbind clears those fields and forgets the
 * target.
 */
package com.evlelix.sanguo.view.templeexpedition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;

public class TempleExpeditionTokenBuyActivity_ViewBinding implements Unbinder {
    private TempleExpeditionTokenBuyActivity target;

    @UiThread
    public TempleExpeditionTokenBuyActivity_ViewBinding(TempleExpeditionTokenBuyActivity target, View source) {
        this.target = target;

        // Butter Knife throws if the id is absent or the view is of another type, so the layout
        // must supply all three.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TempleExpeditionTokenBuyActivity target = this.target;
        // A second unbind call fails here, because the target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.banner = null;
        target.recyclerView = null;
    }
}
