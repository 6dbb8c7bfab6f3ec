/*
 * Binds GuildOptionDialog's six view fields to views under a given root and clears them on unbind.
 * Each lookup checks both id and type and fails when the view is missing or of another type.
 * unbind may run only once per binding object.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class GuildOptionDialog_ViewBinding implements Unbinder {
  private GuildOptionDialog target;

  @UiThread
  public GuildOptionDialog_ViewBinding(GuildOptionDialog target, View view) {
    this.target = target;

    target.btnSubmit = Utils.findRequiredViewAsType(view, R.id.submit, "field 'btnSubmit'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(view, R.id.cancel, "field 'btnCancel'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'tvTitle'", TextView.class);
    // Field names and ids differ here: etName comes from R.id.editText, spJoin from
    // R.id.joinOption and spLevel from R.id.joinOption2.
    target.etName = Utils.findRequiredViewAsType(view, R.id.editText, "field 'etName'", EditText.class);
    target.spJoin = Utils.findRequiredViewAsType(view, R.id.joinOption, "field 'spJoin'", Spinner.class);
    target.spLevel = Utils.findRequiredViewAsType(view, R.id.joinOption2, "field 'spLevel'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildOptionDialog target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.btnCancel = null;
    target.tvTitle = null;
    target.etName = null;
    target.spJoin = null;
    target.spLevel = null;
  }
}
