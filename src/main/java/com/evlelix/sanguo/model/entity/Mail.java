/*
 * A mail item shown through IDisplayItem. The integer isRead field drives the unread check, the
 * icon and the badge text. Attachment presence is a simple string test.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.support.model.IDisplayItem;

import lombok.Data;

/**
 * 邮件
 */
@Data
public class Mail implements IDisplayItem {
    /**
     * 邮件Id
     */
    private int id;

    private int gameDataId;

    /**
     * 邮件标题
     */
    private String title;

    /**
     * 发送人
     */
    private String sender;

    /**
     * 发送时间
     */
    private long sendDate;

    /**
     * 邮件内容
     */
    private String content;

    /**
     * 附件
     */
    private String attachment;

    /**
     * 是否已读
     */
    private int isRead;
    /**
     * 失效时间
     */
    private long invalidDate;

    @Override
    public String getAvatar() {
        // Picks the unread or read icon from isUnread, so it follows isRead.
        return isUnread() ? "UI/mailboxpop_unread.png" : "UI/mailboxpop_isread.png";
    }

    @Override
    public String getGadget() {
        // Shows a "新!" badge only while unread; read mail gets an empty badge.
        return isUnread() ? "新!" : "";
    }

    public boolean isUnread() {
        // Any value of zero or below counts as unread, so a negative isRead is unread too.
        return this.isRead <= 0;
    }

    public boolean hasAttachment() {
        // Null and an empty string both mean no attachment.
        return this.attachment != null && this.attachment.length() > 0;
    }

    public void setUnread(boolean value) {
        // Stores 0 for unread and 1 for read. For example, setUnread(false) sets isRead to 1, and
        // isUnread then returns false.
        this.isRead = (!value) ? 1 : 0;
    }
}
