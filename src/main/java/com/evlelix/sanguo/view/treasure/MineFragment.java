/*
 * Lists treasure mines and handles a click according to the mine's state. A finished mine offers
 * reward collection or defence records, a mine in development shows its defence records, and an
 * idle mine opens treasure type and defender selection, gated by VIP level. Mine data lives in the
 * host TreasureActivity: showMineData stores it there, and onRxData reads it back into
 * mineStatuses and the adapter. onRxData also treats an Integer as one countdown tick for every
 * mine. When a mine is started, the only heroes offered are those not already defending a started
 * mine.
 */
package com.evlelix.sanguo.view.treasure;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.annimon.stream.Stream;
import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.contract.MineContract;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.MineData;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.entity.TreasureBattleRecord;
import com.evlelix.sanguo.model.entity.TreasureMineStatus;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.TreasureType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.presenter.TreasurePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.FormationDialog;
import com.evlelix.sanguo.view.dialog.RewardDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.model.LabelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 藏宝地穴
 * </p>
 */
public class MineFragment extends BaseFragment<TreasurePresenter> implements MineContract.MineView {
    /**
     * Holds the mine list once onRxData has run; click handling and hero filtering read it, and it
     * stays null until the first MineData arrives.
     */
    List<TreasureMineStatus> mineStatuses;
    private DisplayItemAdapter<TreasureMineStatus> adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // Starts with no data so the empty view shows until mine data arrives.
        adapter = new DisplayItemAdapter<>(null);
        adapter.setListener((integer, ms) -> onMineClicked(integer, ms));
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyView(getActivity(), "没有找到可以开采的地穴!"));
    }

    private void onMineClicked(Integer pos, TreasureMineStatus clicked) {
        LogUtils.d(mineStatuses);
        // Looks the mine up in mineStatuses by position instead of using the clicked item, and
        // ignores positions past the end of the list.
        if (!Fusion.isEmpty(mineStatuses) && mineStatuses.size() > pos) {
            TreasureMineStatus mineStatus = mineStatuses.get(pos);
            if (mineStatus != null) {
                // A finished mine is checked before one in development, and only a mine in neither
                // state reaches the VIP check; for example, a required VIP of 3 against a player
                // VIP of 2 shows the upgrade dialog.
                if (mineStatus.isFinished()) {
                    ConfirmDialog.create(getActivity())
                            .content("您的宝藏已经可以收获!")
                            .label0("领取奖励")
                            .label1("防守记录")
                            .func0(() -> claimReward(mineStatus))
                            .func1(() -> showDefendRecords(mineStatus))
                            .show();
                } else if (mineStatus.inDevelop()) {
                    loadDefenders(mineStatus);
                } else {
                    if (App.resourceManager.getVip() < mineStatus.getRequiredVip()) {
                        CommonDialogs.showVipDialog(getActivity(), "本宝藏没有开放,您需要提升您的贵宾等级");
                    } else {
                        showMiningTypes(mineStatus);
                    }
                }
            }
        }
    }

    private Boolean claimReward(TreasureMineStatus mineStatus) {
        // On success the reward callback reloads the mine list before it shows what was collected.
        presenter.collectTreasure(mineStatus.getTreasureId(), this::showReward);
        return true;
    }

    private void showReward(List<Things> rewards) {
        presenter.loadMineList();
        RewardDialog.builder(getActivity())
                .setTitle("藏宝地穴")
                .setItems(rewards)
                .show();
    }

    private Boolean showDefendRecords(TreasureMineStatus mineStatus) {
        loadDefenders(mineStatus);
        return true;
    }

    private void loadDefenders(TreasureMineStatus mineStatus) {
        presenter.loadTreasureBattleRecords(mineStatus.getTreasureId(), treasureBattleRecords -> showDefenders(mineStatus, treasureBattleRecords));
    }

    private void showDefenders(TreasureMineStatus mineStatus, List<TreasureBattleRecord> treasureBattleRecords) {
        // No records means the treasure was not raided, and an error shows in place of the dialog.
        if (Fusion.isEmpty(treasureBattleRecords)) {
            showError(0, "宝藏没有遭到掠夺!");
            return;
        }
        DisplayItemAdapter<TreasureBattleRecord> adapter = new DisplayItemAdapter<>(treasureBattleRecords);
        SelectionDialog.<TreasureBattleRecord>builder(getActivity())
                .setTitle("防守记录")
                .setAdapter(adapter)
                .setItemCallback((pos, record) -> onDefenderRecordSelected(mineStatus, pos, record))
                .show();
    }

    private Boolean onDefenderRecordSelected(TreasureMineStatus mineStatus, Integer pos, TreasureBattleRecord record) {
        BattleResult result = record.getBattleResult();
        if (result != null) {
            // Defaults to the mine's current defence team; the record's own defender list replaces
            // it when that list parses to a non-empty list.
            String defenderTeam = JSON.toJSONString(mineStatus.getDefendTeam());
            List<Hero> heroes = Fusion.getList(record.getDefenderHeroTypesStr(), Hero.class);
            if (!Fusion.isEmpty(heroes)) {
                int size = heroes.size();
                // Heroes with zero health become null slots: [A at 40 HP, B at 0 HP] becomes [A,
                // null], so fallen defenders are absent in the replay.
                for (int i = 0; i < size; i++) {
                    Hero hero = heroes.get(i);
                    if (hero.getHealthPoint() == 0) {
                        heroes.set(i, null);
                    }
                }
                defenderTeam = JSON.toJSONString(heroes);
            }
            Battle battle = new Battle();
            battle.setType(BattleType.MINER);
            SubBattle subBattle = SubBattle.newInstance(battle, record.getTeamName(), JSON.toJSONString(record.getHeroTeam()));
            BattleActivity.start(getActivity(), subBattle, result, defenderTeam, true, true);
        }
        return false;
    }

    private void showMiningTypes(TreasureMineStatus mineStatus) {
        List<LabelItem> labels = new ArrayList<>();
        // Label ids are enum ordinals and labels follow values() order, so the selected list
        // position equals the ordinal that startMining turns back into a type.
        for (TreasureType treasureType : TreasureType.values()) {
            labels.add(new LabelItem(treasureType.ordinal(), treasureType.getName(), "开采需要" + treasureType.getNeedHours() + "小时", Resource.getImage("mine")));
        }
        DisplayItemAdapter<LabelItem> adapter = new DisplayItemAdapter<>(labels);
        SelectionDialog.<LabelItem>builder(getActivity())
                .setAdapter(adapter)
                .setTitle("藏宝地穴开采")
                .setItemCallback((pos, item) -> onMiningTypeSelected(mineStatus, pos, item))
                .show();
    }

    private Boolean onMiningTypeSelected(TreasureMineStatus mineStatus, Integer pos, LabelItem item) {
        startMining(pos, mineStatus);
        return true;
    }

    private void startMining(int pos, TreasureMineStatus mineStatus) {
        Formation formation = new Formation();
        // Turns the list position back into a TreasureType; a null result ends the flow without a
        // dialog.
        TreasureType type = Fusion.valueOf(TreasureType.class, pos);
        if (type == null) return;
        List<HeroType> lastDefendForm = mineStatus.getLastDefendForm();
        LogUtils.d(lastDefendForm);
        List<Hero> heroes = new ArrayList<>();
        // Copies the hero list into a new list so that removing busy heroes leaves the resource
        // manager's list unchanged.
        heroes.addAll(App.resourceManager.getHeroList());
        if (mineStatuses != null) {
            // Only mines with a start time above zero count as occupied. Their defenders are
            // removed from the candidates, and their hero types are cleared from lastDefendForm.
            Stream.of(mineStatuses)
                    .filter(MineFragment::isMineStarted)
                    .forEach(treasureMineStatus -> removeBusyHeroes(heroes, lastDefendForm, treasureMineStatus));
        }

        if (Fusion.isEmpty(heroes)) {
            showError(0, "您已经没有可以使用的武将!");
            return;
        }
        // Prefills the formation with the last defence form, minus any slots cleared because that
        // hero type defends another started mine.
        if (!Fusion.isEmpty(lastDefendForm)) {
            formation.setHeroTypeList(lastDefendForm);
        }
        FormationDialog.create(getActivity())
                .withTitle("驻守武将选择界面")
                .withDoneText("开始挖矿")
                .withFormation(formation)
                .withCandidateHeroes(heroes)
                .withDone(() -> confirmMining(mineStatus, type, formation))
                .show();
    }

    private static boolean isMineStarted(TreasureMineStatus t) {
        return t.getMineStartTime() > 0;
    }

    private static void removeBusyHeroes(List<Hero> heroes, List<HeroType> lastDefendForm, TreasureMineStatus treasureMineStatus) {
        List<Hero> defendTeam = treasureMineStatus.getDefendTeam();
        if (!Fusion.isEmpty(defendTeam)) {
            // Removal goes through List.remove, so it relies on Hero equality and takes out one
            // occurrence per defender.
            Stream.of(defendTeam).forEach(heroes::remove);
        }
        if (!Fusion.isEmpty(lastDefendForm)) {
            // Changes lastDefendForm in place and keeps slot positions: [X, Y] becomes [null, Y]
            // when another started mine is defended by an X hero.
            for (int i = 0; i < lastDefendForm.size(); i++) {
                HeroType type = lastDefendForm.get(i);
                if (type != null) {
                    if (Stream.of(defendTeam)
                            .filter(MineFragment::isPresent)
                            .map(Hero::getType)
                            .filter(o -> isSameType(type, o)).findFirst().isPresent()) {
                        lastDefendForm.set(i, null);
                    }
                }
            }
        }
    }

    private static boolean isSameType(HeroType type, HeroType o) {
        return o.equals(type);
    }

    private static boolean isPresent(Hero hero) {
        return hero != null;
    }

    private Boolean confirmMining(TreasureMineStatus mineStatus, TreasureType treasureType, Formation formation) {
        // Passes showMineData as the callback, so the presenter's result refreshes the list.
        presenter.startMining(mineStatus.getTreasureId(), treasureType, formation, this::showMineData);
        return true;
    }

    @Override
    protected void onRxData(Object obj) {
        // Acts only inside TreasureActivity, which holds the mine data.
        if (getActivity() instanceof TreasureActivity) {
            if (obj instanceof MineData) {
                // Reads the list from the activity, not from obj, so setMineData must be called
                // before this branch runs.
                mineStatuses = ((TreasureActivity) getActivity()).getMineData().getMineList();
                adapter.setNewData(mineStatuses);
            } else if (obj instanceof Integer) {
                // An Integer is a tick: each positive remaining time drops by one and stops at
                // zero, so 1 becomes 0 and 0 stays 0.
                if (mineStatuses != null) {
                    for (TreasureMineStatus mineStatus : mineStatuses) {
                        if (mineStatus.getRemainSeconds() > 0) {
                            mineStatus.setRemainSeconds(mineStatus.getRemainSeconds() - 1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void showMineData(MineData data) {
        // Stores the data first and then reuses onRxData, which reads it back from the activity.
        if (getActivity() instanceof TreasureActivity) {
            ((TreasureActivity) getActivity()).setMineData(data);
            onRxData(data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_treasure_mine;
    }
}
