/*
 * Shows a small, non-full-screen dialog where the user picks WeChat Pay or Alipay, or cancels. The
 * nested Builder sets the title and the charge callback before showing the dialog.
 * initEventAndData wires the three buttons and the title. Tapping a pay button passes the matching
 * PayType to the callback, and its Boolean result decides whether the dialog closes. show() then
 * widens the window to the full screen width.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.enumrate.PayType;
import com.evlelix.support.Fusion;

import lombok.Data;
import lombok.EqualsAndHashCode;
import rx.functions.Func1;

/**
 * 支付方式选择
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ChargeSelectorDialog extends AbstractBaseDialog {

    @BindView(R.id.cancel)
    Button btnCancel;

    @BindView(R.id.wx)
    Button btnWx;

    @BindView(R.id.ali)
    Button btnAli;

    @BindView(R.id.title)
    TextView tvTitle;

    private int permission;

    /**
     * Called with the chosen pay type; false keeps the dialog open, while true or no callback at
     * all lets it close.
     */
    private Func1<PayType, Boolean> chargeFunc;

    public void setChargeFunc(Func1<PayType, Boolean> chargeFunc) {
        this.chargeFunc = chargeFunc;
    }

    public ChargeSelectorDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(false);

        Rxv.clicks(btnWx, this::onWxClicked);
        Rxv.clicks(btnAli, this::onAliClicked);
        Rxv.clicks(btnCancel, this::onCancelClicked);

        // A non-empty title is shown in bold. Otherwise the title view is hidden and the content
        // text is passed to setTitle instead.
        if (!Fusion.isEmpty(getTitle())) {
            tvTitle.setText(getTitle());
            tvTitle.setTypeface(App.getBoldTypeface());
        } else {
            tvTitle.setVisibility(View.GONE);
            setTitle(getContent());
        }
    }

    /**
     * Passes WEIXINPAY to chargeFunc. cancel() runs only when no callback is set or when it
     * returns true.
     */
    private void onWxClicked(View view) {
        if (chargeFunc != null) {
            Boolean result = chargeFunc.call(PayType.WEIXINPAY);
            if (!result) return;
        }
        cancel();
    }

    /**
     * Same flow as the WeChat handler, but with ALIPAY.
     */
    private void onAliClicked(View view) {
        if (chargeFunc != null) {
            Boolean result = chargeFunc.call(PayType.ALIPAY);
            if (!result) return;
        }
        cancel();
    }

    private void onCancelClicked(View view) {
        cancel();
    }

    @Override
    public void show() {
        super.show();

        // These run after super.show(), once the dialog's window is showing. -1 and -2 are the
        // LayoutParams values MATCH_PARENT and WRAP_CONTENT. Clearing the decor view padding lets
        // the width reach both screen edges.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_charge_selector;
    }

    //建造器
    public static class Builder {
        /**
         * The dialog is created up front and each setter writes straight into it. Calls can
         * therefore be chained in any order before show().
         */
        private final ChargeSelectorDialog dialog;

        public Builder(Context context) {
            dialog = new ChargeSelectorDialog(context);
        }

        public Builder title(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder titleRes(@StringRes int title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder chargeFunc(Func1<PayType, Boolean> chargeFunc) {
            dialog.setChargeFunc(chargeFunc);
            return this;
        }

        /**
         * Returns nothing, so the caller keeps no handle to the dialog it opened.
         */
        public void show() {
            dialog.show();
        }
    }
}
