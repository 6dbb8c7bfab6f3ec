/*
 * Binds the create and join buttons of GuildEntryFragment by id under the given root view and
 * nulls them in unbind. A second unbind throws.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class GuildEntryFragment_ViewBinding implements Unbinder {
  private GuildEntryFragment target;

  @UiThread
  public GuildEntryFragment_ViewBinding(GuildEntryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or is not a Button.
    target.btnCreate = Utils.findRequiredViewAsType(source, R.id.create, "field 'btnCreate'", Button.class);
    target.btnJoin = Utils.findRequiredViewAsType(source, R.id.join, "field 'btnJoin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildEntryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first is what lets a repeated unbind hit the exception above.
    this.target = null;

    target.btnCreate = null;
    target.btnJoin = null;
  }
}
