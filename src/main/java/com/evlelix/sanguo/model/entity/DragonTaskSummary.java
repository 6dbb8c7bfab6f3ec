/*
 * Persisted record of dragon task progress for one game data id and activity day. The stages are
 * stored as a single string column, and taskSeriesList holds the stage objects in memory only,
 * since @Transient keeps it out of storage.
 */
package com.evlelix.sanguo.model.entity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

import lombok.Data;

@Data
public class DragonTaskSummary {

    @Column
    @Id
    @GeneratedValue
    private int id;

    @Column
    private int gameDataId;

    /**
     * 属于第几天
     */
    @Column
    private int activityDay;

    /**
     * 任务完成情况，相当于信息存档
     */
    @Column
    private String taskList;

    @Transient
    private List<DragonTaskStage> taskSeriesList;

}
