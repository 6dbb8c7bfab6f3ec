/*
 * Holds one ingredient of a recipe, an item type and the count required. FuseRecipe builds these,
 * and FuseItemActivity and FuseItemDisplay read them. The no-argument constructor leaves the type
 * null and the count 0.
 */
package com.evlelix.sanguo.view.fuse;

import com.evlelix.sanguo.model.enumrate.ThingType;

public class FuseMaterial {

    private ThingType type;
    private int count;

    public ThingType getType() {
        return this.type;
    }

    public int getCount() {
        return this.count;
    }

    public FuseMaterial() {
    }

    public FuseMaterial(ThingType type, int count) {
        this.type = type;
        this.count = count;
    }

    @Override
    public String toString() {
        return "FuseThings{" +
                "type=" + type +
                ", count=" + count +
                '}';
    }
}
