/*
 * Connects WishMainActivity's four view fields to views found by id in the given root view, and
 * clears them again on unbind. The constructor must run before the activity uses those fields.
 */
package com.evlelix.sanguo.view.wish;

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

public class WishMainActivity_ViewBinding implements Unbinder {
  private WishMainActivity target;

  @UiThread
  public WishMainActivity_ViewBinding(WishMainActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has a different type, and the quoted
    // field name goes into that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WishMainActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.banner = null;
    target.toolbar = null;
    target.recyclerView = null;
  }
}
