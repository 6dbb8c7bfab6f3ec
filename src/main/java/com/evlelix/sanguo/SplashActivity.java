/*
 * Runs the startup sequence. It checks for an upgrade and stops at a download dialog when a forced
 * upgrade is newer than the installed build. Otherwise it loads static data for the reported
 * version, then either logs in with the saved account or opens the login form. Each step continues
 * in the callback of the previous presenter call, so the order is fixed. Each path either starts
 * LoginActivity with a fragment name or opens the download URL, and then finishes this activity.
 */
package com.evlelix.sanguo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.entity.LoginInfo;
import com.evlelix.sanguo.model.result.UpgradeResult;
import com.evlelix.sanguo.presenter.LoginPresenter2;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.gate.GateFragment;
import com.evlelix.sanguo.view.gate.LoginActivity;
import com.evlelix.sanguo.view.gate.LoginFragment;
import com.evlelix.support.Fusion;
import com.mm.bean.User;

import javax.inject.Inject;

/**
 * 启动页: 检查版本 (强制升级时提示下载), 加载静态数据, 然后自动登录进入游戏入口或进入登录
 */
public class SplashActivity extends BaseActivity<LoginPresenter2> {

    @Inject
    SoundEffects dataRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so App.isGameDataMissing reports false for this process from
        // here on.
        App.launched = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        presenter.checkUpgrade(this::onUpgradeChecked);
    }

    private void onUpgradeChecked(UpgradeResult result) {
        // Only a forced upgrade with a higher code stops the flow. For example, server 12 against
        // installed 11 shows the dialog, while 11 against 11, or a result that is not forced, goes
        // on to static data.
        if (result != null && result.isForceUpgrade() && result.getApkVerCode() > App.getVersionCode()) {
            showUpgrade(result);
            return;
        }
        // A null result requests static data version 0.
        presenter.loadStaticData(result == null ? 0 : result.getStaticDataVerCode(), () -> {
            // Runs only when a GameGlobal is already held, for example when AppRestarter brings
            // the splash back in a process that is still alive.
            if (App.sessionManager != null) {
                presenter.releaseGameData();
            }
            // 自动登录: 上次登录的账号保存在 GameOption 里
            if (App.gameConfig.isAutoLogin() && !Fusion.isEmpty(App.gameConfig.getMobile())
                    && !Fusion.isEmpty(App.gameConfig.getPassword())) {
                // Auto-login needs the flag and both a non-empty mobile and a non-empty password;
                // otherwise the form opens.
                presenter.login(App.gameConfig.getMobile(), App.gameConfig.getPassword(), this::onLoginSuccess);
            } else {
                showLoginForm();
            }
        });
    }

    /**
     * 强制升级: 显示版本说明, 确定后在浏览器中打开下载地址, 不再继续
     */
    private void showUpgrade(UpgradeResult result) {
        MessageDialog.newBuilder(this)
                .setContent(result.getVersionInfo())
                .setSubmitText("下载")
                .setConfirmCallback(() -> downloadApp(result.getDownloadUrl()))
                .build();
    }

    /**
     * Opens the URL with ACTION_VIEW and finishes, so the flow never continues past a forced
     * upgrade.
     */
    private Boolean downloadApp(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
        finish();
        return true;
    }

    private void onLoginSuccess(User user, LoginInfo loginInfo) {
        // A successful auto-login skips the form and opens the gate fragment directly.
        LoginActivity.start(this, GateFragment.class.getName());
        finish();
    }

    private void showLoginForm() {
        LoginActivity.start(this, LoginFragment.class.getName());
        finish();
    }

    /**
     * 自动登录失败时提示并转到登录表单
     */
    @Override
    public boolean handleError(int errCode, String errMsg) {
        // Whatever the error code, the message is shown and the login form opens, which also
        // finishes this activity.
        ToastUtils.showFail(errMsg);
        showLoginForm();
        return true;
    }
}
