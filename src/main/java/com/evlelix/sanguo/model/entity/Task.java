/*
 * Tracks progress toward a task target, with completedValue counted against requiredValue and a
 * rewarded column marking a claimed reward. The display methods turn the type, the counts and the
 * rewards into a title, content text, an icon and a status badge. rewards is @Transient and is not
 * persisted; when it is empty, the content falls back to the type's reward options. Battle tasks
 * reuse requiredValue as a sub-battle index and resolve it through App.sessionManager.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.enumrate.TaskType;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.IDisplayItem;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

import lombok.Data;

/**
 * 任务
 */
@Data
public class Task implements IDisplayItem {
    @Id
    @Column
    @GeneratedValue
    private int id; //编号
    @Column
    private int gameDataId;
    @Column
    @Enumerated
    private TaskType type;
    /**
     * This is a target count, or for the battle-completion types the index of the sub-battle.
     */
    @Column
    private int requiredValue;
    @Column
    private int completedValue;
    @Transient
    private List<Things> rewards;
    /**
     * Any value above 0 means the reward was claimed.
     */
    @Column
    private int rewarded;

    /**
     * With 20 required and 20 completed this is true, and a required value of 0 is met at once.
     */
    public boolean isAchieve() {
        return this.getCompletedValue() >= this.getRequiredValue();
    }

    @Override
    public String getTitle() {
        if (this.getType() != null && this.getType().equals(TaskType.HeroCountReachCertainNumber)) {
            // The title shows requiredValue, e.g. 20 gives name + "20", matching getContent.
            return this.getType().getName() + this.getRequiredValue();
        }

        // Every other type shows its name alone, so type must not be null here.
        return this.getType().getName();
    }

    @Override
    public String getContent() {
        StringBuilder builder = new StringBuilder();

        // Hero-bound tasks list the type's reward options and return early, skipping the switch
        // and the reward section.
        if (this.getType().getHeroType() != null && this.getType().getRewardOptions() != null) {
            builder.append("收集专属道具:");

            for (Things reward : this.getType().getRewardOptions()) {
                builder.append("\n" + reward.getTitleWithCount());
            }

            return builder.toString();
        }

        switch (this.getType()) {
            case HeroCountReachCertainNumber:
                builder.append("集齐" + this.getRequiredValue() + "个武将" + "\n");
                builder.append("当前已集齐" + this.getCompletedValue() + "个" + "\n");
                break;
            case CompleteEssenceBattle:
                // A null lookup falls back to generic "next stage" text.
                SubBattle essenceBattle = App.sessionManager.getSubBattleByIndex(this.getRequiredValue());
                if (essenceBattle != null) {
                    builder.append("完成血浴神兵 " + essenceBattle.getName() + "\n");
                } else {
                    builder.append("完成血浴神兵下一关卡" + "\n");
                }
                break;
            case CompleteNormalBattle:
                SubBattle normalBattle = App.sessionManager.getSubBattleByIndex(this.getRequiredValue());
                if (normalBattle != null) {
                    builder.append("完成过关斩将 " + normalBattle.getName() + "\n");
                } else {
                    builder.append("完成过关斩将下一关卡" + "\n");
                }
                break;
            default:
                builder.append(this.getType().getDescription() + "\n");
                break;
        }

        // The task's own rewards take priority, and the type's options are used only when they are
        // empty.
        if (!Fusion.isEmpty(this.getRewards())) {
            builder.append("奖励:");
            for (Things reward : this.getRewards()) {
                builder.append(" " + reward.getTitleWithCount() + "  ");
            }
        }
        else if (!Fusion.isEmpty(this.getType().getRewardOptions())) {
            builder.append("奖励:");
            for (Things reward : this.getType().getRewardOptions()) {
                builder.append(" " + reward.getTitleWithCount() + "  ");
            }
        }

        return builder.toString();
    }

    @Override
    public String getAvatar() {
        // The icon depends only on progress, not on whether the reward was claimed.
        if(isAchieve()) {
            return "UI/finish.png";
        }

        return "UI/active.png";
    }

    @Override
    public String getGadget() {
        // Hero-bound tasks get no badge, and a claimed task is checked before isAchieve so it
        // never shows as claimable.
        if(type.getHeroType() != null) {
            return null;
        }

        if(getRewarded() > 0) {
            return "已领取";
        }

        if(isAchieve()) {
            return "可领取";
        }

        return "进行中";
    }
}
