/*
 * Binds the dialog's list, toolbar, submit button and info text by view id, and clears all four on
 * unbind. Each lookup throws if its view is missing or of another type, and unbind throws if
 * called a second time.
 */
package com.evlelix.sanguo.view.enchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class EnchantDialog_ViewBinding implements Unbinder {
  private EnchantDialog target;

  @UiThread
  public EnchantDialog_ViewBinding(EnchantDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before the fields, so a repeated call hits the null check
    // instead of clearing twice.
    EnchantDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.btnSubmit = null;
    target.tvInfo = null;
  }
}
