/*
 * Holds one-pick and ten-pick prices in tongqian and yuanbao, each 1000 unless set.
 */
package com.evlelix.sanguo.model.persist;

import lombok.Data;

@Data
public class SanGuMaoLuDesc {
    private int tongqian4OnePick = 1000;
    private int tongqian4TenPick = 1000;
    private int yuanbao4OnePick = 1000;
    private int yuanbao4TenPick = 1000;

}
