/*
 * Looks up RoomFragment's tab bar and two slot views by id in the inflated source view, stores
 * them in its fields, and nulls them again when unbound.
 */
package com.evlelix.sanguo.view.temple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class RoomFragment_ViewBinding implements Unbinder {
  private RoomFragment target;

  @UiThread
  public RoomFragment_ViewBinding(RoomFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the id is missing or the view has another
    // type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.btnTeam1 = Utils.findRequiredViewAsType(source, R.id.team1, "field 'btnTeam1'", TextView.class);
    target.btnTeam2 = Utils.findRequiredViewAsType(source, R.id.team2, "field 'btnTeam2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomFragment target = this.target;
    // Only one unbind is allowed; target is cleared right after this check, so a repeated call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.btnTeam1 = null;
    target.btnTeam2 = null;
  }
}
