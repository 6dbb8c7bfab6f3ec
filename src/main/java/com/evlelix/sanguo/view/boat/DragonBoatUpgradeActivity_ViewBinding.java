/*
 * Binds the two annotated views of DragonBoatUpgradeActivity. The constructor looks each one up by
 * id in source and assigns it to the target's field, and findRequiredViewAsType throws if a view
 * is missing or of the wrong type. unbind nulls those fields and may run only once.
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

public class DragonBoatUpgradeActivity_ViewBinding implements Unbinder {
  private DragonBoatUpgradeActivity target;

  @UiThread
  public DragonBoatUpgradeActivity_ViewBinding(DragonBoatUpgradeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DragonBoatUpgradeActivity target = this.target;
    // A second unbind throws, because the first one cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
  }
}
