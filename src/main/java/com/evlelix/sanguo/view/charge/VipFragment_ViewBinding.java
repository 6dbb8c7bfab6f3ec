/*
 * Binds VipFragment's four view fields to views found by id in the inflated layout and clears them
 * on unbind. Binding must happen on the UI thread, and a missing or mistyped view fails with the
 * field name in the message.
 */
package com.evlelix.sanguo.view.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class VipFragment_ViewBinding implements Unbinder {
    private VipFragment target;

    @UiThread
    public VipFragment_ViewBinding(VipFragment target, View source) {
        this.target = target;

        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.btnPrev = Utils.findRequiredViewAsType(source, R.id.prev, "field 'btnPrev'", ImageButton.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'btnNext'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call throw instead of silently
        // passing.
        this.target = null;

        target.tvInfo = null;
        target.textView = null;
        target.btnPrev = null;
        target.btnNext = null;
    }
}
