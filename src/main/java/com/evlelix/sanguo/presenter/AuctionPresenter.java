/*
 * Presenter for the auction hall; it reports results through callbacks the caller supplies rather
 * than through the view. loadAuctionHall and loadAuctionHallInfo issue the same enterIntoHall
 * request and differ only in the subscriber. The first uses rxFalseSubscriber and passes the
 * response object on unchecked. The second builds a GameSubscriber inline and drops a null list.
 * Each request is registered with addSubscribe so it is tracked like the other presenters'
 * subscriptions.
 */
package com.evlelix.sanguo.presenter;

import android.support.annotation.NonNull;

import com.evlelix.sanguo.base.rx.GameSubscriber;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.GameApi;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.entity.AuctionData;
import com.evlelix.support.response.ApiResponse;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

import com.evlelix.sanguo.presenter.contract.BareView;

/**
 * 拍卖大厅Presenter
 */
public class AuctionPresenter extends BasePresenter<BareView> {

    /**
     * Set once in the constructor from the NetworkManager and used by all three request methods.
     */
    private GameApi api;

    /**
     * The constructor is package-private, so only code in this package, such as
     * AuctionPresenterFactory, can call it.
     */
    @Inject
    AuctionPresenter(NetworkManager networkManager) {
        this.api = networkManager.getGameApi();
    }

    /**
     * 进入拍卖大厅
     */
    public void loadAuctionHall(@NonNull Action1<List<AuctionData>> callback) {
        addSubscribe(api.enterIntoHall()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("刷新拍卖大厅信息",
                        response -> invokeHallCallback(callback, response))));
    }

    @SuppressWarnings("unchecked")
    private static void invokeHallCallback(Action1 callback, ApiResponse response) {
        // The raw Action1 passes the object through without a cast, so a null object reaches
        // callback as null.
        callback.call(response.getObject());
    }

    public void loadAuctionHallInfo(@NonNull Action1<List<AuctionData>> callback) {
        addSubscribe(api.enterIntoHall()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(new GameSubscriber<List<AuctionData>>(mView) {
                    @Override
                    protected boolean onResponse(ApiResponse<List<AuctionData>> response) {
                        List<AuctionData> object = response.getObject();
                        // Unlike loadAuctionHall, a null list never reaches callback.
                        if (object != null) {
                            callback.call(object);
                        }
                        // The return value goes back to GameSubscriber; this method always returns
                        // false, whatever the response holds.
                        return false;
                    }

                    @Override
                    protected void onError(int i, String s) {

                    }
                }));
    }

    /**
     * 购买拍卖物品
     */
    public void buyAuctionItem(int id, int count, @NonNull Action1<ApiResponse> callback) {
        addSubscribe(api.startAuction(id, count)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("购买商品", callback::call)));
    }
}
