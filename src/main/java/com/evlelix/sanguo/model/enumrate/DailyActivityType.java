/*
 * Lists daily activities, each with a display name, a required team level, a required completion
 * count and a fixed list of reward items. Rewards come from trailing varargs, so DailySign, which
 * passes none, holds an empty list.
 */
package com.evlelix.sanguo.model.enumrate;

import com.evlelix.sanguo.model.entity.Things;

import java.util.ArrayList;
import java.util.List;

/**
 * 日常活动
 */
public enum DailyActivityType {
    /**
     * Arguments are name, then team level, then count, so ArenaBattle sets requiredTeamLevel 10
     * and requiredCount 3.
     */
    DailySign("每日签到", 1, 1),
    ArenaBattle("竞技场爱好者", 10, 3,new Things(ThingType.TeamExperience, 100L), new Things(ThingType.TongQian, 2000L)),
    DianShiChengJin("点石成金", 12, 1, new Things(ThingType.TeamExperience, 40L), new Things(ThingType.TongQian, 1000L)),
    SanGuMaoLu("三顾茅庐", 7, 5, new Things(ThingType.TeamExperience, 80L), new Things(ThingType.SweepTicket, 20L)),
    LiangCao12Clock("豪华午餐", 1, 1, new Things(ThingType.LiangCao, 120L)),
    LiangCao18Clock("豪华晚餐", 1, 1, new Things(ThingType.LiangCao, 60L)),
    LiangCao21Clock("豪华夜宵", 1, 1, new Things(ThingType.LiangCao, 60L)),
    NormalBattle("副本杀手", 7, 10, new Things(ThingType.TeamExperience, 120L), new Things(ThingType.SmallLingZhi, 3L)),
    EssenceBattle("血浴神兵杀手", 11, 3, new Things(ThingType.TeamExperience, 150L), new Things(ThingType.MiddleLingZhi, 1L)),
    UpgradeSkill("技能升级",7, 3, new Things(ThingType.TeamExperience, 60L), new Things(ThingType.TongQian, 2000L)),
    TJCSBattle("天降财神", 14, 2, new Things(ThingType.TeamExperience, 100L)),
    WJSLBattle("武将试炼", 25, 3, new Things(ThingType.TeamExperience, 100L)),
    ConquestBattle("武将的征服", 30, 1, new Things(ThingType.TeamExperience, 100L)),
        ;

    private String name;
    private int requiredCount;
    private int requiredTeamLevel;
    private List<Things> rewards;

    /**
     * The parameter order (team level before count) differs from the field declaration order, so
     * swapping the two numbers in an entry still compiles.
     */
    DailyActivityType(String name, int requiredTeamLevel, int requiredCount, Things... things) {
        this.name = name;
        this.requiredTeamLevel = requiredTeamLevel;
        this.requiredCount = requiredCount;
        rewards = new ArrayList<>();
        for (Things thing : things) {
            rewards.add(thing);
        }
    }

    public String getName() {
        return this.name;
    }

    public int getRequiredCount() {
        return this.requiredCount;
    }

    /**
     * Returns the constant's own list, so every caller gets the same instance.
     */
    public List<Things> getRewards() {
        return this.rewards;
    }

    public int getRequiredTeamLevel() {
        return requiredTeamLevel;
    }
}
