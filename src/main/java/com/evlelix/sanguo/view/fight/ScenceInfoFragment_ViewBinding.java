/*
 * Binds the fragment's formation and drop text views and its bottom tab layout from
 * R.id.formation, R.id.drop and R.id.bottom_nav. It fails at bind time if any is missing or of
 * another type. unbind nulls all three fields and the target reference, so calling it twice throws
 * IllegalStateException instead of clearing again.
 */
package com.evlelix.sanguo.view.fight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class ScenceInfoFragment_ViewBinding implements Unbinder {
  private ScenceInfoFragment target;

  @UiThread
  public ScenceInfoFragment_ViewBinding(ScenceInfoFragment target, View source) {
    this.target = target;

    target.tvFormation = Utils.findRequiredViewAsType(source, R.id.formation, "field \'tvFormation\'", TextView.class);
    target.tvDrop = Utils.findRequiredViewAsType(source, R.id.drop, "field \'tvDrop\'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field \'tabLayout\'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenceInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFormation = null;
    target.tvDrop = null;
    target.tabLayout = null;
  }
}
