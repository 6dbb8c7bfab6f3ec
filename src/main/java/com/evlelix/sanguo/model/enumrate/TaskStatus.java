/*
 * Defines the three states a task can be in, each paired with a display label and the path of the
 * icon image drawn for it.
 */
package com.evlelix.sanguo.model.enumrate;

public enum TaskStatus {
    ACTIVE("进行中", "UI/active.png"),
    FINISH("已完成", "UI/finish.png"),
    FAIL("已过期", "UI/fail.png"),
    ;

    private final String description;
    private final String avatar;

    TaskStatus(String description, String avatar) {
        this.description = description;
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatar() {
        return avatar;
    }
}
