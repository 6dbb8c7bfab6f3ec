/*
 * Binds a GuildLeagueStrongholdDialog's three view fields to child views of a given root and later
 * clears them. The constructor looks up each view by id and checks its type, failing at once if a
 * view is missing or of another type. unbind nulls the same fields and may run only once per
 * binding object.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class GuildLeagueStrongholdDialog_ViewBinding implements Unbinder {
  private GuildLeagueStrongholdDialog target;

  @UiThread
  public GuildLeagueStrongholdDialog_ViewBinding(GuildLeagueStrongholdDialog target, View view) {
    this.target = target;

    // The field and layout id differ here: tabLayout is taken from R.id.bottom_nav. The quoted
    // string only names the field in the failure message.
    target.tabLayout = Utils.findRequiredViewAsType(view, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildLeagueStrongholdDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
