/*
 * Lists daily activities through a DisplayItemAdapter and routes each tap either to daily sign-in
 * or to claiming rewards through GamePresenter. Each successful request shows a RewardDialog and
 * then fetches the list again through the presenter. refresh instead fills the list from the
 * activity list held by App.resourceManager.
 */
package com.evlelix.sanguo.view.game;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.DailyActivity;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.DailyActivityType;
import com.evlelix.sanguo.model.result.RewardResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.dialog.RewardDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日活动
 */
public class DailyActivityFragment extends GameContextFragment<GamePresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    DisplayItemAdapter<DailyActivity> adapter;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // The adapter is created here, so refresh and showActivities must not run before
        // initEventAndData.
        adapter = new DisplayItemAdapter<>();
        recyclerView.setAdapter(adapter);
        adapter.setListener(this::onActivityClicked);
    }

    private void onActivityClicked(Integer pos, DailyActivity object) {
        handleActivityClick(object);
    }

    @Override
    public void refresh() {
        adapter.setNewData(App.resourceManager.getActivityList());
    }

    /**
     * 活动操作：签到，领取奖励
     */
    private void handleActivityClick(DailyActivity obj) {

        // Sign-in activities branch on their achieve flag. Every other activity type goes straight
        // to a reward claim.
        if (obj.getDailyActivityType() == DailyActivityType.DailySign) {
            if (!obj.isAchieve()) {  //未达成，显示签到奖励列表
                DailySignActivity.start(getActivity());
            } else {
                // The sign request is sent only when the achieve flag is set, and showSignReward
                // receives the single Things it returns.
                presenter.dailySign(this::showSignReward);
            }
        } else {
            // The activity's id tells the presenter which activity's rewards to claim.
            presenter.getDailyActivityRewards(obj.getId(), this::showRewardResult);
        }
    }

    /**
     * The single signed reward is wrapped in a list because the dialog's setItems takes a list.
     */
    private void showSignReward(Things thing) {
        List<Things> items = new ArrayList<>();
        items.add(thing);

        RewardDialog.builder(getActivity())
                .setTitle("签到成功")
                .setContent("")
                .setItems(items)
                .setPlayback(false)
                .setSubmitCallback(this::onSignRewardConfirmed)
                .show();
    }

    /**
     * The sign-in list is opened and the activities are reloaded only once the dialog is
     * confirmed.
     */
    private Boolean onSignRewardConfirmed() {
        //Show list of sign rewards
        DailySignActivity.start(getActivity());
        reloadActivities();
        return true;
    }

    /**
     * Unlike the sign-in path, the reload here starts right after the dialog is shown, without
     * waiting for confirmation.
     */
    private void showRewardResult(RewardResult result) {
        RewardDialog.builder(getActivity())
                .setTitle("领取成功")
                .setContent("")
                .setItems(result.getThingsList())
                .setPlayback(false)
                .show();

        reloadActivities();
    }

    /**
     * This fetches fresh data through the presenter, whereas refresh reads the cached list in
     * App.resourceManager.
     */
    private void reloadActivities() {
        presenter.getDailyActivities(this::showActivities);
    }

    private void showActivities(List<DailyActivity> activities) {
        adapter.setNewData(activities);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_daily_activity;
    }

}
