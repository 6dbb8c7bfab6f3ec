/*
 * Base presenter that holds the attached view and one CompositeSubscription that collects the Rx
 * subscriptions a subclass starts. detachView clears the view and cancels all of those
 * subscriptions together. Helper methods build interval timers, and GameSubscriber instances that
 * pass successful responses to a callback and return a configured consumeResponse flag. Subclasses
 * add each subscription through addSubscribe so it is cancelled on detach.
 */
package com.evlelix.sanguo.presenter;

import android.support.annotation.NonNull;

import com.evlelix.sanguo.base.BaseView;
import com.evlelix.sanguo.base.rx.GameSubscriber;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.ApiException;
import com.evlelix.support.response.ApiResponse;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T extends BaseView> implements MvpPresenter<T> {

    /**
     * Created lazily on the first addSubscribe and null until then, which is why unSubscribe
     * checks for null.
     */
    protected CompositeSubscription mCompositeSubscription;
    protected T mView;

    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            // In RxJava 1 a CompositeSubscription stays unsubscribed, and any later add cancels
            // the added subscription at once. The field is not reset here, so work started after
            // detach on this presenter is cancelled immediately.
            mCompositeSubscription.unsubscribe();
        }
    }

    public void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void attachView(T view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // The view reference is dropped before cancelling, so callbacks that read mView during
        // teardown see null.
        mView = null;
        unSubscribe();
    }

    public T getView() {
        return mView;
    }

    /**
     * 定时执行（毫秒）
     */
    public void interval(int delay, int periodTime, @NonNull Action1<Long> onNext) {
    	// Emits 0, 1, 2, … after `delay`, then every `periodTime` milliseconds. onBackpressureDrop
    	// discards ticks the consumer cannot keep up with, and errors are reported to CrashReport.
    	final Subscription subscription = Observable.interval(delay, periodTime, TimeUnit.MILLISECONDS)
			.onBackpressureDrop()
			.compose(RxScheduler.rxSchedulerHelper())
			.doOnError(t -> CrashReport.postCatchedException(new ApiException("发生背压: " + t.getLocalizedMessage())))
			.subscribe(onNext::call);
    	this.addSubscribe(subscription);
    }

	/**
	 * 定时执行指定次数（毫秒）
	 */
	public Subscription interval(int delay, int periodTime, int count, @NonNull Action1<Long> onNext) {
		// take(count) ends the stream after `count` ticks; for example, count 3 delivers ticks 0,
		// 1 and 2. The subscription is returned so the caller can also cancel it early.
		final Subscription subscription = Observable.interval(delay, periodTime, TimeUnit.MILLISECONDS)
			.onBackpressureDrop()
			.take(count)
			.compose(RxScheduler.rxSchedulerHelper())
			.doOnError(t -> CrashReport.postCatchedException(new ApiException("DJ发生背压: " + t.getLocalizedMessage())))
			.subscribe(onNext::call);
		this.addSubscribe(subscription);
		return subscription;
	}

    /**
     * 订阅者订阅
     *
     * @param name            名字
     * @param consumeResponse onResponse 的返回值
     * @param onNext          成功回调
     * @param <P>             返回类型
     */
    public <P> GameSubscriber<P> rxSubscriber(GamePresenter presenter, String name, boolean consumeResponse, Action1<ApiResponse<P>> onNext) {
        // onNext runs first, then consumeResponse is returned to GameSubscriber, which decides
        // what the flag means.
        return new GameSubscriber<P>(presenter, mView, name) {
            @Override
            protected boolean onResponse(ApiResponse<P> response) {
                onNext.call(response);
                return consumeResponse;
            }
        };
    }

    /**
     * 订阅者订阅
     *
     * @param name            名字
     * @param consumeResponse onResponse 的返回值
     * @param onNext          成功回调
     * @param onError         错误回调，返回 true 时不再执行默认处理
     * @param <P>             返回类型
     */
    public <P> GameSubscriber<P> rxSubscriber(GamePresenter presenter, String name, boolean consumeResponse, Action1<ApiResponse<P>> onNext, Func2<Integer, String, Boolean> onError) {
        return new GameSubscriber<P>(presenter, mView, name) {
            @Override
            protected boolean onResponse(ApiResponse<P> response) {
                onNext.call(response);
                return consumeResponse;
            }

            @Override
            protected void onError(int code, String message) {
                // If the callback returns true, the default GameSubscriber error handling is
                // skipped.
                if (!onError.call(code, message)) {
                    super.onError(code, message);
                }
            }
        };
    }

    /**
     * These overloads pass a null presenter to GameSubscriber.
     */
    public <P> GameSubscriber<P> rxSubscriber(String name, boolean consumeResponse, Action1<ApiResponse<P>> onSuccess) {
        return rxSubscriber(null, name, consumeResponse, onSuccess);
    }

    public <P> GameSubscriber<P> rxSubscriber(String name, boolean consumeResponse, Action1<ApiResponse<P>> onSuccess, Func2<Integer, String, Boolean> onError) {
        return rxSubscriber(null, name, consumeResponse, onSuccess, onError);
    }

    /**
     * 静默的订阅者
     *
     * @param onSuccess 成功回调
     */
    public <P> GameSubscriber<P> rxSilenceSubscriber(Action1<ApiResponse<P>> onSuccess) {
        // The silent variant uses a null name and consumeResponse false.
        return rxSubscriber(null, false, onSuccess);
    }

    /**
     * onResponse 返回 false 的订阅者
     *
     * @param name      名字
     * @param onSuccess 成功回调
     */
    public <P> GameSubscriber<P> rxFalseSubscriber(String name, Action1<ApiResponse<P>> onSuccess) {
        // Fixes consumeResponse to false.
        return rxSubscriber(name, false, onSuccess);
    }

    /**
     * onResponse 返回 false 的订阅者
     *
     * @param name      名字
     * @param onSuccess 成功回调
     */
    public <P> GameSubscriber<P> rxFalseSubscriber(String name, Action1<ApiResponse<P>> onSuccess, Func2<Integer, String, Boolean> onError) {
        return rxSubscriber(name, false, onSuccess, onError);
    }

    /**
     * onResponse 返回 true 的订阅者
     *
     * @param name      名字
     * @param onSuccess 成功回调
     */
    public <P> GameSubscriber<P> rxTrueSubscriber(String name, Action1<ApiResponse<P>> onSuccess) {
        // Fixes consumeResponse to true.
        return rxSubscriber(name, true, onSuccess);
    }
}
