/*
 * Models a rank response for the dragon boat activity: the player's own rank and distance, plus a
 * list of reward tiers. The outer class and the nested RankRewardInfo both implement IDisplayItem,
 * so a list can show either one through getTitle, getContent, getAvatar and getGadget. The outer
 * content text combines the rank and the distance with labels from the activity setting. Each tier
 * turns its targetRank into a rank range and reports whether the player's rank falls inside it.
 * The hand-written accessors sit beside Lombok @Data, which does not generate methods that already
 * exist.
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
public class DragonBoatRankResponse implements IDisplayItem {

    /**
     * The reference is read once, when the class is first initialized, so App.resourceManager must
     * already be ready before this class is first used.
     */
    public static final DragonActivitySetting dragonSetting = App.resourceManager.getDragonActivity();

    private int currentRank;
    private BigDecimal currentDistance;
    private List<RankRewardInfo> rankRewards;

    public void setCurrentDistance(BigDecimal currentDistance) {
        this.currentDistance = currentDistance;
    }

    public void setCurrentRank(int currentRank) {
        this.currentRank = currentRank;
    }

    public void setRankRewards(List<RankRewardInfo> rankRewards) {
        this.rankRewards = rankRewards;
    }

    public int getCurrentRank() {
        return currentRank;
    }

    public BigDecimal getCurrentDistance() {
        return currentDistance;
    }

    public List<RankRewardInfo> getRankRewards() {
        return rankRewards;
    }

    @Override
    public String getAvatar() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getContent() {
        // The two formatted strings are joined with no separator, so any spacing has to come from
        // the string resources themselves.
        return App.getAppContext().getString(R.string.boat_rank_self_rank, currentRank) +
                App.getAppContext().getString(R.string.boat_current_rank_distance,
                        dragonSetting.getMileageDescription(),
                        currentDistance,
                        dragonSetting.getCarrierUnit());
    }

    @Override
    public String getGadget() {
        return "";
    }

    /**
     * One reward tier row, which covers the ranks from getStartRank() up to targetRank.
     */
    @Data
    public static class RankRewardInfo implements IDisplayItem {

        private String title;
        private int targetRank;
        private int currentRank;
        private List<Things> rewards;
        private int status;
        private int type;
        private BigDecimal distance;

        /**
         * Read for each instance when it is constructed; setDragonActivity can replace it
         * afterwards.
         */
        DragonActivitySetting dragonActivity = App.resourceManager.getDragonActivity();

        public void setCurrentRank(int currentRank) {
            this.currentRank = currentRank;
        }

        public void setDistance(BigDecimal distance) {
            this.distance = distance;
        }

        public void setDragonActivity(DragonActivitySetting dragonActivity) {
            this.dragonActivity = dragonActivity;
        }

        public void setRewards(List<Things> rewards) {
            this.rewards = rewards;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTargetRank(int targetRank) {
            this.targetRank = targetRank;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTargetRank() {
            return targetRank;
        }

        public int getCurrentRank() {
            return currentRank;
        }

        public List<Things> getRewards() {
            return rewards;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public BigDecimal getDistance() {
            return distance;
        }

        public DragonActivitySetting getDragonActivity() {
            return dragonActivity;
        }

        /**
         * Maps the upper bound of a tier to its first rank, so that consecutive tiers join without
         * gaps: 70 gives 51, so that tier covers ranks 51 to 70. The targets 1 and 10, and any
         * value not in the table, return themselves, which makes the range that single rank.
         */
        private int getStartRank() {
            switch (targetRank) {
                case 1:
                case 10:
                    return targetRank;
                case 20:
                    return 11;
                case 30:
                    return 21;
                case 40:
                    return 31;
                case 50:
                    return 41;
                case 70:
                    return 51;
                case 100:
                    return 71;
                case 200:
                    return 101;
                case 300:
                    return 201;
                case 400:
                    return 301;
                case 500:
                    return 401;
                case 700:
                    return 501;
                case 1000:
                    return 701;
                case 2000:
                    return 1001;
                case 3000:
                    return 2001;
                case 4000:
                    return 3001;
                case 5000:
                    return 4001;
                case 7000:
                    return 5001;
                case 10000:
                    return 7001;
                case 100000:
                    return 10001;
                default:
                    return targetRank;
            }
        }

        /**
         * For example, currentRank 60 and targetRank 70 give a start of 51; 60 lies within 51 to
         * 70, so a distance of 12.5 makes this true. A null distance throws a
         * NullPointerException. compareTo ignores scale, so 0.00 counts as zero and gives false.
         */
        public boolean isAchieve() {
            // 当前排名落在本档奖励区间内且已有里程
            int startRank = getStartRank();
            return getCurrentRank() >= startRank &&
                    getCurrentRank() <= targetRank &&
                    distance.compareTo(new BigDecimal(0)) > 0;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getContent() {
            StringBuilder sb = new StringBuilder();
            // When Fusion.isEmpty reports no rewards, the result is an empty string with no label
            // at all.
            if (!Fusion.isEmpty(getRewards())) {
                sb.append(App.getAppContext().getString(R.string.boat_reward_label));
                for (Things thing : getRewards()) {
                    // Two spaces follow every reward, including the last one, so the text ends
                    // with trailing spaces.
                    sb.append(thing.getTitleWithCount() + "  ");
                }
            }
            return sb.toString();
        }

        @Override
        public String getAvatar() {
            // A fixed asset path, the same for every tier whatever its status.
            return "UI/active.png";
        }

        @Override
        public String getGadget() {
            return "";
        }
    }
}
