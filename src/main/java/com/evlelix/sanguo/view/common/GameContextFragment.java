/*
 * Base fragment that ties refresh to GameContext events on RxBus for the lifetime of its view.
 * Registration happens in onViewCreated and unregistration in onDestroyView, so refresh runs only
 * while the bound views exist. Subclasses override refresh, which is empty here.
 */
package com.evlelix.sanguo.view.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.presenter.MvpPresenter;

import rx.Observable;

public abstract class GameContextFragment<T extends MvpPresenter> extends BaseFragment<T> {

    protected Observable<Object> contextSubscription;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contextSubscription = RxBus.getInstance().register(GameContext.class);
        RxBus.getInstance().OnEvent(contextSubscription, o -> this.onContextEvent(o));
    }


    private void onContextEvent(Object o) {
        LogUtils.d(getClass().getSimpleName() + "---------游戏数值发生变化--------");
        // Runs for every event without looking at its payload.
        this.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (contextSubscription != null) {
            RxBus.getInstance().unregister(GameContext.class, contextSubscription);
        }
    }

    public void refresh() {
    }
}
