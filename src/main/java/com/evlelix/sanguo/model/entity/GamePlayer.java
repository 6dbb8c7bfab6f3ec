/*
 * Game character with guild id, guild name, character name and hero list. The constructor parses
 * the hero list from a JSON string through Fusion.getList into Hero objects, so callers pass
 * heroes as JSON rather than as objects.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.support.Fusion;

import java.util.List;

import lombok.Data;

/**
 * 游戏角色实体类
 */
@Data
public class GamePlayer {
    /**
     * 游戏角色ID
     */
    private int id;
    /**
     * 游戏同盟ID
     */
    private int guildId;
    /**
     * 游戏角色名称
     */
    private String name;
    /**
     * 游戏角色所在同盟名
     */
    private String guildName;
    /**
     * 游戏角色英雄集合
     */
    private List<Hero> heroList;

    public GamePlayer(int id, int guildId, String name, String guildName, String jsonHeroList) {
        this.id = id;
        this.guildId = guildId;
        this.name = name;
        this.guildName = guildName;
        this.heroList = Fusion.getList(jsonHeroList, Hero.class);
    }

    /**
     * 获取同盟名称及角色名
     *
     * @return
     */
    public String getTitle() {
        // String concatenation turns a null guild name or name into the text "null", e.g.
        // "null的X".
        return this.guildName + "的" + this.name;
    }
}
