/*
 * Holds the outcome of using an item on a hero and applies it to the shared App.resourceManager
 * when updateContext is called. The stored count of thingType is replaced by remainCount, and then
 * the hero found for heroType gets its experience replaced and its level raised.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.support.Fusion;

import java.util.List;

import lombok.Data;

@Data
public class UseResult implements IContext {
    /**
     * 剩余经验
     */
    protected int remainExperience;
    /**
     * 新增经验
     */
    protected int experienceGot;

    /**
     * 剩余数量
     */
    protected int remainCount;

    /**
     * 增加的等级数量
     */
    protected int levelGrowed;
    /**
     * 武将类型
     */
    protected HeroType heroType;

    /**
     * 物品类型
     */
    protected ThingType thingType;

    /**
     * 返还物品.要通过Fusion转换
     */
    private String returnThings;

    public List<Things> getReturned() {
        return Fusion.getList(returnThings, Things.class);
    }

    @Override
    public void updateContext() {
        // The item count is written before the hero lookup, so it is stored even when no hero
        // matches heroType.
        if (thingType != null)
            App.resourceManager.setThing(thingType, getRemainCount());

        Hero hero = App.resourceManager.findHero(heroType);
        if (hero != null) {
            hero.setExperience(getRemainExperience());
            // Level is added, not replaced: a hero at level 5 with levelGrowed 2 ends at level 7.
            hero.setLevel(hero.getLevel() + getLevelGrowed());
            App.resourceManager.updateHero(hero);
        }
    }
}
