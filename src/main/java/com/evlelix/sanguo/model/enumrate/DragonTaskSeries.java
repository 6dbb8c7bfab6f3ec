/*
 * Holds a fixed catalog of staged task series. Each series has a numeric id, a display name and an
 * ordered list of stages, and each stage has a required value and a reward list. The stage lists
 * are built when the enum class initializes. Every reward list comes from createRewards, which
 * yields a ZongZi entry followed by a PermitExp entry. Callers find a series by numeric id with
 * getBySeriesId and then read its stages. The enum keeps no progress state, so comparing a
 * player's count against requiredValue happens outside it.
 */
package com.evlelix.sanguo.model.enumrate;

import com.evlelix.sanguo.model.entity.Things;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 任务系列枚举
 */
public enum DragonTaskSeries {
    
    /**
     * Stage n needs value n and pays 1 ZongZi and 1 PermitExp. Arrays.asList gives a fixed-size
     * list, so set works on the returned stages but add or remove throws
     * UnsupportedOperationException. createRewards runs during constant construction, before any
     * later static field of this enum exists, so it must keep using only its arguments.
     */
    ARENA_BATTLE(0, "竞技场爱好者", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(1, 1)),
        new StageConfig(4, 4, createRewards(1, 1)),
        new StageConfig(5, 5, createRewards(1, 1)),
        new StageConfig(6, 6, createRewards(1, 1)),
        new StageConfig(7, 7, createRewards(1, 1)),
        new StageConfig(8, 8, createRewards(1, 1)),
        new StageConfig(9, 9, createRewards(1, 1)),
        new StageConfig(10, 10, createRewards(1, 1))
    )),
    
    /**
     * Same shape as ARENA_BATTLE: ten stages with requiredValue equal to the stage number and one
     * of each reward.
     */
    PEAK_ARENA_BATTLE(1, "巅峰竞技场爱好者", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(1, 1)),
        new StageConfig(4, 4, createRewards(1, 1)),
        new StageConfig(5, 5, createRewards(1, 1)),
        new StageConfig(6, 6, createRewards(1, 1)),
        new StageConfig(7, 7, createRewards(1, 1)),
        new StageConfig(8, 8, createRewards(1, 1)),
        new StageConfig(9, 9, createRewards(1, 1)),
        new StageConfig(10, 10, createRewards(1, 1))
    )),
    
    /**
     * Same ten-stage, one-of-each pattern as the two arena series above.
     */
    CROSS_SERVER_ARENA(2, "跨服竞技场爱好者", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(1, 1)),
        new StageConfig(4, 4, createRewards(1, 1)),
        new StageConfig(5, 5, createRewards(1, 1)),
        new StageConfig(6, 6, createRewards(1, 1)),
        new StageConfig(7, 7, createRewards(1, 1)),
        new StageConfig(8, 8, createRewards(1, 1)),
        new StageConfig(9, 9, createRewards(1, 1)),
        new StageConfig(10, 10, createRewards(1, 1))
    )),
    
    /**
     * Thresholds step by 5 from 5 to 50, and each stage pays 5 and 5, so clearing all ten stages
     * at value 50 totals 50 ZongZi and 50 PermitExp.
     */
    NORMAL_DUNGEON(3, "普通任意副本杀手", Arrays.asList(
        new StageConfig(1, 5, createRewards(5, 5)),
        new StageConfig(2, 10, createRewards(5, 5)),
        new StageConfig(3, 15, createRewards(5, 5)),
        new StageConfig(4, 20, createRewards(5, 5)),
        new StageConfig(5, 25, createRewards(5, 5)),
        new StageConfig(6, 30, createRewards(5, 5)),
        new StageConfig(7, 35, createRewards(5, 5)),
        new StageConfig(8, 40, createRewards(5, 5)),
        new StageConfig(9, 45, createRewards(5, 5)),
        new StageConfig(10, 50, createRewards(5, 5))
    )),
    
    /**
     * Same thresholds as NORMAL_DUNGEON with 8 of each reward per stage, so ten stages total 80 of
     * each.
     */
    ELITE_DUNGEON(4, "精英任意副本杀手", Arrays.asList(
        new StageConfig(1, 5, createRewards(8, 8)),
        new StageConfig(2, 10, createRewards(8, 8)),
        new StageConfig(3, 15, createRewards(8, 8)),
        new StageConfig(4, 20, createRewards(8, 8)),
        new StageConfig(5, 25, createRewards(8, 8)),
        new StageConfig(6, 30, createRewards(8, 8)),
        new StageConfig(7, 35, createRewards(8, 8)),
        new StageConfig(8, 40, createRewards(8, 8)),
        new StageConfig(9, 45, createRewards(8, 8)),
        new StageConfig(10, 50, createRewards(8, 8))
    )),
    
    /**
     * The reward count equals the stage number, while thresholds run 1, 3, 5, 7 and then step by 5
     * from 10 to 50. For example, stage 6 needs 15 and pays 6 and 6, and all 13 stages together
     * pay 91 of each.
     */
    DIAN_SHI_CHENG_JIN(5, "点石成金", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 3, createRewards(2, 2)),
        new StageConfig(3, 5, createRewards(3, 3)),
        new StageConfig(4, 7, createRewards(4, 4)),
        new StageConfig(5, 10, createRewards(5, 5)),
        new StageConfig(6, 15, createRewards(6, 6)),
        new StageConfig(7, 20, createRewards(7, 7)),
        new StageConfig(8, 25, createRewards(8, 8)),
        new StageConfig(9, 30, createRewards(9, 9)),
        new StageConfig(10, 35, createRewards(10, 10)),
        new StageConfig(11, 40, createRewards(11, 11)),
        new StageConfig(12, 45, createRewards(12, 12)),
        new StageConfig(13, 50, createRewards(13, 13))
    )),
    
    /**
     * Rewards go 1, then 4, then a flat 5 from stage 3 on, while thresholds step by 5 after the
     * first. Stage 11 at 50 ends the series.
     */
    COIN_DRAW(6, "铜钱抽取", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 5, createRewards(4, 4)),
        new StageConfig(3, 10, createRewards(5, 5)),
        new StageConfig(4, 15, createRewards(5, 5)),
        new StageConfig(5, 20, createRewards(5, 5)),
        new StageConfig(6, 25, createRewards(5, 5)),
        new StageConfig(7, 30, createRewards(5, 5)),
        new StageConfig(8, 35, createRewards(5, 5)),
        new StageConfig(9, 40, createRewards(5, 5)),
        new StageConfig(10, 45, createRewards(5, 5)),
        new StageConfig(11, 50, createRewards(5, 5))
    )),
    
    /**
     * Only three stages, at 1, 5 and 10, paying 2, 8 and 10.
     */
    GEM_DRAW(7, "元宝抽取", Arrays.asList(
        new StageConfig(1, 1, createRewards(2, 2)),
        new StageConfig(2, 5, createRewards(8, 8)),
        new StageConfig(3, 10, createRewards(10, 10))
    )),
    
    /**
     * Three stages at the same thresholds as GEM_DRAW with larger payouts of 5, 20 and 25.
     */
    SOUL_DRAW(8, "魂匣抽取", Arrays.asList(
        new StageConfig(1, 1, createRewards(5, 5)),
        new StageConfig(2, 5, createRewards(20, 20)),
        new StageConfig(3, 10, createRewards(25, 25))
    )),
    
    /**
     * Fifteen stages, one per required value from 1 to 15, each paying one of each reward.
     */
    SHOP_SHOPPING(9, "商店购物", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(1, 1)),
        new StageConfig(4, 4, createRewards(1, 1)),
        new StageConfig(5, 5, createRewards(1, 1)),
        new StageConfig(6, 6, createRewards(1, 1)),
        new StageConfig(7, 7, createRewards(1, 1)),
        new StageConfig(8, 8, createRewards(1, 1)),
        new StageConfig(9, 9, createRewards(1, 1)),
        new StageConfig(10, 10, createRewards(1, 1)),
        new StageConfig(11, 11, createRewards(1, 1)),
        new StageConfig(12, 12, createRewards(1, 1)),
        new StageConfig(13, 13, createRewards(1, 1)),
        new StageConfig(14, 14, createRewards(1, 1)),
        new StageConfig(15, 15, createRewards(1, 1))
    )),
    
    /**
     * Payout rises from 1 (stages 1–2) to 2 (stages 3–4) and then stays at 3 for stages 5 through
     * 15.
     */
    BLACK_SHOP(10, "黑市购物", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(2, 2)),
        new StageConfig(4, 4, createRewards(2, 2)),
        new StageConfig(5, 5, createRewards(3, 3)),
        new StageConfig(6, 6, createRewards(3, 3)),
        new StageConfig(7, 7, createRewards(3, 3)),
        new StageConfig(8, 8, createRewards(3, 3)),
        new StageConfig(9, 9, createRewards(3, 3)),
        new StageConfig(10, 10, createRewards(3, 3)),
        new StageConfig(11, 11, createRewards(3, 3)),
        new StageConfig(12, 12, createRewards(3, 3)),
        new StageConfig(13, 13, createRewards(3, 3)),
        new StageConfig(14, 14, createRewards(3, 3)),
        new StageConfig(15, 15, createRewards(3, 3))
    )),
    
    /**
     * Ten one-per-step stages like the arena series.
     */
    DARK_TEMPLE(11, "黑暗神殿", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(1, 1)),
        new StageConfig(4, 4, createRewards(1, 1)),
        new StageConfig(5, 5, createRewards(1, 1)),
        new StageConfig(6, 6, createRewards(1, 1)),
        new StageConfig(7, 7, createRewards(1, 1)),
        new StageConfig(8, 8, createRewards(1, 1)),
        new StageConfig(9, 9, createRewards(1, 1)),
        new StageConfig(10, 10, createRewards(1, 1))
    )),
    
    CONTRACT_TEMPLE(12, "契约神殿", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(1, 1)),
        new StageConfig(4, 4, createRewards(1, 1)),
        new StageConfig(5, 5, createRewards(1, 1)),
        new StageConfig(6, 6, createRewards(1, 1)),
        new StageConfig(7, 7, createRewards(1, 1)),
        new StageConfig(8, 8, createRewards(1, 1)),
        new StageConfig(9, 9, createRewards(1, 1)),
        new StageConfig(10, 10, createRewards(1, 1))
    )),
    
    /**
     * Thresholds are 1 and then multiples of 3 up to 30. Rewards grow with the stage number until
     * they cap at 6 from stage 6 on.
     */
    CONQUEST_BATTLE(13, "武将的征服", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 3, createRewards(2, 2)),
        new StageConfig(3, 6, createRewards(3, 3)),
        new StageConfig(4, 9, createRewards(4, 4)),
        new StageConfig(5, 12, createRewards(5, 5)),
        new StageConfig(6, 15, createRewards(6, 6)),
        new StageConfig(7, 18, createRewards(6, 6)),
        new StageConfig(8, 21, createRewards(6, 6)),
        new StageConfig(9, 24, createRewards(6, 6)),
        new StageConfig(10, 27, createRewards(6, 6)),
        new StageConfig(11, 30, createRewards(6, 6))
    )),
    
    /**
     * Ten one-per-step stages, each paying 1 and 1.
     */
    SKILL_UPGRADE(14, "技能升级", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(1, 1)),
        new StageConfig(4, 4, createRewards(1, 1)),
        new StageConfig(5, 5, createRewards(1, 1)),
        new StageConfig(6, 6, createRewards(1, 1)),
        new StageConfig(7, 7, createRewards(1, 1)),
        new StageConfig(8, 8, createRewards(1, 1)),
        new StageConfig(9, 9, createRewards(1, 1)),
        new StageConfig(10, 10, createRewards(1, 1))
    )),
    
    MOUNT_SKILL_UPGRADE(15, "坐骑技能升级", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(1, 1)),
        new StageConfig(4, 4, createRewards(1, 1)),
        new StageConfig(5, 5, createRewards(1, 1)),
        new StageConfig(6, 6, createRewards(1, 1)),
        new StageConfig(7, 7, createRewards(1, 1)),
        new StageConfig(8, 8, createRewards(1, 1)),
        new StageConfig(9, 9, createRewards(1, 1)),
        new StageConfig(10, 10, createRewards(1, 1))
    )),
    
    ENCHANT(16, "附魔", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(1, 1)),
        new StageConfig(4, 4, createRewards(1, 1)),
        new StageConfig(5, 5, createRewards(1, 1)),
        new StageConfig(6, 6, createRewards(1, 1)),
        new StageConfig(7, 7, createRewards(1, 1)),
        new StageConfig(8, 8, createRewards(1, 1)),
        new StageConfig(9, 9, createRewards(1, 1)),
        new StageConfig(10, 10, createRewards(1, 1))
    )),
    
    FORGE(17, "锻造", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(1, 1)),
        new StageConfig(4, 4, createRewards(1, 1)),
        new StageConfig(5, 5, createRewards(1, 1)),
        new StageConfig(6, 6, createRewards(1, 1)),
        new StageConfig(7, 7, createRewards(1, 1)),
        new StageConfig(8, 8, createRewards(1, 1)),
        new StageConfig(9, 9, createRewards(1, 1)),
        new StageConfig(10, 10, createRewards(1, 1))
    )),
    
    WARRIOR_TOWER(18, "武神塔", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(1, 1)),
        new StageConfig(4, 4, createRewards(1, 1)),
        new StageConfig(5, 5, createRewards(1, 1)),
        new StageConfig(6, 6, createRewards(1, 1)),
        new StageConfig(7, 7, createRewards(1, 1)),
        new StageConfig(8, 8, createRewards(1, 1)),
        new StageConfig(9, 9, createRewards(1, 1)),
        new StageConfig(10, 10, createRewards(1, 1))
    )),
    
    TREASURE_CAVE(19, "藏宝地穴", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(1, 1)),
        new StageConfig(4, 4, createRewards(1, 1)),
        new StageConfig(5, 5, createRewards(1, 1)),
        new StageConfig(6, 6, createRewards(1, 1)),
        new StageConfig(7, 7, createRewards(1, 1)),
        new StageConfig(8, 8, createRewards(1, 1)),
        new StageConfig(9, 9, createRewards(1, 1)),
        new StageConfig(10, 10, createRewards(1, 1))
    )),
    
    /**
     * The shortest series, with only two stages at values 1 and 2.
     */
    SKY_WEALTH(20, "天降财神", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1))
    )),
    
    /**
     * The last constant. Its semicolon ends the constant list, so any new series goes before it.
     */
    WARRIOR_TRIAL(21, "武将试炼", Arrays.asList(
        new StageConfig(1, 1, createRewards(1, 1)),
        new StageConfig(2, 2, createRewards(1, 1)),
        new StageConfig(3, 3, createRewards(1, 1)),
        new StageConfig(4, 4, createRewards(1, 1)),
        new StageConfig(5, 5, createRewards(1, 1))
    ));
    
    /**
     * seriesId is a separate value from ordinal(). Here ids run 0 to 21 in declaration order, but
     * getBySeriesId matches only seriesId, so its lookups survive reordering even though ordinal()
     * would change.
     */
    private final int seriesId;
    private final String seriesName;
    /**
     * In every constant the stages are sorted by ascending requiredValue, and stage numbers run
     * from 1 to the list size. Nothing enforces either rule.
     */
    private final List<StageConfig> stages;
    
    DragonTaskSeries(int seriesId, String seriesName, List<StageConfig> stages) {
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        // The list is stored without a copy, so getStages hands out this same fixed-size list.
        this.stages = stages;
    }
    
    public int getSeriesId() {
        return seriesId;
    }
    
    public String getSeriesName() {
        return seriesName;
    }
    
    /**
     * All callers get the same StageConfig objects. The reward lists inside them are mutable
     * ArrayLists, so a change through one caller's list shows up in every later read.
     */
    public List<StageConfig> getStages() {
        return stages;
    }
    
    /**
     * 根据系列ID获取系列枚举
     */
    public static DragonTaskSeries getBySeriesId(int seriesId) {
        // Scans values(), which returns a fresh array on each call, and returns the first constant
        // whose seriesId matches.
        for (DragonTaskSeries series : values()) {
            if (series.getSeriesId() == seriesId) {
                return series;
            }
        }
        // Unknown ids such as -1 or 22 fall through to null, so callers must check for it before
        // reading stages.
        return null;
    }
    
    /**
     * 创建奖励列表（粽子和通行证经验）
     */
    private static List<Things> createRewards(int zongZiCount, int permitExpCount) {
        // A new list per call means no two stages share a reward list, even where the counts are
        // equal.
        List<Things> rewards = new ArrayList<>();
        // ZongZi is always at index 0 and PermitExp at index 1. Every constant passes equal counts
        // for both.
        rewards.add(new Things(ThingType.ZongZi, zongZiCount));
        rewards.add(new Things(ThingType.PermitExp, permitExpCount));
        return rewards;
    }
    
    /**
     * 阶段配置
     */
    public static class StageConfig {
        /**
         * A 1-based stage label within its series.
         */
        private final int stage;               // 阶段
        /**
         * The cumulative count a series must reach for this stage, such as 15 for stage 3 of
         * NORMAL_DUNGEON.
         */
        private final int requiredValue;       // 完成条件值
        private final List<Things> rewards;    // 奖励列表
        
        public StageConfig(int stage, int requiredValue, List<Things> rewards) {
            this.stage = stage;
            this.requiredValue = requiredValue;
            // Keeps the caller's reward list by reference, so getRewards returns that same list.
            this.rewards = rewards;
        }
        
        public int getStage() {
            return stage;
        }
        
        public int getRequiredValue() {
            return requiredValue;
        }
        
        public List<Things> getRewards() {
            return rewards;
        }
    }
}
