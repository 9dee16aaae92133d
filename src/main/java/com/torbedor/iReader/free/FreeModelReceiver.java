/*
 * Keeps at most one in-process receiver, registered with LocalBroadcastManager on the application
 * context, that listens for the free-mode broadcast and refreshes the ad schedule.
 * registerReceiver does nothing while an instance exists. unRegisterReceiver clears the field, so
 * a later register creates and registers a fresh receiver.
 */
package com.torbedor.iReader.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.tools.LOG;

public class FreeModelReceiver extends BroadcastReceiver {

    /**
     * Null means not registered. Both static methods read and write this field without
     * synchronization.
     */
    public static FreeModelReceiver instance;

    public static void registerReceiver() {
        if (instance == null) {
            instance = new FreeModelReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.torbedor.iReader.free.FreeModeBroadCast");
            LocalBroadcastManager.getInstance(APP.getAppContext())
                    .registerReceiver(instance, filter);
        }

    }

    public static void unRegisterReceiver() {

        if (instance != null) {
            LocalBroadcastManager.getInstance(APP.getAppContext())
                    .unregisterReceiver(instance);
            instance = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if ("com.torbedor.iReader.free.FreeModeBroadCast".equals(intent.getAction())) {
            // Defaults to 0 when the extra is missing or reading it fails. A broadcast without
            // "intentChangeReason" therefore still refreshes the ad schedule.
            int reason = 0;
            try {
                reason = intent.getIntExtra("intentChangeReason", 0);
            } catch (Throwable e) {
                LOG.e(e);
            }
            // Only reasons 2 and 0 trigger a refresh; any other value is ignored.
            if (reason == 2 || reason == 0) {
                // 重新拉取广告
                LOG.D("[remote_plugin]","更新广告排期FreeModelReceiver");
                AdUtil.updateAdSchedule();
            }
        }
    }
}
