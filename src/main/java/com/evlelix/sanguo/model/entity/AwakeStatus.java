/*
 * Lists the four awakening states, declared from NOTSTART to AWAKE.
 */
package com.evlelix.sanguo.model.entity;

/**
 * 觉醒的状态
 */
public enum AwakeStatus {
    NOTSTART,

    START,

    ACCEPT,

    AWAKE
}
