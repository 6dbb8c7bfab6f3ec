/*
 * Holds one boss's settings for an expedition activity on a given day: hit points, attack, armor
 * and wuXing values, descriptions, an enabled flag and a sort value.
 */
package com.evlelix.sanguo.model.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class TempleExpeditionBossConfig implements Serializable {
    private int id;
    private int activityId;
    private int dayIndex;
    private String bossName;
    private String sourceType;
    private int sourceId;
    private long baseHp;
    private int attackValue;
    private int physicArmor;
    private int magicArmor;
    private String wuXingType;
    private int wuXingLevel;
    private String skillDesc;
    private String tipDesc;
    private int enabled;
    private int sort;
}
