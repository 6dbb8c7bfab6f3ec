/*
 * Connects BoatActivity's four view fields to views in its layout. The constructor finds each view
 * by id in the source view and assigns it into the target's fields, and unbind clears the same
 * fields. The quoted field names label the failure raised when a required view is missing or has
 * another type.
 */
package com.evlelix.sanguo.view.boat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.BannerExtendDragon;
import com.flyco.tablayout.CommonTabLayout;

public class BoatActivity_ViewBinding implements Unbinder {
  private BoatActivity target;

  @UiThread
  public BoatActivity_ViewBinding(BoatActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.tabLayout2 = Utils.findRequiredViewAsType(source, R.id.bottom_nav2, "field 'tabLayout2'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerExtendDragon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoatActivity target = this.target;
    // A second unbind call throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tabLayout2 = null;
    target.recyclerView = null;
    target.banner = null;
  }
}
