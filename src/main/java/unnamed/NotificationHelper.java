/*
 * Builds and maintains the foreground playback notification for the player service. showNotify
 * queues a message to a background handler thread, which renders it only while a service is bound:
 * it checks kid mode, then builds compact and expanded RemoteViews with cover, titles, themed
 * control icons and click PendingIntents. One cover bitmap per book id is cached; on a cache miss
 * the notification is posted at once with the default cover, and the real cover is downloaded on a
 * worker and posted again. Each post reaches the screen through Service.startForeground, scheduled
 * on the main looper with a throttling delay that replaces any post still waiting. bindService
 * must come first, while close, unbindService and locale changes reset pending work and state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.content.impl.commonplay.player.PlayerService;
import com.huawei.reader.content.impl.player.LocaleChangeReceiver;
import com.huawei.reader.hrcontent.detail.ContentDetailActivity;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 播放通知帮助类
 *
 */
public class NotificationHelper {
    /**
     * Deep-link template for the audio player; its placeholders take a version number, the entry
     * source, the book id and whether playback should start, and getLaunchIntent fills them in
     * with the US locale.
     */
    private static final String PLAY_AUDIO_URI = "hwread://reader.example/playaudio?portal=hwread&pver=%s&fromWhere=%s&itemId=%s&autoStart=%b&ad=0";
    /**
     * Same as the audio template plus a trailing integer restart value, which getLaunchIntent sets
     * to 1 when no activity is on top and 0 otherwise.
     */
    private static final String PLAY_TTS_URI = "hwread://reader.example/playtts?portal=hwread&pver=%s&fromWhere=%s&itemId=%s&autoStart=%b&ad=0&restart=%d";
    /**
     * Monitor guarding playService, currentMsg and bitmapCache; Java monitors are reentrant, so
     * code already holding it can call getService and getPendingIntent, which lock it again.
     */
    private final Object lock;
    /**
     * Looked up lazily by getNotificationManager and reused afterwards.
     */
    private NotificationManager notificationManager;
    /**
     * Last message handled by the render thread; read by getNotificationMsg and reShowNotify,
     * cleared by close.
     */
    private PlayerNoteMessage currentMsg;
    /**
     * Player service set by bindService; while it is null, queued messages are dropped and
     * buildPendingIntent throws.
     */
    private Service playService;
    /**
     * Set by close; only consulted below API 26, where executeNotify skips posting while it is
     * true unless the message reports playback.
     */
    private AtomicBoolean closed;
    /**
     * Handler on a dedicated background thread that renders queued messages one at a time.
     */
    private Handler notifyHandler;

    /**
     * Main-looper handler that runs the delayed startForeground calls; clearing its queue cancels
     * a post still waiting out its delay.
     */
    private Handler mainHandler;
    /**
     * Measured with SystemClock.elapsedRealtime, so wall-clock changes do not affect it; while it
     * is still 0, the first throttled delay computes to 0.
     */
    private long lastNotifyTime; // 上次通知栏推送的时间，用于计算延迟
    /**
     * Cover bitmaps keyed by getBookCoverKey; writes happen under lock, and close and locale
     * changes clear it.
     */
    private final Map<String, Bitmap> bitmapCache;
    /**
     * Given reShowNotify as its callback; registered in bindService and unregistered in
     * unbindService.
     */
    private LocaleChangeReceiver localeReceiver;

    /**
     * Runs once, because the only instance lives in InstanceHolder; it starts the render thread
     * and binds notifyHandler to that thread's looper.
     */
    private NotificationHelper() {
        closed = new AtomicBoolean(false);
        bitmapCache = new HashMap<>(1);
        lock = new Object();
        mainHandler = new Handler(Looper.getMainLooper());
        lastNotifyTime = 0;
        localeReceiver = new LocaleChangeReceiver(this::reShowNotify);
        HandlerThread handlerThread = new HandlerThread("NOTIFICATION_HANDLER");
        handlerThread.start();
        // Each message is rendered under lock, so rendering cannot interleave with bindService,
        // unbindService or close; when no service is bound the message is only logged and lost,
        // and currentMsg keeps its old value.
        notifyHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (lock) {
                    if (getService() != null) {
                        PlayerNoteMessage playerNoteMessage =
                                CastUtils.cast(msg.obj, PlayerNoteMessage.class);
                        doShowNotify(playerNoteMessage);
                        // currentMsg is updated even when doShowNotify filtered the message out
                        // for kid mode, so reShowNotify later re-queues this latest message.
                        currentMsg = playerNoteMessage;
                    } else {
                        Logger.i("Content_Common_Play_NotificationHelper",
                                "handleMessage: null == mService");
                    }
                }
            }
        };
    }

    /**
     * 获得唯一实例
     */
    public static NotificationHelper getInstance() {
        // Holder idiom: the JVM initializes InstanceHolder, and so constructs the helper, on the
        // first call, and class initialization makes that construction thread-safe.
        return NotificationHelper.InstanceHolder.get();
    }

    private static class InstanceHolder {
        private static final NotificationHelper INSTANCE = new NotificationHelper();

        static NotificationHelper get() {
            return NotificationHelper.InstanceHolder.INSTANCE;
        }
    }

    /**
     * Posts right away with the cached cover for this book or, on a miss, with a null bitmap that
     * fillViewInfo turns into the default cover; a miss also starts a download whose result
     * triggers a second post.
     */
    private void beginShowNotify(@NonNull PlayerNoteMessage notificationMsg) {
        if (!checkParams(notificationMsg)) {
            Logger.e("Content_Common_Play_NotificationHelper", "beginShowNotify, param is null");
            return;
        }
        // Runs on the handler thread while it holds lock, so this read is ordered with cache
        // writes made under the same lock.
        Bitmap cacheBitmap = bitmapCache.get(getBookCoverKey(notificationMsg));
        postNotification(cacheBitmap, notificationMsg);
        if (cacheBitmap == null) {
            // The download runs on a separate worker, so rendering of later messages on the
            // handler thread is not blocked by it.
            ThreadUtils.submit(() -> loadImageTask(notificationMsg));
        }
    }

    /**
     * Status bar small icon: the default logo, or in the listen SDK the icon supplied by the host
     * app info, falling back to a fixed logo when the host is absent or reports 0.
     */
    private int getStatusBarIconRes() {
        int icon = R.drawable.hrwidget_hw_read_logo;
        if (DeviceUtils.isListenSDK()) {
            if (AppContext3.getInstance() != null && AppContext3.getInstance()
                    .getHwAppInfo() != null) {
                icon = AppContext3.getInstance().getHwAppInfo()
                        .getStatusBarIcon();
            }
            // 0 is not a valid resource id, so it means the host supplied no icon.
            if (icon == 0) {
                icon = R.drawable.content_hw_notify_read_logo_china;
            }
        }
        return icon;
    }

    /**
     * 播放状态栏获取图标
     *
     * @return 通知栏图标资源id
     */
    public static int getNotificationBarIconRes() {
        // Same selection as getStatusBarIconRes but reads the host's notification-bar icon;
        // fillViewInfo puts the result in the logo view of both layouts.
        int icon = R.drawable.hrwidget_hw_read_logo;
        if (DeviceUtils.isListenSDK()) {
            if (AppContext3.getInstance() != null && AppContext3.getInstance()
                    .getHwAppInfo() != null) {
                icon = AppContext3.getInstance().getHwAppInfo()
                        .getNotificationBarIcon();
            }
            if (icon == 0) {
                icon = R.drawable.content_hw_notify_read_logo_china;
            }
        }
        return icon;
    }

    /**
     * Accepts a message only when it has player info with both a book and a current chapter; every
     * failed check logs the same text, so the log does not tell which one failed.
     */
    private boolean checkParams(PlayerNoteMessage notificationMsg) {
        if (notificationMsg == null) {
            Logger.e("Content_Common_Play_NotificationHelper", "checkParams, param is null");
            return false;
        }
        if (notificationMsg.getPlayerItemList() == null) {
            Logger.e("Content_Common_Play_NotificationHelper", "checkParams, param is null");
            return false;
        }
        if (notificationMsg.getPlayerItemList().getPlayBookInfo() == null) {
            Logger.e("Content_Common_Play_NotificationHelper", "checkParams, param is null");
            return false;
        }
        if (notificationMsg.getPlayerItemList().getCurrentPlayItem() == null) {
            Logger.e("Content_Common_Play_NotificationHelper", "checkParams, param is null");
            return false;
        }
        return true;
    }

    /**
     * Runs on a worker thread. The square size comes from a dimension resource, and vertical
     * posters get 0.7 of its width: a 120 px size gives an 84 px by 120 px target. After the null
     * check, every branch posts: the downloaded bitmap, or the default cover via showDefaultCover
     * when info, URL or download is missing.
     */
    private void loadImage(PlayerNoteMessage notificationMsg) {
        if (notificationMsg == null) {
            Logger.e("Content_Common_Play_NotificationHelper",
                     "loadImage notificationMsg is null");
            return;
        }
        CommonPlayerInfo commonPlayerInfo = notificationMsg.getPlayerItemList();
        int maxWidth = ResourceUtils.getDimensionPixelSize(
                R.dimen.content_audio_player_statusbar_cover_size);
        int width = maxWidth;
        if (commonPlayerInfo == null || commonPlayerInfo.getPlayBookInfo() == null) {
            Logger.i("Content_Common_Play_NotificationHelper",
                     "loadImage playItemList is null or bookInfo is null");
            showDefaultCover(notificationMsg, maxWidth, maxWidth);
        } else {
            PosterPicture targetPicture = PictureUtils
                    .getPosterInfo(commonPlayerInfo.getPlayBookInfo().getPicture(), false);
            if (targetPicture.getShapes() == PosterPicture.Shape.VERTICAL) {
                //竖形图宽度取正方形的0.7倍
                final float verticalPictureScale = 0.7f;
                width = (int) (maxWidth * verticalPictureScale);
            }
            if (StringUtils.isNotBlank(targetPicture.getPicUrl())) {
                String imageUrl = targetPicture.getPicUrl();
                // Passes the radius dimension along with the computed width and the full height to
                // the image loader; a null result means the download failed.
                Bitmap bitmap = ReaderImageLoader.downloadImage(imageUrl,
                        ResourceUtils.getDimensionPixelSize(R.dimen.reader_radius_m),
                        width, maxWidth);
                if (bitmap == null) {
                    showDefaultCover(notificationMsg,width, maxWidth);
                    Logger.w("Content_Common_Play_NotificationHelper", "loadImage bitmap is null");
                    return;
                }
                Logger.i("Content_Common_Play_NotificationHelper",
                        "loadImage get bitmap is completed");
                postNotification(bitmap, notificationMsg);
            } else {
                Logger.i("Content_Common_Play_NotificationHelper",
                        "loadImage imageUrl is null or blank");
                showDefaultCover(notificationMsg,width, maxWidth);
            }
        }
    }

    /**
     * Task body submitted by beginShowNotify; all the work happens in loadImage.
     */
    private void loadImageTask(PlayerNoteMessage notificationMsg) {
        loadImage(notificationMsg);
    }

    /**
     * Starts the launcher with the deep-link intent from getLaunchIntent; without a launch service
     * nothing opens. After launching, if the top activity is a detail page hosting an audiobook
     * loader, that page is scrolled to its player section.
     */
    private void openPageWithOpenAbility(boolean needPlay) {
        Logger.i("Content_Common_Play_NotificationHelper",
                "openPageWithOpenAbility");
        CommonPlayerInfo itemList = CommonPlayerProxy.getInstance().getPlayerItemList();
        Context context = AppContext.getContext();
        Intent intent = getLaunchIntent(itemList, needPlay);
        ILaunchService launchService = ServiceLoader.getService(ILaunchService.class);
        if (launchService != null) {
            launchService.startLauncherActivity(context, intent);
            //检测当前顶部的详情页如果带播放页，就跳转到播放页
            ContentDetailActivity topDetailActivity = CastUtils
                    .cast(TraversalManager3.getInstance().getTopActivity(),
                            ContentDetailActivity.class);
            if (topDetailActivity != null) {
                BaseAudioBookDetailActivity detailActivity = CastUtils
                        .cast(topDetailActivity.getUsedLoader(), BaseAudioBookDetailActivity.class);
                if (detailActivity != null) {
                    detailActivity.scroll2PlayerPage();
                }
            }
        } else {
            Logger.i("Content_Common_Play_NotificationHelper",
                    "openPageWithOpenAbility service is null");
        }
    }

    /**
     * 创建通知channel
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel2(Context context) {
        // Called for every notification built; creating a channel whose id already exists is
        // accepted by the platform. The channel has no lights or sound, so re-posted updates stay
        // silent, and VISIBILITY_SECRET hides it on the lock screen.
        String channelId = PlayerConfig.getInstance().getNoticeChannelId();
        CharSequence channelName =  ResourceUtils.getString(R.string.content_audio_notifycation_bar);
        NotificationChannel mChannel =
                new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.enableLights(false);
        mChannel.setSound(null, null);
        mChannel.setShowBadge(true);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        getNotificationManager(context).createNotificationChannel(mChannel);
    }

    /**
     * Resolves the manifest label resource; any lookup or resource failure yields an empty string,
     * which leaves the app-name view blank.
     */
    private String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            appName = ResourceUtils.getString(context, applicationInfo.labelRes);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Logger.e("Content_Common_Play_NotificationHelper", "getAppName error ");
        }
        return appName;
    }

    /**
     * Fetches the system service on first use and keeps it for every later call.
     */
    private NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = CastUtils
                    .cast(context.getSystemService(Context.NOTIFICATION_SERVICE),
                            NotificationManager.class);
        }
        return notificationManager;
    }

    /**
     * autoCancel false keeps the notification after a tap, showWhen false hides the timestamp, and
     * the delete intent sends the close action to the service.
     */
    private Notification createNotification(Context context, RemoteViews bigContentView, RemoteViews contentView,
                                            PendingIntent pendingIntent, PendingIntent pendingIntentDelete) {
        Logger.i("Content_Common_Play_NotificationHelper", "createNotification");
        String channelId = PlayerConfig.getInstance().getNoticeChannelId();
        // Channels exist only from API 26; older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2(context);
        }
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(false)
                .setSmallIcon(getStatusBarIconRes())
                .setCustomContentView(contentView)
                .setCustomBigContentView(bigContentView)
                .setContent(contentView)
                .setContentIntent(pendingIntent)
                .setChannelId(channelId)
                .setShowWhen(false)
                .setDeleteIntent(pendingIntentDelete)
                .build();
        // Added after build so the notification is ongoing and the user cannot swipe it away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    /**
     * Every player PendingIntent targets PlayerService with request code 0. They stay distinct
     * because their actions differ, while the msg_type extra is not part of intent identity, so
     * FLAG_UPDATE_CURRENT overwrites it on an existing intent with the same action. Without a
     * bound service it throws, and postNotification then drops the whole update.
     */
    private PendingIntent buildPendingIntent(String action, String msgType) throws PlayerException {
        synchronized (lock) {
            Service service = getService();
            if (service == null) {
                throw new PlayerException("PlayerService is null");
            }
            ComponentName componentName = new ComponentName(service, PlayerService.class);
            Intent intent = new Intent(action);
            intent.setType("10001");
            intent.setComponent(componentName);
            intent.putExtra("msg_type", msgType);
            return PendingIntent.getService(
                    service,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * 生成即将跳转到的页面Intent
     * @return 返回即将跳转的目标页面Intent
     */
    @NonNull
    private Intent getLaunchIntent(CommonPlayerInfo itemList, boolean needPlay) {
        // Builds the launcher intent with a deep-link URI for the current book: audio action and
        // template for the PLAYER type, TTS ones for SPEECH. With no item list an empty book info
        // is used, and a null book leaves the id empty. Without a launch service, or for any other
        // type, no data is set and a null intent is wrapped.
        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
        // 1 when no activity is in the foreground, otherwise 0; only the TTS URI uses it, as its
        // restart value.
        int topIsMainActivity = (topActivity == null ? 1 : 0);
        BookBriefInfo playBookInfo;
        if (itemList != null) {
            playBookInfo = itemList.getPlayBookInfo();
        } else {
            playBookInfo = new PlayBookInfo();
        }
        String itemId = "";
        if (playBookInfo != null) {
            itemId = playBookInfo.getBookId();
        }
        Intent intent = null;
        String uri = "";
        ILaunchService launchService = ServiceLoader.getService(ILaunchService.class);
        if (launchService != null) {
            if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.PLAYER) {
                uri = StringUtils.formatByUSLocale(PLAY_AUDIO_URI,
                        20100007,
                        PlayerSource.NOTIFICATION_PLAY.getWhere(),
                        itemId,
                        needPlay);
                intent = launchService.getLauncherActivityIntent(AppContext.getContext(),
                        "com.huawei.hwread.PLAY_AUDIO");
            } else if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.SPEECH) {
                uri = StringUtils.formatByUSLocale(PLAY_TTS_URI,
                        20100007,
                        PlayerSource.NOTIFICATION_PLAY.getWhere(),
                        itemId,
                        needPlay,
                        topIsMainActivity);
                intent = launchService.getLauncherActivityIntent(AppContext.getContext(),
                        "com.huawei.hwread.PLAY_TTS");
            }
            if (intent != null) {
                intent.setData(Uri.parse(uri));
            } else {
                Logger.e("Content_Common_Play_NotificationHelper",
                        "getIntent current player is not PLAYER and SPEECH");
            }
        }
        return new SafeIntent(intent);
    }

    @NonNull
    private RemoteViews createMiniRemoteViews(@Nullable Bitmap bitmap, Context context,
                                              PlayerNoteMessage notificationMsg) throws PlayerException {
        // Devices of the listed brands on API 24 or later get a dedicated compact layout;
        // everything else gets the generic one.
        boolean isHw = StringUtils.isEqualIgnoreCase(Build.BRAND, "HUAWEI")
                || StringUtils.isEqualIgnoreCase(Build.BRAND, "HONOR")
                || StringUtils.isEqualIgnoreCase(Build.BRAND, "HONOUR");
        boolean hwStyle = isHw && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        // 指定品牌且系统版本不低于N时使用专用布局
        RemoteViews miniRemoteViews = new RemoteViews(context.getPackageName(),
                hwStyle ? R.layout.content_audio_statusbar_mini_hw
                        : R.layout.content_audio_statusbar_mini);
        miniRemoteViews.setContentDescription(R.id.iv_statusbar_close,
                ResourceUtils.getString(R.string.overseas_content_floatbar_close));
        miniRemoteViews.setContentDescription(R.id.iv_statusbar_pre,
                ResourceUtils.getString(R.string.overseas_content_audio_detail_previous));
        // The play button's description joins the play and pause strings because the same button
        // shows either state.
        miniRemoteViews.setContentDescription(R.id.iv_statusbar_play,
                ResourceUtils.getString(R.string.overseas_content_play_play) + ResourceUtils
                        .getString(R.string.overseas_content_play_pause));
        miniRemoteViews.setContentDescription(R.id.iv_statusbar_next,
                ResourceUtils.getString(R.string.overseas_content_audio_detail_next));
        fillViewInfo(bitmap, notificationMsg, miniRemoteViews);
        return miniRemoteViews;
    }

    private void startForegroundNotify(Service service, Notification notification) {
        // Records the post time that postNotification uses for throttling, then shows the
        // notification under the configured id; from API 29 the media-playback service type is
        // passed as well.
        lastNotifyTime = SystemClock.elapsedRealtime();
        // 区别安卓10系统，采用Q的新版方式前台启动服务并显示通知
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            service.startForeground(PlayerConfig.getInstance().getNoticeServiceId(), notification);
        } else {
            service.startForeground(PlayerConfig.getInstance().getNoticeServiceId(), notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        }
        Logger.i("Content_Common_Play_NotificationHelper",
            "executeNotify, startForeground show notification completed");
    }

    private void executeNotify(Context context, Notification notification,
        PlayerNoteMessage notificationMsg, long delayTime) {
        // Gate before scheduling: on API 26 and later PlayerService must be running; below that, a
        // playing message clears the closed flag and a still-closed helper drops the post. A
        // surviving post replaces any pending one on the main handler, so of several updates
        // arriving within the delay only the last reaches the screen.
        Logger.i("Content_Common_Play_NotificationHelper", "executeNotify, delayTime = " + delayTime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!PlayerService.isServiceRunning()) {
                Logger.w("Content_Common_Play_NotificationHelper",
                        "executeNotify: !PlayerService.isServiceRunning()");
                return;
            }
        } else {
            if (notificationMsg.isPlaying()) {
                closed.set(false);
            }
            if (closed.get()) {
                Logger.w("Content_Common_Play_NotificationHelper", "executeNotify: isClosed");
                return;
            }
        }
        // The manager is not used to post here; a null manager only stops this update.
        NotificationManager manager = getNotificationManager(context);

        if (manager != null) {
            synchronized (lock) {
                Service service = getService();
                if (service != null) {
                    // Passing null removes every pending runnable on this handler, including posts
                    // scheduled by earlier updates.
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.postDelayed(() -> startForegroundNotify(service, notification), delayTime);
                } else {
                    Logger.w("Content_Common_Play_NotificationHelper",
                            "executeNotify play service is null");
                }
            }
        } else {
            Logger.w("Content_Common_Play_NotificationHelper",
                    "executeNotify notificationManager is null");
        }
    }

    private void postNotification(@Nullable Bitmap bitmap, PlayerNoteMessage notificationMsg) {
        // In kid mode the cover is swapped for a children-lock version of it. Any PlayerException
        // from building views or intents drops this update without a post.
        try {
            NotificationViews notificationViews;
            if (KidModeUtils.isKidMode(notificationMsg.getPlayerItemList().getPlayBookInfo()
                    .getChildrenLock())) {
                notificationViews = buildNotificationViews(NotificationUtils.getChildrenLockBitmap(
                        bitmap), notificationMsg);
            } else {
                notificationViews = buildNotificationViews(bitmap, notificationMsg);
            }
            RemoteViews bigContentView = notificationViews.getBigContentView();
            RemoteViews contentView = notificationViews.getContentView();
            PendingIntent pendingContentIntent = notificationViews.getContentPendingIntent();
            PendingIntent pendingIntentDelete = getPendingIntent("com.huawei.reader.player.ACTION_CLOSE");
            Context context = AppContext.getContext();
            Notification notification = createNotification(context, bigContentView, contentView,
                    pendingContentIntent, pendingIntentDelete);
            // Default delay is 200 ms. With a real bitmap it shrinks by the time since the last
            // foreground post: a post 50 ms ago gives 150 ms, one 300 ms ago gives 0. Without a
            // bitmap the full 200 ms applies, so a cover post arriving within that window replaces
            // it.
            long notifyTime = 200;
            // getBookCoverKey never returns a blank key because of its fallback, so every non-null
            // bitmap is cached here, including the placeholder that showDefaultCover removes
            // again.
            if (bitmap != null && StringUtils.isNotBlank(getBookCoverKey(notificationMsg))) {
                synchronized (lock) {
                    bitmapCache.put(getBookCoverKey(notificationMsg), bitmap);
                }
                notifyTime = Math.max(notifyTime - (SystemClock.elapsedRealtime() - lastNotifyTime), 0);
            }
            executeNotify(context, notification, notificationMsg, notifyTime);
        } catch (PlayerException e) {
            Logger.w("Content_Common_Play_NotificationHelper", "executeNotify error ");
        }
    }

    private NotificationViews buildNotificationViews(@Nullable Bitmap bitmap, PlayerNoteMessage notificationMsg)
            throws PlayerException {
        // Builds both views and the content intent in one step; see NotificationViews.
        return new NotificationViews(bitmap, notificationMsg).build2();
    }

    private void doShowNotify(PlayerNoteMessage notificationMsg) {
        Logger.i("Content_Common_Play_NotificationHelper", "doShowNotify ");
        // Kid mode is checked against the player proxy's current item rather than the message's
        // item; missing player info counts as lock value 0.
        CommonPlayerInfo itemList = CommonPlayerProxy.getInstance().getPlayerItemList();
        boolean isKidMode = KidModeUtils.checkKidModWithoutToast(itemList == null ? 0
                : KidModeUtils.getChildrenLock(itemList.getPlayBookInfo()));
        Logger.i("Content_Common_Play_NotificationHelper",
                "doShowNotify(),onCheckResult kidMode is " + isKidMode);
        // The null check comes after the kid-mode check, so the mode is still logged for a null
        // message.
        if (notificationMsg == null) {
            Logger.e("Content_Common_Play_NotificationHelper", "doShowNotify: notificationMsg is null");
            return;
        }
        // 儿童模式下只展示网络提示类通知
        if (!isKidMode || PlayerNoteMessage.MsgType.NET_NOTE == notificationMsg.getMsgType()) {
            beginShowNotify(notificationMsg);
        }
    }

    @NonNull
    private RemoteViews createFullRemoteViews(@Nullable Bitmap bitmap, Context context,
                                              PlayerNoteMessage notificationMsg) throws PlayerException {
        // Layout and notice line come from createExpandedRemoteViews; cover, texts and buttons
        // come from the shared fillViewInfo.
        RemoteViews fullRemoteViews = createExpandedRemoteViews(context, notificationMsg);
        fillViewInfo(bitmap, notificationMsg, fullRemoteViews);
        return fullRemoteViews;
    }

    private void fillViewInfo(@Nullable Bitmap bitmap, PlayerNoteMessage notificationMsg,
                              RemoteViews remoteViews) throws PlayerException {
        // 设置封面图片
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.iv_statusbar_icon, bitmap);
        } else {
            remoteViews.setImageViewResource(R.id.iv_statusbar_icon,
                    R.drawable.hrwidget_default_cover_square);
        }

        // 设置状态栏应用logo图片
        remoteViews.setImageViewResource(R.id.iv_statusbar_logo, getNotificationBarIconRes());

        // 设置appName
        remoteViews.setTextViewText(R.id.tv_statusbar_titile, getAppName(AppContext.getContext()));

        CommonPlayerInfo commonPlayerInfo = notificationMsg.getPlayerItemList();
        if (commonPlayerInfo == null) {
            Logger.w("Content_Common_Play_NotificationHelper",
                    "setViewInfo error, null == playerItemList");
            throw new PlayerException("null == playerItemList");
        }
        BookBriefInfo playBookInfo = commonPlayerInfo.getPlayBookInfo();
        if (playBookInfo != null) {
            remoteViews.setTextViewText(R.id.tv_statusbar_title, playBookInfo.getBookName());
        }
        ChapterInfo currentPlayItem = commonPlayerInfo.getCurrentPlayItem();
        if (currentPlayItem != null) {
            remoteViews.setTextViewText(R.id.tv_statusbar_info, currentPlayItem.getChapterName());
        }
        // Picks icon sets based on the system notification theme; in both themes hasNext and
        // hasPrevious choose the disabled icons and the buttons' enabled state.
        if (NotificationUtils.isDarkNotificationTheme()) {
            setDarkThemeViews(notificationMsg, remoteViews, commonPlayerInfo.hasNext(),
                              commonPlayerInfo.hasPrevious());
        } else {
            setNormalThemeViews(notificationMsg, remoteViews, commonPlayerInfo.hasNext(),
                    commonPlayerInfo.hasPrevious());
        }
    }

    // 深色通知栏主题下使用浅色图标和文字颜色
    private void setDarkThemeViews(PlayerNoteMessage notificationMsg, RemoteViews remoteViews,
                                boolean hasNext, boolean hasPrevious) {
        // Play button shows the stop icon while playing and a play icon otherwise, with a separate
        // play icon for the Urdu locale. Unlike the normal theme, this variant also recolors the
        // close icon and both text views.
        int resId;
        if (notificationMsg.isPlaying()) {
            resId = R.drawable.content_ic_notification_bar_stop_w;
        } else if (LocaleUtils.isUrdu()) {
            resId = R.drawable.content_ic_notification_bar_play_wu_w;
        } else {
            resId = R.drawable.content_ic_notification_bar_play_w;
        }

        remoteViews.setImageViewResource(R.id.iv_statusbar_play, resId);
        int nextResId = hasNext ? R.drawable.content_ic_notification_bar_next_w
            : R.drawable.content_ic_notification_bar_next_disable_w;
        remoteViews.setImageViewResource(R.id.iv_statusbar_next, nextResId);
        int preResId = hasPrevious ? R.drawable.content_ic_notification_bar_previous_w
            : R.drawable.content_ic_notification_bar_previous_disable_w;
        remoteViews.setImageViewResource(R.id.iv_statusbar_pre, preResId);
        remoteViews.setImageViewResource(R.id.iv_statusbar_close, R.drawable.content_ic_close_statusbar_w);
        remoteViews.setTextColor(R.id.tv_statusbar_title, ResourceUtils.getColor(
            R.color.play_statusbar_title_color_w));
        remoteViews.setTextColor(R.id.tv_statusbar_info, ResourceUtils.getColor(
            R.color.play_statusbar_text_grey_w));
        // Disabling previous and next at the ends of the list keeps those buttons from firing
        // their intents, matching the disabled icons.
        remoteViews.setBoolean(R.id.iv_statusbar_pre, "setEnabled", hasPrevious);
        remoteViews.setBoolean(R.id.iv_statusbar_next, "setEnabled", hasNext);
    }

    private void setNormalThemeViews(PlayerNoteMessage notificationMsg, RemoteViews remoteViews,
                                boolean hasNext, boolean hasPrevious) {
        // Same selection as the dark variant with the default icons; text colors and the close
        // icon stay as the layout defines them.
        int resId;
        if (notificationMsg.isPlaying()) {
            resId = R.drawable.content_ic_notification_bar_stop;
        } else if (LocaleUtils.isUrdu()) {
            resId = R.drawable.content_ic_notification_bar_play_wu;
        } else {
            resId = R.drawable.content_ic_notification_bar_play;
        }

        remoteViews.setImageViewResource(R.id.iv_statusbar_play, resId);
        int nextResId = hasNext ? R.drawable.content_ic_notification_bar_next
            : R.drawable.content_ic_notification_bar_next_disable;
        remoteViews.setImageViewResource(R.id.iv_statusbar_next, nextResId);
        int preResId = hasPrevious ? R.drawable.content_ic_notification_bar_previous
            : R.drawable.content_ic_notification_bar_previous_disable;
        remoteViews.setImageViewResource(R.id.iv_statusbar_pre, preResId);
        remoteViews.setBoolean(R.id.iv_statusbar_pre, "setEnabled", hasPrevious);
        remoteViews.setBoolean(R.id.iv_statusbar_next, "setEnabled", hasNext);
    }

    /**
     * Wires the four control buttons to PlayerService actions; each getPendingIntent call throws
     * without a bound service, so no views can be built without one.
     */
    private void bindActionIntents(RemoteViews remoteViews) throws PlayerException {
        synchronized (lock) {
            // 播放
            remoteViews.setOnClickPendingIntent(R.id.iv_statusbar_play,
                    getPendingIntent("com.huawei.reader.player.ACTION_PLAY"));
            // 下一首
            remoteViews.setOnClickPendingIntent(R.id.iv_statusbar_next,
                    getPendingIntent("com.huawei.reader.player.ACTION_NEXT"));

            // 上一首
            remoteViews.setOnClickPendingIntent(R.id.iv_statusbar_pre,
                    getPendingIntent("com.huawei.reader.player.ACTION_PREVIOUS"));

            // 关闭
            remoteViews.setOnClickPendingIntent(R.id.iv_statusbar_close,
                    getPendingIntent("com.huawei.reader.player.ACTION_CLOSE"));
        }
    }

    @NonNull
    private RemoteViews createExpandedRemoteViews(Context context,
                                                  PlayerNoteMessage notificationMsg) {
        Logger.i("Content_Common_Play_NotificationHelper", "createExpandedRemoteViews");
        // A message id of -1 means no notice text. Network notices get grey text with no icon,
        // order notices a colored text with an arrow on the right, and other types hide the notice
        // line.
        String msg = "";
        if (notificationMsg.getMsg() != -1) {
            msg = ResourceUtils.getString(notificationMsg.getMsg());
        }
        // One device brand gets its own expanded layout; all others share the generic one.
        boolean useVivo = StringUtils.isEqualIgnoreCase(Build.BRAND, "vivo");
        RemoteViews expandedView = new RemoteViews(context.getPackageName(),
                useVivo ? R.layout.content_audio_statusbar_expand_vivo
                        : R.layout.content_audio_statusbar_order_play);
        expandedView.setContentDescription(R.id.iv_statusbar_close,
                ResourceUtils.getString(R.string.overseas_content_floatbar_close));
        expandedView.setContentDescription(R.id.iv_statusbar_pre,
                ResourceUtils.getString(R.string.overseas_content_audio_detail_previous));
        expandedView.setContentDescription(R.id.iv_statusbar_play,
                ResourceUtils.getString(R.string.overseas_content_play_play) + ResourceUtils
                        .getString(R.string.overseas_content_play_pause));
        expandedView.setContentDescription(R.id.iv_statusbar_next,
                ResourceUtils.getString(R.string.overseas_content_audio_detail_next));
        if (PlayerNoteMessage.MsgType.NET_NOTE == notificationMsg.getMsgType()) {
            Logger.i("Content_Common_Play_NotificationHelper",
                    "createExpandedRemoteViews network notification with grey text color note");
            expandedView.setTextViewText(R.id.tv_statusbar_notice, msg);
            expandedView.setTextColor(R.id.tv_statusbar_notice,
                    ResourceUtils.getColor(context, R.color.play_statusbar_text_grey));
            expandedView.setTextViewCompoundDrawables(R.id.tv_statusbar_notice, 0, 0, 0, 0);
            expandedView.setViewVisibility(R.id.tv_statusbar_notice, View.VISIBLE);
        } else if (PlayerNoteMessage.MsgType.ORDER_NOTE == notificationMsg.getMsgType()) {
            Logger.i("Content_Common_Play_NotificationHelper",
                    "createExpandedRemoteViews order notification with red text color note");
            expandedView.setTextViewText(R.id.tv_statusbar_notice, msg);
            expandedView.setTextColor(R.id.tv_statusbar_notice,
                    ResourceUtils.getColor(context, R.color.play_statusbar_order_text_color));
            expandedView.setTextViewCompoundDrawables(R.id.tv_statusbar_notice, 0, 0,
                    R.drawable.content_ic_arrow_right_red, 0);
            expandedView.setViewVisibility(R.id.tv_statusbar_notice, View.VISIBLE);
        } else {
            Logger.i("Content_Common_Play_NotificationHelper",
                    "createExpandedRemoteViews normal notification");
            expandedView.setViewVisibility(R.id.tv_statusbar_notice, View.GONE);
        }
        return expandedView;
    }

    private void showDefaultCover(PlayerNoteMessage notificationMsg,int width, int maxWidth){
        // postNotification caches any bitmap it receives, so the placeholder is removed right
        // afterwards while the lock is still held; the handler thread reads the cache under the
        // same lock and never sees it.
        Bitmap defaultCover =
                BitmapFactory.decodeResource(AppContext.getContext().getResources(),
                        R.drawable.hrwidget_default_cover_square);
        synchronized (lock) {
            postNotification(ImageUtils.zoomBitmap(defaultCover, width,
                    maxWidth), notificationMsg);
            // The placeholder is not kept, so the next update tries the real cover again.
            bitmapCache.remove(getBookCoverKey(notificationMsg));
        }
    }

    /**
     * One update's compact and expanded views and content intent; build2 must run before the
     * getters, which otherwise return null.
     */
    private class NotificationViews {
        private PendingIntent contentPendingIntent;
        private RemoteViews contentView;
        private RemoteViews bigContentView;
        private PlayerNoteMessage msg;
        private Bitmap bitmap;

        NotificationViews(Bitmap bitmap, PlayerNoteMessage msg) {
            this.bitmap = bitmap;
            this.msg = msg;
        }

        /**
         * Creates both views, binds the control intents to each, and builds the tap intent with
         * the PLAY_AUDIO action carrying the message type, defaulting to NORMAL_NOTE when the type
         * is missing. Any PlayerException aborts the build.
         */
        NotificationViews build2() throws PlayerException {
            Context context = AppContext.getContext();
            contentView = createMiniRemoteViews(bitmap, context, msg);
            bigContentView = createFullRemoteViews(bitmap, context, msg);
            bindActionIntents(contentView);
            bindActionIntents(bigContentView);
            PlayerNoteMessage notificationMsg = msg;
            String msgType = notificationMsg != null && notificationMsg.getMsgType() != null
                    ? msg.getMsgType().toString()
                    : PlayerNoteMessage.MsgType.NORMAL_NOTE.toString();
            contentPendingIntent = buildPendingIntent("com.huawei.hwread.PLAY_AUDIO", msgType);
            return this;
        }

        RemoteViews getBigContentView() {
            return bigContentView;
        }

        RemoteViews getContentView() {
            return contentView;
        }

        PendingIntent getContentPendingIntent() {
            return contentPendingIntent;
        }
    }

    /**
     * Cache key is the book id; missing player info, a missing book or a blank id all map to one
     * shared fallback key, so those books share one cache entry.
     */
    private String getBookCoverKey(@NonNull PlayerNoteMessage notificationMsg) {
        CommonPlayerInfo playerItemList = notificationMsg.getPlayerItemList();
        if (playerItemList == null) {
            return "null_book_cover_key";
        }
        BookBriefInfo bookInfo = playerItemList.getPlayBookInfo();
        if (bookInfo == null) {
            return "null_book_cover_key";
        }
        String bookId = bookInfo.getBookId();
        if (StringUtils.isBlank(bookId)) {
            return "null_book_cover_key";
        } else {
            return bookId;
        }
    }

    /**
     * Reads under lock so every thread sees the latest value set by bindService or unbindService.
     */
    private Service getService() {
        synchronized (lock){
            return playService;
        }
    }

    private void reShowNotify() {
        // Locale-change callback: cached covers are dropped, forcing fresh downloads, and the last
        // handled message is queued again so texts and icons are rebuilt. If nothing was handled
        // yet, the null message makes showNotify stop the service.
        Logger.i("Content_Common_Play_NotificationHelper", "reShowNotify");
        synchronized (lock) {
            bitmapCache.clear(); // 清空缓存，每次语言切换都会收到变更广播
            PlayerNoteMessage notificationMsg = NotificationHelper.getInstance().getNotificationMsg();
            NotificationHelper.getInstance().showNotify(notificationMsg);
        }
    }

    /**
     * 收起状态栏方法
     */
    @SuppressLint("WrongConstant")
    private void collapseStatusBarPanel() {
        // Collapses the notification shade by calling the StatusBarManager method through
        // reflection: collapse up to API 16, collapsePanels after. From API 29 the manager is
        // fetched by class, before that by the statusbar service name; reflection failures are
        // only logged.
        Object statusbarService;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            statusbarService = AppContext.getContext().getSystemService(StatusBarManager.class);
        } else {
            statusbarService = AppContext.getContext().getSystemService("statusbar");
        }
        if (statusbarService == null) {
            Logger.e("Content_Common_Play_NotificationHelper", "collapseStatusBar service is null");
            return;
        }
        // 通过反射调用收起方法
        try {
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method collapse;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getMethod("collapse");
            } else {
                collapse = statusBarManager.getMethod("collapsePanels");
            }
            collapse.setAccessible(true);
            collapse.invoke(statusbarService);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            Logger.e("Content_Common_Play_NotificationHelper", e);
        }
    }

    /**
     * 绑定服务
     */
    public void bindService(Service service) {
        // Must run before anything can show, since rendering and every PendingIntent need the
        // service; stores it and registers the locale receiver, and unbindService reverses both.
        Logger.i("Content_Common_Play_NotificationHelper", "bindService");
        synchronized (lock) {
            playService = service;
            localeReceiver.register();
        }
    }

    /**
     * 关闭操作
     */
    public void close() {
        // Marks the helper closed, cancels the notification under the same id startForeground
        // uses, and resets cache and current message. The closed flag only blocks posts below API
        // 26, and a playing message clears it again.
        synchronized (lock) {
            Logger.i("Content_Common_Play_NotificationHelper","close notification");
            closed.set(true);
            // A foreground post still waiting out its delay would bring the notification back.
            mainHandler.removeCallbacksAndMessages(null);
            // Goes through the lazy getter when no manager has been fetched yet.
            if (notificationManager == null) {
                notificationManager = getNotificationManager(AppContext.getContext());
            }
            if (notificationManager != null) {
                // 通知不存在时，取消通知操作不会发生任何事
                notificationManager.cancel(PlayerConfig.getInstance().getNoticeServiceId());
                Logger.i("Content_Common_Play_NotificationHelper","close play notification!");
            }
            bitmapCache.clear(); // 清空缓存
            currentMsg = null;
        }
    }

    /**
     * 收起状态栏
     */
    public void collapseStatusBar() {
        Logger.i("Content_Common_Play_NotificationHelper", "collapseStatusBar");
        collapseStatusBarPanel();
    }

    /**
     * 获取通知消息
     */
    public PlayerNoteMessage getNotificationMsg() {
        // Null before the first rendered message and after close.
        synchronized (lock) {
            return currentMsg;
        }
    }

    /**
     * 获得指定通知栏意图
     *
     * @param action 事件
     */
    public PendingIntent getPendingIntent(String action) throws PlayerException {
        // Control buttons carry an empty message type; the content intent in NotificationViews
        // calls buildPendingIntent directly with the real type.
        return buildPendingIntent(action, "");
    }

    /**
     * 更新通知
     */
    public void showNotify(PlayerNoteMessage notificationMsg) {
        // Entry point for updates. A null message stops the bound service instead. Otherwise all
        // pending messages are discarded before the new one is queued, so during a burst only the
        // newest message is rendered, later, on the handler thread.
        if (notificationMsg == null) {
            Logger.e("Content_Common_Play_NotificationHelper",
                    "showNotify notificationMsg is null");
            if (getService() != null) {
                getService().stopSelf();
            }
            return;
        }
        Logger.i("Content_Common_Play_NotificationHelper",
                "showNotify notificationMsg address is "
                        + System.identityHashCode(notificationMsg));
        synchronized (lock) {
            notifyHandler.removeCallbacksAndMessages(null);
            Message msg = new Message();
            msg.obj = notificationMsg;
            msg.arg1 = 0;
            notifyHandler.sendMessage(msg);
        }
    }

    /**
     * 打开播放详情页
     */
    public void startActivity(boolean needPlay) {
        // Opens the player from a notification tap. The listen SDK always uses the launch path;
        // otherwise only PLAYER and SPEECH types act, using the launch path when no activity is in
        // the foreground or a background audiobook detail page is on top, and the top activity
        // directly in every other case.
        Logger.i("Content_Common_Play_NotificationHelper",
                "startActivity needPlay:" + needPlay);
        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
        // 标记从通知栏进入播放
        CommonPlayerProxy.getInstance().setWhichToPlayer(PlayerSource.NOTIFICATION_PLAY);
        if (DeviceUtils.isListenSDK()) {
            openPageWithOpenAbility(needPlay);
        } else {
            boolean isFromDetailActivity = false;
            ContentDetailActivity topDetailActivity = CastUtils.cast(topActivity, ContentDetailActivity.class);
            if (topDetailActivity != null) {
                BaseAudioBookDetailActivity detailActivity = CastUtils
                        .cast(topDetailActivity.getUsedLoader(), BaseAudioBookDetailActivity.class);
                if (detailActivity != null) {
                    isFromDetailActivity = true;
                }
            }
            if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.PLAYER
                    || CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.SPEECH) {
                if (topActivity == null || (isFromDetailActivity && TraversalManager3.getInstance().isBackground())) {
                    // 如果栈顶页面是详情页，并且处于后台，则使用open能力跳转
                    Logger.i("Content_Common_Play_NotificationHelper",
                            "startActivity need go to detail activity use openAbility");
                    openPageWithOpenAbility(needPlay);
                } else {
                    Logger.i("Content_Common_Play_NotificationHelper",
                            "startActivity direct go to detail activity");
                    // 标记从通知栏进入播放
                    CommonPlayerProxy.getInstance().setWhichToPlayer(PlayerSource.NOTIFICATION_PLAY);
                    CommonPlayerUtil.gotoPlayDetailActivity(topActivity, needPlay);
                }
            }
        }
    }

    /**
     * 解绑服务
     */
    public void unbindService() {
        // Drops queued renders and pending foreground posts before clearing the service; a cover
        // download still running then fails in buildPendingIntent. The receiver is unregistered
        // only when a service was bound, matching its registration in bindService.
        Logger.i("Content_Common_Play_NotificationHelper", "unbindService");
        synchronized (lock) {
            notifyHandler.removeCallbacksAndMessages(null);
            mainHandler.removeCallbacksAndMessages(null);
            if (playService != null) {
                localeReceiver.unregister();
            }
            playService = null;
        }
    }
}
