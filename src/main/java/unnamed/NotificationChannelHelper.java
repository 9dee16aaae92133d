package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

/**
 * The notification channels of the app, created on first use: 1 push messages (top messages get their own channel
 * of high importance), 2 playback (read aloud, audio books: silent), 3 downloads and uploads (silent); and the
 * summary notification of the folded push group.
 */
public final class NotificationChannelHelper {
    private static final String TAG = "NotificationChannelHelper";

    public static final int TYPE_PUSH = 1;
    public static final int TYPE_PLAY = 2;
    public static final int TYPE_DOWNLOAD = 3;

    public static final String CHANNEL_PUSH = "channel_push";
    public static final String CHANNEL_PUSH_TOP = "channel_push_top";
    public static final String CHANNEL_PLAY = "channel_play";
    public static final String CHANNEL_DOWNLOAD = "channel_download";
    public static final String CHANNEL_OTHER = "channel_other";

    /**
     * The group of the folded push messages, and the id of its summary notification.
     */
    public static final String GROUP_SERVER = "group_server";
    public static final int SUMMARY_NOTIFICATION_ID = 0x7A5E0001;

    private NotificationChannelHelper() {
    }

    public static String getChannelId(int type) {
        return getChannelId(type, false);
    }

    /**
     * @param type TYPE_PUSH, TYPE_PLAY or TYPE_DOWNLOAD (others get a general channel)
     * @param top whether the push message stays on top (its channel alerts with high importance)
     * @return the id of the channel, which exists from now on
     */
    public static String getChannelId(int type, boolean top) {
        String channelId;
        String name;
        int importance;
        switch (type) {
            case TYPE_PUSH:
                channelId = top ? CHANNEL_PUSH_TOP : CHANNEL_PUSH;
                name = top ? "重要消息" : "推送消息";
                importance = top ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
                break;
            case TYPE_PLAY:
                channelId = CHANNEL_PLAY;
                name = "播放";
                importance = NotificationManager.IMPORTANCE_LOW;
                break;
            case TYPE_DOWNLOAD:
                channelId = CHANNEL_DOWNLOAD;
                name = "下载";
                importance = NotificationManager.IMPORTANCE_LOW;
                break;
            default:
                channelId = CHANNEL_OTHER;
                name = "其他";
                importance = NotificationManager.IMPORTANCE_DEFAULT;
                break;
        }
        createChannel(channelId, name, importance);
        return channelId;
    }

    private static void createChannel(String channelId, String name, int importance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = getManager();
        if (manager == null || manager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        if (importance < NotificationManager.IMPORTANCE_DEFAULT) {
            channel.setSound(null, null);
            channel.enableVibration(false);
        }
        manager.createNotificationChannel(channel);
    }

    private static NotificationManager getManager() {
        Context context = APP.getAppContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts the summary of a group of push messages, under which the system folds them.
     *
     * @param group the group of the messages
     * @param top whether the messages stay on top
     * @param showOnLockScreen whether the summary shows on the lock screen
     */
    public static void setSummaryNotifaction(NotificationManager manager, String group, boolean top,
        boolean showOnLockScreen) {
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        Context context = APP.getAppContext();
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? new Notification.Builder(context, getChannelId(TYPE_PUSH, top)) : new Notification.Builder(context);
        builder.setSmallIcon(Util.getNotificationIconId())
            .setGroup(group == null ? GROUP_SERVER : group)
            .setGroupSummary(true)
            .setAutoCancel(true)
            .setVisibility(showOnLockScreen ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_SECRET);
        manager.notify(SUMMARY_NOTIFICATION_ID, builder.build());
    }

    /**
     * After a folded push message was opened: removes the group's summary once no message of the group is left.
     */
    public static void checkGroupNews() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        NotificationManager manager = getManager();
        if (manager == null) {
            return;
        }
        try {
            for (StatusBarNotification notification : manager.getActiveNotifications()) {
                if (notification.getId() != SUMMARY_NOTIFICATION_ID
                    && GROUP_SERVER.equals(notification.getNotification().getGroup())) {
                    return;
                }
            }
            manager.cancel(SUMMARY_NOTIFICATION_ID);
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
