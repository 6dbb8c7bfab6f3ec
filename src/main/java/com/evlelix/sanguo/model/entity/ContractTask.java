/*
 * A persisted contract task whose progress is completedValue measured against requiredValue.
 * isAchieve drives the avatar and, together with rewarded, the status label. getContent describes
 * the goal for each task type and then lists the rewards. The rewards are transient and are loaded
 * lazily from the task type on first use.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.ContractTaskType;
import com.evlelix.sanguo.model.enumrate.HeroCategory;
import com.evlelix.sanguo.model.enumrate.HeroType;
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
 * 任务信息
 */
@Data
public class ContractTask implements IDisplayItem {

    @Column
    @GeneratedValue
    @Id
    private int id;
    // 对应的编号
    @Column
    private int gameDataId;
    @Column
    @Enumerated
    private ContractTaskType contractTaskType;
    @Column
    private int requiredValue;
    @Column
    private int completedValue;
    @Column
    @Enumerated
    private HeroCategory category;
    @Column
    @Enumerated
    private HeroType type;
    @Transient
    private List<Things> rewards;

    @Column
    private int rewarded;

    public ContractTask() {
    }

    public boolean isAchieve() {
        // Reached once the completed value meets or exceeds the required value, so a required
        // value of 0 counts as achieved from the start.
        return getCompletedValue() >= getRequiredValue();
    }

    @Override
    public String getTitle() {
        return getContractTaskType().getName();
    }

    @Override
    public String getContent() {
        StringBuilder sb = new StringBuilder();
        // The three listed task types differ only in their goal line: overall score, score using a
        // hero category, or score using a hero type; other types add no goal text.
        switch (getContractTaskType()) {
            case ContractTask1:
                sb.append("最高契约分数达到" + getRequiredValue() + "分\n");
                sb.append("当前契约分数达到" + getCompletedValue() + "分\n");
                break;
            case ContractTask2:
                sb.append("使用" + getCategory().getDescription() + "契约分数达到" + getRequiredValue() + "分\n");
                sb.append("当前契约分数达到" + getCompletedValue() + "分\n");
                break;
            case ContractTask3:
                sb.append("使用" + getType().getName() + "契约分数达到" + getRequiredValue() + "分\n");
                sb.append("当前契约分数达到" + getCompletedValue() + "分\n");
                break;
            default:
                break;
        }

        // rewards is not persisted, so it is null after loading; the first call fills it from the
        // task type and later calls reuse that list.
        if (rewards == null) {
            rewards = getContractTaskType().getRewards();
        }
        if (!Fusion.isEmpty(getRewards())) {
            sb.append("奖励:\t");
            rewards.forEach(p -> {
                sb.append(p.getTitleWithCount() + "  ");
            });
        }
        return sb.toString();
    }

    @Override
    public String getAvatar() {
        if (isAchieve()) {
            return "UI/finish.png";
        } else {
            return "UI/active.png";
        }
    }

    @Override
    public String getGadget() {
        // A claimed reward takes priority over progress: rewarded above 0 shows the claimed label
        // regardless of whether the task is achieved.
        if (getRewarded() > 0) {
            return "已领取";
        } else {
            if (isAchieve()) {
                return "可领取";
            } else {
                return "进行中";
            }
        }

    }
}
