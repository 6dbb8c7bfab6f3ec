/*
 * Holds one entry in a list of enhancement materials and presents it as a display item. Each entry
 * carries a name, an owned count, a per-unit ratio, a selected count, an avatar path and an
 * experience multiplier. The two ThingType constructors derive the avatar folder and the
 * sell-prompt flag from the type's category. The id-based constructor leaves type null, so
 * getContent and getGadget return null for it. getContent works out the intimacy gained per item
 * from the category points, and getGadget reports the owned stack count from the resource manager.
 */
package com.evlelix.sanguo.view.pet;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.evlelix.support.model.IDisplayItem;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class EnhanceMaterial implements IDisplayItem {
    private String name;
    private ThingType type;
    private int count;
    private int unit;
    private int selectedCount;
    private String avatar;
    private String id;
    private boolean sellPrompt;
    /**
     * Multiplier applied to the intimacy gain in getContent; it stays 1 unless the five-argument
     * ThingType constructor supplies another value.
     */
    private int expAddtion = 1;

    EnhanceMaterial(String name, ThingType type, int count, int ratio) {
        this.name = name;
        this.type = type;
        this.count = count;
        this.unit = ratio;
        // Hero cards and heroes take their image from FACE, and every other category takes it from
        // EQUIP, in both cases named after the type title without its suffix.
        if (type.getCategory() == ThingCategory.HeroCard
                || type.getCategory() == ThingCategory.Hero) {
            this.avatar = "FACE/" + type.getTitleWithoutSuffix() + ".png";
        } else {
            this.avatar = "EQUIP/" + type.getTitleWithoutSuffix() + ".png";
        }
        this.sellPrompt = type.getCategory().isSellPrompt();
        this.expAddtion = 1;
    }

    EnhanceMaterial(String name, ThingType type, int count, int ratio, int expAddition) {
        this.name = name;
        this.type = type;
        this.count = count;
        this.unit = ratio;
        if (type.getCategory() == ThingCategory.HeroCard
                || type.getCategory() == ThingCategory.Hero) {
            this.avatar = "FACE/" + type.getTitleWithoutSuffix() + ".png";
        } else {
            this.avatar = "EQUIP/" + type.getTitleWithoutSuffix() + ".png";
        }
        this.sellPrompt = type.getCategory().isSellPrompt();
        this.expAddtion = expAddition;
    }

    /**
     * No ThingType is set here, so type stays null, the avatar is taken as given and the sell
     * prompt is always on.
     */
    EnhanceMaterial(String name, String id, int count, int ratio, String avatar) {
        this.name = name;
        this.id = id;
        this.count = count;
        this.unit = ratio;
        this.avatar = avatar;
        this.sellPrompt = true;
        this.expAddtion = 1;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getContent() {
        if (type == null || type == ThingType.TeamExperience) {
            return null;
        }
        // points is a double, so nothing is truncated; for example, points 100 with expAddtion 2
        // gives 100 / 10 * 0.05 * 2 = 1.0 before formatting.
        final double points = type.getCategory().getPoints();
        return "每个可增加" + CurrencyUtil.formatDouble(points / 10 * 0.05 * expAddtion) + "亲密度";
    }

    @Override
    public String getGadget() {
        if (type == null || type == ThingType.TeamExperience) {
            return null;
        }
        // The owned count comes from the player's stored item of this type, and null is returned
        // when the player holds none.
        final Things things = App.resourceManager.findThing(type);
        if (things != null) {
            return String.valueOf(things.getCount());
        }
        return null;
    }
}
