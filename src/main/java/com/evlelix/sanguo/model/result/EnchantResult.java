/*
 * Carries the remaining coins and the updated hero after an enchant; updateContext writes both
 * into App.resourceManager.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Hero;

import lombok.Data;

@Data
public class EnchantResult implements IContext {
    long remainTongqian;
    Hero hero;

    @Override
    public void updateContext() {
        App.resourceManager.setTongqian(remainTongqian);
        App.resourceManager.updateHero(hero);
    }
}
