/*
 * Names each backend server entry by a short string key, such as the ad request, configuration or
 * event report server; the values are plain key names, not addresses.
 */
package com.huawei.openalliance.ad.constant;

/**
 * Interface fields are implicitly public static final, so the repeated modifiers change nothing,
 * and any implementing class can use these keys unqualified.
 */
public interface UrlConstant {

    /**
     * 请求广告服务器
     */
    public static final String REQUEST_URL = "adxServer";

    /**
     * 配置信息服务器
     */
    public static final String CONFIG_URL = "configServer";

    /**
     * AppInfo服务器url
     */
    public static final String APP_DATA_REPORT_URL = "appDataServer";

    /**
     * 事件（点击、展示等）上报服务器
     */
    public static final String REPORT_URL = "eventServer";

    /**
     * All key strings here are distinct; a new key should not reuse an existing one.
     */
    public static final String DNKEEPER_URL = "dnkeeperServer";

    /**
     * AMS隐私政策服务器
     */
    public static final String AMS_PRIVACY_URL = "amsServer";

    /**
     * 权限申请跳转页面上报服务器
     */
    public static final String PERMISSION_REQUEST_URL = "permissionServer";

    /**
     * 加载开屏、广告标识图、隐私图文等资源的服务器
     */
    public static final String BASE_ADX_SERVER = "adxBaseUrl";

    /**
     * Suffixes vary across keys (Server, BaseUrl, Url), so match the exact string, not a naming
     * pattern.
     */
    public static final String BASE_H5_CONTENT_URL = "h5Server";

    /**
     * 基础事件上报服务器
     */
    public static final String BASE_EVENT_SERVER = "esBaseUrl";

    /**
     * 根服务器节点
     */
    public static final String BASE_SDK_SERVER = "sdkServerBaseUrl";

    /**
     * consent信息服务器
     */
    public static final String CONSENT_CONFIG_URL = "consentConfigServer";

    /**
     * 隐私声明服务器
     */
    public static final String PRIVACY_URL = "privacyUrl";

    /**
     * App列表事件上报服务器
     */
    public static final String ANALYSIS_REPORT_URL = "analyticsServer";

    /**
     * 获取App列表的服务器
     */
    public static final String APP_INSLIST_CONFIG_URL = "appInsListConfigServer";
}
