/*
 * Hosts the charge, VIP and coin fragments under a bottom tab layout. It picks the starting tab
 * from the "fragment" extra, a fragment class name, both on creation and when a new intent reuses
 * the activity. The toolbar title follows the selected tab. Payment results with request codes
 * 1001 or 9277 are posted over RxBus to ChargeFragment instead of being handled here.
 */
package com.evlelix.sanguo.view.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.presenter.SimplePresenter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class ChargeActivity extends BaseActivity<SimplePresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    /**
     * Filled by initTabs in the same order as fragments, so tab index 0, 1, 2 maps to charge, VIP
     * and coin in both lists and in SwitchTo.
     */
    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    ArrayList<Fragment> fragments= new ArrayList<Fragment>() {
        {
            add(new ChargeFragment());
            add(new VipFragment());
            add(new CoinFragment());
        }
    };

    BroadcastReceiver networkReceiver = null;

    /**
     * Pass one of the three fragment classes' getName() values; any other name leaves the tab
     * layout on its current tab.
     */
    public static void start(Context context, String className) {
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("fragment", className);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SwitchTo(intent);
        LogUtils.d("ChargeActivity onNewIntent");
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * The game-data check runs before any view setup, so a launch with missing data finishes
     * without touching the tab layout.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // 如果游戏数据缺失, 关闭当前页面
        if(App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }

        setToolBar(toolbar, getString(R.string.charge_title));
        // initTabs must fill tabEntities before setTabData hands them, with the fragments, to the
        // layout, and SwitchTo afterwards needs both in place.
        initTabs();
        tabLayout.setTabData(tabEntities, this, R.id.container, fragments);
        tabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onClick(int position) {
                updateTitle(position);
            }
        });
        // 自定跳转选项
        SwitchTo(getIntent());
    }

    private void updateTitle(int position) {
        setToolBar(toolbar, tabEntities.get(position).getTabTitle());
    }

    @Override
    protected void SwitchTo(Intent intent) {
        String name = intent.getStringExtra("fragment");
        if(name.equals(ChargeFragment.class.getName())) {
            tabLayout.setCurrentTab(0);
        } else if(name.equals(VipFragment.class.getName())) {
            tabLayout.setCurrentTab(1);
        } else if(name.equals(CoinFragment.class.getName())) {
            tabLayout.setCurrentTab(2);
        }
        toolbar.setTitle(tabEntities.get(tabLayout.getCurrentTab()).getTabTitle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results 1001 and 9277 (ChargeFragment's payment) are forwarded over RxBus to
        // ChargeFragment, which handles them in onRxData. All other codes go to the superclass.
        switch(requestCode) {
            case 1001:
            case 9277:
                RxBus.getInstance().post(ChargeFragment.class, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void initTabs() {
        // Clearing first keeps the list at exactly three entries if initTabs runs again.
        tabEntities.clear();
        tabEntities.add(new TabEntity(getString(R.string.charge_title)));
        tabEntities.add(new TabEntity(getString(R.string.vip_title)));
        tabEntities.add(new TabEntity(getString(R.string.coin_title)));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_charge;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when set, and the field is cleared so a later call
        // does nothing.
        if(networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }
}
