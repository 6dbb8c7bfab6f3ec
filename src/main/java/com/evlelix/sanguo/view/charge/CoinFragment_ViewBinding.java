/*
 * Binds CoinFragment's five view fields to views found by id in the inflated layout, then clears
 * them again on unbind. The constructor must run on the UI thread, and findRequiredViewAsType
 * fails when an id is missing or has the wrong type, naming the field in its message. unbind may
 * run only once, because a second call finds target null and throws.
 */
package com.evlelix.sanguo.view.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class CoinFragment_ViewBinding implements Unbinder {
    private CoinFragment target;

    @UiThread
    public CoinFragment_ViewBinding(CoinFragment target, View source) {
        this.target = target;

        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
        target.tvLog = Utils.findRequiredViewAsType(source, R.id.log, "field 'tvLog'", TextView.class);
        target.btnUse1 = Utils.findRequiredViewAsType(source, R.id.use1, "field 'btnUse1'", Button.class);
        target.btnUse2 = Utils.findRequiredViewAsType(source, R.id.use2, "field 'btnUse2'", Button.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoinFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its view references once its view is gone.
        target.tvInfo = null;
        target.tvLog = null;
        target.btnUse1 = null;
        target.btnUse2 = null;
        target.scrollView = null;
    }
}
