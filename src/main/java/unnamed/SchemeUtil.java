/*
 * Routes incoming deep-link Uris to in-app screens and provides helpers for launching other apps.
 * onJumpScheme first checks the host: two special hosts go to DFFMHelper. Any other link is
 * dispatched on its path to handlers that open a store URL, a book detail page, a download, the
 * reader, or a rewritten private-domain route. Several of these handlers append trace parameters
 * and send a BEvent that carries the scheme version read from manifest metadata. The static
 * sFromOuterScheme flag is set by the two-argument onJumpScheme and read on the read-book route.
 * The remaining methods use PackageManager to check installed packages, open app-market pages and
 * match scheme whitelists.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.ui.view.backapp.BackAppManager;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.modules.Injection;
import com.torbedor.iReader.plugin.modules.lightglance.LightGlanceConn;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.function.FunctionManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SchemeUtil {

    public static final String SCHEME_SNS = "snshwireader";
    public static final String SCHEME_HW = "hwireader";
    public static final String PATH_SHOW_DETAIL = "/showdetail";
    public static final String PATH_READ_BOOK = "/readbook";
    public static final String PATH_START_READER = "/starthwireader";
    public static final String PATH_DOWNLOAD_BOOK = "/downloadbook";

    public static final String PATH_OPEN_URL = "/openurl";
    public static final String PATH_LIGHT_READ_SHARE = "/lightreadopenshare";
    //华为浏览器的私域化页面
    public static final String PATH_PRIVATE_DOMAIN = "/privatedomain";

    public static final String PARAM_PVER = "pver";

    public static final String PARAM_FROM = "from";
    public static final String PARAM_TRACE_ID = "traceid";
    public static final String PLUGIN_LIGHTGLANCE_KEY = "pluginwebdiff_lightglancehuawei";
    public static final String PARAM_PAGE_ID = "pageid";

    public static final String PARAM_URL = "url";

    public static final String PARAM_BOOK_ID_ALT = "book_id";

    public static final String PARAM_BOOK_ID = "bookid";

    public static final String PARAM_H5_PAGE = "h5_page";

    public static final String PARAM_BAR_TAB = "bar_tab";

    public static final String PRIVATE_DOMAIN_PAGE_VALUE = "page_value=privatedomain";

    public static final String PARAM_SELECT_NAV = "select_nav";
    public static final String PARAM_BOOK_NAME = "bookName";

    public static final String PARAM_CLOSE_BACK = "closeback";
    public static final String PARAM_BACK_FROM = "backfrom";

    /**
     * Matched as a plain substring of the whole link string, so it counts wherever it appears, in
     * a path or in any parameter value, not only under a particular key.
     */
    public static final String TOUFANG_MARK = "toufang_huawei";


    /**
     * Shared state: it is set only by the two-argument onJumpScheme and never reset here. The
     * one-argument entry point and handlePrivateDomain therefore reuse whatever value the last
     * two-argument call left.
     */
    public static boolean sFromOuterScheme;

    /**
     * The flag is stored before routing because the read-book path passes the static field, not a
     * parameter, on to handleReadBook.
     */
    public static void onJumpScheme(Uri uri, boolean fromOuterScheme) {
        SchemeUtil.sFromOuterScheme = fromOuterScheme;
        onJumpScheme(uri);
    }

    /**
     * Same as the four-argument overload with openLocal set to false.
     */
    public static boolean onJumpReadBook(Uri uri, boolean downLoad, String startFrom) {
        return onJumpReadBook(uri, downLoad, false, startFrom);
    }

    /**
     * isMatchScheme compares against these entries with exact, case-sensitive equality.
     */
    public static final String[] SCHEME_WHITELIST = {SCHEME_HW, "ireader", SCHEME_SNS, "hwlistenbook", "hwlisten"};

    /**
     * 第三方app的scheme与对应包名
     */
    public static HashMap<String, String> OTHER_APP_SCHEMES = new HashMap<String, String>() {{
        // 去哪儿旅游app
        put("qunaraphone", "com.Qunar");
        // 携程旅游app
        put("ctrip", "ctrip.android.view");
        put("f6e834d92018d17cf", "cn.com.sina.finance");
        // 58同城
        put("wbmain", "com.wuba");
        // 淘宝
        put("tbopen", "com.taobao.taobao");
        // 拼多多
        put("pinduoduo", "com.xunmeng.pinduoduo");
        // 苏宁易购
        put("suning", "com.suning.mobile.ebuy");
        // 京东
        put("openapp.jdmobile", "com.jingdong.app.mall");
        // 华为应用市场
        put("hiapplink", "com.huawei.appmarket");
        // Two schemes map to the same package, so either one launches that app or falls back to
        // the same market page.
        put("hiapp", "com.huawei.appmarket");
        // 美团
        put("imeituan", "com.sankuai.meituan");
    }};

    /**
     * Apart from the early return for an empty path or an opaque Uri, every link ends with
     * selectChannelAndBottom and the cold-launch report. This includes the two special hosts.
     */
    public static void onJumpScheme(Uri uri) {
        OpenBookReporter.reportNode("解析_onJumpScheme_uri路由");
        String fullUri = uri.toString();
        String testUrl = uri.getHost();
        String schemePath = uri.getPath();
        LOG.I("Push_Log", "onJumpScheme");
        String startFrom = uri.getQueryParameter("startFrom");

        // The host from android.net.Uri is replaced only when java.net.URL parses the link. For a
        // custom scheme such as hwireader, java.net.URL has no protocol handler and throws, so the
        // Uri host is kept.
        try {
            java.net.URL url = new java.net.URL(fullUri);
            testUrl = url.getHost();
        } catch (Exception e) {
        }
        LOG.E("BLUE_LINE", "onJumpScheme  " + uri.toString() + " , PATH : " + schemePath);

        // This check is independent of the host branches below, so a light-read share link is
        // handled here and then still goes through host and path routing.
        if (PATH_LIGHT_READ_SHARE.equals(schemePath)) {
            handleLightReadShare(uri);
        }

        // These two hosts are handed to DFFMHelper. They never reach the path dispatch or the V024
        // report.
        if ("com.huawei.hwread.al".equals(testUrl)) {
            DFFMHelper.getInstance().startActivityByUrl(uri.toString());
        } else if ("com.huawei.hwlisten".equals(testUrl)) {
            String action = uri.getQueryParameter("action");
            if (!TextUtils.isEmpty(action)) {
                // Only the Home, Detail and Play actions do anything. For Detail and Play, bookId
                // and chapterId may be null when the link lacks them.
                if ("Home".equals(action)) {
                    DFFMHelper.getInstance().startListenStoreActivity(IreaderApplication.getInstance(), "");
                } else if ("Detail".equals(action)) {
                    String bookId = uri.getQueryParameter("bookId");
                    // Any NumberFormatException thrown here is swallowed, so routing continues to
                    // the channel selection and launch report at the end.
                    try {
                        DFFMHelper.getInstance().startDFMBookDetail(bookId);
                    } catch (NumberFormatException e) {

                    }
                } else if ("Play".equals(action)) {
                    String bookId = uri.getQueryParameter("bookId");
                    String chapterId = uri.getQueryParameter("chapterId");
                    try {
                        DFFMHelper.getInstance().startChannelPlay(bookId, chapterId);
                    } catch (NumberFormatException e) {

                    }
                }
            }
        } else {
            // Returning here also skips selectChannelAndBottom and repostColdLaunchV2, so such
            // links are not counted as cold launches.
            if (TextUtils.isEmpty(schemePath) || uri.isOpaque()) {
                return;
            }
            LOG.E("SchemeUtil", "fromPageType: " + uri.getQueryParameter("from_page_type"));
            // A non-empty startFrom marks the boot event as needed and records the start source
            // before any path handler runs.
            if (!TextUtils.isEmpty(startFrom)) {
                Util.sNeedEventBootup = true;
                DeviceInfor.updateStartInfo(startFrom, "");
                Util.eventBootup(uri.toString());
            }
            // Paths must match exactly, including the leading slash and case. An unknown path runs
            // no handler but is still reported below.
            if (schemePath.equals(PATH_OPEN_URL)) {
                LOG.I("Push_Log", "SCHEME_PATH_OPENURL");
                handleOpenUrl(uri);
            } else if (schemePath.equals(PATH_SHOW_DETAIL)) {
                LOG.I("Push_Log", "SCHEME_PATH_SHOWDETAIL");
                handleShowDetail(uri);
            } else if (schemePath.equals(PATH_DOWNLOAD_BOOK)) {
                LOG.I("Push_Log", "SCHEME_PATH_DOWNLOADBOOK");
                handleDownloadBook(uri);
            } else if (schemePath.equals(PATH_READ_BOOK)) {
                handleReadBook(uri, sFromOuterScheme);
            } else if (schemePath.equals(PATH_START_READER)) {
                // No handler runs for this path; only the V024 report, channel selection and
                // cold-launch report below follow.
                LOG.I("Push_Log", "SCHEME_PATH_STARTREADER");
                // 直接启动
            } else if (schemePath.equals(PATH_PRIVATE_DOMAIN)) {
                LOG.I("Push_Log", "SCHEME_PATH_PRIVATEDOMAIN");
                // Reassigning uri means the V024 report and selectChannelAndBottom see the
                // rewritten link, for example the one carrying select_nav for a bar-tab route.
                uri = handlePrivateDomain(uri);
            }
            // Links carrying the mark are skipped. The url value is null when the link has no url
            // parameter.
            if (!uri.toString().contains(TOUFANG_MARK)) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("actionType", "3");
                params.put("showPos", "1");
                params.put("url", uri.getQueryParameter(PARAM_URL));
                params.put("pushTime", "" + System.currentTimeMillis());
                HuaweiEventReporter.onEvent(APP.getAppContext(), "V024", params);
            }
        }
        BSUtil.selectChannelAndBottom(uri);
        BEvent.repostColdLaunchV2(
                TextUtils.isEmpty(startFrom)
                        ? "deeplink" : startFrom, "", "0", uri);
    }

    /**
     * Does nothing without a bookid. It builds the detail URL, adds startFrom and from_page_type
     * when they are present, then the trace fields and a deeplink marker. It opens the result
     * through SchemeUtil2.startUrl before reporting scm_detail.
     */
    public static void handleShowDetail(Uri uri) {
        String bookId = uri.getQueryParameter(PARAM_BOOK_ID);
        String traceId = uri.getQueryParameter(PARAM_TRACE_ID);
        String from = uri.getQueryParameter(PARAM_FROM);
        String pageId = uri.getQueryParameter(PARAM_PAGE_ID);
        boolean closeBack = uri.getBooleanQueryParameter(PARAM_CLOSE_BACK, false);
        boolean backFrom = uri.getBooleanQueryParameter(PARAM_BACK_FROM, false);
        if (!TextUtils.isEmpty(bookId)) {
            String url;
            url = URL.URL_BOOK_ONLINE_DETAIL3 + bookId;
            String startFrom = uri.getQueryParameter("startFrom");
            if (StringUtil.isNotEmpty(startFrom)) {
                url = Util.addFromParamsForJumpUrl(url, "startFrom", startFrom);
            }
            String fromPageType = uri.getQueryParameter("from_page_type");
            if (StringUtil.isNotEmpty(fromPageType)) {
                url = Util.addFromParamsForJumpUrl(url, "from_page_type", fromPageType);
            }
            String jumpUrl = addUrlParam(traceId, from, pageId, url);
            jumpUrl = Util.addParamsForJumpUrl(jumpUrl, "deeplink", "deeplink");

            SchemeUtil2.startUrl(jumpUrl, closeBack, backFrom, from, false);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("bookid", bookId);
            params.put("traceId", traceId);
            params.put("from", from);
            params.put("pageid", pageId);
            params.put("schemeVersion", getSchemeVersion());
            BEvent.event("scm_detail", params);
            // The landing-page timing is sent only when a launch time has been recorded. It
            // carries the milliseconds elapsed from launch to this page.
            if(LaunchTracker.launchTime > 0){
                SensorsTracker.trackEnterLandingPageEvent("scheme", "bookdetail",
                        System.currentTimeMillis() - LaunchTracker.launchTime);
            }
        }
    }

    /**
     * Each non-empty value is joined with a leading '&' and is not encoded, so url should already
     * contain a query part. For example, traceId "t1", source "push", an empty pageId and url
     * "x?bid=5" give "x?bid=5&appkey=push&traceid=t1". The source value goes under appkey, not
     * from.
     */
    public static String addUrlParam(String traceId, String sourceUrl, String pageId, String url) {
        if (!TextUtils.isEmpty(sourceUrl)) {
            url += "&appkey=" + sourceUrl;
        }
        if (!TextUtils.isEmpty(traceId)) {
            url += "&traceid=" + traceId;
        }
        if (!TextUtils.isEmpty(pageId)) {
            url += "&pageid=" + pageId;
        }
        return url;
    }


    /**
     * Checks and rewrites run in order: free-mode swap, XSS check, deeplink marker, light-read
     * diversion, urlCheck, https rewrite, then the trace parameters. Any rejection returns without
     * opening a page or reporting scm_bkstore.
     */
    public static void handleOpenUrl(Uri uri) {
        // This runs before any check, so the placement source is stored even when the URL is
        // rejected afterwards.
        saveToufangFrom(uri);
        String bookStoreUrl = Uri.decode(uri.getQueryParameter(PARAM_URL));
        String url = bookStoreUrl;
        String startFrom = uri.getQueryParameter("startFrom");
        if (StringUtil.isNotEmpty(startFrom)) {
            url = Util.addFromParamsForJumpUrl(url, "startFrom", startFrom);
        }
        String fromPageType = uri.getQueryParameter("from_page_type");
        if (StringUtil.isNotEmpty(fromPageType)) {
            url = Util.addFromParamsForJumpUrl(url, "from_page_type", fromPageType);
        }
        // In free mode, the free-channel index is replaced by the plain book store URL. The
        // startFrom and from_page_type values added above are dropped with it.
        if (FreeModeController.getInstance().isCurrentFreeMode() && url.contains("/zybk/channel/index?key=hw_free_new")) {
            url = URL.URL_BOOK_STORE;
        }
        if (UrlWhitelistUtil.checkIsXSS(url)) {
            LOG.E("BLUE_LINE", "onJumpBookStore xss return ");
            return;
        }

        String tmpUrl = Util.addParamsForJumpUrl(url, "deeplink", "deeplink");
        // Light-read URLs leave here, before urlCheck and the https rewrite below.
        if (tmpUrl.contains(PLUGIN_LIGHTGLANCE_KEY)) {
            LOG.E("BLUE_LINE", "onJumpBookStore  lightglance ");
            LightReadPushHelper.startOnLightReadPage(tmpUrl);
            return;
        }

        if (!AppSecurityUtils.urlCheck(tmpUrl)) {
            LOG.E("BLUE_LINE", "onJumpBookStore unsafe return ");
            return;
        }

        String safeUrl = AppSecurityUtils.replaceHttpToHttps(tmpUrl);

        String traceId = uri.getQueryParameter(PARAM_TRACE_ID);
        String sourceUrl = uri.getQueryParameter(PARAM_FROM);
        String pageId = uri.getQueryParameter(PARAM_PAGE_ID);
        // Trace parameters are added after the security checks, so those checks see the URL
        // without appkey, traceid or pageid.
        safeUrl = addUrlParam(traceId, sourceUrl, pageId, safeUrl);
        boolean closeBack = uri.getBooleanQueryParameter(PARAM_CLOSE_BACK, false);
        boolean backFrom = uri.getBooleanQueryParameter(PARAM_BACK_FROM, false);
        LOG.E("BLUE_LINE", "onJumpBookStore  url : " + safeUrl);
        // sourceUrl is the from parameter. It is passed on as well as being written into the URL
        // as appkey.
        SchemeUtil2.startUrl(safeUrl, closeBack, backFrom, sourceUrl, false);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("traceId", traceId);
        params.put("from", sourceUrl);
        params.put("pageid", pageId);
        params.put("schemeVersion", getSchemeVersion());
        BEvent.event("scm_bkstore", params);
        if(LaunchTracker.launchTime > 0){
            SensorsTracker.trackEnterLandingPageEvent("scheme", "scheme",
                    System.currentTimeMillis() - LaunchTracker.launchTime);
        }
    }

    /**
     * 投放链接携带backurl时记录返回地址
     */
    public static void checkBackAction(Uri uri) {
        // Does nothing unless BackAppManager is open. backurl is recorded only when the link also
        // carries the toufang mark.
        if (!BackAppManager.getInstance().isOpen()) {
            return;
        }
        if (uri != null) {
            String schemeUrl = uri.toString();
            // getQueryParameter returns the value already percent-decoded, so an encoded back URL
            // is stored in readable form.
            String backUrl = uri.getQueryParameter("backurl");
            if (!TextUtils.isEmpty(backUrl) && schemeUrl.contains(TOUFANG_MARK)) {
                LOG.E("backurl", "backUrl = " + backUrl);
                BackAppManager.getInstance().setJumpUrl(backUrl);
            }
        }
    }

    /**
     * 轻读分享链接，交给轻读插件加载页面
     */
    public static void handleLightReadShare(Uri uri) {
        // The whole body is guarded, so a failure in the plugin lookup or page load is only logged
        // and routing in onJumpScheme continues.
        try {
            String scenario = uri.getQueryParameter("scenario");
            String contentId = uri.getQueryParameter("contentId");
            String contentType = uri.getQueryParameter("contentType");
            LOG.D("SchemeUtil",
                    "scenario = " + scenario + " ; contentId = " + contentId + " ; contentType = " + contentType);
            // scenario and contentId are required, but contentType may go into the bundle as null.
            // The remaining entries are fixed values that mark a shared deeplink entry, with
            // contentId reused as the page key.
            if (!TextUtils.isEmpty(scenario) && !TextUtils.isEmpty(contentId)) {
                Bundle bundle = new Bundle();
                bundle.putString("scenario", scenario);
                bundle.putString("content_id", contentId);
                bundle.putString("content_type", contentType);
                bundle.putString("from", "from_share");
                bundle.putString("from_page", "deeplink");
                bundle.putString("from_page_type", "deeplink");
                bundle.putString("from_page_key", contentId);
                LightGlanceConn conn = Injection.provideLightGlance();
                // When no light-glance connection is available, the share is dropped without any
                // message.
                if (conn != null) {
                    conn.loadPage(bundle);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 处理私域化路由
     *
     * @param uri
     */
    public static Uri handlePrivateDomain(Uri uri) {
        if (uri == null) {
            return null;
        }
        // book_id takes priority over h5_page, which takes priority over bar_tab. With none of
        // them present, the uri is returned unchanged.
        String bookId = uri.getQueryParameter(PARAM_BOOK_ID_ALT);
        String h5Page = uri.getQueryParameter(PARAM_H5_PAGE);
        String barTab = uri.getQueryParameter(PARAM_BAR_TAB);

        // buildUpon keeps the original query, so each rewritten link carries every incoming
        // parameter plus the one appended below.
        Uri.Builder b = uri.buildUpon();
        //阅读页
        if (!TextUtils.isEmpty(bookId)) {//跳转到阅读页
            // The new path is not dispatched again; handleReadBook is called directly. The id is
            // copied under bookid, the key onJumpReadBook reads first.
            b.path("readbook");
            b.appendQueryParameter(PARAM_BOOK_ID, bookId);
            uri = b.build();
            handleReadBook(uri, sFromOuterScheme);
        }
        //跳转h5
        else if (!TextUtils.isEmpty(h5Page)) {
            b.path("openurl");
            b.appendQueryParameter(PARAM_URL, h5Page);
            uri = b.build();
            handleOpenUrl(uri);
        } else if (!TextUtils.isEmpty(barTab)) {
            //底tab页
            b.appendQueryParameter(PARAM_SELECT_NAV, barTab);
            uri = b.build();
        }
        return uri;
    }

    /**
     * Returns true only when a book open was started: from the local database when the id is known
     * there, otherwise through OnlineReadHelper. Returns false for no network, a missing or
     * non-numeric id, or when the online open returns false.
     */
    public static boolean onJumpReadBook(Uri uri, boolean downLoad, boolean openLocal, String startFrom) {
        OpenBookReporter.reportNode("请求书籍_onJumpReadBook_解析bookId");
        boolean openResult = false;
        // A net type of -1 counts as no network. Both this case and a null uri show a toast and
        // return before the scm_rdbook report.
        if (uri == null || Device.getNetType() == -1) {
            APP.showToast(R.string.tip_net_error);
            OpenBookReporter.reportOpenBookError("uri为空或无网络");
            return openResult;
        }
        LOG.startTimer("开书请求时长");
        String bookId = uri.getQueryParameter(PARAM_BOOK_ID);
        String traceId = uri.getQueryParameter(PARAM_TRACE_ID);
        String from = uri.getQueryParameter(PARAM_FROM);
        String pageId = uri.getQueryParameter(PARAM_PAGE_ID);

        //私域化：兼容路由id。
        if (TextUtils.isEmpty(bookId)) {
            // Private-domain links carry the id as book_id. Both keys are accepted, and bookid
            // wins when both are set.
            bookId = uri.getQueryParameter(PARAM_BOOK_ID_ALT);
        }
        if (TextUtils.isEmpty(bookId)) {
            OpenBookReporter.reportOpenBookError("bookId为空");
        }
        // The a0 source is chosen as startFrom, then a0, then an empty string. For example,
        // "?book_id=123&a0=push" gives id 123 and a0 "push".
        String startFromParam = uri.getQueryParameter("startFrom");
        String a0 = uri.getQueryParameter("a0");
        if (TextUtils.isEmpty(startFromParam)) {
            if (!TextUtils.isEmpty(a0)) {
                startFromParam = a0;
            } else {
                startFromParam = "";
            }
        }
        try {
            if (!TextUtils.isEmpty(bookId)) {
                // A non-numeric id throws NumberFormatException here and skips both branches,
                // leaving openResult false.
                BookItem bookItem = DBAdapter.getInstance().queryBookById(Integer.parseInt(bookId));
                if (bookItem != null) {//书籍已经在本地存在
                    // This existence check only feeds the log; openBook runs whether or not the
                    // file is present.
                    boolean bookLocalExist = new File(bookItem.mFile).exists();
                    LOG.I("本地开书", "书架已存在：" + bookItem.mName + "  地址：" + bookItem.mFile + " 本地存在：" + bookLocalExist);
                    LOG.startTimer("内置书开书时长");
                    BookOpener2.openBook(bookItem,downLoad);
                    openResult = true;
                } else {
                    // For id 123 with a0 "push", the request becomes URL_BUTTONINFO +
                    // "?bid=123&a0=push", followed by the trace fields.
                    String url = URL.URL_BUTTONINFO + "?bid=" + bookId;
                    if (!TextUtils.isEmpty(startFromParam)) {
                        url += "&a0=" + startFromParam;
                    }
                    url = addUrlParam(traceId, from, pageId, url);
                    // The request URL and id are recorded with OpenBookManager before the online
                    // open starts.
                    OpenBookManager.getInstance().setParseResult(url, Integer.parseInt(bookId));
                    // This call receives the method's startFrom argument, not the startFromParam
                    // derived above.
                    openResult = OnlineReadHelper.onlineRead(url, Integer.parseInt(bookId), downLoad, openLocal, startFrom, uri.toString());
                }
            }

        } catch (NumberFormatException nfe) {
            LOG.e(nfe.getMessage());
            OpenBookReporter.reportOpenBookError("bookId格式错误");
        }

        // The report is sent after every attempt that passes the network check, including empty or
        // malformed ids, so bookid may be null.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("traceId", traceId);
        params.put("from", from);
        params.put("bookid", bookId);
        params.put("pageid", pageId);
        params.put("schemeVersion", getSchemeVersion());
        BEvent.event("scm_rdbook", params);
        return openResult;
    }

    /**
     * 请求直接下载一本书
     */
    public static void handleDownloadBook(Uri uri) {
        // With no network, the method returns before the scm_dlbook report.
        if (Device.getNetType() == -1) {
            APP.showToast(R.string.tip_net_error);
            return;
        }
        String bookId = uri.getQueryParameter(PARAM_BOOK_ID);
        String traceId = uri.getQueryParameter(PARAM_TRACE_ID);
        String from = uri.getQueryParameter(PARAM_FROM);
        String pageId = uri.getQueryParameter(PARAM_PAGE_ID);
        // The download is reported before the shelf add, so it is counted even when the id is
        // missing or non-numeric.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("traceId", traceId);
        params.put("from", from);
        params.put("bookid", bookId);
        params.put("pageid", pageId);
        params.put("schemeVersion", getSchemeVersion());
        BEvent.event("scm_dlbook", params);
        if(LaunchTracker.launchTime > 0){
            SensorsTracker.trackEnterLandingPageEvent("scheme", "dlBook",
                    System.currentTimeMillis() - LaunchTracker.launchTime);
        }
        if (!TextUtils.isEmpty(bookId)) {
            try {
                // A non-numeric id throws inside parseInt and is only logged.
                PluginRely.addToBookShelf(Integer.parseInt(bookId));
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

    /**
     * 判断是否需要拉起阅读页
     *
     * @param uri
     */
    public static void handleReadBook(Uri uri, boolean fromOuterScheme) {
        // A sensor report and a deeplink marker are added, then SchemeUtil2.needEnterReadPage
        // decides about the reader, using the current activity from PluginRely.
        OpenBookReporter.reportNode("解析_onReadBookManage_readbook入口");
        String startFrom = uri.getQueryParameter("startFrom");
        String schemeUrl = uri.toString();
        FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[]{startFrom, ""});//跳转网页时数据上报
        LOG.I("Push_Log", "SCHEME_PATH_READBOOK");
        // The marker goes on the full scheme URL, and the result is parsed back into a Uri for
        // needEnterReadPage.
        schemeUrl = Util.addParamsForJumpUrl(schemeUrl, "deeplink", "deeplink");
        SchemeUtil2.needEnterReadPage(PluginRely.getCurrActivity(), Uri.parse(schemeUrl), fromOuterScheme, "scheme");
    }

    /**
     * 记录华为浏览器投放 来源标记
     *
     * @param uri
     */
    public static void saveToufangFrom(Uri uri) {
        // The whole link is decoded and reparsed so that parameters percent-encoded inside a
        // nested URL become visible to both the mark check and the from lookup.
        String schemeUrl = Uri.decode(uri.toString());
        Uri uriNew = Uri.parse(schemeUrl);
        String toufangFrom = uriNew.getQueryParameter("from");

        if (!TextUtils.isEmpty(schemeUrl)) {
            if (schemeUrl.contains(TOUFANG_MARK)) {
                // toufangFrom is null when the decoded link has no from parameter. The invest type
                // is always stored as reactive alongside it.
                SPHelper.getInstance().setString("sp_toufang_huawei", toufangFrom);
                SPHelper.getInstance().setString("sp_toufang_invest_type", "reactive");
            }
        }
    }

    /**
     * Returns -1 when the package is not installed or the key is absent. Bundle.getInt yields 0
     * when the key holds a value that is not an int.
     */
    public static int getAppMetaIntData(String packageName, String dataKey) {
        try {
            Bundle metaData = APP.getAppContext().getPackageManager().
                    getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.containsKey(dataKey)) {
                return metaData.getInt(dataKey);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return -1;
    }

    public static String getSchemeVersion() {
        // Reads this app's own manifest metadata, so the result is "-1" when the key is absent.
        return "" + getAppMetaIntData("com.huawei.hwireader", "schemeVersion");
    }

    /**
     * 前往华为市场app详情页
     */
    public static void goHwMarketAppDetail(Context context, @NonNull String packageName) {
        Intent intent = new Intent();
        intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
        intent.putExtra("APP_PACKAGENAME", packageName);
        intent.setPackage("com.huawei.appmarket");
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the market page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // When no activity handles the explicit market intent, the ActivityNotFoundException
            // is swallowed and nothing opens.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 跳转国际版IReader-APP
     */
    public static void goInternationalIReader(Context context) {
        goHwMarketAppDetail(context, "com.huawei.hwread.dz");
    }

    /**
     * 打开其他app应用，未安装时跳转应用市场
     *
     * @param context
     * @param schemeUrl
     */
    public static void goOtherApp(Context context, String schemeUrl, String packageName) {
        boolean hasInstallOtherApp;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        hasInstallOtherApp = isOtherAppInstalled(packageName);
        if (hasInstallOtherApp) {
            intent.setData(Uri.parse(schemeUrl));
        } else {
            intent.setData(Uri.parse(String.format("market://details?id=%s", packageName)));
        }
        // With a null context nothing is launched. Exceptions from startActivity are not caught
        // here.
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 判断当前链接格式是否存在于other app匹配名单中
     * @param context
     * @param schemeUrl
     * @return
     */
    public static boolean isNeedLaunchOtherApp(Context context, String schemeUrl){
        boolean needLaunchOtherApp = false;
        if(!TextUtils.isEmpty(schemeUrl)){
            Uri uri = Uri.parse(schemeUrl);
            String uriScheme = uri.getScheme();
            // The lookup is exact and case-sensitive. A null scheme never matches because no null
            // key is put into the map. On a match, the launch happens as a side effect before true
            // is returned.
            if(OTHER_APP_SCHEMES.containsKey(uriScheme)){
                goOtherApp(context, schemeUrl, OTHER_APP_SCHEMES.get(uriScheme));
                needLaunchOtherApp = true;
            }
        }
        return needLaunchOtherApp;
    }


    /**
     * Takes a full URI string despite the parameter name. Returns true when at least one activity
     * resolves ACTION_VIEW for it.
     */
    public static boolean isSupportScheme(String scheme) {
        boolean isSupport = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        PackageManager packageManager = APP.getAppContext().getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);

        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            isSupport = true;
        }
        return isSupport;
    }

    public static boolean isMatchScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // Case-sensitive exact match against each whitelist entry; prefixes and substrings do not
        // count.
        for (int i = 0; i < SCHEME_WHITELIST.length; i++) {
            if (SCHEME_WHITELIST[i].equals(scheme)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOtherAppInstalled(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed. It
            // is logged, packageInfo stays null and the method returns false.
            packageInfo = APP.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            LOG.e(e);
        }
        if (packageInfo != null) {
            return true;
        }
        return false;
    }
}
