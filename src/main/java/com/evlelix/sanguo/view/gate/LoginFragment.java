/*
 * Login form screen. Setup fills the name field's suggestions and up to two quick-pick labels with
 * distinct saved logins, and prefills the presenter's last user. Setup also wires the tab bar to
 * the register and forgot-password flows, unless the config is beta. Submitting checks the
 * password and login with constraint objects before calling presenter.login. A successful result
 * posts GateFragment's class name to LoginActivity. onResume clears the password when the shared
 * AccountIdentity action is UPDATEPASSWORD.
 */
package com.evlelix.sanguo.view.gate;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.contract.MarkerView;
import com.evlelix.sanguo.presenter.LoginPresenter2;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.LoginInfo;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.group.AccountActivity;
import com.evlelix.sanguo.view.group.AccountIdentity;
import com.evlelix.support.ConstraintFactory;
import com.evlelix.support.Fusion;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.mm.bean.AccountActionType;
import com.mm.bean.User;
import com.mm.constraint.LoginConstraint;
import com.mm.constraint.PasswordConstraint;

import java.util.ArrayList;
import java.util.List;

/***
 * 登录页面
 */
public class LoginFragment extends BaseFragment<LoginPresenter2> implements MarkerView {

    // UI references.
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.name)
    AutoCompleteTextView tvLogin;
    @BindView(R.id.password)
    EditText tvPassword;
    @BindView(R.id.submit)
    Button btnSubmit;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.lastUser1)
    TextView tvLastUser1;
    @BindView(R.id.lastUser2)
    TextView tvLastUser2;

    /**
     * Tab order matters: onTabSelected treats index 1 as forgot password and any other index as
     * register.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {
        {
            // No Strings !
            add(new TabEntity("注册"));
            add(new TabEntity("忘记密码"));
        }
    };

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {

        // 最后一个登录用户
        User lastUser = presenter.getLastUser();

        // Set up the login form.

        tvPassword.setOnEditorActionListener((textView, id, keyEvent) -> handleEditorAction(textView, id, keyEvent));
        // Read before the tabs are set up and used only at the end, so the name field is prefilled
        // after its suggestion adapter is installed.
        tvTitle.setTypeface(App.getBoldTypeface());
        Rxv.clicks(btnSubmit, this::onSubmitClick);
        tabLayout.setTabData(tabs);

        // In beta both tab titles are disabled and no select listener is registered, so tabs never
        // open AccountActivity.
        if (App.gameConfig.isBeta()) {
            tabLayout.getTitleView(0).setEnabled(false);
            tabLayout.getTitleView(1).setEnabled(false);
        } else {
            tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);
        }

        List<User> allUser = presenter.getAllUsers();

        // 显示最后用户
        if (!Fusion.isEmpty(allUser)) {

            List<String> userNames = new ArrayList<>();

            // Keeps the first occurrence of each login in list order: logins [a, b, a, c] become
            // [a, b, c].
            for (User user : allUser)
                if (!userNames.contains(user.getLogin()))
                    userNames.add(user.getLogin());

            // With the flag on, [a, b, c] shows a on the first label and b on the second. A single
            // name shows only the first label, and labels for missing names are left untouched.
            if (App.gameConfig.isRememberLastUser()) {
                if (userNames.size() > 0) {
                    tvLastUser1.setVisibility(View.VISIBLE);
                    tvLastUser1.setText(userNames.get(0));
                    Rxv.clicks(tvLastUser1, this::onLastUser1Click);
                }

                if (userNames.size() > 1) {
                    tvLastUser2.setVisibility(View.VISIBLE);
                    tvLastUser2.setText(userNames.get(1));
                    Rxv.clicks(tvLastUser2, this::onLastUser2Click);
                }

            }

            // 保留自动提示功能
            showLastUsers(userNames);

        }

        // Needs both the user and its login to be non-null before writing to the field.
        if (lastUser != null && lastUser.getLogin() != null)
            tvLogin.setText(lastUser.getLogin());
    }

    private boolean handleEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Handles the custom login action id, or IME_NULL such as an Enter key. Returning true
        // consumes the event, and any other action falls through.
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
            attemptLogin();
            return true;
        }
        return false;
    }

    private void onSubmitClick(View view) {
        attemptLogin();
    }

    /***
     * 切换标签
     *
     * @param index 位置
     */
    private void onTabSelected(int index) {
        // Index 1 opens the reset flow with AccountActionType.REST; every other index opens
        // registration.
        if (index == 1)
            // 忘记密码
            AccountActivity.start(getContext(), AccountActionType.REST);
        else
            // 注册
            AccountActivity.start(getContext(), AccountActionType.REGISTER);
    }

    private void onLastUser1Click(View v) {
        tvLogin.setText(tvLastUser1.getText());
    }

    private void onLastUser2Click(View v) {
        tvLogin.setText(tvLastUser2.getText());
    }

    /***
     * Attempts to sign in the account specified by the login form. If there are form
     * errors (invalid login, missing fields, etc.),
     * the errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {

        // Without a session manager no attempt is made and no field errors are touched.
        if (App.sessionManager == null) {
            ToastUtils.showFail("游戏资源加载失败,请稍后再试!");
            return;
        }

        // Reset errors.
        tvLogin.setError(null);
        tvPassword.setError(null);

        // Store values at the time of the login attempt.
        String login = tvLogin.getText().toString();
        String password = tvPassword.getText().toString();

        View focusView = null;
        String message;

        // The password is checked before the login, so when both fail both errors show and focus
        // ends on the login field, the last one assigned.
        message = ConstraintFactory
                .createConstraint(PasswordConstraint.class)
                .withContext(getContext())
                .check(password);

        // Check for a valid password, if the user entered one.
        if (message != null) {
            tvPassword.setError(message);
            focusView = tvPassword;
        }

        message = ConstraintFactory
                .createConstraint(LoginConstraint.class)
                .withContext(getContext())
                .check(login);

        // Check for a valid login address.
        if (message != null) {
            tvLogin.setError(message);
            focusView = tvLogin;
        }

        // Only a form with no errors reaches the presenter; otherwise the last failing field takes
        // focus.
        if (focusView == null)
            presenter.login(login, password, LoginFragment::onLoginResult);
        else
            focusView.requestFocus();
    }

    /***
     * 登录响应
     */
    private static void onLoginResult(User user, LoginInfo loginInfo) {

        // A null user means no navigation. Otherwise it posts GateFragment's class name addressed
        // to LoginActivity, the tag under which that fragment was registered. loginInfo is not
        // read.
        if (user != null)
            // 跳转
            RxBus.getInstance().post(LoginActivity.class, GateFragment.class.getName());
    }

    /**
     * Gets the full distinct name list regardless of the remember-last-user flag, so suggestions
     * still work when the labels are hidden.
     */
    private void showLastUsers(List<String> userNames) {
        // Set up the login form.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_dropdown_item_1line, userNames);

        tvLogin.setAdapter(adapter);
    }

    @Override
    public boolean handleError(int code, String message) {
        // Shows the message as a failure toast and returns true; code is ignored.
        ToastUtils.showFail(message);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gate_login;
    }

    @Override
    public void onResume() {
        super.onResume();

        // AccountIdentity is the singleton AccountActivity sets. After an update-password visit
        // the password field is emptied and focused.
        if (AccountIdentity.getInstance().getAction() == AccountActionType.UPDATEPASSWORD) {
            // 清空密码
            tvPassword.setError(null);
            tvPassword.setText(null);
            tvPassword.requestFocus();
        }
    }
}
