/*
 * Wraps one analytics core object in two ways. Calls that set identifiers or common data go
 * straight to the core. Reporting, configuration and lifecycle calls go through an
 * AnalyticsService2 proxy built around that same core instance in the constructor. Every proxied
 * method returns without effect when the proxy is null. The direct calls have no such guard.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 通过安全代理访问埋点能力的入口类
 */
@Deprecated
public class HviStatsShell {
    public static final String LOG_TAG = "HVI_STATS HVIStatsShell ";
    /**
     * Direct handle to the core, used by the identity, common-data and initComData methods.
     */
    public HiAnalyticsManager2 mStatsCore;
    /**
     * Typed proxy over the core; each wrapper that uses it checks it for null first and then
     * forwards its arguments unchanged.
     */
    public AnalyticsService2 mStatsProxy;

    public HviStatsShell() {
        mStatsCore = new HiAnalyticsManager2();
        // The proxy wraps the same core held in mStatsCore, and its info is set before the typed
        // object is taken from it.
        InvocationProxy proxy = new InvocationProxy<>(mStatsCore);
        proxy.updateProxyInfo(ProxyConfig.single, "HVI_STATS", "HVIStatsShell");
        mStatsProxy = (AnalyticsService2) proxy.getProxyObject(AnalyticsService2.class);
    }

    /**
     * Only the method name is logged, not the ID value; updateDeviceIdOld and updateProjectId
     * follow the same pattern, while updateRatingAge logs nothing.
     */
    public void updateServiceId(String serviceID) {
        AppLog2.info3(LOG_TAG, "updateServiceID");
        mStatsCore.updateServiceId(serviceID);
    }

    /**
     * Passes the map to the core and returns whatever the core returns.
     */
    public LinkedHashMap<String, String> addCommonInfo(LinkedHashMap<String, String> eventInfo) {
        return mStatsCore.addCommonInfo(eventInfo);
    }

    /**
     * The JSON form goes to the core's other overload, and its result, if any, is not returned to
     * the caller.
     */
    public void addCommonInfoJson(JSONObject eventInfo) {
        mStatsCore.addCommonInfo(eventInfo);
    }

    public void addLogCollectListener(LogCollector LogCollector) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.addLogCollectListener(LogCollector);
    }

    public void initLogConfigInfo(String configJson, String keyPool, String filePath) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.initLogConfigInfo(configJson, keyPool, filePath);
    }

    public void initUrlMcc(String mcc, String businessType) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.initUrlMcc(mcc, businessType);
    }

    public void logCollect(String event, String logInfo) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.logCollect(event, logInfo);
    }

    public void clearCachedData() {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.clearCachedData();
    }

    /**
     * Reads from the core without going through the proxy, so it works even when mStatsProxy is
     * null.
     */
    public StatsCommonInfo getCommonData() {
        return mStatsCore.fetchCommonData();
    }

    public void initAnalytics(boolean agreementState, String afterCallback, String brief) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.initAnalytics(agreementState, afterCallback, brief);
    }

    /**
     * Two-argument form; initComData3 calls the core overload that also takes a version.
     */
    public StatsCommonInfo initComData(String productId, String appId) {
        return mStatsCore.initComData(productId, appId);
    }

    /**
     *
     * initComData3
     *
     * @param productId productId
     * @param appId appId
     * @param version version
     */
    public StatsCommonInfo initComData3(String productId, String appId, String version) {
        return mStatsCore.initComData(productId, appId, version);
    }

    public void notifyUpdateConfig(String beforeCallback, String version, String brief, String thumbUrl) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.notifyUpdateConfig(beforeCallback, version, brief, thumbUrl);
    }

    public void notifyUpdateLogClientInfo(String event, String logInfo, String commonDataJson) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.notifyUpdateLogClientInfo(event, logInfo, commonDataJson);
    }

    public void notifyUpdateLogConfig(String event, String commonDataJson) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.notifyUpdateLogConfig(event, commonDataJson);
    }

    /**
     *
     * onEvent
     *
     * @param eventId eventId
     * @param eventCp extraInfo
     */
    public void onEvent(String eventId, String eventCp) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.onEvent(eventId, eventCp);
    }

    /**
     * Context-based pause; onPauseWithName forwards to the proxy's onPause overload taking an
     * activity name instead.
     */
    public void onPause(Context context, LinkedHashMap<String, String> eventInfo) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.onPause(context, eventInfo);
    }

    public void onPauseWithName(String activityName, LinkedHashMap<String, String> eventInfo) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.onPause(activityName, eventInfo);
    }

    /**
     *
     * onReport
     */
    public void onReport() {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.onReport();
    }

    public void onResume(Context context, LinkedHashMap<String, String> eventInfo) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.onResume(context, eventInfo);
    }

    /**
     * Sync event.
     * @param eventId Event Id.
     * @param eventName Event name.
     * @param extraInfo Extra info LinkedHashMap.
     */
    public void syncOnEvent(int eventId, String eventName, LinkedHashMap<String, String> extraInfo) {
        // Forwards to the proxy's three-argument onEvent overload with a numeric id and a map,
        // unlike the two-string onEvent above.
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.onEvent(eventId, eventName, extraInfo);
    }

    /**
     * Name-based counterpart of onResume, calling the proxy's onResume overload that takes a
     * String.
     */
    public void onResumeWithName(String activityName, LinkedHashMap<String, String> eventInfo) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.onResume(activityName, eventInfo);
    }

    /**
     *
     * refreshAnalytics
     */
    public void refreshAnalytics(boolean flag) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.refreshAnalytics(flag);
    }

    public void refreshExtend() {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.refreshExtend();
    }

    /**
     * Passes the agreement flag through the proxy, so nothing happens if the proxy was not
     * created.
     */
    public void updateAgreement(boolean agreed) {
        if (mStatsProxy == null) {
            return;
        }
        mStatsProxy.updateAgreement(agreed);
    }

    public void updateDeviceIdOld(String deviceId) {
        AppLog2.info3(LOG_TAG, "updateDeviceIdOld");
        mStatsCore.updateDeviceIdOld(deviceId);
    }

    public void updateProjectId(String projectID) {
        AppLog2.info3(LOG_TAG, "updateProjectID");
        mStatsCore.updateProjectId(projectID);
    }

    public void updateRatingAge(String ratingAge) {
        mStatsCore.updateRatingAge(ratingAge);
    }
}
