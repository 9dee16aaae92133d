/*
 * Keeps one ongoing status-bar notification that sums up the active downloads. A local-broadcast
 * receiver, registered in onCreate, gets add and cancel actions that carry a "filePath" extra. An
 * add looks up the DownloadProperty through FileDownloadManager and passes it to
 * NotificationHelper; a cancel removes the entry with that path. The helper keeps an
 * insertion-ordered map of entries keyed by file path and redraws the notification after each
 * change, at most once per 500 ms. When the map empties it cancels the notification, and the
 * service also clears the notification on create and on destroy.
 */
package com.torbedor.iReader.fileDownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.DownloadProperty;
import unnamed.LocalBroadcastHelper;
import unnamed.NotificationChannelHelper;
import unnamed.StringUtil;

/**
 * 通知栏  下载
 *
 * @see android.app.Service
 */
public class ServiceDownloadNC extends Service {

    /**
     * Together with NotificationHelper.NOTIFICATION_ID, this tag identifies the single
     * notification, so notify and cancel must pass the same pair.
     */
    public static final String NOTIFICATION_TAG = "downloadNFC";

    /**
     * Broadcast actions the receiver filters on; senders put the target path in the "filePath"
     * extra.
     */
    public static final String ACTION_ADD = "com.torbedor.iReader.download.add";
    public static final String ACTION_CANCEL = "com.torbedor.iReader.download.cancel";

    public NotificationHelper notificationHelper;
    public NotificationReceiver receiver;
    public NotificationManager notificationManager;


    public class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String filePath = "";
            try {
                // If reading the extra throws, filePath keeps its "" default, which removeDownload
                // then ignores.
                filePath = intent.getStringExtra("filePath");
            } catch (Throwable e) {
                LOG.e(e);
            }
            if (action.equals(ServiceDownloadNC.ACTION_ADD)) {
                // A path that FileDownloadManager cannot resolve gives null, which addDownload
                // drops.
                addDownload(FileDownloadManager.getInstance().getProperty(filePath));
            } else if (action.equals(ServiceDownloadNC.ACTION_CANCEL)) {
                removeDownload(filePath);
            }
        }
    }

    /**
     * Lets clients in the same process get the service instance directly from the binder.
     */
    public class LocalBinder extends Binder {
        public ServiceDownloadNC getService() {
            return ServiceDownloadNC.this;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The manager is fetched before the helper and receiver exist, because the helper's
        // redraws and cancelNotification both use it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationHelper = new NotificationHelper();
        registerReceiver();
        // Clears any notification with this tag and id that is left over from an earlier run.
        cancelNotification();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastHelper.unregisterReceiver(receiver);
        } catch (Exception e) {
            LOG.e(e);
        }
        // Cancelling here also removes a notification that carries FLAG_NO_CLEAR, which the user
        // cannot swipe away.
        cancelNotification();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    private void addDownload(DownloadProperty lu) {
        if (null == lu)
            return;
        notificationHelper.putDownloadEntry(lu);
    }

    private void removeDownload(String filePath) {
        if (StringUtil.isEmptyNull(filePath))
            return;
        notificationHelper.removeDownloadByPath(filePath);
    }


    private void cancelNotification() {
        try {
            // Throwables are logged rather than propagated, so create and destroy continue even if
            // cancelling fails.
            notificationManager.cancel(NOTIFICATION_TAG, NotificationHelper.NOTIFICATION_ID);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    public class NotificationHelper {
        public static final int NOTIFICATION_ID = 7500003;
        /**
         * Keyed by mDownload_INFO.filePathName in insertion order; putDownloadEntry keeps only
         * entries whose latest status is 1.
         */
        public LinkedHashMap<String, DownloadProperty> pendingDownloads;

        public PendingIntent pendingIntent;
        public Notification notification;
        /**
         * Holds the elapsedRealtime of the last redraw; it starts at 0, so the first redraw is
         * never throttled.
         */
        public long lastUpdateTime;


        /**
         * Builds the intent that opens WelcomeActivity with URL.DOWNLOAD_NF_URL as data; later
         * redraws replace the notification object but reuse this pendingIntent.
         */
        public NotificationHelper() {
            pendingDownloads = new LinkedHashMap<String, DownloadProperty>();

            notification = new Notification();

            Intent notifyIntent = new Intent();
            notifyIntent.setClass(getApplicationContext(), WelcomeActivity.class);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notifyIntent.setData(Uri.parse(URL.DOWNLOAD_NF_URL));
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notifyIntent, 0);

            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.contentIntent = pendingIntent;
            notification.icon = R.drawable.ic_dlg;

        }

        private void removeDownloadByPath(String filePath) {
            if (pendingDownloads.containsKey(filePath)) {
                pendingDownloads.remove(filePath);
            }
            // Redraws even when the path was absent; if the map is now empty the notification is
            // cancelled.
            updateNotification();
        }

        private void updateNotification() {
            // The empty check runs before the throttle, so removing the last entry always clears
            // the notification at once.
            if (pendingDownloads == null || pendingDownloads.isEmpty()) {
                cancelNotification();
                return;
            }
            // refresh at most every 500 ms
            if (SystemClock.elapsedRealtime() - lastUpdateTime < 500) {
                return;
            }

            String title = "";
            String text = "点击进入查看下载详情";
            boolean noClear = true;
            // With several entries, the title shows the count and the text keeps its default.
            if (pendingDownloads.size() > 1) {
                title = "共有 " + pendingDownloads.size() + " 个任务正在下载";
            } else if (pendingDownloads.size() == 1) {
                // With one entry, the loop reads only that entry and then breaks.
                for (Map.Entry<String, DownloadProperty> entry : pendingDownloads.entrySet()) {
                    DownloadProperty lu = entry.getValue();
                    // Status 4 gives a fixed title and clears noClear so the user can dismiss the
                    // notification; any other status shows the name and percentage.
                    if (lu.mDownload_INFO.downloadStatus == 4) {
                        title = "下载完成";
                        noClear = false;
                    } else {
                        title = lu.mShowName + " 正在下载";
                        text = APP.getString(R.string.download_progress) + lu.mDownload_INFO.mPercentage + "%";
                    }
                    break;
                }
            }

            // The timestamp is taken before building, so the 500 ms window counts from this
            // redraw.
            lastUpdateTime = SystemClock.elapsedRealtime();
            notification = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.ic_dlg)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setWhen(System.currentTimeMillis())
                    .setChannelId(NotificationChannelHelper.getChannelId(3))
                    .build();
            // FLAG_NO_CLEAR stops a swipe from dismissing the notification while a download is
            // still shown.
            if (noClear) {
                notification.flags |= Notification.FLAG_NO_CLEAR;
            }
            notificationManager.notify(NOTIFICATION_TAG, NOTIFICATION_ID, notification);
        }

        private void putDownloadEntry(DownloadProperty lu) {
            if (null == lu || null == lu.mFileInforExt)
                return;
            if (null == lu || null == lu.mFileInforExt)
                return;
            int downloadStatus = lu.mDownload_INFO.downloadStatus;
            String filePath = lu.mDownload_INFO.filePathName;
            // Removing first makes a status-1 entry re-enter at the end of the order, and drops
            // the path for any other status. Example: status 1 keeps it; a later report with
            // another status removes it and, if the map empties, cancels the notification.
            pendingDownloads.remove(filePath);
            if (downloadStatus == 1)
                pendingDownloads.put(filePath, lu);
            updateNotification();
        }

    }

    private void registerReceiver() {
        receiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ADD);
        filter.addAction(ACTION_CANCEL);
        try {
            // If registering fails it is only logged, and the service then gets no add or cancel
            // updates.
            LocalBroadcastHelper.registerReceiver(receiver, filter);
        } catch (Exception e) {
            LOG.e(e);
        }

    }


}
