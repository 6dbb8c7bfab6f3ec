/*
 * Butter Knife binding for GuildLeagueMatchListDialog. The constructor looks up the tab layout,
 * list and toolbar by ID in the given view and stores them in the dialog's package-private fields,
 * and unbind clears those fields again.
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

public class GuildLeagueMatchListDialog_ViewBinding implements Unbinder {
  private GuildLeagueMatchListDialog target;

  @UiThread
  public GuildLeagueMatchListDialog_ViewBinding(GuildLeagueMatchListDialog target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field when the view is missing or has the
    // wrong type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildLeagueMatchListDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
