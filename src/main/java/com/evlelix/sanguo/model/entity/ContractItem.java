/*
 * Wraps a ContractType and a level as a display item and delegates the title, description and max
 * level to the type; the avatar is fixed and the gadget text is empty.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.ContractType;
import com.evlelix.support.model.IDisplayItem;

import lombok.Data;

@Data
public class ContractItem implements IDisplayItem {

    ContractType itemType;
    int itemLv;

    @Override
    public String getTitle() {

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

        return "FACE/arena.png";
    }

    @Override
    public String getGadget() {

        return "";
    }
}
