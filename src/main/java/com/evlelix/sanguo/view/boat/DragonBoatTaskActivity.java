/*
 * Lists the dragon boat task stages and lets the player claim one stage's reward by tapping it, or
 * claim everything through a single bottom tab. The list either arrives through start, which
 * stores it in a static field before launching, or is fetched from the presenter. Each claim
 * callback sets rewardClaimed and fetches the list again. On finish the screen returns RESULT_OK
 * to its caller if any claim callback ran during this session, and RESULT_CANCELED otherwise.
 */
package com.evlelix.sanguo.view.boat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.DragonTaskStage;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.RewardDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DragonBoatTaskActivity extends BaseActivity<GamePresenter> {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    /**
     * Static so that start can hand over the list before the activity exists; it outlives the
     * activity and is replaced by every reload.
     */
    private static List<DragonTaskStage> stages;
    private DisplayItemAdapter<DragonTaskStage> adapter;
    final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    /**
     * Read in finish to pick the result code; both claim callbacks set it, even when nothing was
     * granted.
     */
    private boolean rewardClaimed = false;

    /**
     * The context has to be an Activity, because it is cast to launch this screen for a result
     * with request code 1003; passing a null list makes the screen fetch its tasks itself.
     */
    public static void start(Context context, List<DragonTaskStage> list) {
        stages = list;
        Intent intent = new Intent(context, DragonBoatTaskActivity.class);
        ((Activity) context).startActivityForResult(intent, 1003);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_dragon_task;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The tabs must be filled before initTabLayout hands them over, and the adapter must exist
        // before data is set below.
        initTabs();
        setToolBar(toolbar, getString(R.string.boat_activity_task_title));
        initAdapter();
        initTabLayout();
        if (stages != null) {
            adapter.setNewData(stages);
        } else {
            loadTasks();
        }
    }

    private void initAdapter() {
        adapter = new DisplayItemAdapter<>();
        adapter.setEmptyView(new EmptyView(this, getString(R.string.boat_no_activity_task)));
        adapter.setListener(this::onStageClick);
        recyclerView.setAdapter(adapter);
    }

    private void onStageClick(Integer index, DragonTaskStage stage) {
        checkAndClaimStage(stage);
    }

    /**
     * The only tab works as a claim-all button rather than a page switch.
     */
    private void initTabs() {
        tabs.clear();
        tabs.add(new TabEntity(0, getString(R.string.boat_task_claim_all)));
    }

    private void initTabLayout() {
        tabLayout.setTabData(tabs);
        // The cast selects the project's single-method listener type for the method reference; any
        // selection claims all, and the position is not used.
        tabLayout.setOnTabSelectListener((TabSelectListener) this::claimAllRewards);
    }

    private void claimAllRewards(int position) {
        presenter.claimAllTasks(this::onClaimResult);
    }

    /**
     * A null or empty result shows a toast saying nothing was claimable; otherwise the granted
     * items appear in a reward dialog. In both cases the flag is set and the list is requested
     * again.
     */
    private void onClaimResult(List<Things> result) {
        if (result == null || result.isEmpty()) {
            ToastUtils.showSuccess(getString(R.string.boat_no_claimable_reward));
        } else {
            if (result != null && !result.isEmpty()) {
                RewardDialog.builder(this).setTitleRes(R.string.boat_reward_claim_success).setContent("").setItems(result).show();
            }
        }
        rewardClaimed = true;
        loadTasks();
    }

    private void loadTasks() {
        presenter.getDragonTaskList(new Action1<List<DragonTaskStage>>() {
            @Override
            public void call(List<DragonTaskStage> tasks) {
                onTasksReceived(tasks);
            }

            public void onTasksReceived(List<DragonTaskStage> tasks) {
                LogUtils.d("DragonBoatTaskActivity", "Received tasks: " + (tasks != null ? tasks.size() : "null"));
                // The list is applied on the UI thread
                DragonBoatTaskActivity.this.runOnUiThread(() -> applyTasks(tasks));
            }

            // Replaces the static list with the fresh one; on null the adapter keeps its earlier
            // rows and only gets a new empty view.
            private void applyTasks(List<DragonTaskStage> tasks) {
                stages = tasks;
                if (stages != null) {
                    adapter.setNewData(stages);
                } else {
                    adapter.setEmptyView(new EmptyView(getBaseContext(), getString(R.string.boat_no_activity_task)));
                }
            }
        });
    }

    /**
     * A request is sent only for a stage that is completed and whose rewarded value is zero or
     * below. Incomplete stages are checked first, so they never reach the rewarded test; both
     * early exits build a message dialog and return.
     */
    private void checkAndClaimStage(DragonTaskStage stage) {
        if (presenter == null) return;

        if (!stage.isCompleted()) {
            StringBuilder stringBuilder = new StringBuilder(getString(R.string.boat_task_not_completed));
            MessageDialog.newBuilder(this)
                    .setContent(stringBuilder.toString())
                    .setSubmitText(getString(R.string.action_ok))
                    .build();
            return;
        }

        // Any positive value counts as already claimed.
        if (stage.getRewarded() > 0) {
            StringBuilder stringBuilder = new StringBuilder(getString(R.string.boat_reward_claimed_line));
            MessageDialog.newBuilder(this)
                    .setContent(stringBuilder.toString())
                    .setSubmitText(getString(R.string.action_ok))
                    .build();
            return;
        }

        requestStageReward(stage);
    }

    private void requestStageReward(DragonTaskStage stage) {
        // The presenter receives the stage's series id and stage number, and the lambda keeps the
        // stage itself for the display step.
        presenter.claimDragonTaskReward(stage.getSeriesId(), stage.getStage(), result -> onStageRewardReceived(stage, result));
    }

    private void onStageRewardReceived(DragonTaskStage stage, List<Things> reward) {
        runOnUiThread(() -> showStageReward(stage));
    }

    /**
     * The items listed are those stored on the stage object; with none, no dialog appears, but the
     * flag is still set and the list reloaded.
     */
    private void showStageReward(DragonTaskStage stage) {
        List<Things> rewards = stage.getRewards();
        if (rewards != null && !rewards.isEmpty()) {
            RewardDialog.builder(this).setTitleRes(R.string.boat_reward_claim_success).setContent("").setItems(rewards).show();
        }
        rewardClaimed = true;
        loadTasks();
    }

    @Override
    public void finish() {
        // Tells the caller whether anything was claimed, so it can decide whether to refresh.
        if (rewardClaimed) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }
}
