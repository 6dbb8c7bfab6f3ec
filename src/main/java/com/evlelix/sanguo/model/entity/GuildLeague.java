/*
 * Persistent guild-league record for one guild against an enemy guild. Its columns hold stars,
 * challenge count, strongholds text, group type, winner, round, enemy name and update time. The
 * @Transient fields carry schedule, stage, section names, enemy-side figures and rules, and are
 * filled in without being stored. Lombok's @Data generates the accessors, and isMissed reads the
 * transient stage.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.GuildLeagueStage;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;

@Data
@Entity
@Table
@JsonInclude
public class GuildLeague implements Serializable {
    //录入
    @Id
    @Column
    @GeneratedValue
    private int id;
    @Column
    private int  guildId;
    @Column
    private String guildName;
    @Column
    private int enemyGuildId;
    @Column
    private int  stars;
    @Column
    private int  challengeCount;
    @Column
    private String strongholds;
    @Column
    private int  groupType;
    @Column
    private int  winnerGuildId;
    @Column
    private long updateTime;

    /**
     * The fields from here to guildLeagueRules are not persisted, so they are empty or zero after
     * a load until something sets them.
     */
    @Transient
    private Date startDate;
    @Transient
    private Date endDate;
    @Transient
    private int remainChallengeCount;

    @Transient
    private GuildLeagueStage stage;
    @Transient
    private String sectionName;
    @Transient
    private String guildSectionName;

    @Transient
    private int enemyStars;
    @Transient
    private int enemyChallengeCount;
    @Transient
    private long enemyUpdateTime;
    @Transient
    private int currentPlayerStars;
    @Transient
    private String guildLeagueRules;

    @Column
    private int round;
    @Column
    private String enemyGuildName;


    /**
     * True for every stage other than BATTLE_PHASE, and also when stage is null, because equals is
     * called on the constant.
     */
    public boolean isMissed() {
        return !GuildLeagueStage.BATTLE_PHASE.equals(stage);
    }
}
