/*
 * Shows the boat event's two reward lists, mileage rewards and rank rewards, in one RecyclerView
 * that swaps between two adapters when the bottom tab changes. Each list is fetched from
 * GamePresenter once and cached. Results arrive through callbacks that hop to the UI thread and
 * draw only if their adapter is the one currently attached. Clicking a claimable mileage reward
 * claims it, shows the items and reloads the mileage list. The claimed flag decides the result
 * code that finish reports under request code 1001.
 */
package com.evlelix.sanguo.view.boat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.DragonActivitySetting;
import com.evlelix.sanguo.model.entity.DragonBoatRankResponse;
import com.evlelix.sanguo.model.entity.DragonMileageResponse;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.RewardDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class DragonBoatMileageActivity extends BaseActivity<GamePresenter> {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.info)
    TextView tvInfo;
    DragonActivitySetting activitySetting = App.resourceManager.getDragonActivity();

    final ArrayList<CustomTabEntity> tabs = new ArrayList<>();

    /**
     * Both adapters share one RecyclerView; whichever is attached marks the visible tab.
     */
    private DisplayItemAdapter<DragonMileageResponse.MileageRewardInfo> mileageAdapter;
    private DisplayItemAdapter<DragonBoatRankResponse.RankRewardInfo> rankAdapter;
    /**
     * Last responses are kept so switching tabs redraws without another request; null means
     * nothing usable has arrived yet, since null responses are ignored.
     */
    private DragonMileageResponse mileageData;
    private DragonBoatRankResponse rankData;

    /**
     * Set once a claim returns items and never reset; finish reads it.
     */
    private boolean claimed = false;

    /**
     * The context must be an Activity, or the cast throws; request code 1001 is one that
     * BoatActivity's onActivityResult watches.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, DragonBoatMileageActivity.class);
        ((Activity) context).startActivityForResult(starter, 1001);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_boat_mileage;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Order matters: the tabs are filled before setupTabs hands them to the layout, and the
        // adapters exist before loadMileages, whose result is compared against the attached
        // adapter.
        initTabEntries();
        setToolBar(toolbar, getString(R.string.boat_mileage_award_title,
                activitySetting.getMileageDescription()));
        initAdapters();
        setupTabs();
        loadMileages();
    }

    private void initAdapters() {
        mileageAdapter = new DisplayItemAdapter<>(R.layout.recycle_list_item, null);
        mileageAdapter.setEmptyView(new EmptyView(this, getString(R.string.boat_mileage_no_reward_info)));
        mileageAdapter.setListener(this::onMileageClick);
        rankAdapter = new DisplayItemAdapter<>(R.layout.recycle_list_item, null);
        rankAdapter.setEmptyView(new EmptyView(this, getString(R.string.boat_rank_no_reward_info)));
        rankAdapter.setListener(this::onRankClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mileageAdapter);
    }

    private void onMileageClick(Integer index, DragonMileageResponse.MileageRewardInfo info) {
        if (info == null) {
            return;
        }
        // Status 0 shows a not-ready dialog, 1 claims, 2 shows an already-claimed dialog, and any
        // other value does nothing.
        if (info.getStatus() == 0) {
            MessageDialog.newBuilder(DragonBoatMileageActivity.this)
                    .setContent(getString(R.string.boat_mileage_reward_not_ready))
                    .setSubmitText(getString(R.string.action_ok))
                    .build();
        } else if (info.getStatus() == 1) {
            claimMileage(info);
        } else if (info.getStatus() == 2) {
            MessageDialog.newBuilder(DragonBoatMileageActivity.this)
                    .setContent(getString(R.string.boat_mileage_reward_claimed))
                    .setSubmitText(getString(R.string.action_ok))
                    .build();
        }
    }

    /**
     * Rank rewards cannot be claimed here; any click only shows the mail notice.
     */
    private void onRankClick(Integer index, DragonBoatRankResponse.RankRewardInfo info) {
        if (info != null) {
            MessageDialog.newBuilder(DragonBoatMileageActivity.this)
                    .setContent(getString(R.string.boat_rank_reward_mail_notice))
                    .setSubmitText(getString(R.string.action_ok))
                    .build();
        }
    }

    private void setupTabs() {
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(tabListener);
    }

    /**
     * The ids must match TAB_MILEAGE and TAB_RANK_ACTIVITY, which onTabSelected switches on.
     */
    private void initTabEntries() {
        tabs.clear();
        tabs.add(new TabEntity(DragonBoatMileageActivity.TAB_MILEAGE,
                getString(R.string.boat_mileage_award_title,
                        activitySetting.getMileageDescription())));
        tabs.add(new TabEntity(DragonBoatMileageActivity.TAB_RANK_ACTIVITY,
                getString(R.string.boat_rank_award_title,
                        activitySetting.getMileageTab())));
    }

    private final TabSelectListener tabListener = DragonBoatMileageActivity.this::onTabSelected;

    /**
     * Besides swapping adapters, it resets the toolbar title and tvInfo, which both tabs share. A
     * tab with cached data redraws from the cache; otherwise it requests its data.
     */
    private void onTabSelected(int position) {
        CustomTabEntity entity = tabs.get(position);
        if (entity == null) {
            return;
        }
        switch (((TabEntity) entity).getId()) {
            case DragonBoatMileageActivity.TAB_MILEAGE:
                setToolBar(toolbar, getString(R.string.boat_mileage_award_title,
                        activitySetting.getMileageDescription()));
                recyclerView.setAdapter(mileageAdapter);
                if (mileageData != null) {
                    renderMileages(mileageData);
                } else {
                    loadMileages();
                }
                break;
            case DragonBoatMileageActivity.TAB_RANK_ACTIVITY:
                setToolBar(toolbar, getString(R.string.boat_rank_award_title, activitySetting.getMileageTab()));
                recyclerView.setAdapter(rankAdapter);
                if (rankData != null) {
                    renderRankRewards(rankData);
                } else {
                    loadRankRewards();
                }
                break;
            default:
                break;
        }
    }

    private void loadMileages() {
        // With no presenter, the screen shows an error toast and closes; because finish is
        // overridden, a result code is still set.
        if (presenter == null) {
            ToastUtils.showFail(getString(R.string.boat_system_error_retry));
            finish();
            return;
        }
        presenter.getDragonBoatMileageRewards(this::onMileagesLoaded);
    }

    private void onMileagesLoaded(DragonMileageResponse response) {
        LogUtils.d("DragonBoatMileageActivity", "Received mileages response");
        // Drawing is posted to the UI thread because the callback may arrive on another thread.
        runOnUiThread(() -> showMileages(response));
    }

    private void showMileages(DragonMileageResponse response) {
        if (response != null) {
            mileageData = response;
            // Only drawn while the mileage tab is shown; switching back renders the cached data.
            if (recyclerView.getAdapter() == mileageAdapter) {
                renderMileages(response);
            }
        }
    }

    private void loadRankRewards() {
        if (presenter == null) {
            ToastUtils.showFail(getString(R.string.boat_system_error_retry));
            finish();
            return;
        }
        presenter.getDragonRankRewards(this::onRankRewardsLoaded);
    }

    private void onRankRewardsLoaded(DragonBoatRankResponse response) {
        LogUtils.d("DragonBoatMileageActivity", "Received rank rewards response");
        runOnUiThread(() -> showRankRewards(response));
    }

    private void showRankRewards(DragonBoatRankResponse response) {
        if (response != null) {
            rankData = response;
            if (recyclerView.getAdapter() == rankAdapter) {
                renderRankRewards(response);
            }
        }
    }

    private void renderMileages(DragonMileageResponse response) {
        // tvInfo is shared with the rank tab, so each render rewrites it; a null reward list
        // leaves the adapter's previous items in place.
        tvInfo.setText(response.getContent());
        if (response.getRewards() != null) {
            mileageAdapter.setNewData(response.getRewards());
        }
    }

    private void renderRankRewards(DragonBoatRankResponse response) {
        tvInfo.setText(response.getContent());
        if (response.getRankRewards() != null) {
            rankAdapter.setNewData(response.getRankRewards());
        }
    }

    private void claimMileage(DragonMileageResponse.MileageRewardInfo info) {
        presenter.claimDragonBoatMileageReward(info.getMileageId(), this::postClaimResult);
    }

    private void postClaimResult(List items) {
        runOnUiThread(() -> showClaimReward(items));
    }

    private void showClaimReward(List items) {
        // A null or empty item list counts as a failed claim and leaves claimed unchanged. On
        // success, the mileage list is requested again so the statuses update, and
        // GameContext.postUpdate is called.
        if (items != null && !items.isEmpty()) {
            RewardDialog.builder(this)
                    .setTitleRes(R.string.boat_reward_claim_success)
                    .setContent("")
                    .setItems(items)
                    .setPlayback(false)
                    .show();
            claimed = true;
            loadMileages();
            GameContext.postUpdate();
        } else {
            ToastUtils.showFail(getString(R.string.dragon_permit_claim_failed));
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is reported if any claim succeeded during this visit, which makes BoatActivity
        // reload the event data; otherwise the result is RESULT_CANCELED.
        if (claimed) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    /**
     * 切换页签
     */
    private final static int TAB_MILEAGE = 1; // 里程碑
    private final static int TAB_RANK_ACTIVITY = 2; // 冲榜活动
}
