/*
 * A serializable bean holding one player's temple expedition counters and scores, plus activity,
 * boss and computed display values; Lombok's @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.evlelix.sanguo.model.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class TempleExpeditionPlayerData implements Serializable {

    private int id;
    private int activityId;
    private int gameDataId;
    private int sectionId;
    private int remainChallengeTimes;
    private int buyTimesToday;
    private int yuanbaoBuyTimesToday;
    private int lastRefreshDay;
    private int totalChallengeCount;
    private long dailyHighestHurt;
    private Date dailyHurtReachTime;
    private long historyHighestHurt;
    private int rankDay;
    /**
     * Kept as a plain string; nothing in this class parses it.
     */
    private String taskClaimJson;

    private String activityName;
    private String tokenName;
    private String rules;
    private long activityEndTime;

    private String bossName;
    private String bossSkillDesc;
    private String bossTipDesc;
    private List<String> bannedHeroTypes;

    private int remainBuyTimes;
    private int remainYuanbaoBuyTimes;
    private int claimableTaskCount;
    private int vipLevel;
    private int currentRank;
    /**
     * Nothing here keeps this object consistent with the separate boss name and description
     * fields.
     */
    private TempleExpeditionBossConfig todayBoss;
    /**
     * For this primitive boolean, Lombok names the getter isChallengeAvailable rather than
     * getChallengeAvailable.
     */
    private boolean challengeAvailable;
}
