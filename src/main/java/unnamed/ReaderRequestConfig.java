/*
 * Ties a storage named "reader_request_config" to its SafeSpStorage base and lists the string keys
 * used with it. The class is abstract, so only subclasses are created. The nested constants hold
 * only key names; reading and writing the values is left to the base class and its callers.
 */
package unnamed;

public abstract class ReaderRequestConfig extends SafeSpStorage {
    public ReaderRequestConfig() {
        // Every subclass instance passes this same fixed name, and this constructor offers no way
        // to pick a different one.
        super("reader_request_config");
    }

    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * that any class can read as ConfigKeys members without implementing the interface. All values
     * here are distinct; a new key needs a value not already used, since two constants with the
     * same string cannot be told apart by any code that compares them.
     */
    public interface ConfigKeys {
        String URL_WISE_FUNCTION = "request_config_url_wise_function";
        String URL_READER_ASSETS = "request_config_url_reader_assets";
        String URL_READER_MESSAGE = "request_config_url_reader_message";
        String URL_READER_USER_SERVER = "request_config_url_reader_user_server";
        String URL_READER_PLAY = "request_config_url_reader_play";
        String READER_USER_CAMPAIGN = "request_config_reader_user_campaign";
        String READER_USER_AUTH = "request_config_reader_user_auth";
        String READER_USER_SOURCE = "request_config_reader_user_source";
        String URL_READER_PRODUCT = "request_config_url_reader_product";
        String URL_SHARE = "request_config_url_share";
        String URL_SHARE_DEFAULT = "request_config_url_share_default";
        String CONF_URL_STATEMENT_SIGN_UP = "request_config_conf_url_statement_sign_up";
        String CONF_URL_TMS_CONSENT_SERVICE = "request_config_conf_url_tms_consent_service";
        String CONF_URL_TERMS_AGR_CONT = "request_config_conf_url_terms_agr_cont";
        String URL_DEFAULT_TMS = "request_config_url_default_tms";
        String URL_DEFAULT_TMS_DETAIL = "request_config_url_default_tms_detail";
        String URL_SNS_HOST = "request_config_url_sns_host";
        String URL_SNS_HOST_DEFAULT = "request_config_url_sns_host_default";
        String URL_ANALYSIS_DEFAULT = "request_config_url_analysis_default";
        String URL_ANALYSIS_CN = "request_config_url_analysis_cn";
        String URL_ANALYSIS_GRS = "request_config_url_analysis_grs";
        String LOGIN_USER_NAME = "request_config_login_user_name";
        String REGISTER_COUNTRY_CODE = "request_config_register_country_code";
        String BE_ID = "request_config_be_id";
        String CLOUD_USER_TAG = "request_config_cloud_user_tag";
        String AGE_MODE = "request_config_age_mode";
        /**
         * PREFIX equals the leading text of every other value here except ALI_FREE_READ_URI's.
         */
        String PREFIX = "request_config_";
        String URL_QINGTING_HOST = "request_config_url_qingting_host";
        String BE_TYPE = "request_config_be_type";
        String URL_READER_PROVISION = "request_config_url_reader_provision";
        String BRAND_ID = "request_config_brand_id";
        /**
         * This value does not start with PREFIX, and it must keep its exact text, since any other
         * string would name a different entry.
         */
        String ALI_FREE_READ_URI = "ali_free_read_uri";
        String SITE_ID = "request_config_site_id";
        String RECOMMEND_MODE = "request_config_recommend_mode";
        String SID = "request_config_sid";
        String RECOMMEND_ENABLE_FLAG = "request_config_recommend_enable_flag";
        String SID_VER = "request_config_sid_ver";
        String QUERY_CONSENT_FROM_READER = "request_config_query_consent_from_reader";
        String SID_TIME = "request_config_sid_time";
        String REQUEST_ACCOUNT_TYPE = "request_config_request_account_type";
        String ACCESS_TOKEN = "request_config_access_token";
        String UP_DEVICE_ID = "request_config_up_device_id";
        String UP_DEVICE_TYPE = "request_config_up_device_type";
        String USER_ID = "request_config_user_id";
        String BE_INFO_COUNTRY_CODE = "request_config_be_info_country_code";
        String DEFAULT_COUNTRY_CODE = "request_config_default_country_code";
        String TIME_ZONE = "request_config_time_zone";
        /**
         * This value keeps upper-case letters while the others are lower case; string comparison
         * is case sensitive, so the casing must stay as written.
         */
        String ROM_VERSION = "request_config_ROM_VERSION";
        String APP_ID = "request_config_app_id";
        String X_APP_ID = "request_config_x_app_id";
        String X_SID_VER = "request_config_x_sid_ver";
        String X_SID_TIME = "request_config_x_sid_time";
        String SUPPORT_SELF_CERTIFICATE = "request_config_support_self_certificate";
        String URL_READER_CONTENT = "request_config_url_reader_content";
        String URL_READER_PAY = "request_config_url_reader_pay";
        String URL_READER_USERBEHAVIOR = "request_config_url_reader_userbehavior";
        String URL_H5_CAMPAIGN = "request_config_url_h5_campaign";
        String URL_H5_CAMPAIGN_DEFAULT = "request_config_url_h5_campaign_default";
        String URL_READER_RIGHT = "request_config_url_reader_right";
    }
}
