/*
 * Binds the dialog's save button, recycler view and toolbar fields to the views with matching ids,
 * and nulls them again on unbind. The one-argument constructor searches the dialog window's decor
 * view; findRequiredViewAsType throws if an id is absent or the view has another type, naming the
 * field in the message.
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

public class GuildWarWayFormationDialog_ViewBinding implements Unbinder {
  private GuildWarWayFormationDialog target;

  @UiThread
  public GuildWarWayFormationDialog_ViewBinding(GuildWarWayFormationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildWarWayFormationDialog_ViewBinding(GuildWarWayFormationDialog target, View source) {
    this.target = target;

    target.btnSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'btnSave'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildWarWayFormationDialog target = this.target;
    // unbind works once: the first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
