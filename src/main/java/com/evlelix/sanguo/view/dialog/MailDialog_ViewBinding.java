/*
 * Connects a `MailDialog` to its inflated layout under Butter Knife's `Unbinder` contract. The
 * constructor resolves the title, content, toolbar and the two button views by id into the
 * dialog's fields. `unbind()` clears them and forgets the target, so calling it a second time
 * fails.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class MailDialog_ViewBinding implements Unbinder {
  private MailDialog target;

  @UiThread
  public MailDialog_ViewBinding(MailDialog target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view is of another type, and the quoted field
    // name is used in the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailDialog target = this.target;
    // The target is cleared after the first call, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.toolbar = null;
    target.btnSubmit = null;
    target.btnCancel = null;
  }
}
