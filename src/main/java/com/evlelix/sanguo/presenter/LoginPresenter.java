/*
 * Handles entering the game: it lists game sections, starts the game on a chosen section and binds
 * an identity, using GameApi for game calls and GroupApi for identity. A successful startGame
 * replaces App.resourceManager with the returned GameContext and loads it. BaseGamePresenter
 * methods read that state afterwards.
 */
package com.evlelix.sanguo.presenter;

import android.os.Build;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.presenter.contract.SectionContract;
import com.evlelix.sanguo.base.rx.GameSubscriber;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.GroupApi;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.support.response.ApiResponse;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Action2;

public class LoginPresenter extends BaseGamePresenter<SectionContract.SectionView> {

    private GroupApi groupApi;

    @Inject
    LoginPresenter(NetworkManager apiProvider) {
        this.groupApi = apiProvider.getGroupApi();
        this.api = apiProvider.getGameApi();
    }

    public void startGame(int sectionId, Action2<Integer, String> errorCall) {
        // Manufacturer and model are joined with no separator, e.g. "Acme" and "X1" give "AcmeX1".
        String phoneType = Build.MANUFACTURER + Build.MODEL;
        Subscription subscription = api.startGame(sectionId, phoneType)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(new GameSubscriber<GameContext>(mView, "进入游戏") {
                    @Override
                    protected boolean onResponse(ApiResponse<GameContext> response) {
                        // On a null payload the current App.resourceManager and the section list
                        // stay as they are.
                        if (response.getObject() != null) {
                            App.resourceManager = response.getObject();
                            // load() runs on the new context before the view resets its sections.
                            App.resourceManager.load();
                            LoginPresenter.this.mView.resetSections();
                        }
                        return false;
                    }

                    @Override
                    protected void onError(int code, String error) {
                        // errorCall is optional; without it the error goes to no caller here.
                        if (errorCall != null) {
                            errorCall.call(code, error);
                        }
                    }
                });
        addSubscribe(subscription);
    }

    public void queryGameSections() {
        Subscription subscription = api.queryGameSections()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("查询分区列表", this::onGameSections));
        addSubscribe(subscription);
    }

    private void onGameSections(ApiResponse response) {
        // The payload is cast to a raw List for the view.
        mView.showSections((List) response.getObject());
    }

    public void bindIdentity(String username, String authenticity, String code, Action1<ApiResponse> onNext) {
        // Arguments go in the order code, authenticity, username, the reverse of this method's own
        // parameters.
        Subscription subscription = groupApi.bindIdentify(code, authenticity, username)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(onNext, throwable -> onBindError(onNext, throwable));
        addSubscribe(subscription);
    }

    /**
     * On failure the same onNext callback receives null, so callers must treat a null response as
     * an error.
     */
    private static void onBindError(Action1 onNext, Throwable error) {
        error.printStackTrace();
        onNext.call(null);
    }
}
