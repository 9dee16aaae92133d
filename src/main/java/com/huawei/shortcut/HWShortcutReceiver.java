/*
 * Handles the broadcast sent after a book shortcut is pinned, or sent directly by
 * createFailureNotification; when its BOOK_IS_CLOSE extra is true, it posts message 30070 to the
 * app's current handler.
 */
package com.huawei.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torbedor.iReader.app.APP;

/**
 * 快应用快捷方式
 */
public class HWShortcutReceiver extends BroadcastReceiver {
    public static final String TAG = "HWShortcutReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra counts as false, which leaves the page open.
        boolean isClose = intent.getBooleanExtra(HWBookShortcutHelper.BOOK_IS_CLOSE, false);
        if (isClose) {
            // 通知当前页面关闭
            APP.getCurrHandler().sendEmptyMessage(30070);
        }
    }
}
