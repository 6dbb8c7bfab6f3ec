/*
 * Hosts two mercenary tabs, mine and all, each backed by its own fragment that CommonTabLayout
 * swaps into R.id.container. On each tab selection it posts an "Enter" event on RxBus keyed by
 * that tab's fragment class, which the fragment can use to load its data. Tabs are matched to
 * fragments and events purely by position, so the tab list and the fragment list must stay in the
 * same order.
 */
package com.evlelix.sanguo.view.guild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.presenter.contract.StubView;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

import lombok.Data;

/**
 * 佣兵
 */
@Data
public class MercenaryActivity extends BaseActivity<GamePresenter> implements StubView {
    /**
     * Tab titles in display order: index 0 pairs with MercenaryMineFragment and index 1 with
     * MercenaryAllFragment.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity("我的佣兵"));
            add(new TabEntity("所有佣兵"));
        }
    };
    @BindView(R.id.tab)
    CommonTabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MercenaryActivity.class));
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(this.toolbar, getString(R.string.mercenary_title));
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MercenaryMineFragment());
        fragments.add(new MercenaryAllFragment());
        this.tabLayout.setTabData(this.tabs, this, R.id.container, fragments);
        // Only positions 0 and 1 post an event; any other position does nothing.
        this.tabLayout.setOnTabSelectListener((TabSelectListener) position -> {
            if (position == 0) {
                RxBus.getInstance().post(MercenaryMineFragment.class, "Enter");
            } else if (position == 1) {
                RxBus.getInstance().post(MercenaryAllFragment.class, "Enter");
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_mercenary;
    }

}
