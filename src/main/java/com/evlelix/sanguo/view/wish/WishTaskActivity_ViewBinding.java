/*
 * Binds WishTaskActivity's toolbar and recyclerView by id from the given root view, and nulls both
 * on unbind. unbind throws if it is called a second time, because the first call cleared target.
 */
package com.evlelix.sanguo.view.wish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class WishTaskActivity_ViewBinding implements Unbinder {
  private WishTaskActivity target;

  @UiThread
  public WishTaskActivity_ViewBinding(WishTaskActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WishTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
