/*
 * Holds the values used to build service requests: tokens, app and channel ids, country and
 * account data, session ids and device identifiers. Most values are kept under fixed string keys
 * through accessor pairs inherited from ReaderRequestConfig, either getString/put or the
 * safeGetStringWithSP/safePutWithSP pair. baseUrl lives in a plain public field. Device-level
 * identifiers are not stored at all; they are read on demand from a pluggable DynamicParameters
 * provider, which may be absent.
 */
package unnamed;

/**
 * 服务请求配置信息
 *
 */
public final class RequestConfig3 extends ReaderRequestConfig {
    /**
     * 配置接口
     */
    public DynamicParameters dynamicParameters;

    /**
     * 请求baseurl
     */
    public String baseUrl;

    /**
     * 获取会员token
     *
     * @return 返回会员token
     */
    public String getAccessToken() {
        // The token is an entry under a fixed key in the parent's keyed store, not a field. The
        // getter and setter depend on both using the same key string.
        return getString("request_config_access_token");
    }

    /**
     * 设置会员token
     *
     */
    public void setAccessToken(String accessToken) {
        put("request_config_access_token", accessToken);
    }

    /**
     * 获取当前app请求时使用的应用内部id
     *
     * @return 返回当前app请求时使用的应用内部id
     */
    public String getAppId() {
        return getString("request_config_app_id");
    }

    /**
     * 设置当前app请求时使用的应用内部id
     *
     */
    public void setAppId(String appId) {
        put("request_config_app_id", appId);
    }

    /**
     * 获取baseurl
     *
     * @return 返回baseurl
     */
    public String getBaseUrl() {
        // Returned straight from the public field, which callers may also assign directly without
        // going through setBaseUrl.
        return baseUrl;
    }

    /**
     * 设置baseurl
     *
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * 获取渠道id
     *
     * @return 返回渠道id
     */
    public String getBeId() {
        // The channel id goes through the safe SP-named accessor pair rather than getString/put,
        // as do the country, user, login-name and sid values below.
        return safeGetStringWithSP("request_config_be_id");
    }

    /**
     * 设置渠道id
     *
     */
    public void setBeId(String beId) {
        safePutWithSP("request_config_be_id", beId);
    }

    /**
     * 获取渠道类型
     *
     * @return 返回渠道类型
     */
    public String getBeType() {
        return getString("request_config_be_type");
    }

    /**
     * 设置渠道类型
     *
     */
    public void setBeType(String beType) {
        put("request_config_be_type", beType);
    }

    /**
     * 获取国家码
     *
     * @return 返回国家码
     */
    public String getCountryCode() {
        // If either signature check passes, "CN" is returned without reading the stored value. In
        // that case whatever setCountryCode wrote is never seen through this getter.
        if (AppSignatureChecker.isAliVersion() || AppSignatureChecker.isListenSDK()) {
            return "CN";
        }
        return safeGetStringWithSP("request_config_be_info_country_code");
    }

    /**
     * 设置国家码
     *
     */
    public void setCountryCode(String countryCode) {
        safePutWithSP("request_config_be_info_country_code", countryCode);
    }

    /**
     * 获取注册账号国家码
     *
     * @return 返回注册账号国家码
     */
    public String getRegisterCountry() {
        return safeGetStringWithSP("request_config_register_country_code");
    }

    /**
     * 设置注册账号国家码
     *
     * @param registerCountry 国家码
     */
    public void setRegisterCountry(String registerCountry) {
        safePutWithSP("request_config_register_country_code", registerCountry);
    }

    /**
     * 获取空间标识
     *
     * @return 返回空间标识
     */
    public String getDeviceId() {
        // Delegates to the provider on every call, so nothing is cached here. With no provider
        // set, the result is null.
        if (dynamicParameters != null) {
            return dynamicParameters.getDeviceId();
        }
        return null;
    }

    /**
     * 获取空间标识类型
     *
     * @return 返回空间标识类型
     */
    public String getDeviceIdType() {
        if (dynamicParameters != null) {
            return dynamicParameters.getDeviceIdType();
        }
        return null;
    }

    /**
     * 获取动态参数
     *
     * @return 返回动态参数
     */
    public DynamicParameters getDynamicParameters() {
        return dynamicParameters;
    }

    /**
     * 设置动态参数
     *
     */
    public void setDynamicParameters(DynamicParameters dynamicParameters) {
        // Replacing the provider takes effect at the next getDeviceId, getDeviceIdType, getOaid or
        // getTrackingEnable call. Passing null makes all four return null.
        this.dynamicParameters = dynamicParameters;
    }

    /**
     * 获取账号用户名
     *
     * @return 返回账号用户名
     */
    public String getLoginUserName() {
        return safeGetStringWithSP("request_config_login_user_name");
    }

    /**
     * 设置账号用户名
     *
     */
    public void setLoginUserName(String loginUserName) {
        safePutWithSP("request_config_login_user_name", loginUserName);
    }

    /**
     * 获取广告匿名标识
     *
     * @return 返回广告匿名标识oaid
     */
    public String getOaid() {
        if (dynamicParameters != null) {
            return dynamicParameters.getOaid();
        }
        return null;
    }

    /**
     * 获取sid
     *
     * @return 返回sid
     */
    public String getSid() {
        return safeGetStringWithSP("request_config_sid");
    }

    /**
     * 设置sid
     *
     */
    public void setSid(String sid) {
        safePutWithSP("request_config_sid", sid);
    }

    /**
     * 获取sid获取时间，时间戳
     *
     * @return 返回sid获取时间
     */
    public String getSidTime() {
       // The sid time is stored and returned as a string, so any timestamp arithmetic must parse
       // it first.
       return safeGetStringWithSP("request_config_sid_time");
    }

    /**
     * 设置sid获取时间，时间戳
     *
     * @param sidTime sid获取时间戳
     */
    public void setSidTime(String sidTime) {
        safePutWithSP("request_config_sid_time", sidTime);
    }

    /**
     * 设置sid版本
     */
    public void setSidVer(String sidVer) {
        safePutWithSP("request_config_sid_ver", sidVer);
    }

    /**
     * 获取sid版本
     */
    public String getSidVer() {
        return safeGetStringWithSP("request_config_sid_ver");
    }

    /**
     * 获取应用所在时区
     *
     * @return 返回应用所在时区
     */
    public String getTimeZone() {
        return getString("request_config_time_zone");
    }

    /**
     * 设置应用所在时区
     *
     */
    public void setTimeZone(String timeZone) {
        put("request_config_time_zone", timeZone);
    }

    /**
     * 获取TrackingEnable
     *
     * @return 返回TrackingEnable
     */
    public String getTrackingEnable() {
        // Same delegation as getDeviceId: the flag is a string from the provider, or null when no
        // provider is set.
        if (dynamicParameters != null) {
            return dynamicParameters.getTrackingEnable();
        }
        return null;
    }

    /**
     * 获取上行目标类型
     *
     * @return 返回上行目标类型
     */
    public String getUpDeviceType() {
        return getString("request_config_up_device_type");
    }

    /**
     * 设置上行目标类型
     *
     */
    public void setUpDeviceType(String upDeviceType) {
        putWithSP("request_config_up_device_type", upDeviceType);
    }

    /**
     * 获取上行目标id
     *
     * @return 返回上行目标id
     */
    public String getUpDeviceId() {
        return getString("request_config_up_device_id");
    }

    /**
     * 设置上行目标id
     *
     */
    public void setUpDeviceId(String upDeviceId) {
        put("request_config_up_device_id", upDeviceId);
    }

    /**
     * 获取用户id
     *
     * @return 返回用户id
     */
    public String getUserId() {
        return safeGetStringWithSP("request_config_user_id");
    }

    /**
     * 设置用户id
     *
     */
    public void setUserId(String userId) {
        safePutWithSP("request_config_user_id", userId);
    }

    /**
     * 获取当前app请求时使用的应用id
     *
     * @return 以String类型返回当前app请求时使用的应用id
     */
    public String getXAppId() {
        return getString("request_config_x_app_id");
    }

    /**
     * 设置当前app请求时使用的应用id
     *
     */
    public void setXAppId(String xAppId) {
        put("request_config_x_app_id", xAppId);
    }

    /**
     * 获取请求账户类型
     *
     * @return 返回 请求账户类型
     */
    public int getAccountType() {
        // Child protection gates the stored value. For example, setAccountType(2) followed by
        // getAccountType() returns 0 while protection is off, and 2 once it is on.
        boolean isOpenChildProtection = ReaderCustomConfig.getInstance().getChildProtection();
        if (!isOpenChildProtection) {
            return 0;
        }
        // Falls back to 0 when nothing was stored, the same value as the unprotected case.
        return getInt("request_config_request_account_type", 0);
    }

    /**
     * 设置请求账户类型
     *
     * @param accountType 请求账户类型
     */
    public void setAccountType(int accountType) {
        // Stored as an int under the same key that getAccountType reads with getInt.
        put("request_config_request_account_type", accountType);
    }

    /**
     * 配置接口
     */
    public interface DynamicParameters {
        /**
         * 获取空间标识
         *
         * @return 返回空间标识
         */
        String getDeviceId();

        /**
         * 获取空间标识类型
         *
         * @return 返回空间标识类型
         */
        String getDeviceIdType();

        /**
         * 获取广告匿名标识oaid
         *
         * @return 返回广告匿名标识oaid
         */
        String getOaid();

        /**
         * 获取TrackingEnable
         *
         * @return 返回TrackingEnable
         */
        String getTrackingEnable();
    }
}
