/*
 * Binds the activity's tab layout and list, either from the window's decor view or a given root,
 * and clears them on unbind.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class GuildWarAssassinLogActivity_ViewBinding implements Unbinder {
  private GuildWarAssassinLogActivity target;

  @UiThread
  public GuildWarAssassinLogActivity_ViewBinding(GuildWarAssassinLogActivity target) {
    // The decor view form needs the activity's layout already in place, or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildWarAssassinLogActivity_ViewBinding(GuildWarAssassinLogActivity target, View source) {
    this.target = target;

    // Lookups run in field order; the first missing view throws before the list is bound.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildWarAssassinLogActivity target = this.target;
    // Throws on a second unbind because target is cleared before the two fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.recyclerView = null;
  }
}
