/*
 * Butter Knife binding for EditAlipayDialog. The constructor looks up each view by its id under
 * source and stores it in the matching dialog field. unbind() later clears those fields. The
 * binding holds its target until unbind() runs and can be unbound only once.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class EditAlipayDialog_ViewBinding implements Unbinder {
    private EditAlipayDialog target;

    @UiThread
    public EditAlipayDialog_ViewBinding(EditAlipayDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type; the
        // quoted field name appears in that error.
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'btnCancel'", Button.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.etAliAccount = Utils.findRequiredViewAsType(source, R.id.editText, "field 'etAliAccount'", EditText.class);
        target.etAliUserName = Utils.findRequiredViewAsType(source, R.id.codeEditText, "field 'etAliUserName'", EditText.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
        target.tvPrompt1 = Utils.findRequiredViewAsType(source, R.id.prompt, "field 'tvPrompt1'", TextView.class);
        target.tvPrompt2 = Utils.findRequiredViewAsType(source, R.id.prompt2, "field 'tvPrompt2'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.avator, "field 'ivAvatar'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditAlipayDialog target = this.target;
        // target is set to null on the first call, so a second unbind() throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference means the dialog no longer holds onto its view tree after
        // unbinding.
        target.btnSubmit = null;
        target.btnCancel = null;
        target.tvTitle = null;
        target.etAliAccount = null;
        target.etAliUserName = null;
        target.tvName = null;
        target.tvPrompt1 = null;
        target.tvPrompt2 = null;
        target.ivAvatar = null;
    }
}
