/*
 * Describes one skill effect on a hero position and builds its display text. getEffectDescription
 * chooses name-only or name-plus-value wording from the type. formatDivineWeaponPrefix may then
 * add the divine weapon prefix.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.SkillImpactType;

import java.io.Serializable;

import lombok.Data;

/**
 * 战技效果值
 *
 */
@Data
public class SkillImpact implements Serializable {
    /**
     * 位置
     */
    private int heroIndex;
    /**
     * 效果
     */
    private SkillImpactType type;
    /**
     * 效果值
     */
    private Double value;
    /**
     * 最终值
     */
    private Double finalValue;
    /**
     * 是否来自神兵
     */
    private Boolean fromDivineWeapon;

    /**
     * 自定义战技效果描述
     */
    public String getEffectDescription() {
        if (type == null) {
            return "未知行为";
        }

        // These four types render as the bare type name, and value is ignored.
        if (type.equals(SkillImpactType.GenerateBody) ||
                type.equals(SkillImpactType.MirrorHero) ||
                type.equals(SkillImpactType.BeInfected) ||
                type.equals(SkillImpactType.UnInfected)) {
            return formatDivineWeaponPrefix(type.getName());
        }
        // The value is truncated and then made positive, so -35.7 shows as 35 followed by the
        // type's unit; a null value leaves only the name.
        String typeEffect = type.getName()
                + (value != null ? Math.abs(value.intValue()) + type.getUnit() : "");
        return formatDivineWeaponPrefix(typeEffect);
    }

    private String formatDivineWeaponPrefix(String description) {
        // A null fromDivineWeapon counts as false, and null or empty text passes through
        // unchanged.
        if (!Boolean.TRUE.equals(fromDivineWeapon)
                || description == null
                || description.length() == 0) {
            return description;
        }
        // Text that already carries the prefix is returned as is, so the prefix is never added
        // twice.
        if (description.startsWith("由神兵")) {
            return description;
        }
        // Only cleanse-style wording gets the prefix; other divine weapon effects keep their plain
        // text.
        if (isDivineWeaponCleanseDescription(description)) {
            return "由神兵" + description;
        }
        return description;
    }

    private static boolean isDivineWeaponCleanseDescription(String description) {
        return description.startsWith("解除")
                || description.startsWith("消除")
                || description.startsWith("从沉睡");
    }
}
