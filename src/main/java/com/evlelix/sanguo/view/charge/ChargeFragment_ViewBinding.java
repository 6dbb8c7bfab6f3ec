/*
 * Butter Knife binding that finds ChargeFragment's recycler view, info text and refresh button by
 * id when constructed and nulls all three fields on unbind.
 */
package com.evlelix.sanguo.view.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class ChargeFragment_ViewBinding implements Unbinder {
  private ChargeFragment target;

  @UiThread
  public ChargeFragment_ViewBinding(ChargeFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the description string names the
    // field in the failure message.
    target.recyclerView = Utils.findRequiredViewAsType(source,R.id. recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source,R.id. info, "field 'tvInfo'", TextView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source,R.id. refresh, "field 'btnRefresh'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ChargeFragment target = this.target;
    // A second unbind throws because the target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvInfo = null;
    target.btnRefresh = null;
  }
}
