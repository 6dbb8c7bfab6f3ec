/*
 * Pairs a skill type with a level for display. The title is the type name, the content is the
 * level description plus the next upgrade price from PriceTable, and the gadget shows the level or
 * an inactive label. loadSkillFromHero builds up to five skills from a hero's level array and the
 * skill slots of its type.
 */
package com.evlelix.sanguo.model;

import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.enumrate.SkillType;
import com.evlelix.support.model.IDisplayItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Skill implements IDisplayItem, Serializable {
    private int id;

    private int level;

    private SkillType st;

    @Override
    public String getTitle() {
        return getSt().getName();
    }

    @Override
    public String getContent() {
        // The price line is appended only when PriceTable returns a positive price for the current
        // level; otherwise the content is just the level description.
        int price = PriceTable.getSkillUpgradePrice(this.level);
        return st.getDescriptionByLevel(this.level) +
                ((price > 0) ? ("\n下一等级需要" + price + "铜钱") : "");
    }

    @Override
    public String getGadget() {
        // A level of 0 shows "未激活" instead of "Lv0".
        if (getLevel() == 0) return "未激活";

        return "Lv" + getLevel();
    }

    public Skill(int level, SkillType st) {
        this.level = level;
        this.st = st;
    }

    public static List<Skill> loadSkillFromHero(Hero hero) {
        List<Skill> ret = new ArrayList<>();
        // Slot i is added only when the level array has more than i entries and the hero type
        // defines that skill. A slot whose isSkillAllowed(i) is false is still listed, at level 0.
        if (hero.getSkillLevels().length > 0 && hero.getType().getSkill1() != null) {
            int skillLevel = hero.isSkillAllowed(0) ? hero.getSkillLevels()[0] : 0;
            ret.add(new Skill(skillLevel, hero.getType().getSkill1()));
        }
        if (hero.getSkillLevels().length > 1 && hero.getType().getSkill2() != null) {
            int skillLevel = hero.isSkillAllowed(1) ? hero.getSkillLevels()[1] : 0;
            ret.add(new Skill(skillLevel, hero.getType().getSkill2()));
        }
        if (hero.getSkillLevels().length > 2 && hero.getType().getSkill3() != null) {
            int skillLevel = hero.isSkillAllowed(2) ? hero.getSkillLevels()[2] : 0;
            ret.add(new Skill(skillLevel, hero.getType().getSkill3()));
        }
        if (hero.getSkillLevels().length > 3 && hero.getType().getSkill4() != null) {
            int skillLevel = hero.isSkillAllowed(3) ? hero.getSkillLevels()[3] : 0;
            ret.add(new Skill(skillLevel, hero.getType().getSkill4()));
        }
        if (hero.getSkillLevels().length > 4 && hero.getType().getSkill5() != null) {
            int skillLevel = hero.isSkillAllowed(4) ? hero.getSkillLevels()[4] : 0;
            // The fifth skill also needs isAwake. For example, if it is allowed at level 3 but the
            // hero is not awake, it is listed at level 0 and its gadget reads "未激活".
            skillLevel = hero.isAwake() ? skillLevel : 0;
            ret.add(new Skill(skillLevel, hero.getType().getSkill5()));
        }

        return ret;
    }

    @Override
    public String getAvatar() {
        // Every skill uses the same fixed avatar path.
        return "UI/finish.png";
    }
}
