/*
 * Runs the player as a foreground service and coordinates its start and stop through static state
 * guarded by LOCK. startService records the playlist, may first stop a host player service or send
 * an exit broadcast, and sets starting. onStartCommand then shows the notification, which clears
 * starting, and hands the intent's action to dealCommand on a background thread. closeService
 * releases the player and either stops the service at once or, while starting is still set,
 * retries through DELAY_CLOSE_RUNNABLE every 500 ms. onDestroy releases resources, removes the
 * notification and receivers, and tells listeners the service closed.
 */
package com.huawei.reader.content.impl.commonplay.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.reader.common.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.secure.android.common.activity.SafeService;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.CommonPlayerInfo;
import unnamed.HostManager;
import unnamed.AppContext2;
import unnamed.ServiceUtils2;
import unnamed.ThreadPoolUtil;
import unnamed.FloatBarHelper;
import unnamed.CountryManager;
import unnamed.MediaButtonHelper;
import unnamed.PlayStateManager;
import unnamed.PlayerSource;
import unnamed.ShortcutHelper;
import unnamed.AppLog;
import unnamed.PlayerConfig;
import unnamed.PlayerDbHelper;
import unnamed.PlayerNoteMessage;
import unnamed.NotificationHelper;
import unnamed.EventMessage;
import unnamed.EventBus2;
import unnamed.StringUtils3;
import unnamed.EventMessageListener;
import unnamed.CommonPlayerProxy;
import unnamed.EventSubscriber;
import unnamed.DeviceUtils;
import unnamed.HostHandler;
import unnamed.PlayerListenerNotifier;

/**
 * 播放Service类
 */
public class PlayerService extends SafeService implements EventMessageListener {
    private static final String TAG = "Content_Common_Player_PlayerService";

    /**
     * True from the foreground start request until the notification step clears it; while it is
     * set, closeService defers the actual stop.
     */
    public static boolean starting;

    public static final Object LOCK = new Object();

    /**
     * Playlist given to the last startService call that got past the running check; used to fill a
     * new notification message when none is stored.
     */
    public static CommonPlayerInfo playerItemList;

    /**
     * Set by closeService after it has already called onRelease, so releaseResources does not
     * release the player a second time; reset to false after each use.
     */
    public static boolean closing;

    /**
     * Posted by closeService while a start is pending. If starting is still set when this runs, it
     * posts itself again, so the service is stopped once the start has completed.
     */
    public static Runnable DELAY_CLOSE_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            if (isStarting()) {
                AppLog.e(TAG, "delayCloseServiceRunnable isStarting");
                ThreadPoolUtil.postToMainDelayed(this, 500L);
                return;
            }

            stopServiceNow();
        }
    };

    /**
     * Event-bus subscription for the country-change action, created and registered in onCreate and
     * unregistered in onDestroy.
     */
    public EventSubscriber subscriber;

    /**
     * Created lazily in initReceivers and used only in listen-SDK mode; onDestroy unregisters it
     * under the same condition.
     */
    public FmNotificationReceiver fmNotificationReceiver;

    public PlayerService() {
        super();
    }

    /**
     * All checks and the start request run under LOCK. In listen-SDK mode a host player is stopped
     * first, either through the host handler or through a local exit broadcast. If the host
     * handler is missing, the start is abandoned, although playerItemList has already been
     * replaced.
     */
    public static void startService(Context context, CommonPlayerInfo info) {
        synchronized (LOCK) {
            if (context == null) {
                AppLog.e(TAG, "startService context is null");
                return;
            }

            if (isServiceRunning()) {
                return;
            }

            AppLog.i(TAG, "startService");
            playerItemList = info;

            if (DeviceUtils.isListenSDK()) {
                if (DeviceUtils.isHwIReaderApp() || DeviceUtils.isHdReaderApp()) {
                    HostHandler hwHostHandler = HostManager.getInstance().getHwHostHandler();
                    if (hwHostHandler == null) {
                        AppLog.e(TAG, "startService, hwHostHandler is null");
                        return;
                    }

                    AppLog.i(TAG, "startService, stop iRead player service");
                    hwHostHandler.stopPlayerService();
                } else {
                    sendCloseBroadcast2();
                }
            }

            Intent intent = new Intent(context, PlayerService.class);
            SafeIntent safeIntent = new SafeIntent(intent);

            AppLog.i(TAG, "startService ContextCompat.startForegroundService");
            ContextCompat.startForegroundService(context, safeIntent);
            // The flag is set only after the start request, so any closeService call from here on
            // waits until the notification step clears it.
            setStarting(true);
        }
    }

    public static void closeService() {
        closeService(true);
    }

    /**
     * Releases the player before checking anything else, so playback stops even when the service
     * is not running; needSupportFloatBar decides only whether the float bar is marked closed.
     */
    public static void closeService(boolean needSupportFloatBar) {

        AppLog.i(TAG, "closeService:");
        NotificationHelper.getInstance().unbindService();

        CommonPlayerProxy.getInstance().onRelease();

        // Tells releaseResources, reached through onDestroy, that onRelease has already run.
        closing = true;
        if (needSupportFloatBar) {
            FloatBarHelper.getInstance().setClosed(true);
        }

        // If the service is not running, onDestroy will not run, so listeners are told here
        // instead. closing is reset, since no releaseResources follows.
        if (!isServiceRunning()) {
            closing = false;
            PlayerListenerNotifier.notifyOnServiceClosed();
            return;
        }

        // While a start is pending, the stop is handed to DELAY_CLOSE_RUNNABLE, which waits until
        // starting clears.
        if (!getStarting()) {
            stopService();
        } else {
            ThreadPoolUtil.postToMainDelayed(DELAY_CLOSE_RUNNABLE, 500L);
        }
    }

    public static void setStarting(boolean isStarting) {
        synchronized (LOCK) {
            starting = isStarting;
        }
    }

    public static CommonPlayerInfo getPlayerItemList2() {
        return playerItemList;
    }

    /**
     * The media button helper is set up only when an app context exists; the close receiver is
     * created once and registered only in listen-SDK mode.
     */
    private void initReceivers() {
        Context context = AppContext2.getContext();
        if (context != null) {
            MediaButtonHelper.getInstance().initMediaButtonReceiver();
            MediaButtonHelper.getInstance().register();
        }

        if (DeviceUtils.isListenSDK()) {
            if (fmNotificationReceiver == null) {
                fmNotificationReceiver = new FmNotificationReceiver(getApplicationContext());
            }
            fmNotificationReceiver.register();
        }
    }

    /**
     * Leaving the foreground state with removal of its notification applies only from API 26, the
     * same level from which initNotification shows the notification immediately.
     */
    private void closeNotify() {
        AppLog.e(TAG, "closeNotify ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        NotificationHelper.getInstance().close();
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.i(TAG, "onBind");
        return null;
    }

    /**
     * Skipped in listen-SDK mode; dynamic shortcuts exist only from API 25 (N_MR1), hence the
     * version check.
     */
    private void addPlayShortcut() {
        if (DeviceUtils.isListenSDK()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutHelper.getInstance().addAndUpdateDynamicShortCut(AppContext2.getContext(),
                    "shortcut_play");
        }
    }

    @Override
    public void onCreate() {
        AppLog.i(TAG, "onCreate()");
        super.onCreate();
        initReceivers();
        subscriber = EventBus2.getInstance().getSubscriber(this);
        subscriber.addAction("action_country_changed");
        subscriber.register();
        addPlayShortcut();
    }

    /**
     * From API 26, a service started with startForegroundService has to call startForeground
     * within a short time, so the notification is shown immediately and starting is cleared here.
     * Below that level, ShowNotificationRunnable shows it after 500 ms and clears starting itself.
     * A stored notification message is reused; otherwise a normal one is built from the current
     * play state and playerItemList.
     */
    private void initNotification() {
        AppLog.i(TAG, "initNotification");
        NotificationHelper.getInstance().bindService(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PlayerNoteMessage playerNoteMessage = NotificationHelper.getInstance().getNotificationMsg();
            if (playerNoteMessage == null) {
                playerNoteMessage = new PlayerNoteMessage();
                playerNoteMessage.setMsgType(PlayerNoteMessage.MsgType.NORMAL_NOTE);
                playerNoteMessage.setPlaying(CommonPlayerProxy.getInstance().isPlaying());
                playerNoteMessage.setPlayerItemList(playerItemList);
            }
            NotificationHelper.getInstance().showNotify(playerNoteMessage);
            PlayerService.setStarting(false);
        } else {
            ThreadPoolUtil.postToMainDelayed(new ShowNotificationRunnable(), 500L);
        }
    }

    /**
     * Records play state 1 and unbinds the notification. It calls onRelease only if closeService
     * has not already done so, then resets closing and posts onServiceClosed to the player-service
     * dispatch topic.
     */
    private void releaseResources() {
        PlayStateManager.getInstance().setPlayState(1);
        NotificationHelper.getInstance().unbindService();
        if (!closing) {
            CommonPlayerProxy.getInstance().onRelease();
        }

        closing = false;
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER_SERVICE)
                .post(new CallbackInfo.Builder().setMethodName("onServiceClosed").build());
        MediaButtonHelper.getInstance().release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        final Intent dealIntent = new SafeIntent(intent);

        initNotification();

        AppLog.i(TAG, "onStartCommand startId:" + startId);

        ThreadPoolUtil.backgroundSubmit(new Runnable() {
            @Override
            public void run() {
                dispatchCommand(PlayerService.this, dealIntent);
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Entry point used by the background task in onStartCommand to reach the instance's
     * dealCommand.
     */
    public static void dispatchCommand(PlayerService playerService, Intent intent) {
        playerService.dealCommand(intent);
    }

    /**
     * Each action string selects one player call. Anything that is not next, play or open-screen
     * falls through to dealPreviousOrClose, which also logs unknown actions.
     */
    private void dealCommand(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        AppLog.i(TAG, "dealCommand action:" + action);
        if ("com.huawei.reader.player.ACTION_NEXT".equals(action)) {
            // Reads the proxy's current list, not the static playerItemList given to startService.
            CommonPlayerInfo playerItemList =
                    CommonPlayerProxy.getInstance().getPlayerItemList();
            // 有下一首时切到下一首
            if (playerItemList != null && playerItemList.hasNext()) {
                CommonPlayerProxy.getInstance().playNext(true);
            }
        } else if ("com.huawei.reader.player.ACTION_PLAY".equals(action)) {
            // The play action toggles: it pauses when playing; otherwise it marks the notification
            // as the play source before resuming.
            if (CommonPlayerProxy.getInstance().isPlaying()) {
                CommonPlayerProxy.getInstance().pause();
            } else {
                CommonPlayerProxy.getInstance().setWhichToPlayer(PlayerSource.NOTIFICATION_PLAY);
                CommonPlayerProxy.getInstance().resume(true);
            }
        } else if ("com.huawei.hwread.PLAY_AUDIO".equals(action)) {
            // Treated as coming from the player UI only when msg_type equals the name of
            // ORDER_NOTE or NET_NOTE.
            boolean isFromPlayerUI =
                    StringUtils3.isEqual(PlayerNoteMessage.MsgType.ORDER_NOTE.toString(), safeIntent.getStringExtra("msg_type"))
                            || StringUtils3.isEqual(PlayerNoteMessage.MsgType.NET_NOTE.toString(), safeIntent.getStringExtra("msg_type"));
            NotificationHelper.getInstance().startActivity(isFromPlayerUI);
        } else {
            dealPreviousOrClose(safeIntent);
        }
    }

    private void dealPreviousOrClose(@NonNull SafeIntent intent) {
        if ("com.huawei.reader.player.ACTION_PREVIOUS".equals(intent.getAction())) {
            // Uses the proxy's current list, like the next action, so a stale startService
            // playlist has no effect here.
            CommonPlayerInfo playerItemList =
                    CommonPlayerProxy.getInstance().getPlayerItemList();
            // 有上一首时切到上一首
            if (playerItemList != null && playerItemList.hasPrevious()) {
                CommonPlayerProxy.getInstance().playPrevious(true);
            }
        } else if ("com.huawei.reader.player.ACTION_CLOSE".equals(intent.getAction())) {
            // Goes through closeService, so a close tapped while a start is still pending is
            // deferred rather than stopping the service early.
            closeService();
            FloatBarHelper.getInstance().setClosed(true);
        } else {
            AppLog.i(TAG, "other action !" + intent.getAction());
        }
    }

    @Override
    public void onDestroy() {
        AppLog.i(TAG, "onDestroy()");
        super.onDestroy();
        releaseResources();
        closeNotify();
        if (subscriber != null) {
            subscriber.unregister();
        }
        PlayerListenerNotifier.notifyOnServiceClosed();

        if (DeviceUtils.isListenSDK() && fmNotificationReceiver != null) {
            fmNotificationReceiver.unregister();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        AppLog.i(TAG, "onTaskRemoved");
        PlayStateManager.getInstance().setPlayState(2);
        closeService();
        closeNotify();
    }

    @Override
    public void onEventMessageReceive(EventMessage message) {
        if ("action_country_changed".equals(message.getAction()) && (
                !CountryManager.getInstance().isInServiceCountry())) {
            closeService();
        }
    }

    /**
     * 停止播放服务
     */
    public static void stopService() {
        AppLog.i(TAG, "stopService");
        // Builds an explicit intent from the package and class name, so no caller context is
        // needed, but AppContext2 must return a context here.
        Intent intent = new Intent();
        intent.setClassName(AppContext2.getContext().getPackageName(),
                PlayerService.class.getName());
        AppContext2.getContext().stopService(intent);
    }

    /**
     * Asks the system, through ServiceUtils2, whether the service is running instead of keeping a
     * local flag. Holding LOCK means this check cannot run in the middle of startService.
     */
    public static boolean isServiceRunning() {
        synchronized (LOCK) {
            return ServiceUtils2
                    .isServiceRunning(AppContext2.getContext(),
                            PlayerService.class.getName());
        }
    }

    public static boolean getStarting() {
        synchronized (LOCK) {
            return starting;
        }
    }

    public static boolean isStarting() {
        return getStarting();
    }

    /**
     * Sends a local broadcast whose action is the package name followed by a fixed suffix;
     * startService uses it in listen-SDK mode when the host handler path does not apply.
     */
    public static void sendCloseBroadcast2() {
        AppLog.d(TAG, "sendCloseBroadcast() called");
        Intent closeIntent = new Intent();
        closeIntent.setAction(AppContext2.getContext().getPackageName() + "com.torbedor.iReader.voice.media.exit");
        LocalBroadcastManager.getInstance(AppContext2.getContext()).sendBroadcast(closeIntent);
    }

    public static void stopServiceNow() {
        stopService();
    }

    public static void updateStarting(boolean isStarting) {
        setStarting(isStarting);
    }

    /**
     * Does the same release as onDestroy and also clears the stored player setting and releases
     * the player DAO; a failure in the DAO release is logged, not thrown.
     */
    public void release() {
        releaseResources();
        PlayerConfig.getInstance().setSetting("");
        try {
            if (PlayerDbHelper.getPlayerInfoDao() != null) {
                PlayerDbHelper.getPlayerInfoDao().release();
            }
        } catch (Exception e) {
            AppLog.e(TAG, e);
        }
    }

    /**
     * 展示通知的task
     */
    public static class ShowNotificationRunnable implements Runnable {
        public ShowNotificationRunnable() {
        }

        @Override
        public void run() {
            // If the service stopped during the 500 ms delay, only starting is cleared, so a
            // waiting DELAY_CLOSE_RUNNABLE can finish.
            if (!isServiceRunning()) {
                updateStarting(false);
                return;
            }
            PlayerNoteMessage playerNoteMessage = NotificationHelper.getInstance().getNotificationMsg();
            if (playerNoteMessage == null) {
                playerNoteMessage = new PlayerNoteMessage();
                playerNoteMessage.setMsgType(PlayerNoteMessage.MsgType.NORMAL_NOTE);
                playerNoteMessage.setPlaying(CommonPlayerProxy.getInstance().isPlaying());
                playerNoteMessage.setPlayerItemList(getPlayerItemList2());
            }
            // Forced shown on this pre-API-26 path; the immediate path in initNotification does
            // not set this.
            playerNoteMessage.setForceShow(true);
            NotificationHelper.getInstance().showNotify(playerNoteMessage);
            updateStarting(false);
        }
    }

    /**
     * 接收停止播放的本地广播
     */
    public static class FmNotificationReceiver extends SafeBroadcastReceiver {
        /**
         * Tracks registration so that unregister acts only after a register and only once.
         */
        public volatile boolean registered;

        public Context context;

        public FmNotificationReceiver(Context context) {
            this.context = context;
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            AppLog.i(TAG, "onReceiveMsg " + action);
            // Accepts only the close action with this app's package name appended, the same string
            // that register filters on; any other action is only logged.
            if (StringUtils3.isEqual("fm.qingting.dfmi.music.hw.ACTION.CLOSE" +
                    AppContext2.getContext().getPackageName(), action)) {
                PlayerService.closeService();
            }
        }

        /**
         * Registration needs the constructor's context; with a null context nothing is registered
         * and the flag stays false.
         */
        public void register() {
            if (context != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("fm.qingting.dfmi.music.hw.ACTION.CLOSE" +
                        context.getPackageName());

                LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
                registered = true;
            }
        }

        public void unregister() {
            if (context != null && registered) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                registered = false;
            }
        }
    }
}
