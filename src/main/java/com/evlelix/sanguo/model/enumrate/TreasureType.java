/*
 * Fixed catalogue of mine treasures in two resource kinds, copper and herbs, each in four sizes.
 * Every constant carries a display name, its mining duration in hours and the same duration in
 * milliseconds, all read back through plain getters.
 */
package com.evlelix.sanguo.model.enumrate;

public enum TreasureType {
    SmallCopperTreasure("小型铜钱矿", 1, 1 * 60 * 60 * 1000),//开采一小时
    MiddleCopperTreasure("中型铜钱矿", 3, 3 * 60 * 60 * 1000),
    LargeCopperTreasure("大型铜钱矿", 10, 10 * 60 * 60 * 1000),
    HugeCopperTreasure("巨型铜钱矿", 24, 24 * 60 * 60 * 1000),
    SmallHerbsTreasure("小型药材矿", 1, 1 * 60 * 60 * 1000),//开采一小时
    MiddleHerbsTreasure("中型药材矿", 3, 3 * 60 * 60 * 1000),
    LargeHerbsTreasure("大型药材矿", 10, 10 * 60 * 60 * 1000),
    HugeHerbsTreasure("巨型药材矿", 24, 24 * 60 * 60 * 1000),
    ;
    private String name;
    /**
     * Milliseconds, equal to needHours × 3,600,000; for example, 3 hours gives 10,800,000.
     */
    private long needTime;
    private int needHours;

    TreasureType(String name, int needHours, long needTime) {
        this.name = name;
        this.needHours = needHours;
        this.needTime = needTime;
    }

    public String getName() {
        return name;
    }

    public long getNeedTime() {
        return needTime;
    }

    public int getNeedHours() {
        return needHours;
    }
}
