/*
 * Binds the activity's toolbar, by default from the window's decor view, and clears the field on
 * unbind.
 */
package com.evlelix.sanguo.view.star;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class StarActivity_ViewBinding implements Unbinder {
  private StarActivity target;

  @UiThread
  public StarActivity_ViewBinding(StarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StarActivity_ViewBinding(StarActivity target, View source) {
    this.target = target;

    // Required lookup: a missing toolbar or one of another class throws during construction.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarActivity target = this.target;
    // unbind runs once; the next call throws because target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
