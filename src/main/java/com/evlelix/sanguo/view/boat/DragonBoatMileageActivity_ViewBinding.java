/*
 * Connects DragonBoatMileageActivity's five view fields to its layout. The constructor looks up
 * each view by id in the source view and assigns it to the target's fields, failing with a message
 * naming the field if a required view is absent or has another type. unbind clears the same five
 * fields and drops the target.
 */
package com.evlelix.sanguo.view.boat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;
import com.flyco.tablayout.CommonTabLayout;

public class DragonBoatMileageActivity_ViewBinding implements Unbinder {
  private DragonBoatMileageActivity target;

  @UiThread
  public DragonBoatMileageActivity_ViewBinding(DragonBoatMileageActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DragonBoatMileageActivity target = this.target;
    // Calling unbind a second time throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.banner = null;
    target.tabLayout = null;
    target.tvInfo = null;
  }
}
