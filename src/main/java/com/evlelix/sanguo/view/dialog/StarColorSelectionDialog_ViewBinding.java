/*
 * Assigns StarColorSelectionDialog's bound fields from the view tree and clears them again.
 * ButterKnife.bind on the dialog creates this class and returns it as the Unbinder kept by the
 * base class. Each lookup requires the id to exist and have the named type, and otherwise throws
 * with the quoted field name.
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

public class StarColorSelectionDialog_ViewBinding implements Unbinder {
  private StarColorSelectionDialog target;

  @UiThread
  public StarColorSelectionDialog_ViewBinding(StarColorSelectionDialog target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarColorSelectionDialog target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvContent = null;
    target.recyclerView = null;
  }
}
