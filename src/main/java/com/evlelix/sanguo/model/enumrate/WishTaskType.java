/*
 * Wish-event tasks, each identified by taskType and shown with a name and description. A task
 * counts as met when its tracked value reaches requiredValue, and it then pays rewardCount.
 */
package com.evlelix.sanguo.model.enumrate;

/**
 * @Description: 心想事成任务类型枚举
 */
public enum WishTaskType {
    /**
     * vip等级达到10级
     */
    VIP_10_BONUS(1, "达到贵宾10", "贵宾等级达到贵宾10级",
            10,  1),

    /**
     * 活动时间内，总充值金额39元
     */
    CHARGE_28_YUAN(2, "累充达到39元", "活动时间内累计充值达到39元",
            39,  1);


    private final int taskType;
    private final String name;
    private final String description;
    /**
     * 数据点需要达到的值
     */
    private final int requiredValue;
    /**
     * 奖励数量
     */
    private final int rewardCount;

    /**
     * Getters
     */
    public int getTaskType() { return taskType; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public int getRequiredValue() { return requiredValue; }
    public int getRewardCount() { return rewardCount; }


    /**
     * 构造函数
     */
    WishTaskType(int taskType, String name, String description, int requiredValue,
                 int rewardCount) {
        this.taskType = taskType;
        this.name = name;
        this.description = description;
        this.requiredValue = requiredValue;
        this.rewardCount = rewardCount;
    }
}
