/*
 * Steps of the beginner tutorial, each holding a prompt, the index of the on-screen item the
 * player must tap, an optional bottom-navigation tab and a condition read from
 * App.resourceManager. Screens ask getActivate or getActivateForMainNav which step is live, then
 * call blockListForGuide or blockRxvClick to reject taps on anything else, showing the step's
 * prompt as a failure toast. Steps only apply below player level 10. Later chains stay off while
 * earlier entry steps such as MaoLu1 and Battle1 are still active, so declaration order and these
 * cross-checks set the tutorial's sequence.
 */
package com.evlelix.sanguo.model.guide;

import android.support.annotation.Nullable;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.view.common.ToastUtils;

public enum GuideType {
    /**
     * Steps in one chain share a condition, so they stay active together until that condition
     * changes; MaoLu2 and MaoLu3 advance at hero counts 1 and 2.
     */
    MaoLu1("点击三顾茅庐去招募最厉害的队友吧", 0, 0, () -> App.resourceManager.getHeroList().size() < 3),

    MaoLu2("点击第一个本次抽取免费进行一次免费抽取吧", 0, () -> App.resourceManager.getHeroList().size() == 1),
    MaoLu3("点击第二个本次抽取免费进行一次免费抽取吧", 2, () -> App.resourceManager.getHeroList().size() == 2),
    Battle1("点击过关斩将开始伟大的冒险吧", 1, 0, () -> App.resourceManager.getNormalFightingBattleIndex() < 1 && App.resourceManager.getHeroList().size() >= 3),

    Battle2("点击第一章黄巾之乱开始第一章节的战役吧", 0, () -> App.resourceManager.getNormalFightingBattleIndex() < 1 && App.resourceManager.getHeroList().size() >= 3),

    Battle3("点击第一关剿灭内贼开始第一关的战役吧", 0, () -> App.resourceManager.getNormalFightingBattleIndex() < 1 && App.resourceManager.getHeroList().size() >= 3),

    BattleInfo1("点击屏幕底部的武将阵型按钮设置您的进攻阵型", 1, () -> App.resourceManager.getNormalFormation().getCount() < 3),
    BattleInfo2("点击屏幕底部的武将出战按钮开始战斗吧", 2, () -> App.resourceManager.getNormalFormation().getCount() >= 3 && App.resourceManager.getNormalFightingBattleIndex() < 1),

    /**
     * These read slots 0 to 2 of the normal formation's hero list, so that list must hold at least
     * three entries, with empty slots stored as null.
     */
    Formation1("点击左上角位置设置前排左位置的武将", 0, () -> App.resourceManager.getNormalFightingBattleIndex() < 1 && App.resourceManager.getNormalFormation().getHeroList().get(0) == null),
    Formation2("点击右上角位置设置前排右位置的武将", 1, () -> App.resourceManager.getNormalFightingBattleIndex() < 1 && App.resourceManager.getNormalFormation().getHeroList().get(1) == null),
    Formation3("点击左下角位置设置后排左位置的武将", 2, () -> App.resourceManager.getNormalFightingBattleIndex() < 1 && App.resourceManager.getNormalFormation().getHeroList().get(2) == null),

    FormationSelect1("选择董卓进行上阵", 0, () -> App.resourceManager.getNormalFightingBattleIndex() < 1 && App.resourceManager.getNormalFormation().getHeroList().get(0) == null),
    FormationSelect2("选择大乔进行上阵", 2, () -> App.resourceManager.getNormalFightingBattleIndex() < 1 && App.resourceManager.getNormalFormation().getHeroList().get(1) == null),
    FormationSelect3("选择司马懿进行上阵", 1, () -> App.resourceManager.getNormalFightingBattleIndex() < 1 && App.resourceManager.getNormalFormation().getHeroList().get(2) == null),

    Exp1("点击屏幕底部武将按钮进行武将升级吧", 255, 1, () -> !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canUseMiddleLingZhi()),
    /**
     * A position of -1 marks a step where blockListForGuide lets any tap through, here the hero
     * pick.
     */
    Exp2("选择董卓进行升级", -1, () -> !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canUseMiddleLingZhi()),
    Exp3("点击提升武将按钮进行武将升级吧", 1, () -> !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canUseMiddleLingZhi()),
    Exp4("点击提升经验按钮进行武将升级吧", 0, () -> !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canUseMiddleLingZhi()),
    Exp5("选择一项林芝进行升级", 0, () -> !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canUseMiddleLingZhi()),

    /**
     * Each later hero-tab chain also requires every earlier one to be off, so at most one of the
     * Exp, Equip, Skill and HC chains is active at a time.
     */
    Equip1("点击屏幕底部武将按钮给武将穿上装备吧", 255, 1, () -> !Exp1.isActivated() && !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canEquipLegGuard()),
    Equip2("选择董卓进行装备穿戴", -1, () -> !Exp1.isActivated() && !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canEquipLegGuard()),
    Equip3("先点击武将升阶按钮，然后选择屏幕右下角护腿位置给武将穿上护腿", 2, () -> !Exp1.isActivated() && !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canEquipLegGuard()),

    Equip4("选择屏幕右下角护腿部位进行装备穿戴", 0, () -> !Exp1.isActivated() && !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canEquipLegGuard()),

    /**
     * This is built with bottomNav 1, like the other hero-screen entry steps, so
     * getActivateForMainNav can return it.
     */
    Skill1("点击屏幕底部武将按钮进行武将技能升级", 255, 1, () -> !Equip1.isActivated() && !Exp1.isActivated() && !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canLearnDongZhuoSkill()),
    Skill2("选择董卓进行技能升级", -1, () -> !Equip1.isActivated() && !Exp1.isActivated() && !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canLearnDongZhuoSkill()),
    Skill3("点击升级技能按钮进行技能升级吧", 1, () -> !Equip1.isActivated() && !Exp1.isActivated() && !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canLearnDongZhuoSkill()),
    Skill4("选择第三项进行技能升级", 2, () -> !Equip1.isActivated() && !Exp1.isActivated() && !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canLearnDongZhuoSkill()),
    Skill5("选择第一项技能进行升级", 0, () -> !Equip1.isActivated() && !Exp1.isActivated() && !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canLearnDongZhuoSkill()),

    HC1("点击屏幕底部武将按钮进行武将合成", 255, 1, () -> !Exp1.isActivated() && !Equip1.isActivated() && !Skill1.isActivated() && !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canRecruitFaZheng()),
    HC2("选择法正进行武将合成", -1, () -> !Exp1.isActivated() && !Equip1.isActivated() && !Skill1.isActivated() && !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canRecruitFaZheng()),


    /**
     * Task steps check only MaoLu1 and Battle1, so they can be active alongside a hero-tab chain;
     * in getActivateForMainNav the earlier-declared hero step wins.
     */
    FirstTask1("点击屏幕底部任务按钮领取任务", 255, 3, () -> !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canAchieveTaskType1()),
    FirstTask2("点击平定黄巾之乱1领取任务奖励", -1, () -> !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canAchieveTaskType1()),
    SecondTask1("点击屏幕底部任务按钮领取任务", 255, 3, () -> !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canAchieveTaskType2()),
    SecondTask2("点击平定黄巾之乱2领取任务奖励", -1, () -> !MaoLu1.isActivated() && !Battle1.isActivated() && App.resourceManager.canAchieveTaskType2()),;

    /**
     * A value of -1 means no tab; the three-argument constructor leaves this initializer value in
     * place.
     */
    private int bottomNav = -1;
    private String name;
    private IGuideActivate activate;
    private int position;

    GuideType(String name, int position, int bottomNav, IGuideActivate activate) {
        this.name = name;
        this.activate = activate;
        this.position = position;
        this.bottomNav = bottomNav;
    }

    GuideType(String name, int position, IGuideActivate activate) {
        this.name = name;
        this.activate = activate;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public boolean isActivated() {
        // The level is tested first, so at level 10 or above the step's condition is not
        // evaluated.
        return App.resourceManager.getLevel() < 10 && this.activate.isActiviated();
    }

    public int getBottomNav() {
        return bottomNav;
    }

    @Nullable
    public static GuideType getActivate(GuideType... guideTypes) {
        if (guideTypes == null) {
            return null;
        }
        // The caller's argument order sets priority, and the first active step is returned.
        for (GuideType type : guideTypes) {
            if (type.isActivated()) {
                return type;
            }
        }
        return null;
    }

    public static GuideType getActivateForMainNav() {
        // Scans in declaration order over the steps that have a tab (MaoLu1, Battle1, Exp1,
        // Equip1, Skill1, HC1, FirstTask1, SecondTask1), so the first active one is shown on the
        // main navigation.
        for (GuideType type : GuideType.values()) {
            if (type.getBottomNav() >= 0) {
                if (type.isActivated()) {
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * 返回true屏蔽
     */
    public static boolean blockListForGuide(int position, GuideType... guides) {
        if (guides == null) {
            return false;
        }
        // Only the first active guide decides; guides after it are never examined.
        for (GuideType guide : guides) {
            // 激活引导存在
            if (guide.isActivated()) {
                if (guide.getPosition() != position) {
                    // A negative position lets any tap through. For example, an active step at
                    // position 2 with a tap at 0 shows its prompt and returns true.
                    if (guide.getPosition() < 0)
                        return false;
                    ToastUtils.showFail(guide.getName());
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Same first-active rule as blockListForGuide, for clicks that report the tapped item as an
     * object.
     */
    public static boolean blockRxvClick(Object object, GuideType... guides) {
        if (guides == null) {
            return false;
        }
        for (GuideType guide : guides) {
            // 激活引导存在
            if (guide.isActivated()) {
                // Because the position is boxed, only an Integer argument can match; a negative
                // position gets no pass here, unlike in blockListForGuide.
                if (Integer.valueOf(guide.getPosition()).equals(object)) {
                    return false;
                } else {
                    ToastUtils.showFail(guide.getName());
                    return true;
                }
            }
        }
        return false;
    }
}
