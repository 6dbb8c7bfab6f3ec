/*
 * Battle modes. Each constant fixes a display name, a battle-field key, a wave count and whether
 * star ratings apply. Two predicates choose which modes report damage (Temple and GUILD) or
 * contract score (ContractTemple) after a fight.
 */
package com.evlelix.sanguo.model.enumrate;

/**
 * <summary>
 * 战役类型
 * </summary>
 */
public enum BattleType {

    /**
     * 过关斩将
     */
    Normal("过关斩将", "normal", 3, true),

    /**
     * 血浴神兵
     */
    Essence("血浴神兵", "essence", 3, true),

    /**
     * 竞技场
     */
    Arena("竞技场", "", 1, false),

    /**
     * 天降财神
     */
    TJCS("天降财神", "tjcs", 3, true),

    /**
     * 武将试炼
     */
    WJSL("武将试炼", "wjsl", 3, true),

    /**
     * 竞技场防守
     */
    ArenaDefense("竞技场防守", "", -1, false),

    /**
     * 武将的征服
     */
    CONQUEST("武将的征服", "", 1, false),

    /**
     * 巅峰竞技场
     */
    PeakArena("巅峰竞技场", "", 1, false),

    /**
     * 公会副本
     */
    GUILD("公会副本", "", 3, false),

    /**
     * 藏宝地穴
     */
    MINER("藏宝地穴", "", 1, false),

    /**
     * 黑暗神殿
     */
    Temple("黑暗神殿", "", 1, false),

    /**
     * 公会战
     */
    GuildWar("公会战", "", 1, false),

    /**
     * 神秘遗迹
     */
    RunisWar("神秘遗迹", "", 1, false),

    /**
     * 武神塔
     */
    Tower("武神塔", "", 1, false),

    /**
     * 跨服竞技场
     */
    CrossServerArena("跨服竞技场", "", 1, false),

    /**
     * 契约神殿
     */
    ContractTemple("契约神殿", "", 1, true),

    /**
     * 公会联赛
     */
    GUILDLEAGUE("公会联赛", "", 1, false),

    /**
     * 黑暗讨伐
     */
    TempleExpedition("黑暗讨伐", "", 1, false),;

    private final String name;

    /**
     * Only Normal, Essence, TJCS and WJSL have a non-empty key; every other mode uses "".
     */
    private final String battleField;

    /**
     * ArenaDefense is the only constant with a negative value (-1), so code that reads the wave
     * count cannot assume it is positive.
     */
    private final int waves;

    /**
     * Assigned only by the constructor; star is true for Normal, Essence, TJCS, WJSL and
     * ContractTemple.
     */
    private boolean star;

    /**
     * 构造函数
     *
     * @param star 当前战役类型是否支持星级设置
     */
    BattleType(String name, String battleField, int waves, boolean star) {
        this.name = name;
        this.battleField = battleField;
        this.waves = waves;
        this.star = star;
    }

    public int getWaves() {
        return waves;
    }

    public String getName() {
        return name;
    }

    public String getBattleField() {
        return battleField;
    }

    public boolean shouldReportDamage() {
        // Enum constants are singletons, so equals here is an identity check and is true for
        // exactly these two modes.
        return equals(BattleType.Temple)
                || equals(BattleType.GUILD);
    }

    public boolean shouldReportContractScore() {
        return equals(BattleType.ContractTemple);
    }

    public boolean isStar() {
        return star;
    }

}
