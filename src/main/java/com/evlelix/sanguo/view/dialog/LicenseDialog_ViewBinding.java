/*
 * Connects a `LicenseDialog` to its layout through Butter Knife's `Unbinder` contract. The
 * constructor looks up each required view by id and writes it into the dialog's package-visible
 * fields, so the dialog's setup code can use them. `unbind()` releases those references, and it
 * may run only once.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class LicenseDialog_ViewBinding implements Unbinder {
  private LicenseDialog target;

  @UiThread
  public LicenseDialog_ViewBinding(LicenseDialog target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails if a view with this id is missing or has another type, and
    // the quoted field name appears in that error.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'layout'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'btnCancel'", Button.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseDialog target = this.target;
    // A second call finds `target` already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the view hierarchy.
    target.tvContent = null;
    target.toolbar = null;
    target.layout = null;
    target.btnSubmit = null;
    target.btnCancel = null;
    target.checkBox = null;
  }
}
