/*
 * Holds the persisted configuration of one activity: its name, time window, status, display labels
 * for the carrier, thing and speed, rules, descriptive texts and the names of the background music
 * and effect to play. Lombok @Data generates the accessors, equals, hashCode and toString, and the
 * default @JsonInclude keeps every property in JSON output, nulls included. DragonBoat reads
 * speedName, carrierUnit and endTime from this object to build its display title, so endTime must
 * be set before a boat title is shown. closeTime starts as the moment the object is constructed
 * unless it is overwritten.
 */
package com.evlelix.sanguo.model.entity;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

/**
 * Description:活动配置
 */
@Data
@JsonInclude
public class DragonActivitySetting {


    /**
     * Primary key assigned by the persistence provider's default generation strategy; as a
     * primitive int it reads 0 until one is assigned.
     */
    @Id
    @GeneratedValue
    @Column
    private int id;

    /**
     * 活动名称
     */
    @Column
    private String activityName;

    /**
     * 开始时间
     */
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Date startTime;

    /**
     * 结束时间
     */
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Date endTime;

    /**
     * 活动状态
     */
    @Column
    private int status;
    /**
     * 创建时间
     */
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;


    /**
     * 修改时间
     */
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Date updateTime;

    /**
     * 载体名称
     */
    @Column
    private String carrierName;
    /**
     * 载体单位
     */
    @Column
    private String carrierUnit;

    /**
     * 物品名称
     */
    @Column
    private String thingName;

    /**
     * 物品单位
     */
    @Column
    private String thingUnit;

    /**
     * 速度名称
     */
    @Column
    private String speedName;

    /**
     * 关闭时间
     */
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Date closeTime = new Date();

    /**
     * 规则
     */
    @Column
    private String rules;


    /**
     * 初始化标记
     */
    @Column
    private int initialized;

    /**
     * 描述
     */
    @Column
    private String mileageDescription;

    /**
     * 页面显示tab
     */
    @Column
    private String mileageTab;

    /**
     * 播放背景音名称
     */
    @Column
    private String bgmName;

    /**
     * 播放生产特效名称
     */
    @Column
    private String effectName;

}
