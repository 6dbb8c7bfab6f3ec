/*
 * Binds the five star TextView fields of a HeroStarFragment to the views with matching ids under
 * the given root, and clears them again on unbind. Each lookup uses Butterknife's required lookup,
 * which throws when the id is absent or the view has another type.
 */
package com.evlelix.sanguo.view.hero;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class HeroStarFragment_ViewBinding implements Unbinder {
  private HeroStarFragment target;

  @UiThread
  public HeroStarFragment_ViewBinding(HeroStarFragment target, View source) {
    this.target = target;

    target.star1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'star1'", TextView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'star2'", TextView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'star3'", TextView.class);
    target.star4 = Utils.findRequiredViewAsType(source, R.id.star4, "field 'star4'", TextView.class);
    target.star5 = Utils.findRequiredViewAsType(source, R.id.star5, "field 'star5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeroStarFragment target = this.target;
    // The target is nulled below, so a second unbind lands here and throws; unbind may be called
    // at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
  }
}
