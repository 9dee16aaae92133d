/*
 * Shows a campaign page in a WebView that carries a JS bridge. initData reads a campaign id or URL
 * from the intent, sets up the settings, the URL whitelist, the clients and the "jshwread" bridge,
 * and then either hands the id to a CampaignLoader, which gets this activity as its view, or loads
 * the URL directly. loadUrl accepts only https URLs, applies an optional text zoom taken from the
 * URL, and records timestamps, while the WebView clients track errors, titles and progress.
 * Whichever outcome comes first (success "0" or an error code) triggers one combined OM106 and
 * V007 report, guarded by reportPending.
 */
package com.huawei.reader.user.impl.campaign.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.InflateException;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.huawei.reader.common.analysis.maintenance.om106.OM106CampaignEvent;
import com.huawei.reader.common.analysis.operation.v007.V007Event;
import com.huawei.reader.common.web.ReaderSafeWebViewWithBridge;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.user.api.entity.ChannelInfo;
import com.huawei.reader.user.impl.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.reader.common.account.LoginManager;
import unnamed.AdTypeEnum;
import unnamed.AppContextHolder;
import unnamed.AutoLoginCallback;
import unnamed.BookDetailView;
import unnamed.CampaignConfigUtils;
import unnamed.CampaignJsBridge;
import unnamed.CampaignLoader;
import unnamed.CampaignUrlUtils;
import unnamed.CampaignView;
import com.huawei.reader.utils.base.HRTimeUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.HAModelProvider;
import unnamed.ImmersiveUtils;
import unnamed.JsInitListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.NightModeUtils;
import unnamed.OM106Reporter;
import unnamed.PendentDisplayType;
import unnamed.SchemeJumpHelper;
import unnamed.SslCertChecker;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import com.huawei.reader.utils.base.HRStringUtils;
import unnamed.UrlUtils2;
import com.huawei.reader.common.utils.SchemeUtils;
import com.huawei.reader.common.analysis.operation.MonitorBIAPI;

/**
 * web页面Activity
 */
public class CampaignWebActivity extends BaseSwipeBackActivity implements
        BookDetailView, CampaignView {
    private static final String TAG = "User_CampaignWebActivity";

    /**
     * When non-blank, this takes precedence over campaignUrl, both at start-up and on a network
     * refresh.
     */
    public String campaignId;

    /**
     * Taken from the ChannelInfo extra, or the OTHER display type when that is absent or empty; it
     * selects which channel fields go into the V007 report.
     */
    public String fromType;

    /**
     * Last page title that did not contain "error"; it is used as the activity name in both
     * reports.
     */
    public String title;

    public String campaignUrl;

    public ChannelInfo channelInfo;

    public ReaderSafeWebViewWithBridge webView;

    public EmptyLayoutView statusView;

    public TitleBarView titleBar;

    public ProgressBar progressBar;

    /**
     * Working copy of the configured whitelist; after any change the whole array must be pushed to
     * the WebView again, because the WebView only holds the array it was given.
     */
    public List<String> whiteList;

    /**
     * Last URL that passed the https and network checks in loadUrl; it is reported with its
     * parameters filtered out.
     */
    public String currentUrl;

    public int savedOrientation = 0;

    public CampaignJsBridge jsCallback;

    // OM106事件上报
    public boolean reportPending = true;

    // 全部活动 埋点数据ts
    public String initTs;

    /**
     * Updated on every page finish, so it stays null if a report fires before any page has
     * finished.
     */
    public String finishTs;

    public String loadStartTs;

    /**
     * Time the last accepted title arrived; the OM106 report sends it as the load response time.
     */
    public String titleTs;

    public CampaignLoader campaignLoader;
    /**
     * Returned by isHandlerOrientation; it stays false unless setHandlerOrientation is called.
     */
    public boolean handlerOrientation = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.i(TAG, "campaign page onCreate.");
        // An inflation failure finishes the activity, but the window flag below is still applied.
        try {
            setContentView(R.layout.user_activity_campaign_web);

            if (NightModeUtils.isTablet()) {
                savedOrientation = getResources().getConfiguration().orientation;
            }
        }
        catch (InflateException e) {
            Logger.e(TAG, "setContentView has InflateException");
            finish();
        }

        ImmersiveUtils.setWindowFlag(this);
    }

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    @Override
    public void scrollToTop() {
        if (webView != null) {
            webView.scrollTo(webView.getScrollX(), 0);
        }
    }

    @Override
    public boolean enableShowNetNote() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        webView = findViewById(R.id.user_campaign_webview);
        statusView = findViewById(R.id.user_campaign_status_view);
        titleBar = findViewById(R.id.user_campaign_title_bar);
        progressBar = findViewById(R.id.user_webview_progress_bar);

        // Hidden until a load or an error decides what the status view should show.
        statusView.hide();

        // The title bar is offset with true, while the WebView and progress bar are offset
        // together with false.
        CurvedScreenUtils.offsetViewEdge(true, titleBar);
        CurvedScreenUtils.offsetViewEdge(false, webView, progressBar);
    }

    @Override
    public void initData() {
        super.initData();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Parsed before the ids are checked, so fromType is set even when the activity finishes
        // early.
        parseChannelInfo(safeIntent);  // 获取上报BI的数据
        campaignId = safeIntent.getStringExtra("campaignId");

        campaignUrl = safeIntent.getStringExtra("campaignUrl");

        // With neither an id nor a URL there is nothing to show, so the activity finishes before
        // any WebView setup.
        if (StringUtils.isBlank(campaignId) && StringUtils.isBlank(campaignUrl)) {
            Logger.w(TAG, "campaignId and campaignUrl is empty.");
            finish();
            return;
        }

        initWebSettings();

        webView.initBridge(new JsInitCallback());
        // Copied into a new list so that addWhiteList can append to it; a null config gives an
        // empty whitelist.
        List<String> campaignUrlList = CampaignConfigUtils.getCampaignWhiteUrlList();
        whiteList = new ArrayList<>();
        if (campaignUrlList != null) {
            whiteList.addAll(campaignUrlList);
        }
        webView.setWhitelist(whiteList.toArray(new String[0]));
        webView.setWebViewClient(new CampaignWebViewClient(), false);
        webView.setWebChromeClient(new CommonWebChromeClient());
        // Registered after the clients, so the bridge object is in place before the first load
        // starts.
        initJsBridge();

        // An id is resolved through the loader, which gets this activity as its view; a plain URL
        // goes straight to loadUrl.
        campaignLoader = new CampaignLoader(this);
        if (StringUtils.isNotBlank(campaignId)) {
            campaignLoader.loadCampaignUrl(campaignId);
        }
        else {
            loadUrl(campaignUrl);
        }
        initTs = HRTimeUtils.getLocalSystemCurrentTimeStr();
    }

    /**
     * Local file access is turned off, JavaScript and DOM storage are on, caching is bypassed, and
     * the page is fitted to the screen width; if the settings are null, everything stays at the
     * WebView defaults.
     */
    private void initWebSettings() {
        WebSettings webViewSettings = webView.getSettings();
        if (webViewSettings != null) {
            webViewSettings.setAllowFileAccess(false);
            webViewSettings.setJavaScriptEnabled(true);
            webViewSettings.setSupportZoom(false);
            webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webViewSettings.setUseWideViewPort(true);
            webViewSettings.setDomStorageEnabled(true);
            webViewSettings.setLoadWithOverviewMode(true);
            webViewSettings.setSupportMultipleWindows(false);
            webViewSettings.setLoadsImagesAutomatically(true);
        }
        else {
            Logger.e(TAG, "initSetting webViewSettings is null");
        }
    }

    /**
     * Page scripts reach CampaignJsBridge under the global name "jshwread"; the reference is kept
     * for URL updates, trusted-list additions and cleanup.
     */
    public void initJsBridge() {
        jsCallback = new CampaignJsBridge(this, webView);
        webView.addJavascriptInterface(jsCallback, "jshwread");
    }

    /**
     * Only logs that the bridge finished its JS initialisation on a worker thread.
     */
    public static class JsInitCallback implements JsInitListener {
        @Override
        public void onJsInitChildThread(Map<String, String> jsapiOptions) {
            Logger.i(TAG, "ReaderHyBridgeJsInitCallbackImpl onJsInit");
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {
                if (StringUtils.isEmpty(url)) {
                    Logger.e(TAG, "url is null");
                    return;
                }
                if (url.startsWith("file://")) {
                    Logger.w(TAG, "HwWebViewDownLoadListener, "
                            + "Local files do not support download!");
                }
                else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ActivityUtils.safeStartActivity(CampaignWebActivity.this, intent);
                }
            }
        });
        if (statusView != null) {
            // A refresh retries the same path initData chose, going through the loader for an id
            // and through loadUrl otherwise.
            statusView.addNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (StringUtils.isNotBlank(campaignId)) {
                        campaignLoader.loadCampaignUrl(campaignId);
                    }
                    else {
                        loadUrl(campaignUrl);
                    }
                }
            });
        }
        else {
            Logger.e(TAG, "setListener statusView is null");
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the activity only when there is
        // no earlier page.
        if ((this.webView != null) && this.webView.canGoBack()) {
            this.webView.goBack();
        }
        else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the account state check fails, an automatic login is attempted each time the page
        // comes back to the front.
        if (!LoginManager.getInstance().checkAccountState()) {
            LoginManager.getInstance().autoLogin(new AutoLoginCallback());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading is stopped and the bridge resources are released before the views are removed
        // and the WebView is destroyed, so no callback reaches a destroyed view.
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.clearHistory();
            this.webView.releaseHyBridgeResource();
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        // On tablets, the activity that ends up on top is set back to the user's orientation
        // preference.
        if (NightModeUtils.isTablet()) {

            Activity activity = ActivityUtils.getTopActivity();

            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
            else {
                Logger.e(TAG, "activity is null");
            }
        }

        if (jsCallback != null) {
            jsCallback.unregisterSignChangedCallback();
        }
    }

    @Override
    public void loadUrl(String url) {
        if (StringUtils.isBlank(url) || !URLUtil.isHttpsUrl(url)) {
            Logger.w(TAG, "url is not https or empty.");
            reportOnceIfNeeded("E01");
            return;
        }
        // 判断网络,无网页面loading文字和无网络图标.
        if (!NetworkUtils2.isNetworkConn()) {
            showErrorPage(null);
            return;
        }
        // A result of -1 means the URL asked for no fixed size, and the current text zoom is kept.
        int fixedFontSize = parseFixedFontSize(url);
        if (-1 != fixedFontSize) {
            Logger.i(TAG, "setTextZoom fixedFontSize = " + fixedFontSize);
            if (webView.getSettings() != null) {
                webView.getSettings().setTextZoom(fixedFontSize);
            }
        }
        // currentUrl is set before the bridge and the WebView receive it, so the reports and the
        // bridge see the same URL.
        currentUrl = url;
        if (jsCallback != null) {
            jsCallback.setUrl(url);
        }
        webView.loadUrl(currentUrl);
        loadStartTs = HRTimeUtils.getLocalSystemCurrentTimeStr();
    }

    @Override
    public void addWhiteList(String url) {
        if (StringUtils.isBlank(url)) {
            Logger.w(TAG, "url is blank, add whiteList failed.");
            return;
        }
        String removeUrlParams = CampaignUrlUtils.removeUrlParams(url);
        if (StringUtils.isBlank(removeUrlParams)) {
            Logger.w(TAG, "url is blank after removeUrlParams, add whiteList failed.");
            return;
        }
        if (!whiteList.contains(removeUrlParams)) {
            whiteList.add(removeUrlParams);
            webView.setWhitelist(whiteList.toArray(new String[0]));
            if (jsCallback != null) {
                List<String> addWhiteUrlList = new ArrayList<>();
                addWhiteUrlList.add(removeUrlParams);
                jsCallback.setJsTrustedWhiteList(addWhiteUrlList);
            }
        }
    }

    @Override
    public void showErrorPage(String toastMsg) {
        if (!NetworkUtils2.isNetworkConn()) {
            statusView.showNetworkError();
        }
        else {
            statusView.showDataGetError();
            ToastUtils.toastShortMsg(toastMsg);
        }
    }

    @Override
    public void errorBIReport(String errCode) {
        reportOnceIfNeeded(errCode);
    }

    /**
     * Decides which page loads are allowed, marks main-frame failures, and turns load outcomes
     * into the single report.
     */
    public class CampaignWebViewClient extends WebViewClient {
        // 当前页面加载是否收到错误
        public boolean hasError;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i(TAG, "web page started");
            // Runs for every page start, including redirects, so the bridge always sees the page
            // that is actually loading.
            if (jsCallback != null) {
                jsCallback.setUrl(url);
            }
            else {
                Logger.e(TAG, "jsCallback is null");
            }
            hasError = false;
            // A URL on the campaign black domain list, or one missing from the WebView's current
            // whitelist, is handed to onCheckError and reported as "E01"; the base onPageStarted
            // is skipped.
            if (CampaignUrlUtils.isInCampaignBlackDomainList(url)
                    || !CampaignUrlUtils.isWhiteListUrl(url,
                    CampaignWebActivity.this.webView.getWhitelist())) {
                Logger.e(TAG, "onPageStarted, url in BlackList or not in whiteList.");
                CampaignWebActivity.this.webView.onCheckError(view, url);
                reportOnceIfNeeded("E01");
                return;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.i(TAG, "web page finished");
            // The loading view is hidden only on a clean load; an error or network view shown by
            // showErrorPage stays up.
            if (!hasError && statusView.isShowLoading()) {
                statusView.hide();
            }
            finishTs = HRTimeUtils.getLocalSystemCurrentTimeStr();
            // Counts as success only if nothing was reported earlier during this activity's life.
            reportOnceIfNeeded("0");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (SchemeUtils.isHttpType(url)) {
                Logger.i(TAG, "start with http/https goto webView!");
                return false;
            }
            else {
                // 如果链接不是以http或https开头，且白名单内,则为拉起app跳转
                if (SchemeUtils.isWhiteScheme(url, CampaignWebActivity.this)) {
                    Logger.i(TAG, "not start with http/https and is white scheme!");
                    SchemeJumpHelper.startSchemeType(CampaignWebActivity.this, url);
                }
                else {
                    // 非白名单，不做任何跳转
                    Logger.i(TAG, "not start with http/https and is not white scheme!");
                }
                return true;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // With no request or error details, the load is treated as a main-frame failure but is
            // not reported.
            if (request == null || error == null) {
                hasError = true;
                showErrorPage(null);
                return;
            }
            // 忽略favicon加载失败
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    request.getUrl() != null && request.getUrl().getPath() != null &&
                    request.getUrl().getPath().endsWith("/favicon.ico")) {
                Logger.e(TAG, "favicon_ico error");
                return;
            }
            // Sub-resource failures leave the page and the report untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !request.isForMainFrame()) {
                Logger.e(TAG, "sub resource error");
                return;
            }
            hasError = true;
            // Below API 23 the error description is not read and no report is sent, but hasError
            // and the error page still apply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.e(TAG, "ErrorCode: " + error.getDescription());
                reportOnceIfNeeded(error.getErrorCode() + ":" + error.getDescription());
            }
            showErrorPage(null);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Any HTTP status, such as 404 for a sub-resource, is reported as its number and can
            // use up the single report; it neither sets hasError nor shows the error page.
            String temp = String.valueOf(errorResponse.getStatusCode());
            reportOnceIfNeeded(temp);
            Logger.e(TAG, "onReceivedHttpError, error status code:" + temp);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.e(TAG, "on received ssl error");
            // Whether to proceed or cancel is left to SslCertChecker through the handler; the base
            // method is not called.
            SslCertChecker.checkServerCertificateNew(handler, error, AppContextHolder.getContext());
        }
    }

    public class CommonWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Below 100 the bar shows the percentage; at 100 it is removed from the layout.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            else {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String titleStr) {
            super.onReceivedTitle(view, titleStr);
            // Comparison ignores case, so a title such as "404 Error" leaves both title and
            // titleTs unchanged.
            if (!StringUtils.isEmpty(titleStr)
                    && StringUtils.str2LowerCase(titleStr).contains("error")) {
                Logger.i(TAG, "title contain error.");
                return;
            }
            updateTitle(titleStr);
            titleTs = HRTimeUtils.getLocalSystemCurrentTimeStr();
        }
    }

    private void updateTitle(String title) {
        this.title = title;
        titleBar.setTitle(title);
    }

    /**
     * Works on the lowercased URL in two steps, name to level and level to zoom percent. For
     * example, "...?fixedFontSize=Larger" becomes "larger", then level 3, then 150, while an
     * unknown name such as "huge" gives -1.
     */
    private int parseFixedFontSize(String url) {
        String param = StringUtils.str2LowerCase(url);
        String fixedfontsize = UrlUtils2.queryParams(param, "fixedfontsize");
        if (StringUtils.isEmpty(fixedfontsize)) {
            Logger.i(TAG, "getFixedFontSize is ERROR_SIZE");
            return -1;
        }
        int fontSize;
        switch (fixedfontsize) {
            case "smallest":
                fontSize = 0;
                break;
            case "smaller":
                fontSize = 1;
                break;
            case "normal":
                fontSize = 2;
                break;
            case "larger":
                fontSize = 3;
                break;
            case "largest":
                fontSize = 4;
                break;
            default:
                fontSize = -1;
        }
        switch (fontSize) {
            case 0:
                return 50;
            case 1:
                return 75;
            case 2:
                return 100;
            case 3:
                return 150;
            case 4:
                return 200;
            default:
                return -1;
        }
    }

    @Override
    public boolean isHandlerOrientation() {
        return handlerOrientation;
    }

    public void setHandlerOrientation(boolean isHandlerOrientation) {
        this.handlerOrientation = isHandlerOrientation;
    }

    /**
     * The channel fields sent depend on fromType: the pop type for dialog or floating, catalog id
     * and index for banner, and column id for operate.
     */
    private void reportV007() {
        Logger.i(TAG, "V007 report");
        V007Event v007Event = new V007Event(campaignId, title, fromType);
        if (StringUtils.isEqual(fromType, PendentDisplayType.DIALOG.getFromType())
                || StringUtils.isEqual(fromType, PendentDisplayType.FLOATING.getFromType())) {
            v007Event.setPopType(channelInfo.getPopType());
        }
        if (StringUtils.isEqual(fromType, PendentDisplayType.BANNER.getFromType())) {
            v007Event.setBannerType(channelInfo.getFromCatalogId());
            v007Event.setBannerIndex(String.valueOf(channelInfo.getFromContentIndex()));
        }
        if (StringUtils.isEqual(fromType, PendentDisplayType.OPERATE.getFromType())) {
            // 精选页运营位活动活动id
            v007Event.setOperType(channelInfo.getFromColumnId());
        }
        MonitorBIAPI.onReportV007ActiveAccess(v007Event);
    }

    private void reportOM106Campaign(String errCode) {
        Logger.i(TAG, "OM106 report");
        // initTs and finishTs are sent as they stand, so an early error reports with finishTs
        // still null.
        OM106CampaignEvent event = new OM106CampaignEvent(HAModelProvider.getHAModel(),
                AdTypeEnum.ACT.getAdType(), initTs, finishTs, errCode, campaignId);

        event.setFromType(fromType);
        event.setActName(title);
        // Parameters are filtered from the URL before it is reported.
        event.setPageUrl(HRStringUtils.filterParameters(currentUrl));
        event.setLoadStartTs(loadStartTs);
        event.setLoadRspTs(titleTs);
        OM106Reporter.onReportOM106CampaignAd(event);
    }

    /**
     * For example, a blocked page reports "E01", and the later onPageFinished call with "0" is
     * then ignored.
     */
    private void reportOnceIfNeeded(String errCode) {
        if (reportPending) {
            reportOM106Campaign(errCode);
            reportV007();
            reportPending = false;
        }
    }
    /**
     * A missing extra, or one that is not a ChannelInfo, leaves channelInfo null and fromType
     * falls back to OTHER.
     */
    private void parseChannelInfo(Intent intent) {
        Parcelable object =
                intent.getParcelableExtra("campaignChannelInfo");
        if (object instanceof ChannelInfo) {
            channelInfo = (ChannelInfo) object;
        } else {
            Logger.e(TAG, "ChannelInfo is null, Unable to push BI Data");
        }
        if (channelInfo != null) {
            fromType = channelInfo.getFromType();
        } else {
            Logger.e(TAG, "initBIData channelInfo is null");
        }
        if (StringUtils.isEmpty(fromType)) {
            fromType = PendentDisplayType.OTHER.getFromType();
        }
    }
}
