/*
 * Game agent record with id, name and phone number, shown as a display item: the name is the
 * title, the avatar is looked up under the key "null", and content and gadget return null.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;

import lombok.Data;

/**
 * 游戏代理实体类
 */
@Data
public class GameAgent implements IDisplayItem {
    /**
     * 代理的ID
     */
    private int id;
    /**
     * 代理的名字
     */
    private String name;
    /**
     * 代理的手机号
     */
    private String phoneNumber;

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getAvatar() {
        return Resource.getAvatar("null");
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getGadget() {
        return null;
    }
}
