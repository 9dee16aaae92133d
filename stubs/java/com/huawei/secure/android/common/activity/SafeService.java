// Stand-in for the SecureAndroidSDK class SafeService: a Service whose start commands are handed on
// with the intent wrapped in a SafeIntent, so that bad extras don't crash it.
package com.huawei.secure.android.common.activity;

import android.app.Service;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;

public abstract class SafeService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent == null ? null : new SafeIntent(intent), flags, startId);
    }
}
