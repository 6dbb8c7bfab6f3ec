/*
 * Five stronghold difficulty levels, each carrying a star count, a label and a set of combat
 * modifiers. The constructor takes them in the order of its parameter list. getByDifficulty maps a
 * difficulty number to its constant, and getDisplayText combines the name with the star count. In
 * every constant, stars equals difficulty.
 */
package com.evlelix.sanguo.model.enumrate;

public enum GuildLeagueStrongholdType {

    /**
     * Difficulty 1 has every modifier at zero, including healthMultiplier, which is 1 for all
     * higher levels.
     */
    DIFFICULTY_1(1, 1, "难度1", 0, 0, 0, 0, 0, 0, 0, 0),

    /**
     * From here on, most values double at each step: skipRate goes 60, 125, 250, 500 and hitValue
     * goes 125 up to 1000. The resist values jump fivefold from level 2 to 3 (66 to 330) before
     * doubling.
     */
    DIFFICULTY_2(2, 2, "难度2", 1, 60, 125, 66, 72, 250, 125, 0),

    DIFFICULTY_3(3, 3, "难度3", 1, 125, 250, 330, 360, 500, 250, 0),

    DIFFICULTY_4(4, 4, "难度4", 1, 250, 500, 660, 720, 1000, 500, 0),

    /**
     * Only the top level has a nonzero attributeBonus, set to 1000.
     */
    DIFFICULTY_5(5, 5, "难度5", 1, 500, 1000, 1320, 1440, 2000, 1000, 1000);

    // 难度
    private final int difficulty;
    // 星 = 难度
    private final int stars;
    private final String name;
    // 生命倍率
    private final int healthMultiplier;
    // 跳过率
    private final int skipRate;
    // 命中值
    private final int hitValue;
    // 法术抗性
    private final int magicResistValue;
    // 物理抗性
    private final int physicResistValue;
    // 法术攻击
    private final int magicAttackValue;
    // 物理攻击
    private final int physicAttackValue;
    // 属性加成
    private final int attributeBonus;

    public int getDifficulty() {
        return difficulty;
    }

    public int getStars() {
        return stars;
    }

    public String getName() {
        return name;
    }

    public int getHealthMultiplier() {
        return healthMultiplier;
    }

    public int getSkipRate() {
        return skipRate;
    }

    public int getHitValue() {
        return hitValue;
    }

    public int getMagicResistValue() {
        return magicResistValue;
    }

    public int getPhysicResistValue() {
        return physicResistValue;
    }

    public int getMagicAttackValue() {
        return magicAttackValue;
    }

    public int getPhysicAttackValue() {
        return physicAttackValue;
    }

    public int getAttributeBonus() {
        return attributeBonus;
    }

    GuildLeagueStrongholdType(int difficulty, int stars, String name,
                             int healthMultiplier, int skipRate,
                             int hitValue, int magicResistValue, int physicResistValue,
                             int magicAttackValue, int physicAttackValue, int attributeBonus) {
        this.difficulty = difficulty;
        this.stars = stars;
        this.name = name;
        this.healthMultiplier = healthMultiplier;
        this.skipRate = skipRate;
        this.hitValue = hitValue;
        this.magicResistValue = magicResistValue;
        this.physicResistValue = physicResistValue;
        this.magicAttackValue = magicAttackValue;
        this.physicAttackValue = physicAttackValue;
        this.attributeBonus = attributeBonus;
    }

    /**
     * 获取用于展示的字符串
     */
    public String getDisplayText() {
        // For example, DIFFICULTY_3 yields "难度3 (挑战成功可获得3颗星)".
        return name + " (挑战成功可获得" + stars + "颗星)";
    }

    /**
     * 根据难度获取堡垒类型
     */
    public static GuildLeagueStrongholdType getByDifficulty(int difficulty) {
        // Matches on difficulty, not ordinal. Any value outside 1 to 5, such as 0 or 6, returns
        // null.
        for (GuildLeagueStrongholdType type : GuildLeagueStrongholdType.values()) {
            if (type.difficulty == difficulty) {
                return type;
            }
        }
        return null;
    }
}
