/*
 * Connects IntroFragment's six slot TextViews and its upgrade Button to the views with the
 * matching ids inside the given source view, and clears them again on unbind. Each lookup is
 * required and typed, so a missing view or a wrong type fails during binding rather than later.
 * unbind drops the target first and can succeed only once.
 */
package com.evlelix.sanguo.view.hero;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  @UiThread
  public IntroFragment_ViewBinding(IntroFragment target, View source) {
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
    IntroFragment target = this.target;
    // The target reference doubles as the bound flag: null means the bindings were already
    // cleared, so a second call throws.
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
