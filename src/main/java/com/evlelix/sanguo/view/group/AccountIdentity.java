/*
 * Holds the mobile number, verification code, password and action that the account screens share,
 * with Lombok supplying the getters and setters.
 */
package com.evlelix.sanguo.view.group;

import com.mm.bean.AccountActionType;

import lombok.Data;

@Data
public class AccountIdentity {

    private String mobile;

    private String vc;

    private String password;

    private AccountActionType action;

    /**
     * This object is created once, when the class loads, and every caller reads and changes this
     * same object.
     */
    private static final AccountIdentity instance = new AccountIdentity();

    public static AccountIdentity getInstance() {
        return instance;
    }

    @Override
    public String toString() {
        return "IdentityEntity(mobile=" + getMobile() + ", vc=" + getVc() + ", password=" + getPassword() + ", action=" + getAction() + ")";
    }

}
