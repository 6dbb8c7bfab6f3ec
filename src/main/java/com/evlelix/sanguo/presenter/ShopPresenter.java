/*
 * Presenter for shop screens. Each public method sends one GameApi request on the schedulers from
 * RxScheduler, subscribes with a BasePresenter helper subscriber, and registers the subscription
 * so detachView cancels it. Success handlers cast the response object to the expected result type,
 * update shared state through updateContext, and pass the data to the ShopView. A refresh also
 * lowers the matching remaining-refresh counter in App.resourceManager.
 */
package com.evlelix.sanguo.presenter;

import android.support.annotation.Nullable;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.GameApi;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.entity.ShopItem;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.result.SellResult;
import com.evlelix.sanguo.model.result.ShopPurchaseResult;
import com.evlelix.sanguo.model.result.ShopRefreshResult;
import com.evlelix.sanguo.presenter.contract.ShopContract;
import com.evlelix.support.response.ApiResponse;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

public class ShopPresenter extends BasePresenter<ShopContract.ShopView> {

    private GameApi api;

    @Inject
    public ShopPresenter(NetworkManager manager) {
        // The API is fetched once at construction and reused for every request.
        this.api = manager.getGameApi();
    }

    public void enterShop(ShopType shopType, int bagCategory) {
        // The shop type's prefix selects which shop the request addresses. The subscriber is built
        // with consumeResponse false.
        final Subscription subscription = api.enterIntoShop(shopType.getPrefix(), bagCategory)
            .compose(RxScheduler.rxSchedulerHelper())
            .subscribe(rxFalseSubscriber("刷新" + shopType.getShopName() + "信息", this::onShopEntered));
        this.addSubscribe(subscription);
    }

    private void onShopEntered(ApiResponse apiResponse) {
        // The list is passed to the view exactly as the response holds it, with an unchecked cast.
        List<ShopItem> shopItemList = (List<ShopItem>) apiResponse.getObject();
        mView.showShopItems(shopItemList);
    }

    public void purchaseGoods(ShopType shopType, int goodId, Things good, int count) {
        final Subscription subscription = api.buyGood(shopType.getPrefix(), goodId, count)
            .compose(RxScheduler.rxSchedulerHelper())
            .subscribe(rxTrueSubscriber("购买商品", response -> this.onPurchased(shopType, good, response)));
        this.addSubscribe(subscription);
    }

    private void onPurchased(ShopType shopType, Things good, ApiResponse apiResponse) {
        ShopPurchaseResult result = (ShopPurchaseResult) apiResponse.getObject();
        if (result != null) {
            // Type and goods are set on the result before updateContext runs.
            result.setType(shopType);
            result.setGoods(good);
            result.updateContext();
            // The view shows the item passed in by the caller, not data taken from the result. A
            // null result updates nothing.
            mView.showThings(good);
        }
    }

    public void refreshShop(ShopType shopType, int bagCategory) {
        com.apkfuns.logutils.LogUtils.d(shopType.getPrefix());
        final Subscription subscription = api.refreshShopGood(shopType.getPrefix(), bagCategory)
            .compose(RxScheduler.rxSchedulerHelper())
            .subscribe(rxTrueSubscriber("刷新商店", response -> this.onShopRefreshed(shopType, response)));
        this.addSubscribe(subscription);
    }

    private void onShopRefreshed(ShopType shopType, ApiResponse apiResponse) {
        ShopRefreshResult result = (ShopRefreshResult) apiResponse.getObject();
        if (result != null) {

            // Only the listed shop types lower a counter, by one per successful refresh (3 becomes
            // 2); the current value is not checked first. Any other type skips this step but is
            // still updated and shown.
            if (shopType == ShopType.NormalShop) {
                App.resourceManager.setRemainShopRefreshTimes(App.resourceManager.getRemainShopRefreshTimes() - 1);
            } else if (shopType == ShopType.GuildWarShop) {
                App.resourceManager.setRemainMilitaryShopRefreshTimes(App.resourceManager.getRemainMilitaryShopRefreshTimes() - 1);
            } else if (shopType == ShopType.ArenaShop) {
                App.resourceManager.setRemainArenaShopRefreshTimes(App.resourceManager.getRemainArenaShopRefreshTimes() - 1);
            } else if (shopType == ShopType.PeakArenaShop) {
                App.resourceManager.setRemainPeakArenaShopRefreshTimes(App.resourceManager.getRemainPeakArenaShopRefreshTimes() - 1);
            } else if (shopType == ShopType.ConquestShop) {
                App.resourceManager.setRemainConquestShopRefreshTimes(App.resourceManager.getRemainConquestShopRefreshTimes() - 1);
            } else if (shopType == ShopType.TempleShop) {
                App.resourceManager.setRemainTempleShopRefreshTimes(App.resourceManager.getRemainTempleShopRefreshTimes() - 1);
            } else if (shopType == ShopType.GuildShop) {
                App.resourceManager.setRemainGuildShopRefreshTimes(App.resourceManager.getRemainGuildShopRefreshTimes() - 1);
            } else if (shopType == ShopType.GuildMainShop) {
                App.resourceManager.setRemainWholeGuildShopRefreshTimes(App.resourceManager.getRemainWholeGuildShopRefreshTimes() - 1);
            } else if (shopType == ShopType.BlackShop) {
                App.resourceManager.setRemainBlackShopRefreshTimes(App.resourceManager.getRemainBlackShopRefreshTimes() - 1);
            } else if (shopType == ShopType.CrossShop) {
                App.resourceManager.setRemainCrossShopRefreshTimes(App.resourceManager.getRemainCrossShopRefreshTimes() - 1);
            } else if (shopType == ShopType.LeagueShop) {
                App.resourceManager.setRemainLeagueShopRefreshTimes(App.resourceManager.getRemainLeagueShopRefreshTimes() - 1);
            }

            result.setType(shopType);
            result.updateContext();

            // The view receives the refreshed item list from the result.
            mView.showSoldItems(result.getShopItemList());
        }
    }

    /**
     * onLoaded may be null; the silent subscriber has no name and consumeResponse false.
     */
    public void loadDivineWeaponBag(@Nullable Action1<Map<String, Object>> onLoaded) {
        final Subscription subscription = api.getDivineWeaponBag()
            .compose(RxScheduler.rxSchedulerHelper())
            .subscribe(rxSilenceSubscriber(response -> invokeCallback(onLoaded, response)));
        this.addSubscribe(subscription);
    }

    /**
     * 执行返回Map类型的回调
     *
     * @param onLoaded Action
     * @param response 请求响应
     */
    private static void invokeCallback(Action1 onLoaded, ApiResponse response) {
        if (onLoaded != null) {
            onLoaded.call(response.getObject());
        }
    }

    public void sellThings(List<Things> things) {
        // The things are serialized to a JSON string with fastjson and sent as one request.
        final Subscription subscription = api.saleObjectList(com.alibaba.fastjson.JSON.toJSONString(things))
            .compose(RxScheduler.rxSchedulerHelper())
            .subscribe(rxTrueSubscriber("出售物品", this::onSold));
        this.addSubscribe(subscription);
    }

    private void onSold(ApiResponse apiResponse) {
        SellResult result = (SellResult) apiResponse.getObject();
        if (result != null) {
            result.updateContext();
            // The view receives the copper coins gained from the sale.
            mView.showItemCount(result.getTongQianGot());
        }
    }
}
