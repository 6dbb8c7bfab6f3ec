/*
 * Wraps each temple expedition endpoint of the game API in one method. Each request is composed
 * with RxScheduler.rxSchedulerHelper(), subscribed with rxFalseSubscriber under a label, and
 * registered through addSubscribe. On success, deliver passes the response payload to the caller's
 * action. Methods that take onFailed also pass failed(onFailed) as the error callback, so onFailed
 * runs and the default error handling follows. createChargeOrder instead checks the returned order
 * before handing it on.
 */
package com.evlelix.sanguo.presenter;

import android.support.annotation.NonNull;

import com.evlelix.sanguo.base.BaseView;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.entity.ChargeOrder;
import com.evlelix.sanguo.model.entity.TempleExpeditionChallengeRecord;
import com.evlelix.sanguo.model.entity.TempleExpeditionPlayerData;
import com.evlelix.sanguo.model.enumrate.PayType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.support.response.ApiResponse;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * 神殿远征：玩家数据、三队挑战、挑战记录、排名、任务和远征令牌的购买
 */
public class TempleExpeditionPresenter extends BaseGamePresenter<BaseView> {

    @Inject
    public TempleExpeditionPresenter(NetworkManager networkManager) {
        // api comes from the injected NetworkManager; TempleExpeditionPresenterFactory calls this
        // constructor.
        this.api = networkManager.getGameApi();
    }

    public void loadPlayerData(@NonNull Action1<TempleExpeditionPlayerData> action) {
        addSubscribe(api.getTempleExpeditionPlayerData().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("获取远征信息", response -> deliver(action, response))));
    }

    public void startChallenge(String formationJson, @NonNull Action1<List<BattleResult>> action, @NonNull Action0 onFailed) {
        // formationJson is sent unchanged. A successful response is delivered even if its list is
        // null or empty, and onFailed runs only on the error path.
        addSubscribe(api.startTempleExpeditionChallenge(formationJson).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("远征挑战", response -> deliver(action, response), failed(onFailed))));
    }

    public void loadChallengeRecords(@NonNull Action1<List<TempleExpeditionChallengeRecord>> action) {
        addSubscribe(api.getTempleExpeditionChallengeRecords().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("获取挑战记录", response -> deliver(action, response))));
    }

    public void loadRankData(@NonNull Action1<Map<String, Object>> action) {
        addSubscribe(api.getTempleExpeditionRank().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("获取远征排名", response -> deliver(action, response))));
    }

    public void loadTempleTasks(@NonNull Action1<Map<String, Object>> action) {
        addSubscribe(api.getTempleExpeditionTasks().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("获取远征任务", response -> deliver(action, response))));
    }

    public void receiveTempleTaskReward(String taskKey, @NonNull Action1<Map<String, Object>> action) {
        addSubscribe(api.receiveTempleExpeditionTaskReward(taskKey).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("领取任务奖励", response -> deliver(action, response))));
    }

    public void loadTokenInfo(@NonNull Action1<Map<String, Object>> action, @NonNull Action0 onFailed) {
        // onFailed runs only for errors reported to the subscriber, not when the payload is null.
        addSubscribe(api.getTempleExpeditionTokenInfo().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("获取令牌信息", response -> deliver(action, response), failed(onFailed))));
    }

    public void buyTokensWithYuanbao(@NonNull Action1<Map<String, Object>> action, @NonNull Action0 onFailed) {
        addSubscribe(api.buyTempleExpeditionTokens().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("购买令牌", response -> deliver(action, response), failed(onFailed))));
    }

    /**
     * Same request as GamePresenter.createPayOrderByChargeType. An order without id or body counts
     * as failed.
     */
    public void createChargeOrder(int sectionId, String chargeType, int num, PayType payType,
                                  @NonNull Action1<ChargeOrder> action, @NonNull Action0 onFailed) {
        // payType.name() sends the constant's identifier, so PayType.WEIXINPAY is sent as
        // "WEIXINPAY".
        addSubscribe(api.payForOrdersByChargeType(sectionId, chargeType, num, payType.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("获取活动订单号", (ApiResponse<ChargeOrder> response) -> {
                    ChargeOrder order = response.getObject();
                    // For example, an order with both payOrderId and body set reaches action,
                    // while a null order, id or body calls onFailed. Request errors also reach
                    // onFailed through failed(onFailed), so onFailed can come from either path.
                    if (order != null && order.getPayOrderId() != null && order.getBody() != null) {
                        action.call(order);
                    } else {
                        onFailed.call();
                    }
                }, failed(onFailed))));
    }

    private static <P> void deliver(Action1<P> action, ApiResponse<P> response) {
        // Passes getObject() unchanged, with no null check, unlike createChargeOrder.
        action.call(response.getObject());
    }

    /**
     * Runs onFailed, then leaves the error message to the default handling.
     */
    private static Func2<Integer, String, Boolean> failed(Action0 onFailed) {
        // The code and message are not passed on to onFailed.
        return (code, message) -> {
            onFailed.call();
            return false;
        };
    }
}
