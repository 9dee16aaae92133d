/*
 * Shows a web page in a WebView, and the back key steps back through the page history before it
 * leaves the activity. onCreate binds the views, reads the URL, the titles and the title mode from
 * the intent extras, configures the WebView, exposes a JsObjHwAnalytics object to page scripts as
 * hwAnalytics, and loads the URL. The title goes either to the left title or to the main title,
 * depending on show_left_title; setErrorTitle2 changes it only when no fixed title was passed.
 * onDestroy destroys the WebView and ignores any exception this throws.
 */
package fm.qingting.customize.huaweireader.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.JsObjHwAnalytics;

import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.HwWebChromeClient;
import unnamed.HwWebViewClient;

/**
 * 网页容器页
 */
public class QtHwWebview extends BaseActivity {
    public String url;
    public String pageTitle;
    /**
     * Fixed title from web_title_final; when it is set, setErrorTitle2 leaves the title alone.
     */
    public String finalTitle;
    /**
     * Chooses whether setErrorTitle writes the left title or the main title.
     */
    public boolean showLeftTitle=false;

    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Static accessor that gives code outside this class the activity's progress bar.
     */
    public static ProgressBar getProgressBar(QtHwWebview activity) {
       return activity.progressBar;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qt_hw_webview;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first, and the activity closes only when no
        // earlier page is left.
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound first because the title, configuration and load steps all use webView.
        bindViews();
        // Without extras, url, the titles and showLeftTitle keep their defaults.
        if (this.getIntent().getExtras() != null) {
            url = this.getIntent().getExtras().getString("web_url");
            pageTitle = this.getIntent().getExtras().getString("web_title");
            finalTitle = this.getIntent().getExtras().getString("web_title_final");
            showLeftTitle = this.getIntent().getExtras().getBoolean("show_left_title");

            // A fixed title is applied at once, before the page loads.
            if (!TextUtils.isEmpty(finalTitle)) {
                setErrorTitle(finalTitle);
            }
        }

        configureWebView();

        JsObjHwAnalytics hwAnalytics = new JsObjHwAnalytics();

        // The interface added here is reachable only because configureWebView enabled JavaScript
        // on the line before.
        webView.addJavascriptInterface(hwAnalytics,"hwAnalytics");

        loadUrl(url);
    }

    public final void bindViews() {
        progressBar = (ProgressBar)findViewById(R.id.pb);
        webView = (WebView)findViewById(R.id.webview);
    }

    public final void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must stay enabled for the hwAnalytics object added in onCreate.
        webSettings.setJavaScriptEnabled(true);                 //支持js
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);    //设置 缓存模式
        webSettings.setPluginState(WebSettings.PluginState.ON); //启用插件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccess(false);                           // 设置是否允许webview使用File协议
        // 开启DOM存储功能
        webSettings.setDomStorageEnabled(true);
        // 开启Application Cache存储功能
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // The application cache lives in this app's cache directory and is capped at 8 * 1024 *
        // 1024 bytes, which is 8 MiB.
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);
        // 禁止WebView读取地理位置。
        webSettings.setGeolocationEnabled(false);
        // 禁止WebView读取数据。
        webSettings.setAllowContentAccess(false);
        // 禁止WebView存储表单数据。
        webSettings.setSavePassword(false);

        // 删除无用的或存在安全风险的接口。
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        // Both clients receive this activity.
        webView.setWebViewClient(new HwWebViewClient(this));

        webView.setWebChromeClient(new HwWebChromeClient(this));
    }

    public final void setErrorTitle(String errorTitle) {
        // showLeftTitle decides which title slot is written; the other slot is left as it was.
        if (showLeftTitle) {
            setLeftTitle(errorTitle);
        } else {
            setTitle(errorTitle);
        }
    }

    // 未指定固定标题时才更新标题
    public final void setErrorTitle2(String notLogin) {
        // Changes the title only when no web_title_final was passed, so a fixed title is never
        // overwritten.
        if (TextUtils.isEmpty(finalTitle)){
            setErrorTitle(notLogin);
        }
    }

    public final void loadUrl(String errorUrl) {
        webView.loadUrl(errorUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Runs after super.onDestroy, and any exception from destroy is ignored so the
            // teardown still finishes.
            webView.destroy();
        } catch (Exception e) {
        }
    }
}
