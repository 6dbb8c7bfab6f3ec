/*
 * Eight price arrays filled from server data; Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString, and an array that is not set stays null.
 */
package com.evlelix.sanguo.model.persist;

import lombok.Data;

/**
 * 服务器下发的价格表，按等级或次数索引
 */
@Data
public class PriceInfo {
    private int[] yuanbaoNeededToBuyLiangcao;
    private int[] yuanbaoNeededToBuyArenaTicket;
    private int[] yuanbaoNeededToBuyCrossArenaTicket;
    private int[] yuanbaoNeededToResetEssenceBattle;
    private int[] yuanbaoNeededToBuySkillPoint;
    private int[] tongqianNeededToUpgradeSkill;
    private int[] tongqianNeededToUpgrade;
    private int[] cardsNeededToUpgrade;
}
