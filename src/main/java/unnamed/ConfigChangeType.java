/*
 * Kinds of configuration change: country code, service level, child mode and network connectivity.
 */
package unnamed;

public enum ConfigChangeType {
    /**
     * 国家码变化
     */
    COUNTRY_CHANGE,

    /**
     * 服务级变化
     */
    SERVICE_CHANGE,

    /**
     * 儿童模式切换
     */
    CHILD_MODE_CHANGE,

    /**
     * 网络切换，包含外网，无外网切换
     */
    NETWORK_CHNAGE

}
