/*
 * Shows one mail message full screen. The toolbar shows a fixed mail caption, while the mail's own
 * title, body and optional attachment list appear in the content area. The builder stores the
 * title, body, attachments and cancel callback on the dialog and shows it. `initEventAndData` then
 * builds the text: the body first, then a separator and one line per attachment. The cancel button
 * is used only when attachments exist, and it runs `confirmCallback`, which can keep the dialog
 * open.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.support.Fusion;

import java.util.List;

import lombok.Setter;
import rx.functions.Func0;

public class MailDialog extends AbstractBaseDialog {

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.content)
    TextView tvContent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.submit)
    Button btnSubmit;
    @BindView(R.id.cancel)
    Button btnCancel;

    @Setter
    private List<Things> attachments;
    @Setter
    private Func0<Boolean> confirmCallback;


    public MailDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // The toolbar always carries the mail caption resource, and the mail's own title goes into
        // `tvTitle`.
        toolbar.setTitle(getContext().getString(R.string.mail_title));
        toolbar.setNavigationContentDescription("返回");

        tvTitle.setText(getTitle());
        tvTitle.setTypeface(App.getBoldTypeface());
        if (!Fusion.isEmpty(getContent())) {
            tvContent.setText(getContent());
            tvContent.setTypeface(App.getTypeface());
            // Scrolling is turned on only when there is body text, so an attachment list shown
            // without a body is not made scrollable here.
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // With two attachments, the text gains a dashed separator line, a header line and then two
        // lines from `getTitleWithCount()`. These lines are appended after whatever body text was
        // set.
        if (!Fusion.isEmpty(attachments)) {
            tvContent.append("\n\n-------------------\n");
            StringBuilder builder = new StringBuilder();
            if (!Fusion.isEmpty(attachments)) {
                builder.append("附件:\n");
                for (Things things : attachments) {
                    builder.append(things.getTitleWithCount() + "\n");
                }
            }
            tvContent.append(builder.toString());
        } else {
            // `INVISIBLE` hides the cancel button while it keeps its space, so the layout of the
            // submit button does not shift when there are no attachments.
            btnCancel.setVisibility(View.INVISIBLE);
        }
        btnSubmit.setTypeface(App.getBoldTypeface());
        Rxv.clicks(btnSubmit, this::onSubmitClick);
        btnCancel.setTypeface(App.getBoldTypeface());
        Rxv.clicks(btnCancel, this::onCancelClick);

    }

    private void onNavigationClick(View view) {
        cancel();
    }

    /**
     * The submit button always closes the dialog and runs no callback.
     */
    private void onSubmitClick(View view) {
        cancel();
    }

    // The callback may keep the dialog open by returning false.
    private void onCancelClick(View view) {
        if (confirmCallback != null && !confirmCallback.call()) {
            return;
        }
        cancel();
    }

    public static MailDialogBuilder newBuilder(Context context) {
        return new MailDialogBuilder(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_mail;
    }

    public static class MailDialogBuilder {

        private final MailDialog dialog;

        public MailDialogBuilder(Context context) {
            dialog = new MailDialog(context);
        }

        public MailDialogBuilder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public MailDialogBuilder setContent(String content) {
            dialog.setContent(content);
            return this;
        }

        public MailDialogBuilder setAttachments(List<Things> things) {
            dialog.setAttachments(things);
            return this;
        }

        public MailDialogBuilder setConfirmCallback(Func0<Boolean> confirmCallback) {
            dialog.setConfirmCallback(confirmCallback);
            return this;
        }

        // Shows the dialog and returns it.
        public MailDialog build() {
            dialog.show();
            return dialog;
        }

    }
}
