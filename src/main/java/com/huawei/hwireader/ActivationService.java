/*
 * Service that can be both bound and started. It gives an online-activation binder to clients that
 * bind with one specific action, and it promotes itself to the foreground when started. When a
 * bound client calls enableOnlineService, the push manager is asked to fetch a push token
 * asynchronously. Binding and starting are independent paths: onBind hands out the shared stub,
 * and onStartCommand only handles the foreground notification.
 */
package com.huawei.hwireader;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.torbedor.iReader.tools.Util;

import unnamed.HwPushManager;
import unnamed.IOnlineActivationService;
import unnamed.LogUtils;
import unnamed.NotificationChannelHelper;

public class ActivationService extends Service {

    public static String ACTIVATION_ACTION = "com.huawei.hwread.al.activation";

    public final IOnlineActivationService.Stub activationService = new IOnlineActivationService.Stub() {

        @Override
        public void enableOnlineService() {
            LogUtils.d(this.getClass().getSimpleName(), "enableOnlineService");
            HwPushManager.getInstance().doGetTokenAsyn();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only an intent whose action equals ACTIVATION_ACTION receives the binder; a null intent
        // or any other action is logged and gets null, so the bind yields no interface.
        if (intent != null && ACTIVATION_ACTION.equals(intent.getAction())) {
            return activationService;
        }
        if (intent == null) {
            LogUtils.v("ActivationService", " intent == null ");
        } else {
            LogUtils.v("ActivationService", " getAction " + intent.getAction());
        }

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Notification.Builder notificationBuilder = new Notification.Builder(this).setSmallIcon( Util.getNotificationIconId());
            // Notification channels are required from API 26, so the channel id is set only there.
            if (Build.VERSION.SDK_INT >= 26) {
                notificationBuilder = notificationBuilder.setChannelId(NotificationChannelHelper.getChannelId(2));
            }
            startForeground(7001001, notificationBuilder.build());
        } catch (Exception e) {

        }
        return super.onStartCommand(intent, flags, startId);
    }

}
