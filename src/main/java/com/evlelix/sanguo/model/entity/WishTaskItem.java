/*
 * Wish task entry that tracks progress toward a required count and shows itself as a display item.
 * Completion and claim status are derived from the int fields, and they pick the avatar image and
 * status label. The content text appends the reward amount, using the wish activity's item name
 * and unit read from App.resourceManager on each call.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.enumrate.WishTaskType;
import com.evlelix.support.model.IDisplayItem;

import java.io.Serializable;

import lombok.Data;

/**
 * 心愿任务，包含任务类型，要求，当前完成数量，心愿值奖励等字段
 */
@Data
public class WishTaskItem implements IDisplayItem, Serializable {

    /**
     * 心愿任务类型
     */
    private int taskType;
    /**
     * 要求数量
     */
    private int requiredValue;
    /**
     * 已经完成数量
     */
    private int completedValue;
    /**
     * 是否领取奖励
     */
    private int rewarded;
    /**
     * 奖励额度
     */
    private int wishCount;


    private WishTaskType wishTaskType;

    private String taskName;

    private String description;

    public boolean isCompleted() {
        // Completed once completedValue reaches or passes requiredValue, so a requiredValue of 0
        // or less makes the task complete from the start.
        return completedValue >= requiredValue;
    }

    public boolean isRewarded() {
        // Any positive value counts as claimed; 0 or a negative value means not yet claimed.
        return rewarded > 0;
    }

    @Override
    public String getTitle() {
        return getTaskName();
    }

    @Override
    public String getContent() {
        // Fetched on every call, so the text follows whatever wish activity the resource manager
        // holds at that moment.
        WishActivity wish = App.resourceManager.getWishActivity();
        String thingsName = wish.getActivityThingName();
        String thingsUnit = wish.getActivityThingUnitName();
        return getDescription() + "\n" + "奖励:" + wishCount + thingsUnit + thingsName;
    }

    @Override
    public String getAvatar() {
        if (isCompleted())
            return "UI/finish.png";
        else
            return "UI/active.png";
    }

    @Override
    public String getGadget() {
        // Checked before completion, because a claimed task is also complete and must show the
        // claimed label rather than the claimable one.
        if (isRewarded()) {
            return "已领取";
        }

        if (isCompleted()) {
            return "可领取";
        }

        return "进行中";
    }
}
