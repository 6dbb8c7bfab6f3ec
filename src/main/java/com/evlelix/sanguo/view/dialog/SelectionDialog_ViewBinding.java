/*
 * Connects SelectionDialog's list, toolbar and content fields to the views with matching ids in a
 * root view, and clears them on unbind.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class SelectionDialog_ViewBinding implements Unbinder {
  private SelectionDialog target;

  @UiThread
  public SelectionDialog_ViewBinding(SelectionDialog target, View source) {
    this.target = target;

    // Lookups throw when an id is missing or the view has another type, so the layout must contain
    // all three.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectionDialog target = this.target;
    // Clearing target makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.tvContent = null;
  }
}
