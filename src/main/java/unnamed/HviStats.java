/*
 * Wraps one HiAnalytics instance that has two zones: zone 0 uses the operation collect URL and
 * zone 1 the maintenance URL. enableStats builds both configs, creates the instance once, and
 * applies device, brand, channel and OAID settings. It then starts a fixed-rate timer that
 * triggers StatsFacade.onReport. Event and page calls return early when there is no instance or
 * when StatsConfig.canReport refuses; otherwise they forward to the instance. When the configured
 * interval is zero or less, they also flush both zones at once. initConfig should be set before
 * enableStats, because the URLs and the interval are read from it there.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

/**
 * hvi 数据统计
 *
 */

public class HviStats {
    public static final String TAG = "HVI_STATSHVIStatsInstance";

    /**
     * Source of the collect URLs, the report interval and the HA log switch. Each reader checks it
     * for null and skips its work or returns a default when it is unset.
     */
    public ServiceConfig initConfig;

    public OaidInfo adConfig;

    /**
     * HA 实例
     */
    public HiAnalyticsInstance instance;

    /**
     * Set only after a successful create, so enableStats builds the instance once and later calls
     * just refresh it.
     */
    public boolean instanceCreated;

    /**
     * 定时发送数据
     */
    public CancelableTask timer;

    /**
     * Holds the extChannel entry written by applyInstanceSettings. It is set as the zone's common
     * props right before each event.
     */
    public LinkedHashMap<String, String> commonProps = new LinkedHashMap<>();

    public Runnable timerTask;

    public HiAnalyticsConfig.Builder analyticsConfigBuilder;

    public static final String EXT_CHANNEL = "extChannel";

    /**
     * Starts the periodic report only when the interval is positive and no timer is running, so
     * repeated enableStats calls do not stack schedules.
     */
    private void createTimer(String namePhys) {
        ServiceConfig initService = initConfig;
        if (initService == null) {
            AppLog.w(TAG, "createTimer initConfig is null!");
            return;
        }
        int interval = initService.getIntervalReport();
        if (interval > 0 && timer == null) {
            AppLog.i(TAG, "updateInitConfig and startTimeTask interval : " + interval);
            startTimeTask(interval, namePhys);
        }
    }

    /**
     * 设置间隔时间小于等于0的问题
     * 相当于程序调用onPause
     */
    private void filterOnReport() {
        ServiceConfig initService = initConfig;
        if (initService == null) {
            AppLog.w(TAG, "filterOnReport initConfig is null");
            return;
        }
        int interval = initService.getIntervalReport();
        // With no positive interval there is no timer, so each event or page call flushes zone 1
        // and then zone 0 right away.
        if (interval <= 0 && null != instance) {
            instance.onReport(1);
            instance.onReport(0);
        }
    }

    /**
     * Shares analyticsConfigBuilder with buildOperConfig. Each sets its own collect URL before
     * calling build, so the builder keeps whichever URL was set last. Without initConfig, the URL
     * is left as the builder already has it.
     */
    private HiAnalyticsConfig buildMaintConfig() {
        if (null == analyticsConfigBuilder) {
            analyticsConfigBuilder = new HiAnalyticsConfig.Builder();
        }
        if (null != this.initConfig) {
            analyticsConfigBuilder.setCollectURL(initConfig.getMaintenanceUrl());
        }
        return analyticsConfigBuilder.build();
    }

    /**
     * 配置信息回调
     */
    private HiAnalyticsConfig buildOperConfig() {
        if (null == analyticsConfigBuilder) {
            analyticsConfigBuilder = new HiAnalyticsConfig.Builder();
        }
        if (null != this.initConfig) {
            analyticsConfigBuilder.setCollectURL(initConfig.getOperationUrl());
        }
        return analyticsConfigBuilder.build();
    }

    /**
     * Runs on every enableStats, so changes to brand, app ID and extChannel are picked up. The
     * account and app brand IDs are set only when they are non-empty.
     */
    private void applyInstanceSettings(HiAnalyticsInstance instance) {
        String accountBrandid = DeviceBrandInfo.getAccountBrandId();
        instance.setHandsetManufacturer(Build.MANUFACTURER);
        instance.setHansetBrandId(DeviceBrandInfo.getBrand());
        // 若帐号不为空，就设置帐号相关信息
        if (!StringUtils.isEmpty(accountBrandid)) {
            instance.setAccountBrandId(accountBrandid);
        }

        // 提供了appBrandId，则使用提供的
        if (StringUtils.isNotEmpty(DeviceBrandInfo.getAppBrandId())) {
            instance.setAppBrandId(DeviceBrandInfo.getAppBrandId());
        }
        // 仅在其他包名下使用AppId
        if (StatsConfig.isOtherPackageName()
                && StringUtils.isNotEmpty(StatsConfig.getAppId())) {
            instance.setAppid(StatsConfig.getAppId());
        }

        String appChannel = DeviceInfo3.getExtChannel();
        commonProps.put(EXT_CHANNEL, appChannel);
        AppLog.d(TAG,
                "accountBrandId = " + accountBrandid + "  HandsetManufacturer = "
                        + Build.MANUFACTURER + " AppBrandId = "
                        + DeviceBrandInfo.getAppBrandId() + "  HansetBrandId= "
                        + DeviceBrandInfo.getBrand() + "  extChannel = "
                        + appChannel + " AppId= "
                        + StatsConfig.getAppId());
    }

    /**
     * 更新统计数据配置信息
     */
    private void refreshAdConfig() {
        OaidInfo config = adConfig;
        if (config == null) {
            AppLog.w(TAG, "adConfig is null.");
            return;
        }

        // Called from both setAdConfig and enableStats. If the instance does not exist yet this
        // returns, and enableStats applies the config after creating the instance.
        if (instance == null) {
            AppLog.w(TAG, "instance is null.");
            return;
        }

        AppLog.d(TAG, "refreshAdConfig:oaId=" + config.getOaid() + ";isOaIdTracking="
                + config.isOaidTracking());
        String oaId = config.getOaid();
        boolean isOaIdTracking = config.isOaidTracking();
        // An empty OAID leaves both zones untouched. Otherwise zones 0 and 1 get the same OAID and
        // the same tracking flag.
        if (StringUtils.isNotEmpty(oaId)) {
            instance.setOAID(0, oaId);
            instance.setOAID(1, oaId);

            instance.setOAIDTrackingFlag(0, isOaIdTracking);
            instance.setOAIDTrackingFlag(1, isOaIdTracking);
            AppLog.i(TAG, "refreshAdConfig:isOaIdTracking=" + isOaIdTracking);
        }
    }

    /**
     * 建立定时任务
     *
     * @param intervalValue 定时时长
     */
    private void startTimeTask(int intervalValue, String namePhys) {
        AppLog.i(TAG, "startTimeTask interval is " + intervalValue + " ms!");
        // 设置间隔时间小于等于0
        if (intervalValue <= 0) {
            AppLog.i(TAG, "startTimeTask interval is illegal value");
            return;
        }
        // The task captures namePhys, so every scheduled report uses the name passed when the
        // timer started.
        timerTask = new Runnable() {

            @Override
            public void run() {
                report(namePhys);
            }
        };
        // The interval is in milliseconds and serves as both the first delay and the period: 60000
        // reports after one minute, then every minute.
        long delay = intervalValue;
        // 发送数据
        timer = ThreadPoolUtil.scheduleAtFixedRate(timerTask, delay, delay,
                TimeUnit.MILLISECONDS);
    }

    private void report(String namePhys) {
        StatsFacade.onReport(namePhys);
    }

    /**
     * 清除数据
     */
    public void cleanData() {
        if (instance != null) {
            instance.clearData();
        }
    }

    /**
     * <默认构造函数>
     */
    public HviStats() {
    }

    /**
     * 使用指定的物理名称数据上报
     */
    public void onEvent(final int zone, final String namePhys,
                        final LinkedHashMap<String, String> mapValue) {
        if (null == instance) {
            AppLog.w(TAG, "onEvent default instance is null");
            return;
        }
        // The event name is passed to canReport here, while the page calls pass null.
        if (!StatsConfig.canReport(namePhys)) {
            AppLog.d(TAG, "can not report");
            return;
        }
        AnalyticsLogger.logOnEvent(zone, namePhys, commonProps, mapValue);

        // Common props are set on the zone before the event so they travel with it.
        instance.setCommonProp(zone, commonProps);
        instance.onEvent(zone, namePhys, mapValue);

        filterOnReport();
    }

    public void onPause(String classNamePhys,
                        LinkedHashMap<String, String> attributes) {
        if (null == instance) {
            AppLog.w(TAG, "onPause default instance is null");
            return;
        }
        if (!StatsConfig.canReport(null)) {
            AppLog.d(TAG, "can not report");
            return;
        }
        instance.onPause(classNamePhys, attributes);

        filterOnReport();

        AnalyticsLogger.logOnPause(classNamePhys, attributes);
    }

    /**
     * Flushes zone 1 and then zone 0 on demand. It requires enableStats to have created the
     * instance first.
     */
    public void onReport() {
        instance.onReport(1);
        instance.onReport(0);
    }

    public void onResume(String classNamePhys,
                         LinkedHashMap<String, String> attributes) {
        if (null == instance) {
            AppLog.w(TAG, "onResume default instance is null");
            return;
        }
        if (!StatsConfig.canReport(null)) {
            AppLog.d(TAG, "can not report");
            return;
        }

        instance.onResume(classNamePhys, attributes);

        filterOnReport();

        AnalyticsLogger.logOnResume(classNamePhys, attributes);
    }

    /**
     * Restarts reporting after stopTimerTask. A running timer is left alone, and a non-positive
     * interval starts nothing.
     */
    public void resumeTimerTask(String namePhys) {
        ServiceConfig init = initConfig;
        if (init == null) {
            AppLog.w(TAG, "resumeTimerTask initConfig is null");
            return;
        }
        if (timer != null) {
            AppLog.w(TAG, "timer already exist!");
            return;
        }
        startTimeTask(init.getIntervalReport(), namePhys);
    }

    /**
     * Applies the OAID at once if the instance exists; otherwise enableStats applies it later.
     */
    public void setAdConfig(OaidInfo adConfig) {
        this.adConfig = adConfig;
        refreshAdConfig();
    }

    public void setAnalyticsConfigBuilder(HiAnalyticsConfig.Builder analyticsConfigBuilder) {
        this.analyticsConfigBuilder = analyticsConfigBuilder;
    }

    public void setInitConfig(ServiceConfig initConfig) {
        this.initConfig = initConfig;
    }

    public void setUpid(int zone, String upid) {
        AppLog.i(TAG, "setUpid");
        if (instance != null) {
            instance.setUpid(zone, upid);
        }
    }

    /**
     * Cancels the schedule and clears timer so resumeTimerTask or createTimer can start a new one,
     * then flushes both zones. With no timer it does nothing, not even a flush.
     */
    public void stopTimerTask() {
        AppLog.i(TAG, "stopTimerTask");

        if (timer != null) {
            timer.cancel();
            timer = null;
            onReport();
        }
    }

    /**
     * Same flow as the name-based onPause, but it forwards the Context and logs the context's
     * class name.
     */
    public void onPause(Context context,
                        LinkedHashMap<String, String> attributes) {
        if (null == instance) {
            AppLog.w(TAG, "onPause default instance is null");
            return;
        }
        if (!StatsConfig.canReport(null)) {
            AppLog.d(TAG, "can not report");
            return;
        }
        instance.onPause(context, attributes);

        filterOnReport();
        if (context != null) {
            Class<? extends Context> class1 = context.getClass();
            if (class1 != null) {
                AnalyticsLogger.logOnPause(class1.getName(), attributes);
            }
        }
    }

    public void onResume(Context context,
                         LinkedHashMap<String, String> attributes) {
        if (null == instance) {
            AppLog.w(TAG, "onResume default instance is null");
            return;
        }
        if (!StatsConfig.canReport(null)) {
            AppLog.d(TAG, "can not report");
            return;
        }

        instance.onResume(context, attributes);

        filterOnReport();

        if (context != null) {
            Class<? extends Context> class1 = context.getClass();
            if (class1 != null) {
                AnalyticsLogger.logOnResume(class1.getName(), attributes);
            }
        }
    }

    /**
     * ha是打开的
     *
     * @return
     */
    public boolean isShouldHALog() {
        return initConfig == null ? false : initConfig.isShouldHALog();
    }

    /**
     * 默认取initconfig 的间隔时间
     *
     * @return
     */
    public int getIntervalReport() {
        // Returns 0 when there is no initConfig, the same value that means no timer and an
        // immediate flush.
        return initConfig == null ? 0 : initConfig.getIntervalReport();
    }

    /**
     * 开启数据上报
     *
     * @param cleanData 清楚数据
     */
    public void enableStats(String namePhys, final boolean cleanData) {
        // Both configs are rebuilt on every call, operation first and maintenance second. refresh
        // later pushes them to zones 0 and 1.
        HiAnalyticsConfig configOper = buildOperConfig();
        HiAnalyticsConfig configMaint = buildMaintConfig();
        // 仅在没有创建的情况下，重新创建
        if (!instanceCreated) {
            instance = new HiAnalyticsInstance.Builder(AppContextHolder.getContext())
                    .setMaintConf(configMaint).setOperConf(configOper)
                    .create(namePhys);
            if (instance != null) {
                applyInstanceSettings(instance);
                instanceCreated = true;
            } else {
                AppLog.e(TAG, "create HA Stats instance failed!");
            }

        }

        if (instance != null) {
            /**
             * 升级方式 第一个参数：数据zone号，第二个参数：更新后的配置数据变量，
             * 更新后的配置信息如采集URL，kit开关，日志加密等级等。
             */
            if (cleanData) {
                // When cleanData is true, collected data is cleared before the refreshed configs
                // are applied.
                instance.clearData();
            }
            // Order is settings, configs, OAID, then timer. The timer step sits inside the
            // instance check, so it only starts once an instance exists.
            applyInstanceSettings(instance);
            instance.refresh(0, configOper);
            instance.refresh(1, configMaint);
            refreshAdConfig();
            createTimer(namePhys);
        }

    }

    public OaidInfo getAdConfig() {
        return adConfig;
    }

    public ServiceConfig getInitConfig() {
        return initConfig;
    }

    /**
     * 使用默认 zone 上报单个键值事件
     */
    public void onEvent(String namePhys, String value) {
        // Single key-value event on zone 0, using the zone 0 common props and the application
        // context.
        if (null == instance) {
            AppLog.w(TAG, "onResume default instance is null");
            return;
        }
        if (!StatsConfig.canReport(namePhys)) {
            AppLog.d(TAG, "can not report");
            return;
        }
        AnalyticsLogger.logOnEvent(namePhys, value, commonProps);
        instance.setCommonProp(0, commonProps);
        instance.onEvent(AppContextHolder.getContext(), namePhys, value);
        filterOnReport();
    }
}
