/*
 * First step of the account flows: the user enters a mobile number to get an SMS verification
 * code. Setup wires the editor action and button to requestSmsCode and requests READ_PHONE_STATE;
 * a refused permission backs out of the screen. A valid number goes to the presenter along with
 * the action name, and is stored in AccountIdentity for later steps. showResponse then posts
 * VerifyCodeFragment's name to AccountActivity.
 */
package com.evlelix.sanguo.view.group;

import android.Manifest;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.contract.ResponseContract;
import com.evlelix.sanguo.presenter.AccountPresenter;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.support.ConstraintFactory;
import com.evlelix.support.response.ApiResponse;
import com.mm.bean.AccountActionType;
import com.mm.constraint.LoginConstraint;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

/**
 * 登录手机号
 */
public class LoginNameFragment extends BaseFragment<AccountPresenter> implements ResponseContract.ResponseView {

    @BindView(R.id.mobile)
    EditText tvMobile;
    @BindView(R.id.btn_sms)
    Button btnSms;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }


    @Override
    protected void initEventAndData() {

        tvMobile.setOnEditorActionListener((textView, id, keyEvent) -> handleEditorAction(textView, id, keyEvent));

        Rxv.clicks(btnSms, this::onSmsClick);

        // Request code 101 is passed back through onRequestPermissionsResult to AndPermission.
        AndPermission.with(this)
                .requestCode(101)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .send();

    }

    private boolean handleEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // The custom next action id, or IME_NULL such as an Enter key, sends the code request and
        // consumes the event.
        if (id == R.id.next || id == EditorInfo.IME_NULL) {
            // 获取短信验证码
            requestSmsCode();
            return true;
        }
        return false;
    }

    private void onSmsClick(View view) {
        requestSmsCode();
    }

    private void requestSmsCode() {
        // Reset errors.
        tvMobile.setError(null);

        // The action comes from AccountIdentity as set by AccountActivity.SwitchTo. Without it no
        // request is made, since the action name is sent with the code request.
        AccountActionType accountActionType = AccountIdentity.getInstance().getAction();
        if (accountActionType == null) {
            ToastUtils.showFail("[x]无法获取短信验证码,请您稍后再试");
            return;
        }

        // Store values at the time of the request.
        String mobile = tvMobile.getText().toString();

        View focusView = null;
        String message;

        // Check for a valid mobile.
        message = ConstraintFactory
                .createConstraint(LoginConstraint.class)
                .withContext(getContext())
                .check(mobile);

        if (message != null) {
            tvMobile.setError(message);
            focusView = tvMobile;
        }

        // Only a number that passes LoginConstraint is sent; otherwise the field shows the message
        // and takes focus.
        if (focusView == null) {

            // 发送验证码
            presenter.sendVerifyCode(mobile, accountActionType.name());

            // Stored right after the request is issued, not on its response, so PasswordFragment
            // can later read it.
            AccountIdentity.getInstance().setMobile(mobile);

        } else focusView.requestFocus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // onSucceed does nothing. onFailed backs out of this screen.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {

            }

            @Override
            public void onFailed(int requestCode) {
                // Backs out of this screen when READ_PHONE_STATE is refused.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void showResponse(@NonNull ApiResponse response) {
        // Any response passed here moves the flow on by posting VerifyCodeFragment's class name to
        // AccountActivity; the response body is not read.
        RxBus.getInstance().post(AccountActivity.class, VerifyCodeFragment.class.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_loginname;
    }
}
