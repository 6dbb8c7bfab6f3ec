/*
 * Binds the activity's toolbar by view id and clears it again on unbind. A second unbind throws
 * instead of silently passing, because the target reference is dropped on the first.
 */
package com.evlelix.sanguo.view.enchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class EnchantActivity_ViewBinding implements Unbinder {
  private EnchantActivity target;

  @UiThread
  public EnchantActivity_ViewBinding(EnchantActivity target, View source) {
    this.target = target;

    // Throws if the layout has no toolbar view with this id or if that view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnchantActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
