/*
 * Holds the outcome of a liangcao purchase paid with yuanbao and applies the new balances to
 * App.resourceManager.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;

import lombok.Data;

@Data
public class PowerResult implements IContext {
    // 获得的粮草数量
    int liangcaoGot;
    // 剩余的粮草数
    int remainLiangcao;
    // 剩余的元宝数
    int remainYuanbao;
    // 消费的元宝数
    int yuanbaoConsumed;
    // 剩余购买次数
    int remainPurchaseTimes;

    @Override
    public void updateContext() {
        App.resourceManager.setYuanbao(getRemainYuanbao());
        App.resourceManager.setLiangcao(getRemainLiangcao());
        // The purchase counter is raised by one from its current value and is not taken from
        // remainPurchaseTimes, so each call counts exactly one purchase.
        App.resourceManager.setPurchasedLiangcaoTimes(App.resourceManager.getPurchasedLiangcaoTimes() + 1);
    }
}
