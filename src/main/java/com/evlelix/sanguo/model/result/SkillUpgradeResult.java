/*
 * Carries a skill-upgrade response, and updateContext copies it into App.resourceManager in this
 * order: skill points and their regrowth timer, then tongqian, then the skill levels of the hero
 * matching heroType. When skillType is set, only that one slot is written from skillLevel.
 * Otherwise the whole skillLevels array is copied.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.SkillType;

import lombok.Data;

@Data
public class SkillUpgradeResult implements IContext {
    int remainSkillPoint;
    int secondsToGrowOnePoint;
    int currentSkillPointLimit;
    int skillLevel;
    long remainTongqian;
    int countOfActivityCanGetReward;
    int[] skillLevels;
    private HeroType heroType;
    private SkillType skillType;

    @Override
    public void updateContext() {
        App.resourceManager.setSkillPoint(this.getRemainSkillPoint());
        App.resourceManager.setRemainSecondsToGrowSkillPoint(this.getSecondsToGrowOnePoint());
        App.resourceManager.refreshSkillPoint();

        App.resourceManager.setTongqian(this.getRemainTongqian());
        //--- 以下是处理技能等级升级的情况
        if (this.heroType != null) {
            Hero updatedHero = App.resourceManager.findHero(heroType);
            if (updatedHero != null) {
                if (skillType != null) {
                    updatedHero.getSkillLevels()[skillType.getIndex()] = this.skillLevel;
                } else {
                    if (this.skillLevels != null) {
                        for (int i = 0; i < skillLevels.length; i++) {
                            // Copies only the indices that the hero's array has, so a longer
                            // skillLevels is cut short rather than written past the array's end.
                            if (i < updatedHero.getSkillLevels().length) {
                                updatedHero.getSkillLevels()[i] = this.skillLevels[i];
                            }
                        }
                    }
                }
                // Writes the hero back after its levels change; when no hero matches heroType,
                // nothing is updated.
                App.resourceManager.updateHero(updatedHero);
            }
        }
    }
}
