/*
 * Looks up StarDetailDialog's three buttons and two text views by id and assigns them to its
 * fields; unbind sets them back to null. The single-argument constructor uses the dialog window's
 * decor view as the source, so the lookup covers the whole dialog layout. Butter Knife's
 * findRequiredViewAsType throws when an id is missing or a view has another type.
 */
package com.evlelix.sanguo.view.star;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class StarDetailDialog_ViewBinding implements Unbinder {
  private StarDetailDialog target;

  @UiThread
  public StarDetailDialog_ViewBinding(StarDetailDialog target) {
    // This needs the dialog's window, so the binding can only run once the dialog has one.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StarDetailDialog_ViewBinding(StarDetailDialog target, View source) {
    this.target = target;

    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.btnPick = Utils.findRequiredViewAsType(source, R.id.pick, "field 'btnPick'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'btnCancel'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarDetailDialog target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the view fields is what makes any repeated unbind call fail
    // the check above.
    this.target = null;

    target.btnSubmit = null;
    target.btnPick = null;
    target.btnCancel = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
