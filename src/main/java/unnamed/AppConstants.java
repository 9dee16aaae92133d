/*
 * Holds the app's shared constant values as static finals: file extensions with matching
 * underscore suffixes, store names and keys, action and extra names, URL pieces, small numeric
 * codes, and nested classes that group related keys. Every field except HOST is a compile-time
 * constant, which Java copies into each class that reads it, so changing a value also requires
 * rebuilding those readers. HOST is instead computed once, when the class is initialised, through
 * withSlash. Nothing here needs an instance; all members are static.
 */
package unnamed;

/**
 * Constants application
 */
public class AppConstants {

    /**
     * These two begin and join a query string: "?" goes before the first name=value pair and "&"
     * between later ones, as in "p?x=1&y=2".
     */
    public static final String SYMBOL_QUESTION = "?";
    public static final String SYMBOL_AMPERSAND = "&";
    public static final float FLOAT_HALF = 0.5f;
    public static final int INT_TWO = 2;
    public static final int INT_HUNDRED = 100;
    /**
     * Dividing a byte count by this twice gives megabytes, e.g. 3145728 / 1024 / 1024 = 3.
     */
    public static final int INT_KILOBYTE = 1024;
    /**
     * A charset name the Java standard library accepts, e.g. in String.getBytes(CHARSET_UTF8),
     * which declares UnsupportedEncodingException.
     */
    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Extensions here are lower case with no leading dot, so a file name must be cut after its
     * last '.' and lower-cased before equals can match, e.g. "Book.EPUB" gives "epub".
     */
    public static final String EXT_TXT = "txt";
    public static final String EXT_TEXT = "text";
    public static final String EXT_PDF = "pdf";
    public static final String EXT_EPUB = "epub";
    public static final String EXT_FB2 = "fb2";
    public static final String EXT_HTML = "html";
    public static final String EXT_HTM = "htm";
    public static final String EXT_XHTML = "xhtml";
    public static final String EXT_DOCX = "docx";
    public static final String EXT_DOC = "doc";
    public static final String EXT_PPTX = "pptx";
    public static final String EXT_PPT = "ppt";
    public static final String EXT_XLSX = "xlsx";
    public static final String EXT_XLS = "xls";
    public static final String EXT_RTF = "rtf";
    public static final String EXT_ET = "et";
    public static final String EXT_DPS = "dps";

    public static final String KEY_TAB_LIST_CACHE = "tabListCacheKey";

    /**
     * VALUE_THREE_J, VALUE_THREE_K and VALUE_THREE_N all hold 3, yet are separate names, so one
     * can be changed without touching the others.
     */
    public static final int VALUE_THREE_J = 3;
    public static final int VALUE_THREE_K = 3;
    public static final int VALUE_ONE_L = 1;
    public static final int VALUE_TWO_M = 2;
    public static final int VALUE_THREE_N = 3;
    public static final int VALUE_SIX_O = 6;
    public static final int VALUE_EIGHT_P = 8;

    /**
     * Each suffix is "_" followed by an extension above, e.g. SUFFIX_EPUB equals "_" + EXT_EPUB;
     * every extension has one except EXT_TEXT.
     */
    public static final String SUFFIX_TXT = "_txt";
    public static final String SUFFIX_PDF = "_pdf";
    public static final String SUFFIX_EPUB = "_epub";
    public static final String SUFFIX_FB2 = "_fb2";
    public static final String SUFFIX_HTML = "_html";
    public static final String SUFFIX_HTM = "_htm";
    public static final String SUFFIX_XHTML = "_xhtml";
    public static final String SUFFIX_DOCX = "_docx";
    public static final String SUFFIX_DOC = "_doc";
    public static final String SUFFIX_PPTX = "_pptx";
    public static final String SUFFIX_PPT = "_ppt";
    public static final String SUFFIX_XLSX = "_xlsx";
    public static final String SUFFIX_XLS = "_xls";
    public static final String SUFFIX_RTF = "_rtf";
    public static final String SUFFIX_ET = "_et";
    public static final String SUFFIX_DPS = "_dps";

    /**
     * Each NUM_ constant holds exactly the number in its name, covering -2 to 9.
     */
    public static final int NUM_MINUS_TWO = -2;
    public static final int NUM_ZERO = 0;
    public static final int NUM_MINUS_ONE = -1;
    public static final int NUM_ONE = 1;
    public static final int NUM_TWO = 2;
    public static final int NUM_THREE = 3;
    public static final int NUM_FOUR = 4;
    public static final int NUM_FIVE = 5;
    public static final int NUM_SIX = 6;
    public static final int NUM_SEVEN = 7;
    public static final int NUM_EIGHT = 8;
    public static final int NUM_NINE = 9;

    /**
     * INT_ONE, INT_ONE_ALT and INT_ONE_PRODUCT are all 1, and INT_ZERO and INT_ZERO_ALT are both
     * 0, so code reading them cannot tell them apart by value, only by which name it used.
     */
    public static final int INT_ONE = 1;
    public static final int INT_ONE_ALT = 1;
    public static final int INT_ONE_PRODUCT = 1;
    public static final int INT_ZERO = 0;
    public static final int INT_ZERO_ALT = 0;
    public static final int VALUE_4353 = 4353;

    /**
     * STRING_ONE and STRING_ONE_ALT are equal literals, so Java interns them to the same String
     * object and both == and equals hold between them.
     */
    public static final String STRING_ONE = "1";
    public static final String STRING_ZERO = "0";
    public static final String STRING_ONE_ALT = "1";
    public static final String STRING_EIGHT = "8";

    /**
     * Every store name ends in "_sp" except SP_MANY_VIP, which ends in "_sp_name", so these names
     * cannot be rebuilt by appending "_sp" to a base word.
     */
    public static final String SP_USER = "user_sp";
    public static final String SP_BOOKSHELF = "bookshelf_sp";
    public static final String SP_BOOKSHELF_IMPORT_FILE = "bookshelf_import_file_sp";
    public static final String SP_CONFIG = "config_sp";
    public static final String SP_LAUNCH = "launch_sp";
    public static final String SP_GREEN_PUSH = "green_push_sp";
    public static final String SP_MANY_VIP = "many_vip_sp_name";
    public static final String SP_CONTENT = "content_sp";
    public static final String SP_NO_DISPLAY_FLAG = "no_display_flag_sp";

    /**
     * If a value was saved under one of these strings, editing the string, not the constant's
     * name, leaves that value behind under the old text.
     */
    public static final String KEY_TTS_PRIORITY_MODE_SWITCH = "tts_priority_mode_switch";
    public static final String KEY_USER_IS_FIRST_REQUEST_CONSENT = "user_is_first_request_consent";
    public static final String KEY_USER_IS_FIRST_START = "user_is_first_start";
    public static final String KEY_USER_IS_SIGNED_TERMS = "user_is_signed_terms";
    public static final String KEY_USER_HAS_REPORT_ACTIVATE = "user_has_report_activate";
    public static final String KEY_USER_ACTIVATE_TIME = "user_activate_time";
    public static final String KEY_AB_STRATEGY_LIST = "ab_strategy_list";
    public static final String KEY_OPEN_APP_COUNT = "open_app_count";
    /**
     * These two values mix cases ("termsSignforoobe") and string matching is case-sensitive, so
     * the exact spelling must be kept.
     */
    public static final String KEY_TERMS_SIGN_FOR_OOBE = "termsSignforoobe";
    public static final String KEY_TERMS_SIGN_FOR_AAID = "termsSignforaaid";
    public static final String KEY_LOGOUT_NO_LOCAL_RECORD = "logout_no_local_record";

    /**
     * DEFAULT_ANONYMOUS and ANONYMOUS_NAME hold the same text, so either compares equal to the
     * other.
     */
    public static final String DEFAULT_ANONYMOUS = "Anonymous";
    public static final String GUEST_NAME = "guest";
    public static final String DOWNLOAD_MANAGER_NAME = "com.huawei.reader.common.download.downloadManager";
    public static final String PLUGIN_DOWNLOAD_MANAGER_NAME =
            "com.huawei.reader.common.download.plugindownloadManager";
    public static final String EXTRA_DOWNLOAD_BOOK_ID = "com.huawei.reader.user.download.bookid";
    public static final String EXTRA_DOWNLOAD_CHAPTER_ID = "com.huawei.reader.user.download.chapterId";
    public static final String KEY_RECHARGE_PAY = "recharge_pay";
    public static final String KEY_RECHARGE_STATUS = "recharge_status";
    public static final String KEY_PRODUCT_TYPE = "product_type";
    /**
     * ACTION_DOWNLOAD_STATUE and ACTION_CHAPTER_STATUE keep the spelling "statue" in their values;
     * anything matching them must use it too.
     */
    public static final String ACTION_DOWNLOAD_COMPLETE =
            "com.huawei.reader.user.download.action.download.complete";
    public static final String ACTION_DOWNLOAD_STATUE = "com.huawei.reader.user.download.action.download.statue";
    public static final String ACTION_CHAPTER_STATUE = "com.huawei.reader.user.download.chapter.statue";

    public static final String KEY_HW_USER_NOTICE = "hw_user_notice";
    public static final String KEY_PRIVACY_AGREEMENT = "privacy_agreement";
    public static final String KEY_PUSH_COLD_START_OPEN_SPLASH = "push_cold_start_open_splash";
    public static final String KEY_PUSH_WARM_START_OPEN_SPLASH = "push_warm_start_open_splash";
    /**
     * The value ends in "flg", not "flag" as the constant name does; the value is what gets
     * matched.
     */
    public static final String KEY_AUTO_DOWNLOAD_FLAG = "auto_download_flg";
    public static final String KEY_PURCHASE_STATE = "purchase_state";
    public static final String KEY_BOOK_INFO_TOAST = "book_info_toast_key";
    public static final String KEY_CURRENT_LANGUAGE = "current_language_key";
    public static final String KEY_LAST_EDIT_FEEDBACK_PHOTOS = "last_edit_feedback_photos";
    public static final String KEY_LAST_EDIT_FEEDBACK_CONTENT = "last_edit_feedback_content";
    public static final String KEY_KEEP_LAST_EDIT_FEEDBACK_BOOK = "keep_last_edit_feedback_book";

    public static final String KEY_LAST_SELECT_FEEDBACK_TYPE = "last_select_feedback_type";
    public static final String KEY_IS_REFRESH_BOOK_STORE = "is_refresh_book_store";
    public static final String KEY_IS_REFRESH_AUDIO_STORE = "is_refresh_audio_store";
    public static final String KEY_LANGUAGE_DISPLAY_SHORT_NAME = "language_display_short_name";
    public static final String KEY_IS_CAN_SYNC_PLAY_HISTORY = "is_can_sync_play_history";
    public static final String PAGE_BOOKSHELF = "bookshelf";
    public static final String PAGE_ACCOUNT = "account";
    public static final String TAB_BOOKSHELF = "Bookshelf";
    public static final String TAB_BOOKSTORE = "Bookstore";
    public static final String TAB_SOUND = "Sound";
    public static final String TAB_CATEGORY = "Category";
    public static final String TAB_VIP = "Vip";
    public static final String TAB_MY = "My";
    public static final String TAB_RANKING = "Ranking";
    /**
     * The value reads "secord", unlike the constant name; only the value matters when it is
     * compared.
     */
    public static final String KEY_REFRESH_SECOND_OPERATE = "refresh_secord_operate";
    public static final String KEY_REFRESH_DOWNLOAD_BUTTON = "refresh_download_button";
    public static final String KEY_READER_USER_BOOK_RIGHT_UPDATE = "reader_user_book_right_update";
    public static final String KEY_BOOK_ID = "key_book_id";
    public static final String KEY_COUNTRY_CODE_CACHE = "country_code_cache";
    public static final String KEY_NOT_SUPPORT_COUNTRY = "notSupportCountry";

    public static final String KEY_CANCEL_MOBILE_NETWORK = "cancel_mobile_network";
    /**
     * The trailing '/' lets a segment be appended directly, e.g. PROVIDER_URI_PREFIX + "books"
     * ends in "/provider/books".
     */
    public static final String PROVIDER_URI_PREFIX = "content://com.huawei.hwread.dz/provider/";
    public static final String KEY_IS_FEEDBACK_SUGGEST = "is_feedback_suggest";
    public static final String ANONYMOUS_NAME = "Anonymous";
    public static final String KEY_ACTIVATE_FROM = "activateFrom";
    public static final String CHANNEL_PPS = "PPS";
    public static final String KEY_QUERY_USER_MSG_BEGIN_TIME = "query_user_msg_begin_time";
    public static final String KEY_TEEN_MODE_PASSWORD = "teen_mode_password";
    public static final String KEY_KID_MODE_STATUS_CHANGED = "kid_mode_status_changed";
    public static final String KEY_BEING_USED_FONT_PLUGIN = "being_used_font_plugin";
    public static final String KEY_REFRESH_AT_WHEN_SWITCH_FOREGROUND = "refresh_AT_when_switch_foreground";

    /**
     * Each LEGAL_PATH starts with '/' and has no trailing slash, and each page path starts with
     * '/' and ends in "?code=", so base, legal path, page path and code value can be joined
     * without adding separators.
     */
    public static class LegalUrls {

        public static final String LEGAL_PATH_DZ = "/legal/huaweireader-dz";
        public static final String LEGAL_PATH_ALI = "/legal/huaweireader-ali";
        public static final String LEGAL_PATH_HUAWEI_BOOKS = "/legal/huaweibooks";
        public static final String TERMS_PATH = "/terms.htm?code=";
        public static final String PRIVACY_PATH = "/privacy-statement.htm?code=";
        public static final String CANCELATION_PATH = "/cancelation-terms.htm?code=";
        public static final String CHANGE_PATH = "/change.htm?code=";

    }

    /**
     * Plain identifier strings; code comparing an area against them must use equals, with
     * AREA_DEFAULT as one of the four values.
     */
    public static class AreaTypes {

        public static final String AREA_READING = "reading_area";
        public static final String AREA_BOOK_NAME = "book_name";
        public static final String AREA_OPER_POPUP = "oper_popup";
        public static final String AREA_DEFAULT = "default";

    }

    /**
     * The four prefixes end in '_' so that appending a suffix forms a distinct key per suffix,
     * e.g. prefix + "a" and prefix + "b" are two separate count keys.
     */
    public static class AdsDialogKeys {

        /**
         * 个性化广告服务弹框窗口展示次数
         */
        public static final String KEY_PERSONALIZED_ADS_COUNT_PREFIX =
                "sp_key_personalized_ads_dialog_has_show_count_";
        /**
         * 个性化广告服务弹框窗口上次展示时间
         */
        public static final String KEY_PERSONALIZED_ADS_TIME_PREFIX =
                "sp_key_personalized_ads_dialog_last_show_time_";
        /**
         * Window display times for new user task SP key prefix
         */
        public static final String KEY_NEW_USER_ADS_COUNT_PREFIX =
                "sp_key_new_user_task_ads_dialog_has_show_count_";
        /**
         * 新用户任务弹框窗口上次展示时间 SP key 前缀
         */
        public static final String KEY_NEW_USER_ADS_TIME_PREFIX =
                "sp_key_new_user_task_ads_dialog_last_show_time_";
        /**
         * Unlike the prefixes above, this is a complete key with nothing appended.
         */
        public static final String KEY_CHECK_UPDATE_DIALOG_SHOWN =
                "key_check_update_main_activity_dialog_is_show";

    }

    public static class AdsPrefKeys {

        public static final String KEY_ADS_MASTER = "sp_key_personalized_ads_master";
        public static final String KEY_ADS_HUAWEI = "sp_key_personalized_ads_huawei";
        public static final String KEY_ADS_THIRD_PARTY = "sp_key_personalized_ads_third_party";

    }

    /**
     * The two DEFAULT_ values are a boolean and an int, not String keys like the rest of this
     * class.
     */
    public static class ScreenPushKeys {

        public static final boolean DEFAULT_SCREEN_PUSH_FLAG = false;
        public static final int DEFAULT_SCREEN_PUSH_INT = 0;
        public static final String KEY_SCREEN_PUSH_OPEN = "sp_key_screen_push_isopen";
        public static final String KEY_GREEN_PUSH_HISTORY_CN = "sp_key_green_push_history_for_china";
        public static final String KEY_SCREEN_PUSH_AGREE = "sp_key_screen_push_agree";
        public static final String KEY_SCREEN_PUSH_FAIL_ACTION = "sp_key_screen_push_fail_action";
        public static final String KEY_SCREEN_PUSH_FAIL_EUROPE = "sp_key_screen_push_fail_europe";
        public static final String KEY_SCREEN_PUSH_V021_FAIL_FORM = "sp_key_screen_push_v021_fail_form";
        public static final String KEY_SCREEN_PUSH_V021_BEFORE_VALUE =
                "sp_key_screen_push_v021_before_value";
        public static final String KEY_SCREEN_SHOW_TYPE_BOOK = "sp_key_screen_show_type_book";
        public static final String KEY_SCREEN_SHOW_COUNT_BOOK = "sp_key_screen_show_count_book";
        public static final String KEY_SCREEN_SHOW_TIME_BOOK = "sp_key_screen_show_time_before_book";
        public static final String KEY_SCREEN_SHOW_TYPE_MY = "sp_key_screen_show_type_my";
        public static final String KEY_SCREEN_SHOW_COUNT_MY = "sp_key_screen_show_count_my";
        public static final String KEY_SCREEN_SHOW_TIME_MY = "sp_key_screen_show_time_before_my";

        /**
         * Each value is a complete "name=value" pair with no leading '?' or '&', so one of the
         * separators above must go before it when it is joined to a URL; ACTION_SOURCE_20103_ALT
         * is the same text as ACTION_SOURCE_20103.
         */
        public static final String ACTION_SOURCE_20101 = "action_source=20101";
        public static final String ACTION_SOURCE_20102 = "action_source=20102";
        public static final String ACTION_SOURCE_20103 = "action_source=20103";
        public static final String ACTION_SOURCE_20104 = "action_source=20104";
        public static final String ACTION_SOURCE_20105 = "action_source=20105";
        public static final String ACTION_SOURCE_20103_ALT = "action_source=20103";

        /**
         * Consecutive values 0 to 3, so each SCREEN_PUSH_TYPE_ constant equals the number in its
         * name.
         */
        public static final int SCREEN_PUSH_TYPE_ZERO = 0;
        public static final int SCREEN_PUSH_TYPE_ONE = 1;
        public static final int SCREEN_PUSH_TYPE_TWO = 2;
        public static final int SCREEN_PUSH_TYPE_THREE = 3;

    }

    public static class TermsKeys {

        public static final String KEY_TERM_TYPE = "termType";
        public static final String KEY_TERM_COUNTRY = "termCountry";
        public static final String KEY_TERM_LANGUAGE = "termLanguage";
        public static final String KEY_TERMS_URL = "termsUrl";
        public static final String KEY_VIP_COUNTRY = "terms_user_vip_country";
        public static final String KEY_VIP_VERSION = "terms_user_vip_version";
        public static final String KEY_VIP_AUTO_RENEW_VERSION = "terms_user_vip_auto_renew_version";
        /**
         * Both suffixes start with '&', so they fit only after a URL that already has a query,
         * e.g. one ending in "?code=x".
         */
        public static final String SUFFIX_3RD_SDK = "&contenttag=3rdsdk";
        public static final String SUFFIX_DI = "&contenttag=di";
        public static final String KEY_STOP_READING_SERVICE = "stop_reading_service";
        public static final String KEY_ASSET_SYNC_FIRST_SHOW = "asset_sync_first_show";

        /**
         * Four consecutive numbers, 199001 to 199004.
         */
        public static final int TERM_TYPE_199001 = 199001;
        public static final int TERM_TYPE_199002 = 199002;
        public static final int TERM_TYPE_199003 = 199003;
        public static final int TERM_TYPE_199004 = 199004;

    }

    /**
     * -1 and 0 fall outside the steps of ten used by the rest, so a test such as status >=
     * STATUS_10 excludes both.
     */
    public static class StatusCodes {
        public static final int STATUS_UNKNOWN = -1;
        public static final int STATUS_NONE = 0;
        public static final int STATUS_10 = 10;
        public static final int STATUS_20 = 20;
        public static final int STATUS_30 = 30;
        public static final int STATUS_40 = 40;
        public static final int STATUS_50 = 50;

    }

    /**
     * LEVEL_n is always n, e.g. LEVEL_5 is 5, so the constants can stand in a simple integer range
     * check.
     */
    public static class LevelCodes {
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
        public static final int LEVEL_4 = 4;
        public static final int LEVEL_5 = 5;
        public static final int LEVEL_6 = 6;
        public static final int LEVEL_7 = 7;
        public static final int LEVEL_8 = 8;

    }

    /**
     * KEY_NEED_REFRESH_AFTER_FETCH_BOOK_INFO's value is upper case, unlike the others here, and
     * matching is case-sensitive.
     */
    public static class DownloadKeys {

        public static final String KEY_NEED_REFRESH_AFTER_FETCH_ALL =
                "need_refresh_after_fetch_all_chapters";
        public static final String ACTION_FETCH_BOOK_INFO_READY =
                "fetch_book_info_from_server_ready_action";
        public static final String KEY_FETCH_BOOK_INFO_ID = "fetch_book_info_id";
        public static final String KEY_NEED_REFRESH_AFTER_FETCH_BOOK_INFO =
                "NEED_REFRESH_AFTER_FETCH_BOOK_INFO";
        public static final String ACTION_FETCH_ALL_CHAPTERS_READY =
                "fetch_all_chapters_from_server_ready_action";
        public static final String KEY_FETCH_ALL_CHAPTERS_BOOK_ID = "fetch_all_chapters_book_id";

    }

    /**
     * Interface fields are implicitly public static final, so these behave as constants like the
     * class fields; the values are 0, 1 and 8 only.
     */
    public interface StateCodes {

        int STATE_ZERO = 0;

        int STATE_ONE = 1;

        int STATE_EIGHT = 8;
    }

    /**
     * Base address of the QingTing audio API, taken from the system property "qingting.server.url",
     * else the app's server setting "ireader.server.url", else the stand-in server on this machine
     * (http://127.0.0.1:18080, as URL and GrsApi). It ends with '/', as the HTTP client's base URL
     * must. Unlike the constants above it is read once at class load.
     */
    public static final String HOST = withSlash(System.getProperty("qingting.server.url",
            System.getProperty("ireader.server.url", "http://127.0.0.1:18080")));

    static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
