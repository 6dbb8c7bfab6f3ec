/*
 * Wraps a possibly null Hero as a list section and turns its state into display text, governed by
 * two switches. inBattle makes the content show battle state instead of level details and hides
 * the upgrade hint, and templeMode labels non-owned heroes as teammates instead of mercenaries.
 * The static factories build sections from hero lists: battleListFrom sets both switches, listFrom
 * filters by a predicate, and listFromTemple takes every hero in temple mode.
 */
package com.evlelix.sanguo.model;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.enumrate.WuXingType;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class HeroSection extends Section<Hero> {
    /**
     * Chooses between battle state and level details in getContent; set by the two-argument
     * constructor.
     */
    private boolean inBattle;
    private boolean templeMode;

    public HeroSection(@NonNull Hero hero) {
        super(hero);
    }

    public HeroSection(@NonNull Hero hero, boolean inBattle) {
        super(hero);

        this.inBattle = inBattle;
    }

    @Override
    public String getTitle() {
        if (getObject() != null)
            return getObject().getTitle();
        else
            return "未上阵";
    }

    @Override
    public String getContent() {
        if (getObject() == null) {
            return "请择武将进行上阵";
        }

        // In battle, death wins over any battle status text, which wins over the default 战斗中.
        if (inBattle) {
            if (getObject().isDead())
                return "已死亡";
            if (getObject().getBattleStatus() != null) {
                return getObject().getBattleStatus();
            } else {
                return "战斗中";
            }
        } else {
            // Outside battle a fragment shows 可合成; otherwise the level, jie name and wuxing part
            // appear with missing parts left empty, e.g. level 30 with no jie and type NONE gives
            // 30级 followed by an empty second line.
            if (getObject().isFragment()) {
                return "可合成";
            } else {
                return MessageFormat.format("{0}级{1}\n{2}", getObject().getLevel(), getObject().getJieLevel() != null ? getObject().getJieLevel().getName() : "",
                        getObject().getWuXingType() != WuXingType.NONE ? getObject().getWuXingType().getName() + "属性" + getObject().getWuXingLevel() + "级" : "");
            }
        }
    }

    @Override
    public String getAvatar() {
        if (getObject() != null) {
            return getObject().getAvatar();
        } else {
            return Resource.getAvatar("default");
        }
    }

    @Override
    public String getGadget() {
        Hero hero = getObject();
        // Returns an empty string when there is no hero but null for a hero with no stars, so
        // callers meet two different blanks.
        if (hero == null) return "";

        if (hero.getStar() > 0) {
            // The upgrade hint is offered only outside battle and takes priority over the role
            // label that non-owned heroes get.
            if (!inBattle && hero.isUpgradeable()) {//升星
                return hero.getStar() + "星 可升星";
            } else {
                if (!hero.isMine())
                    return hero.getStar() + "星 " + (templeMode ? "队友" : "佣兵");
                return hero.getStar() + "星";
            }
        } else
            return null;
    }

    /**
     * Every section gets inBattle true and the given templeMode; bReverse walks the list from its
     * end, so [A, B, C] becomes sections for C, B, A. A null or empty list yields an empty list.
     */
    public static List<HeroSection> battleListFrom(List<Hero> heroList, boolean bReverse, boolean templeMode) {
        List<HeroSection> sectionList = new ArrayList<>();
        if (!Fusion.isEmpty(heroList)) {
            if (bReverse) {
                for (int i = heroList.size() - 1; i >= 0; i--) {
                    HeroSection section = new HeroSection(heroList.get(i), true);
                    section.setTempleMode(templeMode);

                    sectionList.add(section);
                }
            } else {
                for (Hero hero : heroList) {
                    HeroSection section = new HeroSection(hero, true);
                    section.setTempleMode(templeMode);

                    sectionList.add(section);
                }
            }
        }

        return sectionList;
    }

    /**
     * Takes every hero without a filter and marks the sections as temple mode, leaving inBattle
     * false.
     */
    public static List<HeroSection> listFromTemple(List<Hero> heroList) {
        List<HeroSection> sectionList = listFrom(heroList, item -> true);
        for (HeroSection heroSection : sectionList) {
            heroSection.setTempleMode(true);
        }

        return sectionList;
    }

    /**
     * Keeps list order; a null or empty list returns an empty list without calling the predicate.
     */
    public static List<HeroSection> listFrom(List<Hero> heroList, Predicate<Hero> func) {
        List<HeroSection> sectionList = new ArrayList<>();
        if (!Fusion.isEmpty(heroList)) {
            Stream.of(heroList).filter(func).forEach(hero -> {
                sectionList.add(new HeroSection(hero));
            });
        }

        return sectionList;
    }
}
