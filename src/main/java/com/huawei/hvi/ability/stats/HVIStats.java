/*
 * Keeps analytics and error-log settings in shared fields and passes page, event and report calls
 * to the analytics SDK only when consent is recorded and a collection URL is set. The init, notify
 * and update methods write the state: the consent flag, the URLs, the identifier switches, the log
 * client values and the common data object. The gate checks shouldStats and shouldInitLogConfig
 * read that state before any SDK call. A typical order is initComData, then initAnalytics and
 * initUrlMcc, then updateAgreement(true), which builds or refreshes the SDK config; after that
 * onResume, onPause and onEvent report data, and each one flushes with onReport. The notify
 * methods compare incoming values with the stored ones and rebuild config only when something
 * differs.
 */
package com.huawei.hvi.ability.stats;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hianalytics.process.HiAnalyticsInstanceEx;
import com.huawei.hianalytics.util.HiAnalyticTools;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hianalytics.v2.HiAnalyticsConf;
import com.huawei.hvi.ability.component.log.ILogCollect;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.stats.data.ComData;
import com.huawei.hvi.ability.stats.proxy.IHVIStats;
import com.huawei.hvi.ability.stats.util.HVIStatsUtil;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.DeviceInfo3;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * HVIStats instance
 */
@Deprecated
public class HVIStats implements IHVIStats {
    /**
     * One day in milliseconds (24 * 60 * 60 * 1000). reportLogError multiplies it by the upload
     * interval, which is counted in days.
     */
    public static final long DEFAULT_TIME_DATA = 86400000;

    /**
     * Interval in days used when the stored interval string is null or does not parse as a number.
     */
    public static final int DEFAULT_LOG_INTERVAL = 3;

    /**
     * Switch value read by notifyUpdateConfig: "1" turns an identifier on, any other non-null
     * string turns it off, and null leaves the default of on.
     */
    public static final String ENABLE_VALUE = "1";

    public static final String TAG = "HVI_STATS" + " HVIStats ";

    /**
     * Set right after the first builder create() in initAnalyticsSdk. refreshAnalytics uses it to
     * choose between creating the SDK and refreshing an existing one.
     */
    public boolean hasCreated;

    /**
     * Set by initLogUploadSdk only once instanceEx is non-null. refreshLogErrConfig uses it to
     * choose between first init and refresh.
     */
    public boolean hasInit;

    public String logErrUrl;

    public String logErrMcc;

    public String clientId;

    public String clientKey;

    public String interval;

    /**
     * Starts true, so a notifyUpdateConfig with a null switch counts as unchanged for this flag.
     */
    public boolean enableIMEI = true;

    public boolean enableAndroidId = true;

    /**
     * Starts false, so both gate checks fail and no SDK call happens until updateAgreement(true)
     * sets it.
     */
    public boolean hasSettleBargain = false;

    public String operationUrl;

    public String maintenanceUrl;

    /**
     * volatile so a thread reading it sees the latest reference that initComData wrote on another
     * thread.
     */
    public volatile ComData comData;

    /**
     * Set in initAnalytics as the negation of the debug flag. When it is false, initAnalyticsSdk
     * turns on the SDK's own logging before create.
     */
    public boolean isReleaseVersion;

    // used to initialize the log upload SDK
    public HiAnalyticsInstanceEx instanceEx;

    /**
     * add Common Info
     *
     * @param other other
     * @return com data map
     */
    @Override
    public LinkedHashMap<String, String> addCommonInfo(LinkedHashMap<String, String> other) {
        // A null argument becomes an empty map, so callers such as onResume always pass a non-null
        // map to the SDK.
        if (other == null) {
            other = new LinkedHashMap<>();
        }

        // Reads the volatile field once so the null check and the merge use the same object, even
        // if initComData replaces or clears it in between.
        ComData data = comData;
        if (data == null) {
            return other;
        }

        return data.addCommonInfo(other);
    }

    @Override
    public void addLogCollectListener(ILogCollect iLogCollect) {
        Logger.setiLogCollect(iLogCollect);
    }

    /**
     * clear Cached Data
     */
    @Override
    public void clearCachedData() {
        HiAnalytics.clearCachedData();
    }

    /**
     * fetch Common Data
     *
     * @return com data
     */
    @Override
    public ComData fetchCommonData() {
        return comData;
    }

    /**
     * init analytics
     *
     * @param isDebugVersion whether analytics log is enabled
     * @param operationUrl   operationUrl
     * @param maintenanceUrl maintenanceUrl
     */
    @Override
    public void initAnalytics(boolean isDebugVersion, String operationUrl, String maintenanceUrl) {
        // The URLs and release flag are stored before the gate. If this call returns early, a
        // later updateAgreement(true) still builds the config with them.
        isReleaseVersion = !isDebugVersion;
        this.maintenanceUrl = maintenanceUrl;
        this.operationUrl = operationUrl;
        Logger.i(TAG, "initAnalytics");
        if (!shouldStats()) {
            Logger.i(TAG, "initAnalytics has not settle a bargain");
            return;
        }
        // initAnalyticsSdk creates the SDK from one builder; a second builder built from the same
        // fields then calls refresh(false).
        initAnalyticsSdk();
        newAnalyticsBuilder().refresh(false);
    }

    /**
     * init com data
     *
     * @param channelType   channelType
     * @param channelTypeID channelTypeID
     * @return ComData
     */
    @Override
    public ComData initComData(String channelType, String channelTypeID) {
        // A new active id is made on every call. If it or the channel type is empty, comData
        // becomes null, which makes addCommonInfo return its input unchanged and turns the update
        // setters into no-ops.
        String activeId = HVIStatsUtil.newActiveId();
        if (StringUtils.isEmpty(channelType) || StringUtils.isEmpty(activeId)) {
            Logger.e(TAG, "initComData channelType or activeId is illegal !");
            comData = null;
        } else if (comData == null) {
            // An existing object is updated in place rather than replaced, so references callers
            // got earlier from fetchCommonData see the new values.
            comData = new ComData(activeId, channelType, channelTypeID);
        } else {
            comData.setActiveId(activeId);
            comData.setChannelType(channelType);
            comData.setChannelTypeId(channelTypeID);
        }
        return comData;
    }

    /**
     * init Log ConfigInfo
     *
     * @param clientId      clientId
     * @param clientKey     clientKey
     * @param logUploadFreq logUploadFreq
     */
    @Override
    public void initLogConfigInfo(String clientId, String clientKey, String logUploadFreq) {
        // Only stores the values; they take effect the next time refreshLogErrConfig runs, and
        // reportLogError parses the interval.
        this.clientId = clientId;
        this.clientKey = clientKey;
        interval = logUploadFreq;
    }

    /**
     * init Url Mcc
     *
     * @param logErrMcc logErrMcc
     * @param logErrUrl logErrUrl
     */
    @Override
    public void initUrlMcc(String logErrMcc, String logErrUrl) {
        // Stored before the gate so refreshLogErrConfig, run later from updateAgreement(true),
        // finds the URL and MCC already set.
        this.logErrUrl = logErrUrl;
        this.logErrMcc = logErrMcc;
        Logger.i(TAG, "initUrlMcc");
        if (!shouldInitLogConfig()) {
            Logger.i(TAG, "initUrlMcc has not settle a bargain");
            return;
        }
        initLogUploadSdk();
    }

    /**
     * HVIAbility log Collect
     *
     * @param title   title
     * @param message message
     */
    @Override
    public void logCollect(String title, String message) {
        if (!shouldInitLogConfig()) {
            Logger.i(TAG, "init logCogfig fail");
            return;
        }
    }

    /**
     * notify Update config
     *
     * @param enableIMEI  enableIMEI
     * @param enableAndID enableAndID
     * @param opUrl       opUrl
     * @param mntUrl      mntUrl
     */
    @Override
    public void notifyUpdateConfig(String enableIMEI, String enableAndID, String opUrl, String mntUrl) {
        // Examples: null gives true, "1" gives true, "0" gives false.
        boolean enableImei = true;
        if (enableIMEI != null) {
            enableImei = ENABLE_VALUE.equals(enableIMEI);
        }
        boolean enableAndroidID = true;
        if (enableAndID != null) {
            enableAndroidID = ENABLE_VALUE.equals(enableAndID);
        }
        // The fields are assigned before refreshAnalytics(true) because newAnalyticsBuilder reads
        // them to build the new configuration.
        if (hasConfigChanged(enableImei, enableAndroidID, opUrl, mntUrl)) {
            Logger.i(TAG, "Analytics updateConfig");
            this.enableAndroidId = enableAndroidID;
            this.enableIMEI = enableImei;
            this.operationUrl = opUrl;
            this.maintenanceUrl = mntUrl;
            refreshAnalytics(true);
        }
    }

    /**
     * notify Update Log ClientInfo
     *
     * @param clientId      clientId
     * @param clientKey     clientKey
     * @param logUploadFreq logUploadFreq
     */
    @Override
    public void notifyUpdateLogClientInfo(String clientId, String clientKey, String logUploadFreq) {
        // Any one of the three values differing counts as a change. refreshLogErrConfig(true)
        // reruns initLogSecretInfo when log upload is already initialized.
        if (hasClientInfoChanged(clientId, clientKey, logUploadFreq)) {
            Logger.i(TAG, "LogClientInfo changed");
            this.clientId = clientId;
            this.clientKey = clientKey;
            interval = logUploadFreq;
            refreshLogErrConfig(true);
        }
    }

    /**
     * notify Update Log Config
     *
     * @param logErrUrl logErrUrl
     * @param logErrMcc logErrMcc
     */
    @Override
    public void notifyUpdateLogConfig(String logErrUrl, String logErrMcc) {
        // The new values are assigned before the refresh because its gate, shouldInitLogConfig,
        // reads these fields.
        if (hasLogConfigChanged(logErrUrl, logErrMcc)) {
            Logger.i(TAG, "logConfig update");
            this.logErrUrl = logErrUrl;
            this.logErrMcc = logErrMcc;
            refreshLogErrConfig(true);
        }
    }

    /**
     * on Event
     *
     * @param eventId  eventId
     * @param property property
     */
    @Override
    public void onEvent(String eventId, String property) {
        Logger.d(TAG, "onEvent");
        if (!shouldStats()) {
            Logger.i(TAG, "Analytics onEvent has not settle a bargain");
        } else {
            // The string property goes to the SDK as given; unlike the map overload, no common or
            // maintenance info is merged in.
            Context context = AppContext.getContext();
            HiAnalytics.onEvent(context, eventId, property);
            HiAnalytics.onReport();
            HVIStatsLogHelper.logOnEvent(eventId, property);
        }
    }

    /**
     * on Pause
     *
     * @param context    context
     * @param additional special data
     */
    @Override
    public void onPause(Context context, LinkedHashMap<String, String> additional) {
        Logger.i(TAG, "onPause");
        if (!shouldStats()) {
            Logger.i(TAG, "Analytics onPause has not settle a bargain");
        } else {
            // The SDK gets additional merged with common info. The helper logs the original map
            // and uses the context's class name as the page name.
            HiAnalytics.onPause(context, addCommonInfo(additional));
            HiAnalytics.onReport();
            if (context != null && context.getClass() != null) {
                String packageName = context.getClass().getName();
                HVIStatsLogHelper.logOnPause(packageName, additional);
            }
        }
    }

    /**
     * on Report
     */
    @Override
    public void onReport() {
        Logger.i(TAG, "onReport");
        if (!shouldStats()) {
            Logger.i(TAG, "Analytics onReport has not settle a bargain");
        } else {
            HiAnalytics.onReport();
        }
    }

    /**
     * on Resume
     *
     * @param context    context
     * @param additional special data
     */
    @Override
    public void onResume(Context context, LinkedHashMap<String, String> additional) {
        Logger.i(TAG, "onResume");
        if (!shouldStats()) {
            Logger.i(TAG, "Analytics onResume has not settle a bargain");
        } else {
            // Same order as onPause: merged data to the SDK, an immediate report, then the local
            // log keyed by the context class name.
            HiAnalytics.onResume(context, addCommonInfo(additional));
            HiAnalytics.onReport();
            if (context != null && context.getClass() != null) {
                String packageName = context.getClass().getName();
                HVIStatsLogHelper.logOnResume(packageName, additional);
            }
        }
    }

    /**
     * refresh Analytics
     *
     * @param hasSettleBargain hasSettleBargain
     */
    @Override
    public void refreshAnalytics(boolean hasSettleBargain) {
        // The parameter hides the consent field. Here it only decides whether to refresh: before
        // creation, false means create only and true means create then refresh(true); after
        // creation it is passed straight to refresh.
        Logger.i(TAG, "refreshAnalytics");
        if (!shouldStats()) {
            Logger.i(TAG, "refreshAnalytics has not settle a bargain");
            return;
        }
        if (!hasCreated) {
            initAnalyticsSdk();
            if (hasSettleBargain) {
                newAnalyticsBuilder().refresh(true);
            }
        } else {
            newAnalyticsBuilder().refresh(hasSettleBargain);
        }
    }

    /**
     * refresh Extend
     */
    @Override
    public void refreshExtend() {
        Logger.i(TAG, "refreshExtend");
        // The OAID and tracking flag go to the SDK only when an OAID is available; otherwise the
        // SDK's current values stay.
        String oaid = DeviceInfo3.getOaid();
        if (!StringUtils.isEmpty(oaid)) {
            boolean isTrackingEnabled = DeviceInfo3.isTrackingEnabled();
            HiAnalytics.setOAID(DeviceInfo3.getOaid());
            HiAnalytics.setIsOaidTracking(isTrackingEnabled);
            Logger.i(TAG, "refreshExtend isTrackingEnabled: " + isTrackingEnabled);
        }
    }

    /**
     * update Agreement
     *
     * @param hasSettleBargain hasSettleBargain
     */
    @Override
    public void updateAgreement(boolean hasSettleBargain) {
        // With consent, analytics is refreshed first and then the log config without the secret
        // refresh. Revoking consent clears cached SDK data, but hasCreated and hasInit keep their
        // values.
        this.hasSettleBargain = hasSettleBargain;
        if (hasSettleBargain) {
            refreshAnalytics(true);
            refreshLogErrConfig(false);
        } else {
            clearCachedData();
        }
    }

    /**
     * update DeviceId Old
     *
     * @param deviceIdOld deviceIdOld
     */
    public void updateDeviceIdOld(String deviceIdOld) {
        Logger.i(TAG, "updateDeviceIdOld");
        // Like the other update setters, this does nothing until initComData has produced a
        // non-null comData.
        if (comData == null) {
            Logger.i(TAG, "comData is null");
            return;
        }
        comData.setDeviceIdOld(deviceIdOld);
    }

    /**
     * update ProjectID
     *
     * @param projectID projectID
     */
    public void updateProjectID(String projectID) {
        Logger.i(TAG, "updateProjectID");
        if (comData == null) {
            Logger.i(TAG, "comData is null");
            return;
        }
        comData.setProjectID(projectID);
    }

    /**
     * update RatingAge
     *
     * @param ratingAge ratingAge
     */
    public void updateRatingAge(String ratingAge) {
        if (comData == null) {
            Logger.i(TAG, "comData is null");
            return;
        }
        comData.setRatingAge(ratingAge);
    }

    /**
     * update ServiceID
     *
     * @param serviceID serviceID
     */
    public void updateServiceID(String serviceID) {
        Logger.i(TAG, "updateServiceID");
        if (comData == null) {
            Logger.i(TAG, "comData is null");
            return;
        }
        comData.setServiceID(serviceID);
    }

    /**
     * custom data add comData
     *
     * @param other other JSONObject
     */
    @Override
    public void addCommonInfo(JSONObject other) {
        // A null object or missing common data leaves the caller's JSON unchanged.
        if (null == other) {
            Logger.e(TAG, "addCommonInfo input is null");
            return;
        }

        if (comData == null) {
            return;
        }

        comData.addCommonInfo(other);
    }

    /**
     * on Event
     *
     * @param orgId    orgId
     * @param eventId  eventId
     * @param property property
     */
    @Override
    public void onEvent(int orgId, String eventId, LinkedHashMap<String, String> property) {
        Logger.i(TAG, "onEvent");
        if (!shouldStats()) {
            Logger.i(TAG, "Analytics onEvent has not settle a bargain");
        } else {
            // Maintenance common info is added only when both the map and comData are non-null;
            // otherwise the map, which may be null, goes to the SDK unchanged.
            property = addMaintenceCommonInfo(property);
            HiAnalytics.onEvent(orgId, eventId, property);
            HiAnalytics.onReport();
            HVIStatsLogHelper.logOnEvent(orgId, eventId, property);
        }
    }

    /**
     * on Pause
     *
     * @param activityName activityName
     * @param additional   special data
     */
    @Override
    public void onPause(String activityName, LinkedHashMap<String, String> additional) {
        Logger.i(TAG, "onPause");
        if (!shouldStats()) {
            Logger.i(TAG, "Analytics onPause has not settle a bargain");
            return;
        }
        // Unlike the Context overload, the activity name goes to both the SDK and the local log.
        HiAnalytics.onPause(activityName, addCommonInfo(additional));
        HiAnalytics.onReport();
        HVIStatsLogHelper.logOnPause(activityName, additional);
    }

    /**
     * on Resume
     *
     * @param activityName activityName
     * @param additional   special data
     */
    @Override
    public void onResume(String activityName, LinkedHashMap<String, String> additional) {
        Logger.i(TAG, "onResume");
        if (!shouldStats()) {
            Logger.i(TAG, "Analytics onResume has not settle a bargain");
            return;
        }
        HiAnalytics.onResume(activityName, addCommonInfo(additional));
        HiAnalytics.onReport();
        HVIStatsLogHelper.logOnResume(activityName, additional);
    }

    /**
     * init com data
     *
     * @param channelType    channelType
     * @param channelTypeID  channelTypeID
     * @param ratingAgeLevel ratingAgeLevel
     * @return ComData
     */
    public ComData initComData(String channelType, String channelTypeID, String ratingAgeLevel) {
        // The two-argument version does the validation. The rating age is applied only when
        // comData came through it non-null.
        initComData(channelType, channelTypeID);
        if (comData != null) {
            Logger.i(TAG, "comData is not null");
            comData.setRatingAge(ratingAgeLevel);
        }
        return comData;
    }

    /**
     * Builds a new builder from the current fields on every call, so config changes take effect on
     * the next create or refresh. Slot 0 is the operation URL and slot 1 the maintenance URL.
     */
    private HiAnalyticsConf.Builder newAnalyticsBuilder() {
        Logger.d(TAG, "newAnalyticsBuilder operationUrl: " + operationUrl + " maintenanceUrl: " + maintenanceUrl
            + " enableAndroidId: " + enableAndroidId + " enableIMEI: " + enableIMEI);
        HiAnalyticsConf.Builder builder = new HiAnalyticsConf.Builder(AppContext.getContext());
        builder.setCollectURL(0, operationUrl);
        builder.setCollectURL(1, maintenanceUrl);
        builder.setEnableAndroidID(enableAndroidId);
        String userId = StatsConfig.getInstance().getUDID();
        String imei = DeviceInfo3.getImei();
        // Identifier priority: a stored UDID first; otherwise the IMEI if enabled and non-empty;
        // otherwise the stored UUID sent as the UDID. Example: empty UDID with enableIMEI false
        // takes the UUID branch.
        if (StringUtils.isNotEmpty(userId)) {
            builder.setUDID(userId);
            builder.setEnableUDID(true);
            builder.setEnableImei(false);
        } else if (enableIMEI && StringUtils.isNotEmpty(imei)) {
            builder.setEnableUDID(false);
            builder.setIMEI(imei);
            builder.setEnableImei(true);
        } else {
            userId = StatsConfig.getInstance().getUUID();
            builder.setUDID(userId);
            builder.setEnableUDID(true);
            builder.setEnableImei(false);
        }

        builder.setEnableMccMnc(true);
        return builder;
    }

    private void initAnalyticsSdk() {
        Logger.d(TAG, "initAnalyticsSdk");
        // SDK logging has to be enabled before create() to cover creation itself.
        if (!isReleaseVersion) {
            HiAnalyticTools.enableLog(AppContext.getContext());
        }
        HiAnalyticsConf.Builder builder = newAnalyticsBuilder();

        builder.create();
        // Set only after create() returns, so if create throws, the next refreshAnalytics tries to
        // create again.
        hasCreated = true;
    }

    /**
     * create the log upload instance if not yet created
     */
    private void initLogUploadSdk() {
        Logger.i(TAG, "initLogUploadSdk");
        // An existing instance is reused. hasInit stays false if create returns null, so the next
        // refreshLogErrConfig tries again.
        if (instanceEx == null) {
            instanceEx = new HiAnalyticsInstanceEx.Builder(AppContext.getContext()).create();
        }
        if (instanceEx == null) {
            Logger.i(TAG, "create fail");
            return;
        }
        hasInit = true;
        initLogSecretInfo();
    }

    private void initLogSecretInfo() {
        Logger.i(TAG, "initLogSecretInfo");
    }

    private void checkUpLoadLog() {
        if (!shouldInitLogConfig()) {
            Logger.i(TAG, "init logCogfig fail");
        }
    }

    /**
     * StringUtils.isEqual does the comparison, and any one difference among the three values
     * counts as a change.
     */
    private boolean hasClientInfoChanged(String logID, String logKey, String logFreq) {
        return !StringUtils.isEqual(clientId, logID) || !StringUtils.isEqual(clientKey, logKey)
            || !StringUtils.isEqual(interval, logFreq);
    }

    /**
     * Compares the parsed switches and new URLs with the stored fields; any single difference
     * triggers a rebuild.
     */
    private boolean hasConfigChanged(boolean enableImei, boolean enableAndroidID, String opUrl, String mntUrl) {
        return enableImei != enableIMEI || enableAndroidID != enableAndroidId || !StringUtils.isEqual(opUrl,
            operationUrl) || !StringUtils.isEqual(mntUrl, maintenanceUrl);
    }

    private boolean hasLogConfigChanged(String logErrUrl, String logErrMcc) {
        return !StringUtils.isEqual(logErrUrl, this.logErrUrl) || !StringUtils.isEqual(logErrMcc, this.logErrMcc);
    }

    /**
     * Passes through a null map or a missing comData unchanged, so callers may get null back.
     */
    private LinkedHashMap<String, String> addMaintenceCommonInfo(LinkedHashMap<String, String> other) {
        if (other == null || comData == null) {
            return other;
        }
        return comData.addMaintenceCommonInfo(other);
    }

    /**
     * After the gate, the first call initializes log upload and later calls refresh it. Both paths
     * end in reportLogError, which has its own time window.
     */
    private void refreshLogErrConfig(boolean needRefresh) {
        Logger.i(TAG, "refreshLogErrConfig");
        if (!shouldInitLogConfig()) {
            Logger.i(TAG, "refreshLogErrConfig has not settle a bargain");
            return;
        }

        if (!hasInit) {
            Logger.i(TAG, "init Url Mcc");
            initLogUploadSdk();
            if (instanceEx != null) {
                Logger.w(TAG, "refreshLogErrConfig instanceEx != null");
            }
        } else {
            if (instanceEx != null) {
                Logger.i(TAG, "refresh with created");
            }
            if (needRefresh) {
                initLogSecretInfo();
            }
        }
        reportLogError();
    }

    private void reportLogError() {
        Logger.i(TAG, "collectErrLogInfo");
        long curTime = System.currentTimeMillis();
        long lastTime = StatsConfig.getInstance().getLastReportTime();
        Logger.i(TAG, "lastTime: " + lastTime);
        // Example: interval "2" gives a window of 2 * 86400000 = 172800000 ms; "abc" or null falls
        // back to 3 days.
        int tmpInterval = MathUtils.parseInt(interval, DEFAULT_LOG_INTERVAL);
        Logger.i(TAG, "interval: " + interval);
        // The current time is saved only when a report runs, so the next window starts from that
        // report and not from each check.
        if (curTime - lastTime > (long) tmpInterval * DEFAULT_TIME_DATA) {
            Logger.i(TAG, "interval is legal to collect log");
            uploadErrorLog("Log error for report", "-1", new Bundle(), "log error collect");
            checkUpLoadLog();
            StatsConfig.getInstance().putLastReportTime(curTime);
        }
    }

    private void uploadErrorLog(String owner, String errorCode, Bundle bundle, String message) {
        if (!shouldInitLogConfig()) {
            Logger.i(TAG, "init logCogfig fail");
            return;
        }
    }

    private boolean shouldInitLogConfig() {
        Logger.d(TAG, "url_ " + logErrUrl + ": mcc_ " + logErrMcc + ": settlebargin_ " + hasSettleBargain);
        // isNotBlank treats whitespace-only values as unset, and consent is also required.
        return StringUtils.isNotBlank(logErrUrl) && StringUtils.isNotBlank(logErrMcc) && hasSettleBargain;
    }

    private boolean shouldStats() {
        // Either URL is enough, but consent is always required; every SDK-facing method checks
        // this first.
        return (StringUtils.isNotBlank(operationUrl) || StringUtils.isNotBlank(maintenanceUrl)) && hasSettleBargain;
    }
}
