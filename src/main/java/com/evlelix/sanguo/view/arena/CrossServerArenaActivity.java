/*
 * Runs the cross-server arena screen: a banner with rank, remaining challenges and cooldown, a
 * list of opponent teams, and two tab bars for formations, rules, the exchange shop, refreshing
 * opponents and battle records. Startup fills the tabs and list, starts a one-second tick, and
 * asks the presenter for arena data, first loading game sections if none are cached. The presenter
 * calls back through the showX methods and handleError, which store the server's ArenaInfo and
 * redraw the banner. The tick, banner, battle and error handlers all share that one ArenaInfo, so
 * none of them draws anything until showArenaInfo has stored it.
 */
package com.evlelix.sanguo.view.arena;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.analytics.game.agent.Analytics;
import com.annimon.stream.Stream;
import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.IResponseCode;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.ArenaBattleRecord;
import com.evlelix.sanguo.model.entity.ArenaInfo;
import com.evlelix.sanguo.model.entity.ArenaTeam;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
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
import com.evlelix.sanguo.view.dialog.FormationDialog;
import com.evlelix.sanguo.view.dialog.FormationHeroListDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.TimeUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 竞技场
 */
public class CrossServerArenaActivity extends BaseActivity<ArenaPresenter> implements ArenaContract.ArenaView {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.bottom_nav2)
    CommonTabLayout tabLayout2;

    /**
     * Latest arena state from the server; onCooldownTick, refreshBanner and the result and error
     * handlers read or change it in place.
     */
    private ArenaInfo arenaInfo;
    private DisplayItemAdapter<ArenaTeam> teamAdapter;

    /**
     * Tab ids 1 to 3 here are what onFormationTabSelected switches on, so an id changed here must
     * also change there.
     */
    final ArrayList<CustomTabEntity> formationTabs = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity(1, "进攻阵型"));
            add(new TabEntity(2, "防守阵型"));
            add(new TabEntity(3, "规则说明"));
        }
    };

    /**
     * Tab ids 4 to 6 are matched by onExchangeTabSelected; they do not overlap with the formation
     * tab ids.
     */
    final ArrayList<CustomTabEntity> exchangeTabs = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity(4, "兑换"));
            add(new TabEntity(5, "换一批"));
            add(new TabEntity(6, "竞技记录"));
        }
    };

    private final TabSelectListener formationTabListener = this::onFormationTabSelected;
    private final TabSelectListener exchangeTabListener = this::onExchangeTabSelected;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CrossServerArenaActivity.class);
        context.startActivity(intent);
    }

    public CrossServerArenaActivity() {
    }

    private void onFormationTabSelected(int position) {
        // get throws if position is outside the three tabs; the null check only covers a null
        // entry in the list.
        CustomTabEntity tabItem = formationTabs.get(position);
        if (tabItem == null) {
            return;
        }
        switch (((TabEntity) tabItem).getId()) {
            case 1:
                // 进攻阵型
                FormationDialog.create(getActivity()).withTitle("进攻阵型")
                        .withFormation(App.resourceManager.getCrossServerArenaFormation()).withDone(this::confirmAttackFormation)
                        .show();
                break;
            case 2:
                // 防守阵型
                FormationDialog.create(getActivity()).withTitle("防守阵型")
                        .withFormation(App.resourceManager.getCrossServerArenaDefenseFormation()).withDone(this::confirmDefenseFormation)
                        .show();
                break;
            case 3:
                // 规则说明
                ContentDialog.createBuilder(getActivity()).setTitleRes(R.string.arena_rule_title)
                        .setContent(getString(R.string.crossarena_rule_content)).build();
                break;
        }
    }

    /**
     * Sends the edited attack formation to the presenter under the cross-server battle type, with
     * 0 as the last argument.
     */
    private Boolean confirmAttackFormation() {
        presenter.setFormationByType(BattleType.CrossServerArena, App.resourceManager.getCrossServerArenaFormation().getFormation(), 0);
        return true;
    }

    private Boolean confirmDefenseFormation() {
        presenter.setDefenseFormation("crossserver", App.resourceManager.getCrossServerArenaDefenseFormation().getFormation());
        return true;
    }

    private void onExchangeTabSelected(int position) {
        CustomTabEntity tabItem = exchangeTabs.get(position);
        if (tabItem == null) {
            return;
        }
        switch (((TabEntity) tabItem).getId()) {
            case 4:    // 兑换
                ShopActivity.start(getActivity(), ShopType.CrossShop);
                break;
            case 5:    // 换一批
                presenter.refreshCrossArenaTeams();
                break;
            case 6:    // 竞技记录
                presenter.loadArenaBattleRecords("crossserver");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Leaves before any views or presenter calls are set up, so nothing below runs without
        // game data.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }

        setWindowTitle(getString(R.string.cross_server_arena_title));
        tabLayout.setTabData(formationTabs);
        tabLayout.setOnTabSelectListener(formationTabListener);
        tabLayout2.setTabData(exchangeTabs);
        tabLayout2.setOnTabSelectListener(exchangeTabListener);

        teamAdapter = new DisplayItemAdapter<>();
        teamAdapter.setListener(this::onTeamSelected);
        recyclerView.setAdapter(teamAdapter);

        // First tick comes after 1000 ms and then every 1000 ms, driving the cooldown countdown
        // shown in the banner.
        presenter.interval(1000, 1000, this::onCooldownTick);

        // Game sections must be in App before refreshCrossArena runs; when they are not cached,
        // onTeamListReceived stores them first and only then starts the refresh.
        if (App.getGameSections() != null) {
            presenter.refreshCrossArena();
        } else {
            presenter.loadGameSections(this::onTeamListReceived);
        }
    }

    private void onTeamSelected(Integer position, ArenaTeam team) {
        showChallengeDialog(team);
    }

    /**
     * Ticks before the first showArenaInfo do nothing; after that each tick calls
     * minusCooldownTime and redraws the banner so the remaining time stays current.
     */
    private void onCooldownTick(Long time) {
        if (arenaInfo != null) {
            arenaInfo.minusCooldownTime();
            refreshBanner();
        }
    }

    private void onTeamListReceived(List gameSections) {
        App.setGameSections(gameSections);
        presenter.refreshCrossArena();
    }

    /**
     * The info line takes current rank, best rank ever and remaining challenges in that order; the
     * cooldown text is appended only while wait seconds are above zero, so with 0 seconds the
     * banner shows just the info line.
     */
    private void refreshBanner() {
        if (arenaInfo != null) {
            String info = MessageFormat.format(getString(R.string.crossserver_arena_info),
                    arenaInfo.getCurrentRank(), arenaInfo.getHighestRankInHistory(), arenaInfo.getRemainArenaBattleTimes());
            banner.setInfo(info);

            if (arenaInfo.getWaitSecondsForNextTime() > 0) {
                String cooldown = MessageFormat.format(getString(R.string.arena_cooldown), TimeUtil.getFriendlyDuration(arenaInfo.getWaitSecondsForNextTime()));
                banner.appendInfo(cooldown);
            }
        }
    }

    /**
     * 确定挑战位置
     */
    private void showChallengeDialog(ArenaTeam team) {
        // Shows the opponent's heroes; only confirming in this dialog goes on to challengeTeam.
        FormationHeroListDialog.builder(getActivity()).title(team.getTitle())
                .content("挑战").heroList(Formations.getArenaTeamHeroes(team))
                .func(() -> onChallengeConfirmed(team)).show();
    }

    private Boolean onChallengeConfirmed(ArenaTeam team) {
        challengeTeam(team);
        return true;
    }

    /**
     * 挑战
     */
    private void challengeTeam(ArenaTeam team) {
        // With no attack formation set, the battle is not started: the player gets a formation
        // dialog instead and must pick the opponent again after saving.
        if (App.resourceManager.getCrossServerArenaFormation().isEmpty()) {
            ToastUtils.showFail("您需要先设置您的阵型");
            FormationDialog.create(getActivity()).withTitleRes(R.string.battle_action_team)
                    .withFormation(App.resourceManager.getCrossServerArenaFormation()).withDone(this::confirmTeamFormation)
                    .show();
            return;
        }
        presenter.startCrossArenaBattle(team, App.resourceManager.getCrossServerArenaFormation().getFormation());
    }

    private Boolean confirmTeamFormation() {
        presenter.setFormationByType(BattleType.CrossServerArena, App.resourceManager.getCrossServerArenaFormation().getFormation(), 0);
        return true;
    }

    @Override
    public void showBattleRecords(List<ArenaBattleRecord> records) {
        // An empty or missing list is shown as an error with code 0 instead of opening an empty
        // selection dialog.
        if (Fusion.isEmpty(records)) {
            showError(0, "没有找到战斗记录");
        } else {
            DisplayItemAdapter<ArenaBattleRecord> adapter = new DisplayItemAdapter<>(records);
            SelectionDialog.<ArenaBattleRecord>builder(getActivity()).setTitle("挑战记录").setAdapter(adapter)
                    .setItemCallback(this::onBattleRecordSelected).show();
        }
    }

    /**
     * Replays a stored battle only when the record carries a battle result; the last argument is
     * the negation of isAttack, so it is true for records where the player defended.
     */
    private Boolean onBattleRecordSelected(Integer position, ArenaBattleRecord record) {
        BattleResult battleResult = record.getBattleResult();
        LogUtils.d(battleResult);
        if (battleResult != null) {
            SubBattle subBattle = SubBattle.newInstance(getString(R.string.cross_server_arena_title), BattleType.CrossServerArena, record.getAttackName(), record.getOppoFormation());
            BattleActivity.start(getActivity(), subBattle, battleResult, record.getMyFormation(), true, !record.isAttack());
        }
        return true;
    }

    @Override
    public void showArenaInfo(ArenaInfo arenaInfo) {
        if (this.arenaInfo != null) {
            arenaInfo.getHighestRankInHistory();
            this.arenaInfo.getHighestRankInHistory();
        }
        // Replaces the stored state wholesale, then redraws the banner and the opponent list from
        // its team list.
        this.arenaInfo = arenaInfo;
        refreshBanner();
        showArenaTeams(this.arenaInfo.getTeamList());
    }

    @Override
    public void showArenaTeams(List<ArenaTeam> teams) {
        // Sets the show-server-name flag on every team before the adapter gets the list, so each
        // row shows the team's server name.
        Stream.of(teams).forEach(CrossServerArenaActivity::showServerName);
        teamAdapter.setNewData(teams);
    }

    private static void showServerName(ArenaTeam team) {
        team.setBShowServerName(true);
    }

    @Override
    public void showArenaResult(ArenaResult result) {
        // Cooldown is zeroed locally; the banner drops the cooldown text on the next tick's
        // redraw.
        arenaInfo.setWaitSecondsForNextTime(0);
        Analytics.trackPurchase(Purchase.BUY_ARENA_COOLDOWN.name(), 1, result.getYuanbaoConsumed());
    }

    @Override
    public void showArenaReward(ArenaResult result) {
        // Remaining challenges come from the server's result, not from a local increment.
        arenaInfo.setRemainArenaBattleTimes(result.getRemainArenaBattleTimes());
        App.resourceManager.setBuyArenaTicketTimes(App.resourceManager.getBuyArenaTicketTimes() + 1);
        Analytics.trackPurchase(Purchase.BUY_ARENA_TICKET.name(), 1, result.getYuanbaoConsumed());
        refreshBanner();
    }

    @Override
    public void showArenaBattleResult(ArenaTeam team, BattleResult result) {
        // Shows the battle just fought against this team.
        SubBattle subBattle = SubBattle.newInstance(getString(R.string.cross_server_arena_title), BattleType.CrossServerArena, team.getName(), team.getFormation());
        BattleActivity.startSimple(getActivity(), subBattle, result);

        // Updates the local state to match the spent challenge: one fewer remaining and a
        // 600-second cooldown, for example 5 remaining becomes 4 with 10:00 to wait.
        arenaInfo.setRemainArenaBattleTimes(arenaInfo.getRemainArenaBattleTimes() - 1);
        arenaInfo.setWaitSecondsForNextTime(600);

        // A result with at least one star refetches everything from the server; otherwise only the
        // banner is redrawn.
        if (result.getStarCount() > 0) {
            presenter.refreshCrossArena();
        } else {
            refreshBanner();
        }
    }

    /**
     * Returns true for the two codes it answers with dialogs; any other code returns false and is
     * left unhandled here.
     */
    @Override
    public boolean handleError(int errorCode, String errorMessage) {
        switch (errorCode) {
            case IResponseCode.RC_NO_ENOUGH_TIMES: {
                // 挑战次数不足
                int maxBuyTime = App.resourceManager.getVipInfo().getBuyCrossArenaTicketTimesEveryDay()
                        - App.resourceManager.getBuyCrossArenaTicketTimes();
                // With zero or fewer left, the player is pointed to a VIP upgrade instead of being
                // offered a purchase.
                if (maxBuyTime <= 0) {
                    CommonDialogs.showVipDialog(getActivity(), "挑战次数不足，提升贵宾等级可以获得更多挑战次数");
                } else {
                    int times = App.resourceManager.getBuyCrossArenaTicketTimes() + 1;
                    int cost = PriceTable.getCrossArenaTicketPrice(times);
                    ConfirmDialog.create(getActivity()).titleRes(R.string.cross_server_arena_title)
                            .content("您的当前挑战次数不足，需要花费" + cost
                                    + "元宝购买1次跨服竞技场门票吗?(今日还可以购买" + maxBuyTime + "次)")
                            .func0(this::confirmBuyTicket).show();
                }
                return true;
            }
            // The dialog shows the remaining cooldown from the stored arena state and offers a
            // fixed 50-yuanbao reset.
            case IResponseCode.RC_IN_ARENA_BATTLE_MARIN_TIME:
                // 战斗CD时间不足
                ConfirmDialog.create(getActivity()).titleRes(R.string.cross_server_arena_title)
                        .content("战斗冷却时间还剩" + TimeUtil.getFriendlyDuration(arenaInfo.getWaitSecondsForNextTime())
                                + "，您需要花费50元宝重置战斗冷却时间吗？")
                        .func0(this::confirmResetCooldown).show();
                return true;
        }
        return false;
    }

    private Boolean confirmResetCooldown() {
        presenter.resetArenaCooldown("crossserver");
        return true;
    }

    private Boolean confirmBuyTicket() {
        presenter.buyArenaTicket("crossserver");
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_arena;
    }
}
