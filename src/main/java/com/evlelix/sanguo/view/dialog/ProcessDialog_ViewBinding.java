/*
 * Binds the single title TextView of a ProcessDialog from an inflated view, and clears it on
 * unbind.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class ProcessDialog_ViewBinding implements Unbinder {
  private ProcessDialog target;

  @UiThread
  public ProcessDialog_ViewBinding(ProcessDialog target, View source) {
    this.target = target;

    // Throws if the title id is missing or is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessDialog target = this.target;
    // After the first unbind the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
