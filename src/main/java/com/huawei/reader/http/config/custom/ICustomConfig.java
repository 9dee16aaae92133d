/*
 * Declares the key strings under which delivered settings are stored, and CustomConfig implements
 * it so its getters can name them as ConfigKey constants. The constants carry no logic; each is
 * only a storage key. Renaming a constant is harmless. Changing its string means values stored
 * under the old string are no longer found through it.
 */
package com.huawei.reader.http.config.custom;

/**
 * 云下发配置接口类
 */
public interface ICustomConfig {

    /**
     * Fields of an interface are implicitly public, static and final, so each line is a
     * compile-time String constant. The strings are case-sensitive and not uniform:
     * "Web_Share_URL" and "min_Exposed_Percent" are mixed case, so delivered names must match
     * exactly. List-style values such as the URL black and white lists are returned by
     * CustomConfig as raw comma-separated text. Only XMLY_OFFLINE_REPORT_SPID is split into a list
     * there.
     */
    interface ConfigKey {

        // 云下发，保存维护地址：可用于拼接维护详情页地址
        String CONF_MAINTENANCE_ADDRESS = "conf_maintenance_address";

        // URL黑名单，逗号分隔
        String CONFIG_URL_BLACKLIST = "config_url_blacklist";

        // URL白名单，逗号分隔
        String CONFIG_URL_WHITELIST = "config_url_whitlist";

        // 云下发，保存默认分级年龄
        String CONF_DEFAULT_RATING_AGE = "conf_default_rating_age";

        // 云下发，保存隐私声明控制字段
        String CONF_TYPE_STATEMENT_PRIVACY = "conf_type_statement_privacy";

        // 云下发，保存分级声明地址：可用于拼接声明详情页地址
        String CONF_URL_STATEMENT_RATING = "conf_url_statement_rating";

        // 维护地址配置项
        String BI_MAINTENANCE_URL_TYPE = "config_bi_maintenance_url_type";

        // 币种标识
        String CURRENCY_FLAG = "currency_flag";

        // 运营地址配置项
        String BI_OPERATION_URL_TYPE = "config_bi_operation_url_type";

        // 国家代码
        String COUNTRY_CODE = "country_code";

        // 汇率
        String EXCHANGE_RATE = "exchange_rate";

        // 小数币率
        String FRACTIONAL_CURRENCY_RATE = "fractional_currency_rate";

        // 币种
        String CURRENCY_CODE = "currency_code";

        // 活动URL白名单
        String CAMPAIGN_URL_WHITE_LIST = "campaign_url_white_list";

        // 客服热线
        String CUSTOMER_CARE_HOT_LINE = "customer_care_hot_line";

        // 客服地址
        String CUSTOMER_CARE_ADDRESS = "customer_care_address";

        // 保存手机号的正则表达式的信息
        String MSISDN_REGULAR_EXPRESSION = "msisdn_regular_expression";

        //视频列表默认走哪个请求
        String DEFAULT_HOME_METHOD = "default_home_method";

        //记录默认红点跳转的目标页面
        String RED_DOT_LAUNCH_TARGET = "red_dot_launch_target";

        /**
         * Like several keys in this interface (CURRENCY_FLAG, COUNTRY_CODE, the push splash flags,
         * the comment settings), CONTENT_TYPE has no dedicated getter in CustomConfig. It is
         * reached there only through the generic getConfig and setConfig. QINGTING_SERVER_ADDRESS
         * also has a different string from the host key used in PartnerRequestConfig.
         */
        String CONTENT_TYPE = "content_type";

        // 评论功能开关
        String COMMENT_ENABLE = "comment_enable";

        //评论相关字段
        String COMMENT_NICKNAME = "comment_nickname";

        // push多媒体开机屏广告位显示
        String PUSH_COLD_START_OPEN_SPLASH = "push_cold_start_open_splash";

        // push多媒体热启动开机屏广告位显示
        String PUSH_WARM_START_OPEN_SPLASH = "push_warm_start_open_splash";

        // 蜻蜓服务器地址
        String QINGTING_SERVER_ADDRESS = "qingting_server_address";

        // 喜马拉雅离线包上报SPID
        String XMLY_OFFLINE_REPORT_SPID = "xmly_offline_report_spid";

        // HASDK 回调上报周期
        String HASDK_ONREPORT_DURATION = "hasdk_onreport_duration";

        // 终端强制重启的间隔（单位：毫秒）
        String FORCE_RESTART_INTERVAL = "force_restart_interval";

        /**
         * Nested, so these keys are referenced as ConfigKey.JSConfigKey.NAME. Each value is
         * comma-separated text in the format the comments give. CustomConfig has no getter for
         * them, so getConfig with the constant returns the raw string for the caller to split.
         * JS_API_WHITE_LIST_GET_UUID is the one string here with uppercase letters, and delivered
         * names must match it exactly.
         */
        interface JSConfigKey {
            // 禁用客户端H5接口的黑名单功能，改为通过白名单的方式进行控制，格式formatTime,getTablist,showToast
            String JS_API_WHITE_LIST = "js_api_white_list";

            // js pause方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_PAUSE = "js_api_white_list_pause";

            // js resume方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_RESUME = "js_api_white_list_resume";

            // js stop方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_STOP = "js_api_white_list_stop";

            // js showPlayer方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_SHOW_PLAYER = "js_api_white_list_showplayer";

            // js purchase方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_PURCHASE = "js_api_white_list_purchase";

            // js addBookshelf方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_ADD_BOOKSHELF = "js_api_white_list_addbookshelf";

            // js getParams方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_GET_PARAMS = "js_api_white_list_getparams";

            // js isOnBookshelf方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_IS_ON_BOOKSHELF = "js_api_white_list_isonbookshelf";

            // js openPageById方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_OPEN_PAGE_BY_ID = "js_api_white_list_openpagebyid";

            // js onEvent方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_ON_EVENT = "js_api_white_list_onevent";

            // js showTab方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_SHOW_TAB = "js_api_white_list_showtab";

            // js getNightMode方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_GET_NIGHTMODE = "js_api_white_list_getnightmode";

            // js screenOrientation方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_SCREEN_ORIENTATION = "js_api_white_list_screen_orientation";

            // js showToast方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_SHOW_TOAST = "js_api_white_list_showtoast";

            // js showDetail方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_SHOW_DETAIL = "js_api_white_list_showdetail";

            // js getPlayStatus方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_GET_PLAY_STATUS = "js_api_white_list_getplaystatus";

            // js signIn方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_SIGN_IN = "js_api_white_list_signin";

            // js play方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_PLAY = "js_api_white_list_play";

            // js signInStatusChange方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_SIGN_IN_CHANGED = "js_api_white_list_signinchanged";

            // js addLog方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_ADD_LOG = "js_api_white_list_addlog";

            // js getUUID方法白名单（白名单，各个白名单之间互不影响，格式为id-aaa,id-bbb）
            String JS_API_WHITE_LIST_GET_UUID = "js_api_white_list_getUUID";
        }

        // 包含 apk（应用宝第三方安装），oem（浏览器跳转安装，即和包安装）和 all(都兼容)
        String APK_INSTALL_TYPE = "apk_install_type";

        // 活动域名白名单
        String CAMPAIGN_DOMAIN_WHITE_LIST = "campaign_domain_white_list";

        // 活动域名黑名单
        String CAMPAIGN_DOMAIN_BLACK_LIST = "campaign_domain_black_list";

        // 条款URL白名单
        String TERMS_DOMAIN_WHITE_LIST = "terms_domain_white_list";

        // 测试用域名白名单
        String TEST_CAMPAIGN_DOMAIN_WHITE_LIST = "test_campaign_domain_white_list";

        // 分级控制开关
        String CONFIG_READER_CLIENT_RATING_CONTROLS = "config_reader_client_rating_controls";

        // 分级级别开关
        String CONFIG_READER_CLIENT_RATING_LEVELS = "config_reader_client_rating_levels";

        // 跳过分级设备
        String CONFIG_READER_CLIENT_SKIP_DEVICE_ID = "config_reader_client_skip_device_id";

        // 分享页地址
        String WEB_SHARE_URL = "Web_Share_URL";

        // 分享页地址
        String SHARE_HOST_URL = "share_host_url";

        // 曝光控制频次
        String MIN_EXPOSED_PARCENT = "min_Exposed_Percent";

        // 曝光最小时间控制频次
        String MIN_EXPOSED_TIME = "min_exposed_time";
    }
}
