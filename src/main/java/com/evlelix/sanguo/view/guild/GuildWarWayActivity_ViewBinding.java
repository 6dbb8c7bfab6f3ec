/*
 * Binds and releases the four views of GuildWarWayActivity by looking them up under a source view.
 * The one-argument constructor uses the activity window's decor view, and unbind nulls the fields
 * again.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class GuildWarWayActivity_ViewBinding implements Unbinder {
  private GuildWarWayActivity target;

  @UiThread
  public GuildWarWayActivity_ViewBinding(GuildWarWayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildWarWayActivity_ViewBinding(GuildWarWayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type. The bottom_nav id
    // is bound to the tabLayout field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.textView, "field 'tvInfo'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildWarWayActivity target = this.target;
    // target is cleared on the first unbind, so calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tvInfo = null;
    target.toolbar = null;
    target.recyclerView = null;
  }
}
