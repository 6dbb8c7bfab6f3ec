/*
 * Connects MainFragment's nine view fields to the views with matching ids in the inflated layout,
 * and clears them again on unbind. The constructor does every lookup at once, and unbind nulls the
 * same fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.evlelix.sanguo.view.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is missing or the view has another
    // type; the quoted field name appears in that error.
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.power, "field 'tvPower'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.coin, "field 'tvCoin'", TextView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.gold, "field 'tvGold'", TextView.class);
    target.tvExp = Utils.findRequiredViewAsType(source, R.id.exp, "field 'tvExp'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'tvVersion'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.gadget, "field 'tvLevel'", TextView.class);
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.avator, "field 'ivAvator'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // target is null only after an earlier unbind, which is what makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment object lives on.
    target.tvPower = null;
    target.tvCoin = null;
    target.tvGold = null;
    target.tvExp = null;
    target.tvVersion = null;
    target.tvLevel = null;
    target.ivAvator = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
