// Stand-in for com.yanzhenjie.permission.PermissionListener (AndPermission 1.0.x): the library is not served; only the members this project calls.
package com.yanzhenjie.permission;

public interface PermissionListener {
    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
