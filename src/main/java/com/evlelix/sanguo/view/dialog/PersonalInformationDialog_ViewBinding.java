/*
 * Binds the name, ID and phone text fields and the positive button of a PersonalInformationDialog
 * from an inflated view, and clears them on unbind. The constructor fills the fields once, and
 * unbind releases them exactly once.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class PersonalInformationDialog_ViewBinding implements Unbinder {
  private PersonalInformationDialog target;

  @UiThread
  public PersonalInformationDialog_ViewBinding(PersonalInformationDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // class. A layout without any of these four views therefore fails here, not later.
    target.etName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'etName'", EditText.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.editId, "field 'etId'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.editTel, "field 'etTel'", EditText.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.positive, "field 'btnPositive'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInformationDialog target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of silently
    // nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etId = null;
    target.etTel = null;
    target.btnPositive = null;
  }
}
