/*
 * Fills GateFragment's eight view fields (five buttons, two text views and one image) from the
 * root view by id, and clears them again in unbind. Every lookup is required, so a missing id or a
 * view of the wrong type fails in the constructor. unbind can run once: the target is nulled
 * first, so a second call throws IllegalStateException before touching any field.
 */
package com.evlelix.sanguo.view.gate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class GateFragment_ViewBinding implements Unbinder {
    private GateFragment target;

    @UiThread
    public GateFragment_ViewBinding(GateFragment target, View source) {
        this.target = target;

        // The field description passed to each lookup is what appears in the failure message when
        // that view cannot be bound.
        target.btnSection = Utils.findRequiredViewAsType(source, R.id.section, "field 'btnSection'", Button.class);
        target.btnGame = Utils.findRequiredViewAsType(source, R.id.game, "field 'btnGame'", Button.class);
        target.btnUpdatePassword = Utils.findRequiredViewAsType(source, R.id.updatepassword, "field 'btnUpdatePassword'", Button.class);
        target.btnExit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'btnExit'", Button.class);
        target.btnOption = Utils.findRequiredViewAsType(source, R.id.option, "field 'btnOption'", Button.class);
        target.tvSection = Utils.findRequiredViewAsType(source, R.id.textView, "field 'tvSection'", TextView.class);
        target.tvServer = Utils.findRequiredViewAsType(source, R.id.server, "field 'tvServer'", TextView.class);
        // The image view is bound as well, because initEventAndData attaches a click handler to
        // it.
        target.ivPlus16 = Utils.findRequiredViewAsType(source, R.id.plus16, "field 'ivPlus16'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field is reset to null so the fragment holds no view references after unbinding.
        target.btnSection = null;
        target.btnGame = null;
        target.btnUpdatePassword = null;
        target.btnExit = null;
        target.btnOption = null;
        target.tvSection = null;
        target.tvServer = null;
        target.ivPlus16 = null;
    }
}
