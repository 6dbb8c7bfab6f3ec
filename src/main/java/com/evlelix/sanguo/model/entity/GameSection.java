/*
 * Game section record mapped with JPA column annotations and shown as a display item: the name is
 * the title, avatar and content return null, and the Lombok getter for gadget supplies a status
 * text defaulting to 正常.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.support.model.IDisplayItem;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

/**
 * 游戏节实体类
 */
@Data
public class GameSection implements IDisplayItem {
    /**
     * 游戏节的ID
     */
    @Id
    @Column
    @GeneratedValue
    private int id;
    /**
     * 游戏节的名称
     */
    @Column
    private String name;
    /**
     * 游戏节的状态
     */
    private String gadget = "正常";

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getContent() {
        return null;
    }
}
