/*
 * Base activity that registers with RxBus for GameContext events in onCreate and calls
 * onGameContextUpdate for each one, until onDestroy unregisters the same observable. Subclasses
 * override onGameContextUpdate, which does nothing here.
 */
package com.evlelix.sanguo.view.common;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.presenter.MvpPresenter;

import rx.Observable;

public abstract class BaseContextActivity<T extends MvpPresenter> extends BaseActivity<T> {

    /**
     * Kept so onDestroy can unregister the exact observable that register returned.
     */
    protected Observable<Object> contextObservable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contextObservable = RxBus.getInstance().register(GameContext.class);
        RxBus.getInstance().OnEvent(contextObservable, o -> {
            LogUtils.d(getClass().getSimpleName() + "---------游戏数值发生变化--------");
            this.onGameContextUpdate();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (contextObservable != null) {
            RxBus.getInstance().unregister(GameContext.class, contextObservable);
        }
    }

    public void onGameContextUpdate() {
    }
}
