/*
 * Coordinates two separate splash ad loads, a long slot and a short slot, and decides which of
 * them reaches the outer SplashAdCallback and in what order. loadAds builds one SplashController
 * for each configured slot through setupSplashController. Each controller gets a listener that
 * sends load results to handleAdLoadSuccess and handleAdLoadFailed and passes its other events on.
 * Whichever slot returns first starts a wait on the main-looper Handler: a long-first result waits
 * 2 s for the short one, while a short-first result is shown at once and waits 1 s for the long
 * one. The outcome is either one slot shown alone, with the other controller destroyed, or the
 * short slot shown and later replaced by the long slot. Callbacks and posted runnables share the
 * public flags below, and onDestroy tears down the controllers and the timeout tasks.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwireader.R;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.LinkedSplashAd;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.tools.LOG;

/**
 * All coordination state is in public fields with no locking, so outside code can read or change
 * the flags that the callbacks and posted tasks depend on.
 */
public class DualSplashController {
    public static final String LOG_TAG = "DualSplashController";

    // 双开屏状态
    public boolean longSplashLoaded = false;
    /**
     * A loaded flag becomes true when a slot's result is stored. It becomes false when the slot
     * fails or when the other slot's timeout clears its data. A short slot that is loaded but not
     * shown is how the delayed long display detects that the user closed the short ad.
     */
    public boolean shortSplashLoaded = false;
    /**
     * A shown flag is set just before the outer listener receives onAdLoadSuccess for that slot.
     * While it is set, later failures for that slot are ignored and overall failure is not
     * reported. handleAdDismiss clears it.
     */
    public boolean longSplashShown = false;
    public boolean shortSplashShown = false;
    /**
     * Failed flags are set only in handleAdLoadFailed and cleared only in onDestroy;
     * checkAndNotifyOverallFailure reads them.
     */
    public boolean longSplashFailed = false;  // 长开屏失败状态
    public boolean shortSplashFailed = false; // 短开屏失败状态
    /**
     * Set when the long slot takes over from a showing short slot, so the short slot's later
     * dismiss callback is swallowed instead of reaching the outer listener.
     */
    public boolean shortSplashReplaced = false; // 短开屏是否已被替换
    public boolean longSplashReplaced = false; // 长开屏是否已被替换

    /**
     * For pps_splash results that come with no view, this holds the matching PPSSplashView;
     * otherwise it holds the view the controller returned, which may be null.
     */
    public View longSplashAdView;
    public View shortSplashAdView;
    /**
     * The native ad data and type string are stored with the view and passed on as they are when
     * the slot is shown.
     */
    public INativeAd longSplashINativeAd;
    public INativeAd shortSplashINativeAd;
    public String longSplashAdType;
    public String shortSplashAdType;

    // 开屏广告控制器
    public SplashController longSplashController;
    /**
     * Setting a controller field to null marks that slot as destroyed. Every callback and delayed
     * task checks the field first and drops events for that slot.
     */
    public SplashController shortSplashController;

    // 监听器
    public SplashAdCallback splashAdListener;
    
    // PPS原生广告视图（每个开屏独立创建且不共用）
    public PPSSplashView longPpsSplashView;
    /**
     * These must be set through setPPSSplashView before loadAds, because setupSplashController
     * copies them into each controller while wiring it.
     */
    public PPSSplashView shortPpsSplashView;

    // 配置
    public SplashAdConfig config;
    /**
     * The placeholder, logo and slogan values are read only while a controller is being set up, so
     * setViews has to run before loadAds to take effect.
     */
    public View placeholderView;
    public View logoView;
    public int portraitSlogan;
    public int landscapeSlogan;

    // 时间控制
    public Handler mainHandler;
    /**
     * Wall-clock time of the first successful result. The second result subtracts it to get the
     * gap that is passed to startDualSplashDisplay or logged.
     */
    public long firstReturnTimeMillis = 0;
    /**
     * Only meaningful after a first success. It tells the second result whether long or short
     * arrived first, and so which branch to take.
     */
    public boolean firstAdIsLong = false;
    /**
     * Set by the first success. Cleared by the second success, by the timeout task, or by overall
     * failure. While it is false, any success is treated as the first to arrive.
     */
    public boolean waitingForSecondAd = false; // 是否在等待第二个广告返回
    /**
     * Each timeout runnable is kept so the other slot's success, the overall-failure path and
     * onDestroy can cancel it with removeCallbacks.
     */
    public Runnable longTimeoutTask; // 长开屏超时任务
    public Runnable shortTimeoutTask; // 短开屏超时任务

    // 上下文
    public Context context;

    public DualSplashController(Context c, SplashAdConfig config) {
        this.context = c;
        this.config = config;
        // The Handler is bound to the main looper, so timeouts and display switches run on the UI
        // thread whichever thread built this object.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置占位图和Logo
     */
    public void setViews(View placeholderView, View logoView, int portraitSlogan,
                         int landscapeSlogan) {
        this.placeholderView = placeholderView;
        this.logoView = logoView;
        this.portraitSlogan = portraitSlogan;
        this.landscapeSlogan = landscapeSlogan;
    }

    /**
     * 设置PPS原生广告视图
     * @param longPpsSplashView 长开屏的PPSSplashView
     * @param shortPpsSplashView 短开屏的PPSSplashView
     */
    public void setPPSSplashView(PPSSplashView longPpsSplashView, PPSSplashView shortPpsSplashView) {
        this.longPpsSplashView = longPpsSplashView;
        this.shortPpsSplashView = shortPpsSplashView;
        LOG.E(LOG_TAG, "DualSplashController.setPPSSplashView() - 长开屏PPSSplashView: " + (longPpsSplashView != null));
        LOG.E(LOG_TAG, "DualSplashController.setPPSSplashView() - 短开屏PPSSplashView: " + (shortPpsSplashView != null));
    }

    /**
     * 设置广告监听器
     */
    public void setSplashAdListener(SplashAdCallback listener) {
        this.splashAdListener = listener;
    }

    /**
     * 开始加载广告
     */
    public void loadAds() {
        // Long is requested before short, but which result arrives first depends only on the
        // controllers. handleAdLoadSuccess handles both orders.
        LOG.E(LOG_TAG, "DualSplashController.loadAds() - 开始加载长短开屏广告");
        LOG.E(LOG_TAG, "DualSplashController.loadAds() - 配置状态: 有长开屏=" + config.hasLongSplashConfig() + ", 有短开屏=" + config.hasShortSplashConfig());
        
        // 加载长开屏广告
        if (config.hasLongSplashConfig()) {
            LOG.E(LOG_TAG, "DualSplashController.loadAds() - 开始加载长开屏广告");
            loadLongSplashAd();
        } else {
            LOG.E(LOG_TAG, "DualSplashController.loadAds() - 长开屏广告未配置，跳过");
        }
        
        // 加载短开屏广告
        if (config.hasShortSplashConfig()) {
            LOG.E(LOG_TAG, "DualSplashController.loadAds() - 开始加载短开屏广告");
            loadShortSplashAd();
        } else {
            LOG.E(LOG_TAG, "DualSplashController.loadAds() - 短开屏广告未配置，跳过");
        }
        
        // 如果长短开屏都未配置，直接返回失败
        if (!config.hasLongSplashConfig() && !config.hasShortSplashConfig()) {
            LOG.E(LOG_TAG, "DualSplashController.loadAds() - 长短开屏都未配置，回调失败");
            // With neither slot configured, no controller exists and nothing else could ever
            // report, so failure is sent right away.
            if (splashAdListener != null) {
                splashAdListener.onAdLoadFailed("pps_splash", -1);
            }
        }
    }

    /**
     * 加载长开屏广告
     */
    private void loadLongSplashAd() {
        // The new controller is stored before loadAd runs. Its callbacks test this field for null,
        // and must see it as live.
        LOG.E(LOG_TAG, "DualSplashController.loadLongSplashAd() - 创建长开屏控制器");
        longSplashController = new SplashController();
        
        // 详细记录长开屏配置信息
        LOG.E(LOG_TAG, "DualSplashController.loadLongSplashAd() - 长开屏配置详情:");
        LOG.E(LOG_TAG, "  - 广告类型: 长开屏 (LONG_SPLASH)");
        LOG.E(LOG_TAG, "  - PPS原生广告位ID: " + config.getPpsSplashId(SplashType.LONG_SPLASH));
        LOG.E(LOG_TAG, "  - ZY信息流广告位ID: " + config.getZySplashId(SplashType.LONG_SPLASH));
        LOG.E(LOG_TAG, "  - 长开屏优先级: " + config.longPriority);
        LOG.E(LOG_TAG, "  - 倒计时时间: " + config.countDownTime + "秒");
        
        // Setup must finish before loadAd, because the listener that feeds results back into this
        // class is attached there.
        setupSplashController(longSplashController, config, SplashType.LONG_SPLASH);
        LOG.E(LOG_TAG, "DualSplashController.loadLongSplashAd() - 开始加载长开屏广告");
        longSplashController.loadAd();
    }

    /**
     * 加载短开屏广告
     */
    private void loadShortSplashAd() {
        LOG.E(LOG_TAG, "DualSplashController.loadShortSplashAd() - 创建短开屏控制器");
        shortSplashController = new SplashController();
        
        // 详细记录短开屏配置信息
        LOG.E(LOG_TAG, "DualSplashController.loadShortSplashAd() - 短开屏配置详情:");
        LOG.E(LOG_TAG, "  - 广告类型: 短开屏 (SHORT_SPLASH)");
        LOG.E(LOG_TAG, "  - PPS原生广告位ID: " + config.getPpsSplashId(SplashType.SHORT_SPLASH));
        LOG.E(LOG_TAG, "  - ZY信息流广告位ID: " + config.getZySplashId(SplashType.SHORT_SPLASH));
        LOG.E(LOG_TAG, "  - 短开屏优先级: " + config.shortPriority);
        LOG.E(LOG_TAG, "  - 倒计时时间: " + config.countDownTime + "秒");
        
        // Same order as the long slot: configure the controller and attach the listener, then
        // start loading.
        setupSplashController(shortSplashController, config, SplashType.SHORT_SPLASH);
        LOG.E(LOG_TAG, "DualSplashController.loadShortSplashAd() - 开始加载短开屏广告");
        shortSplashController.loadAd();
    }

    /**
     * 设置开屏控制器
     */
    private void setupSplashController(SplashController controller, SplashAdConfig config,
                                       SplashType splashType) {
        // Copies the shared timing and interaction settings from config onto the controller, then
        // the slot-specific priority, PPS view, placeholder, logo and ad IDs. Last, it attaches a
        // listener that captures this call's splashType, so each controller's events are tagged
        // with its own slot.
        LOG.E(LOG_TAG, "DualSplashController.setupSplashController() - 设置" + splashType.getValue() + "开屏控制器");
        controller.setSplashAdType(splashType);
        controller.setTime(config.countDownTime);
        controller.setTimeout(config.timeout);
        controller.setPortraitSlogan(portraitSlogan);
        controller.setLandscapeSlogan(landscapeSlogan);
        controller.enableAdClick(config.canAdClick());
        controller.enableShake(config.canAdShake());
        controller.enableSlide(config.canAdSlide());
        controller.setShakeSpeed(config.getShakeSpeed());
        controller.setConfigBean(config); // 设置配置Bean
        
        // 开屏优先级
        int priority = 1; // 默认优先级
        // Priority falls back to 1 when config.isValid() is false. Otherwise it is the configured
        // priority for the slot; for example, a longPriority of 3 gives the long controller
        // priority 3.
        if (config.isValid()) {
            if (splashType == SplashType.LONG_SPLASH) {
                priority = config.longPriority;
                LOG.E(LOG_TAG, "DualSplashController.setupSplashController() - 长开屏优先级: " + priority);
            } else if (splashType == SplashType.SHORT_SPLASH) {
                priority = config.shortPriority;
                LOG.E(LOG_TAG, "DualSplashController.setupSplashController() - 短开屏优先级: " + priority);
            }
        }
        controller.setPriority(priority);
        LOG.E(LOG_TAG, "DualSplashController.setupSplashController() - 设置" + splashType.getValue() + "优先级: " + priority);
        
        // 设置Logo资源ID（用于logo区域）
        controller.setLogoResId(R.mipmap.icon_launcher);
        LOG.E(LOG_TAG, "DualSplashController.setupSplashController() - 设置Logo资源ID");
        
        // 根据开屏类型设置对应的PPS原生广告视图
        PPSSplashView ppsSplashView = null;
        if (splashType == SplashType.LONG_SPLASH) {
            ppsSplashView = longPpsSplashView;
            LOG.E(LOG_TAG, "DualSplashController.setupSplashController() - 使用长开屏PPSSplashView（动态创建）");
        } else if (splashType == SplashType.SHORT_SPLASH) {
            ppsSplashView = shortPpsSplashView;
            LOG.E(LOG_TAG, "DualSplashController.setupSplashController() - 使用短开屏PPSSplashView（动态创建）");
        }
        
        // 设置PPS原生广告视图
        if (ppsSplashView != null) {
            controller.setPPSSplashView(ppsSplashView);
            LOG.E(LOG_TAG, "DualSplashController.setupSplashController() - 设置" + splashType.getValue() + "PPSSplashView: " + (ppsSplashView != null));
        } else {
            // The controller is still configured and loaded without a view. A later pps_splash
            // success with no view then fails in handleAdLoadSuccess with code 1000.
            LOG.E(LOG_TAG, "DualSplashController.setupSplashController() - " + splashType.getValue() + "PPSSplashView为null，PPS广告可能无法正常工作");
        }
        
        // 占位图
        if (placeholderView != null) {
            controller.setPlaceImg(placeholderView);
            LOG.E(LOG_TAG, "DualSplashController.setupSplashController() - 设置占位图");
        }
        
        // Logo
        if (logoView != null) {
            controller.setLogo(logoView);
            LOG.E(LOG_TAG, "DualSplashController.setupSplashController() - 设置Logo");
        }

        // 设置广告位ID
        LOG.E(LOG_TAG, "DualSplashController.setupSplashController() - " + splashType.getValue() + "开屏广告位ID设置:");
        String ppsId = config.getPpsSplashId(splashType);
        String zyId = config.getZySplashId(splashType);
        
        // A null or empty PPS ID skips both PPS setters. A non-empty ID is passed first as is,
        // then setPPSAdId is called again with the slot parameter built by AdUtil for this splash
        // type.
        if (!TextUtils.isEmpty(ppsId)) {
            controller.setPPSAdId(ppsId);
            LOG.E(LOG_TAG, "  - PPS原生广告位ID: " + ppsId + " (已设置)");
            
            // If building the slot parameter throws, the exception is only logged, and loading
            // goes ahead with whatever the first setPPSAdId call set.
            try {
                // 根据广告类型获取对应的广告参数
                controller.setPPSAdId(AdUtil.getAdSlotParam(context, 1, splashType).build());
                LOG.E(LOG_TAG, "  - PPS原生广告参数: 已设置 (类型: " + splashType.getValue() + ")");
            } catch (Exception e) {
                LOG.E(LOG_TAG, "  - PPS原生广告参数设置失败: " + e.getMessage());
            }
        } else {
            LOG.E(LOG_TAG, "  - PPS原生广告位ID: 空 (未设置)");
        }
        
        // The ZY ID is set separately from the PPS ID, so a slot can carry either, both or
        // neither.
        if (!TextUtils.isEmpty(zyId)) {
            controller.setZYAdId(zyId);
            LOG.E(LOG_TAG, "  - ZY信息流广告位ID: " + zyId + " (已设置)");
        } else {
            LOG.E(LOG_TAG, "  - ZY信息流广告位ID: 空 (未设置)");
        }

        // 设置监听器
        controller.setSplashAdListener(new SplashAdCallback() {
            @Override
            public void onAdLoadSuccess(String adType, View adView, INativeAd iNativeAd,
                                        SplashType splashAdType) {
                LOG.E(LOG_TAG, "onAdLoadSuccess: " + adType + " (SplashAdType: " + splashType.getValue() + ")");
                // The slot passed on is the captured splashType, not the controller's splashAdType
                // argument, so routing follows which controller reported. The destroyed-controller
                // check happens per slot inside handleAdLoadSuccess.
                handleAdLoadSuccess(adType, adView, iNativeAd, splashType);
            }

            @Override
            public void onAdLoadFailed(String adType, int errorCode) {
                // Events from a slot whose controller field was nulled by a timeout or by
                // onDestroy are dropped. That slot's data may already be cleared, and it must not
                // trigger overall failure.
                LOG.E(LOG_TAG, "onAdLoadFailed: " + adType + " (SplashAdType: " + splashType.getValue() + "), code: " + errorCode);
                
                // 检查控制器是否还存在（可能已销毁）
                if (splashType == SplashType.LONG_SPLASH && longSplashController == null) {
                    LOG.E(LOG_TAG, "onAdLoadFailed: 长开屏控制器已被销毁，忽略失败回调");
                    return;
                }
                if (splashType == SplashType.SHORT_SPLASH && shortSplashController == null) {
                    LOG.E(LOG_TAG, "onAdLoadFailed: 短开屏控制器已被销毁，忽略失败回调");
                    return;
                }
                
                // 使用该控制器对应的开屏类型区分长短开屏
                handleAdLoadFailed(adType, errorCode, splashType);
            }

            @Override
            public void onLinkedAdLoaded(String adType, LinkedSplashAd lad) {
                // Linked-ad events are passed to the outer listener without the
                // destroyed-controller check that the other events have.
                LOG.E(LOG_TAG, "onLinkedAdLoaded: " + splashType.getValue());
                if (splashAdListener != null) {
                    splashAdListener.onLinkedAdLoaded(adType, lad);
                }
            }

            @Override
            public void onAdDismiss(String adType) {
                // Dismiss is routed by splashType.getValue(), which lets handleAdDismiss tell the
                // slots apart and swallow a replaced short slot's dismiss.
                LOG.E(LOG_TAG, "onAdDismiss: " + splashType.getValue());
                
                // 检查控制器是否还存在（可能已销毁）
                if (splashType == SplashType.LONG_SPLASH && longSplashController == null) {
                    LOG.E(LOG_TAG, "onAdDismiss: 长开屏控制器已被销毁，忽略消失回调");
                    return;
                }
                if (splashType == SplashType.SHORT_SPLASH && shortSplashController == null) {
                    LOG.E(LOG_TAG, "onAdDismiss: 短开屏控制器已被销毁，忽略消失回调");
                    return;
                }
                
                // 处理广告消失回调
                handleAdDismiss(splashType.getValue());
            }

            @Override
            public void onAdShowed(String adType) {
                LOG.E(LOG_TAG, "onAdShowed: " + splashType.getValue());
                
                // 检查控制器是否还存在（可能已销毁）
                if (splashType == SplashType.LONG_SPLASH && longSplashController == null) {
                    LOG.E(LOG_TAG, "onAdShowed: 长开屏控制器已被销毁，忽略展示回调");
                    return;
                }
                if (splashType == SplashType.SHORT_SPLASH && shortSplashController == null) {
                    LOG.E(LOG_TAG, "onAdShowed: 短开屏控制器已被销毁，忽略展示回调");
                    return;
                }
                
                // Once the slot is known to be live, shown, click and detail-closed events pass
                // the controller's own adType through unchanged.
                if (splashAdListener != null) {
                    splashAdListener.onAdShowed(adType);
                }
            }

            @Override
            public void onAdClick(String adType) {
                LOG.E(LOG_TAG, "onAdClick: " + splashType.getValue());
                
                // 检查控制器是否还存在（可能已销毁）
                if (splashType == SplashType.LONG_SPLASH && longSplashController == null) {
                    LOG.E(LOG_TAG, "onAdClick: 长开屏控制器已被销毁，忽略点击回调");
                    return;
                }
                if (splashType == SplashType.SHORT_SPLASH && shortSplashController == null) {
                    LOG.E(LOG_TAG, "onAdClick: 短开屏控制器已被销毁，忽略点击回调");
                    return;
                }
                
                if (splashAdListener != null) {
                    splashAdListener.onAdClick(adType);
                }
            }

            @Override
            public void onAdDetailClosed(String adType, LinkedSplashAd lad) {
                LOG.E(LOG_TAG, "onAdDetailClosed: " + splashType.getValue());
                
                // 检查控制器是否还存在（可能已销毁）
                if (splashType == SplashType.LONG_SPLASH && longSplashController == null) {
                    LOG.E(LOG_TAG, "onAdDetailClosed: 长开屏控制器已被销毁，忽略详情关闭回调");
                    return;
                }
                if (splashType == SplashType.SHORT_SPLASH && shortSplashController == null) {
                    LOG.E(LOG_TAG, "onAdDetailClosed: 短开屏控制器已被销毁，忽略详情关闭回调");
                    return;
                }
                
                if (splashAdListener != null) {
                    splashAdListener.onAdDetailClosed(adType, lad);
                }
            }
        });
    }

    /**
     * 处理广告加载成功
     */
    private void handleAdLoadSuccess(String adType, View adView, INativeAd iNativeAd,
                                     SplashType splashType) {
        // 确保splashAdType参数有效
        if (splashType == null) {
            // Invalid arguments return without marking failure. The slot then stays neither loaded
            // nor failed, and with both slots configured, overall failure is not reported.
            LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 错误：splashAdType为null");
            return;
        }
        
        // 确保adType参数有效
        if (TextUtils.isEmpty(adType)) {
            LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 错误：adType为空");
            return;
        }
        
        LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 广告加载成功: " + adType);
        LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - SplashAdType: " + splashType.getValue());
        
        // 详细记录广告加载成功信息
        if (splashType == SplashType.LONG_SPLASH) {
            LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 长开屏广告加载成功详情:");
            LOG.E(LOG_TAG, "  - 广告类型: 长开屏 (LONG_SPLASH)");
            LOG.E(LOG_TAG, "  - PPS原生广告位ID: " + config.getPpsSplashId(SplashType.LONG_SPLASH));
            LOG.E(LOG_TAG, "  - ZY信息流广告位ID: " + config.getZySplashId(SplashType.LONG_SPLASH));
        } else if (splashType == SplashType.SHORT_SPLASH) {
            LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 短开屏广告加载成功详情:");
            LOG.E(LOG_TAG, "  - 广告类型: 短开屏 (SHORT_SPLASH)");
            LOG.E(LOG_TAG, "  - PPS原生广告位ID: " + config.getPpsSplashId(SplashType.SHORT_SPLASH));
            LOG.E(LOG_TAG, "  - ZY信息流广告位ID: " + config.getZySplashId(SplashType.SHORT_SPLASH));
        }

        // Read once, so that a first result stores it and a second result measures its gap against
        // it.
        long currentTime = System.currentTimeMillis();

        // 保存广告视图和数据
        if (splashType == SplashType.LONG_SPLASH) {
            // The slot may have been destroyed by the short slot's 1 s timeout; a late long
            // success is then ignored.
            if (longSplashController == null) {
                LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 长开屏控制器已被销毁，忽略成功回调");
                return;
            }
            
            // 检查是否为PPS原生广告，如果是则使用PPSSplashView
            if ("pps_splash".equals(adType) && adView == null) {
                // PPS原生广告，使用PPSSplashView
                if (longPpsSplashView != null) {
                    // For pps_splash with a null adView, the PPSSplashView supplied through
                    // setPPSSplashView is stored as the slot's view. If none was supplied, the
                    // result becomes a failure with code 1000.
                    longSplashAdView = longPpsSplashView;
                    LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 长开屏PPS原生广告，使用PPSSplashView: " + (longSplashAdView != null));
                } else {
                    LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 错误：长开屏PPS原生广告的PPSSplashView为null");
                    handleAdLoadFailed(adType, 1000, splashType);
                    return;
                }
            } else {
                // ZY信息流广告，使用adView
                longSplashAdView = adView;
                // Any other type, or pps_splash with a non-null view, keeps the controller's view
                // even when it is null. The display paths later refuse a null view and fail the
                // slot.
                LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 长开屏信息流广告，使用adView: " + (adView != null));
            }
            
            // The data is stored before the timing decision because the timeout and delayed
            // display tasks read these fields rather than the arguments.
            longSplashLoaded = true;
            longSplashINativeAd = iNativeAd;
            longSplashAdType = adType;
            LOG.I(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 长开屏加载成功，保存广告数据，类型: " + adType);

            // 检查是否需要等待另一个广告
            if (!waitingForSecondAd) {
                // 长开屏先返回，等待短开屏2秒
                firstReturnTimeMillis = currentTime;
                // Long arrived first and is not shown yet. If short arrives within 2 s, both go
                // through startDualSplashDisplay; otherwise the task below shows long alone.
                waitingForSecondAd = true;
                firstAdIsLong = true;
                LOG.I(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 长开屏先返回，开始等待短开屏2秒");

                // 设置2秒超时任务
                longTimeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        LOG.I(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 2秒超时，短开屏未返回，展示长开屏");
                        // showLongSplashOnly, further down, nulls the short controller in this
                        // same task. Any short success arriving after this point is therefore
                        // dropped by the null checks, even though the wait is already cleared.
                        waitingForSecondAd = false;
                        
                        // 检查长开屏控制器是否还存在
                        if (longSplashController == null) {
                            LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 长开屏控制器已被销毁，取消展示");
                            return;
                        }
                        
                        // 展示长开屏
                        if (longSplashLoaded && longSplashAdView != null && splashAdListener != null) {
                            // longSplashShown is set before the listener is called, so a failure
                            // callback for long during or after display is ignored.
                            longSplashShown = true;
                            // Removes a leftover short zy_splash view from its parent, if there is
                            // one, before long is handed out.
                            clearCurrentDisplayedAd();
                            splashAdListener.onAdLoadSuccess(longSplashAdType, longSplashAdView,
                                    longSplashINativeAd, SplashType.LONG_SPLASH);
                            LOG.I(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 长开屏等待短开屏超过2秒，已调用onAdLoadSuccess");
                        } else {
                            LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 长开屏数据无效，无法展示，调用失败处理");
                            // Long is marked failed here. With both slots configured, overall
                            // failure is reported only if short had already failed; otherwise,
                            // because short is torn down right after, nothing more is reported.
                            handleAdLoadFailed(longSplashAdType, -1, SplashType.LONG_SPLASH);
                        }
                        
                        // 销毁短开屏并清理短开屏相关数据，防止后续错误调用
                        showLongSplashOnly();
                    }
                };
                // 设置2秒超时
                mainHandler.postDelayed(longTimeoutTask, 2000);
            } else if (!firstAdIsLong) {
                // 短开屏先返回，现在长开屏也到达了
                LOG.I(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 长开屏在" + (currentTime - firstReturnTimeMillis) + "ms后返回，短开屏展示2秒后展示长开屏");

                // 停止1秒超时任务
                if (shortTimeoutTask != null) {
                    // Short arrived first and is already showing. Cancelling its 1 s task keeps
                    // that task from destroying the long controller that has just delivered.
                    mainHandler.removeCallbacks(shortTimeoutTask);
                }

                waitingForSecondAd = false;

                // 短开屏展示2秒后展示长开屏
                showShortThenLongSplash();
            } else {
                // Reached only if long succeeds twice during its own wait. The stored long data
                // has already been overwritten by the second result above.
                LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 错误：长开屏在等待状态中再次返回，这不应该发生");
            }
        } else if (splashType == SplashType.SHORT_SPLASH) {
            // The short controller is null when the long slot's 2 s task has run
            // showLongSplashOnly; a late short success is then dropped.
            if (shortSplashController == null) {
                LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 短开屏控制器已被销毁，忽略成功回调");
                return;
            }
            
            // 检查是否为PPS原生广告，如果是则使用PPSSplashView
            if ("pps_splash".equals(adType) && adView == null) {
                // PPS原生广告，使用PPSSplashView
                if (shortPpsSplashView != null) {
                    shortSplashAdView = shortPpsSplashView;
                    LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 短开屏PPS原生广告，使用PPSSplashView: " + (shortSplashAdView != null));
                } else {
                    LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 错误：短开屏PPS原生广告的PPSSplashView为null");
                    handleAdLoadFailed(adType, 1000, splashType);
                    return;
                }
            } else {
                // ZY信息流广告，使用adView
                shortSplashAdView = adView;
                LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 短开屏信息流广告，使用adView: " + (adView != null));
            }
            
            shortSplashLoaded = true;
            shortSplashINativeAd = iNativeAd;
            shortSplashAdType = adType;
            LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 短开屏加载成功，保存广告数据，类型: " + adType);

            // 检查是否需要等待另一个广告
            if (!waitingForSecondAd) {
                // 短开屏先返回，立即展示短开屏，然后等待长开屏1秒
                firstReturnTimeMillis = currentTime;
                // Short arrived first and is shown at once, unlike in the long-first case. The
                // long slot gets 1 s, counted from this result, to arrive and be queued as the
                // replacement.
                waitingForSecondAd = true;
                firstAdIsLong = false;
                LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 短开屏先返回，立即展示短开屏，开始等待长开屏1秒");

                // 立即展示短开屏
                showShortSplashImmediately();

                // 设置1秒超时任务（确保超时后长开屏数据被清理）
                shortTimeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        LOG.I(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 1秒超时，长开屏未返回，短开屏继续展示");
                        // After 1 s without long, the long controller is destroyed and its data
                        // wiped, so a late long result is dropped and the short ad stays the only
                        // one shown.
                        waitingForSecondAd = false;
                        
                        // 检查长开屏控制器是否还存在，如果存在则销毁
                        if (longSplashController != null) {
                            longSplashController.onDestroy();
                            longSplashController.setSplashAdListener(null);
                            longSplashController = null;
                            LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 长开屏已销毁，不处理长开屏");
                        }
                        
                        // 清理长开屏相关数据，确保后续不会误展示
                        longSplashLoaded = false;
                        longSplashAdView = null;
                        longSplashINativeAd = null;
                        longSplashAdType = null;
                        
                        LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 长开屏数据已清理，防止后续错误调用");
                        LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 短开屏继续展示");
                    }
                };
                // 设置1秒超时
                mainHandler.postDelayed(shortTimeoutTask, 1000);
            } else if (firstAdIsLong) {
                // 长开屏先返回，现在短开屏也到达了
                long timeDiff = currentTime - firstReturnTimeMillis;
                LOG.I(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 短开屏在" + timeDiff + "ms后返回，开始双开屏展示");

                // 停止2秒超时任务
                if (longTimeoutTask != null) {
                    // Long is waiting and not shown. Cancelling its 2 s task stops it from showing
                    // long alone and destroying this short slot.
                    mainHandler.removeCallbacks(longTimeoutTask);
                }

                waitingForSecondAd = false;

                // timeDiff is the gap in ms since long arrived, normally under 2000 because the 2
                // s task would otherwise have run first. It sets how long short is shown before
                // long replaces it.
                startDualSplashDisplay(timeDiff);
            } else {
                // Reached if short succeeds twice during its own wait. The stored short data has
                // already been replaced by the second result.
                LOG.E(LOG_TAG, "DualSplashController.handleAdLoadSuccess() - 错误：短开屏在等待状态中再次返回，这不应该发生");
            }
        }
    }

    /**
     * 处理广告加载失败
     */
    private void handleAdLoadFailed(String adType, int errorCode, SplashType splashType) {
        // Records a slot's failure unless that slot is already showing, then checks for overall
        // failure. It is also called internally with code -1 when stored data can't be shown, and
        // with code 1000 when a pps_splash result has no PPSSplashView.
        LOG.E(LOG_TAG, "DualSplashController.handleAdLoadFailed() - 广告加载失败: " + adType + ", 错误码: " + errorCode);
        LOG.E(LOG_TAG, "DualSplashController.handleAdLoadFailed() - SplashAdType: " + splashType.getValue());
        
        // 根据SplashAdType标记失败状态
        if (splashType == SplashType.LONG_SPLASH) {
            // 如果长开屏已经展示成功，忽略失败回调
            if (longSplashShown) {
                LOG.E(LOG_TAG, "DualSplashController.handleAdLoadFailed() - 长开屏已展示，忽略失败回调");
                return;
            }
            // Clearing loaded matters here: checkAndNotifyOverallFailure treats a loaded slot as
            // still pending and reports nothing while the flag stays true.
            longSplashLoaded = false;
            longSplashFailed = true;
            LOG.E(LOG_TAG, "DualSplashController.handleAdLoadFailed() - 长开屏广告加载失败详情:");
            LOG.E(LOG_TAG, "  - 广告类型: 长开屏 (LONG_SPLASH)");
            LOG.E(LOG_TAG, "  - PPS原生广告位ID: " + config.getPpsSplashId(SplashType.LONG_SPLASH));
            LOG.E(LOG_TAG, "  - ZY信息流广告位ID: " + config.getZySplashId(SplashType.LONG_SPLASH));
            LOG.E(LOG_TAG, "  - 错误码: " + errorCode);
        } else if (splashType == SplashType.SHORT_SPLASH) {
            // 如果短开屏已经展示成功，忽略失败回调
            if (shortSplashShown) {
                LOG.E(LOG_TAG, "DualSplashController.handleAdLoadFailed() - 短开屏已展示，忽略失败回调");
                return;
            }
            shortSplashLoaded = false;
            shortSplashFailed = true;
            LOG.E(LOG_TAG, "DualSplashController.handleAdLoadFailed() - 短开屏广告加载失败详情:");
            LOG.E(LOG_TAG, "  - 广告类型: 短开屏 (SHORT_SPLASH)");
            LOG.E(LOG_TAG, "  - PPS原生广告位ID: " + config.getPpsSplashId(SplashType.SHORT_SPLASH));
            LOG.E(LOG_TAG, "  - ZY信息流广告位ID: " + config.getZySplashId(SplashType.SHORT_SPLASH));
            LOG.E(LOG_TAG, "  - 错误码: " + errorCode);
        } else {
            LOG.E(LOG_TAG, "DualSplashController.handleAdLoadFailed() - 未知的SplashAdType: " + splashType.getValue());
            return;
        }

        // Every recorded failure goes through the overall check. That check reports only when every
        // configured slot is finished and failed.
        checkAndNotifyOverallFailure();
    }

    /**
     * 检查并通知整体失败状态
     */
    private void checkAndNotifyOverallFailure() {
        // With both slots configured, failure is reported only when neither has been shown or is
        // still loaded, and both are marked failed. When only one slot is configured, it reports
        // failure once that slot is marked failed.
        LOG.E(LOG_TAG, "DualSplashController.checkAndNotifyOverallFailure() - 检查整体失败状态");
        LOG.E(LOG_TAG, "  - 长开屏加载状态: " + longSplashLoaded);
        LOG.E(LOG_TAG, "  - 短开屏加载状态: " + shortSplashLoaded);
        LOG.E(LOG_TAG, "  - 长开屏展示状态: " + longSplashShown);
        LOG.E(LOG_TAG, "  - 短开屏展示状态: " + shortSplashShown);
        LOG.E(LOG_TAG, "  - 长开屏失败状态: " + longSplashFailed);
        LOG.E(LOG_TAG, "  - 短开屏失败状态: " + shortSplashFailed);
        LOG.E(LOG_TAG, "  - 是否在等待第二个广告: " + waitingForSecondAd);
        
        // 检查是否有配置，只有配置了长短开屏才需要检查
        boolean hasLongSplashConfig = config.hasLongSplashConfig();
        boolean hasShortSplashConfig = config.hasShortSplashConfig();
        
        LOG.E(LOG_TAG, "DualSplashController.checkAndNotifyOverallFailure() - 配置状态:");
        LOG.E(LOG_TAG, "  - 有长开屏配置: " + hasLongSplashConfig);
        LOG.E(LOG_TAG, "  - 有短开屏配置: " + hasShortSplashConfig);
        
        // 如果长短开屏都未配置，直接返回失败
        if (!hasLongSplashConfig && !hasShortSplashConfig) {
            LOG.E(LOG_TAG, "DualSplashController.checkAndNotifyOverallFailure() - 没有配置任何广告，通知失败");
            notifyOverallFailure("no_config", -1);
            return;
        }
        
        // 只有在没有任何广告展示且没有正在处理的情况下才通知失败
        if (hasLongSplashConfig && hasShortSplashConfig) {
            // 双开屏场景：检查是否两个都失败了
            LOG.E(LOG_TAG, "DualSplashController.checkAndNotifyOverallFailure() - 双开屏场景检查");
            // A shown slot counts as overall success, so a failure of the other slot after display
            // is never reported.
            if (!longSplashShown && !shortSplashShown) {
                if (!longSplashLoaded && !shortSplashLoaded) {
                    // 两个都失败了
                    if (longSplashFailed && shortSplashFailed) {
                        LOG.E(LOG_TAG, "DualSplashController.checkAndNotifyOverallFailure() - 双开屏都失败，清理等待状态并通知失败");
                        // 清理等待状态
                        waitingForSecondAd = false;
                        // Pending timeouts are cancelled so that no later task shows or tears down
                        // a slot after failure has been reported.
                        if (longTimeoutTask != null) {
                            mainHandler.removeCallbacks(longTimeoutTask);
                        }
                        if (shortTimeoutTask != null) {
                            mainHandler.removeCallbacks(shortTimeoutTask);
                        }
                        notifyOverallFailure("dual_splash", -1);
                    } else {
                        // 还有一个没有返回结果，不触发onAdLoadFailed
                        if (waitingForSecondAd) {
                            LOG.E(LOG_TAG, "DualSplashController.checkAndNotifyOverallFailure() - 正在等待第二个广告，暂不通知失败");
                        } else {
                            LOG.E(LOG_TAG, "DualSplashController.checkAndNotifyOverallFailure() - 还有广告未返回结果，不通知失败");
                        }
                    }
                } else {
                    // 有一个已加载成功，等待展示时机
                    LOG.E(LOG_TAG, "DualSplashController.checkAndNotifyOverallFailure() - 有开屏已加载成功，等待展示时机，不通知失败");
                }
            } else {
                // 有一个已经展示了，不应该触发失败
                LOG.E(LOG_TAG, "DualSplashController.checkAndNotifyOverallFailure() - 有开屏已展示，整体成功");
            }
        } else {
            // 只有长开屏或短开屏的场景
            if (hasLongSplashConfig ? longSplashFailed : shortSplashFailed) {
                // Single-slot case. With only long configured, a long failure is enough:
                // longSplashFailed true reports failure even though shortSplashFailed stays false.
                waitingForSecondAd = false;
                if (longTimeoutTask != null) {
                    mainHandler.removeCallbacks(longTimeoutTask);
                }
                if (shortTimeoutTask != null) {
                    mainHandler.removeCallbacks(shortTimeoutTask);
                }
                notifyOverallFailure("dual_splash", -1);
                return;
            }
            LOG.E(LOG_TAG, "DualSplashController.checkAndNotifyOverallFailure() - 还有广告未失败或正在处理中，不通知整体失败");
        }
    }

    /**
     * 通知整体失败
     */
    private void notifyOverallFailure(String adType, int errorCode) {
        // Apart from the no-config case in loadAds, this is the only place the outer listener's
        // onAdLoadFailed is called. It does nothing when no listener is set.
        LOG.E(LOG_TAG, "DualSplashController.notifyOverallFailure() - 通知整体失败: " + adType + ", 错误码: " + errorCode);
        if (splashAdListener != null) {
            splashAdListener.onAdLoadFailed(adType, errorCode);
        }
    }

    /**
     * 只展示长开屏：销毁短开屏并清理短开屏数据
     */
    private void showLongSplashOnly() {
        // Runs in the 2 s task after long has been handed out or failed. Detaching the listener
        // and nulling the field makes the callbacks and handleAdLoadSuccess drop any later short
        // event.
        LOG.E(LOG_TAG, "DualSplashController.showLongSplashOnly() - 只展示长开屏，短开屏超时未返回");
        if (shortSplashController != null) {
            shortSplashController.onDestroy();
            shortSplashController.setSplashAdListener(null);
            shortSplashController = null;
            LOG.E(LOG_TAG, "DualSplashController.showLongSplashOnly() - 短开屏已销毁");
        }
        // The short data is wiped so no later path can hand out a short ad that never got its
        // turn.
        shortSplashLoaded = false;
        shortSplashAdView = null;
        shortSplashINativeAd = null;
        shortSplashAdType = null;
        LOG.E(LOG_TAG, "DualSplashController.showLongSplashOnly() - 短开屏数据已清理，防止后续错误调用");
    }

    /**
     * 立即展示短开屏
     */
    private void showShortSplashImmediately() {
        // Hands the stored short ad to the outer listener as soon as short arrives first. If the
        // view or the listener is missing, the slot is failed instead, and the caller still posts
        // the 1 s task afterwards.
        LOG.E(LOG_TAG, "DualSplashController.showShortSplashImmediately() - 立即展示短开屏");
        if (shortSplashLoaded && shortSplashAdView != null && splashAdListener != null) {
            // 标记短开屏为展示状态
            shortSplashShown = true;
            splashAdListener.onAdLoadSuccess(shortSplashAdType, shortSplashAdView, shortSplashINativeAd, SplashType.SHORT_SPLASH);
            LOG.E(LOG_TAG, "DualSplashController.showShortSplashImmediately() - 短开屏展示完成，状态已设置，广告类型: " + shortSplashAdType);
        } else {
            LOG.E(LOG_TAG, "DualSplashController.showShortSplashImmediately() - 短开屏数据无效，无法展示，调用失败处理");
            handleAdLoadFailed(shortSplashAdType, -1, SplashType.SHORT_SPLASH);
        }
    }

    /**
     * 短开屏展示2秒后展示长开屏的逻辑
     */
    private void showShortThenLongSplash() {
        // Used when short arrived first, is already showing, and long arrived within its 1 s
        // window. Long replaces short a fixed 2 s after long arrived, not after short appeared;
        // for example, long arriving at 600 ms leaves short visible for about 2.6 s.
        LOG.I(LOG_TAG, "DualSplashController.showShortThenLongSplash() - 短开屏展示2秒后展示长开屏");
        
        if (shortSplashController != null) {
            LOG.E(LOG_TAG, "DualSplashController.showShortThenLongSplash() - 设置短开屏展示时长: 2秒");
        }
        
        // 设置定时器，2秒后展示长开屏
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LOG.I(LOG_TAG, "DualSplashController.showShortThenLongSplash() - 开始展示长开屏，替换短开屏");
                
                // 检查长开屏控制器是否还存在
                if (longSplashController == null) {
                    // onDestroy does not remove this anonymous task, so this check is what stops
                    // it after teardown.
                    LOG.E(LOG_TAG, "DualSplashController.showShortThenLongSplash() - 长开屏控制器已被销毁，取消展示");
                    return;
                }
                
                // 短开屏已被用户关闭，不再展示长开屏
                if (shortSplashLoaded && !shortSplashShown) {
                    // Reached when the user closed short: handleAdDismiss cleared shortSplashShown
                    // while the loaded flag stayed true. Long is then dropped with no failure
                    // report.
                    LOG.E(LOG_TAG, "DualSplashController.showShortThenLongSplash() - 短开屏已关闭，取消展示长开屏");
                    return;
                }
                
                if (longSplashLoaded && longSplashAdView != null && splashAdListener != null) {
                    // 标记短开屏已被替换，防止短开屏的消失回调被误判为用户手动关闭
                    shortSplashReplaced = true;
                    LOG.I(LOG_TAG, "DualSplashController.showShortThenLongSplash() - 短开屏已被长开屏替换，设置替换状态");
                    
                    // 清理短开屏的信息流广告视图，避免遮挡
                    clearCurrentDisplayedAd();
                    
                    // 标记长开屏为展示状态
                    longSplashShown = true;
                    // shortSplashReplaced, the view removal and longSplashShown are all set before
                    // the listener receives long, so events raised during that call already see
                    // the new state.
                    splashAdListener.onAdLoadSuccess(longSplashAdType, longSplashAdView, longSplashINativeAd, SplashType.LONG_SPLASH);
                    LOG.I(LOG_TAG, "DualSplashController.showShortThenLongSplash() - 长开屏信息流广告展示完成，已调用onAdLoadSuccess");
                } else {
                    LOG.E(LOG_TAG, "DualSplashController.showShortThenLongSplash() - 长开屏数据无效，无法展示，调用失败处理");
                    // Short is already showing, so this only records long as failed; overall
                    // failure stays unreported.
                    handleAdLoadFailed(longSplashAdType, -1, SplashType.LONG_SPLASH);
                }
            }
        }, 2000); // 短开屏展示2秒后展示长开屏
    }

    /**
     * 开始双开屏展示逻辑
     */
    private void startDualSplashDisplay(long timeDiff) {
        // Used when long arrived first and short followed within 2 s. Short goes out now, and long
        // replaces it after a delay derived from the gap, aiming at 5 s in total.
        LOG.I(LOG_TAG, "DualSplashController.startDualSplashDisplay() - 开始双开屏展示，时间差: " + timeDiff + "ms");
        
        // 计算展示时长：总共5秒，剩余时长由短开屏和长开屏各占一半
        long timeDiffSeconds = timeDiff / 1000; // 转换为秒
        // Only whole seconds count. A timeDiff of 1500 ms gives 1 s, leaving 4 s, so short shows
        // for 2 s before long. A timeDiff of 400 ms gives 0 s, leaving 5 s, and 5 / 2 truncates to
        // 2 s.
        long remainingSeconds = 5 - timeDiffSeconds; // 剩余时间
        long shortSplashDuration = remainingSeconds / 2; // 短开屏展示时长（向下取整）
        long longSplashDuration = remainingSeconds / 2;  // 长开屏展示时长（向下取整）
        
        LOG.I(LOG_TAG, "DualSplashController.startDualSplashDisplay() - 计算展示时长:");
        LOG.I(LOG_TAG, "  - 时间差: " + timeDiffSeconds + "秒");
        LOG.I(LOG_TAG, "  - 短开屏展示时长: " + shortSplashDuration + "秒");
        LOG.I(LOG_TAG, "  - 长开屏展示时长: " + longSplashDuration + "秒");

        // 先展示短开屏
        if (shortSplashLoaded && shortSplashAdView != null && splashAdListener != null) {
            // 标记短开屏为展示状态
            shortSplashShown = true;
            splashAdListener.onAdLoadSuccess(shortSplashAdType, shortSplashAdView,
                    shortSplashINativeAd, SplashType.SHORT_SPLASH);
            LOG.I(LOG_TAG, "DualSplashController.startDualSplashDisplay() - 短开屏展示完成，状态已设置，广告类型: " + shortSplashAdType);

            // 短开屏展示时长后，展示长开屏
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LOG.I(LOG_TAG, "DualSplashController.startDualSplashDisplay() - 开始展示长开屏，替换短开屏");
                    
                    // 检查长开屏控制器是否还存在
                    if (longSplashController == null) {
                        LOG.E(LOG_TAG, "DualSplashController.startDualSplashDisplay() - 长开屏控制器已被销毁，取消展示");
                        return;
                    }
                    
                    // 短开屏已被用户关闭，不再展示长开屏
                    if (shortSplashLoaded && !shortSplashShown) {
                        LOG.E(LOG_TAG, "DualSplashController.startDualSplashDisplay() - 短开屏已关闭，取消展示长开屏");
                        return;
                    }
                    
                    if (longSplashLoaded && longSplashAdView != null && splashAdListener != null) {
                        // 清理短开屏的信息流广告视图，避免遮挡
                        clearCurrentDisplayedAd();
                        
                        // 标记短开屏已被替换，防止短开屏的消失回调被误判为用户手动关闭
                        shortSplashReplaced = true;
                        LOG.I(LOG_TAG, "DualSplashController.startDualSplashDisplay() - 短开屏已被长开屏替换，设置替换状态");
                        
                        // 标记长开屏为展示状态
                        longSplashShown = true;
                        splashAdListener.onAdLoadSuccess(longSplashAdType, longSplashAdView,
                                longSplashINativeAd, SplashType.LONG_SPLASH);
                        LOG.I(LOG_TAG, "DualSplashController.startDualSplashDisplay() - " + longSplashAdType + "，已调用onAdLoadSuccess");
                    } else {
                        LOG.E(LOG_TAG, "DualSplashController.startDualSplashDisplay() - 长开屏数据无效，无法展示，调用失败处理");
                        handleAdLoadFailed(longSplashAdType, -1, SplashType.LONG_SPLASH);
                    }
                }
            }, shortSplashDuration * 1000); // 转换为毫秒
        } else {
            LOG.E(LOG_TAG, "DualSplashController.startDualSplashDisplay() - 短开屏数据无效，无法展示，调用失败处理");
            handleAdLoadFailed(shortSplashAdType, -1, SplashType.SHORT_SPLASH);
        }
    }

    /**
     * 清理当前展示的广告视图
     */
    private void clearCurrentDisplayedAd() {
        // 清理短开屏的信息流广告视图
        if (shortSplashAdView != null && "zy_splash".equals(shortSplashAdType)) {
            // Only a short zy_splash view is detached. A PPSSplashView or any long view is left in
            // place, and a view with no parent is left alone by removeViewFromParent.
            LOG.E(LOG_TAG, "DualSplashController.clearCurrentDisplayedAd() - 清理短开屏信息流广告视图");
            removeViewFromParent(shortSplashAdView);
        }
    }

    /**
     * 从父容器中移除视图
     */
    private void removeViewFromParent(View view) {
        // A view with no parent, or whose parent isn't a ViewGroup, is left untouched.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
            LOG.E(LOG_TAG, "DualSplashController.removeViewFromParent() - 已从父容器移除视图: " + view.getClass().getSimpleName());
        }
    }

    /**
     * 处理广告消失回调
     */
    private void handleAdDismiss(String adType) {
        // Receives the slot's getValue() string rather than the SDK's adType, and matches it by
        // substring; a string containing neither long nor short is ignored. A shown slot's dismiss
        // clears its shown flag and is passed on once, carrying that slot string. A replaced short
        // slot's dismiss, and a dismiss for any slot not marked shown, are swallowed.
        LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 广告消失: " + adType);
        LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 当前状态: 长开屏已展示=" + longSplashShown + ", 短开屏已展示=" + shortSplashShown);
        LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 替换状态: 短开屏已被替换=" + shortSplashReplaced + ", 长开屏已被替换=" + longSplashReplaced);
        
        // 检查是否是长开屏或短开屏的消失
        if (adType.contains("long")) {
            LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 长开屏广告消失");
            
            // 如果长开屏已被替换，忽略消失回调
            if (longSplashReplaced) {
                LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 长开屏已被替换，拦截消失回调事件");
                return;
            } else if (longSplashShown) {
                // 长开屏消失，重置状态
                longSplashShown = false;
                LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 长开屏消失处理完成");
                
                // 通知外部监听器
                if (splashAdListener != null) {
                    splashAdListener.onAdDismiss(adType);
                    LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 已通知外部监听器: 长开屏消失");
                }
            } else {
                LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 长开屏未在展示状态，忽略消失事件");
            }
        } else if (adType.contains("short")) {
            LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 短开屏广告消失");
            
            // 如果短开屏已被替换，忽略消失回调
            if (shortSplashReplaced) {
                LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 短开屏已被替换，拦截消失回调事件");
                return;
            } else if (shortSplashShown) {
                // 短开屏消失，重置状态
                shortSplashShown = false;
                LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 短开屏消失处理完成");
                
                // 通知外部监听器
                if (splashAdListener != null) {
                    splashAdListener.onAdDismiss(adType);
                    LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 已通知外部监听器: 短开屏消失");
                }
            } else {
                LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 短开屏未在展示状态，忽略消失事件");
            }
        } else {
            LOG.E(LOG_TAG, "DualSplashController.handleAdDismiss() - 未知广告类型: " + adType + "，忽略消失事件");
        }
    }

    /**
     * 销毁资源
     */
    public void onDestroy() {
        // 清理超时任务
        if (longTimeoutTask != null) {
            // The timeout tasks are cancelled first. The display-switch tasks posted by
            // showShortThenLongSplash and startDualSplashDisplay are not removed here; they stop
            // when they find longSplashController null.
            mainHandler.removeCallbacks(longTimeoutTask);
        }
        if (shortTimeoutTask != null) {
            mainHandler.removeCallbacks(shortTimeoutTask);
        }

        // 清理所有开屏控制器和监听器，确保不会有回调触发
        if (longSplashController != null) {
            // Each controller is destroyed and its listener detached before the field is nulled,
            // so any callback that still arrives finds the null field and is dropped.
            longSplashController.onDestroy();
            longSplashController.setSplashAdListener(null);
            longSplashController = null;
        }
        if (shortSplashController != null) {
            shortSplashController.onDestroy();
            shortSplashController.setSplashAdListener(null);
            shortSplashController = null;
        }
        
        // 清理PPS原生广告视图
        longPpsSplashView = null;
        shortPpsSplashView = null;

        // 重置状态标记
        longSplashLoaded = false;
        // Only the load, shown, failed and wait flags are reset. Stored views, ad data,
        // replacement flags, firstAdIsLong and the placeholder views keep their values.
        shortSplashLoaded = false;
        longSplashShown = false;
        shortSplashShown = false;
        longSplashFailed = false;
        shortSplashFailed = false;
        waitingForSecondAd = false;
    }

    // 状态检查方法
    public boolean isLongSplashLoaded() {
        // This can be true while long is still waiting and not shown. Both loaded flags are false
        // after a failure, or after the other slot's timeout has cleared them.
        return longSplashLoaded;
    }

    public boolean isShortSplashLoaded() {
        return shortSplashLoaded;
    }

    /**
     * True only from the first success until the second success, the timeout, or an overall
     * failure.
     */
    public boolean isWaitingForSecondAd() {
        return waitingForSecondAd;
    }

    public boolean isFirstAdIsLong() {
        return firstAdIsLong;
    }

    /**
     * These are null until the slot succeeds, and become null again when the other slot's timeout
     * clears them. The long view may be the PPSSplashView rather than a controller view.
     */
    public String getLongSplashAdType() {
        return longSplashAdType;
    }

    public String getShortSplashAdType() {
        return shortSplashAdType;
    }

    public View getLongSplashAdView() {
        return longSplashAdView;
    }

    public View getShortSplashAdView() {
        return shortSplashAdView;
    }

    public INativeAd getLongSplashINativeAd() {
        return longSplashINativeAd;
    }

    public INativeAd getShortSplashINativeAd() {
        return shortSplashINativeAd;
    }

}
