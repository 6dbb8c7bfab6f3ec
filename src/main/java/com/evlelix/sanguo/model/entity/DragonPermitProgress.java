/*
 * Progress row tied to a gameDataId, holding the current level, the total experience gained and
 * whether the premium track is active, stored as an int.
 */
package com.evlelix.sanguo.model.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

/**
 * 升级进度与充值状态
 */
@Data
public class DragonPermitProgress {
    @Id
    @GeneratedValue
    @Column
    private int id;

    @Column
    private int gameDataId;

    @Column
    private int currentLevel;

    /**
     * 累计获得经验值
     */
    @Column
    private int totalExp;

    /**
     * 是否为高级
     */
    @Column
    private int isPremium;
}
