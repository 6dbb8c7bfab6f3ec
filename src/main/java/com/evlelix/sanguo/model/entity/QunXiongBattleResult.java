/*
 * Serializable Lombok data holder for one battle's outcome: the BattleResult, the SubBattle
 * fought, player data, win flag, battle type, message and both reward amounts.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.result.BattleResult;

import java.io.Serializable;

import lombok.Data;

@Data
public class QunXiongBattleResult implements Serializable {

    private BattleResult battleResult;
    private SubBattle subBattle;
    private QunXiongPlayerData playerData;
    private boolean win;
    private String battleType;
    private String message;
    private int qunXiongCoinGot;
    private int soulJadeGot;
}
