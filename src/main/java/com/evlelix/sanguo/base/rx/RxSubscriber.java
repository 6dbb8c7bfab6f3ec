/*
 * Base subscriber for ApiResponse streams. A progress dialog is optionally shown in onStart and
 * cancelled on completion or error. onNext sends any code other than 200 to onError(int, String);
 * a success goes to onResponse. After a success, it copies task, activity, mail and message
 * counters and activity statuses into App.resourceManager. It calls GameContext.postUpdate once if
 * anything changed or onResponse asked for it. Transport errors become code 301 when offline and
 * 302 otherwise.
 */
package com.evlelix.sanguo.base.rx;

import android.app.Dialog;
import android.content.Context;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.IResponseCode;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.view.dialog.ProcessDialog;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.NetWorkUtils;
import com.evlelix.support.response.ApiResponse;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<ApiResponse<T>> {

    protected final Context context;

    /**
     * Fixed at construction; only the (Context, String) constructor can set it to true.
     */
    private final boolean showDialog;

    private Dialog dialog = null;

    /**
     * Request text shown in the dialog title and exposed through getMsg.
     */
    private String msg;

    public RxSubscriber() {
        this.context = null;
        msg = App.getAppContext().getString(R.string.loading);
        showDialog = false;
    }

    public RxSubscriber(Context context, String msg) {
        this.context = context;
        this.msg = msg;
        // Both values are needed: the context builds the dialog and the message forms its title.
        this.showDialog = (null != context && null != msg);
    }

    public RxSubscriber(String msg) {
        this.context = null;
        this.msg = msg;
        showDialog = false;
    }

    @Override
    public void onCompleted() {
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
                // The title is "正在" plus msg, so "加载" gives "正在加载". If building fails, the
                // exception is printed and dialog stays null, so the later cancel calls are
                // skipped.
                dialog = ProcessDialog.newBuilder(context).withTitle("正在" + msg).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNext(ApiResponse<T> apiResponse) {
        // A null response is reported as code 501 and never reaches onResponse.
        if (null == apiResponse) {
            onError(501, "数据加载失败ヽ(≧Д≦)ノ");
        } else if (IResponseCode.RC_OK != apiResponse.getCode()) {
            onError(apiResponse.getCode(), apiResponse.getResult());
        } else {
            // A true result forces GameContext.postUpdate even when no counter below changes.
            boolean needNotice = onResponse(apiResponse);

            // A null resourceManager skips all the counter syncing, but an update can still be
            // posted when onResponse returned true.
            if (null != App.resourceManager) {
                //只有在任务字段存在才改变
                if(apiResponse.getOkTaskCount() != null && App.resourceManager.getCompleteTaskCount() != apiResponse.getOkTaskCount()) {
                    App.resourceManager.setCompleteTaskCount(apiResponse.getOkTaskCount());
                    needNotice = true;
                }

                //只有在数量字段存在才改变
                if(apiResponse.getOkActivityCount() != null && App.resourceManager.getCompleteActivityCount() != apiResponse.getOkActivityCount()) {
                    App.resourceManager.setCompleteActivityCount(apiResponse.getOkActivityCount());
                    needNotice = true;
                }

                //只有在数量字段存在才改变
                if(apiResponse.getUnreadMailCount() != null && App.resourceManager.getNewMailCount() != apiResponse.getUnreadMailCount()) {
                    App.resourceManager.setNewMailCount(apiResponse.getUnreadMailCount());
                    needNotice = true;
                }

                //只有在数量字段存在才改变
                if(apiResponse.getUnreadMessageCount() != null && App.resourceManager.getNewMessageCount() != apiResponse.getUnreadMessageCount())
                {
                    // The sound plays only when unread messages grow: 2 to 5 plays it, while 5 to
                    // 2 just stores the new value.
                    if(App.resourceManager.getNewMessageCount() < apiResponse.getUnreadMessageCount()) {
                        SoundEffects.playEffect(Resource.getEffect("星级提升"));
                    }

                    App.resourceManager.setNewMessageCount(apiResponse.getUnreadMessageCount());
                    needNotice = true;
                }

                //只有在状态字段存在才改变
                if(apiResponse.getActivityStatus() != null && apiResponse.getActivityStatus() != App.resourceManager.getActivityStatus()) {
                    App.resourceManager.setActivityStatus(apiResponse.getActivityStatus());
                    needNotice = true;
                }

                //只有在状态字段存在才改变
                if(apiResponse.getWishActivityStatus() != null && apiResponse.getWishActivityStatus() != App.resourceManager.getWishActivityStatus())
                {
                    App.resourceManager.setWishActivityStatus(apiResponse.getWishActivityStatus());
                    needNotice = true;
                }

                //只有在状态字段存在才改变
                if(apiResponse.getQunXiongActivityStatus() != null && apiResponse.getQunXiongActivityStatus() != App.resourceManager.getQunXiongActivityStatus())
                {
                    App.resourceManager.setQunXiongActivityStatus(apiResponse.getQunXiongActivityStatus());
                    needNotice = true;
                }
            }

            // One update is posted per response no matter how many counters changed.
            if (needNotice) {
                GameContext.postUpdate();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is cancelled whether or not showDialog is set. Under the Rx contract
        // onCompleted does not follow onError, so this is the only place it closes after a
        // failure.
        if (null != dialog) {
            dialog.cancel();
            dialog = null;
        }
        e.printStackTrace();
        // Connectivity is checked only after the failure. The Throwable is printed but not passed
        // on; subclasses see only the code and the localized text.
        if (!NetWorkUtils.isNetConnected(App.getAppContext())) {
            onError(301, App.getAppContext().getString(R.string.no_net));
        } else {
            onError(302, App.getAppContext().getString(R.string.net_error));
        }
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Return true to make onNext post a GameContext update.
     */
    protected abstract boolean onResponse(ApiResponse<T> response);

    /**
     * Receives server codes, 501 for a null response and 301 or 302 for transport failures.
     */
    protected abstract void onError(int code, String result);
}
