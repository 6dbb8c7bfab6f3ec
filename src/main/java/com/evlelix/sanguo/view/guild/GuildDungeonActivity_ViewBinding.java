/*
 * Assigns the activity's toolbar field when constructed and releases it in unbind, so the activity
 * holds no view after unbinding; the lookup throws if the toolbar view is absent.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class GuildDungeonActivity_ViewBinding implements Unbinder {
  private GuildDungeonActivity target;

  @UiThread
  public GuildDungeonActivity_ViewBinding(GuildDungeonActivity target) {
    // Uses the decor view as the root, which holds the content only after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildDungeonActivity_ViewBinding(GuildDungeonActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildDungeonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
