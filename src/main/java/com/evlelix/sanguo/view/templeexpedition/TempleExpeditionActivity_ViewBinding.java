/*
 * Connects a TempleExpeditionActivity to its layout views. The constructor looks up six views by
 * id under the given root and stores each one in the matching activity field, and unbind clears
 * those fields again. Each binding can be cleared only once, because a second unbind throws.
 */
package com.evlelix.sanguo.view.templeexpedition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;
import com.flyco.tablayout.CommonTabLayout;

public class TempleExpeditionActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields are filled; unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    private TempleExpeditionActivity target;

    @UiThread
    public TempleExpeditionActivity_ViewBinding(TempleExpeditionActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is absent under source or the view is not of the
        // given class, so a layout change shows up here rather than as a null field later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.bossScroll = Utils.findRequiredViewAsType(source, R.id.boss_scroll, "field 'bossScroll'", ScrollView.class);
        target.tvBoss = Utils.findRequiredViewAsType(source, R.id.tv_boss, "field 'tvBoss'", TextView.class);
        target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav2, "field 'topTabLayout'", CommonTabLayout.class);
        target.bottomTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'bottomTabLayout'", CommonTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TempleExpeditionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.banner = null;
        target.bossScroll = null;
        target.tvBoss = null;
        target.topTabLayout = null;
        target.bottomTabLayout = null;
    }
}
