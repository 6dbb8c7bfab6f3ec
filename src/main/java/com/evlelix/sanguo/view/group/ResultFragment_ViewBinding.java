/*
 * Copies the title text and the two buttons from the result layout into the fragment's fields, and
 * sets them to null again on unbind.
 */
package com.evlelix.sanguo.view.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class ResultFragment_ViewBinding implements Unbinder {
  private ResultFragment target;

  @UiThread
  public ResultFragment_ViewBinding(ResultFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.textView, "field 'txTitle'", TextView.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.download, "field 'btnDownload'", Button.class);
    target.btnGame = Utils.findRequiredViewAsType(source, R.id.game, "field 'btnGame'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultFragment target = this.target;
    // target also serves as the "still bound" flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.btnDownload = null;
    target.btnGame = null;
  }
}
