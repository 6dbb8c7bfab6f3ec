/*
 * Maps each guild-war route to a fixed numeric id from 1 to 3 and its display name.
 */
package com.evlelix.sanguo.view.guild;

/**
 * 公会战的三路，0 表示未派遣
 */
public enum GuildWarWay {
    Top(1, "上路"),
    Middle(2, "中路"),
    Bottom(3, "下路");

    private final int id;
    private final String name;

    GuildWarWay(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
