/*
 * Fills the toolbar, list and tab bar fields of a FuseItemActivity from the given root view and
 * clears them again in unbind. All three lookups happen in the constructor, so the activity's
 * layout must provide every id. A binding can be unbound only once: the target reference is nulled
 * first, and a second call throws.
 */
package com.evlelix.sanguo.view.fuse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class FuseItemActivity_ViewBinding implements Unbinder {
  private FuseItemActivity target;

  @UiThread
  public FuseItemActivity_ViewBinding(FuseItemActivity target, View source) {
    this.target = target;

    // Fails immediately if an id is missing from the layout or names a view of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuseItemActivity target = this.target;
    // A cleared target marks the binding as already used, so repeated unbind calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.tabLayout = null;
  }
}
