package com.evlelix.support.model;

/**
 * A row that also shows an action text.
 */
public interface IActionItem extends IDisplayItem {
    String getAction();
}
