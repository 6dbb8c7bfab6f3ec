/*
 * Names the chat channels a message can belong to, each with a Chinese display label.
 */
package com.evlelix.sanguo.model.enumrate;

public enum MessageDataType {
    PublicMessage("世界消息"), GuildMessage("公会消息"), PrivateMessage("私聊消息"),
    GroupMessage("组队消息");

    private String name;

    MessageDataType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
