/*
 * Writes remainYuanbao straight into the shared resource manager, with no check on its sign.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;

import lombok.Data;

/**
 * 剩余元宝的结果
 */
@Data
public class YuanbaoResult implements IContext {
    int remainYuanbao;

    @Override
    public void updateContext() {
        App.resourceManager.setYuanbao(remainYuanbao);
    }
}
