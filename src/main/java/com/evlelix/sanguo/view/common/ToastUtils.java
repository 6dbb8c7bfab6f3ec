package com.evlelix.sanguo.view.common;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;

public class ToastUtils {

    /**
     * A single Toast is reused, so a new message replaces the one on screen instead of queueing
     * behind it.
     */
    private static Toast toast;

    /**
     * Creates the shared toast or updates its text and duration.
     *
     * @param text text of toast.
     */
    @SuppressLint("AndroidLintShowToast")
    private static Toast makeOrUpdateToast(CharSequence text, int duration) {
        // The first call creates the toast. Later calls only change its text and duration.
        if (toast == null) {
            toast = Toast.makeText(App.getAppContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        return toast;
    }

    /**
     * show toast message
     */
    public static void show(CharSequence text, int duration) {
        makeOrUpdateToast(text, Toast.LENGTH_SHORT).show();
    }

    /**
     * show success toast message.
     *
     * @param message message string
     */
    public static void showSuccess(String message) {
        show(message, R.drawable.ic_success);
    }

    /**
     * show failure toast message.
     *
     * @param message message string
     */
    public static void showFail(String message) {
        show(message, R.drawable.ic_fail);
    }
}
