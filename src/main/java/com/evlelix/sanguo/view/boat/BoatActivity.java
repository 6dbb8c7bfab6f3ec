/*
 * Hosts the boat event screen: a banner and a three-column grid built from the event data held in
 * BoatContext, plus a top tab row (rules, tasks) and a bottom tab row (mileage rank, mileage
 * rewards, permit). User actions and a clock-aligned timer call GamePresenter. Each reload writes
 * the new DragonBoatActivity back into BoatContext, and refreshData then redraws from it, so
 * BoatContext is the state these screens share. Spending items runs as a chain of callbacks: item
 * click, reload, count prompt, use, reload, redraw. Returning with request code 1001, 1002 or 1003
 * and RESULT_OK triggers the same reload.
 */
package com.evlelix.sanguo.view.boat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.DragonActivitySetting;
import com.evlelix.sanguo.model.entity.DragonBoatActivity;
import com.evlelix.sanguo.model.entity.DragonBoatShow;
import com.evlelix.sanguo.model.entity.DragonPermitResponse;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.boat.context.BoatContext;
import com.evlelix.sanguo.view.common.BackgroundMusicManager;
import com.evlelix.sanguo.view.common.BannerExtendDragon;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.EditDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Resource;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BoatActivity extends BaseActivity<GamePresenter> {
    /**
     * Read once when the class loads, so it holds whatever setting App.resourceManager had at that
     * moment; it supplies the music, the sound effect and the tab label values used below.
     */
    public static final DragonActivitySetting activitySetting = App.resourceManager.getDragonActivity();

    @BindView(R.id.banner)
    BannerExtendDragon banner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.bottom_nav2)
    CommonTabLayout tabLayout2;
    private int selectedIndex = 0;

    private DisplayItemAdapter<DragonBoatShow> boatAdapter;

    final ArrayList<CustomTabEntity> topTabs = new ArrayList<>();
    final ArrayList<CustomTabEntity> bottomTabs = new ArrayList<>();
    /**
     * Captured when the activity object is built and used only by setupViews; later redraws read
     * BoatContext again through refreshData.
     */
    final DragonBoatActivity boatData = BoatContext.getInstance().getBoatInfo();

    @Override
    protected int getLayout() {
        return R.layout.activity_boat_activity;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, BoatActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Returns before any view setup when game data is missing, so none of the views or the
        // timer are touched.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }
        setupViews();
    }

    private void setupViews() {
        // 1. ToolBar
        setWindowTitle(App.resourceManager.getDragonActivity().getActivityName());
        BackgroundMusicManager.playDragonBgmStatic(activitySetting.getBgmName());
        // With no event data, the banner, grid and refresh timer stay unset and only the tabs are
        // built; boatAdapter then stays null, which refreshData checks for.
        if (boatData != null) {
            // 2. Banner
            banner.setInfo(boatData.getContent());
            banner.setOnClickListener(BoatActivity.this::onBannerClick);
            // 3. RecyclerView
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            // Starts with no items; the empty view shows until setNewData supplies a list.
            boatAdapter = new DisplayItemAdapter<>(R.layout.item_boat_content, null);
            boatAdapter.setEmptyView(new EmptyView(getActivity(), getString(R.string.boat_empty_list)));
            boatAdapter.setListener(this::onBoatShowClick);
            recyclerView.setAdapter(boatAdapter);
            if (boatData.getList() != null) {
                boatAdapter.setNewData(boatData.getList());
            }
            scheduleRefresh();
        }
        // 4. Tabs
        initTabs();
        // initTabs must fill both lists before they are handed to the tab layouts.
        tabLayout.setTabData(topTabs);
        tabLayout.setOnTabSelectListener(topTabListener);
        tabLayout2.setTabData(bottomTabs);
        tabLayout2.setOnTabSelectListener(bottomTabListener);
    }

    private void onBannerClick(View view) {
        // Any activity status other than 1 blocks the action with a dialog; otherwise the carrier
        // list is requested and handed to onCarriersLoaded.
        if (isActivityEnded()) {
            MessageDialog.newBuilder(getActivity())
                    .setContent(getString(R.string.dragon_permit_activity_finished))
                    .build();
            return;
        }
        if (presenter != null) {
            // 请求龙船数据
            presenter.getDragonBoatList(this::onCarriersLoaded);
        }
    }

    private void onCarriersLoaded(List carrierList) {
        // A null or empty list shows a failure toast naming the carrier; any other list is passed
        // to the upgrade screen.
        if (carrierList == null || carrierList.isEmpty()) {
            ToastUtils.showFail(getString(R.string.boat_no_carrier_data,
                    App.resourceManager.getDragonActivity().getCarrierName()));
            return;
        }
        DragonBoatUpgradeActivity.start(getActivity(), carrierList);
    }

    private void onBoatShowClick(Integer index, DragonBoatShow boatShow) {
        // Only entries whose game data id matches the loaded resources react to clicks; the rest
        // are ignored silently.
        if (boatShow == null || boatShow.getGameDataId() != App.resourceManager.getId()) {
            return;
        }
        if (isActivityEnded()) {
            MessageDialog.newBuilder(getActivity())
                    .setContent(getString(R.string.dragon_permit_activity_finished))
                    .build();
            return;
        }
        // Reloads event data first, so the count prompt uses the latest item total.
        presenter.enterDragonBoatActivity(1, this::onBoatUpdated);
    }

    private void onBoatUpdated(DragonBoatActivity boat) {
        if (boat != null) {
            BoatContext.getInstance().setBoatInfo(boat);
            // The prompt is posted to the UI thread because the presenter callback may arrive on
            // another thread.
            runOnUiThread(() -> promptZongziCount(boat));
        }
    }

    private void promptZongziCount(DragonBoatActivity boat) {
        // A count of zero or below goes straight to the shortage dialog; otherwise a number-only
        // input box opens, prefilled with the full count.
        if (boat.getZongziCount() <= 0) {
            showInsufficientDialog();
        } else {
            // 弹出输入框，确认使用数量
            EditDialog.create(getActivity())
                    .setTitle(getString(R.string.boat_use_thing_count_title,
                            App.resourceManager.getDragonActivity().getThingName()))
                    .setContent(String.valueOf(boat.getZongziCount()))
                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                    .setCallback(str -> useZongzi(boat, str))
                    .show();
        }
    }

    /**
     * Returns true on every path; that value goes back to the EditDialog callback. Input must be
     * non-empty digits. With 5 items, "3" spends 3 and plays the effect, "7" shows the shortage
     * dialog, and "" or "-2" shows the invalid-number dialog.
     */
    private Boolean useZongzi(DragonBoatActivity boat, String str) {
        if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
            // A digit string too long for an int makes parseInt throw NumberFormatException, which
            // is not caught here.
            int count = Integer.parseInt(str);
            if (count > boat.getZongziCount()) {
                showInsufficientDialog();
                return true;
            } else {
                // The sound plays right after the request is issued, not after it succeeds.
                presenter.useZongzi(count, this::onZongziUsed);
                SoundEffects.playEffect(Resource.getDragonEffect(activitySetting.getEffectName()));
            }
        } else {
            MessageDialog.newBuilder(getActivity())
                    .setContent(getString(R.string.boat_invalid_number))
                    .build();
        }
        return true;
    }

    private void onZongziUsed(DragonBoatActivity boat) {
        // A non-null result triggers a fresh event load instead of drawing the returned object.
        if (boat != null) {
            presenter.enterDragonBoatActivity(1, this::onBoatRefreshed);
        }
    }

    private void onBoatRefreshed(DragonBoatActivity boat) {
        if (boat != null) {
            BoatContext.getInstance().setBoatInfo(boat);
            refreshData();
        }
    }

    private void scheduleRefresh() {
        // Without a presenter, no timer is started.
        if (presenter == null) {
            return;
        }
        // 龙船：定时刷新数据，首次刷新对齐到下一个整点
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // Both branches land on the next full hour. At exactly 10:00:00.000, adding one hour gives
        // 11:00:00.000. At 10:25:30.250, the hour becomes 11 and the lower fields are zeroed,
        // which also gives 11:00:00.000.
        if(end.get(Calendar.MINUTE)==0 && end.get(Calendar.SECOND) == 0
                && end.get(Calendar.MILLISECOND) == 0) {
            end.add(Calendar.HOUR_OF_DAY, 1);
        } else {
            end.add(Calendar.HOUR_OF_DAY, 1);
            end.set(Calendar.MINUTE, 0);
            end.set(Calendar.SECOND, 0);
            end.set(Calendar.MILLISECOND, 0);
        }
        // At 10:25:30.250 the delay is 34 min 29.75 s, or 2,069,750 ms; a span of at most one hour
        // fits in an int.
        int delay = (int) (end.getTimeInMillis() - start.getTimeInMillis());
        // The first tick fires after delay and then repeats every 360000 ms; each tick reloads the
        // event data.
        presenter.interval(delay, 360000, this::onRefreshTick);
    }

    private void onRefreshTick(Long aLong) {
        presenter.enterDragonBoatActivity(1, this::onBoatReloaded);
    }

    private void onBoatReloaded(DragonBoatActivity boat) {
        if (boat != null) {
            BoatContext.getInstance().setBoatInfo(boat);
            refreshData();
        }
    }

    @Override
    public void onBackPressedSupport() {
        safeFinish();
    }

    /**
     * Position-based handlers kept as fields, so setupViews can register these exact instances.
     */
    private final TabSelectListener topTabListener = BoatActivity.this::onTopTabSelected;
    private final TabSelectListener bottomTabListener = BoatActivity.this::onBottomTabSelected;

    /**
     * Position indexes into topTabs, so the order set in initTabs decides which id is read. Id 4
     * shows the rules text, and id 5 loads tasks only while status is 1.
     */
    private void onTopTabSelected(int position) {
        CustomTabEntity entity = topTabs.get(position);
        if (entity == null) {
            return;
        }
        switch (((TabEntity) entity).getId()) {
            case 4:
                ContentDialog.createBuilder(getActivity())
                        .setTitleRes(R.string.boat_rule_title)
                        .setContent(App.resourceManager.getDragonActivity().getRules())
                        .build();
                break;
            case 5:
                if (isActivityEnded()) {
                    MessageDialog.newBuilder(getActivity())
                            .setContent(getString(R.string.dragon_permit_activity_finished))
                            .build();
                    return;
                }
                presenter.getDragonTaskList(this::onTasksLoaded);
                break;
            default:
                break;
        }
    }

    private void onTasksLoaded(List taskList) {
        // A null list means the request failed, an empty list means today's tasks are done, and
        // any other list opens the task screen.
        if (taskList == null) {
            ToastUtils.showFail(getString(R.string.boat_task_list_failed));
        } else if (taskList.isEmpty()) {
            MessageDialog.newBuilder(getActivity())
                    .setContent(getString(R.string.boat_tasks_finished_today))
                    .build();
        } else {
            DragonBoatTaskActivity.start(BoatActivity.this, taskList);
        }
    }

    private void onBottomTabSelected(int position) {
        CustomTabEntity entity = bottomTabs.get(position);
        if (entity == null) {
            return;
        }
        // Ids 1 (rank dialog), 2 (mileage screen) and 3 (permit) are allowed while status is 1 or
        // 2; id 3 shows the permit-finished message instead of the closed message.
        switch (((TabEntity) entity).getId()) {
            case 1:
                if (isActivityClosed()) {
                    MessageDialog.newBuilder(getActivity())
                            .setContent(getString(R.string.boat_activity_closed))
                            .build();
                    return;
                }
                DragonBoatRankDialog.newBuilder(getActivity())
                        .setPresenter(presenter)
                        .show();
                break;
            case 2:
                if (isActivityClosed()) {
                    MessageDialog.newBuilder(getActivity())
                            .setContent(getString(R.string.boat_activity_closed))
                            .build();
                    return;
                }
                DragonBoatMileageActivity.start(BoatActivity.this);
                break;
            case 3:
                if (isActivityClosed()) {
                    MessageDialog.newBuilder(getActivity())
                            .setContent(getString(R.string.dragon_permit_activity_finished))
                            .build();
                    return;
                }
                presenter.getPermitInfo(this::onPermitLoaded);
                break;
            default:
                break;
        }
    }

    private void onPermitLoaded(DragonPermitResponse response) {
        if (response != null) {
            // The response is stored in BoatContext after the permit screen is started.
            DragonPermitActivity.start(this, response);
            BoatContext.getInstance().setResponse(response);
        } else {
            ToastUtils.showFail(getString(R.string.boat_permit_list_failed));
        }
    }

    /**
     * Status 1 is the only status that allows the banner, grid-item and task actions.
     */
    private boolean isActivityEnded() {
        return App.resourceManager.getActivityStatus() != 1;
    }

    /**
     * Statuses 1 and 2 both allow the bottom tabs, so status 2 opens rank, mileage and permit but
     * still blocks the actions checked by isActivityEnded.
     */
    private boolean isActivityClosed() {
        return App.resourceManager.getActivityStatus() != 1
                && App.resourceManager.getActivityStatus() != 2;
    }

    private void showInsufficientDialog()
    {
        MessageDialog.newBuilder(getActivity())
                .setContent(getString(R.string.boat_thing_count_insufficient,
                        App.resourceManager.getDragonActivity().getThingName()))
                .setSubmitText(getString(R.string.action_ok))
                .setConfirmCallback(() -> true)
                .build();
    }

    /**
     * Clears first, so a repeated call does not duplicate tabs. The ids set here are the values
     * the two switch handlers match, and list order fixes the tab positions.
     */
    private void initTabs() {
        topTabs.clear();
        topTabs.add(new TabEntity(4,
                getString(R.string.boat_rule_title)));
        topTabs.add(new TabEntity(5,
                getString(R.string.boat_activity_task)));

        bottomTabs.clear();
        bottomTabs.add(new TabEntity(1,
                getString(R.string.boat_mileage_rank_title, activitySetting.getMileageTab())));
        bottomTabs.add(new TabEntity(2,
                getString(R.string.boat_mileage_award_title, activitySetting.getMileageTab())));
        bottomTabs.add(new TabEntity(3,
                getString(R.string.boat_activity_permit)));
    }

    /**
     * Reads BoatContext rather than boatData, so it shows the latest stored data; the adapter is
     * skipped when setupViews never created it.
     */
    public void refreshData() {
        DragonBoatActivity boat = BoatContext.getInstance().getBoatInfo();
        if (boat != null) {
            banner.setInfo(boat.getContent());
            if (boatAdapter != null && boat.getList() != null) {
                boatAdapter.setNewData(boat.getList());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code DragonBoatMileageActivity.start uses, and that screen returns
        // RESULT_OK only after a reward was claimed.
        if ((requestCode == 1001 || requestCode == 1002
                || requestCode == 1003) && resultCode == RESULT_OK) {
            presenter.enterDragonBoatActivity(1, this::onBoatLoaded);
        }
    }

    private void onBoatLoaded(DragonBoatActivity boat) {
        if (boat != null) {
            BoatContext.getInstance().setBoatInfo(boat);
            refreshData();
        }
    }
}
