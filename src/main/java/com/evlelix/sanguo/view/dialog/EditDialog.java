/*
 * Shows a cancellable single-line input dialog whose field can be given an input type, a length
 * limit and a caps-only display before it appears. The Builder collects title, content, these
 * options and a callback, then calls show(). initEventAndData applies each option only when it
 * differs from its default. Submit closes the dialog and then hands the entered text to the
 * callback, whose Boolean result is ignored.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.support.Fusion;

import lombok.Data;
import rx.functions.Func1;

@Data
public class EditDialog extends AbstractBaseDialog {

    @BindView(R.id.submit)
    Button btnSubmit;
    @BindView(R.id.cancel)
    Button btnCancel;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.editText)
    EditText etContent;

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /**
     * Stays 0 unless set; 0 leaves the field's own input type in place.
     */
    private int inputType;
    /**
     * At most this many characters can be entered; 0 leaves the length open.
     */
    private int maxLength;
    /**
     * When true, initEventAndData installs a CapsOnlyTransformationMethod on the field.
     */
    private boolean capsOnly;

    //回调
    private Func1<String, Boolean> func;

    public void setCallback(Func1<String, Boolean> c) {
        this.func = c;
    }

    public void setCapsOnly(boolean b) {
        capsOnly = b;
    }

    public EditDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Unlike the account dialog, back press and outside touches dismiss this one.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(false);
        btnSubmit.setTypeface(App.getBoldTypeface());
        Rxv.clicks(btnSubmit, this::onSubmitClicked);
        btnCancel.setTypeface(App.getBoldTypeface());
        Rxv.clicks(btnCancel, this::onCancelClicked);
        if (!Fusion.isEmpty(getTitle())) {
            tvTitle.setText(getTitle());
            tvTitle.setTypeface(App.getBoldTypeface());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        etContent.setText(getContent());
        if (inputType != 0) {
            etContent.setInputType(inputType);
        }
        // setFilters replaces any filters the layout gave the field. With maxLength 6, a seventh
        // character is rejected. A negative value, like 0, leaves the length open.
        if (maxLength > 0) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (capsOnly) {
            etContent.setTransformationMethod(new CapsOnlyTransformationMethod());
        }
    }

    /**
     * cancel() runs before the callback reads the text. Whatever the callback returns, the dialog
     * has already closed.
     */
    private void onSubmitClicked(View view) {
        this.cancel();
        if (func != null) {
            func.call(etContent.getText().toString());
        }
    }

    private void onCancelClicked(View view) {
        this.cancel();
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_input;
    }

    public static class Builder {
        private final EditDialog dialog;

        public Builder(Context context) {
            dialog = new EditDialog(context);
        }

        public Builder setTitle(String val) {
            dialog.setTitle(val);
            return this;
        }

        public Builder setTitle(int val) {
            dialog.setTitle(val);
            return this;
        }

        public Builder setContent(String val) {
            dialog.setContent(val);
            return this;
        }

        public Builder setInputType(int val) {
            dialog.setInputType(val);
            return this;
        }

        public Builder setMaxLength(int val) {
            dialog.setMaxLength(val);
            return this;
        }

        public Builder setCallback(Func1<String, Boolean> c1) {
            dialog.setCallback(c1);
            return this;
        }

        public Builder setCapsOnly(boolean capsOnly) {
            dialog.setCapsOnly(capsOnly);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}
