/*
 * Presenter for the battle god tower screens; each method sends one GameApi request, composes it
 * with RxScheduler.rxSchedulerHelper and registers it with addSubscribe. Tower data goes either to
 * mView or to a callback, depending on which refreshTower overload is called. The battle result is
 * updated with updateContext before the view sees it. The record list is prepared with update
 * before it is shown.
 */
package com.evlelix.sanguo.presenter;

import com.alibaba.fastjson.JSON;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.entity.BattleGodRecord;
import com.evlelix.sanguo.model.entity.BattleGodStar;
import com.evlelix.sanguo.model.entity.BattleGodTenRecords;
import com.evlelix.sanguo.model.entity.BattleGodTower;
import com.evlelix.sanguo.model.enumrate.BattleGodType;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.support.response.ApiResponse;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

import com.evlelix.sanguo.presenter.contract.BattleGodContract;

/**
 * 武神塔Presenter
 */
public class BattleGodPresenter extends BaseGamePresenter<BattleGodContract.BattleGodView> {

    /**
     * api is assigned here but declared in the superclass; BattleGodPresenterFactory calls this
     * constructor before member injection.
     */
    @Inject
    public BattleGodPresenter(NetworkManager networkManager) {
        this.api = networkManager.getGameApi();
    }

    public void refreshTower() {
        addSubscribe(api.enterBattleGodTower()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("刷新武神塔", this::handleTower)));
    }

    private void handleTower(ApiResponse response) {
        // A null tower reaches showBattleGodTower unchanged; nothing filters it.
        mView.showBattleGodTower((BattleGodTower) response.getObject());
    }

    /**
     * Same request as refreshTower(), but the tower goes to callback instead of the view, so the
     * view is not updated.
     */
    public void refreshTower(Action1<BattleGodTower> callback) {
        addSubscribe(api.enterBattleGodTower()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("刷新武神塔",
                        response -> invokeTowerCallback(callback, response))));
    }

    @SuppressWarnings("unchecked")
    private static void invokeTowerCallback(Action1 callback, ApiResponse response) {
        callback.call(response.getObject());
    }

    /**
     * 开始战斗
     */
    public void startBattle(List<HeroType> formation, BattleGodStar core, Integer yuanbaoCost) {
        // Only the star's type name is sent, e.g. a BattleGodType constant is sent as its enum
        // name; the core object itself stays local for the handler.
        BattleGodType type = core.getType();
        String args = JSON.toJSONString(formation);
        // yuanbaoCost is an Integer and is passed on as given, including null.
        addSubscribe(api.startBattleGod(args, type.name(), yuanbaoCost)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("加载战斗资源", response -> this.handleBattleStart(core, response))));
    }

    private void handleBattleStart(BattleGodStar core, ApiResponse response) {
        BattleResult result = (BattleResult) response.getObject();
        if (result != null) {
            // updateContext runs before the view call, and core is passed back so the view knows
            // which star the result belongs to.
            result.updateContext();
            mView.showBattleGodStarResult(core, result);
        }
    }

    /**
     * 对战记录
     */
    public void loadBattleRecords() {
        addSubscribe(api.getBattleGodRecords()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("获取对战记录", this::handleBattleRecords)));
    }

    private void handleBattleRecords(ApiResponse response) {
        BattleGodTenRecords records = (BattleGodTenRecords) response.getObject();
        if (records != null) {
            // update runs before getRecords is read, so the view gets the list after processing.
            records.update();
            List<BattleGodRecord> battleGodRecords = records.getRecords();
            mView.showBattleGodRecords(battleGodRecords);
        }
    }
}
