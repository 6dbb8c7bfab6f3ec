/*
 * Binds PetActivity's toolbar from the given root view when constructed, and clears it on unbind.
 * Because unbind nulls target first, a second unbind throws IllegalStateException.
 */
package com.evlelix.sanguo.view.pet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class PetActivity_ViewBinding implements Unbinder {
  private PetActivity target;

  @UiThread
  public PetActivity_ViewBinding(PetActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
