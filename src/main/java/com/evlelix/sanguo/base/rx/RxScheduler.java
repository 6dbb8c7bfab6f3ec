/*
 * Transformer for request streams: it delays emissions by the configured HTTP delay in seconds,
 * subscribes on the io scheduler and delivers on the main thread.
 */
package com.evlelix.sanguo.base.rx;

import com.evlelix.sanguo.App;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxScheduler {

    public static <T> Observable.Transformer<T, T> rxSchedulerHelper() {
        return observable -> observable
                .delay(App.gameConfig.getHttpDelay(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
