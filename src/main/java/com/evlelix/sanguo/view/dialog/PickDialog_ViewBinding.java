/*
 * Binds the title, name and picture views of a PickDialog from an inflated view, and nulls them
 * again on unbind.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class PickDialog_ViewBinding implements Unbinder {
  private PickDialog target;

  @UiThread
  public PickDialog_ViewBinding(PickDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.avatorView = Utils.findRequiredViewAsType(source, R.id.avator, "field 'avatorView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickDialog target = this.target;
    // Because target is nulled first, the first unbind succeeds and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvName = null;
    target.avatorView = null;
  }
}
