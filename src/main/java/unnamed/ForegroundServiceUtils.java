package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Helpers that put a Service in the foreground with a minimal notification.
 * startDefaultForegroundService builds the notification through createDefaultNotification, which
 * first registers the channel on Android 8.0 and later. It then passes the notification to
 * startForeground under the given id and channel, or the defaults.
 */
public final class ForegroundServiceUtils {
    public static final String TAG = "ServiceUtils";

    public static final int ERROR_CODE = -1;

    public static final int DEFAULT_NOTIFICATION_ID = 999;

    /**
     * Used as both channel id and visible channel name when no channel is given.
     */
    public static final String DEFAULT_CHANNEL_ID = "com.huawei.hvi.ability.util.ServiceUtils.startDefaultForegroundService";

    /**
     * 创建默认通知栏
     *
     * @param context   Context
     * @param channelId 渠道ID
     * @return Notification
     */
    public static Notification createDefaultNotification(Context context, String channelId) {
        if (context == null) {
            AppLog2.w(TAG, "createDefaultNotification, context is null");
            return null;
        }

        // 安卓8.0 创建通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel's name equals its id and its importance is the default level.
            manager.createNotificationChannel(
                    new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The notification holds only its channel, with no title, text or icon set.
        Notification notification = new androidx.core.app.NotificationCompat.Builder(context, channelId).build();
        AppLog2.i(TAG, "createDefaultNotification, build success");
        return notification;
    }

    /**
     * 调用startForeground()方法把服务启动为前台服务
     *
     * @param service service
     * @return 默认返回START_NOT_STICKY
     */
    public static int startDefaultForegroundService(Service service) {
        return startDefaultForegroundService(service, DEFAULT_NOTIFICATION_ID, DEFAULT_CHANNEL_ID);
    }

    /**
     * 调用startForeground()方法把服务启动为前台服务
     *
     * @param service 服务
     * @param notificationId  通知id
     * @param channelId 渠道ID
     * @return 默认返回START_NOT_STICKY
     */
    public static int startDefaultForegroundService(Service service, int notificationId, String channelId) {
        if (service == null) {
            AppLog2.w(TAG, "service is null");
            // -1 tells the caller that no foreground start happened.
            return ERROR_CODE;
        }

        Notification notification = createDefaultNotification(service, channelId);

        if (notification != null) {
            service.startForeground(notificationId, notification);
        }
        // START_NOT_STICKY is returned whether or not a notification was built, telling the system
        // not to recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }


}
