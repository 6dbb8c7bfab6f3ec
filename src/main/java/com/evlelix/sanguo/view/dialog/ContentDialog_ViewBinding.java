/*
 * Connects ContentDialog's six view fields to views found by id in the inflated layout, and
 * releases them again. The constructor looks up and casts each view, and fails when one is missing
 * or has the wrong type. unbind() nulls the fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class ContentDialog_ViewBinding implements Unbinder {
  private ContentDialog target;

  @UiThread
  public ContentDialog_ViewBinding(ContentDialog target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the view can't be found.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'layout'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'btnCancel'", Button.class);
    target.btnForbidden = Utils.findRequiredViewAsType(source, R.id.forbidden, "field 'btnForbidden'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind() fail.
    this.target = null;

    target.tvContent = null;
    target.toolbar = null;
    target.layout = null;
    target.btnSubmit = null;
    target.btnCancel = null;
    target.btnForbidden = null;
  }
}
