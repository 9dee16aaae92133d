/*
 * Runs the welcome screen's startup: it decides whether a splash ad may be shown, loads it in
 * single or dual (long plus short) mode, runs app initialization on a worker thread, and builds
 * the intent that leaves the screen. doTaskSplash is reached only through handleAdLogic, which
 * runs its body at most once and then starts initOperation2 whether or not an ad is shown. Every
 * splash path ends by posting handler message 22: at once when no ad applies, after an ad is
 * dismissed or fails, or after SPLASH_TIMEOUT_MS as a fallback that onAdLoaded cancels. The worker
 * in initOperation2 waits on initLatch, which dspInternalBook counts down in this class, before it
 * posts message 15 to the front of the handler queue. Static flags such as isBookShelfInStack,
 * together with APP.isWelSplashAdShowing, carry state between this presenter and other screens.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.vellelor.iReader.ui.activity.FeeGuideActivity;
import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.HWRely;
import com.huawei.Utils;
import com.huawei.ad.FocusScreen;
import com.huawei.ad.HWAdUtil;
import com.huawei.ad.IHiAdManager;
import com.huawei.hwireader.R;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.LinkedSplashAd;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.manager.ReadAwardManager;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.thirdplatform.push.LauncherBadge;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.SafeIntentCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Presenter bound to WelcomeActivity; getView() and getHandler() come from BasePresenter2, and the
 * lifecycle overrides below call through to it before adding their own work.
 */
public class WelcomePresenter extends BasePresenter2<WelcomeActivity> {

    public static final String TAG = "WelcomPresenter";

    // 开屏广告超时时间（毫秒）
    public static final int SPLASH_TIMEOUT_MS = 10000;

    /**
     * Wall-clock milliseconds stamped at splash milestones: onAdFailed sets mStartTime and
     * mInitTime, markSplashDone sets mPushBackTime, and onAdLoaded sets mAdStrategyTime.
     */
    public long mStartTime = 0;
    public long mSplashDoneTime = 0;
    public long mInitTime = 0;
    public long mPushBackTime = 0;
    public long mAdStrategyTime = 0;

    /**
     * Created anew on each loadDualSplashAds call and released in onDestroy; it stays null when
     * single mode or no ad is used.
     */
    public DualSplashController dualSplashController;

    /**
     * Static, so it is shared by every presenter instance; when it and mIsFAEnter are both true,
     * doTaskSplash skips the ad and isFa returns true.
     */
    public static boolean isBookShelfInStack = false;

    /** Set by ActivityBookShelf.onCreate: the start reached the shelf, so the splash step is over. */
    public static boolean splashShown = false;

    /**
     * Volatile once-guard for handleAdLogic; it is set before the view check, so even a call made
     * without a view uses up the single run.
     */
    public volatile boolean mAdLogicStarted;
    // 默认展示的广告页面
    public int defaultSlogan = R.drawable.hwad_bg;
    /**
     * Drawable ids that initDefaultSlogan picks by fold state, tablet, night mode and free mode;
     * both are handed to the splash controllers, so initDefaultSlogan must run before an ad load
     * for its choice to reach them.
     */
    public int portraitSlogan = R.drawable.hwad_bg;
    public int landscapeSlogan = R.drawable.hwad_bg_land;

    /**
     * Placeholder container looked up in doTaskSplash; it is shown while an ad loads and hidden by
     * onAdLoaded or the load-success callbacks.
     */
    public RelativeLayout splashPlaceRoot;
    public SplashController singleSplashController;
    /**
     * Set in onCreate as the inverse of the stored "focus_sreen_switch" flag; when false on a
     * non-pad device, doTaskSplash takes the focus-screen branch and loads no ad.
     */
    public boolean mIsNormalScreen;
    /**
     * Read from SPHelper in onCreate with a default of 0 when nothing is stored.
     */
    public int netWarnVersion;
    /**
     * Set through setIsFAEnter; it only has an effect when combined with the static
     * isBookShelfInStack.
     */
    public boolean mIsFAEnter;

    /**
     * Defaults to true, so an ad is allowed unless showAd() has been called and BSUtil.showAd
     * returned false.
     */
    public boolean mShowAd = true;
    /**
     * Count of one: the initOperation2 worker blocks on it until dspInternalBook counts it down,
     * so a presenter that never calls dspInternalBook leaves that worker waiting.
     */
    public CountDownLatch initLatch = new CountDownLatch(1);

    /**
     * Ad request time in milliseconds; eventAdLoad sets it and reportAdPageExpose reads then
     * zeroes it, so one request yields at most one expose event.
     */
    public long mRequestTime;

    public boolean checkNightMode = false;// 日夜间模式标记

    public WelcomePresenter(WelcomeActivity fragment, Handler handler) {
        super(fragment, handler);
    }

    /**
     * Ends the splash step after an ad is dismissed: it stamps the time, records a failed show
     * when push-back ads are enabled, then removes any message 22 pending in APP (such as the
     * delayed timeout) before posting 22 on the presenter's handler, so the step is not ended
     * twice.
     */
    private void markSplashDone() {
        mPushBackTime = System.currentTimeMillis();
        if (AdManager.isPushBackAdEnabled()) {
            updateAdShowFailedTime();
        }
        // When the activity is already stopped no message is posted here, and the earlier-posted
        // APP timeout, if any, remains pending.
        if (getView().isStoped()) {
            return;
        }

        APP.removeMessage(22);
        getHandler().sendEmptyMessage(22);
    }

    /**
     * Decides whether a splash ad is shown; each early return posts message 22 at once so startup
     * continues without an ad, and sb gathers a step trace that is reported on some exits.
     */
    private void doTaskSplash() {
        OpenBookReporter.reportNode("开屏_doTaskSplash_开屏展示");
        StringBuffer sb = new StringBuffer("welcome ");
        sb.append(" doTaskSplash ").append("\n");

        // The first gate: an enabled ex-splash or healthy mode skips every ad before any other
        // check.
        if (DeviceInfor.isExSplashEnable(getView()) || DBUtils.isHealthyMode()) {
            LogUtils.v(TAG, "fast screen start");
            IHiAdManager.setDelay(false);
            AdManager.reportSplashExecuteStep(sb.append("isHealthyMode = ").append(true).append("\n")
                    .append(" 健康模式不显示广告 ").append("\n").toString());
            LOG.E(TAG, "spashenable or healthymode return ");
            getHandler().sendEmptyMessage(22);
            return;
        }
        LOG.E(TAG, "WelcomeActivity # doTaskSplash()" + "  mShowAd:" + mShowAd + "  mIsBookShelfInStack:" + isBookShelfInStack + "  mIsFAEnter:" + mIsFAEnter);
        // Since && binds tighter than ||, the ad is skipped when mShowAd is false, or when both
        // isBookShelfInStack and mIsFAEnter are true, or when a splash ad is already showing, or
        // when basic service mode is on; for example mShowAd true, isBookShelfInStack true,
        // mIsFAEnter false and the other two false lets the ad continue.
        if (!mShowAd || isBookShelfInStack && mIsFAEnter || APP.isWelSplashAdShowing || BasicServiceManager.isBasicServiceOn()) {
            LogUtils.v(TAG, "no ad start");
            IHiAdManager.setDelay(false);
            AdManager.updateAdShowTime();
            getHandler().sendEmptyMessage(22);
            return;
        }

        sb.append(" isPad = ").append(HwPadHelper.IS_PAD).append("\n");
        sb.append(" mIsNormalScreen = ").append(mIsNormalScreen).append("\n");

        // Pads and normal screens try a real ad; other devices take the focus-screen branch below.
        if (HwPadHelper.IS_PAD || mIsNormalScreen) {
            sb.append(" normal star up ").append("\n");
            LOG.E(TAG, "normal star up");

            //创建查询广告的请求信息AdSlotParam
            AdSlotParam.Builder slotParamBuilder = AdUtil.getAdSlotParam(getView(), 1);
            //检查是否有可显示的开屏广告
            if (BasicServiceManager.isBasicServiceOn() || !HiAdSplash.getInstance(APP.getAppContext()).isAvailable(slotParamBuilder.build())) {
                // Reached when basic service mode is on or the SDK reports no splash ad available
                // for slot 1; no views are touched and the step ends at once.
                LOG.E(TAG, "normal star up - ! isAvailable , return");
                IHiAdManager.setDelay(false);
                getHandler().sendEmptyMessage(22);
                AdManager.reportSplashExecuteStep(sb.append("no ad ")
                        .append("!HiAdSplash.getInstance(APP.getAppContext()).isAvailable(slotParamBuilder.build()) ")
                        .append("\n").toString());
                return;
            }

            // 获取长短开屏配置
            SplashAdConfig splashAdBean = SplashAdUtils.getInstance().getSplashAdBean();
            LOG.E(TAG, "WelcomPresenter.doTaskSplash() - 获取到开屏配置: 有长开屏=" + splashAdBean.hasLongSplashConfig() + ", 有短开屏=" + splashAdBean.hasShortSplashConfig());

            // 初始化View组件
            WelcomeActivity view = getView();
            // Views are looked up by id; any may be null and each load method checks only some of
            // them.
            splashPlaceRoot = view.findViewById(R.id.splash_place_root);
            ImageView place = view.findViewById(R.id.splash_place);
            View logo = view.findViewById(R.id.splash_logo);
            PPSSplashView ppsAdView = view.findViewById(R.id.splash_pps_ad_view);
            PPSSplashView shortPpsAdView = view.findViewById(R.id.splash_pps_ad_view_short);

            // 长短开屏广告都有才用双开屏模式
            boolean useDualSplash = shouldUseDualSplashMode(splashAdBean);

            // Dual mode needs at least one ad id for the long splash and one for the short splash;
            // otherwise the single-ad path runs.
            if (useDualSplash) {
                LOG.E(TAG, "WelcomPresenter.doTaskSplash() - 使用双开屏模式（长短开屏都有）");
                // ===== 双开屏模式 =====
                loadDualSplashAds(splashAdBean, view, splashPlaceRoot, place, logo, ppsAdView, shortPpsAdView);
            } else {
                LOG.E(TAG, "WelcomPresenter.doTaskSplash() - 使用单开屏模式（向后兼容）");
                // ===== 单开屏逻辑（向后兼容）======
                SplashAdConfig splashConfig = SplashAdUtils.getInstance().getSplashAdBean();
                // Priority stays 1 when the config is not valid; otherwise longPriority is used,
                // and it reaches loadSingleSplashAd as its splashType argument, which is passed to
                // setPriority.
                int priority = 1; // 默认单开屏优先级
                if (splashConfig.isValid()) {
                    priority = splashConfig.longPriority;
                }
                loadSingleSplashAd(splashConfig, priority, view, splashPlaceRoot, place, logo, ppsAdView);
            }
        } else {
            // Focus-screen branch: FocusScreen.setShown(true) is what later makes
            // isJumpToPushPageDirect refuse a direct push jump.
            sb.append(" HwPadHelper.IS_PAD || mIsNormalScreen ").append("\n");
            IHiAdManager.setDelay(false);
            LogUtils.v(TAG, "focus screen start");
            AdManager.reportSplashExecuteStep(sb.toString());
            LOG.E(TAG, "focus screen star up");
            FocusScreen.setShown(true);
            getHandler().sendEmptyMessage(22);
        }
    }

    /**
     * Sends one ad expose event while a request time is pending; req_to_ad is the gap since
     * eventAdLoad, e.g. request time 1000 and bundle time 1800 give 800, after which mRequestTime
     * is zeroed so a second call sends nothing.
     */
    private void reportAdPageExpose(Bundle bundle) {
        WelcomeActivity activity = getView();
        if (activity == null) {
            return;
        }

        if (!activity.isFinishing() && mRequestTime != 0) {
            EventMapData map = new EventMapData();
            map.page_type = "ad";
            map.page_name = "广告开屏";
            map.cli_res_type = "expose";
            map.source = "start_time";
            Map<String, Object> extData = new HashMap<>();
            extData.putAll(LaunchTracker.getExtData());
            // Bundle.getLong returns 0 for a missing key, so a bundle without "time" falls back to
            // the current clock.
            if (bundle != null && bundle.getLong("time") != 0) {
                extData.put("operate_time", bundle.getLong("time"));
                extData.put("req_to_ad", bundle.getLong("time") - mRequestTime);
                LaunchTracker.adTime = bundle.getLong("time");
            } else {
                extData.put("req_to_ad", System.currentTimeMillis() - mRequestTime);
                LaunchTracker.adTime = System.currentTimeMillis();
            }
            mRequestTime = 0;
            map.ext = extData;
            Util.showEvent(map);
        }
    }

    /**
     * Sends the main page expose event and sets LaunchTracker.skipNextMain; wel_to_main_time is
     * added only when welcomeTime was set and the gap is positive, e.g. welcomeTime 5000 and now
     * 5600 give 600.
     */
    private void reportMainPageExpose() {
        LaunchTracker.skipNextMain = true;
        EventMapData map = new EventMapData();
        map.page_type = "main";
        map.page_name = "主页面";
        map.cli_res_type = "expose";
        map.source = "start_time";

        Map<String, Object> extData = new HashMap<>();
        long curTime = System.currentTimeMillis();
        if (LaunchTracker.welcomeTime != 0) {
            long wel_to_main_time = curTime - LaunchTracker.welcomeTime;
            if (wel_to_main_time > 0) {
                extData.put("wel_to_main_time", wel_to_main_time);
            }
            // welcomeTime is cleared whether or not the gap was positive, so the duration is
            // reported at most once per launch.
            LaunchTracker.welcomeTime = 0;
        }

        extData.putAll(LaunchTracker.getExtData());
        map.ext = extData;
        Util.showEvent(map);
    }

    /**
     * Starts app initialization on a ThreadPool worker; splashType only travels into message 15 as
     * arg1.
     */
    private void initOperation2(final int splashType) {
        OpenBookReporter.reportNode("初始化_init_应用初始化");

        LOG.startTimer("初始化请求时长-开始初始化 到 跳页面前");
        LOG.startTimer("初始化请求时长-完整初始化时长");
        DeviceInfor.initOaidSP();
        // Everything below runs off the main thread, so views are only reached through getView()
        // for reading the intent.
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Device.init();
                // A DSP launch enters free mode before the theme reset and path change that
                // follow.
                if (DspDeeplinkManager.isDspUri(getView().getSafeIntent())) {
                    FreeModeController.getInstance().enterFreeMode(false, 5);
                }
                ThemeManager.getInstance().resetThemeResource();
                BookDirMigrator.getInstance().changePath();

                APP.initAPPOnWelcome();

                LOG.D("[remote_plugin]", "更新广告排期WelcomPresenter");
                LOG.startTimer("欢迎页加载广告策略时长");
                AdUtil.updateAdSchedule();
                //请求底Tab配置
                NavigationTabManager.getInstance().requestTabConfig();

                if (!DspDeeplinkManager.isDspUri(getView().getSafeIntent())) {
                    // The app's remote config comes through AlarmTaskManager's message-task channel (an
                    // absent RemoteConfigManager was named here); before its init, execute requests nothing.
                    AlarmTaskManager.getInstance().execute();
                }
                // Failures in these setup calls are logged and swallowed so the latch wait and
                // message 15 still happen.
                try {
                    GrsHelper.getAyncGrsAnalyticsUrl();
                    HuaweiEventReporter.init();
                    //init华为广告
                    IHiAdManager.getInstance().init();
                    //TTS demo
                    if (SellModelManager.getInstance().isDemoVersion()) {
                        SellModelManager.getInstance().copyTTS2Ireader();
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }

                try {
                    // Blocks until initLatch reaches zero; an interrupt also lets the worker
                    // proceed, without restoring the interrupt flag.
                    initLatch.await();
                } catch (InterruptedException e) {
                }

                TimeLogger.end("开屏初始化");
                // Posted at the front of the handler queue so it is handled before messages
                // already queued; arg1 carries the splashType given to handleAdLogic.
                Message msg = Message.obtain();
                msg.what = 15;
                msg.arg1 = splashType;
                msg.arg2 = 910047;
                getHandler().sendMessageAtFrontOfQueue(msg);
                LOG.E("Ad_msg", "WelcomePresenter # initOperation() " + "MSG_APP_SHOW_BOOKSHELF ");

                long curTime = System.currentTimeMillis();
                SPHelperTemp.getInstance().setLong("ad_strategy", curTime);
                // After message 15 the rest is background work, so the thread drops to priority
                // 19, the lowest level on Android's thread priority scale.
                android.os.Process.setThreadPriority(19);

                try {
                    Thread.yield();
                } catch (Throwable e) {
                }

                AbstractAccountHandler.tryFixAccount();
                APP.initOnThread();

                // Only SQLiteException is caught here; other exceptions from this call reach the
                // worker's run method.
                try {
                    FileDownloadManager.getInstance().checkBookAndDeleteRecord();
                } catch (SQLiteException e) {
                    LOG.e(e);
                }

                // 统计应用启动二
                Util.eventBootup2("WelcomeActivity", 1);

                // 应用启动统计
                StatisticsReporter.tryStatistics(URL.URL_SYS_INIT);

                // 自动更新书
                AutoDownloadHelper.startAutoDownload();
                AutoDownloadHelper.startAutoSFDownloadDelay();

                Util.isMIUI();

                Util.isFlyme();

                CloudSyncGuideDialog.setNewUserFlag(!Account.getInstance().hasAccountFirstLoad());

                ReadAwardManager.getInstance().getEntranceInfo();

                ApmInitializer.startAPM();


                // Closes the timer started at the top of initOperation2, covering all work
                // including the steps after message 15.
                LOG.endTimer("初始化请求时长-完整初始化时长");
            }
        });
    }

    private boolean isSplashEnabled() {
        return checkNightMode;
    }

    public void setCheckNightMode(boolean checkNightMode) {
        this.checkNightMode = checkNightMode;
    }

    /**
     * Builds the intent used to leave the welcome screen; it returns null when there is no view,
     * or when BSUtil.onJump2 already performed a direct push jump.
     */
    public Intent getIntent() {
        if (getView() == null) {
            return null;
        }
        // Only data, extras and action are copied from the launch intent into a fresh
        // SafeIntentCompat; flags and component are not.
        Intent intent = new SafeIntentCompat();
        Intent safeIntent = getView().getSafeIntent();
        if (safeIntent != null) {
            if (safeIntent.getData() != null) {
                intent.setData(safeIntent.getData());
            }

            if (safeIntent.getExtras() != null) {
                intent.putExtras(safeIntent.getExtras());
            }

            if (!TextUtils.isEmpty(safeIntent.getAction())) {
                intent.setAction(safeIntent.getAction());
            }
        }

        // A launcher start outside healthy mode gets badge_jump when LauncherBadge asks for a
        // jump, which isJumpToPushPageDirect reads back from the extras.
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && !HWRely.isHealthyMode(true)) {
            if (LauncherBadge.getInstance().needJump()) {
                intent.putExtra("badge_jump", true);
            }
        }

        // The fee guide is shown at most once: the flag defaults to true, is set false here, and
        // later calls fall through to the bookshelf branch.
        if (FreeModeController.getInstance().isCurrentFreeMode() && SPHelperTemp.getInstance().getBoolean("fee_guide_key_show", true) && !HWRely.isHealthyMode() && !DBUtils.isPreChildMode() && !DspDeeplinkManager.isDspLaunch()) {
            intent.setClass(getView(), FeeGuideActivity.class);
            SPHelperTemp.getInstance().setBoolean("fee_guide_key_show", false);
        } else {
            // needStartBookShelf is added before onJump2 so the jump target can start the shelf;
            // the main page event is reported whether or not the jump happened.
            if (isJumpToPushPageDirect(intent)) {
                intent.putExtra("needStartBookShelf", true);
                ProbationReceiverManager.getInstance().register();
                boolean jumped = BSUtil.onJump2(getView(), intent, true);
                reportMainPageExpose();
                if (jumped) {
                    return null;
                }
            }
            intent.setClass(getView(), ActivityBookShelf.class);
        }

        // Reading an extra from an incoming intent can throw, so the lookup is guarded and a
        // failure leaves an empty id.
        String shortCutId = "";
        try {
            shortCutId = intent.getStringExtra("ShortcutId");
        } catch (Throwable e) {
            LOG.e(e);
        }

        // On API 26 and above, shortcut or action launches drop FLAG_ACTIVITY_CLEAR_TASK so the
        // existing task is kept.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT
                && (!TextUtils.isEmpty(shortCutId) || !TextUtils.isEmpty(intent.getAction()))) {
            intent.removeFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * True only when extras exist, no focus screen was shown, the shelf is not created, a network
     * is present and the stored switch is on, and the data does not contain "/readbook"; then
     * badge_jump with launcher support, or action "2", decides.
     */
    private boolean isJumpToPushPageDirect(Intent intent) {
        boolean isJump = false;
        try {
            if (null != intent && null != intent.getExtras() && !FocusScreen.isShown()&& !
                    ActivityBookShelf.sIsCreated&& Device.getNetType() != -1&& isPpsSplashConfigured()) {
                Bundle bd = intent.getExtras();
                String actionData = bd.getString("data");
                LOG.E(TAG, "isjumpToPushPageDirect : data" + actionData);
                // Example: data ".../readbook?..." makes unRead true and the result stays false;
                // data without it and extra action "2" gives true.
                boolean unRead = !TextUtils.isEmpty(actionData) && actionData.contains("/readbook");
                LOG.E(TAG, "isjumpToPushPageDirect : unRead" + unRead);
                if (!unRead) {
                    boolean needJump = bd.getBoolean("badge_jump", false) && BadgeManager.isSupportedLauncherBadge(getView());
                    String action = "2".equals(bd.getString("action", "")) ? "2" : "";
                    isJump =  needJump || "2".equals(action);
                }
            }
        } catch (Exception ex) {
            LOG.e(ex);
        }
        return isJump;
    }

    /**
     * Shows placeholders, arms the fallback timeout, builds a DualSplashController for the long
     * and short slots, wires its callbacks into this presenter, and starts both loads last.
     */
    private void loadDualSplashAds(SplashAdConfig splashAdBean, WelcomeActivity activity, RelativeLayout splashPlaceRoot, ImageView place, View logo, PPSSplashView ppsAdView, PPSSplashView shortPpsAdView) {
        LOG.E(TAG, "WelcomPresenter.loadDualSplashAds() - 开始加载长短开屏广告");
        LOG.E(TAG, "WelcomPresenter.loadDualSplashAds() - 配置状态: 有长开屏=" + splashAdBean.hasLongSplashConfig() + ", 有短开屏=" + splashAdBean.hasShortSplashConfig());

        // 输出详细的配置信息
        if (splashAdBean.hasLongSplashConfig()) {
            LOG.E(TAG, "WelcomPresenter.loadDualSplashAds() - 长开屏配置详情:");
            LOG.E(TAG, "  - 广告类型: 长开屏 (LONG_SPLASH)");
            LOG.E(TAG, "  - PPS原生广告位ID: " + splashAdBean.getPpsSplashId(SplashType.LONG_SPLASH));
            LOG.E(TAG, "  - ZY信息流广告位ID: " + splashAdBean.getZySplashId(SplashType.LONG_SPLASH));
            LOG.E(TAG, "  - 优先级: " + splashAdBean.longPriority);
            LOG.E(TAG, "  - 倒计时时间: " + splashAdBean.countDownTime + "秒");
        }

        if (splashAdBean.hasShortSplashConfig()) {
            LOG.E(TAG, "WelcomPresenter.loadDualSplashAds() - 短开屏配置详情:");
            LOG.E(TAG, "  - 广告类型: 短开屏 (SHORT_SPLASH)");
            LOG.E(TAG, "  - PPS原生广告位ID: " + splashAdBean.getPpsSplashId(SplashType.SHORT_SPLASH));
            LOG.E(TAG, "  - ZY信息流广告位ID: " + splashAdBean.getZySplashId(SplashType.SHORT_SPLASH));
            LOG.E(TAG, "  - 优先级: " + splashAdBean.longPriority);
            LOG.E(TAG, "  - 倒计时时间: " + splashAdBean.countDownTime + "秒");
        }

        // 获取占位图和PPS广告视图
        ImageView image = activity.findViewById(R.id.iv_long_default_img);
        View splashPpsAdViewShort = activity.findViewById(R.id.splash_pps_ad_view_short);

        // Both the long default image and the short ad view are made visible before loading; the
        // success callback later hides whichever is not used.
        if (image != null) {
            image.setVisibility(View.VISIBLE);
        }
        if (splashPpsAdViewShort != null) {
            splashPpsAdViewShort.setVisibility(View.VISIBLE);
        }

        // 设置占位图
        if (place != null) {
            // The placeholder drawable comes from defaultSlogan and is loaded into both the
            // placeholder and the long default image.
            if (this.splashPlaceRoot != null) {
                this.splashPlaceRoot.setVisibility(View.VISIBLE);
                LOG.E(TAG, "WelcomPresenter.loadDualSplashAds() - 显示占位图");
            }
            Glide.with(place.getContext()).load(defaultSlogan).into(place);
            Glide.with(place.getContext()).load(defaultSlogan).into(image);
        } else {
            LOG.E(TAG, "WelcomPresenter.loadDualSplashAds() - place为null，无法设置占位图");
        }

        // 设置超时时间
        APP.removeMessage(22);
        // Any pending message 22 is removed before the new delayed one is posted, so only one
        // timeout of SPLASH_TIMEOUT_MS is pending; onAdLoaded removes it again.
        APP.sendMessageDelay(22, null, SPLASH_TIMEOUT_MS);
        LOG.E(TAG, "WelcomPresenter.loadDualSplashAds() - 设置超时时间: " + SPLASH_TIMEOUT_MS + "ms");

        // 创建双开屏控制器
        LOG.E(TAG, "WelcomPresenter.loadDualSplashAds() - 创建DualSplashController");
        // The controller receives the activity and config at creation and the views and slogans
        // through setters, all before loadAds is called.
        dualSplashController = new DualSplashController(getView(), splashAdBean);
        dualSplashController.setViews(splashPlaceRoot, logo, portraitSlogan, landscapeSlogan);
        dualSplashController.setPPSSplashView(ppsAdView, shortPpsAdView);
        LOG.E(TAG, "WelcomPresenter.loadDualSplashAds() - 设置PPSSplashView: " + (ppsAdView != null));

        // 设置长开屏专用组件
        ImageView longDefaultImg = activity.findViewById(R.id.iv_long_default_img);
        // The parameter splashPlaceRoot is the field value assigned in doTaskSplash, so this
        // repeats the earlier show.
        if (splashPlaceRoot != null) {
            splashPlaceRoot.setVisibility(View.VISIBLE);
        }

        // 设置广告监听器
        dualSplashController.setSplashAdListener(new SplashAdCallback() {
            @Override
            public void onAdClick(String splashType) {
                LOG.E(TAG, "DualSplashController # onAdClick() ");
            }

            @Override
            public void onAdDetailClosed(String splashType, LinkedSplashAd adDetail) {
                LOG.E(TAG, "DualSplashController # onAdDetailClosed() ");
            }

            @Override
            public void onAdDismiss(String splashType) {
                // Dismissal is the normal end of a shown ad; markSplashDone replaces the pending
                // timeout with an immediate message 22.
                LOG.E(TAG, "WelcomPresenter.onAdDismiss() - 广告消失回调");
                LOG.E(TAG, "  - 广告类型: " + splashType);
                IHiAdManager.setDelay(false);
                WelcomePresenter.this.markSplashDone();
            }

            @Override
            public void onAdLoadFailed(String splashType, int errorCode) {
                // A failed load ends the splash step at once through onAdFailed instead of waiting
                // for the timeout.
                LOG.E(TAG, "WelcomPresenter.onAdLoadFailed() - 广告加载失败回调");
                LOG.E(TAG, "  - 广告类型: " + splashType);
                LOG.E(TAG, "  - 错误码: " + errorCode);
                WelcomePresenter.this.onAdFailed(errorCode);
            }

            @Override
            public void onAdLoadSuccess(String splashType, View view, INativeAd nativeAd, SplashType type) {
                // onAdLoaded cancels the timeout; from here the step ends only through onAdDismiss
                // or onAdLoadFailed.
                TimeLogger.end("开屏广告启动时间");
                LOG.E(TAG, "WelcomPresenter.onAdLoadSuccess() - 广告加载成功回调");
                LOG.E(TAG, "  - 广告类型: " + splashType);
                LOG.E(TAG, "  - 广告视图: " + (view != null ? "有效" : "无效"));
                LOG.E(TAG, "  - 广告类型: " + (type != null ? type.getValue() : "null"));

                getView().setAdHasLoad(true);
                WelcomePresenter.this.onAdLoaded(1);
                if ("zy_splash".equals(splashType)) {
                    LOG.E(TAG, "WelcomPresenter.onAdLoadSuccess() - 信息流广告，开始添加广告视图到容器");
                    // 信息流开屏广告
                    if (view != null) {
                        // A view that already has a parent cannot be added to another ViewGroup,
                        // so it is detached first.
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                            LOG.E(TAG, "WelcomPresenter.onAdLoadSuccess() - 从原父容器移除广告视图");
                        }
                        RelativeLayout container = activity.findViewById(R.id.splash_container);
                        if (container != null) {
                            container.addView(view, new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT));
                            LOG.E(TAG, "WelcomPresenter.onAdLoadSuccess() - 信息流广告视图已添加到容器");
                        } else {
                            LOG.E(TAG, "WelcomPresenter.onAdLoadSuccess() - 容器为空，无法添加信息流广告视图！");
                        }
                    } else {
                        LOG.E(TAG, "WelcomPresenter.onAdLoadSuccess() - 信息流广告视图为空！");
                    }
                } else if ("pps_splash".equals(splashType)) {
                    LOG.E(TAG, "WelcomPresenter.onAdLoadSuccess() - " + (type != null ? type.getValue() : "null") + "原生广告，开始添加PPSSplashView到容器");
                    // 隐藏占位view
                    if (view != null) {
                        // For a PPS ad the placeholder is hidden; a long splash shows the long
                        // view and hides the default image and short view, while a short splash
                        // only shows the short view.
                        Utils.hideView(splashPlaceRoot);
                        if (type == SplashType.LONG_SPLASH) {
                            LOG.E(TAG, "WelcomPresenter.onAdLoadSuccess()- 处理长开屏展示");
                            longDefaultImg.setVisibility(View.GONE);
                            shortPpsAdView.setVisibility(View.GONE);
                            ppsAdView.setVisibility(View.VISIBLE);
                            View sloganView = ppsAdView.findViewById(R.id.splash_place_text);
                            if (sloganView != null) {
                                sloganView.setVisibility(View.GONE);
                            }
                        } else if (type == SplashType.SHORT_SPLASH) {
                            LOG.E(TAG, "WelcomPresenter.onAdLoadSuccess()- 处理短开屏展示");
                            shortPpsAdView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        LOG.E(TAG, "WelcomPresenter.onAdLoadSuccess() - 长开屏PPSSplashView为空！");
                    }
                }
            }
            @Override
            public void onAdShowed(String splashType) {
                // The global flag set here makes doTaskSplash skip any further ad while it stays
                // true.
                APP.isWelSplashAdShowing = true;
                LOG.E(TAG, "DualSplashController # onAdShowed() ");
            }

            @Override
            public void onLinkedAdLoaded(String splashType, LinkedSplashAd linkedAd) {
                LOG.E(TAG, "DualSplashController # onLinkedAdLoaded() ");
            }
        });

        // 开始加载两个广告
        LOG.E(TAG, "WelcomPresenter.loadDualSplashAds() - 开始加载广告");
        // Loading starts only after views and listener are set, so callbacks find everything
        // wired.
        dualSplashController.loadAds();

        LogUtils.v(TAG, "WelcomPresenter.loadDualSplashAds() - 长短开屏广告加载完成");
    }

    /**
     * 广告失败
     */
    private void onAdFailed(int errorCode) {
        // Stamps both times and ends the splash step immediately, removing the delayed timeout
        // first so message 22 is not handled twice from this path.
        mStartTime = System.currentTimeMillis();
        mInitTime = System.currentTimeMillis();
        APP.removeMessage(22);
        getHandler().sendEmptyMessage(22);
    }

    /**
     * 单开屏加载广告（支持新配置模式）
     */
    private void loadSingleSplashAd(SplashAdConfig splashAdBean, int splashType, WelcomeActivity activity, RelativeLayout splashPlaceRoot, ImageView place, View logo, PPSSplashView ppsAdView) {
        // Single-slot load: the placeholder is shown only when a ZY id is present, the fallback
        // timeout is armed, and a new SplashController is configured from the config and then
        // loaded.
        LOG.E(TAG, "loadSingleSplashAd - 使用单开屏模式");

        // 设置占位图
        if (place != null&&!splashAdBean.isNull2ZySplashId()) {
            // Reached only when place exists and isNull2ZySplashId() is false; otherwise no
            // placeholder image is loaded.
            if (this.splashPlaceRoot != null) {
                this.splashPlaceRoot.setVisibility(View.VISIBLE);
            }
            Glide.with(place.getContext()).load(defaultSlogan).into(place);
        }
        LOG.E("ad_splash", "place is null : " + (place == null));
        // 设置超时时间
        APP.removeMessage(22);
        // Same fallback as in dual mode: a single pending message 22 fires after SPLASH_TIMEOUT_MS
        // unless onAdLoaded removes it.
        APP.sendMessageDelay(22, null, SPLASH_TIMEOUT_MS);

        // 创建单开屏控制器并加载广告
        singleSplashController = new SplashController();
        if (singleSplashController != null) {
            LOG.E("ad_splash", "WelcomePresenter # >>>>>>>>>>>> 开屏广告 <<<<<<<<<<<");
            // 设置view
            singleSplashController.setPPSSplashView(ppsAdView);
            singleSplashController.setPlaceImg(this.splashPlaceRoot);
            singleSplashController.setLogo(logo);
            // setPPSAdId is called twice, first with the id from AdUtil.getPPSAdId(1) and then
            // with a slot parameter built for the same slot 1.
            singleSplashController.setPPSAdId(AdUtil.getPPSAdId(1));

            //创建查询广告的请求信息AdSlotParam
            AdSlotParam.Builder slotParamBuilder = AdUtil.getAdSlotParam(getView(), 1);
            singleSplashController.setPPSAdId(slotParamBuilder.build());

            // 设置监听
            singleSplashController.setSplashAdListener(new SplashAdCallback() {
                @Override
                public void onAdClick(String splashType) {
                    LOG.E(TAG, "SplashController # onAdClick() ");
                }

                @Override
                public void onAdDetailClosed(String splashType, LinkedSplashAd adDetail) {
                    LOG.E(TAG, "SplashController # onAdDetailClosed() ");
                }

                @Override
                public void onAdDismiss(String splashType) {
                    LOG.E(TAG, "SplashController # onAdDismiss() ");
                    IHiAdManager.setDelay(false);
                    WelcomePresenter.this.markSplashDone();
                }

                @Override
                public void onAdLoadFailed(String splashType, int errorCode) {
                    LOG.E(TAG, "SplashController # onAdLoadFailed() ");
                    onAdFailed(errorCode);
                }

                @Override
                public void onAdLoadSuccess(String splashType, View view, INativeAd nativeAd, SplashType type) {
                    LOG.E(TAG, "SplashController # onAdLoadSuccess() ");

                    getView().setAdHasLoad(true);
                    WelcomePresenter.this.onAdLoaded(1);

                    // A ZY ad with a view is detached from any parent and filled into
                    // splash_container; a PPS ad only hides the placeholder.
                    if ("zy_splash".equals(splashType) && view != null) {
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }
                        RelativeLayout container = activity.findViewById(R.id.splash_container);
                        container.addView(view, new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT));
                    } else if ("pps_splash".equals(splashType)) {
                        Utils.hideView(splashPlaceRoot);
                    }
                    // The slogan text inside the PPS view is hidden on every successful load,
                    // whatever the ad type.
                    View sloganView = ppsAdView.findViewById(R.id.splash_place_text);
                    if (sloganView != null) {
                        sloganView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdShowed(String splashType) {
                    APP.isWelSplashAdShowing = true;
                    LOG.E(TAG, "SplashController # onAdShowed() ");
                }

                @Override
                public void onLinkedAdLoaded(String splashType, LinkedSplashAd linkedAd) {
                    LOG.E(TAG, "SplashController # onLinkedAdLoaded() ");
                }
            });

            // The splashType parameter is used as the controller's priority, which doTaskSplash
            // passes as 1 or longPriority.
            singleSplashController.setPriority(splashType);
            singleSplashController.setPortraitSlogan(portraitSlogan);
            singleSplashController.setLandscapeSlogan(landscapeSlogan);
            singleSplashController.setLogoResId(R.mipmap.icon_launcher);
            // Countdown, timeout and the click, shake and slide switches all come from the same
            // SplashAdConfig.
            singleSplashController.setZYAdId(splashAdBean.zySplashId);
            singleSplashController.setTime(splashAdBean.countDownTime);
            singleSplashController.setTimeout(splashAdBean.timeout);
            singleSplashController.enableAdClick(splashAdBean.canAdClick());
            singleSplashController.enableShake(splashAdBean.canAdShake());
            singleSplashController.enableSlide(splashAdBean.canAdSlide());
            singleSplashController.setShakeSpeed(splashAdBean.getShakeSpeed());
            singleSplashController.setConfigBean(splashAdBean);
            // loadAd runs after every setter so the controller has its ids, views and listener
            // before the request starts.
            singleSplashController.loadAd();
            LOG.E(TAG, "SplashController # loadAd() ");
            LogUtils.v(TAG, "normal screen start");
        }
    }

    /**
     * Common work once any ad has loaded: it removes the placeholder, stamps the time, updates the
     * ad show time and removes message 22 so the timeout cannot end the splash while the ad is on
     * screen.
     */
    private void onAdLoaded(int splashType) {
        getView().removeSplashPlace();
        Utils.hideView(splashPlaceRoot);
        mAdStrategyTime = System.currentTimeMillis();
        AdManager.updateAdShowTime();
        APP.removeMessage(22);


    }

    /**
     * Returns the stored boolean under "red_dot_start_switch", false when the key was never
     * written.
     */
    private boolean isPpsSplashConfigured() {
        return SPHelperTemp.getInstance().getBoolean("red_dot_start_switch", false);
    }

    /**
     * Guards registerAdConfigReceiver so the receiver is added once per presenter.
     */
    public boolean mReceiverRegistered = false;

    /**
     * Registers adConfigReceiver with the in-process LocalBroadcastManager for the config success
     * action; the guard keeps a second call from adding it again.
     */
    private void registerAdConfigReceiver() {
        if (!mReceiverRegistered) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(IreaderApplication.getInstance());
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.torbedor.iReader.free.ADConfig_SUCCESS");
            localBroadcastManager.registerReceiver(adConfigReceiver, filter);
            mReceiverRegistered = true;
        }
    }

    /**
     * 判断是否应该使用双开屏模式
     * 要求：长开屏有PPS或ZY广告ID，短开屏有PPS或ZY广告ID
     *
     * @param splashAdBean 开屏广告配置
     * @return true=使用双开屏模式，false=使用单开屏模式
     */
    private boolean shouldUseDualSplashMode(SplashAdConfig splashAdBean) {
        // A null config falls back to single mode rather than failing.
        if (splashAdBean == null) {
            LOG.E(TAG, "WelcomPresenter.shouldUseDualSplashMode() - 配置为空，使用单开屏模式");
            return false;
        }

        // 检查长开屏广告ID是否有值
        boolean hasLongPpsId = !android.text.TextUtils.isEmpty(splashAdBean.ppsSplashId);
        boolean hasLongZyId = !android.text.TextUtils.isEmpty(splashAdBean.zySplashId);

        // 检查短开屏广告ID是否有值
        boolean hasShortPpsId = !android.text.TextUtils.isEmpty(splashAdBean.shortPpsSplashId);
        boolean hasShortZyId = !android.text.TextUtils.isEmpty(splashAdBean.shortZySplashId);

        // 详细日志
        LOG.E(TAG, "WelcomPresenter.shouldUseDualSplashMode() - 广告ID配置检查:");
        LOG.E(TAG, "  - 长开屏PPS广告ID: " + (hasLongPpsId ? "有值(" + splashAdBean.ppsSplashId + ")" : "无值"));
        LOG.E(TAG, "  - 长开屏ZY广告ID: " + (hasLongZyId ? "有值(" + splashAdBean.zySplashId + ")" : "无值"));
        LOG.E(TAG, "  - 短开屏PPS广告ID: " + (hasShortPpsId ? "有值(" + splashAdBean.shortPpsSplashId + ")" : "无值"));
        LOG.E(TAG, "  - 短开屏ZY广告ID: " + (hasShortZyId ? "有值(" + splashAdBean.shortZySplashId + ")" : "无值"));

        // 判断条件：长开屏有广告ID（PPS或ZY），且短开屏也有广告ID（PPS或ZY）
        boolean hasLongSplashIds = hasLongPpsId || hasLongZyId;
        boolean hasShortSplashIds = hasShortPpsId || hasShortZyId;

        // Example: long PPS id "a" with empty long ZY id and both short ids empty gives
        // hasLongSplashIds true and hasShortSplashIds false, so single mode is used.
        boolean shouldUseDualSplash = hasLongSplashIds && hasShortSplashIds;

        if (shouldUseDualSplash) {
            LOG.E(TAG, "WelcomPresenter.shouldUseDualSplashMode() - 长短开屏广告ID各有值，使用双开屏模式");
        } else {
            LOG.E(TAG, "WelcomPresenter.shouldUseDualSplashMode() - 使用单开屏模式");
        }

        return shouldUseDualSplash;
    }

    /**
     * Its only effect is to close the "欢迎页加载广告策略时长" timer that initOperation2 starts before
     * AdUtil.updateAdSchedule.
     */
    public final BroadcastReceiver adConfigReceiver = new BroadcastReceiver() {

        @Override

        public void onReceive(Context context, Intent intent) {

            // A null intent is ignored before getAction is read.
            if (intent == null) {
                return;
            }

            if ("com.torbedor.iReader.free.ADConfig_SUCCESS".equals(intent.getAction())) {

                LOG.D(TAG, "welcome 本地广播收到配置更新成功");
                LOG.endTimer("欢迎页加载广告策略时长");
            }

        }

    };


    /**
     * Unregisters only when registration happened.
     */
    private void unregisterAdConfigReceiver() {
        if (mReceiverRegistered) {
            LocalBroadcastManager.getInstance(IreaderApplication.getInstance()).unregisterReceiver(adConfigReceiver);
        }
    }

    private void updateAdShowFailedTime() {
        AdManager.updateAdShowFailedTime();
    }

    public void setIsFAEnter(boolean mIsFAEnter) {
        this.mIsFAEnter = mIsFAEnter;

    }

    /**
     * The same conjunction doTaskSplash uses to skip the ad.
     */
    public boolean isFa() {
        return isBookShelfInStack && mIsFAEnter;
    }

    /**
     * True when the launch intent carries a non-empty "HM_FACARD" extra; false with no view or no
     * intent.
     */
    public boolean isSkipFAEdit() {
        if (getView() == null) {
            return false;
        }
        Intent intent = getView().getSafeIntent();
        if (intent == null) {
            return false;
        }
        String classname = intent.getStringExtra("HM_FACARD");
        if (!TextUtils.isEmpty(classname)) {
            return true;
        }
        return false;
    }

    /**
     * Prepares the book named by a DSP deep link on a worker, then releases initLatch.
     */
    public void dspInternalBook() {
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (DspDeeplinkManager.isDspUri(getView().getSafeIntent())) {
                        InternalBookManager2.getInstance().initResBooks(DspDeeplinkManager.getInstance().getDspBookId(getView().getSafeIntent().getData()));
                    }
                } finally {
                    // The countdown sits in finally so initLatch is released even when the book
                    // setup throws; otherwise the initOperation2 worker would stay blocked.
                    initLatch.countDown();
                }
            }
        });
    }

    /**
     * Sends the ad request event and records mRequestTime for the later expose event; ad_strategy
     * is added only for ad type "business" with a non-empty strategy.
     */
    public void eventAdLoad(Bundle bundle) {
        WelcomeActivity activity = getView();
        if (activity == null) {
            return;
        }

        if (!activity.isFinishing()) {
            EventMapData map = new EventMapData();
            map.page_type = "ad";
            map.page_name = "广告开屏";
            map.cli_res_type = "request";
            map.source = "start_time";
            Map<String, Object> extData = new HashMap<>();
            extData.putAll(LaunchTracker.getExtData());
            if (bundle != null) {
                String adType = bundle.getString("ad_type", "");
                if (!TextUtils.isEmpty(adType)) {
                    String adStrategy = bundle.getString("ad_strategy", "");
                    if ("business".equals(adType) && !TextUtils.isEmpty(adStrategy)) {
                        extData.put("ad_strategy", adStrategy);
                    }
                    extData.put("ad_type", adType);
                }
                // getLong gives 0 when "time" is missing, which the check below turns into the
                // current clock, e.g. no time in the bundle means operate_time is now.
                mRequestTime = bundle.getLong("time");
            }
            if (LaunchTracker.welcomeTime != 0) {
                extData.put("wel_to_req", System.currentTimeMillis() - LaunchTracker.welcomeTime);
            }
            map.ext = extData;
            if (mRequestTime == 0) {
                mRequestTime = System.currentTimeMillis();
            }
            extData.put("operate_time", mRequestTime);
            Util.showEvent(map);
        }
    }

    /**
     * Caches BSUtil.showAd's verdict in mShowAd for doTaskSplash; without a view it returns true
     * and leaves mShowAd unchanged.
     */
    public boolean showAd() {
        if (getView() != null) {
            return mShowAd = BSUtil.showAd(getView().getSafeIntent());
        }
        return true;
    }

    public boolean isNormalScreen() {
        return mIsNormalScreen;
    }

    /**
     * Walks the launch intent in a fixed order and returns at the first rule that decides,
     * appending a trace to sb; a null sb is replaced by a local buffer whose trace is then
     * discarded.
     */
    public boolean isSkipByIntent(StringBuffer sb) {
        if (sb == null) {
            sb = new StringBuffer();
        }
        sb.append("isSkipByIntent()");
        sb.append("\n");
        if (getView() == null) {
            sb.append(" null == getView() ");
            return false;
        }
        Intent intent = getView().getSafeIntent();
        if (intent == null) {
            sb.append(" intent == null ");
            return false;
        }
        // Badge push data is checked first: "dspShowSplashAd=1" returns false, while containing
        // "dspShowSplashAd" with any other value, such as "=0", returns true.
        if (LauncherBadge.getInstance().needJump()) {
            String pushBadgeData = LauncherBadge.getInstance().getPushBadgeData();
            if (!TextUtils.isEmpty(pushBadgeData)) {
                if (pushBadgeData.contains("dspShowSplashAd")) {
                    boolean showSplashAd = pushBadgeData.contains("dspShowSplashAd=1");
                    sb.append(" push 链接有 dspShowSplashAd ：" + showSplashAd + "\n");
                    return !showSplashAd;
                }
                sb.append(" push 链接没有 dspShowSplashAd \n");
            }
        }
        // Without a data URI the result is false, before any DSP or scheme check.
        if (intent.getData() == null) {
            sb.append(" null == intent.getData() ");
            return false;
        }
        // For a DSP deep link the result is the inverse of needShowSplashAd.
        if (DspDeeplinkManager.isDspUri(intent)) {
            boolean needShowSplashAd = DspDeeplinkManager.needShowSplashAd(intent);
            sb.append("\n投放拉活开书，是否展示开屏广告：" + needShowSplashAd + "\n");
            return !needShowSplashAd;
        }
        if (intent.getBooleanExtra("FA", false)) {
            return false;
        }
        // The scheme must be non-empty here, since the equals call below would otherwise fail on a
        // null scheme.
        if (TextUtils.isEmpty(intent.getData().getScheme())) {
            sb.append(" TextUtils.isEmpty(intent.getData().getScheme()) ");
            return false;
        }
        LOG.E(TAG, "is first launch " + APP.mIsFirstStartApp);
        // On a first start the push check returns false before the FACard and shortcut checks.
        if (APP.mIsFirstStartApp && BSUtil.isFromPush(intent)) {
            sb.append(" isMatchScheme true ");
            LOG.E(TAG, "isFormPush is true");
            return false;
        }
        if (intent.getData().getScheme().equals("FACard")) {
            return false;
        }
        String shortCutId;
        try {
            shortCutId = intent.getStringExtra("ShortcutId");
        } catch (Throwable e) {
            LOG.e(e);
            shortCutId = "";
        }
        if (!TextUtils.isEmpty(shortCutId)) {
            sb.append(" !TextUtils.isEmpty(intent.getStringExtra(HWShortcut.INTENT_KEY_SHORTCUT_ID)) ");
            return false;
        }
        // Reached only when no earlier rule decided; this is the only path that returns true
        // besides the two DSP-based returns.
        sb.append(" normal ");
        sb.append("\n");
        return true;
    }

    public int getNetWarnVersion() {
        return netWarnVersion;
    }


    /**
     * Sets the status bar mode, and on API 21 and above with Utils.isAboveEmui50() true it clears
     * translucent navigation so the navigation bar color set next is applied.
     */
    public void initSystemBarStyle() {
        if (getView() == null) {
            return;
        }
        StatusBarHelper.setStatusBarMode(getView(), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Utils.isAboveEmui50()) {
            getView().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Dark mode uses a theme color for the navigation bar; light mode makes it
            // transparent.
            if (Util.isDarkMode(getView())) {
                getView().getWindow().setNavigationBarColor(Util.getColor(R.color.color_common_navigation_bar));//底部虚拟导航栏背景色
            } else {
                getView().getWindow().setNavigationBarColor(Color.TRANSPARENT);//底部虚拟导航栏背景色
            }
            SystemBarUtil.setLightNavigationBar(getView(), true);
        }
    }

    /**
     * Reads the stored settings that doTaskSplash depends on, so it must run before handleAdLogic;
     * the focus switch defaults to false, making mIsNormalScreen true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netWarnVersion = SPHelper.getInstance().getInt("net_warn_dialog_version", 0);
        mIsNormalScreen = !SPHelper.getInstance().getBoolean("focus_sreen_switch", false);
        registerAdConfigReceiver();
    }

    /**
     * Releases whichever splash controllers were created and unregisters the config receiver after
     * the base class teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (singleSplashController != null) {
            singleSplashController.onDestroy();
        }
        if (dualSplashController != null) {
            dualSplashController.onDestroy();
        }
        unregisterAdConfigReceiver();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Recomputes the horizontal layout flag after a rotation or resize.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setHorizontalLayout();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Sends a welcome page show event on every resume, not only the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventMapData map = new EventMapData();
        map.page_type = "welcome";
        map.page_name = "欢迎页";
        map.cli_res_type = "show";
        Util.showEvent(map);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Does nothing when the presenter has no view.
     */
    public void setHorizontalLayout() {
        if (getView() == null) {
            return;
        }
        HwPadHelper.setIsHorizontalLayout2();
    }

    /**
     * Recomputes layout, then installs a decor view insets listener that measures the display
     * region each time insets are dispatched, and sets the curved-screen side mode when a root
     * view is given.
     */
    public void initScreenInfo(View rootView) {
        setHorizontalLayout();
        LOG.HWlog2File("measureDisplayRegion : welcome \n");
        if (getView() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            LOG.HWlog2File("measureDisplayRegion : Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH \n");
            getView().getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    LOG.HWlog2File("measureDisplayRegion : onApplyWindowInsets \n");
                    DisplayRegionHelper.getInstance().measureDisplayRegion(insets);
                    // The insets are returned unchanged so normal insets handling still runs.
                    return insets;
                }
            });
        }

        if (rootView != null) {
            CurvedScreenHelper.getInstance().setDisplaySideMode(getView().getWindow(), rootView);
        }
    }

    /**
     * Entry point for the splash flow; after the once-guard it initializes the ad SDK, runs
     * doTaskSplash directly or after the strategy callback, cancels a push notification, and
     * always starts initOperation2.
     */
    public void handleAdLogic(final boolean shouldShowAd, final int splashType) {
        OpenBookReporter.reportNode("开屏_handleAdLogic_广告SDK初始化");

        if (mAdLogicStarted) {
            return;
        }
        mAdLogicStarted = true;
        if (getView() == null) {
            return;
        }
        LOG.endTimer("handleAdLogic初始化前的时长");
        LOG.startTimer("开屏请求时长");
        //广告初始化
        LOG.startTimer("广告初始化时长");
        // The ad SDK is initialized only when basic service mode is off.
        if (!BasicServiceManager.isBasicServiceOn()) {
            TimeLogger.start("开屏初始化");
            HiAd.getInstance(APP.getAppContext()).initGrs("hwreader");
            HiAd.getInstance(APP.getAppContext()).initLog(true, Log.INFO);
            IHiAdManager.enableUserInfo(true);
        }

        LOG.endTimer("广告初始化时长");

        if (shouldShowAd) {
            LOG.E(TAG, "has ad");

            // While OpenBookReporter is tracking, doTaskSplash waits for the strategy callback; it
            // runs on any reply, and the result only decides whether extra logging happens.
            if (OpenBookReporter.isTracking()) {
                // 是投放拉活的开书，等广告策略加载好再开屏
                OpenBookReporter.reportNode("开屏_startSplashForDspUser_等待广告策略");
                HWAdUtil.loadSplash(new Callback() {
                    @Override
                    public void onReply(Bundle bundle, Object... values) {
                        Object result = values[0];
                        if (result instanceof String) {
                            LOG.I(TAG, "开屏广告策略：" + result);
                            OpenBookReporter.reportNode("开屏_onAdStrategyReady_广告策略就绪");
                        }
                        doTaskSplash();
                    }
                });
            } else {
                LOG.E(TAG, "正常启动开屏");
                doTaskSplash();
            }
        } else {
            // With no ad, message 22 is not posted here; the path forward is message 15 from
            // initOperation2.
            IHiAdManager.setDelay(false);
            AdManager.reportSplashExecuteStep(" no ad isShowAd = false ");
            LOG.E(TAG, "no ad");
        }

        try {
            Intent intent = getView().getSafeIntent();
            if (intent != null) {
                Bundle b = intent.getExtras();
                // The pushId extra is parsed as an int and that notification is cancelled; a
                // non-numeric value throws and is caught below.
                if (b != null && b.containsKey("pushId")) {
                    String idStr = b.getString("pushId");
                    int id = Integer.parseInt(idStr);
                    NotificationManager manager = (NotificationManager) getView().getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(id);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        // Runs on both branches, so initialization starts even when doTaskSplash is still waiting
        // for the strategy callback.
        initOperation2(splashType);
    }

    /**
     * Picks placeholder drawables from fold state, tablet, free mode (ignored on DSP launches) and
     * night mode; orientation comes from newConfig when given, else from ScreenUtil.
     */
    public void initDefaultSlogan(Configuration newConfig) {
        final int defaultSplash = R.drawable.hwad_bg;
        final int freeSplash = R.drawable.hwad_bg_free;

        boolean isNightMode = Util.isDarkMode(getView());
        boolean isFreeMode = FreeModeController.getInstance().isCurrentFreeMode();

        boolean isPortrait = true;
        if (newConfig != null) {
            isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        } else {
            isPortrait = ScreenUtil.portrait();
        }

        boolean isDspLaunch = DspDeeplinkManager.isDspLaunch();
        //折叠屏
        if (ScreenUtil.foldedScreenUnfolded()) {
            // Unfolded foldables get separate portrait and landscape images, with defaultSlogan
            // matching the current orientation.
            if (isFreeMode && !isDspLaunch) {
                this.portraitSlogan = R.drawable.hw_fold_splash_portrait_free;
                this.landscapeSlogan = R.drawable.hw_fold_splash_horizontal_free;
                this.defaultSlogan = isPortrait ? this.portraitSlogan : this.landscapeSlogan;
            } else {
                this.portraitSlogan = isNightMode ? R.drawable.hw_fold_splash_portrait_dark : R.drawable.hw_fold_splash_portrait;
                this.landscapeSlogan = isNightMode ? R.drawable.hw_fold_splash_horizontal_dark : R.drawable.hw_fold_splash_horizontal;
                this.defaultSlogan = isPortrait ? this.portraitSlogan : this.landscapeSlogan;
            }

        } else {
            if (ScreenUtil.isTablet()) {
                if (isFreeMode && !isDspLaunch) {
                    this.portraitSlogan = R.drawable.hwad_bg_free;
                    this.landscapeSlogan = R.drawable.hwad_bg_land_free;
                    this.defaultSlogan = isPortrait ? this.portraitSlogan : this.landscapeSlogan;
                } else {
                    // Example: tablet, not free, night, landscape gives table_hwad_bg_night and
                    // hwad_bg_land_night, with defaultSlogan set to the landscape one.
                    this.portraitSlogan = isNightMode ? R.drawable.table_hwad_bg_night : R.drawable.table_hwad_bg;
                    this.landscapeSlogan = isNightMode ? R.drawable.hwad_bg_land_night : R.drawable.hwad_bg_land;
                    this.defaultSlogan = isPortrait ? this.portraitSlogan : this.landscapeSlogan;
                }
            } else {
                // Phones use one image for all three fields: the free image in free mode,
                // otherwise the night or day default.
                if (isFreeMode && !isDspLaunch) {
                    defaultSlogan = freeSplash;
                } else {
                    defaultSlogan = isNightMode ? R.drawable.hwad_bg_night : defaultSplash;
                }
                this.portraitSlogan = this.defaultSlogan;
                this.landscapeSlogan = this.defaultSlogan;

            }
        }
        LogUtils.v(TAG, "mDefaultSlogan : " + this.defaultSlogan);
    }

    public int getDefaultSlogan() {
        return defaultSlogan;
    }
}
