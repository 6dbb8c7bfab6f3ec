/*
 * Shows the player's task list and turns a tap on a task into one of three actions: opening the
 * hero awakening screen, picking one of several rewards, or claiming the reward directly. Two
 * guide steps gate every tap first, and while either is active only its matching tutorial task
 * gets through. Claims go through the presenter. A non-empty reward result shows a reward dialog
 * and reloads the task list, and for a chosen reward it also reloads the player's heroes.
 * initEventAndData must run before refresh or showTasks, since both use the adapter it creates.
 */
package com.evlelix.sanguo.view.game;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.AwakeStatus;
import com.evlelix.sanguo.model.entity.Task;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.TaskType;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.model.result.RewardResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.RewardDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.skill.AwakeActivity;
import com.evlelix.support.Fusion;

import java.util.List;

import rx.functions.Action2;

public class TaskFragment extends GameContextFragment<GamePresenter> implements Action2<Integer, Task> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initEventAndData; refresh and showTasks dereference it, so it is null until that
     * setup has run.
     */
    DisplayItemAdapter<Task> taskAdapter;

    /**
     * Item click entry point for the adapter, registered through setListener in initEventAndData.
     */
    @Override
    public void call(Integer index, Task task) {
        handleTaskClick(index, task);
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        taskAdapter = new DisplayItemAdapter<>();
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setListener(this);
    }

    private void loadTasks() {
        // Reloads from the presenter, whereas refresh reads App.resourceManager; it is only
        // reached after a reward has been received.
        presenter.getTaskList(this::showTasks);
    }

    private void showTasks(List<Task> tasks) {
        taskAdapter.setNewData(tasks);
    }

    public void handleTaskClick(Integer index, Task task) {

        TaskType repositoryType = task.getType();

        // While the FirstTask2 guide step is active, only the PDHJZL1 task may be tapped; any
        // other tap shows that step's name as a failure toast and stops.
        GuideType guideType = GuideType.getActivate(GuideType.FirstTask2);
        if (guideType != null && repositoryType != TaskType.PDHJZL1) {
            ToastUtils.showFail(guideType.getName());
            return;
        }

        // The SecondTask2 step is checked only when FirstTask2 is not active, and in the same way
        // it admits only PDHJZL2.
        if (guideType == null) {
            guideType = GuideType.getActivate(GuideType.SecondTask2);
            if (guideType != null && repositoryType != TaskType.PDHJZL2) {
                ToastUtils.showFail(guideType.getName());
                return;
            }
        }

        if (repositoryType.getHeroType() != null) {
            // 任务要求特定武将,检查武将是否可觉醒
            presenter.getAwakeStatus(repositoryType.getHeroType(), status -> openAwakeIfAccepted(repositoryType, status));
        } else if (repositoryType == TaskType.ThreePickOneLevel20 || repositoryType == TaskType.ThreePickOneLevel30) {
            // 三选一任务,要求选择奖励
            DisplayItemAdapter<Things> rewards = new DisplayItemAdapter<>(repositoryType.getRewardOptions());
            // Positions picked in this dialog become reward indexes starting at 1 in
            // onRewardSelected.
            SelectionDialog.<Things>builder(getActivity())
                    .setTitle("请选择奖励")
                    .setAdapter(rewards)
                    .setItemCallback((integer, things) -> onRewardSelected(task, integer, things))
                    .show();
        } else {
            // Index 0 is sent for tasks with no reward choice, and heroes are not reloaded
            // afterwards.
            claimTask(task, 0, false);
        }
    }

    private void openAwakeIfAccepted(TaskType repositoryType, AwakeStatus status) {
        // Any status other than ACCEPT does nothing, with no message shown.
        if (AwakeStatus.ACCEPT.equals(status)) {
            // 可觉醒,打开武将觉醒界面
            AwakeActivity.start(getActivity(), repositoryType.getHeroType());
        }
    }

    private Boolean onRewardSelected(Task task, Integer tab, Things reward) {
        // Shifts the zero-based dialog position up by one, so the first option claims with index 1
        // and the second with index 2. The true flag makes onRewardReceived reload heroes, and the
        // returned true goes back to the dialog's item callback.
        claimTask(task, tab + 1, true);
        return true;
    }

    private void claimTask(Task task, int rewardIndex, boolean isCharacter) {
        presenter.getTaskRewards(task.getId(), rewardIndex, r -> onRewardReceived(isCharacter, r));
    }

    private void onRewardReceived(boolean isCharacter, RewardResult r) {
        // 显示获得的奖励
        List<Things> rewards = r.getThingsList();
        // An empty reward list skips everything below, including the task list reload.
        if (!Fusion.isEmpty(rewards)) {
            RewardDialog.builder(getActivity())
                    .setTitle("领取成功")
                    .setContent("")
                    .setItems(rewards)
                    .setPlayback(false)
                    .show();

            // 刷新一遍任务
            loadTasks();

            if (isCharacter) {
                presenter.loadMyHeroes();
            }
        }
    }

    @Override
    public void refresh() {
        taskAdapter.setNewData(App.resourceManager.getTaskList());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_task;
    }
}
