/*
 * Collects the verification code for the account action in progress and sends it to the presenter
 * together with the stored mobile and the action's name. The code field takes focus as soon as the
 * fragment is set up. Once a code is sent, it is also kept in the shared identity. A reported
 * response then makes AccountActivity switch to the password fragment through the bus.
 */
package com.evlelix.sanguo.view.group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.AccountPresenter;
import com.evlelix.sanguo.presenter.contract.ResponseContract;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.support.Fusion;
import com.evlelix.support.response.ApiResponse;
import com.mm.bean.AccountActionType;

/**
 * 验证码校验
 */
public class VerifyCodeFragment extends BaseFragment<AccountPresenter> implements ResponseContract.ResponseView {

    @BindView(R.id.code)
    EditText tvCode;

    @BindView(R.id.submit)
    Button btnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_verifycode;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    private void onSubmitClick(View v) {
        submitVerifyCode();
    }

    @Override
    protected void initEventAndData() {
        Rxv.clicks(btnSubmit, this::onSubmitClick);

        // Making the field focusable in touch mode lets requestFocus take effect on touch screens,
        // so the cursor starts in the code field.
        tvCode.setFocusableInTouchMode(true);
        tvCode.requestFocus();
    }

    private void submitVerifyCode() {
        tvCode.setError(null);

        AccountIdentity accountIdentity = AccountIdentity.getInstance();
        AccountActionType action = accountIdentity.getAction();
        // Without an action there is nothing to verify against, so the request is refused with a
        // toast.
        if (action == null) {
            ToastUtils.showFail("[x]验证码不匹配,请您稍后再试");
            return;
        }

        String code = tvCode.getText().toString();
        // The code is rejected only when Fusion.isEmpty reports it empty or it is longer than four
        // characters. For example, "12345" (5 characters) fails, and the characters themselves are
        // not checked.
        if (Fusion.isEmpty(code) || code.length() > 4) {
            tvCode.setError(getString(R.string.error_invalid_verifycode));
            tvCode.requestFocus();
            return;
        }
        // action.name() sends the enum constant's name as the action value.
        presenter.verifyCode(accountIdentity.getMobile(), action.name(), code);
        // The code is stored after the request is issued, for later steps that read vc.
        AccountIdentity.getInstance().setVc(code);
    }

    @Override
    public void showResponse(ApiResponse response) {
        RxBus.getInstance().post(AccountActivity.class, PasswordFragment.class.getName());
    }
}
