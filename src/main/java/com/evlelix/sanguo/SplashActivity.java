package com.evlelix.sanguo;

import android.os.Bundle;

import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.presenter.LoginPresenter2;
import com.evlelix.sanguo.view.gate.LoginActivity;
import com.evlelix.sanguo.view.gate.LoginFragment;

import javax.inject.Inject;

/**
 * 启动页: 检查版本, 加载静态数据, 然后进入登录
 */
public class SplashActivity extends BaseActivity<LoginPresenter2> {

    @Inject
    SoundEffects dataRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        presenter.checkUpgrade(result -> presenter.loadStaticData(result == null ? 0 : result.getStaticDataVerCode(), () -> {
            if (App.sessionManager != null) {
                presenter.releaseGameData();
            }
            LoginActivity.start(this, LoginFragment.class.getName());
            finish();
        }));
    }
}
