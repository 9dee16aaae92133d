/*
 * Shows a bundled open-source notice page from the app's assets in a WebView with JavaScript and
 * file access turned off. onCreate inflates the layout. initView binds the WebView, and initData
 * then configures and loads it, so initData relies on initView having run first. The client sends
 * every non-empty navigation to an external ACTION_VIEW activity instead of loading it in place.
 * It also hides the WebView on load errors and hands SSL errors to a certificate check. onDestroy
 * tears the WebView down before the superclass runs.
 */
package com.huawei.reader.user.impl.settings.about;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.reader.common.web.ReaderSafeWebViewWithBridge;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.listen.R;

import unnamed.AppContext2;
import unnamed.AppLog2;
import unnamed.CertificateUtils;
import unnamed.ActivityUtils2;
import unnamed.ImmersiveUtils;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;

/**
 *"开源声明"界面，此页面为加载openSource.html页面
 */
public class OpenSourceWebActivity extends BaseSwipeBackActivity {

    private static final String TAG = "Launch_OpenSourceWebActivity";

    public ReaderSafeWebViewWithBridge mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating a layout that holds a WebView can throw when the device has no WebView
        // provider; the activity then finishes and returns, so no later setup in onCreate runs
        // against the missing view.
        try {
            setContentView(R.layout.user_activity_open_source);
        } catch (Exception e) {
            AppLog2.e(TAG, "Maybe failed to load WebView provider: No WebView installed");
            finish();
            return;
        }
        if (ImmersiveUtils.needImmersionBar()) {
            ImmersiveUtils.setNavigationBarColor(this, R.color.reader_a1_background_color);
        }
    }

    @Override
    public void initView() {
        mWebView = (ReaderSafeWebViewWithBridge) findViewById(R.id.mWebView);
        TitleBarView titleView = (TitleBarView) findViewById(R.id.titleBar);
        CurvedScreenUtils.offsetViewEdge(true, titleView);
    }

    @Override
    public void initData() {
        configWebSettings();
        // The client is installed before loadUrl so that the very first navigation already goes
        // through the link and error handling below.
        mWebView.setWebViewClient(new SafeWebViewClient(), false);
        mWebView.loadUrl("file:///android_asset/openSource.html");
    }

    private void configWebSettings() {
        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            // File access is off, but the android_asset URL loaded in initData still works because
            // WebView serves assets regardless of this setting.
            webSettings.setAllowFileAccess(false);
            webSettings.setSupportZoom(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setUseWideViewPort(true);
            // 支持DOM存储
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setLoadsImagesAutomatically(true);
            // 禁用Javascript
            webSettings.setJavaScriptEnabled(false);
            // 深色模式下强制WebView使用深色显示
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isDarkMode()) {
                webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
            }
        }
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    public class SafeWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            AppLog2.w(TAG, "onReceivedError");
            // onReceivedError with a WebResourceRequest also fires for failing subresources, so
            // any failed request hides the whole WebView rather than leaving a partly broken page.
            getWebView(OpenSourceWebActivity.this).setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AppLog2.w(TAG, "onReceivedSslError");
            CertificateUtils.checkServerCertificateNew(handler, error, AppContext2.getContext());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (StringUtils4.isNotEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                ActivityUtils2.safeStartActivity(OpenSourceWebActivity.this, intent);
            } else {
                AppLog2.w(TAG, "shouldOverrideUrlLoading, url is empty!");
            }
            return true;
        }
    }

    /**
     * The inner client uses this static accessor to reach the outer activity's WebView field.
     */
    public static ReaderSafeWebViewWithBridge getWebView(OpenSourceWebActivity webActivity) {
        return webActivity.mWebView;
    }

    @Override
    public void onDestroy() {
        // The null guard covers the case where the WebView was never bound. Stopping the load,
        // clearing history and removing child views come before destroy, and super.onDestroy runs
        // last.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history, and the activity closes only when there is
        // no earlier page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
