/*
 * A persisted daily activity entry, tracked as completedValue against requiredValue, with a
 * rewarded flag and an activityDay column. isAchieve decides both the avatar and the status label.
 * getContent writes a per-type description followed by any attached rewards, and the sign-in type
 * is handled in reverse. Unlike ContractTask, rewards are never filled in this class, so they
 * appear only when a caller sets them.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.DailyActivityType;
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
 * 每日活跃实体
 */
@Data
public class DailyActivity implements IDisplayItem {

    @Column
    @GeneratedValue
    @Id
    private int id;
    // 对应的编号
    @Column
    private int gameDataId;
    @Column
    @Enumerated
    private DailyActivityType dailyActivityType;
    @Column
    private int requiredValue;
    @Column
    private int completedValue;
    @Transient
    private List<Things> rewards;

    @Column
    private int rewarded;
    @Column
    private int activityDay;

    public DailyActivity() {
    }

    /**
     * 是否已经完成
     */
    public boolean isAchieve() {
        // For DailySign the test is inverted: it is true while completedValue is below
        // requiredValue, so with required 1 an unsigned day (0) reads as achieved and a signed day
        // (1) does not.
        if (getDailyActivityType() == DailyActivityType.DailySign)
            return getCompletedValue() >= getRequiredValue() ? false : true;
        else
            return getCompletedValue() >= getRequiredValue();
    }

    @Override
    public String getTitle() {
        return getDailyActivityType().getName();
    }

    @Override
    public String getContent() {
        StringBuilder sb = new StringBuilder();
        // Battle-count types print both goal and progress; the three LiangCao types print only
        // their name; ConquestBattle, TJCSBattle and WJSLBattle print only the goal; unlisted
        // types add nothing.
        switch (getDailyActivityType()) {
            case DailySign: {
                if (getCompletedValue() < getRequiredValue()) sb.append("今日可签到");
                else sb.append("今日已经签到");
                break;
            }
            case NormalBattle: {
                sb.append("完成过关斩将或血浴神兵任意副本" + getRequiredValue() + "次\n");
                sb.append("当前已经完成" + getCompletedValue() + "次\n");
                break;
            }
            case EssenceBattle:
                sb.append("完成血浴神兵任意副本" + getRequiredValue() + "次\n");
                sb.append("当前已经完成" + getCompletedValue() + "次\n");
                break;
            case DianShiChengJin:
            case SanGuMaoLu:
            case UpgradeSkill:
                sb.append("完成" + getRequiredValue() + "次" + getDailyActivityType().getName() + "\n");
                sb.append("当前已经完成" + getCompletedValue() + "次\n");
                break;
            case LiangCao12Clock:
            case LiangCao18Clock:
            case LiangCao21Clock:
                sb.append(getDailyActivityType().getName());
                break;
            case ConquestBattle:
                sb.append("战胜武将的征服任意关卡"+ getRequiredValue() + "次\n");
                break;
            case ArenaBattle:
                sb.append("完成" + getRequiredValue() + "次竞技场挑战\n");
                sb.append("当前已经完成" + getCompletedValue() + "次\n");
                break;
            case TJCSBattle:
                sb.append("完成天降财神任意副本"+ getRequiredValue() + "次\n");
                break;
            case WJSLBattle:
                sb.append("完成武将试炼任意副本"+ getRequiredValue() + "次\n");
                break;
            default:
                break;
        }
        // Rewards are appended only when a caller has set them and Fusion.isEmpty reports them
        // non-empty; each entry contributes its title with count.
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
        // The claimed state is checked first, so a claimed entry never falls through to the
        // progress labels.
        if (getRewarded() > 0) {
            return "已领取";
        } else {
            if (isAchieve()) {
                return "可领取";
            } else {
                // An unclaimed DailySign that isAchieve reports as not achieved (already signed)
                // gets an empty label instead of the in-progress text.
                if (getDailyActivityType() == DailyActivityType.DailySign) {
                    return "";
                }
                return "进行中";
            }
        }

    }
}
