/*
 * Connects InventoryFragment's main tab bar, divine weapon sub bar and grid fields to the layout
 * views top_nav, sub_nav and recyclerView, and clears all three on unbind.
 */
package com.evlelix.sanguo.view.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class InventoryFragment_ViewBinding implements Unbinder {
  private InventoryFragment target;

  @UiThread
  public InventoryFragment_ViewBinding(InventoryFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.top_nav, "field 'tabLayout'", CommonTabLayout.class);
    // sub_nav must exist in the layout even though the fragment keeps it hidden except on tab 6.
    target.subTabLayout = Utils.findRequiredViewAsType(source, R.id.sub_nav, "field 'subTabLayout'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call throws IllegalStateException at
    // the null check.
    this.target = null;

    target.tabLayout = null;
    target.subTabLayout = null;
    target.recyclerView = null;
  }
}
