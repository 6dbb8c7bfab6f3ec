/*
 * Describes a crafting recipe for an item category: output count, gold price per fuse, catalyzer
 * type and amount, and success probability.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;

import lombok.Data;

/**
 * 物品配方
 */
@Data
public class ThingFuseOption {
    /**
     * 物品种类
     */
    private ThingCategory category;
    /**
     * 生成物品个数
     */
    private int count;
    /**
     * 合成金币单价
     */
    private int price;
    /**
     * 需要的材料种类
     */
    private ThingType catalyzer;

    /**
     * 需要的材料个数
     */
    private int catalyzerCount;
    /**
     * 合成成功率
     */
    private float probability;

    /**
     * Forging applies only when a positive catalyzer count is required.
     */
    public boolean isNeedForging() {
        return catalyzerCount > 0;
    }
}
