/*
 * Configures a WebView for the window: JavaScript is on, file access and geolocation are off, and
 * a JavascriptAction is exposed under the name TorbeDorJS. Its WebViewClient switches that
 * interface on or off per URL at page start and on link navigation, and it sends some links to an
 * outside browser while keeping others in this view. progressListener receives code 2 with the
 * page title, 3 when a page finishes and 4 on a load error. setSize picks a bottom-aligned height
 * from a size code, and every loadUrl call first passes the URL through UrlTransformer and
 * DnsManager.
 */
package com.torbedor.iReader.ui.view.bookCityWindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.AbsDownloadWebView;

import unnamed.DnsManager;
import unnamed.ProgressCallback;
import unnamed.UrlTransformer;

/**
 * 网页浏览 包括加载网页显示，数据下载等
 */
public class WindowWebView extends AbsDownloadWebView {
    public ProgressCallback progressListener;

    public WindowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor runs initWebView after the parent constructor, so the settings and
        // clients are in place before any URL can be loaded.
        initWebView();
    }

    public WindowWebView(Context context) {
        super(context);
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        webSettings.setAllowFileAccess(false);
        //默认值false，防止跨域安全漏洞
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //禁用地理定位功能
        webSettings.setGeolocationEnabled(false);
        //自订义js接口
        mJavascriptAction = new JavascriptAction(this);
        addJavascriptInterface(mJavascriptAction, "TorbeDorJS");

        Util.fixWebView(this);
        WebViewClient mWebViewClient = new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressListener != null)
                    progressListener.onProgChange(WindowWebView.this, 3, "");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    // The interface is switched only when its current state differs from what
                    // needEnableJavascriptInterface gives for the new URL; an exception here is
                    // passed to CrashHandler.throwCustomCrash.
                    boolean isShouldEnableJSInterface = needEnableJavascriptInterface(url);
                    boolean isEnableJSInterface = ismEnableJavascriptInterface();
                    if (isEnableJSInterface != isShouldEnableJSInterface) {
                        setJavascriptInterfaceEnable(isShouldEnableJSInterface);
                    }
                } catch (Exception e) {
                    CrashHandler.throwCustomCrash(e);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (progressListener != null)
                    progressListener.onProgChange(WindowWebView.this, 4, "");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // The check is case-insensitive, so LAUNCH=OUTSIDE also opens externally. If
                    // the check or the browser launch throws, a toast is shown and the URL is not
                    // loaded here either.
                    if (url.toLowerCase().contains("launch=outside")) {
                        APP.openURLByBrowser(url);
                        return true;
                    }
                } catch (Exception e) {
                    APP.showToast(APP.getString(R.string.need_web_browser));
                    return true;
                }

                try {
                    boolean isShouldEnableJSInterface = needEnableJavascriptInterface(url);
                    boolean isEnableJSInterface = ismEnableJavascriptInterface();
                    if (isEnableJSInterface != isShouldEnableJSInterface) {
                        setJavascriptInterfaceEnable(isShouldEnableJSInterface);
                    }
                } catch (Exception e) {
                    CrashHandler.throwCustomCrash(e);
                }

                // Loading through view.loadUrl sends the URL through this class's loadUrl
                // override, so in-view navigation gets the same URL rewriting; returning true
                // stops the WebView from loading the original URL itself.
                view.loadUrl(url);
                return true;
            }
        };
        setWebViewClient(mWebViewClient);

        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (progressListener != null)
                    progressListener.onProgChange(WindowWebView.this, 2, title);
                super.onReceivedTitle(view, title);
            }
        };
        setWebChromeClient(mWebChromeClient);
    }

    /**
     * 设置进度回调对象
     *
     * @param listener
     */
    public void setmIWbViewProgListener(ProgressCallback listener) {
        progressListener = listener;
    }

    /**
     * 设置窗口大小
     *
     * @param size
     */
    public void setSize(int size) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        switch (size) {
            case 1:
                // Multiplying before dividing keeps integer math from truncating the fraction to
                // zero; on a 1600 px display, code 1 gives 400, 2 gives 685, and 3 or any other
                // value gives 1000.
                params.height = DeviceInfor.DisplayHeight() * 1 / 4;
                break;
            case 2:
                params.height = DeviceInfor.DisplayHeight() * 3 / 7;
                break;
            case 3:
                params.height = DeviceInfor.DisplayHeight() * 5 / 8;
                break;
            default:
                params.height = DeviceInfor.DisplayHeight() * 5 / 8;
                break;
        }

        if (APP.isInMultiWindowMode) {
            // In multi-window mode the height is cut to two thirds, so 1000 becomes 666.
            params.height = params.height * 2 / 3;
        }
        setLayoutParams(params);
    }

    @Override
    public void loadUrl(String url) {
        // The transform runs before the DNS step, so DnsManager sees the already rewritten URL.
        url = UrlTransformer.transformUrl(url);
        url = DnsManager.getInstance().getFixedUrl(url);
        super.loadUrl(url);
    }
}
