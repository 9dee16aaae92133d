/*
 * Runs the app's launch screen. onCreate drops a second launcher start and intents flagged by
 * checkIntentBomb, starts the app through IStartAppService, keeps one live instance in
 * ActivityStack2, and builds the splash views. A SplashScreenPresenter drives the flow and calls
 * back through SplashContract.SplashView and NextListener. After onNext comes the locale check,
 * then the permission check, then either an ad load into the splash view or the presenter's move
 * to the next screen. Two flags guard navigation: splashPaused blocks jumps while the activity is
 * stopped, and jumping lets only the first main or target jump through.
 */
package com.huawei.reader.launch.impl.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.openalliance.ad.views.PPSSplashView;
import com.huawei.reader.content.api.ICatalogCommonService;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.reader.launch.api.ILocaleService;
import com.huawei.reader.launch.api.IStartAppService;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Locale;

import unnamed.LocaleCheckCallback;
import unnamed.NextListener;
import unnamed.LaunchReportHelper;
import unnamed.ThreadPoolUtil;
import unnamed.NightModeUtils;
import unnamed.SplashScreenPresenter;
import unnamed.DeviceBrandInfo;
import unnamed.AppStrings;
import unnamed.CountryManager;
import unnamed.LaunchHelper;
import unnamed.NetworkChangeMonitor;
import unnamed.ServiceModeHelper;
import unnamed.ComponentManager;
import unnamed.OpenSchemaManager;
import com.huawei.reader.hrwidget.utils.RoundCornerUtils;
import unnamed.HrRequestSdk;
import unnamed.ReportManager2;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ReaderIntentUtils;
import unnamed.ChannelSource;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import unnamed.OverseasRetainHelper;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.TimeUtils5;
import unnamed.CutoutUtils;
import unnamed.ActivityLifecycleListener2;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.FontUtils;
import com.huawei.reader.utils.app.AppStartStatusManager;
import unnamed.BeInfoLoader;
import unnamed.StringUtils;
import unnamed.SpUtils;
import unnamed.NetworkStatus2;
import unnamed.StartupStep;
import unnamed.SplashContract;
import unnamed.AppSignatureChecker;
import unnamed.ReadEntryType;
import unnamed.ActivityStack2;
import unnamed.SourceInfo;
import unnamed.ActivityUtils2;

/**
 * app入口SplashScreenActivity
 */
public class SplashScreenActivity extends FragmentActivity implements NextListener,
        SplashContract.SplashView {

    private static final String TAG = "Launch_SplashScreenActivity";

    private TextView appNameView;

    private TextView bottomAppNameView;

    private TextView appMessageView;

    private TextView copyrightView;

    private int orientation;

    /**
     * Looked up once in onCreate and may be null; every use in this class checks for null first.
     */
    private IStartAppService startAppService;

    /**
     * Ad view that handlePermissionGranted passes to presenter.loadPPSAdvert; onAdLoadSuccess may
     * add a top margin to it.
     */
    private PPSSplashView ppsSplashView;

    /**
     * Set only through getAppLink. If it is non-null when jumpToMainActivity finishes, it is
     * opened as an ACTION_VIEW intent after the main screen starts.
     */
    private Uri appLinkUri;

    /**
     * Runs the delayed target jump; onDestroy removes everything pending on it, so a queued jump
     * does not run after destruction.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True from onStop until onRestart or onStart. It is saved in the instance state under
     * "key_has_paused".
     */
    private boolean splashPaused = false;

    /**
     * Set when a main or target jump begins and never reset, so any later jump request on this
     * instance is ignored.
     */
    private boolean jumping = false;

    private FrameLayout contentView;

    private SplashContract.SplashPresenter presenter;

    /**
     * jumpToCampAlias fills the two %s slots with a fixed version value and the campaign id,
     * formatting with the US locale.
     */
    private static String campaignUrlFormat =
            "hwread://com.huawei.hwread.dz/campaign?portal=hwread&pver=%s&campaignId=%s&fromType=2&from=launcher.badge"
                    + "#Intent;scheme=hwread;action=com.huawei.hwread.CAMPAIGN;end";

    private View splashLayout;

    private View ppsLayout;

    private RelativeLayout bottomPpsLayout;

    /**
     * False after initData and true once handlePermissionGranted has run; onRestart reads it to
     * decide whether to jump straight on.
     */
    private boolean permissionHandled;

    /**
     * Read from the extra "is_other_activity_jump_pps" (default false). It is passed to initApp
     * and loadPPSAdvert, and on phone/pad builds it makes onResume call onNext.
     */
    private boolean isOtherActivityJumpPps;

    /**
     * Build.MODEL values that isSpecialModel matches exactly.
     */
    private static final String[] specialModels = new String[] {"DUB-AL20"};

    public SplashScreenActivity() {
        // The presenter is built in the constructor, so it exists before onCreate calls any of its
        // methods.
        presenter = new SplashScreenPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "onCreate");
        // Caches the first startup step before any setup work, with the no-network status and the
        // current time.
        ReportManager2.getInstance()
                .cacheOM111(StartupStep.SPLASH_INIT, ReadEntryType.LAUNCH, NetworkStatus2.NO_NETWORK,
                        TimeUtils5.getCurrentTimeStr());
        ScreenUtils.checkSquareRation();
        ScreenUtils.requestedOrientation(this);
        // Runs before super.onCreate, so any change it makes to the bundle is in place when the
        // framework restores state.
        AppSignatureChecker.removeSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // A launcher-icon start (ACTION_MAIN with CATEGORY_LAUNCHER) into a task where this
        // activity is not the root finishes at once. Other intents, such as deep links, go on.
        if (!isTaskRoot()) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            String action = safeIntent.getAction();
            boolean isMain = safeIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && StringUtils.isEqual(action,
                    Intent.ACTION_MAIN);
            if (isMain) {
                Logger.i(TAG, "onCreate not task root, need finish page");
                finish();
                return;
            }
        }
        startAppService = ComponentManager.getService(IStartAppService.class);
        // Flagged intents finish before any extras or data are read.
        if (ReaderIntentUtils.checkIntentBomb(getIntent())) {
            Logger.e(TAG, "onCreate: Serialization attack detected");
            finish();
            return;
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        isOtherActivityJumpPps = safeIntent.getBooleanExtra("is_other_activity_jump_pps", false);
        if (startAppService != null) {
            // 初始化APP
            startAppService.initApp(this, isOtherActivityJumpPps);
        } else {
            Logger.w(TAG, "startAppService is null.");
        }
        // Needs startAppService, so it must come after the lookup above.
        resolveDeepLink(safeIntent);
        // 禁用Launch跳转时展示Splash页面
        disableJumpToSplash();
        AppStartStatusManager.getInstance().setAppStartStatus(1);
        // 通过单例管理类管理当前唯一SplashScreenActivity
        registerSplashActivity();
        // The layout must be set before initView, which finds views by id. initData runs last
        // because it reads the intent into the presenter.
        setContentView(R.layout.launch_activity_launch);
        initView();
        initData(savedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {
        Logger.i(TAG, "initData");
        // A restored paused flag keeps jumpToTargetActivity and jumpToMainActivity blocked until
        // onStart clears it.
        if (savedInstanceState != null) {
            splashPaused = savedInstanceState.getBoolean("key_has_paused");
        }
        // Kept to compare against in onConfigurationChanged.
        orientation = ResUtils.getConfiguration().orientation;

        SafeIntent intent = new SafeIntent(getIntent());
        Uri intentUri = intent.getData();
        if (null != startAppService) {
            startAppService.setDeepLink(intentUri);
        }
        //是否显示pps
        boolean isShowPPS = intent.getBooleanExtra("is_show_pps", true);
        // Without an "isFromWhere" extra, the source is OPEN_ABILITY when the intent carries a
        // data Uri and NORMAL otherwise. For example, a plain launcher tap with no data gives
        // NORMAL.
        SourceInfo sourceInfo = SourceInfo.parse(intent.getIntExtra("isFromWhere",
                (intentUri == null ? SourceInfo.NORMAL : SourceInfo.OPEN_ABILITY).getValue()));
        presenter.setShowPPS(isShowPPS);
        presenter.setFromSource(sourceInfo);
        // Reset so onRestart does not skip ahead before the permission step has run for this
        // instance.
        permissionHandled = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.i(TAG, "onNewIntent");
        // A new intent goes through the same check as onCreate before it replaces the current one.
        if (ReaderIntentUtils.checkIntentBomb(intent)) {
            Logger.e(TAG, "onNewIntent: Serialization attack detected");
            finish();
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        // Replaces the stored intent, so a later fallback to getIntent().getData() in
        // gotoOpenAbilityTargetActivity sees the new data. initData does not run again.
        setIntent(safeIntent);
        resolveDeepLink(safeIntent);
    }

    private void resolveDeepLink(Intent intent) {
        Logger.i(TAG, "getDeepLink");
        // The presenter is asked for an app link only when both the service and a data Uri exist;
        // it delivers the result through getAppLink.
        if (startAppService != null && intent.getData() != null) {
            presenter.getAppLink(this, startAppService);
        } else {
            Logger.w(TAG, "getDeepLink, startAppService or uri is null.");
        }
    }

    /**
     * API>=22,主动获取referrer，进行上报
     */
    private void updateReferrerAnalysis() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            presenter.getReferrerAndUpdateAnalysis();
        }
    }

    private void disableJumpToSplash() {
        ILaunchService service = ComponentManager.getService(ILaunchService.class);
        if (service != null) {
            service.setJump2Splash(false);
        }
    }

    private void initView() {
        Logger.i(TAG, "initView");
        // All lookups depend on setContentView having run in onCreate.
        contentView = findViewById(R.id.rl_splash_content_view);
        ppsSplashView = findViewById(R.id.splash_pps_view);
        splashLayout = findViewById(R.id.rl_launch_splash_layout);

        appMessageView = findViewById(R.id.tv_launch_splash_app_message);
        setTextLayoutPadding(appMessageView);
        appNameView = findViewById(R.id.tv_launch_splash_app_name);

        ImageView appLogoImgView = findViewById(R.id.iv_splash_app_logo);

        ppsLayout = findViewById(R.id.splash_pps_layout);
        bottomPpsLayout = findViewById(R.id.rl_splash_bottom_pps);
        copyrightView = findViewById(R.id.tv_splash_app_copyright);
        bottomAppNameView = findViewById(R.id.tv_splash_bottom_app_name);
        // Must run after splashLayout is found, since it reads that view's layout params.
        resetLayoutHeight();
        // The ad layout stays hidden until onAdLoadSuccess swaps it in for the splash layout.
        ViewUtils.setVisibility(ppsLayout, View.GONE);
        FontUtils.setHwChineseMediumFonts(bottomAppNameView);

        if (!AppSignatureChecker.isPhonePadVersion()) {
            // 非手机平板版本才设置logo背景
            appLogoImgView.setBackground(ResUtils.getDrawable(this, R.drawable.hrwidget_ha_read_logo));
        }

        updateBottomLayoutVisibility(false);
        hideSystemUi();
        NightModeUtils.switchNightMode(getWindow());
        CurvedScreenUtils.getInstance().setHasSideWidth(false);
        CurvedScreenUtils.getInstance().setDisplaySideMode(getWindow(), contentView);
        RoundCornerUtils.getInstance().init(getWindow());
        bindAppNames();
    }

    /**
     * 按横竖屏设置文字的下边距
     *
     * @param textView 子母view
     */
    private void setTextLayoutPadding(TextView textView) {
        if (textView == null) {
            Logger.w(TAG, "setTextLayoutPadding: textView is null");
            return;
        }
        // Portrait uses splash_padding_bottom and landscape uses splash_padding_bottom_horizontal.
        // Only the bottom padding changes; the other three sides keep their current values.
        int paddingBottom = ResUtils.getDimensionPixelSize(this,
                (ScreenUtils.isPortrait()) ? R.dimen.splash_padding_bottom : R.dimen.splash_padding_bottom_horizontal);
        textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(),
                paddingBottom);
    }

    private void hideSystemUi() {
        Logger.i(TAG, "hideSystemUI");
        // With the notch-hiding switch on, the content is pushed below the status bar by a top
        // margin equal to its height. This applies only when the params are FrameLayout params.
        if (CutoutUtils.isHideNortchSwitchOpen()) {
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
                lp.topMargin = ScreenUtils.getStatusBarHeight();
            }
        }

        // android P版本隐藏刘海屏
        if (DeviceBrandInfo.isPVersion()) {
            CutoutUtils.enableShortEdgesMode(getWindow());
        }

        // Lets the window draw over the whole screen, including the system bar areas.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ResUtils.getColor(this, R.color.reader_a1_background_color));
        }
    }

    private void resetLayoutHeight() {
        // Called from initView and onConfigurationChanged so the splash height follows the raw
        // display height after rotation. With null params, the background is not set either.
        ViewGroup.LayoutParams layoutParams = splashLayout.getLayoutParams();
        if (layoutParams == null) {
            Logger.w(TAG, "resetLayoutHeight, layoutParams is null");
            return;
        }
        layoutParams.height = ScreenUtils.getDisplayMetricsHeightRawly();
        splashLayout.setLayoutParams(layoutParams);
        splashLayout.setBackgroundResource(R.drawable.launch_splash_bg_new);
    }

    private void registerSplashActivity() {
        // Keeps at most one instance: an older one is finished, and this one is added unless it is
        // already the stored instance. onDestroy removes it again.
        Activity lastSplashScreenActivity = ActivityStack2.getActivityByType(SplashScreenActivity.class);
        if (null != lastSplashScreenActivity && lastSplashScreenActivity != this) {
            Logger.i(TAG, "init, a SplashScreenActivity already exist, finish it..." + lastSplashScreenActivity);
            lastSplashScreenActivity.finish();
        }

        if (lastSplashScreenActivity != this) {
            Logger.i(TAG, "init, lastSplashScreenActivity is not equal this, so add");
            ActivityStack2.addActivity(this);
        }
    }

    @Override
    public void updateDeviceId() {
        HrRequestSdk.initDeviceIdIfPermissionGranted();
    }

    /**
     * 延迟配置启动页结束后的几件事情
     */
    @Override
    public void onNext() {
        Logger.i(TAG, "onNext");
        ICatalogCommonService catalogCommonService = ComponentManager.getService(ICatalogCommonService.class);
        if (catalogCommonService != null) {
            // 加载Tab目录数据
            catalogCommonService.loadTabCatalogData();
        }
        // 检查是否语言修改
        ILocaleService localeService = ComponentManager.getService(ILocaleService.class);
        if (localeService != null) {
            // When a locale service exists, the permission step runs only when it calls this
            // callback; without the service, the step runs at once.
            localeService.checkLocaleChange(this, new LocaleCheckCallback() {
                @Override
                public void onNext() {
                    Logger.i(TAG, "showLocaleChangedDialog:loadNext");
                    checkPermissionNext();
                }
            });
        } else {
            checkPermissionNext();
        }
    }

    /**
     * 检查权限，为下一步做铺垫
     */
    private void checkPermissionNext() {
        Logger.i(TAG, "onNext checkPermission");
        if (TalkBackUtils.isOpenTalkback(this)) {
            setTitle("");
        }
        // The presenter answers through onPermissionGranted or onPermissionDenied, and both lead
        // to handlePermissionGranted.
        presenter.checkPermission(this);
    }

    @Override
    public void onPermissionGranted(boolean isShowPPSAdvert) {
        Logger.i(TAG, "onPermissionGranted");
        handlePermissionGranted(isShowPPSAdvert);
    }

    @Override
    public void onPermissionDenied() {
        // Denial takes the grant path with ads off. The false value only skips the BeInfo request;
        // whether an ad loads still depends on the service country and the service mode.
        handlePermissionGranted(false);
    }

    @Override
    public void finishSplash() {
        Logger.i(TAG, "finishSplash.");
        finish();
    }

    @Override
    public void jumpToCampAlias(String campaignId) {
        // While a restart dialog is needed, no jump happens. The same check opens each jump method
        // here.
        if (startAppService != null && startAppService.checkRestartDialog()) {
            Logger.i(TAG, "jumpToCampAlias need restart");
            return;
        }
        // Unlike jumpToTargetActivity, this path does not consult splashPaused or jumping.
        Uri uri = Uri.parse(StringUtils.formatByUSLocale(campaignUrlFormat, 20100007, campaignId));
        gotoOpenAbilityTargetActivity(uri);
    }

    @Override
    public void jumpWithAppLink(Uri appLinkData) {
        if (startAppService != null && startAppService.checkRestartDialog()) {
            Logger.i(TAG, "jumpWithAppLink need restart");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(appLinkData);
        // Only starts the view intent; finishing this activity is left to the caller.
        ActivityUtils2.safeStartActivity(SplashScreenActivity.this, intent);
    }

    @Override
    public void jumpToTargetActivity(Uri uri) {
        if (startAppService != null && startAppService.checkRestartDialog()) {
            Logger.i(TAG, "jumpToTargetActivity need restart");
            return;
        }
        Logger.i(TAG, "jumpToTargetActivity");
        // Checked in this order: restart dialog, paused, already jumping. jumping is set before
        // the delayed post, so a second call within the 100 ms wait returns here.
        if (splashPaused) {
            Logger.i(TAG, "jumpToTargetActivity splash is paused");
            return;
        }
        if (jumping) {
            Logger.i(TAG, "jumpToTargetActivity isJumping");
            return;
        }
        jumping = true;
        gotoOpenAbilityTargetActivity(uri);
    }

    private void gotoOpenAbilityTargetActivity(final Uri targetUri) {
        Logger.i(TAG, "gotoOpenAbilityTargetActivity");
        // The 100 ms post runs on mainHandler, so onDestroy cancels it if the activity dies first.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "start gotoOpenAbilityTargetActivity");
                SafeIntent safeIntent = new SafeIntent(getIntent());
                // A null target falls back to the current intent's data, which onNewIntent may
                // have replaced.
                Uri uri = targetUri == null ? safeIntent.getData() : targetUri;
                String from = ReaderIntentUtils.getQueryParameter(uri, "from");
                // On first start the activation source is recorded. A "from" of "pps" in any
                // letter case becomes "PPS", for example "Pps" gives "PPS"; any other value is
                // stored as is, including null.
                if (SpUtils.getBoolean("content_sp", "user_is_first_start", true)) {
                    String activateFrom = from != null && StringUtils.isEqual(from.toLowerCase(Locale.getDefault()),
                            "pps") ? "PPS" : from;
                    SpUtils.put("launch_sp", "activateFrom", activateFrom);
                    OverseasRetainHelper.getInstance().clearRetainRecord();
                }

                String path = getpath(uri);
                // 非服务国家且有网络时，使用重定向地址
                Uri redirectUri = uri;
                // The redirect applies only outside the service country and only with a network
                // connection; otherwise the original Uri is mapped directly.
                if (!CountryManager.getInstance().isInServiceCountry() && NetworkChangeMonitor.isNetworkConn()) {
                    Logger.i(TAG, "CountryManager.isInServiceCountry() is false "
                            + "and NetworkStartup.isNetworkConn() is true");
                    redirectUri = OpenSchemaManager.getRedirectUri(uri);
                }
                Uri localUri = OpenSchemaManager.getLocalUri(redirectUri);
                // The report takes its path from the original Uri but its query values from the
                // mapped local Uri.
                handleReport(path, localUri);
                LaunchHelper launchHelper = new LaunchHelper(SplashScreenActivity.this, localUri);
                // 判断是否有返回上级页面地址，有则跳转
                launchHelper.jumpToSource();
                // 跳转到目标页面
                boolean result = launchHelper.jumpToDestination(uri);
                if (!result) {
                    Logger.w(TAG, "SplashScreenActivity jump destination failed.");
                }
                // The activity finishes whether or not jumpToDestination succeeded.
                launchHelper.finishAllWhenBackRefer(localUri);
                finish();
            }
        }, 100L);
    }

    private String getpath(Uri uri) {
        // A null Uri gives an empty path; Uri.getPath can still return null for a non-null Uri.
        String path = "";
        if (null != uri) {
            path = uri.getPath();
        }
        return path;
    }

    private void handleReport(String path, Uri uri) {
        Logger.i(TAG, "handleReport");
        boolean isFromShofWidget = false;
        if (uri != null) {
            String from = ReaderIntentUtils.getQueryParameter(uri, "from");
            // The shortcut flag is set only when the local Uri's "from" equals
            // ChannelSource.SHORTCUT's value.
            isFromShofWidget = StringUtils.isEqual(from, ChannelSource.SHORTCUT.getFrom());
        }

        // "/showtab" reports as a non-launcher start, using the Uri's "method" parameter. Any
        // other path reports as a launcher start, and only when OpenSchemaManager maps the Uri to
        // a non-blank method.
        if (StringUtils.isEqual(path, "/showtab")) {
            LaunchReportHelper.getInstance().setFromLauncher(false);
            LaunchReportHelper.getInstance().setFromShortcut(isFromShofWidget);
            String method = ReaderIntentUtils.getQueryParameter(uri, "method");
            LaunchReportHelper.getInstance().signAndReport(method);
        } else {
            String method = OpenSchemaManager.getReportMapValue(uri);
            if (StringUtils.isNotBlank(method)) {
                LaunchReportHelper.getInstance().setFromLauncher(true);
                LaunchReportHelper.getInstance().setFromShortcut(isFromShofWidget);
                LaunchReportHelper.getInstance().signAndReport(method);
            }
        }
    }

    @Override
    public void jumpToMainActivity() {
        Logger.i(TAG, "jumpToMainActivity");
        if (startAppService != null && startAppService.checkRestartDialog()) {
            Logger.i(TAG, "jumpToMainActivity need restart");
            return;
        }
        if (splashPaused) {
            Logger.i(TAG, "jumpToMainActivity splash is paused");
            return;
        }
        if (jumping) {
            Logger.i(TAG, "jumpToMainActivity isJumping");
            return;
        }
        // A first start records "shortcut" as the activation source, clears the retain record and
        // reports the referrer.
        boolean isFirstStart = SpUtils.getBoolean("content_sp", "user_is_first_start", true);
        if (isFirstStart) {
            SpUtils.put("launch_sp", "activateFrom", "shortcut");
            OverseasRetainHelper.getInstance().clearRetainRecord();
            // 首次使用连接才上报referrer
            updateReferrerAnalysis();
        }
        // Set before the main screen launches, so a repeat call returns at the check above.
        jumping = true;
        IMainService mainService = ComponentManager.getService(IMainService.class);
        if (mainService != null) {
            Logger.i(TAG, "launchMainActivity");
            mainService.launchMainActivity(this);
        }

        // A later start finishes at once, after opening any app link. A first start waits 2000 ms
        // through ThreadPoolUtil, which mainHandler's cleanup in onDestroy does not cover.
        if (!isFirstStart) {
            if (null != appLinkUri) {
                jumpWithAppLink(appLinkUri);
                Logger.i(TAG, "jumpToMainActivity, getAppLinking success");
            }
            finish();
        } else {
            ThreadPoolUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != appLinkUri) {
                        jumpWithAppLink(appLinkUri);
                        Logger.i(TAG, "jumpToMainActivity, getAppLinking success");
                    }
                    finish();
                }
            }, 2000L);
        }
    }

    @Override
    public void getAppLink(Uri uri) {
        // Only stores the link; jumpToMainActivity decides when it is opened.
        appLinkUri = uri;
    }

    private void bindAppNames() {
        // Both name views show the same inner app name.
        TextViewUtils.setText(bottomAppNameView, AppStrings.getInnerAppName());
        TextViewUtils.setText(appNameView, AppStrings.getInnerAppName());
        TextViewUtils.setText(copyrightView, AppStrings.getCopyrightInfo(2015, 2022));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
        // Tells the presenter the view is visible; onPause reports the opposite.
        presenter.viewShow(true);
        // On phone/pad builds started with the jump extra, every resume runs onNext again.
        if (AppSignatureChecker.isPhonePadVersion() && isOtherActivityJumpPps) {
            onNext();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.i(TAG, "onConfigurationChanged");
        ScreenUtils.checkSquareRation();
        // Multi-window sizes are converted from dp to pixels before they are stored.
        ScreenUtils.setMultiWindowWidth(ResUtils.dp2Px(this, newConfig.screenWidthDp));
        ScreenUtils.setMultiWindowHeight(ResUtils.dp2Px(this, newConfig.screenHeightDp));
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
        }
        super.onConfigurationChanged(newConfig);
        // Re-applies the full-height splash layout and the orientation-specific padding after
        // super has handled the change.
        resetLayoutHeight();
        setTextLayoutPadding(appMessageView);
    }

    @Override
    public void onStop() {
        Logger.i(TAG, "onStop");
        super.onStop();
        // Jumps are blocked while the activity is stopped; onStart lifts the block.
        splashPaused = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        splashPaused = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.i(TAG, "onRestart");
        // onRestart runs before onStart, so the flag is cleared here first; otherwise the jump
        // below would be blocked as paused.
        splashPaused = false;
        // When isAliVersion is true, the activity always jumps on restart and skips the deep-link
        // refresh.
        if (AppSignatureChecker.isAliVersion()) {
            presenter.jumpActivityWhenAdDismiss();
            return;
        }
        // Otherwise it jumps only once permission handling has finished; the deep link is
        // refreshed either way.
        if (permissionHandled) {
            Logger.i(TAG, "onStart back from ad jump to main without delay");
            presenter.jumpActivityWhenAdDismiss();
        }
        if (null != startAppService) {
            this.presenter.updateDeepLink(startAppService.getDeepLink());
        }
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "onPause");
        presenter.viewShow(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy...");
        Window window = getWindow();
        // Drops the window background so the window no longer holds the drawable after the
        // activity is destroyed.
        if (window != null) {
            window.setBackgroundDrawable(null);
        }
        if (mainHandler != null) {
            // Cancels the pending target jump posted by gotoOpenAbilityTargetActivity.
            mainHandler.removeCallbacksAndMessages(null);
        }
        // 通过单例管理类管理当前唯一SplashScreenActivity，销毁时也要移除
        ActivityStack2.removeActivity(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.i(TAG, "onSaveInstanceState ");
        super.onSaveInstanceState(outState);
        // initData reads this flag back on recreation.
        outState.putBoolean("key_has_paused", splashPaused);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        Logger.i(TAG, "onRequestPermissionsResult ");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the presenter can finish the permission step.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAdClick() {
        Logger.i(TAG, "onAdClick");
    }

    @Override
    public void onAdLoadSuccess() {
        Logger.i(TAG, "onAdLoadSuccess");
        // On special models the ad view is moved below the status bar, but only when it sits in a
        // RelativeLayout.
        if (isSpecialModel()) {
            ViewGroup.LayoutParams adLayoutParams = ppsSplashView.getLayoutParams();
            if (adLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLayoutParams;
                layoutParams.topMargin = ScreenUtils.getStatusBarHeight();
                ppsSplashView.setLayoutParams(layoutParams);
            }
        }
        // Shows the ad layout and hides the splash layout.
        updateBottomLayoutVisibility(true);
    }

    private boolean isSpecialModel() {
        // Matches only on devices where isOVersion is true and isPVersion is false, and whose
        // Build.MODEL exactly equals an entry in specialModels.
        if (!DeviceBrandInfo.isPVersion() && DeviceBrandInfo.isOVersion()) {
            for (String model : specialModels) {
                if (Build.MODEL.equals(model)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void updateBottomLayoutVisibility(boolean isShowPPS) {
        Logger.i(TAG, "updateBottomLayoutVisibility isLoading:" + isShowPPS);
        // Only a true value changes anything; false leaves both layouts as they are.
        if (isShowPPS) {
            ViewUtils.setVisibility(ppsLayout, View.VISIBLE);
            ViewUtils.setVisibility(splashLayout, View.GONE);
        }
    }

    @Override
    public void addLifecyclePresenter(@NonNull ActivityLifecycleListener2 presenter) {
        // Delegates to the interface's default implementation.
        SplashContract.SplashView.super.addLifecyclePresenter(presenter);
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void handlePermissionGranted(boolean isShowPPSAdvert) {
        Logger.i(TAG, "grantedPermission");
        updateDeviceId();
        // The BeInfo request is made only inside the service country and only when ads are
        // allowed.
        if (CountryManager.getInstance().isInServiceCountry() && isShowPPSAdvert) {
            BeInfoLoader.getInstance().requestBeInfo(false, null, false, true);
        }

        // Looked up again instead of reusing the field, to start the engine and DRM.
        IStartAppService startAppService = ComponentManager.getService(IStartAppService.class);
        if (startAppService != null) {
            startAppService.startInitiateEngine();
            startAppService.initDrm();
        }

        // Ads load only inside the service country and outside basic service mode; otherwise the
        // presenter moves on without an ad.
        if (CountryManager.getInstance().isInServiceCountry() && !ServiceModeHelper.getInstance()
                .isBasicServiceMode()) {
            Logger.i(TAG, "grantedPermission, isInService and not in basicServiceMode loadPPSAdvert");
            presenter.loadPPSAdvert(SplashScreenActivity.this, ppsSplashView, bottomPpsLayout, isOtherActivityJumpPps);
        } else {
            presenter.jumpActivityWhenAdDismiss();
        }
        // Set last, so onRestart skips ahead only after this whole path has run.
        permissionHandled = true;
    }

}
