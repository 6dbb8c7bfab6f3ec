/*
 * Fills the four view fields of a ChargeSelectorDialog with views looked up by id under a source
 * view, and nulls them again on unbind. Each lookup is required and typed, so a missing view or a
 * view of another type fails binding in the constructor. unbind works once per binding.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class ChargeSelectorDialog_ViewBinding implements Unbinder {
  private ChargeSelectorDialog target;

  @UiThread
  public ChargeSelectorDialog_ViewBinding(ChargeSelectorDialog target, View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'btnCancel'", Button.class);
    target.btnWx = Utils.findRequiredViewAsType(source, R.id.wx, "field 'btnWx'", Button.class);
    target.btnAli = Utils.findRequiredViewAsType(source, R.id.ali, "field 'btnAli'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeSelectorDialog target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnWx = null;
    target.btnAli = null;
    target.tvTitle = null;
  }
}
