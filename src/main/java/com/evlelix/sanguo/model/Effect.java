/*
 * Holds an effect resource path paired with an integer duration, both fixed once in the
 * constructor.
 */
package com.evlelix.sanguo.model;

import lombok.Data;

/**
 * 特效资源
 */
@Data
public class Effect {
    private final String path;
    private final int duration;

    public Effect(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }
}
