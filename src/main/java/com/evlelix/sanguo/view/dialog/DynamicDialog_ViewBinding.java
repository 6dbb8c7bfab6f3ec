/*
 * Assigns DynamicDialog's title view and button container from the inflated layout by id, failing
 * if either is missing. unbind() clears both fields once and throws IllegalStateException on any
 * later call.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class DynamicDialog_ViewBinding implements Unbinder {
  private DynamicDialog target;

  @UiThread
  public DynamicDialog_ViewBinding(DynamicDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    // The container must be a LinearLayout, since buttons are added to it with
    // LinearLayout.LayoutParams.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.container = null;
  }
}
