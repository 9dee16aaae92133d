/*
 * Handles the app's Android launcher shortcuts. It pins shortcuts, publishes the dynamic "continue
 * reading" shortcut and turns the intent that starts the welcome activity into an action.
 * doShortcutsIntent finds a shortcut id in this order: from an extra, then from the intent action
 * through getShortcutID, then from the intent's data URL. It then dispatches that id to a web
 * page, the search plugin or openBookFromQuery, which runs one of the SQL constants against the
 * book list table and opens the newest row. Some ids only store an entry page under
 * "shortCutEnter" in SPHelperTemp instead of opening anything. isLocalBook resolves an opened file
 * URI and keeps the resulting path in the static localPath, which getLocalPath returns.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.function.FunctionManager;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.torbedor.iReader.free.FreeModeManager;

/**
 * TargetApi only silences lint checks for the shortcut APIs, so addShortCut and updateShortcut
 * still test the runtime SDK level themselves before calling O-level methods.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class ShortcutHelper2 {



    /**
     * Extra read first by doShortcutsIntent. When it holds a non-empty id, the intent action and
     * data are not consulted.
     */
    public static final String SHORTCUT_ID_KEY = "ShortcutId";
    /**
     * Keyword handed to the search plugin. It stays empty when reading the extras fails.
     */
    public static final String SEARCH_KEYWORD_KEY = "SearchKeyWord";
    public static final String NO_BOOK = "nobook";
    public static final String BOOK_PATH_KEY = "BookPathKey";
    public static final String BOOK_PATH_EXTRA = "BookPath";
    public static final String HASH_SEPARATOR = "#";
    /**
     * Id value that doShortcutsIntent routes to openLatestNormalBook.
     */
    public static final String CONTINUE_READ_NORMAL = "continueread_normal";
    /**
     * Written only when isLocalBook returns true. Because it is static, it keeps the last resolved
     * path across calls and activities, and a later failed check leaves the old value in place.
     */
    public static String localPath;

    public static final String HW_SHORTCUT_TAG = "HWShortcut";


    // 续读上一本书
    public static final String CONTINUE_READ_SHORTCUT_ID = "continueread";
    /**
     * Each *_TYPE and name constant holds the same string as its matching *_SHORTCUT_ID. Ids
     * returned by getShortcutID therefore land in the same switch cases as ids passed in the
     * extra.
     */
    public static final String CONTINUE_READ_TYPE = "continueread";

    // 签到
    public static final String SIGN_SHORTCUT_ID = "sign";
    public static final String SIGN = "sign";

    // 推荐最好看的书
    public static final String RECOMMEND_BOOK_SHORTCUT_ID = "recommendbook";
    public static final String RECOMMEND_BOOK = "recommendbook";

    // 搜索书籍
    public static final String SEARCH_BOOK_SHORTCUT_ID = "searchbook";
    public static final String SEARCH_BOOK = "searchbook";

    // 免费
    public static final String FREE_READ_ID = "freeread";

    // 我的资产
    public static final String MY_ASSERT_ID = "myassert";

    // 续读上一本书 排除本地书籍
    public static final String CONTINUE_READ_EXCLUDE_LOCAL_ID = "continueread_exclude_local";

    // 网页书城
    public static final String START_WEBVIEW_ID = "start_webview";


    /**
     * The ACTION_* strings are set as the intent action by buildShortcutInfo, and getShortcutID
     * maps each one back to its id.
     */
    public static final String ACTION_CONTINUE_READ = "com.huawei.hwireader.shortcut.action.continue.read";

    public static final String ACTION_SIGN = "com.huawei.hwireader.shortcut.action.sign";

    public static final String ACTION_RECOMMEND_BOOK = "com.huawei.hwireader.shortcut.action.recommendbook";

    public static final String ACTION_SEARCH_BOOK = "com.huawei.hwireader.shortcut.action.continue.searchbook";

    public static final String ACTION_FREE_READ = "com.huawei.hwireader.shortcut.action.free.read";

    public static final String ACTION_MY_ASSERT = "com.huawei.hwireader.shortcut.action.my.assert";

    // 免费领七天VIP
    public static final String ACTION_FREE_VIP = "com.huawei.hwireader.shortcut.action.free.vip";
    public static final String FREE_VIP_ID = "freevip";

    // 免费领优惠券
    public static final String ACTION_FREE_COUPON = "com.huawei.hwireader.shortcut.action.free.coupon";
    public static final String FREE_COUPON_ID = "freecoupon";

    // 网页-热搜榜
    public static final String ACTION_HOT_RANK = "com.huawei.hwireader.shortcut.action.hot.rank";
    public static final String HOT_RANK_ID = "hotrank";

    /**
     * Same name as the canonical name of the imported WelcomeActivity, which buildShortcutInfo
     * targets.
     */
    public static final String WELCOME_ACTIVITY_CLASS_NAME = "com.vellelor.iReader.ui.activity.WelcomeActivity";

    /**
     * Values written under the "shortCutEnter" key when a shortcut records a destination page
     * instead of opening one directly.
     */
    public static final int ENTER_MAIN_PAGE = 1;//首页
    public static final int ENTER_VOICE_FALLBACK = 2;//听书连续阅读兜底处理
    public static final int ENTER_ALTERNATE = 3;//替补
    public static final int ENTER_MY_PAGE = 4;//我的

    public static final String CONTINUE_READ_VOICE = "continueread_voice";



    public static final String SHORTCUT_INITED = "ShortcutIsInited";

    public static String QUERY_ALL_BOOKS = "select * from " + DBAdapter.TABLENAME_BOOKLIST;
    /**
     * Newest row by readlasttime of any type. "limit 1 offset 0" keeps only that first row.
     */
    public static String QUERY_LAST_READ_BOOK =
            "select * from " + DBAdapter.TABLENAME_BOOKLIST + " order by readlasttime desc " +
                    " limit 1 offset 0";

    /**
     * Skips types 26 and 27, the two types that openBookFromQuery sends to ClubPlayerActivity.
     */
    public static String QUERY_LAST_NON_AUDIO_BOOK = "select * from " + DBAdapter.TABLENAME_BOOKLIST +
            " where  " +
            "type != 27 and " +
            " " +
            "type !=26 " +
            "order by readlasttime desc " +
            " " +
            "limit 1" +
            " offset " +
            "0";

    /**
     * Only rows of type 26 or 27, newest first. An empty result makes openLastAudioBook return
     * false.
     */
    public static String QUERY_LAST_AUDIO_BOOK =
            "select * from " + DBAdapter.TABLENAME_BOOKLIST + " where " +
            " type == 27 or " +
            " type ==26 " +
                    "order by readlasttime desc " +
                    " limit 1 offset 0";

    /**
     * Besides types 26 and 27, this also drops type 13 and any row whose bookid is 0 or below.
     */
    public static String QUERY_LAST_READ_EXCLUDING_LOCAL =
            "select * from " + DBAdapter.TABLENAME_BOOKLIST + " where " +
                    " type != 27 and " +
                    " type !=26 and " +
                    " type != 13 " +
                    "and bookid > 0 " +
                    " order by readlasttime desc " +
                    " limit 1 offset 0";

    public Context context;


    /**
     * Returns true as soon as a row is found, even when that row's path is empty and nothing
     * actually opens.
     */
    public static boolean openLastReadBook(Activity activity, Bundle bundle) {
        return openBookFromQuery(activity, QUERY_LAST_READ_BOOK, bundle);
    }


    /**
     * On O and later this requests a pinned shortcut, with a broadcast to receiver as the success
     * callback. If the request returns false, a permission dialog is shown. When pinning is not
     * supported at all, nothing happens and no dialog appears. Below O, the legacy install
     * broadcast is sent and no result comes back.
     */
    public static void addShortCut(Context context, Intent intent, String shortcutId,
                                   String shortLabel, int iconResource, Class receiver,
                                   String title,String content) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context
                    .SHORTCUT_SERVICE);
            if (shortcutManager.isRequestPinShortcutSupported()) {
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(context, shortcutId).setIcon(Icon
                                .createWithResource(context, iconResource)).setShortLabel
                                (shortLabel).setIntent(intent).build();
                Intent pinnedShortcutCallbackIntent =
                        new Intent(context, receiver);
                // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls for the same
                // receiver reuse one PendingIntent and only update its extras.
                PendingIntent successCallback = PendingIntent.getBroadcast(context,0, pinnedShortcutCallbackIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                boolean support = shortcutManager.requestPinShortcut(pinShortcutInfo,
                        successCallback.getIntentSender());
                LOG.D(HW_SHORTCUT_TAG, "support = " + support);
                if (!support) {
                    // The dialog's title and content come from the caller. Its buttons come from
                    // the alert_btn_setting_permission array.
                    PermissionUtils.alertNormalPermisson(context, title, content,
                            R.array.alert_btn_setting_permission, new IDefaultFooterListener() {
                                @Override
                                public void onEvent(int eventId, Object object) {
                                    LOG.D(HW_SHORTCUT_TAG, "event = " + eventId);
                                    // Event 1 ends the handler. Only event 11 opens the app's
                                    // details page through the current activity, and any other
                                    // event id does nothing.
                                    if (eventId == 1) {
                                        return;
                                    }
                                    boolean isRight = eventId == 11;
                                    if (isRight) {
                                        // 跳转到该应用的应用程序信息页面
                                        PermissionUtils.showInstalledAppDetails(APP.getCurrActivity(), APP.getPackageName());
                                    }

                                }
                            });


                }
            }

        } else {
            // The concatenated string forms the legacy launcher install action, which only
            // launchers that listen for it will honour.
            Intent addShortcutIntent = new Intent("com.android" +
                    ".launcher" +
                    ".action" +
                    ".INSTALL_SHORTCUT");
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortLabel);
            // Asks the launcher not to add a second shortcut when one with the same name already
            // exists.
            addShortcutIntent.putExtra("duplicate", false);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            Intent.ShortcutIconResource iconResource1 =
                    Intent.ShortcutIconResource.fromContext(context, iconResource);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource1);
            context.sendBroadcast(addShortcutIntent);
        }
    }

    /**
     * 打开最后阅读的非听书书籍
     */
    public static boolean openLatestNormalBook(Activity activity, Bundle bundle) {
        // Returns false when no book outside types 26 and 27 exists, or when opening throws.
        return openBookFromQuery(activity, QUERY_LAST_NON_AUDIO_BOOK, bundle);
    }

    /**
     *续读上次阅读排除本地阅读
     */
    public static boolean openLastReadExcludingLocal(Activity activity, Bundle bundle){
        //神策打点 系统快捷方式-继续阅读
        FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[]{"继续阅读", "none"});
        // The analytics event fires before the query, so it is sent even when no book is found and
        // false is returned.
        return openBookFromQuery(activity, QUERY_LAST_READ_EXCLUDING_LOCAL, bundle);

    }


    public static boolean openLastAudioBook(Activity activity, Bundle bundle) {
        return openBookFromQuery(activity, QUERY_LAST_AUDIO_BOOK, bundle);
    }






    /**
     * Returns true when a known id was handled. It returns false when there is no id, the id is
     * unknown, or the hot rank case hits healthy mode. For the exclude-local id, it returns the
     * query's own result.
     */
    public static boolean doShortcutsIntent(Activity activity, Intent intent) {

        String shortcutId = "";
        String keyWord = "";
        // Guarded so that a failure while reading extras leaves both values empty instead of
        // aborting the launch.
        try {
            shortcutId = intent.getStringExtra(SHORTCUT_ID_KEY);
            keyWord = intent.getStringExtra(SEARCH_KEYWORD_KEY);
        } catch (Throwable e) {
            LOG.e(e);
        }
        String action = intent.getAction();
        // Runs only without an explicit id. With categoryScheme false, getShortcutID may also
        // inspect the intent data and return the exclude-local id.
        if (TextUtils.isEmpty(shortcutId) && !TextUtils.isEmpty(action)) {
            shortcutId = getShortcutID(action, intent, activity, false);
        }
        // The launcher's quick actions "recent reading" and "search" (HWQuickActionService) give neither, only their data.
        if (TextUtils.isEmpty(shortcutId) && URL.MSG_URL_LAST_READ.equals(intent.getDataString())) {
            shortcutId = CONTINUE_READ_SHORTCUT_ID;
        } else if (TextUtils.isEmpty(shortcutId) && URL.MSG_URL_SEARCH.equals(intent.getDataString())) {
            shortcutId = SEARCH_BOOK_SHORTCUT_ID;
        }
        boolean isShortCut = false;
        // These flags travel with every page or book opened below, marking the launch as coming
        // from a shortcut.
        Bundle bundle = new Bundle();
        bundle.putBoolean("useUrlFrom", true);
        bundle.putString("from_page_type", "shortcut");
        bundle.putString("from_page", "shortcut");
        bundle.putBoolean("from_shortcut", true);
        if (!TextUtils.isEmpty(shortcutId)) {
            isShortCut = true;
            // For example, an intent with action ACTION_SIGN and no extra gets "sign" from
            // getShortcutID and enters the SIGN_SHORTCUT_ID case. The isEmpty check above keeps a
            // null id out of the switch.
            switch (shortcutId) {
                case FREE_READ_ID://免费
                    // In healthy mode or free mode no page opens here. Only the main-page entry is
                    // recorded, and the method still returns true.
                    if (DBUtils.isHealthyMode()) {
                        SPHelperTemp.getInstance().setInt("shortCutEnter",ENTER_MAIN_PAGE);
                        break;
                    }
                    if (FreeModeManager.getInstance().isCurrentFreeMode()) {
                        SPHelperTemp.getInstance().setInt("shortCutEnter",ENTER_MAIN_PAGE);
                        break;
                    }
                    PluginRely.startActivityOrFragment(activity, URL.URL_BASE_PHP + "/zybk/channel/index?key=hw_free", bundle);
                    break;
                case CONTINUE_READ_SHORTCUT_ID://继续阅读
                    // The result is ignored, so this case returns true even when no book was
                    // found.
                    openLastReadBook(activity, bundle);
                    break;
                case SIGN_SHORTCUT_ID://签到
                    if(DBUtils.isHealthyMode()){
                        SPHelperTemp.getInstance().setInt("shortCutEnter",ENTER_MAIN_PAGE);
                        }else {
                        SchemeUtil2.startURL(Util.addParamsForJumpUrl(Util.getSignPageUrl(), "shortcut", "shortcut", null), null, true, true);
                        Util.eventBootup("ActivityOnline");
                        }
                    break;
                case RECOMMEND_BOOK_SHORTCUT_ID:
                    // Records the main page as the destination and opens nothing itself.
                    SPHelperTemp.getInstance().setInt("shortCutEnter",ENTER_MAIN_PAGE);
                    break;
                case SEARCH_BOOK_SHORTCUT_ID:
                    // When offline, a toast is shown and the bookshelf opens instead of the search
                    // plugin.
                    if (NetworkUtils2.isNetInvalid()) {
                        APP.showToast(R.string.tip_net_error);
                        SchemeUtil2.startBookShelf(bundle);
                        Util.eventBootup("ActivityBookShelf");
                        break;
                    }
                    PluginFactory.launchSearchPlugin(activity, keyWord, 0, bundle);
                    Util.eventBootup("Search");
                    break;
                case CONTINUE_READ_EXCLUDE_LOCAL_ID://续读上本 排除本地阅读
                    // The origin flag is set only for this case. Returning the query result
                    // directly makes a missing book yield false.
                    bundle.putInt("origin", 0);
                    return openLastReadExcludingLocal(activity, bundle);
                case CONTINUE_READ_NORMAL://续读上本 排除音频
                    openLatestNormalBook(activity, bundle);
                    break;
                case CONTINUE_READ_VOICE://续读上本 仅限音频
                    // The voice fallback page is recorded only when no audio book could be opened.
                    if (!openLastAudioBook(activity, bundle)) {
                        SPHelperTemp.getInstance().setInt("shortCutEnter",ENTER_VOICE_FALLBACK);

                    }
                    break;

                case FREE_VIP_ID://免费领七天VIP
                    //根据渠道区分金刚区后续的跳转
                    int url;
                    // The choice between resource ids depends on BasicServiceManager. url holds a
                    // resource id, so the log line prints that number, not the address text.
                    if (BasicServiceManager.isBasicServiceOn()) {
                        url = R.string.url_free_vip_basic;
                    } else {
                        url = R.string.url_free_vip;
                    }
                    LOG.D(HW_SHORTCUT_TAG, "doShortcutsIntent: 免费领七天VIP url: " + url);
                    PluginRely.startActivityOrFragment(activity, activity.getString(url), bundle);
                    break;
                case FREE_COUPON_ID://免费领优惠券
                    //根据渠道区分金刚区后续的跳转
                    int urlCoupon;
                    if (BasicServiceManager.isBasicServiceOn()) {
                        urlCoupon = R.string.url_free_coupon_basic;
                    } else {
                        urlCoupon = R.string.url_free_coupon;
                    }
                    LOG.D(HW_SHORTCUT_TAG, "doShortcutsIntent: 优惠券url: " + urlCoupon);
                    PluginRely.startActivityOrFragment(activity, activity.getString(urlCoupon), bundle);
                    break;
                case MY_ASSERT_ID://我的资产
                    SPHelperTemp.getInstance().setInt("shortCutEnter",ENTER_MY_PAGE);
                    // Installed plugins are loaded first when this plugin is absent from the
                    // loaded map, before the assets page is opened.
                    if (PluginManager.getLoadedDiffPlugin().get("pluginwebdiff_minehuawei") == null) {
                        PluginManager.loadInstalledPlugins();
                    }
                    String params = Util.pinUrlParam(
                            PluginRely.URL_BASE_PHP + "/zybook3/app/app.php?ca=User.Assets",
                                    "pk=CLI_MyProperty&pca=mine");
                    PluginRely.startActivityOrFragment(activity, params, bundle);
                    break;
                case HOT_RANK_ID://网页热搜榜
                    // In healthy mode the child book store opens instead, yet false is returned
                    // even though a page was started.
                    if(DBUtils.isHealthyMode()){
                        SchemeUtil2.startOnlineURLWith(activity,URL.URL_BOOK_STORE_CHILD);
                        return false;
                    }
                    PluginRely.startActivityOrFragment(activity, URL.appendURLParam(activity.getString(R.string.url_hot_rank)),bundle);
                    break;
                default:
                    // An unknown id returns false, even though isShortCut would otherwise have
                    // been set.
                    return false;
            }
        }
        return isShortCut;
    }

    /**
     * Builds an explicit intent to WelcomeActivity that carries action, so the tap comes back
     * through getShortcutID. The same string resource is used for both short and long label, and
     * rank orders the shortcut among the app's shortcuts.
     */
    public static ShortcutInfo buildShortcutInfo(Context context,
            String action,
            String id,
            int icon,
            int longString,
            int rank
    ) {
        String packageName = context.getPackageName();
        String className = WelcomeActivity.class.getCanonicalName();
        Intent intent = new Intent(action);
        intent.setClassName(packageName, className);
        // Clearing the task makes each tap restart from WelcomeActivity instead of resuming
        // whatever screen was on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        ShortcutInfo info = new ShortcutInfo.Builder(context, id)
                            .setIcon(Icon.createWithResource(context, icon))
                            .setIntent(intent)
                            .setRank(rank)
                            .setShortLabel(APP.getString(longString))
                            .setLongLabel(APP.getString(longString))
                            .build();
        return info;
    }
    public static void setDynamicShortcuts(Context context , String action,String id, String title,String content){

    }

    /**
     * Opens the database, runs sql and reads the columns of the first row. Cartoons, types 26 and
     * 27, type 29 and everything else each take a different opener. It returns true once a row was
     * read. Any exception, including a non-numeric type value failing parseInt, returns false, and
     * finally closes a cursor that is still open.
     */
    public static boolean openBookFromQuery(Activity activity, String sql, Bundle bundle) {
        //打开数据库一次
        DBAdapter.getInstance().open();
        Cursor c = DBAdapter.getInstance().execRawQuery(sql);
        try {

            if (c != null && c.getCount() > 0) {
                // Moves from before the first row onto row 0. The count check above guarantees
                // that row exists.
                c.moveToNext();
                int type = Integer.parseInt(c.getString(c.getColumnIndex("type")));
                String path = c.getString(c.getColumnIndex("path"));
                int bookId = c.getInt(c.getColumnIndex("bookid"));
                int downTotalSize = c.getInt(c.getColumnIndex("downtotalsize"));
                String readPosition = c.getString(c.getColumnIndex("readposition"));
                // Closed before any activity starts, so the isClosed check in finally skips a
                // second close.
                c.close();
                if (bundle == null) {
                    bundle = new Bundle();
                }

                bundle.putString("from_page_key", String.valueOf(bookId));
                // The cartoon check uses downtotalsize and takes precedence over type.
                if (CartoonUtil.isDBCartoon(downTotalSize)) {
                    // The two read-position values from readposition become the start arguments
                    // for openCartoon.
                    int[] position = CartoonUtil.getReadPaint(readPosition);
                    CartoonUtil.openCartoon(bookId, position[0], position[1], bundle);
                    Util.overridePendingTransition(activity, 0, 0);
                    Util.eventBootup("ActivityCartoon");
                } else
                {
                    // Types 26 and 27 start ClubPlayerActivity with reqType and albumId, plus the
                    // shortcut bundle merged in as extras.
                    if (27 == type || 26 == type) {
                        Intent intent = new Intent(activity, ClubPlayerActivity.class);
                        intent.putExtra("reqType", type);
                        intent.putExtra("albumId", bookId);
                        intent.putExtra("plugin_version", 0);
                        intent.putExtras(bundle);
                        APP.startActivity(intent);

                        Util.eventBootup("ClubPlayerActivity");
                    } else if(29 == type){
                        // Type 29 starts channel playback from the row's path.
                        DFFMHelper.getInstance().startChannelPlay(path,null);
                    }else {
                        // Any other type opens by path. An empty path opens nothing, but the
                        // method still returns true.
                        if (!TextUtils.isEmpty(path)) {
                            BSUtil.onJumpOpenBook(activity, path , bundle);
                            Util.eventBootup("Activity_BookBrowser_TXT");
                        }
                    }
                }
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return false;

    }




    public static String getLocalPath() {
        return localPath;
    }

    /**
     * Maps each known action to its id after one analytics call with identical arguments. For an
     * unknown action, categoryScheme true gives null. Otherwise, when
     * Util.needInterceptFreeAutoOpenBook holds, the intent data decides the result. Any remaining
     * case gives null.
     */
    public static String getShortcutID(String action, Intent intent, Activity activity, boolean categoryScheme) {
        /** 继续阅读 **/
        if (ACTION_CONTINUE_READ.equals(action)) {
            //神策打点
            FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[]{"shortcut", ""});
            return CONTINUE_READ_TYPE;
        }
        /** 签到 **/

        if (ACTION_SIGN.equals(action)) {
            //神策打点
            FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[]{"shortcut", ""});
            return SIGN;
        }
        /** 推荐最好看的书 **/

        if (ACTION_RECOMMEND_BOOK.equals(action)) {
            //神策打点
            FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[]{"shortcut", ""});
            return RECOMMEND_BOOK;
        }
        /** 搜索书籍 **/

        if (ACTION_SEARCH_BOOK.equals(action)) {
            //神策打点
            FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[]{"shortcut", ""});
            return SEARCH_BOOK;
        }

        /** 免费 **/

        if (ACTION_FREE_READ.equals(action)) {
            //神策打点
            FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[]{"shortcut", ""});
            return FREE_READ_ID;
        }

        /** 免费领vip **/
        if (ACTION_FREE_VIP.equals(action)) {
            FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[]{"shortcut", ""});
            return FREE_VIP_ID;
        }

        /** 免费优惠券 **/
        if (ACTION_FREE_COUPON.equals(action)) {
            FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[]{"shortcut", ""});
            return FREE_COUPON_ID;
        }

        /** 热搜榜 **/
        if (ACTION_HOT_RANK.equals(action)) {
            FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[]{"shortcut", ""});
            return HOT_RANK_ID;
        }
        /** 我的 **/

        if (ACTION_MY_ASSERT.equals(action)) {
            //神策打点
            FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[]{"shortcut", ""});
            return MY_ASSERT_ID;
        }
        if(categoryScheme) return null;
        // With no data, or with data that isLocalBook rejects, the exclude-local continue-reading
        // id is returned. A URI accepted as local gives null.
        if (Util.needInterceptFreeAutoOpenBook()) {

            Uri uri = intent.getData();
            if (uri == null) {
                return CONTINUE_READ_EXCLUDE_LOCAL_ID;
            } else {
                // Beyond the check, isLocalBook may copy the file into the duplicates directory
                // and sets localPath.
                if (!isLocalBook(activity, uri)) {
                    return CONTINUE_READ_EXCLUDE_LOCAL_ID;
                } else {
                    return null;
                }
            }
        }
        return null;
    }
    public static void updateDynamicShortcuts(final Context context, String action , final String id){

    }
    /**
     * A file URI uses its path directly. A content URI is parsed in place when it is in the
     * sandbox, and otherwise copied into the duplicates directory. Two parsers act as fallbacks.
     * Any exception returns false and leaves localPath unchanged.
     */
    public static boolean isLocalBook(Activity activity, Uri uri) {
        try {
            String bookPath = "";
            // 系统文管
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                bookPath = uri.getPath();
            }
            // 内容提供者
            else if ("content".equalsIgnoreCase(uri.getScheme())) {
                if (PATH.isSandBox(uri.getPath())) {
                    bookPath = Util.parseInternalPath(uri);
                } else {
                    // The canonical directory plus a separator is the copy target passed to
                    // parseAndCopyUriFile.
                    String duplicatesDirPath = PATH.getDuplicatesDir().getCanonicalPath()
                            + File.separator;

                    bookPath = Util.parseAndCopyUriFile(activity, uri, duplicatesDirPath);
                }
            }
            // These fallbacks run when the scheme is neither file nor content, or when the
            // scheme-specific step produced no path.
            if (TextUtils.isEmpty(bookPath)) {
                bookPath = Util.parseUriFile(activity, uri);
                if (TextUtils.isEmpty(bookPath)) {
                    bookPath = Util.parseUriByFileProviderRoot(uri);
                }
            }
            // Paths inside the app's own data directory count as local only under /books/. The
            // canonical path is checked; the path as resolved is kept for opening the book.
            String checkPath = TextUtils.isEmpty(bookPath) ? bookPath : new File(bookPath).getCanonicalPath();
            // Appending the separator stops a sibling directory that shares the prefix, such as
            // ".../pkg2" next to ".../pkg", from matching the data directory.
            String appDataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
            // For example, "<dataDir>/files/a.txt" returns false, while "<dataDir>/books/a.txt"
            // passes. When no path resolved, this check is skipped and true is returned with
            // localPath empty.
            if (!TextUtils.isEmpty(checkPath) && (checkPath.startsWith("/data/data/" + APP.getPackageName()) || checkPath.startsWith(appDataDir)) && !checkPath.contains("/books/")) {
                return false;
            }
            localPath = bookPath;
            return true;
        } catch (Exception e) {
            LOG.e(e.getMessage());
        }
        return false;
    }
    /**
     * Replaces the whole set of dynamic shortcuts with the continue-reading entry, or with none.
     * It needs O or later and a non-null context.
     */
    public static void updateShortcut(Context context) {

        if (context == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return;
        }

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        List<ShortcutInfo> infos = new ArrayList<ShortcutInfo>();
        ShortcutInfo info = null;

            // The shortcut is built only when the shelf reports more than one entry, and it uses
            // the entry at index 0. Otherwise the empty list passed below removes every dynamic
            // shortcut.
            if (ShelfDataManager.getInstance().getCount() > 1) {
                ShelfDataManager.ShelfBean book = ShelfDataManager.getInstance().getBean(0);
                if (book != null && book.bookInfo != null) {
                    int drawableId = R.drawable.shortcut_continue_read;
                    int string = R.string.continue_reading;
                    int bookType = book.bookInfo.bookType;
                    // Types 26, 27 and 29 switch to the listen icon and label. All other types
                    // keep the reading pair.
                    if (bookType == 27 || bookType == 26
                            || bookType == 29) {
                        //听书
                        drawableId = R.drawable.shortcut_continue_listen;
                        string = R.string.continue_listen;
                    }
                    // Carries ACTION_CONTINUE_READ, so a tap resolves to the continue-reading case
                    // in doShortcutsIntent.
                    info = buildShortcutInfo(context, ACTION_CONTINUE_READ, CONTINUE_READ_SHORTCUT_ID,
                            drawableId,
                            string,
                            3);
                }
            }

        if (info!= null ) {
            infos.add(info);
        }
        //更新续读上本 最近阅读
        shortcutManager.setDynamicShortcuts(infos);
    }
}
