/*
 * Looks up five views of the guild screen by resource id, stores them in the activity's fields,
 * and clears them again on unbind. Construction fills the fields; unbind must come after it and
 * run only once.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.Banner;
import com.flyco.tablayout.CommonTabLayout;

public class MyGuildActivity_ViewBinding implements Unbinder {
  private MyGuildActivity target;

  @UiThread
  public MyGuildActivity_ViewBinding(MyGuildActivity target) {
    // The window's decor view is the search root, so each id may sit anywhere in the activity's
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGuildActivity_ViewBinding(MyGuildActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a finished constructor leaves no field null.
    target.tabLayout2 = Utils.findRequiredViewAsType(source, R.id.bottom_nav2, "field 'tabLayout2'", CommonTabLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGuildActivity target = this.target;
    // Because target is nulled just below, a second unbind call throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout2 = null;
    target.tabLayout = null;
    target.recyclerView = null;
    target.banner = null;
    target.toolbar = null;
  }
}
