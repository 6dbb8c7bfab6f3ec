/*
 * Holds the player's arena standing, remaining battles and cooldown; each minusCooldownTime call
 * removes one second of waiting.
 */
package com.evlelix.sanguo.model.entity;

import java.util.List;

import lombok.Data;

/**
 * 竞技场信息表
 */
@Data
public class ArenaInfo {
    private List<ArenaTeam> teamList;   // PvP队伍列表
    private int highestRankInHistory;   // 历史最高排名
    private int currentRank;            // 当前排名
    private int remainArenaBattleTimes; // 剩余pvp次数
    private int waitSecondsForNextTime; // 距离下次pvp的等待秒数

    public void minusCooldownTime() {
        this.waitSecondsForNextTime--;

        // Clamps at zero, so 0 becomes -1 then 0 again.
        if (this.waitSecondsForNextTime < 0) {
            this.waitSecondsForNextTime = 0;
        }
    }
}
