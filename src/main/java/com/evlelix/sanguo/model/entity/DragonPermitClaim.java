/*
 * Record of one reward claim, tied to a gameDataId and identified by level and reward tier type,
 * with its claim state.
 */
package com.evlelix.sanguo.model.entity;

import javax.persistence.Column;

import lombok.Data;

@Data
public class DragonPermitClaim {
    @Column
    private int id;

    @Column
    private int gameDataId;

    @Column
    private Integer level;

    /**
     * 奖励档次类型
     */
    @Column
    private Integer rewardType;

    /**
     * 领取状态
     */
    @Column
    private Integer isClaimed;
}
