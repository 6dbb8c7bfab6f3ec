/*
 * Binds AuctionActivity's toolbar, list and bottom tab layout to views found by id in the source
 * view, and clears them on unbind. The constructor needs the layout already inflated, because each
 * lookup is required and fails when an id is missing or has the wrong type.
 */
package com.evlelix.sanguo.view.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class AuctionActivity_ViewBinding implements Unbinder {
  private AuctionActivity target;

  @UiThread
  public AuctionActivity_ViewBinding(AuctionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AuctionActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.tabLayout = null;
  }
}
