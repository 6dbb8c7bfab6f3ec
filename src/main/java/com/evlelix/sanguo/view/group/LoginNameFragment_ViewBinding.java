/*
 * Binds LoginNameFragment's mobile field and SMS button to their views by id, and nulls both on
 * unbind.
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

public class LoginNameFragment_ViewBinding implements Unbinder {
  private LoginNameFragment target;

  @UiThread
  public LoginNameFragment_ViewBinding(LoginNameFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type; the string names the field for the
    // failure message.
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'tvMobile'", EditText.class);
    target.btnSms = Utils.findRequiredViewAsType(source, R.id.btn_sms, "field 'btnSms'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the target before nulling fields, so unbinding twice throws IllegalStateException.
    LoginNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMobile = null;
    target.btnSms = null;
  }
}
