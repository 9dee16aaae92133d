/*
 * Shows one web page in an Activity: onCreate reads the "url" and "urlTitle" extras, sets up the
 * WebView, its clients, download handling and the JS bridge from JsClientApi, then loads the page.
 * While a page loads, one of three views is visible: the loading layout on page start, the web
 * container once progress reaches 80, or the no-network layout when the main URL, or any request
 * with an SSL error, fails. pageState, pageDoneFlag and currentUrl are shared by the two clients
 * and the handler to decide which view wins. Registered JS interfaces follow the URL whitelist as
 * navigation moves between pages. The bridge handle from createApi gets show and hide notices and
 * is destroyed in onDestroy.
 */
package com.huawei.hwCloudJs.core.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hwcloudjs.JsClientApi;
import com.huawei.hwCloudJs.R;
import com.huawei.hwcloudjs.api.IJsActionbar;
import com.huawei.hwcloudjs.api.IJsWebview;
import com.huawei.hwcloudjs.api.WebviewDownloadListenner;
import com.huawei.hwcloudjs.api.WebviewFileChooserListenner;
import com.huawei.hwcloudjs.api.WebviewObject;
import com.huawei.hwcloudjs.common.ContextProvider;
import com.huawei.hwcloudjs.service.jsapi.OnHideMsg;
import com.huawei.hwcloudjs.service.jsapi.OnShowMsg;
import com.huawei.hwcloudjs.support.cache.CacheEntry;
import com.huawei.hwcloudjs.support.cache.CacheManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainWebviewActivity extends Activity
{
    private static final String TAG = "MainWebviewActivity";

    /**
     * Value of pageState while no error is showing; the handler, the retry click, back and
     * onDestroy all reset to it.
     */
    private static final int STATE_OK = 1;

    /**
     * Value of pageState after an error; while set, onProgressChanged will not schedule the reveal
     * and onPageFinished skips its super call.
     */
    private static final int STATE_ERROR = 0;

    /**
     * These four views are package-private so the inner clients, handler and click listeners can
     * switch their visibility directly.
     */
    FrameLayout webViewContainer;

    ProgressBar progressBar;

    WebView webView;

    RelativeLayout loadingLayout;

    private ActionBar actionBar;

    private ImageView backIcon;

    private TextView titleTextView;

    private View noNetLayout;

    private WebviewFileChooserListenner fileChooserListener;

    private WebviewDownloadListenner webViewDownLoadListener;

    private String templateInfo;

    /**
     * Empty until JsClientApi.createApi runs in onCreate; if onCreate finishes early, onDestroy
     * passes this empty handle to destroyApi.
     */
    private String apiHandle = "";

    private String url;

    /**
     * Starts as STATE_OK, so the first load can reveal the page without any reset.
     */
    int pageState = 1;

    /**
     * Stays null unless JsClientApi supplies a class whose instance implements IJsActionbar; every
     * use of it checks for null first.
     */
    private IJsActionbar jsActionbar = null;

    /**
     * Title supplied by jsActionbar; when non-empty, titles reported by the page are not shown.
     */
    private String actionbarTitle;

    private IJsWebview jsWebview;

    /**
     * URL of the page being loaded, set on page start and finish; the newer error callbacks
     * compare against it so that only failures of the main document show the error layout, and
     * onCreateOptionsMenu waits for it to be non-null.
     */
    private String currentUrl;

    /**
     * Taken from ContextProvider in onCreate and kept so onDestroy can unregister finishReceiver
     * from the same manager.
     */
    private LocalBroadcastManager localBroadcastManager;

    private FinishAllReceiver finishReceiver;

    /**
     * Registered on the local broadcast manager for the finish-all action, so any sender of that
     * broadcast closes this page.
     */
    class FinishAllReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 销毁页面用
            finish();
        }
    }

    /**
     * The only message code the handler acts on; it marks the page as ready to show.
     */
    private static final int MSG_PAGE_READY = 0x1001;

    /**
     * 0x12C is 300, so the page is revealed 300 ms after progress first reaches 80.
     */
    private static final int DELAY_MS = 0x12C;

    // 页面是否造好
    boolean pageDoneFlag = false;

    // 是否初始化完
    private boolean receiverRegistered = false;

    /**
     * True while the interfaces have been stripped for a non-whitelisted URL; it keeps removal and
     * re-registration to one call each per change of whitelist state.
     */
    private boolean jsInterfacesRemoved = false;

    /**
     * Called on every page start and every in-WebView navigation. Example: a whitelisted page
     * links to a non-whitelisted URL, so each interface name is removed and the flag set; going
     * back to a whitelisted URL clears the flag and calls registerJsInterfaces, which checks the
     * start URL in this.url rather than pageUrl. A missing map or WebView does nothing.
     */
    private void updateJsInterfaces(String pageUrl) {
        HashMap<String, Class> tmpaddInterfaceMap = JsClientApi.getjsInterfacemap();
        if (tmpaddInterfaceMap == null || this.webView == null) {
            return;
        }
        if (JsClientApi.isUrlWhileList(pageUrl)) {
            // The flag is cleared before re-registering, so a later non-whitelisted URL strips the
            // interfaces again.
            if (this.jsInterfacesRemoved) {
                this.jsInterfacesRemoved = false;
                this.registerJsInterfaces();
            }
        } else if (!this.jsInterfacesRemoved) {
            // Removal is by the same map keys that registerJsInterfaces used as interface names.
            for (String name : tmpaddInterfaceMap.keySet()) {
                this.webView.removeJavascriptInterface(name);
            }
            this.jsInterfacesRemoved = true;
        }
    }

    /**
     * Serves a request from CacheManager only when a MIME type was guessed. An empty mimeType, a
     * cache miss or an encoding failure returns null, and a null return lets the WebView fetch the
     * resource itself.
     */
    private WebResourceResponse getCachedResponse(String requestUrl, String mimeType) {
        byte[] bytes = {};
        if (!mimeType.isEmpty()) {
                try{
                    CacheEntry cacheEntry = CacheManager.getInstance().getCache(requestUrl);
                    if (cacheEntry != null) {
                        Log.i(TAG, "cache != null");
                        // The cached data is cast to String; the response always declares UTF-8 to
                        // match the bytes encoded on the next line.
                        String content = (String)cacheEntry.getData();
                        bytes = content.getBytes("UTF-8");
                        WebResourceResponse cacheResponse = new WebResourceResponse(mimeType, "UTF-8", new ByteArrayInputStream(bytes));
                        return cacheResponse;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "IOException" + e.getMessage());
                }
        }
        return null;
    }

    /**
     * With an empty configured string the default user agent stays. Otherwise it either replaces
     * the default or is appended to it with no separator added, so default "A" plus configured "
     * B" gives "A B" only if the configured string carries its own leading space.
     */
    private void applyUserAgent() {
        String uaString = JsClientApi.webViewUserAgentString();
        boolean originalUa = JsClientApi.isneedoriginalUserAgent();
        WebSettings webSettings = this.webView.getSettings();
        if (!TextUtils.isEmpty(uaString)) {
            String s;
            if (originalUa) {
                s = webSettings.getUserAgentString() + uaString;
            } else {
                s = uaString;
            }
            webSettings.setUserAgentString(s);
        }
    }

    /**
     * With a drawable, the back icon shows it and gets a StartButtonClickListener; with null, only
     * the visibility changes and no image or listener is set. Nothing happens before initActionBar
     * has found the icon view.
     */
    private void setStartIcon(Drawable drawable) {
        Log.i(TAG, "JS actionbar_start_icon Visible");
        if (this.backIcon != null) {
            if (drawable != null) {
                this.backIcon.setVisibility(0);
                this.backIcon.setImageDrawable(drawable);
                this.backIcon.setOnClickListener(new MainWebviewActivity.StartButtonClickListener());
            } else {
                this.backIcon.setVisibility(8);
            }
        }
    }

    /**
     * Removes these three interface names in onCreate, before registerJsInterfaces adds the
     * interfaces listed by JsClientApi.
     */
    private static void removeUnsafeJsInterfaces(WebView webView) {
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    /**
     * Does nothing until initActionBar has installed the custom action bar view and found its
     * title text view.
     */
    private void setActionbarTitle(String title) {
        if (this.actionBar != null && this.titleTextView != null) {
            this.titleTextView.setText(title);
        }
    }

    /**
     * Mixed content mode is set only on API 21 and above; the mode from JsClientApi is passed
     * through unchanged.
     */
    private void applyMixedContentMode() {
        if (Build.VERSION.SDK_INT >= 21) {
            int mixmode = JsClientApi.webSettingsMixmode();
            WebSettings webSettings = this.webView.getSettings();
            webSettings.setMixedContentMode(mixmode);
        }
    }

    /**
     * Looks the colour up by resource name in this app's package. For an unknown name
     * getIdentifier yields 0, and getColor then throws Resources.NotFoundException, which is
     * caught and logged, leaving the colour unchanged.
     */
    private void setTitleColor(String titleColorid) {
        if (TextUtils.isEmpty(titleColorid)) {
            Log.e(TAG, "titleColorid isEmpty");
            return;
        }

        try {
            if (this.actionBar != null && this.titleTextView != null) {
                Resources res = this.getResources();
                int colorid = res.getIdentifier(titleColorid, "color", this.getPackageName());
                int color = this.getResources().getColor(colorid);
                this.titleTextView.setTextColor(color);
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Resources.NotFoundException");
        }

    }

    /**
     * Adds one interface for each map entry, named by its key, but only when the map is non-empty
     * and the start URL in this.url is whitelisted. Each class is built through its no-argument
     * constructor, and WebviewObject instances also get this WebView.
     */
    @SuppressLint({"JavascriptInterface"})
    private void registerJsInterfaces() {
        HashMap<String, Class> tmpaddInterfaceMap = JsClientApi.getjsInterfacemap();
        Log.i(TAG, "JsClientApi.isUrlWhileList()" + JsClientApi.isUrlWhileList(this.url));
        if (tmpaddInterfaceMap != null && tmpaddInterfaceMap.size() > 0 &&
                JsClientApi.isUrlWhileList(this.url)) {
            Iterator<Map.Entry<String, Class>> iterator = tmpaddInterfaceMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Class> entry = iterator.next();
                Class itemClass = entry.getValue();

                try {
                    // newInstance needs an accessible no-argument constructor; when it fails, only
                    // this entry is logged and skipped, and the loop goes on to the next one.
                    Object item = itemClass.newInstance();
                    if (item instanceof WebviewObject) {
                        ((WebviewObject)item).setWebView(this.webView);
                    }

                    this.webView.addJavascriptInterface(item, entry.getKey());
                } catch (InstantiationException e) {
                    Log.e(TAG, "Js addJsInterface InstantiationException");
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "Js addJsInterface IllegalAccessException");
                }
            }
        }

    }

    private boolean isInvalidUrl(String urlStr) {
        try {
            URL url = new URL(urlStr);
            //进行正常的loadurl处理
            return false;
        } catch (MalformedURLException e) {
            Log.i(TAG, "loadPage, MalformedURLException:" + e.getMessage());
            return true;
        }

    }

    /**
     * Looks up the views from the content layout, which must already be set. If the WebView is
     * missing, the method returns before the retry and settings listeners are attached.
     */
    private void initViews() {
        this.webViewContainer = (FrameLayout)findViewById(R.id.webviewlay);
        this.progressBar = (ProgressBar)findViewById(R.id.progressbar_hor);
        this.webView = (WebView)findViewById(R.id.webView);
        this.loadingLayout = (RelativeLayout)findViewById(R.id.loading_progressbar);
        // The loading layout is visible from the start, so the user sees it until the handler
        // reveals the page.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.noNetLayout = findViewById(R.id.nonetLayout);
        //重新连接按钮，设置网络
        Button setNetBtn = (Button) findViewById(R.id.setNetBtn);
        //重新连接页面
        LinearLayout showErrorLayout = (LinearLayout) findViewById(R.id.lay_nonet_fail);
        if (this.webView == null) {
            Log.e(TAG, "browser is null!");
            return;
        }

        // Tapping the error layout retries: pageState goes back to STATE_OK so onProgressChanged
        // can reveal the page again, and the container stays hidden until that happens.
        if(showErrorLayout !=null) {
            showErrorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageState = STATE_OK;
                    loadingLayout.setVisibility(View.VISIBLE);
                    noNetLayout.setVisibility(View.GONE);
                    webViewContainer.setVisibility(View.GONE);
                    // Rebuilds the menu through onCreateOptionsMenu so jsActionbar can update its
                    // icons for the retried page.
                    invalidateOptionsMenu();
                    webView.reload();
                }
            });
        }

        if(setNetBtn !=null){
            setNetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system settings screen so the user can fix the connection; coming
                    // back does not reload the page by itself.
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            });
        }
    }

    /**
     * jsActionbar is created first because the custom view setup reads from it. Without a
     * jsActionbar the custom view is still installed, but no title, colour or icon is set here. If
     * jsActionbar.isShow() is false the bar is hidden. Otherwise the title is cleared and then set
     * from jsActionbar when it is non-empty.
     */
    private void initActionBar() {
        this.initJsActionbar();
        if (this.actionBar == null) {
            return;
        } else {
            this.actionBar.setDisplayShowCustomEnabled(true);
            this.actionBar.setDisplayOptions(16);
            this.actionBar.setCustomView(R.layout.jssdk_actionbar_layout);
            View actionbarView = this.actionBar.getCustomView();
            if (actionbarView == null) {
                return;
            }
            this.backIcon = (ImageView)actionbarView.findViewById(R.id.back_to_homepage);
            this.titleTextView = (TextView)actionbarView.findViewById(R.id.actionbar_title_textview);
            if (this.backIcon != null && this.titleTextView != null) {
                if (this.jsActionbar != null) {
                    if (this.jsActionbar.isShow()) {
                        this.setActionbarTitle("");
                        String titleColorid = this.jsActionbar.textcolorID();
                        this.setTitleColor(titleColorid);
                        this.setStartIcon(this.jsActionbar.getStartIcon());
                        this.actionbarTitle = this.jsActionbar.getActionbarTitle();
                        if (!TextUtils.isEmpty(this.actionbarTitle)) {
                            this.setActionbarTitle(this.actionbarTitle);
                        }
                    } else {
                        this.actionBar.hide();
                    }
                }
            } else {
                return;
            }

        }
    }

    /**
     * The instance is kept only if it implements IJsActionbar, and it gets this activity as
     * context before initActionBar reads from it.
     */
    private void initJsActionbar() {
        Class actionbarClass = JsClientApi.getActionbarClass();
        if (actionbarClass != null) {
            try {
                Object actionbar = actionbarClass.newInstance();
                if (actionbar instanceof IJsActionbar) {
                    this.jsActionbar = (IJsActionbar)actionbar;
                    this.jsActionbar.setContext(this);
                }
            } catch (InstantiationException e) {
                Log.e(TAG, "Js initJsActionbar InstantiationException");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Js initJsActionbar IllegalAccessException");
            }
        }

    }

    /**
     * The instance is kept only if it implements IJsWebview; the WebView client later passes URL
     * overrides and load errors to it.
     */
    private void initJsWebview() {
        Class jsWebview = JsClientApi.getjsWebviewClass();
        if (jsWebview != null) {
            try {
                Object item = jsWebview.newInstance();
                if (item instanceof IJsWebview) {
                    this.jsWebview = (IJsWebview)item;
                }
            } catch (InstantiationException e) {
                Log.e(TAG, "Js initJsWebview InstantiationException");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Js initJsWebview IllegalAccessException");
            }
        }

    }

    /**
     * Every result goes to both the file chooser listener and JsClientApi whatever the
     * requestCode, so each must ignore codes it did not issue.
     */
    @Override
    @TargetApi(21)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult...");
        if (this.fileChooserListener != null) {
            this.fileChooserListener.onActivityResult(requestCode, resultCode, data);
        }

        JsClientApi.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Goes back through WebView history while there is any, and only otherwise falls back to the
     * default back action. pageState is reset first so the earlier page can be revealed even after
     * an error.
     */
    @Override
    public void onBackPressed() {
        pageState = STATE_OK;
        if (this.webView.canGoBack()) {
            Log.i(TAG, "goBack");
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The order matters: views are bound before settings and clients use the WebView, the action
     * bar before any title is set, and interfaces and clients before loadUrl, so the first page
     * sees them all.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jssdk_webmain);
        if (this.getIntent() != null) {
            try {
                this.url = this.getIntent().getStringExtra("url");
                this.templateInfo = this.getIntent().getStringExtra("urlTitle");
            } catch (RuntimeException e) {
                Log.e(TAG, "getStringExtra RuntimeException!");
            } catch (Exception e) {
                Log.e(TAG, "getStringExtra Exception!");
            }
        }

        // A missing or empty url finishes before any view, receiver or bridge is set up. onDestroy
        // then sees a null WebView, an unset receiverRegistered and an empty apiHandle.
        if (TextUtils.isEmpty(this.url)) {
            Log.e(TAG, "url invalid!");
            this.finish();
            return;
        }

        this.initViews();

        // jsWebview must exist before the WebView client starts forwarding overrides and errors to
        // it.
        initJsWebview();

        this.actionBar = this.getActionBar();
        this.initActionBar();
        this.fileChooserListener = JsClientApi.webviewFileChooserListenner();
        this.webViewDownLoadListener = JsClientApi.webViewDownLoadListener();
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // The three names are removed before registerJsInterfaces adds its own interfaces further
        // down.
        removeUnsafeJsInterfaces(this.webView);
        webSettings.setCacheMode(2);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSavePassword(false);
        this.applyUserAgent();
        this.applyMixedContentMode();
        this.webView.requestFocus();
        this.webView.setWebChromeClient(new MainWebviewActivity.CustomWebChromeClient());
        this.webView.setWebViewClient(new MainWebviewActivity.CustomWebViewClient());
        // A listener from JsClientApi receives the application context and handles downloads;
        // without one, DefaultDownloadListener opens the download URL in another app.
        if (this.webViewDownLoadListener != null) {
            this.webViewDownLoadListener.setContext(this.getApplicationContext());
            this.webView.setDownloadListener(this.webViewDownLoadListener);
        } else {
            this.webView.setDownloadListener(new MainWebviewActivity.DefaultDownloadListener());
        }

        // The handle links this WebView to JsClientApi; the pause, resume, start-icon click and
        // onDestroy paths all pass it back.
        this.apiHandle = JsClientApi.createApi(this.webView);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(this.connectivityReceiver, intentFilter);

        // 销毁界面相关
        localBroadcastManager = ContextProvider.getLocalBroadcastManager();
        // Without a local broadcast manager no finish receiver exists, and onDestroy skips
        // unregistering it.
        if (localBroadcastManager != null) {
            // 用于销毁界面相关 ContextProvider
            IntentFilter finishIntentFilter = new IntentFilter();
            finishIntentFilter.addAction("com.huawei.jssdk.finishAll");
            finishReceiver = new FinishAllReceiver();
            localBroadcastManager.registerReceiver(finishReceiver, finishIntentFilter);
        }

        // onDestroy unregisters connectivityReceiver only when this flag is set, so an early
        // finish never unregisters a receiver that was never registered.
        this.receiverRegistered = true;



        this.registerJsInterfaces();
        // The intent title is set after initActionBar, so it replaces the jsActionbar title, and
        // it also stops onReceivedTitle from changing the title.
        if (!TextUtils.isEmpty(this.templateInfo)) {
            this.setActionbarTitle(this.templateInfo);
        }

        this.webView.loadUrl(this.url);
    }

    /**
     * Menu creation goes to jsActionbar only once a page has started (currentUrl is set) and the
     * back icon exists. onPageStarted and the handler call invalidateOptionsMenu, so the menu is
     * rebuilt for each page.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (this.jsActionbar != null && this.currentUrl != null && this.webView != null &&
                this.backIcon != null) {
            this.jsActionbar.setControlIcon(this, this.webView, this.currentUrl, this.backIcon, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    /**
     * The bridge handle is destroyed first, then the receivers are unregistered, then the WebView
     * is detached from its container before destroy() and set to null.
     */
    @Override
    public void onDestroy() {
        JsClientApi.destroyApi(this.apiHandle);
        this.pageState = STATE_OK;
        if (this.connectivityReceiver != null && this.receiverRegistered) {
            this.unregisterReceiver(this.connectivityReceiver);
        }


        if (localBroadcastManager != null && finishReceiver != null) {
            localBroadcastManager.unregisterReceiver(finishReceiver);
        }

        if (this.webView != null) {
            if (this.webViewContainer != null) {
                this.webViewContainer.removeView(this.webView);
            }
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }

        super.onDestroy();
    }

    /**
     * Every item goes to jsActionbar and is reported as handled, even when jsActionbar is null.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (this.jsActionbar != null) {
            this.jsActionbar.handleOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Only the one fixed item id finishes the activity; other ids go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 16908332) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * The hide notice is sent before super.onPause, and onResume sends the show notice before
     * super.onResume; both use apiHandle.
     */
    @Override
    protected void onPause() {
        JsClientApi.notifyNativeMsgToBridge(this.apiHandle, new OnHideMsg());
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult...");
        // Permission results go to JsClientApi unfiltered, like activity results.
        JsClientApi.handleActivityPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        JsClientApi.notifyNativeMsgToBridge(this.apiHandle, new OnShowMsg());
        super.onResume();
    }

    /**
     * Opens the download URL with a VIEW intent so another app handles it. The user agent,
     * disposition, MIME type and length are not used. An empty URL, or no app able to handle the
     * intent, is only logged.
     */
    public class DefaultDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = null;
            if (TextUtils.isEmpty(url)) {
                Log.e(TAG, "Download fail: url is null");
            } else {
                uri = Uri.parse(url);
                if (uri != null) {
                    Intent intent = new Intent("android.intent.action.VIEW", uri);

                    try {
                        MainWebviewActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "ActivityNotFoundException...");
                    }
                } else {
                    Log.e(TAG, "Download failed: uri is null...");
                }
            }

        }
    }

    private class CustomWebViewClient extends WebViewClient {

        /**
         * currentUrl is updated even in the error state, so later error checks compare against the
         * latest URL.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            Log.i(TAG, "onPageFinished");
            MainWebviewActivity.this.currentUrl = url;
            if (MainWebviewActivity.this.pageState == STATE_ERROR) return;
            super.onPageFinished(webView, url);
        }

        /**
         * Each page start records the URL, updates the interfaces for it, and clears pageDoneFlag
         * so onProgressChanged can schedule one more reveal. The page is hidden behind the loading
         * layout until then, and the menu is rebuilt.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i(TAG, "onPageStarted");
            MainWebviewActivity.this.currentUrl = url;
            MainWebviewActivity.this.updateJsInterfaces(url);
            MainWebviewActivity.this.pageDoneFlag = false;
            if (loadingLayout != null && webViewContainer != null) {
                webViewContainer.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
            MainWebviewActivity.this.invalidateOptionsMenu();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(TAG, "onReceivedError");
            //添加jsinterface，处理error状态
            if(MainWebviewActivity.this.jsWebview != null){
                jsWebview.onReceivedError(view, errorCode, description, failingUrl);
            }

            if(Build.VERSION.SDK_INT<23) {
                MainWebviewActivity.this.pageState = STATE_ERROR;
                MainWebviewActivity.this.loadingLayout.setVisibility(View.GONE);
                MainWebviewActivity.this.webViewContainer.setVisibility(View.GONE);
                MainWebviewActivity.this.noNetLayout.setVisibility(View.VISIBLE);

            super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * Guesses a MIME type from the path for the cache lookup: empty, "/" or ".html" gives
         * text/html, ".css" gives text/css, ".js" gives application/x-javascript, and anything
         * else stays empty. An empty type skips the cache. Example: "/img/a.png" and "/app/" both
         * give an empty type and are fetched from the network.
         */
        @Override
        @TargetApi(21)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (request != null && request.getUrl() != null) {
                Uri uri = request.getUrl();
                String url = uri.toString();
                String mimeType = "";
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path) && !path.equalsIgnoreCase("/") && !path.endsWith(".html")) {
                    if (path.endsWith(".css")) {
                        mimeType = "text/css";
                    } else if (path.endsWith(".js")) {
                        mimeType = "application/x-javascript";
                    }
                } else {
                    mimeType = "text/html";
                }

                return MainWebviewActivity.this.getCachedResponse(url, mimeType);
            } else {
                return null;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            try {
                URL parsedUrl = new URL(url);
                String mimeType = "";
                String path = parsedUrl.getPath();
                if (!TextUtils.isEmpty(path) && !path.endsWith(".html")) {
                    if (path.endsWith(".css")) {
                        mimeType = "text/css";
                    } else if (path.endsWith(".js")) {
                        mimeType = "application/x-javascript";
                    }
                } else {
                    mimeType = "text/html";
                }

                return MainWebviewActivity.this.getCachedResponse(url, mimeType);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException" + e.getMessage());
                return null;
            }
        }

        //资源加载error,返回error页面
        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a failure of the main document, whose URL equals currentUrl, switches to the
            // error layout; a failed image or script leaves the page as it is. Unlike the older
            // overload, jsWebview is not told about these errors.
            Log.e(TAG, "onReceivedError new");
            if (request != null && request.getUrl() != null) {
                if (request.getUrl().toString().equals(MainWebviewActivity.this.currentUrl)) {
                    Log.e(TAG, "onReceivedError new true");
                    MainWebviewActivity.this.pageState = STATE_ERROR;
                    MainWebviewActivity.this.loadingLayout.setVisibility(View.GONE);
                    MainWebviewActivity.this.webViewContainer.setVisibility(View.GONE);
                    MainWebviewActivity.this.noNetLayout.setVisibility(View.VISIBLE);
                }
            }
            super.onReceivedError(view, request, error);
        }

        //资源下载http error
        @Override
        @TargetApi(23)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // An HTTP error status shows the error layout, and is passed to jsWebview, only for
            // the main document URL; errors for subresources are just logged.
            Log.e(TAG, "onReceivedHttpError");
            if (request != null && request.getUrl() != null &&
                    request.getUrl().toString().equals(MainWebviewActivity.this.currentUrl)) {
                Log.e(TAG, "onReceivedHttpError true");
                MainWebviewActivity.this.pageState = STATE_ERROR;
                MainWebviewActivity.this.loadingLayout.setVisibility(View.GONE);
                MainWebviewActivity.this.webViewContainer.setVisibility(View.GONE);
                MainWebviewActivity.this.noNetLayout.setVisibility(View.VISIBLE);
                //添加jsinterface，处理error状态
                if(MainWebviewActivity.this.jsWebview != null){
                    jsWebview.onReceivedHttpError(view, request, errorResponse);
                }
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        //ssl证书错误，返回页面
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error switches to the error layout, whether it is for the main document or
            // for a subresource, and the super call then applies the default WebViewClient
            // handling.
            MainWebviewActivity.this.pageState = STATE_ERROR;
            MainWebviewActivity.this.loadingLayout.setVisibility(View.GONE);
            MainWebviewActivity.this.webViewContainer.setVisibility(View.GONE);
            MainWebviewActivity.this.noNetLayout.setVisibility(View.VISIBLE);
            Log.e(TAG, "onReceivedSslError");
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * A null view or URL is blocked. jsWebview may claim any URL first. URLs that java.net.URL
         * cannot parse go to another app as a browsable VIEW intent and are never loaded here.
         * Parsable URLs update the interfaces and return false so the WebView loads them.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (view != null && url != null) {
                //添加jsinterface，处理拦截状态
                if(MainWebviewActivity.this.jsWebview != null && jsWebview.overrideUrlLoading(view,url)) {
                    return true;
                }
                if (MainWebviewActivity.this.isInvalidUrl(url)) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        intent.addCategory("android.intent.category.BROWSABLE");
                        // Clearing the component and selector leaves only the action, data and
                        // browsable category to choose the target app.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // startActivityIfNeeded with a negative request code expects no result
                        // back; true is returned below whether or not an app was found.
                        MainWebviewActivity.this.startActivityIfNeeded(intent, -1);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "ActivityNotFoundException...");
                    }

                    return true;
                } else {
                    Log.i(MainWebviewActivity.TAG, "shouldOverrideUrlLoading");
                    MainWebviewActivity.this.updateJsInterfaces(url);
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {
        private CustomWebChromeClient() {
        }

        /**
         * While the activity is finishing, the dialog is cancelled and true is returned so the
         * page gets a result and no dialog opens; otherwise the default handling runs. The three
         * dialog handlers below follow the same rule.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (!MainWebviewActivity.this.isFinishing()) {
                return super.onJsAlert(view, url, message, result);
            } else {
                result.cancel();
                return true;
            }
        }

        /**
         * beforeunload prompts are cancelled during finishing, like alerts.
         */
        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            if (!MainWebviewActivity.this.isFinishing()) {
                return super.onJsBeforeUnload(view, url, message, result);
            } else {
                result.cancel();
                return true;
            }
        }

        /**
         * A confirm seen during finishing is cancelled, so the page reads it as declined.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (!MainWebviewActivity.this.isFinishing()) {
                return super.onJsConfirm(view, url, message, result);
            } else {
                result.cancel();
                return true;
            }
        }

        /**
         * A prompt seen during finishing is cancelled, so the page gets no input back.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  final JsPromptResult result) {
            if (!MainWebviewActivity.this.isFinishing()) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            } else {
                result.cancel();
                return true;
            }
        }

        /**
         * The progress bar follows every update. The reveal is scheduled once per load, when the
         * view has a URL, no error is showing and progress is at least 80. Example: updates 10,
         * 50, 85 and 100 post MSG_PAGE_READY only at 85, because pageDoneFlag blocks the 100
         * update.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (MainWebviewActivity.this.loadingLayout != null && MainWebviewActivity.this.progressBar != null) {
                MainWebviewActivity.this.progressBar.setProgress(newProgress);
                String viewUrl = view.getUrl();
                Log.i(TAG, "onProgressChanged" + MainWebviewActivity.this.pageState + "newProgress" + newProgress + MainWebviewActivity.this.pageDoneFlag);
                if (viewUrl != null &&
                        MainWebviewActivity.this.pageState != 0 &&
                        newProgress  >= 80 &&
                        !MainWebviewActivity.this.pageDoneFlag) {
                    Log.i(TAG, "onProgressChanged done");
                    MainWebviewActivity.this.pageDoneFlag = true;
                    MainWebviewActivity.this.handler.sendEmptyMessageDelayed(MSG_PAGE_READY, DELAY_MS);
                }
            }
        }

        /**
         * A page title is shown only when neither the intent title nor the jsActionbar title
         * exists. Empty titles and titles that look like web URLs are ignored.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!TextUtils.isEmpty(title) && !this.isWebUrl(title)) {
                if (TextUtils.isEmpty(MainWebviewActivity.this.templateInfo) && TextUtils.isEmpty(MainWebviewActivity.this.actionbarTitle)) {
                    Log.i(MainWebviewActivity.TAG, "onReceivedTitle set done" + title);
                    MainWebviewActivity.this.setActionbarTitle(title);
                }
            } else {
                Log.i(MainWebviewActivity.TAG, "onReceivedTitle isEmpty isUrl");
            }

        }

        /**
         * The whole string must match Patterns.WEB_URL: "example.com" matches and is treated as a
         * URL, while "Home page" does not.
         */
        private boolean isWebUrl(String str) {
            boolean isUrl = false;
            Pattern weburl = Patterns.WEB_URL;
            Matcher matcher = weburl.matcher(str);
            if (matcher.matches()) {
                isUrl = true;
            }

            return isUrl;
        }

        /**
         * Returns false when no file chooser listener is set; otherwise the listener's answer
         * decides whether it will call filePathCallback.
         */
        @Override
        @TargetApi(21)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.i(TAG, "onShowFileChooser");
            return MainWebviewActivity.this.fileChooserListener == null ? false :
                    MainWebviewActivity.this.fileChooserListener.onShowFileChooser(MainWebviewActivity.this, webView,
                            filePathCallback, fileChooserParams);
        }

        /**
         * This overload and the two below forward to the matching listener method and do nothing
         * when no listener is set.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.i(TAG, "openFileChooser");
            if (MainWebviewActivity.this.fileChooserListener == null) {
                return;
            }
            MainWebviewActivity.this.fileChooserListener.openFileChooser(MainWebviewActivity.this,
                    uploadMsg);
        }

        /**
         * Same as the one-argument overload, but the accept type is also passed to the listener.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            Log.i(TAG, "openFileChooser2");
            if (MainWebviewActivity.this.fileChooserListener == null) {
                return;
            }
            MainWebviewActivity.this.fileChooserListener.openFileChooser(MainWebviewActivity.this,
                    uploadMsg, acceptType);
        }

        /**
         * Same again, with both the accept type and the capture hint passed to the listener.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.i(TAG, "openFileChooser3");
            if (MainWebviewActivity.this.fileChooserListener == null) {
                return;
            }
            MainWebviewActivity.this.fileChooserListener.openFileChooser(MainWebviewActivity.this,
                    uploadMsg, acceptType, capture);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity. MSG_PAGE_READY clears the error state, hides the loading and error views,
     * shows the page and rebuilds the menu; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAGE_READY:
                    pageState = STATE_OK;
                    loadingLayout.setVisibility(View.GONE);
                    noNetLayout.setVisibility(View.GONE);
                    webViewContainer.setVisibility(View.VISIBLE);
                    invalidateOptionsMenu();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Attached to the back icon by setStartIcon. A click passes the current URL, title, WebView
     * and apiHandle to jsActionbar's start listener, and does nothing if the jsActionbar, that
     * listener or the WebView is missing.
     */
    class StartButtonClickListener implements View.OnClickListener {
        StartButtonClickListener() {
        }

        @Override
        public void onClick(View view) {
            Log.i(MainWebviewActivity.TAG, "JS StartButtonClick");
            if (MainWebviewActivity.this.jsActionbar != null &&
                    MainWebviewActivity.this.jsActionbar.getStartClickListenner() != null &&
                    MainWebviewActivity.this.webView != null) {
                MainWebviewActivity.this.jsActionbar.getStartClickListenner()
                        .onActionbarClickListener(MainWebviewActivity.this.webView.getUrl(),
                                MainWebviewActivity.this.webView.getTitle(), MainWebviewActivity.this.webView,
                                MainWebviewActivity.this.apiHandle);
            }

        }
    }
}
