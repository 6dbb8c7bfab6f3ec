/*
 * Shows the guild league screen for one GuildLeague passed in the launching Intent. The league's
 * strongholds are parsed from a JSON string into a RecyclerView list, and a banner sums up the
 * round, dates, stars and challenge counts. Tapping a stronghold runs a chain of guards (fast tap,
 * battle stage, bye, ruins) and then dialogs (difficulty, details, formation) that ends in
 * presenter.startGuildLeagueChallenge. A non-null result opens the battle screen and reloads the
 * league through refreshData, which replaces the shared league field. The bottom tabs open
 * challenge records, ranking, the league shop and the rules.
 */
package com.evlelix.sanguo.view.guild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.IResponseCode;
import com.evlelix.sanguo.presenter.contract.GuildContract;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.GuildLeague;
import com.evlelix.sanguo.model.entity.GuildLeagueChallenge;
import com.evlelix.sanguo.model.entity.GuildLeagueStatus;
import com.evlelix.sanguo.model.entity.GuildLeagueStronghold;
import com.evlelix.sanguo.model.entity.GuildLeagueStrongholdData;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.GuildLeagueReward;
import com.evlelix.sanguo.model.enumrate.GuildLeagueStage;
import com.evlelix.sanguo.model.enumrate.GuildLeagueStrongholdType;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.BaseContextActivity;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.DynamicDialog;
import com.evlelix.sanguo.view.dialog.FormationDialog;
import com.evlelix.sanguo.view.dialog.GuildLeagueChallengeRecordsDialog;
import com.evlelix.sanguo.view.dialog.GuildLeagueMatchListDialog;
import com.evlelix.sanguo.view.dialog.GuildLeagueStrongholdDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.TimeUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会联赛
 *
 */
public class GuildLeagueActivity extends BaseContextActivity<GuildPresenter>
        implements GuildContract.GuildView {

    /**
     * Minimum gap in milliseconds between two accepted taps, shared by the tab bar and stronghold
     * taps through isFastClick.
     */
    private static final long CLICK_INTERVAL = 1000; // 1秒防重复点击间隔（毫秒）
    /**
     * League state for the whole screen, read from the Intent extra in initEventAndData and
     * replaced whole by refreshData. Every handler reads the latest copy; refreshUI,
     * updateBannerInfo and showLeagueRanking check it for null first.
     */
    private GuildLeague league;
    /**
     * Last non-empty record list received from the presenter, kept after the records dialog is
     * shown.
     */
    private List<GuildLeagueChallenge> allChallengeRecords;
    /**
     * Time in epoch milliseconds of the last tap that isFastClick let through; its starting value
     * of zero lets the first tap pass.
     */
    private long lastClickTime = 0;

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds the parsed strongholds; its item listener forwards taps to onStrongholdClick.
     */
    private DisplayItemAdapter<GuildLeagueStronghold> adapter;

    /**
     * Battle result taken from the presenter when the server reports a changed stronghold.
     * updateBannerInfo copies its enemy counts into league, and handleGuildLeagueBattleResult
     * clears it once a battle actually starts.
     */
    public BattleResult changeResult;

    @Override
    protected int getLayout() {
        return R.layout.activity_guild_league;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * The league travels as the Serializable "league" extra, which initEventAndData reads back
     * under the same key.
     */
    public static void startActivity(Context context, GuildLeague league) {
        Intent intent = new Intent(context, GuildLeagueActivity.class);
        intent.putExtra("league", league);
        context.startActivity(intent);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // A missing extra leaves league null, and refreshUI then returns without drawing the list
        // or the banner.
        league = (GuildLeague) getIntent().getSerializableExtra("league");

        setWindowTitle(getString(R.string.guild_league_title));

        // 创建适配器并设置监听器
        adapter = new DisplayItemAdapter<>();
        // The id argument is ignored; only the stronghold item drives the click flow.
        adapter.setListener((id, item) -> onStrongholdClick(item));
        recyclerView.setAdapter(adapter);
        setupBottomNavigation();
        // First fill of the list and banner from the Intent copy; later fills come from
        // refreshData.
        refreshUI();
    }

    /**
     * 统一刷新所有UI
     */
    private void refreshUI() {
        if (league == null) return;

        // The strongholds field is a JSON array string. When it is empty the adapter keeps its
        // previous rows, but the banner below is still rebuilt.
        if(!Fusion.isEmpty(league.getStrongholds())){
            List<GuildLeagueStrongholdData> strongholdDataList =
                    JSON.parseArray(league.getStrongholds(), GuildLeagueStrongholdData.class);

            if (!strongholdDataList.isEmpty()) {
                List<GuildLeagueStronghold> strongholds = new ArrayList<>();

                for (GuildLeagueStrongholdData data : strongholdDataList) {
                    // Entries whose conversion returns null are dropped, so the list can be
                    // shorter than the JSON array.
                    GuildLeagueStronghold stronghold = data.toGuildLeagueStronghold();
                    if (stronghold != null) {
                        strongholds.add(stronghold);
                    }
                }

                // setNewData replaces the whole list, which discards any single-row patch made
                // earlier by updateSingleStronghold.
                adapter.setNewData(strongholds);
            } else {
                adapter.setNewData(new ArrayList<>());
            }
        }

        updateBannerInfo();
    }

    /**
     * 设置底部导航栏
     */
    private void setupBottomNavigation() {
        // 创建导航项
        ArrayList<CustomTabEntity> navigationItems = new ArrayList<>();

        // 添加四个导航项
        navigationItems.add(new TabEntity(getString(R.string.guild_league_challenge_records)));
        navigationItems.add(new TabEntity(getString(R.string.guild_league_ranking)));
        navigationItems.add(new TabEntity(getString(R.string.guild_league_exchange)));
        navigationItems.add(new TabEntity(getString(R.string.guild_league_rules)));
        // 设置导航项数据
        tabLayout.setTabData(navigationItems);

        // Positions follow the order of the four tabs added above: 0 records, 1 ranking, 2 shop, 3
        // rules. The switch has no case for any other position.
        tabLayout.setOnTabSelectListener((TabSelectListener) position -> {

            // A tab tap uses the same click window, so a stronghold tap within one second of it is
            // ignored too.
            if(isFastClick()){
                return;
            }
            switch (position) {
                case 0:
                    showChallengeRecords();
                    break;
                case 1:
                    showLeagueRanking();
                    break;
                case 2:
                    ShopActivity.start(getActivity(), ShopType.LeagueShop);
                    break;
                case 3:
                    showLeagueRules();
                    break;
            }
        });
    }

    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // Example: taps at 5000 and 5600 ms give 600 < 1000, so the second is rejected without
        // moving lastClickTime. A third tap at 6100 is 1100 after 5000 and passes.
        if (currentTime - lastClickTime < CLICK_INTERVAL) {
            return true; // 快速点击，忽略
        }
        // Only accepted taps move the window, so a burst of rapid taps is measured from its first
        // accepted tap.
        lastClickTime = currentTime;
        return false;
    }
    /**
     * 处理据点点击
     */
    private void onStrongholdClick(GuildLeagueStronghold stronghold) {
        // Guards run in this order: fast tap (silently ignored), battle stage, bye, then ruins
        // versus normal. Each failing guard after the first shows a message and stops.
        if(isFastClick()){
            return;
        }

        // 检查是否在比赛阶段
        if (league.getStage() != GuildLeagueStage.BATTLE_PHASE) {
            MessageDialog.newBuilder(this).setContent("不在比赛阶段").build();
            return;
        }

        if (isBye()) {
            // In round 6, the final in getRoundName, a bye means the title is won; in other rounds
            // it only means no battle is needed.
            String msg = league.getRound() == 6 ? "本轮轮空，获得冠军" :"本轮轮空，无需战斗";
            MessageDialog.newBuilder(this).setContent(msg).build();
            return;
        }
        // 检查废墟状态
        if (stronghold.getStatus() == GuildLeagueStatus.StrongholdStatus.RUINS) {
            // Ruined strongholds skip the difficulty choice; showRuinsDialog always fights them at
            // DIFFICULTY_1.
            showRuinsDialog(stronghold);
            return;
        }

        showDifficultySelectionDialog(stronghold);
    }

    /**
     * Adds one action per GuildLeagueStrongholdType constant, in declaration order. Each action
     * passes that constant's difficulty to startChallenge, which maps it back to a type.
     */
    private void showDifficultySelectionDialog(GuildLeagueStronghold stronghold) {
        // 显示难度选择对话框
        DynamicDialog.DynamicDialogBuilder builder = DynamicDialog.createBuilder(this)
                .setTitle("请选择据点难度");
        // 添加难度选项
        for (GuildLeagueStrongholdType type: GuildLeagueStrongholdType.values()) {
            // The lambda captures the loop variable of its own iteration, so each action keeps its
            // own difficulty.
            builder.addAction(type.getDisplayText(), () -> {
                startChallenge(stronghold, type.getDifficulty());
                return true;
            });
        }

        builder.show();
    }

    /**
     * 显示废墟对话框
     */
    private void showRuinsDialog(GuildLeagueStronghold stronghold) {

        // 检查是否在比赛阶段
        if (league.getStage() != GuildLeagueStage.BATTLE_PHASE) {
            MessageDialog.newBuilder(this).setContent("不在比赛阶段").build();
            return;
        }

        // Remaining challenges are checked here, before any dialog opens, because the ruins path
        // never goes through startChallenge.
        if (league.getRemainChallengeCount() <= 0) {
            MessageDialog.newBuilder(this).setContent("今日挑战次数已用完").build();
            return;
        }

        // 显示废墟对话框
        List<Things> things = GuildLeagueReward.RUINS_REWARD.getRewards();
        // The reward text lists each RUINS_REWARD item with its count, followed by two spaces, and
        // then a note that no stars are earned.
        StringBuilder builder = new StringBuilder("此据点已被攻陷变为废墟，挑战成功可获得以下奖励：");
        for (Things item : things) {
            builder.append(item.getTitleWithCount()).append("  ");
        }
        String content = builder.append("(不再获得星星)").toString();
        ConfirmDialog.create(this)
                .title("废墟")
                .content(content)
                .label0("继续挑战")
                .canIgnore(true)
                .func0(() -> {
                    // Confirming opens the formation dialog; only that dialog's done action starts
                    // the battle.
                    FormationDialog.create(this)
                            .withTitle("公会联赛阵型")
                            .withDoneText("开始挑战")
                            .withFormation(App.resourceManager.getGuildLeagueFormation())
                            .withDone(() -> {
                                // Ruins always use the first difficulty level, whatever the
                                // stronghold's own data holds.
                                startBattle(stronghold, GuildLeagueStrongholdType.DIFFICULTY_1);
                                return true;
                            }).show();
                    return true;
                }).show();
    }

    /**
     * The remaining-count check runs before the difficulty lookup, so an exhausted player never
     * sees the detail dialog.
     */
    private void startChallenge(GuildLeagueStronghold stronghold, int difficulty) {
        // 检查挑战次数
        if (league.getRemainChallengeCount() <= 0) {
            MessageDialog.newBuilder(this).setContent("今日挑战次数已用完").build();
            return;
        }

        // 根据难度获取据点类型
        GuildLeagueStrongholdType currenType = GuildLeagueStrongholdType.getByDifficulty(difficulty);
        // A difficulty with no matching type shows an error with code 0 and opens nothing.
        if (currenType == null) {
            showError(0, "无效的难度等级");
            return;
        }
        // 显示据点详情对话框
        showStrongholdDetail(stronghold, currenType);
    }

    private void showStrongholdDetail(GuildLeagueStronghold stronghold, GuildLeagueStrongholdType type) {
        // Example: a stronghold titled X at a type displayed as Y gets the title "X - Y".
        String title = stronghold.getTitle() + " - " + type.getDisplayText();
        // An empty heroes config gives a null list rather than an empty one, and the dialog
        // receives it as is.
        List<Hero> heroList = Fusion.isEmpty(stronghold.getHeroesConfig()) ? null :
                Fusion.getList(stronghold.getHeroesConfig(), Hero.class);
        GuildLeagueStrongholdDialog.create(this)
                .setTitle(title)
                .setHeroList(heroList)
                .setFormationFunc(()->{
                    // The formation button only saves the edited guild league formation through
                    // the presenter under the GUILDLEAGUE battle type; it never starts a battle.
                    FormationDialog.create(this)
                            .withTitle("公会联赛阵型")
                            .withFormation(App.resourceManager.getGuildLeagueFormation())
                            .withDone(() -> {
                                presenter.setFormationByType(BattleType.GUILDLEAGUE,
                                        App.resourceManager.getGuildLeagueFormation().getFormation(), 0);
                                return true;
                            })
                            .show();
                    return false;
                })
                .setBattleFunc(()->{
                    // The battle button reopens the formation dialog, and that dialog's done
                    // action starts the battle with the chosen type.
                    FormationDialog.create(this)
                            .withTitle("公会联赛阵型")
                            .withDoneText("开始挑战")
                            .withFormation(App.resourceManager.getGuildLeagueFormation())
                            .withDone(() -> {
                                startBattle(stronghold, type);
                                return true;
                            }).show();
                    return true;
                })

                .build();
    }

    /**
     * 开始战斗，使用玩家默认公会阵型
     */
    private void startBattle(GuildLeagueStronghold stronghold, GuildLeagueStrongholdType type) {
        // An empty guild league formation blocks the challenge: the player is told, and the
        // formation dialog opens. Its done action only saves the formation, so the player has to
        // tap the stronghold again to fight.
        if(App.resourceManager.getGuildLeagueFormation().isEmpty()){
            ToastUtils.showFail("您需要先设置您的阵型");
            FormationDialog.create(this)
                    .withTitle("公会联赛阵型")
                    .withFormation(App.resourceManager.getGuildLeagueFormation())
                    .withDone(() -> {
                        presenter.setFormationByType(BattleType.GUILDLEAGUE,
                                App.resourceManager.getGuildLeagueFormation().getFormation(), 0);
                        return true;
                    })
                    .show();
            return;
        }

        // 使用默认阵型开始战斗
        presenter.startGuildLeagueChallenge(stronghold.getStrongholdIndex(),
                stronghold.getCurrentStars(), type.getDifficulty(),
                App.resourceManager.getGuildLeagueFormation().getFormation(), result -> {
                    // The presenter receives the stronghold index, its current stars, the
                    // difficulty and the formation; its callback passes the result here.
                    handleGuildLeagueBattleResult(stronghold, type, result);
                });
    }

    /**
     * 处理公会联赛战斗结果
     */
    public void handleGuildLeagueBattleResult(GuildLeagueStronghold stronghold, GuildLeagueStrongholdType type,
            BattleResult result) {
        // A null result does nothing, so changeResult and the list stay as they were.
        if (result != null) {
            // Clearing changeResult stops later banner refreshes from applying enemy counts left
            // over from an earlier changed-stronghold error.
            this.changeResult = null;
            // The battle is named "stronghold name - type name" for NORMAL strongholds; any other
            // status, ruins included, gets "废墟" plus the stronghold index. The formation is sent
            // as a JSON string.
            BattleActivity.start(this,
                    SubBattle.newInstance(Battle.newInstance(BattleType.GUILDLEAGUE),
                            stronghold.getStatus() == GuildLeagueStatus.StrongholdStatus.NORMAL ? stronghold.getStrongholdName() + " - " + type.getName() :
                                    "废墟" + stronghold.getStrongholdIndex(),
                            stronghold.getHeroesConfig()),
                    result, JSON.toJSONString(App.resourceManager.getGuildLeagueFormation().getFormation()), false,
                    false);
            // The league is reloaded from the presenter right after the battle screen is launched.
            refreshData();
        }
    }

    /**
     * 显示挑战记录
     */
    private void showChallengeRecords() {
        // The -1 argument goes to the presenter unchanged; the records arrive in
        // handleGuildLeagueChallengeRecords.
        presenter.getGuildLeagueChallengeRecords(-1, this::handleGuildLeagueChallengeRecords);
    }


    public void handleGuildLeagueChallengeRecords(List<GuildLeagueChallenge> records) {


        // A null or empty list shows a message and leaves allChallengeRecords unchanged.
        if (Fusion.isEmpty(records)) {
            MessageDialog.newBuilder(this).setTitle("挑战记录").setContent("没有查询到挑战记录").build();
            return;
        }
        this.allChallengeRecords = records;

        // Records with result 1 are gathered here; the dialog below is given the full list.
        List<GuildLeagueChallenge> successfulRecords = new ArrayList<>();
        for (GuildLeagueChallenge challenge : allChallengeRecords) {
            if (challenge.getResult() == 1) {
                successfulRecords.add(challenge);
            }
        }

        GuildLeagueChallengeRecordsDialog.create(this)
                .setTitle("挑战记录")
                .setAllRecords(allChallengeRecords)
                .show();
    }

    /**
     * 显示联赛排名
     */
    private void showLeagueRanking() {
        // 获取当前轮次，如果没有则使用默认值
        int currentRound = league != null ? league.getRound() : 0;

        // 显示分组排名对话框
        GuildLeagueMatchListDialog.create(this)
                .setInitialRound(currentRound)
                .setDataLoader((round, callback) -> {
                    // 调用Presenter加载对阵数据
                    presenter.getGuildLeagueMatchList(round, callback);
                })
                .build();
    }

    /**
     * 显示联赛规则
     */
    private void showLeagueRules() {
        // Shows the rules string carried by the current league object.
        ContentDialog.createBuilder(this)
                .setTitle(getString(R.string.guild_league_rules))
                .setContent(league.getGuildLeagueRules())
                .build();
    }

    /**
     * 局部更新单个据点
     *
     * @param stronghold 更新后的据点数据
     */
    private void updateSingleStronghold(GuildLeagueStronghold stronghold) {
        // Patches one row after a changed-stronghold error, matching rows by stronghold index
        // rather than by position. If no row matches, nothing changes, not even the banner.
        if (adapter == null || stronghold == null) {
            return;
        }

        // 从adapter中找到该据点的位置
        List<GuildLeagueStronghold> currentData = adapter.getData();
        if (currentData == null || currentData.isEmpty()) {
            return;
        }

        // 找到该据点的索引
        for (int i = 0; i < currentData.size(); i++) {
            GuildLeagueStronghold existingStronghold = currentData.get(i);
            if (existingStronghold.getStrongholdIndex() == stronghold.getStrongholdIndex()) {
                // 更新该位置的数据
                currentData.set(i, stronghold);
                adapter.notifyItemChanged(i);
                adapter.setData(i,stronghold);
                // The banner is rebuilt here because handleError has just set changeResult, and
                // updateBannerInfo applies its enemy counts.
                updateBannerInfo();
                break;
            }
        }
    }

    /**
     * 获取轮次名称
     */
    private String getRoundName() {
        // Rounds 0 to 6 each have a name; any other value falls back to a generic league label.
        switch (league.getRound()) {
            case 0:
                return "资格赛";
            case 1:
                return "64进32淘汰赛";
            case 2:
                return "32进16淘汰赛";
            case 3:
                return "16进8淘汰赛";
            case 4:
                return "8进4淘汰赛";
            case 5:
                return "半决赛";
            case 6:
                return "总决赛";
            default:
                return "联赛";
        }
    }

    /**
     * 判断是否轮空
     */
    private boolean isBye() {
        // A bye is an enemy id of 0 or an empty enemy guild name; either one alone is enough.
        return league.getEnemyGuildId() == 0 ||
                Fusion.isEmpty(league.getEnemyGuildName());
    }

    /**
     * 更新Banner信息
     */
    private void updateBannerInfo() {
        if (league == null) {
            return;
        }

        // changeResult is applied only when both its challenge count and its update time are
        // non-zero. It is not cleared here, so every refresh applies it again, even to a freshly
        // reloaded league, until a battle starts.
        if(changeResult != null && changeResult.getChallengeCount() != 0 &&
                changeResult.getUpdateTime() != 0){
            league.setEnemyChallengeCount(changeResult.getChallengeCount());
            league.setEnemyUpdateTime(changeResult.getUpdateTime());
            league.setEnemyStars(changeResult.getLeagueStars());
            LogUtils.d("时间和挑战次数已经更新");
        }

        String enemyGuild = getEnemyGuildInfo();

        String startTime = "";
        String endTime = "";
        String myTime = "";
        String enemyTime = "";

        // Dates are shown only when both start and end exist; otherwise both stay empty.
        if(league.getStartDate() != null && league.getEndDate() != null){
            startTime = TimeUtil.getStringByFormat(league.getStartDate(), "yyyy-MM-dd HH:mm");
            endTime = TimeUtil.getStringByFormat(league.getEndDate(), "yyyy-MM-dd HH:mm");
        }

        // Update times likewise need both sides non-zero; a zero on either side leaves both blank.
        if(league.getUpdateTime() != 0 && league.getEnemyUpdateTime() != 0){
            myTime = TimeUtil.getStringByFormat(league.getUpdateTime(), "yyyy-MM-dd HH:mm");
            enemyTime = TimeUtil.getStringByFormat(league.getEnemyUpdateTime(), "yyyy-MM-dd HH:mm");
        }


        // The banner text is built in three parts: the round and dates, then either the bye text
        // or both guilds' stars, counts and times, and then the player's own numbers.
        StringBuilder infoBuilder = new StringBuilder()
                // 基础信息部分
                .append("当前轮次: ").append(getRoundName()).append("\n")
                .append("联赛开始时间: ").append(startTime).append(",")
                .append("联赛结束时间: ").append(endTime).append("\n");

        // 轮空情况的特殊处理
        if (isBye()) {
            // The same round-6 rule as in onStrongholdClick.
            if (league.getRound() == 6) {
                infoBuilder.append("本轮轮空，获得冠军\n");
            }else{
                infoBuilder.append("本轮轮空，自动进入下一轮淘汰赛\n");
            }
        } else {
            infoBuilder.append("对手公会: ").append(enemyGuild).append("\n")
                    .append("我方公会已获得星数: ").append(league.getEnemyStars()).append(",")
                    .append("获得星数使用的挑战次数: ").append(league.getEnemyChallengeCount()).append(",")
                    .append("获得星数最近的更新时间: ").append(enemyTime).append("\n")

                    .append("敌方公会已获得星数: ").append(league.getStars()).append(",")
                    .append("获得星数使用的挑战次数: ").append(league.getChallengeCount()).append(",")
                    .append("获得星数最近的更新时间: ").append(myTime).append("\n");
        }

        // 玩家个人数据部分（始终显示）
        infoBuilder.append("我的剩余挑战次数: ").append(league.getRemainChallengeCount()).append(",")
                .append("我获得的星数: ").append(league.getCurrentPlayerStars());

        // The finished text replaces the banner's info on every call.
        banner.setInfo(infoBuilder.toString());

    }



    /**
     * 格式化敌方公会名
     */
    private String getEnemyGuildInfo() {
        // Returns an empty string unless the enemy id is non-zero and the guild name is non-empty.
        // A section name, when present, follows after a comma, so name A with section B gives
        // "A,B".
        String enemyGuild = "";
        // 必须同时满足两个条件
        if (league.getEnemyGuildId() != 0 && !Fusion.isEmpty(league.getGuildName())) {
            enemyGuild = league.getGuildName();
            if (!Fusion.isEmpty(league.getSectionName())) {
                enemyGuild += "," + league.getSectionName();
            }
        }
        return enemyGuild;
    }

    private void refreshData() {
        // The callback parameter shadows the field, so the explicit
        // GuildLeagueActivity.this.league assignment is what stores the new league before
        // refreshUI redraws.
        presenter.enterGuildLeagueList(league -> {
            GuildLeagueActivity.this.league = league;
            refreshUI();
        });
    }


    /**
     * 重写handleError，处理据点状态变化错误
     *
     * @param code    错误代码
     * @param message 错误信息
     * @return 如果处理了错误返回true，否则返回false
     */
    @Override
    public boolean handleError(int code, String message) {
        // For a changed-stronghold code, the presenter's last battle result is kept in
        // changeResult. If it carries a stronghold, only that row is patched, on the UI thread;
        // otherwise the whole league is reloaded. Either way the error counts as handled and is
        // not passed to the base class.
        if (code == IResponseCode.RC_GUILD_LEAGUE_STRONGHOLD_INFO_CHANGED) {
            changeResult = presenter.getLastBattleResult();
            if (changeResult != null && changeResult.getGuildLeagueStronghold() != null) {
                LogUtils.d("handleError: 找到据点数据，进行局部刷新");
                runOnUiThread(() -> {
                    updateSingleStronghold(changeResult.getGuildLeagueStronghold());
                });
                showError(0, "据点状态已发生变化，请重新挑战");
            } else {
                LogUtils.d("handleError: 未找到据点数据，进行全局刷新");
                refreshData();
            }
            return true;
        }
        // Every other error code goes to the base class.
        return super.handleError(code, message);
    }
}
