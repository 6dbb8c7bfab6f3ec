/*
 * Declares two from methods, each taking an object together with its h or d source and returning
 * an Observable of that object's type.
 */
package io.realm.a;

import io.realm.d;
import io.realm.e;
import io.realm.h;
import io.realm.n;

import rx.Observable;

public interface ObservableFactory {

    <E extends n> Observable<E> from(h realm, E object);

    Observable<e> from(d dynamicRealm, e dynamicObject);
}
