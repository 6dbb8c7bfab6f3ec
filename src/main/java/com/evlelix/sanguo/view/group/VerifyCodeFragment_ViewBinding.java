/*
 * Copies the code field and the submit button from the verification layout into the fragment's
 * fields, and sets both to null again on unbind.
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

public class VerifyCodeFragment_ViewBinding implements Unbinder {
  private VerifyCodeFragment target;

  @UiThread
  public VerifyCodeFragment_ViewBinding(VerifyCodeFragment target, View source) {
    this.target = target;

    // Both lookups are required, so a missing id or a view of the wrong type throws here.
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'tvCode'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCodeFragment target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.btnSubmit = null;
  }
}
