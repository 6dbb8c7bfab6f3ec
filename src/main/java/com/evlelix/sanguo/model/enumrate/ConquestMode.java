/*
 * Conquest difficulty modes, normal and hard, each exposing a display name through Lombok.
 */
package com.evlelix.sanguo.model.enumrate;

import lombok.Getter;

/**
 * <summary>
 * 征服模式
 * </summary>
 */
public enum ConquestMode {
    /**
     * 普通模式
     */
    NORMAL("普通模式"),

    /**
     * 困难
     */
    HARD("困难模式");

    ConquestMode(String name) {
        this.name = name;
    }

    @Getter
    private String name;
}
