/*
 * Shows the tower screen: a banner with the tower's type, buff and remaining challenge count, a
 * list of tower stars with countdowns, and a bottom tab bar that opens the battle records or the
 * rule text. The presenter supplies data through showBattleGodTower, showBattleGodStarResult and
 * showBattleGodRecords. The activity calls back into the presenter to refresh the tower, load
 * records and start battles. A challenge runs from the star click to the hero list dialog, a self
 * check, a tower refresh and the formation dialog. It ends in a normal battle or, when no attempts
 * remain, a confirmed battle with cost 20. The tower field and the adapter's star list are shared
 * by the tick handler and showBattleGodTower, and both lock on the activity.
 */
package com.evlelix.sanguo.view.tower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.contract.BattleGodContract;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.BattleGodRecord;
import com.evlelix.sanguo.model.entity.BattleGodStar;
import com.evlelix.sanguo.model.entity.BattleGodTower;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.presenter.BattleGodPresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.FormationDialog;
import com.evlelix.sanguo.view.dialog.FormationHeroListDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.support.Fusion;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 战神塔
 * </p>
 */
public class TowerActivity extends BaseActivity<BattleGodPresenter> implements BattleGodContract.BattleGodView {
    /**
     * onTabSelected switches on the tab ids, not on tab positions: id 1 loads battle records and
     * id 2 shows the rule dialog, so a new tab needs a matching case there.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity(1, "战斗记录"));
            add(new TabEntity(2, "规则说明"));
        }
    };
    /**
     * Kept in a field so that one listener instance is handed to the tab layout in
     * initEventAndData.
     */
    private final TabSelectListener tabSelectListener = this::onTabSelected;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.banner)
    Banner banner;
    private BattleGodTower tower;
    private DisplayItemAdapter<BattleGodStar> adapter;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TowerActivity.class);
        context.startActivity(intent);
    }

    private void onTabSelected(int position) {
        CustomTabEntity item = tabs.get(position);
        if (item == null) return;
        // A tab id with no case falls through the switch and does nothing.
        switch (((TabEntity) item).getId()) {
            case 1:
                presenter.loadBattleRecords();
                break;

            case 2:
                ContentDialog.createBuilder(getActivity())
                        .setTitleRes(R.string.arena_rule_title)
                        .setContent(getString(R.string.tower_note))
                        .build();
                break;
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Leaves before any view setup when game data is missing, so the adapter is never created
        // and no interval or tower refresh is requested.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }
        setWindowTitle(getString(R.string.tower_title));
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(tabSelectListener);
        adapter = new DisplayItemAdapter<>();
        // The clicked position is carried through every later step so the star can be read again
        // after the tower is refreshed.
        adapter.setListener((position, t) -> showChallengeDialog((int) position, t));
        adapter.setHasStableIds(true);
        adapter.closeLoadAnimation();
        recyclerView.setAdapter(adapter);

        // Registers onInterval with the presenter's interval, passing 1000 and 1000; each call
        // lowers every star's remaining time by one, and the tower is loaded afterwards.
        presenter.interval(1000, 1000, this::onInterval);
        presenter.refreshTower();
    }

    private void onInterval(Long interval) {
        // Locks the same monitor as the synchronized showBattleGodTower, so a countdown step never
        // overlaps the replacement of the tower and its list.
        synchronized (this) {
            if (tower != null && tower.getList() != null) {
                // Each tick subtracts one from every star in the adapter; no lower bound is
                // applied here.
                Stream.of(adapter.getData()).forEach(TowerActivity::decrementRemainTime);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private static void decrementRemainTime(BattleGodStar battleGodStar) {
        battleGodStar.setRemainTime(battleGodStar.getRemainTime() - 1);
    }

    private void refreshBanner() {
        // Does nothing until a tower has arrived. A negative remaining count is shown as 0 (for
        // example, -2 shows as 0), and a tower without a type shows "无" for both name and buff.
        if (tower != null) {
            String info = MessageFormat.format(getString(R.string.tower_info),
                    tower.getType() != null ? tower.getType().getName() : "无",
                    tower.getType() != null ? tower.getType().getBuff() : "无",
                    App.resourceManager.getRemainBGTTimes() > 0 ? App.resourceManager.getRemainBGTTimes() : 0);

            banner.setInfo(info);
        }
    }

    private void showChallengeDialog(int position, BattleGodStar battleGodStar) {
        FormationHeroListDialog.builder(getActivity())
                .title(battleGodStar.getTitle())
                .content("挑战")
                .heroList(battleGodStar.getBelongerTeam())
                .func(() -> confirmChallenge(position, battleGodStar))
                .show();
    }

    /**
     * Wraps challenge in the Boolean form the dialog callback takes, and always returns true.
     */
    private Boolean confirmChallenge(int position, BattleGodStar battleGodStar) {
        challenge(position, battleGodStar);
        return true;
    }

    private void challenge(int position, BattleGodStar battleGodStar) {
        // A star owned by the current player cannot be challenged; the check uses the clicked
        // star, before any refresh.
        if (battleGodStar.getBelongerId() == App.resourceManager.getId()) {
            showError(0, "不能挑战自己!");
            return;
        }
        // Stops if the position no longer exists in the adapter's list.
        if (adapter.getData().size() <= position) {
            return;
        }
        // Reloads the tower first so the formation step works on current server data.
        presenter.refreshTower(t -> selectFormation(position, t));
    }

    /**
     * Shows the refreshed tower, then reads the star at pos from the new list, so the battle
     * targets whatever star now sits at that position. If the new list has pos or fewer entries,
     * no dialog appears.
     */
    private void selectFormation(int pos, BattleGodTower battleGodTower) {
        showBattleGodTower(battleGodTower);
        if (adapter.getData().size() <= pos) {
            return;
        }
        BattleGodStar battleGodStar = adapter.getData().get(pos);
        FormationDialog.create(getActivity())
                .withTitleRes(R.string.battle_action_team)
                .withFormation(App.resourceManager.getTowerFormation())
                .withDone(() -> fight(battleGodStar))
                .show();
    }

    /**
     * With 0 or fewer attempts left, the player must confirm a battle with a cost; otherwise the
     * battle starts with a null cost. Both paths use the stored tower formation.
     */
    private Boolean fight(BattleGodStar battleGodStar) {
        if (App.resourceManager.getRemainBGTTimes() <= 0) {
            ConfirmDialog.create(getActivity())
                    .content("当前挑战次数不足，是否花费20元宝直接进行挑战？")
                    .func0(() -> fightWithGems(battleGodStar))
                    .show();
        } else {
            presenter.startBattle(App.resourceManager.getTowerFormation().getFormation(), battleGodStar, null);
        }
        return true;
    }

    private Boolean fightWithGems(BattleGodStar battleGodStar) {
        // Passes 20 as the cost, the same amount named in the confirmation prompt.
        presenter.startBattle(App.resourceManager.getTowerFormation().getFormation(), battleGodStar, 20);
        return true;
    }

    @Override
    public boolean handleError(int errorCode, String error) {
        return false;
    }

    @Override
    public void showBattleGodStarResult(BattleGodStar beginItem, BattleResult result) {
        // Lowers the local attempt count by one but never below zero: 3 becomes 2 while 0 stays 0,
        // so a paid battle leaves it unchanged. The banner is then redrawn from that value.
        if (App.resourceManager.getRemainBGTTimes() > 0) {
            App.resourceManager.setRemainBGTTimes(App.resourceManager.getRemainBGTTimes() - 1);
        }
        refreshBanner();
        // The opponent team is serialized to JSON for the replay screen, and the tower is
        // refreshed after the screen is launched.
        SubBattle subBattle = SubBattle.newInstance(getString(R.string.arena_title), BattleType.Tower,
                beginItem.getBelongerName(), JSON.toJSONString(beginItem.getBelongerTeam()));
        BattleActivity.startSimple(getActivity(), subBattle, result);
        presenter.refreshTower();
    }

    @Override
    public void showBattleGodRecords(List<BattleGodRecord> list) {
        // An empty or null list shows an error instead of an empty dialog.
        if (Fusion.isEmpty(list)) {
            showError(0, "没有找到战斗记录");
            return;
        }
        DisplayItemAdapter<BattleGodRecord> adapter = new DisplayItemAdapter<>(list);
        SelectionDialog.<BattleGodRecord>builder(getActivity())
                .setTitle("挑战记录")
                .setAdapter(adapter)
                .setItemCallback(this::onRecordSelected)
                .show();
    }

    private Boolean onRecordSelected(Integer position, BattleGodRecord record) {
        // A record without a battle result is ignored; otherwise the replay opens with the
        // record's own formations, and the last flag is the negation of isAttack.
        BattleResult result = record.getBattleResult();
        if (result != null) {
            SubBattle subBattle = SubBattle.newInstance(getString(R.string.arena_title), BattleType.Arena, record.getAttackName(), record.getOppoFormation());
            BattleActivity.start(getActivity(), subBattle, result, record.getMyFormation(), true, !record.isAttack());
        }
        return true;
    }

    @Override
    public synchronized void showBattleGodTower(BattleGodTower battleGodTower) {
        this.tower = battleGodTower;
        refreshBanner();
        adapter.setNewData(this.tower.getList());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_tower;
    }
}
