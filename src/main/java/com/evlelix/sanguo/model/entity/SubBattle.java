/*
 * Models one stage of a larger battle as a persisted row with its order, supply costs, experience,
 * up to three enemy groups as JSON and a drop list. It also holds the runtime fields unlocked,
 * star and battle, which carry no @Column. The display methods turn these fields into list text,
 * icons, badges and HTML. Most rules depend on the parent battle's type and nthPos, so battle
 * should be set before the rules are read. getPredicate and getHeroRequirement share the same
 * nthPos thresholds from 15 to 19.
 */
package com.evlelix.sanguo.model.entity;

import com.alibaba.fastjson.JSON;
import com.annimon.stream.function.Predicate;
import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
import com.evlelix.sanguo.model.enumrate.TaskType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

/**
 * 子战斗事件
 */
@Data
public class SubBattle implements IDisplayItem, Serializable {
    @Column
    @Id
    @GeneratedValue
    @Expose
    private int id;
    @Expose
    @Column
    private int nthPos; //第几关
    @Expose
    @Column
    private int battleIndex;
    @Expose
    @Column
    private String name;
    @Expose
    @Column
    private int battleId;
    @Expose
    @Column
    private int liangCaoConsumedOnSuccess; //消耗粮草（成功）
    @Expose
    @Column
    private int liangCaoConsumedOnFail; //消耗粮草（失败）
    @Expose
    @Column
    private int experienceGot; //获得经验值
    /**
     * Each group is a JSON array of Hero parsed by getHtmlFormation, and an empty group adds no
     * wave section.
     */
    @Expose
    @Column
    private String enemyGroup1; //敌人组 1
    @Expose
    @Column
    private String enemyGroup2; //敌人组 2
    @Expose
    @Column
    private String enemyGroup3; //敌人组 3
    /**
     * The same text is parsed as Things in getRewards and as DropThings in getHtmlDescription.
     */
    @Expose
    @Column
    private String thingsDrop; //物品掉落

    /**
     * unlocked, star and battle are runtime state and are not columns, so unlocked starts false
     * and the badge reads locked until it is set.
     */
    private boolean unlocked;
    private int star;
    /**
     * getTitle, getContent, getAvatar and getHtmlDescription allow a null battle, but
     * isAwakeBattle, getPredicate and getHeroRequirement dereference it.
     */
    private Battle battle;

    public String getTitle() {
        // Only Essence and Normal battles prefix the position, so nthPos 3 with name X gives
        // "第3关:X", and anything else gives the name alone.
        if(battle != null && battle.getType() != null) {
            if (battle.getType() == BattleType.Essence || battle.getType() == BattleType.Normal) {
                return "第" + getNthPos() + "关" + ":" + getName();
            }
        }
        return getName();
    }

    public String getContent() {
        // With no battle the result is an empty string; otherwise it is the type name and the
        // battle title on two lines.
        StringBuilder sb = new StringBuilder("");
        if(getBattle() != null) {
            sb.append(getBattle().getType().getName());
            sb.append("\n");
            sb.append(getBattle().getTitle());
        }

        return sb.toString();
    }

    public String getAvatar() {
        if (battle != null) {
            // An Essence battle gets its own image and any other type, including a null type, gets
            // the default one, while a missing battle gives null.
            if (battle.getType() == BattleType.Essence) {
                return Resource.getImage("血浴神兵");
            }

            return Resource.getImage("过关斩将");
        }

        return null;
    }

    public String getGadget() {
        // The lock check comes first, so a locked stage never shows its stars; a star count of 2
        // gives "2星", and 0 means it can be challenged.
        if(!unlocked) {
            return "未解锁";
        }

        if(getStar() > 0) {
            return getStar() + "星";
        }

        return "可挑战";
    }

    public List<Things> getRewards() {
        // The drop text is parsed again on each call.
        return Fusion.getList(getThingsDrop(), Things.class);
    }

    public boolean isAwakeBattle() {
        // True only for the sixth stage of the Essence battle at position 14.
        return getNthPos() == 6 && getBattle().getNthPos() == 14 && BattleType.Essence.equals(getBattle().getType());
    }

    public boolean hasReward(ThingType type) {
        List<Things> things = getRewards();
        if(!Fusion.isEmpty(things)) {
            for (Things o : things) {
                // Null entries are skipped, and the first match returns.
                if(o != null && o.getType() == type) {
                    return true;
                }
            }
        }

        // The awake stage counts as a reward source for awake equipment pieces even when they are
        // not in its drop list.
        if(isAwakeBattle()) {
            if(TaskType.isAwakeEquipPiece(type)) {
                return true;
            }
        }

        return false;
    }

    public String getHtmlFormation() {
        StringBuilder sb = new StringBuilder();

        // Each group is parsed with fastjson and built into a Formation. An empty group or empty
        // parse leaves out its section, so headers keep the slot number: with group 2 empty the
        // output has waves 1 and 3.
        if (!Fusion.isEmpty(this.getEnemyGroup1())) {
            List<Hero> enemies = JSON.parseArray(this.getEnemyGroup1(), Hero.class);
            if (!Fusion.isEmpty(enemies)) {
                Formation formation1 = Formations.createFormation(enemies);
                sb.append("<b><font color='green'>第1波阵容：</font></b> <br>" + "\n");
                sb.append(formation1.getHtmlDescription());
            }
        }

        if(!Fusion.isEmpty(this.getEnemyGroup2())) {
            List<Hero> enemies2 = JSON.parseArray(this.getEnemyGroup2(), Hero.class);
            if(!Fusion.isEmpty(enemies2)) {
                Formation formation2 = Formations.createFormation(enemies2);
                sb.append("<b><font color='green'>第2波阵容：</font></b> <br>" + "\n");
                sb.append(formation2.getHtmlDescription());
            }
        }

        if (!Fusion.isEmpty(this.getEnemyGroup3())) {
            List<Hero> enemies3 = JSON.parseArray(this.getEnemyGroup3(), Hero.class);
            if (!Fusion.isEmpty(enemies3)) {
                Formation formation3 = Formations.createFormation(enemies3);
                sb.append("<b><font color='green'>第3波阵容：</font></b> <br>" + "\n");
                sb.append(formation3.getHtmlDescription());
            }
        }

        return sb.toString();
    }

    public String getHtmlDescription() {
        StringBuilder sb = new StringBuilder();

        // The battle check comes before getHeroRequirement, which dereferences battle without a
        // check.
        if(this.battle != null && getHeroRequirement() != null) {
            sb.append("<font color='green'>" + getHeroRequirement() + "</font><br>");
        }

        if(this.battle != null) {
            if (this.battle.getType() == BattleType.Essence) {
                // The attempts left are 3 minus the status for this battleIndex, so a status of 1
                // shows 2 attempts.
                int count = 3 - App.resourceManager.getBattleStatus(this.getBattleIndex());
                sb.append("今日还可以挑战"
                        + "<font color='green'>" + count + "</font>次"
                        + "<br>" +
                        "<br>"
                );
            }
            else if(this.battle.getType() == BattleType.WJSL) {
                LogUtils.d(this.battle.getNthPos() + "  " + this.battle.getName());
                // The hint is chosen by the last digit of the battle position: 1 for physical
                // immunity, 2 for magic immunity and 3 for women only, so 13 gets the women-only
                // hint and other digits get none.
                if(this.battle.getNthPos() % 10 == 1) {
                    sb.append("<small><font color='red'>这里的敌人对物理攻击免疫哦，带着你的强力魔法队来。</font><br>" + "</small>");
                }
                else if(this.battle.getNthPos() % 10 == 2) {
                    sb.append("<small><font color='red'>这里的敌人对魔法攻击免疫哦，带着你的物理菜刀队来。</font><br>" + "</small>");
                }
                else if(this.battle.getNthPos() % 10 == 3) {
                    sb.append("<small><font color='red'>这里不允许男性进入，带着你的女武神队伍来。</font><br>" + "</small>");
                }
            }
        }

        // Only the cost on success is shown.
        sb.append("粮草消耗:"
                + "<i>"
                + this.getLiangCaoConsumedOnSuccess()
                + "</i>"
                + "担" + "<br>"
        );

        if(!Fusion.isEmpty(this.getThingsDrop())) {
            List<DropThings> drops = Fusion.getList(this.getThingsDrop(), DropThings.class);
            if(drops != null) {
                // This makes the "可能掉落" header appear once, and only when at least one drop
                // survives the filter.
                boolean added = false;
                //血浴神兵关卡不列出神兵残页掉落
                boolean isEssenceBattle = this.battle != null && BattleType.Essence.equals(this.battle.getType());
                for(DropThings dropThings : drops) {
                    if(isEssenceBattle && isDivineWeaponFragmentDrop(dropThings)) {
                        continue;
                    }

                    if(!added) {
                        sb.append("可能掉落:");
                        added = true;
                    }
                    sb.append("<br>" + "&nbsp &nbsp " + dropThings.toHtmlString());
                }
            }
        }

        return sb.toString();
    }

    /**
     * Positions 15 to 19 are checked before the type, so they apply to every battle type; a hero
     * passes when its level ordinal is at or past the threshold.
     */
    public Predicate<Hero> getPredicate() {
        if (this.getBattle().getNthPos() == 15) {
            return h -> h.getJieLevel().ordinal() >= HeroJieLevel.OrangeLevel.ordinal();
        }

        if (this.getBattle().getNthPos() == 16) {
            return h -> h.getJieLevel().ordinal() >= HeroJieLevel.Orange1Level.ordinal();
        }

        // Positions 17 and 18 share the Orange2Level threshold, as in getHeroRequirement.
        if (this.getBattle().getNthPos() == 17 || this.getBattle().getNthPos() == 18) {
            return h -> h.getJieLevel().ordinal() >= HeroJieLevel.Orange2Level.ordinal();
        }

        if (this.getBattle().getNthPos() == 19) {
            return h -> h.getJieLevel().ordinal() >= HeroJieLevel.RedLevel.ordinal();
        }

        // For WJSL the female-only filter applies only at position 3, and null is returned when no
        // rule matches.
        if(this.getBattle().getType() == BattleType.WJSL) {
            if(this.getBattle().getNthPos() == 3) {
                return Hero::isFemale;
            }
        }

        return null;
    }

    /**
     * A drop counts as a fragment when either its weapon category or its type's category matches,
     * so a null drop or null type gives false.
     */
    private static boolean isDivineWeaponFragmentDrop(DropThings dropThings) {
        if(dropThings == null) {
            return false;
        }
        if(dropThings.getWeaponCategory() == ThingCategory.DivineWeaponBlueprintFragment) {
            return true;
        }
        ThingType type = dropThings.getType();
        if(type != null && type.getCategory() == ThingCategory.DivineWeaponBlueprintFragment) {
            return true;
        }
        return false;
    }

    /**
     * Gives the text for the thresholds in getPredicate and null for other positions, so the WJSL
     * female rule has no text here.
     */
    public String getHeroRequirement() {
        if (this.getBattle().getNthPos() == 15) {
            return "上阵的武将需要达到橙色级别";
        }
        if (this.getBattle().getNthPos() == 16) {
            return "上阵的武将需要达到橙色+1级别";
        }
        if (this.getBattle().getNthPos() == 17) {
            return "上阵的武将需要达到橙色+2级别";
        }
        if (this.getBattle().getNthPos() == 18) {
            return "上阵的武将需要达到橙色+2级别";
        }
        if (this.getBattle().getNthPos() == 19) {
            return "上阵的武将需要达到红色级别";
        }

        return null;
    }

    /**
     * Sets only the name, parent battle and first enemy group, so numeric fields stay 0 and
     * unlocked stays false.
     */
    public static SubBattle newInstance(Battle battle, String name, String enemyGroup1) {
        SubBattle subBattle = new SubBattle();
        subBattle.setName(name);
        subBattle.setBattle(battle);
        subBattle.setEnemyGroup1(enemyGroup1);

        return subBattle;
    }

    public static SubBattle newInstance(String battleName, BattleType type, String name, String enemyGroup1) {
        // A new Battle is built from the name and type rather than an existing one being looked
        // up.
        Battle battle = Battle.newInstance(battleName, type);
        return newInstance(battle, name, enemyGroup1);
    }
}
