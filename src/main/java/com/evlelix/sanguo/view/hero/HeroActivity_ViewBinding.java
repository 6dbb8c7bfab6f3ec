/*
 * Looks up the hero screen's toolbar, avatar image, tab bar and list by id in the given root view
 * and assigns them to the activity's fields; unbind clears them.
 */
package com.evlelix.sanguo.view.hero;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class HeroActivity_ViewBinding implements Unbinder {
  private HeroActivity target;

  @UiThread
  public HeroActivity_ViewBinding(HeroActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field's name if the id is absent or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.avator, "field 'ivAvator'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.top_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeroActivity target = this.target;
    // Nulling target right after this check makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivAvator = null;
    target.tabLayout = null;
    target.recyclerView = null;
  }
}
