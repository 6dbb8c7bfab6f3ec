/*
 * Carries the outcome of changing a hero's wuXing state and applies it through the shared
 * App.resourceManager. When updateContext is called, each consumed thing is deducted first. Then,
 * if a hero matches heroType, its wuXing type and level are set and the hero is saved. Items are
 * deducted even when no hero is found.
 */
package com.evlelix.sanguo.model.result;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.WuXingType;
import com.evlelix.support.Fusion;

import java.util.List;

import lombok.Data;

/**
 * 武将五行变更后的结果
 */
@Data
public class WuXingResult implements IContext {
    /**
     * 五行类型
     */
    protected String wuXingType;

    /**
     * 五行等级
     */
    protected int wuXingLevel;

    /**
     * 武将类型
     */
    protected HeroType heroType;

    /**
     * 返还物品.要通过Fusion转换
     */
    private String returnThings;

    /**
     * 消耗物品.要通过Fusion转换
     */
    private String consumedThings;

    public List<Things> getConsumed() {
        return Fusion.getList(consumedThings, Things.class);
    }

    @Override
    public void updateContext() {
        Hero hero = App.resourceManager.findHero(heroType);

        // Each getConsumed call parses consumedThings again with Fusion, so this block parses it
        // up to three times.
        if (getConsumed() != null && !getConsumed().isEmpty()) {
            for (Things things : getConsumed()) {
                App.resourceManager.consumeThing(things.getType(), things.getCount());
            }
        }

        if (hero != null) {
            // 按名称匹配五行类型,找不到时为 NONE
            hero.setWuXingType(Stream.of(WuXingType.values()).filter(x -> x.name().equals(getWuXingType())).findFirst().orElse(WuXingType.NONE));
            // The level is overwritten, not incremented.
            hero.setWuXingLevel(getWuXingLevel());
            App.resourceManager.updateHero(hero);
        }
    }
}
