/*
 * Links EditTeamNameDialog's view fields to views found under a given root view and later releases
 * them. The constructor looks up each id in source and stores the typed view in the matching
 * field. unbind sets every one of those fields and the stored target to null, and it works only
 * once per instance.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class EditTeamNameDialog_ViewBinding implements Unbinder {
  private EditTeamNameDialog target;

  @UiThread
  public EditTeamNameDialog_ViewBinding(EditTeamNameDialog target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name identifies
    // the failing field in the error.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'btnCancel'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.editText, "field 'etContent'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.codeEditText, "field 'etCode'", EditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvPrompt1 = Utils.findRequiredViewAsType(source, R.id.prompt, "field 'tvPrompt1'", TextView.class);
    target.tvPrompt2 = Utils.findRequiredViewAsType(source, R.id.prompt2, "field 'tvPrompt2'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.avator, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTeamNameDialog target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops this binding's references to the views, so the dialog holds
    // none after unbind.
    target.btnSubmit = null;
    target.btnCancel = null;
    target.tvTitle = null;
    target.etContent = null;
    target.etCode = null;
    target.tvName = null;
    target.tvPrompt1 = null;
    target.tvPrompt2 = null;
    target.ivAvatar = null;
  }
}
