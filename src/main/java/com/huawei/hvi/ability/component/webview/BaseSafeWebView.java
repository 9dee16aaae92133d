package com.huawei.hvi.ability.component.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.huawei.secure.android.common.webview.SafeWebView;

import unnamed.AppLog;

/**
 * Safe Web View.
 *
 */
public class BaseSafeWebView extends SafeWebView {
    public static final String LOG_TAG = "WEB_VideoSafeWebView";

    public WebChromeClient hviWebChromeClient;

    /**
     * False by default, so the back key walks the page history first.
     */
    public boolean interceptBack = false;

    public OverScrollListener onOverScrollListener;

    /**
     * Constructor using context.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     */
    public BaseSafeWebView(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor using context and attrs.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public BaseSafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor using context, attrs, and defStyleAttr.
     *
     * @param context      The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies default
     *                     values for the view.
     */
    public BaseSafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, after the superclass has set up the view.
     */
    public void init() {
        configureWebSettings();
    }

    public void configureWebSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // setMixedContentMode exists only from API 21. Blocking mixed content stops HTTP
        // subresources from loading on HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Nullable
    public WebChromeClient getHviWebChromeClient() {
        return hviWebChromeClient;
    }

    @Nullable
    @Override
    public WebChromeClient getWebChromeClient() {
        // WebView.getWebChromeClient exists only from API 26. Before that, the client saved in
        // setWebChromeClient is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return super.getWebChromeClient();
        } else {
            return hviWebChromeClient;
        }
    }

    public boolean isInterceptBack() {
        return interceptBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When back is intercepted, history navigation is skipped and the key gets the default
        // handling.
        if (interceptBack) {
            return super.onKeyDown(keyCode, event);
        }
        // Only the back key is consumed here, and only when there is history to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            AppLog.debug3(LOG_TAG, "onKeyDown VideoSafeWebView.canGoBack ");
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // The listener field is read once, so a concurrent set to null cannot be seen between the
        // check and the call.
        OverScrollListener listener = onOverScrollListener;
        if (listener != null) {
            // The flag is true only when the scroll is clamped vertically at a nonzero scrollY;
            // clamping at scrollY 0 reports false.
            listener.onOverScrolled(this, scrollY != 0 && clampedY);
        }
    }

    public void setInterceptBack(boolean intercept) {
        AppLog.info3(LOG_TAG, "setInterceptBack " + intercept);
        interceptBack = intercept;
    }

    public void setOnOverScrollListener(OverScrollListener onOverScrollListener) {
        this.onOverScrollListener = onOverScrollListener;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Stored before being passed on, so getWebChromeClient works on versions below API 26.
        this.hviWebChromeClient = client;
        super.setWebChromeClient(client);
    }

    /**
     * This is an OverScrollListener interface.
     *
     */
    public interface OverScrollListener {
        /**
         * Called when the web view is over-scrolled.
         *
         * @param webView    the over-scrolled web view.
         * @param isOverload whether the view is vertically scrolled and clamped.
         */
        void onOverScrolled(BaseSafeWebView webView, boolean isOverload);
    }

}
