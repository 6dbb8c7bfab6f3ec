/*
 * Lists the wish tasks and lets the player claim the rewards of completed ones. start hands the
 * list over through the static taskList and launches under request code 1003. initEventAndData
 * shows that list, or loads it from the presenter when it is null. A claim calls the presenter,
 * shows the rewards, sets rewardClaimed and reloads the list, and finish turns the flag into
 * RESULT_OK or RESULT_CANCELED for the caller.
 */
package com.evlelix.sanguo.view.wish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.entity.WishTaskItem;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.RewardDialog;

import java.util.List;

import rx.functions.Action1;

/**
 * 祈愿任务
 */
public class WishTaskActivity extends BaseActivity<GamePresenter> {
    /**
     * The context must be an Activity because of the cast; the list goes into a static field, not
     * the Intent, and each start or reload overwrites it.
     */
    public static void start(Context context, List<WishTaskItem> tasks){
        taskList = tasks;

        Intent intent = new Intent(context, WishTaskActivity.class);
        ((Activity)context).startActivityForResult(intent, 1003);
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private static List<WishTaskItem> taskList;
    /**
     * Set once any claim response arrives, even when the reward list is null or empty.
     */
    private boolean rewardClaimed = false;

    private DisplayItemAdapter<WishTaskItem> adapter;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, "祈愿任务");

        initAdapter();

        if (taskList != null) {
            adapter.setNewData(taskList);
        } else {
            loadTasks();
        }
    }

    /* 初始化列表 */
    private void initAdapter() {
        adapter = new DisplayItemAdapter<>();
        adapter.setEmptyView(new EmptyView(this, "暂无祈愿任务"));
        adapter.setListener((integer, item) -> onTaskSelected(integer, item));

        recyclerView.setAdapter(adapter);
    }

    private void onTaskSelected(Integer integer, WishTaskItem item) {
        handleTaskClick(item);
    }

    /* 加载任务列表 */
    private void loadTasks() {
        // A raw Action1 receives an Object, which is cast to the task list.
        presenter.getWishTaskList(new Action1() {
            @Override
            public void call(Object o) {
                dispatchToUi((List<WishTaskItem>) o);
            }

            public void dispatchToUi(List<WishTaskItem> list){
                // The adapter is updated on the UI thread, whatever thread the presenter calls
                // back on.
                runOnUiThread(() -> applyTasks(list));
            }

            private void applyTasks(List list) {
                // A reload replaces the shared static list, including with null.
                taskList = list;

                if (taskList != null) {
                    adapter.setNewData(taskList);
                } else {
                    adapter.setEmptyView(new EmptyView(getBaseContext(), "暂无活动任务"));
                }
            }
        });
    }

    /* 处理列表点击 */
    private void handleTaskClick(WishTaskItem item) {
        if (presenter == null) return;

        // There are three outcomes: an unfinished task shows a message, a finished task with
        // rewarded above 0 shows a message, and a finished task with rewarded of 0 or less is
        // claimed.
        if (!item.isCompleted()) {
            /* 还没有完成 */
            StringBuilder info = new StringBuilder();
            info.append("还没有完成此项任务").append("\n");

            MessageDialog.newBuilder(this)
                    .setContent(info.toString())
                    .setSubmitText("确定").build();
        } else {
            if (item.getRewarded() > 0) {
                /* 奖励已领取 */
                StringBuilder info = new StringBuilder();
                info.append("奖励已领取").append("\n");

                MessageDialog.newBuilder(this)
                        .setContent(info.toString())
                        .setSubmitText("确定").build();
            } else {
                /* 点击领取奖励 */
                claimReward(item);
            }
        }
    }

    /* 领取任务奖励 */
    private void claimReward(WishTaskItem item) {
        // The claim is keyed by task type, not by list position.
        presenter.claimWishTaskReward(item.getTaskType(), this::onRewardsReceived);
    }

    private void onRewardsReceived(List rewards) {
        runOnUiThread(() -> showRewardAndReload(rewards));
    }

    private void showRewardAndReload(List rewards) {
        if (rewards != null && !rewards.isEmpty()) {
            RewardDialog.builder(this)
                    .setTitle("领取成功").setContent("")
                    .setItems(rewards)
                    .setPlayback(false).show();
        }

        // A claim response marks rewardClaimed before the list reloads, so finish reports
        // RESULT_OK.
        rewardClaimed = true;
        loadTasks();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_contract_task;
    }

    @Override
    public void finish() {
        if (rewardClaimed) {
            // RESULT_OK tells WishMainActivity to reload the player counts.
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }

        super.finish();
    }
}
