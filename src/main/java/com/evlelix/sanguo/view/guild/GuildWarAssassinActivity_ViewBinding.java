/*
 * Connects GuildWarAssassinActivity's four view fields to the views of its layout by id, and
 * clears them again. The one-argument constructor searches the activity window's decor view.
 * unbind sets the fields to null and works only once.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class GuildWarAssassinActivity_ViewBinding implements Unbinder {
  private GuildWarAssassinActivity target;

  @UiThread
  public GuildWarAssassinActivity_ViewBinding(GuildWarAssassinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildWarAssassinActivity_ViewBinding(GuildWarAssassinActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, naming the
    // quoted field in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.textView, "field 'tvInfo'", TextView.class);
    target.tvFormation = Utils.findRequiredViewAsType(source, R.id.formation, "field 'tvFormation'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GuildWarAssassinActivity target = this.target;
    // The target reference is nulled just below, so a second unbind call is caught here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tvInfo = null;
    target.tvFormation = null;
    target.toolbar = null;
  }
}
