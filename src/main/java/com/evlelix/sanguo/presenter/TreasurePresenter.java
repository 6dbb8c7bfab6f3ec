/*
 * Presenter for treasure mining and raiding. mView is used only to show the mine list; the other
 * methods deliver results through callbacks the caller supplies. Handlers prepare objects with
 * update or updateContext before passing them on. Two handlers also write to the shared
 * App.resourceManager: collecting adds items, and searching sets the remaining tongqian. Each
 * request is composed with RxScheduler.rxSchedulerHelper and registered with addSubscribe.
 */
package com.evlelix.sanguo.presenter;

import android.support.annotation.NonNull;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.GameApi;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.entity.MineData;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.entity.TreasureBattleRecord;
import com.evlelix.sanguo.model.entity.TreasureSearchResult;
import com.evlelix.sanguo.model.enumrate.TreasureType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.support.Fusion;
import com.evlelix.support.response.ApiResponse;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

import com.evlelix.sanguo.presenter.contract.MineContract;

/**
 * 藏宝系统
 */
public class TreasurePresenter extends BasePresenter<MineContract.MineView> {

    /**
     * Set once in the constructor from the NetworkManager and used by every request method.
     */
    private GameApi api;

    @Inject
    public TreasurePresenter(NetworkManager networkManager) {
        this.api = networkManager.getGameApi();
    }

    /**
     * 进入探宝
     */
    public void loadMineList() {
        addSubscribe(api.enterMineTreasure()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("获取矿区列表", this::handleMineList)));
    }

    private void handleMineList(ApiResponse response) {
        MineData mineData = (MineData) response.getObject();
        if (mineData != null) {
            // update runs before the view sees the data, and a null object is dropped.
            mineData.update();
            mView.showMineData(mineData);
        }
    }

    /**
     * 开始探宝，进入矿区探宝
     *
     * @param callback  回调函数
     */
    public void startMining(int mineId, TreasureType type, Formation formation, @NonNull Action1<MineData> callback) {
        // The treasure type is sent as its enum constant name, and the formation as the string
        // from getParameter.
        addSubscribe(api.startMineTreasure(mineId, type.name(), formation.getParameter())
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("开始挖矿",
                        response -> invokeMiningCallback(callback, response))));
    }

    @SuppressWarnings("unchecked")
    private static void invokeMiningCallback(Action1 callback, ApiResponse response) {
        MineData mineData = (MineData) response.getObject();
        // A null MineData never reaches callback; otherwise it is updated first, as in
        // handleMineList.
        if (mineData != null) {
            mineData.update();
            callback.call(mineData);
        }
    }

    /**
     * 探宝成功 收获矿石
     *
     * @param callback 回调函数
     */
    public void collectTreasure(int mineId, @NonNull Action1<List<Things>> callback) {
        addSubscribe(api.takeAwayTreasure(mineId)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("收获矿场",
                        response -> invokeCollectCallback(callback, response))));
    }

    @SuppressWarnings("unchecked")
    private static void invokeCollectCallback(Action1 callback, ApiResponse response) {
        // The items are added to App.resourceManager before callback runs, so the callback already
        // sees the updated resources; the same unfiltered object, even null, goes to both.
        App.resourceManager.addThings((List<Things>) response.getObject());
        callback.call(response.getObject());
    }

    /**
     * 对战记录
     */
    public void loadTreasureBattleRecords(int mineId, @NonNull Action1<List<TreasureBattleRecord>> callback) {
        addSubscribe(api.getTreasureBattleRecords(mineId)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("查询掠夺记录",
                        response -> invokeBattleRecordsCallback(callback, response))));
    }

    @SuppressWarnings("unchecked")
    private static void invokeBattleRecordsCallback(Action1 callback, ApiResponse response) {
        List<TreasureBattleRecord> records = (List<TreasureBattleRecord>) response.getObject();
        // update runs on each record only when the list is not empty; callback runs in every case,
        // so it can receive an empty list or null.
        if (!Fusion.isEmpty(records)) {
            for (TreasureBattleRecord record : records) {
                record.update();
            }
        }
        callback.call(records);
    }

    /**
     * 搜索可掠夺的矿场
     */
    public void searchTreasure(@NonNull Action1<TreasureSearchResult> callback) {
        addSubscribe(api.searchTreasure()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("搜索可掠夺的矿场",
                        response -> invokeSearchCallback(callback, response))));
    }

    private static void invokeSearchCallback(Action1 callback, ApiResponse response) {
        TreasureSearchResult result = (TreasureSearchResult) response.getObject();
        if (result != null) {
            // callback runs before setTongqian, so during the callback App.resourceManager still
            // holds the old tongqian value.
            callback.call(result);
            App.resourceManager.setTongqian(result.getRemainTongqian());
        }
    }

    /**
     * 开始抢夺宝库
     */
    public void robTreasure(int mineId, Formation formation, @NonNull Action1<BattleResult> callback) {
        addSubscribe(api.startRobTreasure(mineId, formation.getParameter(), -1)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("开始掠夺",
                        response -> invokeRobCallback(callback, response))));
    }

    private static void invokeRobCallback(Action1 callback, ApiResponse response) {
        BattleResult result = (BattleResult) response.getObject();
        if (result != null) {
            // updateContext runs before callback, and a null result means callback is never
            // called.
            result.updateContext();
            callback.call(result);
        }
    }
}
