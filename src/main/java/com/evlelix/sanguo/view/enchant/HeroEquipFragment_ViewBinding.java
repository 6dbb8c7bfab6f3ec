/*
 * Binds the six equipment slot views and the upgrade button by view id, and clears all seven on
 * unbind. Each lookup throws if its view is missing or is not the expected type. Because the
 * target reference is dropped first, a second unbind throws instead of passing.
 */
package com.evlelix.sanguo.view.enchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class HeroEquipFragment_ViewBinding implements Unbinder {
  private HeroEquipFragment target;

  @UiThread
  public HeroEquipFragment_ViewBinding(HeroEquipFragment target, View source) {
    this.target = target;

    target.tvWeapon = Utils.findRequiredViewAsType(source, R.id.weapon, "field 'tvWeapon'", TextView.class);
    target.tvHelmet = Utils.findRequiredViewAsType(source, R.id.helmet, "field 'tvHelmet'", TextView.class);
    target.tvArmor = Utils.findRequiredViewAsType(source, R.id.armor, "field 'tvArmor'", TextView.class);
    target.tvBelt = Utils.findRequiredViewAsType(source, R.id.belt, "field 'tvBelt'", TextView.class);
    target.tvGlove = Utils.findRequiredViewAsType(source, R.id.glove, "field 'tvGlove'", TextView.class);
    target.tvGaiter = Utils.findRequiredViewAsType(source, R.id.gaiter, "field 'tvGaiter'", TextView.class);
    target.btnUpgrade = Utils.findRequiredViewAsType(source, R.id.upgrade, "field 'btnUpgrade'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeroEquipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWeapon = null;
    target.tvHelmet = null;
    target.tvArmor = null;
    target.tvBelt = null;
    target.tvGlove = null;
    target.tvGaiter = null;
    target.btnUpgrade = null;
  }
}
