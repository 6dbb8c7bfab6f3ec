/*
 * Final input step of the account flows: the user enters a new password twice. submitPassword
 * stops at the first failing rule, in order: first field, second field, match, then length 6 to
 * 12. It saves the password in AccountIdentity and calls register for REGISTER or resetPassword
 * for any other action. Both calls pass the mobile and vc held in AccountIdentity. showResponse
 * then posts ResultFragment's name to AccountActivity.
 */
package com.evlelix.sanguo.view.group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.mm.constraint.PasswordConstraint;

/**
 * 密码界面
 */
public class PasswordFragment extends BaseFragment<AccountPresenter> implements ResponseContract.ResponseView {

    @BindView(R.id.password)
    EditText tvPassword;
    @BindView(R.id.password2)
    EditText tvPassword2;
    @BindView(R.id.submit)
    Button btnSubmit;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    private void onSubmitClick(View view) {
        submitPassword();
    }

    @Override
    protected void initEventAndData() {
        Rxv.clicks(btnSubmit, this::onSubmitClick);
    }

    private void submitPassword() {
        // Reset errors.
        tvPassword.setError(null);
        tvPassword2.setError(null);

        AccountIdentity accountIdentity = AccountIdentity.getInstance();

        AccountActionType accountActionType = accountIdentity.getAction();
        // Without an action from AccountIdentity no request is made, since it decides between
        // register and reset.
        if (accountActionType == null) {
            ToastUtils.showFail("[x]服务请求失败,请您稍后再试");
            return;
        }

        // Store values at the time of the submit attempt.
        String password = tvPassword.getText().toString();
        String password2 = tvPassword2.getText().toString();

        View focusView = null;
        String message;

        // Check for a valid password.
        message = ConstraintFactory.createConstraint(PasswordConstraint.class)
                .withContext(getContext())
                .check(password);

        if (message != null) {
            tvPassword.setError(message);
            focusView = tvPassword;
        }

        // The second field is checked only when the first passed, so at most one constraint error
        // is shown.
        if (focusView == null) {
            message = ConstraintFactory.createConstraint(PasswordConstraint.class)
                    .withContext(getContext())
                    .check(password2);


            if (message != null) {
                tvPassword2.setError(message);
                focusView = tvPassword2;
            }
        }

        if (focusView == null) {

            // Runs only once both fields pass PasswordConstraint. Mismatch is tested before
            // length, so "abc" against "abd" reports the mismatch on the second field. A matching
            // 13-character password fails the 12 limit on the first field.
            if (!password.equals(password2)) {
                tvPassword2.setError(getString(R.string.error_dismatch_password));
                focusView = tvPassword2;
            } else if (password.length() < 6) {
                tvPassword.setError("您的密码长度不能少于6位");
                focusView = tvPassword;
            } else if (password.length() > 12) {
                tvPassword.setError("您的密码长度不能多于12位");
                focusView = tvPassword;
            }
        }

        if (focusView == null) {
            // Saved to AccountIdentity only after every rule passes.
            accountIdentity.setPassword(password);

            // Any action other than REGISTER, including REST and UPDATEPASSWORD, goes to
            // resetPassword. Mobile and vc come from AccountIdentity, as set by earlier steps.
            if (accountActionType.equals(AccountActionType.REGISTER))
                presenter.register(accountIdentity.getMobile(), password, accountIdentity.getVc());
            else
                presenter.resetPassword(accountIdentity.getMobile(), password, accountIdentity.getVc());

        } else focusView.requestFocus();
    }

    @Override
    public void showResponse(ApiResponse response) {
        // Moves the flow on to the result screen by posting ResultFragment's class name to
        // AccountActivity; the response is not read.
        RxBus.getInstance().post(AccountActivity.class, ResultFragment.class.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_password;
    }
}
