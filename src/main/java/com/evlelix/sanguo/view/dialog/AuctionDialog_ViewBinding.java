/*
 * Binds AuctionDialog's two buttons and three text views from the inflated layout, and sets them
 * back to null on unbind.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class AuctionDialog_ViewBinding implements Unbinder {
  private AuctionDialog target;

  @UiThread
  public AuctionDialog_ViewBinding(AuctionDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and names
    // the quoted field in its error.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'btnCancel'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.user, "field 'tvUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuctionDialog target = this.target;
    // A second unbind throws, because the first call clears target; the views are set to null only
    // after that check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.btnCancel = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvUser = null;
  }
}
