/*
 * Runs the temple expedition event screen: it gates entry on maintenance and feature flags, loads
 * the player's event data through the presenter and renders it into a banner and a boss
 * description. The challenge flow runs from a token and time-window check to a three-team
 * formation dialog, then validation, then presenter.startChallenge, then a result dialog that can
 * replay each team's battle in BattleActivity. Stored challenge records are parsed from JSON and
 * replayed the same way. The battleInProgress flag is shared by both tab bars and the challenge
 * path. Returning from the token-buy or task screens triggers a reload.
 */
package com.evlelix.sanguo.view.templeexpedition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.presenter.TempleExpeditionPresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.GameFeatures;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.entity.TempleExpeditionChallengeRecord;
import com.evlelix.sanguo.model.entity.TempleExpeditionPlayerData;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.FormationPeakDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;
import com.evlelix.support.model.LabelItem;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The presenter type parameter is injected in initInject, and every server call in this screen
 * goes through it with callbacks.
 */
public class TempleExpeditionActivity extends BaseActivity<TempleExpeditionPresenter> {

    /**
     * Request codes for the token-buy and task screens; onActivityResult reloads player data when
     * either one returns.
     */
    private final static int RequestBuyToken = 9601;
    private final static int RequestTask = 9603;

    private final ArrayList<CustomTabEntity> mTopTabEntity = new ArrayList<>();
    private final ArrayList<CustomTabEntity> mBottomTabEntity = new ArrayList<>();
    /**
     * Loaded once when the activity is constructed, then replaced by each formation dialog
     * selection and saved again.
     */
    private List<Formation> formations = FormationStorage.load();
    /**
     * Stays null until the first presenter load delivers data, so every method that reads it
     * either checks for null or runs only after that.
     */
    private TempleExpeditionPlayerData playerData;
    /**
     * Set by startBattle and cleared by onBattleFinished or clearBattleLock; while it is true,
     * clicks on both tab bars are ignored.
     */
    private boolean battleInProgress;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.tv_boss)
    TextView tvBoss;

    @BindView(R.id.boss_scroll)
    ScrollView bossScroll;

    @BindView(R.id.bottom_nav2)
    CommonTabLayout topTabLayout;

    @BindView(R.id.bottom_nav)
    CommonTabLayout bottomTabLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TempleExpeditionActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_temple_expedition;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The early returns matter: without them, tabs would be built and data requested for an
        // activity that is already finishing.
        if (App.isMaintenance()) {
            finish();
            return;
        }

        if (!GameFeatures.isTempleExpeditionOpen()) {
            ToastUtils.showFail(GameFeatures.NOT_OPEN_MESSAGE);
            finish();
            return;
        }

        // Shows the fallback battle-type name until refreshViews can replace it with the server's
        // activity title.
        setToolBar(toolbar, BattleType.TempleExpedition.getName());
        initTabs();
        loadData();
    }

    /**
     * The lists are cleared first so a repeated call does not add duplicate tabs. Top tab
     * positions 0, 1 and 2 lead to challenge, records and ranking; bottom positions 0 and 1 lead
     * to rules and tasks, and bottom position 1 also carries the claimable-task badge.
     */
    private void initTabs() {
        mTopTabEntity.clear();
        mBottomTabEntity.clear();

        mTopTabEntity.add(new TabEntity(0, ""));
        mTopTabEntity.add(new TabEntity(1, ""));
        mTopTabEntity.add(new TabEntity(2, ""));

        mBottomTabEntity.add(new TabEntity(0, ""));
        mBottomTabEntity.add(new TabEntity(1, ""));

        topTabLayout.setTabData(mTopTabEntity);
        bottomTabLayout.setTabData(mBottomTabEntity);

        topTabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onClick(int position) {
                if (battleInProgress) {
                    return;
                }
                if (position == 0) {
                    onChallengeClicked();
                } else if (position == 1) {
                    loadChallengeRecords();
                } else if (position == 2) {
                    showRankDialog();
                }
            }
        });

        bottomTabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onClick(int position) {
                if (battleInProgress) {
                    return;
                }
                if (position == 0) {
                    showRules();
                } else if (position == 1) {
                    openTaskPage();
                }
            }
        });
    }

    private void loadData() {
        // setPlayerData is the single sink for loaded data: it stores the data, publishes it to
        // App.resourceManager and redraws.
        presenter.loadPlayerData(this::setPlayerData);
    }

    private void setPlayerData(TempleExpeditionPlayerData data) {
        playerData = data;
        App.resourceManager.setTempleExpedition(data);
        refreshViews();
    }

    private String getActivityTitle() {
        // Falls back to the battle-type name when data is missing or the server sent no activity
        // name.
        if (playerData == null || Fusion.isEmpty(playerData.getActivityName())) {
            return BattleType.TempleExpedition.getName();
        }
        return playerData.getActivityName();
    }

    private String getTokenDisplayName() {
        // Same fallback pattern as the title, except the default token name comes from
        // App.resourceManager.
        if (playerData == null || Fusion.isEmpty(playerData.getTokenName())) {
            return App.resourceManager.getTempleTokenName();
        }
        return playerData.getTokenName();
    }

    private void refreshViews() {
        // Nothing is drawn before the first load, so the layout keeps its initial content until
        // then.
        if (playerData == null) {
            return;
        }

        String activityTitle = getActivityTitle();
        setToolBar(toolbar, activityTitle);

        String bossName = nullToEmpty(playerData.getBossName());
        // A rank is shown only when it is positive. A value of 0 or less leaves the rank part
        // blank, so a player with no rank sees no number.
        String topRank = playerData.getCurrentRank() > 0 ? String.valueOf(playerData.getCurrentRank()) : "";
        int yuanbaoBuyTokens = playerData.getRemainYuanbaoBuyTimes();
        int extraTokens = playerData.getRemainBuyTimes();
        // The remaining challenge count, the remaining yuanbao purchases, the remaining extra
        // purchases, the daily highest hurt, the rank and the formatted end time are joined into
        // one string.
        String bannerText = "" + getTokenDisplayName() + "" + playerData.getRemainChallengeTimes()
                + "" + yuanbaoBuyTokens
                + "" + extraTokens
                + "次\n今日最高合伤：" + playerData.getDailyHighestHurt()
                + "" + topRank
                + "\n活动结束时间：" + formatDate(playerData.getActivityEndTime());
        // The same text is set as the content description so screen readers read exactly what is
        // displayed.
        banner.setInfo(bannerText);
        banner.setContentDescription(bannerText);

        String bossSkillDesc = nullToEmpty(playerData.getBossSkillDesc());
        String bossTipDesc = nullToEmpty(playerData.getBossTipDesc());
        String bannedHeroes = heroTypeNames(playerData.getBannedHeroTypes());
        StringBuilder bossText = new StringBuilder();
        // The boss name is always added first. The skill and tip texts are added only when
        // non-empty, while the banned-hero text is always appended, even when empty.
        bossText.append(Fusion.isEmpty(bossName) ? "" : bossName);
        if (!Fusion.isEmpty(bossSkillDesc)) {
            bossText.append("\n\n").append(bossSkillDesc);
        }
        if (!Fusion.isEmpty(bossTipDesc)) {
            bossText.append("").append(bossTipDesc);
        }
        bossText.append("").append(bannedHeroes);
        String bossInfo = bossText.toString();
        tvBoss.setText(bossInfo);
        tvBoss.setContentDescription(bossInfo);
        bossScroll.setContentDescription(bossInfo);

        // The badge is refreshed on every redraw, so it follows the latest server count.
        updateClaimableBadge(playerData.getClaimableTaskCount());
    }

    private void updateClaimableBadge(int claimableCount) {
        // The view may not be bound when this runs, and exceptions from the tab library are caught
        // and logged so a badge failure cannot abort refreshViews.
        if (bottomTabLayout == null) {
            return;
        }
        try {
            if (claimableCount > 0) {
                bottomTabLayout.showMsg(1, claimableCount);
            } else {
                bottomTabLayout.hideMsg(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in a fixed order: the settlement window first, then the token count, and only
     * then the formation dialog. For example, a player with 0 remaining challenges during open
     * hours gets the purchase prompt, whose first action opens the token-buy screen.
     */
    private void onChallengeClicked() {
        if (playerData == null) {
            return;
        }
        if (!playerData.isChallengeAvailable()) {
            MessageDialog.newBuilder(this)
                    .setContent("每日23:00至23:59:59为结算时间，无法进行挑战，请次日0:00后再来。")
                    .build();
            return;
        }
        if (playerData.getRemainChallengeTimes() <= 0) {
            ConfirmDialog.create(this)
                    .content("" + getTokenDisplayName() + "不足，请前往购买。")
                    .label0("")
                    .label1("")
                    .func0(() -> {
                        openTokenBuy();
                        return true;
                    })
                    .show();
            return;
        }

        FormationPeakDialog.create(this)
                .setTitle("选择三队阵型")
                .setFormationList(formations)
                .setBannedHeroTypes(playerData.getBannedHeroTypes())
                .setDone(selected -> {
                    // The selection is saved before validation, so even a rejected lineup is kept
                    // and shown again the next time the dialog opens.
                    formations = selected;
                    FormationStorage.save(formations);
                    if (!validateFormations(formations)) {
                        return;
                    }
                    startBattle(formations);
                })
                .show();
    }

    /**
     * Rejects an empty lineup, then scans the heroes of all three teams together and stops at the
     * first banned or repeated hero. Null slots are skipped. Banned entries are compared against
     * the enum name(), not the display name. For example, if the same hero appears in team 1 and
     * team 3, the second usedHeroes.add returns false and a toast names that hero.
     */
    private boolean validateFormations(List<Formation> selectedFormations) {
        if (Formations.isEmptyFormations(selectedFormations)) {
            ToastUtils.showFail("每一队至少派出一名武将");
            return false;
        }

        Set<HeroType> usedHeroes = new HashSet<>();
        Set<String> bannedHeroes = new HashSet<>();
        // A null banned list is treated as no bans.
        if (playerData.getBannedHeroTypes() != null) {
            bannedHeroes.addAll(playerData.getBannedHeroTypes());
        }

        for (Formation formation : selectedFormations) {
            for (HeroType heroType : formation.getFormation()) {
                if (heroType == null) {
                    continue;
                }
                if (bannedHeroes.contains(heroType.name())) {
                    ToastUtils.showFail("禁用武将不可上阵：" + heroType.getName());
                    return false;
                }
                if (!usedHeroes.add(heroType)) {
                    ToastUtils.showFail("三队武将不可重复：" + heroType.getName());
                    return false;
                }
            }
        }
        return true;
    }

    private void startBattle(List<Formation> selectedFormations) {
        // Guards against a second submit while a challenge request is pending; the lock is set
        // before the request is sent.
        if (battleInProgress) {
            return;
        }
        battleInProgress = true;
        String formationJson = FormationStorage.encode(selectedFormations);
        // The second callback receives the results, and the third, clearBattleLock, releases the
        // lock without showing any result dialog.
        presenter.startChallenge(formationJson,
                battleResults -> onBattleFinished(selectedFormations, battleResults),
                this::clearBattleLock);
    }

    /**
     * Expects at least four results: indexes 0 to 2 belong to the three teams, and the last one
     * carries the total. With exactly four results, get(3) supplies totalHurt.
     */
    private void onBattleFinished(List selectedFormations, List battleResults) {
        battleInProgress = false;
        if (Fusion.isEmpty(battleResults) || battleResults.size() < 4) {
            ToastUtils.showFail("");
            return;
        }

        BattleResult result = (BattleResult) battleResults.get(battleResults.size() - 1);
        long totalHurt = result.getHurtValue();
        long hurt1 = ((BattleResult) battleResults.get(0)).getHurtValue();
        long hurt2 = ((BattleResult) battleResults.get(1)).getHurtValue();
        long hurt3 = ((BattleResult) battleResults.get(2)).getHurtValue();
        // prefer the hurt values carried in the last result's enemy team JSON when present
        try {
            // If parsing fails, the values read from the results are kept. If the JSON parses but
            // lacks a key, getLongValue yields 0 for that key and overwrites the earlier value.
            JSONObject actual = JSON.parseObject(result.getEnemyTeamFrom());
            if (actual != null) {
                totalHurt = actual.getLongValue("totalHurt");
                hurt1 = actual.getLongValue("hurt1");
                hurt2 = actual.getLongValue("hurt2");
                hurt3 = actual.getLongValue("hurt3");
            }
        } catch (Exception ignored) {
        }
        String message = ""
                + totalHurt
                + "\n第一次战斗伤害：" + hurt1
                + "" + hurt2
                + "\n第三次战斗伤害：" + hurt3;
        // The first action reloads the data, and the second opens the per-team battle list;
        // loadData also runs right after the dialog is shown, whichever action is later chosen.
        ConfirmDialog.create(this)
                .title("")
                .content(message)
                .label0("")
                .label1("")
                .func0(() -> {
                    loadData();
                    return true;
                })
                .func1(() -> {
                    showBattleSelection(battleResults, selectedFormations);
                    return false;
                })
                .show();
        loadData();
    }

    private void clearBattleLock() {
        // Used as the third startChallenge callback, so a challenge that yields no results still
        // unlocks the tabs.
        battleInProgress = false;
    }

    private void showBattleSelection(List<BattleResult> battleResults, List<Formation> selectedFormations) {
        // Uses the boss name when it is known, otherwise the activity title; the same title is
        // passed on to the replay as the enemy's label.
        String title = playerData == null || playerData.getBossName() == null
                ? getActivityTitle() : playerData.getBossName();
        List<LabelItem> items = new ArrayList<>();
        // Capped at three so the trailing total result is never listed as a battle.
        for (int i = 0; i < 3 && i < battleResults.size(); i++) {
            BattleResult battleResult = battleResults.get(i);
            String formationText = "";
            // The formation text is filled only when a matching non-null formation exists at the
            // same index.
            if (selectedFormations != null && i < selectedFormations.size() && selectedFormations.get(i) != null) {
                formationText = selectedFormations.get(i).getDescription();
            }
            items.add(new LabelItem(i, "" + (i + 1) + "",
                    "" + battleResult.getHurtValue() + "" + formationText,
                    Resource.getImage("win")));
        }
        SelectionDialog.<LabelItem>builder(this)
                .setTitle(title + "")
                .setAdapter(new DisplayItemAdapter<>(items))
                .setItemCallback((index, ignored) -> {
                    // An out-of-range index returns true without opening anything.
                    if (index < 0 || index >= battleResults.size()) {
                        return true;
                    }
                    BattleResult battleResult = battleResults.get(index);
                    // A replay needs both the step list and the enemy team; without either, a
                    // toast is shown and nothing opens.
                    if (Fusion.isEmpty(battleResult.getBattleStepList1())) {
                        ToastUtils.showFail("没有详细的对战步骤");
                        return false;
                    }
                    String enemyTeam = battleResult.getEnemyTeamFrom();
                    if (Fusion.isEmpty(enemyTeam)) {
                        ToastUtils.showFail("无法获取对方阵型");
                        return false;
                    }
                    // The hero list stays null when there is no formation at that index, and
                    // BattleActivity still receives the result.
                    String heroesJson = null;
                    if (selectedFormations != null && index < selectedFormations.size() && selectedFormations.get(index) != null) {
                        heroesJson = JSON.toJSONString(selectedFormations.get(index).getHeroList());
                    }
                    SubBattle subBattle = SubBattle.newInstance(getActivityTitle(), BattleType.TempleExpedition, title, enemyTeam);
                    BattleActivity.start(TempleExpeditionActivity.this, subBattle, battleResult, heroesJson, true, false);
                    return false;
                })
                .show();
    }

    private void openTokenBuy() {
        TempleExpeditionTokenBuyActivity.start(this, RequestBuyToken);
    }

    private void loadChallengeRecords() {
        presenter.loadChallengeRecords(this::showChallengeRecords);
    }

    /**
     * The raw list is handed to an IDisplayItem adapter, and a tapped item is cast to
     * TempleExpeditionChallengeRecord, so the presenter must deliver records of that type.
     */
    private void showChallengeRecords(List records) {
        if (Fusion.isEmpty(records)) {
            MessageDialog.newBuilder(this).setContent("暂无挑战记录").build();
            return;
        }
        SelectionDialog.<IDisplayItem>builder(this)
                .setTitle("")
                .setAdapter(new DisplayItemAdapter<IDisplayItem>(records))
                .setItemCallback((index, item) -> {
                    if (item == null) {
                        return true;
                    }
                    replayRecord((TempleExpeditionChallengeRecord) item);
                    return false;
                })
                .show();
    }

    /**
     * The three arrays are index-aligned per team: battle JSON, formation JSON and hurt. The local
     * formations array shadows the field of the same name. Battle JSON is parsed only when a row
     * is tapped, so one corrupt team does not block the others.
     */
    private void replayRecord(TempleExpeditionChallengeRecord record) {
        String[] json = new String[3];
        json[0] = record.getBattleResult1Json();
        json[1] = record.getBattleResult2Json();
        json[2] = record.getBattleResult3Json();
        String[] formations = new String[3];
        formations[0] = record.getFormation1Json();
        formations[1] = record.getFormation2Json();
        formations[2] = record.getFormation3Json();
        long[] totalHurt = new long[]{record.getHurt1(), record.getHurt2(), record.getHurt3()};

        List<LabelItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // formatHeroNames returns "-" for a missing formation, so every row gets a label.
            String title = formatHeroNames(formations[i]);
            String description = "" + totalHurt[i] + "" + title;
            items.add(new LabelItem(i, "" + (i + 1) + "", description, Resource.getImage("win")));
        }
        String bossName = Fusion.isEmpty(record.getBossName()) ? getActivityTitle() : record.getBossName();
        SelectionDialog.<LabelItem>builder(this)
                .setTitle(bossName + "")
                .setAdapter(new DisplayItemAdapter<>(items))
                .setItemCallback((index, item) -> {
                    // Only indexes 0 to 2 are valid, matching the three fixed arrays.
                    if (index < 0 || index >= 3) {
                        return true;
                    }
                    BattleResult battleResult = parseBattleResult(json[index]);
                    if (battleResult == null || Fusion.isEmpty(battleResult.getBattleStepList1())) {
                        ToastUtils.showFail("没有详细的对战步骤");
                        return false;
                    }
                    String enemyTeam = battleResult.getEnemyTeamFrom();
                    if (Fusion.isEmpty(enemyTeam)) {
                        ToastUtils.showFail("无法获取对方阵型（旧记录可能无法回放，请重新挑战）");
                        return false;
                    }
                    // parseHeroes pads the list to four slots, so the replay always receives a
                    // fixed-size team even for partial records.
                    String heroesJson = JSON.toJSONString(parseHeroes(formations[index]));
                    SubBattle subBattle = SubBattle.newInstance(getActivityTitle(), BattleType.TempleExpedition, bossName, enemyTeam);
                    BattleActivity.start(TempleExpeditionActivity.this, subBattle, battleResult, heroesJson, true, false);
                    return false;
                })
                .show();
    }

    /**
     * Returns null both for empty input and for JSON that fastjson cannot map, and the caller
     * treats both cases as "no steps".
     */
    private static BattleResult parseBattleResult(String json) {
        if (Fusion.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, BattleResult.class);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Keeps slot positions: an entry that is null, has no type or has an unknown type becomes a
     * null hero rather than being dropped. An invalid jieLevel is ignored but the hero is kept.
     * For example, two valid entries give [hero, hero, null, null]. Lists longer than four are not
     * truncated.
     */
    private static List<Hero> parseHeroes(String json) {
        List<Hero> heroes = new ArrayList<>();
        if (Fusion.isEmpty(json)) {
            return heroes;
        }
        try {
            JSONArray array = JSON.parseArray(json);
            if (array == null) {
                return heroes;
            }
            for (int index = 0; index < array.size(); index++) {
                JSONObject obj = array.getJSONObject(index);
                if (obj == null) {
                    heroes.add(null);
                    continue;
                }
                String typeName = obj.getString("type");
                if (Fusion.isEmpty(typeName)) {
                    heroes.add(null);
                    continue;
                }
                try {
                    HeroType type = HeroType.valueOf(typeName);
                    Hero hero = new Hero();
                    hero.setType(type);
                    hero.setLevel(obj.getIntValue("level"));
                    hero.setStar(obj.getIntValue("star"));
                    String jieName = obj.getString("jieLevel");
                    if (!Fusion.isEmpty(jieName)) {
                        try {
                            hero.setJieLevel(HeroJieLevel.valueOf(jieName));
                        } catch (Exception ignored) {
                        }
                    }
                    heroes.add(hero);
                } catch (Exception e) {
                    heroes.add(null);
                }
            }
        } catch (Exception ignored) {
        }
        while (heroes.size() < 4) {
            heroes.add(null);
        }
        return heroes;
    }

    private void showRankDialog() {
        // The dialog receives the presenter and loads ranking data through it.
        TempleExpeditionRankDialog.builder(this)
                .presenter(presenter)
                .show();
    }

    private void openTaskPage() {
        TempleExpeditionTaskActivity.start(this, RequestTask);
    }

    private void showRules() {
        // Rules sent by the server take precedence; the built-in text is used only when there is
        // no data or the rules are empty.
        String rules = playerData == null ? "" : nullToEmpty(playerData.getRules());
        if (Fusion.isEmpty(rules)) {
            String activityTitle = getActivityTitle();
            String tokenName = getTokenDisplayName();
            // The built-in text inserts the current activity title and token name, so it follows
            // the same fallbacks as the banner.
            rules = ""
                    + activityTitle
                    + "\n2.每日免费发放5个" + tokenName + "，次日0:00刷新"
                    + "\n3.1个" + tokenName + "" + tokenName + "后才可继续购买"
                    + "\n4.贵宾1-5可用100元宝购买5个" + tokenName + "（每日1次），贵宾6-10每日2次，贵宾11-15每日3次；贵宾0不可元宝购买"
                    + "\n5.可用6元购买5个" + tokenName + "，每日最多10次"
                    + "\n6.需配置三队（每队4人），武将不可重复，不可用禁用武将"
                    + "\n7.每次挑战消耗1个" + tokenName + "，单场最多20回合，按单日最高合伤跨服排名，每日23:00结算奖励"
                    + "\n8.每日23:00至23:59:59不可挑战，次日0:00刷新后可继续挑战";
        }
        ContentDialog.createBuilder(this)
                .setTitle("")
                .setContent(rules)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever either screen returns, whatever the resultCode, since purchases or
        // claims there change the tokens and the badge count.
        if (requestCode == RequestBuyToken || requestCode == RequestTask) {
            loadData();
        }
    }

    /**
     * Maps each enum name to its display name. A name that is not a HeroType constant is appended
     * as it stands, so unknown bans still show.
     */
    private static String heroTypeNames(List<String> typeNames) {
        if (Fusion.isEmpty(typeNames)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String typeName : typeNames) {
            try {
                HeroType type = HeroType.valueOf(typeName);
                if (builder.length() > 0) {
                    builder.append("");
                }
                builder.append(type.getName());
            } catch (Exception e) {
                if (builder.length() > 0) {
                    builder.append("");
                }
                builder.append(typeName);
            }
        }
        return builder.toString();
    }

    /**
     * Non-positive timestamps produce an empty string. Otherwise the value is taken as epoch
     * milliseconds and formatted with a new formatter in the device's default locale.
     */
    private static String formatDate(long dateTime) {
        if (dateTime <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy年M月d日 HH:mm:ss", Locale.getDefault()).format(new Date(dateTime));
    }

    /**
     * Prefers the "name" field, then falls back to "type" converted through HeroType. A type that
     * is not a constant is kept as raw text. The result is "-" when nothing usable is found, and
     * the raw JSON itself if parsing throws.
     */
    private static String formatHeroNames(String json) {
        if (Fusion.isEmpty(json)) {
            return "-";
        }
        try {
            JSONArray array = JSON.parseArray(json);
            if (array == null || array.isEmpty()) {
                return "-";
            }
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < array.size(); index++) {
                JSONObject obj = array.getJSONObject(index);
                if (obj == null) {
                    continue;
                }
                String name = obj.getString("name");
                if (Fusion.isEmpty(name)) {
                    name = obj.getString("type");
                    try {
                        name = HeroType.valueOf(name).getName();
                    } catch (Exception ignored) {
                    }
                }
                if (!Fusion.isEmpty(name)) {
                    if (builder.length() > 0) {
                        builder.append("");
                    }
                    builder.append(name);
                }
            }
            return builder.length() == 0 ? "-" : builder.toString();
        } catch (Exception e) {
            return json;
        }
    }

    /**
     * Lets the text builders concatenate server fields without printing the word "null".
     */
    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
