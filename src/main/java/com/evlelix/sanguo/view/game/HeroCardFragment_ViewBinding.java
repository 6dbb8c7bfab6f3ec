/*
 * Links HeroCardFragment to its layout. The constructor finds the RecyclerView by id in the source
 * view and stores it in the target. unbind nulls that field.
 */
package com.evlelix.sanguo.view.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class HeroCardFragment_ViewBinding implements Unbinder {
  private HeroCardFragment target;

  @UiThread
  public HeroCardFragment_ViewBinding(HeroCardFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeroCardFragment target = this.target;
    // The target is cleared on the first unbind, so calling it twice raises IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
