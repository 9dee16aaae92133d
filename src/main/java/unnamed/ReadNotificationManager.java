/*
 * Keeps one permanent status-bar notification for the app through a single shared instance.
 * showNotification picks a type from the play record's mode, or from the account check and the
 * new-user advert when there is no record. Each type is packed into a bundle, built into
 * RemoteViews with a matching tap intent and posted under the configured notice id. Read and sound
 * posts first show a default cover, and a background task downloads the cover and reposts only if
 * that post is still current. The last record, book and notification stay in fields so that logout
 * and locale changes can cancel or rebuild it.
 */
package unnamed;

import com.huawei.secure.android.common.intent.SafeBundle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.content.impl.main.MainActivity;
import com.huawei.reader.content.impl.player.LocaleChangeReceiver;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.AdvertAction;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.ICampaignService;
import com.huawei.reader.user.api.download.bean.ChannelInfo;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.net.URISyntaxException;
import com.huawei.reader.utils.base.CollectionUtils;

public class ReadNotificationManager {

    /**
     * 来源标识
     */
    public static final String PVER_FROM = AnalysisUtil.getFrom(ChannelSource.NOTIFICATION);

    /**
     * 账户监听器
     */
    public final AccountListener accountListener = new AccountListener();

    /**
     * Set by showNotificationFromBundle on every show and replaced by the cover task's rebuilt
     * version. resetNotification treats null as nothing posted and matches active entries against
     * its key_permanent extra.
     */
    public Notification notification;

    /**
     * Record and book from the last bundle, null when that bundle lacked them. resetNotification
     * rebuilds from them, and the cover task compares playRecord by reference to drop stale
     * results.
     */
    public PlayRecord playRecord;

    public BookInfo bookInfo;

    /**
     * 地区或语言变化广播接收者
     */
    public final LocaleChangeReceiver localeReceiver =
        new LocaleChangeReceiver(() -> ReadNotificationManager.this.onLocaleChanged());

    /**
     * Only stored and returned by its accessors; nothing in this class reads it.
     */
    public boolean needInit = true;

    public ReadNotificationManager() {
    }

    /**
     * 是否需要初始化
     *
     * @return 是否需要初始化
     */
    public boolean isNeedInit() {
        return needInit;
    }

    /**
     * 设置是否需要初始化
     *
     * @param needInit 是否需要初始化
     */
    public void setNeedInit(boolean needInit) {
        this.needInit = needInit;
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static ReadNotificationManager getInstance() {
        // INSTANCE is created when Holder is first loaded, which happens on the first call here.
        return ReadNotificationManager.Holder.INSTANCE;
    }

    /**
     * 重新设置地区或语言触发的通知
     */
    public void resetNotification(boolean fromLogout) {
        // Returns early when nothing is active or this manager has posted nothing. An active entry
        // counts as ours when its key_permanent extra matches the stored notification's. On logout
        // the first match is cancelled if its type is read or store, and the method returns either
        // way. Otherwise each match is rebuilt from the saved record and book.
        StatusBarNotification[] activeNotifications =
            notificationManagerOf(this, AppContext2.getContext()).getActiveNotifications();
        if (CollectionUtils.isEmpty(activeNotifications) || notification == null) {
            AppLog2.i("Content_Common_Player_PermanentNotificationControl", "resetNotification: empty notification");
            return;
        }
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            if (statusBarNotification == null || statusBarNotification.getNotification() == null) {
                AppLog2.w("Content_Common_Player_PermanentNotificationControl",
                    "resetNotification: statusBarNotification or inner notification is null");
                continue;
            }
            SafeBundle safeExtras = new SafeBundle(statusBarNotification.getNotification().extras);
            if (safeExtras.get("key_permanent") == notification.extras
                .get("key_permanent")) {
                if (fromLogout) {
                    if (StringUtils4.isEqual(safeExtras.getString("key_permanent_type"),
                        "TYPE_READ") || StringUtils4.isEqual(
                        safeExtras.getString("key_permanent_type"), "TYPE_STORE")) {
                        notificationManagerOf(this, AppContext2.getContext())
                            .cancel(PlayerConfig.getInstance().getNoticeServiceId());
                    }
                    return;
                }
                showNotification(playRecord, bookInfo);
            }
        }
    }

    /**
     * 语言变化重置通知
     */
    private void onLocaleChanged() {
        resetNotification(false);
    }

    /**
     * 展示通知
     *
     * @param record 音频播放记录
     * @param info   书籍信息
     */
    public void showNotification(PlayRecord record, BookInfo info) {
        // With no record, the new-user advert is loaded when the account state check passes, and
        // the store notification is shown otherwise. Play mode 1 shows read and 2 shows sound; 3
        // shows sound only after speech info resolves. Any other mode posts nothing.
        if (record == null) {
            if (LoginManager3.getInstance().checkAccountState()) {
                loadNewUserAdvert();
            } else {
                showStoreNotification(null, info);
            }
            return;
        }
        if (record.getPlayMode() == 1) {
            showReadNotification(record, info);
        } else if (record.getPlayMode() == 3) {
            // For mode 3 the notification appears only from the callback's onSuccess; a failure
            // writes a log line and nothing is shown.
            AudioBeanConvertUtil.getSpeechInfo(record, info, new PlayModeSpeechCallback(record, info));
        } else if (record.getPlayMode() == 2) {
            showSoundNotification(record, info);
        } else {
            AppLog2.i("Content_Common_Player_PermanentNotificationControl", "showNotification other playMode");
        }
    }

    private void loadNewUserAdvert() {
        // onNewUserAdvert receives whatever the guide manager returns, including null.
        NewUserGuideManager.getInstance().getUserNoviceData(data -> {
            ReadNotificationManager.this.onNewUserAdvert(data);
        });
    }

    private void onNewUserAdvert(Advert advert) {
        // A missing advert, action or action string falls back to the store notification with no
        // record and no book. Only a usable action string becomes the new-user notification's url.
        if (advert == null) {
            AppLog2.e("Content_Common_Player_PermanentNotificationControl", "getNewUserTask advert is null return");
            showStoreNotification(null, null);
            return;
        }
        AdvertAction advertAction = AdvertJumpUtils.getAdvertAction(advert);
        if (advertAction == null || advertAction.getAction() == null) {
            AppLog2.e("Content_Common_Player_PermanentNotificationControl",
                "getNewUserTask advertAction is null or it's action is null");
            showStoreNotification(null, null);
        } else {
            showNewUserNotification(advertAction.getAction());
        }
    }

    private void showNewUserNotification(String url) {
        startWithUrl(url, "TYPE_NEW");
    }

    /**
     * 展示书店通知
     *
     * @param record  播放记录
     * @param bookInfo1 书籍信息
     */
    private void showStoreNotification(PlayRecord record, BookInfo bookInfo1) {
        startNotificationOfType(record, bookInfo1, "TYPE_STORE");
    }

    private void showSoundNotification(PlayRecord record, BookInfo bookInfo) {
        startNotificationOfType(record, bookInfo, "TYPE_SOUND");
    }

    /**
     * Lets PlayModeSpeechCallback reach the private showSoundNotification on a given manager.
     */
    public static void showSoundNotificationFor(ReadNotificationManager manager, PlayRecord record,
        BookInfo info) {
        manager.showSoundNotification(record, info);
    }

    private void showReadNotification(PlayRecord record, BookInfo bookInfo) {
        startNotificationOfType(record, bookInfo, "TYPE_READ");
    }

    /**
     * The bundle carries only non-null values, so an absent record or book reads back as null
     * later and overwrites the saved fields.
     */
    private void startNotificationOfType(PlayRecord record, BookInfo bookInfo, String type) {
        Bundle bundle = new Bundle();
        if (record != null) {
            bundle.putSerializable("record", record);
        }
        if (bookInfo != null) {
            bundle.putSerializable("bookInfo", bookInfo);
        }
        startServiceInner(bundle, type);
    }

    private void startWithUrl(String url, String type) {
        Bundle bundle = new Bundle();
        // A blank url is left out, so the new-user tap intent is then built with a null url.
        if (StringUtils4.isNotBlank(url)) {
            bundle.putString("url", url);
        }
        startServiceInner(bundle, type);
    }

    private void startServiceInner(Bundle bundle, String type) {
        Context context = AppContext2.getContext();
        if (context == null) {
            AppLog2.e("Content_Common_Player_PermanentNotificationControl",
                "startServiceInnerWithBundle context is null");
            return;
        }
        showNotificationFromBundle(context, bundle, type);
    }

    private void showNotificationFromBundle(Context context, Bundle bundle, String type) {
        if (context == null) {
            AppLog2.e("Content_Common_Player_PermanentNotificationControl", "showNotification context is null");
            return;
        }
        // On API 26 and later the channel is created again on every show, before anything is
        // posted to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建渠道，8.0及以后版本必须设置渠道，5-7版本不设置
            createNotificationChannel3(context);
        }
        if (bundle == null) {
            return;
        }
        // Both fields are overwritten on every show, null included, so later locale resets rebuild
        // from whatever was shown last.
        playRecord = CastUtils.cast(bundle.getSerializable("record"), PlayRecord.class);
        bookInfo = CastUtils.cast(bundle.getSerializable("bookInfo"), BookInfo.class);
        String url = bundle.getString("url");

        // The first post has no bitmap, so read and sound notifications show the default cover
        // until the cover task reposts.
        notification = buildNotification(context, playRecord, bookInfo, url, type, null);
        // These extras mark the post as this manager's. resetNotification matches on key_permanent
        // and uses key_permanent_type to decide what logout cancels, and the cover task checks the
        // type before replacing.
        notification.extras.putInt("key_permanent", 1);
        notification.extras.putString("key_permanent_type", type);
        notificationManagerOf(this, context).notify(PlayerConfig.getInstance().getNoticeServiceId(), notification);
        // Runs on every post, not only the first.
        registerListeners();
        if (StringUtils4.isEqual("TYPE_SOUND", type)
            || StringUtils4.isEqual("TYPE_READ", type)) {
            // The cover task works on this post's record, book and type. A newer show in between
            // gets its own cover, and the older result is not posted over it.
            PlayRecord coverRecord = playRecord;
            BookInfo coverBook = bookInfo;
            ThreadPoolUtil.backgroundSubmit(
                () -> ReadNotificationManager.this.loadCoverImage(context, coverRecord, type, coverBook));
        }
    }

    private void loadCoverImage(Context context, PlayRecord notificationMsg, String type, BookInfo bookInfo) {
        if (notificationMsg == null) {
            AppLog2.e("Content_Common_Player_PermanentNotificationControl", "loadImage notificationMsg is null");
            return;
        }
        int bitmapHeight =
            ResUtils.getDimensionPixelSize(context, R.dimen.content_notification_continue_read_image_height);
        // Each failure path (no book, blank url, no bitmap) still reposts with the default cover,
        // so every task with a non-null record ends in one post attempt.
        if (bookInfo == null) {
            AppLog2.i("Content_Common_Player_PermanentNotificationControl", "loadImage bookInfo is null");
            postNotificationWithBitmap(context, notificationMsg, null, type, null);
            return;
        }
        PosterPicture posterInfo = PictureUtils.getPosterInfo(bookInfo.getPicture(), false);
        // 竖图按比例缩小
        int scaledSize = bitmapHeight;
        // Vertical posters get a smaller first size for downloadImage. With a 100 px height,
        // scaledSize becomes (int) (100 * 0.7F) = 70 while the height stays 100; other shapes pass
        // the height for both.
        if (posterInfo.getShapes() == PosterPicture.Shape.VERTICAL) {
            scaledSize = (int) (bitmapHeight * 0.7F);
        }

        String imageUrl = posterInfo.getPicUrl();
        if (!StringUtils4.isNotBlank(imageUrl)) {
            AppLog2.i("Content_Common_Player_PermanentNotificationControl", "loadImage imageUrl is null or blank");
            postNotificationWithBitmap(context, notificationMsg, bookInfo, type, null);
            return;
        }
        int cornerRadius = (int) ResUtils.getDimension(context, R.dimen.content_continue_read_image_corner_radius);
        Bitmap bitmap = ReaderImageLoader.downloadImage(imageUrl, cornerRadius,
            scaledSize, bitmapHeight);
        if (bitmap == null) {
            postNotificationWithBitmap(context, notificationMsg, bookInfo, type, null);
            AppLog2.w("Content_Common_Player_PermanentNotificationControl", "loadImage bitmap is null");
            return;
        }
        AppLog2.i("Content_Common_Player_PermanentNotificationControl", "loadImage get bitmap is completed");
        postNotificationWithBitmap(context, notificationMsg, bookInfo, type, bitmap);
    }

    /**
     * Builds the notification off the main thread. The main thread stores and posts it only if it
     * still belongs to the current post.
     */
    private void postNotificationWithBitmap(Context context, PlayRecord notificationMsg, BookInfo bookInfo, String type,
        Bitmap bitmap) {
        // Both extras are set again because the rebuilt object replaces the stored notification
        // and must still match in resetNotification.
        Notification built = buildNotification(context, notificationMsg, bookInfo, null, type, bitmap);
        built.extras.putInt("key_permanent", 1);
        built.extras.putString("key_permanent_type", type);
        ThreadPoolUtil.postToMain(() -> {
            // The record is compared by reference, so a newer show with an equal but distinct
            // PlayRecord object still counts as newer and wins.
            if (notificationMsg == playRecord && notification != null
                && StringUtils4.isEqual(type, notification.extras.getString("key_permanent_type"))) {
                notification = built;
                postNotification(context);
            }
        });
    }

    /**
     * Posting again under the same notice id replaces the visible notification instead of adding a
     * second one.
     */
    private void postNotification(Context context) {
        notificationManagerOf(this, context).notify(PlayerConfig.getInstance().getNoticeServiceId(), notification);
    }

    private Notification buildNotification(Context context, PlayRecord notificationMsg, BookInfo bookInfo, String url,
        String type, Bitmap bitmap) {
        String channelId = PlayerConfig.getInstance().getNoticeChannelId();
        // The config flag drives both behaviours: closable notifications auto-cancel on tap and
        // are not ongoing, while the others are ongoing and carry FLAG_NO_CLEAR.
        boolean canClosed = canCloseNotification();
        // On the three listed brand strings with API 24 or later, the collapsed state also uses
        // the expanded layout, so both states look the same there.
        boolean isHpOrHonorOreater =
            StringUtils4.isEqualIgnoreCase(Build.BRAND, "HUAWEI") || StringUtils4.isEqualIgnoreCase(Build.BRAND,
                "HONOR") || StringUtils4.isEqualIgnoreCase(Build.BRAND, "HONOUR");
        boolean isMoreNougat = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
        RemoteViews collapsedViews;
        if (isHpOrHonorOreater && isMoreNougat) {
            collapsedViews = buildExpandedViews(context, notificationMsg, type);
        } else {
            collapsedViews = buildCollapsedViews(context, notificationMsg, type);
        }
        RemoteViews exViews = buildExpandedViews(context, notificationMsg, type);

        // A bitmap only comes from the cover task, which passes one only with a non-null book, so
        // getChildrenLock is read on a real book. In kid mode both views show the locked version
        // of the cover.
        if (bitmap != null) {
            collapsedViews.setImageViewBitmap(R.id.content_notification_image, KidModeUtils.isKidMode(bookInfo.getChildrenLock()) ? NotificationUtils.getChildrenLockBitmap(bitmap) : bitmap);
            exViews.setImageViewBitmap(R.id.content_notification_image, KidModeUtils.isKidMode(bookInfo.getChildrenLock()) ? NotificationUtils.getChildrenLockBitmap(bitmap) : bitmap);
        } else {
            collapsedViews.setImageViewResource(R.id.content_notification_image, R.drawable.hrwidget_default_cover_square);
            exViews.setImageViewResource(R.id.content_notification_image, R.drawable.hrwidget_default_cover_square);
        }

        PendingIntent intent = createPendingIntent(context, notificationMsg, bookInfo, url, type);
        NotificationCompat.Builder notificationBuilderCompat;
        notificationBuilderCompat = new NotificationCompat.Builder(context, channelId).setSmallIcon(getStatusBarIconRes())
            .setContent(collapsedViews).setCustomContentView(collapsedViews).setCustomBigContentView(exViews)
            .setChannelId(channelId).setContentIntent(intent).setShowWhen(false).setAutoCancel(canClosed)
            .setOngoing(!canClosed);

        Notification notification1 = notificationBuilderCompat.build();
        notification1.flags = canClosed ? notification1.flags | Notification.FLAG_AUTO_CANCEL
            : notification1.flags | Notification.FLAG_NO_CLEAR;
        return notification1;
    }

    private PendingIntent createPendingIntent(Context context, PlayRecord notificationMsg, BookInfo bookInfo,
        String url, String type) {
        // The tap target follows the type. Sound opens the player for the book; read opens the
        // reader at the record's chapter. New opens the campaign page for the advert url; store
        // opens the main activity with startupState and a Bookstore method extra. Other types get
        // null.
        PendingIntent buildPendingIntent = null;
        if (StringUtils4.isEqual("TYPE_SOUND", type)) {
            buildPendingIntent = createSoundPendingIntent(context, bookInfo);
        } else if (StringUtils4.isEqual("TYPE_READ", type)) {
            buildPendingIntent = createReadPendingIntent(context, notificationMsg);
        } else if (StringUtils4.isEqual("TYPE_NEW", type)) {
            buildPendingIntent = createNewsPendingIntent(context, url);
        } else if (StringUtils4.isEqual("TYPE_STORE", type)) {
            buildPendingIntent = createStorePendingIntent(context);
        } else {
            AppLog2.i("Content_Common_Player_PermanentNotificationControl", "createPendingIntent other action");
        }
        return buildPendingIntent;
    }

    @SuppressLint("InlinedApi")
    private PendingIntent createNewsPendingIntent(Context context, String url) {
        Intent intent;
        ICampaignService service = ComponentManager.getService(ICampaignService.class);
        // Without the campaign service, the new-user notification gets no content intent.
        if (service == null) {
            AppLog2.e("Content_Common_Player_PermanentNotificationControl",
                "createNewsUserPendingIntent iCampaignService is null return");
            return null;
        }
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.setFromType(PopupFromType.OTHER.getFromType());
        intent = service.getCampaignIntent(context, url, channelInfo);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @SuppressLint("InlinedApi")
    private PendingIntent createStorePendingIntent(Context context) {
        SafeIntent intent = new SafeIntent(new Intent(context, MainActivity.class));
        intent.putExtra("startupState", true);
        intent.putExtra("method", "Bookstore");
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @SuppressLint("InlinedApi")
    private PendingIntent createReadPendingIntent(Context context, PlayRecord notificationMsg) {
        Intent intent = new SafeIntent(buildReadIntent(notificationMsg));
        intent.putExtra("fromOut", false);
        // CLEAR_TOP with NEW_TASK reuses an existing task and drops activities above the target
        // instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
            | Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @SuppressLint("InlinedApi")
    private PendingIntent createSoundPendingIntent(Context context, BookInfo bookInfo) {
        Intent intent = new SafeIntent(buildSoundIntent(bookInfo, true));
        intent.putExtra("fromOut", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
            | Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Outside the listen SDK the default logo is used. Inside it, the host app's status-bar icon
     * is used, and 0 (no app info or no icon set) falls back to a bundled logo.
     */
    private int getStatusBarIconRes() {
        int iconRes = R.drawable.hrwidget_hw_read_logo;
        if (AppSignatureChecker.isListenSDK()) {
            if (AppContext3.getInstance() != null && AppContext3.getInstance().getHwAppInfo() != null) {
                iconRes = AppContext3.getInstance().getHwAppInfo().getStatusBarIcon();
            }
            if (iconRes == 0) {
                iconRes = R.drawable.content_hw_notify_read_logo_china;
            }
        }
        return iconRes;
    }

    /**
     * Same rule as getStatusBarIconRes, but for the logo drawn inside the custom layout.
     */
    private int getNotificationBarIconRes() {
        int iconRes = R.drawable.hrwidget_hw_read_logo;
        if (AppSignatureChecker.isListenSDK()) {
            if (AppContext3.getInstance() != null && AppContext3.getInstance().getHwAppInfo() != null) {
                iconRes = AppContext3.getInstance().getHwAppInfo().getNotificationBarIcon();
            }
            if (iconRes == 0) {
                iconRes = R.drawable.content_hw_notify_read_logo_china;
            }
        }
        return iconRes;
    }

    private boolean canCloseNotification() {
        return ReaderCustomConfig.getInstance().isNotificationCanClosed();
    }

    private RemoteViews buildCollapsedViews(Context context, PlayRecord notificationMsg, String type) {
        // The listen layout serves read and sound types; new and store types use the store layout.
        int contentView = R.layout.content_notification_continue_listen_container_collapse;
        if (StringUtils4.isEqual("TYPE_NEW", type) || StringUtils4.isEqual(
            "TYPE_STORE", type)) {
            contentView = R.layout.content_notification_continue_store_container_collapse;
        }
        RemoteViews contentViews = new RemoteViews(context.getPackageName(), contentView);
        bindViews(context, contentViews, notificationMsg, type);
        return contentViews;
    }

    private RemoteViews buildExpandedViews(Context context, PlayRecord notificationMsg, String type) {
        int contentView = R.layout.content_notification_continue_listen_container;
        if (StringUtils4.isEqual("TYPE_NEW", type) || StringUtils4.isEqual(
            "TYPE_STORE", type)) {
            contentView = R.layout.content_notification_continue_store_container;
        }
        RemoteViews contentViews = new RemoteViews(context.getPackageName(), contentView);
        bindViews(context, contentViews, notificationMsg, type);
        return contentViews;
    }

    /**
     * Record text is bound only for sound and read types when a record exists; new and store types
     * get a fixed title from resources. For sound, the small logo shows only when the play mode is
     * 2. For read, an empty chapter name hides the info line.
     */
    private void bindViews(Context context, RemoteViews contentViews, PlayRecord notificationMsg, String type) {
        contentViews.setImageViewResource(R.id.iv_statusbar_logo, getNotificationBarIconRes());
        contentViews.setTextViewText(R.id.tv_statusbar_titile, getAppName(context));
        if (notificationMsg != null) {
            if (StringUtils4.isEqual("TYPE_SOUND", type)) {
                contentViews.setTextViewText(R.id.content_notification_title, notificationMsg.getContentName());
                contentViews.setTextViewText(R.id.content_notification_info, ResUtils
                    .getString(context, R.string.overseas_content_notification_continue_listen_tips,
                        notificationMsg.getChapterName()));
                contentViews.setTextViewText(R.id.content_notification_btn,
                    ResUtils.getString(context, R.string.overseas_content_notification_continue_listen));
                if (notificationMsg.getPlayMode() == 2) {
                    contentViews.setViewVisibility(R.id.content_notification_logo, View.VISIBLE); // 有声书才展示
                } else {
                    contentViews.setViewVisibility(R.id.content_notification_logo, View.GONE);
                }
            } else if (StringUtils4.isEqual("TYPE_READ", type)) {
                contentViews.setTextViewText(R.id.content_notification_title, notificationMsg.getContentName());
                if (StringUtils4.isEmpty(notificationMsg.getChapterName())) {
                    contentViews.setViewVisibility(R.id.content_notification_info, View.GONE);
                } else {
                    contentViews.setViewVisibility(R.id.content_notification_info, View.VISIBLE);
                    contentViews.setTextViewText(R.id.content_notification_info, ResUtils
                        .getString(context, R.string.overseas_content_notification_continue_read_tips,
                            notificationMsg.getChapterName()));
                }
                contentViews.setViewVisibility(R.id.content_notification_logo, View.GONE);
                contentViews.setTextViewText(R.id.content_notification_btn,
                    ResUtils.getString(context, R.string.content_shortcut_book_read));
            }
        }

        if (StringUtils4.isEqual("TYPE_NEW", type)) {
            contentViews.setTextViewText(R.id.content_notification_title,
                ResUtils.getString(context, R.string.overseas_content_notification_newuser_tips));
        } else if (StringUtils4.isEqual("TYPE_STORE", type)) {
            contentViews.setTextViewText(R.id.content_notification_title,
                ResUtils.getString(context, R.string.overseas_content_notification_bookstore_tips));
        }
    }


    private String getAppName(Context context) {
        // A failed lookup is logged and the empty name is returned, so the header title is left
        // blank.
        String appName = "";
        try {
            ApplicationInfo application = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int labelRes = application.labelRes;
            appName = ResUtils.getString(context, labelRes);
        } catch (PackageManager.NameNotFoundException | RuntimeException ex) {
            AppLog2.e("Content_Common_Player_PermanentNotificationControl", "getAppName error ");
        }
        return appName;
    }

    private Intent buildReadIntent(PlayRecord audio) {
        Intent intent = null;
        if (audio != null) {
            // The link carries the source tag, the notification from-type, the content id and the
            // chapter id, with a null chapter sent as empty. A URI that fails to parse makes the
            // method return null.
            String url = StringUtils4.formatByUSLocale("hwread://com.huawei.hwread.dz/reader?"
                            + "portal=hwread&pver=%s"
                            + "&fromWhere=%s&itemId=%s&chapterId=%s"
                            + "&showDetail=0",
                    PVER_FROM, ReadFromType.NOTIFICATION.getFromType(), audio.getContentId(),
                    audio.getChapterId() == null ? "" : audio.getChapterId());
            try {
                intent = IntentUtils.safeParseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return null;
            }
        }
        // When the launch service exists, the parsed intent is pointed explicitly at its launcher
        // activity.
        ILaunchService service = ComponentManager.getService(ILaunchService.class);
        if (intent != null && service != null) {
            intent.setClass(AppContext2.getContext(), service.getLauncherActivity());
        }
        return intent;
    }

    private Intent buildSoundIntent(BookInfo bookInfo, boolean autoPlay) {
        Intent intent = null;
        String format = "";
        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
        // restart is 1 when the traversal manager reports no top activity, else 0; only the type
        // "1" link carries it.
        int restart = (topActivity == null ? 1 : 0);
        String bookId = (bookInfo != null ? bookInfo.getBookId() : "");
        // Only book types "2" and "1" fill format; a null book skips parsing and returns null.
        if (bookInfo != null) {
            if (StringUtils4.isEqual("2", bookInfo.getBookType())) {
                // 2为有声
                format = StringUtils4.formatByUSLocale("hwread://com.huawei.hwread.dz/playaudio?"
                                + "portal=hwread&pver=%s"
                                + "&fromWhere=%s&itemId=%s&autoStart=%b"
                                + "&ad=0",
                        PVER_FROM, PlayerSource.NOTIFICATION_MSG.getWhere(), bookId, autoPlay);
            } else if (StringUtils4.isEqual("1", bookInfo.getBookType())) {
                // 1为听
                format = StringUtils4.formatByUSLocale("hwread://com.huawei.hwread.dz/playtts?"
                                + "portal=hwread&pver=%s"
                                + "&fromWhere=%s&itemId=%s&autoStart=%b"
                                + "&ad=0&restart=%d",
                        PVER_FROM, PlayerSource.NOTIFICATION_MSG.getWhere(), bookId, autoPlay, restart);
            }
            try {
                intent = IntentUtils.safeParseUri(format, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return null;
            }
        }
        ILaunchService service = ComponentManager.getService(ILaunchService.class);
        if (intent != null && service != null) {
            intent.setClass(AppContext2.getContext(), service.getLauncherActivity());
        }
        return intent;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel3(Context context) {
        String channelId = PlayerConfig.getInstance().getNoticeChannelId();
        String channelName = ResUtils.getString(context, R.string.content_audio_notifycation_bar);
        // Lights are off and the sound is cleared, so reposting on every show stays silent.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(false);
        channel.setSound(null, null);
        channel.setShowBadge(true); // 显示角标
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET); // 锁屏不显示内容
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
    }

    private NotificationManager getNotificationManager(Context context) {
        // 获取通知栏服务对象
        NotificationManager notificationManager;
        // API 23 and later use the typed lookup; older versions cast the result of the
        // string-keyed lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationManager = context.getSystemService(NotificationManager.class);
        } else {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Static bridge to the private getNotificationManager, used here with this instance.
     */
    public static NotificationManager notificationManagerOf(ReadNotificationManager manager, Context context) {
        return manager.getNotificationManager(context);
    }

    private void registerListeners() {
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
            .register(DispatchMode.MAIN, accountListener);
        localeReceiver.register();
    }

    /**
     * 账户监听器
     */
    public class AccountListener implements LogoutRefreshCallback {
        public AccountListener() {
        }

        @Override
        public void onLogout() {
            AppLog2.i("Content_Common_Player_PermanentNotificationControl", "onLogout ");
            // Only read and store notifications are cancelled on logout; sound and new-user ones
            // stay as they are.
            resetNotification(true);
        }

        @Override
        public void onRefresh() {
            // A refresh leaves the notification unchanged.
            AppLog2.i("Content_Common_Player_PermanentNotificationControl", "onRefresh ");
        }
    }

    /**
     * 语音播放回调
     */
    public class PlayModeSpeechCallback implements AudioBeanConvertUtil.Callback2 {
        /**
         * Captured when the speech lookup starts, so the later callback shows the notification for
         * that request even if the manager's fields have changed meanwhile.
         */
        public final PlayRecord record;
        public final BookInfo info;

        public PlayModeSpeechCallback(PlayRecord record, BookInfo info) {
            this.record = record;
            this.info = info;
        }

        @Override
        public void onFailed(String errorMsg) {
            AppLog2.e("Content_Common_Player_PermanentNotificationControl", "onFailed " + errorMsg);
        }

        @Override
        public void onSuccess(SpeechPlaybackSession speechPlaybackSession) {
            // The player is reset with the resolved session before the sound notification is
            // shown.
            SpeechPlayerManager.getInstance().resetPlayer(speechPlaybackSession);
            showSoundNotificationFor(ReadNotificationManager.this, record, info);
        }
    }

    public static class Holder {
        public static final ReadNotificationManager INSTANCE = new ReadNotificationManager();
    }
}
