/*
 * Lists contract tasks in a full-screen dialog and claims a task's reward when it is tapped. The
 * builder injects a GamePresenter before build() shows the dialog. initEventAndData sets up the
 * RecyclerView adapter and asks the presenter for the task list, closing at once with a toast if
 * no presenter was given. Tapping a task requests its rewards, shows them in a RewardDialog and
 * reloads the list through the same presenter.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.ContractTask;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode(callSuper = false)
public class ContractTaskDialog extends AbstractBaseDialog {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private DisplayItemAdapter<ContractTask> adapter;
    /**
     * Set only through the builder; both the task-list and reward calls go through it.
     */
    private GamePresenter presenter;

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setFullScreen(true);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setTitle(this.getTitle());
        toolbar.setNavigationContentDescription("返回");

        // 初始化 RecyclerView
        adapter = new DisplayItemAdapter<>();
        adapter.setListener((index, task) -> onTaskClick(index, task));
        recyclerView.setAdapter(adapter);

        // Without a presenter nothing can load, so the dialog tells the user and closes itself.
        if (presenter == null) {
            ToastUtils.showFail("系统错误，请稍后重试");
            dismiss();
            return;
        }

        // 加载合约任务
        presenter.getContractTaskList(list -> {
            LogUtils.d("ContractTaskDialog", "Received tasks: " + (list != null ? list.size() : "null"));
            // Null and empty results are treated alike, with an empty view plus a toast; only this
            // first load shows the toast, and refreshes through showTasks don't.
            if (list == null || list.isEmpty()) {
                adapter.setEmptyView(new EmptyView(getOwnerActivity(), "暂无活动任务"));
                ToastUtils.showFail("暂无契约任务");
                return;
            }
            adapter.setNewData(list);
        });
    }

    private void onNavigationClick(final View v) {
        cancel();
    }

    /**
     * The index is ignored; only the tapped task matters.
     */
    private void onTaskClick(final Integer index, final ContractTask task) {
        claimTask(task);
    }

    private void claimTask(final ContractTask task) {
        // Taps do nothing without a presenter, although initEventAndData already closes the dialog
        // in that case.
        if (presenter == null) return;

        presenter.getContractTaskRewards(task.getId(), this::onRewardClaimed);
    }

    /**
     * Wraps the single reward in a one-element list for RewardDialog.setItems, shows it, then
     * reloads the task list through showTasks.
     */
    private void onRewardClaimed(final Things things) {
        List<Things> list = new ArrayList<>();
        list.add(things);
        RewardDialog.builder(this.getContext())
                .setTitle("领取成功")
                .setContent("")
                .setItems(list)
                .show();
        // refresh
        presenter.getContractTaskList(this::showTasks);
    }

    /**
     * Refresh handler: it handles an empty result the same way as the first load but without the
     * toast; otherwise it replaces the adapter's data.
     */
    private void showTasks(final List<ContractTask> list) {
        if (list == null || list.isEmpty()) {
            adapter.setEmptyView(new EmptyView(this.getOwnerActivity(), "暂无活动任务"));
            return;
        }
        adapter.setNewData(list);
    }

    public static ContractTaskDialogBuilder createBuilder(final Context context) {
        return new ContractTaskDialogBuilder(context);
    }

    public static class ContractTaskDialogBuilder {
        private final ContractTaskDialog dialog;

        public ContractTaskDialogBuilder(final Context context) {
            dialog = new ContractTaskDialog(context);
        }

        public ContractTaskDialogBuilder setTitle(final String title) {
            dialog.setTitle(title);
            return this;
        }

        public ContractTaskDialogBuilder setPresenter(final GamePresenter presenter) {
            dialog.presenter = presenter;
            return this;
        }

        /**
         * Shows the dialog before returning it, so setTitle and setPresenter belong before this
         * call.
         */
        public ContractTaskDialog build() {
            dialog.show();
            return this.dialog;
        }
    }

    /**
     * Private, so the builder is the only way to create this dialog.
     */
    private ContractTaskDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_contract_task;
    }
}
