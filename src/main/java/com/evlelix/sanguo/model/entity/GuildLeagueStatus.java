/*
 * Integer status codes for a league stronghold, checked when its displayed label is chosen.
 */
package com.evlelix.sanguo.model.entity;

public class GuildLeagueStatus {
    public static class StrongholdStatus {
        public static final int NORMAL = 0; //普通 显示名称
        public static final int RUINS = 1; //废墟状态  显示废墟编号
    }
}
