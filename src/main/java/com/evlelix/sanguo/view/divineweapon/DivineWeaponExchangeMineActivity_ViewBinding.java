/*
 * Connects the "my listings" screen's toolbar, banner and recycler view to their layout views,
 * failing with an exception that names the field when a view is missing or has the wrong type.
 * unbind nulls those fields and refuses to run twice.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;

public class DivineWeaponExchangeMineActivity_ViewBinding implements Unbinder {
  private DivineWeaponExchangeMineActivity target;

  @UiThread
  public DivineWeaponExchangeMineActivity_ViewBinding(DivineWeaponExchangeMineActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DivineWeaponExchangeMineActivity target = this.target;
    // A second unbind is an error, because the target was already released by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.banner = null;
    target.recyclerView = null;
  }
}
