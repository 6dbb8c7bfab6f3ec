/*
 * Models one equipment or seal slot: the item type, enchant level, enchant value already stored,
 * look resource and level info, with Lombok generating accessors. A null item type marks an empty
 * slot. The cost methods add up per-level enchant points looked up in ThingType.enchantPointMap
 * under the category name joined with the level, then subtract the stored value; level 5 serves as
 * the cap.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.persist.HeroJieLevelInfo;

import java.io.Serializable;
import java.text.MessageFormat;

import lombok.Data;

/**
 * 装备/玉玺.
 * 装备等级
 */
@Data
public class Equipment implements Serializable {
    /**
     * 当前装备
     */
    private ThingType thingType;
    /**
     * 附魔等级.
     */
    private int enchantLevel;
    /**
     * 附魔值.
     */
    private int enchantValue;
    /**
     * 装备外形资源ID
     */
    private int resId;
    /**
     * 装备的信息
     */
    private HeroJieLevelInfo info;

    /**
     * 是否已经装备
     *
     * @return
     */
    public boolean isEquipped() {
        return thingType != null;
    }

    /**
     * 获取当前装备的属性描述
     *
     * @return
     */
    public String getEquipDescription() {
        // info must be set first, since a null info throws NullPointerException here.
        return info.getAttributeDescription(enchantLevel);
    }

    /**
     * 获取当前装备的基础描述
     *
     * @return
     */
    public String getDescription() {
        StringBuilder sb = new StringBuilder();
        if (thingType != null) {
            sb.append(thingType.getTitleWithDescribe());
            if (enchantLevel > 0) {
                sb.append(MessageFormat.format(",附魔{0}星", enchantLevel));
            }
        } else {
            sb.append("无");
        }
        return sb.toString();
    }

    /**
     * 计算升到指定级别需要花费的附魔值
     *
     * @param nextLevel
     * @return
     */
    public int getRequiredEnchantPointToLevel(int nextLevel) {
        int ret = 0;
        int currentLevel = getEnchantLevel();
        if (thingType != null) {
            // Pre-increment starts at the level after the current one: going from level 2 to 4
            // adds the entries for levels 3 and 4. A target at or below the current level adds
            // nothing, and absent keys count as zero.
            while (++currentLevel <= nextLevel) {
                Integer value = ThingType.enchantPointMap.get(thingType.getCategory().name() + currentLevel);
                if (value != null) {
                    ret += value;
                }
            }
        }
        // Stored enchant value is credited and the result clamped at zero, e.g. 30 needed with 12
        // stored gives 18, and with 40 stored gives 0.
        return ret >= enchantValue ? ret - enchantValue : 0;
    }

    /**
     * 获取可以升到最大等级需要花费的总附魔值
     *
     * @return
     */
    public int getRequiredEnchantPointToMaxLevel() {
        return getRequiredEnchantPointToLevel(5);
    }

    /**
     * 获取可以升到下一等级需要花费的总附魔值
     *
     * @return
     */
    public int getRequiredEnchantPointToNexLevel() {
        return getRequiredEnchantPointToLevel(getEnchantLevel() + 1);
    }

    /**
     * 判断是否当前装备已经达到最大等级
     *
     * @return
     */
    public boolean isMaxLevel() {
        return getEnchantLevel() >= 5;
    }

}
