/*
 * Connects QunXiongActivity's view fields to views in an inflated layout and later releases them.
 * The constructor looks up each required view by resource id and casts it to the field's type.
 * unbind clears the stored target and then nulls every field, in that order. Calling unbind a
 * second time throws instead of passing silently.
 */
package com.evlelix.sanguo.view.qunxiong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class QunXiongActivity_ViewBinding implements Unbinder {
  private QunXiongActivity target;

  @UiThread
  public QunXiongActivity_ViewBinding(QunXiongActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails as soon as an id is absent or the view has the wrong class. The
    // quoted field name is used in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'tvStatus'", TextView.class);
    target.statusScroll = Utils.findRequiredViewAsType(source, R.id.status_scroll, "field 'statusScroll'", ScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnNormalDice = Utils.findRequiredViewAsType(source, R.id.btn_normal_dice, "field 'btnNormalDice'", Button.class);
    target.btnControlDice = Utils.findRequiredViewAsType(source, R.id.btn_control_dice, "field 'btnControlDice'", Button.class);
    target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav2, "field 'topTabLayout'", CommonTabLayout.class);
    target.bottomTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'bottomTabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QunXiongActivity target = this.target;
    // A null target means unbind already ran, so repeated calls are detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvStatus = null;
    target.statusScroll = null;
    target.recyclerView = null;
    target.btnNormalDice = null;
    target.btnControlDice = null;
    target.topTabLayout = null;
    target.bottomTabLayout = null;
  }
}
