/*
 * Shows push messages as system notifications. showMsg validates the message, reserves an id from
 * notificationIdSeq and builds the content PendingIntent on the caller's thread. A background
 * thread then downloads the cover, builds the notification and posts it under that id. The id
 * sequence is seeded from preferences the first time it is used and written back by
 * updateServiceId. The content target comes from the message's own URI, a tab URI or a default,
 * and may be rewritten to add a back target or a campaign fromType. getInstance hands out the
 * instance built by instanceHolder, which also caches the manager and channel.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.huawei.reader.common.push.PushNotificationReceiver;
import com.huawei.reader.hrcommon.R;

import java.net.URISyntaxException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import com.huawei.hvi.ability.util.AppContext;

public class PushNotificationUtils2 {

    /**
     * compute() builds the instance, whose constructor reads the channel name and cover sizes from
     * resources.
     */
    public static final LazyValue<PushNotificationUtils2> instanceHolder = new LazyValue<PushNotificationUtils2>() {

        @Override
        public PushNotificationUtils2 compute() {
            return new PushNotificationUtils2();
        }
    };

    /**
     * 33554432 is a sentinel meaning the sequence has not yet been loaded from preferences;
     * loadNotificationIdSeq() checks for exactly this value.
     */
    public final AtomicInteger notificationIdSeq = new AtomicInteger(33554432);

    /**
     * Used as the visible channel name only when the channel object is first built.
     */
    public String channelName;

    /**
     * Built once by getOrCreateChannel and then reused.
     */
    public NotificationChannel notificationChannel;

    /**
     * Fetched from the system service on first use and cached; if the result is null it stays null
     * and the lookup is retried on the next call.
     */
    public NotificationManager notificationManager;

    /**
     * Pixel sizes for the cover download: coverSize serves as both width and height, and
     * cornerRadius sets the rounding.
     */
    public int cornerRadius;

    public int coverSize;

    public PushNotificationUtils2() {
        initResources();
    }

    public static PushNotificationUtils2 getInstance() {
        return instanceHolder.get();
    }

    private void initResources() {
        channelName = ResourceUtils.getString(R.string.reader_push_channel_name);
        coverSize = ResourceUtils.getDimensionPixelSize(R.dimen.reader_common_push_cover_size);
        cornerRadius = ResourceUtils.getDimensionPixelSize(R.dimen.reader_radius_s);
    }

    /**
     * ignoreInAPP selects the default target URI and the hot-dot rule. An invalid message returns
     * before an id is reserved. If no pending intent can be built, the id is still consumed and
     * the background task posts nothing.
     */
    public void showMsg(final PushMsgData msgData, boolean ignoreInAPP) {
        if (!isMsgValid(msgData)) {
            AppLog.w("ReaderCommon_PushNotificationUtils", "showMsg checkError");
            return;
        }
        // The returned id is kept for the background work below. The steps in between read the
        // current value back with get().
        final int notificationId = nextNotificationId();
        // Built after the id is reserved because createPendingIntent stores the current sequence
        // value as an extra and uses it as the request code, which keeps the pending intents of
        // separate messages apart.
        PendingIntent pendingIntent = createPendingIntent(msgData, ignoreInAPP);

        msgData.setNotificationId(notificationIdSeq.get());
        // Cover download and posting run off the calling thread. The show report is sent only
        // after notify has been requested.
        ThreadPoolUtil.backgroundSubmit(new Runnable() {
            @Override
            public void run() {
                if (pendingIntent != null) {
                    Bitmap bitmap = loadCover(msgData.getIconUrl());
                    Notification notification = createNotification(notificationId, msgData.getTitle(), msgData.getSubtitle(), bitmap, pendingIntent);
                    postNotification(notificationId, notification);
                    PushReporter.reportPush(PushReportType.PUSH_SHOW, ShowPosition.NOTIFICATION_BAR, msgData);
                }
            }
        });
    }

    /**
     * Cancels by the id a notification was posted under; does nothing if the manager is
     * unavailable.
     */
    public void cancelMsg(int pushNoticeId) {
        NotificationManager manager = getNotificationManager(AppContext.getContext());
        if (manager != null) {
            manager.cancel(pushNoticeId);
        }
    }

    private void postNotification(int notificationId, Notification notification) {
        NotificationManager manager = getNotificationManager(AppContext.getContext());
        if (manager != null) {
            manager.notify(notificationId, notification);
        }
    }

    private NotificationManager getNotificationManager(Context context) {
        if (null == notificationManager) {
            notificationManager = CastUtils.cast(context.getSystemService(Context.NOTIFICATION_SERVICE), NotificationManager.class);
        }

        return notificationManager;
    }

    /**
     * Called only from createNotification on Android O and later, before the builder refers to the
     * channel id.
     */
    private void initChannel(String channelId) {
        AppLog.i("ReaderCommon_PushNotificationUtils", "initNotificationChannel");
        if (!hasChannel(channelId)) {
            createChannel(channelId);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private boolean hasChannel(String channelId) {
        NotificationManager notificationManager = getNotificationManager(AppContext.getContext());
        if (notificationManager == null) {
            AppLog.e("ReaderCommon_PushNotificationUtils", "hasRegisterNotifyChannel notificationManager is null");
            return false;
        }

        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        return channel != null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String channelId) {
        AppLog.i("ReaderCommon_PushNotificationUtils", "createNotificationChannel");
        NotificationChannel notificationChannel = getOrCreateChannel(channelId);
        NotificationManager manager = getNotificationManager(AppContext.getContext());
        if (manager != null) {
            manager.createNotificationChannel(notificationChannel);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel getOrCreateChannel(String channelId) {
        if (null == notificationChannel) {
            notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        }
        notificationChannel.setSound(Uri.EMPTY, null);
        notificationChannel.enableVibration(false);

        return notificationChannel;
    }

    /**
     * Title and subtitle must both be non-blank; the icon URL may be blank.
     */
    private boolean isMsgValid(PushMsgData pushMsgData) {
        if (pushMsgData == null) {
            AppLog.w("ReaderCommon_PushNotificationUtils", "checkMsg : data is null");
            return false;
        }
        if (StringUtils3.isBlank(pushMsgData.getSubtitle()) || StringUtils3.isBlank(pushMsgData.getTitle())) {
            AppLog.w("ReaderCommon_PushNotificationUtils", "checkMsg data.getSubtitle() or data.getTitle() is blank");
            return false;
        }
        return true;
    }

    /**
     * Loads the persisted sequence on first use, then increments it atomically; for example, with
     * 120 stored, the first call returns 121.
     */
    private int nextNotificationId() {
        loadNotificationIdSeq();
        return notificationIdSeq.incrementAndGet();
    }

    /**
     * Replaces the sentinel with the stored value; a sequence already loaded is left as it is,
     * without reading preferences again.
     */
    private void loadNotificationIdSeq() {
        if (notificationIdSeq.get() == 33554432) {
            // compareAndSet is used rather than set so that if two threads both see the sentinel,
            // only one loaded value is applied and an increment made in between is not
            // overwritten.
            notificationIdSeq.compareAndSet(33554432, loadServiceId());
        }
    }

    private PendingIntent createPendingIntent(PushMsgData data, boolean ignoreInApp) {
        Intent intent = null;
        // The message's own target is used only when the push message and its action parameter are
        // present and the action intent string is non-blank.
        if (data.getPushMsg() != null && data.getPushMsg().getActionParam() != null && StringUtils3.isNotBlank(data.getPushMsg().getActionParam().getIntent())) {
            intent = createIntent(data);
            if (intent != null) {
                // getShowType() is unboxed here, so it must be non-null whenever a custom target
                // is built.
                intent.putExtra("hotDotNotification", shouldShowHotDot(ignoreInApp, data.getShowType().intValue()));
                intent.putExtra("flagClearContent", false);
                intent.putExtra("hotDotPlatForm", data.getPushMsg().getActionTab());
            }
        }

        if (intent == null) {
            // 当配置的跳转连接为空或解析失败才用默认
            String defaultUri = ignoreInApp
                    ? "hwread://com.huawei.hwread/showtab?portal=hwread&pver=20100000&method=Bookstore#Intent;scheme=hwread;action=com.huawei.hwread.SHOW_TAB;end"
                    : "hwread://com.huawei.hwread.dz/showtab?portal=hwread&pver=20100000&method=Bookstore#Intent;scheme=hwread;action=com.huawei.hwread.SHOW_TAB;end";
            // ignoreInApp chooses between the two default tab URIs.
            intent = parseIntent(defaultUri);
        }

        if (intent == null) {
            AppLog.e("ReaderCommon_PushNotificationUtils", "createPendingIntent create intent error");
            return null;
        }

        intent.putExtra("pushNoticeId", notificationIdSeq.get());
        // Whatever target was chosen, the component is set to the launcher activity class in this
        // package, and the parsed URI stays as the intent's data.
        intent.setClassName(PackageUtils.getPackageName(), "com.huawei.reader.launch.impl.openability.LauncherActivity");

        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        return PendingIntent.getActivity(AppContext.getContext(), notificationIdSeq.get(), intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Examples: with ignoreInApp true, showType 3 gives true and any other type gives false; with
     * ignoreInApp false, every type except 2 gives true.
     */
    private boolean shouldShowHotDot(boolean ignoreInApp, int showType) {
        if (ignoreInApp) {
            return showType == 3;
        } else {
            return showType != 2;
        }
    }

    /**
     * The notification id serves as the request code, so each notification gets its own delete
     * intent; FLAG_UPDATE_CURRENT refreshes the extras when an id is reused.
     */
    private PendingIntent createDeleteIntent(int notificationId) {
        Intent intent = new Intent(AppContext.getContext(), PushNotificationReceiver.class);
        intent.setAction("push_notification");
        intent.putExtra("push_notification_id", notificationId);
        return PendingIntent.getBroadcast(AppContext.getContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Checks run in order and the first match wins; when none match, the default logo is used.
     */
    private int getLogoResId() {
        if (DeviceUtils.isHimovieApp()) {
            return R.drawable.content_hw_notify_movie_logo;
        } else if (DeviceUtils.isListenSDK() || DeviceUtils.isAliVersion()) {
            return R.drawable.content_hw_notify_read_logo_china;
        } else if (DeviceUtils.isEinkVersion()) {
            return R.drawable.hrwidget_hmw_read_logo_without_frame;
        } else if (isFreemeRom()) {
            return R.drawable.content_hw_notify_read_logo_fr;
        }
        return R.drawable.hrwidget_hw_read_logo;
    }

    private boolean isFreemeRom() {
        return DeviceInfoUtils.isFreemeRom();
    }

    /**
     * A blank URL yields null, so the notification has no large icon. A failed download falls back
     * to the bundled default cover.
     */
    private Bitmap loadCover(String iconUrl) {
        Bitmap bitmap = null;
        if (StringUtils3.isBlank(iconUrl)) {
            AppLog.w("ReaderCommon_PushNotificationUtils", "getBitmap picUrl is blank");
        } else {
            bitmap = ReaderImageLoader.downloadImage(iconUrl, cornerRadius, coverSize, coverSize);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.hrwidget_default_cover_square);
            }
        }
        return bitmap;
    }

    /**
     * Picks a base intent and then applies two optional rewrites in order: a back target from the
     * jump-back action, then fromType on campaign links. Showtype 7 with a business position uses
     * createTabIntent even when an action intent string is set. Each rewrite reparses a URI
     * string, so a parse failure at any step returns null and createPendingIntent falls back to a
     * default.
     */
    private Intent createIntent(PushMsgData data) {
        Intent intent = null;
        String oldUrl;
        if (data.getShowType().intValue() == 7 && data.getBusinessPosition() != null) {
            intent = createTabIntent(data.getBusinessPosition());
        } else {
            oldUrl = data.getPushMsg().getActionParam().getIntent();
            intent = parseIntent(oldUrl);
        }

        if (intent != null && data.getJumpBackAction() != null) {
            // The rewrite works on the intent's data URI string and reparses the result into a new
            // intent.
            oldUrl = intent.getDataString();
            String jumpActionType = data.getJumpBackAction().getJumpActionType();
            String newUrl = getJumpBackUri(oldUrl, jumpActionType);
            intent = parseIntent(newUrl);
        }

        Uri uri = intent == null ? null : intent.getData();
        // Applies only when the path is exactly /campaign, the query is non-empty and fromType is
        // missing or blank.
        if (uri != null && StringUtils3.isNotEmpty(uri.getQuery())
                && StringUtils3.isEqual(uri.getPath(), "/campaign")
                && StringUtils3.isBlank(UrlUtils2.getQueryParameter(uri, "fromType"))) {
            intent = parseIntent(addCampaignFromType(uri, uri.getQuery()));
        }

        return intent;
    }


    private Intent parseIntent(String url) {
        Intent intent = null;
        try {
            intent = IntentUtils.safeParseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            AppLog.e("ReaderCommon_PushNotificationUtils", "getIntent URISyntaxException");
        }
        return intent;
    }

    public String getJumpBackUri(String uriString, String toType) {
        String tobookShelf = "main_bookShelf";
        String tobookStore = "main_bookStore";

        String newUri = uriString;
        Uri uri = Uri.parse(uriString);
        if (uri == null) {
            AppLog.e("ReaderCommon_PushNotificationUtils", "getJumpBackUri uri is null");
            return newUri;
        }

        Set<String> valueNames = UrlUtils2.getQueryParameterNames(uri);
        boolean hasBackKey = false;
        for (String s : valueNames) {
            if (StringUtils3.isEqual("back", s)) {
                hasBackKey = true;
                break;
            }
        }

        if (hasBackKey) {
            newUri = replaceQueryParam(uriString, "back", !StringUtils3.isEqual(String.valueOf(8), toType) ? tobookStore : tobookShelf);
        } else {
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("back", !StringUtils3.isEqual(String.valueOf(8), toType) ? tobookStore : tobookShelf);
            newUri = builder.toString();
        }
        return newUri;
    }

    /**
     * A missing tabId opens the default store tab. Otherwise tabId, pageId, columnId and advertId
     * fill the placeholders in that order, with pageId going into catalogId.
     */
    private Intent createTabIntent(PageLocationInfo businessPosition) {
        String uriString = "hwread://com.huawei.hwread.dz/showtab?portal=hwread&pver=20100000&method=Bookstore#Intent;scheme=hwread;action=com.huawei.hwread.SHOW_TAB;end";
        if (StringUtils3.isEmpty(businessPosition.getTabId())) {
            return parseIntent(uriString);
        }

        uriString = "hwread://com.huawei.hwread.dz/showtab?portal=hwread&pver=20100000&tabId=%s&catalogId=%s&columnId=%s&advertId=%s#Intent;scheme=hwread;action=com.huawei.hwread.SHOW_TAB;end";
        String formatUri = StringUtils3.formatByUSLocale(uriString, businessPosition.getTabId(), businessPosition.getPageId(), businessPosition.getColumnId(), businessPosition.getAdvertId());
        return parseIntent(formatUri);
    }

    private String addCampaignFromType(Uri uri, String query) {
        return uri.toString().contains("fromType")
                ? uri.toString().replace("fromType=", "fromType=1")
                : buildUri(uri.getScheme(), uri.getAuthority(), "/campaign", "fromType=1&" + query);
    }

    public static String replaceQueryParam(String uriString, String key, String newParamName) {
        // key is placed into the pattern unescaped, so it must hold no regex metacharacters, and
        // newParamName must hold no $ or backslash, which replaceAll treats specially. The
        // lookbehind keeps the preceding ? or &, and every key=value match is replaced.
        String regex = "(?<=[?&])(" + key + "=[^&]*)";
        String newParam = key + "=" + newParamName;
        return uriString.replaceAll(regex, newParam);
    }

    public static String buildUri(String scheme, String ssp, String path, String fragment) {
        StringBuilder builder = new StringBuilder();
        if (StringUtils3.isNotEmpty(scheme)) {
            builder.append(scheme).append(':');
            builder.append("//");
        }

        if (StringUtils3.isNotEmpty(ssp)) {
            builder.append(ssp);
        }
        if (StringUtils3.isNotEmpty(path)) {
            builder.append(path);
        }
        if (StringUtils3.isNotEmpty(fragment)) {
            builder.append('?').append(fragment);
        }
        return builder.toString();
    }

    /**
     * On O and later the channel must exist before posting, so it is created first. Below O there
     * is no channel, so the sound is set on the builder instead.
     */
    private Notification createNotification(int notificationId, String title, String content, Bitmap largeIcon, PendingIntent pendingIntent) {
        AppLog.d("ReaderCommon_PushNotificationUtils", "createNotification ");
        int versionCode = Build.VERSION.SDK_INT;
        if (versionCode >= Build.VERSION_CODES.O) {
            initChannel("com.huawei.reader.channel_id_push");
        }

        Notification.Builder builder = createNormalBuilder("com.huawei.reader.channel_id_push", title, content, pendingIntent);
        if (versionCode < Build.VERSION_CODES.O) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        PendingIntent deleteIntent = createDeleteIntent(notificationId);
        builder.setDeleteIntent(deleteIntent);

        return builder.build();
    }

    /**
     * The channel-aware Builder constructor is used only on O and later, where it exists.
     * Auto-cancel removes the notification when it is tapped.
     */
    private Notification.Builder createNormalBuilder(String channelId, CharSequence title, CharSequence content, PendingIntent pendingIntent) {
        AppLog.i("ReaderCommon_PushNotificationUtils", "createCommonNormalBuilder");

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new Notification.Builder(AppContext.getContext());
        } else {
            builder = new Notification.Builder(AppContext.getContext(), channelId);
        }
        int logoResId = getLogoResId();
        builder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(logoResId);

        return builder;
    }

    /**
     * Loads the sequence, advances it by pushNoticeCnt plus one when the count is positive, and
     * always persists the result. Example: with a sequence of 100 and a count of 3,
     * nextNotificationId makes 101, then set gives 104, and 104 is stored. A count of 0 just
     * stores the loaded value.
     */
    public void updateServiceId(int pushNoticeCnt) {
        loadNotificationIdSeq();
        if (pushNoticeCnt > 0) {
            nextNotificationId();
            notificationIdSeq.set(notificationIdSeq.get() + pushNoticeCnt);
        }
        SpUtils.put("app_badge", "serviceId", notificationIdSeq.get());
    }

    /**
     * With nothing stored, the default is one above the sentinel, so the first load replaces the
     * sentinel even on a fresh install.
     */
    private int loadServiceId() {
        return SpUtils.getInt("app_badge", "serviceId", 33554433);
    }
}
