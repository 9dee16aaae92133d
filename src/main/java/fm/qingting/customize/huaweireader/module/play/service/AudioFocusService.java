/*
 * Android service that holds the audio focus for the module's player and shows its foreground
 * media notification, whose small and big custom views carry album and program titles, cover,
 * previous, play/pause, next and close buttons. onCreate publishes the instance in running, gets
 * the system managers, and registers a PlayKT playback listener and a headset-unplug receiver;
 * onDestroy undoes them, removes the notification and gives up focus. The button PendingIntents
 * broadcast fixed actions with the package name appended, and the receiver for those actions is
 * registered in onBind and unregistered in onUnbind. The notification object is built once; each
 * showNotification refreshes the same RemoteViews before calling startForeground.
 */
package fm.qingting.customize.huaweireader.module.play.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;
import fm.qingting.customize.huaweireader.common.utils.appinfo.HwAppInfoUtil;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.module.play.receiver.BecomingNoiseReceiver;

import unnamed.ActionReceiver;
import unnamed.AppBranding;
import unnamed.AudioFocusListener;
import unnamed.AppLogger;
import unnamed.PlaybackEventListener;
import unnamed.RemoteBitmapTarget;

public class AudioFocusService extends Service {

    /**
     * Fetched in onCreate and fetched again by requestFocus if still null.
     */
    public AudioManager audioManager;

    public BecomingNoiseReceiver noiseReceiver;

    public NotificationManager notificationManager;

    /**
     * Built on the first showNotification and reused after; later calls only refresh the
     * RemoteViews it holds.
     */
    public Notification notification;

    /**
     * Both views are created once and updated in place; loadCover and updatePlayIcon act only once
     * both exist.
     */
    public RemoteViews smallRemoteViews;

    public RemoteViews bigRemoteViews;
    public static volatile int instanceCount;

    /**
     * Recomputed by updateRemoteViews from the playing program's list position.
     */
    public boolean hasPrevious = true;

    public boolean hasNext = true;

    // 供监听器和回调访问的方法
    public static void abandonFocus(AudioFocusService service) {
        service.abandonFocus();
    }

    public static boolean isPlaying(AudioFocusService service) {
        return service.playing;
    }

    public static RemoteViews getSmallRemoteViews(AudioFocusService service) {
        return service.smallRemoteViews;
    }

    public static RemoteViews getBigRemoteViews(AudioFocusService service) {
        return service.bigRemoteViews;
    }

    public static PlaybackState getPlaybackState(AudioFocusService service) {
        return service.playbackState;
    }

    public static void requestFocus(AudioFocusService service) {
        service.requestFocus();
    }

    /** The running service, while there is one: focus requests from the pages go to it. */
    public static AudioFocusService running;

    /**
     * Remembers a focus request made while no service was running; onStartCommand consumes it
     * once.
     */
    private static boolean focusRequestPending;

    /**
     * Takes the audio focus for the module's player (FmHelper, on play): through the running service,
     * which is started first when there is none yet.
     */
    public static void requestFocus(Context context) {
        // Starting the service runs onCreate, which sets running, then onStartCommand, which sees
        // the flag and requests focus.
        if (running == null) {
            focusRequestPending = true;
            start(context);
            return;
        }
        running.requestFocus();
    }

    public static void showNotification(AudioFocusService service) {
        service.showNotification();
    }

    public static boolean hasPlayPermission(AudioFocusService service) {
        return service.hasPlayPermission;
    }

    public static Notification getNotification(AudioFocusService service) {
        return service.notification;
    }

    public static boolean hasNext(AudioFocusService service) {
        return service.hasNext;
    }

    public static boolean hasPrevious(AudioFocusService service) {
        return service.hasPrevious;
    }

    public static void cancelNotification(AudioFocusService service) {
        service.cancelNotification();
    }

    /**
     * These static setters write the field and return the value they were given.
     */
    public static boolean setForegroundPending(AudioFocusService service, boolean foregroundPending) {
        service.foregroundPending = foregroundPending;
        return foregroundPending;
    }

    public static boolean setPlaying(AudioFocusService service, boolean playing) {
        service.playing = playing;
        return playing;
    }

    public static boolean setHasPlayPermission(AudioFocusService service, boolean hasPlayPermission) {
        service.hasPlayPermission = hasPlayPermission;
        return hasPlayPermission;
    }

    public static String setImageUrl(AudioFocusService service, String imageUrl) {
        service.imageUrl = imageUrl;
        return imageUrl;
    }

    public static PlaybackState setPlaybackState(AudioFocusService service, PlaybackState playbackState) {
        service.playbackState = playbackState;
        return playbackState;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Registers the receiver for the six notification actions and returns no binder; the
        // registration lasts until onUnbind.
        IntentFilter intentFilter = new IntentFilter();
        // 播放暂停
        intentFilter.addAction(appendPackageName("fm.qingting.dfmi.music.hw.ACTION.PLAY_TOGGLE"));
        // 下一首
        intentFilter.addAction(appendPackageName("fm.qingting.dfmi.music.hw.ACTION.PLAY_NEXT"));
        // 上一首
        intentFilter.addAction(appendPackageName("fm.qingting.dfmi.music.hw.ACTION.PLAY_LAST"));
        // 关闭
        intentFilter.addAction(appendPackageName("fm.qingting.dfmi.music.hw.ACTION.CLOSE"));
        // 激活界面
        intentFilter.addAction(appendPackageName("fm.qingting.dfmi.music.hw.ACTION.PLAY_ACTIVITY"));
        // 放弃焦点
        intentFilter.addAction(appendPackageName("fm.qingting.dfmi.music.hw.ACTION.ABANDON_FOCUS"));

        registerReceiver(actionReceiver, intentFilter);
        return null;
    }

    public String imageUrl;

    /**
     * Suffixes the action with the package name; the filter and the button PendingIntents both
     * build their actions through here, so they match, e.g. ACTION.CLOSE followed by the package
     * name.
     */
    public String appendPackageName(String action) {
        return action + getPackageName();
    }

    public BroadcastReceiver actionReceiver = new ActionReceiver(this);


    public final void initAudioManager() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    public final void initNotificationManager() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public final void registerPlaybackListener() {
        PlayKT.INSTANCE.addPlaybackListener(playbackListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first, so requestFocus(Context) calls from now on go straight to this
        // instance; cleared last in onDestroy.
        running = this;
        AppLogger.log(tag + "<>onCreate");
        initNotificationManager();
        initAudioManager();
        registerPlaybackListener();
        //注册耳机插拔的监听，这里主要监听拔出的情况
        noiseReceiver = new BecomingNoiseReceiver();
        // Registered here and unregistered first in onDestroy, so the two calls stay paired.
        registerReceiver(noiseReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the system kills the service, it is not recreated until started
        // again.
        if (focusRequestPending) {
            focusRequestPending = false;
            requestFocus();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(noiseReceiver);
        super.onDestroy();
        AppLogger.log(tag + "<>onDestroy");
        cancelNotification();
        // foregroundPending goes back to true, the state it had before the first showNotification.
        foregroundPending = true;
        PlayKT.INSTANCE.removePlaybackListener(playbackListener);
        abandonFocus();
        running = null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is swallowed here.
        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
        }
        return super.onUnbind(intent);
    }

    public String tag = AudioFocusService.class.getSimpleName();


    /**
     * The same instance is passed to requestAudioFocus and abandonAudioFocus; AudioManager matches
     * the two calls by this listener.
     */
    public AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioFocusListener(this);

    public final void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    /**
     * Asks for permanent focus on the music stream; the result is only logged, and a denied
     * request is not retried.
     */
    public final void requestFocus() {
        if (audioManager == null) {
            initAudioManager();
        }

        if (audioManager != null) {
            int requestAudioFocusResult = audioManager.requestAudioFocus(focusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (requestAudioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                AppLogger.log(tag + "OnAudioFocus<>requestAudioFocus successfully.");
            } else {
                AppLogger.log(tag + "OnAudioFocus<>requestAudioFocus failed.");
            }
        }
    }


    /**
     * Added to PlayKT in onCreate and removed in onDestroy.
     */
    public PlaybackListener playbackListener = new PlaybackEventListener(this);


    public final void showNotification() {
        AppLogger.print("<showNotification>playPage>> 通知栏");

        // showNotification needs PlayKT's play model with its book and program set, since their
        // ids are read here without checks.
        Intent intent = new Intent(this, FullscreenPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("channelId", (PlayKT.INSTANCE).getPlayModel().getBookDetail().getId());
        bundle.putInt("programId", (PlayKT.INSTANCE).getPlayModel().getProgramData().getId());
        bundle.putString("playsrc", (PlayKT.INSTANCE).playsrc());
        bundle.putString("from", "6");
        intent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT: a later call replaces the extras of the
        // existing PendingIntent, so a tap opens FullscreenPlayActivity on the current book and
        // program.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Refreshed before the null check, so a reused notification still shows the new titles,
        // cover and icons through these same view objects.
        RemoteViews remoteSmallView = buildSmallRemoteViews();
        RemoteViews remoteBigView = buildBigRemoteViews();

        if (notification == null) {
            AppLogger.print("<showNotification>notification>> 为空");

            // The same AppBranding icon shown inside the views serves as the notification's small
            // icon.
            int iconId = (AppBranding.getInstance()).getIconRes();

            // Channels exist only from API 26 on; the channel id and name come from HwAppInfoUtil.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel mChannel = new NotificationChannel(HwAppInfoUtil.init().getHwAppInfo().getNoticeChannelId(), HwAppInfoUtil.init().getHwAppInfo().getNoticeChannelName(),
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(mChannel);
            }


            notification =
                    new NotificationCompat.Builder(this, HwAppInfoUtil.init().getHwAppInfo().getNoticeChannelId())
                            .setSmallIcon(iconId)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(contentIntent)
                            .setCustomContentView(remoteSmallView)
                            .setPriority(NotificationCompat.PRIORITY_LOW)
                            .setCustomBigContentView(remoteBigView)
                            .setOngoing(true)
                            .setAutoCancel(false)
                            .build();

        }
        // Runs on every call, so each refresh reposts the notification under the same id.
        startForeground(HwAppInfoUtil.init().getHwAppInfo().getNoticeServiceId(), notification);
        foregroundPending = false;

    }

    /**
     * Read by updateRemoteViews for the fee tip; written through setHasPlayPermission.
     */
    public boolean hasPlayPermission = false;

    public final void cancelNotification() {
        try {
            // stopForeground(true) removes the foreground notification; cancelAll then clears any
            // other notification this manager posted, and any exception is printed rather than
            // thrown.
            stopForeground(true);
            startForeground(0, null);
            startForeground(0, null);

            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call inflates the layout and binds app icon, name and button intents; every call
     * refreshes the content with updateCover false, so the fee tip is left as is.
     */
    public final RemoteViews buildSmallRemoteViews() {
        if (smallRemoteViews == null) {
            smallRemoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_music_player_small);
            bindAppInfo(smallRemoteViews);
            bindClickActions(smallRemoteViews);
        }
        updateRemoteViews(smallRemoteViews, false);
        return smallRemoteViews;
    }

    /**
     * All four PendingIntents share request code 0 but differ in action, so Android keeps them as
     * separate PendingIntents.
     */
    public final void bindClickActions(RemoteViews remoteView) {

        remoteView
                .setOnClickPendingIntent(R.id.fl_close, buildActionIntent(this, appendPackageName("fm.qingting.dfmi.music.hw.ACTION.CLOSE")));

        remoteView
                .setOnClickPendingIntent(R.id.iv_resume_pause, buildActionIntent(this, appendPackageName("fm.qingting.dfmi.music.hw.ACTION.PLAY_TOGGLE")));

        remoteView
                .setOnClickPendingIntent(R.id.iv_previous, buildActionIntent(this, appendPackageName("fm.qingting.dfmi.music.hw.ACTION.PLAY_LAST")));
        remoteView
                .setOnClickPendingIntent(R.id.iv_next, buildActionIntent(this, appendPackageName("fm.qingting.dfmi.music.hw.ACTION.PLAY_NEXT")));


        AppLogger.log(tag + "<创建通知栏点击事件>");

    }

    public final RemoteViews buildBigRemoteViews() {
        if (bigRemoteViews == null) {
            bigRemoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_music_player_big);
            bindAppInfo(bigRemoteViews);
            bindClickActions(bigRemoteViews);

        }
        updateRemoteViews(bigRemoteViews, true);
        return bigRemoteViews;
    }

    /**
     * App icon and name come from AppBranding and are set once per view, when it is created.
     */
    public final void bindAppInfo(RemoteViews smallRemoteViews) {
        if (smallRemoteViews == null) {
            return;
        }
        int appIconResource = (AppBranding.getInstance()).getIconRes();
        String name = AppBranding.getInstance().getAppName();
        AppLogger.print("setListeneIconName-name=" + name);
        smallRemoteViews.setImageViewResource(R.id.iv_app_icon, appIconResource);
        smallRemoteViews.setTextViewText(R.id.iv_app_name, name);
    }


    /**
     * Skips a URL equal to the last one loaded, two nulls included. On the first showNotification
     * the small view is built while bigRemoteViews is still null, so nothing loads and imageUrl
     * stays unset; the big view's call then starts the load. imageUrl is recorded before Glide
     * finishes, and RemoteBitmapTarget receives the bitmap.
     */
    public final void loadCover(RemoteViews remoteViews, String pic) {
        if (TextUtils.equals(this.imageUrl, pic)) {
            return;
        }
        if (smallRemoteViews != null && bigRemoteViews != null) {
            this.imageUrl = pic;
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.qt_hw_default)
                    .error(R.mipmap.qt_hw_default);
            Glide.with(getBaseContext())
                    .asBitmap()
                    .load(pic)
                    .apply(requestOptions)
                    .into(new RemoteBitmapTarget(this));
        }
    }

    /*
    正在播放项目的展示
     */
    public final void updateRemoteViews(RemoteViews remoteViews, boolean updateCover) {
        // Without a play model, book or program the views are left unchanged.
        PlayModel playModel = PlayKT.INSTANCE.getPlayModel();
        if (playModel == null) {
            return;
        }
        if (playModel.getBookDetail() == null) {
            return;
        }
        if (playModel.getProgramData() == null) {
            return;
        }

        remoteViews.setTextViewText(R.id.tv_album_name, playModel.getBookDetail().getTitle());
        remoteViews.setTextViewText(R.id.tv_program_name, playModel.getProgramData().getTitle());


        loadCover(remoteViews, playModel.getBookDetail().getSmallImageUrl());


        AppLogger.log(tag, "<showNotification>updateRemoteViews>> 更新view");
        AppLogger.log(tag, "<showNotification>updateRemoteViews>> bigRemote-" + updateCover);
        AppLogger.log(tag, "<showNotification>title>> 更新view-booktitle=" + playModel.getBookDetail().getTitle());
        AppLogger.log(tag, "<showNotification>title>> 更新view-programtitle=" + playModel.getProgramData().getTitle());


        AppLogger.print("通知栏 是否有播放权限=" + hasPlayPermission);
        // Only the big view's call touches the fee tip: shown when hasPlayPermission is true,
        // hidden otherwise.
        if (updateCover) {
            if (!hasPlayPermission) {
                remoteViews.setViewVisibility(R.id.rl_fee_tip, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.rl_fee_tip, View.VISIBLE);
            }
        }

        hasPrevious = true;
        // List position 1 has no previous program.
        if (playModel.getProgramData().getProgramOnListPosition() == 1) {
            hasPrevious = false;
        }

        // For playsrc "2" the last position is the size of PlayKT's program list, with position 0
        // never counted as last; e.g. position 20 in a 20-item list clears hasNext. Otherwise it
        // is the album's program_count.
        if (TextUtils.equals((PlayKT.INSTANCE).playsrc(), "2")) {
            if (playModel.getProgramData().getProgramOnListPosition() != 0 && playModel.getProgramData().getProgramOnListPosition() == PlayKT.INSTANCE.getProgramList().size()) {
                hasNext = false;
            } else {
                hasNext = true;
            }
        } else {
            if (playModel.getProgramData().getProgramOnListPosition() == playModel.getBookDetail().getProgram_count()) {
                hasNext = false;
            } else {
                hasNext = true;
            }
        }
        AppLogger.print((PlayKT.INSTANCE).getPlayState().name());
        // Disabled directions get the _0_3 icon variants.
        if(!hasPrevious){
            remoteViews.setImageViewResource(R.id.iv_previous, R.drawable.svg_ic_play_pre_black_0_3);
        }else{
            remoteViews.setImageViewResource(R.id.iv_previous, R.drawable.svg_ic_play_pre_black);

        }
        if(!hasNext){
            remoteViews.setImageViewResource(R.id.iv_next, R.drawable.svg_ic_play_next_black_0_3);
        }else{
            remoteViews.setImageViewResource(R.id.iv_next, R.drawable.svg_ic_play_next_black);

        }

        updatePlayIcon((PlayKT.INSTANCE).getPlayState());


    }

    /**
     * playing and playbackState are written only through the static setters here.
     */
    public boolean playing = false;

    public PlaybackState playbackState;


    /**
     * Acts only when both views exist; PLAYING shows the stop icon, BUFFERING leaves the icon as
     * it is, and every other state shows the play icon. A null state makes the enum switch throw
     * NullPointerException.
     */
    public void updatePlayIcon(PlaybackState playbackState) {
        if (smallRemoteViews != null && bigRemoteViews != null) {
            switch (playbackState) {
                case PLAYING:
                    smallRemoteViews.setImageViewResource(R.id.iv_resume_pause, R.drawable.svg_ic_play_stop_black);
                    bigRemoteViews.setImageViewResource(R.id.iv_resume_pause, R.drawable.svg_ic_play_stop_black);
                    break;
                case PAUSE:
                    // 结束播放状态
                    if ((PlayKT.INSTANCE).getPlayModel().getProgramData().getProgramOnListPosition() ==
                            (PlayKT.INSTANCE).getPlayModel().getBookDetail().getProgram_count()) {
                        smallRemoteViews.setImageViewResource(R.id.iv_resume_pause, R.drawable.svg_ic_play_black);
                        bigRemoteViews.setImageViewResource(R.id.iv_resume_pause, R.drawable.svg_ic_play_black);
                    }else{
                        smallRemoteViews.setImageViewResource(R.id.iv_resume_pause, R.drawable.svg_ic_play_black);
                        bigRemoteViews.setImageViewResource(R.id.iv_resume_pause, R.drawable.svg_ic_play_black);
                    }
                    break;
                case BUFFERING:
                    break;
                default:
                    smallRemoteViews.setImageViewResource(R.id.iv_resume_pause, R.drawable.svg_ic_play_black);
                    bigRemoteViews.setImageViewResource(R.id.iv_resume_pause, R.drawable.svg_ic_play_black);
                    break;
            }
        }
    }


    /**
     * Starts the player service (FullscreenPlayActivity does so as it opens); it stays until stopped.
     */
    public static void start(Context context) {
        // Further calls reach the same running instance through onStartCommand.
        context.startService(new Intent(context, AudioFocusService.class));
    }

    /**
     * Builds an implicit broadcast carrying only the action, request code 0, updating any existing
     * PendingIntent for the same action.
     */
    public static PendingIntent buildActionIntent(Context context, String action) {

        Intent intent = new Intent();

        intent.setAction(action);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    public static void sendCloseBroadcast(Context context) {
        try {
            Intent intent = new Intent();
            // Here the package name comes before the fixed suffix, the reverse of
            // appendPackageName.
            intent.setAction(context.getPackageName() + "com.torbedor.iReader.voice.media.exit");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // A failure here, such as a cancelled PendingIntent, is caught and logged.
            pendingIntent.send();
            Log.e("closeTorbedorBroadCast", "send-先删除掌阅的广播");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("closeTorbedorBroadCast", e.getMessage());
        }
    }


    /**
     * Cleared when showNotification has called startForeground and set again in onDestroy.
     */
    public boolean foregroundPending = true;

}
