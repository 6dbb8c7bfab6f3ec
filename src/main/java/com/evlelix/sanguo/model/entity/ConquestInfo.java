/*
 * Holds conquest progress (teams, own heroes, current fight index, resets left, drop tables and
 * the mercenary owner) behind Lombok accessors.
 */
package com.evlelix.sanguo.model.entity;

import java.util.List;

import lombok.Data;

@Data
public class ConquestInfo {

    /**
     * Fifteen entries in rows of three. CONQUEST_COIN_DROP uses the same layout and is nonzero
     * only at every third entry.
     */
    public static final int[] TONGQIAN_DROP_BASIC = {
            198, 204, 210,
            378, 390, 402,
            600, 618, 636,
            840, 864, 888,
            1000, 1140, 1200
    };

    // 征服币掉落
    public static final int[] CONQUEST_COIN_DROP = {
            0, 0, 100,
            0, 0, 200,
            0, 0, 300,
            0, 0, 300,
            0, 0, 400
    };

    private List<ConquestTeamInfo> conquestTeamInfoList;
    private List<Hero> myHeroList;
    private int fightingIndex;
    private int remainResetTimes;
    private int[] tongqianDrop;
    private int[] conquestCoinDrop;
    private String mercenaryOwnerName;

    private int mode;
}
