/*
 * A plain data holder for one treasure mine: its type, its defending team and owner, when mining
 * started, its speed, and its rob count.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.TreasureType;

import java.util.List;

import lombok.Data;

@Data
public class MiningTreasure {

    private int treasureId;

    private TreasureType treasureType;

    private List<Hero> defendTeam;

    private int teamLevel;

    private String teamName;

    private long mineStartTime;

    private Things mineSpeed;

    private int robCount;

}
