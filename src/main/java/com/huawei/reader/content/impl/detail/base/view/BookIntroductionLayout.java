/*
 * Shows a book introduction in one of three forms: plain folding text with an optional horizontal
 * poster list, stored library content injected by JavaScript into a local asset page
 * (LOAD_LIB_XM), or a remote page loaded whole (LOAD_WHOLE). The fields loadType, webUrl and
 * xmContent hold the last request, so a repeated call with the same input is skipped and onRefresh
 * can replay it. A BookWebViewClient turns page start, finish and error callbacks into switches
 * between the web view and the loading layout. In asset mode, an IntroHandler on the bridge takes
 * the page's content height and expand state and ends the loading state. Load errors go through
 * notifyHttpError to the host's listener, or to the failure view when no listener is set.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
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
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hyfe.hybridge.annotation.HyBridgeHandler;
import com.huawei.reader.common.web.ReaderSafeWebViewWithBridge;
import com.huawei.reader.hrcontent.base.view.HorizontalLoadingLayout;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.webview.SafeWebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.CertificateUtils;
import unnamed.DefaultHolder;
import unnamed.DimensionConstants;
import unnamed.EventMessage;
import unnamed.UrlWhitelistUtil;
import unnamed.HrRequestSdk;
import unnamed.DownloadHttpClientFactory;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkChangeMonitor;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.HRStringUtils2;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.ThreadPoolUtil;
import unnamed.TouchListeners;
import com.huawei.hvi.ability.util.UrlUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.WhiteListManager;

/**
 * 书简介 layout
 */
public class BookIntroductionLayout extends LinearLayout implements HorizontalLoadingLayout.RefreshListener {

    /**
     * Log tag, also used by the nested static classes.
     */
    private static final String TAG = "Content_" + BookIntroductionLayout.class.getSimpleName();

    /**
     * JavaScript template: %s takes the URL-encoded intro and %b the dark-mode flag. For example,
     * intro "a b" in light mode becomes setContent('a+b',false). Because URLEncoder also escapes
     * quotes, the text cannot end the single-quoted literal early.
     */
    private static final String REALLY_HTML = "javascript:setContent('%s'," + "%b);";

    /**
     * Limit for shouldOverrideUrlLoading: the counter is checked after incrementing, so the first
     * two navigations may pass and the third is rejected.
     */
    private static final int URL_MAX_COUNT = 3;

    /**
     * Opening markup wrapped around an intercepted page body. The viewport meta fits the page to
     * the device width and blocks user scaling, and the style keeps images within the container
     * width; shouldInterceptRequest appends the closing body tag.
     */
    private static final String HEAD_HTML = "<head><meta name=\"viewport\" content=\"width=device-width, initial-"
            + "scale=1.0, user-scalable=no\"> <style>img{max-width:100% !important; width:auto; height:auto;}"
            + "</style></head><body>";

    /**
     * Local page used for LOAD_LIB_XM; showContentXM adds the language as a query parameter.
     */
    private static final String INTRO_WEB_URL = "file:///android_asset/introWeb.html";

    /**
     * Event name posted to the publisher once the asset page reports a whole load.
     */
    private static final String EVENT_LOAD_COMPLETE = "load_complete";

    /**
     * Value of loadType for remote pages. loadType is 0 before any load and after onRefresh resets
     * it.
     */
    private static final int LOAD_WHOLE = 1;

    /**
     * Value of loadType for library content injected into the asset page.
     */
    private static final int LOAD_LIB_XM = 2;

    public Context context;

    public View rootView;

    /**
     * Last URL passed to showWeb. The WebViewClient also compares it to decide which HTTP errors
     * count and which request to intercept.
     */
    public String webUrl;

    /**
     * Library content kept for injection once the bridge is ready, and for replay on refresh.
     */
    public String xmContent;

    public int loadType;

    /**
     * When true, shouldInterceptRequest may fetch the current page itself and wrap it in
     * HEAD_HTML.
     */
    public boolean isQtResource;

    /**
     * Poster list spacing: each item gets DP_8 on the right only, so the last item also has a
     * trailing gap.
     */
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Overwrites whatever the superclass set, leaving left, top and bottom at 0.
            outRect.set(0, 0, DimensionConstants.DP_8, 0);
        }
    };

    /**
     * Appended to the asset URL as-is; if never set, string concatenation makes the query
     * "language=null".
     */
    public String language;

    public ViewHolder viewHolder;

    /**
     * Optional receiver for load failures; when null, notifyHttpError shows the failure view
     * itself.
     */
    public HttpErrorListener httpErrorListener;

    /**
     * 构造方法
     *
     * @param context Context
     */
    public BookIntroductionLayout(Context context) {
        super(context);
        // All three constructors end here, so the holder and listeners are set up however the view
        // is created.
        init(context);
    }

    /**
     * 构造方法
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public BookIntroductionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 构造方法
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle int
     */
    public BookIntroductionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        // Inflation can throw when the device has no WebView provider, because the layout contains
        // a web view; catching keeps the layout constructible with rootView left null.
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.content_detail_introduction_view, this);
        } catch (Exception e) {
            Logger.e(TAG, "Maybe failed to load WebView provider: No WebView installed");
        }
        // The holder is built even after a failed inflation, which is why later methods null-check
        // its views.
        viewHolder = new ViewHolder(rootView);
        RecyclerView poster = viewHolder.poster;
        if (poster != null) {
            poster.addItemDecoration(itemDecoration);
        }
        if (viewHolder.expandView != null) {
            viewHolder.expandView.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
            // The click does not flip the checked state itself; that state is set from the page's
            // report in IntroHandler.onExpandStatusChanged.
            viewHolder.expandView.setOnClickListener(this::onExpandClick);
        }
    }

    private void onExpandClick(View view) {
        // Checked mirrors the page's last reported isExpand, so a click while expanded sends
        // vm.onHide and otherwise vm.onShow.
        if (viewHolder.expandView.isChecked()) {
            notifyHide();
        } else {
            notifyShow();
        }
    }

    /**
     * 设置标题
     * 因为 书详情经常刷新 所以要做判空处理
     *
     * @param title title
     */
    public void setTitle(String title) {
        TextView textView = viewHolder.title;
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * 隐藏书名，设置书名为空或null时调用
     */
    public void hideTitle() {
        TextView textView = viewHolder.title;
        if (textView != null) {
            textView.setVisibility(GONE);
        }
    }

    /**
     * 设置是否在简介下面显示细分割线
     *
     * @param isShow isShow
     */
    public void setSeparator(boolean isShow) {
        ViewUtils.setVisibility(viewHolder.separatorView, isShow ? VISIBLE : GONE);
    }

    /**
     * 设置是否在简介下面显示粗分割线
     *
     * @param isShow isShow
     */
    public void setBoldSeparator(boolean isShow) {
        ViewUtils.setVisibility(viewHolder.separatorBoldView, isShow ? VISIBLE : GONE);
    }

    /**
     * 设置图像的适配器
     *
     * @param adapter adapter
     */
    public void setPoster(RecyclerView.Adapter adapter) {
        // The poster list is made visible before the null check, and a new horizontal layout
        // manager is built on every call.
        ViewUtils.setVisibility(viewHolder.poster, VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        RecyclerView poster = viewHolder.poster;
        if (poster != null) {
            poster.setLayoutManager(mLayoutManager);
            viewHolder.poster.setAdapter(adapter);
        }

    }

    /**
     * WebView calls must run on the thread that owns the view, so evaluation is posted to the main
     * thread whatever thread the caller is on.
     */
    private void runJavaScript(String string, ResultCallback11<String> callBack) {
        ThreadPoolUtil.postToMain(() -> evaluateJs(string, callBack));
    }

    private void evaluateJs(String string, ResultCallback11 callBack) {
        // The callback may be null; EvaluateCallback then only logs the result.
        viewHolder.webView.evaluateJavascript(string, new EvaluateCallback(callBack));
    }

    /**
     * 通知简介展示
     */
    private void notifyShow() {
        runJavaScript("javascript:vm.onShow();", null);
    }

    /**
     * 通知简介隐藏
     */
    private void notifyHide() {
        runJavaScript("javascript:vm.onHide();", null);
    }

    /**
     * 显示库的简介内容
     *
     * @param resultXM 简介内容
     */
    public void showContentXM(String resultXM) {
        // Without a web view, nothing can be shown, so the failure goes to the listener or to the
        // failure view.
        if (viewHolder.webView == null) {
            Logger.w(TAG, "showWeb webView is null return");
            notifyHttpError();
            return;
        }

        // 已经加载过相同的内容，忽略此次请求。
        if (loadType == LOAD_LIB_XM && StringUtils.isEqual(this.xmContent, resultXM)) {
            Logger.w(TAG, "showWeb content is same");
            return;
        }

        // State is stored before loading because loadCachedContent, run when the bridge is ready,
        // reads xmContent rather than the argument.
        loadType = LOAD_LIB_XM;
        xmContent = resultXM;
        // The web view is made visible but stays behind the loading state until
        // IntroHandler.onWholeLoad hides it; onPageFinished skips this step in LOAD_LIB_XM mode.
        viewHolder.loadingLayout.showLoading();
        ViewUtils.setVisibility(viewHolder.desc, GONE);
        ViewUtils.setVisibility(viewHolder.poster, GONE);
        ViewUtils.setVisibility(viewHolder.webView, VISIBLE);
        // Set up again on every call, so each load gets a fresh client with a new redirect counter
        // and error flag.
        initWebView();
        // 加载介绍页
        viewHolder.webView.loadUrl(INTRO_WEB_URL + "?language=" + language);
    }

    /**
     * 重写的setWebViewClient的WebView的初始化方法
     */
    @SuppressLint("NewApi")
    private void initWebView() {
        // Configures the web view for the asset page: the client, the bridge with its ready
        // callback, the "intro" handler and settings that allow scripts but not file access.
        viewHolder.webView.setHorizontalScrollBarEnabled(false);
        viewHolder.webView.setVerticalScrollBarEnabled(false);
        viewHolder.webView.setDrawingCacheEnabled(true);
        setupListeners();
        viewHolder.webView.setWebViewClient(new BookWebViewClient(), false);
        // loadCachedContent is the bridge's ready callback, so content is injected only after the
        // page can accept setContent.
        viewHolder.webView.initBridge(this::loadCachedContent);
        // The page reaches onExpandStatusChanged and onWholeLoad through this handler under the
        // name "intro".
        viewHolder.webView.registerJavaHandler("intro", new IntroHandler(viewHolder));

        WebSettings settings = viewHolder.webView.getSettings();
        // Scripts must run for setContent, vm.onShow/onHide and the bridge to work.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Always loads from the network and ignores cached responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * 加载已保存的简介内容
     *
     * @param params 参数
     */
    private void loadCachedContent(Map params) {
        // The bridge parameters are ignored; the stored xmContent is injected without a result
        // callback.
        appendContentHtml(xmContent, null);
    }

    /**
     * 设置简介的内容
     *
     * @param intro    内容
     * @param callback 回调
     */
    private void appendContentHtml(String intro, ResultCallback11<String> callback) {
        try {
            // The checked exception is only thrown for an unknown charset name; a callback, if
            // given, then receives an empty string.
            String url = URLEncoder.encode(intro, "utf-8");
            runJavaScript(String.format(REALLY_HTML, url, ScreenUtils.isDarkMode()), callback);
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "appendContentHtml EncodingException");
            if (callback != null) {
                callback.callback("");
            }
        }
    }

    private void setupListeners() {
        WebView webView = viewHolder.webView;
        if (webView != null) {
            webView.setLongClickable(true);
            // Long clicks are made clickable so this listener receives them; it consumes them, so
            // the web view's default long-press handling does not run.
            viewHolder.webView.setOnLongClickListener(new LongClickBlocker());
            // The loading layout's retry action calls onRefresh.
            viewHolder.loadingLayout.setNetworkRefreshListener(this);
        }
    }

    /**
     * 应用白名单
     */
    private void applyWhiteList() {
        // Used for LOAD_WHOLE: a missing whitelist becomes an empty array, and a new
        // BookWebViewClient is installed, so its counter and error flag start fresh for each
        // showWeb.
        if (viewHolder.webView != null) {
            List<String> whitelist = WhiteListManager.getBookDetailWhiteList();
            viewHolder.webView.setWhitelistWithPath(whitelist == null ? new String[0] : whitelist.toArray(new String[0]));
            viewHolder.webView.setHorizontalScrollBarEnabled(false);
            viewHolder.webView.setVerticalScrollBarEnabled(false);
            viewHolder.webView.setWebViewClient(new BookWebViewClient(), false);
        }
    }

    /**
     * 配置WebSettings
     */
    private void configureWebSettings() {
        // Settings for remote pages. Unlike the asset path, scripts are off here and wide viewport
        // with overview mode lays the page out by its viewport and zooms it to fit the width.
        WebView webView = viewHolder.webView;
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setAllowFileAccess(false);
                settings.setSupportZoom(false);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                settings.setDomStorageEnabled(true);
                settings.setSupportMultipleWindows(true);
                settings.setLoadsImagesAutomatically(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setJavaScriptEnabled(false);
                // setForceDark exists from API 29, so older systems keep the page's own colours;
                // newer ones follow the app's night mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    settings.setForceDark(ViewUtils.isNightMode() ? WebSettings.FORCE_DARK_ON
                        : WebSettings.FORCE_DARK_OFF);
                }
            }
        }
    }

    /**
     * 开始加载web
     */
    private void loadWebUrl() {
        SafeWebView webView = viewHolder.webView;
        // Without a connection or a web view, the network-error view is shown and no load starts.
        if (NetworkChangeMonitor.isNetworkConn() && webView != null) {
            webView.loadUrl(webUrl);
            viewHolder.loadingLayout.showLoading();
        } else {
            showNetworkError();
        }
        // Both branches hide the web view and show the loading layout; onPageFinished reveals the
        // web view only when no error was flagged.
        ViewUtils.setVisibility(viewHolder.desc, GONE);
        ViewUtils.setVisibility(viewHolder.poster, GONE);
        ViewUtils.setVisibility(viewHolder.webView, GONE);
        ViewUtils.setVisibility(viewHolder.loadingLayout, VISIBLE);
    }

    /**
     * 显示web
     *
     * @param url web url
     */
    public void showWeb(@NonNull String url) {
        if (viewHolder.webView == null) {
            Logger.w(TAG, "showWeb webView is null return");
            notifyHttpError();
            return;
        }

        // The same URL in the same mode is ignored, so repeated refreshes of the detail page do
        // not reload it.
        if (loadType == LOAD_WHOLE && StringUtils.isEqual(webUrl, url)) {
            Logger.w(TAG, "showWeb webView is same");
            return;
        }

        loadType = LOAD_WHOLE;
        webUrl = url;
        // Settings, listeners and the client are all in place before loadUrl, so the first
        // navigation and its errors already go through BookWebViewClient.
        configureWebSettings();
        setupListeners();
        applyWhiteList();
        loadWebUrl();
    }


    /**
     * 通知加载出错，无监听时显示加载失败
     */
    private void notifyHttpError() {
        // A listener takes priority; the failure view is the fallback when none is set.
        if (httpErrorListener != null) {
            httpErrorListener.onHttpError();
        } else {
            showFailed();
        }
    }

    /**
     * 设置简介的desc字段
     *
     * @param desc         值
     * @param descMaxLines 允许的描述行数
     */
    public void setDesc(String desc, int descMaxLines) {
        FoldTextView descView = viewHolder.desc;
        if (descView != null) {
            // descMaxLines is passed to FoldTextView, which folds the text beyond that many lines.
            descView.setText(desc, descMaxLines);
        }

        // Shows the description without hiding the web view or loading layout.
        ViewUtils.setVisibility(viewHolder.desc, VISIBLE);
    }

    /**
     * 显示网页正在加载
     */
    public void showLoadingWhenCheckUrl() {
        // Same visibility switch as loadWebUrl, without starting a load.
        HorizontalLoadingLayout loadingLayout = viewHolder.loadingLayout;
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
        ViewUtils.setVisibility(viewHolder.desc, GONE);
        ViewUtils.setVisibility(viewHolder.poster, GONE);
        ViewUtils.setVisibility(viewHolder.webView, GONE);
        ViewUtils.setVisibility(viewHolder.loadingLayout, VISIBLE);
    }


    /**
     * 无网的取消加载
     */
    public void hideWebAndLoading() {
        // Leaves the description and poster visibility as they are.
        HorizontalLoadingLayout loadingLayout = viewHolder.loadingLayout;
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
        ViewUtils.setVisibility(viewHolder.loadingLayout, GONE);
        ViewUtils.setVisibility(viewHolder.webView, GONE);
    }

    /**
     * 网络不可用时展示
     */
    private void hideWebAndShowNetworkError() {
        ViewUtils.setVisibility(viewHolder.webView, false);
        showNetworkError();
    }

    /**
     * 网络不可用
     */
    private void showNetworkError() {
        if (viewHolder.loadingLayout != null) {
            viewHolder.loadingLayout.showNetworkError();
        }
    }

    /**
     * Hides the web view and asks the loading layout to show its load-failed state.
     */
    private void showFailed() {
        ViewUtils.setVisibility(viewHolder.webView, false);
        HorizontalLoadingLayout loadingLayout = viewHolder.loadingLayout;
        // loadingLayout 空值校验
        if (loadingLayout != null) {
            loadingLayout.showLoadFailed();
        }
    }

    @Override
    public void onRefresh() {
        // A remote page is reloaded from webUrl with the settings already applied.
        if (loadType == LOAD_WHOLE) {
            loadWebUrl();
        } else if (StringUtils.isNotEmpty(xmContent)) {
            // Resetting loadType bypasses the duplicate check in showContentXM; with loadType 2
            // and xmContent "abc", calling showContentXM("abc") would otherwise return at once.
            // With neither mode nor content, a refresh does nothing.
            loadType = 0;
            showContentXM(xmContent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewHolder == null) {
            Logger.w(TAG, "onConfigurationChanged, mViewHolder is null");
            return;
        }
        // After a configuration change, the current expand state is sent to the page again, using
        // the same mapping as onExpandClick: checked sends vm.onHide, unchecked sends vm.onShow.
        if (ViewUtils.isVisibility(viewHolder.webView)) {
            if (viewHolder.expandView.isChecked()) {
                notifyHide();
            } else {
                notifyShow();
            }
        }
    }

    /**
     * 释放WebView
     */
    public void releaseWebView() {
        if (viewHolder == null) {
            return;
        }
        if (viewHolder.webView != null) {
            // Loading is stopped and bridge resources and children are released first, and
            // destroy() runs last because a destroyed WebView cannot be used. After this, nothing
            // should call the holder's web view again.
            viewHolder.webView.stopLoading();
            viewHolder.webView.releaseHyBridgeResource();
            viewHolder.webView.clearHistory();
            viewHolder.webView.removeAllViews();
            // 彻底销毁WebView
            viewHolder.webView.destroy();
        }
    }

    /**
     * 设置此次请求是否为灵听请求
     *
     * @param isQtResource 是否为灵听请求
     */
    public void setQTResource(boolean isQtResource) {
        // Read on each intercepted request, so it applies to loads that start after it is set.
        this.isQtResource = isQtResource;
    }

    /**
     * 设置语言
     *
     * @param language 语言
     */
    public void setLanguage(String language) {
        // Read when showContentXM builds the asset URL, so it must be set before that call.
        this.language = language;
    }

    /**
     * 设置回调
     *
     * @param httpErrorListener HttpErrorListener
     */
    public void setIHttpErrorListener(HttpErrorListener httpErrorListener) {
        this.httpErrorListener = httpErrorListener;
    }

    /**
     * HttpErrorLister
     */
    public interface HttpErrorListener {
        /**
         * 库接口前端要处理逻辑
         */
        void onHttpError();
    }

    /**
     * HybridgeHandler
     */
    public static class IntroHandler {
        /**
         * A weak reference, so the bridge holding this handler does not keep the views alive; once
         * they are collected, page calls are ignored.
         */
        public final WeakReference<ViewHolder> viewHolderRef;

        public IntroHandler(ViewHolder viewHolder) {
            viewHolderRef = new WeakReference<>(viewHolder);
        }

        @HyBridgeHandler
        public void onExpandStatusChanged(JSONObject jsonData) {
            if (jsonData == null) {
                Logger.e(TAG, "IntroHandler#onExpandStatusChanged. jsonData is null");
                return;
            }
            ViewHolder viewHolder = viewHolderRef.get();
            if (viewHolder != null) {

                try {
                    ViewGroup.LayoutParams layoutParams = viewHolder.webView.getLayoutParams();
                    if (layoutParams != null) {
                        // The web view consumes all touches without scrolling (see ViewHolder), so
                        // its height must match the content for the whole text to show.
                        layoutParams.height = ResUtils.dp2Px(viewHolder.webView.getContext(),
                                jsonData.getInt("contentHeight"));
                        viewHolder.webView.setLayoutParams(layoutParams);
                    }
                    if (jsonData.getBoolean("isShowExpand")) {
                        ViewUtils.setVisibility(viewHolder.expandView, VISIBLE);
                        boolean isExpand = jsonData.getBoolean("isExpand");
                        // Label and checked state both follow isExpand, which onExpandClick later
                        // reads to choose hide or show.
                        TextViewUtils.setText(viewHolder.expandView, isExpand ? R.string.base_content_book_detail_collapse
                            : R.string.base_content_book_detail_expand);
                        viewHolder.expandView.setChecked(isExpand);
                    } else {
                        ViewUtils.setVisibility(viewHolder.expandView, GONE);
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "IntroHandler#onExpandStatusChanged. jsonData can't be resolved");
                }
            }
        }

        @HyBridgeHandler
        public void onWholeLoad() {
            ViewHolder viewHolder = viewHolderRef.get();
            if (viewHolder != null) {
                ViewUtils.setVisibility(viewHolder.webView, VISIBLE);
                viewHolder.loadingLayout.hide();

                EventMessage message = new EventMessage(EVENT_LOAD_COMPLETE);
                DefaultHolder.getInstance().getPublisher().post(message);
            }
        }
    }

    /**
     * Views found in the inflated layout; any field may be null, and the web view is null when no
     * WebView provider is present.
     */
    public static class ViewHolder {
        /**
         * 简介的标题
         */
        public TextView title;

        /**
         * 简介的desc
         */
        public FoldTextView desc;

        /**
         * 简介的海报位
         */
        public DisallowInterceptTouchWhenHorScrollRecyclerView poster;

        /**
         * 简介的html内容
         */
        public ReaderSafeWebViewWithBridge webView;

        /**
         * 简介的加载位
         */
        public HorizontalLoadingLayout loadingLayout;

        /**
         * 简介下面的分割线
         */
        public View separatorView;

        /**
         * 简介下面的粗分割线
         */
        public View separatorBoldView;

        /**
         * 展开收起
         */
        public AppCompatCheckedTextView expandView;

        public ViewHolder(View rootView) {
            title = ViewUtils.findViewById(rootView, R.id.book_introduction_tv_title);
            desc = ViewUtils.findViewById(rootView, R.id.book_introduction_tv_desc);
            poster = ViewUtils.findViewById(rootView, R.id.book_introduction_rv_poster);
            webView = ViewUtils.findViewById(rootView, R.id.content_detail_webview);
            loadingLayout = ViewUtils.findViewById(rootView, R.id.content_detail_loading);
            separatorView = ViewUtils.findViewById(rootView, R.id.separator_view);
            separatorBoldView = ViewUtils.findViewById(rootView, R.id.separator_bold_view);
            expandView = ViewUtils.findViewById(rootView, R.id.tv_content_detail_expand);
            if (webView == null) {
                Logger.e(TAG, "mWebView is null, Webview is disabled.");
            } else {
                // Returning true consumes every touch before the web view handles it, so it
                // neither scrolls nor takes clicks; its height is set from page reports instead.
                webView.setOnTouchListener((v, event) -> true);
                // Colour 0 is fully transparent, so the layout's background shows through the
                // page.
                webView.setBackgroundColor(0);
            }
        }
    }

    /**
     * Adapts WebView's ValueCallback to ResultCallback11. The result is the script's value as a
     * JSON-encoded string, and a null callback is allowed.
     */
    public static class EvaluateCallback implements ValueCallback<String> {
        public ResultCallback11<String> callback;

        public EvaluateCallback(ResultCallback11<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onReceiveValue(String result) {
            Logger.i(TAG, "LoadFinishImpl.onReceiveValue " + result);
            if (callback != null) {
                callback.callback(result);
            }
        }
    }


    public static class LongClickBlocker implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // 屏蔽长按事件
            return true;
        }
    }

    /**
     * 简介的展示的WebViewClient
     */
    public class BookWebViewClient extends WebViewClient {

        /**
         * Set by the error callbacks and read by onPageFinished to decide whether to reveal the
         * web view; cleared at both page start and page finish.
         */
        public boolean hasError;

        /**
         * Counts navigations for this client instance only. The first call gives 1 and passes, the
         * second gives 2 and passes, and the third reaches URL_MAX_COUNT and is rejected.
         */
        public AtomicInteger overrideCount = new AtomicInteger(0);

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i(TAG, "onPageStarted ");
            super.onPageStarted(view, url, favicon);
            hasError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.i(TAG, "onPageFinished ");
            super.onPageFinished(view, url);
            // LOAD_LIB_XM pages are revealed by IntroHandler.onWholeLoad after content injection,
            // not here.
            if (!hasError && loadType != LOAD_LIB_XM) {
                ViewUtils.setVisibility(viewHolder.webView, VISIBLE);
                viewHolder.loadingLayout.hide();
            }
            hasError = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // From API 23, sub-resource failures such as an image are ignored; on older systems
            // every error here is treated as the main page failing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request != null && !request.isForMainFrame()) {
                Logger.w(TAG, "onReceivedError not main frame");
                return;
            }
            hasError = true;
            super.onReceivedError(view, request, error);
            Logger.w(TAG, "onReceivedError");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request != null && error != null) {
                Logger.e(TAG, " error= " + error.getDescription());
                // A lost connection shows the network-error view instead of the generic failure.
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    hideWebAndShowNetworkError();
                    return;
                }
            }
            showFailed();
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Logger.w(TAG, "onReceivedHttpError ");
            // A missing request or URL is treated as a failure of the page itself.
            if (request == null || request.getUrl() == null) {
                Logger.w(TAG, "onReceivedHttpError request or request url is null return");
                showFailed();
                return;
            }
            // Only an error for the exact webUrl counts, so failed sub-resources do not replace a
            // page that loaded.
            if (StringUtils.isEqual(request.getUrl().toString(), webUrl)) {
                hasError = true;
                notifyHttpError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            hasError = true;
            Logger.w(TAG, "onReceivedSslError");
            // The failure view is shown first, and the decision on the handler is then left to
            // CertificateUtils.
            showFailed();
            CertificateUtils.checkServerCertificateNew(handler, error, AppContext.getContext());
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String requestUrl) {
            if (StringUtils.isBlank(requestUrl)) {
                Logger.w(TAG, "shouldInterceptRequest str is null return");
                return super.shouldInterceptRequest(view, requestUrl);
            }

            // 如果本请求为灵听请求，并且当前页面所加载的url和当前请求的url相同。
            if (isQtResource && HRStringUtils2.startsWith(requestUrl,
                    HrRequestSdk.getPartnerRequestConfig().getUrlQingtingServer())) {
                // Only the page that showWeb asked for is fetched here; other requests to the same
                // server load normally.
                if (!StringUtils.isEmpty(webUrl) && StringUtils.isEqual(requestUrl, webUrl)) {

                    try {
                        HttpClient httpClient = DownloadHttpClientFactory.createHttpClient();
                        if (httpClient == null) {
                            Logger.w(TAG, "shouldInterceptRequest client is null return");
                            return super.shouldInterceptRequest(view, requestUrl);
                        }
                        Request request = new Request.Builder().url(requestUrl).build();
                        Response response = httpClient.newSubmit(request).execute();
                        if (response != null) {
                            if (response.isSuccessful() && response.getBody() != null) {

                                // 返回自定义的response
                                String result = new String(response.getBody().bytes());
                                return new WebResourceResponse("text/html", "utf-8",
                                        new ByteArrayInputStream((HEAD_HTML + result + "</body>")
                                                .getBytes(StandardCharsets.UTF_8)));
                            } else {
                                String errorMsg =
                                        response.getBody() == null ? "" : new String(response.getBody().bytes());
                                // A failed response is logged with its code, message and body,
                                // then the request falls through to a normal load.
                                Logger.w(TAG,
                                        "shouldInterceptRequest " + ", RespCode : " + response.getCode() + "; RespMsg "
                                                + ": " + response.getMessage() + "; ErrorBody : " + errorMsg);
                            }
                        }
                    } catch (IOException exception) {
                        Logger.e(TAG, "shouldInterceptRequest IOException", exception);
                        return super.shouldInterceptRequest(view, requestUrl);
                    }

                } else {
                    Logger.i(TAG, "shouldInterceptRequest not current url");
                }
            } else {
                Logger.i(TAG, "shouldInterceptRequest not qingting resource just return");
            }
            return super.shouldInterceptRequest(view, requestUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (overrideCount.incrementAndGet() >= URL_MAX_COUNT) {
                Logger.w(TAG, "shouldOverrideUrlLoading override Url too many times return");
                hasError = true;
                notifyHttpError();
                return true;
            }
            if (!UrlUtils.isHttpsUrl(url)) {
                hasError = true;
                notifyHttpError();
                Logger.w(TAG, "shouldOverrideUrlLoading url not https or empty return");
                return true;
            }

            List<String> whitelist = WhiteListManager.getBookDetailWhiteList();
            boolean isInAllowed = UrlWhitelistUtil.isUrlHostInWhitelist(url,
                    whitelist != null ? whitelist.toArray(new String[whitelist.size()]) : new String[0]);
            if (isInAllowed) {
                Logger.w(TAG, "shouldOverrideUrlLoading isUrlHostInWhitelist return false ");
                return false;
            } else {
                Logger.i(TAG, "shouldOverrideUrlLoading not isUrlHostInWhitelist");
                hasError = true;
                notifyHttpError();
                return true;
            }
        }
    }
}
