/*
 * Shows the final screen of an account flow and picks its title and buttons from the action stored
 * in the shared AccountIdentity. For REST and UPDATEPASSWORD the download button is hidden and
 * gets no click handler. For any other action it opens a download link. The game button sends the
 * user back to the login screen after a password update. Otherwise it logs in with the stored
 * mobile and password, then opens the gate screen and closes this activity.
 */
package com.evlelix.sanguo.view.group;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.LoginPresenter2;
import com.evlelix.sanguo.presenter.contract.MarkerView;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.LoginInfo;
import com.evlelix.sanguo.view.gate.GateFragment;
import com.evlelix.sanguo.view.gate.LoginActivity;
import com.evlelix.sanguo.view.gate.LoginFragment;
import com.mm.bean.AccountActionType;
import com.mm.bean.User;

/**
 * 结果提示
 */
public class ResultFragment extends BaseFragment<LoginPresenter2> implements MarkerView {

    @BindView(R.id.download)
    Button btnDownload;
    @BindView(R.id.game)
    Button btnGame;

    @BindView(R.id.textView)
    TextView txTitle;

    @Override
    protected void initInject() {

        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // Precondition: an earlier step must have set the action, because the branches below call
        // equals on it.
        AccountActionType action = AccountIdentity.getInstance().getAction();

        if (action.equals(AccountActionType.REST)) {
            btnDownload.setVisibility(View.GONE);
            txTitle.setText(R.string.reset_result);
        } else if (action.equals(AccountActionType.UPDATEPASSWORD)) {
            btnDownload.setVisibility(View.GONE);
            txTitle.setText(R.string.updatepassword_result);
        } else {
            Rxv.clicks(btnDownload, this::downloadApp);
        }

        // The game button keeps the action read here, at setup, so later changes to the shared
        // identity do not change what it does.
        Rxv.clicks(btnGame, view -> handleGameClick(action, view));
    }

    private void downloadApp(View view) {
        // A generic view intent with the URL as data lets the system choose which app handles the
        // download.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://downloads.example/website/app.apk"));
        startActivity(intent);
    }

    private void handleGameClick(AccountActionType action, View view) {
        performAccountAction(action);
    }

    private void performAccountAction(AccountActionType action) {
        // After a password update the user goes to the login screen instead of being logged in
        // automatically.
        if (action.equals(AccountActionType.UPDATEPASSWORD)) {
            LoginActivity.start(getActivity(), LoginFragment.class.getName());
        } else {
            // Login uses the mobile and password that earlier steps of the flow left in the shared
            // identity.
            String userName = AccountIdentity.getInstance().getMobile();
            String password = AccountIdentity.getInstance().getPassword();

            presenter.login(userName, password, this::onLoginSuccess);
        }
    }

    private void onLoginSuccess(User user, LoginInfo loginInfo) {
        // Finishing the current activity after opening the gate screen means Back does not return
        // to this result.
        LoginActivity.start(getContext(), GateFragment.class.getName());
        getActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_result;
    }

}
