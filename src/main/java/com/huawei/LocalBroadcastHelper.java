/*
 * Wraps one LocalBroadcastManager for the application context, created lazily by init().
 * registerReceiver and sendBroadcast ignore null arguments and call init() first, so they work
 * without prior setup.
 */
package com.huawei;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.app.IreaderApplication;

public class LocalBroadcastHelper {
    private static LocalBroadcastManager mLocalBroadcastManager;

    public static void init() {
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(IreaderApplication.getInstance());
        }
    }

    public static void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (broadcastReceiver == null) {
            return;
        }
        if (intentFilter == null) {
            return;
        }
        init();
        mLocalBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Unlike the other methods, this does not call init(), so it relies on an earlier init(),
     * registerReceiver or sendBroadcast having created the manager.
     */
    public static void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        if (broadcastReceiver == null) {
            return;
        }
        mLocalBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    public static void sendBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }
        init();
        mLocalBroadcastManager.sendBroadcast(intent);
    }
}
