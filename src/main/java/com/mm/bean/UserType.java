/*
 * Lists user roles from ordinary user up to site super administrator, each with a display
 * description and a css style name. ADMIN and SADMIN share the same css value, so css alone cannot
 * tell them apart; compare the constants or the descriptions instead.
 */
package com.mm.bean;

public enum UserType {

    /**
     * 用户
     */
    USER("用户", "primary"),
    /**
     * 副版主
     */
    VICEMODERATOR("副版主", "warning"),
    /**
     * 版主
     */
    MODERATOR("版主", "danger"),
    /**
     * 网站论坛管理员
     */
    ADMIN("管理员", "success"),
    /**
     * 网站超级管理员
     */
    SADMIN("超管","success");

    private final String description;

    private final String css;


    UserType(String description, String css) {

        this.description = description;
        this.css = css;
    }

    public String getDescription() {
        return description;
    }

    public String getCss() {
        return css;
    }
}
