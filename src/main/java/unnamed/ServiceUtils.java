package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * <p>ServiceUtils<p>
 * util of service.
 */
public final class ServiceUtils {
    public static final String TAG = "ServiceUtils";

    public static final int ERROR_CODE = -1;

    public static final int DEFAULT_FOREGROUND_ID = 999;

    public static final String DEFAULT_CHANNEL_ID = "com.huawei.hvi.ability.util.ServiceUtils.startDefaultForegroundService";

    /**
     * create default notification using context.
     *
     * @param context context
     * @param channelId id and name of the notification channel
     * @return Notification, if context is null return null.
     */
    public static Notification createDefaultNotification(Context context, String channelId) {
        if (context == null) {
            AppLog.warn(TAG,"createDefaultNotification, context is null");
            return null;
        }
        // Channels exist only from Android O. The channel id is also used as the channel's visible
        // name, and recreating an existing id does not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        // Below Android O the channel id is ignored. No title or text is set, so this is a bare
        // placeholder notification.
        Notification notification = new NotificationCompat.Builder(context, channelId).build();
        AppLog.info(TAG, "createDefaultNotification, build success");
        return notification;
    }

    /**
     * default start foreground service
     * @param service service
     * @return the error code
     *  if service is null return -1;
     */
    public static int startDefaultForegroundService(Service service) {
        return startDefaultForegroundService(service, DEFAULT_FOREGROUND_ID, DEFAULT_CHANNEL_ID);
    }

    /**
     * Only a null service gives ERROR_CODE (-1). Otherwise START_NOT_STICKY is returned whether or
     * not startForeground ran.
     */
    public static int startDefaultForegroundService(Service service, int foregroundId, String channelId) {
        if (service == null) {
            AppLog.warn(TAG, "service is null");
            return ERROR_CODE;
        }
        Notification notification = createDefaultNotification(service, channelId);
        // This is null only for a null context, which the service check above already rules out.
        if (notification != null) {
            service.startForeground(foregroundId, notification);
        }
        return Service.START_NOT_STICKY;
    }
}
