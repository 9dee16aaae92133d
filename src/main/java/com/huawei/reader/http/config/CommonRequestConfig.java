/*
 * Holds the values shared by every request: app and business ids, access token, time zone, user
 * data and device details. Most of them live in the shared config store. Device id, id type, OAID
 * and tracking flag come from an IDynamicParameters provider set at runtime, and baseUrl is a
 * plain field. Register country, login user name and user id go through the safe*WithSP methods,
 * so they are stored encrypted and must be read back with the matching variant.
 * CloudServiceMsgConverter reads appId, beId, accessToken, userId and the device values each time
 * it builds a request body.
 */
package com.huawei.reader.http.config;

import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.reader.http.R;

public final class CommonRequestConfig extends BaseRequestConfig {
    private static final String CONFIG_KEY_APP_ID = ConfigKey.REQUEST_KEY_PREFIX + "app_id";
    private static final String CONFIG_KEY_BE_ID = ConfigKey.REQUEST_KEY_PREFIX + "be_id";
    private static final String CONFIG_KEY_BE_TYPE = ConfigKey.REQUEST_KEY_PREFIX + "be_type";
    private static final String CONFIG_KEY_REGISTER_COUNTRY_CODE = ConfigKey.REQUEST_KEY_PREFIX + "register_country_code";
    private static final String CONFIG_KEY_ACCESS_TOKEN = ConfigKey.REQUEST_KEY_PREFIX + "access_token";
    private static final String CONFIG_KEY_TIME_ZONE = ConfigKey.REQUEST_KEY_PREFIX + "time_zone";
    private static final String CONFIG_KEY_X_APP_ID = ConfigKey.REQUEST_KEY_PREFIX + "x_app_id";
    private static final String CONFIG_KEY_LOGIN_USER_NAME = ConfigKey.REQUEST_KEY_PREFIX + "login_user_name";

    private static final String CONFIG_KEY_UP_DEVICE_ID = ConfigKey.REQUEST_KEY_PREFIX + "up_device_id";
    private static final String CONFIG_KEY_UP_DEVICE_TYPE = ConfigKey.REQUEST_KEY_PREFIX + "up_device_type";

    /**
     * Supplies the device values on each call; while it is null, the four device getters return
     * null.
     */
    public IDynamicParameters dynamicParameters;
    /**
     * The base URL is held in this field, not in the config store.
     */
    public String baseUrl;

    public String getAccessToken() {
        return getString(CONFIG_KEY_ACCESS_TOKEN);
    }

    public String getAppId() {
        return getString(CONFIG_KEY_APP_ID);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBeId() {
        return getString(CONFIG_KEY_BE_ID);
    }

    public String getBeType() {
        return getString(CONFIG_KEY_BE_TYPE);
    }

    public String getDeviceId() {
        return dynamicParameters != null ? dynamicParameters.getDeviceId() : null;
    }

    public String getDeviceIdType() {
        return dynamicParameters != null ? dynamicParameters.getDeviceIdType() : null;
    }

    public IDynamicParameters getDynamicParameters() {
        return dynamicParameters;
    }

    public String getOaId() {
        return dynamicParameters != null ? dynamicParameters.getOaId() : null;
    }

    public String getTrackingEnable() {
        return dynamicParameters != null ? dynamicParameters.getTrackingEnable() : null;
    }

    /**
     * Reads with safeGetStringWithSP, the counterpart of safePutWithSP in setRegisterCountry.
     */
    public String getRegisterCountry() {
        return safeGetStringWithSP(CONFIG_KEY_REGISTER_COUNTRY_CODE);
    }

    public void setRegisterCountry(String registerCountry) {
        safePutWithSP(CONFIG_KEY_REGISTER_COUNTRY_CODE, registerCountry);
    }

    public String getTimeZone() {
        return getString(CONFIG_KEY_TIME_ZONE);
    }

    public void setAccessToken(String accessToken) {
        put(CONFIG_KEY_ACCESS_TOKEN, accessToken);
    }

    public void setAppId(String appId) {
        put(CONFIG_KEY_APP_ID, appId);
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setBeId(String beId) {
        put(CONFIG_KEY_BE_ID, beId);
    }

    public void setBeType(String beType) {
        put(CONFIG_KEY_BE_TYPE, beType);
    }

    public void setDynamicParameters(IDynamicParameters dynamicParameters) {
        this.dynamicParameters = dynamicParameters;
    }

    public void setTimeZone(String timeZone) {
        put(CONFIG_KEY_TIME_ZONE, timeZone);
    }

    public String getUpDeviceId() {
        return getString(CONFIG_KEY_UP_DEVICE_ID);
    }

    public void setUpDeviceId(String deviceId) {
        put(CONFIG_KEY_UP_DEVICE_ID, deviceId);
    }

    public String getUpDeviceType() {
        return getString(CONFIG_KEY_UP_DEVICE_TYPE);
    }

    public void setUpDeviceType(String deviceType) {
        putWithSP(CONFIG_KEY_UP_DEVICE_TYPE, deviceType);
    }

    public void setXAppId(String xAppId) {
        put(CONFIG_KEY_X_APP_ID, xAppId);
    }

    public String getXAppId() {
        return getString(CONFIG_KEY_X_APP_ID);
    }

    public void setLoginUserName(String loginUserName) {
        safePutWithSP(CONFIG_KEY_LOGIN_USER_NAME, loginUserName);
    }

    public String getLoginUserName() {
        return safeGetStringWithSP(CONFIG_KEY_LOGIN_USER_NAME);
    }

    /**
     * The user id uses ConfigKey.USER_ID directly and is stored encrypted through the safe SP
     * methods.
     */
    public String getUserId() {
        return safeGetStringWithSP(ConfigKey.USER_ID);
    }

    public void setUserId(String userId) {
        safePutWithSP(ConfigKey.USER_ID, userId);
    }

    /**
     * Concatenates a fixed prefix, the second element of the sign_app_sec string array and the
     * read_sign_query_key string; the array must have at least two entries or the index throws.
     */
    public String getSignKey() {
        return "SIGN_KEY_PART_PLACEHOLDER" + ResUtils.getStringArray(R.array.sign_app_sec)[1] +
            ResUtils.getString(R.string.read_sign_query_key);
    }

    /**
     * Implemented by the app to supply device values; getCommonBody asks the config for them on
     * every request, so the values can change without resetting the config.
     */
    public interface IDynamicParameters {
        String getDeviceId();

        String getDeviceIdType();

        String getOaId();

        String getTrackingEnable();
    }
}
