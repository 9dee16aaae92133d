/*
 * Puts a service into the foreground with an empty default notification, creating its notification
 * channel first on API 26 and above.
 */
package com.huawei.reader.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.huawei.hvi.ability.component.log.Logger;

public class ServiceUtils {

    public static final int CUSTOM_ERROR_START_MODE = -1;

    private static final String TAG = "ReaderCommon_ServiceUtils";

    public static Notification createDefaultNotification(Context context, String channelId) {
        if (context == null) {
            Logger.w(TAG, "createDefaultNotification, context is null");
            return null;
        }
        // Channels exist only from API 26; the channel id is also used as the channel's visible
        // name.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(new NotificationChannel(channelId, channelId, 3));
        }
        Notification build = new NotificationCompat.Builder(context, channelId).build();
        Logger.i(TAG, "createDefaultNotification, build success");
        return build;
    }

    public static int startDefaultForegroundService(Service service) {
        // Uses notification id 999 and a fixed channel id, so every caller of this overload shares
        // one channel.
        return startDefaultForegroundService(service, 999, "com.huawei.reader.common.utils.startDefaultForegroundService");
    }

    /**
     * Returns -1, the value of CUSTOM_ERROR_START_MODE, for a null service, and otherwise the
     * fixed value 2. startForeground is skipped only when no notification was built, which here
     * happens only for a null context.
     */
    public static int startDefaultForegroundService(Service service, int notificationId, String channelId) {
        if (service == null) {
            Logger.w(TAG, "service is null");
            return -1;
        }
        Notification createDefaultNotification = createDefaultNotification(service, channelId);
        if (createDefaultNotification != null) {
            service.startForeground(notificationId, createDefaultNotification);
        }
        return 2;
    }
}
