/*
 * Plain holder for temple data: the current and next boss names, a description, an enemy group and
 * a contract type list, all kept as strings.
 */
package com.evlelix.sanguo.model.result;

import lombok.Data;

@Data
public class TempleResult {

    private String bossName;
    private String nextBossName;
    String description;
    String enemyGroup;

    String contractTypeList;
}
