/*
 * Binds the dialog's list, toolbar and banner fields to views looked up by id in a source view,
 * and clears those fields again on unbind. Because each lookup uses findRequiredViewAsType, the
 * constructor fails when any of the three ids is missing or has the wrong view type. unbind may
 * run only once, since the second call finds the target already cleared and throws.
 */
package com.evlelix.sanguo.view.boat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;

public class DragonBoatRankDialog_ViewBinding implements Unbinder {
  private DragonBoatRankDialog target;

  @UiThread
  public DragonBoatRankDialog_ViewBinding(DragonBoatRankDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the three view fields can
    // still be cleared below.
    DragonBoatRankDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.banner = null;
  }
}
