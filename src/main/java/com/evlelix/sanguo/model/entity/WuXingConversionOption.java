/*
 * Data holder pairing a level range with compass, item and coin amounts.
 */
package com.evlelix.sanguo.model.entity;

import lombok.Data;

@Data
public class WuXingConversionOption {

    private int minLevel;
    private int maxLevel;
    private int compassAmount;
    private int itemAmount;
    private int coin;
}
