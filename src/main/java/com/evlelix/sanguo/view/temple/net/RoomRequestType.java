/*
 * Lists the room operations exchanged with the temple server, pairing each request code with its
 * reply code and a status text. fromRequestCode maps a numeric request code back to its constant.
 */
package com.evlelix.sanguo.view.temple.net;

import android.support.annotation.NonNull;

public enum RoomRequestType {
    Disconnected(-1, 0, "正在断开"),    // 断开连接

    /**
     * Request and reply share code 21 here; from CreatRoomRequest onward, each reply code is the
     * request code plus one.
     */
    NotifyPingPacket(21, 21, "正在通信..."),    // 连接通知

    CreatRoomRequest(22, 23, "正在创建房间"),

    JoinRoomRequest(24, 25, "正在加载房间信息"),

    LeaveRoomRequest(26, 27, "正在离开房间"),

    RemoveMemberRequest(28, 29, "正在踢掉成员"),

    ArrangeHeroRequest(30, 31, "正在上阵武将"),

    CancelArrangeHeroRequest(32, 33, "正在下阵武将"),

    PrepareArrangeHeroRequest(34, 35, "准备就绪"),

    PrepareBattleRequest(36, 37, "正在准备战斗"),

    CancelPrepareArrangeHeroRequest(38, 39, "取消就绪"),

    CancelPrepareBattleRequest(40, 41, "取消战斗准备"),

    MatchFreeRequest(42, 43, "正在匹配其他玩家"),

    CancelMatchFreeRequest(44, 45, "正在取消匹配"),

    CloseRoomRequest(46, 47, "正在关闭房间"),

    ;
    private final int requestCode;

    private final int responseCode;

    private final String description;

    RoomRequestType(int requestCode, int responseCode, String description) {
        this.requestCode = requestCode;
        this.responseCode = responseCode;
        this.description = description;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public String getDescription() {
        return description;
    }

    @NonNull
    public static RoomRequestType fromRequestCode(final int requestCode) {
        for (final RoomRequestType t : values()) {
            if (t.getRequestCode() == requestCode) {
                return t;
            }
        }
        // Unmatched codes, including reply codes such as 23, fall back to NotifyPingPacket, so the
        // result is never null, as @NonNull declares.
        return NotifyPingPacket;
    }
}
