/*
 * Defines the key strings for settings, intervals and last-done timestamps. The areas covered
 * include splash and slogan timing, config refresh and preload, cache and media limits, location,
 * flow control, app lists and consent strings. The constants hold only the key text; the type of
 * value each key maps to is decided where the key is used. Values mix snake_case and camelCase and
 * often differ from the Java names, so a rename must keep the value unchanged. Because interface
 * constants are inlined, code using a constant must be recompiled after its value changes.
 * LAST_CALL_METHOD_TIME_PREFIX is a prefix meant to be joined with more text, not a complete key.
 */
package com.huawei.openalliance.ad.constant;

public interface SpKeys {
    String SPLASH_SHOW_MODE = "splash_show_mode";

    String SPLASH_SKIP_AREA = "splash_skip_area";

    String AD_PRELOAD_INTERVAL = "ad_preload_interval";

    /**
     * CFG_REF_INTERVAL, CFG_REF_LAST_TIME and CFG_REF_LAST_TIME_SLOTID further down share the
     * value stem "config_refresh_". The slot version is a separate key from the plain last-time
     * key.
     */
    String CFG_REF_INTERVAL = "config_refresh_interval";

    String SPLASH_SHOW_TIME_INTERVAL = "splash_show_time_interval";

    String MEDIA_UI_MODE = "media_ui_mode";

    String SPLASH_SHOW_TIME = "splash_show_time";

    String SLOGAN_SHOW_TIME = "slogan_show_time";

    String PPS_STORE = "pps_store";

    String SERVER_STORE = "server_store";

    String BELONG_COUNTRY_CODE = "country_code";

    String OAID_REPORT_ON_NPA = "oaid_report_on_npa";

    String ENABLE_USER_INFO = "enable_user_info";

    String R_D = "r_d";

    String SCHEME_INFO = "scheme_info";

    String SPLASH_CACHE_NUM = "splash_cache_num";

    String LAST_CLEAN_DISK_TIME = "last_clean_disk_time";

    /**
     * The three LAST_PRELOAD_* values are distinct strings. Placement, interstitial and native
     * preloads therefore each get their own entry rather than sharing one timestamp key.
     */
    String LAST_PRELOAD_PLACEMENT_TIME = "last_preload_placement_time";

    String LAST_PRELOAD_INTERSTITIAL_TIME = "last_preload_interstitial_time";

    String LAST_PRELOAD_NATIVE_TIME = "last_preload_native_time";

    String LOCATION_REFRESH_INTERVAL_TIME = "location_refresh_interval_time";

    String LOCATION_COLLECTED_SWITCH = "location_collected_switch";

    String LOCATION_EXPIRE_TIME = "location_expire_time";

    String DISK_CACHE_SIZE = "disk_cache_size";

    String NO_SHOW_AD_TIME = "no_show_ad_time";

    String REWARD_GAIN_TIME_PERCENT = "reward_gain_time_percent";

    String REWARD_CLOSE_BTN_PERCENT = "reward_close_btn_percent";

    /**
     * The value is the camelCase "allowedTags", unlike the snake_case keys around it.
     */
    String ALLOWED_TAGS = "allowedTags";

    String GIF_TIME_LOWER_LIMIT_FRAME = "gif_time_lower_limit_frame";

    String GIF_SIZE_UPPER_LIMIT = "gif_size_upper_limit";

    String GIF_TIME_UPPER_LIMIT = "gif_time_upper_limit";

    String IMG_SIZE_UPPER_LIMIT = "img_size_upper_limit";

    String SUPPORT_GZIP = "support_gzip";

    String USE_POST_AT_FRONT = "use_post_at_front";

    String LAST_SYNC_CONFIRM_RESULT_TIME = "last_sync_confirm_time";

    String CFG_REF_LAST_TIME = "config_refresh_last_time";

    String TEST_COUNTRY_CODE = "test_country_code";

    /**
     * 是否再次提醒
     */
    String REMIND_AGAIN = "remindAgain";

    /**
     * 磁盘缓存有效时间
     */
    String DISKCACHE_VALID_TIME = "diskcache_valid_time";

    /**
     * 按广告位记录的配置刷新时间
     */
    String CFG_REF_LAST_TIME_SLOTID = "config_refresh_last_time_slotid";

    /**
     * 是否支持服务端进行gzip 请求压缩
     */
    String SUPPORT_SDK_SERVER_GZIP = "support_sdk_server_gzip";

    String SPLASH_APP_DAY_IMPFC = "splash_app_day_impfc";

    String CACHE_SLOGAN_SHOW_TIME_DEF = "cache_slogan_show_time_def";

    /**
     * The EXSPLASH_* keys all start with the value prefix "exsplash_". The slogan start time and
     * the slogan show time are separate keys.
     */
    String EXSPLASH_SLOGAN_START_TIME = "exsplash_slogan_start_time";

    String EXSPLASH_SLOGAN_SHOW_TIME = "exsplash_slogan_show_time";

    String EXSPLASH_REDUNDANCY_TIME = "exsplash_redundancy_time";

    String EXSPLASH_DELETE_MODE = "exsplash_delete_mode";

    String UNINSTALLED_APP_CACHE = "uninstalled_app_cache";

    /**
     * 上次请求OAID时间
     */
    String LAST_REQ_QAID_TIME = "last_req_oaid_time";

    /**
     * 上次请求荣耀OAID时间
     */
    String LAST_REQ_HONORQAID_TIME = "last_req_honor_oaid_time";

    /**
     * 上次请求UUID时间
     */
    String LAST_REQ_UUID_TIME = "last_req_uuid_time";

    /**
     * 上报insapp时间
     */
    String LAST_REPORT_INSAPP_TIME = "last_report_insapp_time";

    /**
     * 查询已安装应用列表
     */
    String METHOD_QUERY_INSTALL_LIST = "query_insapp";

    /**
     * 上次调用方法时间的key前缀
     */
    String LAST_CALL_METHOD_TIME_PREFIX = "last_callMethod_";

    /**
     * API白名单
     */
    String API_WHITE_LIST = "api_white_list";

    /**
     * 全局开关
     */
    String GLOBAL_SWITCH = "global_switch";

    /**
     * 流控开关
     */
    String FLOW_CONTROL_SWITCH = "fc_switch";

    /**
     * 流控次数
     */
    String FLOW_CONTROL_COUNTS = "fc_counts";

    /**
     * 可信应用包名列表
     */
    String TRUST_APP_LIST = "trust_app_list";

    String ENABLE_SHARE_PD = "enable_share_pd";

    String SHOW_LANDING_PAGE_MENU = "show_landing_page_menu";

    String REDUCE_DISTURB_RULE = "reduce_disturb_rule";

    /**
     * The value keeps the mixed case "last_qry_GrpId_Time". Matching is case-sensitive, so this
     * exact casing must be kept.
     */
    String LAST_QRY_GRP_ID_TIME = "last_qry_GrpId_Time";

    String HAS_RESTORE_CONFIG = "has_restore_config";

    String CLCT_CTX_TIME = "clct_ctx_time";

    String DEF_BROSWER_PKG_LIST = "def_broswer_pkg_list";

    /**
     * This value is camelCase, while its neighbours are snake_case.
     */
    String LAST_BACK_FLOW_CA_TIME = "lastBackFlowCATime";

    String LAST_QUERY_ACCOUNT_TIME = "last_query_account_time";

    String CONFIG_MAP = "config_map";

    String LAST_QUERY_UA_TIME = "last_query_ua_time";

    /**
     * 容器纵横比极限值
     */
    String LIMIT_OF_CONTAINER_ASPECT_RATIO = "limit_of_container_aspect_ratio";

    /**
     * 落地页应用提示
     */
    String LANDPAGE_APP_PROMPT = "landpage_app_prompt";

    /**
     * 禁止自动打开
     */
    String AUTO_OPEN_FORBIDDEN = "auto_open_forbidden";

    /**
     * 应用列表
     */
    String APP_LIST = "app_list";

    String APP_AD_LMT_KEY = "app_ad_limit_key";

    /**
     * 在线流媒体磁盘清理时间
     */
    String ONLINE_STREAM_CLEAN_DISK_TIME = "online_stream_clean_disk_time";

    /**
     * 用于Activity是否是单例模式判断
     */
    String SINGLE_INSTANCE_LS_MODEL_LIST = "singleInstanceLSModelList";

    /**
     * 请求时是否需要通知Kit
     */
    String NEED_NOTIFY_KIT_WHEN_REQUEST = "need_notify_kit_when_request";

    /**
     * slogan实际最短展示时间
     */
    String SLOGAN_REAL_MIN_SHOW_TIME = "slogan_real_min_show_time";

    /**
     * 开屏事件有效性配置
     */
    String VALIDITY_SPLASH_EVENT = "validity_splash_event";

    /**
     * This key and VALIDITY_NATIVE_EVENT follow the "validity_" pattern of VALIDITY_SPLASH_EVENT
     * above, with one key per event kind.
     */
    String VALIDITY_LOCK_EVENT = "validity_lock_event";

    String VALIDITY_NATIVE_EVENT = "validity_native_event";

    /**
     * 点击跳过有效性配置
     */
    String VALIDITY_CLICK_SKIP = "validity_click_skip";

    /**
     * 支持的HMS SDK版本号
     */
    String SUPPORT_HMS_SDK_VERCODE = "support_hms_sdk_vercode";

    String MAGLOCK_SHOW_ID = "maglock_show_id";

    String NOTIFICATION_APP_LIST = "notification_app_list";

    String SHIELD_OTHER_SPLASH_FASHION = "shield_other_splash_fashion";

    String MIN_BANNER_INTERVAL = "min_banner_interval";

    String MAX_BANNER_INTERVAL = "max_banner_interval";

    String DEFAULT_BANNER_INTERVAL = "default_banner_interval";

    // 允许跳过广告的时间
    String ALLOW_AD_SKIP_TIME = "allow_ad_skip_time";

    /**
     * placement配置请求使用的广告id
     */
    String PLACEMENT_CFG_REQ_AD_ID = "placement_cfg_req_adid";

    /**
     * LAST_KNOWN_LOCATION has the short value "lkl", so a search for the long name among the value
     * texts will not find it.
     */
    String LAST_KNOWN_LOCATION = "lkl";

    String SPLASH_FEEDBACK_BTN_TEXT = "splashFeedbackBtnText";

    String SPLASH_INTERACT_CLOSE_EFFECTIVE_TIME = "splashInteractCloseEffectiveTime";

    String ITE_AD_EXP = "ite_ad_exp";

    String ITE_AD_CLOSE_TM = "ite_ad_close_tm";

    String ITE_AD_CA = "ite_ad_ca";

    String ITE_AD_FS = "ite_ad_fs";

    String SHA256 = "sha256";

    String DEVICE_CONNECT_LIST_LAST_TIME = "device_connect_list_last_time";

    /**
     * VIDEO_AUTO_PLAY_FROM_MEDIA holds "video_auto_play", without the "from media" part of its
     * name.
     */
    String VIDEO_AUTO_PLAY_FROM_MEDIA = "video_auto_play";

    String VIDEO_CACHA_SIZE = "videoCacheSize";

    String SUPPORT_VIDEO_CODEC = "supportVideoCodec";

    String TAG_CFG = "tagCfg";

    String PRELOAD_SPLASH_REQ_TIME_INTERVAL = "preload_splash_req_time_interval";

    String SMART_SCREEN_SLOGAN_TIME = "smart_screen_slogan_time";

    String LINKED_CONTENT_ID = "linked_content_id";

    /**
     * NO_WFII_REMIND_BLOCK_TIME and NO_WIFI_REMIND_STARTTIME share the value prefix "ad_no_wifi_",
     * which their Java names do not show.
     */
    String NO_WFII_REMIND_BLOCK_TIME = "ad_no_wifi_block_time";

    String NO_WIFI_REMIND_STARTTIME = "ad_no_wifi_remind_time";

    String TODAY_DATE = "today_date";

    String TODAY_SHOW_TIMES = "today_show_times";

    /**
     * This value is the long "loader_update_uiengine_last_check_time". The LOADER_ENGINE_* keys
     * that follow use short camelCase values instead.
     */
    String LOADER_LAST_CHECK_TIME = "loader_update_uiengine_last_check_time";

    String LOADER_ENGINE_UPDATE = "engineUpdate";

    String LOADER_ENGINE_2KIT_UPDATE = "engine2KitUpdate";

    String LOADER_ENGINE_ENGINE_INTERVAL = "engineInterval";

    /**
     * The three keys below start with "IABTCF_", the naming prefix of IAB Transparency and Consent
     * Framework keys, and keep its exact casing. HW_ACSTRING holds "IABTCF_HCString" and
     * GOOGLE_ACSTRING holds "IABTCF_AddtlConsent".
     */
    String HW_ACSTRING = "IABTCF_HCString";

    String GOOGLE_ACSTRING = "IABTCF_AddtlConsent";

    String IABTCF_TCSTRING = "IABTCF_TCString";
}
