/*
 * Base for the app's fragments. It inflates the layout once and keeps it, and lets the subclass
 * inject its presenter. On view creation it attaches the presenter, binds views, subscribes to
 * RxBus events for its class and calls initEventAndData. onDestroyView detaches the presenter and
 * drops the subscription. If game data is missing, the app is restarted and the host activity
 * finished instead of setting up the view.
 */
package com.evlelix.sanguo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.c.a.b_2;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.AppRestarter;
import com.evlelix.sanguo.presenter.MvpPresenter;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.di.component.DaggerFragmentComponent;
import com.evlelix.sanguo.di.component.FragmentComponent;
import com.evlelix.sanguo.di.module.FragmentModule;
import com.evlelix.sanguo.view.dialog.MessageDialog;

import javax.inject.Inject;

import rx.Observable;

/**
 * BaseFragment : 项目众多界面基类
 */

public abstract class BaseFragment<T extends MvpPresenter> extends Fragment implements BaseView {

    @Inject
    protected T presenter;

    protected Observable<Object> observable;

    /**
     * Inflated view kept across view recreations; after onDestroyView, onCreateView returns this
     * same instance again.
     */
    protected View mView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    protected FragmentComponent getFragmentComponent() {
        return DaggerFragmentComponent.builder()
                .appComponent(App.getAppComponent())
                .fragmentModule(getFragmentModule())
                .build();
    }

    protected FragmentModule getFragmentModule() {
        return new FragmentModule(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false);
        }
        // Runs on every onCreateView, including when the cached view is reused.
        initInject();
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (App.isGameDataMissing()) {
            LogUtils.d("Fragment 被回收啦");
            AppRestarter.restartApp(getActivity());
            getActivity().finish();
            return;
        }

        // Requires initInject to have assigned presenter, unlike BaseActivity, which allows a
        // screen without one.
        presenter.attachView(this);
        ButterKnife.bind(this, view);
        observable = RxBus.getInstance().register(getClass());
        // Every event posted for this class, of any type, goes to onRxData.
        RxBus.getInstance().OnEvent(observable, this::onRxData);
        initEventAndData();
    }

    @Override
    public void onResume() {
        super.onResume();
        b_2.a(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching and unregistering here pairs them with the attach and register done in
        // onViewCreated, which runs again for each new view.
        if (presenter != null) {
            presenter.detachView();
        }

        if (observable != null) {
            RxBus.getInstance().unregister(getClass(), observable);
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        MessageDialog.newBuilder(getActivity()).setContent(errorMsg).build();
    }

    /**
     * Layout inflated on the first onCreateView only.
     */
    protected abstract int getLayoutId();

    /**
     * Called from onViewCreated after binding and the RxBus subscription; it is skipped when game
     * data is missing.
     */
    protected abstract void initEventAndData();

    protected abstract void initInject();

    protected void onRxData(Object data) {
    }

    /**
     * Called by BaseActivity.SwitchTo just before this fragment is shown; does nothing unless
     * overridden.
     */
    protected void onSwitchTo() {
    }

    @Override
    public boolean handleError(int errCode, String errMsg) {
        return false;
    }
}
