/*
 * Two ways of splitting guild coin, each carrying a Chinese label returned by getName.
 */
package com.evlelix.sanguo.model.enumrate;

/**
 * 公会战分配奖励类型
 */
public enum GuildBattleRewardType {

    // 公会币按贡献值比例分配/平均分配
    PERCENT("公会币按贡献值比例分配"), AVERAGE("公会币平均分配");

    private String name;

    GuildBattleRewardType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
