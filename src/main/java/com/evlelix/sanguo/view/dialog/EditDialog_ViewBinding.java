/*
 * Butter Knife binding for EditDialog. It assigns the four views found by id under source to the
 * dialog's fields, and unbind() nulls them again. A second unbind() throws because the target
 * reference is cleared on the first call.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class EditDialog_ViewBinding implements Unbinder {
    private EditDialog target;

    @UiThread
    public EditDialog_ViewBinding(EditDialog target, View source) {
        this.target = target;

        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'btnCancel'", Button.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        // The field must be an EditText, or findRequiredViewAsType fails.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.editText, "field 'etContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSubmit = null;
        target.btnCancel = null;
        target.tvTitle = null;
        target.etContent = null;
    }
}
