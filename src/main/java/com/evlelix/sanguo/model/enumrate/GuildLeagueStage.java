/*
 * Five guild league phases, each with a Chinese label.
 */
package com.evlelix.sanguo.model.enumrate;

public enum GuildLeagueStage {

    NOT_STARTED("未开始"), MATCHING("匹配阶段"), BATTLE_PHASE("战斗阶段"), VIEW_RECORDS("查看记录阶段"), ENDED("已结束");

    private String name;

    GuildLeagueStage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are singletons, so this changes the label everywhere in the running program.
     */
    public void setName(String name) {
        this.name = name;
    }
}
