/*
 * Process-wide event bus keyed by any tag object. Each register call creates a new PublishSubject
 * and appends it to that tag's list. post pushes an event into every subject on the list, so every
 * observable registered under the tag receives it. A PublishSubject does not replay, so events
 * posted before a subscriber attaches are lost. The map and lists are concurrent collections, so
 * post can iterate a list while another thread registers under the same tag.
 */
package com.evlelix.sanguo.base.rx;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 通知消息相关的
 */
public class RxBus {

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static RxBus instance = new RxBus();

    /**
     * Maps a tag to its list of subjects, one subject per register call still active.
     */
    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<>();

    public static synchronized RxBus getInstance() {
        return instance;
    }

    private RxBus() {
    }

    /**
     * Delivers each emission to action on the main thread and prints any error. It returns the bus
     * for chaining rather than the Subscription.
     */
    public RxBus OnEvent(Observable<?> observable, Action1<Object> action) {
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, Throwable::printStackTrace);
        return RxBus.this.getInstance();
    }

    /**
     * 注册订阅源事件发生时的参数类型, 即指定事件发生时将要接收的参数类型
     *
     * @param tag 事件标识
     * @return 订阅源的监听者
     */
    public <T> Observable<T> register(@NonNull Object tag) {
        // Two threads can miss the same tag at the same moment. putIfAbsent keeps only one list,
        // and the thread that loses adopts the winner's list so its subject is not dropped.
        List<Subject> subjectList = subjectMapper.get(tag);
        if (null == subjectList) {
            subjectList = new CopyOnWriteArrayList<>();
            List<Subject> existing = subjectMapper.putIfAbsent(tag, subjectList);
            if (null != existing) {
                subjectList = existing;
            }
        }

        // A fresh subject per call means two registrations under one tag get independent
        // observables, and both receive every post.
        Subject<T, T> subject = PublishSubject.create();
        subjectList.add(subject);
        return subject;
    }

    /**
     * 注销指定标识名的订阅者
     *
     * @param tag 事件标识
     */
    public void unregister(@NonNull Object tag) {
        // Drops every subject for the tag at once. The subjects are not completed; they simply
        // stop receiving posts.
        List<Subject> subjects = (List<Subject>) subjectMapper.get(tag);
        if (null != subjects) {
            subjectMapper.remove(tag);
        }

    }

    /**
     * 注销指定标识名的订阅者
     *
     * @param tag        事件标识
     * @param observable 具体的订阅者
     */
    public RxBus unregister(@NonNull Object tag, @NonNull Observable<?> observable) {
        if (null == observable)
            return RxBus.this.getInstance();

        List<Subject> subjects = subjectMapper.get(tag);
        if (null != subjects) {
            // Removal uses equality, so the argument must be the exact observable that register
            // returned. Once the last one goes, the tag itself is removed.
            subjects.remove(observable);
            if (isEmpty(subjects)) {
                subjectMapper.remove(tag);
            }
        }
        return RxBus.this.getInstance();
    }

    /**
     * 触发事件
     *
     * @param tag   事件标识
     * @param event 事件内容
     */
    public void post(@NonNull Object tag, @NonNull Object event) {
        // Delivery is synchronous on the caller's thread unless a subscriber has added observeOn,
        // as OnEvent does.
        List<Subject> subjects = subjectMapper.get(tag);
        if (!isEmpty(subjects)) {
            for (Subject subject : subjects) {
                subject.onNext(event);
            }
        }
    }

    /**
     * 触发事件
     *
     * @param tag   事件标识
     * @param event 事件内容
     */
    public void postDelayed(@NonNull Object tag, @NonNull Object event, long timeDealy) {
        // The subject list is read at post time, so a subject registered during the delay gets
        // nothing. One unregistered during the delay still receives the event. For example,
        // timeDealy 500 delivers after about 500 ms on RxJava's default timer scheduler, not the
        // main thread.
        List<Subject> subjects = subjectMapper.get(tag);
        if (!isEmpty(subjects)) {
            for (Subject subject : subjects) {
                Observable.timer(timeDealy, TimeUnit.MILLISECONDS)
                        .subscribe(t -> subject.onNext(event), Throwable::printStackTrace);
            }
        }
    }


    /**
     * Treats a tag with no list (null) the same as an empty list.
     */
    public static boolean isEmpty(Collection<Subject> collection) {
        return null == collection || collection.isEmpty();
    }

}
