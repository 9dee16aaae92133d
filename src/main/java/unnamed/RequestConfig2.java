/*
 * Keeps request-wide settings as values under fixed keys through the inherited put and getString.
 * The user id and country code use safePutWithSP and safeGetStringWithSP instead. The getProvider
 * methods bypass these keys and ask an optional RequestInfoProvider.
 */
package unnamed;

/**
 * 网络请求配置（封装在请求中的全局信息）
 */
public final class RequestConfig2 extends RequestConfig {


    public RequestInfoProvider infoProvider;

    /**
     * Stored under app_version, the key getAppVersion reads. The other settings use
     * request_config_ keys, apart from package_name.
     */
    public void setAppVersion(String clientVerCode) {
        put("app_version", clientVerCode);
    }

    /**
     * 获取客户端版本号
     */
    public String getAppVersion() {
        return getString("app_version");
    }

    public void setAppId(String appId) {
        put("request_config_app_id", appId);
    }

    public void setBeId(String beId) {
        put("request_config_be_id", beId);
    }

    public void setBeInfoCountryCode(String beInfoCountryCode) {
        // Written with safePutWithSP, so getBeInfoCountryCode reads it with safeGetStringWithSP
        // under the same key; the user id pair follows the same rule.
        safePutWithSP("request_config_be_info_country_code", beInfoCountryCode);
    }

    public void setAccessToken(String accessToken) {
        put("request_config_access_token", accessToken);
    }

    public String getUserId() {
        return safeGetStringWithSP("request_config_user_id");
    }

    public void setUserId(String userId) {
        safePutWithSP("request_config_user_id", userId);
    }

    /**
     * 应用的xAppId
     */
    public void setXAppId(String xAppId) {
        put("request_config_x_app_id", xAppId);
    }

    public String getAppId() {
        return getString("request_config_app_id");
    }

    /**
     * 应用的xAppId
     */
    public String getXAppId() {
        return getString("request_config_x_app_id");
    }

    public String getBeId() {
        return getString("request_config_be_id");
    }

    public String getBeInfoCountryCode() {
        return safeGetStringWithSP("request_config_be_info_country_code");
    }

    public String getAccessToken() {
        return getString("request_config_access_token");
    }

    public String getPackageName() {
        return getString("package_name");
    }

    public void setPackageName(String packageName) {
        put("package_name", packageName);
    }

    /**
     * Values the provider returns are never written into the keyed settings.
     */
    public void setInfoProvider(RequestInfoProvider infoProvider) {
        this.infoProvider = infoProvider;
    }

    /**
     * 未设置信息提供者时返回 null
     */
    public String getProviderAppId() {
        if (null != infoProvider) {
            return infoProvider.getAppId();
        }
        return null;
    }

    /**
     * 未设置信息提供者时返回 null
     */
    public String getProviderBeId() {
        if (null != infoProvider) {
            return infoProvider.getBeId();
        }
        return null;
    }

    /**
     * 未设置信息提供者时返回 null
     */
    public String getProviderAccessToken() {
        if (null != infoProvider) {
            return infoProvider.getAccessToken();
        }
        return null;
    }

    /**
     * 未设置信息提供者时返回 null
     */
    public String getProviderAppVersion() {
        if (null != infoProvider) {
            return infoProvider.getAppVersion();
        }
        return null;
    }

    /**
     * Supplies live values for the getProvider methods, each of which calls exactly one of these
     * four getters.
     */
    public interface RequestInfoProvider {
        String getAccessToken();

        String getAppId();

        String getAppVersion();

        String getBeId();
    }
}
