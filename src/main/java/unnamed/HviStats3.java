package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 埋点分析
 */
@Deprecated
public final class HviStats3 {

    public static final String LOG_TAG = "HVI_STATS HVIAbilityStats ";

    /**
     * Every static method below logs under LOG_TAG and then forwards to this one shared shell, so
     * the log line is written even when the forwarded call throws.
     */
    public static final HviStatsShell analytics = new HviStatsShell();

    /**
     * The class has only static members, so an instance carries no state of its own.
     */
    public HviStats3() {
    }

    /**
     * 对外接口addLogCollectListener----日志收集监听器注册
     *
     * @param logCollector logCollector
     */
    public static void addLogCollectListener(LogCollector logCollector) {
        AppLog2.info3(LOG_TAG, "addLogCollectListener");

        analytics.addLogCollectListener(logCollector);
    }

    /**
     * 对外接口addCommonInfo----入参为JSONObject
     *
     * @param jsonObject jsonObject
     */
    public static void addCommonInfo(JSONObject jsonObject) {
        AppLog2.debug3(LOG_TAG, "addCommonInfo");

        analytics.addCommonInfoJson(jsonObject);
    }

    /**
     * 对外接口addCommonInfo---入参为LinkedHashMap
     *
     * @param extra extra
     * @return LinkedHashMap
     */
    public static LinkedHashMap<String, String> addCommonInfo(LinkedHashMap<String, String> extra) {
        AppLog2.debug3(LOG_TAG, "addCommonInfo");

        // Unlike the JSONObject overload, this one hands back whatever the shell returns for the
        // given map.
        return analytics.addCommonInfo(extra);
    }

    /**
     * 对外接口refreshExtend
     */
    public static void refreshExtend() {
        AppLog2.info3(LOG_TAG, "refreshExtend");

        analytics.refreshExtend();
    }

    /**
     * 对外接口initAnalytics
     *
     * @param enableIMEI 是否全局允许采集deviceId
     * @param enableAndroidID  是否全局允许采集androidId
     */
    public static void initAnalytics(boolean isAgree,String enableIMEI,String enableAndroidID) {
        AppLog2.info3(LOG_TAG, "initAnalytics");

        // isAgree and both collection flags are forwarded in the order received.
        analytics.initAnalytics(isAgree,enableIMEI,enableAndroidID);
    }

    /**
     * 对外接口refreshAnalytics
     *
     * @param isLogged isLogged
     */
    public static void refreshAnalytics(boolean isLogged) {
        AppLog2.info3(LOG_TAG, "refreshAnalytics flag: " + isLogged);

        analytics.refreshAnalytics(isLogged);
    }

    /**
     * 对外接口initComData
     *
     * @param productId productId
     * @param cpId cpId
     * @return StatsCommonInfo
     */
    public static StatsCommonInfo initComData(String productId, String cpId) {
        AppLog2.info3(LOG_TAG, "initComData");

        return analytics.initComData(productId, cpId);
    }

    public static void clearCachedData() {
        AppLog2.info3(LOG_TAG, "clearCachedData");

        analytics.clearCachedData();
    }

    public static StatsCommonInfo fetchCommonData(){
        AppLog2.info3(LOG_TAG, "fetchCommonData");
        // Reads the shell's common data through getCommonData without passing a product or cp id.
        return analytics.getCommonData( );
    }

    /**
     * 对外接口initComData
     *
     * @param productId productId
     * @param cpId cpId
     * @param ratingAge ratingAge
     * @return StatsCommonInfo
     */
    public static StatsCommonInfo initComData(String productId, String cpId, String ratingAge) {
        AppLog2.info3(LOG_TAG, "initComData with ratingAge");

        // This overload goes to initComData3 on the shell, not initComData; the two-argument
        // overload sends no rating age.
        return analytics.initComData3(productId, cpId, ratingAge);
    }

    /**
     * 对外接口onReport
     */
    public static void onReport() {
        AppLog2.info3(LOG_TAG, "onReport");

        analytics.onReport();
    }

    /**
     * 对外接口onPause
     *
     * @param activity activity
     * @param expand expand
     */
    public static void onPause(Context activity, LinkedHashMap<String, String> expand) {
        AppLog2.info3(LOG_TAG, "onPause");

        analytics.onPause(activity, expand);
    }

    /**
     * 对外接口onPause
     *
     * @param eventId eventId
     * @param expand expand
     */
    public static void onPause(String eventId, LinkedHashMap<String, String> expand) {
        AppLog2.info3(LOG_TAG, "onPause");

        // The String overloads of onPause and onResume forward to the WithName methods, while the
        // Context overloads forward to onPause and onResume.
        analytics.onPauseWithName(eventId, expand);
    }

    /**
     * 对外接口onResume
     *
     * @param activity activity
     * @param expand expand
     */
    public static void onResume(Context activity, LinkedHashMap<String, String> expand) {
        AppLog2.info3(LOG_TAG, "onResume");

        analytics.onResume(activity, expand);
    }

    /**
     * 对外接口onResume
     *
     * @param eventId eventId
     * @param expand  expand
     */
    public static void onResume(String eventId, LinkedHashMap<String, String> expand) {
        AppLog2.info3(LOG_TAG, "onResume");

        analytics.onResumeWithName(eventId, expand);
    }

    /**
     * 对外接口onEvent
     *
     * @param eventId eventId
     * @param expand expand
     */
    public static void onEvent(String eventId, String expand) {
        // onEvent and addCommonInfo log at debug level, while the other methods here log at info.
        AppLog2.debug3(LOG_TAG, "onEvent");

        analytics.onEvent(eventId, expand);
    }

    /**
     * 对外接口onEvent
     *
     * @param analysisType analysisType
     * @param mapValue     mapValue
     */
    public static void onEvent(int analysisType, String eventId,
                               LinkedHashMap<String, String> mapValue) {
        AppLog2.debug3(LOG_TAG, "onEvent");
        // This overload forwards to syncOnEvent, while the String overload forwards to onEvent.
        analytics.syncOnEvent(analysisType, eventId, mapValue);

    }

    /**
     * 对外接口logCollect
     *
     * @param key key
     * @param value value
     */
    public static void logCollect(String key, String value) {
        AppLog2.info3(LOG_TAG, "logCollect");

        analytics.logCollect(key, value);
    }

    /**
     * 对外接口updateServiceID
     *
     * @param serviceId serviceId
     */
    public static void updateServiceID(String serviceId) {
        AppLog2.info3(LOG_TAG, "updateServiceID");

        analytics.updateServiceId(serviceId);
    }

    /**
     * 对外接口updateDeviceIdOld
     *
     * @param oldDeviceId oldDeviceId
     */
    public static void updateDeviceIdOld(String oldDeviceId) {
        AppLog2.info3(LOG_TAG, "updateDeviceIdOld");

        analytics.updateDeviceIdOld(oldDeviceId);
    }

    /**
     * 对外接口updateRatingAge
     *
     * @param ratingAge ratingAge
     */
    public static void updateRatingAge(String ratingAge) {
        AppLog2.info3(LOG_TAG, "updateRatingAge");

        analytics.updateRatingAge(ratingAge);
    }

    /**
     * 对外接口updateProjectID
     *
     * @param projectId projectId
     */
    public static void updateProjectID(String projectId) {
        AppLog2.info3(LOG_TAG, "updateProjectID");

        analytics.updateProjectId(projectId);
    }

    /**
     * 对外接口updateAgreement 隐私合规，更新隐私是否同意
     *
     * @param isAgreed 同意/不同意
     */
    public static void updateAgreement(boolean isAgreed) {
        AppLog2.info3(LOG_TAG, "updateAgreement input is: " + isAgreed);
        analytics.updateAgreement(isAgreed);
    }

    /**
     * 设置日志配置信息
     */
    public static void initLogConfigInfo(String context, String logFilePath, String appId) {
        AppLog2.info3(LOG_TAG, "initLogConfigInfo");
        analytics.initLogConfigInfo(context, logFilePath,appId);
    }
    /**
     * 接收隐私合规标志位
     *
     * @param enableIMEI      是否启用DeviceID采集
     * @param enableAndroidID 是否启用AndroidID采集
     */
    public static void notifyUpdateConfig(String enableIMEI, String enableAndroidID, String enableEmui,String enableMac) {
        // Only the IMEI and Android ID flags are logged; enableEmui and enableMac are forwarded
        // without appearing in the log.
        AppLog2.info3(LOG_TAG, "notifyUpdateConfig enableIMEI: "+enableIMEI+" enableAndroidID:  "+enableAndroidID);
        analytics.notifyUpdateConfig(enableIMEI, enableAndroidID, enableEmui,enableMac);
    }

    /**
     * 更新地区码接口
     *
     * @param countryCode     地区码
     * @param section         分段
     */
    public static void initUrlMcc(String countryCode, String section) {
        AppLog2.info3(LOG_TAG, "initUrlMcc");
        analytics.initUrlMcc(countryCode, section);

    }
    /**
     * 请求日志采集策略
     *
     * @param programId     项目id
     * @param versionName   客户端包版本
     */
    public static void notifyUpdateLogConfig(String programId, String versionName) {
        AppLog2.info3(LOG_TAG, "notifyUpdateLogConfig");
        analytics.notifyUpdateLogConfig(programId, versionName);

    }
    /**
     * 更新日志客户端信息
     *
     * @param countryCode     地区码
     * @param domain          url域名
     * @param versionName     客户端包版本
     */
    public static void notifyUpdateLogClientInfo(String countryCode, String domain, String versionName) {
        AppLog2.info3(LOG_TAG, "notifyUpdateLogClientInfo");
        analytics.notifyUpdateLogClientInfo(countryCode, domain, versionName);

    }
}
