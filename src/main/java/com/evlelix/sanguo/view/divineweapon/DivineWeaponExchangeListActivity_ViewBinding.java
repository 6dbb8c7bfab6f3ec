/*
 * Connects the listing screen's fields to its layout views. The constructor looks up each view by
 * id in source and casts it to the field's type, and unbind nulls every field so the views are not
 * held after teardown. findRequiredViewAsType throws an exception naming the field when a view is
 * absent or of the wrong type.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class DivineWeaponExchangeListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private DivineWeaponExchangeListActivity target;

  @UiThread
  public DivineWeaponExchangeListActivity_ViewBinding(DivineWeaponExchangeListActivity target,
      View source) {
    this.target = target;

    // Each required lookup fails at bind time rather than leaving a null field for
    // initEventAndData to trip over.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.etQuantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'etQuantity'", EditText.class);
    target.btnMaxQuantity = Utils.findRequiredViewAsType(source, R.id.max_quantity, "field 'btnMaxQuantity'", Button.class);
    target.etUnitPrice = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'etUnitPrice'", EditText.class);
    target.durationGroup = Utils.findRequiredViewAsType(source, R.id.duration_group, "field 'durationGroup'", RadioGroup.class);
    target.duration24 = Utils.findRequiredViewAsType(source, R.id.duration_24, "field 'duration24'", RadioButton.class);
    target.duration48 = Utils.findRequiredViewAsType(source, R.id.duration_48, "field 'duration48'", RadioButton.class);
    target.cbPublicNotice = Utils.findRequiredViewAsType(source, R.id.public_notice, "field 'cbPublicNotice'", CheckBox.class);
    target.btnListYuanbao = Utils.findRequiredViewAsType(source, R.id.list_yuanbao, "field 'btnListYuanbao'", Button.class);
    target.btnListTongqian = Utils.findRequiredViewAsType(source, R.id.list_tongqian, "field 'btnListTongqian'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DivineWeaponExchangeListActivity target = this.target;
    // A second unbind is an error, since the target was already released by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the guard above catches a
    // repeated call.
    this.target = null;

    target.toolbar = null;
    target.tvName = null;
    target.etQuantity = null;
    target.btnMaxQuantity = null;
    target.etUnitPrice = null;
    target.durationGroup = null;
    target.duration24 = null;
    target.duration48 = null;
    target.cbPublicNotice = null;
    target.btnListYuanbao = null;
    target.btnListTongqian = null;
  }
}
