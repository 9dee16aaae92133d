/*
 * Static helpers that pin a launcher shortcut for a book and later turn that shortcut's launch
 * back into opening the book. A book's file path is the shortcut id wherever a shortcut is
 * created, checked, disabled or enabled. getBookShortcutIntent packs book data into an Intent
 * aimed at WelcomeActivity, and whetherEnterWithBookShortcut and parseBookShortcutIntent read it
 * back to open either the TXT browser or the comic viewer. The pin result arrives as a broadcast
 * to HWShortcutReceiver, built by getShortcutReceiverIntent. Each method that starts with an
 * isAndroidO check returns at once while it yields false, which it does as written.
 */
package com.huawei.shortcut;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.CartoonUtil;

/**
 * desc   快应用快捷方式
 */
public class HWBookShortcutHelper {
    public static final String TAG = "HWBookShortcutHelper";

    /**
     * Limit checked by whetherConditionForAddBookShortcut; with a value of 1, any pinned shortcut
     * already present blocks offering another book.
     */
    public static final int MAX_SHORTCUt = 1;
    /**
     * Marker stored under BOOK_SHORTCUT_TYPE; a launch is treated as a book shortcut only when
     * that extra equals this value.
     */
    public static final String BOOK_SHORTCUT = "book_shortcut";
    public static final String BOOK_SHORTCUT_TYPE = "book_type";
    /**
     * Extra key carrying the fileType argument; parseBookShortcutIntent compares it with
     * "Act_BB_TXT" to choose between the TXT and comic paths.
     */
    public static final String BOOK_SHORTCUT_CLASS_TYPE = "book_class_type";
    /**
     * Boolean extra on the receiver intent; when it is true, HWShortcutReceiver asks the current
     * page to close.
     */
    public static final String BOOK_IS_CLOSE = "book_is_close";
    public static final String BOOK_NAME = "bookName";
    public static final String BOOK_ID = "bookId";
    /**
     * Holds the file path for TXT books but the read position for comics (see
     * getBookShortcutIntent).
     */
    public static final String FILE_PATH = "FilePath";
    /**
     * Set only for comics, and used by parseBookShortcutIntent to check that the book is still on
     * the shelf.
     */
    public static final String BOOK_SHELF_PATH = "shelf_path";

    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000, which still fits in an
     * int.
     */
    public static final int READ_CONDITIONS = 3 * 24 * 60 * 60 * 1000;
    /**
     * SharedPreferences key that records whether the shortcut prompt dialog has been shown.
     */
    public static final String BOOK_SHORTCUT_DIALOG = "shortcut_dialog";

    /**
     * 快捷方式功能当前关闭
     */
    public static boolean isAndroidO() {
        // While this yields false, every method guarded by it returns early, so no shortcut is
        // pinned, enabled, disabled or parsed.
        return false;
    }

    /**
     * 为书籍创建桌面快捷方式
     *
     * @param bookItem
     */
    public static void addBookShortcut(Context context, BookItem bookItem, String fileType, boolean isClose) {
        if (!isAndroidO()) {
            return;
        }
        if (bookItem == null) {
            APP.showToast(R.string.create_shortcut_fail);
            return;
        }
        // The file path becomes the shortcut id, so disableShortcut, enableShortcut and
        // whetherConditionForAddBookShortcut must be given the same path to find this shortcut.
        String id = bookItem.mFile;
        String name = bookItem.mName;
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            APP.showToast(R.string.create_shortcut_fail);
            return;
        }
        // The launcher label drops the 《》 marks, so 《Title》 is shown as Title.
        String filterName = filterString(name);
        Bitmap icon = null;
        // Uses the cached cover when a cover path exists. If there is no path, or the loader
        // returns null, it falls back to the bundled default cover, so Icon.createWithBitmap
        // always receives a bitmap from one of the two.
        if (!TextUtils.isEmpty(bookItem.mCoverPath)) {
            icon = VolleyLoader.getInstance().get(bookItem.mCoverPath, 0, 0);
        }
        if (null == icon) {
            icon = VolleyLoader.getInstance().get(context, R.drawable.shortcut_cover_default);
        }
        Intent shortcutIntent = getBookShortcutIntent(context, bookItem, fileType);
        Icon shortcutIcon = Icon.createWithBitmap(icon);
        // isClose rides on the callback broadcast, so the receiver can close the current page once
        // the pin goes through.
        Intent intent = getShortcutReceiverIntent(context, isClose);
        addShortcut(context, id, shortcutIcon, filterName, shortcutIntent, intent);
    }

    /**
     * Asks the launcher to pin the shortcut. Nothing happens if the launcher cannot pin shortcuts
     * or if the system is rate limiting this app.
     */
    public static void addShortcut(Context context, @NonNull String shortcutId, @NonNull Icon icon, @NonNull String label, @NonNull Intent shortcutIntent, @NonNull Intent intentAction) {
        if (!isAndroidO()) {
            return;
        }
        ShortcutManager shortcutManager = APP.getAppContext().getSystemService(ShortcutManager.class);
        if (!shortcutManager.isRequestPinShortcutSupported()) {
            return;
        }
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, shortcutId).setIcon(icon)
                .setShortLabel(label)
                .setIntent(shortcutIntent).build();
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // replaces its extras, so the receiver sees the latest isClose value.
        PendingIntent shortcutReceiverIntent = PendingIntent.getBroadcast(context, 0, intentAction, PendingIntent.FLAG_UPDATE_CURRENT);
        boolean request = !shortcutManager.isRateLimitingActive() && shortcutReceiverIntent != null;
        if (request) {
            // The system sends this IntentSender once the shortcut is pinned, which delivers the
            // broadcast to HWShortcutReceiver.
            shortcutManager.requestPinShortcut(shortcutInfo, shortcutReceiverIntent.getIntentSender());
        }
    }

    /**
     * Shows the failure toast. When close is true, it also sends the receiver intent directly, so
     * the current page closes just as it would after a pin.
     */
    public static void createFailureNotification(Context context, boolean close) {
        APP.showToast(R.string.create_shortcut_fail);
        if (close) {
            context.sendBroadcast(getShortcutReceiverIntent(context, true));
        }
    }


    /**
     * 取消小部件
     *
     * @param bookFileId
     */
    public static void disableShortcut(String bookFileId) {
        if (!isAndroidO()) {
            return;
        }
        ShortcutManager shortcutManager = APP.getAppContext().getSystemService(ShortcutManager.class);
        List<ShortcutInfo> shortcutInfoList = shortcutManager.getPinnedShortcuts();
        // Only the pinned shortcut whose id equals bookFileId is disabled, and a null or empty id
        // matches nothing. A failure is logged and the loop goes on.
        if (shortcutInfoList != null && shortcutInfoList.size() > 0) {
            for (int i = 0; i < shortcutInfoList.size(); i++) {
                String id = shortcutInfoList.get(i).getId();
                if (!TextUtils.isEmpty(bookFileId) && bookFileId.equals(id)) {
                    List<String> originIds = Arrays.asList(id);
                    try {
                        // A disabled shortcut stays on the launcher, but tapping it shows the
                        // shortcut_not_available text instead of launching.
                        shortcutManager.disableShortcuts(originIds, APP.getString(R.string.shortcut_not_available));
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            }
        }
    }

    /**
     * 启用小部件
     *
     * @param bookFileId
     */
    public static void enableShortcut(String bookFileId) {
        if (!isAndroidO()) {
            return;
        }
        ShortcutManager shortcutManager = APP.getAppContext().getSystemService(ShortcutManager.class);
        List<ShortcutInfo> shortcutInfoList = shortcutManager.getPinnedShortcuts();
        // Mirrors disableShortcut: it re-enables the matching pinned shortcut and logs any
        // failure.
        if (shortcutInfoList != null && shortcutInfoList.size() > 0) {
            for (int i = 0; i < shortcutInfoList.size(); i++) {
                String id = shortcutInfoList.get(i).getId();
                if (!TextUtils.isEmpty(bookFileId) && bookFileId.equals(id)) {
                    List<String> originIds = Arrays.asList(id);
                    try {
                        shortcutManager.enableShortcuts(originIds);
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            }
        }
    }

    /**
     * 取书名，书名有《》标记去掉
     *
     * @return
     */
    public static String filterString(String fileName) {
        // The lookbehind and lookahead capture the text between 《 and 》 without the marks; the
        // lazy .*? stops at the first 》, so each pair is a separate match.
        String pattern = "(?<=《).*?(?=》)";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(fileName);
        String filterName = null;
        // The loop keeps the last match, so for 《A》and《B》 the result is B.
        while (m.find()) {
            filterName = m.group();
        }
        // With no marks, or only an empty pair 《》, filterName stays null or empty and the original
        // name is returned.
        if (!TextUtils.isEmpty(filterName)) {
            return filterName;
        }
        return fileName;
    }

    /**
     * 书籍 Shortcut 打开书籍 Intent
     *
     * @param bookItem 书籍
     * @return
     * @see #BOOK_SHORTCUT_TYPE
     * @see #BOOK_SHORTCUT_CLASS_TYPE
     */
    public static Intent getBookShortcutIntent(Context context, BookItem bookItem, String fileType) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), WelcomeActivity.class.getName());
        intent.setAction(Intent.ACTION_VIEW);

        // Comics and other books store different data. A comic puts its shelf path under
        // BOOK_SHELF_PATH and its read position under FILE_PATH, while other books put their file
        // path under FILE_PATH. parseBookShortcutIntent reads them back with the same split.
        boolean isComicFile = CartoonUtil.isDBCartoon(bookItem.mDownTotalSize);
        intent.putExtra(BOOK_SHORTCUT_TYPE, BOOK_SHORTCUT);
        intent.putExtra(BOOK_SHORTCUT_CLASS_TYPE, fileType);
        //埋点
        intent.putExtra(BOOK_ID, bookItem.mBookID);
        if (isComicFile) {
            intent.putExtra(BOOK_SHELF_PATH, bookItem.mFile);
        }
        intent.putExtra(BOOK_NAME, bookItem.mName);
        intent.putExtra(FILE_PATH, isComicFile ? bookItem.mReadPosition : bookItem.mFile);

        return intent;
    }

    /**
     * Explicit intent to HWShortcutReceiver; it serves both as the pin callback and for the direct
     * send in createFailureNotification.
     */
    public static Intent getShortcutReceiverIntent(Context context, Boolean isClose) {
        Intent intent = new Intent(context, HWShortcutReceiver.class);
        intent.putExtra(BOOK_IS_CLOSE, isClose);

        return intent;
    }

    /**
     * 是否从书籍 Shortcut 中触发的启动入口
     *
     * @param paramIntent
     * @return
     * @see #BOOK_SHORTCUT_TYPE
     */
    public static boolean whetherEnterWithBookShortcut(Intent paramIntent) {
        if (!isAndroidO()) {
            return false;
        }
        if (paramIntent == null) {
            return false;
        }
        // Any Throwable while reading the extra is logged and leaves the value as "", so the check
        // below returns false.
        String shortcutTypeValue = "";
        try {
            shortcutTypeValue = paramIntent.getStringExtra(BOOK_SHORTCUT_TYPE);
        } catch (Throwable e) {
            LOG.e(e);
        }
        if (TextUtils.isEmpty(shortcutTypeValue)) {
            return false;
        }
        if (shortcutTypeValue.equals(BOOK_SHORTCUT)) {
            return true;
        }
        return false;
    }

    public static boolean parseBookShortcutIntent(Context context, Intent paramIntent) {
        if (!isAndroidO()) {
            return false;
        }
        if (paramIntent == null) {
            return false;
        }
        try {
            String shortcutTypeValue = paramIntent.getStringExtra(BOOK_SHORTCUT_TYPE);
            String shortcutClassValue = paramIntent.getStringExtra(BOOK_SHORTCUT_CLASS_TYPE);
            String filePath = paramIntent.getStringExtra(FILE_PATH);
            // All three extras are required; if any is missing or empty, the launch is not handled
            // as a shortcut.
            if (TextUtils.isEmpty(shortcutTypeValue) || TextUtils.isEmpty(shortcutClassValue) || TextUtils.isEmpty(filePath)) {
                return false;
            }
            // Any class value other than "Act_BB_TXT" takes the comic path.
            boolean isTxt = shortcutClassValue.equals("Act_BB_TXT");
            String bookFile;
            // TXT books are looked up on the shelf by FILE_PATH and comics by BOOK_SHELF_PATH,
            // matching how getBookShortcutIntent stored them.
            if (isTxt) {
                bookFile = filePath;
            } else {
                bookFile = paramIntent.getStringExtra(BOOK_SHELF_PATH);
            }
            // A book that is no longer on the shelf makes the shortcut do nothing and return
            // false.
            if (!DBAdapter.getInstance().queryShelfItemIsExistByPath(bookFile)){
                return false;
            }
            if (shortcutTypeValue.equals(BOOK_SHORTCUT)) {
                if (isTxt) {
                    Intent txtIntent = new Intent(context, Activity_BookBrowser_TXT.class);
                    txtIntent.putExtra("FilePath", filePath);
                    APP.startActivity(txtIntent);
                } else {
                    // For comics, FILE_PATH carries the read position, which getReadPaint turns
                    // into the two values passed to openCartoon.
                    int[] cnm = CartoonUtil.getReadPaint(filePath);
                    int bookId = 0;
                    try {
                        // A missing BOOK_ID yields 0.
                        bookId = paramIntent.getIntExtra(BOOK_ID, 0);
                    } catch (Throwable e) {
                        LOG.e(e);
                    }
                    CartoonUtil.openCartoon(bookId, cnm[0], cnm[1], 6);
                }
                // Reports a desktop start click with the book name and id. Errors while reading
                // those extras are ignored, so the event is still sent.
                HashMap<String, String> elementMap = new HashMap<>();
                elementMap.put("page_type", "desktop");
                try {
                    elementMap.put("page_name", paramIntent.getStringExtra(BOOK_NAME));
                    elementMap.put("page_key", String.valueOf(paramIntent.getIntExtra(BOOK_ID, 0)));
                } catch (Throwable e) {

                }
                elementMap.put("cli_res_type", "start");
                BEvent.clickEvent(elementMap, true, null);
                return true;
            }
        } catch (Throwable e) {
            // Any Throwable while opening the book is logged and the method returns false.
            LOG.e(e);
        }
        return false;
    }

    /**
     * 读过该书
     */
    public static boolean hasRead(long lastReadTime) {
        // True only when DATE.compare returns 1 for lastReadTime against three days before now.
        // For example, with now at 300,000,000 ms the cutoff is 40,800,000 ms.
        return 1 == DATE.compare(lastReadTime, DATE.currDateLong() - READ_CONDITIONS);
    }

    /**
     * Returns true only when no shortcut is pinned yet and hasRead accepts mReadTime. The toast
     * flag governs the limit and already-created messages only; the failure toast for a null book
     * or an empty path is shown regardless.
     */
    public static boolean whetherConditionForAddBookShortcut(BookItem bookItem, boolean toast) {
        if (!isAndroidO()) {
            return false;
        }
        if (bookItem == null) {
            APP.showToast(R.string.create_shortcut_fail);
            return false;
        }
        String bookId = bookItem.mFile;
        if (TextUtils.isEmpty(bookId)) {
            APP.showToast(R.string.create_shortcut_fail);
            return false;
        }
        ShortcutManager shortcutManager = APP.getAppContext().getSystemService(ShortcutManager.class);
        // With MAX_SHORTCUt at 1, any pinned shortcut ends the check here.
        if (shortcutManager.getPinnedShortcuts().size() >= MAX_SHORTCUt) {
            if (toast) {
                APP.showToast(R.string.create_shortcut_prompt);
            }
            return false;
        }
        boolean isCreate = false;
        List<ShortcutInfo> shortcutInfoList = shortcutManager.getPinnedShortcuts();
        if (shortcutInfoList != null && shortcutInfoList.size() > 0) {
            for (int i = 0; i < shortcutInfoList.size(); i++) {
                String id = shortcutInfoList.get(i).getId();
                if (bookId.equals(id)) {
                    isCreate = true;
                    break;
                }
            }
        }
        // A pinned shortcut whose id equals this book's path means it already exists, so nothing
        // new is offered.
        if (isCreate) {
            if (toast) {
                APP.showToast(R.string.created_shortcut);
            }
            return false;
        }
        return hasRead(bookItem.mReadTime);
    }

    /**
     * True while the dialog flag is still unset and isAndroidO is true. setShortcutDialogOption
     * sets the flag, so the prompt is offered only once.
     */
    public static boolean isSHowShortcutDialog() {
        boolean isAdd = !SPHelperTemp.getInstance().getBoolean(BOOK_SHORTCUT_DIALOG, false);
        return isAdd && isAndroidO();
    }

    /**
     * 记录快捷方式弹窗已显示
     */
    public static void setShortcutDialogOption() {
        SPHelperTemp.getInstance().setBoolean(BOOK_SHORTCUT_DIALOG, true);
    }
}
