package com.evlelix.sanguo.model.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 同盟征战伤害值实体
 */
@Data
public class GuildBattleHurtValue implements Serializable {
    /**
     * 游戏数据ID
     */
    private int gameDataId;
    /**
     * 总伤害值
     */
    private int hurtValue;
    /**
     * 名称
     */
    private String name;
}
