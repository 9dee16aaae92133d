/*
 * Shows the complaint web page in a bridge-enabled WebView and passes it the ComplaintInfo sent by
 * launcherComplaintActivity. initData reads that info from the intent, then sets up the settings,
 * bridge, whitelist, clients and JavaScript interface before loading the complaint URL with a
 * language parameter added. It dereferences webView, so it has to run after initView. The
 * WebViewClient checks every page start and every navigation against the complaint blacklist and
 * the whitelist. jsInterface is told each URL being loaded, and failures switch emptyLayoutView to
 * a network, data or no-data state.
 */
package com.huawei.reader.common.complaint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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

import com.huawei.reader.common.complaint.entity.ComplaintInfo;
import com.huawei.reader.common.web.ReaderSafeWebViewWithBridge;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.ActivityUtils2;
import unnamed.AppLog2;
import unnamed.CastUtils;
import unnamed.CertificateUtils;
import unnamed.ComplaintJsInterface;
import unnamed.ComplaintConfig;
import unnamed.ImmersiveUtils;
import unnamed.JsInitListener2;
import unnamed.LocaleUtils;
import unnamed.NetworkChangeMonitor;
import unnamed.SchemeUtils;
import unnamed.StringUtils;
import unnamed.UrlWhitelistUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.WhiteListManager;

public class ComplaintWebActivity extends BaseActivity {

    private static final String TAG = "ReaderCommon_ComplaintWebActivity";
    /**
     * The same key is used to write the extra in launcherComplaintActivity and to read it in
     * initData, so the two must stay equal.
     */
    private static final String KEY_COMPLAINT_INFO = "complaintInfo";
    public ReaderSafeWebViewWithBridge webView;
    public EmptyLayoutView emptyLayoutView;
    public ProgressBar progressBar;
    public ComplaintInfo complaintInfo;
    public ComplaintJsInterface jsInterface;
    /**
     * Built in initData from the platform list. It stays empty when WhiteListManager returns null.
     */
    public List<String> whitelist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the layout creates the WebView, which can throw when no WebView provider is
        // available. The activity then finishes and returns before the window flag is set.
        try {
            setContentView(R.layout.reader_common_activity_complaint_web);
        } catch (Exception e) {
            AppLog2.error5(TAG, "Maybe failed to load WebView provider: No WebView installed");
            finish();
            return;
        }
        ImmersiveUtils.setWindowFlag(this);
    }

    @Override
    public void initView() {
        webView = (ReaderSafeWebViewWithBridge) findViewById(R.id.webView);
        emptyLayoutView = (EmptyLayoutView) findViewById(R.id.emptyLayoutView);
        // Hidden at start; it appears only when a load fails or the complaint info is unusable.
        emptyLayoutView.hide();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        CurvedScreenUtils.offsetViewEdge(true, findViewById(R.id.titleBarView));
        CurvedScreenUtils.offsetViewEdge(false, webView, progressBar);
    }

    @Override
    public void initData() {
        // SafeIntent wraps the launching intent before the extra is read. If the extra is absent
        // or of another type, complaintInfo can end up null, and loadUrl then shows the no-data
        // view.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Object cacheInfo = safeIntent.getSerializableExtra(KEY_COMPLAINT_INFO);
        complaintInfo = CastUtils.cast(cacheInfo, ComplaintInfo.class);
        initWebSettings();
        webView.initBridge(new JsInitCallback());
        whitelist = new ArrayList<>();
        List<String> platformWhiteList = WhiteListManager.getComplaintPlatformWhiteList();
        if (platformWhiteList != null) {
            whitelist.addAll(platformWhiteList);
        }
        // The page checks in ComplaintWebViewClient read this array back through
        // getWhitelistWithPath. Building it from an empty list gives an empty array.
        webView.setWhitelistWithPath(whitelist.toArray(new String[0]));
        webView.setWebViewClient(new ComplaintWebViewClient(), false);
        webView.setWebChromeClient(new CommonWebChromeClient());
        // Registered before the first load, because an injected JavaScript object only becomes
        // visible to pages loaded after addJavascriptInterface is called.
        initJsInterface(complaintInfo);
        loadUrl(ComplaintConfig.getComplaintUrl());
    }

    @Override
    public void setListener() {
        if (emptyLayoutView != null) {
            // Retry goes through loadUrl again, so the https, network and complaint type checks
            // are repeated.
            emptyLayoutView.addNetworkRefreshListener(() -> loadComplaintUrl());
        }
    }

    @Override
    public void onDestroy() {
        // Loading is stopped, and history and bridge resources are released, before the child
        // views are removed and the WebView is destroyed last.
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.releaseHyBridgeResource();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's own history and closes the activity only when
        // there is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume, so a theme or night-mode change made while paused is applied
        // to the bars and the WebView.
        setSystemBarColor();
        ImmersiveUtils.setWindowFlag(this);
        updateForceDarkMode();
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void scrollToTop() {
        if (webView != null) {
            webView.scrollTo(webView.getScrollX(), 0);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "84";
    }

    private void updateForceDarkMode() {
        if (webView == null || webView.getSettings() == null) {
            AppLog2.error5(TAG, "setUIMode webview or setting is null");
            return;
        }
        // setForceDark exists only from API 29 (Q). The NoSuchMethodError catch covers WebView
        // builds where the call is still missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                int currentMode = getResources().getConfiguration().uiMode;
                // Masking uiMode isolates the night bits. Night mode yes forces dark rendering on,
                // and any other value turns it off.
                if ((currentMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES) {
                    webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
                } else {
                    webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
                }
            } catch (NoSuchMethodError e) {
                AppLog2.error5(TAG, "setUIMode not found method");
            }
        }
    }

    /**
     * Only logs bridge initialization; it passes no data to the page.
     */
    public static class JsInitCallback implements JsInitListener2 {
        @Override
        public void onJsInitChildThread(Map<String, String> map) {
            AppLog2.info3(TAG, "ReaderHyBridgeJsInitCallbackImpl onJsInit");
        }
    }

    public class ComplaintWebViewClient extends WebViewClient {

        /**
         * Set by onReceivedError and cleared at each page start. It stops onPageFinished from
         * hiding an error page that is already shown.
         */
        public boolean hasError;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (jsInterface != null) {
                jsInterface.setUrl(url);
            }
            // Reset before the whitelist check, so a rejected URL starts with no error recorded
            // even though the error page is shown.
            hasError = false;
            // A URL on the complaint blacklist, or missing from the whitelist, stops loading, gets
            // the error page and skips the parent callback.
            if (UrlWhitelistUtils.isInComplaintBlackDomainList(url)
                || !UrlWhitelistUtils.isWhiteListUrl(url, webView.getWhitelistWithPath())) {
                AppLog2.error5(TAG, "onPageStarted, url in BlackList or not in whiteList.");
                view.stopLoading();
                showErrorPage();
                return;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The empty view is hidden only while it still shows loading and no error occurred, so
            // an error or no-data state stays on screen.
            if (!hasError && emptyLayoutView.isShowLoading()) {
                emptyLayoutView.hide();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AppLog2.error5(TAG, "on received ssl error");
            // The handler and the error are passed to CertificateUtils with the application
            // context, and the parent callback is not called.
            CertificateUtils.checkServerCertificateNew(handler, error, AppContextHolder.getContext());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
            WebResourceError error) {
            // Any reported load error marks hasError and replaces the page with the network or
            // data error view.
            super.onReceivedError(view, request, error);
            hasError = true;
            showErrorPage();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
            WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP error statuses are only logged; unlike onReceivedError they do not set hasError
            // or show the error page.
            AppLog2.error5(TAG, "onReceivedHttpError, error status code:"
                + errorResponse.getStatusCode());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading. URLs that SchemeUtils.isHttpType
            // rejects, blacklisted URLs and URLs outside the whitelist are not opened, and the
            // rest load in this WebView.
            return !SchemeUtils.isHttpType(url) || UrlWhitelistUtils.isInComplaintBlackDomainList(url)
                || !UrlWhitelistUtils.isWhiteListUrl(url, webView.getWhitelistWithPath());
        }
    }

    public class CommonWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Example: at progress 40 the bar is shown at 40. At 100 it is hidden until the next
            // load reports progress below 100.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void showErrorPage() {
        // Offline gives the network error view, which offers the refresh listener. Otherwise the
        // data error view is shown.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.info3(TAG, "showErrorPage, isNetworkConn == false");
            emptyLayoutView.showNetworkError();
        } else {
            emptyLayoutView.showDataGetError();
        }
    }

    private void loadComplaintUrl() {
        loadUrl(ComplaintConfig.getComplaintUrl());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        // Settings: file access off, JavaScript on for the bridge and interface, no cache so each
        // load fetches from the network, DOM storage on, wide viewport with overview mode to fit
        // the page width, and a single window.
        WebSettings webSettings = webView.getSettings();
        if (webSettings == null) {
            return;
        }
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadsImagesAutomatically(true);
    }

    @SuppressLint("JavascriptInterface")
    private void initJsInterface(ComplaintInfo complaintInfo) {
        jsInterface = new ComplaintJsInterface(complaintInfo, webView);
        // Page scripts reach the interface by the name complainJSInterface, so renaming it breaks
        // every call the page makes.
        webView.addJavascriptInterface(jsInterface, "complainJSInterface");
    }

    private void loadUrl(String url) {
        // Blank or non-https URLs are only logged, with no view change. Offline shows the error
        // page. A missing complaint info or blank complaint type shows the no-data view. Only a
        // URL that passes all three checks is loaded.
        if (StringUtils.isBlank(url) || !URLUtil.isHttpsUrl(url)) {
            AppLog2.warn3(TAG, "url is not https or empty.");
            return;
        }
        if (!NetworkChangeMonitor.isNetworkConn()) {
            showErrorPage();
            return;
        }
        if (complaintInfo == null || StringUtils.isBlank(complaintInfo.getComplaintType())) {
            AppLog2.error5(TAG, "loadUrl complaintType is null");
            emptyLayoutView.showNoData();
            return;
        }
        // jsInterface gets the final URL, including the lang parameter, before the WebView starts
        // loading it.
        String loadWebUrl = appendLangParam(url);
        if (jsInterface != null) {
            jsInterface.setUrl(loadWebUrl);
        }
        webView.loadUrl(loadWebUrl);
    }

    private String appendLangParam(String url) {
        StringBuilder urlBuilder = new StringBuilder();
        // Uses & when the URL already has a query and ? otherwise. For example, a URL ending in
        // page?a=1 gets &lang=... appended.
        urlBuilder.append(url).append(url.contains("?") ? "&" : "?");
        String language = LocaleUtils.getLanguage();
        // Chinese: a Hant script locale gives zh-tw for country TW and zh-hk for any other
        // country. Other scripts, or a null locale, give zh-cn.
        if (StringUtils.isEqualIgnoreCase(language, "zh")) {
            urlBuilder.append("lang=zh-");
            String country = LocaleUtils.getCountry();
            String region;
            Locale locale = LocaleUtils.getLocale();
            boolean isHant = StringUtils.isEqualIgnoreCase(
                locale != null ? locale.getScript() : "", "Hant");
            if (isHant) {
                region = StringUtils.isEqualIgnoreCase(country, "tw") ? "tw" : "hk";
            } else {
                region = "cn";
            }
            urlBuilder.append(region);
        } else if (StringUtils.isEqualIgnoreCase(language, "ug")
            || StringUtils.isEqualIgnoreCase(language, "bo")) {
            // Uyghur and Tibetan map to their language code with -cn, for example lang=ug-cn.
            // Every other language falls back to en-us.
            urlBuilder.append("lang=").append(language).append("-cn");
        } else {
            urlBuilder.append("lang=en-us");
        }
        return urlBuilder.toString();
    }

    /**
     * 启动投诉页
     *
     * @param context       上下文
     * @param complaintInfo 投诉信息
     */
    public static void launcherComplaintActivity(Context context, ComplaintInfo complaintInfo) {
        // A null context or complaint info is logged and nothing is started. Otherwise the info
        // travels as the complaintInfo extra, and ActivityUtils2.safeStartActivity starts this
        // activity.
        if (context == null || complaintInfo == null) {
            AppLog2.error5(TAG, "launcherComplaintActivity, context or complaintInfo is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ComplaintWebActivity.class);
        intent.putExtra(KEY_COMPLAINT_INFO, complaintInfo);
        ActivityUtils2.safeStartActivity(context, intent);
    }
}
