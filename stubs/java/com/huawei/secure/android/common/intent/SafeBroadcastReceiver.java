// Stand-in for the SecureAndroidSDK class SafeBroadcastReceiver: hands each broadcast on to
// onReceiveMsg with the intent wrapped in a SafeIntent, and keeps a failing receiver from crashing.
package com.huawei.secure.android.common.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class SafeBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "SafeBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            onReceiveMsg(context, new SafeIntent(intent));
        } catch (RuntimeException e) {
            Log.e(TAG, "onReceive exception", e);
        }
    }

    public abstract void onReceiveMsg(Context context, Intent intent);
}
