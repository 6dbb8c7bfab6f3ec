/*
 * Carries the remaining tongqian from a response; updateContext overwrites the resource manager's
 * value with it.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;

import lombok.Data;

@Data
public class TongqianResult implements IContext {
    long remainTongqian;

    @Override
    public void updateContext() {
        App.resourceManager.setTongqian(this.remainTongqian);
    }
}
