// Stand-in for the payment SDK (NetCardInstaller): it starts no real payment and always answers
// unpaid. The host activity gets onActivityResult with PAY_RESULT non-zero (0 would mean paid) and
// PAY_FAIL with the reason.
package com.evlelix.netcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.evlelix.sanguo.model.enumrate.PayType;

import java.lang.reflect.Method;

public class NetCardInstaller {

    public static void startPay(Activity activity, PayType payType, String orderBody, int requestCode) {
        Intent data = unpaid(payType);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, Activity.RESULT_CANCELED, data);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * The answer goes to the host activity's onActivityResult, like a payment started from it.
     */
    public static void startPay(Fragment fragment, PayType payType, String orderBody, int requestCode) {
        startPay(fragment.getActivity(), payType, orderBody, requestCode);
    }

    private static Intent unpaid(PayType payType) {
        return new Intent().putExtra("PAY_RESULT", 1).putExtra("PAY_FAIL", "支付未开通")
                .putExtra("PAY_TYPE", payType == null ? null : payType.name());
    }
}
