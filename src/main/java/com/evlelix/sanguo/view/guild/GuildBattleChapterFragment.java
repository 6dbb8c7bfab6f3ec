/*
 * Lists the guild dungeon chapters and decides what a tap does from the chapter's
 * guildFightingBattleIndex and the player's guild position. The list is read from the
 * GuildDungeonActivity host's data in onRxData, which initEventAndData calls once directly.
 * Activating or resetting goes through the presenter, then refetches the dungeon data and posts it
 * to the host. Entering a chapter stores it on the host and posts to the stage fragment and the
 * host, so taps only act inside GuildDungeonActivity.
 */
package com.evlelix.sanguo.view.guild;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.entity.GuildBattleInfo;
import com.evlelix.sanguo.model.enumrate.GuildBattleRewardType;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.dialog.DynamicDialog;
import com.evlelix.support.Fusion;

import java.util.List;

/**
 * 公会副本章节列表
 */
public class GuildBattleChapterFragment extends BaseFragment<GuildPresenter> {

    @BindView(R.id.recyclerView)
    @SuppressWarnings("unused")
    RecyclerView recyclerView;

    private DisplayItemAdapter<GuildBattleInfo> adapter;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {

        // When game data is missing the host is closed and the adapter is never created.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }

        //adapter
        adapter = new DisplayItemAdapter<>(R.layout.recycle_item_stage, null);
        recyclerView.setAdapter(adapter);

        adapter.setListener((position, item) -> {

            LogUtils.d("getGuildFightingBattleIndex : " + item.getGuildFightingBattleIndex());

            // 尚未激活
            if (item.getGuildFightingBattleIndex() == 0) {

                // 有权限时可花费活跃值激活
                if (App.resourceManager.getGuildPosition() > 0) {
                    promptReset(item, false);
                } else {
                    showError(0, "本章节暂未激活,请先等待公会进行激活!");
                }
            }
            // 已经完成,可重置或进入
            else if (item.getGuildFightingBattleIndex() < 0) {
                if (App.resourceManager.getGuildPosition() > 0) {
                    promptReset(item, true);
                } else {
                    enterBattle(item);
                }
            }
            // 可挑战
            else {
                enterBattle(item);
            }
        });

        // 填充数据
        onRxData(null);
    }

    /**
     * Builds one dialog for both cases: unlock false means the chapter is not activated and the
     * text asks about activation; unlock true means it is finished, the text asks about a reset,
     * and an extra "进入" action enters without resetting. Both reward actions send the same chapter
     * with a different GuildBattleRewardType.
     */
    private void promptReset(GuildBattleInfo chapter, boolean unlock) {

        String message = "该章节已经完成,是否花费" + PriceTable.getGuildChapterCost(chapter.getChapter()) + "公会活跃值进行重置?";

        if (!unlock) {
            message = "该章节尚未激活,是否花费" + PriceTable.getGuildChapterCost(chapter.getChapter()) + "公会活跃值进行激活?";
        }

        DynamicDialog.DynamicDialogBuilder builder = DynamicDialog.createBuilder(getActivity())
                .setTitle(message)
                .addAction(GuildBattleRewardType.AVERAGE.getName(), () -> resetChapter(chapter.getChapter(), GuildBattleRewardType.AVERAGE))
                .addAction(GuildBattleRewardType.PERCENT.getName(), () -> resetChapter(chapter.getChapter(), GuildBattleRewardType.PERCENT));

        if (unlock) {
            builder.addAction("进入", () -> {
                enterBattle(chapter);
                return true;
            });
        }

        builder.addAction("取消", null).show();
    }

    /**
     * Returns true at once, before the server answers; only on success does it show the
     * confirmation and refetch the dungeon data.
     */
    private boolean resetChapter(int chapter, GuildBattleRewardType rewardType) {
        ((GuildPresenter) presenter).activateGuildBattle(chapter, rewardType, response -> {
            showError(0, "您已经成功激活!");
            refreshBattleData();
        });
        return true;
    }

    private void enterBattle(GuildBattleInfo chapter) {
        if (getActivity() instanceof GuildDungeonActivity) {
            ((GuildDungeonActivity) getActivity()).setBattle(chapter);
            RxBus.getInstance().post(GuildBattleStageFragment.class, chapter);
            RxBus.getInstance().post(GuildDungeonActivity.class, GuildBattleStageFragment.class.getName());
        }
    }

    @Override
    protected void onRxData(Object data) {
        if (getActivity() instanceof GuildDungeonActivity) {
            List<GuildBattleInfo> battleInfoList = ((GuildDungeonActivity) getActivity()).getData().getBattleInfoList();
            if (!Fusion.isEmpty(battleInfoList)) {
                adapter.setNewData(battleInfoList);
            }
        }
    }

    /**
     * 重新获取战报数据
     */
    protected void refreshBattleData() {
        // Sends the fresh dungeon data to the host rather than updating this list directly.
        presenter.enterGuildBattle(data ->
                RxBus.getInstance().post(GuildDungeonActivity.class, data));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fight_stage;
    }
}
