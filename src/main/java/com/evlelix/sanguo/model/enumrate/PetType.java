/*
 * Describes mount eggs and mounts. Eggs carry only a name, a category and hatching text, while
 * mounts carry a rarity, a talent-skill count with per-skill level caps, and three base stat
 * bonuses. The stat getters first look up a per-type float array from App.sessionManager and fall
 * back to the constructor defaults. getTitle and getEffect both depend on the rarity, so they
 * differ between eggs, which have none, and mounts. getByThingType maps a ThingType to a constant
 * by display name.
 */
package com.evlelix.sanguo.model.enumrate;

import android.support.annotation.Nullable;

import com.evlelix.sanguo.App;
import com.evlelix.support.Resource;

import java.util.Map;

public enum PetType {
    GreenPetEgg("绿色坐骑蛋", ThingCategory.PetEgg, "可以孵化出普通的坐骑，有较低概率孵化出稀有的坐骑。"),
    BluePetEgg("蓝色坐骑蛋", ThingCategory.PetEgg, "可以孵化出稀有的坐骑，有较低概率孵化出完美无瑕的坐骑。"),
    PuplePetEgg("紫色坐骑蛋", ThingCategory.PetEgg, "可以孵化出完美无瑕的坐骑，有极低概率孵化出举世无双的坐骑。"),
    GoldenPetEgg("金色坐骑蛋", ThingCategory.PetEgg, "可以孵化出举世无双的坐骑。"),

    HuiZongHorse("灰鬃马", ThingCategory.Pet, PetProperty.Ordinary, 1, new int[]{3}, .1f, 1.f, 1.5f),
    HeiZongHorse("黑鬃马", ThingCategory.Pet, PetProperty.Ordinary, 1, new int[]{3}, .2f, 1.1f, 1.6f),
    HuangZongHorse("黄鬃马", ThingCategory.Pet, PetProperty.Ordinary, 1, new int[]{3}, .3f, 1.2f, 1.7f),

    ZiXing("紫骍", ThingCategory.Pet, PetProperty.Rare, 1, new int[]{5}, .3f, 1.2f, 1.7f),
    Hanxue("汗血", ThingCategory.Pet, PetProperty.Rare, 1, new int[]{5}, .3f, 1.2f, 1.7f),
    HeiYun("黑云", ThingCategory.Pet, PetProperty.Rare, 1, new int[]{5}, .3f, 1.2f, 1.7f),
    BaiXue("白雪", ThingCategory.Pet, PetProperty.Rare, 1, new int[]{5}, .3f, 1.2f, 1.7f),

    KuaiHang("快航", ThingCategory.Pet, PetProperty.Perfect, 2, new int[]{6, 3}, .3f, 1.2f, 1.7f),
    JingFan("惊帆", ThingCategory.Pet, PetProperty.Perfect, 2, new int[]{6, 3}, .3f, 1.2f, 1.7f),
    WangZhui("王追", ThingCategory.Pet, PetProperty.Perfect, 2, new int[]{6, 3}, .3f, 1.2f, 1.7f),
    WuSun("乌孙", ThingCategory.Pet, PetProperty.Perfect, 2, new int[]{6, 3}, .3f, 1.2f, 1.7f),
    YeZhaoYuShiZi("夜照玉狮子", ThingCategory.Pet, PetProperty.Perfect, 2, new int[]{6, 3}, .3f, 1.2f, 1.7f),
    ZhaoHuangFeiDian("爪黄飞电", ThingCategory.Pet, PetProperty.Perfect, 2, new int[]{6, 3}, .3f, 1.2f, 1.7f),

    ChiTu("赤兔", ThingCategory.Pet, PetProperty.Unique, 2, new int[]{7, 7}, .3f, 1.2f, 1.7f),
    DiLu("的卢", ThingCategory.Pet, PetProperty.Unique, 2, new int[]{7, 7}, .3f, 1.2f, 1.7f),
    JueYing("绝影", ThingCategory.Pet, PetProperty.Unique, 2, new int[]{7, 7}, .3f, 1.2f, 1.7f),
    ;


    /**
     * Also the key that getByThingType matches against, so setName changes lookup results.
     */
    String name;// 名字
    ThingCategory category;// 所属类型
    PetProperty property;// 特殊属性（只有坐骑有）
    int skillNumber;// 天赋技能个数
    /**
     * Indexed by skill slot; in every declared mount its length equals skillNumber, e.g. Perfect
     * mounts have two slots capped at 6 and 3.
     */
    int[] skillLevelMax;// 技能最高等级对照表
    float basePowerAdd;// 基础武力值加成
    float baseSwiftnessAdd;// 基础敏捷值加成
    float baseIntelligenceAdd;// 基础智力值加成
    String eggDescribe; // 蛋的描述

    /**
     * Egg constructor: property stays null, skillNumber 0, skillLevelMax null and the three base
     * bonuses 0.
     */
    PetType(String name, ThingCategory category, String eggDescribe) {
        this.name = name;
        this.category = category;
        this.eggDescribe = eggDescribe;
    }

    /**
     * Mount constructor; eggDescribe stays null.
     */
    PetType(String name, ThingCategory category, PetProperty property, int skillNumber, int[] skillLevelMax, float basePowerAdd, float baseSwiftnessAdd, float baseIntelligenceAdd) {
        this.name = name;
        this.category = category;
        this.property = property;
        this.skillNumber = skillNumber;
        this.skillLevelMax = skillLevelMax;
        this.basePowerAdd = basePowerAdd;
        this.baseSwiftnessAdd = baseSwiftnessAdd;
        this.baseIntelligenceAdd = baseIntelligenceAdd;
    }

    /**
     * Tests the four egg constants by identity rather than by checking category.
     */
    public boolean isEgg() {
        return GreenPetEgg.equals(this) || BluePetEgg.equals(this) || PuplePetEgg.equals(this) || GoldenPetEgg.equals(this);
    }

    /**
     * Eggs have no property, so their title is the bare name; ChiTu yields the Unique label
     * followed by its own name.
     */
    public String getTitle() {
        return null != property ? property.getPetPropertyName() + getName() : getName();
    }

    public String getName() {
        return name;
    }

    /**
     * Setters mutate the enum constant itself, a single shared instance, so every user of it sees
     * the change.
     */
    public void setName(String name) {
        this.name = name;
    }

    public ThingCategory getCategory() {
        return category;
    }

    public void setCategory(ThingCategory category) {
        this.category = category;
    }

    public String getEggDescribe() {
        return eggDescribe;
    }

    public void setEggDescribe(String eggDescribe) {
        this.eggDescribe = eggDescribe;
    }

    public PetProperty getProperty() {
        return property;
    }

    public void setProperty(PetProperty property) {
        this.property = property;
    }

    public int getSkillNumber() {
        return skillNumber;
    }

    public void setSkillNumber(int skillNumber) {
        this.skillNumber = skillNumber;
    }

    /**
     * Returns the stored array, not a copy, so writes to it alter the constant.
     */
    public int[] getSkillLevelMax() {
        return skillLevelMax;
    }

    public void setSkillLevelMax(int[] skillLevelMax) {
        this.skillLevelMax = skillLevelMax;
    }

    // 优先使用服务端下发的基础属性，缺失时使用默认值
    public float getBasePowerAdd() {
        Map<PetType, float[]> basePet = App.sessionManager.getPetBaseProperty();
        if (null != basePet && basePet.containsKey(this)) {
            float[] floats = basePet.get(this);
            // Index 0 holds power, 1 swiftness and 2 intelligence. A null entry, or an array too
            // short for the index, falls back to the default; e.g. a two-element array gives
            // server power and swiftness but default intelligence.
            return null == floats || floats.length <= 0 ? this.basePowerAdd : floats[0];
        }
        return basePowerAdd;
    }

    public float getBaseSwiftnessAdd() {
        Map<PetType, float[]> basePet = App.sessionManager.getPetBaseProperty();
        if (null != basePet && basePet.containsKey(this)) {
            float[] floats = basePet.get(this);
            return null == floats || floats.length <= 1 ? this.baseSwiftnessAdd : floats[1];
        }
        return baseSwiftnessAdd;
    }

    public float getBaseIntelligenceAdd() {
        Map<PetType, float[]> basePet = App.sessionManager.getPetBaseProperty();
        if (null != basePet && basePet.containsKey(this)) {
            float[] floats = basePet.get(this);
            return null == floats || floats.length <= 2 ? this.baseIntelligenceAdd : floats[2];
        }
        return baseIntelligenceAdd;
    }

    @Nullable
    public String getEffect() {
        // The effect key joins a fixed prefix with the rarity label; eggs return null without any
        // lookup.
        return null != property ? Resource.getEffect("马-" + property.getPetPropertyName()) : null;
    }

    /**
     * Linear scan comparing display names; returns the first match in declaration order, or null
     * when no name equals thingType.getName().
     */
    public static PetType getByThingType(ThingType thingType) {
        for (PetType petType : PetType.values()) {
            if (petType.getName().equals(thingType.getName()))
                return petType;
        }
        return null;
    }
}
