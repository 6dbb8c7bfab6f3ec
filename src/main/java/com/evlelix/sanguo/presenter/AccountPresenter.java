/*
 * Drives account flows for a "tel" number through GroupApi: requesting and checking verification
 * codes, registering, and resetting or changing a password. Each public method builds a request
 * and applies RxScheduler.rxSchedulerHelper(). It then subscribes with rxFalseSubscriber and a
 * progress label, and registers the Subscription through addSubscribe. Each private callback
 * forwards the ApiResponse to mView.showResponse. groupApi is taken from the NetworkManager once,
 * in the constructor, and passwords go through MD5.encoding before they are sent.
 */
package com.evlelix.sanguo.presenter;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.presenter.contract.ResponseContract;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.data.RealmStore;
import com.evlelix.sanguo.http.GroupApi;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.support.crypto.MD5;
import com.evlelix.support.response.ApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscription;

public class AccountPresenter extends BasePresenter<ResponseContract.ResponseView> {

    private NetworkManager apiProvider;
    private RealmStore configProvider;
    private GroupApi groupApi;

    // Signs the non-null parameters as "key=value&" pairs sorted by key
    private String sign(Map<String, String> parameters) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            String value = entry.getValue();
            // Both a real null and the literal string "null" are dropped, so neither a missing
            // device id nor a value stringified from null enters the signed text.
            if (entry.getValue() == null || "null".equals(value)) {
                continue;
            }
            keys.add(entry.getKey());
        }

        // Sorting makes the signed text independent of HashMap iteration order; e.g. {temp=5,
        // tel=1, sn=null} gives "tel=1&temp=5&", trailing ampersand included.
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            builder.append(key).append("=").append(parameters.get(key)).append("&");
        }

        return SignatureCipher.encrypt(builder.toString());
    }

    @Inject
    public AccountPresenter(NetworkManager apiProvider, RealmStore configProvider) {
        this.apiProvider = apiProvider;
        this.configProvider = configProvider;
        this.groupApi = apiProvider.getGroupApi();
    }

    public void sendVerifyCode(String username, String source) {
        // getDeviceId needs the phone-state permission on Android and may return null; its value
        // is sent as "sn".
        TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        // "temp" is the current time in milliseconds, so the parameter set, and with it the
        // signature, differs on every call; the same map is both sent and signed.
        HashMap parameters = new Params.ParamBuilder()
                .put("temp", System.currentTimeMillis())
                .put("tel", username).put("type", source).put("sn", imei).getValues();
        Subscription subscription = groupApi.verifyCode(parameters, sign(parameters))
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("请求验证码", this::onVerifyCodeSent));
        addSubscribe(subscription);
    }

    private void onVerifyCodeSent(ApiResponse response) {
        mView.showResponse(response);
    }

    public void verifyCode(String username, String code, String source) {
        Subscription subscription = groupApi.verify(username, code, source)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("校验您的验证码", this::onVerified));
        addSubscribe(subscription);
    }

    private void onVerified(ApiResponse response) {
        mView.showResponse(response);
    }

    public void register(String username, String password, String vcode) {
        // Only the digest of the password is passed; the four trailing nulls fill the remaining
        // register arguments.
        String hash = MD5.encoding(password);
        Subscription subscription = groupApi.register(username, hash, vcode, null, null, null, null)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("注册您的信息", this::onRegistered));
        addSubscribe(subscription);
    }

    private void onRegistered(ApiResponse response) {
        mView.showResponse(response);
    }

    public void resetPassword(String username, String password, String vcode) {
        String hash = MD5.encoding(password);
        Subscription subscription = groupApi.reset(username, hash, vcode)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("重设您的密码", this::onPasswordReset));
        addSubscribe(subscription);
    }

    private void onPasswordReset(ApiResponse response) {
        mView.showResponse(response);
    }


    public void updatePassword(String username, String oldPassword, String newPassword) {
        String hash1 = MD5.encoding(oldPassword);
        String hash2 = MD5.encoding(newPassword);
        // The new-password digest is the second argument and the old-password digest the third.
        Subscription subscription = groupApi.updatepassword(username, hash2, hash1)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("修改密码", this::onPasswordUpdated));
        addSubscribe(subscription);
    }

    private void onPasswordUpdated(ApiResponse response) {
        mView.showResponse(response);
    }


}
