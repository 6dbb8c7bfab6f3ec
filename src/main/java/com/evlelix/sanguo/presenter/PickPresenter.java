/*
 * Drives the draw (pick) screen. It enters the cottage or the soul casket and runs draws paid with
 * coins, with ingots or from the soul casket. Each request goes to GameApi through addSubscribe
 * with the shared scheduler transformer, and its answer goes either to the PickView or to a caller
 * callback. Draw results are applied to shared context with updateContext before they are shown.
 * revealPickResults paces a list of single results onto the screen, one per timer tick, and
 * signals completion on the tick after the last card.
 */
package com.evlelix.sanguo.presenter;

import android.support.annotation.NonNull;

import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.ApiException;
import com.evlelix.sanguo.http.GameApi;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.result.MaoLuResult;
import com.evlelix.sanguo.model.result.PickResult;
import com.evlelix.sanguo.model.result.SinglePickResult;
import com.evlelix.sanguo.presenter.contract.PickContract;
import com.evlelix.support.response.ApiResponse;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

public class PickPresenter extends BasePresenter<PickContract.PickView> {
    private GameApi gameApi;

    @Inject
    public PickPresenter(NetworkManager apiManager) {
        gameApi = apiManager.getGameApi();
    }

    public void enterCottage() {
        addSubscribe(gameApi.enterIntoCottage()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("载入茅庐资源",
                        PickPresenter.this::onCottageEntered)));
    }

    private void onCottageEntered(ApiResponse response) {
        // The MaoLuResult from the response goes straight to the view.
        mView.showMaoLuResult((MaoLuResult) response.getObject());
    }

    public void pickWithCoins(int type) {
        // The draw type is forwarded unchanged, and the second argument is fixed at 0, as in the
        // ingot draw.
        addSubscribe(gameApi.tongQianPick(type, 0)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("进行抽取",
                        PickPresenter.this::onCoinPick)));
    }

    private void onCoinPick(ApiResponse response) {
        PickResult pickResult = (PickResult) response.getObject();
        // A null result is ignored: the context is not updated and the view is not called.
        if (pickResult != null) {
            pickResult.updateContext();
            mView.showPickResult(pickResult);
        }
    }

    public void pickWithIngots(int type) {
        addSubscribe(gameApi.yuanbaoPick(type, 0)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("进行抽取",
                        PickPresenter.this::onIngotPick)));
    }

    private void onIngotPick(ApiResponse response) {
        PickResult pickResult = (PickResult) response.getObject();
        if (pickResult != null) {
            pickResult.updateContext();
            mView.showPickResult(pickResult);
        }
    }

    public void pickFromSoulCasket(int type, @NonNull Action1<PickResult> pickCallback) {
        addSubscribe(gameApi.soulCasketPick(type)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("进行抽取",
                        response -> onSoulCasketPick(pickCallback, response))));
    }

    private static void onSoulCasketPick(Action1<PickResult> pickCallback, ApiResponse response) {
        PickResult pickResult = (PickResult) response.getObject();
        // The callback is not called for a null result, so a caller waiting on it gets no signal
        // in that case.
        if (pickResult != null) {
            pickResult.updateContext();
            pickCallback.call(pickResult);
        }
    }

    public void enterSoulCasket() {
        // Entering the soul casket returns a SinglePickResult, which is shown through the view
        // when it is not null.
        addSubscribe(gameApi.enterIntoSoulCasketPick()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("进行抽取", PickPresenter.this::onSinglePickResult)));
    }

    private void onSinglePickResult(ApiResponse response) {
        SinglePickResult pickResult = (SinglePickResult) response.getObject();
        if (pickResult != null) {
            mView.showSinglePickResult(pickResult);
        }
    }

    /**
     * 依次揭示每个抽取结果，全部揭示后调用完成回调
     *
     * @param pickResults    结果
     * @param cardRevealer   揭示卡片
     * @param revealComplete 完成
     */
    public void revealPickResults(List<SinglePickResult> pickResults,
                                  @NonNull Action1<SinglePickResult> cardRevealer,
                                  @NonNull Action1<Void> revealComplete) {

        // Null or empty input returns before any timer starts, so revealComplete is not called
        // then.
        if (pickResults == null || pickResults.size() == 0) return;

        // The first tick comes after 200 ms, then one every 1500 ms. take(size + 1) gives one tick
        // per card plus a final one for completion. With 3 results, ticks 0, 1 and 2 reveal cards
        // at 200, 1700 and 3200 ms, and tick 3 calls revealComplete at 4700 ms. Ticks the
        // subscriber cannot accept are dropped instead of queued, and errors are posted to Bugly.
        addSubscribe(Observable.interval(200, 1500, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .take(pickResults.size() + 1)
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnError(PickPresenter::reportBackpressure)
                .subscribe(tick -> revealPickResult(pickResults, cardRevealer, revealComplete, tick)));
    }

    /**
     * Wraps the error message in an ApiException so that Bugly records it as a caught exception.
     */
    private static void reportBackpressure(Throwable error) {
        CrashReport.postCatchedException(
                new ApiException("MaoLu发生背压: " + error.getLocalizedMessage()));
    }

    private static void revealPickResult(List list,
                                         Action1 cardRevealer,
                                         Action1 revealComplete,
                                         Long tick) {
        // The tick is the 0-based emission index, so it doubles as the list index; a tick equal to
        // the size means every card has been shown.
        if (tick < list.size()) {
            cardRevealer.call(list.get(tick.intValue()));
        } else {
            revealComplete.call(null);
        }
    }
}
