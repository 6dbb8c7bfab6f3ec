/*
 * Runs the arena screen: a list of opponent teams, a banner showing rank, remaining battles and
 * cooldown, and two tab bars. One tab bar edits formations and sends guild challenges; the other
 * opens the shop, refreshes opponents and shows records. User actions go to the presenter, which
 * calls back into the show methods declared by ArenaContract.ArenaView. Those methods update the
 * shared arenaInfo field, and both the periodic onTick and refreshInfo read it. handleError turns
 * the cooldown and out-of-tickets response codes into offers to pay, and reports whether it
 * handled the code.
 */
package com.evlelix.sanguo.view.arena;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.apkfuns.logutils.LogUtils;
import com.tracking.analytics.game.Analytics;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.IResponseCode;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.ArenaBattleRecord;
import com.evlelix.sanguo.model.entity.ArenaInfo;
import com.evlelix.sanguo.model.entity.ArenaTeam;
import com.evlelix.sanguo.model.entity.GameData;
import com.evlelix.sanguo.model.entity.GuildData;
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
import com.evlelix.sanguo.view.dialog.PlayerSelectionDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.response.ApiResponse;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ArenaActivity extends BaseActivity<ArenaPresenter> implements ArenaContract.ArenaView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.bottom_nav2)
    CommonTabLayout tabLayout2;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * This is null until showArenaInfo first runs. onTick and refreshInfo check for null, but
     * showArenaResult, showArenaReward, showArenaBattleResult and the cooldown branch of
     * handleError dereference it directly.
     */
    private ArenaInfo arenaInfo;

    private DisplayItemAdapter<ArenaTeam> teamAdapter;

    /**
     * onMainTabSelected switches on these ids, 1 to 4, not on list positions, so reordering the
     * entries keeps each tab's action.
     */
    final ArrayList<CustomTabEntity> mainTabs = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity(1, "进攻阵型"));
        add(new TabEntity(2, "防守阵型"));
        add(new TabEntity(3, "分享"));
        add(new TabEntity(4, "规则说明"));
    }};
    /**
     * The ids 5 to 8 are handled by onShopTabSelected, again by id rather than by position.
     */
    final ArrayList<CustomTabEntity> shopTabs = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity(5, "兑换"));
        add(new TabEntity(6, "换一批"));
        add(new TabEntity(7, "竞技记录"));
        add(new TabEntity(8, "切磋记录"));
    }};

    private final TabSelectListener mainTabListener = this::onMainTabSelected;

    private final TabSelectListener shopTabListener = this::onShopTabSelected;

    @Override
    protected void initInject() {
        getActivityComponent().inject(ArenaActivity.this);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ArenaActivity.class);
        context.startActivity(starter);
    }

    /**
     * Receives the result of presenter.queryGuildInfo. A null guild stops with a message. An empty
     * attack formation opens the formation editor instead of sending anything. Otherwise the guild
     * member list is fetched and passed to the member picker.
     */
    private void challengeGuild(GuildData myGuildInfo) {
        if (myGuildInfo == null) {
            showError(0, "您需要加入公会后才能发送切磋请求");
            return;
        }

        Formation attackFormation = App.resourceManager.getArenaFormation();
        if (attackFormation.isEmpty()) {
            ToastUtils.showFail("您需要先设置您的进攻阵型");
            FormationDialog.create(getActivity())
                    .withTitleRes(R.string.battle_action_team)
                    .withFormation(App.resourceManager.getArenaFormation())
                    .withDone(this::setArenaFormation)
                    .show();
            return;
        }

        // The attack formation captured here, checked as non-empty, is the one later sent with
        // either kind of challenge.
        presenter.queryGuildMemberList(App.resourceManager.getGuildId(),
                guildMembers -> selectGuildMembers(attackFormation, myGuildInfo, guildMembers));
    }

    private Boolean saveGuildFormation() {
        presenter.setDefenseFormation("", App.resourceManager.getDefenseFormation().getFormation());
        return true;
    }

    /**
     * The picker offers two paths: withFunc receives the chosen players and challenges them one by
     * one, and withFunc1 challenges the whole guild with the same formation.
     */
    private void selectGuildMembers(Formation attackFormation, GuildData myGuildInfo, List guildMembers) {
        PlayerSelectionDialog.newBuilder(getActivity())
                .withPlayers(guildMembers)
                .withFunc(list -> challengeMembers(attackFormation, list))
                .withFunc1(() -> challengeGuildWithFormation(myGuildInfo, attackFormation))
                .build();
    }

    /**
     * It always returns true, even when nothing was sent. A null or empty selection only shows a
     * message and makes no presenter call.
     */
    private Boolean challengeMembers(Formation formation, List list) {
        List<Integer> members = new ArrayList<>();
        if (Fusion.isEmpty(list)) {
            showError(0, "您没有选择任何公会成员");
        } else {
            // Every selected element is cast to GameData, so the picker must return GameData items
            // or this throws ClassCastException.
            Stream.of(list).forEach(data -> collectMemberId(members, (GameData) data));
            presenter.sendBattleInvite(members, formation, this::showChallengeSuccess);
        }
        return true;
    }

    private static void collectMemberId(List<Integer> members, GameData data) {
        members.add(data.getId());
    }

    private void showChallengeSuccess(ApiResponse response) {
        showError(0, "发送挑战成功!");
    }

    private Boolean challengeGuildWithFormation(GuildData myGuildInfo, Formation attackFormation) {
        presenter.sendBattleChallenge(myGuildInfo.getGuildId(), attackFormation,
                this::onChallengeSuccess);
        return true;
    }

    private void onChallengeSuccess(ApiResponse response) {
        showError(0, "发送挑战成功!");
    }

    /**
     * position indexes mainTabs, so a position outside 0..3 throws before the null check is
     * reached.
     */
    private void onMainTabSelected(int position) {
        CustomTabEntity tabEntity = mainTabs.get(position);
        if (tabEntity == null) {
            return;
        }

        switch (((TabEntity) tabEntity).getId()) {
            case 1:
                FormationDialog
                        .create(getActivity())
                        .withTitle("进攻阵型")
                        .withFormation(App.resourceManager.getArenaFormation())
                        .withDone(this::saveAttackFormation)
                        .show();
                break;
            case 2:
                FormationDialog
                        .create(getActivity())
                        .withTitle("防守阵型")
                        .withFormation(App.resourceManager.getDefenseFormation())
                        .withDone(this::saveDefenseFormation)
                        .show();
                break;
            case 3:
                // The guild info is fetched first, and challengeGuild receives the result, which
                // may be null when the player has no guild.
                presenter.queryGuildInfo(this::challengeGuild);
                break;
            case 4:
                ContentDialog.createBuilder(getActivity())
                        .setTitleRes(R.string.arena_rule_title)
                        .setContent(getString(R.string.arena_rule_content)).build();
                break;
        }
    }

    /**
     * It sends whatever formation resourceManager holds when the dialog's done callback runs, not
     * a value passed in by the dialog.
     */
    private Boolean saveAttackFormation() {
        presenter.setFormationByType(BattleType.Arena, App.resourceManager.getArenaFormation().getFormation(), 0);
        return true;
    }

    private Boolean saveDefenseFormation() {
        presenter.setDefenseFormation("", App.resourceManager.getDefenseFormation().getFormation());
        return true;
    }

    /**
     * position indexes shopTabs. As with the main tabs, the action is chosen by the entry's id.
     */
    private void onShopTabSelected(int position) {
        CustomTabEntity tabEntity = shopTabs.get(position);
        if (tabEntity == null) {
            return;
        }

        switch (((TabEntity) tabEntity).getId()) {
            case 5:
                ShopActivity.start(getActivity(), ShopType.ArenaShop);
                break;
            case 6:
                presenter.refreshArenaTeams("");
                break;
            case 7:
                presenter.loadArenaBattleRecords("");
                break;
            case 8:
                presenter.loadGuildBattleRecords();
                break;
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // With no game data the activity closes before any view or presenter setup, so none of the
        // callbacks below ever run.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }

        setWindowTitle(getString(R.string.arena_title));

        tabLayout.setTabData(mainTabs);
        tabLayout.setOnTabSelectListener(mainTabListener);
        tabLayout2.setTabData(shopTabs);
        tabLayout2.setOnTabSelectListener(shopTabListener);

        teamAdapter = new DisplayItemAdapter<>();
        teamAdapter.setListener(this::onTeamClicked);
        recyclerView.setAdapter(teamAdapter);

        // onTick is registered before enterArena. Ticks that arrive before the first showArenaInfo
        // do nothing because arenaInfo is still null.
        presenter.interval(1000, 1000, this::onTick);
        presenter.enterArena("");
    }

    private void onTeamClicked(Integer integer, ArenaTeam myRankItem) {
        showTeamChallenge(myRankItem);
    }

    /**
     * Each tick decrements the cooldown held in arenaInfo and redraws the banner. This is also how
     * state changed elsewhere, such as a cooldown reset, reaches the screen.
     */
    private void onTick(Long aLong) {
        if (arenaInfo != null) {
            arenaInfo.minusCooldownTime();
            refreshInfo();
        }
    }

    /**
     * The banner always shows the current rank, the best rank and the battles left. The cooldown
     * line is appended only while getWaitSecondsForNextTime is above 0.
     */
    private void refreshInfo() {
        if (arenaInfo != null) {
            String infoText = MessageFormat.format(getString(R.string.arena_info),
                    arenaInfo.getCurrentRank(),
                    arenaInfo.getHighestRankInHistory(),
                    arenaInfo.getRemainArenaBattleTimes());
            banner.setInfo(infoText);
            if (arenaInfo.getWaitSecondsForNextTime() > 0) {
                infoText = MessageFormat.format(getString(R.string.arena_cooldown),
                        TimeUtil.getFriendlyDuration(arenaInfo.getWaitSecondsForNextTime()));
                banner.appendInfo(infoText);
            }
        }
    }

    private void showTeamChallenge(ArenaTeam team) {
        FormationHeroListDialog
                .builder(getActivity())
                .title(team.getTitle())
                .content("挑战")
                .heroList(Formations.getArenaTeamHeroes(team))
                .func(() -> challengeTeam(team))
                .show();
    }

    private Boolean challengeTeam(ArenaTeam team) {
        attackTeam(team);
        return true;
    }

    /**
     * Uses the same empty-formation guard as challengeGuild: the player is sent to the editor, and
     * the battle starts only on a later attempt.
     */
    private void attackTeam(ArenaTeam team) {
        if (App.resourceManager.getArenaFormation().isEmpty()) {
            ToastUtils.showFail("您需要先设置您的阵型");
            FormationDialog.create(getActivity())
                    .withTitleRes(R.string.battle_action_team)
                    .withFormation(App.resourceManager.getArenaFormation())
                    .withDone(this::setArenaFormation)
                    .show();
            return;
        }

        presenter.startArenaBattle(team, App.resourceManager.getArenaFormation().getFormation());
    }

    private Boolean setArenaFormation() {
        presenter.setFormationByType(BattleType.Arena, App.resourceManager.getArenaFormation().getFormation(), 0);
        return true;
    }

    @Override
    public void showBattleRecords(List<ArenaBattleRecord> battleRecords) {
        // A null or empty list shows a message instead of an empty dialog.
        if (Fusion.isEmpty(battleRecords)) {
            showError(0, "没有找到战斗记录");
            return;
        }

        DisplayItemAdapter<ArenaBattleRecord> adapter = new DisplayItemAdapter<>(battleRecords);
        SelectionDialog.<ArenaBattleRecord>builder(getActivity())
                .setTitle("挑战记录")
                .setAdapter(adapter)
                .setItemCallback(this::onBattleRecordSelected)
                .show();
    }

    /**
     * Only records with a battle result are replayed. The last argument is true when the player
     * defended rather than attacked. The method always returns true.
     */
    private Boolean onBattleRecordSelected(Integer integer, ArenaBattleRecord item) {
        BattleResult battleResult = item.getBattleResult();
        LogUtils.d(battleResult);
        if (battleResult != null) {
            SubBattle subBattle = SubBattle.newInstance(getString(R.string.arena_title),
                    BattleType.Arena, item.getAttackName(),
                    item.getOppoFormation());
            BattleActivity.start(getActivity(), subBattle, battleResult,
                    item.getMyFormation(), true, !item.isAttack());
        }
        return true;
    }

    /**
     * info must be non-null: it replaces the stored state, and its team list is pushed into the
     * adapter.
     */
    @Override
    public void showArenaInfo(ArenaInfo info) {
        if (arenaInfo != null) {
            info.getHighestRankInHistory();
            arenaInfo.getHighestRankInHistory();
        }

        arenaInfo = info;
        refreshInfo();
        showArenaTeams(arenaInfo.getTeamList());
    }

    @Override
    public void showArenaTeams(List<ArenaTeam> teams) {
        teamAdapter.setNewData(teams);
    }

    /**
     * A paid cooldown reset only zeroes the wait here. The banner catches up on the next onTick,
     * and the purchase is logged with the yuanbao spent.
     */
    @Override
    public void showArenaResult(ArenaResult result) {
        arenaInfo.setWaitSecondsForNextTime(0);
        Analytics.logEvent(Purchase.BUY_ARENA_COOLDOWN.name(), 1, result.getYuanbaoConsumed());
    }

    /**
     * The remaining battle count comes from the server result. The local count of tickets bought
     * is raised by one because handleError's RC_NO_ENOUGH_TIMES branch uses it to work out the
     * remaining purchases and the next price.
     */
    @Override
    public void showArenaReward(ArenaResult result) {
        arenaInfo.setRemainArenaBattleTimes(result.getRemainArenaBattleTimes());
        App.resourceManager.setBuyArenaTicketTimes(App.resourceManager.getBuyArenaTicketTimes() + 1);
        Analytics.logEvent(Purchase.BUY_ARENA_TICKET.name(), 1, result.getYuanbaoConsumed());
        refreshInfo();
    }

    /**
     * The remaining count and the cooldown of 600 are updated locally. Only a result with at least
     * one star reloads the whole arena from the presenter; any other result just redraws the
     * banner.
     */
    @Override
    public void showArenaBattleResult(ArenaTeam team, BattleResult result) {
        SubBattle subBattle = SubBattle.newInstance(getString(R.string.arena_title),
                BattleType.Arena, team.getName(), team.getFormation());
        BattleActivity.startSimple(getActivity(), subBattle, result);
        arenaInfo.setRemainArenaBattleTimes(arenaInfo.getRemainArenaBattleTimes() - 1);
        arenaInfo.setWaitSecondsForNextTime(600);

        if (result.getStarCount() > 0) {
            presenter.enterArena("");
        } else {
            refreshInfo();
        }
    }

    /**
     * Returns true for the two codes shown as purchase dialogs and false for every other code.
     */
    @Override
    public boolean handleError(int id, String message) {
        switch (id) {
            // The remaining cooldown shown here is read from arenaInfo. Confirming calls
            // resetCooldown, and the success comes back through showArenaResult.
            case IResponseCode.RC_IN_ARENA_BATTLE_MARIN_TIME:
                ConfirmDialog.create(getActivity())
                        .titleRes(R.string.arena_title)
                        .content("战斗冷却时间还剩"
                                + TimeUtil.getFriendlyDuration(arenaInfo.getWaitSecondsForNextTime())
                                + "，您需要花费50元宝重置战斗冷却时间吗？")
                        .func0(this::resetCooldown)
                        .show();

                return true;
            case IResponseCode.RC_NO_ENOUGH_TIMES:
                // Daily VIP allowance minus tickets bought today. For example, an allowance of 3
                // with 1 bought gives remained 2, and the price quoted is getArenaTicketPrice(2).
                int remained = App.resourceManager.getVipInfo().getBuyArenaTicketTimesEveryDay()
                        - App.resourceManager.getBuyArenaTicketTimes();
                if (remained <= 0) {
                    CommonDialogs.showVipDialog(getActivity(), "挑战次数不足，提升贵宾等级可以获得更多挑战次数");
                } else {
                    int price = PriceTable.getArenaTicketPrice(App.resourceManager.getBuyArenaTicketTimes() + 1);
                    ConfirmDialog.create(getActivity())
                            .titleRes(R.string.arena_title)
                            .content("您的当前挑战次数不足，需要花费" + price + "元宝购买1次竞技场门票吗?"
                                    + "(今日还可以购买" + remained + "次)")
                            .func0(this::buyTicket)
                            .show();
                }
                return true;
        }
        return false;
    }

    /**
     * Always returns true. The result of the reset arrives later through showArenaResult.
     */
    private Boolean resetCooldown() {
        presenter.resetArenaCooldown("");
        return true;
    }

    /**
     * Always returns true. A completed purchase arrives through showArenaReward.
     */
    private Boolean buyTicket() {
        presenter.buyArenaTicket("");
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_arena;
    }
}
