/*
 * A started service keeps a text-to-speech media notification in step with the reader, driven by
 * three intent actions. Show builds the notification and its click intent, starts loading a cover
 * and calls updateTTSNotification. Update rebuilds the notification from title, message and
 * status. While notificationEnabled is set, it also moves the service to the foreground. Clear
 * leaves the foreground and stops the service. Only show sets notificationManager and
 * contentIntent, so updates before the first show are ignored.
 */
package com.torbedor.iReader.read.Tts;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.NotificationChannelHelper;
import unnamed.BitmapUtil;
import unnamed.TeenagerModeManager;

public class TTSService extends Service {
    /**
     * Actions read by onStartCommand; any other action is ignored.
     */
    public final static String ACTION_SHOW_NOTIFICATION = "com.torbedor.ireader.tts.shownotification";           //show notification
    public final static String ACTION_UPDATE_NOTIFICATION = "com.torbedor.ireader.tts.updatenotification";    //update notification
    public final static String ACTION_CLEAR_NOTIFICATION = "com.torbedor.ireader.tts.clearnotification";  //clear notification
    /**
     * Extras read from those intents; a missing status reads as 0.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_COVER_PATH = "coverpath";
    public static final String EXTRA_COVER_URL = "coverurl";
    public static final String EXTRA_STATUS = "status";
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSED = 3;
    public NotificationManager notificationManager;
    public Notification notification;
    public RemoteViews remoteViews;
    public PendingIntent contentIntent;
    /**
     * Set by show and cleared by clear; while false, update still rebuilds the notification but
     * does not enter the foreground.
     */
    public boolean notificationEnabled = true;
    /**
     * Whether startForeground has succeeded since the last destroy; clear checks it before leaving
     * the foreground.
     */
    public boolean foregroundStarted = false;
    /**
     * Cover for the current notification; cleared at each show so an earlier cover is not reused
     * while the new one loads.
     */
    private Bitmap coverBitmap;
    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 创建notification和RemoteViews，并加载封面
     */
    private void showTTSNotification(final String message , final String title , String coverPath , String coverUrl , final int status ) {
        // The cover is requested at 48 dp square, converted to pixels for this display.
        int width = Util.dipToPixel2(this, 48);
        int height = Util.dipToPixel2(this, 48);
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setClass(this, Activity_BookBrowser_TXT.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); // 设置PendingIntent点击通知Bar后启动Activity_BookBrowser_TXT
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent for this target,
        // refreshed with each show.
        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 24 the system media style is used, and remoteViews is only created, not
        // attached. It must still exist, because the cover callback does nothing while it is null.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Notification.Builder builder = new Notification.Builder(this)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setSmallIcon(Util.getNotificationIconId())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(contentIntent)
                    .addAction(R.drawable.pause, "Pause", PendingIntent.getBroadcast(this, 0, new Intent(APP.getPackageName() + "com.torbedor.iReader.tts.play"), PendingIntent.FLAG_UPDATE_CURRENT))
                    .setStyle(new Notification.MediaStyle().setShowActionsInCompactView(0))
                    .setColor(Color.parseColor("#FFFFFF"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(NotificationChannelHelper.getChannelId(2));
            }
            notification = builder.build();
            remoteViews = new RemoteViews(getPackageName(), R.layout.tts_notification_bar);
        } else {
            // Before API 24 the custom layout is the content, and its play and exit buttons send
            // broadcasts named by the package name plus a suffix. Update later rewrites this same
            // RemoteViews object.
            remoteViews = new RemoteViews(getPackageName(), R.layout.tts_notification_bar);
            remoteViews.setOnClickPendingIntent(R.id.btn_notification_play, PendingIntent.getBroadcast(this, 0, new Intent(APP.getPackageName() + "com.torbedor.iReader.tts.play"), PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setOnClickPendingIntent(R.id.btn_notification_exit, PendingIntent.getBroadcast(this, 0, new Intent(APP.getPackageName() + "com.torbedor.iReader.tts.exit"), PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setTextColor(R.id.tex_notification_titile, Color.parseColor("#FFFFFF"));
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(Util.getNotificationIconId())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContent(remoteViews)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setContentIntent(contentIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(NotificationChannelHelper.getChannelId(2));
            }
            notification = builder.build();

        }
        // 状态栏中显示的通知
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cleared before the load, so a cover delivered at once from cache during get is kept
        // rather than wiped afterwards.
        coverBitmap = null;
        // A failed load is ignored and the notification simply has no cover.
        VolleyLoader.getInstance().get(coverUrl, coverPath, new ImageListener() {
            @Override
            public void onErrorResponse(ErrorVolley error) {
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // A usable bitmap goes into the layout and into coverBitmap, then the notification
                // is rebuilt so the API 24 path can use it as the large icon.
                if (!BitmapUtil.isRecycle(response.mBitmap) && remoteViews != null) {
                    remoteViews.setImageViewBitmap(R.id.img_notification_cover, response.mBitmap);
                    coverBitmap = response.mBitmap;
                    updateTTSNotification(message, title, status);
                }
            }
        }, width, height);
        // Shows the notification at once, without waiting for the cover; the callback rebuilds it
        // when the image arrives.
        updateTTSNotification(message, title, status);
    }

    /**
     * Both branches use the same id, so each call replaces the service's one foreground
     * notification; from API 29 the media playback service type is also passed.
     */
    private  void startForegroundNotification(Notification notification){
        if (Build.VERSION.SDK_INT >= 29){
            startForeground(7001001,notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        }else {
            startForeground(7001001, notification);
        }
    }

    /**
     * 清除通知
     */
    public void clearTTSNotification() {
        try {
            // If the service never entered the foreground, it does so once with a bare
            // notification before leaving it. Exceptions are swallowed, so stopSelf always runs.
            if (!foregroundStarted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Notification.Builder builder = new Notification.Builder(this)
                        .setSmallIcon(Util.getNotificationIconId())
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setContentIntent(contentIntent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId(NotificationChannelHelper.getChannelId(2));
                }
                startForegroundNotification(builder.build());
            }
            stopForeground(true);
        } catch (Exception e) {
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground notification with the service and resets foregroundStarted.
        stopForeground(true);
        foregroundStarted = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action and is skipped; any Throwable from handling is logged
        // instead of leaving onStartCommand.
        if (intent != null) {
            String action = intent.getAction();
            try {
                if (ACTION_SHOW_NOTIFICATION.equals(action)) {    //显示顶部通知
                    notificationEnabled = true;
                    final String title = intent.getStringExtra(EXTRA_TITLE);
                    final String message = intent.getStringExtra(EXTRA_MESSAGE);
                    String coverPath = intent.getStringExtra(EXTRA_COVER_PATH);
                    String coverUrl = intent.getStringExtra(EXTRA_COVER_URL);
                    // The default 0 is neither STATUS_PLAYING nor STATUS_PAUSED.
                    int status = intent.getIntExtra(EXTRA_STATUS, 0);
                    showTTSNotification(message, title, coverPath, coverUrl, status);
                } else if (ACTION_UPDATE_NOTIFICATION.equals(action)) { //更新顶部通知
                    final String title = intent.getStringExtra(EXTRA_TITLE);
                    final String message = intent.getStringExtra(EXTRA_MESSAGE);
                    int status = intent.getIntExtra(EXTRA_STATUS, 0);
                    updateTTSNotification(message, title, status);
                } else if (ACTION_CLEAR_NOTIFICATION.equals(action)) {  //清除顶部通知
                    clearTTSNotification();
                    // Disabled after clearing, so a later update rebuilds the notification without
                    // bringing the service back to the foreground.
                    notificationEnabled = false;
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 更新通知
     */
    public void updateTTSNotification(String message, String title, int status) {

        // Both fields come from showTTSNotification, so an update sent before the first show does
        // nothing.
        if (notificationManager == null || contentIntent == null)
            return;
        // From API 24 the whole notification is rebuilt. The action shows Pause while the status
        // is STATUS_PLAYING and Play for any other status.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PendingIntent playIntent = PendingIntent.getBroadcast(this, 0, new Intent(APP.getPackageName() + "com.torbedor.iReader.tts.play"), PendingIntent.FLAG_UPDATE_CURRENT);
            // While TeenagerModeManager reports a time lock, the action opens the reader through
            // contentIntent instead of sending the play broadcast.
            boolean isTimeLock = TeenagerModeManager.getInstance().isTeenagerTimeLock();
            Notification.Builder builder = new Notification.Builder(this)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setSmallIcon(Util.getNotificationIconId())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(contentIntent)
                    .addAction((status == STATUS_PLAYING) ? R.drawable.pause : R.drawable.play,
                            (status == STATUS_PLAYING) ? "Pause" : "Play",
                            isTimeLock ? contentIntent : playIntent)
                    .setStyle(new Notification.MediaStyle().setShowActionsInCompactView(0))
                    .setColor(Color.parseColor("#FFFFFF"));
            // The cover becomes the large icon only once loaded and while BitmapUtil does not
            // report it recycled.
            if (coverBitmap != null && !BitmapUtil.isRecycle(coverBitmap)) {
                builder.setLargeIcon(coverBitmap);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(NotificationChannelHelper.getChannelId(2));
            }
            notification = builder.build();
        } else {
            // Before API 24 the existing RemoteViews is changed in place, and the notification
            // built in show, which holds it, is reused. STATUS_PLAYING shows the pause image and
            // STATUS_PAUSED the play image; other values leave the image as it was.
            remoteViews.setTextViewText(R.id.tex_notification_titile, title);
            remoteViews.setTextViewText(R.id.tex_notification_msg, message);
            if(TeenagerModeManager.getInstance().isTeenagerTimeLock()) {
                remoteViews.setOnClickPendingIntent(R.id.btn_notification_play, contentIntent);
            }else {
                remoteViews.setOnClickPendingIntent(R.id.btn_notification_play,
                        PendingIntent.getBroadcast(this, 0, new Intent(APP.getPackageName() + "com.torbedor.iReader.tts.play"),
                                PendingIntent.FLAG_UPDATE_CURRENT));
            }
            if (status == STATUS_PLAYING) {
                remoteViews.setImageViewResource(R.id.btn_notification_play, R.drawable.img_tts_notification_pause);
            } else if (status == STATUS_PAUSED) {
                remoteViews.setImageViewResource(R.id.btn_notification_play, R.drawable.img_tts_notification_play);
            }
        }
        // 仅在允许显示通知时以前台服务展示
        synchronized (TTSService.this) {
            // Locked on the service so that entering the foreground and setting foregroundStarted
            // happen together; a failure is logged and leaves the flag unchanged.
            try {
                if (notificationEnabled) {
                    startForegroundNotification(notification);
                    foregroundStarted = true;
                }
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }
}
