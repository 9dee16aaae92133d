/*
 * Shows a bundled HTML article, chosen from the launching intent's URI, in a restricted WebView,
 * and gates further use of the app behind a privacy consent flow. The article and window colours
 * follow dark mode through theme callbacks, each of which reloads the light or dark page. Back,
 * the title bar's navigation icon and the read button all open the consent dialog. Agreeing sets
 * up push, reporting and agreement state and passes the original URI on to WelcomeActivity.
 * Declining shows a retention dialog the first time and afterwards sends the user home and ends
 * the process.
 */
package com.vellelor.iReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.hwireader.R;
import com.torbedor.component.SignAgreementManager;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.View.box.RetainViewDialog;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

import java.util.HashMap;

import unnamed.BadgeManager;
import unnamed.BasicServiceManager;
import unnamed.EventReporter;
import unnamed.HwPushManager;
import unnamed.PrivacyDialogHelper;
import unnamed.SensorsTracker;
import unnamed.StatusBarHelper;
import unnamed.StringUtil;

public class ActivityBluePush extends Activity implements OnThemeChangedListener, View.OnClickListener {

    /**
     * Value put under START_UP_FROM_KEY in the intent that onPrivacyAgreed starts.
     */
    public static final String PUSH_SOURCE = "lan_xian_push";
    public static final String START_UP_FROM_KEY = "start_up_from";

    public TextView contentReadView;
    public WebView webView;
    public ImageView divider;
    public FrameLayout continueLayout;
    public TitleBar titleBar;
    /**
     * Taken from the intent URI; when it is null or empty, no article is loaded.
     */
    public String articleName = null;
    public RetainViewDialog retainDialog;
    /**
     * Cleared on the first decline and never set back, so only that first decline shows the
     * retention dialog.
     */
    public boolean firstRetain = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_push_activity);
        ThemeManager.getInstance().attach(this);
        // Views must exist before the theme pass below, and the article name must be read first
        // too, because onThemeChanged is what actually loads the page.
        initViews(savedInstanceState);
        readArticleFromIntent();
        onThemeChanged(true);
    }

    private void initViews(Bundle savedInstanceState) {
        webView = findViewById(R.id.wv_blue_push_content);
        divider = findViewById(R.id.iv_local_page_div);
        continueLayout = findViewById(R.id.fl_local_page_continue_lay);
        contentReadView = findViewById(R.id.tv_blue_push_content_read);
        titleBar = findViewById(R.id.tb_blue_push_titlebar_stub);
        titleBar.setImmersive(true);
        titleBar.setNavigationIconDefault();
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNavigationBack(ActivityBluePush.this);
            }
        });
        contentReadView.setOnClickListener(this);

        // JavaScript, file access, geolocation and script-opened windows are all off and caching
        // is disabled, so only static pages are shown, each freshly read.
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(false);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Android asset URLs, which buildArticleUrl produces, can still be loaded with file access
        // off.
        webSettings.setAllowFileAccess(false);
        //禁止从file scheme下系统定位到其他文件系统
        webSettings.setAllowFileAccessFromFileURLs(false);
        //禁止从file scheme访问其他文件系统
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setGeolocationEnabled(false); // 禁用自动获取定位信息
        webSettings
                .setJavaScriptCanOpenWindowsAutomatically(false); // 禁止JS 自动打开新窗口
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        Util.fixWebView(webView);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // setMixedContentMode exists only from API 21 on.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls, here and in onPrivacyAgreed, see the
        // new URI rather than the launch one.
        setIntent(intent);
        readArticleFromIntent();
        boolean isDrak = Util.isDarkMode();
        loadArticle(isDrak);
    }

    private void readArticleFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        articleName = Util.getInterceptPushArticle(data);
    }

    /**
     * Does nothing when no article name was found, so whatever page is already shown stays.
     */
    private void loadArticle(boolean isDark) {
        if (!StringUtil.isEmptyNull(articleName)) {
            webView.loadUrl(buildArticleUrl(isDark));
        }
    }

    private String buildArticleUrl(boolean isDark) {
        return new StringBuffer("file:///android_asset/web/html/article_")
                .append(StringUtil.isEmptyNull(articleName) ? "one" : articleName)
                .append(isDark ? "_dark" : "")
                .append(".html")
                .toString();
    }

    /**
     * Used by the title bar's navigation listener; it only opens the consent dialog, so navigation
     * never closes the screen directly.
     */
    public static void handleNavigationBack(ActivityBluePush activity) {
        activity.showPrivacyDialog();
    }

    /**
     * From M on, the status bar becomes transparent and the navigation bar takes the theme colour.
     * Lollipop does the same, also clears translucent navigation and lays content out under the
     * status bar. KitKat only sets a translucent status bar. The status bar mode is applied on
     * every level.
     */
    private void setupWindow() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int navigationBarColor = Util.isDarkMode() ? R.color.black : R.color.color_F1F3F5;
            window.setNavigationBarColor(ContextCompat.getColor(this, navigationBarColor));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //取消设置透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            int navigationBarColor = Util.isDarkMode() ? R.color.black : R.color.color_F1F3F5;
            window.setNavigationBarColor(ContextCompat.getColor(this, navigationBarColor));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        StatusBarHelper.setStatusBarMode(this, ThemeUtil.needAddStatusCover());
    }

    /**
     * Called from onCreate with isInitMode true and later by ThemeManager. Each call reloads the
     * article so the light or dark HTML file matches the current mode, and skips any view that is
     * absent.
     */
    @Override
    public void onThemeChanged(boolean isInitMode) {
        boolean isDark = Util.isDarkMode();
        if (webView != null) {
            webView.setBackgroundColor(getResources().getColor(isDark ? R.color.black : R.color.color_F1F3F5));
            loadArticle(isDark);
        }
        setupWindow();
        if (titleBar != null) {
            titleBar.onThemeChanged(isInitMode);
        }
        if (divider != null) {
            divider.setBackgroundResource(isDark ? R.drawable.local_page_continue_bg_dark : R.drawable.local_page_continue_bg);
        }
        if (continueLayout != null) {
            continueLayout.setBackgroundColor(getResources().getColor(isDark ? R.color.black : R.color.color_F1F3F5));
        }
        if (retainDialog != null) {
            retainDialog.onThemeChange();
        }
    }

    @Override
    public void onDestroy() {
        // Detaching first stops theme callbacks from reaching the views torn down below.
        ThemeManager.getInstance().detach(this);
        if (webView != null) {
            try {
                // The WebView leaves its parent before it is destroyed; any failure is logged so
                // super.onDestroy still runs.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.destroy();
                webView = null;
            } catch (Throwable e) {
                LOG.e(e);
            }

        }
        super.onDestroy();
    }

    /**
     * Skips super, so back never finishes the activity by itself and always opens the consent
     * dialog.
     */
    @Override
    public void onBackPressed() {
        showPrivacyDialog();
    }

    /**
     * Two callbacks are handed over: the agree path, which runs onPrivacyAgreed as a full
     * agreement with the stored notification flag, and showRetainDialog, which receives the
     * notification state.
     */
    private void showPrivacyDialog() {
        BasicServiceManager.showDialog(ActivityBluePush.this,
                () -> onPrivacyAgreed(false, SPHelperTemp.getInstance().getBoolean("notification_bar_open_status", false)),
                this::showRetainDialog);
    }

    /**
     * Brings the home screen forward, then 200 ms later finishes this activity and ends the
     * process through APP. If no handler is available, only the home screen is launched and this
     * activity stays alive.
     */
    private void exitToHome() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(homeIntent);
        Handler handler = APP.getCurrHandler();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    APP.killProcessWhenExit();
                }
            }, 200);
        }
    }

    /**
     * 展示留存二次弹窗
     */
    private void showRetainDialog(boolean isNotificationOpen) {
        // The first decline creates the dialog on first use, with this activity as its click
        // listener, and shows it. Every later call reports "cancel" and exits.
        if (firstRetain) {
            firstRetain = false;
            if (retainDialog == null) {
                retainDialog = new RetainViewDialog(this);
                retainDialog.setOnClickListener(this);
            }
            retainDialog.setStatus(isNotificationOpen);
            retainDialog.showRetainDialog();
        } else {
            PrivacyDialogHelper.clickBasicUserPrivacyDialogEvent("cancel");
            exitToHome();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Example: a uiMode of 0x21 masks to 0x20, UI_MODE_NIGHT_YES, and is passed on. An
        // undefined night mode matches neither branch and leaves the theme unchanged.
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO
                || currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            ThemeManager.getInstance().switchDarkMode(currentNightMode);
        }
        if (retainDialog != null) {
            // The retention dialog exists only after a first decline; once it does, it is told of
            // every configuration change.
            retainDialog.adapterPadOrFoldScreen();
        }
    }

    @Override
    public void onClick(View views) {
        int id = views.getId();
        switch (id) {
            case R.id.tv_blue_push_content_read:
                showPrivacyDialog();
                break;
            // Basic-services choice: passing true keeps onPrivacyAgreed from sending the
            // agreement-signing requests.
            case R.id.retain_tv_use_base:
                PrivacyDialogHelper.clickBasicUserPrivacyDialogEvent("agree_basic");
                Object agreeBasicTag = views.getTag(R.id.tag_key);
                // The tag counts only when it is a Boolean true; a missing or non-Boolean tag
                // means notifications are taken as off.
                boolean isNotificationOpenForAgreeBasic = agreeBasicTag != null && agreeBasicTag instanceof Boolean && (boolean) agreeBasicTag;
                onPrivacyAgreed(true, isNotificationOpenForAgreeBasic);
                SensorsTracker.handleAgreeAgreementEvent(this, true);
                break;
            case R.id.retain_tv_exit_app:
                PrivacyDialogHelper.clickBasicUserPrivacyDialogEvent("exit_app");
                exitToHome();
                break;
            case R.id.retain_tv_sure:
                PrivacyDialogHelper.clickBasicUserPrivacyDialogEvent("agree");
                Object agreeTag = views.getTag(R.id.tag_key);
                boolean isNotificationOpenForAgree = agreeTag != null && agreeTag instanceof Boolean && (boolean) agreeTag;
                onPrivacyAgreed(false, isNotificationOpenForAgree);
                break;
            // Closing only dismisses the dialog; since firstRetain is already false, the next
            // decline exits the app.
            case R.id.retain_iv_close:
                if (retainDialog != null && retainDialog.isShowing()) {
                    retainDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * isTrivialAgree true marks the basic-services choice, and false marks full agreement, which
     * alone triggers the sign-and-report calls. The dialog is dismissed first, then consent and
     * reporting state is set. Last, the method hands over to WelcomeActivity and finishes.
     */
    private void onPrivacyAgreed(boolean isTrivialAgree, boolean isNotificationOpen) {
        if (retainDialog != null && retainDialog.isShowing()) {
            retainDialog.dismiss();
        }
        // 获取Push token
        HwPushManager.getInstance().doGetTokenAsyn();
        SPHelper.getInstance().setInt("net_warn_dialog_version", 11118);
        PrivacyDialogHelper.sessionAllowed = true;
        PrivacyDialogHelper.clickUserPrivacyDialogEvent(true);
        BasicServiceManager.setBasicServicesStatus(isTrivialAgree);
        EventReporter.init();
        HwPushManager.getInstance().enableReceiveNotifyMsg();
        PrivacyDialogHelper.persistentPrivacyProtocol(true);
        if (!isTrivialAgree) {
            // 重新请求签署结果上报接口
            SignAgreementManager.getInstance().setRequest(false);
            SignAgreementManager.getInstance().saveSignAgreementToLocal();
            // 请求签署结果上报接口
            SignAgreementManager.getInstance().requestSignAgreementService();
        }

        // 统计获取推送弹窗曝光和点击
        HashMap<String, String> extendParams = new HashMap<>();
        extendParams.put("type", "1");
        extendParams.put("setPos", "1");
        // "1" when notifications were open, otherwise "2".
        extendParams.put("actionType", isNotificationOpen ? "1" : "2");
        EventReporter.onEvent("V021", extendParams, true, true);

        BadgeManager.handleBadge(APP.getAppContext(), 0);
        SensorsTracker.handleAgreeAgreementPageEvent(this);
        // 记录通知栏开启拦截状态
        SPHelperTemp.getInstance().setBoolean("notification_bar_open_status", isNotificationOpen);

        // Passes on the URI that opened this screen, tagged with PUSH_SOURCE, so the welcome
        // screen gets the same push data.
        Intent startIntent = new Intent(this, WelcomeActivity.class);
        Intent openIntent = getIntent();
        if (openIntent != null) {
            startIntent.setData(openIntent.getData());
        }
        startIntent.putExtra(START_UP_FROM_KEY, PUSH_SOURCE);
        startActivity(startIntent);
        finish();
    }

}
