/*
 * Logs each lifecycle callback of this bound service, and on create and on bind posts an
 * EventMessage through the publisher from DefaultHolder so other components can react. onBind also
 * passes the rebind trigger flag on and hands the client a fresh AIDLInvoke binder.
 */
package com.huawei.xcom.scheduler.remote.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hvi.ability.component.security.SafeIntent;

import unnamed.AppLog;
import unnamed.DefaultHolder;
import unnamed.EventMessage;

/**
 * Remote AIDL service. Binding returns an AIDLInvoke binder; bind and create
 * are posted as events.
 */

public class RemoteService extends Service {
    public static final String TAG = "XC:AIDLInvoke";

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.info(TAG, "remote client is bound");
        SafeIntent safeIntent = new SafeIntent(intent);
        EventMessage message = new EventMessage("com.huawei.xcom.scheduler.remote.service.RemoteService"
                + ".on.bind");
        // Copies the rebind trigger flag from the bind intent into the event, defaulting to false
        // when the intent lacks it, so subscribers can tell a triggered rebind from a first bind.
        message.putExtra("com.huawei.xcom.scheduler.remote.service.RemoteService.rebind.trigger.flag.key",
                safeIntent.getBooleanExtra("com.huawei.xcom.scheduler.remote.service.RemoteService.rebind.trigger"
                        + ".flag.key", false));
        DefaultHolder.getInstance().getPublisher().post(message);
        // Each onBind call returns a new AIDLInvoke.
        return new AIDLInvoke();
    }

    @Override
    public void onCreate() {
        AppLog.info(TAG, "AIDL service created");
        EventMessage message = new EventMessage("com.huawei.xcom.scheduler.remote.service.RemoteService"
                + ".on.create");
        DefaultHolder.getInstance().getPublisher().post(message);
    }

    @Override
    public void onDestroy() {
        AppLog.info(TAG, "AIDL service is destroyed");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLog.info(TAG, "remote client is unbound");
        return super.onUnbind(intent);
    }
}
