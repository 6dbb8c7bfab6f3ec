/*
 * Wires the mail screen's toolbar, mail list and bottom tab bar into a MailActivity and releases
 * them again. The constructor looks up each view by id in the source view. unbind clears the
 * fields once; a second call throws.
 */
package com.evlelix.sanguo.view.mail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class MailActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that null is what makes a second unbind call fail.
   */
  private MailActivity target;

  @UiThread
  public MailActivity_ViewBinding(MailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A required lookup: a missing id or the wrong view type fails, naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.tabLayout = null;
  }
}
