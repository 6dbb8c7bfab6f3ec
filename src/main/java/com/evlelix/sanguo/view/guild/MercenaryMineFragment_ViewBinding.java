/*
 * Looks up the fragment's recyclerView in the supplied root during construction and sets the field
 * back to null on unbind.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class MercenaryMineFragment_ViewBinding implements Unbinder {
  private MercenaryMineFragment target;

  @UiThread
  public MercenaryMineFragment_ViewBinding(MercenaryMineFragment target, View source) {
    this.target = target;

    // A missing view, or one that is not a RecyclerView, throws here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MercenaryMineFragment target = this.target;
    // Only one unbind is allowed; target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
