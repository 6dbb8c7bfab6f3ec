/*
 * Shows a contract item at a given level by passing its title, description and maximum level to
 * its ContractType.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.ContractType;
import com.evlelix.support.model.IDisplayItem;

import lombok.Data;

@Data
public class Boattem implements IDisplayItem {
    ContractType itemType;
    int itemLv;

    public Boattem() {
    }

    @Override
    public String getTitle() {
        // itemType must be set before display, because a null type throws here and in the other
        // delegating getters.
        return itemType.getName(itemLv);
    }

    public int getMaxLv() {
        return itemType.getLv();
    }

    @Override
    public String getContent() {
        return itemType.getDesc(itemLv);
    }

    @Override
    public String getAvatar() {
        // The avatar is a literal path and the gadget is an empty string rather than null.
        return "FACE/arena.png";
    }

    @Override
    public String getGadget() {
        return "";
    }
}
