/*
 * Applies a gift's result by adding any received thing to the resource manager, then overwriting
 * the tongqian and yuanbao balances with the reported remainders.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Things;

import lombok.Data;

@Data
public class UseGiftResult implements IContext {
    protected long remainTongqian;
    protected int remainYuanbao;
    protected Things things;

    @Override
    public void updateContext() {
        // A gift may yield no thing; a null thing is skipped, so only the balances are set.
        if (things != null) {
            App.resourceManager.addThing(things);
        }
        App.resourceManager.setTongqian(this.remainTongqian);
        App.resourceManager.setYuanbao(this.remainYuanbao);
    }
}
