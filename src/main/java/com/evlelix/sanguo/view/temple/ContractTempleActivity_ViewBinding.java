/*
 * Binds ContractTempleActivity's two tab layouts, its list and its banner to views by id, each one
 * required; unbind nulls them, and a second unbind throws.
 */
package com.evlelix.sanguo.view.temple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;
import com.flyco.tablayout.CommonTabLayout;

public class ContractTempleActivity_ViewBinding implements Unbinder {
  private ContractTempleActivity target;

  @UiThread
  public ContractTempleActivity_ViewBinding(ContractTempleActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.tabLayout2 = Utils.findRequiredViewAsType(source, R.id.bottom_nav2, "field 'tabLayout2'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractTempleActivity target = this.target;
    // Target is cleared on the first unbind, which is what makes a repeated call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tabLayout2 = null;
    target.recyclerView = null;
    target.banner = null;
  }
}
