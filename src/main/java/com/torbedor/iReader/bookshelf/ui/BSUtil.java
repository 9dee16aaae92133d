/*
 * Static helpers that route a launch intent to where the app should go. The intent may come from a
 * push notification, a launcher badge tap, a shortcut, a scheme or web link, a card link matched
 * by the URL.HM_CARD_* prefixes, or a local file. onJump and onJump2 sort the intent by its data
 * URI string and extras. Push payloads are passed to onParserPush or onParserPush2, which read an
 * integer "action" and a JSON "data" string from the Bundle, open the target, clear the stored
 * badge push data and send a click report. No fields hold state here: the methods read and write
 * shared singletons and preferences (SPHelper, LauncherBadge, DeviceInfor's start source,
 * MainTabConfig's target tab, flags on APP). The class also adds pushed books to the shelf, picks
 * a reader activity for a local file, and shows plugin install prompts.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.component.SignAgreementManager;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.online.ui.booklist.ActivityBookListChannel;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.thirdplatform.barcode.ui.CaptureActivity;
import com.torbedor.iReader.thirdplatform.push.LauncherBadge;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.function.FunctionManager;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import com.torbedor.iReader.ui.view.booklibrary.LastReadFootView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppSecurityUtils;
import unnamed.OnlineReadHelper;
import unnamed.SoftUpdateHelper;
import unnamed.PermissionRequester;
import unnamed.PushDataStore;
import unnamed.ApkUtils;
import unnamed.NotificationChannelHelper;
import unnamed.HuaweiEventReporter;
import unnamed.PushBookInfo;
import unnamed.CartoonUtil;
import unnamed.PushItem;
import unnamed.CloudNoteNavigator;
import unnamed.PushManager2;
import unnamed.ShortcutHelper2;
import unnamed.LightReadPushHelper;
import unnamed.PushUtils;
import unnamed.SchemeUtil;
import unnamed.SchemeUtil2;
import unnamed.PushShelfData;
import unnamed.DownloadProperty;
import unnamed.PageRouter;
import unnamed.BookOpener2;
import unnamed.SensorsTracker;
import unnamed.ReadLinkHandler;
import unnamed.UrlWhitelistUtil;
import unnamed.BadgeManager;
import unnamed.StringUtil;
import unnamed.BookUpdateChecker2;
import unnamed.SlideDataManager;
import unnamed.AutoDownloadHelper;
import unnamed.AutoOpenDecision;
import unnamed.TimeLogger;
import unnamed.ColdStartAutoOpenConfig;
import unnamed.DFFMHelper;
import unnamed.AutoOpenBookStrategy;
import unnamed.FreeModeController;
import unnamed.BookTypeResolver;
import unnamed.WpsConstants;
import unnamed.BookDownloadInfo3;
import unnamed.OfficeEngineManager;
import unnamed.LaunchTracker;
import unnamed.DownloadTaskManager6;

public class BSUtil {
    public static final String TAG = "BSUtil";

    /**打开浏览器*/
    public static final int ACTION_OPEN_BROWSER  = 1;
    /**打开在线链接*/
    public static final int ACTION_OPEN_ONLINE_URL =2 ;
    /**
     * Codes 100 to 105, like 1 and 2 above, are matched against the bundle's "action" string in
     * dispatchPushAction, which calls startPlugin, onReservedAction, openCloudShelf, onJumpScan,
     * openBookListChannel and onJumpExperience for 100 through 105 in that order.
     */
    public static final int ACTION_START_PLUGIN = 100;
    public static final int ACTION_RESERVED_101 = 101;
    public static final int ACTION_OPEN_CLOUD_SHELF =102 ;
    /**打开扫一扫*/
    public static final int ACTION_SCAN =103 ;
    /**打开书单*/
    public static final int ACTION_BOOK_LIST_CHANNEL =104 ;
    public static final int ACTION_EXPERIENCE = 105;

    /**
     * 上报推送落地页耗时
     */
    public static void reportPushLandingTime() {
        // A launchTime of zero or less means no start time is recorded, so no duration can be
        // computed and nothing is reported.
        if (LaunchTracker.launchTime <= 0L) {
            return;
        }
        // The reported value is the elapsed milliseconds since LaunchTracker.launchTime. Example:
        // launchTime 1000 and a current time of 1750 report 750.
        long totalShowTime = System.currentTimeMillis() - LaunchTracker.launchTime;
        SensorsTracker.trackEnterLandingPageEvent("push", "push", totalShowTime);
    }
    /**
     * 从推送跳转更新数据统计来源
     */
    public static void updateStartInfoFromPush(Bundle bundle) {
        // With a "data" extra, the source and id come from the query of the JSON "url" inside it.
        // Without one, the fixed source launcher.push.badge and an empty id are recorded.
        if (bundle != null && bundle.containsKey("data")) {
            String data = bundle.getString("data", "");
            String startFrom = "";
            String pct = "";
            try {
                JSONObject dataObject = new JSONObject(data);
                String url = dataObject.optString("url", "").toLowerCase();
                Uri uri = Uri.parse(url);
                pct = uri.getQueryParameter("id");
                startFrom = uri.getQueryParameter("startfrom");
            } catch (Throwable e) {
                LOG.e(e);
            }
            DeviceInfor.updateStartInfo(startFrom, pct);
        } else {
            DeviceInfor.updateStartInfo("launcher.push.badge", "");
        }
    }

    public static String LightReadConvertUrl(String origUrl) {
        // Empty or null input is returned unchanged, without decoding.
        if (TextUtils.isEmpty(origUrl)) {
            return origUrl;
        }

        try {
            // The URL is decoded first so that an encoded "url=" query value can be found as plain
            // text. If decoding throws, the catch returns the input as it was passed in.
            origUrl = UrlWhitelistUtil.decode(origUrl, "UTF-8");
            if (origUrl.contains("url=plugin://pluginwebdiff_lightglancehuawei")) {
                int length = origUrl.length();
                int idx = origUrl.indexOf("plugin://pluginwebdiff_lightglancehuawei");
                if (idx > 0 && idx < length) {
                    return origUrl.substring(idx, length);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
            return origUrl;
        }
        return origUrl;
    }
    
    public static final int parseBookIdFromUrl(String url) {
        // A result of 0 stands for "no id found": it is returned for empty input, for a missing
        // marker and for a parse failure.
        int id = 0; 
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        try {
        // The id is read only between "&bid=" and the next '&'. Example: "a?x=1&bid=123&k=2" gives
        // 123. "a?x=1&bid=123" (no following '&'), "a?bid=123" (no leading '&') and "&bid=&"
        // (empty value) all give 0.
        int ipos = url.indexOf("&bid=");
            if (ipos != -1) {
            url = url.substring(ipos + 5);
                ipos = url.indexOf('&');
                if (ipos > 0) {
                    id = Integer.parseInt(url.substring(0, ipos));
                }
            }
        } catch (Exception e) {
            // A non-numeric value such as "&bid=12a&" throws NumberFormatException. It is logged
            // here and 0 is returned.
            LOG.e(e);
        }
        return id;
    }
    
    
    public static String getHotWord(String uri) {
        // Empty input gives an empty string, but a URI without a hotword parameter gives null, so
        // callers can receive either one.
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        Uri mUri = Uri.parse(uri);
        String hotWord = mUri.getQueryParameter("hotword");
        return hotWord;
    }
    
    
    /**
     * 启动时自动打开书籍
     */
    public static void autoOpenBook(Activity activity) {
        try {
            /** 免费模式或健康模式下不进行此操作 */
            if (FreeModeController.getInstance().isCurrentFreeMode() || HWRely.isHealthyMode()) {
                LOG.D("[AutoOpenBook-BSUtil]", "免费模式，跳过自动开书");
                return;
            }
            // The stored value is only a day of the month, with -1 meaning none is stored, so the
            // comparison ignores month and year. Example: stored 14 and today 15 differ. If the
            // account first-load check is also true and the net type is not -1, the method returns
            // and no book is opened. This method only reads the key.
            int todayFirstShowFlag = SPHelper.getInstance().getInt("key_to_store_day_of_month", -1);
            int curDayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            //当天第一次打开不自动打开历史书籍,直接进入书城
            if (Account.getInstance().hasAccountFirstLoad() && todayFirstShowFlag != curDayOfMonth && Device.getNetType() != -1) {
                LOG.D("[AutoOpenBook-BSUtil]", "每天第一次启动优先进书城，跳过自动开书");
                return;
            }
            
            // The decision comes from AutoOpenBookStrategy. A history decision carries an id and a
            // path for openHistoryBook, and any other decision is opened by id alone through
            // openNewBook.
            AutoOpenDecision decision = AutoOpenBookStrategy.makeDecision();
            
            if (!decision.isShouldOpen()) {
                LOG.D("[AutoOpenBook-BSUtil]", "决策结果：不需要自动开书");
                return;
            }
            
            // 根据决策结果打开书籍
            if (decision.isHistoryBook()) {
                openHistoryBook(activity, decision.getBookId(), decision.getBookPath());
            } else {
                openNewBook(decision.getBookId());
            }
        } catch (Exception e) {
            // Any exception from the strategy or from opening the book is logged here, so a cold
            // start never fails because of automatic opening.
            LOG.E("[AutoOpenBook-BSUtil]", "处理自动开书失败", e);
        }
    }

    /**
     * The shelf's "continue reading" bar on a cold start: the book that the reader closed last (its exit saved show
     * type 0, the book's path and its chapter), over the main screen above its tab bar.
     */
    public static void showLastReadFootView(Activity activity) {
        BookItem book = DBAdapter.getInstance().queryBook(SPHelper.getInstance().getString("lastReadBookPath", ""));
        // Three guards apply. APP.sLastReadFootViewExist, set at the end of this method, keeps a
        // second bar from being added. A stored path with no shelf row gives a null book. Any
        // stored show type other than 0, including the default -1, also skips the bar.
        if (APP.sLastReadFootViewExist || book == null || SPHelper.getInstance().getInt("lastShowType", -1) != 0) {
            return;
        }
        LastReadFootView footView = new LastReadFootView(activity);
        // The stored chapter value lastReadBookIndex is passed as a string, and an empty string is
        // used when none is stored.
        footView.bindData(book, SPHelper.getInstance().getString("lastReadBookIndex", ""));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Bottom gravity plus a bottom margin of bookshelf_bottom_tab_height places the bar
        // directly above the tab bar instead of covering it.
        params.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.bookshelf_bottom_tab_height);
        // addContentView adds the bar on top of the activity's existing content and replaces
        // nothing. The bar stays until something else removes it.
        activity.addContentView(footView, params);
        APP.sLastReadFootViewExist = true;
    }

    public static boolean isRestrictedPushType(int type) {
        // Only in healthy mode are push actions 2 and 11 refused. onParserPush and onParserPush2
        // check this and return before handling the action. In any other mode every type passes.
        return HWRely.isHealthyMode() && (11 == type || 2 == type);
    }

    /**
     * 将推送的书籍加入书架，已存在的跳过，其余启动下载
     *
     * @param activity
     * @param addType
     * @param books
     */
    public static final void addPushBooksToShelf(Activity activity, int addType, ArrayList<PushBookInfo> books) {
        // Net type 3 is the only value that sets isWifi. It is later combined with addType 1 into
        // the boolean passed to startTask.
        boolean isWifi = Device.getNetType() == 3;

        // books must not be null: the loop dereferences it directly. An empty list skips the loop
        // but still sends the 3004 message below.
        for (PushBookInfo book : books) {
            // A book is treated as present when the shelf database has a row for its file path,
            // and then nothing else is done for it.
            BookItem b = DBAdapter.getInstance().queryBook(book.getFileBookPath());
            if (b != null) { // 存在跳过
                continue;
            }
            try {
                // 资源漫画添加
                if (CartoonUtil.isResCartoon(book.catalogType)) {
                    CartoonUtil.insert(book.bookId + "", 1, 1);
                    continue;
                } else {
                    // A file that is already on disk becomes a shelf row right away: type 9,
                    // download status 0, total size 0, the shelf's current class, and a read time
                    // of now. No download is started for it.
                    if (FILE.isExist(book.getFileBookPath())) {
                        BookItem item = new BookItem();
                        String name = book.getFileBookPath();
                        item.mFile = name;
                        item.mName = FILE.getNameNoPostfix(name);
                        item.mCoverPath = PATH.getCoverPathName(name);
                        item.mBookID = book.bookId;
                        item.mDownStatus = 0;
                        item.mReadTime = System.currentTimeMillis();
                        item.mClass = ConfigMgr.getInstance().getGeneralConfig().mBookShlefCurrClass;
                        item.mType = 9;
                        item.mDownTotalSize = 0;
                        DBAdapter.getInstance().insertBook(item);
                        continue;
                    }
                }
            } catch (Exception e) {
            }

            // The download metadata uses fixed values for getDRMAuth (false) and bookVersion (0).
            // The resource fields are copied from the pushed genre and catalog data, with orderId
            // used as resourceVersion.
            HashMap<String, Object> bookInfo = new HashMap<String, Object>();
            bookInfo.put("getDRMAuth", false);
            bookInfo.put("bookVersion", 0);
            bookInfo.put("resourceName", book.genreName);
            bookInfo.put("resourceId", book.genreId);
            bookInfo.put("resourceType", book.catalogType);
            bookInfo.put("resourceVersion", book.orderId);
            // The fifth argument is true when addType is 1 or net type 3 was seen, so an addType
            // of 1 makes the same call whatever the network.
            DownloadTaskManager6.getInstance().startTask(book.bookId, book.getFileBookPath(), 0, book.url, (addType == 1 || isWifi), bookInfo);
        }
        // One message with what 3004 is sent after all books are handled, also when every book was
        // skipped, so receivers are notified once per batch.
        Message msg = new Message();
        msg.what = 3004;
        APP.sendMessage(msg);
    }

    /**
     * 将下载的书籍加入书架，已存在的跳过，其余启动下载
     *
     * @param activity
     * @param books
     */
    public static final void addDownloadBooksToShelf(Activity activity, ArrayList<PushBookInfo> books) {
        // Same steps as addPushBooksToShelf, but there is no addType and the network is not
        // checked: the flag passed to startTask is always true.
        boolean isWifi = true;
        for (PushBookInfo book : books) {
            String name = book.getFileBookPath();
            BookItem b = DBAdapter.getInstance().queryBook(name);
            if (b != null) { // 存在跳过
                continue;
            }
            try {
                // 资源漫画添加
                if (CartoonUtil.isResCartoon(book.catalogType)) {
                    CartoonUtil.insert(book.bookId + "", 1, 1);
                    continue;
                } else {
                    if (FILE.isExist(name)) {
                        BookItem item = new BookItem();
                        item.mFile = name;
                        item.mName = FILE.getNameNoPostfix(name);
                        item.mCoverPath = PATH.getCoverPathName(name);
                        item.mBookID = book.bookId;
                        item.mDownStatus = 0;
                        item.mReadTime = System.currentTimeMillis();
                        item.mClass = ConfigMgr.getInstance().getGeneralConfig().mBookShlefCurrClass;
                        item.mType = 9;
                        item.mDownTotalSize = 0;
                        DBAdapter.getInstance().insertBook(item);
                        continue;
                    }
                }
            } catch (Exception e) {

            }
            HashMap<String, Object> bookInfo = new HashMap<String, Object>();
            bookInfo.put("getDRMAuth", false);
            bookInfo.put("bookVersion", 0);
            bookInfo.put("resourceName", book.genreName);
            bookInfo.put("resourceId", book.genreId);
            bookInfo.put("resourceType", book.catalogType);
            bookInfo.put("resourceVersion", book.orderId);
            DownloadTaskManager6.getInstance().startTask(book.bookId, name, 0, book.url, isWifi, bookInfo);
        }
        Message msg = new Message();
        msg.what = 3004;
        APP.sendMessage(msg);
    }
    
    public static final void reservedJump(Activity activity){
    }
    
    public static final void openMarketPage(Activity activity,String url) {
        // A url that StringUtil.isEmptyNull reports as empty falls back to URL.URL_MARKET. The
        // third argument, true, is passed through unchanged.
        SchemeUtil2.startOnlineURL(activity, StringUtil.isEmptyNull(url) ? URL.URL_MARKET : url, true);
    }
    
    public static final void onReservedAction(Activity activity){
    }
    public static final void openBookListChannel(Activity activity) {
        Intent intent = new Intent(activity, ActivityBookListChannel.class);
       // A new Intent has no extras, so getExtras returns null here. The bundle returned by
       // Util.addFromInfoToBundle is attached only when it is not null.
       Bundle bundle = intent.getExtras();
       bundle = Util.addFromInfoToBundle(bundle,activity);
       if(bundle!=null){
       intent.putExtras(bundle);
       }
       activity.startActivity(intent);
       // The slide-in transition is applied after startActivity so that it affects this launch.
       Util.overridePendingTransition(activity, R.anim.push_left_in,R.anim.push_left_out);
   }
    
    public static final void openOnlineUrl(Activity activity, String uri) {
        // No URL check is done here. The uri goes straight to SchemeUtil2.startOnlineURLWith.
        SchemeUtil2.startOnlineURLWith(activity, uri);
   }
    
    public static boolean isFromOutsideScheme(Intent intent, String path) {
        // A null intent is never treated as an outside open.
        if (intent == null) {
            return false;
        }
        boolean result = false;
        String action = intent.getAction();
        String scheme = intent.getScheme();
        // True only for an ACTION_VIEW intent with a content or file scheme, compared
        // case-insensitively, whose given path has no shelf row. A file that is already on the
        // shelf therefore counts as an in-app open. path is passed separately and is not taken
        // from the intent's data.
        if (!TextUtils.isEmpty(scheme) && action != null && action.equals(Intent.ACTION_VIEW)) {
            if ("content".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme)) {
                // 数据库中没有此路径的书籍
                if (!DBAdapter.getInstance().queryShelfItemIsExistByPath(path)) {
                    result = true;
                }
            }
        }

        return result;
    }

    // 来自推送
    public static final boolean isFromPush(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (intent.getDataString() != null) {
            Uri uri = intent.getData();
            String query = intent.getDataString();
            if ((uri.getScheme() != null && SchemeUtil.isMatchScheme(uri.getScheme())) || query.toLowerCase().startsWith(URL.THREE_PUSH_URL) || query.toLowerCase().startsWith("splash://url")) {
                return true;
            }
        }
        return false;
    }

    // 来自推送或scheme
    public static final boolean isFromPushOrScheme(Intent intent) {
        if (intent == null) {
            return false;
        }

        // Runs the same three tests as isFromPush, in the same order.
        if (intent.getDataString() != null) {
            Uri uri = intent.getData();
            String query = intent.getDataString();
            if ((uri.getScheme() != null && SchemeUtil.isMatchScheme(uri.getScheme())) || query.toLowerCase().startsWith(URL.THREE_PUSH_URL) || query.toLowerCase().startsWith("splash://url")) {
                return true;
            }
        }
        return false;
    }

    // 来自推送
    public static final boolean isFromPushOrUri(Intent intent) {
        if (intent == null) {
            return false;
        }

        if (intent.getDataString() != null) {
            Uri uri = intent.getData();
            String query = intent.getDataString();
            // Unlike the two checks above, this one guards against a null uri and also calls
            // SchemeUtil.checkBackAction on a match. Calling it therefore has a side effect, not
            // just a result.
            if ((uri != null && uri.getScheme() != null && SchemeUtil.isMatchScheme(uri.getScheme())) || query.toLowerCase().startsWith(URL.THREE_PUSH_URL) || query.toLowerCase().startsWith("splash://url")) {
                SchemeUtil.checkBackAction(uri);
                return true;
            }
        }
        return false;
    }

    // 重置推送书籍更新记录并重新请求书籍更新
    public static final void resetPushBookUpdate() {
        // The stored push book-update list and counter are cleared before a new check, so the next
        // check starts from zero.
        SPHelperTemp.getInstance().setString("PUSH_BU_REMOVE_PF", "");
        SPHelperTemp.getInstance().setInt("PUSH_BU_NUM_PF", 0);
        // 并取消其他更新通知栏
        PushManager2.getInstance().cancelNotification(-1000);
        // setCanRequestListenBookUpdate(false) runs before checkOnlineBookUpdate, so that check
        // starts with the flag already off.
        BookUpdateChecker2.getInstance().setCanRequestListenBookUpdate(false);
        BookUpdateChecker2.getInstance().checkOnlineBookUpdate();
    }

    public static final void checkAppUpdate(Activity activity) {
        SoftUpdateHelper.checkUpdate();
    }

    public static final void openCloudShelf(Activity activity) {
        CloudNoteNavigator.startCloudShelf(activity);
        // Records a boot-up event under the name CloudFragment after starting the cloud shelf.
        Util.eventBootup("CloudFragment");
    }

    public static final void addEntry(Activity activity, DownloadProperty downloadProperty) {
        // The activity and property are passed unchanged to AutoDownloadHelper.add.
        AutoDownloadHelper.add(activity, downloadProperty);
    }

    public static final void startPluginDownload(Activity activity) {
        // Passes null as the second argument, as startPlugin does below.
        Plugin.startDownload(activity, null);
    }

    /**
     * 关闭界面
     *
     * @param activity
     */
    public static final void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * 统一跳转
     *
     * @category 通过扫一扫
     * @category 通过app启动
     * @param activity
     * @param intent
     * @param needReportBootup true 表示上报启动包
     */
    public static final void onJump(final Activity activity, final Intent intent, boolean needReportBootup) {
        // 来自主动拉起应用，重置标志
        DeviceInfor.updateStartInfo("launcher.push.badge", "");
        // Set before any early return, so it stays set even when the guide-dialog check below ends
        // the method. The start source was reset just above and is overwritten later by the branch
        // that handles the intent.
        Util.sNeedEventBootup = needReportBootup;
        // 防止引导页没有显示完毕，此时点击通知或者扫一扫
        if (SignAgreementManager.getInstance().isShowGuideDialogFragment()) {
            return;
        }
        // Reset on every jump. Only the card open-book branch below sets it back to true, so it
        // marks a reader that was opened from that card during this jump.
        SPHelperTemp.getInstance().setBoolean("is_fa_card_book_browser", false);
        // 推送单击上报
        if (intent != null && intent.hasExtra("ext_push")) {
            try {
                NotificationChannelHelper.checkGroupNews();
                Serializable pushItem = intent.getSerializableExtra("ext_push");
                if (pushItem instanceof PushItem) {
                    SensorsTracker.handlePushEvent("click_push", (PushItem) pushItem);
                }
            } catch (Exception e) {
                LOG.E(TAG, e.getMessage());
            }

        }

        try {
            Uri uri = intent.getData();
            Bundle bundle = intent.getExtras();
            LOG.E(TAG, "uri 是否为空："+(uri == null));
            /** 华为等厂商的launcher角标的点击消息 */
            if (bundle != null && bundle.getBoolean("badge_jump", false) && BadgeManager.isSupportedLauncherBadge(activity)) {//华为手机launcher角标图标点击逻辑
                //设置客户端统计来源
                DeviceInfor.updateStartInfo("launcher.badge", "");
                // A badge tap carries no push payload, so the bundle is filled from
                // LauncherBadge's stored data, title, time and id, with action "2" and showPos
                // "2". It is then parsed as a push, and this branch ends routing.
                bundle.putString("action", String.valueOf(2));
                bundle.putString("data", LauncherBadge.getInstance().getPushBadgeData());
                bundle.putString("pushName", LauncherBadge.getInstance().getPushTitle());
                bundle.putLong("pushTime", LauncherBadge.getInstance().getPushTime());
                bundle.putString("pushId", LauncherBadge.getInstance().getPushIdData());
                bundle.putString("showPos", 2 + "");
                BSUtil.onParserPush(activity, bundle);
                LOG.E(TAG, "onParserPush");
                LOG.I("[AutoOpenBook-BSUtil]", "桌面有红点，跳转点亮红点的业务");
                return;
            }else if(ShortcutHelper2.doShortcutsIntent(activity, intent)){
                /***桌面快捷方式处理***/
                LOG.E(TAG, "doShortcutsIntent");
                // When doShortcutsIntent returns true, the only other step here is the shortcut
                // cold-launch report, and routing ends.
                BEvent.repostColdLaunchV2("shortcut", "", String.valueOf(0), uri);
                return;
            }
            else if (uri == null) {
               // No data URI means a plain launcher start. This is the only branch that tries to
               // open a book automatically and to show the last-read bar, and autoOpenBook runs
               // before showLastReadFootView.
               Util.eventBootup("ActivityBookShelf");
               LOG.E(TAG, "uri is null, launcher start");
               BEvent.repostColdLaunchV2("launcher.online", "", String.valueOf(0), uri);
               // 检查并尝试自动开书
               autoOpenBook(activity);
               showLastReadFootView(activity);
               return;
           }
            LOG.I("[AutoOpenBook-BSUtil]", "uri不为空，来自push通知或者外链，不能影响原有跳转逻辑，不冷启开书");
            
            String query = uri.toString();
            LOG.E(TAG, query);
            if (StringUtil.isEmptyNull(query))
            {
                Util.eventBootup("ActivityBookShelf");
                LOG.E(TAG, "url is null, launcher start");
                BEvent.repostColdLaunchV2("launcher.online", "", String.valueOf(0), uri);
                return;
            }

            String scheme = uri.getScheme();
            // A recognised scheme is handled in this order: SchemeUtil.onJumpScheme, then the
            // local broadcast, then checkBackAction, and finally the deep-link report.
            if (!TextUtils.isEmpty(scheme) && SchemeUtil.isMatchScheme(scheme))
            {
                SchemeUtil.onJumpScheme(uri);
                sendHuaweiBroadcast("lll");
                SchemeUtil.checkBackAction(uri);
                BEvent.repostColdLaunchV2("deeplink", "", String.valueOf(0), uri);
            }
            // 本地跳转局部更新书籍动作
            else if (query.startsWith("local://CheckUpdateOnline"))
            {
                // The prefix must match exactly, including case. The push report is sent first,
                // and then the push book-update state is reset and checked again.
                BEvent.repostColdLaunchV2("push", "", String.valueOf(0), uri);
                resetPushBookUpdate();
            } else if (query.toLowerCase().startsWith("http"))
            {
                // Lower-casing lets the "http" prefix match https links as well. A URL that fails
                // AppSecurityUtils.urlCheck opens nothing, and no report is sent for it.
                if(AppSecurityUtils.urlCheck(query)){
                    query = AppSecurityUtils.replaceHttpToHttps(query);
                    LOG.D(TAG, "url:" + query);
                    if (FreeModeController.getInstance().isCurrentFreeMode()) {
                        LOG.D(TAG, "FreeControl.getInstance().isCurrentFreeMode():" + FreeModeController.getInstance().isCurrentFreeMode());
                        // In free mode the hw_free_new channel link is replaced by the store page
                        // before opening. Other links are left as they are.
                        if (query.contains("/zybk/channel/index?key=hw_free_new")) {
                            query = URL.URL_BOOK_STORE; // 商城页
                        }
                    } else {
                        LOG.D(TAG, "!FreeControl.getInstance().isCurrentFreeMode():");
                    }
                    // The healthy-mode patterns are checked against the query after any free-mode
                    // replacement. A match sends the user to URL.URL_BOOK_STORE_CHILD instead.
                    if (DBUtils.isHealthyMode()) {
                        if (query.contains("/zybk/channel/index?key=hw_free_new") || query.contains("jx_menu_rank_huawei&pk=ch_feature")
                                || query.contains("ca=Welfare.Index&")) {
                            query = URL.URL_BOOK_STORE_CHILD;
                        }
                    }
                    openOnlineUrl(activity, query);
                }
                
            } else if (query.toLowerCase().startsWith(URL.THREE_PUSH_URL))
            {
                sendHuaweiBroadcast("lll");
                // In the push URL branch the start source comes from the payload's url
                // (updateStartInfoFromPush), and the click event push01 is sent before the payload
                // is parsed.
                String sdkId = PushUtils.getYunbaCid();
                updateStartInfoFromPush(bundle);
                String pushId = "";
                String url = "";
                if (bundle != null)
                {
                    sdkId = PushUtils.getYunbaCid();
                    pushId = bundle.getString("pushId", "");
                    String pushType = bundle.getString("pushType", "");
                    url = bundle.getString("pushExtral", "");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("pushid", pushId);
                    map.put("type", pushType);
                    map.put("deviceId", sdkId);
                    // The EnablePlatformPush preference decides two values: tg is "1" or "2", and
                    // which pk value is written into the pushed URL below.
                    boolean isYunba = "yunba".equals(SPHelper.getInstance().getString("EnablePlatformPush", null));
                    map.put("tg", isYunba ? "1" : "2");
                    BEvent.event("push01", map);
                    //push 拼接pk
                    try {
                        String data = bundle.getString("data");
                        JSONObject json = new JSONObject(data);
                        String pushurl = json.optString("url");
                        if (!TextUtils.isEmpty(pushurl) && pushurl.startsWith("http://")) {
                            pushurl = URL.replaceUrlParam(pushurl, "pk", isYunba ? "client_push_yunba" : "client_push_umeng");
                            json.put("url", pushurl);
                            bundle.putString("data", json.toString());
                        }
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                    // 解析自定义参数的bid进行事件上传
                    String bid = bundle.getString("bid");
                    if (!TextUtils.isEmpty(bid)) {
                        HashMap<String, String> bookMap = new HashMap<String, String>();
                        bookMap.put("pushid", pushId);
                        bookMap.put("deviceId", sdkId);
                        BEvent.event(bid, bookMap);
                    }
                } else {
                    BEvent.event("push01");
                }
                // Without a bundle, the click is reported with empty push id and url strings.
                PushManager2.getInstance().notifyPushClicked(pushId, url, sdkId);
                BSUtil.onParserPush(activity, bundle);
            } else if (query.toLowerCase().startsWith("splash://url"))
            {
                BSUtil.onParserPush(activity, bundle);
            } else if (query.toLowerCase().startsWith("androidzhangyueireader"))
            {
                // Each of the two app-link prefixes has its own ReadLinkHandler entry point. Both
                // record the deep-link report, the source h5.explore and a boot-up event named by
                // the full query.
                BEvent.repostColdLaunchV2("deeplink", "", String.valueOf(0), uri);
                ReadLinkHandler.onHandler(intent);
                DeviceInfor.updateStartInfo("h5.explore", "");
                Util.eventBootup(query);
            } else if (query.toLowerCase().startsWith("zhangyueireader"))
            {
                BEvent.repostColdLaunchV2("deeplink", "", String.valueOf(0), uri);
                ReadLinkHandler.onNewHandler(null,intent,true);
                DeviceInfor.updateStartInfo("h5.explore", "");
                Util.eventBootup(query);
            } else if (query.startsWith("splash://welcome"))
            {
                // A welcome link uses the simpler action dispatcher instead of onParserPush, so
                // none of the badge clearing or click reporting done there happens.
                dispatchPushAction(activity, bundle);
                Util.eventBootup("ActivityBookShelf");
            } else if (query.startsWith(URL.HM_CARD_OPEN_BOOK))
            {
                // The report is sent and the card flag is set on every such link, but the book is
                // opened only when DeviceInfor.isHarmonyOS() is true.
                BEvent.repostColdLaunchV2("harmony_fa_card", "", String.valueOf(0), uri);
                SPHelperTemp.getInstance().setBoolean("is_fa_card_book_browser", true);
                if (DeviceInfor.isHarmonyOS()) {
                    FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[] { "FA", "" });
                    //打开书籍
                    OnlineReadHelper.FACardopenBook(activity,query);
                }
            } else if (query.startsWith(URL.HM_CARD_SEARCH)) {
                BEvent.repostColdLaunchV2("harmony_fa_card", "", String.valueOf(0), uri);
                // The search plugin opens with the hotword taken from the link, on the default tab
                // 0. It is launched from APP.getCurrActivity() rather than the activity passed in.
                Bundle args = new Bundle();
                args.putBoolean("search_PlayTrendsView_shown", true);
                args.putInt("defaultTab", 0);
                args.putString("faHotWord", getHotWord(query));
                PluginFactory.launchSearchPlugin(APP.getCurrActivity(), args, 9);
            } else if (query.startsWith(URL.HM_CARD_BOOK_LIBRARY)) {
                BEvent.repostColdLaunchV2("harmony_fa_card", "", String.valueOf(0), uri);
                // The bundle from the intent is forwarded with the goTab page URL.
                PageRouter.startActivityOrFragment(activity, PageRouter.makePageUrl("goTab"), bundle);
            }
           
            else
            {
                // Any other URI is treated as a local file. The report and the browser sensor
                // event are sent before the private-directory and local-book checks can end the
                // method.
                BEvent.repostColdLaunchV2("file_explorer", "", String.valueOf(0), uri);
                FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[] { "本地文本选择阅读掌阅版打开", "none" });
                // 私有目录中的文件不处理
                if (UrlWhitelistUtil.isPrivateDirectory(uri)) {
                    return;
                }
                if (!ShortcutHelper2.isLocalBook(activity, uri)) {
                    return;
                }
                // The path is read only after isLocalBook returned true. It is final because the
                // permission callback below captures it.
                final String strFile = ShortcutHelper2.getLocalPath();
               
                // Opening waits for the permission result. On success the book is opened and the
                // source localread is recorded. On denial the storage permission alert is shown
                // and nothing is opened.
                PermissionRequester.requestPermissionAsync(activity,
                        PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID,
                        0,
                        new PermissionUtils.PermissonListener() {
                            @Override
                            public void onRequested(boolean isOK) {
                                if (isOK) {
                                    BSUtil.onJumpOpenBook(activity, strFile);
                                    DeviceInfor.updateStartInfo("localread", "");
                                    Util.eventBootup("Activity_BookBrowser_TXT");
                                } else {
                                    PermissionUtils.alertStoragePermisson(activity, null);
                                }
                            }
                        });
            }
        } catch (Exception e)
        {

            // Every exception in routing is logged only. The caller is not told that the jump
            // failed.
            LOG.e(e.getMessage());
        }
    }
    
    /**
     * 统一跳转 返回是否进入阅读页面
     * 
     * @category 通过扫一扫
     * @category 通过app启动
     * @param activity
     * @param intent
     * @param needReportBootup true 表示上报启动包
     */
    public static final boolean onJump2(Activity activity, Intent intent, boolean needReportBootup) {
        if (SignAgreementManager.getInstance().isShowGuideDialogFragment()) {
            return false;
        }
        boolean isEnter2Read = false;
        try {
            // 来自主动拉起应用，重置标志
            DeviceInfor.updateStartInfo("launcher.push.badge", "");
            Util.sNeedEventBootup = needReportBootup;
            /** 华为等厂商的launcher角标的点击消息 */
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.getBoolean("badge_jump", false) && BadgeManager.isSupportedLauncherBadge(activity)) {//华为手机launcher角标图标点击逻辑
                //设置客户端统计来源
                DeviceInfor.updateStartInfo("launcher.badge", "");
                bundle.putString("action", String.valueOf(2));
                bundle.putString("data", LauncherBadge.getInstance().getPushBadgeData());
                bundle.putString("pushName", LauncherBadge.getInstance().getPushTitle());
                bundle.putLong("pushTime", LauncherBadge.getInstance().getPushTime());
                bundle.putString("pushId", LauncherBadge.getInstance().getPushIdData());
                bundle.putString("showPos", 2 + "");
                return BSUtil.onParserPush2(activity, bundle);
            }
            // A missing URI returns false after the launcher reports, and this method never opens
            // a book automatically.
            Uri uri = intent.getData();
            LOG.E(TAG, "uri 是否为空：" + (uri == null));
            if (uri == null) {
                Util.eventBootup("ActivityBookShelf");
                BEvent.repostColdLaunchV2("launcher.online", "", String.valueOf(0), uri);
                return false;
            }

            String query = uri.toString();
            LOG.E(TAG, query);
            if (StringUtil.isEmptyNull(query)) {
                Util.eventBootup("ActivityBookShelf");// 防止桌面启动但是url不合法
                BEvent.repostColdLaunchV2("launcher.online", "", String.valueOf(0), uri);
                return false;
            }
            // Push reporting is the same as in onJump, except that pushType and pushExtral are
            // read without defaults and can be null in the event map and in notifyPushClicked.
            if (query.toLowerCase().startsWith(URL.THREE_PUSH_URL)) {
                sendHuaweiBroadcast("lll");
                String sdkId = PushUtils.getYunbaCid();
                updateStartInfoFromPush(bundle);
                String pushId = "";
                String url = "";
                if (bundle != null) {
                    sdkId = PushUtils.getYunbaCid();
                    pushId = bundle.getString("pushId", "");
                    String pushType = bundle.getString("pushType");
                    url = bundle.getString("pushExtral");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("pushid", pushId);
                    map.put("type", pushType);
                    map.put("deviceId", sdkId);
                    boolean isYunba = "yunba".equals(SPHelper.getInstance().getString("EnablePlatformPush", null));
                    map.put("tg", isYunba ? "1" : "2");
                    BEvent.event("push01", map);
                    // push 拼接pk
                    try {
                        String data = bundle.getString("data");
                        JSONObject json = new JSONObject(data);
                        String pushurl = json.optString("url");
                        if (!TextUtils.isEmpty(pushurl) && pushurl.startsWith("http://")) {
                            pushurl = URL.replaceUrlParam(pushurl, "pk",
                                    isYunba ? "client_push_yunba" : "client_push_umeng");
                            json.put("url", pushurl);
                            bundle.putString("data", json.toString());
                        }
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                    // 解析自定义参数的bid进行事件上传
                    String bid = bundle.getString("bid");
                    if (!TextUtils.isEmpty(bid)) {
                        HashMap<String, String> bookMap = new HashMap<String, String>();
                        bookMap.put("pushid", pushId);
                        bookMap.put("deviceId", sdkId);
                        BEvent.event(bid, bookMap);
                    }
                } else {
                    BEvent.event("push01");
                }
                PushManager2.getInstance().notifyPushClicked(pushId, url, sdkId);
                // The result of onParserPush2 is returned directly. Scheme, http and local-file
                // URIs are not routed here and fall through to false.
                return BSUtil.onParserPush2(activity, bundle);
            } else if (query.toLowerCase().startsWith("splash://url")) {
                isEnter2Read = BSUtil.onParserPush2(activity, bundle);
                return isEnter2Read;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return isEnter2Read;
    }

    /**
     * 冷启动解析推送等特殊跳转
     *
     * @param activity
     * @param intent
     */
    public static void onJumpForOnlineRead(Activity activity, Intent intent) {
        // The log line records when this pre-parse runs, before TimeLogger starts timing.
        LOG.D("Ad_msg", "onJumpForOnlineRead:" + Util.getDatatime());
        if (SignAgreementManager.getInstance().isShowGuideDialogFragment()) {
            return;
        }
        if (intent == null) {
            return;
        }
        try {
            TimeLogger.start("开屏解析推送");
            Bundle bundle = intent.getExtras();
            // A pending badge jump is followed only for an ACTION_MAIN intent outside healthy
            // mode, or when the fromPush extra is true. In both cases the data is read from the
            // stored badge, not from the intent.
            boolean needListenOnlineRead = (Intent.ACTION_MAIN.equals(intent.getAction()) && !HWRely.isHealthyMode(true) && LauncherBadge.getInstance().needJump()) 
                    || (bundle != null && bundle.getBoolean("fromPush", false));
            //华为launcher badge解析处理
          if (needListenOnlineRead && BadgeManager.isSupportedLauncherBadge(activity)) {
                String data = LauncherBadge.getInstance().getPushBadgeData();
                JSONObject json = new JSONObject(data);
                // A payload without a url falls back to URL.URL_ONLINE_HOMEPAGE. A URL that fails
                // the check returns before the timer is ended.
                String pushurl = json.optString("url", URL.URL_ONLINE_HOMEPAGE);
                if(!AppSecurityUtils.urlCheck(pushurl)){
                    return;
                }
                Uri uri = Uri.parse(pushurl);

                // Only the exact path /readbook opens a book here. Other badge targets are left to
                // the later routing.
                if ("/readbook".equals(uri.getPath())) {
                    SchemeUtil.onJumpReadBook(uri, true, true,null);
                }
                // The timer is ended only in the badge branch, so when that branch is skipped the
                // start has no matching end.
                TimeLogger.end("开屏解析推送");
            }
        } catch (Exception e) {
            LOG.e(e.getMessage());
        }
    }

    /**
     * 打开本地图书
     * 
     * @param activity
     * @param uri 书籍路径
     */
    public final static void onJumpOpenBook(final Activity activity, final String uri)
    {
        // The parameter is a file path, not a URI. It is forwarded with null extras.
        onJumpOpenBook(activity, uri, null);
    }

    /**
     * 二维码扫描
     * 
     * @param activity
     */
    public final static void onJumpScan(Activity activity)
    {
        // In multi-window mode the scanner is not started, and only a toast is shown.
        if(APP.isInMultiWindowMode){ //分屏模式下不启动扫码
            APP.showToast(R.string.tip_mulitwindow_mode_limit_m);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClass(activity, CaptureActivity.class);
            //Bundle增加埋点参数
            Bundle bundle =intent.getExtras();
            bundle =Util.addFromInfoToBundle(bundle, activity);
            if(bundle!=null){
                intent.putExtras(bundle);
            }
            // The scanner is started for a result with request code 32768, so the result comes
            // back to this activity's onActivityResult.
            activity.startActivityForResult(intent, 32768);
            Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
        } catch (Throwable e) {
            // Any Throwable during the launch is passed to CrashHandler instead of being rethrown.
            CrashHandler.throwCustomCrash(e);
        }

        // The boot-up event is recorded even when the launch above failed.
        Util.eventBootup("CaptureActivity");
    }
    
    public final static ArrayList<PushBookInfo> onParseBookInfo(String info) throws JSONException {
        // Empty input returns null, not an empty list, so callers must check for null.
        if (StringUtil.isEmptyNull(info)) {
            return null;
        }
        JSONArray allPlugin = new JSONArray(info);
        ArrayList<PushBookInfo> list = new ArrayList<PushBookInfo>();

        int pluglen = allPlugin.length();
        for (int i = 0; i < pluglen; i++)
        {
            JSONObject objlist = allPlugin.getJSONObject(i);
            if (objlist != null)
            {
                PushBookInfo info4 = new PushBookInfo();
                // getString and getJSONObject throw JSONException when a key is missing, and
                // Integer.parseInt throws on a non-numeric id. Either failure stops parsing the
                // whole array. The optInt and optString fields default to 0 and "".
                info4.bookId = Integer.parseInt(objlist.getString("id"));
                info4.name = objlist.getString("name");
                info4.url = objlist.getString("url");
                info4.fileName = objlist.getString("fileName");
                JSONObject catalog = objlist.getJSONObject("bookCatalog");
                if (catalog != null)
                {
                    info4.catalogType = catalog.optInt("type");
                    JSONObject data = catalog.getJSONObject("data");
                    if (data != null)
                    {
                        info4.genreId = data.optInt("genreId");
                        info4.genreName = data.optString("genreName");
                        info4.orderId = data.optInt("orderId");
                    }
                }

                // Entries that PushBookInfo.isValid rejects are dropped without notice.
                if (info4.isValid())
                {
                    list.add(info4);
                }
            }
        }
        return list;
    }
    
    /**
     * 推送 公共界面配置
     * 
     * @param activity
     * @param bundle
     */
    public final static void onParserPush(final Activity activity, final Bundle bundle)
            throws JSONException {
        int action = 0;
        String show_url = "";
        // bundle must not be null. A missing or non-numeric action makes Integer.valueOf below
        // throw NumberFormatException, which reaches the caller.
        String actionStr = bundle.getString("action");
        String data = bundle.getString("data");
        boolean top = bundle.getBoolean("top");
        // 冷启动在推送解析时调用统计方法
        reportColdLaunch(bundle.getString("pushId"),data);
        boolean needStartShelf = bundle.getBoolean("needStartBookShelf");
        // The count passed on to startOnlineURLnew is the badge count plus the stored message
        // count. Example: a badge count of 2 and 3 messages give 5.
        int pushNum = LauncherBadge.getInstance().getPushBadgeNum() + PushDataStore.getInstance().getMsgNum();

        
        action = Integer.valueOf(actionStr);
        String pushName = bundle.getString("pushName", null);

        if (isRestrictedPushType(action)) {
            return;
        }
        switch (action) {
            case 2:
            case 11:
                // 清除通知内容
                PushDataStore.getInstance().clearPushData(action == 11);
                String showUrl = new JSONObject(data).optString("url", URL.URL_ONLINE_HOMEPAGE);
                // The URL is built in three steps: push parameters, then the from-page-type
                // parameter, then from_page. Example: with show_badge 1, fromPageType is red_dot
                // and from_page is 红点, and otherwise both are push.
                show_url = Util.addPushParamsForJumpUrl(showUrl, pushName, showUrl);
                try {
                    String fromPage = "push"; String fromPageType = "push";
                    int showBadge = new JSONObject(data).optInt("show_badge", 0);
                    if(showBadge==1){
                        fromPageType = "red_dot";
                        fromPage = "红点";
                    }
                    show_url =Util.addParamsForJumpUrl(show_url, fromPageType, fromPageType);
                    show_url = Util.addFromParamsForJumpUrl(show_url, "from_page", fromPage);
                    Uri uri = Uri.parse(show_url);
                    // 来自红点和push来源区分
                    String startFrom = uri.getQueryParameter("startFrom");
                    if (!TextUtils.isEmpty(startFrom)) {
                        DeviceInfor.updateStartInfo(startFrom, "");
                    } else if (TextUtils.isEmpty(DeviceInfor.getStartFrom())) {
                        //老版本推送和未冷启进入的情况下用老逻辑，统计为推送
                        DeviceInfor.updateStartInfo("launcher.push.badge", "");
                    }
                    // The page is opened only when the URL passes the check and
                    // needEnterReadPageLater returns false. When it returns true, this method
                    // opens nothing.
                    if(AppSecurityUtils.urlCheck(show_url) && !SchemeUtil2.needEnterReadPageLater(activity, show_url, needStartShelf)){
                        reportPushLandingTime();
                        show_url = AppSecurityUtils.replaceHttpToHttps(show_url);
                        SchemeUtil2.startOnlineURLnew(activity, show_url, needStartShelf, pushNum);
                    }
                    // The tab and channel selection is applied from the URL even when the page was
                    // not opened here.
                    selectChannelAndBottom(uri);
                } catch (Exception e) {
                    LOG.e(e);
                }
                // data now holds the final URL, which is used both for the boot-up event and as
                // the url of the click report below.
                data = show_url;
                Util.eventBootup(data);
                break;
            case 1:
                // The browser is opened with whatever PushUtils.parserLinKOutSide returns, and no
                // URL check is made in this case.
                data = PushUtils.parserLinKOutSide(data);
                openBrowser(activity, data);
                Util.eventBootup(data);
                break;
            case 8:
                JSONObject dataJson = new JSONObject(data);
                JSONObject contentData = dataJson.optJSONObject("data");
                if (contentData != null) {
                    String contentUrl = contentData.optString("url", "");
                    // The nested data.url is opened only when it passes the check. The pushType
                    // test below runs either way.
                    if (AppSecurityUtils.urlCheck(contentUrl)) {
                        contentUrl = AppSecurityUtils.replaceHttpToHttps(contentUrl);
                        SchemeUtil2.startOnlineURL(activity, contentUrl, false);
                    }        
                    // 书籍更新推送
                    int pushType = dataJson.optInt("type");
                    // For push type 6, a book on the shelf opens at the pushed chapter_id and
                    // sends a landing-time event and a click event. A book not on the shelf opens
                    // its online detail page using the pushed book_id.
                    if (pushType == 6) {
                       int bookId = contentData.optInt("book_id");
                       int chapterId = contentData.optInt("chapter_id");
                        BookItem book = DBAdapter.getInstance().queryBookID(bookId);
                        if (book != null) {
                            LaunchTracker.setReadPropertyForPerformance(System.currentTimeMillis(), "push");
                            // 用于埋点上传
                            if (LaunchTracker.launchTime > 0L) {
                                SensorsTracker.trackEnterLandingPageEvent("push", "readBook",
                                        System.currentTimeMillis() - LaunchTracker.launchTime);
                            }
                            BookOpener2.openBook(book,chapterId);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("cli_res_type","update_push");
                            BEvent.clickEvent(map, true, null);
                        } else {
                            String detailurl = URL.URL_BOOK_ONLINE_DETAIL + bookId;
                            PageRouter.startActivityOrFragment(PluginRely.getCurrActivity(), detailurl,null);
                        }
                    }
                    
                    // The boot-up event uses contentUrl even when that URL failed the check and
                    // was not opened.
                    Util.eventBootup(contentUrl);
                }
                break;
            case 3: // 开启书架
                // Shelf pushes are handled by handleStartShelf using the raw data JSON.
                handleStartShelf(activity, data);
                break;
            case 12: // 轻快站
                String tmpurl = LightReadConvertUrl(new JSONObject(data).optString("url", URL.URL_ONLINE_HOMEPAGE));
                String tmpPushName = Util.addPushParamsForJumpUrl(tmpurl, pushName, tmpurl);
                // 增加快应用来自推送的埋点
                tmpPushName = Util.addParamsForJumpUrl(tmpPushName, "hwread.push.lightread", "hwread.push.lightread");
                tmpPushName = Util.addFromParamsForJumpUrl(tmpPushName, "from_page", "push");
                // The page opens only when the URL passes the check, still names the lightglance
                // plugin, and needEnterLightReadFirstPage returns false.
                if (AppSecurityUtils.urlCheck(tmpPushName) && tmpPushName.contains("pluginwebdiff_lightglancehuawei") && !SchemeUtil2.needEnterLightReadFirstPage(activity, tmpPushName)) {
                    tmpPushName = AppSecurityUtils.replaceHttpToHttps(tmpPushName);
                    LightReadPushHelper.startOnLightReadPage(activity, tmpPushName);
                }
                data = tmpPushName;
                selectChannelAndBottom(data);
                break;
            default:
                // Unknown actions clear data, so the report below carries an empty url.
                data = "";
                break;
        }

        // 推送第一次点击返回桌面
        if (action != 12) {
            // For every action except 12, the badge push data is cleared and the stored push id is
            // read. A non-empty numeric id cancels its notification unless the bundle's top flag
            // is true. A non-numeric id is logged.
            LauncherBadge.getInstance().clearAllPushData();
            String pushId = LauncherBadge.getInstance().getPushIdData();
            if (!TextUtils.isEmpty(pushId) && !top) {
                try {
                    int id = Integer.parseInt(pushId);
                    PushManager2.getInstance().cancelNotification(id);
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }

        long pushTime = System.currentTimeMillis();
        // showTime is added only when the pushTime extra is positive. Example: pushTime 10000 and
        // a current time of 16500 give showTime "6500".
        long showTime = bundle.getLong("pushTime", 0L);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("actionType", "3"); // 3 通知栏点击
        map.put("pushID", bundle.getString("pushId", "")); // 推送ID
        map.put("pushName", bundle.getString("pushName", "")); // 推送名称
        map.put("url", data); // URL
        map.put("pushTime", pushTime + ""); // 推送时间
        map.put("showPos", bundle.getString("showPos", "1")); // 推送位置
        if (showTime > 0) {
            map.put("showTime", (pushTime - showTime) + ""); // 推送停留时间
        }
        // The click report is sent only after APP reports that it has been initialised.
        if (APP.isInited()) {
            HuaweiEventReporter.onEvent(activity, "V024", map);
        }
    }

    /**
     * 解析推送等 落地页跳转并决定是否需要阻断启动目标activity
     */
    public final static boolean onParserPush2(final Activity activity, final Bundle bundle) throws JSONException {
        // The whole body is inside the try, so any exception, including a bad action string, is
        // logged and the method returns false.
        try{
            TimeLogger.start("解析推送");
            boolean toStartActivity = false;
            int action = 0;
            String show_url = "";
            String actionStr = bundle.getString("action");
            String data = bundle.getString("data");
            // 冷启动在推送解析时调用统计方法
            reportColdLaunch(bundle.getString("pushId"),data);
            boolean needStartShelf = bundle.getBoolean("needStartBookShelf");
            int pushNum = LauncherBadge.getInstance().getPushBadgeNum() + PushDataStore.getInstance().getMsgNum();
            action = Integer.valueOf(actionStr);
            if (isRestrictedPushType(action)) {
                return false;
            }
            // Only action 2 is matched here. Any other action that is not restricted goes straight
            // to badge cleanup and the report, with an empty url.
            switch (action) {
                case 2:
                    // 清除通知内容
                    PushDataStore.getInstance().clearPushData(action == 11);
                    String showUrl = new JSONObject(data).optString("url", URL.URL_ONLINE_HOMEPAGE);
                    if (AppSecurityUtils.urlCheck(showUrl)) {
                        // The return value comes from needEnterReadPageLater. Only when that is
                        // false is the page opened, and then startOnlineURLnew's own result is
                        // returned instead.
                        toStartActivity = SchemeUtil2.needEnterReadPageLater(activity, showUrl, needStartShelf);
                        if (!toStartActivity) {
                            reportPushLandingTime();
                            showUrl = AppSecurityUtils.replaceHttpToHttps(showUrl);
                            toStartActivity = SchemeUtil2.startOnlineURLnew(activity, showUrl, needStartShelf, pushNum);
                        }
                    }
                    
                    Uri uri = Uri.parse(showUrl);
                    // The from-page parameters and the sensor call are applied only when the URL
                    // already carries from_page_type. The values it carries are replaced by push,
                    // or by red_dot when show_badge is 1.
                    String fromPageType = uri.getQueryParameter("from_page_type");
                    if (!TextUtils.isEmpty(fromPageType)) {
                        String fromPage = "push";
                        fromPageType = "push";
                        int showBadge = new JSONObject(data).optInt("show_badge", 0);
                        if (showBadge == 1) {
                            fromPageType = "red_dot";
                            fromPage = "红点";
                        }
                        showUrl = Util.addParamsForJumpUrl(showUrl, fromPageType, fromPageType);
                        showUrl = Util.addFromParamsForJumpUrl(showUrl, "from_page", fromPage);
                        uri = Uri.parse(showUrl);
                        if (!TextUtils.isEmpty(fromPage)) {
                            FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[] { fromPage, fromPageType });
                        }
                    }

                    // 来自红点和push来源区分
                    String startFrom = uri.getQueryParameter("startFrom");
                    if (!TextUtils.isEmpty(startFrom)) {
                        DeviceInfor.updateStartInfo(startFrom, "");
                    } else if (TextUtils.isEmpty(DeviceInfor.getStartFrom())) {
                        
                        //老版本推送和未冷启进入的情况下用老逻辑，统计为推送
                        DeviceInfor.updateStartInfo("launcher.push.badge", "");
                    }
                    // Tab and channel selection and the boot-up event use the final URL, whether
                    // or not it passed the check.
                    selectChannelAndBottom(uri);
                    show_url =showUrl;
                    Util.eventBootup(show_url);
                    break;
            }
            // 推送第一次点击返回桌面
            if (action != 12) {
                // Unlike onParserPush, the top flag is ignored here. A non-numeric push id throws
                // into the outer catch after the badge data has already been cleared, which makes
                // the method return false.
                LauncherBadge.getInstance().clearAllPushData();
                String pushId = LauncherBadge.getInstance().getPushIdData();
                if (!TextUtils.isEmpty(pushId)) {
                    int id = Integer.parseInt(pushId);
                    PushManager2.getInstance().cancelNotification(id);
                }
            }
            long pushTime = System.currentTimeMillis();
            long showTime = bundle.getLong("pushTime", 0L);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("actionType", "3"); // 3 通知栏点击
            map.put("pushID", bundle.getString("pushId", "")); // 推送ID
            map.put("pushName", bundle.getString("pushName", "")); // 推送名称
            map.put("url", show_url); // URL
            map.put("pushTime", pushTime + ""); // 推送时间
            map.put("showPos", bundle.getString("showPos", "1")); // 推送位置
            if (showTime > 0) {
                map.put("showTime", (pushTime - showTime) + ""); // 推送停留时间
            }
            if (APP.isInited()) {
                HuaweiEventReporter.onEvent(activity, "V024", map);
            }
            // The timer ends only on the normal path. Returning early or throwing skips this line.
            TimeLogger.end("解析推送");
            return toStartActivity;
        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }

    /**
     * 处理开启书架推送
     * 
     * @param activity
     * @param data
     */
    public static final void handleStartShelf(Activity activity, String data) throws JSONException {
        // The parse result may be null for empty data or for any book that fails the URL check.
        // Null maps to -1, which does nothing.
        PushShelfData info = onParserStartShelf(data);
        /** 取消弹出 msg */
        APP.sendMessage(930001, 0);
        
        // Type 8 opens the scanner and type 9 opens the cloud shelf. The parsed book list is not
        // used here. Message 930001 is sent first in every case.
        switch (info == null ? -1 : info.mType) {
            case 8:
                onJumpScan(activity);
                break;
            case 9:
                openCloudShelf(activity);
                break;
            default:
                break;
        }
    }

    public static final void reservedUrlJump(Activity activity, String url, int action) {
    }
    
    /**
     * 解析开启书架
     * 
     * @param data
     * @return
     */
    public static final PushShelfData onParserStartShelf(String data) throws JSONException {
        // Empty data returns null, as does any book whose URL fails the check. Callers must handle
        // both.
        if (StringUtil.isEmptyNull(data)) {
            return null;
        }
        
        PushShelfData res = new PushShelfData();
        
        JSONObject jActions = new JSONObject(data);
        String sType = jActions.optString("type", "-1");
        String sAuto = jActions.optString("auto", "0");
        // auto and type default to "0" and "-1" when absent. A non-numeric string throws
        // NumberFormatException, which is not caught here.
        int auto = StringUtil.isEmptyNull(sAuto) ? 0 : Integer.parseInt(sAuto);
        /** type */
        int type = StringUtil.isEmptyNull(sType) ? -1 : Integer.parseInt(sType);
        
        /** books */
        JSONArray jBooks = jActions.optJSONArray("books");
        int lens = (jBooks == null) ? 0 : jBooks.length();
        
        ArrayList<PushBookInfo> books = new ArrayList<PushBookInfo>();
        for (int i = 0; i < lens; i++) {
            PushBookInfo info = new PushBookInfo();
            JSONObject json = jBooks.optJSONObject(i);
            info.name = json.optString("name", "");
            // The id is read as a string, so a JSON number becomes text first. Non-numeric text
            // throws NumberFormatException.
            info.bookId = Integer.valueOf(json.optString("id", "0"));
            /** 最新一话推送 */
            if (type == 3) {
                info.updateInfo = json.optString("chapterName", "");
            } else {
                info.url = json.optString("url", "");
                // One book that fails the check makes the whole result null, so no book from this
                // push is handled.
                if(!AppSecurityUtils.urlCheck(info.url)){
                    // 未通过白名单校验时返回null，不进行处理
                    return null;
                }
                info.url =AppSecurityUtils.replaceHttpToHttps(info.url);
                info.fileName = json.optString("fileName", "");
                info.updateInfo = json.optString("updateinfo", "");
                // The id read above is replaced by the bid in the URL. Only when that gives 0 is
                // the JSON id read again, this time as an int. Example: ".../x?a=1&bid=55&b=2"
                // gives 55, and ".../x?bid=55" gives 0, so the JSON id is used.
                info.bookId = parseBookIdFromUrl(info.url);
                JSONObject catalog = json.optJSONObject("bookCatalog");
                if (catalog != null) {
                    JSONObject data2 = catalog.optJSONObject("data");
                    info.catalogType = catalog.optInt("type");
                    if (data2 != null) {
                        info.genreName = data2.optString("genreName");
                        info.genreId = data2.optInt("genreId");
                        info.orderId = data2.optInt("orderId");
                    }
                }
                if (info.bookId == 0) {
                    info.bookId = json.optInt("id", 0);
                }
            }
            books.add(info);
        }

        // auto is stored on the result, and no code here reads it.
        res.mAuto = auto;
        res.mType = type;
        res.mPushBookInfos = books;
        
        return res;
    }

    public static final void openBrowser(Activity activity, final String url)
    {

        // The URL is handed to ApkUtils.openBrower unchanged, with no check or https rewrite.
        ApkUtils.openBrower(activity, url);

    }

    public final static void startPlugin(Activity activity)
    {
        Plugin.startPlugin(activity, null);
    }
    
    

    public static void selectChannelAndBottom(Uri uri) {
        // Opaque URIs, such as those without "//" after the scheme, cannot give query parameters,
        // so they are skipped, and so is null. The refresh broadcast below is not sent for them
        // either.
        if (uri == null || uri.isOpaque()) {
            return;
        }

        String selectNavStr = uri.getQueryParameter("select_nav");
        int selectNav = -1;
        if (!TextUtils.isEmpty(selectNavStr)) {
            try {
                // A non-numeric select_nav is logged and stays -1, so it neither sets a tab here
                // nor counts as a valid tab in the select_key rule below.
                selectNav = Integer.parseInt(selectNavStr);
            } catch (NumberFormatException e) {
                LOG.e(e);
            }
            // A tab is requested only when it is non-negative and differs from the current
            // MainTabConfig.sPosition.
            if (selectNav >= 0 && selectNav != MainTabConfig.sPosition) {
                MainTabConfig.setTargetPosition(selectNav);
            }
        }
        String selectKey = uri.getQueryParameter("select_key");
        if (!TextUtils.isEmpty(selectKey)) {
            ChannelManager.getInstance().setOtherPagePresenerceKey(selectKey);
            ChannelManager.getInstance().setFromPush(true);
            // With a select_key, tab 1 is forced unless select_nav is a number from 0 to 4.
            // Example: "?select_key=k" targets 1. "?select_nav=2&select_key=k" keeps 2, or sets no
            // target at all if 2 is already current.
            if (TextUtils.isEmpty(selectNavStr) || selectNav < 0 ||selectNav > 4) {
                MainTabConfig.setTargetPosition(1);
            }

        }
        Intent intent = new Intent("action_refresh_shelf_folder_status");
        // The shelf-folder refresh broadcast is sent for every non-opaque URI, whether or not any
        // parameter was present.
        PluginRely.sendLocalBroadCast(intent);

    }
    
    /**
     * 开屏广告客户端参数配置
     * @param intent
     * @return
     */
    public static boolean showAd(Intent intent) {
        // Returning true means the splash ad is allowed. This is the default when the shelf has
        // already started, when there is no intent, and when no source below gives an answer.
        if (APP.isStartBookShelf || intent == null) {
            return true;
        }

        Bundle extras = intent.getExtras();
        String data = "";
        if (extras != null) {
            data = extras.getString("data");
            // The first non-empty source decides, in this order: the data extra, then the URI's
            // dpkpad parameter, then the stored badge data. Example: a data extra without
            // "dpkpad=false" returns true even when the URI carries dpkpad=false.
            if (!TextUtils.isEmpty(data)) {
                LOG.D(TAG, "noftification - showAd : "+data);
                boolean isShow = data.contains("dpkpad=false") ? false : true;
                LOG.D(TAG, "noftification - showAd : "+isShow);
                return isShow;
            }
        }
        Uri uri = intent.getData();
        if (uri != null) {
            LOG.D(TAG, "schem - showAd : "+uri.toString());
            if (!uri.isOpaque()) {
                try {
                    String dpkpad = uri.getQueryParameter("dpkpad");
                    if (!TextUtils.isEmpty(dpkpad)) {
                        LOG.D(TAG, "schem - showAd : "+dpkpad);
                        // Only the exact value "false" hides the ad, and any other non-empty value
                        // shows it.
                        boolean isShow = dpkpad.equals("false") ? false : true;
                        LOG.D(TAG, "schem - showAd : "+isShow);
                        return isShow;
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }
        // The badge data is read only while LauncherBadge reports a pending jump.
        if (LauncherBadge.getInstance().needJump()) {
            data = LauncherBadge.getInstance().getPushBadgeData();
            if (!TextUtils.isEmpty(data)) {
                LOG.D(TAG, "reddot - showAd : "+data);
                boolean isShow = data.contains("dpkpad=false") ? false : true;
                LOG.D(TAG, "reddot - showAd : "+isShow);
                return isShow;
            }
        }

        return true;
    }
    
 

    /**
     * 尝试OFFICE插件
     */
    public static void tryOfficePlugin(boolean main) {
        // main chooses a different message, and an empty dialog title instead of the
        // install-plugin title.
        String msg = APP.getString(main ? R.string.tanks_tip_confirm_download_office_plugin_main
                : R.string.tanks_tip_confirm_download_office);

        APP.showDialog(main ? "" : APP.getString(R.string.install_office_plugin), msg, R.array.alert_btn_d,
                new IDefaultFooterListener() {

                    @Override
                    public void onEvent(int index, Object obj) {
                        // Button index 11 opens the market detail page for the package named by
                        // WpsConstants and logs 1. Index 12 logs 0. Other indexes do nothing.
                        if (index == 11) {
                            SchemeUtil.goHwMarketAppDetail(APP.getAppContext(), WpsConstants.getWpsPackageName());
                            BEvent.event("officePlugin.popin", 1);
                        } else if (index == 12) {
                            BEvent.event("officePlugin.popin", 0);
                        }
                    }

                }, null);
    }

    /**
     * 詢問解析Office
     */
    public static void tryOpenOfficePlugin(final String filePath, final int flag) {
        String msg = APP.getString(R.string.tanks_tip_confirm_open_office);

        APP.showDialog("", msg, R.array.alert_btn_d, new IDefaultFooterListener() {

            @Override
            public void onEvent(int index, Object obj) {
                // Only index 11 opens the file, with the flag the caller passed in (onJumpOpenBook
                // passes 4).
                if (index == 11) {
                    OfficeEngineManager.openBook(filePath, flag);
                }
            }
        }, null);
    }

    /** 尝试pdf插件 */
    public static void tryPDFPlugin() {
        // Uses a null path, so no file is attached when the PDF plugin is started.
        tryPDFPlugin(null);
    }

    public static void tryPDFPlugin(final String filePath) {
        String msg = APP.getString(R.string.tanks_tip_confirm_download_pdf);

        APP.showDialog(APP.getString(R.string.install_pdf_plugin), msg, R.array.alert_btn_d,
                new IDefaultFooterListener() {

                    @Override
                    public void onEvent(int index, Object obj) {
                        // The current activity is fetched at tap time, not when the dialog is
                        // built. filePath may be null.
                        if (index == 11) {
                            Activity activity = APP.getCurrActivity();
                            Plugin.startPluginPDF(activity, filePath);
                        }
                    }

                }, null);
    }

    public static boolean tryPDFPluginAndroidxForce(final String filePath) {
        // An installed version at or above the threshold returns false with no dialog. Otherwise
        // the update dialog is shown and true is returned, so the caller stops. Example: version
        // 6.2 is below the threshold and shows the dialog.
        double ver = PluginManager.getPluginVersion("pluginwebdiff_pdf");
        if (ver >= 6.2083108001) {
            return false;
        }
        String msg = APP.getString(R.string.tanks_tip_confirm_download_androidx_pdf);
        APP.showDialog(APP.getString(R.string.install_pdf_plugin), msg, R.array.alert_btn_update,
                new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int index, Object obj) {
                        if (index == 11) {
                            Activity activity = APP.getCurrActivity();
                            Plugin.startPluginPDF(activity, filePath);
                        }
                    }
                }, null);
        return true;
    }

    public static final void dispatchPushAction(Activity activity, Bundle bundle) throws JSONException {
        String actionStr = bundle.getString("action");
        String data = bundle.getString("data");
        boolean needStartShelf = bundle.getBoolean("needStartBookShelf");
        int action = 0;
        // action must be numeric. Codes without a case are ignored.
        action = Integer.valueOf(actionStr);
        switch (action) {
            case ACTION_OPEN_BROWSER:
                openBrowser(activity, new JSONObject(data).optString("url", URL.URL_ONLINE_HOMEPAGE));
                break;
            case ACTION_OPEN_ONLINE_URL:
                String url = new JSONObject(data).optString("url", URL.URL_ONLINE_HOMEPAGE);
                if(AppSecurityUtils.urlCheck(url)){
                    // Action 2 opens its URL only after the check and the https rewrite. Action 1
                    // opens its URL in the browser as it is.
                    SchemeUtil2.startOnlineURLnew(activity, AppSecurityUtils.replaceHttpToHttps(url), needStartShelf);
                }
                break;
            case ACTION_START_PLUGIN:
                startPlugin(activity);
                break;
            case ACTION_OPEN_CLOUD_SHELF:
                openCloudShelf(activity);
                break;
            case ACTION_SCAN:
                onJumpScan(activity);
                break;
            case ACTION_BOOK_LIST_CHANNEL:
                openBookListChannel(activity);
                break;
            case ACTION_RESERVED_101:
                onReservedAction(activity);
                break;
            case ACTION_EXPERIENCE:
                onJumpExperience(activity);
                break;
        }
    }
    
    public static final void onJumpExperience(Activity activity){
    }
    
    /**
     * 启动打开历史书籍
     * @param activity
     * @param bookId
     * @param bookPath
     */
    public static void openHistoryBook(Activity activity, String bookId, String bookPath) {
        // bookId "0" means the book has no id and must be found by its path instead.
        if (TextUtils.isEmpty(bookId)) {
            LOG.E("[AutoOpenBook-BSUtil]", "书籍ID为空");
            return;
        }
        String sql;
        if ("0".equals(bookId)) {
            if (TextUtils.isEmpty(bookPath)) {
                LOG.E("[AutoOpenBook-BSUtil]", "书籍ID为0且书籍路径为空");
                return;
            }
            // Single quotes in the path are doubled so that it stays one SQL string literal.
            // Example: a'b becomes 'a''b'.
            sql = "select * from " + DBAdapter.TABLENAME_BOOKLIST + " where path = '" + bookPath.replace("'", "''") + "' limit 1";
            LOG.D("[AutoOpenBook-BSUtil]", ">>> 开始打开历史图书（按路径查询）：" + bookPath);
        } else {
            sql = "select * from " + DBAdapter.TABLENAME_BOOKLIST + " where bookid = " + bookId + " limit 1";
            LOG.D("[AutoOpenBook-BSUtil]", ">>> 开始打开历史图书（按ID查询）：" + bookId);
        }
        // The database is opened before the raw query, and the cursor is closed in finally.
        DBAdapter.getInstance().open();
        Cursor cursor = null;
        try {
            cursor = DBAdapter.getInstance().execRawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                // The type column is read as text and parsed, so a non-numeric value throws into
                // the catch and nothing is opened.
                int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                int iBookID = cursor.getInt(cursor.getColumnIndex("bookid"));
                int iCartoonMark = cursor.getInt(cursor.getColumnIndex("downtotalsize"));
                String iCartoonpaint = cursor.getString(cursor.getColumnIndex("readposition"));
                Bundle data = new Bundle();
                data.putString("from_page_key", String.valueOf(iBookID));
                // 漫画
                if (CartoonUtil.isDBCartoon(iCartoonMark)) {
                    /**根据上一次的阅读位置再次打开书籍 */
                    int[] ints = CartoonUtil.getReadPaint(iCartoonpaint);
                    CartoonUtil.openCartoon(iBookID, ints[0], ints[1], data);
                    LOG.D("[AutoOpenBook-BSUtil]", "✓ 已打开漫画：" + iBookID);
                } else if (27 == type || 26 == type) {
                    // 有声书
                    Intent intent = new Intent(activity, ClubPlayerActivity.class);
                    intent.putExtra("reqType", type);
                    intent.putExtra("albumId", iBookID);
                    intent.putExtra("plugin_version", 0);
                    intent.putExtras(data);
                    APP.startActivity(intent);
                    LOG.D("[AutoOpenBook-BSUtil]", "✓ 已打开有声书：" + iBookID);
                } else if (29 == type) {
                    DFFMHelper.getInstance().startChannelPlay(path, null);
                    LOG.D("[AutoOpenBook-BSUtil]", "✓ 已打开DFFM：" + iBookID);
                } else if (!TextUtils.isEmpty(path)) {
                    BSUtil.onJumpOpenBook(activity, path, data);
                    LOG.D("[AutoOpenBook-BSUtil]", "✓ 已打开文本书籍：" + iBookID);
                }
                
                // 清除历史数据，避免重复触发
                ColdStartAutoOpenConfig.INSTANCE.clearHistoryData();
                LOG.D("[AutoOpenBook-BSUtil]", "已清除历史数据，避免重复自动打开");
            } else {
                LOG.E("[AutoOpenBook-BSUtil]", "未找到书籍：" + ("0".equals(bookId) ? bookPath : bookId));
            }
        } catch (Exception e) {
            LOG.E("[AutoOpenBook-BSUtil]", "打开历史图书失败", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
    
    /**
     * 启动打开书籍，新书
     * @param bookId
     */
    public static void openNewBook(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            LOG.E("[AutoOpenBook-BSUtil]", "新书ID为空");
            return;
        }
        
        try {
            // Parsing first checks that the id is numeric. A non-numeric id is logged and the URL
            // is never built.
            int id = Integer.parseInt(bookId);
            String url = SchemeUtil.addUrlParam("", "", "", URL.URL_BUTTONINFO + "?bid=" + bookId);
            // The online read call takes the source tag cold_start_auto_open and false for both
            // boolean flags.
            OnlineReadHelper.onlineRead(url, id, false, false, "cold_start_auto_open", null);
            LOG.D("[AutoOpenBook-BSUtil]", "✓ 已打开新书：" + bookId);
        } catch (NumberFormatException e) {
            LOG.E("[AutoOpenBook-BSUtil]", "无效的新书ID：" + bookId);
        } catch (Exception e) {
            LOG.E("[AutoOpenBook-BSUtil]", "打开新书失败", e);
        }
    }
    
    public static void reportColdLaunch(String pushId, String data) {
        int showBadge = 0;
        // If the payload cannot be parsed, the report uses the source push, badge 0 and a null
        // uri.
        String fromPageType = "push";
        Uri uri = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            showBadge = jsonObject.optInt("show_badge", 0);
            uri = Uri.parse(jsonObject.optString("url", ""));
            // The source comes from the startFrom parameter of the payload url. Example: url
            // "...?startFrom=abc" with show_badge 1 reports source abc and badge "1".
            fromPageType = uri.getQueryParameter("startFrom");
            if (TextUtils.isEmpty(fromPageType)) {
                fromPageType = "push";
            }
            LOG.E("parserPushFromPage", "showadge: " + showBadge + ", fromPageType: " + fromPageType);
        } catch (JSONException e) {
            //如果解析出错，就当作push处理
            fromPageType = "push";
            showBadge = 0;
            LOG.e(e);
        }
        BEvent.repostColdLaunchV2(fromPageType, pushId, String.valueOf(showBadge), uri);
    }
    
    /***
     * 发送 统一广播 
     * @param type
     */
    public static void sendHuaweiBroadcast(String type) {
        Intent intent = new Intent();
        // Sent through LocalBroadcastManager, so only receivers registered in this app process get
        // it. The type travels in the localBroadcastHuaWeiPushType extra.
        intent.setAction("com.torbedor.iReader.push.HuaWeiBroadCast");
        intent.putExtra("localBroadcastHuaWeiPushType", type);
        LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
     }
    
    public final static void onJumpOpenBook(Activity act, String path, Bundle extras) {
        // An empty path or a missing file returns without any message.
        if (StringUtil.isEmptyNull(path)) {
            return;
        }
        if (!FILE.isExist(path)) {
            return;
        }
        BookTypeResolver bookType = new BookTypeResolver(new File(path));
        Class cls;
        // The reader is chosen by file type: CHM and HTML use the HTML browser, PDF and Office
        // files go through plugin checks, an EPUB may open as a cartoon, and anything else uses
        // the TXT browser.
        if (bookType.isCHM() || bookType.isHTML()) {
            cls = Activity_BookBrowser_HTML.class;
        } else if (bookType.isPDF()) {
            // A PDF is handled in order: install prompt when the plugin is missing, then the
            // forced version prompt, then the update check below. Only after all of them is the
            // reader class loaded.
            if (!PluginManager.isInstall("pluginwebdiff_pdf")) {
                tryPDFPlugin(path);
                return;
            }
            if (tryPDFPluginAndroidxForce(path)) {
                return;
            }
            final float pdfPlugVer = 32.20831f;
            final float pdfPlugVerCur = SPHelperTemp.getInstance().getFloat("pdf_new_plug_version", 0);
            boolean needUpdate = false;
            // An update is needed when the stored version is below 32.20831 (0 when none is
            // stored) or when SlideDataManager asks for one by version.
            if (pdfPlugVerCur < pdfPlugVer || SlideDataManager.getInstance().isPdfNeedUpdateByVersion()) {
                needUpdate = true;
            }
            if (needUpdate) {
                String msg = APP.getString(R.string.tip_confirm_update_pdf);

                APP.showDialog(APP.getString(R.string.update_tip), msg, R.array.alert_btn_d, new IDefaultFooterListener() {

                    @Override
                    public void onEvent(int index, Object obj) {
                        // Index 1 returns without action, as any index other than 11 does.
                        if (index == 1) {
                            return;
                        }
                        if (index == 11) {
                            Activity activity = APP.getCurrActivity();
                            Plugin.startPluginPDF(activity);
                        }
                    }

                }, null);
                return;
            }
            try {
                // The latest plugin version is loaded before the reader class is looked up by name
                // through the application class loader. Any failure is logged and nothing is
                // opened.
                PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
                ClassLoader cl = IreaderApplication.getInstance().getClassLoader();
                cls = cl.loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
            } catch (Throwable e) {
                LOG.e(e);
                return;
            }
        } else if (bookType.isOffice()) {
            // An installed Office plugin is asked to open the file by its canonical path with flag
            // 4, after a confirmation dialog. Otherwise the install prompt is shown without a
            // main-screen message.
            if (PluginFactory.createPlugin("plugin_office").isInstall(0.00d, false)) {
                try {
                    String fullPath = bookType.mFile.getCanonicalPath();
                    tryOpenOfficePlugin(fullPath, 4);
                } catch (IOException e) {
                    LOG.e(e);
                }
                return;
            } else {
                tryOfficePlugin(false);
                return;
            }
        } else if (bookType.isEpub() && CartoonUtil.openEpubCartoon(bookType.getFullPath())) {
            return;
        } else {
            cls = Activity_BookBrowser_TXT.class;
        }
        
        // The chosen activity is opened for a result with request code 6, and the caller's extras
        // are passed along.
        BookOpener2.openBookForResult(act, bookType.getFullPath(), 6, cls, extras);
    }

    /**
     * Unlike the Activity version, this one adds no from-info extras, no transition, no result
     * request and no boot-up event.
     */
    public static void onJumpScan(Fragment frag) {
      if(APP.isInMultiWindowMode){ //分屏模式下不启动扫码
        APP.showToast(R.string.tip_mulitwindow_mode_limit_m);
        return;
    }
      Intent intent = new Intent(APP.getAppContext(),CaptureActivity.class);
      frag.startActivity(intent);
    }

    public static void selectChannelAndBottom(String url) {
        // Null or empty URLs are skipped, so the refresh broadcast is not sent for them.
        if (!TextUtils.isEmpty(url)) {
            selectChannelAndBottom(Uri.parse(url));
        }
    }


}
