/*
 * A plain Observable subclass whose constructor only hands its OnSubscribe to rx's Observable.
 */
package com.evlelix.sanguo.base.rx;

import rx.Observable;

public class GameObservable<T> extends Observable<T> {
    public GameObservable(OnSubscribe<T> subscribe) {
        super(subscribe);
    }
}
