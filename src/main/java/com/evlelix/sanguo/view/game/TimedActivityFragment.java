/*
 * Lists timed activities and handles a tap on one. A star package not yet bought asks for
 * confirmation and then buys it with yuanbao, while any other activity claims its rewards once
 * achieved. Both paths go through the presenter, show a message or a reward dialog, and then
 * reload the list from the presenter, whereas refresh fills it from App.resourceManager.
 */
package com.evlelix.sanguo.view.game;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.IResponseCode;
import com.evlelix.sanguo.model.entity.ActivitySettingInfo;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.ActivitySettingType;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.RewardDialog;
import com.evlelix.support.response.ApiResponse;

import java.util.List;

public class TimedActivityFragment extends GameContextFragment<GamePresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initEventAndData; refresh and showActivities need it, so that setup must come
     * first.
     */
    DisplayItemAdapter<ActivitySettingInfo> activityAdapter;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        activityAdapter = new DisplayItemAdapter<>();
        recyclerView.setAdapter(activityAdapter);
        activityAdapter.setListener((integer, activitySettingInfo) -> onActivityItemClick(integer, activitySettingInfo));
    }

    private void onActivityItemClick(Integer index, ActivitySettingInfo info) {
        handleActivityClick(info);
    }

    @Override
    public void refresh() {
        activityAdapter.setNewData(App.resourceManager.getTimedActivityList());
    }

    private void handleActivityClick(final ActivitySettingInfo activityTypeInfo) {
        // The activity type is matched by comparing the enum's name string to the type string on
        // the info.
        if (ActivitySettingType.StarPackages.getName().equals(activityTypeInfo.getType())) {
            //礼包尚未购买
            if (activityTypeInfo.getAlreadyReceive() < 1) {
                // Runs only when getAlreadyReceive is below 1, so a package already bought ignores
                // the tap; the price shown is the info's count.
                ConfirmDialog.create(getActivity())
                        .content("确定花费" + activityTypeInfo.getCount() + "元宝进行购买吗")
                        .func0(() -> purchaseStarPackage(activityTypeInfo))
                        .show();
            }
        } else {
            // Activities not yet achieved ignore the tap.
            if (activityTypeInfo.isAchieved()) {
                //可以领取奖励了
                presenter.getActivitySettingRewards(activityTypeInfo.getId(), this::showRewards);
            }
        }
    }

    private Boolean purchaseStarPackage(ActivitySettingInfo activityTypeInfo) {
        // 花费元宝购买礼包
        presenter.completeActivity(activityTypeInfo.getId(), r -> onPurchaseResponse(activityTypeInfo, r));
        // The returned true is handed back to the confirm dialog's callback.
        return true;
    }

    private void onPurchaseResponse(ActivitySettingInfo activityTypeInfo, ApiResponse r) {
        // Success and failure both display through showError with code 0; the failure shows the
        // server's result text.
        if (r.getCode() == IResponseCode.RC_OK) {
            showError(0, "领取成功!");
        } else {
            showError(0, r.getResult());
        }
        // The local yuanbao balance is reduced by the package count before the list is reloaded;
        // for example, 500 with a count of 120 leaves 380.
        App.resourceManager.setYuanbao(App.resourceManager.getYuanbao() - activityTypeInfo.getCount());
        // 刷新列表
        loadActivities();
    }

    private void showRewards(List<Things> rewards) {
        RewardDialog.builder(getActivity())
                .setTitle("领取成功")
                .setContent("")
                .setItems(rewards)
                .setPlayback(false)
                .show();

        // Reloads the list from the presenter right after the reward dialog is shown.
        loadActivities();
    }

    private void loadActivities() {
        presenter.getTimedActivities(activities -> showActivities(activities));
    }

    private void showActivities(List<ActivitySettingInfo> activities) {
        activityAdapter.setNewData(activities);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_daily_activity;
    }
}
