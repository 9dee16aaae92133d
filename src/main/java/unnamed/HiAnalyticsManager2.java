/*
 * Feeds app events, page pause/resume and error-log collection into the HiAnalytics SDK, but only
 * after a user agreement flag is set. Two gates decide what runs: analytics calls need an
 * operation or maintenance URL, while log upload needs both a log URL and an MCC.
 * updateAgreement(true) opens both paths by calling refreshAnalytics and refreshLogErrConfig, and
 * updateAgreement(false) clears the SDK's cached data. The notifyUpdate* methods compare incoming
 * values with the stored ones and re-run the matching refresh only when something differs. Shared
 * common parameters live in the volatile commonData, which initComData builds and the update*
 * methods edit in place.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hianalytics.process.HiAnalyticsInstanceEx;
import com.huawei.hianalytics.util.HiAnalyticTools;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hianalytics.v2.HiAnalyticsConf;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * HMS 分析实现
 */
@Deprecated
public class HiAnalyticsManager2 implements AnalyticsService2 {

    /**
     * Fallback report period in days used by collectErrLogInfo when no interval is configured.
     */
    public static final int DEFAULT_INTERVAL_DAYS = 3;

    /**
     * Equals 24 * 60 * 60 * 1000 milliseconds. It is a long, so multiplying it by the day count
     * cannot overflow int arithmetic.
     */
    public static final long MILLIS_PER_DAY = 86400000L;

    public static final String LOG_TAG = "HVI_STATS HVIStats ";

    /**
     * Config flag strings equal to "1" enable a feature. Any other non-null string disables it.
     */
    public static final String FLAG_TRUE = "1";

    public String operationUrl;

    public String maintenanceUrl;

    /**
     * Both device-id switches default to true, and notifyUpdateConfig also treats a null flag as
     * true.
     */
    public boolean enableImei = true;

    public boolean enableAndroidId = true;

    public String logUrl;

    public String logMcc;

    public String logClientId;

    public String logClientSecret;

    public String logReportInterval;

    /**
     * Set by initAnalytics as the inverse of its switch. When false, initAnalyticsSdk enables the
     * SDK's internal logging.
     */
    public boolean logDisabled;

    public HiAnalyticsInstanceEx hiAnalyticsInstance;

    /**
     * Volatile because it is replaced by initComData while reporting calls read it. addCommonInfo
     * copies it to a local before use for the same reason.
     */
    public volatile StatsCommonInfo commonData;

    /**
     * Gate shared by isAnalyticsReady and isUrlMccReady. Nothing reaches the SDK until
     * updateAgreement(true) sets it.
     */
    public boolean agreementAccepted = false;

    /**
     * Set once the analytics config has been created. refreshAnalytics uses it to choose between
     * first-time create and a plain refresh.
     */
    public boolean analyticsInited;

    /**
     * True only after a log-upload instance exists. refreshLogErrConfig uses it to decide between
     * creating that instance and optionally re-initialising secrets.
     */
    public boolean logUploadReady;

    private LinkedHashMap<String, String> addMaintenanceInfo(LinkedHashMap<String, String> source) {
        // A null map is returned unchanged rather than replaced with an empty one. As a result,
        // onEvent(int, ...) can pass null on to the SDK.
        if (source == null || commonData == null) {
            return source;
        }

        return commonData.addMaintenceCommonInfo(source);
    }

    private void checkLogConfig() {
        if (!isUrlMccReady()) {
            AppLog2.info3(LOG_TAG, "init logCogfig fail");
        }
    }

    private boolean isLogClientInfoChanged(String newClientId, String newClientSecret, String newReportInterval) {
        // Compares all three values so that a change in any one of them triggers a log refresh.
        return !StringUtils4.isEqual(logClientId, newClientId) || !StringUtils4.isEqual(logClientSecret, newClientSecret)
            || !StringUtils4.isEqual(logReportInterval, newReportInterval);
    }

    private boolean isConfigChanged(boolean newEnableImei, boolean newEnableAndroidId, String newOperationUrl,
        String newMaintenanceUrl) {
        return newEnableImei != enableImei || newEnableAndroidId != enableAndroidId
            || !StringUtils4.isEqual(newOperationUrl, operationUrl)
            || !StringUtils4.isEqual(newMaintenanceUrl, maintenanceUrl);
    }

    private boolean isLogConfigChanged(String newUrl, String newMcc) {
        return !StringUtils4.isEqual(newUrl, logUrl) || !StringUtils4.isEqual(newMcc, logMcc);
    }

    private void initAnalyticsSdk() {
        AppLog2.debug3(LOG_TAG, "initAnalyticsSdk");
        if (!logDisabled) {
            HiAnalyticTools.enableLog(AppContext2.getContext());
        }
        // Marks the SDK as initialised only after create() returns.
        HiAnalyticsConf.Builder analyticsBuilder = newAnalyticsBuilder();
        analyticsBuilder.create();
        analyticsInited = true;
    }

    private void initLogSecretInfo() {
        AppLog2.info3(LOG_TAG, "initLogSecretInfo");
    }

    private void initLogUploadSdk() {
        AppLog2.info3(LOG_TAG, "initLogUploadSdk");
        // Creates the instance at most once; later calls reuse the existing one.
        if (hiAnalyticsInstance == null) {
            HiAnalyticsInstanceEx.Builder builder = new HiAnalyticsInstanceEx.Builder(AppContext2.getContext());
            hiAnalyticsInstance = builder.create();
        }

        // If creation failed, logUploadReady stays false, so the next refreshLogErrConfig tries to
        // create it again.
        if (hiAnalyticsInstance == null) {
            AppLog2.info3(LOG_TAG, "create fail");
            return;
        }
        logUploadReady = true;

        initLogSecretInfo();
    }

    private HiAnalyticsConf.Builder newAnalyticsBuilder() {
        AppLog2.debug3(LOG_TAG,
            "newAnalyticsBuilder operationUrl: " + operationUrl + " maintenanceUrl: " + maintenanceUrl
                + " enableAndroidId: " + enableAndroidId + " enableIMEI: " + enableImei);

        HiAnalyticsConf.Builder builder = new HiAnalyticsConf.Builder(AppContext2.getContext());

        // 0: operation data, 1: maintenance data
        builder.setCollectURL(0, operationUrl);
        builder.setCollectURL(1, maintenanceUrl);
        builder.setEnableAndroidID(enableAndroidId);

        String udid = DeviceIdCache.getInstance().getUDID();
        String imei = DeviceInfo3.getImei();

        // Chooses one device identifier in priority order. A non-empty UDID wins; otherwise the
        // IMEI is used when IMEI is enabled and available; otherwise the cached UUID is sent in
        // the UDID slot. For example, with an empty UDID and enableImei set to false, the UUID is
        // used and IMEI stays disabled.
        if (StringUtils4.isNotEmpty(udid)) {
            builder.setUDID(udid);
            builder.setEnableUDID(true);
            builder.setEnableImei(false);
        } else if (enableImei && StringUtils4.isNotEmpty(imei)) {
            builder.setEnableUDID(false);
            builder.setIMEI(imei);
            builder.setEnableImei(true);
        } else {
            builder.setUDID(DeviceIdCache.getInstance().getUUID());
            builder.setEnableUDID(true);
            builder.setEnableImei(false);
        }
        builder.setEnableUUID(true);
        builder.setEnableMccMnc(true);
        return builder;
    }

    private void refreshLogErrConfig(boolean refreshSecret) {
        AppLog2.info3(LOG_TAG, "refreshLogErrConfig");
        if (!isUrlMccReady()) {
            AppLog2.info3(LOG_TAG, "refreshLogErrConfig has not settle a bargain");
            return;
        }
        // The first successful pass creates the upload instance. Later passes only re-run secret
        // setup when asked. Both paths fall through to the interval-gated collection.
        if (!logUploadReady) {
            AppLog2.info3(LOG_TAG, "init Url Mcc");
            initLogUploadSdk();
            if (hiAnalyticsInstance != null) {
                AppLog2.warn3(LOG_TAG, "refreshLogErrConfig instanceEx != null");
            }
        } else {
            if (hiAnalyticsInstance != null) {
                AppLog2.info3(LOG_TAG, "refresh with created");
            }
            if (refreshSecret) {
                initLogSecretInfo();
            }
        }

        collectErrLogInfo();
    }

    private void collectErrLogInfo() {
        AppLog2.info3(LOG_TAG, "collectErrLogInfo");
        long nowTime = System.currentTimeMillis();
        long lastTime = DeviceIdCache.getInstance().getLastReportTime();
        AppLog2.info3(LOG_TAG, "lastTime: " + lastTime);
        // Days between reports, with DEFAULT_INTERVAL_DAYS as the default argument. The log line
        // prints the raw string, not the parsed value.
        long interval = FloatUtils.parseInt(logReportInterval, DEFAULT_INTERVAL_DAYS);
        AppLog2.info3(LOG_TAG, "interval: " + logReportInterval);

        // Collects at most once per interval. With an interval of "3", the threshold is 3 *
        // 86400000 = 259200000 ms, so a last report 2 days ago is skipped while one 4 days ago
        // triggers collection. The timestamp is saved only after collecting.
        if (nowTime - lastTime > interval * MILLIS_PER_DAY) {
            AppLog2.info3(LOG_TAG, "interval is legal to collect log");
            collectLog("Log error for report", "-1", new Bundle(), "log error collect");
            checkLogConfig();
            DeviceIdCache.getInstance().putLastReportTime(nowTime);
        }
    }

    private boolean isUrlMccReady() {
        AppLog2.debug3(LOG_TAG,
            "url_ " + logUrl + ": mcc_ " + logMcc + ": settlebargin_ " + agreementAccepted);
        // Requires both non-blank values and the agreement; a blank MCC alone keeps log upload
        // off.
        return StringUtils4.isNotBlank(logUrl) && StringUtils4.isNotBlank(logMcc)
            && agreementAccepted;
    }

    private boolean isAnalyticsReady() {
        // Either URL is enough here, unlike the log gate, which needs both of its values.
        return (StringUtils4.isNotBlank(operationUrl) || StringUtils4.isNotBlank(maintenanceUrl))
            && agreementAccepted;
    }

    private void collectLog(String tag, String level, Bundle content, String desc) {
        if (!isUrlMccReady()) {
            AppLog2.info3(LOG_TAG, "init logCogfig fail");
        }
    }

    @Override
    public LinkedHashMap<String, String> addCommonInfo(LinkedHashMap<String, String> params) {
        // Null input becomes a fresh empty map, so the SDK never receives null from this path even
        // when commonData is absent.
        LinkedHashMap<String, String> ret = params == null ? new LinkedHashMap<String, String>() : params;

        StatsCommonInfo data = commonData;
        if (data == null) {
            return ret;
        }

        return data.addCommonInfo(ret);
    }

    @Override
    public void addLogCollectListener(LogCollector logCollect) {
        AppLog2.setiLogCollect(logCollect);
    }

    @Override
    public void clearCachedData() {
        HiAnalytics.clearCachedData();
    }

    @Override
    public StatsCommonInfo fetchCommonData() {
        return commonData;
    }

    @Override
    public void initAnalytics(boolean switchStatus, String operationUrl, String maintenanceUrl) {
        // The URLs are stored before the gate check, so a later updateAgreement(true) can still
        // initialise with them.
        logDisabled = !switchStatus;
        this.maintenanceUrl = maintenanceUrl;
        this.operationUrl = operationUrl;
        AppLog2.info3(LOG_TAG, "initAnalytics");
        if (!isAnalyticsReady()) {
            AppLog2.info3(LOG_TAG, "initAnalytics has not settle a bargain");
            return;
        }
        initAnalyticsSdk();
        // A second, separate builder performs a non-forced refresh right after the create done in
        // initAnalyticsSdk.
        HiAnalyticsConf.Builder analyticsBuilder = newAnalyticsBuilder();
        analyticsBuilder.refresh(false);
    }

    @Override
    public StatsCommonInfo initComData(String channel, String channelId) {
        // A new active id is generated on every call. Both it and the channel must be non-empty,
        // otherwise the shared commonData is cleared to null.
        String activeId = HviStatsUtil.newActiveId();
        if (StringUtils4.isEmpty(channel) || StringUtils4.isEmpty(activeId)) {
            AppLog2.error5(LOG_TAG, "initComData channelType or activeId is illegal !");
            commonData = null;
            return null;
        }
        // An existing instance is updated in place, so references obtained earlier from
        // fetchCommonData see the new values.
        if (commonData == null) {
            commonData = new StatsCommonInfo(activeId, channel, channelId);
        } else {
            commonData.setActiveId(activeId);
            commonData.setChannelType(channel);
            commonData.setChannelTypeId(channelId);
        }

        return commonData;
    }

    @Override
    public void initLogConfigInfo(String clientId, String clientSecret, String interval) {
        // Stores values only. Unlike notifyUpdateLogClientInfo, it triggers no refresh or
        // collection.
        logClientId = clientId;
        logClientSecret = clientSecret;
        logReportInterval = interval;
    }

    @Override
    public void initUrlMcc(String mcc, String url) {
        logUrl = url;
        logMcc = mcc;
        AppLog2.info3(LOG_TAG, "initUrlMcc");
        if (!isUrlMccReady()) {
            AppLog2.info3(LOG_TAG, "initUrlMcc has not settle a bargain");
            return;
        }
        // Starts the upload instance but does not run collectErrLogInfo, which only
        // refreshLogErrConfig reaches.
        initLogUploadSdk();
    }

    @Override
    public void logCollect(String tag, String desc) {
        if (!isUrlMccReady()) {
            AppLog2.info3(LOG_TAG, "init logCogfig fail");
        }
    }

    @Override
    public void notifyUpdateConfig(String enableImei, String enableAndroidId, String operationUrl,
        String maintenanceUrl) {
        // A null flag means enabled, "1" means enabled, and any other string disables the feature.
        boolean isEnableImei = enableImei == null ? true : FLAG_TRUE.equals(enableImei);
        boolean isEnableAndroidId = enableAndroidId == null ? true : FLAG_TRUE.equals(enableAndroidId);

        if (isConfigChanged(isEnableImei, isEnableAndroidId, operationUrl, maintenanceUrl)) {
            AppLog2.info3(LOG_TAG, "Analytics updateConfig");
            this.enableAndroidId = isEnableAndroidId;
            this.enableImei = isEnableImei;
            this.operationUrl = operationUrl;
            this.maintenanceUrl = maintenanceUrl;
            // Forces a refresh so the new device-id choice and URLs reach the SDK builder.
            refreshAnalytics(true);
        }
    }

    @Override
    public void notifyUpdateLogClientInfo(String clientId, String clientSecret, String interval) {
        if (isLogClientInfoChanged(clientId, clientSecret, interval)) {
            AppLog2.info3(LOG_TAG, "LogClientInfo changed");
            logClientId = clientId;
            logClientSecret = clientSecret;
            logReportInterval = interval;
            refreshLogErrConfig(true);
        }
    }

    @Override
    public void notifyUpdateLogConfig(String url, String mcc) {
        if (isLogConfigChanged(url, mcc)) {
            AppLog2.info3(LOG_TAG, "logConfig update");
            logUrl = url;
            logMcc = mcc;
            refreshLogErrConfig(true);
        }
    }

    public void updateDeviceIdOld(String newDeviceId) {
        AppLog2.info3(LOG_TAG, "updateDeviceIdOld");
        // When commonData has not been built yet, the value is dropped rather than kept for later.
        if (commonData == null) {
            AppLog2.info3(LOG_TAG, "comData is null");
            return;
        }
        commonData.setDeviceIdOld(newDeviceId);
    }

    public void updateProjectId(String newProjectId) {
        AppLog2.info3(LOG_TAG, "updateProjectID");
        if (commonData == null) {
            AppLog2.info3(LOG_TAG, "comData is null");
            return;
        }
        commonData.setProjectID(newProjectId);
    }

    @Override
    public void onEvent(String tag, String eventId) {
        AppLog2.debug3(LOG_TAG, "onEvent");
        if (!isAnalyticsReady()) {
            AppLog2.info3(LOG_TAG, "Analytics onEvent has not settle a bargain");
            return;
        }
        HiAnalytics.onEvent(AppContext2.getContext(), tag, eventId);
        // Each reporting method calls onReport right after recording, asking the SDK to send
        // immediately.
        HiAnalytics.onReport();

        EventStatistics.logOnEvent(tag, eventId);
    }

    @Override
    public void onPause(Context object, LinkedHashMap<String, String> eventInfos) {
        AppLog2.info3(LOG_TAG, "onPause");
        if (!isAnalyticsReady()) {
            AppLog2.info3(LOG_TAG, "Analytics onPause has not settle a bargain");
            return;
        }
        // The SDK receives the map enriched by addCommonInfo, while the local statistics log
        // receives eventInfos.
        HiAnalytics.onPause(object, addCommonInfo(eventInfos));
        HiAnalytics.onReport();

        // The class name is logged only when a context is given.
        if (object != null && object.getClass() != null) {
            EventStatistics.logOnPause(object.getClass().getName(), eventInfos);
        }
    }

    @Override
    public void onReport() {
        AppLog2.info3(LOG_TAG, "onReport");
        if (!isAnalyticsReady()) {
            AppLog2.info3(LOG_TAG, "Analytics onReport has not settle a bargain");
            return;
        }
        HiAnalytics.onReport();
    }

    @Override
    public void onResume(Context object, LinkedHashMap<String, String> eventInfos) {
        AppLog2.info3(LOG_TAG, "onResume");
        if (!isAnalyticsReady()) {
            AppLog2.info3(LOG_TAG, "Analytics onResume has not settle a bargain");
            return;
        }
        HiAnalytics.onResume(object, addCommonInfo(eventInfos));
        HiAnalytics.onReport();

        if (object != null && object.getClass() != null) {
            EventStatistics.logOnResume(object.getClass().getName(), eventInfos);
        }
    }

    public void updateServiceId(String newServiceId) {
        AppLog2.info3(LOG_TAG, "updateServiceID");
        if (commonData == null) {
            AppLog2.info3(LOG_TAG, "comData is null");
            return;
        }
        commonData.setServiceID(newServiceId);
    }

    @Override
    public void refreshAnalytics(boolean forceRefresh) {
        AppLog2.info3(LOG_TAG, "refreshAnalytics");
        if (!isAnalyticsReady()) {
            AppLog2.info3(LOG_TAG, "refreshAnalytics has not settle a bargain");
            return;
        }
        // On first use the SDK is created, and an extra forced refresh follows only when
        // forceRefresh is true. After that, each call just refreshes a freshly built config.
        if (!analyticsInited) {
            initAnalyticsSdk();
            if (forceRefresh) {
                newAnalyticsBuilder().refresh(true);
            }
        } else {
            HiAnalyticsConf.Builder builder = newAnalyticsBuilder();
            builder.refresh(forceRefresh);
        }
    }

    @Override
    public void refreshExtend() {
        AppLog2.info3(LOG_TAG, "refreshExtend");
        // OAID and its tracking flag are pushed only when an OAID is available; otherwise the
        // SDK's values are left untouched.
        if (!StringUtils4.isEmpty(DeviceInfo3.getOaid())) {
            boolean isTracking = DeviceInfo3.isTrackingEnabled();
            HiAnalytics.setOAID(DeviceInfo3.getOaid());
            HiAnalytics.setIsOaidTracking(isTracking);
            AppLog2.info3(LOG_TAG, "refreshExtend isTrackingEnabled: " + isTracking);
        }
    }

    @Override
    public void updateAgreement(boolean settleStatus) {
        agreementAccepted = settleStatus;
        // Analytics is force-refreshed, while log config runs without re-initialising secrets.
        // Withdrawing the agreement clears the SDK's cached data but leaves the inited flags as
        // they are.
        if (settleStatus) {
            refreshAnalytics(true);
            refreshLogErrConfig(false);
        } else {
            clearCachedData();
        }
    }

    public void updateRatingAge(String newRatingAge) {
        if (commonData == null) {
            AppLog2.info3(LOG_TAG, "comData is null");
            return;
        }
        commonData.setRatingAge(newRatingAge);
    }

    @Override
    public void addCommonInfo(JSONObject newInfo) {
        if (newInfo == null) {
            AppLog2.error5(LOG_TAG, "addCommonInfo input is null");
            return;
        }
        if (commonData == null) {
            return;
        }
        commonData.addCommonInfo(newInfo);
    }

    @Override
    public void onEvent(int channelId, String tag, LinkedHashMap<String, String> eventInfos) {
        AppLog2.info3(LOG_TAG, "onEvent");
        if (!isAnalyticsReady()) {
            AppLog2.info3(LOG_TAG, "Analytics onEvent has not settle a bargain");
            return;
        }
        // This overload adds maintenance common fields rather than the general ones used by
        // onPause and onResume.
        LinkedHashMap<String, String> newEventInfos = addMaintenanceInfo(eventInfos);

        HiAnalytics.onEvent(channelId, tag, newEventInfos);
        HiAnalytics.onReport();

        EventStatistics.logOnEvent(channelId, tag, newEventInfos);
    }

    @Override
    public void onPause(String objectName, LinkedHashMap<String, String> eventInfos) {
        AppLog2.info3(LOG_TAG, "onPause");
        if (!isAnalyticsReady()) {
            AppLog2.info3(LOG_TAG, "Analytics onPause has not settle a bargain");
            return;
        }
        HiAnalytics.onPause(objectName, addCommonInfo(eventInfos));
        HiAnalytics.onReport();

        EventStatistics.logOnPause(objectName, eventInfos);
    }

    public StatsCommonInfo initComData(String channel, String channelId, String ratingAge) {
        // The return value of the two-argument call is ignored. Rating age is set only when
        // commonData survived, so invalid input returns null.
        initComData(channel, channelId);
        if (commonData != null) {
            AppLog2.info3(LOG_TAG, "comData is not null");
            commonData.setRatingAge(ratingAge);
        }
        return commonData;
    }

    @Override
    public void onResume(String objectName, LinkedHashMap<String, String> eventInfos) {
        AppLog2.info3(LOG_TAG, "onResume");
        if (!isAnalyticsReady()) {
            AppLog2.info3(LOG_TAG, "Analytics onResume has not settle a bargain");
            return;
        }
        HiAnalytics.onResume(objectName, addCommonInfo(eventInfos));
        HiAnalytics.onReport();

        EventStatistics.logOnResume(objectName, eventInfos);
    }

}
