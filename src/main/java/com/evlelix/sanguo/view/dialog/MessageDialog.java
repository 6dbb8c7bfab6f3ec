/*
 * A small, modal alert with an optional title, a message and one confirm button. Back press and
 * outside touches are disabled, so the confirm button is the only way to close it. The builder
 * fills the title, message, button label and callback on the dialog and shows it.
 * `initEventAndData` then binds them to the views, hiding the title row when no title was given.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

@Data
@EqualsAndHashCode(callSuper = false)
public class MessageDialog extends AbstractBaseDialog {

    @BindView(R.id.submit)
    Button btnSubmit;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.content)
    TextView tvContent;

    @ToString.Include(name = "label0")
    private String submitText;
    @ToString.Include(name = "func")
    private Func0<Boolean> confirmCallback;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Neither back press nor an outside touch dismisses this dialog, so `onSubmitClick` is the
        // only close path.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setFullScreen(false);


        btnSubmit.setTypeface(App.getBoldTypeface());
        Rxv.clicks(btnSubmit, this::onSubmitClick);
        // The label is applied after the click handler is registered. The layout's default label
        // stays when `submitText` is empty.
        if (!Fusion.isEmpty(submitText)) {
            btnSubmit.setText(submitText);
        }
        if (!Fusion.isEmpty(getTitle())) {
            tvTitle.setText(getTitle());
            tvTitle.setTypeface(App.getBoldTypeface());
        } else {
            // Without a title, the title view is removed from the layout, and the message text is
            // stored as the dialog's title in its place.
            tvTitle.setVisibility(View.GONE);
            setTitle(getContent());
        }
        tvContent.setText(getContent());
        tvContent.setTypeface(App.getTypeface());
    }

    private void onSubmitClick(View view) {
        // Unlike the other dialogs, this one closes first and then calls the callback. The
        // callback's Boolean result is ignored, so it cannot keep the dialog open.
        cancel();
        if (confirmCallback != null) {
            confirmCallback.call();
        }
    }

    public static MessageDialogBuilder newBuilder(Context context) {
        return new MessageDialogBuilder(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_alert;
    }


    public static class MessageDialogBuilder {

        private final MessageDialog dialog;

        public MessageDialogBuilder(Context context) {
            dialog = new MessageDialog(context);
        }

        public MessageDialogBuilder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public MessageDialogBuilder setContent(String contents) {
            dialog.setContent(contents);
            return this;
        }

        public MessageDialogBuilder setSubmitText(String submitText) {
            dialog.setSubmitText(submitText);
            return this;
        }

        public MessageDialogBuilder setConfirmCallback(Func0<Boolean>
                                                               confirmCallback) {
            dialog.setConfirmCallback(confirmCallback);
            return this;
        }

        // Shows the dialog and returns it.
        public MessageDialog build() {
            dialog.show();
            return dialog;
        }

    }
}
