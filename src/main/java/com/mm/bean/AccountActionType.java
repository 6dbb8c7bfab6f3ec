/*
 * Enumerates the account operations (register, reset password, change password), each with a fixed
 * display description returned by getDescription.
 */
package com.mm.bean;

public enum AccountActionType {

    /**
     * 注册
     */
    REGISTER("注册"),
    /**
     * 重置密码
     */
    REST("重设密码"),
    /**
     * 修改密码
     */
    UPDATEPASSWORD("修改密码");

    /**
     * 描述
     */
    private final String description;

    AccountActionType(String description) {

        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
