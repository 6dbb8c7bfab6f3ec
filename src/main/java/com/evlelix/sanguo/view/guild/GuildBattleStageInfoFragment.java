/*
 * Shows one guild stage's enemy formation and requirements, and lets the member edit the guild
 * formation or start the fight. The SubBattle is copied from the GuildDungeonActivity host in
 * onRxData. The bottom tabs lead either to the formation editor, after the guild mercenary list is
 * fetched, or to startBattle, which checks the formation first. The fragment is itself the result
 * callback: call opens the battle screen, then refreshChapter backs out, refetches the dungeon
 * data and posts the updated chapter and data to the stage and chapter fragments.
 */
package com.evlelix.sanguo.view.guild;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.IResponseCode;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.GuildBattleInfo;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Mercenary;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.support.Fusion;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 战斗详情
 */
public class GuildBattleStageInfoFragment extends BaseFragment<GuildPresenter> implements Action1<BattleResult> {

    @BindView(R.id.formation)
    TextView tvFormation;

    @BindView(R.id.drop)
    TextView tvDrop;

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    /**
     * Set to GUILD in initEventAndData and used when the edited formation is saved.
     */
    BattleType battleType;

    /**
     * Null until onRxData copies it from the host; displayBattleInfo shows failure texts while it
     * is null.
     */
    private SubBattle subBattle;

    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {
        {
            TabEntity shopEntity = new TabEntity("武将阵型");
            add(shopEntity);
            TabEntity battleEntity = new TabEntity("武将出战");
            add(battleEntity);
        }
    };


    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {

        // Outside GuildDungeonActivity it builds an error dialog whose confirm closes the host,
        // and returns before the tab bar gets data or a listener.
        if (!(getActivity() instanceof GuildDungeonActivity)) {

            MessageDialog.newBuilder(getActivity())
                    .setContent("战场数据错误!")
                    .setConfirmCallback(() -> {
                        getActivity().finish();
                        return true;
                    }).build();
            return;
        }

        tabLayout.setTabData(tabs);
        this.battleType = BattleType.GUILD;

        tabLayout.setOnTabSelectListener(bottomClickListener);

        // Lets the long formation text scroll inside its TextView.
        tvFormation.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * 更新阵型
     */
    private void optionFormation(List<Mercenary> mercenaryList) {

        final Formation formation = App.resourceManager.getGuildFormation();

        // After a successful update the formation is saved for the GUILD type under the chapter
        // number modulo 10, so chapter 12 uses 2 and chapter 3 uses 3.
        presenter.optionFormation(getActivity(), formation,
                this.subBattle.getPredicate(), null, mercenaryList,
                null, () -> {
                    // 更新成功后回调方法
                    presenter.setFormationByType(battleType, formation.getFormation(),
                            subBattle.getBattle().getNthPos() % 10);
                    return true;
                });
    }

    private void startBattle() {

        final Formation formation = App.resourceManager.getGuildFormation();

        // An empty formation, or one failing the stage's predicate, sends the member to the
        // formation editor via a toast or a requirement dialog, and no battle starts.
        if (formation.isEmpty()) {

            ToastUtils.showFail("您需要先设置您的阵型");

            presenter.queryGuildMercenaryList(this::optionFormation);
            return;
        }

        if (!formation.isSatisfy(this.subBattle.getPredicate())) {
            MessageDialog.newBuilder(getActivity())
                    .setContent(this.subBattle.getHeroRequirement())
                    .setConfirmCallback(() -> {
                        presenter.queryGuildMercenaryList(this::optionFormation);
                        return true;
                    }).build();
            return;
        }

        // Passing this makes call the receiver of the BattleResult.
        presenter.startGuildBattle(this.subBattle, formation, this);
    }

    @Override
    public void call(BattleResult result) {

        // 敌方出战
        List<Hero> enemyTeam = com.evlelix.support.Fusion.getList(result.getEnemyTeamFrom(), Hero.class);

        // 12个敌人时分成三组,每组4个
        if (enemyTeam != null && enemyTeam.size() == 12) {

            this.subBattle.setEnemyGroup1(com.alibaba.fastjson.JSON.toJSONString(enemyTeam.subList(0, 4)));
            this.subBattle.setEnemyGroup2(com.alibaba.fastjson.JSON.toJSONString(enemyTeam.subList(4, 8)));
            this.subBattle.setEnemyGroup3(com.alibaba.fastjson.JSON.toJSONString(enemyTeam.subList(8, 12)));
        }

        // The battle screen gets the SubBattle with any updated groups; the refresh starts only
        // after it is launched.
        BattleActivity.startSimple(getActivity(), this.subBattle, result);

        refreshChapter();
    }

    /**
     * 刷新当前章节
     */
    private void refreshChapter() {

        if (getActivity() instanceof GuildDungeonActivity) {
            GuildDungeonActivity dungeonActivity = (GuildDungeonActivity) getActivity();

            // 回退到上个界面
            dungeonActivity.onBackPressedSupport();

            // After backing out, the new data is stored on the host before the chapter lookup, so
            // readers of the host's data see the new list.
            presenter.enterGuildBattle(data -> {

                dungeonActivity.setData(data);

                GuildBattleInfo battleInfo = dungeonActivity.getBattle();

                if (battleInfo != null) {

                    List<GuildBattleInfo> battleInfoList = data.getBattleInfoList();
                    if (!Fusion.isEmpty(battleInfoList)) {
                        for (GuildBattleInfo info : battleInfoList) {

                            // 章节相同
                            if (info.getChapter() == battleInfo.getChapter()) {
                                dungeonActivity.setBattle(info);
                                // The host's battle is replaced before the post, since the stage
                                // fragment reads its stages from the host.
                                RxBus.getInstance().post(GuildBattleStageFragment.class, info);
                                break;
                            }
                        }

                    }
                }

                // Posted whether or not a chapter matched.
                RxBus.getInstance().post(GuildBattleChapterFragment.class, data);
            });
        }
    }

    /**
     * Field initializers run at construction, so this listener exists before initEventAndData
     * hands it to the tab bar.
     */
    private final TabSelectListener bottomClickListener = position -> {

        switch (position) {
            case 0:
                // 获取公会成员后设置阵型
                presenter.queryGuildMercenaryList(this::optionFormation);
                break;
            case 1:
                startBattle();
                break;
        }
    };

    @Override
    public boolean handleError(int code, String message) {

        // Returning true marks the error as handled here; false leaves it to the caller.
        if (code == IResponseCode.RC_ESSENCE_BATTLE_INDEX_NO_EXCEED_NORMAL_BATTLE_INDEX) {
            showError(0, "请到过关斩将中战胜同一关卡后再来挑战!");
            return true;
        }
        // 关卡已被其他成员完成,刷新章节
        if (code == 8564 || code == 8562) {
            // Both codes also refresh the chapter, which backs out of this page.
            showError(0, "该关卡已经被公会其他成员完成!");
            refreshChapter();
            return true;
        }
        return false;
    }

    protected void displayBattleInfo() {

        if (this.subBattle == null) {
            tvDrop.setText("获取关卡信息失败");
            tvFormation.setText("获取敌方阵型失败");
        } else {
            tvFormation.setText(Html.fromHtml(subBattle.getHtmlFormation()));

            if (getActivity() instanceof GuildDungeonActivity) {
                GuildDungeonActivity dungeonActivity = (GuildDungeonActivity) getActivity();

                GuildBattleInfo battleInfo = dungeonActivity.getBattle();
                // Shows the host chapter's remaining fighting times, adding the hero requirement
                // on its own line only when there is one.
                tvDrop.setText(MessageFormat.format("剩余挑战次数:{0} {1}\n" +
                                "公会副本的守护者均携带破厄五行甲,可完全抵消五行属性的克制作用",
                        battleInfo.getFightingTimes(),
                        this.subBattle.getHeroRequirement() == null ? "" : "\n" + this.subBattle.getHeroRequirement()));
            }
        }
    }

    @Override
    protected void onRxData(Object data) {

        if (getActivity() instanceof GuildDungeonActivity) {
            GuildDungeonActivity activity = (GuildDungeonActivity) getActivity();
            // The posted data is ignored; the SubBattle always comes from the host.
            this.subBattle = activity.getSubBattle();
        }

        displayBattleInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fight_info;
    }
}
