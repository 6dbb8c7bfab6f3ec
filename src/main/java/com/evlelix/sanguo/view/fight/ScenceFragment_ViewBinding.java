/*
 * Binds the fragment's recyclerView field to the R.id.recyclerView view of the given layout. On
 * unbind it nulls both that field and the target reference, so a second unbind throws
 * IllegalStateException instead of clearing again.
 */
package com.evlelix.sanguo.view.fight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class ScenceFragment_ViewBinding implements Unbinder {
  private ScenceFragment target;

  @UiThread
  public ScenceFragment_ViewBinding(ScenceFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field \'recyclerView\'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
