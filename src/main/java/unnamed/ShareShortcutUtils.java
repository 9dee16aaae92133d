/*
 * Builds and pins launcher shortcuts that reopen shared content inside the app. getOpenType maps a
 * ShareInfo's content and book type to an open type, buildShortcutUri turns that type into an
 * hwread deep-link URI, and addShortCutCompact wraps the URI in a view intent for a launcher
 * activity and asks ShortcutManagerCompat to pin it. isShortCutExist and getIntentExtra look up
 * existing launcher favorites by title and compare their stored shortcut_id extra, and
 * onCheckShortcutPermission asks a permission class, through reflection, whether the
 * install-shortcut broadcast may be sent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.huawei.reader.hrcommon.R;

import java.lang.reflect.Method;
import java.net.URISyntaxException;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ReflectionUtils;

/**
 * 动态桌面快捷方式工具类
 */
public final class ShareShortcutUtils {
    /**
     * 获取Uri
     *
     * @param openType 打开方式
     * @param shareMessage 分享消息
     * @return 指定功能页的Uri
     */
    public static Uri buildShortcutUri(ShareOpenTypes.OpenType openType, ShareInfo shareMessage) {
        // Every URI shares the hwread scheme, the app's own package name as authority, and the
        // same portal, from, pver and back parameters; the switch then adds the path and
        // parameters for each open type.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("hwread")
                .authority(AppContext.getContext().getPackageName())
                .appendQueryParameter("portal", "hwread")
                .appendQueryParameter("from", "launcher.shortcut")
                .appendQueryParameter("pver", String.valueOf(20100007))
                .appendQueryParameter("back", "main");
        switch (openType) {
            case READER:
                builder.path("/reader")
                        .appendQueryParameter("itemId", shareMessage.getShareContentId())
                        .appendQueryParameter("bookFileType", String.valueOf(shareMessage.getBookFileType()))
                        .appendQueryParameter("fromWhere", "8")
                        .appendQueryParameter("showDetail", "0").build();
                return builder.build();
            case LISTEN:
                builder.path("/playaudio")
                        .appendQueryParameter("itemId", shareMessage.getShareContentId())
                        .appendQueryParameter("fromWhere", PlayerSource.DYNAMIC_SHORTCUT.getWhere())
                        .appendQueryParameter("autoStart", Boolean.TRUE.toString()).build();
                return builder.build();
            case CAMPAIGN:
                builder.path("/campaign")
                        .appendQueryParameter("campaignId", shareMessage.getShareContentId())
                        .appendQueryParameter("campaignUrl", shareMessage.getUrl())
                        .appendQueryParameter("fromType", "12").build();
                return builder.build();
            // NONE and any other value return null; addShortCutCompact then pins a shortcut whose
            // intent carries no data URI.
            default:
                return null;
        }
    }

    /**
     * 添加桌面快捷方式
     *
     * @param openType 打开的方式（读书、听书、活动）
     * @param shareMessage 分享消息
     * @param icon 书籍图标bitmap
     * @return 是否成功发起固定快捷方式的请求
     */
    public static boolean addShortCutCompact(ShareOpenTypes.OpenType openType, ShareInfo shareMessage, Bitmap icon) {
        // Checks run cheapest first: a missing or recycled icon, then a null message, blank title
        // or content id, or NONE open type, then launcher support; each failure returns false
        // before any intent is built.
        if (icon == null || icon.isRecycled()) {
            AppLog.e("ReaderCommon_Share_ShareShortcutUtils", "addShortCutCompact, icon is null or recycled");
            return false;
        }
        if (shareMessage == null || StringUtils.isBlank(shareMessage.getTitle()) || StringUtils.isBlank(shareMessage.getShareContentId())
                || openType == ShareOpenTypes.OpenType.NONE) {
            AppLog.e("ReaderCommon_Share_ShareShortcutUtils", "addShortCutCompact, shareMessage or title or id is null or openType is undefined");
            return false;
        }
        // When the launcher can't pin shortcuts, returns false without logging.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(AppContext.getContext())) {
            return false;
        }
        // The explicit class name plus ACTION_VIEW and the BROWSABLE and DEFAULT categories make
        // the shortcut launch that activity with the deep-link URI as its data.
        Intent shortcutInfoIntent = new Intent();
        shortcutInfoIntent.setClassName(AppContext.getContext(), "com.huawei.reader.launch.impl.openability.LauncherActivity");
        shortcutInfoIntent.setAction(Intent.ACTION_VIEW);
        shortcutInfoIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        shortcutInfoIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = buildShortcutUri(openType, shareMessage);
        if (uri != null) {
            shortcutInfoIntent.setData(uri);
        } else {
            AppLog.w("ReaderCommon_Share_ShareShortcutUtils", "addShortCutCompact, uri is null");
        }
        Bitmap wrapperIcon = icon;
        // Below Android 8.0 the app logo is stamped into the bottom-right corner of the icon
        // before pinning. Drawing goes straight onto the caller's bitmap, since wrapperIcon and
        // icon are the same object.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AppLog.d("ReaderCommon_Share_ShareShortcutUtils", "addShortCutCompact, Android version is under 8.0");
            Drawable icLogo = ResUtils.getDrawable(AppContext.getContext(), R.drawable.hrwidget_hw_read_logo);
            if (icLogo != null) {
                int width = icon.getWidth();
                int height = icon.getHeight();
                // For a square 200-pixel icon where 16dp converts to 48 pixels, left = 200 - 48 -
                // 1 = 151 and the logo fills 151..199 on both axes.
                int left = width - ResUtils.dp2Px(AppContext.getContext(), 16.0F) - 1;
                icLogo.setBounds(left, left, width - 1, height - 1);
                icLogo.draw(new Canvas(icon));
            }
        }
        // NEW_TASK lets the activity start from outside the app's task; CLEAR_TOP removes
        // activities above an existing instance of it.
        shortcutInfoIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The share content id doubles as the shortcut id and the title as its short label, which
        // is why both were checked for blankness above.
        ShortcutInfoCompat pinShortcutInfo =
                new ShortcutInfoCompat.Builder(AppContext.getContext(), shareMessage.getShareContentId()).setIcon(IconCompat.createWithBitmap(wrapperIcon))
                        .setShortLabel(shareMessage.getTitle()).setIntent(shortcutInfoIntent).build();
        // The boolean reports whether the pin request was sent, not whether the user accepted it;
        // no callback intent is supplied, so acceptance is never reported back.
        return ShortcutManagerCompat.requestPinShortcut(AppContext.getContext(), pinShortcutInfo, null);
    }

    /**
     * 获取Intent的Extras键值
     *
     * @param uriStr Intent的Uri字符串
     * @param key Extra的键
     * @return Extra的值，出错时为空字符串
     */
    public static String getIntentExtra(String uriStr, String key) {
        // Empty input returns an empty string, while a parsed intent without that extra returns
        // null from getStringExtra, so callers can see two different missing values.
        if (StringUtils.isEmpty(uriStr) || StringUtils.isEmpty(key)) {
            AppLog.e("ReaderCommon_Share_ShareShortcutUtils", "getIntent, uri or extra is empty");
            return "";
        }
        try {
            // A URISyntaxException is logged and falls through to the empty-string return.
            Intent intent = IntentUtils.safeParseUri(uriStr, 0);
            return intent.getStringExtra(key);
        } catch (URISyntaxException e) {
            AppLog.e("ReaderCommon_Share_ShareShortcutUtils", "getIntentExtra URISyntaxException");
        }
        return "";
    }

    /**
     *  获取打开方式
     *
     * @param shareMessage 分享消息
     * @return 打开方式
     */
    public static ShareOpenTypes.OpenType getOpenType(ShareInfo shareMessage) {
        if (shareMessage == null) {
            AppLog.e("ReaderCommon_Share_ShareShortcutUtils", "getOpenType, shareMessage is null");
            return ShareOpenTypes.OpenType.NONE;
        }
        // Campaigns are checked first; a book maps to LISTEN only for the sound book type and to
        // READER for every other book type; any other content type gives NONE.
        if (shareMessage.getShareContentType() == ShareContentType.SHARE_CAMPAIGN) {
            return ShareOpenTypes.OpenType.CAMPAIGN;
        }
        if (shareMessage.getShareContentType() == ShareContentType.SHARE_BOOK) {
            if (shareMessage.getShareBookType() == ShareBookType.SHARE_SOUND) {
                return ShareOpenTypes.OpenType.LISTEN;
            } else {
                return ShareOpenTypes.OpenType.READER;
            }
        }
        return ShareOpenTypes.OpenType.NONE;
    }

    /**
     * 查询是否存在同名的shortcut
     *
     * @param context Context
     * @param shareId 书籍id
     * @param title 书籍title
     * @return true 如果存在 false 如果不存在
     */
    public static boolean isShortCutExist(Context context, String shareId, String title) {
        Cursor cursor = null;
        try {
            boolean isShortCutExist = false;
            // Null context or empty id or title returns false; the finally block still runs but
            // finds no cursor to close.
            if (context == null || StringUtils.isEmpty(shareId) || StringUtils.isEmpty(title)) {
                AppLog.e("ReaderCommon_Share_ShareShortcutUtils", "isShortCutExist, context or title or shareId is null");
                return false;
            }
            // Queries the launcher's favorites provider for rows whose title equals the given
            // title, reading only the title and intent columns.
            Uri uri = Uri.parse("content://com.huawei.android.launcher.settings/favorites?notify=true");
            cursor = context.getContentResolver().query(uri, new String[]{"title", "intent"}, "title=?", new String[]{title}, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Title alone can match several shortcuts, so each row's intent URI is parsed and
                // its shortcut_id extra compared with shareId; the loop visits every row even
                // after a match.
                while (cursor.moveToNext()) {
                    String intentShareId = getIntentExtra(cursor.getString(1), "shortcut_id");
                    if (shareId.equals(intentShareId)) {
                        isShortCutExist = true;
                    }
                }
            }
            return isShortCutExist;
        } catch (Exception e) {
            AppLog.e("ReaderCommon_Share_ShareShortcutUtils", "isShortCutExist error: ", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 检查快捷方式权限
     */
    public static boolean onCheckShortcutPermission(Context context) {
        if (context == null) {
            AppLog.e("ReaderCommon_Share_ShareShortcutUtils", "onCheckShortcutPermission, context is null");
            return false;
        }
        // The intent is only a probe passed to the permission check and is never broadcast here.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String canSendBroadcastClass = "com.huawei.hsm.permission.PermissionManager";
        // The class is looked up and canSendBroadcast(Context, Intent) invoked through
        // ReflectionUtils with the Class object as the target.
        Class pushMessageService = ReflectionUtils.getClass(canSendBroadcastClass);
        Method methodInsertUaInfo = ReflectionUtils.getDeclaredMethod(pushMessageService, "canSendBroadcast", new Class[]{Context.class, Intent.class});
        Object obj = ReflectionUtils.invoke(methodInsertUaInfo, pushMessageService, new Object[]{context, shortcutIntent});
        // Only a Boolean result is returned as is; null or any other type counts as no permission
        // and returns false.
        if (obj instanceof Boolean) {
            return (boolean) obj;
        } else {
            AppLog.e("ReaderCommon_Share_ShareShortcutUtils", "onCheckShortcutPermission, result error");
            return false;
        }
    }

    /**
     * 书籍封面缩放圆角
     *
     * @param bitmap 书籍封面bitmap
     * @param defaultCoverSize 预留空间
     * @param corner 圆角弧度
     * @return 处理后的bitmap
     */
    public static Bitmap zoomAndRoundedCornerBitmap(Bitmap bitmap, int defaultCoverSize, float corner) {
        // defaultCoverSize is passed as both target width and height, then corners are rounded
        // with radius corner; each step reassigns bitmap, so the caller receives the last result.
        bitmap = ImageUtils.zoomBitmap(bitmap, defaultCoverSize, defaultCoverSize);
        bitmap = ImageUtils.getRoundedCornerBitmap(bitmap, corner);
        return bitmap;
    }
}
