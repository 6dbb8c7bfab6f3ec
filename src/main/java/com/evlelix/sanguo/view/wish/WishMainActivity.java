/*
 * Runs the wish event screen. On setup it reads the event info from App.resourceManager and asks
 * the presenter for the player's wish data, then shows that data as a one-row list and as banner
 * text. Tapping the row goes to startWish, which checks yuanbao, the event cap and the remaining
 * items before a confirm dialog sends requestWish; a result shows the rewards and reloads the
 * player data. The bottom tabs open the task screen under request code 1003 or the rule dialog,
 * and a RESULT_OK return from the task screen reloads the player data.
 */
package com.evlelix.sanguo.view.wish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.WishActivity;
import com.evlelix.sanguo.model.entity.WishPlayerData;
import com.evlelix.sanguo.model.entity.WishTaskItem;
import com.evlelix.sanguo.model.enumrate.WishStageConfig;
import com.evlelix.sanguo.model.result.WishResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.presenter.contract.StubView;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.BaseContextActivity;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.RewardDialog;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 祈愿主界面
 */
public class WishMainActivity extends BaseContextActivity<GamePresenter> implements StubView {
    /* 打开界面 */
    public static void start(Context context) {
        // The Intent carries only the target class; the screen reads everything else from
        // App.resourceManager and the presenter.
        Intent intent = new Intent(context, WishMainActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds at most one entry, the current playerData, because the adapter takes a list; it is
     * cleared and refilled on each successful load.
     */
    private final List<WishPlayerData> playerList = new ArrayList<>();

    private DisplayItemAdapter<WishPlayerData> adapter;
    private WishActivity activityInfo;
    /**
     * Stays null until the first successful load, and updateView, updateBannerInfo and startWish
     * return early while it is null.
     */
    private WishPlayerData playerData;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Read once here and then used for the title, the banner text, the cost and limit checks
        // and the rule dialog.
        activityInfo = App.resourceManager.getWishActivity();
        setWindowTitle(activityInfo.getActivityName());

        adapter = new DisplayItemAdapter<>();
        // A tap on the row at any position goes straight to startWish; the index and item are
        // ignored.
        adapter.setListener((integer, wishPlayerData) -> onPlayerSelected(integer, wishPlayerData));

        recyclerView.setAdapter(adapter);
        // The load is asynchronous, so the list stays empty until onPlayerDataLoaded receives
        // non-null data.
        loadPlayerData();

        initTabs();
    }

    private void onPlayerSelected(Integer integer, WishPlayerData wishPlayerData) {
        startWish();
    }

    /* 活动是否结束 */
    private boolean isActivityOver() {
        // Only status 1 counts as running; any other value is treated as over.
        return App.resourceManager.getWishActivityStatus() != 1;
    }

    /* 加载祈愿玩家数据 */
    private void loadPlayerData() {
        presenter.enterWishActivity(this::onPlayerDataLoaded);
    }

    /**
     * A null result keeps the previous data and view unchanged.
     */
    private void onPlayerDataLoaded(WishPlayerData data) {
        if (data != null) {
            playerData = data;
            playerList.clear();
            playerList.add(data);
            updateView();
        }
    }

    /* 更新界面 */
    private void updateView() {
        if (playerData == null) return;

        updateBannerInfo();
        adapter.setNewData(playerList);
        adapter.setEmptyView(new EmptyView(getActivity(), "暂无数据"));
    }

    /* 初始化选项卡 */
    private void initTabs() {
        ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
        tabItems.add(new TabEntity("祈愿任务"));
        tabItems.add(new TabEntity("祈愿规则"));
        tabLayout.setTabData(tabItems);

        // The cast makes the method reference fit the TabSelectListener lambda type, so only the
        // selected position reaches onTabSelected.
        tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);
    }

    /* 选项卡切换 */
    private void onTabSelected(int position) {
        // Positions follow the order the tabs were added in initTabs: 0 is tasks and 1 is rules.
        switch (position) {
            case 0:
                // When the event is over, the task list is never requested.
                if (isActivityOver()) {
                    MessageDialog.newBuilder(getActivity())
                            .setContent("活动已结束").build();
                } else {
                    presenter.getWishTaskList(this::onTasksLoaded);
                }
                break;

            case 1:
                showWishRules();
                break;
        }
    }

    /* 任务列表获取回调 */
    private void onTasksLoaded(List<WishTaskItem> tasks) {
        // Null means the request failed; an empty list means every task is done, so the task
        // screen opens only for a non-empty list.
        if (tasks != null) {
            if (tasks.isEmpty()) {
                MessageDialog.newBuilder(getActivity())
                        .setContent("本期祈愿任务您已全部完成").build();
            } else {
                // Opens for request code 1003, which onActivityResult checks to reload the player
                // data.
                WishTaskActivity.start(this, tasks);
            }

        } else {
            ToastUtils.showFail("获取任务列表失败");
        }
    }

    /* 更新Banner信息 */
    private void updateBannerInfo() {
        if (playerData == null) return;

        String name = activityInfo.getActivityThingName();
        String unit = activityInfo.getActivityThingUnitName();

        StringBuilder info = new StringBuilder();
        // With 3 wishes done and 2 items left, this builds "已祈愿3次,剩余2" followed by the unit and
        // item name.
        info.append("已祈愿").append(playerData.getAlreadyWishCount()).append("次,");
        info.append("剩余").append(playerData.getRemainingWishCount()).append(unit).append(name);
        info.append(",最多可祈愿").append(activityInfo.getMaxWishCount()).append("次").append("\n");

        // The cost line appears only while under the cap; for example, with a maximum of 10 and 10
        // already done it is left out.
        if (playerData.getAlreadyWishCount() < activityInfo.getMaxWishCount()) {
            int cost = WishStageConfig.calculateWishCost(playerData.getCurrentWishStage());
            info.append("当前祈愿消耗:").append(cost).append("元宝和1")
                    .append(unit).append(name).append("\n");
        }

        if (activityInfo != null) {
            info.append("活动开始时间:")
                    .append(TimeUtil.getStringByFormat(activityInfo.getStartTime(), "yyyy-MM-dd HH:mm")).append("\n");
            info.append("活动结束时间:")
                    .append(TimeUtil.getStringByFormat(activityInfo.getEndTime(), "yyyy-MM-dd HH:mm"));
        }

        banner.setInfo(info.toString());
    }

    /* 开始祈愿 */
    public void startWish() {
        if (playerData == null) return;

        int stage = playerData.getCurrentWishStage();
        // The stage is read before the dialog and captured by the lambda, so the request uses the
        // same stage the confirm text priced.
        int yuanbaoCost = WishStageConfig.calculateWishCost(stage);

        String name = activityInfo.getActivityThingName();
        String unit = activityInfo.getActivityThingUnitName();

        // The checks run in this order, so a player short of both yuanbao and items sees only the
        // yuanbao message.
        if (App.resourceManager.getYuanbao() < yuanbaoCost) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("元宝不足，请获取足量元宝后再来。").build();
        } else if (playerData.getAlreadyWishCount() >= activityInfo.getMaxWishCount()) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("您本次活动祈愿已达上限。").build();
        } else if (playerData.getRemainingWishCount() <= 0) {
            MessageDialog.newBuilder(getActivity())
                    .setContent(name + "不足,请到祈愿任务中获取"+ name + "。").build();
        } else {
            ConfirmDialog.create(this)
                    .title("确认祈愿")
                    .content("确认要消耗" + yuanbaoCost + "元宝和1" + unit + name + "进行祈愿吗？")
                    .func0(() -> requestWish(stage))
                    .show();
        }
    }

    /* 播放音效并请求祈愿 */
    private Boolean requestWish(int stage) {
        // The sound plays as soon as the player confirms, before the server result arrives.
        SoundEffects.playEffect(Resource.getEffect("祈愿一次"));

        presenter.startWish(stage, this::onWishResult);
        // The Boolean return exists only to fit the dialog's func0 callback.
        return true;
    }

    /* 祈愿结果回调 */
    private void onWishResult(WishResult result) {
        // On a null result there is no dialog and no reload, so the banner keeps the old counts.
        if (result != null) {
            RewardDialog.builder(this)
                    .setTitle("领取成功").setContent("")
                    .setItems(result.getThingsGot())
                    .setPlayback(false).show();

            // The reload goes through setPlayerData, so the banner and row show the counts after
            // the spent wish.
            presenter.enterWishActivity(this::setPlayerData);

        }
    }

    private void setPlayerData(WishPlayerData data) {
        if (data != null) {
            this.playerData = data;
            playerList.clear();
            playerList.add(playerData);
            // setNewData runs here and again inside updateView, with the same one-element list.
            adapter.setNewData(playerList);

            updateView();
        }
    }

    /* 显示祈愿规则 */
    private void showWishRules() {
        ContentDialog.createBuilder(this)
                .setTitle("祈愿规则")
                .setContent(activityInfo.getActivityRule())
                .build();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_wish;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WishTaskActivity sets RESULT_OK only after a reward claim, so closing it without
        // claiming skips this reload.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            loadPlayerData();
        }
    }
}
