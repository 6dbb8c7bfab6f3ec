/*
 * Binds the six view fields of TempleFormationFragment to views in its layout by id, and nulls
 * them again on unbind.
 */
package com.evlelix.sanguo.view.temple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class TempleFormationFragment_ViewBinding implements Unbinder {
  private TempleFormationFragment target;

  @UiThread
  public TempleFormationFragment_ViewBinding(TempleFormationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.relation, "field 'tvRelation'", TextView.class);
    target.tvSkill = Utils.findRequiredViewAsType(source, R.id.skill, "field 'tvSkill'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.note, "field 'tvNote'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempleFormationFragment target = this.target;
    // Unbinding works only once. The target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment holds no view references after unbinding.
    target.tabLayout = null;
    target.recyclerView = null;
    target.tvRelation = null;
    target.tvSkill = null;
    target.tvNote = null;
    target.tvContent = null;
  }
}
