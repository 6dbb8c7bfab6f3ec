/*
 * Shows a confirm dialog with an optional title, content text, up to three buttons and an optional
 * checkbox, set up through the Builder. initEventAndData reads the labels, callbacks and canIgnore
 * flag stored earlier, so they must be set before it runs. It then changes button visibility and
 * the button row's weight sum to match. Each button's callback returns a Boolean: false keeps the
 * dialog open, true or no callback closes it. Submit prefers func0WithCheck, which also gets the
 * checkbox state, over the plain func0.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.support.Fusion;

import lombok.Data;
import lombok.EqualsAndHashCode;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 提交或取消窗体
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ConfirmDialog extends AbstractBaseDialog {

    @BindView(R.id.submit)
    Button btnSubmit;

    @BindView(R.id.cancel)
    Button btnCancel;

    @BindView(R.id.extra)
    Button btnExtra;

    @BindView(R.id.btn_row)
    LinearLayout btnRow;

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.content)
    TextView tvContent;

    @BindView(R.id.checkBox)
    CheckBox checkBox;

    /**
     * When false, which is the default, both back and outside taps are blocked, so only a button
     * that closes the dialog can dismiss it.
     */
    private boolean canIgnore;
    private String label0;
    private Func0<Boolean> func0;
    /**
     * Submit callback that gets checkBox.isChecked(); when set, it is used instead of func0.
     */
    private Func1<Boolean, Boolean> func0WithCheck;

    private String label1;
    private Func0<Boolean> func1;

    private String label2;
    private Func0<Boolean> func2;

    private String checkBoxLabel;

    public void setLabel0(String label0) {
        this.label0 = label0;
    }

    public void setFunc0(Func0<Boolean> func0) {
        this.func0 = func0;
    }

    public void setFunc0WithCheck(Func1<Boolean, Boolean> func0WithCheck) {
        this.func0WithCheck = func0WithCheck;
    }

    public void setCanIgnore(boolean canIgnore) {
        this.canIgnore = canIgnore;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public void setFunc1(Func0<Boolean> func1) {
        this.func1 = func1;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public void setFunc2(Func0<Boolean> func2) {
        this.func2 = func2;
    }

    public void setCheckBoxLabel(String checkBoxLabel) {
        this.checkBoxLabel = checkBoxLabel;
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(canIgnore);
        setCanceledOnTouchOutside(canIgnore);
        setFullScreen(false);

        btnSubmit.setTypeface(App.getBoldTypeface());
        if (label0 != null) {
            btnSubmit.setText(label0);
        }
        Rxv.clicks(btnSubmit, this::onSubmitClicked);

        btnCancel.setTypeface(App.getBoldTypeface());
        // null keeps the layout's own cancel text; a non-empty label replaces it. A non-null
        // label1 that Fusion.isEmpty reports as empty hides cancel and sets the weight sum to 1.
        // For example, label1("") gives a single-button dialog.
        if (label1 != null && Fusion.isEmpty(label1)) {
            btnRow.setWeightSum(1.0f);
            btnCancel.setVisibility(View.GONE);
        } else {
            if (label1 != null) {
                btnCancel.setText(label1);
            }
        }
        Rxv.clicks(btnCancel, this::onCancelClicked);

        // The extra button shows only for a non-null label2. This step runs after the cancel step,
        // so its weight sum of 3 overrides a weight sum of 1 set there.
        if (label2 != null) {
            btnRow.setWeightSum(3.0f);
            btnExtra.setVisibility(View.VISIBLE);
            btnExtra.setText(label2);
            btnExtra.setTypeface(App.getBoldTypeface());
            Rxv.clicks(btnExtra, this::onExtraClicked);
        }

        if (!Fusion.isEmpty(getTitle())) {
            tvTitle.setText(getTitle());
            tvTitle.setTypeface(App.getBoldTypeface());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        tvContent.setText(getContent());
        tvContent.setTypeface(App.getTypeface());


        // With no label the checkbox is hidden. Submit still reads its checked state for
        // func0WithCheck.
        if (!Fusion.isEmpty(checkBoxLabel)) {
            checkBox.setText(checkBoxLabel);
            checkBox.setTypeface(App.getTypeface());
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

    }

    /**
     * Example: with func0WithCheck set and the box ticked, it is called with true. If it returns
     * false the dialog stays open and func0 is never tried.
     */
    private void onSubmitClicked(View view) {
        if (func0WithCheck != null) {
            Boolean result = func0WithCheck.call(checkBox.isChecked());
            if (!result) return;
        }

        // The null test on func0WithCheck keeps func0 from running when both callbacks are set.
        if (func0WithCheck == null && func0 != null) {
            Boolean result = func0.call();
            if (!result) return;
        }

        cancel();
    }

    private void onCancelClicked(View view) {
        if (func1 != null) {
            Boolean result = func1.call();
            if (!result) return;
        }
        cancel();
    }

    private void onExtraClicked(View view) {
        if (func2 != null) {
            Boolean result = func2.call();
            if (!result) return;
        }
        cancel();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_confirm;
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    //建造器
    public static class Builder {
        /**
         * Like the charge selector's builder, but show() returns the dialog so the caller can keep
         * a reference to it.
         */
        private final ConfirmDialog dialog;

        public Builder(Context context) {
            dialog = new ConfirmDialog(context);
        }

        public Builder title(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder titleRes(@StringRes int title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder content(String content) {
            dialog.setContent(content);
            return this;
        }

        public Builder func0(Func0<Boolean> func) {
            dialog.setFunc0(func);
            return this;
        }

        public Builder func0WithCheck(Func1<Boolean, Boolean> func) {
            dialog.setFunc0WithCheck(func);
            return this;
        }

        public Builder checkBoxLabel(String label) {
            dialog.setCheckBoxLabel(label);
            return this;
        }

        public Builder func1(Func0<Boolean> func) {
            dialog.setFunc1(func);
            return this;
        }

        public Builder label0(String label) {
            dialog.setLabel0(label);
            return this;
        }

        public Builder label1(String label) {
            dialog.setLabel1(label);
            return this;
        }

        public Builder label2(String label) {
            dialog.setLabel2(label);
            return this;
        }

        public Builder func2(Func0<Boolean> func) {
            dialog.setFunc2(func);
            return this;
        }

        public Builder canIgnore(boolean canIgnore) {
            dialog.setCanIgnore(canIgnore);
            return this;
        }

        /**
         * Shows the dialog and returns it
         */
        public ConfirmDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
