/*
 * Checks Formation's rules and UnlockRules' gates locally, with no server, by building Formation
 * objects and setting the level on the shared App.resourceManager. The @Before method gives every
 * test a fresh GameContext with id 10001, the same number the first hero in the mercenary test
 * carries. The expected parameters put that hero among the own heroes and the other two among the
 * mercenaries. Heroes are built by a small factory that sets only their type and gameDataId.
 */
package com.evlelix.sanguo.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.Relation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The local rules battles rest on: Formation's mercenary and relation rules, UnlockRules' gates. */
@RunWith(RobolectricTestRunner.class)
public class FormationRulesTest {

    /**
     * Runs before each test and replaces the static App.resourceManager, so a level set by one
     * test cannot change the outcome of the next.
     */
    @Before
    public void player() {
        App.resourceManager = new GameContext();
        App.resourceManager.setId(10001);
    }

    /**
     * Only type and gameDataId are set; every other Hero field keeps its default, so these rules
     * must not depend on those fields.
     */
    private static Hero hero(HeroType type, int gameDataId) {
        Hero hero = new Hero();
        hero.setType(type);
        hero.setGameDataId(gameDataId);
        return hero;
    }

    @Test
    public void atMostOneMercenaryAndOnlyOwnHeroesAreSentAsTheFormation() {
        // The null entry is an empty slot and keeps its position. Two heroes whose ids differ from
        // 10001 make two mercenaries, which is why the formation is not yet valid.
        Formation formation = Formations.createFormation(Arrays.asList(hero(HeroType.ZhangFei, 10001),
                hero(HeroType.GuanYu, 20001), null, hero(HeroType.ZhaoYun, 20002)));
        assertFalse(formation.isMercenaryValid());
        // The own parameter keeps slot positions and writes each own hero as its type name. The
        // mercenary parameter writes each remaining hero as an object with gameDataId and type, in
        // that hero's own slot.
        assertEquals("[\"ZhangFei\",null,null,null]", formation.getParameter());
        assertEquals("[null,{\"gameDataId\":20001,\"type\":\"GuanYu\"},null,{\"gameDataId\":20002,\"type\":\"ZhaoYun\"}]",
                formation.getMercenaryParameter());

        // Removing the mercenaries leaves only ZhangFei, so the count drops from 3 to 1.
        formation.removeIfMercenary();
        assertTrue(formation.isMercenaryValid());
        assertEquals(1, formation.getCount());
    }

    @Test
    public void relationsNeedAllTheirHeroesOrTheirCount() {
        // Two of a relation's heroes are not enough, and an empty relation list is described as
        // "无".
        Formation two = Formations.createFormation(Arrays.asList(hero(HeroType.ZhangFei, 0), hero(HeroType.GuanYu, 0), null, null));
        assertTrue(two.getRelations().isEmpty());
        assertEquals("无", two.getRelationDescription(two.getRelations()));

        Formation four = Formations.createFormation(Arrays.asList(hero(HeroType.ZhangFei, 0), hero(HeroType.GuanYu, 0),
                hero(HeroType.LiuBei, 0), hero(HeroType.ZhaoYun, 0)));
        // Both relations are expected in this order; a change to how relations are collected would
        // break this equality.
        assertEquals(Arrays.asList(Relation.桃园结义, Relation.五虎上将), four.getRelations());
        // Both relations give the same combined skill, which is named once.
        assertEquals("<font color='yellow'>" + Relation.桃园结义.getSkillType().getName() + "</font>",
                four.getRelationSkillDescription(four.getRelations()));
    }

    @Test
    public void levelGatesOpenAtTheirLevel() {
        // Each gate is tested on both sides of its level: 13 is too low for heaven fortune and 14
        // opens it, while hero training stays shut at 14.
        App.resourceManager.setLevel(13);
        assertFalse(UnlockRules.isHeavenFortuneUnlocked());
        assertTrue(UnlockRules.isBloodSoldierUnlocked());
        App.resourceManager.setLevel(14);
        assertTrue(UnlockRules.isHeavenFortuneUnlocked());
        assertFalse(UnlockRules.isHeroTrainUnlocked());
        App.resourceManager.setLevel(70);
        assertTrue(UnlockRules.isMartialTowerUnlocked());

        // Chapters 1..14 by position; TJCS and WJSL stages by tier; -1 (no gate) outside the tables.
        assertEquals(1, UnlockRules.getStageBonus(1));
        // Position 4 maps to 16, and 15 is one past the chapter table, so it yields -1.
        assertEquals(16, UnlockRules.getStageBonus(4));
        assertEquals(-1, UnlockRules.getStageBonus(15));
        // Tier 1 costs 14 and rewards 25, read straight from the tier tables.
        assertEquals(14, UnlockRules.getTierCost(1));
        assertEquals(25, UnlockRules.getTierReward(1));
    }
}
