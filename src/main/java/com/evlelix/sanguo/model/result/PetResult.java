/*
 * Holds a pet action's outcome; updateContext copies only the remaining coins into
 * App.resourceManager, and level and magicPoint are just carried as data.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;

import lombok.Data;

@Data
public class PetResult implements IContext {
    private long remainTongqian;
    private int level;
    private int magicPoint;

    @Override
    public void updateContext() {
        App.resourceManager.setTongqian(this.getRemainTongqian());
    }
}
