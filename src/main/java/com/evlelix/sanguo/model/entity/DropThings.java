/*
 * Extends Things with drop rules (rate, weapon category, drop type and possible counts) and
 * renders the item as a small HTML label.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.DropType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DropThings extends Things {

    private int dropRate;

    private ThingCategory weaponCategory;

    private DropType dropType;

    private int[] possibleDropCounts;

    /**
     * Category-random drops show the category name, which is empty when no category is set; a null
     * type gives the unknown-item text; any other item shows its title in green.
     */
    public String toHtmlString() {
        if (DropType.DROP_WEAPON_IN_CATEGORY_WITH_RANDOM_COUNT.equals(dropType)) {
            String categoryName = weaponCategory != null ? weaponCategory.getName() : "";
            return "<small><font color='green'>随机" + categoryName + "</font></small>";
        }

        if (getType() == null) {
            return "<small> 一个神秘的未知物品</small>";

        }
        return "<small><font color='green'>" + getTitle() + "</font></small>";
    }
}
