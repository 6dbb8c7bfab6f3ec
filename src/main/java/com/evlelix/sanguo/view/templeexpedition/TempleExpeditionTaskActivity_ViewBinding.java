/*
 * Binds the activity's toolbar, list and bottom tab bar from the inflated view to its fields, and
 * clears those fields on unbind. Each lookup is required, so a missing view or a wrong type fails
 * during construction.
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
import com.flyco.tablayout.CommonTabLayout;

public class TempleExpeditionTaskActivity_ViewBinding implements Unbinder {

  private TempleExpeditionTaskActivity target;

  @UiThread
  public TempleExpeditionTaskActivity_ViewBinding(TempleExpeditionTaskActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempleExpeditionTaskActivity target = this.target;
    // The first call clears the target, so a second unbind throws instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.tabLayout = null;
  }
}
