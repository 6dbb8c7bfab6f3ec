/*
 * Binds the dialog's four view fields with ButterKnife. The constructor looks up each view by id
 * in the source view and casts it, failing when one is absent, so the layout must contain top_nav,
 * bottom_nav, recyclerView and toolbar.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class FormationHeroSelectionDialog_ViewBinding implements Unbinder {
  private FormationHeroSelectionDialog target;

  @UiThread
  public FormationHeroSelectionDialog_ViewBinding(FormationHeroSelectionDialog target,
      View source) {
    this.target = target;

    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_nav, "field 'topLayout'", CommonTabLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Clears the target first, so a second call throws instead of running twice, and then drops
   * every view reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    FormationHeroSelectionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.tabLayout = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
