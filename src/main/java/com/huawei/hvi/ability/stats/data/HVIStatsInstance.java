/*
 * Wraps one HiAnalyticsInstance that has two channels, operation and maintenance, and owns the
 * configs that shape it. Callers set InitConfig, a device config and optionally AdConfig, then
 * call enableStats. That call builds both channel configs, creates the instance once, refreshes
 * it, applies the ad settings and starts the periodic report task. The event and page methods then
 * forward to the instance. When InitConfig gives an interval of zero or less, each forwarded call
 * reports both channels at once; otherwise a fixed-rate task reports through HVIStatsAbility.
 * Until the instance exists, every forwarding method only logs a warning.
 */
package com.huawei.hvi.ability.stats.data;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsConfig.Builder;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.stats.HVIStatsLogHelper;
import com.huawei.hvi.ability.stats.config.AdConfig;
import com.huawei.hvi.ability.stats.config.AutoDeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.DeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.InitConfig;
import com.huawei.hvi.ability.stats.constant.HVIStatsKey;
import com.huawei.hvi.ability.stats.report.HVIStatsAbility;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.StringUtils;
import unnamed.Cancelable;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 日志统计实例
 *
 */
public class HVIStatsInstance {
    public static final String TAG = HVIStatsKey.HVI_STATS_TAG + "HVIStatsInstance ";

    /**
     * Ha统计模块初始化的实例
     */
    public HiAnalyticsInstance instance;

    /**
     * 定时上报任务的取消句柄
     */
    public Cancelable waitResult;

    /**
     * 定时上报任务
     */
    public Runnable timerTask;

    /**
     * When non-null, this takes precedence over autoDeviceSettingConfig in getOperConf and
     * getMaintConf. Both are read only while enableStats builds the configs, so a later change
     * needs another enableStats call to take effect.
     */
    public DeviceSettingConfig deviceSettingConfig;

    public AutoDeviceSettingConfig autoDeviceSettingConfig;

    /**
     * Supplies the collect URLs, the report interval and the log flag. While it is null, no timer
     * is created and filterOnReport never reports at once.
     */
    public InitConfig initConfig;

    /**
     * 通过广告模块设置的广告相关配置信息
     */
    public AdConfig adConfig;

    /**
     * 是否已经创建
     */
    public boolean hasCreated;

    /**
     * Starts the fixed-rate task only when the interval is positive and no task is running, so
     * repeated enableStats calls do not stack timers. The tag is the instance file name, which is
     * handed through to HVIStatsAbility.onReport.
     */
    private void createTimer(final String tag) {
        if (initConfig == null) {
            Logger.w(TAG, "createTimer initConfig is null!");
            return;
        }

        int interval = initConfig.getIntervalReport();
        if (interval > 0 && waitResult == null) {
            Logger.i(TAG, "updateInitConfig and startTimeTask interval : " + interval);
            startTimeTask(interval, tag);
        }
    }

    /**
     * 关掉定时任务
     */
    public void stopTimerTask() {
        Logger.i(TAG, "stopTimerTask");
        // Clearing the handle lets resumeTimerTask start a fresh task later. Both channels are
        // then reported once so data gathered since the last tick is sent; if no task was running,
        // nothing is reported.
        if (waitResult != null) {
            waitResult.cancel();
            waitResult = null;
            onReport();
        }
    }

    /**
     * 处理自动填充设备配置
     *
     * @return 配置对象
     */
    private HiAnalyticsConfig doAutoDeviceConfig(Builder builder) {
        // Returns null when the builder or autoDeviceSettingConfig is missing; enableStats passes
        // that null config on to the instance builder and to refresh.
        if (builder == null) {
            Logger.w(TAG, "doAutoDeviceConfig builder is illegal");
            return null;
        }

        if (autoDeviceSettingConfig == null) {
            Logger.w(TAG, "doAutoDeviceConfig autoDeviceSettingConfig is illegal");
            return null;
        }

        // Each identifier switch is copied as configured, while MCC/MNC collection is always
        // enabled.
        builder.setEnableUDID(autoDeviceSettingConfig.isEnableUDID());
        builder.setEnableImei(autoDeviceSettingConfig.isEnableIMEI());
        builder.setEnableSN(autoDeviceSettingConfig.isEnableSN());
        builder.setEnableAndroidID(autoDeviceSettingConfig.isEnableAndroidID());

        builder.setEnableMccMnc(true);

        return builder.build();
    }

    /**
     * 处理设置设备配置
     *
     * @return 配置对象
     */
    private HiAnalyticsConfig doDeviceConfig(Builder builder) {
        if (builder == null) {
            Logger.w(TAG, "doDeviceConfig builder is illegal");
            return null;
        }

        if (deviceSettingConfig == null) {
            Logger.w(TAG, "doDeviceConfig deviceSettingConfig is illegal");
            return null;
        }

        // Chooses one identifier. A non-empty udid wins; otherwise the IMEI is used if it is
        // non-empty and not the all-zero string; otherwise the uuid goes into the UDID slot. For
        // example, udid "" and imei "000000000000000" fall through to the uuid branch, with UDID
        // enabled and IMEI disabled.
        if (StringUtils.isNotEmpty(deviceSettingConfig.getUdid())) {
            Logger.i(TAG, "udid is setting");
            Logger.d(TAG, "udid is setting the value is " + deviceSettingConfig.getUdid());

            builder.setUdid(deviceSettingConfig.getUdid());
            builder.setEnableUDID(true);
            builder.setEnableImei(false);
        } else if (StringUtils.isNotEmpty(deviceSettingConfig.getImei())
                && !StringUtils.isEqual(deviceSettingConfig.getImei(), "000000000000000")) {
            Logger.i(TAG, "imei is setting");
            Logger.d(TAG, "imei is setting the value is " + deviceSettingConfig.getImei());

            builder.setEnableUDID(false);
            builder.setImei(deviceSettingConfig.getImei());
            builder.setEnableImei(true);
        } else {
            Logger.i(TAG, "uuid is setting");
            Logger.d(TAG, "uuid is setting the value is " + deviceSettingConfig.getUuid());

            builder.setUdid(deviceSettingConfig.getUuid());
            builder.setEnableUDID(true);
            builder.setEnableImei(false);
        }

        builder.setEnableMccMnc(true);
        // MCC/MNC is always on and Android ID follows the config flag, whichever identifier branch
        // ran above.
        builder.setEnableAndroidID(deviceSettingConfig.isEnableAndroidId());

        return builder.build();
    }

    /**
     * 恢复定时器
     *
     * @param tag 上报标记
     */
    public void resumeTimerTask(String tag) {
        // The interval is not checked here, because startTimeTask rejects zero or negative values
        // itself. An existing task is left running, so there is never more than one.
        if (initConfig == null) {
            Logger.w(TAG, "resumeTimerTask initConfig is null");
            return;
        }

        if (waitResult != null) {
            Logger.w(TAG, "timer already exist!");
            return;
        }

        startTimeTask(initConfig.getIntervalReport(), tag);
    }

    /**
     * 通知Ha上报运维和运营数据.
     */
    public void onReport() {
        // Reports maintenance before operation. A null instance means enableStats has not yet
        // created one.
        if (instance == null) {
            Logger.w(TAG, "onReport instance is null");
            return;
        }

        instance.onReport(HVIStatsKey.TYPE_MAINTENANCE);
        instance.onReport(HVIStatsKey.TYPE_OPERATION);
    }

    private void startTimeTask(int timeOut, final String tag) {
        Logger.i(TAG, "startTimeTask interval is " + timeOut + " ms!");

        if (timeOut <= 0) {
            Logger.i(TAG, "startTimeTask interval is illegal value");
            return;
        }

        // The runnable reports through HVIStatsAbility with the tag, not through this object's
        // onReport.
        timerTask = new Runnable() {
            @Override
            public void run() {
                syncOnReport(tag);
            }
        };

        // timeOut in milliseconds is passed as both the first delay and the period. The stored
        // handle is what createTimer and resumeTimerTask check to avoid starting a second task.
        waitResult = ThreadPoolUtil
                .scheduleAtFixedRate(timerTask, timeOut, timeOut, TimeUnit.MILLISECONDS);
    }

    /**
     * 通知Ha在子线程上报接口，
     */
    private void syncOnReport(String fromTag) {
        HVIStatsAbility.onReport(fromTag);
    }

    /**
     * 获取Ha上报的配置实例
     *
     * @return 上报的配置实例
     */
    private HiAnalyticsConfig getMaintConf() {
        // Mirrors getOperConf but uses the maintenance URL. Without initConfig the builder gets no
        // collect URL.
        Builder builder = new Builder();

        if (initConfig != null) {
            builder.setCollectURL(initConfig.getMaintenanceUrl());
        }

        if (deviceSettingConfig != null) {
            return doDeviceConfig(builder);
        } else {
            return doAutoDeviceConfig(builder);
        }

    }

    /**
     * 获取Ha上报的配置实例
     *
     * @return 上报的配置实例
     */
    private HiAnalyticsConfig getOperConf() {
        Builder builder = new Builder();

        if (initConfig != null) {
            builder.setCollectURL(initConfig.getOperationUrl());
        }

        if (deviceSettingConfig != null) {
            return doDeviceConfig(builder);
        } else {
            return doAutoDeviceConfig(builder);
        }
    }

    /**
     * 清理统计数据
     */
    public void cleanData() {
        if (instance != null) {
            instance.clearData();
        }
    }

    /**
     * 启用统计模块
     *
     * @param fileName  实例标识
     * @param cleanData 是否清理数据
     */
    public void enableStats(final String fileName, boolean cleanData) {
        // Both configs are built on every call, even when the instance already exists, because the
        // refresh calls below apply them to it.
        HiAnalyticsConfig operConf = getOperConf();
        HiAnalyticsConfig maintConf = getMaintConf();
        // The instance is created only once per object and is named by fileName. A null result
        // leaves hasCreated false, so the next call tries again.
        if (!hasCreated) {
            instance = new HiAnalyticsInstance.Builder(AppContext.getContext())
                    .setMaintConf(maintConf)
                    .setOperConf(operConf)
                    .create(fileName);
            if (instance != null) {
                hasCreated = true;
            } else {
                Logger.e(TAG, "create HA Stats instance failed!");
            }
        }

        if (instance != null) {
            // Clearing comes before refresh, so stored data is dropped before the new URLs and
            // identifiers apply.
            if (cleanData) {
                instance.clearData();
            }

            instance.refresh(HVIStatsKey.TYPE_OPERATION, operConf);
            instance.refresh(HVIStatsKey.TYPE_MAINTENANCE, maintConf);

            // Ad settings are applied again here because setAdConfig returns early while no
            // instance exists.
            refreshAdConfig();
            createTimer(fileName);
        }
    }

    /**
     * @return 获取第三方广告所需初始化配置
     */
    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * getter
     *
     * @return autoDeviceSettingConfig
     */
    public AutoDeviceSettingConfig getAutoDeviceSettingConfig() {
        return autoDeviceSettingConfig;
    }

    /**
     * getter
     *
     * @return deviceSettingConfig
     */
    public DeviceSettingConfig getDeviceSettingConfig() {
        return deviceSettingConfig;
    }

    /**
     * getter
     *
     * @return initConfig
     */
    public InitConfig getInitConfig() {
        return initConfig;
    }

    /**
     * @return 获取定时上报间隔，未配置时为0
     */
    public int getIntervalReport() {
        if (initConfig == null) {
            return 0;
        }

        return initConfig.getIntervalReport();
    }

    /**
     * @return 是否需要打印HA日志，未配置时为false
     */
    public boolean isShouldHALog() {
        if (initConfig == null) {
            return false;
        }

        return initConfig.isShouldHALog();
    }

    /**
     * 发送事件
     *
     * @param type      事件类型
     * @param eventName 事件上报标识
     * @param data      键值对
     */
    public void onEvent(int type, String eventName, LinkedHashMap<String, String> data) {
        // Logs the event, hands it to the instance under the given channel type, then reports at
        // once if no periodic reporting is set up.
        if (instance == null) {
            Logger.w(TAG, "onEvent default instance is null");
            return;
        }

        HVIStatsLogHelper.logOnEvent(type, eventName, data);

        instance.onEvent(type, eventName, data);

        filterOnReport();
    }

    /**
     * 发送事件
     *
     * @param eventName 事件名字
     * @param value     事件值
     */
    public void onEvent(String eventName, String value) {
        if (instance == null) {
            Logger.w(TAG, "onResume default instance is null");
            return;
        }

        HVIStatsLogHelper.logOnEvent(eventName, value);
        // This overload passes the application context from AppContext, not a caller context, and
        // gives no explicit channel type.
        instance.onEvent(AppContext.getContext(), eventName, value);

        filterOnReport();
    }

    /**
     * 处理onPause事件埋点, 需要跟onResume一起使用，用于统计页面事件数据，如果只是统计业务数据，请用onEvent接口。
     *
     * @param pageName 当前页面名称
     * @param map      需要统计的数据
     */
    public void onPause(String pageName, LinkedHashMap<String, String> map) {
        if (instance == null) {
            Logger.w(TAG, "onPause default instance is null");
            return;
        }

        // Unlike onEvent, the local log entry is written after the instance call and the possible
        // immediate report.
        instance.onPause(pageName, map);
        filterOnReport();
        HVIStatsLogHelper.logOnPause(pageName, map);
    }

    /**
     * 处理onPause事件埋点, 需要跟onResume一起使用，用于统计页面事件数据，如果只是统计业务数据，请用onEvent接口。
     *
     * @param ctx    Activity实例，上下文
     * @param values 需要统计的数据
     */
    public void onPause(Context ctx, LinkedHashMap<String, String> values) {
        if (instance == null) {
            Logger.w(TAG, "onPause default instance is null");
            return;
        }

        instance.onPause(ctx, values);
        filterOnReport();

        // The logged page name is the class name of ctx; nothing is logged when ctx is null.
        if ((ctx != null) && (ctx.getClass() != null)) {
            HVIStatsLogHelper.logOnPause(ctx.getClass().getName(), values);
        }
    }

    /**
     * 处理onResume事件埋点, 需要跟onPause一起使用，用于统计页面事件数据，如果只是统计业务数据，请用onEvent接口。
     *
     * @param pageName 当前页面名称
     * @param map      需要统计的数据
     */
    public void onResume(String pageName, LinkedHashMap<String, String> map) {
        if (instance == null) {
            Logger.w(TAG, "onResume default instance is null");
            return;
        }

        instance.onResume(pageName, map);
        filterOnReport();
        HVIStatsLogHelper.logOnResume(pageName, map);
    }

    /**
     * 处理onResume事件埋点, 需要跟onPause一起使用，用于统计页面事件数据，如果只是统计业务数据，请用onEvent接口。
     *
     * @param ctx    Activity实例，上下文
     * @param values 需要统计的数据
     */
    public void onResume(Context ctx, LinkedHashMap<String, String> values) {
        if (instance == null) {
            Logger.w(TAG, "onResume default instance is null");
            return;
        }

        instance.onResume(ctx, values);
        filterOnReport();

        if ((ctx != null) && (ctx.getClass() != null)) {
            HVIStatsLogHelper.logOnResume(ctx.getClass().getName(), values);
        }
    }

    /**
     * 设置自动填充设备配置，仅在未设置DeviceSettingConfig时使用
     *
     * @param autoDeviceSettingConfig 设置设备配置的对象
     */
    public void setAutoDeviceSettingConfig(AutoDeviceSettingConfig autoDeviceSettingConfig) {
        this.autoDeviceSettingConfig = autoDeviceSettingConfig;
    }

    /**
     * 设置上报设备配置，非空时优先于AutoDeviceSettingConfig
     *
     * @param deviceSettingConfig 设置上报设备配置的对象
     */
    public void setDeviceSettingConfig(DeviceSettingConfig deviceSettingConfig) {
        this.deviceSettingConfig = deviceSettingConfig;
    }

    /**
     * Replacing the config does not restart a running timer, so a new interval applies only when a
     * timer is next created or resumed. filterOnReport, however, reads the new value on the very
     * next event.
     */
    public void setInitConfig(InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    /**
     * 设置第三方广告所需初始化配置
     *
     * @param config 初始化配置
     */
    public void setAdConfig(AdConfig config) {
        // Applied at once if the instance already exists; otherwise enableStats applies it after
        // creating the instance.
        this.adConfig = config;
        refreshAdConfig();
    }

    /**
     * 未配置定时上报时立即上报
     */
    private void filterOnReport() {
        // An interval of zero or less means no timer runs, so every tracked call reports both
        // channels right away. With a positive interval, reporting is left to the timer.
        if (initConfig == null) {
            Logger.w(TAG, "filterOnReport initConfig is null");
            return;
        }

        if (initConfig.getIntervalReport() <= 0 && instance != null) {
            instance.onReport(HVIStatsKey.TYPE_MAINTENANCE);
            instance.onReport(HVIStatsKey.TYPE_OPERATION);
        }
    }

    /**
     * 根据业务配置信息更新第三方广告数据
     */
    private void refreshAdConfig() {
        if (adConfig == null) {
            Logger.w(TAG, "adConfig is null.");
            return;
        }

        if (instance == null) {
            Logger.w(TAG, "instance is null.");
            return;
        }

        Logger.d(TAG, "refreshAdConfig:oaId=" + adConfig.getOaid() + ";isOaIdTracking="
                + adConfig.isOaidTracking());

        // An empty OAID skips both the id and the tracking flag, so a tracking change without an
        // OAID is not passed on. When applied, both channels get the same values.
        if (StringUtils.isNotEmpty(adConfig.getOaid())) {
            // 更新oaId
            instance.setOAID(HVIStatsKey.TYPE_OPERATION, adConfig.getOaid());
            instance.setOAID(HVIStatsKey.TYPE_MAINTENANCE, adConfig.getOaid());

            // 更新广告开关
            instance.setOAIDTrackingFlag(HVIStatsKey.TYPE_OPERATION, adConfig.isOaidTracking());
            instance.setOAIDTrackingFlag(HVIStatsKey.TYPE_MAINTENANCE, adConfig.isOaidTracking());
            Logger.i(TAG, "refreshAdConfig:isOaIdTracking=" + adConfig.isOaidTracking());
        }
    }
}
