/*
 * Carries a resurrection reply; updateContext stores only the remaining resurrection order count
 * in App.resourceManager, then calls GameContext.postUpdate.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.model.enumrate.ThingType;

import lombok.Data;
import lombok.Getter;

@Data
@Getter
public class ResurrectionResult implements IContext {

    String heroType;
    int gameDataId;

    int healthPoint;

    int fury;

    int conquestResurrectionOrderCount;

    @Override
    public void updateContext() {
        App.resourceManager.setThingCount(ThingType.ConquestResurrectionOrder,
                conquestResurrectionOrderCount);
        // Called after the count is written, so the stored count is already current when it runs.
        GameContext.postUpdate();
    }

}
