/*
 * Per-hero template in which the @Column fields are persisted: generated id, hero type, star and
 * per-level stat increments. Every @Transient field is runtime battle state and is never stored,
 * such as level, equipment, skill levels, silence and dizzy flags, per-round health loss, bonus
 * stats and wu-xing data. Lombok @Data generates the accessors.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.enumrate.WuXingType;

import java.io.Serializable;
import java.util.Arrays;

import javax.persistence.Column;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

import lombok.Data;

/**
 * 英雄模板，每个英雄特有的属性
 */

@Data
public class HeroTemplate extends Attribute implements Serializable {
    @Id
    @Column
    @GeneratedValue
    private int id;  //英雄id，数据库分配
    @Column
    @Enumerated
    private HeroType type;   // 英雄类型
    @Column
    private int star; // 英雄星级
    @Column
    private float powerInc; // 每级武力增加值
    @Column
    private float intelligenceInc; // 每级智力增加值
    @Column
    private float swiftnessInc; // 每级敏捷增加值

    @Transient
    private int level;//英雄等级
    @Transient
    private ThingType equipment;
    @Transient
    private int[] skillLevels;
    // runtime attributes
    //是否被沉默
    @Transient
    private boolean inSilenceState;
    //是否被眩晕
    @Transient
    private boolean isDizzyState;
    //由于某些原因每回合掉的血
    @Transient
    private int healthPointToMinus;
    // 额外属性
    @Transient
    private int additionalPower; //额外的武力
    @Transient
    private int additionalSwiftness; //附加敏捷
    @Transient
    private int additionalIntelligence; //附加智力
    @Transient
    private int additionalPhysicAssistValue;
    @Transient
    private int dynamicPhysicAssistValue;
    /**
     * Unlike the additional and dynamic assist fields, this reduction is a double, so it can hold
     * fractional amounts.
     */
    @Transient
    private double reducePhysicAssistValue;
    @Transient
    private HeroType physicAssistReducedBy;
    @Transient
    private int additionalPhysicAttackValue;
    @Transient
    private double additionalMagicAttackValue;
    @Transient
    private double additionalMagicResistValue;
    //英雄自带五行属性
    @Transient
    private WuXingType wuXingType;
    @Transient
    private int wuXingLevel;

    /**
     * Explicit no-arg constructor, which persistence frameworks use to create instances before
     * filling in fields.
     */
    public HeroTemplate() {

    }
}
