package com.torbedor.iReader.online.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.view.AbsDownloadWebView;

/**
 * The web view of the app's H5 pages. It reports its loading to an OnWebViewEventListener (see
 * there for the event codes), lets a LoadUrlProcesser take over links, gives trusted pages the JS
 * bridge "TorbeDorJS" (JavascriptAction), and keeps the page's wishes about back navigation.
 */
public class CustomWebView extends AbsDownloadWebView {
    public static final String TAG = "CustomWebView";
    public static final String JS_INTERFACE_NAME = "TorbeDorJS";

    /** Decides whether a link opens elsewhere (returns true) or in this view. */
    public interface LoadUrlProcesser {
        boolean processLoadUrl(CustomWebView webview, String url);
    }

    private OnWebViewEventListener mEventListener;
    private LoadUrlProcesser mLoadUrlProcesser;
    private WebFragment mFragment;
    private final JavascriptAction mJavascriptAction;
    private boolean mEnableJavascriptInterface;
    private boolean mClearHistoryOnFinish;
    private boolean mPageError;
    private boolean mIsNeedShowProgress = true;

    /** Page wishes (set by the page through the bridge): */
    public boolean mCanGoBack = true;
    public boolean mLoadUrlInCurrentPage;
    public boolean mLoadUrlInNewPage;
    public boolean mRemoveCurrPage;
    public boolean mEnableDownloadBookJS = true;
    public boolean mFixGoBack;
    public boolean mNeedListenGoBack;
    public String mListenUrl;
    public String mJsFuncNameWhenListen;
    public boolean mRegistOnPause;
    public boolean mRegistOnResume;

    public CustomWebView(Context context) {
        super(context);
        mJavascriptAction = new JavascriptAction(this);
        initSettings(true);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mJavascriptAction = new JavascriptAction(this);
        initSettings(true);
    }

    /** cacheEnabled: pages may come from the cache; privateBrowsing: no cache, cookies or storage kept. */
    public CustomWebView(Context context, boolean cacheEnabled, boolean privateBrowsing) {
        super(context);
        mJavascriptAction = new JavascriptAction(this);
        initSettings(cacheEnabled && !privateBrowsing);
        if (privateBrowsing) {
            getSettings().setDomStorageEnabled(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings(boolean cacheEnabled) {
        try {
            WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /** Starts reporting to listener and takes over the page callbacks. */
    public void init(OnWebViewEventListener listener) {
        mEventListener = listener;
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return CustomWebView.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPageError = false;
                fireEvent(6, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mClearHistoryOnFinish) {
                    mClearHistoryOnFinish = false;
                    clearHistory();
                }
                if (!mPageError) {
                    fireEvent(3, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mPageError = true;
                fireEvent(0, description);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                fireEvent(7, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                fireEvent(4, title);
            }
        });
    }

    private void fireEvent(int event, Object data) {
        if (mEventListener != null) {
            mEventListener.onWebViewEvent(this, event, data);
        }
    }

    public void setLoadUrlProcesser(LoadUrlProcesser processer) {
        mLoadUrlProcesser = processer;
    }

    /** Lets the LoadUrlProcesser take the link; false loads it in this view. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mLoadUrlProcesser != null) {
            return mLoadUrlProcesser.processLoadUrl(this, url);
        }
        return false;
    }

    public void setFragment(WebFragment fragment) {
        mFragment = fragment;
    }

    public WebFragment getFragment() {
        return mFragment;
    }

    public JavascriptAction getJavascriptAction() {
        return mJavascriptAction;
    }

    public void setJavascriptInterfaceEnable(boolean enable) {
        if (enable == mEnableJavascriptInterface) {
            return;
        }
        mEnableJavascriptInterface = enable;
        if (enable) {
            addJavascriptInterface(mJavascriptAction, JS_INTERFACE_NAME);
        } else {
            removeJavascriptInterface(JS_INTERFACE_NAME);
        }
    }

    public boolean ismEnableJavascriptInterface() {
        return mEnableJavascriptInterface;
    }

    @Override
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("javascript:")) {
            setJavascriptInterfaceEnable(needEnableJavascriptInterface(url));
            mJavascriptAction.setCurrentUrl(url);
            fireEvent(1, url);
        }
        super.loadUrl(url);
    }

    /** Loads the url unless it is the page shown now. */
    public void loadUrlNoFroce(String url) {
        if (!TextUtils.isEmpty(url) && url.equals(getUrl())) {
            return;
        }
        loadUrl(url);
    }

    @Override
    public void reload() {
        fireEvent(8, getUrl());
        super.reload();
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
        fireEvent(5, getUrl());
    }

    /** Goes one page back; false when there is no page to go back to or the page forbids it. */
    public boolean back() {
        if (mCanGoBack && canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** The history is cleared once the next page finished (it becomes the first page). */
    public void enableChlearHistory() {
        mClearHistoryOnFinish = true;
    }

    public boolean isCanGoBack() {
        return mCanGoBack;
    }

    public void setIsCanGoBack(boolean canGoBack) {
        mCanGoBack = canGoBack;
    }

    /** True while no page is loaded yet. */
    public boolean isEmptyLoad() {
        String url = getUrl();
        return TextUtils.isEmpty(url) || "about:blank".equals(url);
    }

    /** Clears the page's one-time wishes about where the next link opens. */
    public void resetEmptySkip() {
        mLoadUrlInCurrentPage = false;
        mLoadUrlInNewPage = false;
    }

    public boolean isLoadUrlInCurrentPage() {
        return mLoadUrlInCurrentPage;
    }

    public boolean isLoadUrlInNewPage() {
        return mLoadUrlInNewPage;
    }

    public boolean isRemoveCurrPage() {
        return mRemoveCurrPage;
    }

    public boolean isEnableDownloadBookJS() {
        return mEnableDownloadBookJS;
    }

    public boolean isFixGoBack() {
        return mFixGoBack;
    }

    public void setFixGoBack(boolean fixGoBack) {
        mFixGoBack = fixGoBack;
    }

    public boolean isNeedListenGoBack() {
        return mNeedListenGoBack;
    }

    public void setNeedListenGoBack(boolean needListenGoBack) {
        mNeedListenGoBack = needListenGoBack;
    }

    public String getListenUrl() {
        return mListenUrl;
    }

    public String getJsFuncNameWhenListen() {
        return mJsFuncNameWhenListen;
    }

    public boolean isRegistOnPause() {
        return mRegistOnPause;
    }

    public void setRegistOnPause(boolean registOnPause) {
        mRegistOnPause = registOnPause;
    }

    public boolean isRegistOnResume() {
        return mRegistOnResume;
    }

    public void setCacheMode(int mode) {
        getSettings().setCacheMode(mode);
    }

    /** 2 dark, 1 light (API 29 and later). */
    public void setDarkMode(int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getSettings().setForceDark(mode == 2 ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }
    }

    /** In a dialog the page gets no long-press menu. */
    public void setInDialog(boolean inDialog) {
        setLongClickable(!inDialog);
    }

    public void setShowImage(boolean show) {
        getSettings().setLoadsImagesAutomatically(show);
        getSettings().setBlockNetworkImage(!show);
    }

    public void setmIsNeedShowProgress(boolean needShowProgress) {
        mIsNeedShowProgress = needShowProgress;
    }

    /** Draws the page with the GPU (or in software, e.g. under a blur). */
    public void setEnableHardware(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    public void smoothScrollToTop() {
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), 0).setDuration(300).start();
    }

    /** True while the page can scroll further up (pull-to-refresh waits for the top). */
    public boolean canScrollUp() {
        return canScrollVertically(-1);
    }

    public int getCustomScrollY() {
        return getScrollY();
    }

    /**
     * Drops the scroll listener that an enclosing container (the library tab linkage) set on this
     * page, so a released channel page holds no container. A plain page has none; see
     * CustomNestWebView.
     */
    public void clearScrollContainersListener() {
    }
}
