/*
 * Connects PetSkillFragment's recycler view and tab layout fields to views looked up by id in the
 * given source view. Each lookup is required and typed, so a missing or mismatched view fails
 * immediately. unbind clears both fields and drops the target.
 */
package com.evlelix.sanguo.view.pet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class PetSkillFragment_ViewBinding implements Unbinder {
  private PetSkillFragment target;

  @UiThread
  public PetSkillFragment_ViewBinding(PetSkillFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetSkillFragment target = this.target;
    // The target is nulled on the first call, so unbinding twice raises an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tabLayout = null;
  }
}
