/*
 * Turns clicks on one View into an RxJava stream. Each subscription installs a click listener that
 * emits null for every click, and unsubscribing clears the view's listener.
 */
package com.jakewharton.rxbinding.b;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

final class ClickOnSubscribe implements Observable.OnSubscribe<Void> {
    final View view;

    ClickOnSubscribe(View view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        com.jakewharton.rxbinding.a.a_2.a();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(null);
                }
            }
        };
        // This replaces any listener already set on the view, so only the most recent subscription
        // receives clicks.
        view.setOnClickListener(listener);

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                view.setOnClickListener(null);
            }
        });
    }
}
