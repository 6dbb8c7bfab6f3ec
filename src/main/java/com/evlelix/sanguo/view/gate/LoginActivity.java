/*
 * Hosts the login and gate screens as fragments in one container. On creation it registers both
 * under their class names in the inherited fragmentMap and adds any the fragment manager does not
 * already hold. It then commits and hands the launching intent to SwitchTo. Later intents reach
 * SwitchTo through onNewIntent, and start builds such an intent with a "fragment" extra.
 */
package com.evlelix.sanguo.view.gate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.SimplePresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.BaseFragment;

import java.util.Map;

/***
 * 欢迎页面
 */

public class LoginActivity extends BaseActivity<SimplePresenter> {

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * Carries the target fragment's name in the "fragment" extra of the intent that later reaches
     * SwitchTo.
     */
    public static void start(Context context, String fragment) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("fragment", fragment);
        context.startActivity(intent);
        System.out.println("新开...........");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Android does not replace getIntent() here, so the new intent is passed straight to
        // SwitchTo instead of being read back later.
        super.onNewIntent(intent);
        SwitchTo(intent);
        System.out.println("重入...........");
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


        // Keys are fragment class names, the same strings used as tags below and as the payload
        // LoginFragment posts to move on to GateFragment.
        fragmentMap.put(LoginFragment.class.getName(), findOrCreate(LoginFragment.class.getName(), new LoginFragment()));
        fragmentMap.put(GateFragment.class.getName(), findOrCreate(GateFragment.class.getName(), new GateFragment()));


        // Add
        for (Map.Entry<String, com.evlelix.sanguo.base.BaseFragment> fragment : fragmentMap.entrySet()) {
            // Adds only tags the fragment manager lacks, so fragments restored after recreation
            // are not added to the container twice.
            if (fragmentManager.findFragmentByTag(fragment.getKey()) == null) {
                fragmentTransaction.add(R.id.container, fragment.getValue(), fragment.getKey());
            }
        }
        fragmentTransaction.commit();

        SwitchTo(getIntent());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }
}
