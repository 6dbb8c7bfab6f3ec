/*
 * Invited user shown as a display item: the title masks part of the mobile number, the content
 * lists charge and commission amounts in yuan, and the gadget shows the level.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;

import java.text.MessageFormat;

import lombok.Data;

@Data
public class Invitee implements IDisplayItem {
    private String mobile;
    private String name;
    private int level;
    private int totalCharge;
    private int alreadyBalance;
    private int ntBalance;

    @Override
    public String getTitle() {
        // For a mobile over seven characters, characters 3 to 6 are masked, so 13812345678 becomes
        // 138xxxx5678; replace() also masks any repeat of those four digits, and shorter numbers
        // stay unchanged.
        String replaceStr = mobile.length() > 7 ? mobile.substring(3, 7) : "xxxx";
        return MessageFormat.format("{0},{1}", name, mobile.replace(replaceStr, "xxxx"));
    }

    @Override
    public String getContent() {
        return String.format("充值总额%d元\n", this.totalCharge)
                + String.format("已结算提成的金额%d元\n", this.alreadyBalance)
                + String.format("未结算提成的金额%d元\n", this.ntBalance);
    }

    @Override
    public String getAvatar() {
        return Resource.getAvatar("arena");
    }

    @Override
    public String getGadget() {
        return "等级:" + level;
    }
}
