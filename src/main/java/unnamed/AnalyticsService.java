package unnamed;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsConfig;

import java.util.LinkedHashMap;

/**
 * Description: Analytics Service Interface
 */
public interface AnalyticsService {
    /**
     * Enable statistics
     */
    void enableStats();

    /**
     * Enable statistics
     *
     * @param appKey app key
     * @param method
     *            SDK obtaining the configuration mode
     */
    void enableStats(String appKey, boolean method);

    /**
     * shut down statistics for all channels.
     */
    void disableStatsAll();

    /**
     * Enable statistics for appKey.
     */
    void enableStats(String appKey);

    /**
     * Whether statistics should be skipped
     */
    boolean shouldNotStats();

    /**
     * Data reporting
     */
    void onReport();

    /**
     * Data reporting
     *
     * @param appKey app key
     */
    void onReport(String appKey);

    /**
     * Customized events
     *
     * @param eventID
     *            Custom event ID
     * @param eventName
     *            name
     * @param map
     *            Event parameters and values
     */
    void onEvent(int eventID, String eventName, LinkedHashMap<String, String> map);

    /**
     * Customized events
     *
     * @param appKey
     *            app key
     * @param eventID
     *            Custom event ID
     * @param eventName
     *            name
     * @param map
     *            Event parameters and values
     */
    void onEvent(String appKey, int eventID, String eventName, LinkedHashMap<String, String> map);

    /**
     * Customized event with tag
     *
     * @param eventID
     *            Event ID
     * @param tag
     *            Event tag
     */
    void onEvent(String eventID, String tag);

    /**
     * Customized event with tag
     *
     * @param eventID
     *            Event ID
     * @param tag
     *            Event tag
     */
    void onEvent(String appKey, String eventID, String tag);

    /**
     * Recording the start of the session
     *
     * @param actvityName
     *            Activity name
     */
    void onResume(String actvityName, LinkedHashMap<String, String> map);

    /**
     * Recording the start of the session
     *
     * @param appKey
     *            app key
     * @param actvityName
     *            Activity name
     */
    void onResume(String appKey, String actvityName, LinkedHashMap<String, String> map);

    /**
     * Recording end of activity
     *
     * @param actvityName
     *            Activity name
     */
    void onPause(String actvityName, LinkedHashMap<String, String> map);

    /**
     * Recording end of activity
     *
     * @param appKey
     *            app key
     * @param actvityName
     *            Activity name
     */
    void onPause(String appKey, String actvityName, LinkedHashMap<String, String> map);

    /**
     * Recording the start of the session
     *
     * @param pager
     *            Activity
     */
    void onResume(Context pager, LinkedHashMap<String, String> map);

    /**
     * Recording the start of the session
     *
     * @param appKey
     *            app key
     * @param pager
     *            Activity
     */
    void onResume(String appKey, Context pager, LinkedHashMap<String, String> map);

    /**
     * Recording end of activity
     *
     * @param pager
     *            Activity
     */
    void onPause(Context pager, LinkedHashMap<String, String> map);

    /**
     * Recording end of activity
     *
     * @param appKey
     *            app key
     * @param pager
     *            Activity
     */
    void onPause(String appKey, Context pager, LinkedHashMap<String, String> map);

    /**
     * Reapply timed tasks
     */
    void resumeTimerTask();

    /**
     * Reapply timed tasks
     *
     * @param appKey app key
     */
    void resumeTimerTask(String appKey);

    /**
     * Stop timing task
     */
    void stopTimerTask();

    /**
     * Stop timing task
     *
     * @param appKey app key
     */
    void stopTimerTask(String appKey);

    /**
     * Set up ad configuration
     *
     * @param adConfig ad configuration
     */
    void updateAdConfig(OaidInfo2 adConfig);
    /**
     * Same as updateAdConfig(OaidInfo2) but for the given appKey.
     */
    void updateAdConfig(String appKey, OaidInfo2 adConfig);

    /**
     * Set InitConfig
     * @param initConfig init configuration
     */
    void updateInitConfig(ServiceConfig initConfig);
    /**
     * Same as updateInitConfig(ServiceConfig) but for the given appKey.
     */
    void updateInitConfig(String appKey, ServiceConfig initConfig);

    /**
     * Set AnalyticsConfigBuilder
     * @param builder config builder
     */
    void setAnalyticsConfigBuilder(HiAnalyticsConfig.Builder builder);
    /**
     * Same as setAnalyticsConfigBuilder(HiAnalyticsConfig.Builder) but for the given appKey.
     */
    void setAnalyticsConfigBuilder(String appKey, HiAnalyticsConfig.Builder builder);
}
