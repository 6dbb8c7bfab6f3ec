package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.json.GuildBattleDataWrapper;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

/**
 * 同盟征战实体
 */
@Data
@JsonAdapter(GuildBattleDataWrapper.class)
public class GuildBattleData implements Serializable {
    /**
     * 数据库ID.
     */
    @Id
    @Column
    @GeneratedValue
    private int id;
    /**
     * 同盟ID
     */
    @Column
    private int guildId;
    /**
     * 同盟征战信息列表
     */
    private List<GuildBattleInfo> battleInfoList;
    /**
     * 征战活动章节.
     */
    @Column
    private int activeChapter;
    /**
     * 可访问章节上限.
     */
    @Column
    private int activeMaxChapter;
}
