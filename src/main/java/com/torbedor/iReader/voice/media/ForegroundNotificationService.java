/*
 * Promotes itself to a foreground service showing a notification passed in the start intent, and
 * drops foreground state on a clear action or when destroyed; it accepts no binding.
 */
package com.torbedor.iReader.voice.media;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.torbedor.iReader.tools.LOG;

/**
 * 朗读的前台 service
 */
public class ForegroundNotificationService extends Service {

    public static final String ACTION_SHOW_NOTIFICATION = "ShowNotification";
    /**
     * Has the same string as ACTION_SHOW_NOTIFICATION, so an intent using either matches the show
     * branch.
     */
    public static final String ACTION_SHOW_NOTIFICATION_ALT = "ShowNotification";
    public static final String ACTION_CLEAR_NOTIFICATION = "ClearNotification";
    public static final String NOTIFICATION_EXTRA = "Notification";
    public static final String NOTIFICATION_ID_EXTRA = "NotificationID";
    public Notification notification;
    public int notificationId;

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent!=null) {
            String action = intent.getAction();
            // The extras overwrite the stored notification and id on every start, so a clear
            // intent without them leaves both reset to null and 0.
            try {
                notification = (Notification) intent.getParcelableExtra(NOTIFICATION_EXTRA);
                notificationId = intent.getIntExtra(NOTIFICATION_ID_EXTRA, 0);
            } catch (Throwable e) {
                LOG.e(e);
            }
            // A zero id is excluded because startForeground rejects it; a show request with a
            // missing notification or id falls through to the clear check and does nothing.
            if (notification != null && notificationId != 0 && ACTION_SHOW_NOTIFICATION.equals(action)) {
                synchronized (this) {
                    try {
                        startForeground(notificationId, notification);
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            } else if (ACTION_CLEAR_NOTIFICATION.equals(action)) {
                try {
                    stopForeground(true);
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
