/*
 * A list section for one fixed main-grid entry, keyed by the item's ordinal, that supplies a
 * title, the item's icon and gadget text for display. The titles of the entries named 活动 and 祈愿
 * are read live from the resource manager's current dragon or wish activity, so they can change
 * from one call to the next.
 */
package com.evlelix.sanguo.model;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.enumrate.MainGridItem;

import lombok.Data;

@Data
public class FixedSection extends Section<Integer> {
    private MainGridItem item;
    private String gadget;

    public void setGadget(String gadget) {
        this.gadget = gadget;
    }

    public void setItem(MainGridItem item) {
        this.item = item;
    }

    public FixedSection(MainGridItem item, String gadget) {
        super(item.ordinal());
        this.item = item;
        this.gadget = gadget;
    }

    /**
     * Falls back to the item's enum name whenever the matching activity or its name is null; every
     * other item always shows its enum name.
     */
    @Override
    public String getTitle() {
        //活动和祈愿优先使用当前活动名称
        if (item.name().equals("活动")) {
            if (App.resourceManager.getDragonActivity() != null && App.resourceManager.getDragonActivity().getActivityName() != null) {
                return App.resourceManager.getDragonActivity().getActivityName();
            } else {
                return item.name();
            }
        } else if (item.name().equals("祈愿")) {
            if (App.resourceManager.getWishActivity() != null && App.resourceManager.getWishActivity().getActivityName() != null) {
                return App.resourceManager.getWishActivity().getActivityName();
            } else {
                return item.name();
            }
        } else {
            return item.name();
        }
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getAvatar() {
        return item.getIcon();
    }
}
