/*
 * Enumerates leaderboard types, each with a display name and a show flag. isShow() is true for the
 * arena, hero and squad rankings, and false for the dark temple and contract temple ones.
 */
package com.evlelix.sanguo.model.enumrate;

public enum RankType {
    ArenaRank("竞技场", true),
    AllHeroFCRank("武将总战斗力", true),
    AllHeroStarSumRank("武将总星级", true),
    Top4HeroFCRank("小队战力", true),
    PeakArenaRank("巅峰竞技场", true),
    DiaTemplePerRank("黑暗神殿个人", false),
    DiaTempleGuiRank("黑暗神殿公会", false),
    DiaTempleGuiMemRank("黑暗神殿公会成员", false),
    CrossArenaRank("跨服竞技场", true),
    ContractTempleRank("契约神殿", false);

    private final String name;
    private final boolean show;

    RankType(String name, boolean show) {
        this.name = name;
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    public String getName() {
        return name;
    }
}
