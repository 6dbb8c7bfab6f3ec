/*
 * Looks up StarBagFragment's recycler view and bottom tab bar in its layout by id and assigns them
 * to its fields; unbind clears them again. Butter Knife's findRequiredViewAsType throws when a
 * view is missing or has another type.
 */
package com.evlelix.sanguo.view.star;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class StarBagFragment_ViewBinding implements Unbinder {
  private StarBagFragment target;

  @UiThread
  public StarBagFragment_ViewBinding(StarBagFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarBagFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the exception above.
    this.target = null;

    target.recyclerView = null;
    target.tabLayout = null;
  }
}
