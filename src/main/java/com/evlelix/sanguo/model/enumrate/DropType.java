/*
 * Names four drop modes as constants with no fields or behavior.
 */
package com.evlelix.sanguo.model.enumrate;

/**
 * 掉落类型
 */
public enum DropType {
    DROP_WITH_FIXED_COUNT,
    DROP_WITH_RANDOM_RATE,
    DROP_WITH_RANDOM_COUNT,
    DROP_WEAPON_IN_CATEGORY_WITH_RANDOM_COUNT
}
