/*
 * Connects GuildWarFormationDialog's two buttons, list and toolbar to views of its layout by id,
 * and clears them again. The one-argument constructor searches the dialog window's decor view.
 * unbind sets every field to null and can run only once.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class GuildWarFormationDialog_ViewBinding implements Unbinder {
  private GuildWarFormationDialog target;

  @UiThread
  public GuildWarFormationDialog_ViewBinding(GuildWarFormationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildWarFormationDialog_ViewBinding(GuildWarFormationDialog target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another type, naming the quoted
    // field in the message.
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.add, "field 'btnAdd'", Button.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'btnSave'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GuildWarFormationDialog target = this.target;
    // The target reference is nulled just below, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdd = null;
    target.btnSave = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
