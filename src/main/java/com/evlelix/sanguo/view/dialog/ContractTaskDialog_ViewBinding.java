/*
 * Finds the toolbar and RecyclerView of ContractTaskDialog by id and assigns them to its fields,
 * failing if either is missing. unbind() nulls both fields and throws if called a second time.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class ContractTaskDialog_ViewBinding implements Unbinder {
  private ContractTaskDialog target;

  @UiThread
  public ContractTaskDialog_ViewBinding(ContractTaskDialog target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractTaskDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields turns any repeat call into the IllegalStateException
    // above.
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
