/*
 * Contract that every screen gives its presenter: showing errors, handling errors and reaching the
 * host Activity.
 */
package com.evlelix.sanguo.base;

import android.app.Activity;

/**
 * BaseView : View接口
 */

public interface BaseView {
    void showError(int errorCode, String errorMsg);

    Activity getActivity();

    boolean handleError(final int errCode, final String errMsg);
}
