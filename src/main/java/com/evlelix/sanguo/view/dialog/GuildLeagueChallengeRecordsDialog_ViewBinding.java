/*
 * Connects the GuildLeagueChallengeRecordsDialog tab layout, recycler view and toolbar fields to
 * the views with matching ids under the given root, and nulls them on unbind so the dialog stops
 * holding those views.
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

public class GuildLeagueChallengeRecordsDialog_ViewBinding implements Unbinder {
  private GuildLeagueChallengeRecordsDialog target;

  @UiThread
  public GuildLeagueChallengeRecordsDialog_ViewBinding(GuildLeagueChallengeRecordsDialog target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view is of a different class, and the field name appears
    // in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildLeagueChallengeRecordsDialog target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above without
    // touching the dialog.
    this.target = null;

    target.tabLayout = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
