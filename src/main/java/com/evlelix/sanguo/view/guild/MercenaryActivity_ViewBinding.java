/*
 * Binds the activity's tab layout (id tab) and toolbar from the given root and nulls both on
 * unbind.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class MercenaryActivity_ViewBinding implements Unbinder {
  private MercenaryActivity target;

  /**
   * Has no activity-only constructor, so callers pass the root view themselves; both views are
   * required and a missing one throws.
   */
  @UiThread
  public MercenaryActivity_ViewBinding(MercenaryActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", CommonTabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MercenaryActivity target = this.target;
    // A repeat unbind throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.toolbar = null;
  }
}
