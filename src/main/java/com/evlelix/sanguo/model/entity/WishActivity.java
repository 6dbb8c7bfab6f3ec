package com.evlelix.sanguo.model.entity;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 活动列表
 */
@Getter
@EqualsAndHashCode
@Setter
@ToString
@JsonInclude
public class WishActivity {

    /**
     * 活动Id
     */
    @Id
    @Column
    @GeneratedValue
    private int id;

    /**
     * 活动名称
     */
    @Column
    private String activityName;

    /**
     * 活动开始时间
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column
    private Date startTime;
    /**
     * 活动结束时间
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column
    private Date endTime;

    /**
     * 活动状态
     */
    @Column
    private int activityStatus;

    /**
     * 活动规则
     */
    @Column
    private String activityRule;


    /**
     * 活动物品名称
     */
    @Column
    private String activityThingName;

    /**
     * 活动物品单位
     */
    @Column
    private String activityThingUnitName;

    /**
     * 最大祈愿次数
     */
    @Column
    private int maxWishCount;
}
