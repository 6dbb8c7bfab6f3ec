/*
 * Adapts a named entry to IDisplayItem for listing: the name becomes the title and the avatar is
 * the fixed arena resource.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;

import lombok.Data;

@Data
public class BlackSpeakerInfo implements IDisplayItem {
    private int gameDataId;
    private String name;

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getAvatar() {
        return Resource.getAvatar("arena");
    }

    @Override
    public String getContent() {
        // No content or gadget text is supplied, so callers must accept null here.
        return null;
    }

    @Override
    public String getGadget() {
        return null;
    }
}
