/*
 * Shows a URL in a SafeWebView inside a list item holder, with a HorizontalLoadingLayout above it
 * for the loading, no-network and failure states. The constructor derives baseUrl, configures the
 * web view and starts loading at once, which can be before createView builds the layout. Results
 * that arrive before the layout exists are stored in loadState and replayed by createView. The
 * inner client collects failures in hasError and maps page start and finish onto the show methods.
 * Each outcome reports true or false to resultCallback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.base.view.HorizontalLoadingLayout;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.secure.android.common.webview.SafeWebView;

import java.util.Locale;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ActivityUtils;

public class LightDetailWebHolder extends AbsItemHolder<String> {
    private static final String TAG = "Hr_Content_LrDetailWebHolder";

    public SafeWebView webView;

    public LrDetailWebViewClient webViewClient;

    /**
     * Stays null until createView runs; each show method uses that null to choose between updating
     * the view and recording loadState.
     */
    public HorizontalLoadingLayout loadingLayout;

    /**
     * The exact URL loaded; onReceivedError compares a failing request's string against it to
     * decide whether to show the error at once.
     */
    public String url;

    /**
     * url去除参数后的地址
     */
    public String baseUrl;

    public LoadState loadState;

    /**
     * Gets true on success and false on no network or error. It may be null. For one load it can
     * fire more than once, because onReceivedError and onPageFinished can both reach
     * showLoadError.
     */
    public final ResultCallback11<Boolean> resultCallback;

    public LightDetailWebHolder(Context context, String url, ResultCallback11<Boolean> callback) {
        super(context);

        this.url = url;
        this.resultCallback = callback;
        // The host is lowercased first, so a host differing only in case still matches the
        // whitelist. baseUrl is the only whitelist entry used by loadContent and onPageStarted.
        this.baseUrl = UrlWhitelistUtils.removeUrlParams(urlHostToLowerCase(url));

        webView = new SafeWebView(context);
        configWebView(webView);
        webViewClient = new LrDetailWebViewClient(this);
        webView.setWebViewClient(webViewClient);

        // Must come after webViewClient is assigned, because loadContent writes
        // webViewClient.hasError.
        loadContent();
    }

    /**
     * hasError is cleared when loadContent starts a load. Once set, onPageFinished for that load
     * shows the error state.
     */
    public static class LrDetailWebViewClient extends WebViewClient {
        public boolean hasError;

        public LightDetailWebHolder holder;

        public LrDetailWebViewClient(LightDetailWebHolder holder) {
            this.holder = holder;
        }

        /**
         * The final state depends on every failure flagged since loadContent cleared hasError, so
         * a failed subresource also turns the whole page into the error view.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Logger.i(TAG + "_LrDetailWebViewClient", "web page finished");

            if (holder != null) {
                if (!hasError) {
                    holder.showSuccess();
                } else {
                    holder.showLoadError();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i(TAG + "_LrDetailWebViewClient", "web page started");

            // A URL outside baseUrl sets hasError so onPageFinished also shows the error. It
            // returns before showLoading so the loading view cannot hide the error.
            if (view != null && holder != null
                && !UrlWhitelistUtils.isWhiteListUrl(url, new String[]{holder.baseUrl})) {
                Logger.e(TAG + "_LrDetailWebViewClient", "onPageStarted, url in BlackList or not in whiteList.");
                hasError = true;
                holder.showLoadError();
                return;
            }

            super.onPageStarted(view, url, favicon);
            if (holder != null) {
                holder.showLoading();
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError webResourceError) {
            super.onReceivedError(webView, request, webResourceError);
            // A failure without request details is only flagged; onPageFinished shows it later.
            if (request == null || webResourceError == null) {
                hasError = true;
                return;
            }

            Logger.i(TAG + "_LrDetailWebViewClient", "WebResourceRequest and WebResourceError are not null. ");
            // Favicon failures are ignored and not flagged, so a missing icon never fails the
            // page.
            if (request.getUrl() != null && request.getUrl().getPath() != null
                && request.getUrl().getPath().endsWith("/favicon.ico")) {
                Logger.e(TAG + "_LrDetailWebViewClient", "favicon_ico error");
                return;
            }

            // System requirement API level 23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.e(TAG + "_LrDetailWebViewClient", " error= " + webResourceError.getDescription());
            }

            // Only a failure of the main url shows the error at once; subresource failures show up
            // at onPageFinished through hasError.
            if (holder != null && request.getUrl() != null
                && StringUtils.isEqual(holder.url, request.getUrl().toString())) {
                holder.showLoadError();
            }
            hasError = true;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
            super.onReceivedHttpError(view, request, error);
            // Any HTTP error status, on any request, marks the page failed.
            Logger.e(TAG + "_LrDetailWebViewClient",
                "onReceivedHttpError, error status code:" + String.valueOf(error.getStatusCode()));
            hasError = true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            Logger.e(TAG + "_LrDetailWebViewClient", "on received ssl error");
            // The handler decision is left to CertificateUtils. Whatever it decides, the page is
            // marked failed and the error view is shown.
            CertificateUtils.checkServerCertificateNew(handler, error, AppContext.getContext());
            if (holder != null) {
                holder.showLoadError();
            }
            hasError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Non-http(s) URLs never load in the WebView because true is returned. A whitelisted
            // scheme is passed on as an ACTION_VIEW intent, and any other is dropped. For http(s),
            // returning false lets the WebView load it, and onPageStarted then checks baseUrl.
            if (!SchemeUtils.isHttpType(url)) {
                if (SchemeUtils.isWhiteScheme(url, view.getContext())) {
                    Logger.i(TAG + "_LrDetailWebViewClient", "not start with http/https and is white scheme!");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ActivityUtils.safeStartActivity(ActivityWindowUtils.findActivity(view.getContext()), intent);
                } else {
                    Logger.i(TAG + "_LrDetailWebViewClient", "not start with http/https and is not white scheme!");
                }

                return true;

            }
            Logger.i(TAG + "_LrDetailWebViewClient", "start with http/https goto webView!");
            return false;
        }
    }

    /**
     * replaceFirst swaps only the first match of the host and keeps the path's case, so host
     * "News.Site" becomes "news.site". A URL with no resolvable host is returned unchanged.
     */
    private String urlHostToLowerCase(String url) {
        String host = UrlWhitelistUtil.getHostByURI(url);
        if (host != null) {
            Logger.i(TAG, "urlHostToLowerCase, host not null");
            return url.replaceFirst(host, host.toLowerCase(Locale.US));
        }
        return url;
    }

    @Override
    @NonNull
    public View createView(@NonNull ViewGroup viewGroup) {
        LinearLayout root = new LinearLayout(viewGroup.getContext());

        loadingLayout = new HorizontalLoadingLayout(viewGroup.getContext());
        // Puts the loading bar, at a fixed dimen height, above the web view in a vertical column.
        root.addView(loadingLayout, LayoutParams.MATCH_PARENT,
            ResUtils.getDimensionPixelSize(viewGroup.getContext(),
                R.dimen.hrcontent_light_detail_web_loading_height));

        root.addView(webView);
        root.setOrientation(LinearLayout.VERTICAL);

        // The layout's network refresh action reruns the whole load.
        loadingLayout.setNetworkRefreshListener(this::loadContent);

        // Replays a result that arrived before the layout existed; a null loadState leaves both
        // views in their default state.
        if (loadState != null) {
            switch (loadState) {
                case SUCCESS:
                    showSuccess();
                    break;
                case ERROR:
                    showLoadError();
                    break;
                case NO_NET:
                    showNoNetwork();
                    break;
                default:
                    break;
            }
        }
        return root;
    }

    private void loadContent() {
        // With a null url nothing loads and the callback never fires.
        if (webView == null || url == null) {
            return;
        }

        // Without a connection no load starts; only the no-network state is reported.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            showNoNetwork();
            return;
        }

        showLoading();
        webView.setWhitelistWithPath(new String[]{baseUrl});
        // hasError is cleared right before loadUrl, so failures from an earlier load cannot leak
        // into this one.
        webViewClient.hasError = false;
        webView.loadUrl(url);
    }

    /**
     * Acts only once the layout exists and records nothing in loadState, so a loading phase before
     * createView leaves no trace.
     */
    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
            ViewUtils.setVisibility(webView, false);
        }
    }

    private void showNoNetwork() {
        // Before createView, NO_NET is stored for replay, but the callback still fires at once.
        if (loadingLayout != null) {
            loadingLayout.showNetworkError();
            ViewUtils.setVisibility(webView, false);
        } else {
            loadState = LoadState.NO_NET;
        }

        if (resultCallback != null) {
            resultCallback.callback(false);
        }
    }

    private void showLoadError() {
        if (loadingLayout != null) {
            int size = ResUtils.getDimensionPixelSize(AppContext.getContext(),
                R.dimen.hrcontent_light_detail_web_loading_icon_height);
            Drawable drawable = ResUtils.getDrawable(AppContext.getContext(),
                R.drawable.hr_content_light_read_detail_web_load_fail);
            if (drawable != null) {
                // Sizes the icon to a square of the dimen size, and setAutoMirrored lets it flip
                // in right-to-left layouts.
                drawable.setBounds(0, 0, size, size);
                drawable.setAutoMirrored(true);
            }

            loadingLayout.setLoadFailureText(ResUtils.getString(AppContext.getContext(),
                R.string.content_light_read_detail_web_error), drawable);
            loadingLayout.showLoadFailed();
            ViewUtils.setVisibility(webView, false);

            // Turns off clicking and focus on the layout while the failure is shown.
            loadingLayout.setClickable(false);
            loadingLayout.setFocusable(false);
        } else {
            loadState = LoadState.ERROR;
        }

        if (resultCallback != null) {
            resultCallback.callback(false);
        }
    }

    /**
     * Hides the loading bar and reveals the page, or stores SUCCESS for replay; the callback gets
     * true either way.
     */
    private void showSuccess() {
        if (loadingLayout != null) {
            loadingLayout.hide();
            ViewUtils.setVisibility(webView, true);
        } else {
            loadState = LoadState.SUCCESS;
        }

        if (resultCallback != null) {
            resultCallback.callback(true);
        }
    }

    public enum LoadState {
        SUCCESS, ERROR, NO_NET;
    }

    @Override
    public void fillData(String newUrl, int position, @NonNull ColumnData data) {
        // Rebinding the same URL is skipped, so scrolling back to the item does not reload the
        // page. position and data are not used.
        if (webView == null || StringUtils.isEqual(url, newUrl)) {
            return;
        }

        url = newUrl;
        // baseUrl is worked out again before loading, because loadContent and onPageStarted both
        // read it.
        baseUrl = UrlWhitelistUtils.removeUrlParams(urlHostToLowerCase(url));
        loadContent();
    }

    private void configWebView(WebView webview) {
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.setDrawingCacheEnabled(true);
        webview.setLongClickable(true);
        // Both listeners return true and consume every long click and touch, so users can neither
        // scroll nor tap the page.
        webview.setOnLongClickListener(v -> true);
        webview.setOnTouchListener((v, event) -> true);
        webview.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webview.getSettings();
        // JavaScript is on, but file and content access are off for the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        //设定缩放控件隐藏
        webSettings.setDisplayZoomControls(false);
        // 不支持双击放大缩小
        webSettings.setSupportZoom(false);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAppCacheEnabled(true); //放开缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // From Android Q, force-dark follows the app's dark mode setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webview.getSettings().setForceDark(ScreenUtils.isDarkMode() ?
                    WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }

        webview.setBackgroundColor(Color.TRANSPARENT);
    }
}
