/*
 * Binds the fragment's single RecyclerView by id from the root view and nulls it on unbind; a
 * missing view fails at bind time, and unbinding twice throws IllegalStateException.
 */
package com.evlelix.sanguo.view.pet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class PetInfoFragment_ViewBinding implements Unbinder {
  private PetInfoFragment target;

  @UiThread
  public PetInfoFragment_ViewBinding(PetInfoFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
