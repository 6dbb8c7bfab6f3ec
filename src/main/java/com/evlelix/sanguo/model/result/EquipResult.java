/*
 * Applies an equip outcome to App.resourceManager using the thing type, hero type and remaining
 * count from UseResult.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Hero;

public class EquipResult extends UseResult implements IContext {
    @Override
    public void updateContext() {
        // The item count is set first, so it changes even when no hero is found and the equip step
        // below is skipped.
        App.resourceManager.setThingCount(thingType, getRemainCount());
        Hero hero = App.resourceManager.findHero(heroType);
        if (hero != null) {
            hero.appendEquipment(thingType);
            App.resourceManager.updateHero(hero);
        }
    }
}
