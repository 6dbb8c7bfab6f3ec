/*
 * Shows a dialog with two text fields, an account and a user name, and passes both strings to a
 * confirm callback when the user submits. The Builder creates the dialog, sets its title, content
 * and callback, then calls show(). initEventAndData reads those values, so they must be set before
 * it runs. The dialog cannot be dismissed by back or outside touch. Submit closes it only when no
 * callback is set or the callback returns true, while cancel always closes it.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.support.Fusion;

import lombok.Data;
import rx.functions.Func2;

@Data
public class EditAlipayDialog extends AbstractBaseDialog {

    @BindView(R.id.submit)
    Button btnSubmit;
    @BindView(R.id.cancel)
    Button btnCancel;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.editText)
    EditText etAliAccount;
    @BindView(R.id.codeEditText)
    EditText etAliUserName;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.prompt)
    TextView tvPrompt1;
    @BindView(R.id.prompt2)
    TextView tvPrompt2;
    @BindView(R.id.avator)
    ImageView ivAvatar;

    /**
     * Called with the account text first and the user name second; a false result keeps the dialog
     * open, and null means submit simply closes.
     */
    private Func2<String, String, Boolean> func;

    public void setConfirmCallback(Func2<String, String, Boolean> c) {
        this.func = c;
    }

    public EditAlipayDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setFullScreen(false);
        btnSubmit.setTypeface(App.getBoldTypeface());
        Rxv.clicks(btnSubmit, this::onSubmitClicked);
        Rxv.clicks(btnCancel, this::onCancelClicked);
        // An empty title hides the title view entirely rather than leaving a blank line.
        if (!Fusion.isEmpty(getTitle())) {
            tvTitle.setText(getTitle());
            tvTitle.setTypeface(App.getBoldTypeface());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        etAliAccount.setText(getContent());
        // The layout's name and avatar views are unused here, so they are hidden.
        tvName.setVisibility(View.GONE);
        ivAvatar.setVisibility(View.GONE);
        tvPrompt1.setText("请输入您的支付宝账号");
        tvPrompt2.setText("请输入您的支付宝名称");

        // Caller content takes priority over the stored account: with content "" the field set
        // just above is overwritten by App.resourceManager.getAlipayAccount().
        if (Fusion.isEmpty(getContent())) {
            etAliAccount.setText(App.resourceManager.getAlipayAccount());
        }
        // The user name always comes from the stored value, whatever content was passed in.
        etAliUserName.setText(App.resourceManager.getAlipayUserName());
    }

    private void onSubmitClicked(View view) {
        if (func != null) {
            // Returning false from the callback, for example when validation fails, returns early
            // and keeps the typed values on screen.
            if (!func.call(etAliAccount.getText().toString(), etAliUserName.getText().toString())) {
                return;
            }
        }
        this.cancel();
    }

    private void onCancelClicked(View view) {
        this.cancel();
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_team_name;
    }

    /**
     * Each setter writes straight into the single dialog instance and returns the Builder for
     * chaining; show() must come last.
     */
    public static class Builder {
        private final EditAlipayDialog dialog;

        public Builder(Context context) {
            dialog = new EditAlipayDialog(context);
        }

        public Builder setTitle(int val) {
            dialog.setTitle(val);
            return this;
        }

        public Builder setContent(String val) {
            dialog.setContent(val);
            return this;
        }

        public Builder setConfirmCallback(Func2<String, String, Boolean> c1) {
            dialog.setConfirmCallback(c1);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}
