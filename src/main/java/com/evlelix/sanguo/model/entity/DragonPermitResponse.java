/*
 * Carries the expedition permit state for a player: current level, total experience, a premium
 * flag and a per-level list of rewards with their claim status. Each level entry is also a display
 * item, with an empty title, content and avatar, and a status label built from its two claim
 * states.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.support.model.IDisplayItem;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.Data;

/**
 * 远征令信息
 */
@JsonInclude
@Data
public class DragonPermitResponse {


    /**
     * 远征令当前等级
     */
    private int currentLevel;

    /**
     * 远征令当前总经验
     */
    private int totalExp;

    /**
     * 远征令是否收费
     */
    private int isPremium;

    /**
     * 各等级的远征令奖励信息
     */
    private List<DragonPermitLevelInfo> levels;


    @Data
    public static class DragonPermitLevelInfo implements IDisplayItem {

        /**
         * 远征令等级
         */
        private int level;

        /**
         * 所需经验值
         */
        private int requiredExp;

        /**
         * 起始经验值
         */
        private int initialExp;

        /**
         * 普通奖品列表
         */
        private List<Things> primaryRewards;

        /**
         * 普通奖品领取状态 0 未解锁 1 可领取 2 已领取
         */
        private int primaryClaimStatus;

        /**
         * 高级奖品列表
         */
        private List<Things> premiumRewards;

        /**
         * 高级奖品领取状态 0 未解锁 1 可领取 2 已领取
         */
        private int premiumClaimStatus;


        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getContent() {
            return "";
        }

        @Override
        public String getGadget() {
            // Locked outranks every other state: if either track is still 0 the label is locked,
            // so a level with primary 1 and premium 0 shows locked, not claimable.
            if (this.primaryClaimStatus == 0 || this.premiumClaimStatus == 0) {
                //未解锁
                return App.getAppContext().getString(R.string.boat_permit_locked);
            }

            // Reached only when neither status is 0; primary 2 with premium 1 shows claimable,
            // because an unclaimed track outranks a claimed one.
            if ( this.primaryClaimStatus == 1 || this.premiumClaimStatus == 1) {
                //可领取
                return App.getAppContext().getString(R.string.dragon_permit_claimable);
            }

            if(this.primaryClaimStatus == 2 || this.premiumClaimStatus == 2){
                //已领取
                return App.getAppContext().getString(R.string.dragon_permit_claimed);
            }

            // Reached only when both statuses lie outside 0 to 2.
            return App.getAppContext().getString(R.string.boat_permit_status_invalid);
        }

        @Override
        public String getAvatar() {
            return "";
        }
    }


}
