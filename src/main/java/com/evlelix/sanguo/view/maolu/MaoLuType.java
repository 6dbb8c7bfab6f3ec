/*
 * Lists the five cottage draw options. Each has a display title, a MessageFormat pattern whose {0}
 * takes the price, and a pickTimes value that the activity passes to the presenter. SOUL has an
 * empty pattern because its item opens the soul casket.
 */
package com.evlelix.sanguo.view.maolu;

public enum MaoLuType {
    /**
     * 抽取一次铜钱
     */
    COIN1("铜钱抽取一次", "{0}铜钱抽取一次", 0),
    /**
     * 抽取十次铜钱
     */
    COIN10("铜钱抽取十次", "{0}铜钱抽取十次", 1),
    /**
     * 抽取一次元宝
     */
    GOLD1("元宝抽取一次", "{0}元宝抽取一次", 0),
    /**
     * 抽取十次元宝
     */
    GOLD10("元宝抽取十次", "{0}元宝抽取十次", 1),
    /**
     * 抽取魂匣
     */
    SOUL("魂匣抽取", "", 0);

    private final String title;
    private final String format;
    private final int pickTimes;

    MaoLuType(String title, String format, int pickTimes) {
        this.title = title;
        this.format = format;
        this.pickTimes = pickTimes;
    }

    public String getTitle() {
        return title;
    }

    public String getFormat() {
        return format;
    }

    public int getPickTimes() {
        return pickTimes;
    }

}
