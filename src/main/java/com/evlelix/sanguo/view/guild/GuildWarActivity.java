/*
 * Shows the guild-war entry screen, built from a GuildsBattleInfo passed in the launching Intent
 * under the key "war". refreshUI rebuilds four things from whether the guild enrolled this week
 * and from the current battle stage: the banner text, the three lane buttons' labels, their click
 * actions and the bottom tab list. Tab clicks are resolved through the stored tab ids into
 * presenter calls, dialogs or other screens, and several presenter callbacks hand back fresh info
 * and call refreshUI again. A repeating presenter timer lowers the remaining enrollment time and
 * redraws, and onGameContextUpdate reloads the info from the presenter.
 */
package com.evlelix.sanguo.view.guild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.presenter.contract.GuildContract;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.GuildWarRankItem;
import com.evlelix.sanguo.model.entity.GuildsBattleInfo;
import com.evlelix.sanguo.model.enumrate.GuildsBattleStage;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.BaseContextActivity;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.TimeUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 公会战入口
 */
public class GuildWarActivity extends BaseContextActivity<GuildPresenter> implements GuildContract.GuildView {

    /**
     * The six bound views below are filled in by GuildWarActivity_ViewBinding and set back to null
     * by its unbind.
     */
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.topWay)
    Button btnTopWay;

    @BindView(R.id.middleWay)
    Button btnMiddleWay;

    @BindView(R.id.bottomWay)
    Button btnBottomWay;

    /**
     * Cleared and refilled on every refreshUI call; list order is the tab position order, so a
     * clicked position must be mapped back through each TabEntity's id.
     */
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();

    /**
     * Current battle state; set from the Intent and afterwards replaced only when refreshUI
     * receives a non-null value.
     */
    private GuildsBattleInfo info;

    /**
     * Tab ids, not positions: the set of shown tabs varies by stage, so TAB_HELP sits at position
     * 1 in March but at position 3 in Enroll.
     */
    private final int TAB_EXCHANGE = 0;
    private final int TAB_RANK = 1;
    private final int TAB_ENROLL = 2;
    private final int TAB_TEAM = 3;
    private final int TAB_ASSASS = 4;
    private final int TAB_ASSASS_LOG = 5;
    private final int TAB_HELP = 6;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * Puts info into the Intent extra "war", which initEventAndData reads back.
     */
    public static void startActivity(Context context, GuildsBattleInfo info) {
        Intent intent = new Intent(context, GuildWarActivity.class);
        intent.putExtra("war", info);
        context.startActivity(intent);
    }

    /**
     * Passing null redraws from the stored info, as the first call and the timer do, while a
     * non-null argument replaces the stored info first. Every call clears and repopulates tabs and
     * attaches the lane button click handlers again.
     */
    private void refreshUI(GuildsBattleInfo info) {
        if (info != null) {
            this.info = info;
        }
        tabs.clear();
        tabs.add(new TabEntity(TAB_EXCHANGE, "兑换"));
        // Not enrolled and enrollment closed: lanes show the last results, only the exchange, rank
        // and rules tabs are offered, and the method returns before the stage switch.
        if (!this.info.isEnrollThisWeek()
                && !GuildsBattleStage.Enroll.equals(this.info.getStage())) {
            banner.setInfo("本周公会战报名已经结束,您所在的公会没有报名");
            // A situation of 0 leaves the lane label suffix empty; any other value is turned into
            // text by getResultDescription.
            btnTopWay.setText(MessageFormat.format("上路 {0}",
                    (this.info.getTopSituation() != 0 ? this.info
                            .getResultDescription(this.info.getTopSituation()) : "")));
            btnMiddleWay.setText(MessageFormat.format("中路 {0}",
                    (this.info.getMidSituation() != 0 ? this.info
                            .getResultDescription(this.info.getMidSituation()) : "")));
            btnBottomWay.setText(MessageFormat.format("下路 {0}",
                    (this.info.getBotSituation() != 0 ? this.info
                            .getResultDescription(this.info.getBotSituation()) : "")));
            Rxv.clicks(btnTopWay, v -> showLastWarLog(GuildWarWay.Top));
            Rxv.clicks(btnMiddleWay, v -> showLastWarLog(GuildWarWay.Middle));
            Rxv.clicks(btnBottomWay, v -> showLastWarLog(GuildWarWay.Bottom));
            tabs.add(new TabEntity(TAB_RANK, "战况排名"));
            tabs.add(new TabEntity(TAB_HELP, "规则"));
            tabLayout.setTabData(tabs);
            return;
        }
        // Each case ends in break, so placing default before March changes nothing; default covers
        // every stage other than Enroll, March, Battle and Assassinate.
        switch (this.info.getStage()) {
            case Enroll:
                // Remaining time is multiplied by 1000 before formatting, e.g. 3600 becomes
                // 3600000; at 0 or below the banner says enrollment is done.
                if (this.info.getRemainEnrollTime() > 0) {
                    String timeOfferNoSecond = TimeUtil
                            .getFriendTimeOfferNoSecond(this.info.getRemainEnrollTime() * 1000);
                    banner.setInfo(
                            MessageFormat.format("本周公会战正在报名：距离报名结束还有{0}。", timeOfferNoSecond));
                } else {
                    banner.setInfo("本周公会战已报名。");
                }

                btnTopWay.setText(MessageFormat.format("上路 {0}",
                        (this.info.getTopSituation() != 0 ? this.info
                                .getResultDescription(this.info.getTopSituation()) : "")));
                btnMiddleWay.setText(MessageFormat.format("中路 {0}",
                        (this.info.getMidSituation() != 0 ? this.info
                                .getResultDescription(this.info.getMidSituation()) : "")));
                btnBottomWay.setText(MessageFormat.format("下路 {0}",
                        (this.info.getBotSituation() != 0 ? this.info
                                .getResultDescription(this.info.getBotSituation()) : "")));

                Rxv.clicks(btnTopWay, v -> showLastWarLog(GuildWarWay.Top));
                Rxv.clicks(btnMiddleWay, v -> showLastWarLog(GuildWarWay.Middle));
                Rxv.clicks(btnBottomWay, v -> showLastWarLog(GuildWarWay.Bottom));
                tabs.add(new TabEntity(TAB_RANK, "战况排名"));
                tabs.add(new TabEntity(TAB_ENROLL, "报名"));
                break;
            default:
                banner.setInfo(MessageFormat.format("对手：{0} \n会长:{1}\n成员人数：{2}",
                        this.info.getEnemyGuildName(),
                        this.info.getEnemyGuildPresident(),
                        this.info.getEnemyGuildMember()));
                // In default-stage lanes a click opens team adjustment for that lane, and the 编队
                // tab is added.
                btnTopWay.setText(MessageFormat.format("上路 (公会已派遣{0}支队伍)", this.info.getTopTeamNumber()));
                btnMiddleWay.setText(MessageFormat.format("中路 (公会已派遣{0}支队伍)", this.info.getMidTeamNumber()));
                btnBottomWay.setText(MessageFormat.format("下路 (公会已派遣{0}支队伍)", this.info.getBotTeamNumber()));
                Rxv.clicks(btnTopWay, v -> adjustWay(GuildWarWay.Top));
                Rxv.clicks(btnMiddleWay, v -> adjustWay(GuildWarWay.Middle));
                Rxv.clicks(btnBottomWay, v -> adjustWay(GuildWarWay.Bottom));
                tabs.add(new TabEntity(TAB_TEAM, "编队"));
                break;
            case March:
                banner.setInfo(MessageFormat.format("对手：{0} \n会长:{1}\n成员人数：{2}",
                        this.info.getEnemyGuildName(),
                        this.info.getEnemyGuildPresident(),
                        this.info.getEnemyGuildMember()));
                btnTopWay.setText(MessageFormat.format("上路 ({0}支队伍正在行军)", this.info.getTopTeamNumber()));
                btnMiddleWay.setText(MessageFormat.format("中路 ({0}支队伍正在行军)", this.info.getMidTeamNumber()));
                btnBottomWay.setText(MessageFormat.format("下路 ({0}支队伍正在行军)", this.info.getBotTeamNumber()));
                // During March, as during Assassinate, lane clicks only show a message.
                Rxv.clicks(btnTopWay, v -> showForbiddin(v));
                Rxv.clicks(btnMiddleWay, v -> showForbiddin(v));
                Rxv.clicks(btnBottomWay, v -> showForbiddin(v));
                break;
            case Battle:
                banner.setInfo(MessageFormat.format("对手：{0} \n会长:{1}\n成员人数：{2}",
                        this.info.getEnemyGuildName(),
                        this.info.getEnemyGuildPresident(),
                        this.info.getEnemyGuildMember()));
                btnTopWay.setText("上路 (正在战斗)");
                btnMiddleWay.setText("中路 (正在战斗)");
                btnBottomWay.setText("下路 (正在战斗)");
                // During Battle a lane click opens the live log screen with no records passed.
                Rxv.clicks(btnTopWay, v -> showWarLog(GuildWarWay.Top));
                Rxv.clicks(btnMiddleWay, v -> showWarLog(GuildWarWay.Middle));
                Rxv.clicks(btnBottomWay, v -> showWarLog(GuildWarWay.Bottom));
                break;
            case Assassinate:
                banner.setInfo(MessageFormat.format("对手：{0} \n会长:{1}\n成员人数：{2}",
                        this.info.getEnemyGuildName(),
                        this.info.getEnemyGuildPresident(),
                        this.info.getEnemyGuildMember()));
                btnTopWay.setText(MessageFormat.format("上路 (公会已派遣{0}支队伍)", this.info.getTopTeamNumber()));
                btnMiddleWay.setText(MessageFormat.format("中路 (公会已派遣{0}支队伍)", this.info.getMidTeamNumber()));
                btnBottomWay.setText(MessageFormat.format("下路 (公会已派遣{0}支队伍)", this.info.getBotTeamNumber()));
                Rxv.clicks(btnTopWay, v -> showForbiddin(v));
                Rxv.clicks(btnMiddleWay, v -> showForbiddin(v));
                Rxv.clicks(btnBottomWay, v -> showForbiddin(v));
                tabs.add(new TabEntity(TAB_ASSASS, "刺杀"));
                tabs.add(new TabEntity(TAB_ASSASS_LOG, "记录"));
                break;
        }

        // The rules tab is appended last on every stage-switch path, just as on the early-return
        // path.
        tabs.add(new TabEntity(TAB_HELP, "规则"));
        tabLayout.setTabData(tabs);
    }

    private void showWarLog(GuildWarWay way) {
        GuildWarWayLogActivity.startActivity(getActivity(), way, null);
    }

    /**
     * Fetches the lane's records and opens the log screen only when the list is non-empty;
     * otherwise it shows a message.
     */
    private void showLastWarLog(GuildWarWay way) {
        presenter.getGuildsBattleRecords(way, logs -> {
            if (!Fusion.isEmpty(logs)) {
                GuildWarWayLogActivity.startActivity(getActivity(), way, logs);
            } else {
                showError(0, "没有战斗记录");
            }
        });
    }

    /**
     * The fetched team is not used here; the lane screen opens only once the presenter's callback
     * runs.
     */
    private void adjustWay(GuildWarWay way) {
        presenter.getFormatTeams(team -> {
            GuildWarWayActivity.startActivity(getActivity(), way);
        });
    }

    private void showForbiddin(View v) {
        showError(0, "当前时间不能查看自己队伍信息");
    }

    /**
     * Loads the formation and shows it in a dialog; on done the team list is sent as a fastjson
     * string, and after the save callback onGameContextUpdate reloads the battle info.
     */
    private void adjustTeam() {
        presenter.getFormatTeams(team -> {
            GuildWarFormationDialog.newInstance(getActivity())
                    .setTeamList(team)
                    .setDone(teams -> presenter.setFormatTeams(com.alibaba.fastjson.JSON.toJSONString(team), data -> {
                        showError(0, "队伍信息已经保存");
                        onGameContextUpdate();
                    }))
                    .show();
        });
    }

    /**
     * Serves as the confirm dialog's callback; enrollment runs through a presenter callback and
     * true is returned at once, before any result arrives. On success refreshUI receives the new
     * info.
     */
    private boolean enroll() {
        presenter.enrollGuildsBattle(info -> {
            refreshUI(info);
            showError(0, "恭喜您成功报名本周公会战。");
        });
        return true;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // A missing extra ends the screen before the tab listener, first draw or timer are set up,
        // since refreshUI reads this.info without a null check.
        this.info = (GuildsBattleInfo) getIntent().getSerializableExtra("war");
        if (this.info == null) {
            safeFinish();
            return;
        }
        setWindowTitle(getString(R.string.guild_war));
        tabLayout.setOnTabSelectListener((TabSelectListener) position -> {
            // The position is mapped through the tab's stored id, because positions shift between
            // stages.
            switch (((TabEntity) tabs.get(position)).getId()) {
                case TAB_EXCHANGE:
                    ShopActivity.start(getActivity(), ShopType.GuildWarShop);
                    break;
                case TAB_RANK:
                    presenter.getGuildsBattleRank(logs -> {
                        // Stays 0 if the player's id matches no item's game data id; when several
                        // match, the last one wins.
                        int currentRank=0;
                        if(!Fusion.isEmpty(logs)){
                            for(GuildWarRankItem item:logs){
                                if (App.resourceManager.getId() == item.getGameDataId()) {
                                    currentRank = item.getRank();
                                }
                            }
                            GuildWarRankDialog.newInstance(getActivity())
                                    .setCurrentRank(currentRank)
                                    .setLogList(logs)
                                    .show();
                        }else {
                            showError(0, "还没有产生公会战的排名");
                        }
                    });
                    break;
                case TAB_ENROLL:
                    // Only a positive guild active value opens the confirm dialog; 0 or less shows
                    // the refusal message.
                    if (App.resourceManager.getGuild().getActiveValue() > 0) {
                        ConfirmDialog.create(getActivity())
                                .content("您确定要消耗10000公会活跃值参加公会战报名吗?")
                                .func0(this::enroll).show();
                    } else {
                        showError(0, "只有公会会长和长老才能参与公会战报名!");
                    }
                    break;
                case TAB_TEAM:
                    adjustTeam();
                    break;
                case TAB_ASSASS:
                    // Reloads first, then opens the assassin screen with the field info, which
                    // refreshUI has just replaced when battleInfo is non-null.
                    presenter.enterGuildsBattleInfo(battleInfo -> {
                        refreshUI(battleInfo);
                        GuildWarAssassinActivity.startActivity(getActivity(), info);
                    });
                    break;
                case TAB_ASSASS_LOG:
                    GuildWarAssassinLogActivity.startActivity(getActivity());
                    break;
                case TAB_HELP:
                    ContentDialog.createBuilder(getActivity())
                            .setContent(getString(R.string.guildwar_rule_content))
                            .build();
                    break;
                default:
                    break;
            }
        });
        // First draw uses the info read from the Intent.
        refreshUI(null);
        // Count down the enrollment time locally between server refreshes
        presenter.interval(1000, 10 * 1000, resp -> {
            // Subtracts 10 per tick, in the same unit that refreshUI multiplies by 1000; the value
            // can drop below 0, which the Enroll branch shows as enrollment done.
            info.setRemainEnrollTime(info.getRemainEnrollTime() - 10);
            refreshUI(null);
        });
    }

    @Override
    public void onGameContextUpdate() {
        // Fetches fresh battle info and redraws with it.
        presenter.enterGuildsBattleInfo(battleInfo -> refreshUI(battleInfo));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_guild_war;
    }
}
