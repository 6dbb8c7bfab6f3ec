package com.evlelix.support.model;

/**
 * A row of a list: title, content, avatar (an asset path; empty for none) and gadget (a short
 * badge; empty hides it).
 */
public interface IDisplayItem {
    String getTitle();

    String getContent();

    String getAvatar();

    String getGadget();
}
