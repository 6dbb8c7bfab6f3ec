/*
 * Attaches a `MessageDialog` to its layout through Butter Knife's `Unbinder` interface. The
 * constructor finds the button, title and content views by id and stores them on the dialog.
 * `unbind()` nulls those fields and may run only once.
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

public class MessageDialog_ViewBinding implements Unbinder {
  private MessageDialog target;

  @UiThread
  public MessageDialog_ViewBinding(MessageDialog target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes this lookup fail, and the quoted field name
    // is used in the error.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDialog target = this.target;
    // A repeated `unbind()` throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
