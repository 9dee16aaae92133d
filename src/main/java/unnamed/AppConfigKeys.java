/*
 * Collects the string names of remote configuration entries as constants on the nested
 * ConfigKeyNames interface, with no behaviour of its own. Callers pass a constant wherever a
 * configuration key is needed, so only the string value matters at run time, not the constant's
 * name. Interface fields are implicitly public, static and final, and because each one is a
 * compile-time constant the compiler copies its value into every class that reads it, so a changed
 * value only reaches callers that are recompiled.
 */
package unnamed;

/**
 *  Description : ConfigKey配置一览表
 */
public interface AppConfigKeys {
    /**
     * Each value is the exact key text, and values differ in case and separators, for example
     * "Web_Share_URL", "bookDetailWhiteList" beside "book_detail_white_list", and
     * "unActivate_tips_is_effective". A value cannot be normalised without changing which key it
     * names, and the camel and snake forms of the book detail white list are two separate keys.
     */
    interface ConfigKeyNames {
        /**
         * min_exposed_time and min_pps_exposed_time below are two distinct keys, as are
         * min_pps_exposed_percent and the mixed-case min_Exposed_Percent.
         */
        String MIN_EXPOSED_TIME = "min_exposed_time";
        String BOOK_AUTH_FREQUENCY = "book_auth_frequency";
        String MIN_PPS_EXPOSED_PERCENT = "min_pps_exposed_percent";
        String ENABLE_PPS_CACHE_ON_READER_BOTTOM = "enable_pps_cache_on_reader_bottom";
        String MIN_PPS_EXPOSED_TIME = "min_pps_exposed_time";
        String FULL_SERVICE_PROMPT_INTERVAL = "full_service_prompt_interval";
        // 推送冷启动进入启屏页
        String PUSH_COLD_START_OPEN_SPLASH = "push_cold_start_open_splash";
        // 儿童内容过滤
        String CHILD_CONTENT_FILTER = "child_content_filter";
        // 推送热启动进入启屏页
        String PUSH_WARM_START_OPEN_SPLASH = "push_warm_start_open_splash";
        String DISPLAY_UUID = "display_uuid";
        // 强制重启的时间间隔
        String FORCE_RESTART_INTERVAL = "force_restart_interval";

        String SERIAL_BATCH_PRICE_NUM = "serial_batch_price_num";
        /**
         * EXCHANGE_RATE, FRACTIONAL_CURRENCY_RATE, CURRENCY_FLAG and CURRENCY_CODE are four
         * independent keys; nothing here ties their values together.
         */
        String EXCHANGE_RATE = "exchange_rate";
        String ENABLE_ML_TTS_FLG = "enable_ml_tts_flg";
        String FRACTIONAL_CURRENCY_RATE = "fractional_currency_rate";
        String ENABLE_SHOW_TITLE_BAR_FLG = "enable_show_title_bar_flg";
        String CURRENCY_FLAG = "currency_flag";
        String USER_GROUP_APP_LIST = "user_group_app_list";
        String CURRENCY_CODE = "currency_code";
        String AUTO_DOWNLOAD_FLG = "auto_download_flg";
        String APP_GROUP_INFO_CODE = "app_group_info_code";
        String ENABLE_AUTO_RESET_READER_DB_FLG = "enable_auto_reset_reader_db_flg";
        String APP_GROUP_ID_CODE = "app_group_id_code";
        /**
         * Only the lookup name is stored here, not the secret value it selects.
         */
        String FAQ_LOGSERVER_SECKEY = "faq_logserver_seckey";
        String COUNTRY_CODE = "country_code";
        String COMPLAINTS_CONFIG = "complaints_config";
        String CONTENT_TYPE = "content_type";
        /**
         * The complaint platform white list and black list are read under separate keys; how an
         * overlap between them is handled is up to the code that reads them.
         */
        String COMPLAINT_PLATFORM_WHITE_LIST = "complaint_platform_white_list";
        String COMMENT_ENABLE = "comment_enable";
        String COMPLAINT_PLATFORM_BLACK_LIST = "complaint_platform_black_list";
        String COMMENT_NEED_NICKNAME = "comment_need_nickname";
        String HONOUR_CONTACTOR = "honour_contactor";
        String HUAWEI_CONTACTOR = "huawei_contactor";
        String VIP_FLAG = "vip_flag";
        String LANG_SWITCH = "lang_switch";
        String SWITCH_LANG_ITEM = "switch_lang_item";
        String IS_ENABLE_RECMD_FLG = "is_enable_recmd_flg";
        String QUERY_CONSENT_FROM_LEGACYAPI = "query_consent_from_legacyapi";
        /**
         * DRM_SHAREKEY, DRM_SHAREKEYIV, DRM_SHAREKEYVERSION and DRM_SERVERPUBKEY are lookup names
         * only; no key material is held in this file.
         */
        String DRM_SHAREKEY = "drm_sharekey";
        String DRM_SHAREKEYIV = "drm_sharekeyiv";
        String DRM_SHAREKEYVERSION = "drm_sharekeyversion";
        /**
         * Unlike its neighbours this value is capitalised, and changing its case changes the key,
         * since "Web_Share_URL" and "web_share_url" are different strings.
         */
        String WEB_SHARE_URL = "Web_Share_URL";
        String DRM_SERVERPUBKEY = "drm_serverpubkey";
        String SHARE_HOST_URL = "share_host_url";
        // 详情页白名单
        String BOOK_DETAIL_WHITE_LIST_CAMEL = "bookDetailWhiteList";
        /**
         * customer_care_hot_line and customer_service_hotline are different strings and so name
         * two separate keys.
         */
        String CUSTOMER_CARE_HOT_LINE = "customer_care_hot_line";
        String CUSTOMER_SERVICE_HOTLINE = "customer_service_hotline";
        String CUSTOMER_CARE_ADDRESS = "customer_care_address";
        String NO_PRTSRC_CATEGORY = "no_prtsrc_category";
        // 配置默认的评级年龄
        String CONF_DEFAULT_RATING_AGE = "conf_default_rating_age";
        String NOT_WIFI_TIPS_WHEN_FILE_SIZE = "not_wifi_tips_when_file_size";
        //内容分级-等级
        String CONFIG_READER_CLIENT_RATING_LEVELS = "config_reader_client_rating_levels";
        String CHILDREN_ADS = "children_ads";
        //内容分级-控件
        String CONFIG_READER_CLIENT_RATING_CONTROLS = "config_reader_client_rating_controls";
        // 默认首页展现方式
        String DEFAULT_HOME_METHOD = "default_home_method";
        //内容分级-跳过的设备id
        String CONFIG_READER_CLIENT_SKIP_DEVICE_ID = "config_reader_client_skip_device_id";
        // 主Tab页配置
        String MAIN_TAB_METHODS = "main_tab_methods";
        /**
         * The rating statement key carries a url prefix and the privacy statement key a type
         * prefix; they are unrelated keys despite the shared theme.
         */
        String CONF_URL_STATEMENT_RATING = "conf_url_statement_rating";
        String RED_DOT_LAUNCH_TARGET = "red_dot_launch_target";
        String CONF_TYPE_STATEMENT_PRIVACY = "conf_type_statement_privacy";
        String QINGTING_SERVER_ADDRESS = "qingting_server_address";
        // 测试环境campaign域名白名单
        String TEST_CAMPAIGN_DOMAIN_WHITE_LIST = "test_campaign_domain_white_list";
        // 最小曝光比例
        String MIN_EXPOSED_PERCENT_ALT = "min_Exposed_Percent";
        // campaign域名白名单
        String CAMPAIGN_DOMAIN_WHITE_LIST = "campaign_domain_white_list";
        // 是否支持分享
        String IS_SUPPORT_SHARE = "is_support_share";
        // campaign域名黑名单
        String CAMPAIGN_DOMAIN_BLACK_LIST = "campaign_domain_black_list";
        // 详情是否支持分享
        String IS_SUPPORT_SHARE_DETAIL = "is_support_share_detail";
        // campaign URL白名单
        String CAMPAIGN_URL_WHITE_LIST = "campaign_url_white_list";
        /**
         * The bare "content" key is distinct from "content_type" defined earlier.
         */
        String CONTENT = "content";
        // 协议服务域名白名单
        String TERMS_DOMAIN_WHITE_LIST = "terms_domain_white_list";
        // deeplink白名单
        String DEEPLINK_WHITE_ACCESS_LIST = "deeplink_white_access_list";
        // URL白名单
        String CONFIG_URL_WHITLIST = "config_url_whitlist";
        // 儿童保护配置
        String CHILD_PROTECTION = "child_protection";
        // URL黑名单
        String CONFIG_URL_BLACKLIST = "config_url_blacklist";
        // 文本断行连字符设置
        String TXT_BREAK_HYPHENATION_SETTING = "txt_break_hyphenation_setting";
        // 图书详情页白名单
        String BOOK_DETAIL_WHITE_LIST = "book_detail_white_list";
        // 通知是否生效
        String IS_NOTIFICATION_EFFECTIVE = "is_notification_effective";
        // 运维URL类型
        String CONFIG_BI_MAINTENANCE_URL_TYPE = "config_bi_maintenance_url_type";
        // 通知是否可以关闭
        String IS_NOTIFICATION_CAN_CLOSED = "is_notification_can_closed";
        // 运营URL类型
        String CONFIG_BI_OPERATION_URL_TYPE = "config_bi_operation_url_type";
        // 栏目布局定义优先级
        String COLUMN_LAYOUT_DEFINE_PRIORITY = "column_layout_define_priority";
        // APK安装方式
        String APK_INSTALL_TYPE = "apk_install_type";
        // 激活留存弹窗是否生效
        String ACTIVATE_RETAIN_POP_IS_EFFECTIVE = "activate_retain_pop_is_effective";
        // 用户输入的手机号必须符合的正则表达式
        String MSISDN_REGULAR_EXPRESSION = "msisdn_regular_expression";
        // 激活留存的弹窗描述
        String ACTIVATE_RETAIN_POP_POPUP_DESC = "activate_retain_pop_popup_desc";
        // 上报的时间间隔
        String HASDK_ONREPORT_DURATION = "hasdk_onreport_duration";
        // 未激活提示是否生效
        String UNACTIVATE_TIPS_IS_EFFECTIVE = "unActivate_tips_is_effective";
        //运维地址。
        String CONF_MAINTENANCE_ADDRESS = "conf_maintenance_address";
        // 听书VIP目录ID
        String LISTEN_VIP_CATALOG_ID = "listen_vip_catalog_id";

        String XMLY_OFFLINE_REPORT_SPID = "xmly_offline_report_spid";
        // VIP有效最大的天数
        String VIP_MAX_EXPIRATION_DAYS = "vip_max_expiration_days";

        /**
         * Holds the same string as MIN_EXPOSED_PERCENT_ALT, so both constants name one key. The
         * public modifier changes nothing, since every interface field is already public static
         * final.
         */
        public String MIN_EXPOSED_PERCENT = "min_Exposed_Percent";
        public String HUAWEIBOOKS_APP_URL = "huaweibooks_app_url";
    }
}
