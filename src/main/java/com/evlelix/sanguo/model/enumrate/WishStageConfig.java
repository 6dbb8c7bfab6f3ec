/*
 * Per-stage settings for a wish draw: each stage has a yuanbao cost, four reward tiers given as
 * inclusive min and max bounds, and tier weights in percent that add up to 100. getByStage maps a
 * stage number to its constant, and calculateWishCost turns that into a cost. getRewardYuanbao
 * rolls a tier and then a reward inside that tier.
 */
package com.evlelix.sanguo.model.enumrate;

/**
 * @Description: 心想事成阶段配置枚举
 */
public enum WishStageConfig {

    STAGE_1(1, 288,
        new int[]{317, 374, 403, 432},
        new int[]{349, 411, 443, 475},
        new double[]{10.0, 80.0, 7.5, 2.5}),

    STAGE_2(2, 3288,
        new int[]{3617, 4274, 4603, 4932},
        new int[]{3979, 4701, 5063, 5425},
        new double[]{10.0, 80.0, 7.5, 2.5}),

    STAGE_3(3, 7288,
        new int[]{8017, 9474, 10203, 10932},
        new int[]{8819, 10421, 11223, 12025},
        new double[]{10.0, 80.0, 7.5, 2.5}),

    STAGE_4(4, 15888,
        new int[]{17477, 20654, 22243, 23832},
        new int[]{19225, 22719, 24467, 26215},
        new double[]{10.0, 80.0, 7.5, 2.5}),

    STAGE_5(5, 30888,
        new int[]{33977, 40154, 43243, 46332},
        new int[]{37375, 44169, 47567, 50965},
        new double[]{10.0, 80.0, 7.5, 2.5});

    private final int stage;
    private final int costYuanbao;
    private final int[] rewardMinRange;
    private final int[] rewardMaxRange;
    /**
     * Parallel to the two range arrays: index i weights tier i.
     */
    private final double[] probability;

    public int getStage() {
        return stage;
    }

    public int getCostYuanbao() {
        return costYuanbao;
    }

    public int[] getRewardMinRange() {
        return rewardMinRange;
    }

    public int[] getRewardMaxRange() {
        return rewardMaxRange;
    }

    public double[] getProbability() {
        return probability;
    }

    /**
     * 构造函数
     */
    WishStageConfig(int stage, int costYuanbao, int[] rewardMinRange, int[] rewardMaxRange, double[] probability) {
        this.stage = stage;
        this.costYuanbao = costYuanbao;
        this.rewardMinRange = rewardMinRange;
        this.rewardMaxRange = rewardMaxRange;
        this.probability = probability;
    }

    /**
     * 根据阶段获取配置
     */
    public static WishStageConfig getByStage(int stage) {
        // The highest stage is checked first as a shortcut; any other stage falls through to a
        // linear scan, and an unknown stage yields null.
        if (stage == values()[values().length-1].getStage()){
            return values()[values().length-1];
        }else {
            for (WishStageConfig config : values()) {
                if (config.getStage() == stage) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * 根据Math.random()的结果获取奖励元宝数量
     */
    public int getRewardYuanbao(double randomValue) {
        double cumulativeProbability = 0;
        
        for (int i = 0; i < probability.length; i++) {
            cumulativeProbability += probability[i];
            
            // The input is expected in [0,1) and is scaled to percent; for example, 0.5 becomes
            // 50, which is beyond the running total of 10 but within 90, so tier 1 is picked,
            // paying 374 to 411 in STAGE_1.
            if (randomValue * 100 <= cumulativeProbability) {
                int minReward = rewardMinRange[i];
                int maxReward = rewardMaxRange[i];
                // The +1 makes maxReward reachable; this second draw calls Math.random itself and
                // does not depend on randomValue.
                return minReward + (int)(Math.random() * (maxReward - minReward + 1));
            }
        }
        
        // 默认返回最高档奖励
        return rewardMinRange[rewardMinRange.length - 1];
    }

    /**
     * 计算祈福消耗
     */
    public static int calculateWishCost(int stage) {
        WishStageConfig config = getByStage(stage);
        // A stage with no constant costs 288, the same as the STAGE_1 price.
        return config != null ? config.getCostYuanbao() : 288;
    }
}
