package com.huawei.hvi.ability.stats;

import android.content.Context;

import com.huawei.hvi.ability.component.log.ILogCollect;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.stats.data.ComData;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * HVIAbilityStats
 */
@Deprecated
public final class HVIAbilityStats {
    /**
     * Static entry point. Every method writes one log line under TAG and then forwards to the
     * shared shell instance, so all callers reach the same state.
     */
    public static final String TAG = "HVI_STATS HVIAbilityStats ";

    /**
     * Created once when the class loads and never reassigned, so there is only one shell behind
     * every call in this class.
     */
    public static final HVIStatsShell HVI_STATS_SHELL = new HVIStatsShell();

    /**
     * custom data add comData
     *
     * @param data params
     * @return custom data
     */
    public static LinkedHashMap<String, String> addCommonInfo(LinkedHashMap<String, String> data) {
        // Logged at debug level, as the event calls are; the lifecycle and configuration calls log
        // at info level.
        Logger.d(TAG, "addCommonInfo");
        return HVI_STATS_SHELL.addCommonInfo(data);
    }

    /**
     * add log Collect listener
     *
     * @param iLogCollect params
     */
    public static void addLogCollectListener(ILogCollect iLogCollect) {
        Logger.i(TAG, "addLogCollectListener");
        HVI_STATS_SHELL.addLogCollectListener(iLogCollect);
    }

    /**
     * clear cached data
     */
    public static void clearCachedData() {
        Logger.i(TAG, "clearCachedData");
        HVI_STATS_SHELL.syncClearCachedData();
    }

    /**
     * fetch com data
     *
     * @return pub data
     */
    public static ComData fetchCommonData() {
        Logger.i(TAG, "fetchCommonData");
        return HVI_STATS_SHELL.syncFetchCommonData();
    }

    /**
     * init analytics
     *
     * @param isDebugVersion whether analytics log is enabled
     * @param operationUrl   operationUrl
     * @param maintenanceUrl maintenanceUrl
     */
    public static void initAnalytics(boolean isDebugVersion, String operationUrl, String maintenanceUrl) {
        Logger.i(TAG, "initAnalytics");
        HVI_STATS_SHELL.syncInitAnalytics(isDebugVersion, operationUrl, maintenanceUrl);
    }

    /**
     * init com data
     *
     * @param channelType   channel type
     * @param channelTypeId channelTypeId
     * @return ComData
     */
    public static ComData initComData(String channelType, String channelTypeId) {
        Logger.i(TAG, "initComData");
        return HVI_STATS_SHELL.syncInitComData(channelType, channelTypeId);
    }

    /**
     * init Log ConfigInfo
     *
     * @param logClientID   logClient ID
     * @param logClientKey  logClient Key
     * @param logUploadFreq logUploadFrequency
     */
    public static void initLogConfigInfo(String logClientID, String logClientKey, String logUploadFreq) {
        Logger.i(TAG, "initLogConfigInfo");
        // Forwarded to the shell method of the same name rather than to a sync variant, as is
        // initUrlMcc and the update calls below.
        HVI_STATS_SHELL.initLogConfigInfo(logClientID, logClientKey, logUploadFreq);
    }

    /**
     * init Url Mcc
     *
     * @param logErrMcc logErrMcc
     * @param logErrUrl logErrUrl
     */
    public static void initUrlMcc(String logErrMcc, String logErrUrl) {
        Logger.i(TAG, "initUrlMcc");
        HVI_STATS_SHELL.initUrlMcc(logErrMcc, logErrUrl);
    }

    /**
     * HVIAbilityStats log Collect
     *
     * @param title   logTag
     * @param message message
     */
    public static void logCollect(String title, String message) {
        Logger.i(TAG, "logCollect");
        HVI_STATS_SHELL.logCollect(title, message);
    }

    /**
     * notify Update config
     *
     * @param enableIMEI  enableIMEI
     * @param enableAndID enableAndroidID
     * @param opUrl       opUrl
     * @param mntUrl      mntUrl
     */
    public static void notifyUpdateConfig(String enableIMEI, String enableAndID, String opUrl, String mntUrl) {
        // Only the two flag strings go into the log; the operation and maintenance URLs are passed
        // on but never logged here.
        Logger.i(TAG, "notifyUpdateConfig enableIMEI: " + enableIMEI + " enableAndroidID: " + " " + enableAndID);
        HVI_STATS_SHELL.syncNotifyUpdateConfig(enableIMEI, enableAndID, opUrl, mntUrl);
    }

    /**
     * notify Update LogClientInfo
     *
     * @param logClientID   logClientID
     * @param logClientKey  logClientKey
     * @param logUploadFreq logUploadFreq
     */
    public static void notifyUpdateLogClientInfo(String logClientID, String logClientKey, String logUploadFreq) {
        Logger.i(TAG, "notifyUpdateLogClientInfo");
        HVI_STATS_SHELL.syncNotifyUpdateLogClientInfo(logClientID, logClientKey, logUploadFreq);
    }

    /**
     * notify Update LogConfig
     *
     * @param logErrUrl logErrUrl
     * @param logErrMcc logErrMcc
     */
    public static void notifyUpdateLogConfig(String logErrUrl, String logErrMcc) {
        Logger.i(TAG, "notifyUpdateLogConfig");
        HVI_STATS_SHELL.syncNotifyUpdateLogConfig(logErrUrl, logErrMcc);
    }

    /**
     * on event
     *
     * @param eventId  event id
     * @param property json property
     */
    public static void onEvent(String eventId, String property) {
        Logger.d(TAG, "onEvent");
        HVI_STATS_SHELL.syncOnEvent(eventId, property);
    }

    /**
     * on Pause
     *
     * @param ctx        Context
     * @param additional special data
     */
    public static void onPause(Context ctx, LinkedHashMap<String, String> additional) {
        Logger.i(TAG, "onPause");
        HVI_STATS_SHELL.syncOnPause(ctx, additional);
    }

    /**
     * HVIAbilityStats on Report
     */
    public static void onReport() {
        Logger.i(TAG, "onReport");
        HVI_STATS_SHELL.syncOnReport();
    }

    /**
     * on Resume
     *
     * @param ctx        Context
     * @param additional special data
     */
    public static void onResume(Context ctx, LinkedHashMap<String, String> additional) {
        Logger.i(TAG, "onResume");
        HVI_STATS_SHELL.syncOnResume(ctx, additional);
    }

    /**
     * refresh Analytics
     *
     * @param isSettle isSettle
     */
    public static void refreshAnalytics(boolean isSettle) {
        Logger.i(TAG, "refreshAnalytics flag: " + isSettle);
        // The flag is passed through unchanged; the log line above records it so the calls can be
        // traced.
        HVI_STATS_SHELL.syncRefreshAnalytics(isSettle);
    }

    /**
     * refresh Extend
     */
    public static void refreshExtend() {
        Logger.i(TAG, "refreshExtend");
        HVI_STATS_SHELL.syncRefreshExtend();
    }

    /**
     * update Agreement
     *
     * @param isSettle hasSettleBargain
     */
    public static void updateAgreement(boolean isSettle) {
        Logger.i(TAG, "updateAgreement input is: " + isSettle);
        // The agreement flag is logged before forwarding, so a missing stats upload can be matched
        // to a false value.
        HVI_STATS_SHELL.syncUpdateAgreement(isSettle);
    }

    /**
     * update DeviceId Old
     *
     * @param deviceIdOld deviceIdOld
     */
    public static void updateDeviceIdOld(String deviceIdOld) {
        Logger.i(TAG, "updateDeviceIdOld");
        HVI_STATS_SHELL.updateDeviceIdOld(deviceIdOld);
    }

    /**
     * update ProjectID
     *
     * @param projectID projectID
     */
    public static void updateProjectID(String projectID) {
        Logger.i(TAG, "updateProjectID");
        HVI_STATS_SHELL.updateProjectID(projectID);
    }

    /**
     * update RatingAge
     *
     * @param ratingAge ratingAge
     */
    public static void updateRatingAge(String ratingAge) {
        Logger.i(TAG, "updateRatingAge");
        HVI_STATS_SHELL.updateRatingAge(ratingAge);
    }

    /**
     * update ServiceID
     *
     * @param serviceID serviceID
     */
    public static void updateServiceID(String serviceID) {
        Logger.i(TAG, "updateServiceID");
        HVI_STATS_SHELL.updateServiceID(serviceID);
    }

    /**
     * custom data add comData
     *
     * @param data params
     */
    public static void addCommonInfo(JSONObject data) {
        Logger.d(TAG, "addCommonInfo");
        // Returns nothing, unlike the map overload above, so the caller keeps working with its own
        // JSONObject.
        HVI_STATS_SHELL.addCommonInfo(data);
    }

    /**
     * init com data
     *
     * @param channelType    channel type
     * @param channelTypeId  channelTypeId
     * @param ratingAgeLevel params
     * @return ComData
     */
    public static ComData initComData(String channelType, String channelTypeId, String ratingAgeLevel) {
        Logger.i(TAG, "initComData with ratingAge");
        // Three-argument form; besides channel type and id it also passes the rating age level to
        // the shell.
        return HVI_STATS_SHELL.syncInitComData(channelType, channelTypeId, ratingAgeLevel);
    }

    /**
     * on event
     *
     * @param orgId    org id
     * @param eventId  event id
     * @param property property map
     */
    public static void onEvent(int orgId, String eventId, LinkedHashMap<String, String> property) {
        Logger.d(TAG, "onEvent");
        // Takes a property map and an orgId, unlike the string-property overload above.
        HVI_STATS_SHELL.syncOnEvent(orgId, eventId, property);
    }

    /**
     * on Pause
     *
     * @param activityName activityName
     * @param property     property map
     */
    public static void onPause(String activityName, LinkedHashMap<String, String> property) {
        Logger.i(TAG, "onPause");
        HVI_STATS_SHELL.syncOnPause(activityName, property);
    }

    /**
     * on Resume
     *
     * @param activityName activityName
     * @param property     property map
     */
    public static void onResume(String activityName, LinkedHashMap<String, String> property) {
        Logger.i(TAG, "onResume");
        HVI_STATS_SHELL.syncOnResume(activityName, property);
    }
}
