/*
 * Base for the request config classes: each subclass passes the same config id,
 * "reader_request_config", to the parent and uses key names from ConfigKey. Each key is the common
 * prefix plus a suffix, so keys from different subclasses sit side by side without colliding.
 */
package com.huawei.reader.http.config;

public abstract class BaseRequestConfig extends HRSafeConfigBase {
    /**
     * Every subclass goes through this constructor, so all of them use the same config id.
     */
    public BaseRequestConfig() {
        super("reader_request_config");
    }

    /**
     * Key names shared by the config classes; all but ALI_FREE_READ_URI start with
     * REQUEST_KEY_PREFIX, so APP_ID is "request_config_app_id".
     */
    public interface ConfigKey {
        String REQUEST_KEY_PREFIX = "request_config_";

        String AGE_MODE = REQUEST_KEY_PREFIX + "age_mode";
        /**
         * This suffix is upper case, unlike the others, so readers must use this exact constant.
         */
        String ROM_VERSION = REQUEST_KEY_PREFIX + "ROM_VERSION";
        String BRAND_ID = REQUEST_KEY_PREFIX + "brand_id";
        String LOGIN_USER_NAME = REQUEST_KEY_PREFIX + "login_user_name";

        String APP_ID = REQUEST_KEY_PREFIX + "app_id";
        String USER_ID = REQUEST_KEY_PREFIX + "user_id";
        String SITE_ID = REQUEST_KEY_PREFIX + "site_id";
        String BE_ID = REQUEST_KEY_PREFIX + "be_id";
        String BE_TYPE = REQUEST_KEY_PREFIX + "be_type";
        String REGISTER_COUNTRY_CODE = REQUEST_KEY_PREFIX + "register_country_code";
        String ACCESS_TOKEN = REQUEST_KEY_PREFIX + "access_token";
        String UP_DEVICE_ID = REQUEST_KEY_PREFIX + "up_device_id";
        String UP_DEVICE_TYPE = REQUEST_KEY_PREFIX + "up_device_type";
        String BE_INFO_COUNTRY_CODE = REQUEST_KEY_PREFIX + "be_info_country_code";
        String BE_INFO_TIME_ZONE = REQUEST_KEY_PREFIX + "time_zone";
        String DEFAULT_COUNTRY_CODE = REQUEST_KEY_PREFIX + "default_country_code";
        String CLOUD_USER_TAG = REQUEST_KEY_PREFIX + "cloud_user_tag";

        String X_APP_ID = REQUEST_KEY_PREFIX + "x_app_id";

        /**
         * The order URL key ends in url_reader_pay, not url_reader_order; CloudRequestConfig
         * builds the same string.
         */
        String URL_READER_ORDER = REQUEST_KEY_PREFIX + "url_reader_pay";
        String URL_READER_PLAY = REQUEST_KEY_PREFIX + "url_reader_play";
        String URL_READER_CONTENT = REQUEST_KEY_PREFIX + "url_reader_content";
        String URL_READER_USER_BEHAVIOR = REQUEST_KEY_PREFIX + "url_reader_userbehavior";
        String URL_READER_ASSETS = REQUEST_KEY_PREFIX + "url_reader_assets";
        String URL_READER_RIGHT = REQUEST_KEY_PREFIX + "url_reader_right";
        String URL_READER_PRODUCT = REQUEST_KEY_PREFIX + "url_reader_product";

        String URL_READER_SOURCE = REQUEST_KEY_PREFIX + "reader_user_source";
        String URL_READER_AUTH = REQUEST_KEY_PREFIX + "reader_user_auth";

        String URL_READER_CAMPAIGN = REQUEST_KEY_PREFIX + "reader_user_campaign";

        /**
         * This is the same string as the private key in AnalysisConfig.
         */
        String URL_ANALYSIS_CHINA = REQUEST_KEY_PREFIX + "url_analysis_china";

        String URL_SHARE_DEFAULT = REQUEST_KEY_PREFIX + "url_share_default";
        String URL_SHARE = REQUEST_KEY_PREFIX + "url_share";

        /**
         * The share, SNS host and H5 campaign URLs each come as a pair: a default key and a
         * current key.
         */
        String URL_SNS_HOST_DEFAULT = REQUEST_KEY_PREFIX + "url_sns_host_default";
        String URL_SNS_HOST = REQUEST_KEY_PREFIX + "url_sns_host";

        String URL_H5_CAMPAIGN = REQUEST_KEY_PREFIX + "url_h5_campaign";
        String URL_H5_CAMPAIGN_DEFAULT = REQUEST_KEY_PREFIX + "url_h5_campaign_default";

        String URL_QINGTING_HOST = REQUEST_KEY_PREFIX + "url_qingting_host";

        String URL_STATEMENT_SIGN_UP = REQUEST_KEY_PREFIX + "conf_url_statement_sign_up";

        String URL_DEFAULT_TMS = REQUEST_KEY_PREFIX + "url_default_tms";

        /**
         * This key has no prefix, so it is just "ali_free_read_uri" and cannot clash with the
         * prefixed keys.
         */
        String ALI_FREE_READ_URI = "ali_free_read_uri";

        String SUPPORT_SELF_CERTIFICATE = REQUEST_KEY_PREFIX + "support_self_certificate";
    }
}
