/*
 * Turns mileage activity data into display text: the outer object summarizes speed, distance, the
 * next milestone and items spent, while each nested reward entry renders its threshold, progress,
 * reward list, icon and claim label. Every label and unit comes from the activity setting returned
 * by App.resourceManager.getDragonActivity() and is formatted through string resources of the app
 * context. The outer object's title, avatar and gadget are empty, so its content carries the whole
 * summary.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.IDisplayItem;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
@JsonInclude
public class DragonMileageResponse implements IDisplayItem {

    /**
     * 当前速度
     */
    private int currentSpeed;

    /**
     * 当前里程
     */
    private BigDecimal currentDistance;

    /**
     * 下一节点里程
     */
    private int nextMilestoneDistance;

    /**
     * 花费物品数量
     */
    private int totalZongziUsed;

    /**
     * 奖励信息
     */
    private List<MileageRewardInfo> rewards;

    /**
     * One reward milestone, whose icon and label depend on comparing its own currentDistance with
     * requiredDistance, and whose label also depends on status.
     */
    @Data
    public static class MileageRewardInfo implements IDisplayItem {

        /**
         * 标题
         */
        private String title;

        private int mileageId;

        /**
         * Threshold that currentDistance must reach or pass for isAchieve to return true.
         */
        private int requiredDistance;

        private BigDecimal currentDistance;

        private List<Things> rewards;

        /**
         * 领取状态，2：已领
         */
        private int status;

        /**
         * 数据设置
         */
        DragonActivitySetting dragonActivity = App.resourceManager.getDragonActivity();

        /**
         * 是否完成
         */
        public boolean isAchieve() {
            // compareTo ignores scale, so a current distance of 100.00 against a required 100
            // gives 0 and counts as achieved.
            return getCurrentDistance().compareTo(new BigDecimal(this.getRequiredDistance())) >= 0;
        }

        @Override
        public String getTitle() {
            return App.getAppContext().getString(R.string.boat_sprint_title, title,
                    dragonActivity.getCarrierUnit());
        }

        @Override
        public String getContent() {
            // Content is the required-distance line, then the current-distance line, then the
            // reward label followed by each reward's title with count, each trailed by two spaces.
            var sb = new StringBuilder();

            sb.append(App.getAppContext().getString(R.string.boat_required_distance,
                    dragonActivity.getMileageDescription(), this.getRequiredDistance(),
                    dragonActivity.getCarrierUnit()));
            sb.append(App.getAppContext().getString(R.string.boat_current_rank_distance,
                    dragonActivity.getMileageTab(), this.getCurrentDistance(),
                    dragonActivity.getCarrierUnit()));

            // When Fusion.isEmpty reports no rewards, the reward label is left out as well.
            if (!Fusion.isEmpty(getRewards())) {
                sb.append(App.getAppContext().getString(R.string.boat_reward_label));
                for (var reward : this.getRewards()) {
                    sb.append(reward.getTitleWithCount() + "  ");
                }
            }

            return sb.toString();
        }

        @Override
        public String getAvatar() {
            // The icon depends only on distance, not on status.
            if (isAchieve()) {
                return "UI/finish.png";
            } else {
                return "UI/active.png";
            }
        }

        @Override
        public String getGadget() {
            // Status 2 is tested first, so a claimed entry shows claimed rather than claimable;
            // otherwise reaching the threshold shows claimable and falling short shows in
            // progress.
            if (getStatus() == 2) {
                return App.getAppContext().getString(R.string.dragon_permit_claimed);
            } else if (isAchieve()) {
                return App.getAppContext().getString(R.string.dragon_permit_claimable);
            } else {
                return App.getAppContext().getString(R.string.boat_status_processing);
            }
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getContent() {
        DragonActivitySetting dragonActivity = App.resourceManager.getDragonActivity();
        var sb = new StringBuilder();
        sb.append(App.getAppContext().getString(R.string.boat_current_speed,
                dragonActivity.getSpeedName(), getCurrentSpeed(), dragonActivity.getCarrierUnit()));
        sb.append(App.getAppContext().getString(R.string.boat_current_distance_for,
                dragonActivity.getMileageDescription(), getCurrentDistance(),
                dragonActivity.getCarrierUnit()));
        // A positive value means another milestone remains and is shown; zero or less switches to
        // the all-rewards-unlocked message.
        if (getNextMilestoneDistance() > 0)
            sb.append(App.getAppContext().getString(R.string.boat_next_reward_need_for,
                    dragonActivity.getMileageDescription(), getNextMilestoneDistance(),
                    dragonActivity.getCarrierUnit()));
        else
            sb.append(App.getAppContext().getString(R.string.boat_all_rewards_unlocked,
                    dragonActivity.getMileageDescription()));

        sb.append(App.getAppContext().getString(R.string.boat_total_thing_used,
                dragonActivity.getThingName(), this.getTotalZongziUsed(),
                dragonActivity.getThingUnit()));

        return sb.toString();

    }

    @Override
    public String getAvatar() {
        return "";
    }

    @Override
    public String getGadget() {
        return "";
    }
}
