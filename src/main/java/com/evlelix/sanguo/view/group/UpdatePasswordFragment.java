/*
 * Lets the user change their password. Submitting runs checks on the old, new and confirmation
 * fields in order and stops at the first failure, setting an error on that field. When all checks
 * pass, the new password goes into the shared AccountIdentity and the presenter is asked to update
 * it for the configured mobile. A response from the presenter posts a request through the bus for
 * AccountActivity to show the result fragment.
 */
package com.evlelix.sanguo.view.group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.AccountPresenter;
import com.evlelix.sanguo.presenter.contract.ResponseContract;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.support.ConstraintFactory;
import com.evlelix.support.response.ApiResponse;
import com.mm.constraint.PasswordConstraint;

public class UpdatePasswordFragment extends BaseFragment<AccountPresenter> implements ResponseContract.ResponseView {

    @BindView(R.id.oldpassword)
    EditText oldPassword;

    @BindView(R.id.newpassword)
    EditText tvPassword;

    @BindView(R.id.newpassword2)
    EditText tvPassword2;

    @BindView(R.id.submit)
    Button btnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_updatepassword;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    private void onSubmitClick(View v) {
        submitPasswordChange();
    }

    @Override
    protected void initEventAndData() {
        Rxv.clicks(btnSubmit, this::onSubmitClick);
    }

    private void submitPasswordChange() {
        // Clears errors left from an earlier attempt, so only this attempt's first failure is
        // shown.
        oldPassword.setError(null);
        tvPassword.setError(null);
        tvPassword2.setError(null);

        AccountIdentity accountIdentity = AccountIdentity.getInstance();

        // If no earlier step has set an action, the request is refused with a toast and nothing is
        // validated.
        if (accountIdentity.getAction() == null) {
            ToastUtils.showFail("[x]服务请求失败,请您稍后再试");
            return;
        }

        // The text is read as typed, with no trimming, so spaces count toward the format checks
        // and the length limits.
        String oPassword = oldPassword.getText().toString();
        String nPassword = tvPassword.getText().toString();
        String nPassword2 = tvPassword2.getText().toString();

        // 旧密码格式校验
        String oError = ConstraintFactory.createConstraint(PasswordConstraint.class)
                .withContext(getContext())
                .check(oPassword);
        if (oError != null) {
            oldPassword.setError(oError);
            oldPassword.requestFocus();
            return;
        }
        // 新密码格式校验
        String n1Error = ConstraintFactory.createConstraint(PasswordConstraint.class)
                .withContext(getContext()).check(nPassword);
        if (n1Error != null) {
            tvPassword.setError(n1Error);
            tvPassword.requestFocus();
            return;
        }
        // 确认密码格式校验
        String n2Error = ConstraintFactory.createConstraint(PasswordConstraint.class)
                .withContext(getContext()).check(nPassword2);
        if (n2Error != null) {
            tvPassword2.setError(n2Error);
            tvPassword2.requestFocus();
            return;
        }
        // The two new values are compared only after both pass the format check, and a mismatch is
        // reported on the confirmation field.
        if (!nPassword.equals(nPassword2)) {
            tvPassword2.setError(getString(R.string.error_dismatch_newpassword));
            tvPassword2.requestFocus();
            return;
        }

        // Only the new password has length limits, and they allow 6 to 12 characters inclusive: 6
        // and 12 characters pass, while 5 or 13 fail.
        if (nPassword.length() < 6) {
            tvPassword.setError("您的新密码长度不能少于6位");
            tvPassword.requestFocus();
            return;
        }

        if (nPassword.length() > 12) {
            tvPassword.setError("您的新密码长度不能多于12位");
            tvPassword.requestFocus();
            return;
        }
        // The password is set before the request goes out, so it is already in place for any later
        // step that reads the shared identity.
        accountIdentity.setPassword(nPassword);
        //  提交修改请求
        presenter.updatePassword(App.gameConfig.getMobile(), oPassword, nPassword);
    }

    @Override
    public void showResponse(ApiResponse response) {
        // The response's contents are not inspected. The bus message only names the result
        // fragment's class for AccountActivity to switch to.
        RxBus.getInstance().post(AccountActivity.class, ResultFragment.class.getName());
    }

}
