package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

/**
 * The notification of the shelf's background downloads (cloud books added to the shelf): title,
 * progress and a cancel button that cancels the downloads (BookShelfTaskManager).
 */
public final class DownloadNotifier {
    private static final String TAG = "DownloadNotifier";

    private static final String NOTIFICATION_TAG = "shelf_download";

    private static final int NOTIFICATION_ID = 0x5D0;

    private static final String ACTION_CANCEL = "com.huawei.hwireader.action.SHELF_DOWNLOAD_CANCEL";

    private static final DownloadNotifier INSTANCE = new DownloadNotifier();

    private NotificationCompat.Builder builder;

    private BroadcastReceiver cancelReceiver;

    private boolean showing;

    private DownloadNotifier() {
    }

    public static DownloadNotifier getInstance() {
        return INSTANCE;
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public synchronized boolean isNotificationShow() {
        return showing;
    }

    /**
     * Shows the notification with the title, a cancel button labelled cancelTitle, and the progress
     * in percent.
     */
    public synchronized void showNotification(String title, String cancelTitle, int progress) {
        Context context = APP.getAppContext();
        if (context == null) {
            return;
        }
        registerCancelReceiver(context);
        Intent cancelIntent = new Intent(ACTION_CANCEL).setPackage(context.getPackageName());
        PendingIntent cancelPending = PendingIntent.getBroadcast(context, 0, cancelIntent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder = new NotificationCompat.Builder(context, NotificationChannelHelper.getChannelId(3))
            .setSmallIcon(R.drawable.ic_dlg)
            .setContentTitle(title)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setProgress(100, clamp(progress), false)
            .addAction(0, cancelTitle, cancelPending);
        manager(context).notify(NOTIFICATION_TAG, NOTIFICATION_ID, builder.build());
        showing = true;
    }

    /**
     * Moves the progress bar of the shown notification.
     */
    public synchronized void updateProgress(int progress) {
        Context context = APP.getAppContext();
        if (!showing || builder == null || context == null) {
            return;
        }
        builder.setProgress(100, clamp(progress), false);
        manager(context).notify(NOTIFICATION_TAG, NOTIFICATION_ID, builder.build());
    }

    /**
     * Removes the notification.
     */
    public synchronized void cancelNc() {
        Context context = APP.getAppContext();
        showing = false;
        builder = null;
        if (context == null) {
            return;
        }
        manager(context).cancel(NOTIFICATION_TAG, NOTIFICATION_ID);
        if (cancelReceiver != null) {
            try {
                context.unregisterReceiver(cancelReceiver);
            } catch (IllegalArgumentException e) {
                AppLog2.w(TAG, "cancel receiver was not registered");
            }
            cancelReceiver = null;
        }
    }

    private void registerCancelReceiver(Context context) {
        if (cancelReceiver != null) {
            return;
        }
        cancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                BookShelfTaskManager.getInstance().cancelAllTask();
                cancelNc();
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_CANCEL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(cancelReceiver, filter);
        }
    }

    private static int clamp(int progress) {
        return Math.max(0, Math.min(100, progress));
    }
}
