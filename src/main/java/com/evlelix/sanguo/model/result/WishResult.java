package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Things;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@JsonInclude
@Data
public class WishResult implements IContext, Serializable {
    /**
     * 获取的物品
     */
    private List<Things> thingsGot;
    /**
     * 剩余元宝
     */
    private int remainYuanbao;
    /**
     * 消耗的元宝
     */
    private int yuanbaoConsumed;

    @Override
    public void updateContext() {
        // The stored yuanbao is written whenever the remainder is not negative, so a result leaving
        // exactly zero is stored as well.
        if (getRemainYuanbao() >= 0) {
            App.resourceManager.setYuanbao(getRemainYuanbao());
        }
    }
}
