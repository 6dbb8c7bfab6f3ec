/*
 * Holds the outcome of a pick action: currency balances, consumed amounts, remaining pick counts
 * per kind, and the per-pick results.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;

import java.util.List;

import lombok.Data;

@Data
public class PickResult implements IContext {
    private long remainTongqian;
    private int tongqianConsumed;
    private int remainYuanbao;
    private int yuanbaoConsumed;

    private int remainTongqianPickTimes;
    private int remainYuanbaoPickTimes;
    private int remainHunxiaPickTimes;

    private List<SinglePickResult> singlePickResultList;

    /**
     * Only the two balances and the three remaining pick counts are written here; the consumed
     * amounts and singlePickResultList stay on this object.
     */
    @Override
    public void updateContext() {
        App.resourceManager.setYuanbao(getRemainYuanbao());
        App.resourceManager.setTongqian(getRemainTongqian());
        App.resourceManager.setRemainTongqianPickTimes(getRemainTongqianPickTimes());
        App.resourceManager.setRemainYuanbaoPickTimes(getRemainYuanbaoPickTimes());
        App.resourceManager.setRemainHunxiaPickTimes(getRemainHunxiaPickTimes());
    }
}
