/*
 * Finds the six views of the hero detail screen by id in the given root view and assigns them to
 * the fragment's fields. unbind clears them again and must run once, after construction.
 */
package com.evlelix.sanguo.view.hero;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class DetailFragment_ViewBinding implements Unbinder {
  private DetailFragment target;

  @UiThread
  public DetailFragment_ViewBinding(DetailFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws an exception naming the field, so
    // construction either fills every field or fails.
    target.gvBasicListView = Utils.findRequiredViewAsType(source, R.id.basic, "field 'gvBasicListView'", RecyclerView.class);
    target.gvAdvListView = Utils.findRequiredViewAsType(source, R.id.adv, "field 'gvAdvListView'", RecyclerView.class);
    target.relationView = Utils.findRequiredViewAsType(source, R.id.relation, "field 'relationView'", TextView.class);
    target.petView = Utils.findRequiredViewAsType(source, R.id.pet, "field 'petView'", TextView.class);
    target.wuxingView = Utils.findRequiredViewAsType(source, R.id.fiveElements, "field 'wuxingView'", TextView.class);
    target.divineWeaponView = Utils.findRequiredViewAsType(source, R.id.divineWeapon, "field 'divineWeaponView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFragment target = this.target;
    // Because target is nulled right after this check, a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvBasicListView = null;
    target.gvAdvListView = null;
    target.relationView = null;
    target.petView = null;
    target.wuxingView = null;
    target.divineWeaponView = null;
  }
}
