/*
 * Plays a battle that the server has already resolved, one step at a time, and then shows the
 * outcome. initEventAndData reads the battle, the result, the skip and defense flags and an
 * optional formation JSON from the intent. It pads our team to four slots, builds the
 * BattleContext engine, and may wait for an entrance sound before calling startRound. startRound
 * moves the engine to the next wave and hands its steps to playSteps; the presenter then drives
 * playStep for each step and calls endRound, which loops back to startRound. When the engine
 * finishes or the aborted flag is set, settleBattle shows the victory, damage-only or defeat
 * dialog.
 */
package com.evlelix.sanguo.view.fight;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.analytics.game.agent.Analytics;
import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.data.BattleLog;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.Effect;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.HeroSection;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.BattleStep;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.SkillImpact;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.SkillImpactType;
import com.evlelix.sanguo.model.enumrate.SkillType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.PulseAnimation;
import com.evlelix.sanguo.view.adapter.SectionAdapter;
import com.evlelix.sanguo.view.adapter.WobbleAnimation;
import com.evlelix.sanguo.view.common.BackgroundMusicManager;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.model.LabelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action2;
import rx.functions.Action3;
import rx.functions.Func0;

public class BattleActivity extends BaseActivity<GamePresenter> {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.player)
    RecyclerView rvPlayer;
    @BindView(R.id.scoll)
    ScrollView scrollView;
    @BindView(R.id.me)
    RecyclerView rvMe;
    @BindView(R.id.battle)
    TextView tvBattle;

    /**
     * Holds both teams, the wave counter and step descriptions; it is created once in
     * initEventAndData and read by every callback and round method afterwards.
     */
    private BattleContext engine;
    private SectionAdapter<HeroSection> playerAdapter;
    private SectionAdapter<HeroSection> meAdapter;
    /**
     * Multiplies effect durations taken from the session manager: 1 plays at normal speed and 0.3
     * plays fast, so a 1000 ms effect becomes 300 ms.
     */
    private float speedScale = 1f;
    private BattleResult battleResult;
    private SubBattle subBattle;
    private BattleLog battleLog;
    /**
     * Set by settleBattle; once true, the back key leaves the screen normally instead of asking to
     * end the battle.
     */
    private boolean battleFinished = false;
    private boolean skipAnimation = false;
    boolean defenseMode = false;
    /**
     * Once true, the three callbacks stop playing effects, and playStep and startRound go straight
     * to settleBattle the next time they run.
     */
    private boolean aborted = false;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_battle;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.battle_menu, menu);
        return true;
    }

    // 切换战斗播放速度
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any menu item toggles the speed: the normal value 1 (above 0.9) becomes 0.3, and 0.3
        // goes back to 1. Durations already written onto steps keep their old value.
        if (speedScale > 0.9f) {
            speedScale = 0.3f;
        } else {
            speedScale = 1f;
        }
        return true;
    }


    /**
     * The extra keys must match the ones initEventAndData reads. formation is a JSON list of
     * heroes; when it is null the extra is left out, and the activity falls back to the saved
     * formation for this battle.
     */
    public static void start(Context context, SubBattle subBattle, BattleResult data, String formation,
                             boolean skipAnimation, boolean defense) {
        Intent intent = new Intent(context, BattleActivity.class);
        intent.putExtra("battle_data", subBattle);
        intent.putExtra("battle_result", data);
        intent.putExtra("battle_skip", skipAnimation);
        intent.putExtra("battle_defense", defense);
        if (formation != null) {
            intent.putExtra("battle_formation", formation);
        }
        context.startActivity(intent);

        // Analytics records the level start under the battle index; settleBattle later reports a
        // finish or failure under the same key.
        Analytics.startLevel(String.valueOf(subBattle.getBattleIndex()));
    }

    public static void startSimple(Context context, SubBattle subBattle, BattleResult data) {
        start(context, subBattle, data, null, false, false);
    }

    private void showErrorAndFinish(String message) {
        // The activity stays open behind the message until the user confirms; only then does
        // finishActivity close it.
        MessageDialog.newBuilder(getActivity()).setContent(message).setConfirmCallback(this::finishActivity).build();
    }

    private Boolean finishActivity() {
        finish();
        return true;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Without game data the screen closes at once, with no message.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }

        battleResult = (BattleResult) getIntent().getSerializableExtra("battle_result");
        subBattle = (SubBattle) getIntent().getSerializableExtra("battle_data");

        if (battleResult == null || subBattle == null) {
            showErrorAndFinish("战斗出现异常! 无效的战斗数据!");
            return;
        }

        skipAnimation = getIntent().getBooleanExtra("battle_skip", false);
        // The global skip setting turns skipping on even when the caller passed false. Skipping
        // here only changes how the back key behaves.
        if (App.gameConfig.isSkipBattle()) {
            skipAnimation = true;
        }

        defenseMode = getIntent().getBooleanExtra("battle_defense", false);
        String heroesJson = getIntent().getStringExtra("battle_formation");

        List<Hero> heroes;
        // A non-empty formation JSON from the intent takes priority; if it is empty or cannot be
        // parsed to a list, the saved formation for this battle is used.
        if (!Fusion.isEmpty(heroesJson)) {
            heroes = Fusion.getList(heroesJson, Hero.class);
        } else {
            heroes = null;
        }
        if (heroes == null) {
            Formation formation = App.resourceManager.getFormationForBattle(subBattle);
            heroes = new ArrayList<>();
            heroes.addAll(formation.getHeroList());
        }

        // An empty team or one with more than four heroes is rejected, and the message shows the
        // count.
        if (Fusion.isEmpty(heroes) || heroes.size() > 4) {
            showErrorAndFinish("我方阵型数据错误! 武将数目:" + heroes.size());
            return;
        }

        // 补全空位
        while (heroes.size() < 4) {
            // The nulls keep list position equal to slot index 0–3; for example, two heroes become
            // [a, b, null, null].
            heroes.add(null);
        }

        // Resets revive and status state on the heroes so nothing left from an earlier fight shows
        // or carries into this one.
        BattleContext.reviveAll(heroes);
        BattleContext.clearBattleStatuses(heroes);
        LogUtils.d(battleResult);
        LogUtils.d(subBattle);
        LogUtils.d(heroes);

        setToolBar(toolbar, subBattle.getTitle());
        battleLog = new BattleLog(subBattle.getTitle());

        playerAdapter = new SectionAdapter<>(R.layout.item_hero_in_battle, null);
        playerAdapter.setHasStableIds(true);
        // Each side is drawn in a two-column vertical staggered grid.
        rvPlayer.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvPlayer.setAdapter(playerAdapter);

        meAdapter = new SectionAdapter<>(R.layout.item_hero_in_battle, null);
        meAdapter.setHasStableIds(true);
        rvMe.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvMe.setAdapter(meAdapter);

        tvBattle.setTypeface(App.getTypeface());

        tvBattle.setText("战斗开始\n");
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        // When the log file is open, the raw server result is written first as pretty-printed
        // JSON, and each step description follows later from playStep.
        if (battleLog.isOpen()) {
            battleLog.write("服务器返回:\n");
            battleLog.write(JSON.toJSONString(battleResult, true));
            battleLog.write("\n\n");
            battleLog.write("战斗步骤:\n");
        }

        Battle battle = subBattle.getBattle();
        // Falls back to Normal when the sub-battle has no Battle attached.
        BattleType battleType = BattleType.Normal;
        if (battle != null) {
            battleType = battle.getType();
        }
        engine = new BattleContext(battleResult, heroes, battleType);

        // Keeps the screen on for the whole playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The enemy group is a JSON hero list; if it is missing or cannot be parsed, the battle
        // closes with a toast.
        if (subBattle.getEnemyGroup1() == null) {
            ToastUtils.showFail("无法获取对方阵型!");
            safeFinish();
            return;
        }
        List<Hero> list = Fusion.getList(subBattle.getEnemyGroup1(), Hero.class);
        if (list == null) {
            ToastUtils.showFail("无法获取对方阵型!");
            safeFinish();
            return;
        }

        // 神殿战斗中特定武将先播放登场效果，播放完毕后再开始回合
        if (BattleType.Temple.equals(battleType) || BattleType.ContractTemple.equals(battleType)) {
            for (Hero hero : list) {
                if (hero != null && (HeroType.ShiWangNvBa.equals(hero.getType()) ||
                        HeroType.WuQingJianKe.equals(hero.getType()) ||
                        HeroType.YuanNianShiHou.equals(hero.getType()) ||
                        HeroType.MoXingHouQing.equals(hero.getType()) ||
                        HeroType.HeiAnXiaoChou.equals(hero.getType()) ||
                        HeroType.HuDianJinGang.equals(hero.getType()) ||
                        HeroType.DuoLuoTianShi.equals(hero.getType()) ||
                        HeroType.HeiAnShengLing.equals(hero.getType()) ||
                        HeroType.LiuErMiHou.equals(hero.getType()) ||
                        HeroType.YiNuoJiBu.equals(hero.getType()) ||
                        HeroType.ZhanShenLiJing.equals(hero.getType()) ||
                        HeroType.XinHouWanXiu.equals(hero.getType()))) {
                    String soundPath = Resource.getHeroEffect(hero.getType().getName(), "登场");
                    int sec = App.sessionManager.getAssetDuration(soundPath);
                    LogUtils.d(soundPath);
                    // Only the first listed hero with a positive sound duration is handled. Its
                    // sound plays, and a timer of that many milliseconds (despite the name sec)
                    // calls resumeRound. The return skips the immediate startRound below. If no
                    // hero qualifies, the round starts at once.
                    if (sec > 0) {
                        BackgroundMusicManager bgmManager = new BackgroundMusicManager();
                        // The completion callback does nothing, because the timer below, not the
                        // end of playback, starts the round.
                        bgmManager.playMusic(soundPath, BattleActivity::noOp);

                        Subscription subscription = Observable.timer(sec, TimeUnit.MILLISECONDS).compose(RxScheduler.rxSchedulerHelper()).subscribe(this::resumeRound);
                        // The subscription is handed to the presenter alongside its other
                        // subscriptions.
                        presenter.addSubscribe(subscription);

                        return;
                    }
                }
            }
        }
        startRound();
    }

    private static void noOp() {

    }

    /**
     * The timer's emitted value is ignored; this only adapts the subscriber signature to
     * startRound.
     */
    private void resumeRound(Long sec) {
        startRound();
    }

    /**
     * Called by engine.describeStep when a hero or a side uses a skill. A negative heroIndex means
     * a combined skill, which has no single hero to pulse. It picks the effect resource, plays its
     * sound, and replaces the step's attack duration with the effect length, which the later
     * callbacks in the same step read.
     */
    Action3<BattleStep, Integer, SkillType> effectCallback = new Action3<BattleStep, Integer, SkillType>() {
        @Override
        public void call(BattleStep step, Integer heroIndex, SkillType skill) {
            if (aborted) {
                return;
            }

            Effect effect = null;
            if (heroIndex < 0) {
                effect = App.sessionManager.getCombinedSkillEffect(skill.getName(), heroIndex);
            } else {
                Hero hero = engine.getHero(heroIndex);
                if (hero == null) {
                    return;
                }
                if (SkillType.LYYS.equals(skill)) {
                    String resName = null;
                    List<SkillImpact> impacts = step.getImpactList();
                    if (!Fusion.isEmpty(impacts)) {
                        for (SkillImpact impact : impacts) {
                            if (impact.getType().equals(SkillImpactType.BeAnAnimal)) {
                                // nextInt(10) % 3 gives 0, 1 or 2 (0 from four of the ten values),
                                // so the resource suffix is 2, 3 or 4. For example, 7 % 3 = 1
                                // gives name + "3".
                                int random = new Random().nextInt(10) % 3;
                                resName = skill.getName() + (2 + random);
                                break;
                            }
                        }
                        if (Fusion.isEmpty(resName)) {
                            // Without an animal transformation, variant 1 is used; with an empty
                            // impact list resName stays null and the plain skill name below is
                            // tried.
                            resName = skill.getName() + 1;
                        }
                    }
                    effect = App.sessionManager.getHeroEffect(hero.getType(), resName, heroIndex);
                } else if (SkillType.LVLINGLIURENPAN.equals(skill)) {
                    // The suffix is the step's skill index; for example, index 2 gives the skill
                    // name + "2".
                    String resName = skill.getName() + step.getSkillIndex();
                    effect = App.sessionManager.getHeroEffect(hero.getType(), resName, heroIndex);
                }
                // Falls back to the skill's plain name when no special variant applied or none was
                // found.
                if (effect == null && skill != null) {
                    effect = App.sessionManager.getHeroEffect(hero.getType(), skill.getName(), heroIndex);
                }
                // The pulse uses the attack duration the step held before it is overwritten just
                // below.
                playHeroHit(heroIndex, step.getAttackDuration());
            }

            if (effect != null) {
                SoundEffects.playEffect(effect.getPath());
                // The scaled effect length becomes the attack duration; for example, a 1200 ms
                // effect at scale 0.3 gives 360 ms. Without an effect, 800 ms is used.
                step.setAttackDuration((int) (effect.getDuration() * speedScale));
            } else {
                step.setAttackDuration(800);
            }
        }
    };

    /**
     * For each impact, appends its description to the hit hero's status shown in the list, then
     * wobbles every target except the acting hero myIndex. Wobble is reopened after each impact
     * with the targets gathered so far, so the last call covers all of them.
     */
    Action3<BattleStep, List<SkillImpact>, Integer> impactCallback = new Action3<BattleStep, List<SkillImpact>, Integer>() {
        @Override
        public void call(BattleStep step, List<SkillImpact> impacts, Integer myIndex) {
            if (aborted) {
                return;
            }

            if (Fusion.isEmpty(impacts)) {
                return;
            }

            List<Integer> me = new ArrayList<>();
            List<Integer> player = new ArrayList<>();
            for (SkillImpact impact : impacts) {
                int index = impact.getHeroIndex();
                Hero hero = engine.getHero(index);
                if (hero != null) {
                    hero.appendBattleStatus(impact.getEffectDescription());
                }
                if (myIndex != index) {
                    // Enemy slots 4–7 are mirrored to adapter positions 3–0 by 7 − index; for
                    // example, 5 becomes 2. Our slots 0–3 map directly.
                    if (index >= 4) {
                        player.add(7 - index);
                    } else {
                        me.add(index);
                    }
                }
                playImpacts(me, player, step.getAttackDuration());
            }
        }
    };

    /**
     * Pulses the acting hero for the given duration, using the same 4–7 mirroring as the impact
     * wobble; for example, heroIndex 6 pulses enemy position 1.
     */
    private void playHeroHit(int heroIndex, int time) {
        if (heroIndex >= 4) { // 对方
            playerAdapter.openLoadAnimation(new PulseAnimation(7 - heroIndex, time));
        } else { // 我方
            meAdapter.openLoadAnimation(new PulseAnimation(heroIndex, time));
        }
    }

    private void playImpacts(List<Integer> me, List<Integer> player, int time) {
        if (!Fusion.isEmpty(player)) {
            playerAdapter.openLoadAnimation(new WobbleAnimation(player, time));
        }
        if (!Fusion.isEmpty(me)) {
            meAdapter.openLoadAnimation(new WobbleAnimation(me, time));
        }
    }

    /**
     * Called for each death in a step. The sound is delayed by the step's attack duration so it
     * follows the attack. The step's dead duration is set to the scaled effect length, or to 300
     * ms when the slot holds no hero.
     */
    Action2<BattleStep, Integer> deathCallback = (step, heroIndex) -> {
        if (aborted) {
            return;
        }

        Hero hero = engine.getHero(heroIndex);
        if (hero == null) {
            SoundEffects.playEffectDelayed(Resource.getEffect("默认死亡"), step.getAttackDuration());
            step.setDeadDuration(300);
            return;
        }

        Effect effect;
        // A hero that can resurrect gets the revive sound and status instead of death, and is
        // marked as resurrected.
        if (hero.canResurrect()) {
            hero.appendBattleStatus("起死回生");
            effect = App.sessionManager.getHeroEffect(hero.getType(), "起死回生", heroIndex);
            hero.setResurrectted(true);
        } else {
            effect = App.sessionManager.getHeroEffect(hero.getType(), "死亡", heroIndex);
        }
        SoundEffects.playEffectDelayed(effect.getPath(), step.getAttackDuration());
        step.setDeadDuration((int) (effect.getDuration() * speedScale));
    };

    private void playSteps(List<BattleStep> steps, int index) {
        // The presenter receives a callback for the step at this index and endRound for when the
        // list is exhausted. playStep calls back here with index + 1, which chains the whole
        // round.
        presenter.playBattleStep(steps, index, step -> playStep(steps, index, step), this::endRound);
    }

    private void playStep(List steps, int index, BattleStep step) {
        // An aborted battle skips the remaining steps; startRound then settles at once.
        if (aborted) {
            startRound();
            return;
        }
        // While the app is in the background, the same index is requested again, so no step is
        // consumed until the screen is visible.
        if (!isRunningForeground(this)) {
            playSteps(steps, index);
            return;
        }
        // Stops the previous step's animations before describeStep, whose callbacks open new ones.
        playerAdapter.closeLoadAnimation();
        meAdapter.closeLoadAnimation();

        LogUtils.d(step);
        // describeStep runs the three callbacks, which play sounds, start animations, append
        // statuses and set the step's durations.
        String description = engine.describeStep(step, effectCallback, impactCallback, deathCallback);

        // Both lists are refreshed after describing, so statuses appended by the callbacks appear.
        // Only Temple, not ContractTemple, passes true as the third argument.
        playerAdapter.setNewData(HeroSection.battleListFrom(engine.getEnemyTeam(), true, BattleType.Temple.equals(engine.getBattleType())));
        meAdapter.setNewData(HeroSection.battleListFrom(engine.getMyTeam(), false, BattleType.Temple.equals(engine.getBattleType())));

        tvBattle.setText(description);
        if (battleLog.isOpen()) {
            battleLog.write(description);
        }

        playSteps(steps, index + 1);
    }

    private void endRound() {
        // Shows the number of the wave that just ended, plays the round-end sound, then moves to
        // the next wave or to settlement.
        String description = "---第" + engine.getCurrentWave() + "波结束---\n";
        tvBattle.setText(description);

        SoundEffects.playEffect(Resource.getEffect("回合结束"));

        startRound();
    }

    private void startRound() {
        // Both an abort and a finished engine lead to the settlement dialogs.
        if (aborted) {
            settleBattle();
            return;
        }
        if (engine.isFinished()) {
            settleBattle();
            return;
        }

        if (engine.nextWave(subBattle)) {
            // The wave number is added to the title only when the battle has more than one wave.
            if (engine.getTotalWave() > 1) {
                setToolBar(toolbar, subBattle.getTitle() + " 第" + engine.getCurrentWave() + "波");
            }

            playerAdapter.openLoadAnimation(7);
            playerAdapter.setNewData(HeroSection.battleListFrom(engine.getEnemyTeam(), true, BattleType.Temple.equals(engine.getBattleType())));
            meAdapter.openLoadAnimation(3);
            meAdapter.setNewData(HeroSection.battleListFrom(engine.getMyTeam(), false, BattleType.Temple.equals(engine.getBattleType())));

            // An empty step list is logged, and startRound recurses to try the next wave.
            List<BattleStep> steps = engine.getRoundStepList();
            if (!Fusion.isEmpty(steps)) {
                // 防守方视角下交换敌我双方的位置索引
                if (defenseMode) {
                    for (BattleStep step : steps) {
                        // Swaps the sides in place: -1 and -2 trade places, slots 0–3 move to 4–7
                        // and back, so 2 becomes 6 and 5 becomes 1. The same mapping is applied to
                        // impacts and to the dead list, so every index in a step stays consistent.
                        if (step.getHeroIndex() == -1) {
                            step.setHeroIndex(-2);
                        } else if (step.getHeroIndex() == -2) {
                            step.setHeroIndex(-1);
                        } else if (step.getHeroIndex() < 4) {
                            step.setHeroIndex(step.getHeroIndex() + 4);
                        } else {
                            step.setHeroIndex(step.getHeroIndex() - 4);
                        }

                        if (!Fusion.isEmpty(step.getImpactList())) {
                            for (SkillImpact impact : step.getImpactList()) {
                                if (impact.getHeroIndex() == -1) {
                                    impact.setHeroIndex(-2);
                                } else if (impact.getHeroIndex() == -2) {
                                    impact.setHeroIndex(-1);
                                } else if (impact.getHeroIndex() < 4) {
                                    impact.setHeroIndex(impact.getHeroIndex() + 4);
                                } else {
                                    impact.setHeroIndex(impact.getHeroIndex() - 4);
                                }
                            }
                        }

                        if (!Fusion.isEmpty(step.getDeadList())) {
                            for (int i = 0; i < step.getDeadList().size(); i++) {
                                // The dead list is read through a raw type, so each entry is cast
                                // to Integer before it is remapped.
                                int deadIndex = (Integer) step.getDeadList().get(i);

                                if (deadIndex == -1) {
                                    step.getDeadList().set(i, -2);
                                } else if (deadIndex == -2) {
                                    step.getDeadList().set(i, -1);
                                } else if (deadIndex < 4) {
                                    step.getDeadList().set(i, deadIndex + 4);
                                } else {
                                    step.getDeadList().set(i, deadIndex - 4);
                                }
                            }
                        }
                    }
                }

                playSteps(steps, 0);
            } else {
                LogUtils.e("回合数据为空!!");
                startRound();
            }
        }

    }

    @Override
    public void onBackPressedSupport() {
        // After settlement, back works normally. In skip mode it aborts at no cost. Otherwise a
        // dialog offers to spend 5 ingots to end the battle. Once aborted, further presses are
        // ignored until settlement.
        if (battleFinished) {
            super.onBackPressedSupport();
        } else if (skipAnimation) {
            aborted = true;
        } else if (!aborted) {
            ConfirmDialog.create(getActivity()).content("确定花费5个元宝立刻结束战斗吗?").func0(this::confirmSurrender).show();
        }
    }

    private Boolean confirmSurrender() {
        // The abort flag is set only when the presenter runs the callback; it takes effect at the
        // next playStep or startRound.
        presenter.skipBattle(this::abortBattle);
        return true;
    }

    private void abortBattle() {
        aborted = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The log is created partway through initEventAndData, so it can still be null if setup
        // returned early.
        if (battleLog != null) {
            battleLog.close();
        }
    }

    private Boolean showPlayback() {
        // Builds labelled lines for the whole battle from the engine, respecting defense mode.
        // Tapping any item copies all the lines joined together, not just the tapped one, to the
        // clipboard.
        List<LabelItem> list = engine.buildBattleLog(subBattle, defenseMode);

        SelectionDialog.<LabelItem>builder(getActivity()).setTitleRes(R.string.battle_playback).setAdapter(new DisplayItemAdapter<>(R.layout.recycle_item_battle_playback, list)).setItemCallback((position, item) -> {
            if (!Fusion.isEmpty(list)) {
                StringBuilder builder = new StringBuilder();
                for (LabelItem item2 : list) {
                    builder.append(item2.getTitle());
                }

                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setText(builder.toString());
                    ToastUtils.showSuccess("战斗过程已经复制到剪切版本");
                }
            }
            // Returns false from both the item callback and the action, the results the dialog
            // callbacks receive.
            return false;
        }).show();

        return false;
    }

    private boolean exitBattle() {
        Battle battle = subBattle.getBattle();
        // For every battle type except CONQUEST, mercenaries are removed from the saved formation
        // before the screen closes.
        if (battle != null && !BattleType.CONQUEST.equals(battle.getType())) {
            Formation formation = App.resourceManager.getFormationForBattle(subBattle);
            formation.removeIfMercenary();
        }

        safeFinish();
        return true;
    }

    /**
     * One shared playback action is passed to both the reward and failure dialogs.
     */
    private Func0<Boolean> playbackAction = this::showPlayback;

    private void settleBattle() {
        battleFinished = true;

        Battle battle = subBattle.getBattle();
        // In defense mode the result is inverted: an attacker win (star > 0) becomes 0, and an
        // attacker loss becomes 3.
        int star = battleResult.getStarCount();
        if (defenseMode) {
            if (star > 0) {
                star = 0;
            } else {
                star = 3;
            }
        }
        if (star > 0) {
            Analytics.finishLevel(String.valueOf(subBattle.getBattleIndex()));

            SoundEffects.playEffect(Resource.getEffect("胜利"));
            String desc = "胜利";
            if (battle != null && battle.getType().isStar()) {
                // Star-rated battles show the server's star count, for example "3星胜利". The count
                // is the raw server value, not the inverted one.
                desc = battleResult.getStarCount() + "星胜利";
            }
            CommonDialogs.showBattleReward(getActivity(), desc, battleResult, this::proceedAfterSettle, playbackAction);
        } else if (battle != null && battle.isDamangeStatOnly() && !isChessBattle()) {
            SoundEffects.playEffect(Resource.getEffect("胜利"));
            CommonDialogs.showBattleReward(getActivity(), "挑战回合结束", battleResult, this::exitBattle, playbackAction);
        } else {
            Analytics.failLevel(String.valueOf(subBattle.getBattleIndex()));

            SoundEffects.playEffect(Resource.getEffect("失败"));
            // On defeat, the confirm button exits and the second button opens the playback.
            ConfirmDialog.create(getActivity()).title("战斗失败").content("您需要花一点时间来提升武将战斗力或者搜集更多的武将，继续努力吧。").label1("战斗回放").func0(this::exitBattle).func1(playbackAction).show();
        }
        battleFinished = true;
    }

    /**
     * 继续执行后续的事件
     */
    private Boolean proceedAfterSettle() {
        // Checks run in this order: level-up first, then black market, then ruins. Only the first
        // that applies is shown, and its dialog ends by calling exitBattle. The level-up flag is
        // cleared before the dialog so it is not shown again.
        if (App.resourceManager.isLevelUp()) {
            App.resourceManager.setLevelUp(false);
            CommonDialogs.showLevelUpDialog(getActivity(), this::exitBattle);
            return true;
        }

        if (battleResult.isBlackMarket()) {
            CommonDialogs.showBlackMarketDialog(getActivity(), this::exitBattle);
            return true;
        }

        if (battleResult.isShowRuins()) {
            CommonDialogs.showRuinsDialog(getActivity(), this::exitBattle);
            return true;
        }

        return exitBattle();
    }

    private boolean isChessBattle() {
        // The chain checks for null at each step, so a missing battle or name counts as not a
        // chess battle.
        return subBattle != null &&
                subBattle.getBattle() != null &&
                subBattle.getBattle().getName() != null &&
                subBattle.getBattle().getName().contains("群雄棋局");
    }
}
