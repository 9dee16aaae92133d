/*
 * Displays a privacy statement, terms page, open-source notice or other whitelisted page in a
 * WebView, choosing the page from the launching intent. onCreate builds and configures the views
 * through initView, then parseIntent fills url, termType and isOpenSource; onPostCreate and
 * onNewIntent call loadContent. loadContent uses those fields and the network state to pick a
 * remote page, a bundled asset or the error layout. Back navigation, from the toolbar or the
 * system key, first steps through WebView history using getBackHistoryOffset and finishes only
 * when that step is impossible. Night-mode and configuration callbacks keep force-dark, the status
 * and navigation bar colours, and the requested orientation in line with the system UI mode.
 */
package com.torbedor.iReader.online.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.ui.compat.SingleHWButton;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.View.box.listener.NightAnimationInterface;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.GlobalObserver.NightChangeObserver;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.base.ThemeFragmentActivity;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

import java.io.Serializable;

import unnamed.StatusBarHelper;
import unnamed.UrlWhitelistUtil;

/**
 * Registered as a night-change observer from onCreate until onDestroy, and acts as the click
 * listener for the error layout so a tap there retries loading.
 */
public class PrivacyStatementWebPageActivity extends ThemeFragmentActivity implements OnClickListener, NightChangeObserver {
    public static final String TAG = "PrivacyStatementWebPage";
    public TitleBar titleBar;
    /**
     * Page address assigned by parseIntent from a resource id, the intent data or a url extra, and
     * read by loadContent. It stays null when none of those sources matched.
     */
    public String url;
    /**
     * termType query parameter from the intent data. When it is non-empty, loadContent loads url
     * directly without checking the network.
     */
    public String termType;
    /**
     * Set only when the IsOpenSource extra is present. It makes loadContent add the TorbeDorJS
     * bridge and show the open-source notice title.
     */
    public boolean isOpenSource;
    /**
     * True when url contains the privacy prefix resource; parseIntent then re-applies the theme
     * with the current dark-mode state.
     */
    public boolean isPrivacyUrl;
    /**
     * parseIntent only ever sets this to true, so a later intent without from_welcome does not
     * clear it.
     */
    public boolean fromWelcome;
    /**
     * UI night flag captured in onCreate before initView, which reads it to choose the WebView's
     * initial force-dark setting.
     */
    public boolean isNightOnCreate;
    public View mainLayout;
    public WebView webView;
    public RelativeLayout errorLayout;
    public SingleHWButton settingButton;
    public ImageView retryImage;
    public TextView retryText;
    public Handler handler;
    /**
     * Full-screen night overlay added to the decor view. onPostCreate creates it, and
     * onNightChanged creates it only if it is still missing.
     */
    public NightAnimationInterface nightShadowLayout;

    /**
     * Returns the history step for going back, skipping repeated entries of the privacy-tool page
     * in one jump. The offset starts at -1, a normal single step. If the current URL contains the
     * privacy-tool string, each directly earlier entry with exactly the same URL lowers it by one.
     * Example: history A, T, T, T with T current gives -3, landing on A. With no WebView or an
     * empty history it returns -1.
     */
    private int getBackHistoryOffset() {
        String hwPrivacyToolUrl = getString(R.string.url_privacy_tool);
        int offset = -1;
        WebBackForwardList webList = null;
        if (null != webView) {
            // Reads a snapshot of the history, so the indexes stay fixed while the loop below
            // walks them.
            webList = webView.copyBackForwardList();
        } else {
            return offset;
        }
        WebHistoryItem item;
        if (null == webList || webList.getSize() <= 0) {
            return offset;
        }
        int curIdx = webList.getCurrentIndex();
        item = webList.getCurrentItem();
        // A null current item becomes an empty URL rather than causing a null dereference.
        String firstItemUrl = null == item ? "" : item.getUrl();

        if (!firstItemUrl.contains(hwPrivacyToolUrl)) {
            return offset;
        }
        // Pre-decrement starts the scan at the entry just before the current one and stops after
        // index 0.
        while (--curIdx >= 0) {
            item = webList.getItemAtIndex(curIdx);
            if (!TextUtils.isEmpty(firstItemUrl) && firstItemUrl.equals(item.getUrl())) {
                offset--;
            } else {
                break;
            }
        }
        return offset;
    }

    /**
     * Applies the orientation at once. On calls other than the first, it also re-applies it 80 ms
     * later through orientationRunnable on the WebView's queue.
     */
    private void refreshOrientation(boolean isInit) {
        updateOrientation();

        if (!isInit) {
            postOrientationUpdate(80);
        }
    }

    /**
     * A single shared instance, so postOrientationUpdate can remove a pending run before posting
     * again and keep at most one queued.
     */
    public Runnable orientationRunnable = new Runnable() {
        @Override
        public void run() {
            updateOrientation();
        }
    };

    public boolean isNightMode() {
        return true;
    }

    /**
     * Chooses a bundled privacy statement from the local_language string resource. Any unmatched
     * value, null included, keeps the en-us file; for example, HK selects the zh-hk asset.
     */
    private String getLocalPrivacyUrl() {
        String url = "file:///android_asset/privacy-statement-en-us.html";
        String language = APP.getString(R.string.local_language);
        try {
            if ("TW".equals(language)) {
                url = "file:///android_asset/privacy-statement-zh-tw.html";
            } else if ("HK".equals(language)) {
                url = "file:///android_asset/privacy-statement-zh-hk.html";
            } else if ("BO".equals(language)) {
                url = "file:///android_asset/privacy-statement-bo-cn.html";
            } else if ("ug-rCN".equals(language)) {
                url = "file:///android_asset/privacy-statement-ug-cn.html";
            } else if ("en".equals(language)) {
                url = "file:///android_asset/privacy-statement-en-us.html";
            } else if ("CN".equals(language)) {
                url = "file:///android_asset/privacy-statement-zh-cn.html";
            }
        } catch (Exception e) {
        }

        return url;
    }

    /**
     * Maps a language_country key built in parseIntent, such as zh_tw, to a bundled terms asset.
     * Unknown keys keep en-us, including null_null, which results when both query parameters are
     * missing.
     */
    private String getTermsUrl(String cmd) {
        String url = "file:///android_asset/terms-en-us.html";
        try {
            if ("zh_tw".equals(cmd)) {
                url = "file:///android_asset/terms-zh-tw.html";
            } else if ("zh_hk".equals(cmd)) {
                url = "file:///android_asset/terms-zh-hk.html";
            } else if ("bo_cn".equals(cmd)) {
                url = "file:///android_asset/terms-bo-cn.html";
            } else if ("ug_cn".equals(cmd)) {
                url = "file:///android_asset/terms-ug-cn.html";
            } else if ("en_us".equals(cmd)) {
                url = "file:///android_asset/terms-en-us.html";
            } else if ("zh_cn".equals(cmd)) {
                url = "file:///android_asset/terms-zh-cn.html";
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Same key scheme as getTermsUrl, but it selects privacy-statement assets, again falling back
     * to en-us for any unmatched key.
     */
    private String getPrivacyUrlForLanguage(String cmd) {
        String url = "file:///android_asset/privacy-statement-en-us.html";
        try {
            if ("zh_tw".equals(cmd)) {
                url = "file:///android_asset/privacy-statement-zh-tw.html";
            } else if ("zh_hk".equals(cmd)) {
                url = "file:///android_asset/privacy-statement-zh-hk.html";
            } else if ("bo_cn".equals(cmd)) {
                url = "file:///android_asset/privacy-statement-bo-cn.html";
            } else if ("ug_cn".equals(cmd)) {
                url = "file:///android_asset/privacy-statement-ug-cn.html";
            } else if ("en_us".equals(cmd)) {
                url = "file:///android_asset/privacy-statement-en-us.html";
            } else if ("zh_cn".equals(cmd)) {
                url = "file:///android_asset/privacy-statement-zh-cn.html";
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Finds the views, configures the WebView and its client, wires the error-layout controls and
     * applies theme colours. It must run after setContentView and before loadContent, which uses
     * webView, errorLayout and settingButton without null checks.
     */
    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.toolbar_layout_id);
        titleBar.setNavigationIconDefault();
        titleBar.setBackgroundColor(Util.getColor(R.color.colorBackground));
        // Mirrors onBackPressed but calls finish directly instead of the superclass back handling.
        titleBar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int offset = getBackHistoryOffset();

                // canGoBackOrForward guards the computed offset. For example, -3 with only two
                // earlier entries falls through to finishing the activity.
                if (null != webView && webView.canGoBackOrForward(offset)) {
                    webView.goBackOrForward(offset);
                } else {
                    finish();
                    overridePendingTransition(R.anim.anim_none, R.anim.launch_slide_left_out);
                }
            }
        });

        mainLayout = findViewById(R.id.main_layout_id);
        webView = (WebView) findViewById(R.id.content_webview_id);


        // JavaScript and DOM storage are on; form data, passwords, geolocation, file access and
        // cross-origin access from file URLs are off. LOAD_NO_CACHE makes each load skip the
        // cache.
        WebSettings settings = webView.getSettings();
        try {
            // A failure here is only logged, and the rest of the WebView setup continues.
            settings.setJavaScriptEnabled(true);
        } catch (Throwable e) {
            LOG.e(e);
        }
        settings.setSaveFormData(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setGeolocationEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadsImagesAutomatically(true);

        // This first force-dark choice follows the app's dark-mode check, but the block after the
        // WebViewClient overwrites it from isNightOnCreate, so the later value is the one in
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Util.isDarkMode()) {
                settings.setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                settings.setForceDark(WebSettings.FORCE_DARK_AUTO);
            }
        }

        // Defaults to true. The listener below returns true, consuming every long press so the
        // WebView's own long-press handling does not run, unless the caller passes
        // long_click=false.
        boolean isLongClickOpen = true;
        if (getIntent() != null) {
            isLongClickOpen = getIntent().getBooleanExtra("long_click", true);
        }
        if (isLongClickOpen) {
            webView.setLongClickable(true);
            webView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        Util.fixWebView(webView);

        // Removes these named JavaScript bridges, so page script cannot reach objects registered
        // under them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        settings.setSavePassword(false);

        // Only shouldOverrideUrlLoading changes behaviour; onPageFinished just defers to the
        // default.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            /**
             *  点击的链接：白名单内的在应用内页面打开，其余交给系统处理。
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Apart from the hwpps case, only a load whose hit test reports a plain link
                // anchor is routed out of this WebView. Every other load goes to the default
                // handling, which lets the WebView load it itself.
                HitTestResult result = view.getHitTestResult();

                // Any URL starting with hwpps goes to the system as a VIEW intent, whatever the
                // hit type.
                if (url.startsWith("hwpps")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    return true;
                }
                if (result != null && result.getType() == HitTestResult.SRC_ANCHOR_TYPE) {
                    // Whitelisted hosts open in the in-app web page activity. It receives the url
                    // with IsThirdSdkList set and long_click false, extras that parseIntent in
                    // this class also reads.
                    if (UrlWhitelistUtil.isUrlHostInWhitelist(url)) {
                        Intent intent = new Intent();
                        intent.setClassName("com.huawei.hwireader", "com.torbedor.iReader.online.ui.HwWebPageActivity");
                        intent.putExtra("IsThirdSdkList", true);
                        intent.putExtra("long_click", false);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        overridePendingTransition(R.anim.launch_slide_right_in, R.anim.launch_slide_right_out);
                        return true;
                    } else {
                        // Any other tapped link leaves the app through a generic VIEW intent that
                        // the system resolves.
                        Intent googleIntent = new Intent();
                        googleIntent.setAction(Intent.ACTION_VIEW);
                        googleIntent.setData(Uri.parse(url));
                        startActivity(googleIntent);
                        return true;
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        // Final force-dark setting for the first load: ON when the UI was in night mode at
        // onCreate, otherwise OFF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int forceColor = WebSettings.FORCE_DARK_OFF;
            if (isNightOnCreate) {
                forceColor = WebSettings.FORCE_DARK_ON;
            }
            webView.getSettings().setForceDark(forceColor);
        }
        errorLayout = findViewById(R.id.online_error_layout);
        settingButton = findViewById(R.id.hw_online_error_btn_setting);
        retryImage = findViewById(R.id.online_error_img_retry);
        retryText = findViewById(R.id.online_error_btn_retry);

        // Shown only with the error layout, and lets the user open system network settings.
        settingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转系统网络设置界面
                HWRely.goSystemNetSetting(PrivacyStatementWebPageActivity.this);
            }
        });
        // A tap anywhere on the error layout reaches onClick, which reruns loadContent.
        errorLayout.setOnClickListener(this);

        // Applies theme colours now that every view onThemeChanged touches has been found.
        onThemeChanged(true);
    }


    /**
     * Resets to the WebView state, then picks the page. An open-source notice loads url with the
     * TorbeDorJS bridge. A set termType loads url as is. With no url, the remote privacy page is
     * used only when the device is provisioned and has a network; otherwise the bundled page is
     * used. Any other url needs a network, or the error view is shown.
     */
    private void loadContent() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        settingButton.setVisibility(View.GONE);
        if (isOpenSource) {
            webView.getSettings().setJavaScriptEnabled(true);
            // The bridge is added only on this branch, so only open-source pages can call
            // isNightMode from script.
            webView.addJavascriptInterface(new NightModeJsInterface(webView), "TorbeDorJS");
            webView.loadUrl(url);
            if (titleBar != null) {
                titleBar.setTitle(APP.getString(R.string.open_source_software_notice));
            }
        } else {
            if (!TextUtils.isEmpty(termType)) {
                webView.loadUrl(url);
            } else if (TextUtils.isEmpty(url)) {
                String appUrl = null;
                // A getNetType result of -1 is treated here as having no network connection.
                if (DeviceInfor.isDeviceProvisioned(this) && DeviceInfor.getNetType(this) != -1) {
                    appUrl = APP.getString(R.string.HUAWEI_PRIVACY_URL);
                } else {
                    appUrl = getLocalPrivacyUrl();
                }
                webView.loadUrl(appUrl);
            } else {
                // Without a network the page is not requested, but the title below is still set
                // from url.
                if (DeviceInfor.getNetType(this) != -1) {
                    webView.loadUrl(url);
                } else {
                    showErrorView();
                }
                // 更新标题 - S
                String title = null;
                // Titles are matched by resource string containment in this order, so a url
                // matching both gets the first title.
                if (url.contains(APP.getString(R.string.HUAWEI_USER_POLICY_URL_PREFIX))) {
                    title = getString(R.string.ireader_company_service);
                } else if (url.contains(APP.getString(R.string.HUAWEI_PRIVACY_URL))) {
                    title = getString(R.string.huawei_company_service);
                }
                if (titleBar != null && !TextUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                }
                // E
            }
        }
    }

    /**
     * Reverse of the first three steps of loadContent; settingButton appears only together with
     * the error layout.
     */
    private void showErrorView() {
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        settingButton.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same history offset as the toolbar button; only when the WebView cannot move by it
     * does the activity close with the slide-out animation.
     */
    @Override
    public void onBackPressed() {
        int offset = getBackHistoryOffset();

        if (null != webView && webView.canGoBackOrForward(offset)) {
            webView.goBackOrForward(offset);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_none, R.anim.launch_slide_left_out);
        }
    }

    /**
     * Only the error layout is handled; other views set their own listeners.
     */
    @Override
    public void onClick(View v) {
        if (v == errorLayout) {
            loadContent();
        }
    }

    /**
     * Reads the night flag from the current resources, then re-applies force-dark, the status and
     * navigation bar styles, and the orientation. Passing false also re-posts the orientation 80
     * ms later.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentNightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        boolean isNightModeOn = currentNightMode == Configuration.UI_MODE_NIGHT_YES;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int forceColor = WebSettings.FORCE_DARK_OFF;
            if (isNightModeOn) {
                forceColor = WebSettings.FORCE_DARK_ON;
            }
            webView.getSettings().setForceDark(forceColor);
        }
        applyStatusBarStyle(isNightModeOn);
        changeNavigationBarColor(isNightModeOn);
        refreshOrientation(false);
    }

    /**
     * Order matters: isNightOnCreate must be set before initView reads it, and parseIntent runs
     * after initView so its theme call finds the views. Loading is left to onPostCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onNightChanged is delivered only while the
        // activity exists.
        GlobalObserver.getInstance().registerNightChangeObserver(this);
        refreshOrientation(true);
        handler = new Handler();
        isNightOnCreate = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        setContentView(R.layout.privacystatement_webpage_layout);
        initView();
        parseIntent();
        applyStatusBarStyle(isNightOnCreate);
        changeNavigationBarColor(isNightOnCreate);

        applyTopPadding();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalObserver.getInstance().unRegisterNightChangeObserver(this);
    }

    /**
     * Recomputes the top padding from the current status-bar height whenever multi-window mode
     * changes.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        applyTopPadding();
    }

    /**
     * setIntent comes first, so parseIntent reads the new intent through getIntent. Fields the new
     * intent does not set keep their earlier values, and the new page loads at once.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntent();
        loadContent();
    }

    /**
     * Sets the status bar mode, creates the night overlay if onPostCreate has not, and passes it
     * on to adjust the navigation bar colour.
     */
    @Override
    public void onNightChanged() {
        StatusBarHelper.setStatusBarMode(this, true);
        if (nightShadowLayout == null) {
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            nightShadowLayout = new NightShadowFrameLayout(this);
            FrameLayout.LayoutParams shadowLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView((View) nightShadowLayout, shadowLp);
        }
        if (nightShadowLayout != null) {
            SystemBarUtil.adjustNavigationBarColorForDayOrNightMode((NightShadowFrameLayout) nightShadowLayout);
        }

    }

    /**
     * Loads the page only after onCreate has parsed the intent, then lays a full-size night
     * overlay over the decor view.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadContent();
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        nightShadowLayout = new NightShadowFrameLayout(this);
        FrameLayout.LayoutParams shadowLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView((View) nightShadowLayout, shadowLp);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Re-applies theme colours to each view that exists, so it can run before or after initView.
     * isNight goes only to the superclass; the title bar always receives true.
     */
    @Override
    public void onThemeChanged(boolean isNight) {
        super.onThemeChanged(isNight);
        if (mainLayout != null) {
            mainLayout.setBackgroundColor(Util.getColor(R.color.color_common_theme_background));
        }
        if (titleBar != null) {
            titleBar.onThemeChanged(true);
            titleBar.setBackgroundColor(Util.getColor(R.color.colorBackground));
        }
        if (errorLayout != null) {
            errorLayout.setBackgroundColor(Util.getColor(com.apm.applog.R.color.white));
        }
        if (retryText != null) {
            retryText.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        }
        // Dark mode tints the retry icon white, and otherwise clears the filter. mutate keeps the
        // tint from reaching other users of the same drawable state.
        if (retryImage != null && retryImage.getDrawable() != null) {
            ColorFilter colorFilter = null;
            if(Util.isDarkMode()) {
                colorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF),
                        PorterDuff.Mode.SRC_IN);
            }
            retryImage.getDrawable().mutate().setColorFilter(colorFilter);
        }
        if (settingButton != null) {
            settingButton.setHWButtonBackground(Util.getDrawable(R.drawable.button_k3_k4_theme_bg));
            settingButton.setTextColor(Util.getColor(R.color.color_common_text_primary));
        }
    }

    /**
     * 200 ms after focus returns, the navigation bar is hidden, but only while the device is not
     * yet provisioned.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mainLayout != null) {
            mainLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDeviceNotProvisioned(mainLayout.getContext())) {
                        SystemBarUtil.closeNavigationBar(PrivacyStatementWebPageActivity.this);
                    }
                }
            }, 200);
        }
    }

    /**
     * A missing device_provisioned setting reads as 0, so it counts as not provisioned.
     */
    private boolean isDeviceNotProvisioned(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) != 1;
    }

    /**
     * Phones are locked to portrait, while folding screens and pads follow the user's rotation
     * setting.
     */
    private void updateOrientation() {
        // Android 8.0 上不修改屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (!HwPadHelper.isFoldingScreenOrPad()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    /**
     * Nothing is scheduled before the WebView exists, so the early call from onCreate applies the
     * orientation only once.
     */
    private void postOrientationUpdate(int delay) {
        if (webView != null) {
            webView.removeCallbacks(orientationRunnable);
            webView.postDelayed(orientationRunnable, delay);
        }
    }

    /**
     * Night mode gives a black navigation bar and day mode a white one. The light-navigation flag
     * is passed as the inverse of the night flag.
     */
    public void changeNavigationBarColor(boolean isNightModeOn) {
        if (Build.VERSION.SDK_INT >= 21) {
            /* 适配沉浸式状态栏 - S */
            Window window = getWindow();
            if (isNightModeOn) {
                window.setNavigationBarColor(Color.BLACK);
            } else {
                window.setNavigationBarColor(Color.WHITE);
            }
            SystemBarUtil.setLightNavigationBar(window.getDecorView(), !isNightModeOn);
            /* 适配沉浸式状态栏 - E */
        }
    }

    /**
     * Sets url from the first matching source. The first is a URL_RES_ID string resource.
     * Otherwise the intent data's termType with termLanguage and termCountry is used, replaced by
     * the data URI itself when PROTOCOL is true. Otherwise url extras under IsOpenSource or
     * IsThirdSdkList are used. Every address taken from the data URI or extras must pass
     * isLoadableUrl.
     */
    public void parseIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        boolean fromWelcome = intent.getBooleanExtra("from_welcome", false);
        if (fromWelcome) {
            this.fromWelcome = true;
        }
        if (intent.hasExtra("URL_RES_ID")) {
            // -1 marks a missing id and leaves url unchanged.
            int resId = intent.getIntExtra("URL_RES_ID", -1);
            if (resId != -1) {
                url = getString(resId);
            }
        } else {
            Uri uri = intent.getData();

            boolean jumpOrigin = intent.getBooleanExtra("PROTOCOL", false);

            if (null != uri) {
                termType = uri.getQueryParameter("termType");
                // Example: termLanguage=zh and termCountry=tw give zh_tw; a missing parameter
                // appears as the text null in the key.
                String lan = uri.getQueryParameter("termLanguage") + "_" + uri.getQueryParameter("termCountry");
                // termType 1 selects a privacy statement and 2 the terms; any other value leaves
                // url as it was.
                if ("1".equals(termType)) {
                    url = getPrivacyUrlForLanguage(lan);
                } else if ("2".equals(termType)) {
                    url = getTermsUrl(lan);
                }
                // The raw data URI replaces the asset choice only when PROTOCOL is true and the
                // URI is a bundled asset or whitelisted host.
                if (jumpOrigin && isLoadableUrl(uri.toString())) {
                    url = uri.toString();
                }

            } else {
                try {
                    // Both extra flags may be set; the IsThirdSdkList check below then assigns the
                    // same url extra again.
                    if (intent.getBooleanExtra("IsOpenSource", false)) {
                        isOpenSource = true;
                        String extraUrl = intent.getStringExtra("url");
                        if (isLoadableUrl(extraUrl)) {
                            url = extraUrl;
                        }
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                }
                if (intent.getBooleanExtra("IsThirdSdkList", false)) {
                    String extraUrl = intent.getStringExtra("url");
                    if (isLoadableUrl(extraUrl)) {
                        url = extraUrl;
                    }
                }
            }
        }
        // Runs for every source. Only a url containing the privacy prefix triggers an extra theme
        // pass with the current dark-mode state.
        if (url != null) {
            LOG.I("privacy_url", url);
            isPrivacyUrl = url.contains(APP.getString(R.string.HUAWEI_PRIVACY_URL_PREFIX));
            if (isPrivacyUrl) {
                onThemeChanged(Util.isDarkMode());
            }
        }
    }

    /**
     * Accepts bundled assets by path prefix, or any URL whose host is on the shared whitelist;
     * null or empty input is rejected.
     */
    private boolean isLoadableUrl(String candidate) {
        if (TextUtils.isEmpty(candidate)) {
            return false;
        }
        return candidate.startsWith("file:///android_asset/") || UrlWhitelistUtil.isUrlHostInWhitelist(candidate);
    }

    /**
     * In both modes translucent bars are cleared, the window draws its own bar backgrounds, and
     * layout extends under the status bar. Night mode gives a black bar without the light-status
     * flag; day mode sets that flag with a white bar.
     */
    public void applyStatusBarStyle(boolean isNightModeOn) {
        Window window = getWindow();
        /* 适配沉浸式状态栏 - S */
        if (window != null && Build.VERSION.SDK_INT >= 21) {
            if (isNightModeOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                if (Build.VERSION.SDK_INT >= 21) {
                    window.setStatusBarColor(getResources().getColor(android.R.color.black));
                }
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                if (Build.VERSION.SDK_INT >= 21) {
                    if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(this)) {
                        // A colour of 0 makes the status bar fully transparent while the reader's
                        // night option is enabled.
                        window.setStatusBarColor(0);
                    } else {
                        window.setStatusBarColor(getResources().getColor(android.R.color.white));
                    }
                }
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        /* 适配沉浸式状态栏 - E */
    }

    /**
     * Because applyStatusBarStyle lays content under the status bar, this adds the status-bar
     * height as top padding to mainLayout. It returns quietly if the layout is not yet found.
     */
    public void applyTopPadding() {

        if (mainLayout == null) {
            return;
        }
        mainLayout.setPadding(0, Util.getStatusBarHeight(), 0, 0);
    }

    /**
     * Exposed to page script as TorbeDorJS for open-source notices. It reports night mode from the
     * WebView's own configuration.
     */
    public static class NightModeJsInterface implements Serializable {
        /**
         * Read at call time for its Resources, so the answer follows the WebView's current
         * configuration.
         */
        public WebView mWebView;

        public NightModeJsInterface(WebView webView) {
            this.mWebView = webView;
        }

        /**
         * Invoked from page script, which WebView does on a background thread. It returns true
         * only when the WebView's configuration reports UI night mode, and false for a missing
         * WebView, missing resources or a caught NullPointerException.
         */
        @JavascriptInterface
        public boolean isNightMode() {
            if (mWebView != null) {
                try {
                    LOG.E("isNightMode", "isNightMode");
                    Resources resources = mWebView.getResources();
                    if (resources != null) {
                        int currentNightMode = (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
                        if (Configuration.UI_MODE_NIGHT_YES == currentNightMode) {
                            LOG.E("isNightMode", "isNightMode true");
                            return true;
                        }
                    }
                } catch (NullPointerException e) {
                    LOG.e(e);
                }
            }
            LOG.E("isNightMode", "isNightMode false");
            return false;
        }
    }
}
