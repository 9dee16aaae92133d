/*
 * Shows a book's preview text by loading a bundled HTML page into a bridge-enabled WebView and
 * pushing URL-encoded HTML into it through JavaScript. initView inflates the layout, builds the
 * ViewHolder, configures the WebView and loads the page. When the bridge reports ready,
 * onBridgeReady pushes any stored content. bindData, which also serves as the data's update
 * callback, stores the book info, pushes HTML for some states and sets loading and button state.
 * The page answers through the "intro" handler, which grows the WebView, rescales the line limit
 * and updates the expand button; PreviewWebViewClient turns load errors and navigations into
 * failure or network-error views.
 */
package com.huawei.reader.content.impl.detail.ebook.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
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
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hyfe.hybridge.annotation.HyBridgeHandler;
import com.huawei.reader.bookshelf.api.bean.PreviewBookInfo;
import com.huawei.reader.common.web.ReaderSafeWebViewWithBridge;
import com.huawei.reader.content.impl.detail.base.view.DisallowInterceptTouchWhenHorScrollRecyclerView;
import com.huawei.reader.content.impl.detail.base.view.FoldTextView;
import com.huawei.reader.hrcontent.base.view.HorizontalLoadingLayout;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.listen.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.ThreadPoolUtil;
import unnamed.CertificateUtils;
import com.huawei.hvi.ability.util.UrlUtils;
import unnamed.NetworkChangeMonitor;
import unnamed.ResultCallback11;
import unnamed.DimensionConstants;
import unnamed.AppLog;
import unnamed.ResUtils;
import unnamed.DimenUtils;
import unnamed.TouchListeners;
import unnamed.TextViewUtils;
import unnamed.WhiteListManager;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils;
import unnamed.UrlWhitelistUtil;

/**
 * 详情页介绍view
 */
public class PreviewHtmlLayout extends LinearLayout implements ResultCallback11<PreviewBookInfo> {

    private static final String TAG = "Content_PreviewHtmlLayout";

    /**
     * Stays null if inflation throws in initView; bindData, onConfigurationChanged,
     * setMinimumHeight, setTitle and releaseWebView check for that before touching views.
     */
    public ViewHolder viewHolder;

    public View rootView;

    public ChapterOperatorListener chapterOperatorListener;

    public HttpErrorListener httpErrorListener;

    /**
     * Last HTML pushed through showContentXM, kept so an identical later call is skipped;
     * onBridgeReady pushes without updating it.
     */
    public String currentHtml;

    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Gives each poster item a right-side gap of DP_8 and no other offset.
            outRect.set(0, 0, DimensionConstants.DP_8, 0);
        }
    };

    /**
     * Every constructor runs initView right after the superclass constructor, so the view tree and
     * WebView exist as soon as the object is built.
     */
    public PreviewHtmlLayout(Context context) {
        super(context);
        initView(context);
    }

    public PreviewHtmlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PreviewHtmlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        setOrientation(VERTICAL);
        // Inflation is attached to this layout; if it throws, the method returns with viewHolder
        // still null and nothing else is set up.
        try {
            rootView = LayoutInflater.from(context)
                    .inflate(R.layout.content_detail_introduction_view, this);

        } catch (Exception e) {
            AppLog.e(TAG, "Maybe failed to load WebView provider: No WebView installed");
            return;
        }

        viewHolder = new ViewHolder(rootView);

        if (viewHolder.posterList != null) {
            viewHolder.posterList.addItemDecoration(itemDecoration);
        }

        viewHolder.expandView.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
        viewHolder.expandView.setOnClickListener(this::onExpandClick);

        // Description and poster list start hidden; setDesc shows the description later.
        ViewUtils.setVisibility(viewHolder.descView, GONE);
        ViewUtils.setVisibility(viewHolder.posterList, GONE);

        ViewUtils.setVisibility(viewHolder.webView, VISIBLE);
        // The client, bridge and "intro" handler are installed before loadUrl so they are in place
        // when the page starts loading.
        initWebView();
        viewHolder.webView.loadUrl("file:///android_asset/previewHtml.html");
        TextViewUtils.setText(viewHolder.expandView, R.string.content_shortcut_book_read);
        // The loading view stays up until bindData or the page's status report hides it.
        showLoading();
    }

    /**
     * 设置html内容
     *
     * @param contentHtml 文本
     * @param lineCount 行数
     * @param callback 回调
     */
    private void setHtmlContent(String contentHtml, int lineCount, ResultCallback11<String> callback) {
        // Blank content skips the page entirely and reports an empty string to the callback.
        if (StringUtils.isBlank(contentHtml)) {
            AppLog.e(TAG, "setHtmlContent contentHtml is empty");
            if (callback != null) {
                callback.callback("");
            }
            return;
        }
        try {
            // URLEncoder turns quotes and line breaks into %xx escapes and spaces into '+', so the
            // text can sit inside the single-quoted JS literal; for example "a b'c" becomes
            // "a+b%27c".
            String content = URLEncoder.encode(contentHtml, "utf-8");
            // With lineCount 30 and light mode the script reads
            // javascript:setContent('<encoded>',30,false);
            runJavascriptOnMain(
                "javascript:setContent('" + content + "'," + lineCount + "," + ScreenUtils.isDarkMode() + ");",
                callback);
        } catch (UnsupportedEncodingException e) {
            AppLog.e(TAG, "setHtmlContent EncodingException");
            // Reports an empty string, the same as for blank input.
            if (callback != null) {
                callback.callback("");
            }
        }
    }


    /**
     * Adapts evaluateJavascript's ValueCallback to ResultCallback11, forwarding the script's
     * result string; a null callback just logs the value.
     */
    public static class LoadFinishCallback implements ValueCallback<String> {
        public ResultCallback11<String> callback;

        public LoadFinishCallback(ResultCallback11<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onReceiveValue(String value) {
            AppLog.i(TAG, "LoadFinishImpl.onReceiveValue " + value);
            if (callback != null) {
                callback.callback(value);
            }
        }
    }

    /**
     * Javascript交互初始化成功
     */
    private void onBridgeReady(Map map) {
        // Pushes whatever bindData has already stored once the bridge is ready; with no book info
        // yet, nothing is sent.
        if (viewHolder.bookInfo != null) {
            setHtmlContent(viewHolder.bookInfo.getHtmlContent(), viewHolder.bookInfo.getLineCountLimit(), null);
        }
    }

    private void runJavascriptOnMain(final String script, final ResultCallback11<String> callback) {
        // Posts to the main thread because WebView methods must be called on the UI thread.
        ThreadPoolUtil.postToMain(() -> evaluateScript(script, callback));
    }

    private void evaluateScript(String js, ResultCallback11 callback) {
        viewHolder.webView.evaluateJavascript(js, new PreviewHtmlLayout.LoadFinishCallback(callback));
    }

    private void addLine() {
        // Asks the page to reveal more lines; the page's reply arrives later through
        // IntroHandler.onExpandStatusChanged.
        runJavascriptOnMain("javascript:vm.addLine();", null);
    }

    @SuppressLint("NewApi")
    private void initWebView() {
        viewHolder.webView.setNestedScrollingEnabled(false);
        viewHolder.webView.setHorizontalScrollBarEnabled(false);
        viewHolder.webView.setVerticalScrollBarEnabled(false);
        viewHolder.webView.setDrawingCacheEnabled(true);
        initLongClickBlock();
        viewHolder.webView.setWebViewClient(new PreviewWebViewClient(), false);
        // onBridgeReady runs once the page's bridge is up, which triggers the first content push.
        viewHolder.webView.initBridge(this::onBridgeReady);

        // The name "intro" is what the page uses to reach IntroHandler; it gets the ViewHolder,
        // not this layout.
        viewHolder.webView.registerJavaHandler("intro", new IntroHandler(this.viewHolder));

        WebSettings webSettings = viewHolder.webView.getSettings();
        // JavaScript must be on for setContent and vm.addLine to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Ignores the cache so each load goes to its source.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void initLongClickBlock() {
        if (viewHolder.webView != null) {
            viewHolder.webView.setLongClickable(true);
            // LongClickBlocker returns true, consuming long presses so the WebView's default
            // long-press handling never runs.
            viewHolder.webView.setOnLongClickListener(new LongClickBlocker());
        }
    }

    private void handleHttpError() {
        // A registered listener takes over error handling; only without one does this layout show
        // its own failure view.
        if (httpErrorListener != null) {
            httpErrorListener.onHttpError();
        } else {
            showLoadFailed();
        }
    }

    private void showLoadFailed() {
        // Hides the WebView so the failure state in the loading layout is what the user sees.
        ViewUtils.setVisibility(viewHolder.webView, false);
        if (viewHolder.loadingLayout != null) {
            viewHolder.loadingLayout.showLoadFailed();
        }
    }

    private void hideWebShowNetworkError() {
        ViewUtils.setVisibility(viewHolder.webView, false);
        showNetworkError();
    }

    private void showNetworkError() {
        if (viewHolder.loadingLayout != null) {
            viewHolder.loadingLayout.showNetworkError();
        }
    }

    /**
     * 展开按钮点击
     *
     * @param view 点击的view
     */
    private void onExpandClick(View view) {
        // Checked state is set only by allExpand, so this branch runs after the whole chapter is
        // shown and opens the reader.
        if (viewHolder.expandView.isChecked()) {
            AppLog.i(TAG, "init: all expand");
            if (chapterOperatorListener != null) {
                chapterOperatorListener.jumpToRead();
            }
        } else {
            // allLoaded comes from the page's last status report; when everything is shown, the
            // next chapter is requested and loading shown, otherwise the page reveals more lines.
            // Without a chapterExpandListener, the fully-loaded branch does nothing.
            if (viewHolder.allLoaded) {
                if (viewHolder.chapterExpandListener != null) {
                    viewHolder.chapterExpandListener.notifyOnChapterExpand();
                    viewHolder.showLoading();
                }
            } else {
                addLine();
            }
        }
    }

    /**
     * 绑定数据
     *
     * @param data 数据
     */
    public void bindData(PreviewBookInfo data) {
        // Without a WebView provider initView returned early, and there are no views to fill.
        if (viewHolder == null) {
            return;
        }
        // Null data hides both the WebView and the loading view.
        if (data == null) {
            hideWebAndLoading();
            return;
        }
        if (viewHolder != null) {
            viewHolder.bookInfo = data;
        }

        // The title is always the fixed preview title resource, whatever the data holds.
        String chapterStr = ResUtils.getString(getContext(), R.string.content_detail_book_preview_title);

        setTitle(chapterStr);

        // Only status 3 or 4 pushes HTML, and showContentXM drops it if it equals the last pushed
        // HTML.
        if (data.getDataStatus() == 3 || data.getDataStatus() == 4) {
            showContentXM(data.getHtmlContent(), data.getLineCountLimit());
        }
        if (viewHolder != null) {
            // Status 2 puts the button in its checked next-chapter state; status 0 with empty
            // content keeps loading; any other case, e.g. status 1 with content, hides loading and
            // shows the button.
            if (data.getDataStatus() == 2) {
                viewHolder.allExpand();
            } else if (!StringUtils.isNotEmpty(data.getHtmlContent()) && data.getDataStatus() == 0) {
                viewHolder.showLoading();
            } else {
                viewHolder.hideLoading();
            }
        }

        // Registers this layout as the data's update listener; callback forwards each update back
        // into bindData.
        data.setUpdateListener(this);
    }

    public void hideWebAndLoading() {
        if (viewHolder.loadingLayout != null) {
            viewHolder.loadingLayout.hide();
        }
        ViewUtils.setVisibility(viewHolder.loadingLayout, GONE);
        ViewUtils.setVisibility(viewHolder.webView, GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewHolder == null) {
            AppLog.w(TAG, "onConfigurationChanged, mViewHolder is null");
            return;
        }
        // Acts only while the WebView is visible; if the button is unchecked the page is asked for
        // another line, if checked it only logs.
        if (ViewUtils.isVisibility(viewHolder.webView)) {
            if (viewHolder.expandView.isChecked()) {
                AppLog.i(TAG, "onConfigurationChanged: all expand");
            } else {
                addLine();
            }
        }
    }

    /**
     * 释放webView
     */
    public void releaseWebView() {
        if (viewHolder != null && viewHolder.webView != null) {
            ReaderSafeWebViewWithBridge webView = viewHolder.webView;
            // destroy runs last because the WebView cannot be used after it; the layout must not
            // load content again after this call.
            webView.stopLoading();
            webView.releaseHyBridgeResource();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public void setDesc(String desc) {
        if (viewHolder.descView != null) {
            viewHolder.descView.setText(desc, 20);
        }
        // Shown even when descView is null, since the visibility call is outside the null check.
        ViewUtils.setVisibility(viewHolder.descView, VISIBLE);
    }

    /**
     * 设置webView的 error监听
     *
     * @param httpErrorListener HttpErrorListener
     */
    public void setIHttpErrorListener(HttpErrorListener httpErrorListener) {
        this.httpErrorListener = httpErrorListener;
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
        if (viewHolder != null && viewHolder.webView != null) {
            // Mirrors the minimum height onto the WebView so the page area keeps it too.
            viewHolder.webView.setMinimumHeight(minHeight);
        }
    }

    /**
     * 设置章节操作监听
     *
     * @param listener ChapterOperatorListener
     */
    public void setOnChapterOperatorListener(ChapterOperatorListener listener) {
        this.chapterOperatorListener = listener;
    }

    public void setSeparator(boolean isVisibility) {
        ViewUtils.setVisibility(viewHolder.separatorView, isVisibility ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        if (viewHolder != null && viewHolder.titleView != null) {
            viewHolder.titleView.setText(title);
        }
    }

    /**
     * 显示预览html内容
     */
    public void showContentXM(String html, int lineCount) {
        // Skips both the push and the listener update when the HTML has not changed.
        if (StringUtils.isEqual(currentHtml, html)) {
            AppLog.w(TAG, "showWeb content is same");
            return;
        }
        // Copies the current operator listener into the holder, so setOnChapterOperatorListener
        // must run before content is shown for next-chapter clicks to reach it.
        viewHolder.setChapterExpandListener(chapterOperatorListener);
        currentHtml = html;
        setHtmlContent(html, lineCount, null);
    }

    public void showLoading() {
        if (viewHolder.loadingLayout != null) {
            viewHolder.loadingLayout.showLoading();
        }
        ViewUtils.setVisibility(viewHolder.loadingLayout, VISIBLE);
    }

    /**
     * 预览数据更新回调
     *
     * @param data 数据
     */
    @Override
    public void callback(PreviewBookInfo data) {
        bindData(data);
    }

    public class PreviewWebViewClient extends WebViewClient {
        /**
         * Counts every shouldOverrideUrlLoading call for this client's lifetime; nothing in this
         * class resets it.
         */
        public AtomicInteger navCounter = new AtomicInteger(0);

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            AppLog.w(TAG, "onReceivedError");
            // Since API 23 this callback also fires for sub-resources, which are ignored here. Only
            // a lost connection gets the network-error view; everything else shows load-failed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request != null && error != null) {
                AppLog.e(TAG, " error= " + error.getDescription());
                if (!request.isForMainFrame()) {
                    return;
                }
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    hideWebShowNetworkError();
                    return;
                }
            }
            // Reached for main-frame errors while connected, and for every error on API levels
            // below 23 or with a null request or error.
            showLoadFailed();
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            AppLog.w(TAG, "onReceivedHttpError ");
            // Only a null request or URL leads to the failure view; other HTTP errors are just
            // logged.
            if (request == null || request.getUrl() == null) {
                AppLog.w(TAG, "onReceivedHttpError request or request url is null return");
                showLoadFailed();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AppLog.w(TAG, "onReceivedSslError");
            // The failure view is shown first; the handler then goes to CertificateUtils, which
            // decides on it.
            showLoadFailed();
            CertificateUtils.checkServerCertificateNew(handler, error, AppContext.getContext());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            int exceedMaxLoadTimes = 3;
            // The first and second navigations count 1 and 2 and go on to the checks; the third
            // reaches 3 and is refused through handleHttpError, as is every later one.
            if (navCounter.incrementAndGet() >= exceedMaxLoadTimes) {
                AppLog.w(TAG, "shouldOverrideUrlLoading override Url too many times return");
                handleHttpError();
                return true;
            }
            // Any URL that UrlUtils does not accept as https is refused.
            if (!UrlUtils.isHttpsUrl(url)) {
                handleHttpError();
                AppLog.w(TAG, "shouldOverrideUrlLoading url not https or empty return");
                return true;
            }
            List<String> bookDetailWhiteList = WhiteListManager.getBookDetailWhiteList();
            // A null whitelist becomes an empty array, so no host matches and the URL is refused.
            if (UrlWhitelistUtil.isUrlHostInWhitelist(url,
                    bookDetailWhiteList != null ? bookDetailWhiteList.toArray(new String[bookDetailWhiteList.size()])
                            : new String[] {})) {
                AppLog.w(TAG, "shouldOverrideUrlLoading isUrlHostInWhitelist return false ");
                // Returning false lets the WebView load the whitelisted URL itself.
                return false;
            }
            AppLog.i(TAG, "shouldOverrideUrlLoading not isUrlHostInWhitelist");
            handleHttpError();
            return true;
        }
    }

    /**
     * 长按阻断
     */
    public static class LongClickBlocker implements OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

    /**
     * http错误回调
     */
    public interface HttpErrorListener {
        /**
         * onHttpError回调
         */
        void onHttpError();
    }

    public interface ChapterOperatorListener {
        void notifyOnChapterExpand();

        void jumpToRead();
    }

    /**
     * Receives status reports from the page; the weak reference lets the ViewHolder be collected
     * while the bridge still holds this handler.
     */
    public static class IntroHandler {
        public final WeakReference<ViewHolder> viewHolderRef;

        public IntroHandler(ViewHolder viewHolder) {
            this.viewHolderRef = new WeakReference<>(viewHolder);
        }

        @HyBridgeHandler
        public void onExpandStatusChanged(JSONObject jsonData) {
            if (jsonData == null) {
                AppLog.e(TAG, "IntroHandler#onExpandStatusChanged. jsonData is null");
                return;
            }
            ViewHolder viewHolder = viewHolderRef.get();
            if (viewHolder == null) {
                return;
            }

            try {
                ViewGroup.LayoutParams layoutParams = viewHolder.webView.getLayoutParams();

                if (layoutParams != null) {
                    int oldHeight = layoutParams.height;
                    // contentHeight is in dp; if it or isAllLoad is missing, getInt or getBoolean
                    // throws and the catch block skips the rest.
                    int curContentHeight = jsonData.getInt("contentHeight");

                    // 根据js返回的值计算webview需设置的高度
                    int layoutHeight = ResUtils.dp2Px(viewHolder.webView.getContext(), curContentHeight);
                    // The WebView only grows; a WRAP_CONTENT or MATCH_PARENT height is negative,
                    // so any positive height replaces it.
                    if (layoutHeight > oldHeight && layoutHeight > 0) {

                        layoutParams.height = layoutHeight;
                        if (viewHolder.bookInfo != null) {
                            int oldLineCount = viewHolder.bookInfo.getLineCountLimit();
                            // 未设置行数时使用默认值
                            if (oldLineCount == 0) {
                                viewHolder.bookInfo.setLineCountLimit(30);
                            } else {
                                // Despite its name, this is the new line count: with a stored web
                                // height of 600 px over 10 lines, each line is 60 px, so a new
                                // height of 900 px gives 15. A stored web height of 0 makes the
                                // quotient infinite, which the int cast turns into
                                // Integer.MAX_VALUE.
                                int lineHeight = (int) ((1.0F * layoutHeight) / (1.0F * viewHolder.bookInfo.getWebHeight()
                                        / (1.0F * oldLineCount)));
                                viewHolder.bookInfo.setLineCountLimit(lineHeight);
                            }
                            // Saving the new height makes the next rescale use it as the base.
                            viewHolder.bookInfo.setWebHeight(layoutHeight);

                        }
                        viewHolder.webView.requestLayout();
                    }
                }

                boolean allLoad = jsonData.getBoolean("isAllLoad");
                if (!allLoad) {
                    // More content remains, so the button is shown for the user to ask for more
                    // lines.
                    ViewUtils.setVisibility(viewHolder.expandView, VISIBLE);
                }

                viewHolder.allLoaded = allLoad;
                // Every report clears the checked state; allExpand below sets it again when the
                // state allows.
                viewHolder.expandView.setChecked(false);
                // Without book info the status counts as 0.
                int loadState = viewHolder.bookInfo != null ? viewHolder.bookInfo.getDataStatus() : 0;
                if (!allLoad) {
                    viewHolder.hideLoading();
                } else if (viewHolder.bookInfo != null) {
                    // When everything is loaded, the last chapter hides the button; otherwise
                    // status 4 or 2 switches to the next-chapter state, and any other status
                    // leaves the view unchanged.
                    if (viewHolder.bookInfo.isLastChapter()) {
                        viewHolder.lastChapter();
                    } else {
                        if (loadState == 4 || loadState == 2) {
                            viewHolder.allExpand();
                        }
                    }
                }
            } catch (JSONException e) {
                AppLog.e(TAG, "IntroHandler#onExpandStatusChanged. jsonData can't be resolved");
            }
        }
    }

    /**
     * Holds the view references plus the state shared between the layout and IntroHandler: book
     * info, the all-loaded flag and the chapter listener.
     */
    public static class ViewHolder {

        public TextView titleView;

        public FoldTextView descView;

        public DisallowInterceptTouchWhenHorScrollRecyclerView posterList;

        public AppCompatCheckedTextView expandView;

        public ChapterOperatorListener chapterExpandListener;

        public PreviewBookInfo bookInfo;

        /**
         * Set by IntroHandler from isAllLoad and read by onExpandClick to choose between adding
         * lines and requesting the next chapter.
         */
        public boolean allLoaded;
        public ReaderSafeWebViewWithBridge webView;

        public View separatorView;

        public HorizontalLoadingLayout loadingLayout;

        public ViewHolder(View parentView) {
            titleView = ViewUtils.findViewById(parentView, R.id.book_introduction_tv_title);
            descView = ViewUtils.findViewById(parentView, R.id.book_introduction_tv_desc);
            posterList = ViewUtils.findViewById(parentView, R.id.book_introduction_rv_poster);
            webView = ViewUtils.findViewById(parentView, R.id.content_detail_webview);
            loadingLayout = ViewUtils.findViewById(parentView, R.id.content_detail_loading);
            separatorView = ViewUtils.findViewById(parentView, R.id.separator_view);
            expandView = ViewUtils.findViewById(parentView, R.id.tv_content_detail_expand);
            expandView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b11_body1));
            if (webView == null) {
                AppLog.e(TAG, "mWebView is null, WebView is disabled.");
            } else {
                // Consumes every touch so the user cannot scroll or tap inside the page.
                webView.setOnTouchListener((v, event) -> true);
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        public void setChapterExpandListener(ChapterOperatorListener listener) {
            chapterExpandListener = listener;
        }

        /**
         * Loading and the expand button are never shown together: this hides the button,
         * hideLoading shows it.
         */
        public void showLoading() {
            if (loadingLayout != null) {
                loadingLayout.showLoading();
            }
            ViewUtils.setVisibility(loadingLayout, VISIBLE);
            ViewUtils.setVisibility(expandView, GONE);
        }

        public void hideLoading() {
            if (loadingLayout != null) {
                loadingLayout.hide();
            }
            ViewUtils.setVisibility(loadingLayout, GONE);
            ViewUtils.setVisibility(expandView, VISIBLE);
        }

        /**
         * The checked state makes the next button click open the reader through onExpandClick.
         */
        public void allExpand() {
            hideLoading();
            TextViewUtils.setText(expandView, R.string.content_detail_book_preview_next_chapter);
            expandView.setCompoundDrawables(null, null, null, null);
            expandView.setChecked(true);
        }

        public void lastChapter() {
            hideLoading();
            // The last chapter has nothing further to load, so the button is hidden after loading
            // ends.
            ViewUtils.setVisibility(expandView, false);
        }
    }
}
