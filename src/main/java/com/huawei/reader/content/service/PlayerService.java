/*
 * Runs audio playback as a foreground Android service and routes notification commands to the
 * shared PlayerManager. The static getPlayer lazily creates one player under LOCK and calls
 * startService whenever the player reports it needs the service; startService starts it only when
 * there is a complete play list and item and the service is not already running. onCreate shows
 * the notification and registers the lock-screen, network, media-button and close-broadcast
 * listeners, plus the phone-state listener from N on; onDestroy releases them. onStartCommand
 * hands each intent to a background thread, where handleAction and handleControlIntent dispatch on
 * the action; closeService tears playback down and stops the service.
 */
package com.huawei.reader.content.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.reader.common.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.content.ui.screenlock.ScreenLockPlayerActivity;
import com.huawei.reader.content.ui.screenlock.receiver.LockScreenReceiver;
import com.huawei.secure.android.common.activity.SafeService;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.AppContextHolder;
import com.huawei.reader.common.player.ICountDownTimer;
import com.huawei.reader.common.player.listener.AudioFocusHelper;
import com.huawei.reader.content.entity.WhichToPlayer;
import com.huawei.reader.content.model.bean.PlayerItem;
import unnamed.ChapterUtils;
import unnamed.HostHandler;
import unnamed.HostManager;
import unnamed.ListenSdkUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MediaButtonHelper;
import unnamed.NotificationHelper;
import unnamed.PlayerConfig;
import unnamed.PlayControlUtils;
import unnamed.PlayStateManager;
import unnamed.PlayerDbHelper;
import unnamed.PlayerItemList;
import com.huawei.reader.content.service.PlayerManager;
import unnamed.PlayerNoteMessage;
import unnamed.ServiceUtils2;
import unnamed.StringUtils;
import unnamed.ThreadPoolUtil;

/**
 * 播放服务
 */
public class PlayerService extends SafeService {
    /**
     * Guards lazy creation of the shared player in getPlayer so concurrent callers get a single
     * instance.
     */
    public static final Object LOCK = new Object();

    /**
     * Shared by all callers; created by getPlayer, and its onRelease is called from releasePlayer
     * when the service is destroyed.
     */
    public static IPlayerManager player;

    /**
     * Set on screen-off and cleared on unlock; isPlayingOnLockScreen reads it to decide whether
     * screen-on should open the lock-screen player.
     */
    public boolean screenLocked;

    /**
     * Created lazily in registerReceivers with the listener below, and unregistered in onDestroy.
     */
    public LockScreenReceiver lockScreenReceiver;

    public FmNotificationReceiver fmNotificationReceiver;

    /**
     * Kept so unregisterPhoneStateListener stops the same instance that was registered; stays null
     * below N.
     */
    public PhoneStateListener phoneStateListener;

    /**
     * Screen-on while playing on a locked device opens the lock-screen player and hides the login
     * page; unlock shows the login page again.
     */
    public LockScreenReceiver.ScreenStateListener listener = new LockScreenReceiver.ScreenStateListener() {
        @Override
        public void screenOn() {
            if (isPlayingOnLockScreen()) {
                // The login page is suppressed before the lock-screen activity starts;
                // unlockScreen turns it back on.
                setLoginPageVisible(false);
                ScreenLockPlayerActivity.startScreenLockPlayerActivity(getApplicationContext());
            }
        }

        @Override
        public void screenOff() {
            screenLocked = true;
        }

        @Override
        public void unlockScreen() {
            screenLocked = false;
            setLoginPageVisible(true);

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        Logger.i("Content_Player_PlayerService", "onCreate()");
        super.onCreate();
        // Notification comes first because startForegroundService requires the service to enter
        // the foreground soon after start, which initNotification arranges on O and later.
        initNotification();
        registerReceivers();
    }

    @Override
    public void onDestroy() {
        Logger.i("Content_Player_PlayerService", "onDestroy()");
        super.onDestroy();
        PlayStateManager.getInstance().setPlayState(1);
        releasePlayer();

        // Each cleanup step has its own try block, so one failing release does not skip the steps
        // after it.
        try {
            if (PlayerDbHelper.getPlayerInfoDao() != null) {
                PlayerDbHelper.getPlayerInfoDao().release();
            }
        } catch (Exception e) {
            Logger.e("Content_Player_PlayerService", e);
        }

        try {
            NetworkHelper.getInstance().release();
        } catch (Exception e) {
            Logger.e("Content_Player_PlayerService", e);
        }

        try {
            MediaButtonHelper.getInstance().release();
            AudioFocusHelper.getInstance().release();
        } catch (Exception e) {
            Logger.e("Content_Player_PlayerService", e);
        }

        if (lockScreenReceiver != null) {
            lockScreenReceiver.unregister();
        }

        if (fmNotificationReceiver != null) {
            fmNotificationReceiver.unregister();
        }

        try {
            unregisterPhoneStateListener();
        } catch (Exception e) {
            Logger.e("Content_Player_PlayerService", "unRegisterPhoneStateListener");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The intent is wrapped before the hand-off so handleAction reads it through SafeIntent.
        // The work runs off the main thread, and START_NOT_STICKY keeps the system from recreating
        // the service after it is killed unless new start intents are pending.
        Intent safeIntent = new SafeIntent(intent);
        Logger.i("Content_Player_PlayerService", "onStartCommand startId:" + startId);

        ThreadPoolUtil.backgroundSubmit(new Runnable() {
            @Override
            public void run() {
                handleAction(safeIntent);
            }
        });
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        Logger.i("Content_Player_PlayerService", "onTaskRemoved");
        // Swiping the task away stores play state 2 and closes the whole service, not just the
        // notification.
        PlayStateManager.getInstance().setPlayState(2);
        closeService();
    }

    /**
     * Called only from onDestroy; it unbinds the notification helper and leaves the foreground
     * before the shared player is released.
     */
    private void releasePlayer() {
        PlayStateManager.getInstance().setPlayState(1);
        NotificationHelper.getInstance().unbindService();
        stopForegroundCompat();

        if (player != null) {
            player.onRelease();
        }
    }

    private void stopForegroundCompat() {
        // stopForeground(true) also removes the notification on O and later; older versions close
        // it through the helper instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        } else {
            NotificationHelper.getInstance().close();
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process registered for the
     * package-prefixed action get it; startService sends it when ListenSdkUtils.isHwIReaderApp()
     * is false.
     */
    public static void sendCloseBroadcast() {
        Logger.d("Content_Player_PlayerService", "sendCloseBroadcast() called");
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getContext().getPackageName() + "com.torbedor.iReader.voice.media.exit");
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /**
     * Stops the service by explicit class name in this package, so static code can call it without
     * a service instance.
     */
    public static void stopPlayerService() {
        Intent intent = new Intent();
        intent.setClassName(AppContextHolder.getContext().getPackageName(), PlayerService.class.getName());
        AppContextHolder.getContext().stopService(intent);
    }

    private void setLoginPageVisible(boolean visiable) {
        PlayerManager.getInstance().setShowLoginPage(visiable);
    }


    /**
     * Static so that receivers and notification actions can close playback without a service
     * reference. Order: mark that the service is not needed, release the player, stop it on pre-O,
     * stop the service, then post onServiceClosed to PLAYER_SERVICE subscribers.
     */
    public static void closeService() {
        Logger.i("Content_Player_PlayerService", "closeService:");
        // Cleared first so that getPlayer calls made during teardown do not start the service
        // again.
        PlayerManager.getInstance().setNeedStartService(false);
        PlayerManager.getInstance().onRelease();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.d("Content_Player_PlayerService",
                "closeAudioFloatBar: Build.VERSION.SDK_INT >= Build.VERSION_CODES.O");
        } else {
            Logger.d("Content_Player_PlayerService",
                "closeAudioFloatBar: other version");
            PlayerManager.getInstance().stop(true);
        }

        stopPlayerService();

        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER_SERVICE)
            .post(new CallbackInfo.Builder().setMethodName("onServiceClosed").build());

        // The count-down timer is stopped here only when ListenSdkUtils.isHimovieApp() is true.
        if (ListenSdkUtils.isHimovieApp()) {
            ICountDownTimer countDownTimer = PlayerManager.getInstance().getCountDownTimer();
            if (countDownTimer != null) {
                countDownTimer.stopTimer();
            }
        }
    }

    /**
     * 对路由过来的指令做处理
     *
     * @param intent
     */
    private void handleAction(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);

        // ACTION_NEXT follows the list order: in ascending order it moves to the next item,
        // otherwise to the previous one. With no list, or at the end of the list in that
        // direction, nothing happens.
        if ("com.huawei.reader.player.ACTION_NEXT".equals(safeIntent.getAction())) {
            PlayerItemList playerList = PlayerManager.getInstance().getPlayerItemList();
            // play next
            if (PlayerManager.getInstance().getPlayerAudioHelper().isAsc() && playerList != null &&
                playerList.hasNext()) {
                PlayerManager.getInstance().playNext(false);
                refreshNotification();
            } else if (!PlayerManager.getInstance().getPlayerAudioHelper()
                .isAsc() && playerList != null && playerList.hasPrevious()) {
                PlayerManager.getInstance().playPrevious(false);
                refreshNotification();
            }
        } else if ("com.huawei.reader.player.ACTION_PLAY".equals(safeIntent.getAction())) {
            // ACTION_PLAY toggles playback; only the resume branch refreshes the notification, and
            // it passes NOTIFICATION as the source of the resume.
            if (PlayControlUtils.isPlaying()) {
                PlayerManager.getInstance().pause();
            } else {
                PlayerManager.getInstance().resume(false, WhichToPlayer.NOTIFICATION);
                refreshNotification();
            }
        } else if ("com.huawei.hwread.PLAY_AUDIO".equals(safeIntent.getAction())) {
            // Opens the player activity from the notification; a msg_type equal to ORDER_NOTE
            // selects the order variant, and any other value selects the normal one.
            boolean isOrderBook = StringUtils.isEqual(PlayerNoteMessage.MsgType.ORDER_NOTE.toString(),
                safeIntent.getStringExtra("msg_type"));
            NotificationHelper.getInstance().startActivity(isOrderBook);
        } else {
            handleControlIntent(safeIntent);
        }
    }

    /**
     * 处理控制通知栏的指令，如切换到上一首、关闭
     *
     * @param intent intent
     */
    private void handleControlIntent(@NonNull SafeIntent intent) {
        // Mirror of ACTION_NEXT: in ascending order previous means the earlier item, in descending
        // order it means the next one.
        if ("com.huawei.reader.player.ACTION_PREVIOUS".equals(intent.getAction())) {
            PlayerItemList playerList = PlayerManager.getInstance().getPlayerItemList();
            // play previous
            if (PlayerManager.getInstance().getPlayerAudioHelper().isAsc() && null != playerList &&
                playerList.hasPrevious()) {
                PlayerManager.getInstance().playPrevious(false);
                refreshNotification();
            } else if (!PlayerManager.getInstance().getPlayerAudioHelper()
                .isAsc() && playerList != null && playerList.hasNext()) {
                PlayerManager.getInstance().playNext(false);
                refreshNotification();
            }
        } else if ("com.huawei.reader.player.ACTION_CLOSE".equals(intent.getAction())) {
            // The service leaves the foreground before closeService; a failure here is only
            // logged, so the close still happens.
            try {
                stopForeground(true);
            } catch (Exception e) {
                Logger.e("Content_Player_PlayerService", "dealActionPreOrClose ", e);
            }
            closeService();
        } else {
            Logger.e("Content_Player_PlayerService", "other action !");
        }
    }

    /**
     * Shows the current notification message again (after a chapter change); with no message nothing is shown yet.
     */
    private static void refreshNotification() {
        PlayerNoteMessage msg = NotificationHelper.getInstance().getNotificationMsg();
        if (msg != null) {
            NotificationHelper.getInstance().showNotify(msg);
        }
    }

    private boolean isPlayingOnLockScreen() {
        // True only when the screen went off while this service was alive,
        // ChapterUtils.isSystemLock(this) holds, and the shared player exists and is playing.
        return screenLocked && ChapterUtils.isSystemLock(this) && player != null && player.isPlaying();

    }

    /**
     * Posted 300 ms after initNotification to show the stored message again with force-show set;
     * it does nothing if no message exists yet.
     */
    public static class ForceShowTask implements Runnable {
        @Override
        public void run() {
            PlayerNoteMessage msg = NotificationHelper.getInstance().getNotificationMsg();
            if (msg != null) {
                msg.setForceShow(true);
                NotificationHelper.getInstance().showNotify(msg);
            }
        }
    }

    /**
     * Lazily creates the shared PlayerManager under LOCK. On every call it then requests a service
     * start if the player says one is needed, so getting the player can also bring the service up.
     */
    public static IPlayerManager getPlayer() {
        synchronized (LOCK) {
            if (player == null) {
                player = new PlayerManager();
            }

            if (player.getNeedStartService()) {
                startService(AppContextHolder.getContext());
            }
            return player;
        }
    }


    /**
     * On O and later, foreground starts immediately with a default cover. If no message exists, a
     * NORMAL_NOTE message is built from the current play state.
     */
    private void initNotification() {
        // Binding first lets showNotify below put this service in the foreground.
        NotificationHelper.getInstance().bindService(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PlayerNoteMessage msg = NotificationHelper.getInstance().getNotificationMsg();
            if (msg == null) {
                msg = new PlayerNoteMessage();
                msg.setMsgType(PlayerNoteMessage.MsgType.NORMAL_NOTE);
                msg.setPlaying(PlayerManager.getInstance().isPlaying());
                msg.setPlayerItemList(PlayerManager.getInstance().getPlayerItemList());
            }
            // The helper builds the views (default cover until the book's cover loads) and starts the bound service
            // in the foreground with the media-playback type from Q on.
            NotificationHelper.getInstance().showNotify(msg);
        }
        // Scheduled on every version; before O this delayed task makes the only show call in this
        // method.
        ThreadPoolUtil.postToMainDelayed(new ForceShowTask(), 300L);
    }

    /**
     * 启动服务
     *
     * @param context
     */
    public static synchronized void startService(Context context) {
        // Synchronized on the class, separately from LOCK. The static player must already exist
        // here, which getPlayer ensures before it calls this method.
        if (context == null) {
            Logger.e("Content_Player_PlayerService", "startService context is null");
            return;
        }

        PlayerItemList playList = player.getPlayerItemList();
        PlayerItem playItem = player.getPlayerItem();

        // Nothing starts without a play list that carries book info and a current item.
        if (playList == null || playItem == null || playList.getPlayBookInfo() == null) {
            return;
        }

        if (ServiceUtils2.isServiceRunning(context, PlayerService.class.getName())) {
            return;
        }

        Logger.i("Content_Player_PlayerService", "startService");

        // Before starting, the other player service is stopped: through the host handler in the
        // HwIReader app, otherwise through the close broadcast. A missing host handler aborts the
        // start.
        if (ListenSdkUtils.isHwIReaderApp()) {
            HostHandler iReadHostHander = HostManager.getInstance()
                .getHwHostHandler();
            if (iReadHostHander == null) {
                Logger.e("Content_Player_PlayerService", "startService, hwHostHandler is null");
                return;
            }
            Logger.i("Content_Player_PlayerService", "startService, stop iRead player service");
            iReadHostHander.stopPlayerService();
        } else {
            sendCloseBroadcast();
        }
        // On O and later the started service must call startForeground promptly, which onCreate
        // does through initNotification.
        ContextCompat.startForegroundService(context, new Intent(context, PlayerService.class));
    }

    public static boolean isServiceRunning() {
        return ServiceUtils2.isServiceRunning(AppContextHolder.getContext(), PlayerService.class.getName());
    }


    /**
     * Called from onCreate; creating the receivers lazily keeps the same instances for onDestroy
     * to unregister.
     */
    private void registerReceivers() {
        if (lockScreenReceiver == null) {
            lockScreenReceiver = new LockScreenReceiver(getApplicationContext(), listener);
        }

        lockScreenReceiver.register();

        NetworkHelper.getInstance().register();

        // The media-button receiver must be initialized before it is registered.
        MediaButtonHelper.getInstance().initMediaButtonReceiver();
        MediaButtonHelper.getInstance().register();

        if (fmNotificationReceiver == null) {
            fmNotificationReceiver = new FmNotificationReceiver(getApplicationContext());
        }
        fmNotificationReceiver.register();

        // From N on, call state is watched through the listener owned by AudioFocusHelper; the
        // reference is kept for unregistering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getContext().
                getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                phoneStateListener = AudioFocusHelper.getInstance().mPhoneStateListener;
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    private void unregisterPhoneStateListener() {
        // Mirrors the N check in registerReceivers; a null listener means nothing was registered
        // or it has already been removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || phoneStateListener == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getContext().
            getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Cleared so that a second call returns early.
        phoneStateListener = null;
    }

    /**
     * Closes playback when the package-specific close action arrives through
     * LocalBroadcastManager; the volatile registered flag stops unregister from running before
     * register or twice.
     */
    public static class FmNotificationReceiver extends SafeBroadcastReceiver {
        public Context context;
        public volatile boolean registered;

        public FmNotificationReceiver(Context context) {
            this.context = context;
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i("Content_Player_PlayerService", "onReceiveMsg " + action);
            // The expected action uses the application context package, the same package register
            // uses for its filter.
            if (StringUtils.isEqual("fm.qingting.dfmi.music.hw.ACTION.CLOSE" + AppContextHolder.getContext().getPackageName(),
                action)) {
                PlayerService.closeService();
            }
        }

        public void register() {
            if (context != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("fm.qingting.dfmi.music.hw.ACTION.CLOSE" + context.getPackageName());
                LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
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
