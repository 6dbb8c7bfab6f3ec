/*
 * Persisted row holding one guild's stronghold as a JSON string. setStrongholdInfo serializes a
 * GuildLeagueStronghold into that string, and toGuildLeagueStronghold parses it back. The guild id
 * and index together form the lookup key.
 */
package com.evlelix.sanguo.model.entity;

import com.alibaba.fastjson.JSON;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

//军团联盟赛据点数据
@Data
public class GuildLeagueStrongholdData {
    @Id
    @GeneratedValue
    private Integer id;

    @Column
    private Integer guildId;  // 所属军团id

    @Column
    private Integer strongholdIndex; // 据点索引

    @Column
    private String strongholdInfoJson; //据点信息

    @Temporal(TemporalType.TIMESTAMP)
    @Column
    private Date updateTime;

    {
        // Every new instance starts with the current time, even before any stronghold info is set.
        this.updateTime = new Date();
    }

    public String getStrongholdKey() {
        // Guild 7 with index 2 gives "7_2". Unset fields appear as "null".
        return guildId + "_" + strongholdIndex;
    }

    public GuildLeagueStronghold toGuildLeagueStronghold() {
        if (strongholdInfoJson != null && !strongholdInfoJson.isEmpty()) {
            return JSON.parseObject(strongholdInfoJson, GuildLeagueStronghold.class);
        }
        // A null or empty JSON string yields null rather than an empty stronghold.
        return null;
    }

    public void setStrongholdInfo(GuildLeagueStronghold guildLeagueStronghold) {
        // A null argument is ignored, leaving the stored JSON and the timestamp unchanged.
        if (guildLeagueStronghold != null) {
            this.strongholdInfoJson = JSON.toJSONString(guildLeagueStronghold);
            this.updateTime = new Date();
        }
    }
}
