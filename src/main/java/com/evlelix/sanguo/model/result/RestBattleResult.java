/*
 * Carries a battle reset reply; updateContext writes its remaining yuanbao and reset count into
 * App.resourceManager and sets the status stored for id to 0.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;

import lombok.Data;
import lombok.Getter;

@Data
@Getter
public class RestBattleResult implements IContext {
    int yuanbaoConsumed;

    int remainYuanbao;

    int resetTimesAlreay;

    int remainResetTimes;
    private int id;

    @Override
    public void updateContext() {
        App.resourceManager.setYuanbao(remainYuanbao);
        App.resourceManager.setResetEssenceBattleTimes(resetTimesAlreay);
        App.resourceManager.putBattleStatus(id, 0);
    }

}
