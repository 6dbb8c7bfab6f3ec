/*
 * Shares the player's invite code by starting a plain-text ACTION_SEND with a sentence that
 * contains it. It then copies the bare code to the clipboard, logs it and shows a success toast.
 * The clipboard step still runs when starting the share activity throws, because that exception is
 * only printed.
 */
package com.evlelix.sanguo.data;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.view.common.ToastUtils;

public class InviteShare {
    public static void shareInviteCode(Activity activity) {
        final String text = "我正在玩名将三国 使用邀请码[" +
                        App.resourceManager.getMyInviteCode() + "]可以领取更多福利哦";
        try{
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.setType("text/plain");
            activity.startActivity(shareIntent);
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String txt = App.resourceManager.getMyInviteCode();
        // Only the code itself is copied, not the share sentence.
        manager.setText(txt);

        com.apkfuns.logutils.LogUtils.d(App.resourceManager.getMyInviteCode());
        ToastUtils.showSuccess("邀请码已经复制到剪切版本");

    }
}
