/*
 * Binds the list, toolbar, submit and cancel buttons, and title of a PlayerSelectionDialog from an
 * inflated view, and nulls them on unbind. These must all be bound before the dialog's setup code
 * touches them.
 */
package com.evlelix.sanguo.view.dialog;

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

public class PlayerSelectionDialog_ViewBinding implements Unbinder {
  private PlayerSelectionDialog target;

  @UiThread
  public PlayerSelectionDialog_ViewBinding(PlayerSelectionDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or names a view of another class. One
    // wrong id is enough to stop the binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'btnCancel'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerSelectionDialog target = this.target;
    // Clearing the target before the views makes unbind a one-time operation. A second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.btnSubmit = null;
    target.btnCancel = null;
    target.tvTitle = null;
  }
}
