/*
 * Links HeroCharacterFragment to its layout. The constructor finds the RecyclerView by id in the
 * source view and assigns it to the target's field. unbind resets that field to null.
 */
package com.evlelix.sanguo.view.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class HeroCharacterFragment_ViewBinding implements Unbinder {
  private HeroCharacterFragment target;

  @UiThread
  public HeroCharacterFragment_ViewBinding(HeroCharacterFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeroCharacterFragment target = this.target;
    // The first unbind nulls the target, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
