/*
 * Fills the seven view fields of a ConfirmDialog, including the button row and the checkbox, with
 * views looked up by id under a source view. unbind nulls those fields again. Each lookup is
 * required and typed, so the layout must hold every id, including the extra button and checkbox.
 * The dialog hides those two views instead of leaving them out. Binding fails in the constructor
 * when a view is missing or has the wrong type.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  @UiThread
  public ConfirmDialog_ViewBinding(ConfirmDialog target, View source) {
    this.target = target;

    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'btnCancel'", Button.class);
    target.btnExtra = Utils.findRequiredViewAsType(source, R.id.extra, "field 'btnExtra'", Button.class);
    target.btnRow = Utils.findRequiredViewAsType(source, R.id.btn_row, "field 'btnRow'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialog target = this.target;
    // The target is cleared before the fields, so any repeat call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.btnCancel = null;
    target.btnExtra = null;
    target.btnRow = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.checkBox = null;
  }
}
