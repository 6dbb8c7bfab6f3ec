/*
 * Catalogues skill augment attributes, each with a display label, a grade and a seven-entry value
 * table for levels 1 to 7. Grade 1 entries are mostly percentage bonuses with a % suffix, grade 2
 * entries flat stat additions with no suffix. getDesc and getValue both index the table by level
 * minus one and fall back when the level lies outside that range.
 */
package com.evlelix.sanguo.model.enumrate;

public enum SkillAugmentType {

    MagicStormHurtAdd("魔法暴击伤害增加", 1, new int[]{10, 15, 20, 25, 30, 35, 38},
            "%"),
    PhysicStormHurtAdd("物理暴击伤害增加", 1, new int[]{10, 15, 20, 25, 30, 35, 38}, "%"),
    PhysicHurtAdd("物理伤害增加", 1, new int[]{3, 6, 8, 11, 14, 17, 19}, "%"),
    MagicHurtAdd("魔法伤害增加", 1, new int[]{3, 6, 8, 11, 14, 17, 19}, "%"),
    MagicStormHurtReduce("魔法暴击伤害减免", 1, new int[]{10, 15, 20, 25, 30, 35, 40},
            "%"),
    PhysicStormHurtReduce("物理暴击伤害减免", 1, new int[]{10, 15, 20, 25, 30, 35, 40}, "%"),
    PhysicHurtReduce("物理伤害减免", 1, new int[]{3, 6, 8, 11, 14, 17, 20}, "%"),
    MagicHurtReduce("魔法伤害减免", 1, new int[]{3, 6, 8, 11, 14, 17, 20}, "%"),
    /**
     * A grade 1 entry whose values are shown without a percent sign, unlike the rest of its grade.
     */
    SkillLevelAdd("技能等级增加", 1, new int[]{3, 4, 5, 7, 10, 13, 15}, ""),
    RecoverEnergyAdd("受伤回能效果", 1, new int[]{10, 20, 30, 40, 50, 60, 63}, "%"),
    EnergyConsumeReduce("能量消耗降低", 1, new int[]{10, 20, 30, 40, 50, 60, 63},
            "%"),
    SuckBloodHurtAdd("吸血伤害增加", 1, new int[]{10, 20, 30, 40, 50, 60, 63}, "%"),
    HolyHurtAdd("神圣伤害增加", 1, new int[]{10, 20, 30, 40, 50, 60, 63}, "%"),
    MagicStormResist("魔法暴击抵抗", 1, new int[]{10, 20, 30, 40, 50, 60, 70}, "%"),
    PhysicStormResist("物理暴击抵抗", 1, new int[]{10, 20, 30, 40, 50, 60, 70}, "%"),

    PhysicAttack("物理攻击+", 2, new int[]{500, 1000, 1500, 2000, 2500, 3000, 3500},
            ""),
    MagicAttack("魔法强度+", 2, new int[]{500, 1000, 1500, 2000, 2500, 3000, 3500},
            ""),
    PhysicResist("物理护甲+", 2, new int[]{160, 320, 480, 640, 800, 960, 1200},
            ""),
    MagicResist("魔法抗性+", 2, new int[]{160, 320, 480, 640, 800, 960, 1200},
            ""),
    GuardPenetrate("护甲穿透+", 2, new int[]{80, 160, 240, 320, 400, 480, 560},
            ""),
    IgnoreMagic("忽视魔抗+", 2, new int[]{60, 120, 180, 240, 300, 360, 420}, ""),
    HealthPointMax("最大生命+", 2, new int[]{4000, 8000, 12000, 16000, 20000, 24000,
            28000}, ""),
    PhysicStorm("物理暴击+", 2, new int[]{360, 720, 1080, 1440, 1800, 2160, 2520},
            ""),
    MagicStorm("魔法暴击+", 2, new int[]{120, 240, 360, 480, 600, 720, 840}, ""),
    Hit("命中+", 2, new int[]{120, 240, 360, 480, 600, 720, 840}, ""),
    Skip("闪避+", 2, new int[]{120, 240, 360, 480, 600, 720, 840}, ""),
    ;

    // 属性
    String name;
    // 属性品阶
    int grade;
    //属性值
    int[] values;
    //后缀
    String suffix;

    /**
     * Stores the array reference as given; the fields are package-private and not final, so code
     * in this package can reassign them for every user of the constant.
     */
    SkillAugmentType(String name, int grade, int[] values, String suffix) {
        this.name = name;
        this.grade = grade;
        this.values = values;
        this.suffix = suffix;
    }

    public String getDesc(int level) {

        // Example: PhysicHurtAdd at level 3 reads values[2], which is 8, giving 物理伤害增加8%; level 0,
        // a negative level or one above 7 returns only the label with no number.
        if (level > 0 && level <= values.length) {
            return name + values[level - 1] + suffix;
        }
        return name;
    }

    public int getValue(int level) {
        // Out-of-range levels yield 0, matching the bare label getDesc shows for them.
        if (level > 0 && level <= values.length) {
            return values[level - 1];
        }
        return 0;
    }
}
