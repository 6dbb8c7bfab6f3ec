/*
 * Binds click handlers that ignore repeat clicks. throttleFirst lets the first click through and
 * drops others for one second. Each accepted click plays the action sound. If game data is
 * missing, it offers a restart instead of running the handler. Otherwise an optional interceptor,
 * given the view's tag, can consume the click. The returned Subscription keeps listening until it
 * is unsubscribed.
 */
package com.evlelix.sanguo.base.rx;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.AppRestarter;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Resource;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class Rxv {
    /**
     * 禁止重复点击
     *
     * @param view
     * @param onClickListener
     */
    public static Subscription clicks(@NonNull View view, @NonNull Action1<View> onClickListener) {
        // With no interceptor, every throttled click reaches the listener.
        return clicks(view, null, onClickListener);
    }

    /**
     * 禁止重复点击
     *
     * @param view            控件
     * @param interceptor     拦截器
     * @param onClickListener 监听者
     */
    public static Subscription clicks(@NonNull View view, Func1<Object, Boolean> interceptor, @NonNull Action1<View> onClickListener) {
        return RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    //播放动作
                    SoundEffects.playEffect(Resource.getEffect("动作"));
                    // When game data is missing, the listener never runs. The restart dialog
                    // appears only if the view's context is an Activity; otherwise the click is
                    // dropped with just the sound.
                    if (App.isGameDataMissing()) {
                        Context context = view.getContext();
                        if (context instanceof Activity) {
                            MessageDialog.newBuilder(context)
                                    .setContent("您需要重新登录游戏")
                                    .setConfirmCallback(() -> {
                                        AppRestarter.restartApp((Activity) context);
                                        return true;
                                    }).build();
                        }
                    } else {
                        // The interceptor receives view.getTag(), not the view. A true result
                        // consumes the click, and false or no interceptor passes it to the
                        // listener.
                        if (null == interceptor || !interceptor.call(view.getTag())) {
                            onClickListener.call(view);
                        }
                    }
                });
    }
}
