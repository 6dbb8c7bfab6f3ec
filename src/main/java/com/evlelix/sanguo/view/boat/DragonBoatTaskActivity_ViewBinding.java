/*
 * Binds the activity's toolbar, list and bottom tab layout fields to views found by id in a source
 * view, and nulls them again on unbind. findRequiredViewAsType makes the constructor fail if any
 * of the three ids is absent or has the wrong view type. A second unbind throws, because the first
 * one clears the stored target.
 */
package com.evlelix.sanguo.view.boat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class DragonBoatTaskActivity_ViewBinding implements Unbinder {
  private DragonBoatTaskActivity target;

  @UiThread
  public DragonBoatTaskActivity_ViewBinding(DragonBoatTaskActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target before clearing the field lets the view fields still be reset after the
    // guard.
    DragonBoatTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.tabLayout = null;
  }
}
