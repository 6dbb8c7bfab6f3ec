/*
 * Binds the activity's toolbar field to the R.id.toolbar view when the binding is created and
 * clears it on unbind. unbind drops the target reference first, so a second call throws
 * IllegalStateException.
 */
package com.evlelix.sanguo.view.fight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class DungeonActivity_ViewBinding implements Unbinder {
  private DungeonActivity target;

  @UiThread
  public DungeonActivity_ViewBinding(DungeonActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field \'toolbar\'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DungeonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
