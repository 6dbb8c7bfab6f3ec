/*
 * Connects the FormationPeakDialog submit button, recycler view and toolbar fields to the views
 * with matching ids under a given root view, and clears those fields again on unbind.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class FormationPeakDialog_ViewBinding implements Unbinder {
  private FormationPeakDialog target;

  @UiThread
  public FormationPeakDialog_ViewBinding(FormationPeakDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different class, and the field name
    // appears in the message.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormationPeakDialog target = this.target;
    // A second unbind throws instead of passing silently, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
