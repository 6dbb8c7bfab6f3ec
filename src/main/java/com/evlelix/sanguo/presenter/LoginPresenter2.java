/*
 * Runs the two-step login for the game and prepares its session data. A group-server login with an
 * MD5 hash of the password first stores the returned token and credentials in App.gameConfig and
 * saves the user to Realm. When that stream completes with a mobile and a token set, a game-server
 * login derives the game token, picks a section and calls the caller's callback. Realm users seen
 * in the last three days back the account list, newest first. Static data comes from a per-section
 * cache unless a forced sync is set, and otherwise is downloaded as Base64 gzip JSON into
 * App.sessionManager; each asynchronous call goes through addSubscribe with the shared RxScheduler
 * transformer.
 */
package com.evlelix.sanguo.presenter;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameGlobal;
import com.evlelix.sanguo.base.rx.GameSubscriber;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.data.CacheFiles;
import com.evlelix.sanguo.data.RealmStore;
import com.evlelix.sanguo.http.GameApi;
import com.evlelix.sanguo.http.GroupApi;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.entity.LoginInfo;
import com.evlelix.sanguo.model.result.UpgradeResult;
import com.evlelix.sanguo.presenter.contract.MarkerView;
import com.evlelix.support.Fusion;
import com.evlelix.support.crypto.MD5;
import com.evlelix.support.response.ApiResponse;
import com.google.gson.Gson;
import com.mm.bean.User;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import io.realm.Realm;
import io.realm.Sort;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;

public class LoginPresenter2 extends BasePresenter<MarkerView> {
    /**
     * Source of the Realm instance used by saveUser and getAllUsers.
     */
    private RealmStore dbHelper;
    private GroupApi groupApi;
    /**
     * Used for the upgrade check, the second login step and static data; groupApi serves only the
     * first login step.
     */
    private GameApi gameApi;

    @Inject
    public LoginPresenter2(NetworkManager apiManager, RealmStore store) {
        dbHelper = store;
        groupApi = apiManager.getGroupApi();
        gameApi = apiManager.getGameApi();
    }

    /**
     * 保存User并使其成为默认User
     *
     * @param user The user
     */
    private void saveUser(User user) {
        // Upserts by login name. A match keeps its Realm row and gets a fresh lastTime and the new
        // password; otherwise the passed object is stored with lastTime set. Either way the user
        // becomes the newest entry for getLastUser. Each branch has its own transaction because
        // Realm rejects writes to managed objects outside one.
        Realm realm = dbHelper.getRealm();
        User findUser = realm.where(User.class).equalTo("login", user.getLogin()).findFirst();

        if (findUser != null) {
            realm.beginTransaction();
            findUser.setLastTime(new Date());
            findUser.setPassword(user.getPassword());
            realm.commitTransaction();
        } else {
            realm.beginTransaction();
            user.setLastTime(new Date());
            // copyToRealm stores a managed copy, so later changes to the argument object do not
            // reach the stored row.
            realm.copyToRealm(user);
            realm.commitTransaction();
        }
    }

    /**
     * 获取最近三天内使用过的用户，按最后使用时间倒序
     *
     * @return 最近三天内使用过的用户
     */
    public List<User> getAllUsers() {
        com.apkfuns.logutils.LogUtils.d("getAllUser");
        Realm realm = dbHelper.getRealm();
        // The window starts three calendar days before now. For example, a call at 10:00 on day 10
        // keeps users whose lastTime lies between 10:00 on day 7 and now.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -3);
        // A user not seen for more than three days drops out of the result even though its row
        // stays in Realm. Sorting by lastTime descending puts the most recent user first.
        return realm.where(User.class)
                .between("lastTime", calendar.getTime(), new Date())
                .findAll()
                .sort("lastTime", Sort.DESCENDING);
    }

    /**
     * 获取最后一个使用过的用户
     *
     * @return 最后一个使用过的用户
     */
    public User getLastUser() {
        com.apkfuns.logutils.LogUtils.d("getLastUser");
        List<User> userList = getAllUsers();
        // Index 0 is the most recently used account because of the descending sort; null means no
        // account was used within the window.
        if (!Fusion.isEmpty(userList)) {
            return userList.get(0);
        }
        return null;
    }

    /**
     * 检查是否有更新版本
     */
    public void checkUpgrade(@NonNull Action1<UpgradeResult> callback) {
        // The callback gets the response object on success and null on error, so callers must
        // treat null as no upgrade information.
        addSubscribe(gameApi.checkUpgrade()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(new GameSubscriber<UpgradeResult>(mView) {
                    @Override
                    protected boolean onResponse(ApiResponse<UpgradeResult> response) {
                        callback.call(response.getObject());
                        return false;
                    }

                    @Override
                    protected void onError(int code, String message) {
                        callback.call(null);
                    }
                }));
    }

    public void login(String username, String password, Action2<User, LoginInfo> callback) {
        // The token is cleared before the request so that the onCompleted check can only pass if
        // this response sets a new one.
        String md5Password = MD5.encoding(password);
        App.gameConfig.setToken(null);
        addSubscribe(groupApi
                .login(username, md5Password, null, null, null, null)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(new GameSubscriber<User>(mView, "正在登录") {
                    // Set in onResponse and read in onCompleted, which runs afterwards.
                    private User loginUser;
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The game login starts only after the stream finishes. Because the token
                        // was cleared beforehand, a completion without onResponse, or a response
                        // carrying no token, stops here.
                        if (App.gameConfig.getMobile() != null && App.gameConfig.getToken() != null) {
                            requestLogin(loginUser, callback);
                        }
                    }

                    @Override
                    protected boolean onResponse(ApiResponse<User> response) {
                        // Stores the plain username and password, not the hash, and turns on
                        // auto-login before the options are persisted.
                        App.gameConfig.setMobile(username);
                        App.gameConfig.setPassword(password);
                        App.gameConfig.setToken(response.getToken());
                        App.gameConfig.setAutoLogin(true);
                        App.gameConfig.saveOptions();
                        // Tags Bugly crash reports with the login name.
                        CrashReport.setUserId(username);
                        loginUser = new User();
                        loginUser.setLogin(username);
                        loginUser.setPassword(password);
                        // The server id and age are copied only when the response carries a user
                        // object; otherwise the user is saved and sent to the game login without a
                        // server id.
                        if (response.getObject() != null) {
                            loginUser.setId(response.getObject().getId());
                            App.gameConfig.setUserAge(response.getObject().getIdAge());
                        }
                        // Saving here makes this account the newest for getAllUsers and
                        // getLastUser even if the game login later fails.
                        saveUser(loginUser);
                        return false;
                    }
                }));
    }

    private void requestLogin(User user, Action2<User, LoginInfo> callback) {
        // The stored password is plain text, so it is hashed here the same way as in login. It is
        // sent together with the group token, the device id and the version code.
        String password = MD5.encoding(user.getPassword());
        addSubscribe(gameApi
                .login(user.getLogin(), password, App.gameConfig.getToken(), user.getId(), App.getInstance().getDeviceId(), App.getVersionCode())
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("登录游戏", response -> onLoginSuccess(callback, user, response))));
    }

    private static void onLoginSuccess(Action2 callback, User user, ApiResponse response) {
        LoginInfo info = (LoginInfo) response.getObject();
        // The game token is the upper-case MD5 of a fixed prefix joined to the server's token.
        String phantom = MD5.encodingUpperCase("Mjsg" + info.getToken());
        App.gameConfig.setGameToken(phantom);

        // The last played section wins when its id is positive, otherwise the newest section. If
        // both ids are zero or less, the stored section is left unchanged. For example, last=0 and
        // latest=12 selects section 12.
        if (info.getLastSectionId() > 0) {
            App.gameConfig.setSectionId(info.getLastSectionId());
            App.gameConfig.setSectionName(info.getLastSectionName());
        } else if (info.getLatestSectionId() > 0) {
            App.gameConfig.setSectionId(info.getLatestSectionId());
            App.gameConfig.setSectionName(info.getLatestSectionName());
        }

        if (callback != null) {
            callback.call(user, (LoginInfo) response.getObject());
        }
    }

    public void loadStaticData(int sectionId, @NonNull Action0 callback) {
        // The cache is read only when forced sync is off and a cache file exists for this section.
        // A parse failure clears sessionManager, which sends the flow on to the download.
        if (!App.gameConfig.isForceSyncData() && CacheFiles.isCached(sectionId)) {
            String sessionCache = CacheFiles.loadCache(sectionId);
            if (sessionCache != null) {
                try {
                    App.sessionManager = new Gson().fromJson(sessionCache, GameGlobal.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    App.sessionManager = null;
                }
            }
        }

        // Any session with battles, whether cached now or loaded by an earlier call, skips the
        // download; a session without battles leads to a new download.
        if (App.sessionManager != null && App.sessionManager.hasBattles()) {
            callback.call();
            return;
        }

        addSubscribe(gameApi
                .getZippedGameStaticData()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(new GameSubscriber<String>(mView) {

                    @Override
                    protected boolean onResponse(ApiResponse<String> response) {
                        try {
                            // Decoding runs in order: Base64 text to gzip bytes, then JSON into
                            // GameGlobal. The decompressed JSON is cached under the version code
                            // the data reports.
                            byte[] compressed = Base64.decode(response.getObject(), Base64.DEFAULT);
                            String sessionCache = Fusion.decompressForGzip(compressed);
                            App.sessionManager = new Gson().fromJson(sessionCache, GameGlobal.class);
                            com.apkfuns.logutils.LogUtils.d("version =" + App.sessionManager.getVersionCode());
                            CacheFiles.saveCache(App.sessionManager.getVersionCode(), sessionCache);
                            callback.call();
                        } catch (IOException e) {
                            App.sessionManager = null;
                            e.printStackTrace();
                            callback.call();
                        }
                        return false;
                    }

                    @Override
                    protected void onError(int code, String message) {
                        com.apkfuns.logutils.LogUtils.d("onGlobalDataSetAcquireFailed" + message + "  " + code);
                        callback.call();
                    }
                }));
    }

    public void releaseGameData() {
        // Runs the session's reload and then loadEffects on the scheduler chosen by the shared
        // transformer. Nothing is emitted, so the empty subscribe only starts the work.
        // App.sessionManager must already be set.
        addSubscribe(Observable.create(new Observable.OnSubscribe() {

            @Override
            public void call(Object o) {
                releaseData((Subscriber) o);
            }

            public void releaseData(Subscriber<? super Object> subscriber) {
                App.sessionManager.reload();
                App.sessionManager.loadEffects();
            }
        })
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe());
    }
}
