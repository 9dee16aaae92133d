// Stand-in for the Update SDK entry UpdateSdkAPI: no app market is asked here; each check answers "no update" (status 3) to its callback on the main thread.
package com.huawei.updatesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public final class UpdateSdkAPI {
    /** Update status "no upgrade information": the installed version is the newest known. */
    public static final int STATUS_NO_UPGRADE = 3;

    private static volatile CheckUpdateCallBack pending;

    private UpdateSdkAPI() {
    }

    public static void checkAppUpdate(Context context, CheckUpdateCallBack callback, boolean isShowImmediate,
        boolean forceUpdate) {
        answer(callback);
    }

    public static void checkClientOTAUpdate(Context context, CheckUpdateCallBack callback, boolean isShowImmediate,
        int checkType, boolean forceUpdate) {
        answer(callback);
    }

    public static void releaseCallBack() {
        pending = null;
    }

    private static void answer(CheckUpdateCallBack callback) {
        if (callback == null) {
            return;
        }
        pending = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CheckUpdateCallBack cb = pending;
                if (cb == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("status", STATUS_NO_UPGRADE);
                cb.onUpdateInfo(intent);
            }
        });
    }
}
