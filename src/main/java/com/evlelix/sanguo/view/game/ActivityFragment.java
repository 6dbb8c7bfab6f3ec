/*
 * Shows a two-tab screen for daily and timed activities, with each tab shown as a child fragment
 * inside R.id.container2. Selecting a tab asks GamePresenter to fetch that tab's activities. If
 * game data is missing, the host activity is closed before any tabs are set up.
 */
package com.evlelix.sanguo.view.game;

import android.support.v4.app.Fragment;
import android.view.Gravity;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * 活动的主界面
 *
 * 1.每日活动
 * 2.限时活动
 */

public class ActivityFragment extends BaseFragment<GamePresenter> {

    @BindView(R.id.top_nav)
    CommonTabLayout tabLayout;

    /**
     * The tab order fixes the indexes: 0 is daily and 1 is timed. It must match the order of the
     * fragments list and the index check in onTabSelected.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity("每日活动"));
        add(new TabEntity("限时活动"));
    }};

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new DailyActivityFragment());
        fragments.add(new TimedActivityFragment());
        // The check runs after the fragment list is built but before setTabData. Returning here
        // leaves the tab layout without tab data or a listener.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }
        // setTabData pairs each tab title with the fragment at the same position in the host
        // activity's R.id.container2.
        tabLayout.setTabData(tabs, getActivity(), R.id.container2, fragments);
        // This runs after setTabData, which supplies the tabs counted here, and gives each title a
        // bold, centred typeface.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTitleView(i).setTypeface(App.getBoldTypeface());
            tabLayout.getTitleView(i).setGravity(Gravity.CENTER);
        }

        // The cast gives the method reference a target type for setOnTabSelectListener.
        tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);
    }

    /**
     * Index 0 fetches daily activities and any other index fetches timed ones. Passing null means
     * no callback is handed to the presenter.
     */
    private void onTabSelected(int tab) {
        if (tab == 0) {
            presenter.getDailyActivities(null);
        } else {
            presenter.getTimedActivities(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_activity;
    }
}
