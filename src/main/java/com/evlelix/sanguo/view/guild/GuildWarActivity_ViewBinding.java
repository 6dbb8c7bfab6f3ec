/*
 * Binds the six views of GuildWarActivity by id through findRequiredViewAsType, which fails when a
 * view is missing or has the wrong type, and clears the same fields again in unbind.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;
import com.flyco.tablayout.CommonTabLayout;

public class GuildWarActivity_ViewBinding implements Unbinder {
  private GuildWarActivity target;

  @UiThread
  public GuildWarActivity_ViewBinding(GuildWarActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildWarActivity_ViewBinding(GuildWarActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnTopWay = Utils.findRequiredViewAsType(source, R.id.topWay, "field 'btnTopWay'", Button.class);
    target.btnMiddleWay = Utils.findRequiredViewAsType(source, R.id.middleWay, "field 'btnMiddleWay'", Button.class);
    target.btnBottomWay = Utils.findRequiredViewAsType(source, R.id.bottomWay, "field 'btnBottomWay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildWarActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call; clearing the fields
    // afterwards drops the activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.banner = null;
    target.toolbar = null;
    target.btnTopWay = null;
    target.btnMiddleWay = null;
    target.btnBottomWay = null;
  }
}
