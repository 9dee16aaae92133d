/*
 * Drives an ongoing media-playback notification for a Service, and each subclass supplies its own
 * intent actions, broadcast actions and flag. onStartCommand dispatches on the intent action. A
 * show action builds new RemoteViews and a new Notification, starts an asynchronous cover load and
 * then posts the notification through startForeground. An update action refreshes the play,
 * previous and next buttons, and a clear action drops foreground and stops the service. The static
 * lastServiceFlag and lastClearAction record which subclass showed a notification last, and only
 * that subclass may call startForeground. Wake and Wi-Fi locks are taken by
 * startForegroundNotification and released whenever foreground is dropped or the service is
 * destroyed.
 */
package com.torbedor.iReader.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.BookStoreSPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

import unnamed.NotificationChannelHelper;
import unnamed.BitmapUtil;
import unnamed.TeenagerModeManager;
import unnamed.StringUtil;

/**
 * 音频服务基础类
 * 提供播放栏相关基础数据与通用方法
 */
@VersionCode(750)
public abstract class AudioNotificationServiceBase extends Service {


    /**
     * Flag of the subclass that last handled a show action, or -1 before any has; it is static, so
     * all subclasses share it.
     */
    public static int lastServiceFlag = -1;
    /**
     * Clear action of that same subclass, sent back to it when a different subclass shows its own
     * notification.
     */
    public static String lastClearAction = null;

    /**
     * Intent extra keys that onStartCommand reads for the show and update actions.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_COVER_PATH = "coverpath";
    public static final String EXTRA_COVER_URL = "coverurl";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_HAS_PRE = "has_pre";
    public static final String EXTRA_HAS_NEXT = "has_next";


    /**
     * Built only by showNotification and reused by every startForeground call; while it is null,
     * applyNotificationState does nothing.
     */
    public Notification notification;
    public PendingIntent contentIntent;
    public RemoteViews remoteViews;
    public NotificationManager notificationManager;
    /**
     * True when the last applied status was 3; applyNotificationState re-posts only when this
     * changes or on an init call.
     */
    public boolean isPlaying;
    /**
     * Cleared by the clear action and by task removal, so later updates and late cover callbacks
     * leave the notification alone; the show action sets it again.
     */
    public boolean notificationEnabled = true;
    public PowerManager.WakeLock playerWakeLock = null;
    public WifiManager.WifiLock playerWifiLock = null;


    /**
     * 获取播放栏操作按钮点击广播
     */
    public abstract void bindRemoteViewClicks(RemoteViews remoteViews);

    /**
     * Activity class that a tap on the notification body opens.
     */
    public abstract Class getIntentComponentClass();

    /**
     * Returning null from this or the stop action turns off that branch of onStartCommand, because
     * each action comparison checks for null first.
     */
    public abstract String actionStartForground();

    public abstract String actionStopForground();


    /**
     * @return 获取显示播放栏action
     */
    public abstract String getActionShowNotification();

    /**
     * @return 获取刷新播放栏action
     */
    public abstract String getActionUpdateNotification();

    /**
     * @return 获取隐藏播放栏action
     */
    public abstract String getActionClearNotification();

    /**
     * @return 播放栏 退出广播
     */
    public abstract String getNotificationExit();

    /**
     * @return 播放栏 上一章广播
     */
    public abstract String getNotificationPrevious();

    /**
     * @return 播放栏 下一章广播
     */
    public abstract String getNotificationNext();

    /**
     * @return 播放栏 开始、暂停广播
     */
    public abstract String getNotificationPlay();

    /**
     * Distinct per subclass; compared with lastServiceFlag before any startForeground call.
     */
    public abstract int getServiceFlag();

    /**
     * Releases the locks and drops foreground before stopping the service itself.
     */
    private void dismissNotification() {
        stopForegroundNotification();
        stopSelf();
    }

    /**
     * Called on every show action and replaces contentIntent, remoteViews and notification with
     * new objects instead of editing the old ones.
     */
    private void showNotification(String coverUrl, String coverPath,
                                  String title, String msg, int status,
                                  boolean hasPre, boolean hasNext, Bundle bundle) {
        int coverHeight = Util.dipToPixel2(this, 48);
        int coverWidth = Util.dipToPixel2(this, 48);
        Intent notificationIntent = new Intent();
        notificationIntent.setClass(this, getIntentComponentClass());
        // Forwards the show intent's extras to the activity, creating a bundle if there are none
        // so that the two flags below are always present.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("noNeedSetPlayList", true);
        bundle.putBoolean("isFromPendingIntent", true);
        notificationIntent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the latest show request.
        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        int notificationBarId = Utils.isAboveEmui50() ? R.layout.voice_notification_bar : R.layout.voice_notification_bar_low_emui5;
        remoteViews = new RemoteViews(getPackageName(), notificationBarId);
        // Click handlers are bound before the icons are set; prev and next get a disabled icon
        // when hasPre or hasNext is false.
        bindRemoteViewClicks(remoteViews);
        remoteViews.setImageViewResource(R.id.btn_notification_prev, hasPre ?
                R.drawable.img_tts_notification_prev :
                R.drawable.img_tts_notification_prev_disable);
        remoteViews.setImageViewResource(R.id.btn_notification_next, hasNext ?
                R.drawable.img_tts_notification_next :
                R.drawable.img_tts_notification_next_disable);
        remoteViews.setTextViewText(R.id.tex_notification_titile, title);
        remoteViews.setTextViewText(R.id.tex_notification_msg, msg);
        // A placeholder cover, the night variant in dark mode, stays in place until the remote
        // image arrives.
        remoteViews.setImageViewResource(R.id.img_notification_cover, Util.isDarkMode() ? R.drawable.default_cover_night : R.drawable.default_cover);

        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(Util.getNotificationIconId())
                .setContentTitle(title)
                .setContentText(msg)
                .setContent(remoteViews)
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentIntent(contentIntent);
        // Notification channels exist only from Android O, so the channel id is set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NotificationChannelHelper.getChannelId(2));
        }

        notification = builder.build();
        // The cover loads asynchronously, and a load error leaves the placeholder. On success the
        // bitmap is rounded with a 4dp radius and state is re-applied with isInit true and
        // refreshControls false, so the notification is re-posted with the cover but the buttons
        // are left as they are.
        VolleyLoader.getInstance().get(
                coverUrl, coverPath,
                new ImageListener() {

                    @Override
                    public void onResponse(ImageContainer response, boolean isCache) {
                        // A recycled bitmap cannot be drawn, so the callback does nothing in that
                        // case.
                        if (BitmapUtil.isRecycle(response.mBitmap)) {
                            return;
                        }
                        if (remoteViews != null) {
                            remoteViews.setImageViewBitmap(R.id.img_notification_cover,
                                    UiUtil.getRoundBitmap(response.mBitmap, Util.dipToPixel2(4)));
                            applyNotificationState(status, true, false, hasPre, hasNext);
                        }
                    }

                    @Override
                    public void onErrorResponse(ErrorVolley error) {

                    }
                }, coverHeight, coverWidth);
        // The manager is assigned only here, so update actions that arrive before the first show
        // return early in applyNotificationState.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // isInit is true, so the notification is posted even when isPlaying already matches the
        // status.
        updateNotification(status, true, hasPre, hasNext);
    }

    /**
     * 开始前台Service
     */
    private void startForegroundNotification() {
        // Locks are acquired first; foreground starts only if this subclass made the latest show
        // request and a notification has already been built.
        aquirePlayerWifiLocker(APP.getAppContext());
        if (getServiceFlag() == lastServiceFlag) {
            if (notification != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android Q the service declares the media-playback foreground type.
                    startForeground(7001001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } else {
                    startForeground(7001001, notification);
                }
            }
        }
    }

    /**
     * 停止前台Service
     */
    private void stopForegroundNotification() {
        // Locks are released before foreground is dropped, and any exception from stopForeground
        // is swallowed.
        releasePlayerWakeLocker();
        try {
            super.stopForeground(true);
        } catch (Exception e1) {

        }
    }

    /**
     * Always refreshes the buttons, unlike the cover callback, which skips them.
     */
    private void updateNotification(int status, boolean isInit, boolean hasPre, boolean hasNext) {
        applyNotificationState(status, isInit, true, hasPre, hasNext);
    }

    /**
     * Returns without change while any of manager, intent or notification is null, or while the
     * notification is disabled. Example: after a pause, an update with status 3 flips isPlaying
     * and re-posts the notification; a second status-3 update with isInit false leaves isPlaying
     * as it is and skips startForeground.
     */
    private void applyNotificationState(int status, boolean isInit, boolean refreshControls, boolean hasPre, boolean hasNext) {
        if (notificationManager == null || contentIntent == null || notification == null) {
            return;
        }

        if (!notificationEnabled) {
            return;
        }

        if (refreshControls) {
            // 状态3为正在播放
            if (status == 3) {
                remoteViews.setImageViewResource(R.id.btn_notification_play, R.drawable.img_tts_notification_pause);
                remoteViews.setContentDescription(R.id.btn_notification_play, getResources().getString(R.string.voice_pause));
            } else {
                remoteViews.setImageViewResource(R.id.btn_notification_play, R.drawable.img_tts_notification_play);
                remoteViews.setContentDescription(R.id.btn_notification_play, getResources().getString(R.string.voice_play));
            }
            remoteViews.setImageViewResource(R.id.btn_notification_prev, hasPre ?
                    R.drawable.img_tts_notification_prev :
                    R.drawable.img_tts_notification_prev_disable);
            remoteViews.setImageViewResource(R.id.btn_notification_next, hasNext ?
                    R.drawable.img_tts_notification_next :
                    R.drawable.img_tts_notification_next_disable);
            // Re-binds the click handlers, because teenager time lock can change them between
            // calls.
            updateControlButtons();
        }

        boolean state = status == 3;

        if (isPlaying != state || isInit) {
            isPlaying = state;
            // Synchronizes on the service, the same monitor the lock methods use.
            synchronized (this) {
                try {
                    if (getServiceFlag() == lastServiceFlag) {
                        // Calling startForeground again with the same id replaces the notification
                        // that is shown.
                        startForeground(7001001, notification);
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }
    }

    /**
     * Under teenager time lock, prev, play and next all open contentIntent instead of sending
     * broadcasts; otherwise the subclass's own handlers are bound again.
     */
    private void updateControlButtons() {
        if (TeenagerModeManager.getInstance().isTeenagerTimeLock()) {
            remoteViews.setViewVisibility(R.id.btn_notification_prev, View.VISIBLE);
            remoteViews.setOnClickPendingIntent(R.id.btn_notification_prev, contentIntent);
            remoteViews.setOnClickPendingIntent(R.id.btn_notification_play, contentIntent);
            remoteViews.setViewVisibility(R.id.btn_notification_next, View.VISIBLE);
            remoteViews.setOnClickPendingIntent(R.id.btn_notification_next, contentIntent);
        } else {
            bindRemoteViewClicks(remoteViews);
        }
    }

    /**
     * Creates each lock lazily and acquires it only when it is not already held, so repeated
     * start-foreground requests do not stack acquisitions. The partial wake lock keeps the CPU
     * running, and the Wi-Fi lock uses high-performance mode.
     */
    synchronized public void aquirePlayerWifiLocker(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (playerWakeLock == null) {
            playerWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "zyWakeLock");
        }
        if (playerWakeLock != null && !playerWakeLock.isHeld()) {
            playerWakeLock.acquire();
        }
        if (playerWifiLock == null) {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            playerWifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "zyTrPlayWifiLock");
        }
        if (playerWifiLock != null && !playerWifiLock.isHeld()) {
            playerWifiLock.acquire();
        }
    }

    /**
     * A released lock is set to null so that the next acquire creates a new one; a lock that is
     * not held is left in place.
     */
    synchronized public void releasePlayerWakeLocker() {
        if (playerWifiLock != null && playerWifiLock.isHeld()) {
            playerWifiLock.release();
            playerWifiLock = null;
        }
        if (playerWakeLock != null && playerWakeLock.isHeld()) {
            playerWakeLock.release();
            playerWakeLock = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayerWakeLocker();
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        if (intent != null) {
            String action = intent.getAction();
            if (getActionShowNotification() != null && getActionShowNotification().equals(action)) {
                notificationEnabled = true;
                isPlaying = false;
                // When a different subclass showed the last notification, its clear action is
                // posted to the main handler so that service drops its own notification.
                if (AudioNotificationServiceBase.lastServiceFlag != -1 && !StringUtil.isEmptyNull(lastClearAction) &&
                        lastServiceFlag != getServiceFlag() && APP.getCurrHandler() != null) {

                    // Local copies are captured because the statics are overwritten just below,
                    // before the posted Runnable runs.
                    int lastServiceFlag = AudioNotificationServiceBase.lastServiceFlag;
                    String lastClearAction = AudioNotificationServiceBase.lastClearAction;
                    APP.getCurrHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            PluginRely.startService(lastServiceFlag, null, null, lastClearAction);
                        }
                    });
                }
                // Records this subclass as the owner of the current notification.
                AudioNotificationServiceBase.lastServiceFlag = getServiceFlag();
                AudioNotificationServiceBase.lastClearAction = getActionClearNotification();

                String title = "";
                String msg = "";
                String coverPath = "";
                String coverUrl = "";
                try {
                    // getStringExtra returns null for a missing key, so these values can still end
                    // up null despite the empty defaults.
                    title = intent.getStringExtra(EXTRA_TITLE);
                    msg = intent.getStringExtra(EXTRA_MESSAGE);
                    coverPath = intent.getStringExtra(EXTRA_COVER_PATH);
                    coverUrl = intent.getStringExtra(EXTRA_COVER_URL);
                } catch (Throwable e) {
                    LOG.e(e);
                }

                // When there is a cover path but no title, both title and message come from the
                // stored chapter name.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(coverPath)) {//有封面 无标题
                    title = BookStoreSPHelper.getInstance().getString("mChapterName", null);
                    msg = title;
                }
                int status = 0;
                // Defaults: status 0 (not playing), with previous and next enabled.
                boolean hasPre = true;
                boolean hasNext = true;
                try {
                    status = intent.getIntExtra(EXTRA_STATUS, 0);
                    hasPre = intent.getBooleanExtra(EXTRA_HAS_PRE, true);
                    hasNext = intent.getBooleanExtra(EXTRA_HAS_NEXT, true);
                } catch (Throwable e) {
                    LOG.e(e);
                }

                // Only the title is turned from null into an empty string; msg may still be null.
                if (title == null) {
                    title = "";
                }

                Utils.closeFM();

                showNotification(coverUrl, coverPath, title, msg, status, hasPre, hasNext, intent.getExtras());

            } else if (getActionUpdateNotification() != null && getActionUpdateNotification().equals(action)) {
                int status = 0;
                boolean hasPre = true;
                boolean hasNext = true;
                try {
                    status = intent.getIntExtra(EXTRA_STATUS, 0);
                    hasPre = intent.getBooleanExtra(EXTRA_HAS_PRE, true);
                    hasNext = intent.getBooleanExtra(EXTRA_HAS_NEXT, true);
                } catch (Throwable e) {
                    LOG.e(e);
                }
                updateNotification(status, false, hasPre, hasNext);
            } else if (getActionClearNotification() != null && getActionClearNotification().equals(action)) {
                // The service is stopped before notificationEnabled is cleared; from then on, late
                // callbacks change nothing.
                dismissNotification();
                notificationEnabled = false;
            } else if (actionStopForground() != null && actionStopForground().equals(action)) {
                stopForegroundNotification();
            } else if (actionStartForground() != null && actionStartForground().equals(action)) {
                startForegroundNotification();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, the service acts as on a clear action.
        super.onTaskRemoved(rootIntent);
        dismissNotification();
        notificationEnabled = false;
    }
}
