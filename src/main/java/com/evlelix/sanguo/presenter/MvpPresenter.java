/*
 * Contract for presenters that are attached to a view and later detached.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.base.BaseView;

public interface MvpPresenter<T extends BaseView> {
    void attachView(T mvpView);
    void detachView();
}
