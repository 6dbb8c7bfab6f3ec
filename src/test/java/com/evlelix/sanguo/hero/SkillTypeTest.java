package com.evlelix.sanguo.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.MixSkill;
import com.evlelix.sanguo.model.enumrate.SkillType;

import org.junit.Test;

/** SkillType's rules that the skill screen rests on: description by level, slot index, combined skills. */
public class SkillTypeTest {

    @Test
    public void descriptionTellsInactiveAtLevelZeroAndTheLevelAfter() {
        assertEquals("战矛之王尚未激活", SkillType.ZHANMAOZHIWANG.getDescriptionByLevel(0));
        assertTrue(SkillType.SGLW.getDescriptionByLevel(3).contains("3级"));
        assertTrue(SkillType.SGLW.getDescriptionByLevel(-1).endsWith("尚未激活"));
    }

    @Test
    public void heroSkillsIndexTheirSlotsAndCombinedSkillsHaveNone() {
        for (HeroType hero : HeroType.values()) {
            SkillType[] skills = {hero.getSkill1(), hero.getSkill2(), hero.getSkill3(), hero.getSkill4(), hero.getSkill5()};
            for (int slot = 0; slot < skills.length; slot++) {
                if (skills[slot] != null) {
                    assertEquals(hero + " " + skills[slot], slot, skills[slot].getIndex());
                }
            }
        }
        for (SkillType combined : SkillType.getCombinedSkillTypes()) {
            assertEquals(-1, combined.getIndex());
        }
        for (MixSkill mix : MixSkill.values()) {
            boolean named = false;
            for (SkillType combined : SkillType.getCombinedSkillTypes()) {
                named |= combined.getName().equals(mix.getName());
            }
            assertTrue(mix.getName(), named);
        }
    }
}
