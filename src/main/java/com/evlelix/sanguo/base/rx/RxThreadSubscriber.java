/*
 * Subscriber for background jobs that report only success or failure. Values from onNext are
 * ignored. Completion calls onResponse(true), and an error first goes to onError(int, String) as
 * 301 (offline) or 302 before onResponse(false). The progress dialog works as in RxSubscriber: it
 * is shown in onStart only when both context and msg were given.
 */
package com.evlelix.sanguo.base.rx;

import android.app.Dialog;
import android.content.Context;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.dialog.ProcessDialog;
import com.evlelix.support.commonutils.NetWorkUtils;

import rx.Subscriber;

public abstract class RxThreadSubscriber extends Subscriber<Boolean> {

    protected final Context context;

    private final boolean showDialog;

    private Dialog dialog = null;

    private String msg;

    public RxThreadSubscriber() {
        this.context = null;
        msg = App.getAppContext().getString(R.string.loading);
        showDialog = false;
    }

    public RxThreadSubscriber(Context context, String msg) {
        this.context = context;
        this.msg = msg;
        this.showDialog = (null != context && null != msg);
    }

    public RxThreadSubscriber(String msg) {
        this.context = null;
        this.msg = msg;
        showDialog = false;
    }

    @Override
    public void onCompleted() {
        // onResponse runs before the dialog is cancelled.
        onResponse(true);

        if (showDialog && null != dialog) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showDialog) {
            try {
                // The title is "正在" plus msg; a build failure is printed and leaves dialog null.
                dialog = ProcessDialog.newBuilder(context).withTitle("正在" + msg).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNext(Boolean apiResponse) {

    }

    @Override
    public void onError(Throwable e) {
        // Cancelled here because onCompleted does not run after an error.
        if (null != dialog) {
            dialog.cancel();
            dialog = null;
        }
        e.printStackTrace();

        if (!NetWorkUtils.isNetConnected(App.getAppContext())) {
            onError(301, App.getAppContext().getString(R.string.no_net));
        } else {
            onError(302, App.getAppContext().getString(R.string.net_error));
        }

        // Runs after onError(int, String), so subclasses see the error code before the false
        // outcome.
        onResponse(false);
    }

    public String getMsg() {
        return msg;
    }

    protected abstract boolean onResponse(Boolean response);

    protected abstract void onError(int code, String result);
}
