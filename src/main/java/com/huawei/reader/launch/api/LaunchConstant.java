/*
 * Gathers shared constants for the launch module: report method and page names, language codes,
 * terms types and versions, preference and extra keys, jump values and event bus names. It holds
 * only static final fields initialised with constants, so Java inlines their values into calling
 * code, and callers must be recompiled when a value changes.
 */
package com.huawei.reader.launch.api;

public class LaunchConstant {
    /**
     * 应用信息起
     */
    public static final int APP_INFORMATION_START = 2015;

    /**
     * 应用信息尾
     */
    public static final int APP_INFORMATION_END = 2020;

    /**
     * 上报的书城方法
     */
    public static final String METHOD_BOOK_STORE = "Bookstore";

    /**
     * 上报的书架方法
     */
    public static final String METHOD_BOOK_SHELF = "Bookshelf";

    /**
     * 上报的搜索结果页
     */
    public static final String SEARCH_RESULT = "SearchResult";

    /**
     * 上报的听书页
     */
    public static final String REPORTED_AUDIO_PLAYER = "AudioPlayer";

    /**
     * 上报VIP页的方法
     */
    public static final String METHOD_VIP = "Vip";

    /**
     * 上报分类页的方法
     */
    public static final String METHOD_CATEGORY = "Category";

    /**
     * A key name, not a page name. Its value is a snake-case identifier, unlike the capitalised
     * METHOD_CATEGORY.
     */
    public static final String METHOD_CATEGORY_TAB_ID = "method_category_tabId";

    /**
     * 上报热门榜页的方法
     */
    public static final String METHOD_RANKING = "Ranking";

    /**
     * Pairs with METHOD_RANKING the way METHOD_CATEGORY_TAB_ID pairs with METHOD_CATEGORY. Its
     * value reads rankingId_tabId even though the field name says only RANKING_TAB_ID.
     */
    public static final String METHOD_RANKING_TAB_ID = "method_rankingId_tabId";

    /**
     * 上报Audiobook页面使用的方法
     */
    public static final String METHOD_SOUND = "Sound";

    /**
     * 上报我的页的方法
     */
    public static final String METHOD_MY = "My";

    /**
     * Language codes are lowercase with an underscore, as in "zh_cn", so a code written as "zh-CN"
     * will not equal any of these under String.equals.
     */
    public static final String LANGUAGE_ZH_CN = "zh_cn";

    public static final String LANGUAGE_ZH_TW = "zh_tw";

    public static final String LANGUAGE_BO_CN = "bo_cn";

    public static final String LANGUAGE_UG_CN = "ug_cn";

    public static final String LANGUAGE_ZH_HK = "zh_hk";

    /**
     * Terms types and versions come in pairs: 130 for user terms and 10018 for privacy terms. The
     * two version constants hold the same value, so a version alone cannot tell the two kinds
     * apart.
     */
    public static final int TERMS_USER_TYPE = 130;

    public static final int TERMS_USER_VERSION = 20180516;

    public static final int TERMS_PRIVACY_TYPE = 10018;

    public static final int TERMS_PRIVACY_VERSION = 20180516;

    /**
     * These three keys share the value prefix termsSignListCache, while the field names spell it
     * SING or SIGH. Refer to the fields by their names as they stand.
     */
    public static final String TERMS_SING_LIST_CACHE = "termsSignListCache";

    public static final String TERMS_SIGH_LIST_CACHE_USER_ID = "termsSignListCacheUserId";

    public static final String TERMS_SING_LIST_CACHE_TIME = "termsSignListCacheTime";

    /**
     * A case-sensitive value. A comparison with equals treats "anonymous" as a different user id.
     */
    public static final String USER_ID_ANONYMOUS = "Anonymous";

    /**
     * 排行榜
     */
    public static final String REPORTED_RANK = "Rank";

    /**
     * 新栏目
     */
    public static final String REPORTED_COLUMN = "Column";

    /**
     * 最近阅读
     */
    public static final String REPORTED_RECENTS = "Recents";

    /**
     * 收藏
     */
    public static final String REPORTED_FAVORITE = "Favorites";

    /**
     * 全部活动
     */
    public static final String REPORTED_ALL_CAMPAIGNS = "AllCampaigns";

    /**
     * 活动专题推广h5
     */
    public static final String REPORTED_CAMPAIGN_WEB = "CampaignWeb";

    /**
     * Holds the same string as METHOD_CATEGORY, so code that compares values cannot tell these two
     * constants apart.
     */
    public static final String REPORTED_CATEGORY = "Category";

    public static final String REPORTED_READER = "Reader";

    public static final String REPORTED_DESK_READER = "DeskToReader";

    /**
     * 书详情
     */
    public static final String REPORTED_BOOK_DETAIL = "BookDetail";

    /**
     * 书评页
     */
    public static final String REPORTED_BOOK_COMMENTS = "Comments";

    public static final String REPORTED_DOWNLOADS = "Downloads";

    public static final String REPORTED_PAYMENT = "Payment";

    public static final String REPORTED_ORDER_HISTORY = "MyOrders";

    public static final String EXTRA_TERMS_LATEST_NEW_VERSION = "latest_new_version";

    public static final String IS_FIRST_START = "is_first_start";

    public static final String IS_SHOW_PPS = "is_show_pps";

    public static final String LAST_SHOW_PPS_TIME = "last_show_pps_time";

    public static final String IS_EXIT_APP = "is_exit_app";

    public static final String LAUNCH_SP = "launch_sp";

    public static final String LAST_IN_BACKGROUND_TIME = "last_in_background_time";

    public static final String LAUNCHER_FROM_OUT = "fromOut";

    public static final String IS_OTHER_ACTIVITY_JUMP = "is_other_activity_jump";

    public static final String EXTRA_TERMS_TYPE = "termsType";

    public static final String EXTRA_TERMS_DIALOG_TYPE = "termsDialogType";

    /**
     * A sign result equal to 0 counts as success under this constant. Any other value is not
     * matched by it.
     */
    public static final int SIGN_SUCCESS = 0;

    public static final String EXTRA_TAB_ID = "tab_id";

    public static final String EXTRA_TAB_NAME = "tab_name";

    /**
     * 24 * 60 * 60 * 1000 evaluates to 86,400,000 milliseconds, one day, which fits in an int. A
     * 30-day product, 2,592,000,000, would pass the int limit of 2,147,483,647 and overflow.
     */
    public static final int SCROLL_TIME = 24 * 60 * 60 * 1000;

    /**
     * The three jump values are 0 for user terms, 1 for privacy and 2 for the permission reason.
     * They run without gaps, though they are declared here in the order 1, 0, 2.
     */
    public static final int TERMS_PRIVACY_JUMP = 1;

    public static final int TERMS_USER_JUMP = 0;

    public static final int TERMS_PERMISSION_REASON_JUMP = 2;

    /**
     * Event bus names are plain strings that stay distinct only through their MainActivity_ and
     * Audio_float_bar_ prefixes. A new name must not reuse one of these values.
     */
    public static final String EVENT_BUS_TAB_SWITCH = "MainActivity_action_tab_switch";

    public static final String EVENT_EXTRA_TAB_ID = "MainActivity_action_tab_id";

    public static final String EVENT_BUS_DATA_GET_RESULT_ACTION = "Audio_float_bar_data_get_result_action";

    public static final String EVENT_EXTRA_DATA_RESULT = "Audio_float_bar_data_get_result";

    public static final String EVENT_EXTRA_CATALOG_POSITION = "Audio_float_bar_catalog_position";

    /**
     * 更新弹窗信息code
     */
    public static final String KEY_UPDATE_INFO_CODE = "key_update_info_code";
}
