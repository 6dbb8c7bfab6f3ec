// Stand-in for com.yanzhenjie.permission.AndPermission (1.0.x): the library is not served; only the members this project calls.
package com.yanzhenjie.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Builds one permission request for a fragment and routes the grant results back to it;
 * onRequestPermissionsResult calls onFailed when any result is not granted, else onSucceed, and
 * never reads target or permissions.
 */
public final class AndPermission {
    private final Fragment fragment;
    private int requestCode;
    private String[] permissions = {};

    private AndPermission(Fragment fragment) {
        this.fragment = fragment;
    }

    public static AndPermission with(Fragment fragment) {
        return new AndPermission(fragment);
    }

    public AndPermission requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public AndPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    // Answers at once with the grant state when everything is granted, otherwise asks the system,
    // which answers through the fragment's onRequestPermissionsResult.
    public void send() {
        int[] grantResults = new int[permissions.length];
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = ContextCompat.checkSelfPermission(fragment.getContext(), permissions[i]);
            granted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onFailed(requestCode);
                return;
            }
        }
        listener.onSucceed(requestCode);
    }
}
