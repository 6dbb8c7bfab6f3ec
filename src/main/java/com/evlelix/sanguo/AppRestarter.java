/*
 * Restarts from the launcher activity in a fresh task, clearing every activity in the current task
 * while static state in the process stays.
 */
package com.evlelix.sanguo;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏数据丢失或登录失效时, 从启动页重新开始
 */
public class AppRestarter {
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
