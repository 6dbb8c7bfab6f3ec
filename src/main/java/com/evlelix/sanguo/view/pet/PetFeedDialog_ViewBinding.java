/*
 * Looks up the dialog's four views by id inside the given root view and assigns them to its
 * fields, then nulls them again on unbind. Each lookup is a required one, so a layout lacking any
 * of these ids fails at bind time instead of leaving a null field.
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

public class PetFeedDialog_ViewBinding implements Unbinder {
  private PetFeedDialog target;

  @UiThread
  public PetFeedDialog_ViewBinding(PetFeedDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetFeedDialog target = this.target;
    // target is nulled by the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.btnSubmit = null;
    target.tvInfo = null;
  }
}
