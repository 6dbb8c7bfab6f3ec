/*
 * Links DailyActivityFragment to its layout. The constructor finds the RecyclerView by id in the
 * source view and assigns it to the target's field. unbind sets that field back to null.
 */
package com.evlelix.sanguo.view.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class DailyActivityFragment_ViewBinding implements Unbinder {
  private DailyActivityFragment target;

  @UiThread
  public DailyActivityFragment_ViewBinding(DailyActivityFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyActivityFragment target = this.target;
    // The target is nulled on the first unbind, so a repeated call fails with
    // IllegalStateException instead of acting again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
