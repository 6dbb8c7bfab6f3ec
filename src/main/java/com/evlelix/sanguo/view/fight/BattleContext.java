/*
 * Replays a recorded battle result wave by wave and turns each recorded step into display text. It
 * tracks the player's line-up, the current wave's enemies and that wave's step list, and it
 * changes those lists as steps are described. The constructor fixes the wave count, and nextWave
 * moves to the next wave by loading its enemies and steps. From wave 2 on, nextWave also restores
 * the player's list from the original snapshot. describeStep reads and changes the shared team
 * lists and hero flags, so steps must be fed in recorded order after the matching nextWave.
 * buildBattleLog drives the whole sequence without callbacks to build a scrolling log.
 */
package com.evlelix.sanguo.view.fight;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.model.entity.BattleStep;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.SkillImpact;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.SkillImpactType;
import com.evlelix.sanguo.model.enumrate.SkillType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.LabelItem;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import rx.functions.Action2;
import rx.functions.Action3;

/**
 * 战斗上下文状态
 */
@Data
public class BattleContext {
    // 返回结果
    private final BattleResult battleResult;
    // 关卡波数
    private final int totalWave;
    // 当前波数从1开始 (第二波为2)
    private int currentWave = 0;
    // 原始我方队伍
    private final List<Hero> myOriginTeam = new ArrayList<>();
    // 当前我方队伍
    private List<Hero> myTeam;
    // 当前敌方队伍
    private List<Hero> enemyTeam;
    // 当前波回合明细
    private List<BattleStep> roundStepList;
    // 当前战斗类型
    private BattleType battleType;

    /**
     * 构造状态机上下文
     */
    BattleContext(BattleResult battleResult, @NonNull List<Hero> myTeamPresets, BattleType battleType) {
        // myTeam is the caller's own list, while myOriginTeam copies only its elements, so later
        // wave resets clear and refill the caller's list in place.
        this.battleResult = battleResult;
        this.battleType = battleType;
        this.myTeam = myTeamPresets;
        this.myOriginTeam.addAll(myTeamPresets);

        // 计算总波数
        int waves = 0;
        // The count is the highest-numbered non-empty step list; for example, lists 1 and 3
        // non-empty with list 2 empty gives 3.
        if (!Fusion.isEmpty(battleResult.getBattleStepList1())) {
            waves = 1;
        }
        if (!Fusion.isEmpty(battleResult.getBattleStepList2())) {
            waves = 2;
        }
        if (!Fusion.isEmpty(battleResult.getBattleStepList3())) {
            waves = 3;
        }
        // A battle type that declares more than one wave overrides the count from the step lists,
        // so waves without steps still count and are skipped later in buildBattleLog.
        this.totalWave = battleType.getWaves() > 1 ? battleType.getWaves() : waves;
    }

    /**
     * 清理昏迷, 中毒,隐蔽状态等
     */
    static void clearBattleStatuses(List<Hero> teams) {
        // Null slots are skipped, so teams with empty positions are fine.
        Stream.of(teams)
                .filter(BattleContext::isHeroPresent)
                .forEach(BattleContext::clearBattleStatus);
    }

    /**
     * 清理昏迷, 中毒,隐蔽状态等
     */
    private static void clearBattleStatus(Hero i) {
        i.setBattleStatus(null);
    }

    /**
     * A null team list is tolerated. Both the dead and resurrected flags are cleared, so death
     * handling in describeStep starts fresh for every hero.
     */
    static void reviveAll(List<Hero> teams) {
        if (teams != null) {
            Stream.of(teams)
                    .filter(BattleContext::isNonNullHero)
                    .forEach(BattleContext::reviveHero);
        }
    }

    private static void reviveHero(Hero i) {
        i.setDead(false);
        i.setResurrectted(false);
    }

    /**
     * Global indices 0-3 address myTeam and 4-7 address enemyTeam; for example, index 6 reads
     * enemyTeam.get(2).
     */
    Hero getHero(int heroIndex) {
        if (heroIndex < 4) { // 0-3, 我方
            return this.myTeam.get(heroIndex);
        } else { // 4-7, 敌方
            return this.enemyTeam.get(heroIndex - 4); // 补偿
        }
    }

    /**
     * Uses the same 0-3 and 4+ split as getHero and returns the list itself, so writes into it
     * change the live line-up.
     */
    private List<Hero> getTeam(int index) {
        if (index < 4) return this.myTeam;
        else return this.enemyTeam;
    }

    /**
     * Needs at least four slots and swaps the front pair with the back pair while keeping their
     * order: [a,b,c,d] becomes [c,d,a,b].
     */
    private void swapRows(List<Hero> sideTeam) {
        Hero h0 = sideTeam.get(0);
        sideTeam.set(0, sideTeam.get(2));
        sideTeam.set(2, h0);

        Hero h1 = sideTeam.get(1);
        sideTeam.set(1, sideTeam.get(3));
        sideTeam.set(3, h1);
    }

    /**
     * The swap hits the side opposite the actor: an actor at 0-3 rearranges enemyTeam, and an
     * actor at 4+ rearranges myTeam.
     */
    private void swapRowOf(int heroIndex) {
        if (heroIndex < 4) swapRows(this.enemyTeam);
        else swapRows(this.myTeam);
    }

    private void setEnemyTeam(List<Hero> enemyTeam) {
        this.enemyTeam = enemyTeam;
    }

    /**
     * 所有波次是否都已播放
     */
    boolean isFinished() {
        // currentWave starts at 0, so this becomes true only after totalWave calls to nextWave.
        return currentWave >= totalWave;
    }

    /**
     * 返回是否成功
     */
    boolean nextWave(SubBattle battle) {
        // The increment comes before the switch, so the first call loads wave 1. A wave number
        // above 3 matches no case and leaves the teams and steps unchanged, and the method returns
        // true either way.
        this.currentWave += 1;
        switch (currentWave) {
            case 1:
                // The enemy list is rebuilt from the battle's group on each wave, so changes made
                // to enemies in earlier waves don't carry over.
                setEnemyTeam(Fusion.getList(battle.getEnemyGroup1(), Hero.class));
                this.roundStepList = battleResult.getBattleStepList1();
                break;
            case 2:
                setEnemyTeam(Fusion.getList(battle.getEnemyGroup2(), Hero.class));
                this.roundStepList = battleResult.getBattleStepList2();
                // 再次插入武将
                this.myTeam.clear();
                this.myTeam.addAll(this.myOriginTeam);
                break;
            case 3:
                setEnemyTeam(Fusion.getList(battle.getEnemyGroup3(), Hero.class));
                this.roundStepList = battleResult.getBattleStepList3();
                // 再次插入武将
                this.myTeam.clear();
                this.myTeam.addAll(this.myOriginTeam);
                break;
        }

        return true;
    }

    /**
     * 描述回合
     *
     * @param currentStep         当前回合
     * @param doHeroAuraSkill     发动技能时回调
     * @param doFukunzhenyinzen   技能影响武将时回调
     * @param doHeroDriftingSkill 武将死亡或起死回生时回调
     * @return 文字描述
     */
    String describeStep(
            @NonNull BattleStep currentStep,
            Action3<BattleStep, Integer, SkillType> doHeroAuraSkill,
            Action3<BattleStep, List<SkillImpact>, Integer> doFukunzhenyinzen,
            Action2<BattleStep, Integer> doHeroDriftingSkill
    ) {
        // Statuses are wiped on both sides before every step, so a status from an earlier step
        // never shows into this one.
        clearBattleStatuses(this.myTeam);
        clearBattleStatuses(this.enemyTeam);

        StringBuilder buf = new StringBuilder();

        // 各个冲击
        SkillType skillType = currentStep.getSkill();
        int doHeroIndex = currentStep.getHeroIndex();
        List<SkillImpact> skillImpacts = currentStep.getImpactList();

        // There are three paths: this special combined skill, a skill with a single actor (index 0
        // or above), and a negative-index skill handled in the final else.
        if (SkillType.FUKUNZHENYUZEN.equals(skillType)) {
            buf.append(skillType.getName()).append("发动\n");

            // 发动合体技能
            if (doHeroAuraSkill != null) {
                doHeroAuraSkill.call(currentStep, doHeroIndex, skillType);
            }

            // 技能对武将的影响
            if (!Fusion.isEmpty(skillImpacts)) {
                for (SkillImpact skillImpact : skillImpacts) {
                    Hero impactHero = getHero(skillImpact.getHeroIndex());
                    if (impactHero != null) {
                        // Shield impacts print only the side label and the effect text, with no
                        // hero name.
                        if (skillImpact.getType().equals(SkillImpactType.ShieldAbsorb) || skillImpact.getType()
                                .equals(SkillImpactType.ShieldProtect)) {
                            buf.append(getSideLabel(skillImpact.getHeroIndex())).append(
                                    skillImpact.getEffectDescription()).append("\n");
                        } else {
                            buf.append(getSideLabel(skillImpact.getHeroIndex())).append(
                                    impactHero.getType().getName())
                                    .append(skillImpact.getEffectDescription()).append("\n");
                        }
                    }
                }

                if (doFukunzhenyinzen != null) {
                    doFukunzhenyinzen.call(currentStep, skillImpacts, doHeroIndex);
                }
            }
        } else if (doHeroIndex >= 0) {
            // A missing or dead actor is only logged. A dead actor is still described, while a
            // missing one gets no text and no callback.
            Hero doHero = getHero(doHeroIndex);
            if (doHero == null) {
                LogUtils.d("不存在的武将发动: " + doHeroIndex);
            } else if (doHero.isDead()) {
                LogUtils.d("已死亡的武将发动!" + doHero.getType().getName());
            }

            // 发动技能,神将1发动**“技能名”
            if (skillType != null && doHero != null) {
                buf.append(getSideLabel(doHeroIndex));
                buf.append(doHero.getType().getName());
                buf.append("发动").append(currentStep.getSkill().getName()).append("\n");
            }

            // 发动技能
            if (doHeroAuraSkill != null && doHero != null) {
                doHeroAuraSkill.call(currentStep, doHeroIndex, skillType);
            }

            // 换位
            if (SkillType.YXHW.equals(skillType)) {
                // The swap runs before the impacts loop, so impact indices are resolved against
                // the swapped line-up.
                swapRowOf(doHeroIndex);
            }
            /**
             * 怨魂甲乙丙名字
             */
            String[] yuanlings = new String[]{"怨魂甲", "怨魂乙", "怨魂丙"};
            // Only the first three generated copies in one step get a ghost name, and later copies
            // keep the actor's name.
            int yuanlingIndex = 0;
            // 技能对武将的影响
            if (!Fusion.isEmpty(skillImpacts)) {
                for (SkillImpact skillImpact : skillImpacts) {
                    int heroIndex = skillImpact.getHeroIndex();
                    Hero impactHero = getHero(heroIndex);
                    if (impactHero != null) {
                        if (skillImpact.getType().equals(SkillImpactType.LocationSwap)) {
                            buf.append(getSideLabel(heroIndex)).append(impactHero.getType().getName())
                                    .append(skillImpact.getEffectDescription());
                            // A position of 2 or 3 within a side counts as the back row; for
                            // example, index 6 gives 6 % 4 = 2, so the text reads "to the back
                            // row".
                            if (heroIndex % 4 > 1) {
                                buf.append("到后排\n");
                            } else {
                                buf.append("到前排\n");
                            }
                        } else if (skillImpact.getType().equals(SkillImpactType.MirrorHero)) {
                            // For non-negative values, value % 4 falls in 0-3, which getHero reads
                            // from myTeam; for example, value 5 targets myTeam.get(1). The copy
                            // then replaces slot 0 of the actor's team.
                            Hero target = getHero(skillImpact.getValue().intValue() % 4);
                            if (target != null) {
                                Hero impacted = Hero.copyFrom(target);
                                getTeam(doHeroIndex).set(0, impacted);
                            }
                            buf.append(getSideLabel(heroIndex)).append(impactHero.getType().getName())
                                    .append(skillImpact.getEffectDescription()).append("\n");
                        } else if (skillImpact.getType().equals(SkillImpactType.GenerateBody) && doHero != null) {
                            // The copy is written into slot value % 4 of the actor's own team; for
                            // example, actor 5 with value 7 replaces enemyTeam slot 3.
                            Hero logicCopy = Hero.copyFrom(doHero);
                            int fromIndex = skillImpact.getValue().intValue() % 4;

                            if (yuanlingIndex < yuanlings.length) {
                                logicCopy.setOverwriteName(yuanlings[yuanlingIndex]);
                                yuanlingIndex += 1;
                            }

                            getTeam(doHeroIndex).set(fromIndex, logicCopy);
                            buf.append(getSideLabel(doHeroIndex)).append(doHero.getType().getName())
                                    .append(skillImpact.getEffectDescription()).append("\n");
                        } else if (skillImpact.getType().equals(SkillImpactType.ShieldAbsorb) || skillImpact.getType()
                                .equals(SkillImpactType.ShieldProtect)) {
                            buf.append(getSideLabel(heroIndex)).append(skillImpact.getEffectDescription())
                                    .append("\n");
                        } else {
                            // Clearing the dead flag lets a later entry in deadList for this hero
                            // be processed again instead of skipped.
                            if (skillImpact.getType().equals(SkillImpactType.Revive)) {
                                impactHero.setDead(false);
                            }
                            buf.append(getSideLabel(heroIndex)).append(impactHero.getType().getName())
                                    .append(skillImpact.getEffectDescription()).append("\n");
                        }
                    }
                }

                // 技能的发动
                if (doFukunzhenyinzen != null) {
                    doFukunzhenyinzen.call(currentStep, skillImpacts, doHeroIndex);
                }
            }
        } else {
            // With no single actor, the side comes from the index: -1 labels the player's side,
            // and any other negative value labels the enemy side.
            if (skillType != null) {
                if (doHeroAuraSkill != null) {
                    doHeroAuraSkill.call(currentStep, doHeroIndex, skillType);
                }

                // 发动合体技
                buf.append(getSideLabel(doHeroIndex));
                buf.append("发动合体技").append(skillType.getName());
                buf.append("\n");

                // 合体技的影响
                if (!Fusion.isEmpty(skillImpacts)) {
                    for (SkillImpact skillImpact : skillImpacts) {
                        Hero impactHero = getHero(skillImpact.getHeroIndex());
                        if (impactHero != null) {
                            if (skillImpact.getType().equals(SkillImpactType.ShieldAbsorb) || skillImpact.getType()
                                    .equals(SkillImpactType.ShieldProtect)) {
                                buf.append(getSideLabel(skillImpact.getHeroIndex()))
                                        .append(skillImpact.getEffectDescription()).append(
                                        "\n");
                            } else {
                                buf.append(getSideLabel(skillImpact.getHeroIndex()))
                                        .append(impactHero.getType().getName())
                                        .append(skillImpact.getEffectDescription()).append("\n");
                            }
                        }
                    }
                }
            }
        }

        // 武将涅磐, 死亡
        List<Integer> deadList = currentStep.getDeadList();
        // Heroes already marked dead are skipped. If the list holds the same hero twice, the
        // second entry is ignored once the first has set the dead flag.
        if (!Fusion.isEmpty(deadList)) {
            for (Integer deadHeroIndex : deadList) {
                Hero deadHero = getHero(deadHeroIndex);
                if (deadHero != null && !deadHero.isDead()) {
                    // 复活判定
                    if (deadHero.canResurrect()) {
                        buf.append(getSideLabel(deadHeroIndex)).append(deadHero.getType().getName()).append(
                                "起死回生\n");
                    } else {
                        buf.append(getSideLabel(deadHeroIndex)).append(deadHero.getType().getName()).append(
                                "死亡\n");
                        deadHero.setDead(true);
                    }
                    // With a callback, the resurrected flag is left untouched here. Without one,
                    // as in buildBattleLog, the flag is set directly for every hero that reaches
                    // this point.
                    if (doHeroDriftingSkill != null) {
                        doHeroDriftingSkill.call(currentStep, deadHeroIndex);
                    } else {
                        deadHero.setResurrectted(true);
                    }
                }
            }
        }
        // The regex removes only the last newline, meaning one with no newline after it, even
        // across lines; for example, "A\nB\n" becomes "A\nB".
        return buf.toString().replaceFirst("(?s)\n(?!.*?\n)", "");
    }

    /**
     * 推演回合战报描述(用于战斗滚动战报)
     *
     * @return 真实根据算法推演的战报
     */
    List<LabelItem> buildBattleLog(SubBattle battle, boolean giveup) {
        // 插入新武将
        this.myTeam.clear();
        // The log replays from the preset line-up with all flags cleared, whatever state earlier
        // playback left behind. enemyTeam may still be null here, which reviveAll tolerates.
        this.myTeam.addAll(this.myOriginTeam);

        reviveAll(this.myTeam);
        reviveAll(this.enemyTeam);

        // 回合
        int round = 0;

        List<LabelItem> battleLogList = new ArrayList<>();

        // 波
        int startWave = 0;

        // 回合
        setCurrentWave(startWave);
        BattleStep step;
        // currentWave is reset to 0 first, so every wave is replayed, and the loop leaves
        // currentWave equal to totalWave.
        while (this.currentWave < this.totalWave) {
            if (nextWave(battle)) {
                // 此波无战斗,则跳过
                if (Fusion.isEmpty(getRoundStepList())) {
                    // nextWave has already moved the wave forward, so skipping still makes
                    // progress and the loop ends.
                    continue;
                }

                battleLogList.add(new LabelItem("--开始第" + getCurrentWave() + "波战斗--"));

                for (BattleStep battleStep : getRoundStepList()) {
                    step = battleStep;
                    // A round header is added whenever the round number changes. round is not
                    // reset between waves, so a new wave whose first round equals the previous
                    // wave's last round gets no header.
                    if (round != step.getRound()) {
                        round = step.getRound();
                        battleLogList.add(new LabelItem("第" + round + "回合"));
                    }
                    // 正常发动
                    battleLogList.add(new LabelItem(describeStep(step, null, null, null)));
                }
            }
        }

        int starIndex = this.battleResult.getStarCount();
        // Giving up reverses the outcome: a starred result becomes 0 stars (a loss), and a
        // zero-star result becomes 3 stars.
        if (giveup) {
            if (starIndex > 0) {
                starIndex = 0;
            } else {
                starIndex = 3;
            }
        }

        if (starIndex > 0) {
            // Conquest and miner battles report a win without a star count.
            if ((!BattleType.CONQUEST.equals(battleType)) && (!BattleType.MINER.equals(battleType))) {
                battleLogList.add(
                        new LabelItem("--战斗结束,你获得了" + starIndex + "星胜利--"));
            } else {
                battleLogList.add(new LabelItem("--战斗结束,你获得了胜利--"));
            }
        } else {
            battleLogList.add(new LabelItem("--战斗结束,您输掉了战斗--"));
        }

        return battleLogList;
    }

    private static boolean isNonNullHero(Hero i) {
        return i != null;
    }

    /**
     * -1 means the player's side and any other negative means the enemy side; otherwise 0-3 is the
     * player's side and 4 or more is the enemy's.
     */
    private String getSideLabel(int i) {
        if (i < 0) {
            return i == -1 ? "[我方]" : "[敌方]";
        }

        if (i < 4) {
            return "[我方]";
        } else {
            return "[敌方]";
        }
    }

    private static boolean isHeroPresent(Hero i) {
        return i != null;
    }
}
