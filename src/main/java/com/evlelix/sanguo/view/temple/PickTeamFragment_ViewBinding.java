/*
 * Looks up the three button views of PickTeamFragment by id in the inflated source view, stores
 * them in its fields, and clears those fields again when unbound.
 */
package com.evlelix.sanguo.view.temple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class PickTeamFragment_ViewBinding implements Unbinder {
  private PickTeamFragment target;

  @UiThread
  public PickTeamFragment_ViewBinding(PickTeamFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType checks that a view with this id exists and has the stated type, and
    // the field name in quotes is used in its error message.
    target.btnCreate = Utils.findRequiredViewAsType(source, R.id.create, "field 'btnCreate'", TextView.class);
    target.btnJoin = Utils.findRequiredViewAsType(source, R.id.join, "field 'btnJoin'", TextView.class);
    target.btnFree = Utils.findRequiredViewAsType(source, R.id.free, "field 'btnFree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickTeamFragment target = this.target;
    // Bindings can be cleared only once, because target is set to null right after this check and
    // a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCreate = null;
    target.btnJoin = null;
    target.btnFree = null;
  }
}
