/*
 * Binds PetEnchantDialog's recycler view, toolbar, submit button and info text from the root view
 * using required lookups, and nulls all four on unbind. unbind clears target first, so a second
 * call throws IllegalStateException and leaves the fields alone.
 */
package com.evlelix.sanguo.view.pet;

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

public class PetEnchantDialog_ViewBinding implements Unbinder {
  private PetEnchantDialog target;

  @UiThread
  public PetEnchantDialog_ViewBinding(PetEnchantDialog target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails while binding and does
    // not leave a null field behind.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetEnchantDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.btnSubmit = null;
    target.tvInfo = null;
  }
}
