/*
 * Base for list rows built on the adapter library's SectionEntity: either a header row with a
 * string, or an item row whose object is read back through getObject.
 */
package com.evlelix.sanguo.model;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.evlelix.support.model.IDisplayItem;

public abstract class Section<T> extends SectionEntity<T> implements IDisplayItem {

    public Section(T o) {
        super(o);
    }

    public Section(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public T getObject() {
        return t;
    }
}
