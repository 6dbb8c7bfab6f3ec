/*
 * Holds a skill-point purchase response. updateContext pushes the remaining skill points,
 * remaining yuanbao and remaining buy times into App.resourceManager, and leaves the consumed and
 * already-bought counts unused.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;

import lombok.Data;

/**
 * 购买技能点出结果
 */

@Data
public class BuySkillResult implements IContext {
    int yuanbaoConsumed;
    int remainYuanbao;
    int buyTimesAlreay;
    int remainBuyTimes;
    int remainSkillPoint;

    @Override
    public void updateContext() {
        App.resourceManager.setSkillPoint(getRemainSkillPoint());
        App.resourceManager.setYuanbao(getRemainYuanbao());
        App.resourceManager.setBuySkillPointTimes(getRemainBuyTimes());
    }
}
