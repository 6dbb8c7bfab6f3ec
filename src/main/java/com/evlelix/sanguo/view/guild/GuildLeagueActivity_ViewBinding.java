/*
 * Binds the four @BindView fields of GuildLeagueActivity to views found by id, and sets them back
 * to null on unbind. The one-argument constructor searches from the activity window's decor view;
 * unbind may run only once.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;
import com.flyco.tablayout.CommonTabLayout;

public class GuildLeagueActivity_ViewBinding implements Unbinder {
  private GuildLeagueActivity target;

  @UiThread
  public GuildLeagueActivity_ViewBinding(GuildLeagueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildLeagueActivity_ViewBinding(GuildLeagueActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails at bind time, with
    // the field name in the error message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildLeagueActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.banner = null;
    target.toolbar = null;
    target.recyclerView = null;
  }
}
