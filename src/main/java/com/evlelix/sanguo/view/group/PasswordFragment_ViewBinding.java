/*
 * Binds PasswordFragment's two password fields and submit button to their views by id, and nulls
 * them on unbind.
 */
package com.evlelix.sanguo.view.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class PasswordFragment_ViewBinding implements Unbinder {
  private PasswordFragment target;

  @UiThread
  public PasswordFragment_ViewBinding(PasswordFragment target, View source) {
    this.target = target;

    // Each view must exist with the given id and type; the string names the field for the failure
    // message.
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'tvPassword'", EditText.class);
    target.tvPassword2 = Utils.findRequiredViewAsType(source, R.id.password2, "field 'tvPassword2'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the target before the fields, so a second unbind throws IllegalStateException.
    PasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same three fields the constructor assigned.
    target.tvPassword = null;
    target.tvPassword2 = null;
    target.btnSubmit = null;
  }
}
