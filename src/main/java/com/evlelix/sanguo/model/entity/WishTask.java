/*
 * Stores one wish-task record for a save and a section, keeping the task summary as a JSON string
 * along with the time of its last update.
 */
package com.evlelix.sanguo.model.entity;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 祈愿任务表
 */
@Getter
@EqualsAndHashCode
@Setter
@ToString
@JsonInclude
public class WishTask {
    /**
     * 祈愿任务编号
     */
    @Id
    @Column
    @GeneratedValue
    private int id;
    /**
     * 用户存档编号
     */
    @Column
    private int gameDataId;

    /**
     * 关卡编号
     */
    @Column
    private int sectionId;

    /**
     * 祈愿任务摘要的JSON
     */
    @Column
    private String taskSummaryJson;

    /**
     * 最后一次更新祈愿任务的时间
     */
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastUpdateTime;

    @Transient
    private List<WishTaskItem> taskSummaryList;
}
