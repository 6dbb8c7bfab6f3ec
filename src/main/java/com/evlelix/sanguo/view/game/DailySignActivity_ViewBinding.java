/*
 * Links DailySignActivity to its layout. The constructor looks up the toolbar, the reward
 * RecyclerView and the info TextView by id in the source view and assigns each to the matching
 * field of the target. All three are required lookups. unbind clears all three fields and drops
 * the target.
 */
package com.evlelix.sanguo.view.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class DailySignActivity_ViewBinding implements Unbinder {
  private DailySignActivity target;

  @UiThread
  public DailySignActivity_ViewBinding(DailySignActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailySignActivity target = this.target;
    // Because the target is nulled here, any second unbind throws, so the fields are cleared once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.tvInfo = null;
  }
}
