/*
 * Defines the callbacks a shop screen implements on top of BaseView: it receives lists of shop
 * items, a count of bag items and one Things value.
 */
package com.evlelix.sanguo.presenter.contract;

import com.evlelix.sanguo.base.BaseView;
import com.evlelix.sanguo.model.entity.ShopItem;
import com.evlelix.sanguo.model.entity.Things;

import java.util.List;

public interface ShopContract {

    interface ShopView extends BaseView {

        void showShopItems(List<ShopItem> items);

        /**
         * Receives a count of bag items, not the items themselves.
         */
        void showItemCount(int bagItemCount);

        /**
         * Takes a single Things rather than a list, unlike the two ShopItem callbacks.
         */
        void showThings(Things goldThings);

        void showSoldItems(List<ShopItem> shopItems);
    }
}
