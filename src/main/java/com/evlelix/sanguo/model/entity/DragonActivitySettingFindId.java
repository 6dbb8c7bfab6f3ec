/*
 * Holds the id constant used to look up the dragon boat activity setting.
 */
package com.evlelix.sanguo.model.entity;

public class DragonActivitySettingFindId {

    public static final int DRAGON_BOAT_ACTIVITY = 1;
}
