/*
 * Hosts a campaign web page in a WebView inside a swipe-back activity and reports analytics for
 * the visit. initData reads the intent, configures the WebView, its clients and the JavaScript
 * bridge, and then does one of two things: it passes a campaign id to a CampaignPresenter built
 * with this activity as its WebPageView, or it calls loadUrl directly. CampaignWebViewClient
 * checks each navigation against schemes, a blacklist and a whitelist, and sends load outcomes to
 * reportBIOnce. Its needReportBI flag makes sure only the first outcome is reported. Event-bus
 * actions about opening books and sharing are passed back to callback ids held by the page's
 * JavaScript bridge.
 */
package com.huawei.reader.user.impl.campaign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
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
import com.huawei.reader.common.share.IShareService;
import com.huawei.reader.common.web.ReaderSafeWebViewWithBridge;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.CampaignDisplay;
import com.huawei.reader.http.response.GetCampaignInfoResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.download.bean.ChannelInfo;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AnalysisReporter;
import unnamed.ChannelConstants;
import unnamed.SchemeUtils;
import unnamed.ReaderCustomConfig;
import unnamed.AppContext2;
import unnamed.ShareResult2;
import unnamed.CertificateUtils;
import unnamed.WebPageView;
import unnamed.CastUtils;
import unnamed.UrlUtils2;
import unnamed.CampaignPresenter;
import unnamed.NetworkChangeMonitor;
import unnamed.UrlWhitelistUtils;
import unnamed.UserJsBridge;
import unnamed.ComponentManager;
import unnamed.ShareContentType;
import unnamed.JsCallbackUtil;
import unnamed.ShareInfo;
import unnamed.WebStartUtils;
import unnamed.AnalysisUtil;
import unnamed.ShareResponse;
import unnamed.SafeClickListener;
import unnamed.LoginRequest;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PopupFromType;
import unnamed.StringUtils3;
import unnamed.AdType;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ToastUtils;
import unnamed.LoginManager3;
import unnamed.TimeUtils5;
import unnamed.NetNoteActivity;
import unnamed.JsInitListener2;
import unnamed.CampaignReporter;
import unnamed.WhiteListManager;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.EventMessage;
import unnamed.DefaultHolder;
import unnamed.StringUtils4;
import unnamed.AnalysisApi2;
import unnamed.EventListener6;
import unnamed.ActionRegistry;
import unnamed.AppSignatureChecker;
import unnamed.ImmersiveUtils;
import unnamed.V022EventReporter;
import unnamed.ActivityUtils2;

public class CampaignWebActivity extends BaseSwipeBackActivity implements EventListener6, NetNoteActivity, WebPageView {
    private static final String TAG = "User_CampaignWebActivity";

    /**
     * Returned by isHandlerOrientation and changed only through setHandlerOrientation; it starts
     * false.
     */
    public boolean handlerOrientation = false;

    public String campaignUrl;

    public String campaignName;

    public String fromType;

    /**
     * Set just after webView.loadUrl is called in loadUrl, and sent as the load-start time in the
     * OM106 event.
     */
    public String loadStartTs;

    /**
     * Set when the page delivers a title that does not contain "error"; it stays null if no such
     * title arrives before the report.
     */
    public String loadRspTs;

    /**
     * Set at the end of initData, after the first load or id lookup has been started.
     */
    public String startTs;

    /**
     * Set only in onPageFinished, so an error reported before any page finishes goes out with a
     * null end time.
     */
    public String endTs;

    public CampaignPresenter campaignPresenter;

    public UserJsBridge jsCallback;

    /**
     * Built in initData as a new list copied from WhiteListManager, so addWhiteList can append to
     * it without touching the manager's list. onPageStarted rejects any URL that does not match an
     * entry.
     */
    public List<String> whiteList;

    /**
     * Cleared by the first reportBIOnce call. Whichever outcome comes first (finish, HTTP error,
     * resource error, rejected URL or an external error code) is the only one reported.
     */
    public boolean needReportBI = true;

    /**
     * Non-null only when the intent carried a "campaignInfo" extra. It decides whether the
     * enter-campaign event is sent from initData or from reportBIOnce.
     */
    public CampaignDisplay campaignDisplay;

    /**
     * The four share fields are filled only by showShareButton and read by openSharePanel; they
     * stay null when sharing is never enabled.
     */
    public String shareTitle;
    public String shareDesc;
    public String sharePicUrl;
    public String shareUrl;

    public ActionRegistry subscriber;

    public ReaderSafeWebViewWithBridge webView;

    public EmptyLayoutView emptyLayoutView;

    public TitleBarView titleBarView;

    public ProgressBar progressBar;

    /**
     * The last URL that passed loadUrl's checks. The OM106 report sends it with its parameters
     * filtered out.
     */
    public String currentUrl;

    public ChannelInfo channelInfo;

    /**
     * Comes from the display's alias or the "campaignId" extra. When it is non-blank, the
     * presenter resolves the page instead of campaignUrl being loaded directly, both at start and
     * on retry.
     */
    public String campaignId;

    /**
     * Maps the url's "fixedfontsize" parameter to a text zoom percentage, -1 if absent or unknown.
     */
    private int getFixedFontSize(String url) {
        // Lowercasing the whole URL first makes both the parameter name and its value
        // case-insensitive, so "...?FixedFontSize=Larger" reads "larger" and returns 150.
        String queryParams = UrlUtils2.queryParams(StringUtils4.str2LowerCase(url), "fixedfontsize");
        if (StringUtils4.isEmpty(queryParams)) {
            Logger.i(TAG, "getFixedFontSize, value isEmpty");
            return -1;
        }
        switch (queryParams) {
            case "smallest":
                return 50;
            case "smaller":
                return 75;
            case "normal":
                return 100;
            case "larger":
                return 150;
            case "largest":
                return 200;
            default:
                return -1;
        }
    }

    /**
     * Packs the start and end timestamps, the result code, the campaign id, the source type, the
     * name, the stripped page URL and the load timestamps into one maintenance event.
     */
    private void reportOM106(String resultCode) {
        Logger.i(TAG, "OM106 report");
        OM106CampaignEvent oM106CampaignEvent = new OM106CampaignEvent(AnalysisUtil.getHAModel(), AdType.ACT.getAdType(), this.startTs, this.endTs, resultCode, this.campaignId);
        oM106CampaignEvent.setFromType(this.fromType);
        oM106CampaignEvent.setActName(this.campaignName);
        oM106CampaignEvent.setPageUrl(StringUtils3.filterParameters(this.currentUrl));
        oM106CampaignEvent.setLoadStartTs(this.loadStartTs);
        oM106CampaignEvent.setLoadRspTs(this.loadRspTs);

        AnalysisApi2.onReportOM106CampaignAd(oM106CampaignEvent);
    }

    /**
     * Sends the OM106 and V007 events once per activity. The enter-campaign event is added only
     * when campaignDisplay is null, because initData has already sent it otherwise, so it also
     * goes out once either way.
     */
    private void reportBIOnce(String resultCode) {
        if (this.needReportBI) {
            reportOM106(resultCode);

            reportV007();

            if (this.campaignDisplay == null) {
                reportEnterCampaign();
            }

            this.needReportBI = false;
        }
    }

    /**
     * Adds detail that depends on the source. Dialog and floating sources carry the pop type,
     * banners carry the catalog id and content index, and operate sources carry the column id. The
     * model comes from channelInfo and falls back to the HA model when it is empty or channelInfo
     * is absent.
     */
    private void reportV007() {
        Logger.i(TAG, "V007 report");

        V007Event v007Event = new V007Event(this.campaignId, this.campaignName, this.fromType);

        if (StringUtils4.isEqual(this.fromType, PopupFromType.DIALOG.getFromType())
                || StringUtils4.isEqual(this.fromType, PopupFromType.FLOATING.getFromType())) {
            v007Event.setPopType(this.channelInfo.getPopType());
        }

        if (StringUtils4.isEqual(this.fromType, PopupFromType.BANNER.getFromType())) {
            v007Event.setBannerType(this.channelInfo.getFromCatalogId());
            v007Event.setBannerIndex(String.valueOf(this.channelInfo.getFromContentIndex()));
        }

        if (StringUtils4.isEqual(this.fromType, PopupFromType.OPERATE.getFromType())) {
            v007Event.setOperType(this.channelInfo.getFromColumnId());
        }

        String model = this.channelInfo == null ? null : this.channelInfo.getModel();
        if (StringUtils4.isEmpty(model)) {
            v007Event.setModel(AnalysisUtil.getHAModel());
        } else {
            v007Event.setModel(model);
        }

        AnalysisReporter.onReportV007ActiveAccess(v007Event);
    }

    private void reportEnterCampaign() {
        Logger.i(TAG, "onReportV019Event");

        CampaignReporter.reportV109EnterCampaign(this.campaignId, this.campaignName);
    }

    /**
     * Does nothing when no share service is registered. Otherwise it builds a campaign ShareInfo
     * from the fields filled by showShareButton.
     */
    private void openSharePanel() {
        Logger.i(TAG, "openSharePanel");

        IShareService iShareService = ComponentManager.getService(IShareService.class);
        if (iShareService == null) {
            Logger.e(TAG, "openSharePanel iShareService is null");
            return;
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(this.shareTitle);
        shareInfo.setDescription(this.shareDesc);
        shareInfo.setImageUrl(this.sharePicUrl);
        shareInfo.setUrl(this.shareUrl);
        shareInfo.setShareContentId(this.campaignId);
        shareInfo.setShareContentType(ShareContentType.SHARE_CAMPAIGN);

        // With no campaign name yet, the share title is used and also kept as the name for later
        // reports.
        if (TextUtils.isEmpty(this.campaignName)) {
            this.campaignName = this.shareTitle;
        }
        shareInfo.setShareContentName(this.campaignName);

        Logger.i(TAG, "openSharePanel to share");

        iShareService.openShareActivity(this, shareInfo);

        // Clears the bridge's share flag after the native panel opens. While it stays false,
        // onEventMessageReceive does not forward share results to the page's share callback.
        if (this.jsCallback != null) {
            this.jsCallback.setJsOpenShareActivity(false);
        }
    }

    /**
     * JavaScript and DOM storage are on for the page's scripts, file access is off, and caching is
     * disabled so each load fetches fresh content. The wide viewport with overview mode fits the
     * page to the screen width. Nothing is applied when getSettings returns null.
     */
    private void initWebSettings() {
        WebSettings settings = this.webView.getSettings();
        if (settings != null) {
            settings.setAllowFileAccess(false);
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportMultipleWindows(false);
            settings.setLoadsImagesAutomatically(true);
        }
    }

    /**
     * Subscribes to the share-result, book-opened and download-error actions, which arrive in
     * onEventMessageReceive. The subscriber is unregistered in onDestroy.
     */
    private void registerListener() {
        this.subscriber = DefaultHolder.getInstance().getSubscriber(this);

        this.subscriber.addAction("action_listening_share_result");

        this.subscriber.addAction("open_book_success");
        this.subscriber.addAction("book_download_error");

        this.subscriber.register();
    }

    /**
     * Also overwrites campaignName, so later reports and the share name use the page's own title.
     */
    private void updateTitle(String title) {
        this.campaignName = title;
        this.titleBarView.setTitle(title);
    }

    /**
     * After this runs, fromType is never empty: it comes from the channel info when present,
     * otherwise it becomes the OTHER source type.
     */
    private void parseChannelInfo(Intent intent) {
        Parcelable parcelableExtra = intent.getParcelableExtra(
                "campaignChannelInfo");
        if (parcelableExtra instanceof ChannelInfo) {
            this.channelInfo = (ChannelInfo) parcelableExtra;
        } else {
            Logger.w(TAG, "ChannelInfo is null, Unable to push BI Data");
        }

        if (this.channelInfo != null) {
            this.fromType = this.channelInfo.getFromType();
        }

        if (StringUtils4.isEmpty(this.fromType)) {
            this.fromType = PopupFromType.OTHER.getFromType();
        }
    }

    @Override
    public void initView() {
        super.initView();
        this.webView = (ReaderSafeWebViewWithBridge) findViewById(R.id.user_campaign_webview);

        this.emptyLayoutView = (EmptyLayoutView) findViewById(R.id.user_campaign_status_view);

        this.titleBarView = (TitleBarView) findViewById(R.id.user_campaign_title_bar);
        // The share icon starts hidden; showShareButton reveals it once sharing is allowed.
        this.titleBarView.setRightIconVisibility(8);

        this.progressBar = (ProgressBar) findViewById(R.id.user_webview_progress_bar);

        // The status view starts hidden. The curved-screen offsets shift the title bar differently
        // from the WebView and progress bar.
        this.emptyLayoutView.hide();
        CurvedScreenUtils.offsetViewEdge(true, this.titleBarView);
        CurvedScreenUtils.offsetViewEdge(false, this.webView, this.progressBar);
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void setListener() {
        super.setListener();

        this.webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (StringUtils4.isEmpty(url)) {
                Logger.w(TAG, "url is null");
                return;
            }

            if (url.startsWith("file://")) {
                Logger.w(TAG, "HwWebViewDownLoadListener, Local files do not support download!");
                return;
            }

            Uri contentUri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", contentUri);
            ActivityUtils2.safeStartActivity(this, intent);
        });

        if (this.emptyLayoutView != null) {
            // Retry repeats the first choice: it looks the campaign up again by id when there is
            // one, and otherwise reloads the direct URL.
            this.emptyLayoutView.addNetworkRefreshListener(() -> {
                if (StringUtils4.isNotBlank(this.campaignId)) {
                    Logger.i(TAG, "setListener onRefresh, campaignId isNotBlank");
                    this.campaignPresenter.loadCampaignUrl(this.campaignId);
                } else {
                    loadUrl(this.campaignUrl);
                }
            });
        }
    }

    @Override
    public void loadUrl(String url) {
        // Only non-blank https URLs are loaded. A rejected URL is reported as "E01" and the
        // WebView is left as it is.
        if (StringUtils4.isBlank(url) || !URLUtil.isHttpsUrl(url)) {
            Logger.w(TAG, "url is not https or empty.");
            reportBIOnce("E01");
            return;
        }

        // When offline, the code is reported and the error page shown without touching the
        // WebView; the retry listener can load the page again later.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            reportBIOnce(String.valueOf(-4));
            showErrorPage(null);
            return;
        }

        // A recognised fixedfontsize value sets the text zoom before loading. With no value or an
        // unknown one, the previous zoom stays in place.
        int fixedFontSize = getFixedFontSize(url);
        if (-1 != fixedFontSize) {
            Logger.i(TAG, "setTextZoom fixedFontSize = " + fixedFontSize);
            if (webView.getSettings() != null) {
                webView.getSettings().setTextZoom(fixedFontSize);
            }
        }

        // currentUrl and the bridge's URL are updated before the load starts, so reports and
        // bridge calls made during the load refer to this page.
        this.currentUrl = url;

        if (this.jsCallback != null) {
            this.jsCallback.setUrl(url);
        }

        this.webView.loadUrl(this.currentUrl);

        this.loadStartTs = TimeUtils5.getLocalSystemCurrentTimeStr();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.i(TAG, "campaign page onCreate.");
        // Any exception while inflating the layout, such as a missing WebView provider, finishes
        // the activity before the event listeners are registered.
        try {
            setContentView(R.layout.user_activity_campaign_web);
        } catch (Exception e) {
            Logger.e(TAG, "Maybe failed to load WebView provider: No WebView installed");
            finish();

            return;
        }

        ImmersiveUtils.setWindowFlag(this);

        registerListener();
    }

    @Override
    public void initData() {
        super.initData();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        parseChannelInfo(safeIntent);

        // With a display object, the id, name and URL all come from it and sharing is set up at
        // once. Without one, only the id and URL extras are read, and the name arrives later from
        // the page title.
        this.campaignDisplay = CastUtils.cast(safeIntent
                .getSerializableExtra("campaignInfo"), CampaignDisplay.class);
        if (this.campaignDisplay != null) {
            this.campaignId = this.campaignDisplay.getCampAlias();
            this.campaignName = this.campaignDisplay.getCampSubject();
            this.campaignUrl = this.campaignDisplay.getDetailUrl();
            showShareButton(this.campaignDisplay);
            reportEnterCampaign();
        } else {
            Logger.i(TAG, "initData, campaignDisplay is null");
            this.campaignId = safeIntent.getStringExtra("campaignId");
            this.campaignUrl = safeIntent.getStringExtra("campaignUrl");
        }

        // At least one of id or URL is needed; with neither, the activity closes before the
        // WebView is configured.
        if (StringUtils4.isBlank(this.campaignId) && StringUtils4.isBlank(this.campaignUrl)) {
            Logger.w(TAG, "campaignId and campaignUrl is empty.");
            finish();
            return;
        }

        initWebSettings();

        // Each of these steps uses this.webView, so initView must already have assigned it.
        this.webView.initBridge(new JsInitCallback());

        List<String> campaignWhiteUrlList = WhiteListManager.getCampaignWhiteUrlList();
        this.whiteList = new ArrayList<>();
        if (campaignWhiteUrlList != null) {
            this.whiteList.addAll(campaignWhiteUrlList);
        }

        CampaignWebViewClient campaignWebViewClient = new CampaignWebViewClient();
        this.webView.setWebViewClient(campaignWebViewClient, false);

        CommonWebChromeClient commonWebChromeClient = new CommonWebChromeClient();
        this.webView.setWebChromeClient(commonWebChromeClient);

        // The bridge is created before any load starts, so loadUrl and onPageStarted can hand it
        // each URL.
        initJsCallback();

        // The presenter receives this activity. The id path goes through it, while the direct path
        // reaches loadUrl's https and network checks at once.
        this.campaignPresenter = new CampaignPresenter(this);
        if (StringUtils4.isNotBlank(this.campaignId)) {
            Logger.i(TAG, "initData, campaignId isNotBlank");
            this.campaignPresenter.loadCampaignUrl(this.campaignId);
        } else {
            loadUrl(this.campaignUrl);
        }

        this.startTs = TimeUtils5.getLocalSystemCurrentTimeStr();

        // The V022 event is sent with the campaign id, which is null on the direct-URL path.
        V022EventReporter.reportV022Event(ChannelConstants.CAMPAIGN, this.campaignId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to the bridge only when it exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (this.jsCallback == null) {
            Logger.w(TAG, "onActivityResult: jsCallback is null, return");
            return;
        }
        this.jsCallback.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView's history first and closes the activity only when there
        // is nothing to go back to.
        if ((this.webView != null) && (this.webView.canGoBack())) {
            this.webView.goBack();
        } else {
            Logger.i(TAG, "onBackPressed, finish");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView stops loading, drops its history and releases its bridge resources before it
        // is destroyed. The bridge's sign callback and the event subscriber are then released too.
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.clearHistory();
            this.webView.releaseHyBridgeResource();
            this.webView.removeAllViews();
            this.webView.destroy();
        }

        if (this.jsCallback != null) {
            this.jsCallback.unregisterSignChangedCallback();
        }

        if (this.subscriber != null) {
            this.subscriber.unregister();
        }
    }

    /**
     * Book events answer the reader callback id: "0" when a book opened and "4" on a download
     * error. Any other action is treated as a share result, but only while the bridge's share flag
     * is set.
     */
    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        Logger.i(TAG, "onEventMessageReceive");
        if (this.jsCallback == null) {
            Logger.e(TAG, "onEventMessageReceive:jsCallback is null");
            return;
        }
        if (StringUtils4.isEqual("open_book_success", eventMessage.getAction())) {
            Logger.i(TAG, "onEventMessageReceive:OPEN_BOOK_SUCCESS");
            JsCallbackUtil.callbackJS(this, this.webView, this.jsCallback
                    .getShowReaderCallbackId(), "0", "");
        } else if (StringUtils4.isEqual("book_download_error", eventMessage.getAction())) {
            Logger.i(TAG, "onEventMessageReceive:BOOK_DOWNLOAD_ERROR");
            JsCallbackUtil.callbackJS(this, this.webView, this.jsCallback
                    .getShowReaderCallbackId(), "4", "");
        } else if (this.jsCallback.isJsOpenShareActivity()) {
            // A share event without a "shareResult" payload is ignored.
            ShareResponse shareResponse = CastUtils.cast(eventMessage
                    .getSerializableExtra("shareResult"), ShareResponse.class);
            if (shareResponse == null) {
                Logger.e(TAG, "onEventMessageReceive:shareResult is null");
                return;
            }
            ShareResult2 shareFeedback = CastUtils.cast(eventMessage
                    .getSerializableExtra("share_result_js_call_back"), ShareResult2.class);
            // Share outcomes go to the share callback id: success sends "1", cancel sends "-1",
            // and failure sends "0" together with the response's error message.
            switch (shareFeedback) {
                case SHARE_SUCCESS:
                    Logger.i(TAG, "onEventMessageReceive:SHARE_SUCCESS");
                    JsCallbackUtil.callbackJS(this, this.webView, this.jsCallback
                            .getShareCallbackId(), "1", "");
                    break;
                case SHARE_CANCEL:
                    Logger.i(TAG, "onEventMessageReceive:SHARE_CANCEL");
                    JsCallbackUtil.callbackJS(this, this.webView, this.jsCallback
                            .getShareCallbackId(), "-1", "");
                    break;
                case SHARE_FAILED:
                    Logger.i(TAG, "onEventMessageReceive:SHARE_FAILED");
                    JsCallbackUtil.callbackJS(this, this.webView, this.jsCallback
                            .getShareCallbackId(), "0", shareResponse
                            .getErrorMsg());
                    break;
                default:
                    Logger.i(TAG, "onEventMessageReceive:Unknown ShareResult2");
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Bar colour and window flags are applied again on each resume.
        super.onResume();
        setSystemBarColor();
        ImmersiveUtils.setWindowFlag(this);
        // Auto-login runs only when the phone-pad version check is false and the account state
        // check fails.
        if (!AppSignatureChecker.isPhonePadVersion() && (!LoginManager3
                .getInstance().checkAccountState())) {
            LoginRequest loginRequest = new LoginRequest();
            LoginManager3.getInstance().autoLogin(loginRequest);
        }
    }

    @Override
    public boolean enableShowNetNote() {
        return true;
    }

    /**
     * Error codes from other parts of the program go through the same once-only gate as the
     * WebView outcomes.
     */
    @Override
    public void errorBIReport(String errorCode) {
        reportBIOnce(errorCode);
    }

    @Override
    public String getCurrentPageId() {
        return "78";
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    /**
     * Exposes the bridge to page scripts under the name "jshwread". The bridge is bound to the
     * current webView.
     */
    public void initJsCallback() {
        this.jsCallback = new UserJsBridge(this, this.webView);
        this.webView.addJavascriptInterface(this.jsCallback, "jshwread");
    }

    @Override
    public boolean isHandlerOrientation() {
        return handlerOrientation;
    }

    @Override
    public void scrollToTop() {
        // Scrolls only vertically and keeps the current horizontal offset.
        this.webView.scrollTo(this.webView.getScrollX(), 0);
    }

    public void setHandlerOrientation(boolean paramBoolean) {
        handlerOrientation = paramBoolean;
    }

    @Override
    public void setRightImageViewVisibility(int visibility) {
        // Skipped when the title bar has not been set up yet.
        if (this.titleBarView != null) {
            ViewUtils.setVisibility(this.titleBarView.getRightImageView(), visibility);
        }
    }

    @Override
    public void showHintPage(int errorCodeType) {
        // Offline, a network error is shown whatever code is passed. Otherwise the given code
        // selects the local no-data view.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            Logger.i(TAG, "showHintPage, isNetworkConn == false");
            emptyLayoutView.showNetworkError();
        } else {
            emptyLayoutView.showLocalNoData(errorCodeType);
        }
    }

    @Override
    public void showErrorPage(String toastShortMsg) {
        // 判断网络错误还是服务器错误
        if (!NetworkChangeMonitor.isNetworkConn()) {
            Logger.i(TAG, "showErrorPage, isNetworkConn == false");
            emptyLayoutView.showNetworkError();
        } else {
            // The toast appears only when online; callers such as loadUrl and onReceivedError pass
            // null.
            emptyLayoutView.showDataGetError();
            ToastUtils.toastShortMsg(toastShortMsg);
        }
    }

    /**
     * Accepts either a CampaignDisplay or a GetCampaignInfoResp. The global share switch is
     * checked first, then an isShare value of 0 from the object turns sharing off. The short URL
     * is used when present, otherwise the detail URL. Any other type, or sharing turned off,
     * leaves the icon hidden and the share fields as they were.
     */
    @Override
    public void showShareButton(Object paramObject) {
        if (paramObject == null) {
            Logger.e(TAG, "showShareButton, object is null");
            return;
        }

        boolean isSupportShare = ReaderCustomConfig.getInstance().isSupportShare();
        Logger.i(TAG, "showShareButton isSupportShare:" + isSupportShare);
        if (isSupportShare) {
            if ((paramObject instanceof CampaignDisplay)) {
                CampaignDisplay campaignDisplay = (CampaignDisplay) paramObject;
                Logger.i(TAG, "showShareButton, CampaignDisplay isSupportShare:"
                        + campaignDisplay.isSupportShare());
                if (campaignDisplay.getIsShare() == 0) {
                    Logger.w(TAG, "showShareButton, CampaignDisplay isNotSupportShare");
                    return;
                }
                this.shareTitle = campaignDisplay.getShareTitle();
                this.shareDesc = campaignDisplay.getShareDesc();
                // The display object's own picture is used as the share image, whereas the
                // response supplies a dedicated share picture URL.
                this.sharePicUrl = campaignDisplay.getDisplayPicUrl();
                this.shareUrl = campaignDisplay.getShareShortUrl();
                if (TextUtils.isEmpty(this.shareUrl)) {
                    this.shareUrl = campaignDisplay.getDetailUrl();
                }
            } else if ((paramObject instanceof GetCampaignInfoResp)) {
                GetCampaignInfoResp campaignInfoResp = (GetCampaignInfoResp) paramObject;
                Logger.i(TAG, "showShareButton,GetCampaignInfoResp isSupportShare:"
                        + campaignInfoResp.isSupportShare());
                if (campaignInfoResp.getIsShare() == 0) {
                    Logger.w(TAG, "showShareButton, GetCampaignInfoResp isNotSupportShare");
                    return;
                }
                this.shareTitle = campaignInfoResp.getShareTitle();
                this.shareDesc = campaignInfoResp.getShareDesc();
                this.sharePicUrl = campaignInfoResp.getSharePicUrl();
                this.shareUrl = campaignInfoResp.getShareShortUrl();
                if (TextUtils.isEmpty(this.shareUrl)) {
                    this.shareUrl = campaignInfoResp.getDetailUrl();
                }
            } else {
                Logger.e(TAG, "showShareButton, object is not CampaignDisplay or GetCampaignInfoResp");
                return;
            }
            this.titleBarView.setRightIconVisibility(0);
            this.titleBarView.setRightIconOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    openSharePanel();
                }
            });
        }
    }

    /**
     * Stores the URL with its parameters removed and ignores duplicates. Only a newly added entry
     * is pushed to the bridge's trusted list. whiteList must already have been created by
     * initData.
     */
    @Override
    public void addWhiteList(String url) {
        if (StringUtils4.isBlank(url)) {
            Logger.w(TAG, "url is blank, add whiteList failed.");
            return;
        }

        String removeUrlParams = UrlWhitelistUtils.removeUrlParams(url);
        if (StringUtils4.isBlank(removeUrlParams)) {
            Logger.w(TAG, "url is blank after removeUrlParams, add whiteList failed.");
            return;
        }

        if (!this.whiteList.contains(removeUrlParams)) {
            Logger.i(TAG, "addWhiteList, whiteList not contains currentUrl");
            this.whiteList.add(removeUrlParams);
            if (this.jsCallback != null) {
                List<String> list = new ArrayList<>();
                list.add(removeUrlParams);
                this.jsCallback.setJsTrustedWhiteList(list);
            }
        }
    }

    /**
     * hasError is reset at every page start and set by main-frame load errors, so it describes
     * only the current navigation.
     */
    public class CampaignWebViewClient extends WebViewClient {
        public boolean hasError;

        public CampaignWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Logger.i(TAG, "web page finished");
            // After an error, the loading view is not hidden here, so the error page shown by
            // onReceivedError stays on screen.
            if (!hasError && emptyLayoutView.isShowLoading()) {
                emptyLayoutView.hide();
            }

            // Every finish tries to report "0", but if an error or a rejected URL was reported
            // earlier, the once-only gate drops this one.
            endTs = TimeUtils5.getLocalSystemCurrentTimeStr();
            reportBIOnce("0");
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            Logger.i(TAG, "web page started");
            if (jsCallback != null) {
                jsCallback.setUrl(url);
            }
            hasError = false;

            // The blacklist is checked before the whitelist. A URL that fails either check is
            // passed to the WebView's onCheckError, reported as "E01", and does not reach the
            // superclass callback.
            if (!UrlWhitelistUtils.isInCampaignBlackDomainList(url) && UrlWhitelistUtils.isWhiteListUrl(url, whiteList.toArray(new String[0]))) {
                super.onPageStarted(webView, url, bitmap);
            } else {
                Logger.e(TAG, "onPageStarted, url in BlackList or not in whiteList.");
                CampaignWebActivity.this.webView.onCheckError(webView, url);
                reportBIOnce("E01");
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // Sub-resource failures leave the page and the report untouched.
            if ((webResourceRequest != null) && (Build.VERSION.SDK_INT >= 21) && !webResourceRequest.isForMainFrame()) {
                Logger.e(TAG, "sub resource error");
                return;
            }
            // A null request counts as a main-frame error here and shows the error page.
            hasError = true;
            if ((webResourceRequest != null) && (webResourceError != null)) {
                Logger.i(TAG, "WebResourceRequest and WebResourceError are not null. ");

                // A failed favicon returns before the error page is shown. hasError is already
                // set, though, so onPageFinished will not hide the loading view.
                if ((Build.VERSION.SDK_INT >= 21) && ((webResourceRequest.getUrl() != null) && ((webResourceRequest.getUrl().getPath() != null) && (webResourceRequest.getUrl().getPath().endsWith("/favicon.ico"))))) {
                    Logger.e(TAG, "favicon_ico error");
                    return;
                }

                // The error code and description are reported only on API 23 and above, where
                // WebResourceError provides them. On older levels the error page is still shown,
                // but nothing is reported here.
                if (Build.VERSION.SDK_INT >= 23) {
                    Logger.e(TAG, " error= " + webResourceError.getDescription());
                    reportBIOnce(webResourceError.getErrorCode() + ":" + webResourceError.getDescription());
                }
            }

            CampaignWebActivity.this.showErrorPage(null);
        }

        @Override
        @RequiresApi(api = 21)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            // The HTTP status becomes the result code, so a 404 response is reported as "404". No
            // error page is shown, and the page goes on loading.
            String statusCode = String.valueOf(errorResponse.getStatusCode());
            reportBIOnce(statusCode);
            Logger.e(TAG, "onReceivedHttpError, error status code:" + statusCode);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Logger.e(TAG, "on received ssl error");
            // Whether to proceed or cancel is left to CertificateUtils, which receives the handler
            // and the SSL error.
            CertificateUtils.checkServerCertificateNew(sslErrorHandler, sslError, AppContext2.getContext());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Non-http URLs are never loaded in the WebView: whitelisted schemes are launched
            // through WebStartUtils and all others are dropped. http(s) returns false, so the
            // WebView loads it and onPageStarted applies the domain checks.
            if (!SchemeUtils.isHttpType(url)) {
                if (SchemeUtils.isWhiteScheme(url, CampaignWebActivity.this)) {
                    Logger.i(TAG, "not start with http/https and is white scheme!");
                    WebStartUtils.startSchemeType(CampaignWebActivity.this, url);
                } else {
                    Logger.i(TAG, "not start with http/https and is not white scheme!");
                }
                return true;
            }

            Logger.i(TAG, "start with http/https goto webView!");
            return false;
        }
    }

    /**
     * Only logs when the bridge's JavaScript initialises; it holds no state.
     */
    public static class JsInitCallback implements JsInitListener2 {
        public JsInitCallback() {
        }

        @Override
        public void onJsInitChildThread(Map<String, String> map) {
            Logger.i(TAG, "ReaderHyBridgeJsInitCallbackImpl onJsInit");
        }
    }

    public class CommonWebChromeClient extends WebChromeClient {
        public CommonWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView paramWebView, int paramInt) {
            super.onProgressChanged(paramWebView, paramInt);
            // Below 100 the bar shows the current percentage; at 100 it is hidden.
            if (paramInt < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(paramInt);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView paramWebView, String title) {
            super.onReceivedTitle(paramWebView, title);
            // Titles containing "error" in any case, such as "404 Error", are ignored, so neither
            // the title nor loadRspTs changes. An empty title is still applied.
            if ((!StringUtils4.isEmpty(title)) && (StringUtils4.str2LowerCase(title).contains("error"))) {
                Logger.i(TAG, "title contain error.");
                return;
            }

            CampaignWebActivity.this.updateTitle(title);
            CampaignWebActivity.this.loadRspTs = TimeUtils5.getLocalSystemCurrentTimeStr();
        }
    }
}
