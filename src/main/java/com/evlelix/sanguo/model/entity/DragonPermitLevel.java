/*
 * Level table row holding the experience values and the free and premium reward strings for one
 * level, with premiumPrice a shared constant of 30.
 */
package com.evlelix.sanguo.model.entity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

import lombok.Data;

/**
 * 龙腾等级表
 */
@Data
public class DragonPermitLevel {
    public final static int premiumPrice = 30;

    @Id
    @GeneratedValue
    @Column
    private int id;

    /**
     * 所需经验
     */
    @Column
    private Integer requiredExpValue;

    /**
     * 此级经验值
     */
    @Column
    private Integer initialExpValue;

    @Column
    private String primaryRewards;

    @Column
    private String premiumRewards;

    /**
     * Transient, so this reward list has no column and is not persisted.
     */
    @Transient
    private List<Things> things;

    @Column
    private Integer level;
}
