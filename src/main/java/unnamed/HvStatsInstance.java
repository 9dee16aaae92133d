/*
 * Wraps one HiAnalytics instance that has two channels: type 0 is configured with the operation
 * config and type 1 with the maintenance config. Callers set the init, device, auto-device and ad
 * configs through setters and then call enableStats. enableStats builds both channel configs,
 * creates the instance once, applies brand and channel settings, pushes the configs and OAID, and
 * starts a fixed-rate timer when the report interval is positive. Event, pause and resume calls
 * forward to the instance. When no positive interval is configured, they flush both channels right
 * after each call. The timer reports through HviStats2 rather than calling this instance directly.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hvi.ability.stats.config.AdConfig;
import com.huawei.hvi.ability.stats.config.AutoDeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.DeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.InitConfig;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;
import com.huawei.hvi.ability.util.AppContext;

public class HvStatsInstance {
    public static final String ACCOUNT_BRAND_URI = "content://com.huawei.hwid.api.provider/queryAccountBrand";
    public static final String EXT_CHANNEL_KEY = "extChannel";
    public static final String TAG = "HVI_STATS HVIStatsInstance ";
    public static final String VALUE_MINUS_ONE = "-1";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_ZERO = "0";
    public AdConfig adConfig;
    public AutoDeviceSettingConfig autoDeviceSettingConfig;
    public HiAnalyticsInstance analyticsInstance;
    public DeviceSettingConfig deviceSettingConfig;
    public Runnable timerRunnable;
    public CancelableTask timerTask;
    /**
     * Shared properties attached to every onEvent call; applyInstanceSettings keeps the extChannel
     * entry current.
     */
    public LinkedHashMap<String, String> commonProps = new LinkedHashMap<>();
    /**
     * Becomes true only after an instance is created, so a failed creation is retried on the next
     * enableStats call.
     */
    public boolean initialized = false;
    public InitConfig initConfig = null;

    /**
     * Runs at creation and again on every enableStats call, which re-reads the account brand and
     * extChannel each time.
     */
    private void applyInstanceSettings(HiAnalyticsInstance hiAnalyticsInstance) {
        String accountBrandId = queryAccountBrandId();
        hiAnalyticsInstance.setHandsetManufacturer(Build.MANUFACTURER);
        hiAnalyticsInstance.setHansetBrandId(DeviceUtils.getBrand());
        // An empty or "-1" account brand is not passed on, so the instance keeps any brand it
        // already had.
        if (!StringUtils.isEmpty(accountBrandId) && !"-1".equals(accountBrandId)) {
            hiAnalyticsInstance.setAccountBrandId(accountBrandId);
        }
        if (StringUtils.isNotEmpty(DeviceUtils.getAppBrandId())) {
            hiAnalyticsInstance.setAppBrandId(DeviceUtils.getAppBrandId());
        }
        String extChannel = DeviceInfo3.getExtChannel();
        this.commonProps.put(EXT_CHANNEL_KEY, extChannel);
        AppLog.d(TAG, "accountBrandId = " + accountBrandId + "  HandsetManufacturer = " + Build.MANUFACTURER + " AppBrandId = " + DeviceUtils.getAppBrandId() + "  HansetBrandId= " + DeviceUtils.getBrand() + "  extChannel = " + extChannel);
    }

    /**
     * Fallback used only when no explicit DeviceSettingConfig is set. Returns null when either the
     * builder or the auto config is missing. MCC/MNC collection is always on.
     */
    private HiAnalyticsConfig applyAutoDeviceConfig(HiAnalyticsConfig.Builder builder) {
        if (builder == null) {
            AppLog.w(TAG, "doAutoDeviceConfig builder is illegal");
            return null;
        } else if (this.autoDeviceSettingConfig == null) {
            AppLog.w(TAG, "doAutoDeviceConfig autoDeviceSettingConfig is illegal");
            return null;
        } else {
            builder.setEnableUDID(this.autoDeviceSettingConfig.isEnableUDID());
            builder.setEnableImei(this.autoDeviceSettingConfig.isEnableIMEI());
            builder.setEnableSN(this.autoDeviceSettingConfig.isEnableSN());
            builder.setEnableAndroidID(this.autoDeviceSettingConfig.isEnableAndroidID());
            builder.setEnableUUID(this.autoDeviceSettingConfig.isEnableUUID());
            builder.setEnableMccMnc(true);
            return builder.build();
        }
    }

    /**
     * Picks one device identifier in priority order. An explicit UDID wins. Otherwise, when the
     * IMEI is empty or equals the fixed zero string, the UUID is sent as the UDID. Only when
     * neither applies is the IMEI sent, with UDID disabled. In every branch MCC/MNC and UUID are
     * enabled and Android ID follows the config.
     */
    private HiAnalyticsConfig applyDeviceConfig(HiAnalyticsConfig.Builder builder) {
        if (builder == null) {
            AppLog.w(TAG, "doDeviceConfig builder is illegal");
            return null;
        } else if (this.deviceSettingConfig == null) {
            AppLog.w(TAG, "doDeviceConfig deviceSettingConfig is illegal");
            return null;
        } else {
            if (StringUtils.isNotEmpty(this.deviceSettingConfig.getUdid())) {
                AppLog.i(TAG, "udid is setting");
                AppLog.d(TAG, "udid is setting the value is " + this.deviceSettingConfig.getUdid());
                builder.setUdid(this.deviceSettingConfig.getUdid());
                builder.setEnableUDID(true);
                builder.setEnableImei(false);
            } else if (!StringUtils.isNotEmpty(this.deviceSettingConfig.getImei()) || StringUtils.isEqual(this.deviceSettingConfig.getImei(), "000000000000000")) {
                AppLog.i(TAG, "uuid is setting");
                AppLog.d(TAG, "uuid is setting the value is " + this.deviceSettingConfig.getUuid());
                builder.setUdid(this.deviceSettingConfig.getUuid());
                builder.setEnableUDID(true);
                builder.setEnableImei(false);
            } else {
                AppLog.i(TAG, "imei is setting");
                AppLog.d(TAG, "imei is setting the value is " + this.deviceSettingConfig.getImei());
                builder.setEnableUDID(false);
                builder.setImei(this.deviceSettingConfig.getImei());
                builder.setEnableImei(true);
            }
            builder.setEnableMccMnc(true);
            builder.setEnableUUID(true);
            builder.setEnableAndroidID(this.deviceSettingConfig.isEnableAndroidId());
            return builder.build();
        }
    }

    /**
     * An explicit DeviceSettingConfig takes precedence over AutoDeviceSettingConfig. The collect URL is left
     * unset when initConfig is null.
     */
    private HiAnalyticsConfig buildMaintenanceConfig() {
        HiAnalyticsConfig.Builder builder = new HiAnalyticsConfig.Builder();
        InitConfig initConfig = this.initConfig;
        if (initConfig != null) {
            builder.setCollectURL(initConfig.getMaintenanceUrl());
        }
        if (this.deviceSettingConfig != null) {
            return applyDeviceConfig(builder);
        }
        return applyAutoDeviceConfig(builder);
    }

    /**
     * Same as the maintenance build but with the operation URL. It returns null when neither
     * device config is set, and that null is then passed into the instance builder and refresh.
     */
    private HiAnalyticsConfig buildOperationConfig() {
        HiAnalyticsConfig.Builder builder = new HiAnalyticsConfig.Builder();
        InitConfig initConfig = this.initConfig;
        if (initConfig != null) {
            builder.setCollectURL(initConfig.getOperationUrl());
        }
        if (this.deviceSettingConfig != null) {
            return applyDeviceConfig(builder);
        }
        return applyAutoDeviceConfig(builder);
    }

    /**
     * With no positive interval no timer runs, so each tracked call flushes the maintenance (1)
     * channel and then the operation (0) channel at once. A null initConfig only logs and sends
     * nothing.
     */
    private void reportIfNoInterval() {
        InitConfig initConfig = this.initConfig;
        if (initConfig == null) {
            AppLog.w(TAG, "filterOnReport initConfig is null");
        } else if (initConfig.getIntervalReport() <= 0 && this.analyticsInstance != null) {
            this.analyticsInstance.onReport(1);
            this.analyticsInstance.onReport(0);
        }
    }

    /**
     * Reads the first column of the first row from the account provider and returns null when
     * there is no cursor or no row. The cursor is closed in finally even if reading throws.
     */
    private String queryAccountBrandId() {
        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        String accountBrand = null;
        Cursor query = null;
        try {
            query = contentResolver.query(Uri.parse(ACCOUNT_BRAND_URI), null, null, null, null);
            if (query != null && query.moveToFirst()) {
                accountBrand = query.getString(0);
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return accountBrand;
    }

    private void startTimerIfNeeded(final String tag) {
        if (this.initConfig == null) {
            AppLog.w(TAG, "createTimer initConfig is null!");
            return;
        }
        int intervalReport = this.initConfig.getIntervalReport();
        // The timerTask null check keeps repeated enableStats calls from stacking several timers.
        if (intervalReport > 0 && this.timerTask == null) {
            AppLog.i(TAG, "updateInitConfig and startTimeTask interval : " + intervalReport);
            startTimeTask(intervalReport, tag);
        }
    }

    /**
     * The interval is in milliseconds, and the first run comes one full period after scheduling.
     * For example, 60000 gives reports at 60 s, 120 s, and so on. The returned task is kept so
     * that stopTimerTask can cancel it.
     */
    private void startTimeTask(int interval, final String tag) {
        AppLog.i(TAG, "startTimeTask interval is " + interval + " ms!");
        if (interval <= 0) {
            AppLog.i(TAG, "startTimeTask interval is illegal value");
            return;
        }
        this.timerRunnable = new Runnable() {
            @Override
            public void run() {
                HvStatsInstance.reportFromTimer(HvStatsInstance.this, tag);
            }
        };
        long period = interval;
        this.timerTask = ThreadPoolUtil.scheduleAtFixedRate(this.timerRunnable, period, period, TimeUnit.MILLISECONDS);
    }

    public void cleanData() {
        HiAnalyticsInstance hiAnalyticsInstance = this.analyticsInstance;
        if (hiAnalyticsInstance != null) {
            hiAnalyticsInstance.clearData();
        }
    }

    /**
     * Both configs are built before the instance exists so they can be passed to its builder.
     * Later calls skip creation and refresh the existing instance with freshly built configs, so
     * changed setters take effect here. needClearData drops queued data before the refresh. If
     * creation fails, no settings, OAID or timer are applied.
     */
    public void enableStats(String tag, boolean needClearData) {
        HiAnalyticsConfig buildOperationConfig = buildOperationConfig();
        HiAnalyticsConfig buildMaintenanceConfig = buildMaintenanceConfig();
        if (!this.initialized) {
            this.analyticsInstance = new HiAnalyticsInstance.Builder(AppContext.getContext()).setMaintConf(buildMaintenanceConfig).setOperConf(buildOperationConfig).create(tag);
            if (this.analyticsInstance != null) {
                applyInstanceSettings(this.analyticsInstance);
                this.initialized = true;
            } else {
                AppLog.e(TAG, "create HA Stats instance failed!");
            }
        }
        if (this.analyticsInstance != null) {
            if (needClearData) {
                this.analyticsInstance.clearData();
            }
            applyInstanceSettings(this.analyticsInstance);
            // Channel 0 gets the operation config and channel 1 the maintenance config, matching
            // the builder's setOperConf and setMaintConf.
            this.analyticsInstance.refresh(0, buildOperationConfig);
            this.analyticsInstance.refresh(1, buildMaintenanceConfig);
            refreshAdConfig();
            startTimerIfNeeded(tag);
        }
    }

    public AdConfig getAdConfig() {
        return this.adConfig;
    }

    public AutoDeviceSettingConfig getAutoDeviceSettingConfig() {
        return this.autoDeviceSettingConfig;
    }

    public DeviceSettingConfig getDeviceSettingConfig() {
        return this.deviceSettingConfig;
    }

    public InitConfig getInitConfig() {
        return this.initConfig;
    }

    /**
     * Returns 0 when no init config is set, which reportIfNoInterval treats the same as "report
     * immediately", though that method itself only logs on a null config.
     */
    public int getIntervalReport() {
        InitConfig initConfig = this.initConfig;
        return initConfig == null ? 0 : initConfig.getIntervalReport();
    }

    public boolean isShouldHALog() {
        InitConfig initConfig = this.initConfig;
        if (initConfig == null) {
            return false;
        }
        return initConfig.isShouldHALog();
    }

    /**
     * Common props are set on the event's channel just before the event, so each event carries the
     * current extChannel.
     */
    public void onEvent(int type, String eventId, LinkedHashMap<String, String> linkedHashMap) {
        if (this.analyticsInstance == null) {
            AppLog.w(TAG, "onEvent default instance is null");
            return;
        }
        EventStatistics.logOnEvent(type, eventId, this.commonProps, linkedHashMap);
        this.analyticsInstance.setCommonProp(type, this.commonProps);
        this.analyticsInstance.onEvent(type, eventId, linkedHashMap);
        reportIfNoInterval();
    }

    public void onPause(String viewName, LinkedHashMap<String, String> linkedHashMap) {
        HiAnalyticsInstance hiAnalyticsInstance = this.analyticsInstance;
        if (hiAnalyticsInstance == null) {
            AppLog.w(TAG, "onPause default instance is null");
            return;
        }
        hiAnalyticsInstance.onPause(viewName, linkedHashMap);
        reportIfNoInterval();
        EventStatistics.logOnPause(viewName, linkedHashMap);
    }

    public void onReport() {
        if (this.analyticsInstance == null) {
            AppLog.w(TAG, "onReport instance is null");
            return;
        }
        // Flushes the maintenance channel first, then the operation channel, in the same order as
        // reportIfNoInterval.
        this.analyticsInstance.onReport(1);
        this.analyticsInstance.onReport(0);
    }

    public void onResume(String viewName, LinkedHashMap<String, String> linkedHashMap) {
        HiAnalyticsInstance hiAnalyticsInstance = this.analyticsInstance;
        if (hiAnalyticsInstance == null) {
            AppLog.w(TAG, "onResume default instance is null");
            return;
        }
        hiAnalyticsInstance.onResume(viewName, linkedHashMap);
        reportIfNoInterval();
        EventStatistics.logOnResume(viewName, linkedHashMap);
    }

    /**
     * Restarts a timer after stopTimerTask. A non-positive interval is rejected inside
     * startTimeTask, so no timer is created.
     */
    public void resumeTimerTask(final String tag) {
        if (this.initConfig == null) {
            AppLog.w(TAG, "resumeTimerTask initConfig is null");
        } else if (this.timerTask != null) {
            AppLog.w(TAG, "timer already exist!");
        } else {
            startTimeTask(this.initConfig.getIntervalReport(), tag);
        }
    }

    /**
     * Applied immediately when the instance exists; otherwise enableStats applies it after
     * creation.
     */
    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
        refreshAdConfig();
    }

    /**
     * Read only when enableStats builds the configs, and used only if no DeviceSettingConfig is
     * set.
     */
    public void setAutoDeviceSettingConfig(AutoDeviceSettingConfig autoDeviceConfig) {
        this.autoDeviceSettingConfig = autoDeviceConfig;
    }

    public void setDeviceSettingConfig(DeviceSettingConfig deviceConfig) {
        this.deviceSettingConfig = deviceConfig;
    }

    public void setInitConfig(InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    /**
     * Clearing the field lets resumeTimerTask or enableStats start a new timer. The single
     * onReport flushes both channels, but only when a timer was actually running.
     */
    public void stopTimerTask() {
        AppLog.i(TAG, "stopTimerTask");
        CancelableTask cancelableTask = this.timerTask;
        if (cancelableTask != null) {
            cancelableTask.cancel();
            this.timerTask = null;
            onReport();
        }
    }

    private void refreshAdConfig() {
        if (this.adConfig == null) {
            AppLog.w(TAG, "adConfig is null.");
        } else if (this.analyticsInstance == null) {
            AppLog.w(TAG, "instance is null.");
        } else {
            AppLog.d(TAG, "refreshAdConfig:oaId=" + this.adConfig.getOaid() + ";isOaIdTracking=" + this.adConfig.isOaidTracking());
            // An empty OAID leaves any previously set OAID and tracking flag unchanged on both
            // channels.
            if (StringUtils.isNotEmpty(this.adConfig.getOaid())) {
                this.analyticsInstance.setOAID(0, this.adConfig.getOaid());
                this.analyticsInstance.setOAID(1, this.adConfig.getOaid());
                this.analyticsInstance.setOAIDTrackingFlag(0, this.adConfig.isOaidTracking());
                this.analyticsInstance.setOAIDTrackingFlag(1, this.adConfig.isOaidTracking());
                AppLog.i(TAG, "refreshAdConfig:isOaIdTracking=" + this.adConfig.isOaidTracking());
            }
        }
    }

    /**
     * Same flow as the view-name overload, but the log entry uses the context's class name and is
     * skipped for a null context.
     */
    public void onPause(Context context, LinkedHashMap<String, String> linkedHashMap) {
        HiAnalyticsInstance hiAnalyticsInstance = this.analyticsInstance;
        if (hiAnalyticsInstance == null) {
            AppLog.w(TAG, "onPause default instance is null");
            return;
        }
        hiAnalyticsInstance.onPause(context, linkedHashMap);
        reportIfNoInterval();
        if (context != null && context.getClass() != null) {
            EventStatistics.logOnPause(context.getClass().getName(), linkedHashMap);
        }
    }

    public void onResume(Context context, LinkedHashMap<String, String> linkedHashMap) {
        HiAnalyticsInstance hiAnalyticsInstance = this.analyticsInstance;
        if (hiAnalyticsInstance == null) {
            AppLog.w(TAG, "onResume default instance is null");
            return;
        }
        hiAnalyticsInstance.onResume(context, linkedHashMap);
        reportIfNoInterval();
        if (context != null && context.getClass() != null) {
            EventStatistics.logOnResume(context.getClass().getName(), linkedHashMap);
        }
    }

    /**
     * This overload always sets common props on channel 0 and passes the app context to the
     * instance.
     */
    public void onEvent(String eventId, String value) {
        if (this.analyticsInstance == null) {
            AppLog.w(TAG, "onResume default instance is null");
            return;
        }
        EventStatistics.logOnEvent(eventId, value, this.commonProps);
        this.analyticsInstance.setCommonProp(0, this.commonProps);
        this.analyticsInstance.onEvent(AppContext.getContext(), eventId, value);
        reportIfNoInterval();
    }

    // Entry point for the periodic report timer.
    public static void reportFromTimer(HvStatsInstance hvStatsInstance, String tag) {
        hvStatsInstance.reportData(tag);
    }

    private void reportData(String tag) {
        HviStats2.onReport(tag);
    }
}
