/*
 * Shows a book's introduction in one of two ways: as plain text with a horizontal poster strip, or
 * in a web view. The web view either loads a remote page (loadMode 1, via showWeb) or renders
 * caller-supplied HTML (loadMode 2, via showContentXM). init inflates the layout and builds
 * BookIntroductionViewHolder, which also creates the web view in code and appends it to the
 * layout. Each web path applies settings, listeners and a fresh BookWebViewClient, whose callbacks
 * switch between the web view and the loading layout's failed or network-error states, or hand
 * errors to httpErrorListener when one is set. loadMode, url and content are kept so that
 * onRefresh, triggered by the loading layout, can repeat the last load.
 */
package com.huawei.reader.content.view.bookdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.secure.android.common.webview.SafeWebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppContextHolder;
import unnamed.DimensionConstants;
import unnamed.HrRequestSdk;
import com.huawei.hvi.ability.util.EmuiUtils;
import unnamed.HttpClientManager;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.ResourceUtils;
import unnamed.CertificateUtils;
import unnamed.StringUtils;
import com.huawei.hvi.ability.util.UrlUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.reader.common.whitelist.BlackWhiteListMgr;
import unnamed.UrlWhitelistUtil;

/**
 * 书籍详情简介布局，含标题、描述与海报位图
 *
 */
public class BookIntroductionLayout extends LinearLayout implements HorizontalLoadingLayout.RefreshListener {
    private static final String TAG = "Content_BookIntroductionLayout";

    /**
     * Kept for setPoster, which builds its LinearLayoutManager from it.
     */
    public Context context;
    /**
     * A value of 1 means the last load was a URL through showWeb, and 2 means HTML content through
     * showContentXM. onRefresh uses it to choose what to reload; 0, before any load, falls through
     * to the content branch.
     */
    public int loadMode;
    /**
     * Address last passed to showWeb. BookWebViewClient compares request URLs against it to tell
     * the main page apart from other requests.
     */
    public String url;
    public String content;
    /**
     * Set by setQTResource and read only by shouldInterceptRequest, where true allows the main
     * page to be fetched directly and wrapped in HTML.
     */
    public boolean qtResource; // 是否为蜻蜓资源

    public BookIntroductionViewHolder viewHolder;

    /**
     * While this is null, HTML-page errors fall back to showing the failed state inside this
     * layout.
     */
    public HttpErrorListener httpErrorListener;

    /**
     * Each poster gets an 8 dp gap on its right edge only, including the last one.
     */
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // outRect.set overwrites all four sides, so only the right offset survives, whatever
            // the super call set.
            outRect.set(0, 0, DimensionConstants.DP_8, 0);
        }
    };

    public interface HttpErrorListener {
        /**
         * 请求HTML页面错误回调
         */
        void onHttpError();
    }

    /**
     * Looks up the inflated children and creates the web view in code rather than from the layout.
     * If constructing SafeWebView throws, the exception is logged and webView stays null; showWeb,
     * showContentXM and release each check for that before using it.
     */
    public static class BookIntroductionViewHolder {
        public TextView titleView;
        public FoldTextView descView;
        public SafeWebView webView;
        public HorizontalLoadingLayout loadingLayout;
        public DisallowInterceptTouchWhenHorScrollRecyclerView posterView;

        public BookIntroductionViewHolder(LinearLayout parentView, Context context) {
            titleView = ViewUtils.findViewById(parentView, R.id.book_introduction_tv_title);
            descView = ViewUtils.findViewById(parentView, R.id.book_introduction_tv_desc);
            posterView = ViewUtils.findViewById(parentView, R.id.book_introduction_rv_poster);
            loadingLayout = ViewUtils.findViewById(parentView, R.id.content_detail_loading);
            try {
                webView = new SafeWebView(context);
                // Width fills the parent and height wraps the page. Both start and end margins
                // come from reader_padding_xl and follow the layout direction.
                LinearLayout.LayoutParams layoutParams =
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMarginStart(
                    (int) ResourceUtils.getDimension(R.dimen.reader_padding_xl));
                layoutParams.setMarginEnd(
                    (int) ResourceUtils.getDimension(R.dimen.reader_padding_xl));
                // Appended after the inflated children, so the web view sits below all of them in
                // this vertical layout.
                parentView.addView(webView, layoutParams);
            } catch (RuntimeException e) {
                Logger.e(TAG, "BookIntroductionViewHolder instance safeWebView exception");
            }
        }
    }

    /**
     * Returning true consumes every long press, so the web view's default long-press handling
     * never runs.
     */
    public static class NoLongClickListener implements OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

    public class BookWebViewClient extends WebViewClient {
        /**
         * Counts shouldOverrideUrlLoading calls over this client's lifetime. Each showWeb or
         * configureWebView call installs a new client, and with it a new count starting at zero.
         */
        public AtomicInteger overrideCount = new AtomicInteger(0);
        /**
         * Set by the error callbacks and cleared when a page starts and after it finishes, so
         * onPageFinished reveals the web view only for a load that raised no main-frame error.
         */
        public boolean errorOccurred;

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.i(TAG, "onPageFinished ");
            super.onPageFinished(view, url);
            // A failed load still ends in onPageFinished; skipping this block keeps the failed or
            // network-error state already shown instead of revealing a broken page.
            if (!errorOccurred) {
                ViewUtils.setVisibility(viewHolder.webView, View.VISIBLE);
                viewHolder.loadingLayout.hide();
            }
            // Cleared so that this load's error cannot hide a later, successful load.
            errorOccurred = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            errorOccurred = false;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            // Errors from sub-resources, such as images, get only the default handling and leave
            // the shown state unchanged. A null request is treated as the main frame.
            if (request != null && !request.isForMainFrame()) {
                super.onReceivedError(webView, request, error);
                return;
            }
            errorOccurred = true;
            super.onReceivedError(webView, request, error);
            Logger.w(TAG, "onReceivedError");
            // The connection is checked only on API 23 and above, and only when both request and
            // error are present; with no connection the network-error state is shown. Every other
            // case, including older APIs, ends in the generic failed state.
            if (Build.VERSION.SDK_INT >= 23 && request != null && error != null) {
                Logger.e(TAG, " error= " + error.getDescription());
                if (!NetworkUtils2.isNetworkConn()) {
                    showNetworkErrorState();
                    return;
                }
            }
            showLoadFailedState();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The error state is shown first. After that, the handler and error are passed to
            // CertificateUtils.
            errorOccurred = true;
            Logger.w(TAG, "onReceivedSslError");
            showLoadFailedState();
            CertificateUtils.checkServerCertificateNew(handler, error, AppContextHolder.getContext());
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Logger.w(TAG, "onReceivedHttpError ");
            // A request without a URL cannot be matched against url, so it is treated as a failure
            // of the page.
            if (request == null || request.getUrl() == null) {
                Logger.w(TAG, "onReceivedHttpError request or request url is null return");
                showLoadFailedState();
                return;
            }

            // Only an HTTP error on the page given to showWeb counts; HTTP errors on any other
            // request are ignored.
            if (StringUtils.isEqual(request.getUrl().toString(), url)) {
                errorOccurred = true;
                dispatchHttpError();
            }
        }

        /**
         * Fetches the page itself only when qtResource is true, the request URL starts with the
         * server URL from HrRequestSdk's partner config, and it equals url exactly. Any other
         * request, a missing client, an unsuccessful or bodyless response, or an IOException
         * returns the default result, so the WebView loads it normally. WebView invokes this
         * method off the UI thread, so the blocking execute call does not block the UI.
         */
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String requestUrl) {
            if (StringUtils.isBlank(requestUrl)) {
                Logger.w(TAG, "shouldInterceptRequest str is null return");
                return super.shouldInterceptRequest(view, requestUrl);
            }
            if (!qtResource || !requestUrl.startsWith(HrRequestSdk.getPartnerRequestConfig().getUrlQingtingServer())) {
                Logger.i(TAG, "shouldInterceptRequest not qingting resource just return");
                return super.shouldInterceptRequest(view, requestUrl);
            }
            if (StringUtils.isEmpty(url) || !requestUrl.equals(url)) {
                Logger.i(TAG, "shouldInterceptRequest not current url");
                return super.shouldInterceptRequest(view, requestUrl);
            }
            try {
                OkHttpClient client = HttpClientManager.getDefaultClient();
                if (client == null) {
                    Logger.w(TAG, "shouldInterceptRequest client is null return");
                    return super.shouldInterceptRequest(view, requestUrl);
                }
                Request request = new Request.Builder().url(requestUrl).build();
                Response response = client.newCall(request).execute();
                // The response is closed before falling back, so its connection is released even
                // though its body is never read.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    return super.shouldInterceptRequest(view, requestUrl);
                }
                String html = response.body().string();
                // Same wrapper as buildHtml: the viewport tag fixes the width to the device and
                // disables user scaling, and the img rule keeps images within the page width.
                String data = "<head><meta name=\"viewport\" "
                    + "content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                    + "<style>img{max-width:100% !important; width:auto; height:auto;}</style>"
                    + "</head><body>" + html + "</body>";
                return new WebResourceResponse("text/html", "utf-8",
                    new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
            } catch (IOException e) {
                Logger.e(TAG, "shouldInterceptRequest IOException");
                return super.shouldInterceptRequest(view, requestUrl);
            }
        }

        /**
         * The checks run in a fixed order: redirect count, HTTPS only, then the whitelisted host.
         * Returning true blocks the navigation and dispatches an HTTP error. The count is
         * incremented before the check, so calls 1 and 2 go on to the other tests and call 3 and
         * later are always blocked.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 重定向达到3次时直接拦截
            if (overrideCount.incrementAndGet() >= 3) {
                Logger.w(TAG, "shouldOverrideUrlLoading override Url too many times return");
                errorOccurred = true;
                dispatchHttpError();
                return true;
            }
            if (!UrlUtils.isHttpsUrl(url)) {
                errorOccurred = true;
                dispatchHttpError();
                Logger.w(TAG, "shouldOverrideUrlLoading url not https or empty return");
                return true;
            }
            // The whitelist is read again on each navigation, so the list current at that moment
            // applies; a null list becomes an empty array.
            List<String> domainList = BlackWhiteListMgr.getBookDetailWhiteList();
            String[] domains = domainList == null ? new String[0] : domainList
                .toArray(new String[domainList.size()]);
            if (!UrlWhitelistUtil.isUrlHostInWhitelist(url, domains)) {
                Logger.i(TAG, "shouldOverrideUrlLoading not isUrlHostInWhitelist");
                errorOccurred = true;
                dispatchHttpError();
                return true;
            }
            Logger.w(TAG, "shouldOverrideUrlLoading isUrlHostInWhitelist return false ");
            // Returning false lets the WebView load the URL itself.
            return false;
        }
    }

    public BookIntroductionLayout(Context context) {
        super(context);
        init(context);
    }

    public BookIntroductionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookIntroductionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as the root returns this view, so the cast to LinearLayout holds.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        this.context = context;
        LinearLayout view =
            (LinearLayout) LayoutInflater.from(context).inflate(R.layout.content_detail_introduction_view, this);
        viewHolder = new BookIntroductionViewHolder(view, context);
        // The decoration is added once here. setPoster only replaces the layout manager and
        // adapter, so repeated calls do not stack the spacing.
        viewHolder.posterView.addItemDecoration(itemDecoration);
    }

    private void setupListeners() {
        // Long clicks stay enabled so that the listener below receives them and consumes them.
        viewHolder.webView.setLongClickable(true);
        viewHolder.webView.setOnLongClickListener(new NoLongClickListener());
        // Registers this layout for the loading view's refresh callback, which arrives in
        // onRefresh.
        viewHolder.loadingLayout.setNetworkRefreshListener(this);
    }

    /**
     * The generic failure view, used whenever no more specific state applies.
     */
    private void showLoadFailedState() {
        ViewUtils.setVisibility(viewHolder.webView, false);
        viewHolder.loadingLayout.showLoadFailed();
    }

    private void showNetworkErrorState() {
        ViewUtils.setVisibility(viewHolder.webView, false);
        viewHolder.loadingLayout.showNetworkError();
    }

    /**
     * A set listener takes over error handling completely: this layout then shows no failed state
     * of its own.
     */
    private void dispatchHttpError() {
        if (httpErrorListener != null) {
            httpErrorListener.onHttpError();
            return;
        }
        showLoadFailedState();
    }

    /**
     * Settings for the URL path: JavaScript and file access are off and caching is disabled. On
     * API 29 and above, forced dark follows the app's night mode.
     */
    private void applyWebSettings() {
        WebSettings webSettings = viewHolder.webView.getSettings();
        if (webSettings == null) {
            return;
        }
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webSettings.setForceDark(ViewUtils.isNightMode() ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }
    }

    /**
     * Gives the SafeWebView the current whitelist, with a null list turned into an empty array. It
     * also installs a new BookWebViewClient, which starts with a fresh redirect count and error
     * flag.
     */
    private void applyWhitelistAndClient() {
        List<String> domains = BlackWhiteListMgr.getBookDetailWhiteList();
        viewHolder.webView.setWhitelist(domains == null ? new String[0] : domains.toArray(new String[domains.size()]));
        viewHolder.webView.setHorizontalScrollBarEnabled(false);
        viewHolder.webView.setVerticalScrollBarEnabled(false);
        viewHolder.webView.setWebViewClient(new BookWebViewClient(), false);
    }

    /**
     * This always ends with only the loading layout visible. With a connection the loading state
     * shows until BookWebViewClient swaps in the web view. Without one, the network-error state is
     * shown and nothing is requested.
     */
    private void loadUrlOrShowError() {
        if (NetworkUtils2.isNetworkConn()) {
            viewHolder.webView.loadUrl(url);
            viewHolder.loadingLayout.showLoading();
        } else {
            viewHolder.loadingLayout.showNetworkError();
        }
        ViewUtils.setVisibility(viewHolder.descView, View.GONE);
        ViewUtils.setVisibility(viewHolder.posterView, View.GONE);
        ViewUtils.setVisibility(viewHolder.webView, View.GONE);
        ViewUtils.setVisibility(viewHolder.loadingLayout, View.VISIBLE);
    }

    /**
     * Hides only the loading layout and web view; descView and posterView keep their visibility.
     */
    public void hideWebAndLoading() {
        viewHolder.loadingLayout.hide();
        ViewUtils.setVisibility(viewHolder.loadingLayout, View.GONE);
        ViewUtils.setVisibility(viewHolder.webView, View.GONE);
    }

    @Override
    public void onRefresh() {
        // For loadMode 1 the saved url is loaded again. Otherwise the saved content is shown
        // again, and nothing happens if no content has been saved.
        if (loadMode == 1) {
            loadUrlOrShowError();
        } else if (!StringUtils.isEmpty(content)) {
            showContentXM(content);
        }
    }

    /**
     * Setup for the HTML-content path. It also blocks file-URL, universal and content access,
     * applies no whitelist, and attaches the listeners and a new client. When EmuiUtils reports a
     * level of 25 or higher on API 29 and above, forced dark follows night mode. On lower levels,
     * forced dark is disallowed for the view on API 29 and above.
     */
    @SuppressLint("NewApi")
    private void configureWebView() {
        viewHolder.webView.setHorizontalScrollBarEnabled(false);
        viewHolder.webView.setVerticalScrollBarEnabled(false);
        viewHolder.webView.setDrawingCacheEnabled(true);
        setupListeners();
        viewHolder.webView.setWebViewClient(new BookWebViewClient(), false);
        WebSettings webSettings = viewHolder.webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (EmuiUtils.VERSION.EMUI_SDK_INT >= 25) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                webSettings.setForceDark(
                    ViewUtils.isNightMode() ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                viewHolder.webView.setForceDarkAllowed(false);
            }

        }
    }

    /**
     * Wraps content in a full document with a device-width viewport, zoom disabled and images
     * capped at the page width. The content is inserted exactly as given.
     */
    private String buildHtml(String content) {
        StringBuilder html = new StringBuilder();
        html.append("<html>");
        html.append("<head>");
        html.append("<meta name=\"viewport\" "
            + "content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> ");
        html.append("<style>");
        html.append("img{max-width:100% !important; width:auto; height:auto;}");
        html.append("</style>");
        html.append("</head>");
        html.append("<body>");
        html.append(content);
        html.append("</body>");
        html.append("</html>");
        return html.toString();
    }

    /**
     * 以HTML内容展示简介
     *
     * @param content 详情简介
     */
    public void showContentXM(String content) {
        // A web view that failed to be created is reported the same way as an HTTP error.
        if (viewHolder.webView == null) {
            Logger.w(TAG, "showWeb webview is null return");
            dispatchHttpError();
            return;
        }

        // Recorded before loading, so onRefresh can repeat this call with the same content.
        loadMode = 2;
        this.content = content;
        // Unlike the URL path, the web view becomes visible right away next to the loading state.
        // onPageFinished hides the loading state once the page has rendered without error.
        viewHolder.loadingLayout.showLoading();

        ViewUtils.setVisibility(viewHolder.descView, View.GONE);
        ViewUtils.setVisibility(viewHolder.posterView, View.GONE);
        ViewUtils.setVisibility(viewHolder.webView, View.VISIBLE);

        configureWebView();

        // With a null base URL the HTML loads without an origin. The encoding string matches the
        // characters that buildHtml produces.
        viewHolder.webView.loadDataWithBaseURL(null, buildHtml(content), "text/html", "utf-8", null);
    }

    /**
     * 设置描述
     *
     * @param desc 描述文字
     */
    public void setDesc(String desc) {
        // Makes the text view visible but does not hide the web view or the loading layout.
        viewHolder.descView.setText(desc);
        ViewUtils.setVisibility(viewHolder.descView, View.VISIBLE);
    }

    /**
     * 设置折叠
     *
     * @param lineCounts 折叠行数
     */
    public void setLineCount(int lineCounts) {
        // Passed straight to FoldTextView, which uses it as the number of lines shown while
        // folded.
        viewHolder.descView.setDefaultLineCounts(lineCounts);
    }

    /**
     * 设置海报
     *
     * @param adapter 海报容器
     */
    public void setPoster(RecyclerView.Adapter adapter) {
        // Each call builds a new horizontal layout manager; the right-edge spacing comes from the
        // decoration added in init.
        ViewUtils.setVisibility(viewHolder.posterView, View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.posterView.setLayoutManager(layoutManager);
        viewHolder.posterView.setAdapter(adapter);
    }

    /**
     * 设置标题
     *
     * @param title 简介标题
     */
    public void setTitle(String title) {
        viewHolder.titleView.setText(title);
    }

    /**
     * 设置简介是否为蜻蜓资源。
     *
     * @param qtResource boolean值
     */
    public void setQTResource(boolean qtResource) {
        // Read only by shouldInterceptRequest, so it must be set before showWeb to affect that
        // load.
        this.qtResource = qtResource;
    }

    /**
     * 设置加载HTML页面的错误回调。
     *
     * @param httpErrorListener HTML页面加载错误回调
     */
    public void setIHttpErrorListener(HttpErrorListener httpErrorListener) {
        this.httpErrorListener = httpErrorListener;
    }

    /**
     * 加载网页
     *
     * @param url 网页url
     */
    public void showWeb(@NonNull String url) {
        if (viewHolder.webView == null) {
            Logger.w(TAG, "showWeb webview is null return");
            dispatchHttpError();
            return;
        }
        // Settings, listeners and the client are applied before loadUrlOrShowError, so the first
        // request already passes through BookWebViewClient.
        loadMode = 1;
        this.url = url;
        applyWebSettings();
        setupListeners();
        applyWhitelistAndClient();
        loadUrlOrShowError();
    }

    /**
     * 显示加载框，隐藏其余内容。
     */
    public void showLoadingWhenCheckUrl() {
        // Gives the same visible result as loadUrlOrShowError with a connection, but requests
        // nothing.
        viewHolder.loadingLayout.showLoading();
        ViewUtils.setVisibility(viewHolder.descView, View.GONE);
        ViewUtils.setVisibility(viewHolder.posterView, View.GONE);
        ViewUtils.setVisibility(viewHolder.webView, View.GONE);
        ViewUtils.setVisibility(viewHolder.loadingLayout, View.VISIBLE);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Does nothing when creating the web view failed.
        if (viewHolder.webView == null) {
            return;
        }
        viewHolder.webView.stopLoading();
        viewHolder.webView.clearHistory();
        viewHolder.webView.removeAllViews();
        // A destroyed WebView cannot be reused, so showWeb and showContentXM must not be called
        // after this.
        viewHolder.webView.destroy();
    }
}
