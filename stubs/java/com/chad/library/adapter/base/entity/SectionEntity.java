// Stand-in for com.chad.library.adapter.base.entity.SectionEntity: BaseRecyclerViewAdapterHelper is not served; only the members this project calls.
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
