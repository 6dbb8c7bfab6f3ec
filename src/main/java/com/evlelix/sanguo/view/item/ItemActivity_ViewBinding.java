/*
 * Wires the item screen's views into an ItemActivity and releases them again. The constructor
 * looks up the toolbar, image, two buttons and three text views in the given source view by id and
 * stores each one in the activity's fields. unbind clears those fields. It works only once,
 * because it nulls its own target reference before clearing.
 */
package com.evlelix.sanguo.view.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class ItemActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already released.
   */
  private ItemActivity target;

  @UiThread
  public ItemActivity_ViewBinding(ItemActivity target, View source) {
    this.target = target;

    // Each lookup is required: the quoted field name is used in the failure message if the id is
    // absent or holds another view type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.avator, "field 'ivAvator'", ImageView.class);
    target.btnUse = Utils.findRequiredViewAsType(source, R.id.use, "field 'btnUse'", Button.class);
    target.btnSell= Utils.findRequiredViewAsType(source, R.id.sell, "field 'btnSell'", Button.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'tvIntro'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemActivity target = this.target;
    // A second unbind call fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivAvator = null;
    target.btnUse = null;
    target.btnSell = null;
    target.tvIntro = null;
    target.tvName = null;
    target.tvSubTitle = null;
  }
}
