/*
 * Adapts one shop slot to IDisplayItem, taking the title and avatar from the goods and the content
 * from the price, with no gadget.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.support.model.IDisplayItem;

import lombok.Data;

/**
 * 商店选项
 *
 */
@Data
public class ShopItem implements IDisplayItem {
    /**
     * 索引值：第几个
     */
    private int index;
    /**
     * 商品
     */
    private Things goods;
    /**
     * 价格
     */
    private Things price;
    /**
     * 是否已售
     */
    private boolean sold;
    /**
     * 标题
     */
    @Override
    public String getTitle() {
        // A sold item keeps its goods title and gains the sold-out suffix.
        return goods.getTitleWithCount() + (sold ? "已售罄" : "");
    }

    /**
     * 描述
     */
    @Override
    public String getContent() {
        // The count is joined directly to the price type's name, with no separator.
        return price.getCount() + price.getType().getName();
    }

    /**
     * 头像
     */
    @Override
    public String getAvatar() {
        return goods.getAvatar();
    }

    @Override
    public String getGadget() {
        return null;
    }
}
