/*
 * Holds the one shared state of a temple room session and turns each request into a blocking wait
 * for the server's matching reply. sendRequest runs awaitReply on an io thread. awaitReply sends
 * the item, then waits on this object's monitor until one of three things happens: onReply stores
 * a new reply with the expected command id, the user cancels from the dialog, or about 19 seconds
 * pass. The result then comes back on the main thread. onReply also decodes every reply into the
 * shared room and posts a status code over RxBus to the screens that handle that command id. The
 * fields room, lastReply, cancelWaiting and timeout are read and written from both the waiting
 * thread and the thread that delivers replies.
 */
package com.evlelix.sanguo.view.temple;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.elvator.sggame.entity.DiaTemplePlayer;
import com.elvator.sggame.entity.MatchRoom;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.result.TempleResult;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.temple.net.CommunicationItem;
import com.evlelix.sanguo.view.temple.net.ConnectionManager;
import com.evlelix.sanguo.view.temple.net.RoomRequestType;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Data;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@Data
public class TempleContext {

    /**
     * Eager singleton with a private constructor, so all callers share one room and one wait
     * monitor.
     */
    private static final TempleContext INSTANCE = new TempleContext();

    private MatchRoom room;
    private TempleResult temple;
    private CommunicationItem lastReply;
    protected CompositeSubscription mCompositeSubscription;

    private boolean cancelWaiting = false;
    private boolean timeout = false;

    private TempleContext() {
    }

    public static TempleContext getInstance() {
        return INSTANCE;
    }

    /**
     * The composite is created lazily. subscribeAsync's subscriber removes itself on completion or
     * error, so the composite holds only work still in flight.
     */
    protected void addSubscription(Subscription s) {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }

        this.mCompositeSubscription.add(s);
    }

    /**
     * 当接收到对话服务器的消息
     */
    public void onReply(CommunicationItem arg) {

        // The reply is stored before notifyAll, so a woken awaitReply sees it when it re-checks
        // its loop condition.
        lastReply = arg;

        // 唤醒等待线程,发送等待线程时,使用
        synchronized (this) {
            this.notifyAll();
        }

        //进行实际房间操作

        room = lastReply.toObject(MatchRoom.class);

        // The room is replaced by every decoded reply. When decoding gives null, the reply is only
        // logged and no screen is notified.
        if (room != null) {
            // Stamps the decoded room with the local player's id.
            room.setGameDataId(App.resourceManager.getId());
            LogUtils.d("分派 : " + room);

            /** 设置返回状态 */
            Object code = room.getResponseCode() != null ? room.getResponseCode() : lastReply.getCmdId();

            // Command ids not listed here post nothing. For example, 27 reaches RoomActivity and
            // RoomFragment. TempleFormationFragment.onRxData redraws on an Integer and shows a
            // String as an error, so the type of code decides the effect there.
            switch (lastReply.getCmdId()) {
                case 23:
                case 43:
                case 45:
                    RxBus.getInstance().post(PickTeamFragment.class, code);
                    break;
                case 25:
                    RxBus.getInstance().post(RoomFragment.class, code);
                    RxBus.getInstance().post(PickTeamFragment.class, code);
                    break;
                case 27:
                    RxBus.getInstance().post(RoomActivity.class, code);
                    RxBus.getInstance().post(RoomFragment.class, code);
                    break;
                case 29:
                case 35:
                case 39:
                    RxBus.getInstance().post(RoomFragment.class, code);
                    break;
                case 31:
                case 33:
                case 37:
                case 41:
                    RxBus.getInstance().post(TempleFormationFragment.class, code);
                    break;
                case 47:
                    RxBus.getInstance().post(RoomFragment.class, code);
                    RxBus.getInstance().post(PickTeamFragment.class, code);
                    break;
            }
        } else {
            LogUtils.d("没有返回ROOM!");
        }
    }

    /**
     * Replaces the player list with only the local player and sends it as command 24. The result
     * is always true, because the reply is awaited asynchronously.
     */
    public boolean createRoom(Context context, MatchRoom match) {
        match.setDiaTemplePlayers(new ArrayList<>());
        match.getDiaTemplePlayers().add(DiaTemplePlayer.me());

        final CommunicationItem createRequest = CommunicationItem.createFromObject(24, match);
        sendRequest(context, createRequest);
        return true;
    }

    /**
     * Sends the local player as command 44. getInstance() is this same object.
     */
    public void joinMatch(Context context) {
        final DiaTemplePlayer self = DiaTemplePlayer.me();
        final CommunicationItem request = CommunicationItem.createFromObject(44, self);
        getInstance().sendRequest(context, request);
    }

    /**
     * Sends the current shared room as command 26.
     */
    public void exitRoom(Context context) {
        final CommunicationItem request = CommunicationItem.createFromObject(26, getInstance().getRoom());
        getInstance().sendRequest(context, request);
    }

    //连接房间服务器
    public void connectDarkGod(Context context, Action1<Boolean> connectResult) {

        // The dialog's cancel callback only returns false, so the connect attempt keeps running.
        // The dialog is closed when the result arrives.
        final MessageDialog messageDialog = MessageDialog.newBuilder(context)
                .setContent("正在连接黑暗神殿...")
                .setSubmitText("取消")
                .setConfirmCallback(() -> {
                    //客户端取消,直接返回
                    return false;
                })
                .build();

        subscribeAsync((sub) -> {
            // connect() runs on the io thread. The reported result is isConnected() after it
            // returns.
            ConnectionManager.getInstance().connect();
            sub.onNext(ConnectionManager.getInstance().isConnected());
            sub.onCompleted();
        }, (isConnected) -> {
            messageDialog.cancel();
            connectResult.call(isConnected);
        });

    }

    //重连房间服务器
    public void reconnectDarkGod(Context context, Action1<Boolean> connectResult) {

        // Cancelling reports false at once; the later connection result is then not delivered to
        // the callback.
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        final MessageDialog messageDialog = MessageDialog
                .newBuilder(context)
                .setContent("正在重新连接黑暗神殿...")
                .setSubmitText("取消")
                .setConfirmCallback(() -> {
                    //客户端取消,直接返回
                    cancelled.set(true);
                    connectResult.call(false);
                    return false;
                })
                .build();

        subscribeAsync((sub) -> {
            // Uses doConnect() here, where connectDarkGod uses connect().
            ConnectionManager.getInstance().doConnect();
            sub.onNext(ConnectionManager.getInstance().isConnected());
            sub.onCompleted();
        }, (isConnected) -> {
            messageDialog.cancel();
            if (!cancelled.get()) {
                connectResult.call(isConnected);
            }
        });
    }

    /**
     * Resets the flags so an earlier cancel or timeout cannot end this wait at once. The flags are
     * shared, so a second call also resets them for any wait still running. The request type,
     * found from the command id, supplies both the dialog text and the expected reply id.
     */
    public void sendRequest(Context context, CommunicationItem request) {
        cancelWaiting = false;
        timeout = false;

        final RoomRequestType requestType = RoomRequestType.fromRequestCode(request.getCmdId());

        final MessageDialog messageDialog = MessageDialog
                .newBuilder(context)
                .setContent(requestType.getDescription())
                .setSubmitText("取消")
                .setConfirmCallback(this::onWaitCancelled)
                .build();

        subscribeAsync((sub) -> awaitReply(request, requestType, sub), (result) -> onRequestResult(messageDialog, request, context, result));
    }

    /**
     * Sets the flag before notifying, so the woken wait loop sees it and exits at once.
     */
    private Boolean onWaitCancelled() {
        this.cancelWaiting = true;
        // 唤醒等待线程,发送等待线程时,使用
        synchronized (this) {
            this.notifyAll();
        }
        return false;
    }

    /**
     * previousReply is captured before sending, so the identity check ignores a reply that was
     * already stored before this request.
     */
    private void awaitReply(CommunicationItem request, RoomRequestType requestType, Subscriber<? super Boolean> sub) {
        final CommunicationItem previousReply = this.lastReply;
        ConnectionManager.getInstance().send(request);

        // A response code of zero or less means no reply is awaited. sub then gets true, because
        // cancelWaiting was just reset.
        if (requestType.getResponseCode() > 0) {
            synchronized (this) {
                long s = System.currentTimeMillis();
                // A reply with another command id still wakes the thread. The condition is then
                // re-checked and the wait continues.
                while (!(this.lastReply != null && this.lastReply != previousReply
                        && this.lastReply.getCmdId() == requestType.getResponseCode())
                        && !this.cancelWaiting) {
                    try {
                        // An interrupt is only logged. The loop re-checks and waits again.
                        this.wait(20 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Elapsed time is measured from the start of the whole wait, not from each
                    // wait call. Example: an unrelated reply wakes the thread at 18.9 s (below 19
                    // s), the next wait lasts up to 20 s, and the timeout is then flagged at about
                    // 38.9 s.
                    long c = System.currentTimeMillis() - s;
                    LogUtils.d("等待时间:" + c);
                    if (c >= 19 * 1000) {
                        timeout = true;
                        cancelWaiting = true;
                    }
                }
            }
        }
        // This is true only when the expected reply arrived without cancel or timeout.
        sub.onNext(!cancelWaiting);
        sub.onCompleted();
    }

    /**
     * The dialog is closed for every result. Only a failed command 42, whether cancelled or timed
     * out, shows the no-match message (on timeout) and sends joinMatch again.
     */
    private void onRequestResult(MessageDialog messageDialog, CommunicationItem request, Context context, Boolean success) {
        messageDialog.cancel();
        if (!success && request.getCmdId() == 42) {
            LogUtils.d("timeout:" + timeout);
            if (timeout) {
                MessageDialog.newBuilder(context).setContent("没有匹配到合适的玩家!").build();
            }
            joinMatch(context);
        }
    }



    /**
     * func runs on RxJava's io scheduler, and results are delivered on Android's main thread, so
     * callbacks may touch views. onError reports false, so callers still get an outcome.
     */
    public void subscribeAsync(Observable.OnSubscribe<Boolean> func, Action1<Boolean> callback) {
        Subscriber<Boolean> s = new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        mCompositeSubscription.remove(this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.call(false);
                        }
                        e.printStackTrace();
                        mCompositeSubscription.remove(this);
                    }

                    @Override
                    public void onNext(Boolean isConnected) {
                        dispatch(isConnected);
                    }

                    public void dispatch(Boolean isConnected) {
                        if (callback != null) {
                            callback.call(isConnected);
                        }
                    }
                };

        // The subscriber is added before subscribing, so the remove calls in onCompleted and
        // onError find it.
        addSubscription(s);
        Observable.create(func)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }
}
