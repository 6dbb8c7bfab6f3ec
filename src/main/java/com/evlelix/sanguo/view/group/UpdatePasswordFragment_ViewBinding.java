/*
 * Copies the old, new and confirmation password fields and the submit button from the layout into
 * the fragment's fields, and sets them to null again on unbind.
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

public class UpdatePasswordFragment_ViewBinding implements Unbinder {
  private UpdatePasswordFragment target;

  @UiThread
  public UpdatePasswordFragment_ViewBinding(UpdatePasswordFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not the required EditText or Button,
    // naming the field in the message.
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.oldpassword, "field 'oldPassword'", EditText.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.newpassword, "field 'tvPassword'", EditText.class);
    target.tvPassword2 = Utils.findRequiredViewAsType(source, R.id.newpassword2, "field 'tvPassword2'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordFragment target = this.target;
    // The first unbind sets target to null, so calling unbind again throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released once the fragment no longer uses them.
    target.oldPassword = null;
    target.tvPassword = null;
    target.tvPassword2 = null;
    target.btnSubmit = null;
  }
}
