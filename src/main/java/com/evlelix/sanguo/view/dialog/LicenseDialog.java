/*
 * A license or notice screen that shows a titled, scrollable text in full-screen mode with an
 * optional bottom bar holding a checkbox and two buttons. A caller chains the nested builder's
 * setters, which write straight into one dialog instance, and `build()` shows that instance.
 * `initEventAndData` then reads the title, content, button labels and callbacks stored on the
 * dialog to fill the bound views. The submit button consults `checkCallback` with the checkbox
 * state, and the cancel button consults `confirmCallback`. Either callback can veto closing by
 * returning false.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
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
import lombok.ToString;
import rx.functions.Func0;
import rx.functions.Func1;

@Data
@EqualsAndHashCode(callSuper = false)
public class LicenseDialog extends AbstractBaseDialog {

    @BindView(R.id.content)
    TextView tvContent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bottom_nav)
    LinearLayout layout;
    @BindView(R.id.submit)
    Button btnSubmit;
    @BindView(R.id.cancel)
    Button btnCancel;
    @BindView(R.id.checkBox)
    CheckBox checkBox;

    /**
     * Lombok's `toString` prints these four fields under the short names given here instead of
     * their field names.
     */
    @ToString.Include(name = "func0")
    private Func1<Boolean, Boolean> checkCallback;
    @ToString.Include(name = "func1")
    private Func0<Boolean> confirmCallback;

    @ToString.Include(name = "label0")
    private String submitText;
    @ToString.Include(name = "label1")
    private String cancelText;

    public LicenseDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The dialog can be dismissed by back press, by an outside touch or by the toolbar's
        // navigation icon; the callbacks gate only the two bottom buttons.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationContentDescription("返回");

        // Setting the text and the typeface only for non-empty content leaves the layout's own
        // text in place when no content was set.
        if (!Fusion.isEmpty(getContent())) {
            tvContent.setText(getContent());
            tvContent.setTypeface(App.getTypeface());
        }

        // The bottom bar is hidden only when both callbacks are null. If either one is set, both
        // buttons and the checkbox stay visible, and a button without a callback simply closes the
        // dialog.
        if (checkCallback == null && confirmCallback == null) {
            layout.setVisibility(View.GONE);
        }

        if (!Fusion.isEmpty(submitText)) {
            btnSubmit.setText(submitText);
        }
        Rxv.clicks(btnSubmit, this::onSubmitClick);
        if (!Fusion.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
        Rxv.clicks(btnCancel, this::onCancelClick);

        // This makes the content view scroll on its own, even when no content was set.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void onNavigationClick(View view) {
        cancel();
    }

    // The callback gets the checkbox state and may keep the dialog open by returning false.
    private void onSubmitClick(View view) {
        // For example, if the box is unchecked and the callback returns false for `false`, the
        // dialog stays open. With no callback, a click always closes it.
        if (checkCallback != null && !checkCallback.call(checkBox.isChecked())) {
            return;
        }
        cancel();
    }

    private void onCancelClick(View view) {
        // A false result keeps the dialog open; a null callback always lets it close.
        if (confirmCallback != null && !confirmCallback.call()) {
            return;
        }
        cancel();
    }

    public static LicenseDialogBuilder newBuilder(Context context) {
        return new LicenseDialogBuilder(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_license;
    }


    public static class LicenseDialogBuilder {

        private final LicenseDialog dialog;

        public LicenseDialogBuilder(Context context) {
            dialog = new LicenseDialog(context);
        }

        /**
         * Takes a string resource id, unlike the String titles used by the other dialog builders.
         */
        public LicenseDialogBuilder setTitle(@StringRes int title) {
            dialog.setTitle(title);
            return this;
        }

        public LicenseDialogBuilder setContent(String contents) {
            dialog.setContent(contents);
            return this;
        }

        public LicenseDialogBuilder setCheckCallback(Func1<Boolean, Boolean> checkCallback) {
            dialog.setCheckCallback(checkCallback);
            return this;
        }

        public LicenseDialogBuilder setConfirmCallback(Func0<Boolean> confirmCallback) {
            dialog.setConfirmCallback(confirmCallback);
            return this;
        }

        // Shows the dialog and returns it.
        public LicenseDialog build() {
            dialog.show();
            return dialog;
        }

    }
}
