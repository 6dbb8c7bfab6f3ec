/*
 * Binds the route log screen's tab bar, info text, toolbar and recycler view fields to the views
 * with matching ids, and nulls them again on unbind. The one-argument constructor searches the
 * activity window's decor view; a missing id or a view of another type throws while binding, with
 * the field name in the message.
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

public class GuildWarWayLogActivity_ViewBinding implements Unbinder {
  private GuildWarWayLogActivity target;

  @UiThread
  public GuildWarWayLogActivity_ViewBinding(GuildWarWayLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildWarWayLogActivity_ViewBinding(GuildWarWayLogActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.textView, "field 'tvInfo'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildWarWayLogActivity target = this.target;
    // unbind can run only once: the first call clears target, so a repeat throws here instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tvInfo = null;
    target.toolbar = null;
    target.recyclerView = null;
  }
}
