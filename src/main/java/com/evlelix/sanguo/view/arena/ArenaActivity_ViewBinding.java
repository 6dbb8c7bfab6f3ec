/*
 * Looks up the four views that ArenaActivity marks with @BindView inside the given source view,
 * assigns them to its fields, and clears them again on unbind. The ids used here must match the
 * ones in the @BindView annotations.
 */
package com.evlelix.sanguo.view.arena;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;
import com.flyco.tablayout.CommonTabLayout;

public class ArenaActivity_ViewBinding implements Unbinder {
  private ArenaActivity target;

  @UiThread
  public ArenaActivity_ViewBinding(ArenaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change that drops one of these ids fails here.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.tabLayout2 = Utils.findRequiredViewAsType(source, R.id.bottom_nav2, "field 'tabLayout2'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArenaActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tabLayout2 = null;
    target.recyclerView = null;
    target.banner = null;
  }
}
