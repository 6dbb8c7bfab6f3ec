/*
 * Binds the three views of GuildWarRankDialog by looking them up under a source view and releases
 * them in unbind. The one-argument constructor uses the dialog window's decor view as the source.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class GuildWarRankDialog_ViewBinding implements Unbinder {
  private GuildWarRankDialog target;

  @UiThread
  public GuildWarRankDialog_ViewBinding(GuildWarRankDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildWarRankDialog_ViewBinding(GuildWarRankDialog target, View source) {
    this.target = target;

    // ButterKnife throws if the id is missing or the view has another type. The quoted field name
    // is used in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.textView, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildWarRankDialog target = this.target;
    // target is nulled after the first unbind, so a second unbind throws instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.tvInfo = null;
  }
}
