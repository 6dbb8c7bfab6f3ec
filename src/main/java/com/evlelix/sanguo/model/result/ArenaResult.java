/*
 * Holds an arena response whose updateContext copies only the remaining yuanbao into
 * App.resourceManager, while the ticket and battle counters are carried as data and not applied.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;

import lombok.Data;

/**
 * 竞技场出结果
 */

@Data
public class ArenaResult implements IContext {

    int remainArenaBattleTimes;
    int remainYuanbao;
    int yuanbaoConsumed;

    int remainBuyArenaTicketTimes;
    int remainPeakArenaBattleTimes;
    int remainBuyPeakArenaTicketTimes;
    int remainBuyDiaTempleTicketTimes;
    int remainContractTempleBattleTimes;

    @Override
    public void updateContext() {
        App.resourceManager.setYuanbao(getRemainYuanbao());
    }
}
