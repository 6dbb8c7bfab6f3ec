/*
 * Butter Knife binding that looks up ChargeActivity's toolbar and bottom tab layout by id on
 * construction and clears both fields on unbind.
 */
package com.evlelix.sanguo.view.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails here rather than later as a null field.
    target.toolbar = Utils.findRequiredViewAsType(source,R.id. toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source,R.id. bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ChargeActivity target = this.target;
    // Unbinding twice throws, since the target reference is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
  }
}
