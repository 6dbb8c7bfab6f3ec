/*
 * Holds one row of per-step stat increments for a hero, keyed by hero type, advancement level,
 * hero level, thing type and category, on top of the base values it inherits from Attribute.
 * getTotalAttribute multiplies each of the sixteen increments by a step count and adds it into a
 * new object. getAttributeDescription turns the inherited values into text, optionally followed by
 * the scaled increment. The two methods only read this object's fields, so they can be called in
 * any order.
 */
package com.evlelix.sanguo.model.persist;

import com.evlelix.sanguo.model.entity.Attribute;
import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.text.MessageFormat;

import javax.persistence.Column;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 武将进阶属性加成
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HeroJieLevelInfo extends Attribute implements Serializable {
    @Id
    @Column
    @GeneratedValue
    @JsonIgnore
    private int id;

    /*** 武将类型 */
    @Column
    @Enumerated
    private HeroType heroType;

    /*** 进阶等级 */
    @Column
    @Enumerated
    private HeroJieLevel jieLevel;

    /*** 等级 */
    @Column
    private int heroLevel; // 当前等级

    @Column
    @Enumerated
    private ThingType thingType;
    @Column
    @Enumerated
    private ThingCategory category;

    /*** 力量 */
    @Column
    private double powerAdded;

    /*** 敏捷 */
    @Column
    private double swiftnessAdded;

    /*** 智力 */
    @Column
    private double intelligenceAdded;

    /*** 物理攻击 */
    @Column
    private double physicAttackValueAdded;

    /*** 魔法攻击 */
    @Column
    private double magicAttackValueAdded;

    /*** 生命 */
    @Column
    private double maxHealthPointAdded;

    /*** 物理防御 */
    @Column
    private double physicResistValueAdded;

    /*** 魔法防御 */
    @Column
    private double magicResistValueAdded;

    /*** 物理暴击 */
    @Column
    private double physicStormValueAdded;

    /*** 魔法暴击 */
    @Column
    private double magicStormValueAdded;

    /*** 命中 */
    @Column
    private double hitValueAdded;

    /*** 闪避 */
    @Column
    private double skipValueAdded;

    /*** 护甲穿透 */
    @Column
    private double guardPenetrateAdded;

    /*** 忽视魔抗 */
    @Column
    private double ignoreMagicAdded;

    /*** 生命恢复 */
    @Column
    private double healthPointAdded;

    /*** 能量恢复 */
    @Column
    private double furyAdded;

    /**
     * Returns a new HeroJieLevelInfo typed as Attribute, so its id and key fields keep their
     * defaults. If add carries this row's strength of 10 over, a powerAdded of 2 with times of 3
     * gives 10 + 2 × 3 = 16.
     */
    public Attribute getTotalAttribute(int times) {
        HeroJieLevelInfo totalAttribute = new HeroJieLevelInfo();
        // Seeds the result with this row's own Attribute values before the increments are added;
        // times of 0 therefore yields just those values.
        totalAttribute.add(this);
        // Each increment field feeds the inherited stat listed next to it in the field comments,
        // for example powerAdded into strength.
        totalAttribute.strength += this.powerAdded * times;
        totalAttribute.agility += this.swiftnessAdded * times;
        totalAttribute.intelligence += this.intelligenceAdded * times;
        totalAttribute.maxHealthPoint += this.maxHealthPointAdded * times;
        totalAttribute.physicAttack += this.physicAttackValueAdded * times;
        totalAttribute.magicAttack += this.magicAttackValueAdded * times;
        totalAttribute.physicDefense += this.physicResistValueAdded * times;
        totalAttribute.magicDefense += this.magicResistValueAdded * times;
        totalAttribute.physicCrit += this.physicStormValueAdded * times;
        totalAttribute.magicCrit += this.magicStormValueAdded * times;
        totalAttribute.hit += this.hitValueAdded * times;
        totalAttribute.dodge += this.skipValueAdded * times;
        totalAttribute.igPhysicDefence += this.guardPenetrateAdded * times;
        totalAttribute.igMagicDefence += this.ignoreMagicAdded * times;
        totalAttribute.healthPoint += this.healthPointAdded * times;
        totalAttribute.fury += this.furyAdded * times;

        return totalAttribute;
    }

    /**
     * The {0} slot always shows this object's inherited value unchanged, and count only scales the
     * increment shown in {1}.
     */
    public String getAttributeDescription(int count) {
        StringBuilder sb = new StringBuilder();

        // When count is 0, the "+{1}" suffix is dropped and each line shows the bare value.
        // MessageFormat formats numbers with the default locale's NumberFormat, so strength 12.5
        // with powerAdded 1.5 and count 2 prints "力量:12.5+3".
        String addName = count == 0 ? "\n" : "+{1}\n";
        // A stat appears only above 0.1, so zero or tiny values are left out. If every stat is
        // below its threshold, the result is an empty string.
        if (this.strength > 0.1) {
            sb.append(MessageFormat.format("力量:{0}" + addName, this.strength, this.powerAdded * count));
        }
        if (this.agility > 0.1) {
            sb.append(MessageFormat.format("敏捷:{0}" + addName, this.agility, this.swiftnessAdded * count));
        }
        if (this.intelligence > 0.1) {
            sb.append(MessageFormat.format("智力:{0}" + addName, this.intelligence, this.intelligenceAdded * count));
        }
        if (this.maxHealthPoint > 0.1) {
            sb.append(MessageFormat.format("最大生命:{0}" + addName, this.maxHealthPoint, this.maxHealthPointAdded * count));
        }
        if (this.physicAttack > 0.1) {
            sb.append(MessageFormat.format("物理攻击:{0}" + addName, this.physicAttack, this.physicAttackValueAdded * count));
        }
        if (this.magicAttack > 0.1) {
            sb.append(MessageFormat.format("魔法强度:{0}" + addName, this.magicAttack, this.magicAttackValueAdded * count));
        }
        if (this.physicDefense > 0.1) {
            sb.append(MessageFormat.format("物理护甲:{0}" + addName, this.physicDefense, this.physicResistValueAdded * count));
        }
        if (this.magicDefense > 0.1) {
            sb.append(MessageFormat.format("魔法抗性:{0}" + addName, this.magicDefense, this.magicResistValueAdded * count));
        }
        if (this.physicCrit > 0.1) {
            sb.append(MessageFormat.format("物理暴击:{0}" + addName, this.physicCrit, this.physicStormValueAdded * count));
        }
        if (this.magicCrit > 0.1) {
            sb.append(MessageFormat.format("魔法暴击:{0}" + addName, this.magicCrit, this.magicStormValueAdded * count));
        }
        if (this.hit > 0.1) {
            sb.append(MessageFormat.format("命中:{0}" + addName, this.hit, this.hitValueAdded * count));
        }
        if (this.dodge > 0.1) {
            sb.append(MessageFormat.format("闪避:{0}" + addName, this.dodge, this.skipValueAdded * count));
        }
        if (this.igPhysicDefence > 0.1) {
            sb.append(MessageFormat.format("护甲穿透:{0}" + addName, this.igPhysicDefence, this.guardPenetrateAdded * count));
        }
        if (this.igMagicDefence > 0.1) {
            sb.append(MessageFormat.format("忽视魔法抗性:{0}" + addName, this.igMagicDefence, this.ignoreMagicAdded * count));
        }
        // The two recovery stats use a plain greater-than-zero test, so unlike the stats above,
        // values between 0 and 0.1 are still listed.
        if (this.healthPoint > 0) {
            sb.append(MessageFormat.format("生命回复:{0}" + addName, this.healthPoint, this.healthPointAdded * count));
        }
        if (this.fury > 0) {
            sb.append(MessageFormat.format("能量回复:{0}" + addName, this.fury, this.furyAdded * count));
        }

        // Every line ends with a newline, so the text carries a trailing line break whenever it is
        // not empty.
        return sb.toString();
    }
}
