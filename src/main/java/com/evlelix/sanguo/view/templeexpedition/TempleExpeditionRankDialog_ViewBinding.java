/*
 * Connects a TempleExpeditionRankDialog to its layout. The constructor looks up four views by id
 * under the given root and stores them in the dialog's fields, and unbind sets them back to null.
 * The binding may be cleared only once, because a second unbind throws.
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
import com.flyco.tablayout.CommonTabLayout;

public class TempleExpeditionRankDialog_ViewBinding implements Unbinder {
    private TempleExpeditionRankDialog target;

    @UiThread
    public TempleExpeditionRankDialog_ViewBinding(TempleExpeditionRankDialog target, View source) {
        this.target = target;

        // Each lookup fails straight away if the id is missing under source or the view has a
        // different type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TempleExpeditionRankDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;
        target.banner = null;
        target.tabLayout = null;
    }
}
