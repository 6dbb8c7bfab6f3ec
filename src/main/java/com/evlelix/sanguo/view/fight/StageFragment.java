/*
 * Lists the stages for the hosting dungeon activity's battle type and opens the one the player
 * taps. Setup only runs inside a DungeonActivity: it closes the activity if game data is missing,
 * and otherwise builds the adapter from the session's battles and routes taps to onStageSelected.
 * A tap passes the unlock and level checks, stores the battle on the activity, then posts the
 * battle to ScenceFragment and the ScenceFragment class name to DungeonActivity over RxBus.
 * refresh recomputes stars before redrawing the list.
 */
package com.evlelix.sanguo.view.fight;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.GameContextFragment;

import java.util.List;

/**
 * 选择战役窗口
 */
public class StageFragment extends GameContextFragment<GamePresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private DisplayItemAdapter<Battle> stageAdapter;

    @Override
    protected void initInject() {
        this.getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {

        // Outside a DungeonActivity nothing is bound, and stageAdapter stays null.
        if (getActivity() instanceof DungeonActivity) {
            DungeonActivity dungeonActivity = (DungeonActivity) this.getActivity();
            BattleType battleType = dungeonActivity.getBattleType();
            // This check runs before any battles are read, so a missing data set closes the screen
            // instead of building an empty list.
            if (App.isGameDataMissing()) {
                getActivity().finish();
                return;
            }

            List<Battle> battles = App.sessionManager.getBattlesByType(battleType);
            stageAdapter = new DisplayItemAdapter<>(R.layout.recycle_item_stage, battles);
            stageAdapter.setListener(
                    (i, item) -> onStageSelected(dungeonActivity, i, item)
            ); // 绑定事件
            recyclerView.setAdapter(stageAdapter);
            stageAdapter.setGuideTypes(GuideType.Battle2);
            refresh();
        }
    }

    /**
     * 选择某战役列表项
     */
    private void onStageSelected(DungeonActivity dungeonActivity, Integer i, Battle item) {

        // A locked stage stops here, before the level check and before any event is posted.
        if (!item.isUnlocked()) {
            showError(0, "本章节暂未解锁,请先完成前置章节,或者关注副本开放时间");
            return;
        }

        // 等级解锁判断
        int openLevel = 0;
        // Only Essence and Normal stages have a level requirement, which is derived from the
        // stage's position; all other types keep openLevel 0.
        if (item.getType() == BattleType.Essence || item.getType() == BattleType.Normal) {
            openLevel = UnlockRules.getStageBonus(item.getNthPos());
        }
        if (openLevel > App.resourceManager.getLevel()) {
            showError(0, "本章节需要" + openLevel + "级解锁! 请加油升级");
            return;
        }


        // 切换当前效战Battle
        dungeonActivity.setBattle(item);

        RxBus.getInstance().post(ScenceFragment.class, item);
        RxBus.getInstance().post(DungeonActivity.class, ScenceFragment.class.getName());
    }

    @Override
    public void refresh() {
        // Stars are recomputed before the adapter redraws, so the rows show current star counts.
        App.resourceManager.updateBattleStars();
        stageAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fight_stage;
    }
}
