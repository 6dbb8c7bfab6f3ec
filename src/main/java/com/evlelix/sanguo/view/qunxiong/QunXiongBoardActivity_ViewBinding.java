/*
 * Connects QunXiongBoardActivity's toolbar, info text and board grid to views in an inflated
 * layout. The constructor looks up each view by id and casts it. unbind nulls the stored target
 * and then the three fields, and it throws if the bindings were already cleared.
 */
package com.evlelix.sanguo.view.qunxiong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class QunXiongBoardActivity_ViewBinding implements Unbinder {
  private QunXiongBoardActivity target;

  @UiThread
  public QunXiongBoardActivity_ViewBinding(QunXiongBoardActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view is of another
    // class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
    target.boardContainer = Utils.findRequiredViewAsType(source, R.id.boardContainer, "field 'boardContainer'", GridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QunXiongBoardActivity target = this.target;
    // Detects a second call to unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvInfo = null;
    target.boardContainer = null;
  }
}
