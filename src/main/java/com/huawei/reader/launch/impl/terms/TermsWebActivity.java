/*
 * Shows a terms document in a WebView, with an error or network view in its place when loading
 * cannot go ahead. initData asks GrsUrlManager for a URL for the current country, and the callback
 * runs initWebContent on the main thread. That step reads the intent to settle termsType, termsUrl
 * and termsTitle, sets up the WebView, and then either loads the page or shows an error.
 * TermsWebClient then uses isPageLoadSuccess, across page start, error and finish callbacks, to
 * decide whether the WebView is revealed. URLs that fail isTrustedUrl go to an outside app, and
 * Back walks WebView history before closing.
 */
package com.huawei.reader.launch.impl.terms;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.launch.api.ILogoffService;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.webview.SafeWebView;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.AppContext2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ThreadPoolUtil;
import unnamed.TermsJsCallbackListener;
import unnamed.LocaleUtils;
import unnamed.FloatUtils;
import unnamed.CertificateUtils;
import unnamed.CountryManager;
import unnamed.UrlWhitelistUtils;
import unnamed.ComponentManager;
import unnamed.TouchListeners;
import unnamed.SafeClickListener;
import unnamed.AppLog2;
import unnamed.ReaderIntentUtils;
import unnamed.DeviceInfoUtils;
import unnamed.NetworkUtils3;
import unnamed.GrsUrlManager;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ToastUtils;
import unnamed.ResultCallback21;
import unnamed.WhiteListManager;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.reader.utils.app.AppStartStatusManager;
import unnamed.StringUtils4;
import unnamed.TermsUtil;
import unnamed.TermsUtil2;
import unnamed.TermsJsCallback;
import unnamed.ActivityUtils2;

public class TermsWebActivity extends BaseSwipeBackActivity implements TermsJsCallbackListener {
    private static final String TAG = "Launch_Terms_TermsWebActivity";

    public SafeWebView webView;

    public String termsUrl;

    public String termsTitle;

    /**
     * Set from the intent extra "termType" with -1 as the fallback, then possibly replaced by the
     * data URI's query value in parseIntent; getLoadUrl branches on it.
     */
    public int termsType;

    /**
     * Read in parseIntent before any page loads, so onPageFinished can unbox it; true makes the
     * bottom stop-service bar visible.
     */
    public Boolean stopReadingService;

    public TitleBarView titleBarView;

    public RelativeLayout termsBottomLayout;

    public HwButton stopButton;

    public EmptyLayoutView emptyLayoutView;

    /**
     * Set true by onPageStarted and cleared by the error callbacks, so only a page with no error
     * between start and finish is revealed.
     */
    public boolean isPageLoadSuccess;

    /**
     * Retry from the empty layout: with a URL it reloads the WebView, and the client callbacks
     * decide what shows next; with no URL it only shows the data error again.
     */
    public EmptyLayoutView.RefreshListener netRefreshListener = new EmptyLayoutView.RefreshListener() {
        @Override
        public void onRefresh() {
            AppLog2.i(TAG, "mNetRefreshListener onRefresh");
            if (StringUtils4.isNotEmpty(termsUrl)) {
                webView.reload();
            } else {
                showError();
            }
        }
    };

    private boolean isTrustedUrl(String url) {
        // A URL passes only when it is https and its domain is not on the terms black list; for
        // example, an http URL fails whatever its domain.
        return URLUtil.isHttpsUrl(url) && !UrlWhitelistUtils.isInTermsBlackDomainList(url);
    }

    private void addWhiteList(String url) {
        // The list starts as a copy of the current whitelist entries, so setting it back keeps
        // them and adds url, with no check for duplicates.
        List<String> list = new ArrayList<>();
        if (this.webView.getWhitelistWithPath() != null) {
            list.addAll(new ArrayList<>(Arrays.asList(this.webView.getWhitelistWithPath())));
        }
        list.add(url);
        this.webView.setWhitelistWithPath(list.toArray(new String[0]));
    }

    private void getTmsUrlFromGrs() {
        AppLog2.i(TAG, "getTmsUrlFromGrs");
        String countryCode = CountryManager.getInstance().getCountryCode();
        if (StringUtils4.isBlank(countryCode)) {
            AppLog2.w(TAG, "getTmsUrlFromGrs: countryCode is null!");
            // A blank country code falls back to "CN" so the request can still be made.
            countryCode = "CN";
        }
        GrsUrlManager.getTmsUrlFromGrs(countryCode, new ResultCallback21<String>() {
            @Override
            public void onCallback(String result, int errCode) {
                // WebView calls must run on the UI thread, so initWebContent is posted there
                // whatever result or error code comes back.
                ThreadPoolUtil.postToMain(() -> onUrlLoaded());
            }

            private void onUrlLoaded() {
                initWebContent();
            }
        });
    }

    private void initWebSettings() {
        WebSettings settings = this.webView.getSettings();
        if (settings != null) {
            settings.setSavePassword(false);
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAppCacheEnabled(false);
            settings.setGeolocationEnabled(false);
            settings.setSupportZoom(false);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportMultipleWindows(false);
            settings.setLoadsImagesAutomatically(true);
            settings.setJavaScriptEnabled(true);
            // Dark mode for page content is only set on API 29 and later, where setForceDark
            // exists.
            if (Build.VERSION.SDK_INT >= 29 && isDarkMode()) {
                settings.setForceDark(2);
            }
        }
    }

    private void initWebContent() {
        // parseIntent must run first, because the title, settings and load decision all depend on
        // termsUrl, termsTitle and termsType.
        parseIntent();
        this.titleBarView.setTitle(this.termsTitle);
        initWebSettings();
        List<String> termsWhiteList = WhiteListManager.getTermsWhiteList();
        if (CollectionUtils.isNotEmpty(termsWhiteList)) {
            // The stored whitelist replaces any earlier one, and addWhiteList then appends
            // termsUrl to it.
            this.webView.setWhitelistWithPath(termsWhiteList.toArray(new String[0]));
        }
        this.webView.setWebViewClient(new TermsWebClient(), false);
        // An empty URL always shows the error. A URL that fails isTrustedUrl shows it only when
        // the device is not provisioned and the type is not a video-visit type; otherwise the URL
        // is loaded.
        if (!StringUtils4.isNotEmpty(this.termsUrl)
                || (!isTrustedUrl(this.termsUrl) && !DeviceInfoUtils.isDeviceProvisioned(this)
                && !TermsUtil.isVideoVisitTermsType(this.termsType))) {
            showError();
        } else {
            addWhiteList(this.termsUrl);
            this.webView.loadUrl(this.termsUrl);
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        // Every load path goes through here, and an online type returns early with the URL from
        // the extra only if it passes isTrustedUrl; otherwise "" is passed, which initWebContent
        // turns into the error view for types that keep the passed URL.
        this.termsType = safeIntent.getIntExtra("termType", -1);
        this.stopReadingService = Boolean.valueOf(safeIntent.getBooleanExtra("stop_reading_service", false));
        if (TermsUtil.isOnlineTermsType(this.termsType)) {
            String extraUrl = safeIntent.getStringExtra("termsUrl");
            getLoadUrl(isTrustedUrl(extraUrl) ? extraUrl : "");
            return;
        }
        String language;
        String country;
        // This overwrites the extra value read above, using the data URI's "termType" query
        // parameter with -1 when it is absent or not a number.
        this.termsType = FloatUtils.parseInt(ReaderIntentUtils.getQueryParameter(intent.getData(), "termType"), -1);
        if (this.termsType == -1) {
            if (!DeviceInfoUtils.isDeviceProvisioned(this)) {
                // On an unprovisioned device, type 10019 is chosen; getLoadUrl takes that type's
                // URL from TermsUtil2, so the empty argument is not used.
                this.termsType = 10019;
                getLoadUrl("");
                return;
            }
            this.termsType = 1;
            // The agreement language code is reshaped for the path, for example "zh_CN" becomes
            // "zh-cn".
            language = LocaleUtils.getAgreementLanguageCode().replace("_", "-").toLowerCase(Locale.ROOT);
            country = "cn";
        } else {
            country = ReaderIntentUtils.getQueryParameter(intent.getData(), "termCountry");
            language = ReaderIntentUtils.getQueryParameter(intent.getData(), "termLanguage");
        }
        this.termsUrl = TermsUtil.getOfflineTermsPath(this.termsType, country, language);
    }

    private void getLoadUrl(String url) {
        int i = this.termsType;
        // Types 131, 10019, 539 and 540 fall to the bottom, as do 199003 and 199004, and get both
        // URL and title from TermsUtil2. Types 199001, 199002, 202164 and 202165 get the title
        // from TermsUtil2 but use the url argument. Any other type only logs, leaving termsUrl and
        // termsTitle as they were.
        if (i != 131 && i != 10019 && i != 539 && i != 540) {
            switch (i) {
                case 199001:
                case 199002:
                    break;
                case 199003:
                case 199004:
                    this.termsUrl = TermsUtil2.getTermsUrlForType(this.termsType);
                    this.termsTitle = TermsUtil2.getTermsTitleForType(this.termsType);
                    return;
                default:
                    switch (i) {
                        case 202164:
                        case 202165:
                            this.termsTitle = TermsUtil2.getTermsTitleForType(this.termsType);
                            this.termsUrl = url;
                            return;
                        default:
                            AppLog2.w(TAG, "getLoadUrl, unknow type");
                            return;
                    }
            }
            this.termsTitle = TermsUtil2.getTermsTitleForType(this.termsType);
            this.termsUrl = url;
            return;
        }
        this.termsUrl = TermsUtil2.getTermsUrlForType(this.termsType);
        this.termsTitle = TermsUtil2.getTermsTitleForType(this.termsType);
    }

    @Override
    public void initView() {
        this.webView = (SafeWebView) findViewById(R.id.safeWebView);
        this.emptyLayoutView = (EmptyLayoutView) findViewById(R.id.emptyLayoutView);
        // Turns off the empty layout's loading state during a network refresh; reload progress
        // comes from the WebView callbacks instead.
        this.emptyLayoutView.enableLoadingInNetworkRefresh(false);
        this.titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
        this.termsBottomLayout = (RelativeLayout) findViewById(R.id.rl_terms_bottom);
        this.stopButton = (HwButton) findViewById(R.id.btn_terms_stop);
        CurvedScreenUtils.offsetViewEdge(true, this.titleBarView);
        CurvedScreenUtils.offsetViewEdge(false, this.emptyLayoutView);
    }

    @Override
    public void initData() {
        getTmsUrlFromGrs();
    }

    @Override
    public void onCreate(Bundle bundle) {
        AppLog2.i(TAG, "onCreate");
        // The start status is set before super.onCreate runs.
        AppStartStatusManager.getInstance().setAppStartStatus(1);
        super.onCreate(bundle);
        // Inflating the layout builds the WebView, which can throw when no WebView provider is
        // present; the activity then closes instead of running on with a missing view.
        try {
            setContentView(R.layout.launch_activity_terms_web);
        } catch (Exception e) {
            AppLog2.e(TAG, "Maybe failed to load WebView provider: No WebView installed", e);
            finish();
            return;
        }
        // The navigation bar is only hidden once the device is provisioned.
        if (DeviceInfoUtils.isDeviceProvisioned(this)) {
            setNeedHideNavBar(true);
            ScreenUtils.hideNavigationBar(this);
        }
    }

    @Override
    public void setListener() {
        this.emptyLayoutView.addNetworkRefreshListener(this.netRefreshListener);
        // Long clicks must stay enabled for the listener below to receive them, and it consumes
        // each one so the WebView's default long-press handling never runs.
        this.webView.setLongClickable(true);
        this.webView.setOnLongClickListener(new NoLongClickListener());
        // Page scripts reach the TermsJsCallback object under the name "termsJSCallback";
        // JavaScript is turned on in initWebSettings.
        this.webView.addJavascriptInterface(new TermsJsCallback(this), "termsJSCallback");
        this.titleBarView.setLeftIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                handleBack();
            }
        });
        this.stopButton.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
        this.stopButton.setOnClickListener(view -> onStopButtonClick(view));
    }

    private void onStopButtonClick(View view) {
        AppLog2.i(TAG, "onClick: btnTermsStop click");
        // Without a network the click only shows a toast; with one, nothing happens if no
        // ILogoffService is registered.
        if (!NetworkUtils3.isNetworkConnected()) {
            AppLog2.w(TAG, "onClick: network is not connected");
            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
            return;
        }
        ILogoffService service = ComponentManager.getService(ILogoffService.class);
        if (service != null) {
            service.launchTermsStopIntroduceActivity(getContext());
        }
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public String getCurrentPageId() {
        return "75";
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void onNetworkError() {
        // The empty layout takes the WebView's place.
        this.webView.setVisibility(View.GONE);
        this.emptyLayoutView.showNetworkError();
    }

    private void showError() {
        AppLog2.i(TAG, "onError");
        // Shows the data-fetch error, unlike onNetworkError, which shows the network error; both
        // hide the WebView.
        this.webView.setVisibility(View.GONE);
        this.emptyLayoutView.showDataGetError();
    }

    @Override
    public void onDestroy() {
        AppLog2.i(TAG, "onDestroy");
        SafeWebView safeWebView = this.webView;
        // webView is null until initView assigns it, so teardown is skipped in that case. Loading
        // is stopped and child views removed before destroy frees the WebView.
        if (safeWebView != null) {
            safeWebView.stopLoading();
            this.webView.clearHistory();
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        super.onDestroy();
    }

    private void handleBack() {
        SafeWebView safeWebView = this.webView;
        // Back steps through the WebView's own history first and only closes the activity when
        // there is nothing to go back to.
        if (safeWebView != null && safeWebView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    public class TermsWebClient extends WebViewClient {
        public TermsWebClient() {
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            AppLog2.w(TermsWebActivity.TAG, "onReceivedError");
            TermsWebActivity.this.isPageLoadSuccess = false;
            // Details are only read on API 23 and later. The network view appears only when the
            // device is offline, while a failure with a connection leaves the flag false, so
            // onPageFinished does not reveal the WebView.
            if (Build.VERSION.SDK_INT >= 23 && webResourceRequest != null && webResourceError != null) {
                AppLog2.e(TermsWebActivity.TAG, " error= " + webResourceError.getDescription());
                if (!NetworkUtils3.isNetworkConnected()) {
                    onNetworkError();
                }
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            AppLog2.i(TermsWebActivity.TAG, "onPageStarted");
            if (TextUtils.isEmpty(url)) {
                AppLog2.e(TermsWebActivity.TAG, "onPageStarted url is null");
                return;
            }
            TermsWebActivity.this.isPageLoadSuccess = true;
            // Bundled asset pages skip both the network and URL checks.
            if (url.contains("file:///android_asset/")) {
                super.onPageStarted(webView, url, bitmap);
                return;
            }
            if (!NetworkUtils3.isNetworkConnected()) {
                TermsWebActivity.this.webView.onCheckError(webView, url);
            } else if (checkUrl(url)) {
                super.onPageStarted(webView, url, bitmap);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            AppLog2.i(TermsWebActivity.TAG, "onPageFinished");
            // When an error callback ran after the page started, the WebView stays hidden and the
            // error view stays up.
            if (TermsWebActivity.this.isPageLoadSuccess) {
                TermsWebActivity.this.webView.setVisibility(View.VISIBLE);
                TermsWebActivity.this.emptyLayoutView.hide();
                ViewUtils.setVisibility(TermsWebActivity.this.termsBottomLayout,
                        TermsWebActivity.this.stopReadingService.booleanValue());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            AppLog2.i(TermsWebActivity.TAG, "shouldOverrideUrlLoading");
            // Returning true stops the WebView loading the URL, which happens whenever checkUrl
            // sends it outside or finds no app for it.
            return !checkUrl(url);
        }

        // Returns true if the url may load here; otherwise hands it to an external browser.
        private boolean checkUrl(String url) {
            if (TermsWebActivity.this.isTrustedUrl(url)) {
                return true;
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // Any activity able to view the URI counts as a match, with no filter flags.
            if (CollectionUtils.getListSize(TermsWebActivity.this.getPackageManager().queryIntentActivities(intent, 0)) > 0) {
                ActivityUtils2.safeStartActivity(TermsWebActivity.this, intent);
                return false;
            }
            ToastUtils.toastLongMsg(R.string.hrwidget_browser_not_found);
            return false;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            AppLog2.w(TermsWebActivity.TAG, "onReceivedSslError");
            // The error view is shown and the flag cleared before the certificate check, so
            // onPageFinished does not reveal this page whatever the check decides.
            TermsWebActivity.this.isPageLoadSuccess = false;
            showError();
            CertificateUtils.checkServerCertificateNew(sslErrorHandler, sslError, AppContext2.getContext());
        }
    }

    public static class NoLongClickListener implements View.OnLongClickListener {
        public NoLongClickListener() {
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true marks the long click as handled, so no default long-press action
            // follows.
            return true;
        }
    }
}
