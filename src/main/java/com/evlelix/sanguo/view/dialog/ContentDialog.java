/*
 * Shows a full-screen dialog with a toolbar title, scrollable text and up to three bottom buttons,
 * configured through the nested builder. The builder writes the title, content, button labels and
 * guard callbacks into the dialog's fields, and build() shows it; initEventAndData then reads
 * those fields to set the texts and hide unused buttons. Every button click runs that button's
 * guard, if one is set, and closes the dialog unless the guard returns false.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.support.Fusion;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import rx.functions.Func0;

/**
 * 一个文本信息和底部按钮组成的对话框
 */
@Getter
@ToString
@EqualsAndHashCode(callSuper =  false)
public class ContentDialog extends AbstractBaseDialog {

    @BindView(R.id.content)
    TextView tvContent;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Bottom bar holding the submit and cancel buttons; it is hidden when neither of their guards
     * is set.
     */
    @BindView(R.id.bottom_nav)
    LinearLayout layout;

    @BindView(R.id.submit)
    Button btnSubmit;
    @BindView(R.id.cancel)
    Button btnCancel;
    @BindView(R.id.forbidden)
    Button btnForbidden;

    /**
     * Guards for the submit, cancel and third buttons, in that order; a guard returning false
     * keeps the dialog open, and a missing guard lets the click close it.
     */
    @Setter
    private Func0<Boolean> func0;
    @Setter
    private Func0<Boolean> func1;
    @Setter
    private Func0<Boolean> func2;

    /**
     * Button texts in the same order as the guards; an empty label leaves the text the layout
     * already has.
     */
    @Setter
    private String label0;
    @Setter
    private String label1;
    @Setter
    private String label2;

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);
        //设置全屏
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setTitle(this.getTitle());
        toolbar.setNavigationContentDescription("返回");

        if (!Fusion.isEmpty(this.getContent())) {
            tvContent.setText(this.getContent());
            tvContent.setTypeface(App.getTypeface());
        }

        // If both guards are null, submit and cancel would only close the dialog, so the whole bar
        // is hidden; if either guard is set, both buttons stay visible.
        if (func0 == null && func1 == null ) {
            layout.setVisibility(View.GONE);
        }
        if (func2 == null) {
            btnForbidden.setVisibility(View.GONE);
        }

        if(!Fusion.isEmpty(label0)) btnSubmit.setText(label0);
        Rxv.clicks(btnSubmit, this::onSubmitClick);

        if(!Fusion.isEmpty(label1)) btnCancel.setText(label1);
        Rxv.clicks(btnCancel, this::onCancelClick);

        if(!Fusion.isEmpty(label2)) btnForbidden.setText(label2);
        Rxv.clicks(btnForbidden, this::onForbiddenClick);

        // Lets long content scroll inside the TextView itself.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * The toolbar back arrow closes the dialog without checking any guard.
     */
    private void onNavigationClick(final View v) {
        this.cancel();
    }

    private void onSubmitClick(final View v) {
        // Example: a submit guard that returns false leaves the dialog showing; a guard that
        // returns true, or no guard at all, falls through to cancel().
        if (func0 != null && !func0.call()) return;
        this.cancel();
    }

    private void onCancelClick(final View v) {
        if (func1 != null && !func1.call()) return;
        this.cancel();
    }

    private void onForbiddenClick(final View v) {
        if (func2 != null && !func2.call()) return;
        this.cancel();
    }

    /**
     * 创建对话框的构建器
     */
    public static ContentDialogBuilder createBuilder(final Context context) {
        return new ContentDialogBuilder(context);
    }

    public static class ContentDialogBuilder {
        private final ContentDialog dialog;

        public ContentDialogBuilder(final Context context) {
            dialog = new ContentDialog(context);
        }

        public ContentDialogBuilder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }
        /**
         * Takes a string resource id rather than text.
         */
        public ContentDialogBuilder setTitleRes(int titleRes) {
            dialog.setTitle(titleRes);
            return this;
        }

        public ContentDialogBuilder setContent(String content) {
            dialog.setContent(content);
            return this;
        }

        public ContentDialogBuilder setSubmitLabel(final String label) {
            dialog.setLabel0(label);
            return this;
        }

        public ContentDialogBuilder setCancelLabel(final String label) {
            dialog.setLabel1(label);
            return this;
        }

        public ContentDialogBuilder setForbiddenLabel(final String label) {
            dialog.setLabel2(label);
            return this;
        }

        public ContentDialogBuilder setSubmitGuard(final Func0<Boolean>  func0) {
            dialog.setFunc0(func0);
            return this;
        }

        public ContentDialogBuilder setCancelGuard(final Func0<Boolean>  func0)  {
            dialog.setFunc1(func0);
            return this;
        }

        public ContentDialogBuilder setForbiddenGuard(final Func0<Boolean>  func0)  {
            dialog.setFunc2(func0);
            return this;
        }

        /**
         * Shows the dialog and then returns it, so every setter call has to come before build().
         */
        public ContentDialog build() {
            dialog.show();
            return this.dialog;
        }
    }

    public ContentDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_content;
    }
}
