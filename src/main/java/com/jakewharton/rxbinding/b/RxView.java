/*
 * clicks(view) wraps the view in a ClickOnSubscribe, so each subscription to the returned
 * Observable registers its own click listener.
 */
package com.jakewharton.rxbinding.b;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.view.View;

import rx.Observable;

public final class RxView {

    @CheckResult
    @NonNull
    public static Observable<Void> clicks(@NonNull View view) {
        com.jakewharton.rxbinding.a.a_2.a(view, "view == null");
        return Observable.create(new ClickOnSubscribe(view));
    }
}
