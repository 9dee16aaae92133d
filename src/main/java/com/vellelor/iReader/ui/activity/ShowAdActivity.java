/*
 * Shows the launch splash screen, then either opens a target page at once or runs a splash-ad flow
 * before finishing. onCreate builds the whole view tree in code, copies intent extras into fields,
 * and then either starts the ad flow or launches the target activity straight away. The ad flow
 * checks whether a slot is available. It then picks a dual controller (long and short splash) when
 * all four ad IDs are configured, or a single controller otherwise; the controllers' callbacks
 * update flags and the shared handler. Message 15 on that handler is the only path in this class
 * that calls finish(). Ad results, timeouts of SHORT_DELAY_MS or LONG_DELAY_MS, and lifecycle
 * callbacks queue or cancel it, gated by stopped, timedOut and paused.
 */
package com.vellelor.iReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.beans.parameter.RequestOptions;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.LinkedSplashAd;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.plugin.modules.Injection;
import com.torbedor.iReader.plugin.modules.lightglance.LightGlanceConn;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONObject;

import unnamed.StatusBarHelper;
import unnamed.BasicServiceManager;
import unnamed.SplashAdConfig;
import unnamed.SplashAdCallback;
import unnamed.SplashType;
import unnamed.SplashAdUtils;
import unnamed.SplashController;
import unnamed.SchemeUtil2;
import unnamed.CurvedScreenHelper;
import unnamed.StringUtil;
import unnamed.ScreenUtil;
import unnamed.TimeTracer;
import unnamed.FreeModeController;
import unnamed.AdManager;
import unnamed.DualSplashController;

/**
 * Listens for night-mode and theme changes so the logo strip, text colours and system bars can be
 * refreshed while the splash is on screen.
 */
public class ShowAdActivity extends Activity implements GlobalObserver.NightChangeObserver, OnThemeChangedListener {
    public static final String TAG = "ShowAdActivity";

    /**
     * 短延迟时间（毫秒）
     */
    public static final int SHORT_DELAY_MS = 2000;
    /**
     * 长延迟时间（毫秒）
     */
    public static final int LONG_DELAY_MS = 10000;

    /**
     * Static, so it is shared by every instance; while true, tryFinish returns without queuing the
     * exit message.
     */
    public static boolean adDisplayed = false;
    /**
     * rootLayout holds every splash view; logoLayout is the 100dp bottom strip that all three
     * splash views are laid out above.
     */
    public RelativeLayout rootLayout, logoLayout;
    /**
     * Set in onStop and cleared in onStart/onCreate; while set, tryFinish ignores dismiss
     * callbacks.
     */
    public boolean stopped;
    /**
     * Non-empty together with no order or light-read source makes onCreate skip the ad flow and
     * open targetClass directly.
     */
    public String targetUrl;
    public boolean needStartBookShelf;
    /**
     * Phone default; selectScreentDirection replaces it in onCreate before any image loads it, so
     * every placeholder uses the device-specific drawable.
     */
    public int bgResId = R.drawable.hwad_bg;
    /**
     * Shown only in dual mode, above the long splash view and its default image.
     */
    public PPSSplashView shortSplashView;
    /**
     * Holds the long splash in dual mode and the only splash in single mode.
     */
    public PPSSplashView longSplashView;

    /**
     * From the "order" extra; forces the ad flow and makes handleSplashMessage route to a
     * source-specific page before finishing.
     */
    public boolean fromOrder;
    /**
     * Created eagerly in buildContentView; the dual controller is created only when dual mode is
     * chosen, and onDestroy tears down whichever exists.
     */
    public SplashController singleSplashController;
    public DualSplashController dualSplashController;
    /**
     * -1 means the intent carried no "pushNum"; startTargetActivity forwards the value only when
     * it differs from -1.
     */
    public int pushNum = -1;
    /**
     * Set by delayFinish and cleared by a successful load; while true, tryFinish leaves the
     * pending delayed exit in place instead of firing at once.
     */
    public boolean timedOut;

    /** 是否来自亮阅推送 */
    public boolean fromLightReadPush = false;

    /** 来自 从阅读器中书籍 入栈 */
    public boolean fromReadBook = false;

    /**
     * Handed to the light-glance module by openLightReadPage; nothing opens when it is null.
     */
    public Bundle lightReadBundle = null;
    /**
     * Read from the "class" extra; onCreate falls back to ActivityWeb when absent.
     */
    public Class targetClass;
    /**
     * closeBack, backFrom and fromSource are read only when targetClass is ActivityOnline, but
     * startTargetActivity always forwards them.
     */
    public boolean closeBack;
    public boolean backFrom;
    public String fromSource;
    /**
     * Forwarded as "bundle_back_to_channel" only when non-empty.
     */
    public String backToChannel;
    /**
     * 是否来自亮阅首页
     */
    public boolean fromLightReadFirstPage = false;
    /**
     * Uri used by the order-mode branches that open a book or light-read page.
     */
    public Uri fromOtherUri;
    /**
     * Kept as fields so onThemeChanged can recolour the app name and version text.
     */
    public TextView appNameView;
    public TextView versionView;

    /**
     * 开屏广告是否已有填充
     */
    public boolean adShown = false;
    /**
     * 开屏逻辑开始
     */
    public boolean adRequested;
    /**
     * Parsed from savedInstanceState at the end of onCreate.
     */
    public JSONObject sensorPageInfo;
    /**
     * Lets the first onResume after a direct launch pass without starting ads; only later resumes
     * trigger startAdFlow.
     */
    public boolean firstResume = true;
    /**
     * True when onCreate opened the target page directly; switches onPause/onResume to the
     * deferred-ad path.
     */
    public boolean fromAdLaunch;
    /**
     * Once true, every later onResume queues an immediate exit message.
     */
    public boolean paused;
    /**
     * placeText and placeImg cover the splash area until an ad fills; longDefaultImg sits under
     * the short splash view in dual mode.
     */
    public TextView placeText;
    public ImageView placeImg;
    public ImageView longDefaultImg;

    /**
     * No-arg Handler binds to the Looper of the creating thread (the main thread for an activity),
     * so message 15 and posted runnables run in order with lifecycle callbacks.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleSplashMessage(msg);
        }
    };

    /**
     * 根据配置判断是否使用双开屏模式
     */
    private boolean shouldUseDualSplashMode(SplashAdConfig config) {
        // A null config falls back to single mode rather than failing.
        if (config == null) {
            LOG.E("ShowAdActivity", "ShowAdActivity.shouldUseDualSplashMode() - 配置为空，使用单开屏模式");
            return false;
        }
        
        // 检查4个广告ID是否都有值
        boolean hasLongPpsId = !TextUtils.isEmpty(config.ppsSplashId);
        // TextUtils.isEmpty counts both null and "" as missing.
        boolean hasLongZyId = !TextUtils.isEmpty(config.zySplashId);
        boolean hasShortPpsId = !TextUtils.isEmpty(config.shortPpsSplashId);
        boolean hasShortZyId = !TextUtils.isEmpty(config.shortZySplashId);
        
        LOG.E("ShowAdActivity", "ShowAdActivity.shouldUseDualSplashMode() - 广告ID配置检查:");
        LOG.E("ShowAdActivity", "  - 长开屏PPS广告ID: " + (hasLongPpsId ? "有值(" + config.ppsSplashId + ")" : "无值"));
        LOG.E("ShowAdActivity", "  - 长开屏ZY广告ID: " + (hasLongZyId ? "有值(" + config.zySplashId + ")" : "无值"));
        LOG.E("ShowAdActivity", "  - 短开屏PPS广告ID: " + (hasShortPpsId ? "有值(" + config.shortPpsSplashId + ")" : "无值"));
        LOG.E("ShowAdActivity", "  - 短开屏ZY广告ID: " + (hasShortZyId ? "有值(" + config.shortZySplashId + ")" : "无值"));
        
        // 只有当所有4个广告ID都有值时，才使用双开屏模式
        boolean shouldUseDual = hasLongPpsId && hasLongZyId && hasShortPpsId && hasShortZyId;
        
        // Example: long PPS, long ZY and short PPS set but short ZY empty gives false, so
        // runAdSplashTask uses the single controller with the long IDs.
        if (shouldUseDual) {
            LOG.E("ShowAdActivity", "ShowAdActivity.shouldUseDualSplashMode() - 4个广告ID都有值，使用双开屏模式");
        } else {
            LOG.E("ShowAdActivity", "ShowAdActivity.shouldUseDualSplashMode() - 4个广告ID不都有值，使用单开屏模式");
        }
        
        return shouldUseDual;
    }

    /**
     * Static accessors take the instance explicitly; the onPause runnable reads the logo strip and
     * long splash view through them.
     */
    public static RelativeLayout getLogoLayout(ShowAdActivity showAdActivity) {
        return showAdActivity.logoLayout;
    }

    public static PPSSplashView getLongSplashView(ShowAdActivity showAdActivity) {
        return showAdActivity.longSplashView;
    }

    /**
     * 静态方法：处理开屏广告消失
     *
     * @param activity ShowAdActivity实例
     */
    public static void onSplashDismissed(ShowAdActivity activity) {
        // Dismissal exits at once unless the activity is stopped or a delayed exit is already
        // pending.
        activity.tryFinish();
    }

    public static ImageView getLongDefaultImg(ShowAdActivity showAdActivity) {
        return showAdActivity.longDefaultImg;
    }

    public static PPSSplashView getShortSplashView(ShowAdActivity showAdActivity) {
        return showAdActivity.shortSplashView;
    }

    /**
     * 静态方法：判断是否使用双开屏
     */
    public static boolean shouldUseDualSplash(ShowAdActivity activity, SplashAdConfig config) {
        // Static wrappers like this one forward to private instance methods and are called from
        // the posted runnable in runAdSplashTask.
        return activity.shouldUseDualSplashMode(config);
    }

    /**
     * 静态方法：加载双开屏广告
     */
    public static void loadDualSplashAds(ShowAdActivity activity, SplashAdConfig config) {
        activity.loadDualSplashAdsInHandler(config);
    }

    /**
     * 静态方法：加载单开屏广告
     */
    public static void loadSingleSplashAd(ShowAdActivity activity, SplashAdConfig config, int priority) {
        // priority comes from runAdSplashTask: the config's longPriority when valid, otherwise 1.
        activity.loadSingleSplashAdInHandler(config, priority);
    }

    public static void onAdLoadFailed2(ShowAdActivity activity, int errorCode) {
        // Any load failure schedules the exit after SHORT_DELAY_MS instead of finishing at once.
        activity.delayFinish(errorCode);
    }

    public static void onAdLoaded(ShowAdActivity activity, int adNum) {
        // Called from both controllers' success callbacks, always with 1.
        activity.onAdLoadSucceeded(adNum);
    }

    public static RelativeLayout getRootLayout(ShowAdActivity activity) {
        return activity.rootLayout;
    }

    public static ImageView getPlaceImg(ShowAdActivity activity) {
        return activity.placeImg;
    }

    public static TextView getPlaceText(ShowAdActivity activity) {
        return activity.placeText;
    }

    /**
     * Asks for an immediate exit after an ad is dismissed, subject to three guards.
     */
    private void tryFinish() {
        if (stopped) {
            // 当前activity已经退到后台，这时候调用了finish()并不会让ShowAdActivity彻底finish掉，而是会在onStart()的时候再次replay
            return;
        }
        // When timedOut is true a delayed exit from delayFinish is already queued; returning keeps
        // that one instead of replacing it with an immediate one.
        if (adDisplayed || timedOut) {
            return;
        }
        if (handler != null) {
            // Removing first guarantees at most one exit message is queued.
            handler.removeMessages(15);
            handler.sendEmptyMessage(15);
        }
    }

    private void startAdFlow() {
        // Set before the task runs so onPause/onResume stop treating the ad flow as still pending.
        adRequested = true;
        runAdSplashTask();
    }

    /**
     * Children are added in drawing order: logo strip, long splash, long default image, short
     * splash, placeholder image, placeholder text, so later views cover earlier ones.
     */
    private RelativeLayout buildContentView() {
        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        boolean darkMode = Util.isDarkMode();
        rootLayout.setBackgroundColor(darkMode ? APP.getColor(R.color.color_202224) : APP.getColor(com.apm.applog.R.color.white));

        logoLayout = new RelativeLayout(this);
        // The id is required because the ABOVE rules on the splash views refer to
        // R.id.splash_logo.
        logoLayout.setId(R.id.splash_logo);
        // Example: 100dp strip with 40dp bottom padding leaves 60dp for the icon row and version
        // line.
        int logoHeight = Util.dipToPixel2(100);
        RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, logoHeight);
        logoLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoLayout.setLayoutParams(logoLp);
        logoLayout.setPadding(0, 0, 0, Util.dipToPixel2(40));
        logoLayout.setBackgroundColor(APP.getColor(darkMode ? R.color.color_202224 : R.color.color_common_background));
        rootLayout.addView(logoLayout);

        LinearLayout logoHeader = new LinearLayout(this);
        RelativeLayout.LayoutParams headerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        headerLp.topMargin = Util.dipToPixel2(16);
        logoHeader.setLayoutParams(headerLp);
        logoHeader.setOrientation(LinearLayout.VERTICAL);
        logoLayout.addView(logoHeader);
        buildLogoHeader(logoHeader);
        // Hidden at start; the controllers receive logoLayout and decide when it appears.
        logoLayout.setVisibility(View.GONE);

        longSplashView = new PPSSplashView(this);
        RelativeLayout.LayoutParams longLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        longLp.addRule(RelativeLayout.ABOVE, R.id.splash_logo);
        longSplashView.setLayoutParams(longLp);
        rootLayout.addView(longSplashView);

        longDefaultImg = new ImageView(this);
        longDefaultImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams defaultLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        defaultLp.addRule(RelativeLayout.ABOVE, R.id.splash_logo);
        longDefaultImg.setLayoutParams(defaultLp);
        rootLayout.addView(longDefaultImg);

        shortSplashView = new PPSSplashView(this);
        RelativeLayout.LayoutParams shortLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shortLp.addRule(RelativeLayout.ABOVE, R.id.splash_logo);
        shortSplashView.setLayoutParams(shortLp);
        rootLayout.addView(shortSplashView);

        // Only the single controller exists now; loadDualSplashAdsInHandler creates the dual one
        // on demand.
        singleSplashController = new SplashController();

        // placeImg uses the application context, while the other views use the activity.
        placeImg = new ImageView(getApplicationContext());
        placeImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams placeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after all splash views so the full-screen placeholder hides them until a success
        // callback hides it.
        rootLayout.addView(placeImg, placeLp);

        placeText = new TextView(this);
        placeText.setText(getText(R.string.splash_place_text));
        placeText.setTextColor(getResources().getColor(R.color.color_99_FFFFFF));
        placeText.setTextSize(12);
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textLp.bottomMargin = Util.dipToPixel2(32);
        textLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Added last and centred 32dp above the bottom; success callbacks set it to GONE.
        rootLayout.addView(placeText, textLp);

        return rootLayout;
    }

    /**
     * Builds a centred row of launcher icon and app name, with a half-transparent version line
     * below it.
     */
    private void buildLogoHeader(LinearLayout logoHeader) {
        LinearLayout appLayout = new LinearLayout(this);
        LinearLayout.LayoutParams appLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        appLp.bottomMargin = Util.dipToPixel2(8);
        appLp.gravity = Gravity.CENTER_HORIZONTAL;
        appLayout.setLayoutParams(appLp);
        appLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoHeader.addView(appLayout);

        ImageView logoImg = new ImageView(this);
        int logoSize = Util.dipToPixel2(24);
        logoImg.setLayoutParams(new LinearLayout.LayoutParams(logoSize, logoSize));
        logoImg.setBackgroundResource(R.mipmap.icon_launcher);
        appLayout.addView(logoImg);

        appNameView = new TextView(this);
        LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dipToPixel2(24));
        nameLp.leftMargin = Util.dipToPixel2(8);
        appNameView.setLayoutParams(nameLp);
        appNameView.setText(getResources().getText(com.apm.applog.R.string.app_name));
        appNameView.setTextColor(Util.getColor(R.color.color_text_FF_000000));
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        appLayout.addView(appNameView);

        versionView = new TextView(this);
        LinearLayout.LayoutParams versionLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        versionView.setLayoutParams(versionLp);
        versionView.setGravity(Gravity.CENTER);
        versionView.setAlpha(0.5f);
        versionView.setTextColor(Util.getColor(R.color.color_text_FF_000000));
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        versionView.setText(getResources().getText(R.string.iread_custom_version));
        logoHeader.addView(versionView);
    }

    /**
     * Launches targetClass with the splash's extras; "url" and the boolean flags are always
     * forwarded, pushNum and backToChannel only when set.
     */
    private void startTargetActivity(boolean fromAd) {
        Intent intent = new Intent(this, targetClass);
        intent.putExtra("url", targetUrl);
        intent.putExtra("needStartBookShelf", needStartBookShelf);
        if (pushNum != -1) {
            intent.putExtra("pushNum", pushNum);
        }
        intent.putExtra("closeback", closeBack);
        intent.putExtra("backfrom", backFrom);
        intent.putExtra("from", fromSource);
        if(!StringUtil.isEmptyNull(backToChannel)){
            intent.putExtra("bundle_back_to_channel",backToChannel);
        }
        // Activity.startActivity without options calls startActivityForResult(intent, -1), so this
        // launch also passes through the broadcast override below.
        startActivity(intent);
        // A direct launch from onCreate uses the symmetric transition; the order-mode exit uses no
        // animation.
        if (fromAd) {
            Util.setStartActivitSymmetryTransition(this);
        } else {
            Util.overridePendingTransition(this, R.anim.anim_none, R.anim.anim_none);
        }
    }

    private void openLightReadPage() {
        // Does nothing if the module provider or the bundle is null.
        LightGlanceConn lightGlance = Injection.provideLightGlance();
        if(lightGlance!=null && lightReadBundle!=null){
            lightGlance.loadPage(lightReadBundle);
        }
    }

    /**
     * 加载双开屏广告
     */
    private void loadDualSplashAdsInHandler(SplashAdConfig config) {
        LOG.E("ShowAdActivity", "ShowAdActivity.loadDualSplashAdsInHandler() - 开始加载长短开屏广告");
        LOG.E("ShowAdActivity", "ShowAdActivity.loadDualSplashAdsInHandler() - 配置状态: 有长开屏=" + config.hasLongSplashConfig() + ", 有短开屏=" + config.hasShortSplashConfig());
        
        // 输出配置详情
        if (config.hasLongSplashConfig()) {
            LOG.E("ShowAdActivity", "ShowAdActivity.loadDualSplashAdsInHandler() - 长开屏配置详情:");
            LOG.E("ShowAdActivity", "  - 广告类型: 长开屏 (LONG_SPLASH)");
            LOG.E("ShowAdActivity", "  - PPS原生广告位ID: " + config.getPpsSplashId(SplashType.LONG_SPLASH));
            LOG.E("ShowAdActivity", "  - ZY信息流广告位ID: " + config.getZySplashId(SplashType.LONG_SPLASH));
            LOG.E("ShowAdActivity", "  - 优先级: " + config.longPriority);
            LOG.E("ShowAdActivity", "  - 倒计时时间: " + config.countDownTime + "秒");
        }
        
        if (config.hasShortSplashConfig()) {
            LOG.E("ShowAdActivity", "ShowAdActivity.loadDualSplashAdsInHandler() - 短开屏配置详情:");
            LOG.E("ShowAdActivity", "  - 广告类型: 短开屏 (SHORT_SPLASH)");
            LOG.E("ShowAdActivity", "  - PPS原生广告位ID: " + config.getPpsSplashId(SplashType.SHORT_SPLASH));
            LOG.E("ShowAdActivity", "  - ZY信息流广告位ID: " + config.getZySplashId(SplashType.SHORT_SPLASH));
            LOG.E("ShowAdActivity", "  - 优先级: " + config.shortPriority);
            LOG.E("ShowAdActivity", "  - 倒计时时间: " + config.countDownTime + "秒");
        }

        
        // 设置占位图
        if (placeImg != null) {
            // Placeholder and long default image show the same bgResId until an ad replaces them.
            Glide.with(placeImg.getContext()).load(bgResId).into(placeImg);
            LOG.E("ShowAdActivity", "ShowAdActivity.loadDualSplashAdsInHandler() - 设置占位图");
        } else {
            LOG.E("ShowAdActivity", "ShowAdActivity.loadDualSplashAdsInHandler() - mImgPlace为null，无法设置占位图");
        }
        
        // 设置长开屏默认图片
        if (longDefaultImg != null) {
            Glide.with(longDefaultImg.getContext()).load(bgResId).into(longDefaultImg);
            LOG.E("ShowAdActivity", "ShowAdActivity.loadDualSplashAdsInHandler() - 设置长开屏默认图片");
        } else {
            LOG.E("ShowAdActivity", "ShowAdActivity.loadDualSplashAdsInHandler() - mIvLongDefaultImg为null，无法设置长开屏默认图片");
        }
        
        // 创建双开屏控制器
        LOG.E("ShowAdActivity", "ShowAdActivity.loadDualSplashAdsInHandler() - 创建DualSplashController");
        dualSplashController = new DualSplashController(this, config);
        // The same bgResId is passed for both image slots.
        dualSplashController.setViews(placeImg, logoLayout, bgResId, bgResId);
        dualSplashController.setPPSSplashView(longSplashView, shortSplashView);
        LOG.E("ShowAdActivity", "ShowAdActivity.loadDualSplashAdsInHandler() - 设置PPSSplashView: " + (longSplashView != null));

        
        // 设置双开屏监听器
        dualSplashController.setSplashAdListener(new SplashAdCallback() {
            @Override
            public void onAdLoadSuccess(String adId, View view, INativeAd ad, SplashType splashAdType) {
                LOG.E("ShowAdActivity", "ShowAdActivity.onAdLoadSuccess() - " + adId + ", SplashAdType: " + (splashAdType != null ? splashAdType.getValue() : "null"));
                // Runs first for every success so the timeout exit is cancelled even when no view
                // is attached below.
                onAdLoaded(ShowAdActivity.this, 1);
                // For "zy_splash" the activity attaches the returned view itself; it is removed
                // from any current parent first because addView throws if a view already has one.
                if (view != null && "zy_splash".equals(adId)) {
                    // 将view加入布局
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    // Added last, so it covers the placeholder, logo strip and both splash views.
                    rootLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                } else if ("pps_splash".equals(adId)) {
                    // For "pps_splash" the ad draws into the existing splash views, so only the
                    // placeholder is hidden and the views are switched by splashAdType.
                    Utils.hideView(placeImg);
                    // 根据SplashAdType区分处理长短开屏的展示效果
                    if (splashAdType == SplashType.LONG_SPLASH) {
                        LOG.E("ShowAdActivity", "ShowAdActivity.onAdLoadSuccess() - 处理长开屏展示");
                        // 长开屏：隐藏默认背景图，确保长开屏View可见
                        longDefaultImg.setVisibility(View.GONE);
                        shortSplashView.setVisibility(View.GONE);
                        longSplashView.setVisibility(View.VISIBLE);
                    } else if (splashAdType == SplashType.SHORT_SPLASH) {
                        LOG.E("ShowAdActivity", "ShowAdActivity.onAdLoadSuccess() - 处理短开屏展示");
                        // 短开屏：确保短开屏View可见
                        shortSplashView.setVisibility(View.VISIBLE);
                    }
                }
                if (placeText != null) {
                    placeText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoadFailed(String adId, int errorCode) {
                LOG.E("ShowAdActivity", "ShowAdActivity.onAdLoadFailed() - " + adId + ", code: " + errorCode);
                onAdLoadFailed2(ShowAdActivity.this, errorCode);
            }

            @Override
            public void onAdClick(String adId) {
                LOG.E("ShowAdActivity", "ShowAdActivity.onAdClick() - " + adId);
            }

            @Override
            public void onAdDetailClosed(String adId, LinkedSplashAd linkedSplashAd) {
                LOG.E("ShowAdActivity", "ShowAdActivity.onAdDetailClosed() - " + adId);
            }

            @Override
            public void onAdDismiss(String adId) {
                LOG.E("ShowAdActivity", "ShowAdActivity.onAdDismiss() - " + adId);
                // Dismissal goes through tryFinish, so it is ignored while stopped or while a
                // delayed exit is pending.
                onSplashDismissed(ShowAdActivity.this);
            }

            @Override
            public void onLinkedAdLoaded(String adId, LinkedSplashAd linkedSplashAd) {
                LOG.E("ShowAdActivity", "ShowAdActivity.onLinkedAdLoaded() - " + adId);
            }

            @Override
            public void onAdShowed(String adId) {
                LOG.E("ShowAdActivity", "ShowAdActivity.onAdShowed() - " + adId);
            }

        });
        
        LOG.E("ShowAdActivity", "ShowAdActivity.loadDualSplashAdsInHandler() - 开始加载广告");
        // 开始加载
        dualSplashController.loadAds();

        LOG.E("ShowAdActivity", "ShowAdActivity.loadDualSplashAdsInHandler() - 长短开屏广告加载完成");
    }

    /**
     * Replaces any pending exit with one after SHORT_DELAY_MS; the errorCode does not change the
     * delay.
     */
    private void delayFinish(int errorCode) {
        if (handler != null) {
            handler.removeMessages(15);
            handler.sendEmptyMessageDelayed(15, SHORT_DELAY_MS);
        }
        // Example: failure at 1s gives an exit at 3s, and a dismiss at 2s is ignored because
        // timedOut makes tryFinish return; a later success clears the flag and cancels that exit.
        timedOut = true;
    }

    /**
     * 加载单开屏广告
     */
    private void loadSingleSplashAdInHandler(SplashAdConfig config, int priority) {
        LOG.E("ShowAdActivity", "ShowAdActivity.loadSingleSplashAdInHandler() - 使用单开屏模式");
        
        // 隐藏双开屏View
        if (longDefaultImg != null) {
            // Dual-only views are hidden so they cannot cover the single splash in longSplashView.
            longDefaultImg.setVisibility(View.GONE);
            LOG.E("ShowAdActivity", "ShowAdActivity.loadSingleSplashAdInHandler() - 隐藏长开屏默认图片");
        }
        if (shortSplashView != null) {
            shortSplashView.setVisibility(View.GONE);
            LOG.E("ShowAdActivity", "ShowAdActivity.loadSingleSplashAdInHandler() - 隐藏短开屏PPSSplashView");
        }
        
        // 使用SplashController处理单开屏
        if (singleSplashController != null) {
            LOG.E("ad_splash", "ShowAdActivity # >>>>>>>>>>>> 开屏广告 <<<<<<<<<");
            singleSplashController.setPPSSplashView(longSplashView);
            singleSplashController.setLogo(logoLayout);
            // Slot 2 is also used for the availability check in runAdSplashTask.
            AdSlotParam.Builder builder = AdUtil.getAdSlotParam(this, 2);
            RequestOptions requestOptions = AdUtil.getRequestOptions();
            if (requestOptions != null) {
                builder.setRequestOptions(requestOptions);
            }
            singleSplashController.setPPSAdId(AdUtil.getPPSAdId(2));
            singleSplashController.setPPSAdId(builder.build());
            singleSplashController.setSplashAdListener(new SplashAdCallback() {

                @Override
                public void onAdLoadSuccess(String adId, View view, INativeAd ad, SplashType splashAdType) {
                    LOG.E("ShowAdActivity", "SplashController # onAdLoadSuccess () " );
                    onAdLoaded(ShowAdActivity.this, 1);
                    // Same view handling as dual mode, without separate long and short views.
                    if (view != null && "zy_splash".equals(adId)) {
                        // 将view加入布局
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }
                        rootLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    } else if ("pps_splash".equals(adId)) {
                        Utils.hideView(placeImg);
                    }
                    if (placeText != null) {
                        placeText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdLoadFailed(String adId, int i) {
                    LOG.E("ShowAdActivity", "SplashController # onAdLoadFailed () " );
                    onAdLoadFailed2(ShowAdActivity.this, i);
                }

                @Override
                public void onAdClick(String adId) {
                    LOG.E("ShowAdActivity", "SplashController # onAdClick () " );
                }

                @Override
                public void onAdDetailClosed(String adId, LinkedSplashAd linkedSplashAd) {
                    LOG.E("ShowAdActivity", "SplashController # onAdDetailClosed () " );
                }

                @Override
                public void onAdDismiss(String adId) {
                    LOG.E("ShowAdActivity", "SplashController # onAdDismiss () " );
                    onSplashDismissed(ShowAdActivity.this);
                }

                @Override
                public void onLinkedAdLoaded(String adId, LinkedSplashAd linkedSplashAd) {
                    LOG.E("ShowAdActivity", "SplashController # onLinkedAdLoaded () " );
                }

                @Override
                public void onAdShowed(String adId) {
                    LOG.E("ShowAdActivity", "SplashController # onAdShowed () " );
                }
            });
            singleSplashController.setPriority(priority);
            singleSplashController.setPortraitSlogan(bgResId);
            singleSplashController.setLandscapeSlogan(bgResId);
            singleSplashController.setPlaceImg(placeImg);
            singleSplashController.setLogoResId(R.mipmap.icon_launcher);
            singleSplashController.setZYAdId(config.zySplashId);
            // Countdown and timeout come from config; the activity's own LONG_DELAY_MS exit still
            // applies alongside them.
            singleSplashController.setTime(config.countDownTime);
            singleSplashController.setTimeout(config.timeout);
            singleSplashController.enableAdClick(config.canAdClick());
            singleSplashController.enableShake(config.canAdShake());
            singleSplashController.enableSlide(config.canAdSlide());
            singleSplashController.setShakeSpeed(config.getShakeSpeed());
            singleSplashController.setConfigBean(config);
            // Called after every setter so the load sees the full configuration.
            singleSplashController.loadAd();
            LOG.E("ShowAdActivity", "SplashController # loadAd () " );
        } else {
            LOG.E("ShowAdActivity", "ShowAdActivity.loadSingleSplashAdInHandler() - mController为null");
        }
    }

    /**
     * Ad filled: records the show time and cancels the pending exit, so the splash now stays until
     * dismissal or a lifecycle exit.
     */
    private void onAdLoadSucceeded(int adNum) {
        // 开屏有填充时，更新广告展示时间。
        AdManager.updateAdShowTime();
        adShown = true;
        if (handler != null) {
            handler.removeMessages(15);
        }

        // Cleared so a later dismiss reaches tryFinish and exits at once.
        timedOut = false;
    }

    /**
     * 开始开屏广告任务，根据当前的配置进行任务的构建
     */
    private void runAdSplashTask() {
        // 基础服务模式下不请求开屏广告
        if (BasicServiceManager.isBasicServiceOn()) {
            // Basic-service mode never requests an ad; 700 is only the error code, and the exit
            // still comes after SHORT_DELAY_MS.
            delayFinish(700);
            return;
        }

        // Collects step markers that AdManager.reportSplashExecuteStep receives on the paths that
        // stop early.
        StringBuffer recordLog = new StringBuffer("ShowAdActivity ");
        recordLog.append(" runTaskAdSplash ").append("\n");
        AdSlotParam.Builder slotParamBuilder = AdUtil.getAdSlotParam(this, 2);
        RequestOptions requestOptions = AdUtil.getRequestOptions();
        if (requestOptions != null) {
            slotParamBuilder.setRequestOptions(requestOptions);
        }
        // The slot check uses the same slot 2 parameters as the single controller.
        if (
                !BasicServiceManager.isBasicServiceOn()
                        && HiAdSplash.getInstance(this).isAvailable(slotParamBuilder.build())) {
            // 获取开屏广告配置
            recordLog.append(" normal ").append("\n");
            SplashAdConfig config = SplashAdUtils.getInstance().getSplashAdBean();
            // 使用配置中的长开屏优先级
            int priority = config.isValid() ? config.longPriority : 1;

            if (handler != null) {
                recordLog.append(" mHandler != null ").append("\n");
                // Copy needed so the anonymous Runnable can read the priority.
                final int finalPriority = priority;
                // Posting defers controller creation to a later loop pass; the isFinishing check
                // inside covers an activity closed in between.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recordLog.append(" run normal ").append("\n");
                        if (ShowAdActivity.this.isFinishing()) {
                            recordLog.append(" isFinishing ").append("\n");
                            AdManager.reportSplashExecuteStep(recordLog.toString());
                            return;
                        }

                        // 4个广告ID都有值时使用双开屏，否则使用单开屏
                        if (shouldUseDualSplash(ShowAdActivity.this, config)) {
                            LOG.E("ShowAdActivity", "ShowAdActivity.runTaskAdSplash() - 使用双开屏模式（长短开屏都有）");
                            loadDualSplashAds(ShowAdActivity.this, config);
                        } else {
                            LOG.E("ShowAdActivity", "ShowAdActivity.runTaskAdSplash() - 使用单开屏模式（向后兼容）");
                            loadSingleSplashAd(ShowAdActivity.this, config, finalPriority);
                        }
                        // Example: load starts at t=0, so without a success the exit fires at 10s;
                        // a success at 1s removes it.
                        if (handler != null) {
                            handler.removeMessages(15);
                            handler.sendEmptyMessageDelayed(15, LONG_DELAY_MS);
                        }
                    }
                });
            } else {
                recordLog.append(" mHandler == null ").append("\n");
                AdManager.reportSplashExecuteStep(recordLog.toString());
            }

        } else {
            // No slot available: exit after SHORT_DELAY_MS without loading anything.
            if (handler != null) {
                handler.sendEmptyMessageDelayed(15, SHORT_DELAY_MS);
            }
            recordLog.append(" !HiAdSplash.getInstance(this).isAvailable(slotParamBuilder.build()) ").append("\n");
            AdManager.reportSplashExecuteStep(recordLog.toString());
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every BACK key event so the splash cannot be dismissed by back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // Disables the exit animation for every finish().
        super.finish();
        LOG.E("ShowAdActivity", "finish ... ");
        overridePendingTransition(0, 0);
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isStoped() {
        return stopped;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Order matters: views first so later steps have their fields, then system bars, orientation
     * and background, then intent extras, then the launch decision.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.E("ShowAdActivity", "oncreate ... ");
        setContentView(buildContentView());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        StatusBarHelper.setStatusBarMode(this, true);
        SystemBarUtil.setLightNavigationBar(this, true);//导航栏前景色
        GlobalObserver.getInstance().registerNightChangeObserver(this);
        // Must run before the Glide load below, since it chooses bgResId.
        selectScreentDirection(this);
        if (placeImg != null) {
            Glide.with(this).load(bgResId).into(placeImg);
        }
        ThemeManager.getInstance().attach(this);
        stopped = false;
        // Curved-screen setup errors are logged and ignored so they cannot stop the splash.
        try {
            CurvedScreenHelper.getInstance().setDisplaySideMode(getWindow(), rootLayout);
        } catch (Throwable e) {
            LOG.D(TAG, "setDisplaySideMode error " + e.getMessage());
        }
        try {
            if (getIntent() != null) {
                targetUrl = getIntent().getStringExtra("url");
                pushNum = getIntent().getIntExtra("pushNum", -1);
                fromOrder = getIntent().getBooleanExtra("order", false);
                //判断是否是从推送跳转的“亮阅翻页”
                fromLightReadPush = getIntent().getBooleanExtra("from_light_read_push", false);

                fromReadBook = getIntent().getBooleanExtra("from_read_book", false);//判断是否是从阅读器进入了书架
                needStartBookShelf = getIntent().getBooleanExtra("startShelef", false);

                fromLightReadFirstPage = getIntent().getBooleanExtra("from_light_read_first_page",false);
                fromOtherUri = getIntent().getParcelableExtra("from_other_uri");
                lightReadBundle = getIntent().getBundleExtra("bundle_light_read");
                //回退到tab
                backToChannel = getIntent().getStringExtra("bundle_back_to_channel");
                // A missing or non-Class extra is caught by the surrounding try, and the fields
                // keep their defaults.
                targetClass = (Class) getIntent().getSerializableExtra("class");

                if (targetClass == null) {
                    // class 字段为空 则进入 ActivityWeb 页面
                    targetClass = ActivityWeb.class;

                } else if (ActivityOnline.class == targetClass) {
                    closeBack = getIntent().getBooleanExtra("closeback", false);
                    backFrom = getIntent().getBooleanExtra("backfrom", false);
                    fromSource = getIntent().getStringExtra("from");
                }
            }
        } catch (Throwable throwable) {
            LOG.e(throwable);
        }
        Util.eventBootup2(ShowAdActivity.class.getSimpleName());
        // Drops the intent so later getIntent() calls on this activity return null instead of
        // re-reading the extras.
        setIntent(null);
        // 开屏启动 重置开屏更新插页倒数计算间隔时间
        AdManager.updateAdShowTime();
        // 有目标url且非order来源、非亮阅/阅读器来源时，直接进入目标页面，否则走开屏广告流程
        if (TextUtils.isEmpty(targetUrl) || fromOrder) {
            // Example: no "url" extra, or "order" true, runs the ad flow; a url with no special
            // source skips to the else branch.
            startAdFlow();
        } else if(fromLightReadPush||fromReadBook||fromLightReadFirstPage){
            startAdFlow();
        } else {
            // Direct launch: logo and long view are made transparent so only the target page
            // shows; onPause restores them for the deferred ad flow.
            fromAdLaunch = true;
            logoLayout.setAlpha(0f);
            if (longSplashView != null) {
                longSplashView.setAlpha(0f);
            }
            startTargetActivity(true);
        }
        sensorPageInfo = Util.parserSensorPageInfo(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in onCreate and releases whichever controllers were
        // created.
        GlobalObserver.getInstance().unRegisterNightChangeObserver(this);
        if (singleSplashController != null) {
            singleSplashController.onDestroy();
        }
        if (dualSplashController != null) {
            dualSplashController.onDestroy();
        }
    }

    @Override
    public void onNightChanged() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a direct launch, before ads are requested, wait 500ms then restore window and view
        // alpha so the splash is visible when the user returns.
        if (fromAdLaunch && !adRequested) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ShowAdActivity.this.isFinishing()) {
                        return;
                    }

                    Window window = getWindow();
                    if (null == window) {
                        return;
                    }
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.alpha = 1.0f;
                    window.setAttributes(wlp);

                    if (getLogoLayout(ShowAdActivity.this) != null) {
                        getLogoLayout(ShowAdActivity.this).setAlpha(1.0f);
                    }
                    if (getLongSplashView(ShowAdActivity.this) != null) {
                        getLongSplashView(ShowAdActivity.this).setAlpha(1.0f);
                    }
                }
            }, 500);

        }
        // Paused is never cleared, so every later resume triggers the check in onResume.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets a static timer field held by ActivityBase.
        ActivityBase.mCurrentTime = -1;
        if (fromAdLaunch) {
            // The resume right after onCreate's direct launch is skipped; the resume on returning
            // from the target page starts the ad flow.
            if (firstResume) {
                firstResume = false;

            } else if (!adRequested) {
                startAdFlow();
            }
        }
        // Example: returning after a direct launch, startAdFlow posts its Runnable before this
        // immediate 15 is queued, so when a slot is available the Runnable runs first and replaces
        // it with the LONG_DELAY_MS exit.
        if (paused && handler != null) {
            handler.removeMessages(15);
            handler.sendEmptyMessage(15);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coming back from the background exits straight away instead of resuming the splash.
        if (stopped) {
            stopped = false;
            handler.sendEmptyMessage(15);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        // Stops a queued exit from firing while the activity is not visible; onStart re-queues it.
        handler.removeMessages(15);
    }

    @Override
    public void onThemeChanged(boolean dark) {

        if (null != logoLayout) {
            // Dark mode gives the strip a black background; otherwise the background is cleared.
            logoLayout.setBackgroundDrawable(Util.isDarkMode() ? new ColorDrawable(getResources().getColor(com.apm.applog.R.color.black)) : null);
        }
        //更新状态栏和导航栏
        StatusBarHelper.setStatusBarMode(this, true);
        updateNavigationBar();
        if (null != appNameView) {
            appNameView.setTextColor(Util.getColor(R.color.color_text_FF_000000));
        }
        if (null != versionView) {
            versionView.setTextColor(Util.getColor(R.color.color_text_FF_000000));
        }
    }

    /**
     * 刷新虚拟键颜色
     */
    public void updateNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Utils.isAboveEmui50()) {
            getWindow().setNavigationBarColor(Util.getColor(R.color.color_common_navigation_bar));
            View decorView = getWindow().getDecorView();
            SystemBarUtil.setLightNavigationBar(decorView, true);
        }

    }

    /**
     * 根据屏幕形态和模式选择开屏背景并设置屏幕方向
     *
     * @param activity
     */
    public void selectScreentDirection(Activity activity) {
        final boolean night = Util.isDarkMode(this);
        final boolean isFreeModel = FreeModeController.getInstance().isCurrentFreeMode();

        // 根据折叠屏, 大屏(pad/pc), phone 竖横, 来加载不同的展示图片
        boolean portrait = ScreenUtil.portrait();
        if (ScreenUtil.foldedScreenUnfolded()) {
            // 折叠屏展开状态
            if (isFreeModel) {
                bgResId = portrait ? R.drawable.hw_fold_splash_portrait_free : R.drawable.hw_fold_splash_horizontal_free;
            } else {
                // Unfolded foldable: free mode ignores night mode; the orientation is not locked
                // in this branch.
                bgResId = portrait ? (night ? R.drawable.hw_fold_splash_portrait_dark : R.drawable.hw_fold_splash_portrait) : (night ? R.drawable.hw_fold_splash_horizontal_dark : R.drawable.hw_fold_splash_horizontal);
            }
        } else if (ScreenUtil.isTablet()) {
            if (portrait) {
                // 竖屏展示
                bgResId = isFreeModel ? R.drawable.hwad_bg_free : (night ? R.drawable.table_hwad_bg_night : R.drawable.table_hwad_bg);  // 开屏页竖版展示
                // 非多窗口时锁定当前方向
                if (Build.VERSION.SDK_INT != 26 && (Build.VERSION.SDK_INT < 24 || !activity.isInMultiWindowMode())) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                }
            } else {
                // 横屏展示
                bgResId = isFreeModel ? R.drawable.hwad_bg_land_free : (night ? R.drawable.hwad_bg_land_night : R.drawable.hwad_bg_land); // 开屏页横版展示
                // 锁定竖屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            // 设备为phone,默认竖直
            bgResId = isFreeModel ? R.drawable.hwad_bg_free : (night ? R.drawable.hwad_bg_night : R.drawable.hwad_bg);

            // 非多窗口时锁定竖屏
            if (Build.VERSION.SDK_INT != 26 && (Build.VERSION.SDK_INT < 24 || !activity.isInMultiWindowMode())) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }
    }

    /**
     * Broadcasts a copy of every launch's extras under action "startActivity", with a flag for an
     * explicit component, before the real start.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Intent broadcast = new Intent();
        broadcast.putExtras(intent);
        broadcast.putExtra("hasComponent", intent.getComponent() != null);
        broadcast.setAction("startActivity");
        ActionManager.sendBroadcast(broadcast);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 处理ShowAdActivity中的Handler消息
     */
    public void handleSplashMessage(Message msg) {
        if (msg.what == 15) {
            // order 模式下按来源进入目标页面
            if(fromOrder){
                if(fromLightReadPush){
                    openLightReadPage();
                }else if(fromReadBook){
                    //打开来源uri对应的书籍
                    TimeTracer.end("热启动开屏广告");
                    // Ends the trace for the warm-start splash before the book opens.
                    SchemeUtil2.openBook(fromOtherUri, needStartBookShelf, null);

                }else if(fromLightReadFirstPage){

                    SchemeUtil2.enterLightReadByFeeMode(fromOtherUri);
                }
                else {
                    startTargetActivity(false);
                }
            }
            // Finishes for every message 15, whether or not a page was opened.
            finish();
        }
    }
}
