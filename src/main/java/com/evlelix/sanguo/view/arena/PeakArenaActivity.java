/*
 * Runs the peak arena screen. The player edits attack and defense formations, picks an opponent
 * team to challenge, refreshes the opponent list, opens the shop, and replays past bouts. Two tab
 * bars route taps by tab id to dialogs or presenter calls. The presenter answers through the
 * ArenaView callbacks, which store the ArenaInfo shared by the banner, the cooldown ticker and the
 * error dialogs. A battle's results are turned into one replay row per bout, each paired with a
 * four-hero slice of each side's heroes.
 */
package com.evlelix.sanguo.view.arena;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.analytics.game.agent.Analytics;
import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.IResponseCode;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.ArenaBattleRecord;
import com.evlelix.sanguo.model.entity.ArenaInfo;
import com.evlelix.sanguo.model.entity.ArenaTeam;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.Purchase;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.result.ArenaResult;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.presenter.ArenaPresenter;
import com.evlelix.sanguo.presenter.contract.ArenaContract;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.FormationHeroListDialog;
import com.evlelix.sanguo.view.dialog.FormationPeakDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.LabelItem;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import rx.functions.Action2;

/**
 * 巅峰竞技场活动类
 */
public class PeakArenaActivity extends BaseActivity<ArenaPresenter> implements ArenaContract.ArenaView {
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.bottom_nav2)
    CommonTabLayout tabLayout2;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.banner)
    Banner banner;

    private ArenaInfo arenaInfo;
    private DisplayItemAdapter<ArenaTeam> teamAdapter;

    /**
     * Top tab bar entries; the listener switches on these ids (1 to 3), not on the tab position,
     * so the ids and the switch cases must change together.
     */
    final ArrayList<CustomTabEntity> formationTabs = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity(1, "进攻阵型"));
            add(new TabEntity(2, "防守阵型"));
            add(new TabEntity(3, "规则说明"));
        }
    };

    /**
     * Bottom tab bar entries with ids 5 to 7, handled by onActionTabSelected.
     */
    final ArrayList<CustomTabEntity> actionTabs = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity(5, "兑换"));
            add(new TabEntity(6, "换一批"));
            add(new TabEntity(7, "竞技记录"));
        }
    };

    /**
     * Listeners are held as method references so the same instances are given to both tab layouts
     * in initEventAndData.
     */
    private final TabSelectListener formationTabListener = this::onFormationTabSelected;
    private final TabSelectListener actionTabListener = this::onActionTabSelected;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PeakArenaActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_arena;
    }

    /**
     * The position indexes formationTabs directly, so it must match the order the tabs were added
     * in. Ids 1 and 2 open the formation editor on the stored attack or defense formation. Id 3
     * only shows the rule text.
     */
    private void onFormationTabSelected(int position) {
        CustomTabEntity tab = formationTabs.get(position);

        if (tab != null) {
            switch (((TabEntity) tab).getId()) {
                case 1:
                    FormationPeakDialog.create(getActivity()).setTitle("进攻阵型")
                            .setFormationList(App.resourceManager.getPeakArenaFormation())
                            .setDone(this::saveAttackFormation).show();
                    break;

                case 2:
                    FormationPeakDialog.create(getActivity()).setTitle("防守阵型")
                            .setFormationList(App.resourceManager.getPeakDefenseFormation())
                            .setDone(this::saveDefenseFormation).show();
                    break;

                case 3:
                    ContentDialog.createBuilder(getActivity())
                            .setTitleRes(R.string.arena_rule_title)
                            .setContent(getString(R.string.peakarena_rule_content))
                            .build();
                    break;
            }
        }
    }

    /**
     * Only a set of exactly 12 hero types reaches the presenter. Any other count drops the edit
     * without any message.
     */
    private void saveAttackFormation(List<Formation> formationList) {
        final List<HeroType> heroTypes = Formations.collectHeroTypes(formationList);

        if (heroTypes.size() == 12) {
            presenter.setFormationByType(BattleType.PeakArena, heroTypes, 0);
        }
    }

    /**
     * Same 12-type check as the attack formation, but it is saved as the "peak" defense formation.
     */
    private void saveDefenseFormation(List<Formation> formationList) {
        final List<HeroType> heroTypes = Formations.collectHeroTypes(formationList);

        if (heroTypes.size() == 12) {
            presenter.setDefenseFormation("peak", heroTypes);
        }
    }

    private void onActionTabSelected(int position) {
        CustomTabEntity tab = actionTabs.get(position);
        if (tab != null) {
            switch (((TabEntity) tab).getId()) {
                case 5:
                    ShopActivity.start(getActivity(), ShopType.PeakArenaShop);
                    break;

                case 6:
                    presenter.refreshArenaTeams("peak");
                    break;

                case 7:
                    presenter.loadArenaBattleRecords("peak");
                    break;
            }
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Leaves at once when game data is absent, so none of the views below are set up and no
        // timer is started.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }

        setWindowTitle(getString(R.string.peak_arena_title));

        tabLayout.setTabData(formationTabs);
        tabLayout.setOnTabSelectListener(formationTabListener);

        tabLayout2.setTabData(actionTabs);
        tabLayout2.setOnTabSelectListener(actionTabListener);

        teamAdapter = new DisplayItemAdapter<>();
        teamAdapter.setListener(this::onTeamSelected);
        recyclerView.setAdapter(teamAdapter);

        // The ticker starts before enterArena returns data. Ticks that arrive while arenaInfo is
        // still null do nothing.
        presenter.interval(1000, 1000, this::onCooldownTick);

        presenter.enterArena("peak");
    }

    private void onTeamSelected(Integer position, ArenaTeam arenaTeam) {
        showTeamFormationDialog(arenaTeam);
    }

    /**
     * Each tick lowers the cooldown held in arenaInfo and redraws the banner, so the countdown
     * advances on the client without a new server call.
     */
    private void onCooldownTick(Long time) {
        if (arenaInfo != null) {
            arenaInfo.minusCooldownTime();
            refreshArenaInfo();
        }
    }

    /**
     * Replaces the banner text with rank, best rank and remaining battles. The cooldown line is
     * appended only while the wait is above zero.
     */
    private void refreshArenaInfo() {
        if (arenaInfo != null) {
            final String chapterInfo = MessageFormat.format(getString(R.string.peakarena_info),
                    arenaInfo.getCurrentRank(), arenaInfo.getHighestRankInHistory(), arenaInfo.getRemainArenaBattleTimes());

            banner.setInfo(chapterInfo);

            if (arenaInfo.getWaitSecondsForNextTime() > 0) {
                final String cooldownInfo = MessageFormat.format(
                        getString(R.string.arena_cooldown), TimeUtil.getFriendlyDuration(arenaInfo.getWaitSecondsForNextTime()));

                banner.appendInfo(cooldownInfo);
            }
        }
    }

    /**
     * Builds one replay row per result that has battle steps. Result i uses heroes i*4 up to i*4+3
     * from each side, so both lists need at least four heroes for every result read.
     */
    private void showBattleLogs(String name, List<Hero> myHeroes, List<Hero> opHeroes, List<BattleResult> battleResults, boolean isMyAttack) {
        final List<PeakArenaActivity.BattleLog> battleLogList = new ArrayList<>();
        int formationScore = 0;

        for (int i = 0; i < battleResults.size(); i++) {
            final BattleResult battleResult = battleResults.get(i);

            LogUtils.d(com.alibaba.fastjson.JSON.toJSONString(battleResult));

            boolean isWin = battleResult.getStarCount() > 0;
            // The flag is flipped when the player was defending, so "win" always means the player
            // won the bout.
            if (!isMyAttack) {
                isWin = !isWin;
            }

            if (!Fusion.isEmpty(battleResult.getBattleStepList1())) {
                // Stops adding rows once one side is two bouts ahead. Example: two wins give a
                // score of 2, so the third result with steps breaks the loop.
                if (Math.abs(formationScore) > 1) {
                    break;
                }

                formationScore += (isWin ? 1 : -1);

                final StringBuilder msgBuilder = new StringBuilder();

                msgBuilder.append("我方阵型:\n");
                final Formation myFormation = Formations.createFormation(myHeroes.subList(i * 4, (i + 1) * 4));

                if (myFormation != null) {
                    msgBuilder.append(myFormation.getDescription());
                }

                msgBuilder.append("\n敌方阵型:\n")
                        .append(Formations.createFormation(opHeroes.subList(i * 4, (i + 1) * 4)).getDescription());

                // The row index and title use i, the position of the result, so skipped results
                // leave gaps in the numbering.
                final BattleLog battleLog = new PeakArenaActivity.BattleLog(i, "第" + (i + 1) + "场对决",
                        msgBuilder.toString(), Resource.getImage(isWin ? "win" : "lose"));

                battleLog.setResultIndex(i);
                battleLog.setMyFormationList(myHeroes.subList(i * 4, (i + 1) * 4));
                battleLog.setOpFormationList(opHeroes.subList(i * 4, (i + 1) * 4));

                battleLogList.add(battleLog);
            }
        }

        SelectionDialog.<PeakArenaActivity.BattleLog>builder(getActivity())
                .setTitle(name + "回放")
                .setAdapter(new DisplayItemAdapter<>(battleLogList))
                .setItemCallback((index, battleLog) -> startReplay(battleResults, name, isMyAttack, index, battleLog))
                .show();
    }

    /**
     * Builds a SubBattle that carries the opponent's heroes as JSON and sends the player's heroes
     * as a JSON string. The last argument is true when the player was defending.
     */
    private Boolean startReplay(List<BattleResult> results, String name, boolean isAttack, Integer index,
                                PeakArenaActivity.BattleLog battleLog) {
        // The tapped row carries the position of its own result in results.
        final BattleResult battleResult = results.get(battleLog.getResultIndex());

        final SubBattle subBattle = SubBattle.newInstance(getString(R.string.peak_arena_title),
                BattleType.PeakArena, name, com.alibaba.fastjson.JSON.toJSONString(battleLog.getOpFormationList()));

        BattleActivity.start(getActivity(), subBattle, battleResult,
                com.alibaba.fastjson.JSON.toJSONString(battleLog.getMyFormationList()), true, !isAttack);
        return false;
    }

    /**
     * Re-enters the arena first so rank, remaining battles and teams are fetched again. The reward
     * dialog is based on the last result, so battleResults must not be empty.
     */
    private void onTeamBattleResult(ArenaTeam arenaTeam, List<BattleResult> battleResults) {
        presenter.enterArena("peak");

        final BattleResult battleResult = battleResults.get(battleResults.size() - 1);

        if (battleResult != null) {
            final boolean isWin = battleResult.getStarCount() > 0;

            SoundEffects.playEffect(Resource.getEffect(isWin ? "胜利" : "失败"));

            // The first callback may show the black market notice. The second opens the replay
            // list for this battle.
            CommonDialogs.showBattleReward(getActivity(), isWin ? "对阵胜利" : "对阵失败", battleResult,
                    () -> showBlackMarketNotice(battleResult),
                    () -> replayTeamBattle(arenaTeam, battleResults));
        }
    }

    private Boolean showBlackMarketNotice(BattleResult battleResult) {
        if (battleResult.isBlackMarket()) {
            CommonDialogs.showBlackMarketNotice(getActivity());
        }
        return true;
    }

    /**
     * The opponent's heroes are parsed from the team's formation. The player's side is taken from
     * the currently stored peak attack formation. Without opponent heroes no replay list is shown.
     */
    private Boolean replayTeamBattle(ArenaTeam arenaTeam, List<BattleResult> battleResults) {
        final List<Hero> playerHeroes = Fusion.getList(arenaTeam.getFormation(), Hero.class);

        if (!Fusion.isEmpty(playerHeroes)) {
            final List<Hero> heroes = Formations.collectHeroes(App.resourceManager.getPeakArenaFormation());
            showBattleLogs(arenaTeam.getName(), heroes, playerHeroes, battleResults, true);
        }

        return false;
    }

    private void showTeamFormationDialog(ArenaTeam arenaTeam) {
        FormationHeroListDialog.builder(this.getActivity())
                .title(arenaTeam.getTitle()).content("挑战")
                .heroList(Formations.getArenaTeamHeroes(arenaTeam))
                .func(() -> onBattleConfirmed(arenaTeam))
                .show();
    }

    private Boolean onBattleConfirmed(ArenaTeam arenaTeam) {
        challengeTeam(arenaTeam);
        return true;
    }

    /**
     * With no attack formation stored, the player is asked to build one. Saving it does not start
     * the battle, so the challenge has to be tapped again.
     */
    private void challengeTeam(ArenaTeam arenaTeam) {
        if (Formations.isEmptyFormations(App.resourceManager.getPeakArenaFormation())) {
            ToastUtils.showFail("您需要先设置您的阵型");

            FormationPeakDialog.create(getActivity()).setTitle("进攻阵型")
                    .setFormationList(App.resourceManager.getPeakArenaFormation())
                    .setDone(this::onChallengeFormationSaved).show();
        } else {
            // The result comes back through teamBattleCallback, which leads to onTeamBattleResult.
            presenter.startPeakArenaBattle(arenaTeam,
                    Formations.collectHeroTypes(App.resourceManager.getPeakArenaFormation()), teamBattleCallback);
        }
    }

    private void onChallengeFormationSaved(List<Formation> formationList) {
        final List<HeroType> heroTypes = Formations.collectHeroTypes(formationList);

        if (heroTypes.size() == 12) {
            presenter.setFormationByType(BattleType.PeakArena, heroTypes, 0);
        }
    }

    @Override
    public void showBattleRecords(List<ArenaBattleRecord> battleRecords) {
        final DisplayItemAdapter<ArenaBattleRecord> recordAdapter = new DisplayItemAdapter<>(battleRecords);

        SelectionDialog.<ArenaBattleRecord>builder(getActivity())
                .setTitle("挑战记录")
                .setAdapter(recordAdapter)
                .setItemCallback(this::onRecordSelected)
                .show();
    }

    /**
     * Records without results show an error and no replay list. Otherwise the stored heroes of
     * both sides and the record's attack flag decide how the rows are labeled.
     */
    private Boolean onRecordSelected(Integer position, ArenaBattleRecord battleRecord) {
        final List<BattleResult> battleResults = battleRecord.getBattleResults();

        if (!Fusion.isEmpty(battleResults)) {
            final List<Hero> opHeroes = Fusion.getList(battleRecord.getOppoFormation(), Hero.class);
            final List<Hero> myHeroes = Fusion.getList(battleRecord.getMyFormation(), Hero.class);

            showBattleLogs(battleRecord.getOppoName(), myHeroes, opHeroes, battleResults, battleRecord.isAttack());
        } else {
            showError(0, "没有详细的对战步骤");
        }

        return false;
    }

    /**
     * Must arrive before the cooldown or ticket handlers run, because those read arenaInfo without
     * a null check.
     */
    @Override
    public void showArenaInfo(ArenaInfo arenaInfo) {
        this.arenaInfo = arenaInfo;

        refreshArenaInfo();

        showArenaTeams(this.arenaInfo.getTeamList());
    }

    @Override
    public void showArenaTeams(List<ArenaTeam> teamList) {
        teamAdapter.setNewData(teamList);
    }


    @Override
    public void showArenaBattleResult(ArenaTeam arenaTeam, BattleResult battleResult) {

    }

    /**
     * Field initialized with the instance, so it can be passed to the presenter as a plain
     * Action2.
     */
    Action2<ArenaTeam, List<BattleResult>> teamBattleCallback = this::onTeamBattleResult;

    /**
     * Answers a cooldown reset: the wait is cleared locally and the yuanbao spent is reported. The
     * banner drops the cooldown line on the next tick.
     */
    @Override
    public void showArenaResult(ArenaResult arenaResult) {
        arenaInfo.setWaitSecondsForNextTime(0);

        Analytics.onPurchase(Purchase.BUY_ARENA_COOLDOWN.name(), 1, arenaResult.getYuanbaoConsumed());
    }


    /**
     * Answers a ticket purchase: it takes the remaining battle count from the server and adds one
     * to the local daily purchase count. That count feeds the price and the limit in handleError.
     */
    @Override
    public void showArenaReward(ArenaResult arenaResult) {
        arenaInfo.setRemainArenaBattleTimes(arenaResult.getRemainPeakArenaBattleTimes());
        App.resourceManager.setBuyArenaTicketTimes(App.resourceManager.getBuyArenaTicketTimes() + 1);

        Analytics.onPurchase(Purchase.BUY_ARENA_TICKET.name(), 1, arenaResult.getYuanbaoConsumed());

        refreshArenaInfo();
    }

    /**
     * Lombok generates accessors for the three fields. They carry, per replay row, the index of
     * its result and the four-hero slices that startReplay serializes.
     */
    @Data
    private static class BattleLog extends LabelItem {
        private int resultIndex;

        private List<Hero> myFormationList;

        private List<Hero> opFormationList;

        public BattleLog(int myIndex, String title, String subTitle, String icon) {
            super(myIndex, title, subTitle, icon);
        }
    }


    private Boolean confirmBuyTicket() {
        presenter.buyArenaTicket("peak");
        return true;
    }

    private Boolean confirmResetCooldown() {
        presenter.resetArenaCooldown("peak");
        return true;
    }

    /**
     * Returns true only for the two codes it turns into dialogs. Other codes return false and are
     * left to the default handling.
     */
    @Override
    public boolean handleError(int code, String msg) {
        switch (code) {
            case IResponseCode.RC_IN_ARENA_BATTLE_MARIN_TIME:  // CoolDownTooMuch
                ConfirmDialog.create(getActivity()).titleRes(R.string.peak_arena_title)
                        .content("战斗冷却时间还剩" + TimeUtil.getFriendlyDuration(arenaInfo.getWaitSecondsForNextTime())
                                + "，您需要花费50元宝重置战斗冷却时间吗？")
                        .func0(this::confirmResetCooldown)
                        .show();
                return true;

            case IResponseCode.RC_NO_ENOUGH_TIMES:  // ArenaTicketNotEnough
                // Purchases left today are the VIP daily allowance minus the purchases already
                // made. Example: an allowance of 5 with 2 bought leaves 3, and the price is looked
                // up for purchase number 3.
                final int lastBuyTimes = App.resourceManager.getVipInfo().getBuyArenaTicketTimesEveryDay() -
                        App.resourceManager.getBuyArenaTicketTimes();

                if (lastBuyTimes <= 0) {
                    CommonDialogs.showVipDialog(getActivity(), "挑战次数不足，提升贵宾等级可以获得更多挑战次数");
                } else {
                    final int price = PriceTable.getArenaTicketPrice(App.resourceManager.getBuyArenaTicketTimes() + 1);
                    final String content = "您的当前挑战次数不足，需要花费" + price + "元宝购买1次竞技场门票吗?" +
                            "(今日还可以购买" + lastBuyTimes + "次)";

                    ConfirmDialog.create(getActivity()).titleRes(R.string.peak_arena_title)
                            .content(content).func0(this::confirmBuyTicket).show();
                }
                return true;
        }

        return false;
    }
}
