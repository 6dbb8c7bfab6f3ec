/*
 * Runs the guild-war assassination screen for the GuildsBattleInfo passed in the launching Intent.
 * One text view shows the current target's guild, name, heroes and time left to strike, and
 * another shows how many refreshes remain. The bottom tabs either refresh the target after a
 * confirm dialog, or pick heroes in a FormationDialog, start the assassination, open the battle
 * replay and then fetch fresh battle info. A one-second presenter interval counts the time down
 * locally and redraws. All of these callbacks share the info field and redraw through refreshUI.
 */
package com.evlelix.sanguo.view.guild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.presenter.contract.GuildContract;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.GuildsBattleInfo;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.FormationDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.TimeUtil;
import com.flyco.tablayout.CommonTabLayout;

import java.text.MessageFormat;
import java.util.ArrayList;

public class GuildWarAssassinActivity extends BaseActivity<GuildPresenter> implements GuildContract.GuildView {

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    @BindView(R.id.textView)
    TextView tvInfo;

    @BindView(R.id.formation)
    TextView tvFormation;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Each tab id equals its position in tabs, because the tab listener switches on the position
     * directly.
     */
    private final int TAB_REFRESH = 0;
    private final int TAB_ATTACK = 1;
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabs = new ArrayList<com.flyco.tablayout.listener.CustomTabEntity>() {{
        add(new TabEntity(TAB_REFRESH, "刷新"));
        add(new TabEntity(TAB_ATTACK, "攻击"));
    }};

    /**
     * Holds the latest battle state: it starts as the Intent extra, is replaced by any non-null
     * data passed to refreshUI, and is changed in place by the countdown.
     */
    private GuildsBattleInfo info;
    /**
     * Starts empty and is kept across attacks, so the FormationDialog reopens with the heroes
     * picked last time.
     */
    private Formation formation = Formations.createEmptyFormation();

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_guild_war_assassin;
    }

    public static void startActivity(Context context, GuildsBattleInfo info) {
        Intent intent = new Intent(context, GuildWarAssassinActivity.class);
        // The key "war" must match the one initEventAndData reads back with getSerializableExtra.
        intent.putExtra("war", info);
        context.startActivity(intent);
    }

    /**
     * 刷新UI
     */
    private void refreshUI(GuildsBattleInfo data) {
        // A null argument means redraw from the current info, as the first draw and every
        // countdown tick do.
        if (data != null) info = data;

        // Cleared first so the target text disappears when there are no target heroes or the
        // remaining time is zero or below.
        tvFormation.setText("");
        // For example, with target heroes and 5000 ms left the line shows the friendly time text;
        // once the countdown reaches 0 it stays empty.
        if (!Fusion.isEmpty(info.getAssassinatedHeros()) && info.getRemainAssassinateTime() > 0) {
            String hero = Formations.createFormation(info.getAssassinatedHeros()).getContent();
            String remainTime = TimeUtil.getFriendTimeOffer(info.getRemainAssassinateTime());
            tvFormation.setText(MessageFormat.format("剩余{0}可以攻击\n{1}:{2}\n{3}", remainTime, info.getEnemyGuildName(), info.getAssassinatedName(), hero));
        }

        tvInfo.setText(MessageFormat.format("当前剩余{0}次刷新机会", info.getRemainAssassinateTimes()));
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        info = (GuildsBattleInfo) getIntent().getSerializableExtra("war");
        // Without battle info nothing can be drawn, so the screen closes before any view setup.
        if (info == null) {
            safeFinish();
            return;
        }


        setWindowTitle(getString(R.string.guild_war_assassin));
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener((TabSelectListener) position -> {
            switch (position) {
                case TAB_REFRESH:
                    ConfirmDialog.create(getActivity())
                            .content("确定花费20元宝刷新刺杀对象吗?")
                            .func0(() -> {
                                presenter.refreshAssassinate(data -> {
                                    refreshUI(data);
                                });
                                return true;
                            }).show();
                    break;
                case TAB_ATTACK:
                    // An attack needs both a target team id other than 0 and a non-empty target
                    // hero list; otherwise only an error is shown.
                    if (info.getAssassinatedTeamId() == 0 || Fusion.isEmpty(info.getAssassinatedHeros())) {
                        showError(0, "当前没有可以刺杀的对象");
                        return;
                    }

                    // The heroes that are still free are fetched first and become the only
                    // candidates in the formation dialog.
                    presenter.getGuildsBattleFreeHeros(heroes -> {
                        FormationDialog.create(getActivity())
                                .withFormation(formation)
                                .withCandidateHeroes(heroes)
                                .withDoneText("开始刺杀")
                                .withTitle("选择执行刺杀任务的武将")
                                .withDone(() -> {
                                    // startBattle runs before the new battle info arrives, so the
                                    // replay is built from the target that was just attacked
                                    // rather than from the refreshed one.
                                    presenter.startAssassinate(formation.getParameter(), 1, info.getAssassinatedTeamId(), data -> {
                                        startBattle(formation, data);
                                        presenter.enterGuildsBattleInfo(data2 -> {
                                            refreshUI(data2);
                                        });
                                    });
                                    return true;
                                }).show();
                    });

                    break;
            }
        });

        refreshUI(null);
        // Each 1000 ms tick subtracts 1000 from the remaining time, for example 3000 → 2000 → 1000
        // → 0 over three ticks, after which the target line is hidden.
        presenter.interval(1000, 1000, tick -> {
            info.setRemainAssassinateTime(info.getRemainAssassinateTime() - 1000);
            refreshUI(null);
        });
    }

    /**
     * Builds a GuildWar sub-battle labelled "刺杀" whose opposing side is the current target heroes
     * as JSON, then opens the replay with the player's chosen hero parameter and both flags false.
     */
    private void startBattle(Formation formation, BattleResult data) {
        SubBattle subBattle = SubBattle.newInstance(Battle.newInstance(BattleType.GuildWar), "刺杀", JSON.toJSONString(info.getAssassinatedHeros()));
        BattleActivity.start(getActivity(), subBattle, data, formation.geHeroParameter(), false, false);
    }
}
