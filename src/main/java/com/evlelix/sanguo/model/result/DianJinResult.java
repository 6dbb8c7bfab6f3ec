/*
 * Holds a DianJin response. updateContext sets yuanbao, copper and the DianJin times in
 * App.resourceManager, passing timesAlready rather than remainTimes.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;

import java.util.List;

import lombok.Data;

/**
 * 点金出结果
 */

@Data
public class DianJinResult implements IContext {

    private int times;

    private int yuanbaoNeeded;
    private int tongqianGot;

    private int remainYuanbao;
    private long remainTongqian;

    private int yuanbaoNeedNextTime;

    private int remainTimes;
    private int timesAlready;

    /**
     * One DianjinStepResult per step, carried only as data because updateContext does not read it.
     */
    private List<DianjinStepResult> dianJinDetails;

    /**
     * 得到点金悬赏次数
     */
    private long countOfActivityCanGetReward;

    @Override
    public void updateContext() {
        App.resourceManager.setYuanbao(getRemainYuanbao());
        App.resourceManager.setTongqian(getRemainTongqian());
        App.resourceManager.setDianJinTimes(getTimesAlready());
    }
}
