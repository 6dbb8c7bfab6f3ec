/*
 * Holds a top-up response and applies it by setting the yuanbao and the VIP level in
 * App.resourceManager, then calling initVipInfo.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 充值出结果
 */

@Data
public class ChargeResult implements IContext {
    private int yuanbaoGot;
    private int remainYuanbao;

    /**
     * Gson reads this value from either the vipLevel or the newVIPLevel JSON key.
     */
    @SerializedName(value = "vipLevel", alternate = {"newVIPLevel"})
    private int vipLevel;

    @Override
    public void updateContext() {
        App.resourceManager.setYuanbao(getRemainYuanbao());
        App.resourceManager.setVip(getVipLevel());

        App.resourceManager.initVipInfo();
    }
}
