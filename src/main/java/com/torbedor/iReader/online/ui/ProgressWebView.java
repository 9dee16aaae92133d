/*
 * Puts a web view inside a swipe-refresh layout, and adds a loading indicator and a no-network
 * error page over it. Each constructor calls init, which builds the web view, adds it as a child,
 * and registers this object as its event listener and URL processor. Web view events come into
 * onWebViewEvent. That method shows or hides the loading view or the refresh spinner, adds or
 * schedules removal of the error view, and then forwards the event to the optional external
 * listener. The loading view is looked up in the parent by id on first use; when none is found,
 * the refresh spinner is used instead.
 */
package com.torbedor.iReader.online.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout;
import android.support.extend.swipeRefreshLayout.ZYSwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.ui.compat.SingleHWButton;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.view.CustomNestWebView;

import unnamed.NetworkUtils2;
import unnamed.PushNotificationUtils;

/**
 * 带有进度条的webview，能够实现上下拉刷新
 */
public class ProgressWebView extends NumbSwipeRefreshLayout implements OnWebViewEventListener, CustomWebView.LoadUrlProcesser, OnThemeChangedListener {

    /**
     * Inflated once by createErrorView and reused; showErrorView adds it as an extra child of this
     * layout.
     */
    public View errorView = null;

    /**
     * Read and reset by goBack: when true, a back press during a refresh stops the spinner and
     * still goes on to navigate back instead of being consumed.
     */
    public boolean historyClearPending = false;
    /**
     * Read by initWebView when it builds the web view, so a change after construction has no
     * effect.
     */
    public boolean cacheEnabled = true;
    public boolean privateBrowsing = false;
    /** The page is being reloaded by a pull (set by the hosting WebFragment). */
    public boolean mIsPullRefresh = false;
    /** The page reported that it could not be opened. */
    public boolean mLoadFailed = false;

    /**
     * When null, processLoadUrl returns false for every URL.
     */
    public LoadUrlProcesser loadUrlProcesser;
    /**
     * Set to true in init; it decides whether events 1 and 8 call showLoadingView.
     */
    public boolean shouldShowProgressBar;
    /**
     * Found under id_web_loading_con in the parent and cached; it stays null while there is no
     * parent or no such view.
     */
    public View loadingView;
    public OnWebViewEventListener webViewListener;
    public WebPageLoadFinishListener pageLoadFinishListener;

    /**
     * Posted instead of called, so it runs on this view's message queue after the current event
     * handling ends.
     */
    public Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            hideLoadingView();
        }
    };

    /**
     * Runs 200 ms after scheduleErrorViewRemoval, unless showErrorView cancels it first.
     */
    public Runnable removeErrorTask = new Runnable() {
        @Override
        public void run() {
            // The web view's parent is this layout, because initWebView adds it here; it is null
            // only if the web view has been detached.
            ViewGroup vg = (ViewGroup) webView.getParent();
            if (vg == null) {
                return;
            }
            // Uses the same more-than-two-children test that showErrorView treats as "error view
            // already present".
            if (vg.getChildCount() > 2) {
                vg.removeView(errorView);
            }
            vg.postInvalidate();
        }
    };

    public ProgressWebView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Sets the two flags before init, because initWebView passes them to the web view constructor.
     */
    public ProgressWebView(Context context, boolean cacheEnabled, boolean privateBrowsing) {
        super(context);
        this.context = context;
        this.cacheEnabled = cacheEnabled;
        this.privateBrowsing = privateBrowsing;
        init();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * initWebView must run first: every following line uses webView, and webView.init(this)
     * subscribes this object to its events.
     */
    private void init() {
        initWebView();
        this.shouldShowProgressBar = true;
        setSwipeableChildren(webView);

        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setShowImage(true);
        webView.init(this);
    }

    /**
     * 延迟移除无网错误页
     */
    public void scheduleErrorViewRemoval() {
        // getHandler is null while the view is detached; in that case no removal is scheduled and
        // the error view stays.
        Handler h = getHandler();
        if (h != null) {
            h.postDelayed(removeErrorTask, 200);
        }
    }

    /**
     * Hides either the visible loading view or the refresh spinner, never both in one call.
     */
    public void hideLoadingView() {
        if (loadingView == null) {
            View parent = (View) getParent();
            if (parent != null) {
                loadingView = parent.findViewById(R.id.id_web_loading_con);
            }
        }
        if (loadingView != null && loadingView.getVisibility() == VISIBLE) {
            loadingView.setVisibility(GONE);
        } else {
            setRefreshing(false);
        }
    }

    public void createErrorView() {
        // Runs its body only once; later theme updates to the existing view come from
        // onThemeChanged.
        if (errorView == null) {
            errorView = View.inflate(context, R.layout.online_error, null);
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network, retry only shows a toast and leaves the error page;
                    // otherwise it stops any load and reloads.
                    if (NetworkUtils2.isNetInvalid()) {
                        PluginRely.showToast(R.string.tip_net_error);
                        return;
                    }
                    webView.stopLoading();
                    webView.reload();
                }
            };
            // Any failure while styling or wiring the page is logged; the inflated view is kept
            // even if some listeners were not set.
            try {
                Drawable iDrawable = ThemeManager.getInstance().getDrawable(R.drawable.online_tip_no_net);
                // mutate gives this drawable its own state, so the tint does not carry over to
                // other uses of the same resource.
                if (ThemeManager.getInstance().isDarkTheme()) {
                    iDrawable.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.hw_item_h1_text_color), PorterDuff.Mode.SRC_ATOP);
                } else {
                    iDrawable.mutate().setColorFilter(null);
                }
                ImageView retryImg = errorView.findViewById(R.id.online_error_img_retry);
                retryImg.setImageDrawable(iDrawable);
                TextView retry = errorView.findViewById(R.id.online_error_btn_retry);

                // Setting even a null listener makes the page clickable, so taps on its empty area
                // are consumed and do not reach the web view underneath.
                errorView.setOnClickListener(null);
                retry.setOnClickListener(listener);
                retryImg.setOnClickListener(listener);
                SingleHWButton setNetBt = errorView.findViewById(R.id.hw_online_error_btn_setting);
                setNetBt.onThemeChanged(true);
                HwPadHelper.buildSetNetBt(setNetBt);
                Context c = getContext();
                if (setNetBt != null && c != null) {
                    // The settings button is made visible and linked to the system network
                    // settings only when Device.getNetType returns -1; otherwise it keeps the
                    // visibility set by the layout and buildSetNetBt.
                    if (-1 == Device.getNetType()) {
                        setNetBt.setVisibility(VISIBLE);
                        setNetBt.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                PushNotificationUtils.goSystemNetSetting(c);
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                LOG.e("initErrorPage", e);
            }
        }
    }


    /**
     * 清空
     */
    public void clearWebView() {
        webView.stopLoading();
        webView.clearView();
    }

    public CustomWebView webView;
    public Context context;

    /**
     * The external processor's result is handed back to the web view unchanged by processLoadUrl.
     */
    public interface LoadUrlProcesser {

        public boolean processLoadUrl(ProgressWebView webview, String url);
    }

    /**
     * 初始化webview控件，进度条，以及相关设置
     */
    public void initWebView() {
        // Sets the spinner colour at build time; onThemeChanged later switches it to
        // theme_color_font.
        setColorSchemeResources(R.color.color_common_text_accent);
        try {
            webView = new CustomNestWebView(context, this.cacheEnabled, this.privateBrowsing);
        } catch (Throwable e) {
            webView = new CustomNestWebView(context, this.cacheEnabled, this.privateBrowsing);
        }
        // The web view fills this layout and becomes the swipeable child set in init.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
        this.addView(webView, lp);
        // Every URL the web view loads is offered to processLoadUrl first.
        webView.setLoadUrlProcesser(this);
    }

    /**
     * 禁用下拉刷新
     */
    public void disablePullToRefresh() {
        this.setEnabled(false);
    }

    /**
     * Cancels a pending removal first, so a removal scheduled just before this call cannot take
     * down the page being shown.
     */
    public void showErrorView() {
        Handler h = getHandler();
        if (h != null) {
            h.removeCallbacks(removeErrorTask);
        }
        // More than two children is taken to mean the error view is already attached, so the
        // method returns and nothing is added twice.
        if (getChildCount() > 2) {
            return;
        }
        createErrorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        // A view can have only one parent, so the reused error view is detached before it is added
        // again.
        if (errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        // Adds bottom padding equal to the bottom-tab height only when the top cover fragment is a
        // MainTabFragment; nothing clears it later, so once set it stays on the reused view.
        Activity activity = APP.getCurrActivity();
        if (activity != null && activity instanceof ActivityBase) {
            Object cur = ((ActivityBase) activity).getCoverFragmentManager().getTopFragment();
            if (cur instanceof MainTabFragment) {
                errorView.setPadding(0, 0, 0, ThemeManager.getInstance().getDimensionPixelSize(R.dimen.bookshelf_bottom_tab_height));
            }
        }
        this.addView(errorView, lp);
    }

    /**
     * 启用上下拉等效果
     */
    public void enablePullToRefresh() {
        this.setEnabled(true);
    }

    /**
     * 处理 webview 事件，并转发给外部监听
     */
    @Override
    public void onWebViewEvent(CustomWebView webview, int event, Object param) {
        // Events 0 and 3 clear the history once when ActivityOnline.h is set and stop an active
        // refresh. Event 0 then shows the error page; event 3 notifies the finish listener. Events
        // 1 and 8 show loading, 5 stops a refresh, 6 schedules error removal and 7 reports
        // progress.
        switch (event) {
            case 0:
                // ActivityOnline.h is static and is reset here, so only the first qualifying event
                // clears the history.
                if (ActivityOnline.h) {
                    ActivityOnline.h = false;
                    webView.clearHistory();
                }
                if (this.isRefreshing()) {
                    this.post(hideLoadingTask);
                }
                showErrorView();
                break;
            case 1:
                if (shouldShowProgressBar && !this.isRefreshing()) {
                    showLoadingView();
                }
                break;
            case 3:
                if (ActivityOnline.h) {
                    ActivityOnline.h = false;
                    webView.clearHistory();
                }
                if (this.isRefreshing()) {
                    this.post(hideLoadingTask);
                }
                if (pageLoadFinishListener != null) {
                    pageLoadFinishListener.onWebPageLoadFinish();
                }
                break;
            case 5:
                if (this.isRefreshing()) {
                    this.post(hideLoadingTask);
                }
                break;
            case 6:
                scheduleErrorViewRemoval();
                break;
            case 7:
                // param must be an Integer for event 7, since a cast failure or null unboxing
                // would throw. For example, 100 hides the loading view 500 ms later, 99 does
                // nothing, and each report of 100 or more posts another hide.
                int newProgress = (Integer) param;
                if (newProgress >= 100) {
                    this.postDelayed(hideLoadingTask, 500);
                }
                break;
            case 8:
                if (shouldShowProgressBar && !this.isRefreshing()) {
                    showLoadingView();
                }
                break;
        }
        // Every event, including codes the switch ignores, is forwarded after the internal
        // handling.
        if (webViewListener != null) {
            webViewListener.onWebViewEvent(webview, event, param);
        }
    }

    @Override
    public boolean processLoadUrl(CustomWebView webview, String url) {
        if (loadUrlProcesser != null) {
            // Passes this wrapper instead of the inner web view to the external processor.
            return loadUrlProcesser.processLoadUrl(this, url);
        }
        return false;
    }

    /**
     * 通知该view展示loadView
     */
    public void showLoadingView() {
        // Mirrors hideLoadingView: with no loading view found, the refresh spinner takes its
        // place.
        if (loadingView == null) {
            View parent = (View) getParent();
            if (parent != null) {
                loadingView = parent.findViewById(R.id.id_web_loading_con);
            }
        }
        if (loadingView == null) {
            this.setRefreshing(true);
        } else if (loadingView.getVisibility() == GONE) {
            loadingView.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // Caps the drawing index at the last child; for example, with 3 children a base result of
        // 3 becomes 2.
        return Math.min(super.getChildDrawingOrder(childCount, i), childCount - 1);
    }


    public ZYSwipeRefreshLayout getSwipeRefreshLayout() {
        return this;
    }

    public CustomWebView getWebView() {
        return webView;
    }

    /**
     * Returns true when the back press was consumed. If a refresh is running and no history clear
     * is pending, stopping the spinner is the whole action. Otherwise the flag is reset, and the
     * method navigates back unless the current page is marked as removed. A successful back turns
     * the progress display on again.
     */
    public boolean goBack() {
        if (isRefreshing()) {
            setRefreshing(false);
            if (!historyClearPending) {
                return true;
            }
        }
        historyClearPending = false;
        if (!webView.isRemoveCurrPage()) {
            if (webView.back()) {
                setShouldShowProgressBar(true);
                return true;
            }
        }

        return false;
    }

    /**
     * 停止加载，并隐藏下拉刷新进度。
     *
     * @return true 表示隐藏了刷新进度；否则 false。
     */
    public boolean hideLoadProgress() {
        if (webView == null) {
            return false;
        }

        // Exceptions from stopping the load are swallowed and reported as false, the same as "no
        // refresh was running".
        try {
            webView.stopLoading();
            if (isRefreshing()) {
                setRefreshing(false);
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The error view is measured and laid out over the full size of this layout after the base
        // measure pass.
        if (errorView != null) {
            errorView.measure(widthMeasureSpec, heightMeasureSpec);
            errorView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public void onThemeChanged(boolean load) {
        setColorSchemeColors(ThemeManager.getInstance().getColor(R.color.theme_color_font));
        // Repeats the icon tint from createErrorView, adds text colours, and does nothing until
        // the error view exists.
        if (errorView != null) {
            Drawable iDrawable = ThemeManager.getInstance().getDrawable(R.drawable.online_tip_no_net);
            if (ThemeManager.getInstance().isDarkTheme()) {
                iDrawable.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.hw_item_h1_text_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                iDrawable.mutate().setColorFilter(null);
            }
            ImageView retryImg = errorView.findViewById(R.id.online_error_img_retry);
            retryImg.setImageDrawable(iDrawable);
            TextView retry = errorView.findViewById(R.id.online_error_btn_retry);
            retry.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_secondary));
            ((SingleHWButton) errorView.findViewById(R.id.hw_online_error_btn_setting)).onThemeChanged(load);
        }
        if (loadingView != null) {
            loadingView.setBackgroundColor(Util.getColor(com.apm.applog.R.color.white));
            TextView loadText = loadingView.findViewById(R.id.id_web_loading_con_tv);
            if (loadText != null) {
                loadText.setTextColor(Util.getColor(R.color.color_99_000000));
            }
        }
        if (webView != null) {
            // Dark mode is set only on Android 10 and later, with 2 when Util.isDarkMode is true
            // and 1 otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                webView.setDarkMode(Util.isDarkMode() ? 2 : 1);
            }
        }
    }

    /**
     * 设置缓存模式
     *
     * @param mode {WebView.LOAD_CACHE_ELSE_NETWORK}...
     */
    public void setCacheMode(int mode) {
        webView.setCacheMode(mode);
    }

    public void setLoadUrlProcesser(LoadUrlProcesser loadUrlProcesser) {
        this.loadUrlProcesser = loadUrlProcesser;
    }

    public void setOnWebPageLoadFinishListener(WebPageLoadFinishListener listener) {
        this.pageLoadFinishListener = listener;
    }

    /**
     * 设置当前webview是否显示loadingView
     *
     * @param see true 显示,fasle隐藏
     */
    public void setShouldShowProgressBar(boolean see) {
        this.shouldShowProgressBar = see;
    }

    /**
     * 设置 webview 事件监听
     */
    public void setWebListener(OnWebViewEventListener webListener) {
        this.webViewListener = webListener;
    }

    /**
     * 页面加载完成回调接口
     */
    public interface WebPageLoadFinishListener {
        public void onWebPageLoadFinish();
    }
}
