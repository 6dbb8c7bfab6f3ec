/*
 * Binds the content text and toolbar of a PickResultDialog from an inflated view, and clears them
 * on unbind.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class PickResultDialog_ViewBinding implements Unbinder {
  private PickResultDialog target;

  @UiThread
  public PickResultDialog_ViewBinding(PickResultDialog target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or points to a view of another type.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickResultDialog target = this.target;
    // The first unbind clears the target. A repeated call then hits this guard and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.toolbar = null;
  }
}
