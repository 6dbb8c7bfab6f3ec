/*
 * Holds one row's data for IDisplayItem. The id, title and avatar are fixed at construction, while
 * content and gadget can be changed afterwards through their setters.
 */
package com.evlelix.support.model;

/**
 * A plain row: id, title, content, avatar and gadget.
 */
public class LabelItem implements IDisplayItem {
    private final int id;
    private final String title;
    private String content;
    private final String avatar;
    private String gadget;

    public LabelItem(String title) {
        // The shorter constructors pass id 0 and null for any value they omit. The gadget starts
        // null on every path until setGadget is called.
        this(0, title, null, null);
    }

    public LabelItem(int id, String title, String content) {
        this(id, title, content, null);
    }

    public LabelItem(int id, String title, String content, String avatar) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.avatar = avatar;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getGadget() {
        return gadget;
    }

    public void setGadget(String gadget) {
        this.gadget = gadget;
    }
}
