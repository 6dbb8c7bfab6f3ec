/*
 * Binds and releases LoginFragment's seven view fields with ButterKnife. The constructor looks up
 * each view by id in the source view and assigns it to the matching field. unbind nulls the same
 * fields.
 */
package com.evlelix.sanguo.view.gate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type. The string names the field for the
    // failure message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvLogin'", AutoCompleteTextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'tvPassword'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.tvLastUser1 = Utils.findRequiredViewAsType(source, R.id.lastUser1, "field 'tvLastUser1'", TextView.class);
    target.tvLastUser2 = Utils.findRequiredViewAsType(source, R.id.lastUser2, "field 'tvLastUser2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies and clears the target before nulling the fields, so a second unbind finds null and
    // throws.
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor assigned, releasing the fragment's references to
    // its views.
    target.tvTitle = null;
    target.tvLogin = null;
    target.tvPassword = null;
    target.btnSubmit = null;
    target.tabLayout = null;
    target.tvLastUser1 = null;
    target.tvLastUser2 = null;
  }
}
