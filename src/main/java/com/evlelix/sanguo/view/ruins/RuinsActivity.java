/*
 * Shows one discovered relic, identified by the id passed to start, as a list of enemy formations
 * with a banner and a bottom tab bar. At startup the presenter loads the relic. bindRelicData then
 * refreshes the banner, the formation list and the tabs from the shared relicData field, which
 * most handlers read, so they depend on that first load having finished. A one-second timer counts
 * the cooldown down and redraws the banner. Tapping a formation leads through a confirm dialog,
 * formation setup and a server fight into BattleActivity. The tabs let the finder invite guild
 * members, read the rules, or claim rewards once the relic is finished.
 */
package com.evlelix.sanguo.view.ruins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.GameData;
import com.evlelix.sanguo.model.entity.GuildData;
import com.evlelix.sanguo.model.entity.RelicData;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.presenter.contract.StubView;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.BaseContextActivity;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.PlayerSelectionDialog;
import com.evlelix.sanguo.view.dialog.RewardDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.TimeUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 神秘遗迹页面
 */
public class RuinsActivity extends BaseContextActivity<GamePresenter> implements StubView {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    /**
     * Relic id taken from the "id" intent extra; it is -1 when the extra is missing, which
     * initEventAndData rejects.
     */
    private int ruinsId;
    private DisplayItemAdapter<Formation> formationAdapter;

    /**
     * Null until getRelicInfo answers; it is replaced on every reload that onGameContextUpdate
     * triggers.
     */
    private RelicData relicData;

    @Override
    protected int getLayout() {
        return R.layout.activity_ruins;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context, int ruinsId) {
        Intent starter = new Intent(context, RuinsActivity.class);
        starter.putExtra("id", ruinsId);
        context.startActivity(starter);
    }

    /**
     * Forwards clicks on the bottom tab bar to onTabSelected by position.
     */
    private final TabSelectListener tabSelectListener = position -> {
        RuinsActivity.this.onTabSelected(position);
    };


    /**
     * 邀请选项的Tab
     */
    final ArrayList<CustomTabEntity> inviteTabs = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity(1, "邀请公会成员"));
        add(new TabEntity(2, "规则说明"));
    }};

    /**
     * 奖励选项的Tab
     */
    final ArrayList<CustomTabEntity> rewardTabs = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity(1, "获取奖励"));
        add(new TabEntity(2, "规则说明"));
    }};


    /**
     * Without a guild no invitation can be sent; otherwise this fetches the member list of the
     * player's guild and hands it to showInviteSelection.
     */
    private void showInviteDialog(final GuildData guildData) {
        if (guildData == null) {
            showError(0, "您需要加入公会后才能发送邀请");
            return;
        }
        presenter.queryGuildMemberList(App.resourceManager.getGuildId(), this::showInviteSelection);
    }

    private void showInviteSelection(final List<GameData> gameDataList) {
        if (!Fusion.isEmpty(gameDataList)) {
            // Filters in place through the iterator so that entries can be removed mid-loop: it
            // drops null entries, the player themself and anyone below level 70, and it flags
            // members whose id, or its negation, is already in the invitee list.
            for (Iterator<GameData> iterator = gameDataList.iterator(); iterator.hasNext(); ) {
                final GameData gameData = iterator.next();
                List<Integer> invites = relicData.getInvitees();
                if (gameData == null || gameData.getId() == App.resourceManager.getId() || gameData.getLevel() < 70) {
                    iterator.remove();
                } else if (invites.contains(gameData.getId()) || invites.contains(-gameData.getId())) {
                    gameData.setInvited(true);
                }
            }
        }
        // Checked again after filtering, because a list that was non-empty can end up empty here.
        if (Fusion.isEmpty(gameDataList)) {
            showError(0, "您没有可供邀请的公会成员");
            return;
        }
        PlayerSelectionDialog.newBuilder(getActivity())
                .withPlayers(gameDataList)
                .withFunc(this::inviteSelected)
                .withRemainCount(6 - relicData.getAlreadyInvited() > 0 ? 6 - relicData.getAlreadyInvited() : 0)
                .withLabel1("取消")
                .withFunc1(RuinsActivity::alwaysTrue)
                .build();
    }

    /**
     * Returns true in every branch, the error branches included. A selection is sent only if it
     * has at most 5 members and, together with the current invitees, at most 6; for example 2
     * current plus 4 selected passes, while 2 plus 5 is rejected.
     */
    private Boolean inviteSelected(final List<GameData> selected) {
        List<Integer> currentInvites = relicData.getInvitees();
        List<Integer> newInvites = new ArrayList<>();
        if (Fusion.isEmpty(selected)) {

            showError(0, "您没有选择任何公会成员");

        } else if (selected.size() <= 5 && selected.size() + currentInvites.size() <= 6) {

            Stream.of(selected).forEach(gameData -> addMemberId(newInvites, gameData));
            // The local invitee list is changed only in the success callback, after the presenter
            // has sent the invitation.
            presenter.sendRelicInvitation(newInvites, () -> sendInvitation(currentInvites, newInvites));

        } else {

            showError(0, "邀请成员人数不能超过5人，请重新选择");
        }
        return true;
    }

    private static void addMemberId(List<Integer> selected, GameData gameData) {
        selected.add(gameData.getId());
    }

    /**
     * Appends the new ids to the invitee list and writes the combined list back to relicData as a
     * JSON string, so later selection dialogs mark those members as invited.
     */
    private void sendInvitation(final List<Integer> currentInvites, final List<Integer> newInvites) {
        currentInvites.addAll(newInvites);
        relicData.setRelicPlayerInfoStr(JSON.toJSONString(currentInvites));
        showError(0, "发送邀请成功!");
    }

    private static Boolean alwaysTrue() {
        return true;
    }

    private void onTabSelected(int position) {
        // Looks up inviteTabs even while rewardTabs is shown. Both lists hold id 1 at position 0
        // and id 2 at position 1, so the same id is found either way.
        final CustomTabEntity selected = inviteTabs.get(position);
        if (selected == null) {
            return;
        }
        switch (((TabEntity) selected).getId()) {
            case 1:
                //邀请选项
                if (relicData.hasFinished()) {
                    presenter.getRelicRewards(this::showRewards);
                } else if (relicData.getGameDataId() == App.resourceManager.getId()) {
                    presenter.queryGuildInfo(this::showInviteDialog);
                } else {
                    showError(0, "这不是您发现的遗迹!");
                }
                break;
            case 2:
                ContentDialog.createBuilder(getActivity())
                        .setTitleRes(R.string.arena_rule_title)
                        .setContent(getString(R.string.ruins_rule_content))
                        .build();
                break;
            default:
                break;
        }
    }

    private void showRewards(List rewards) {
        RewardDialog.builder(getActivity())
                .setItems(rewards)
                .setSubmitCallback(this::onRewardClaimed)
                .show();
    }

    /**
     * Runs when the reward dialog is submitted: it clears the stored last relic id, posts a game
     * context update and closes the page.
     */
    private Boolean onRewardClaimed() {
        App.resourceManager.setLastRelicId(0);
        GameContext.postUpdate();
        safeFinish();
        return true;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Nothing can be shown without loaded game data, so the page closes at once.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }
        this.ruinsId = getIntent().getIntExtra("id", -1);
        // A missing id extra arrives here as -1.
        if (this.ruinsId < 0) {
            showError(0, "遗迹不存在或者已经消失!");
            getActivity().finish();
            return;
        }
        setWindowTitle(getString(R.string.ruins_title));
        tabLayout.setOnTabSelectListener(this.tabSelectListener);
        formationAdapter = new DisplayItemAdapter<>();
        recyclerView.setAdapter(formationAdapter);
        // Ticks every second after a one-second delay; ticks that arrive before the relic data is
        // loaded do nothing.
        presenter.interval(1000, 1000, this::onCooldownTick);
        //加载神秘遗迹的方阵数据
        loadRelicData();
        formationAdapter.setListener(this::onFormationClicked);
    }

    private void onCooldownTick(Long elapsed) {
        if (this.relicData != null) {
            this.relicData.minusCooldownTime();
            this.refreshBanner();
        }
    }

    private void onFormationClicked(Integer index, Formation f) {
        com.apkfuns.logutils.LogUtils.d(App.resourceManager.getRelicForm());
        // A defeated guard cannot be fought again. A negated own id in the invitee list blocks any
        // further attack, and the relic's finder gets a hint to invite other members instead.
        if (relicData.hasFinished(index)) {
            showError(0, "该守卫已经被击败!");
        } else if (relicData.getInvitees().contains(-App.resourceManager.getId())){
            if(relicData.isMine()){
                showError(0, "你只能够进攻神秘遗迹一次，请邀请公会其他成员挑战。");
            }
            else{
                showError(0, "你只能够进攻神秘遗迹一次!");
            }
        } else {
            ConfirmDialog.create(getActivity())
                    .content("你只能够进攻神秘遗迹一次，确定要挑战吗？")
                    .func0(() -> confirmFormation(index, f))
                    .show();
        }
    }

    private Boolean confirmFormation(Integer index, Formation f) {
        // Starts from an empty formation and, if a relic formation was saved earlier, preloads its
        // hero types so the last lineup is offered again.
        Formation formation = Formations.createEmptyFormation();
        if (!Fusion.isEmpty(App.resourceManager.getRelicForm())) {
            formation.setHeroTypeList(Fusion.getList(App.resourceManager.getRelicForm(), HeroType.class));
        }
        // After the player confirms the formation in the presenter's option step, startBattle asks
        // the presenter to fight the guard at this index with it.
        presenter.optionFormation(getActivity(), formation, null, null, null, null, () -> startBattle(index, formation, f));
        return true;
    }

    private Boolean startBattle(Integer index, Formation ownFormation, Formation enemyFormation) {
        presenter.fightRelicBattle(ruinsId, index, ownFormation, result -> launchBattle(ownFormation, enemyFormation, result));
        return true;
    }

    /**
     * Updates the tabs and saves the formation's parameter as the relic form, which
     * confirmFormation reads on the next attempt. It then opens BattleActivity with the enemy and
     * own hero parameters and the fight result.
     */
    private void launchBattle(Formation ownFormation, Formation enemyFormation, final BattleResult result) {
        Battle battle = Battle.newInstance(BattleType.RunisWar);
        updateTabs();
        App.resourceManager.setRelicForm(ownFormation.getParameter());
        SubBattle subBattle = SubBattle.newInstance(battle, BattleType.RunisWar.getName(), enemyFormation.geHeroParameter());
        BattleActivity.start(getActivity(), subBattle, result, ownFormation.geHeroParameter(), false, false);
    }

    private void refreshFormations() {
        List<Formation> formationList = relicData.getFormationList();
        if (!Fusion.isEmpty(formationList)) {
            // Each guard is marked as an enemy and labelled with its name, with "已战胜" appended
            // once it has been beaten.
            for (int i = 0; i < formationList.size(); i++) {
                Formation formation = formationList.get(i);
                formation.markAsEnemy();
                formation.setInfo(relicData.getName(i) + (relicData.hasFinished(i) ? "  已战胜" : ""));
            }
        }
        formationAdapter.setNewData(formationList);
    }

    /**
     * Does nothing before relicData is loaded. A relic found by someone else hides the tab bar;
     * for the finder, a finished relic shows the reward tabs and an unfinished one shows the
     * invite tabs.
     */
    private void updateTabs() {
        if (relicData != null) {
            if (!relicData.isMine()) {
                //其他人发现的遗迹，不显示邀请和奖励选项
                tabLayout.setVisibility(View.GONE);
                return;
            }
            if (relicData.hasFinished()) {
                tabLayout.setTabData(rewardTabs);
            } else {
                tabLayout.setTabData(inviteTabs);
            }
        }
    }

    /**
     * A finished relic shows one of two reward texts, chosen by whether this player found it. An
     * unfinished one shows the remaining appear time as a friendly duration, and missing data
     * shows that the relic is gone.
     */
    private void refreshBanner() {
        if (relicData != null) {
            String info;
            if (relicData.hasFinished()) {
                if (relicData.isMine()) {
                    info = getString(R.string.ruins_info_reward);
                    banner.setInfo(info);
                } else {
                    info = getString(R.string.ruins_info_reward_o);
                    banner.setInfo(info);
                }
            } else {
                info = MessageFormat.format(getString(R.string.ruins_info),
                        TimeUtil.getFriendlyDuration(relicData.getRemainRelicAppearSeconds()));
                banner.setInfo(info);
            }
        } else {
            banner.setInfo("神秘遗迹消失!");
        }
    }

    /*
     *======================================================================
     * 获取遗迹数据并且显示
     *======================================================================
     */

    private void loadRelicData() {
        presenter.getRelicInfo(ruinsId, this::bindRelicData);
    }

    /**
     * Stores the data first, because the three refresh methods all read the relicData field.
     */
    private void bindRelicData(RelicData relicData) {
        this.relicData = relicData;
        this.refreshBanner();
        this.refreshFormations();
        this.updateTabs();
    }

    /**
     * Reloads the relic whenever the game context changes, for example after onRewardClaimed posts
     * an update.
     */
    @Override
    public void onGameContextUpdate() {
        loadRelicData();
    }

    @Override
    public boolean handleError(int method, String error) {
        // Errors from this method code open a message dialog that closes the page on confirm; all
        // other errors go to the base handling.
        if (method == 8586) {
            MessageDialog.newBuilder(getActivity())
                    .setContent(error)
                    .setConfirmCallback(this::finishActivity)
                    .build();
            return true;
        }
        return super.handleError(method, error);
    }

    private Boolean finishActivity() {
        safeFinish();
        return true;
    }
}
