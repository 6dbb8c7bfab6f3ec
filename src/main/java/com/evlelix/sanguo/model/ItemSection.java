/*
 * Wraps a Things entity as a display section. The title is the type's name. The content is the
 * category name, with a hero-name prefix for divine weapon categories and an optional craft tip.
 * Avatar and gadget come straight from the entity. listFrom turns a list of entities into
 * sections, keeping only non-null entries with a positive count.
 */
package com.evlelix.sanguo.model;

import android.support.annotation.NonNull;

import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.support.Fusion;

import java.util.ArrayList;
import java.util.List;

public class ItemSection extends Section<Things> {
    public ItemSection(@NonNull Things things) {
        super(things);
    }

    @Override
    public String getTitle() {
        return getObject().getType().getName();
    }

    @Override
    public String getContent() {
        String craftTip = "";
        ThingType thingType = getObject().getType();
        boolean hasBlueprint = getObject().canSynthesizeNow();
        // The craft tip is set only when canSynthesizeNow is true and the type is a piece, a
        // divine weapon blueprint or a blueprint fragment; otherwise craftTip stays empty and only
        // the category name is shown.
        if (hasBlueprint && (thingType.isPiece()
                || thingType.getCategory() == ThingCategory.DivineWeaponBlueprint
                || thingType.getCategory() == ThingCategory.DivineWeaponBlueprintFragment)) {
            // These three piece types get " 可锻造" and every other qualifying type gets " 可合成"; the
            // leading space keeps the tip apart from the category name.
            if (thingType == ThingType.LHZFPiece || thingType == ThingType.MJZJPiece || thingType == ThingType.SXZJPiece) {
                craftTip = " 可锻造";
            } else {
                craftTip = " 可合成";
            }
        }

        String displayCategoryName = getObject().getCategoryName();
        // For the three divine weapon categories with a non-null hero type, the hero name is
        // prefixed. For example, hero name "A" and category name "B" with a craft tip give "A B
        // 可合成".
        if (isDivineWeaponDisplayCategory(thingType.getCategory())) {
            HeroType heroType = thingType.getHeroType();
            if (heroType != null) {
                displayCategoryName = heroType.getName() + " " + displayCategoryName;
            }
        }

        return displayCategoryName + craftTip;
    }

    private static boolean isDivineWeaponDisplayCategory(ThingCategory thingCategory) {
        return thingCategory == ThingCategory.DivineWeapon
                || thingCategory == ThingCategory.DivineWeaponBlueprint
                || thingCategory == ThingCategory.DivineWeaponBlueprintFragment;
    }

    @Override
    public String getAvatar() {
        return getObject().getAvatar();
    }

    @Override
    public String getGadget() {
        return getObject().getGadget();
    }

    /**
     * Returns a new list even when Fusion.isEmpty reports the input empty, so callers get an empty
     * list rather than null.
     */
    public static List<ItemSection> listFrom(List<Things> the) {
        List<ItemSection> ret = new ArrayList<>();
        if (!Fusion.isEmpty(the)) {
            for (Things t : the) {
                // Entries with a count of 0 or less are skipped, so only items actually held
                // become sections.
                if (t != null && t.getCount() > 0) {
                    ItemSection section = new ItemSection(t);
                    ret.add(section);
                }
            }
        }

        return ret;
    }
}
