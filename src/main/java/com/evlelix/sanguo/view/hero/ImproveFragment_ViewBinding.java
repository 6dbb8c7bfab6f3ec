/*
 * Binds the fragment's recyclerView field to the RecyclerView with that id under the given root,
 * throwing if it is missing or of another type, and nulls the field on unbind.
 */
package com.evlelix.sanguo.view.hero;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class ImproveFragment_ViewBinding implements Unbinder {
  private ImproveFragment target;

  @UiThread
  public ImproveFragment_ViewBinding(ImproveFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImproveFragment target = this.target;
    // The target is nulled right after this check, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
