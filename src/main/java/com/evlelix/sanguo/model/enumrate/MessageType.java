/*
 * Kinds of message content, plain text or one of several invitations and announcements, each with
 * a display name.
 */
package com.evlelix.sanguo.model.enumrate;

/**
 * 消息类型
 */
public enum MessageType {
    Text("文本消息"), InviteBattle("邀请切磋"), InviteDiaTemple("黑暗神殿组队邀请"), RelicBattle("神秘遗迹邀请"),
    DivineWeaponExchange("贵宾交易厅公告");
    private String name;
    MessageType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
