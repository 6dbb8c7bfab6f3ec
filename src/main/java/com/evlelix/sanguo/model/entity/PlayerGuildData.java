/*
 * Persistence entity holding a player's guild-related record, linked to a game save through
 * gameDataId. It stores the last guild exit time, worship totals, the coins earned from worship,
 * and the time the player last sent a message.
 */
package com.evlelix.sanguo.model.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

@Data
public class PlayerGuildData{
    /**
     * Primary key generated by the persistence layer when the row is inserted.
     */
    @Column
    @Id
    @GeneratedValue
    private int id;
    /**
     * 关联GameData
     */
    @Column
    private int gameDataId;

    /**
     * 上次离开帮派时间
     */
    @Column
    private long exitGuildTime;

    /**
     * 总膜拜次数
     */
    @Column
    private int totalWorshipTimes;

    /**
     * 膜拜获得总铜钱
     */
    @Column
    private int totalTongqianByWorshiped;

    /**
     * 上次发送消息的时间
     */
    @Column
    private long lastSendMessageTime;

}
