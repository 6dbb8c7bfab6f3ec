/*
 * Hosts the registration, forgot-password and update-password flows as five fragments in one
 * container. It adds any fragment not yet added, then reads the "action" extra in SwitchTo. The
 * parsed AccountActionType is stored in the AccountIdentity singleton, which the flow's fragments
 * read, and the first screen is shown. An unknown or missing action ends the activity.
 */
package com.evlelix.sanguo.view.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.SimplePresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.support.Fusion;
import com.mm.bean.AccountActionType;

import java.util.Map;

/***
 * 账号注册，忘记密码，修改密码页面
 */

public class AccountActivity extends BaseActivity<SimplePresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * Stores the enum's name(), which SwitchTo turns back into the constant through
     * Fusion.valueOf.
     */
    public static void start(Context context, AccountActionType accountActionType) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra("action", accountActionType.name());
        context.startActivity(intent);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // All five fragments are registered under their class names, the strings fragments later
        // post to move between steps.
        fragmentMap.put(LoginNameFragment.class.getName(), findOrCreate(LoginNameFragment.class.getName(), new LoginNameFragment()));
        fragmentMap.put(VerifyCodeFragment.class.getName(), findOrCreate(VerifyCodeFragment.class.getName(), new VerifyCodeFragment()));
        fragmentMap.put(PasswordFragment.class.getName(), findOrCreate(PasswordFragment.class.getName(), new PasswordFragment()));
        fragmentMap.put(ResultFragment.class.getName(), findOrCreate(ResultFragment.class.getName(), new ResultFragment()));
        fragmentMap.put(UpdatePasswordFragment.class.getName(), findOrCreate(UpdatePasswordFragment.class.getName(), new UpdatePasswordFragment()));


        // Uses isAdded rather than a tag lookup to avoid adding a fragment twice.
        Stream.of(fragmentMap).forEach(fragment -> {
            addFragment(fragmentTransaction, fragment);
        });

        fragmentTransaction.commit();

        SwitchTo(getIntent());
    }

    /**
     * Raw Map.Entry, so key and value are cast to String and Fragment here; an entry of another
     * type would throw ClassCastException.
     */
    private static void addFragment(FragmentTransaction fragmentTransaction, Map.Entry fragment) {
        String key = (String) fragment.getKey();
        Fragment value = (Fragment) fragment.getValue();
        if (!value.isAdded()) {
            fragmentTransaction.add(R.id.container, value, key);
        }
    }


    @Override
    protected void SwitchTo(Intent intent) {
        // Fusion.valueOf turns the string extra into the enum constant. A null result stops the
        // activity through safeFinish, and nothing else is switched.
        AccountActionType accountActionType = Fusion.valueOf(AccountActionType.class, intent.getStringExtra("action"));

        if (accountActionType == null) {
            safeFinish();
            return;
        }

        // Set before any fragment is shown, so each step and LoginFragment.onResume see the
        // current action.
        AccountIdentity.getInstance().setAction(accountActionType);
        setToolBar(toolbar, accountActionType.getDescription());

        // UPDATEPASSWORD starts on its own fragment; REGISTER, REST and any other action begin by
        // asking for the mobile number.
        if (accountActionType == AccountActionType.UPDATEPASSWORD) {
            SwitchTo(UpdatePasswordFragment.class.getName());
        } else {
            SwitchTo(LoginNameFragment.class.getName());
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

}
