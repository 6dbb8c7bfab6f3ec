/*
 * Carries a sell reply; updateContext overwrites the tongqian balance and, when a thing type is
 * given, that thing's count.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.enumrate.ThingType;

import lombok.Data;
import lombok.Getter;

@Data
@Getter
public class SellResult implements IContext {
    long remainTongQian;
    int tongQianGot;
    int remainCount;

    private ThingType thingType;

    @Override
    public void updateContext() {
        // 加钱！
        App.resourceManager.setTongqian(remainTongQian);

        // With no thingType, only the tongqian balance changes.
        if (thingType != null) {
            App.resourceManager.setThingCount(thingType, remainCount);
        }
    }

}
