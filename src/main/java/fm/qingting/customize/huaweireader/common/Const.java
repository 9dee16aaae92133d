/*
 * Holds app-wide constants: stored-setting and token key names, keys for values handed between
 * screens, callback names posted through a dispatcher, language tags, paging and bitrate values,
 * and page class names. Nested interfaces group the keys by use. All fields are compile-time
 * constants, so their values are copied into the classes that use them.
 */
package fm.qingting.customize.huaweireader.common;

import androidx.annotation.Keep;

/**
 * 常量
 *
 */
@Keep
public class Const {

    public static final String IS_TRAFFICTIP_OPEN_KEY = "isTrafficTipOpen";
    public static final String CLIENT_ID = "CLIENT_ID";
    public static final String CLIENT_SECRET = "CLIENT_SECRET";
    public static final String UMENG_CHANNEL = "UMENG_CHANNEL";

    /**
     * These strings act only as lookup keys; changing one means values already saved under the old
     * string are no longer found under the new one.
     */
    public static final String setting_isUse2g_download = "setting_isUse2g_download";
    public static final String setting_isUse2g_play = "setting_isUse2g_play";
    public static final String setting_isQuality_download = "setting_isQuality_download";
    public static final String setting_isQuality_play = "setting_isQuality_play";
    public static final String setting_forbid_tip = "setting_forbid_tip";
    public static final String setting_forbid_download_tip = "setting_forbid_download_tip";
    public static final String setting_speed_rate = "setting_speed_rate";

    public static final String setting_privacy_tip = "setting_privacy_tip";
    public static final String setting_privacy_tip_for_guest = "setting_privacy_tip_for_guest";
    /**
     * Callback names only work when the poster and the receiver use the same string, as
     * BaseActivity does when it posts SHOW_MINIBAR_FUNC through FunctionManager.
     */
    public static final String SEARCH_CALLBACK_FUNC_NAME = "searchCallback";
    public static final String SEARCH_TEXT_CHANGE_FUNC_NAME = "searchTextChange";
    // 方法名定义
    public static final String SHOW_MINIBAR_FUNC = "showMinibarFunc";
    public static final String FULLSCREENPLAY_ISDOWNLOAD_FUNC_NAME = "fullscreenplayIsDownloadActionFunc";

    public static final String MINE_TYPE_REFRESH_FUNC_NAME = "mineTypeRefreshActionFunc";
    public static final String PLAY_SERVICE_PACKAGE_NAME = "play_service_package_name";
    /**
     * 错误语
     */
    public static final String NET_ERROR_RETRY = "网络异常,请重试";
    public static final String NET_ERROR = "网络异常";
    /**
     * Paging values: the first page number is 1, not 0; a normal page holds 30 items and a large
     * one holds 500.
     */
    public static final int PAGE_SIZE_NORMAL = 30;
    public static final int PAGE_SIZE_LARGE = 500;
    public static final int PAGE_START = 1;
    /**
     * 最高音质
     */
    public static final long BITRATE_HIGH = 64;
    /**
     * The lower of the two bitrate values, 24 against BITRATE_HIGH's 64.
     */
    public static final long BITRATE_NORMAL = 24;
    /**
     * SharedPreferences
     */
    public static final String SP_NAME = "huawei.sp_info";
    /**
     * Keys for the access token, refresh token and user id, spelled exactly as shown; entries
     * stored earlier are only found again if these strings stay unchanged.
     */
    public static final String SP_KEY_ACCESS_TOKEN = "sp_key_access_token";
    public static final String SP_KEY_RESFRES_TOKEN = "sp_key_resfres_token";
    public static final String SP_KEY_USER_ID = "sp_key_user_id";
    /**
     * 最后一次访问的书籍详情
     */
    public static final String SP_KEY_LAST_BOOK_DETAIL = "sp_key_last_book_detail";

    /**
     * A relative path with no leading or trailing separator, so code joining it to a base
     * directory must add the separator itself.
     */
    public static final String DOWNLOAD_FILE_DIR = "Download/qingting";

    /**
     * Keys for values handed from one screen to the next; the sender and the receiver must read
     * the same constant. CHANNEL_THUMB and CHANNEL_DESCRIPTION map to the bare strings "thumb" and
     * "description".
     */
    public interface Args {
        public static final String HOME_PRICACY_BACK = "home_pricacy_back";
        //是否显示隐私协议弹窗
        public static final String SHOW_PRIVACY_DIALOG = "show_privacy_dialog";
        public static final String Page_TITLE = "page_title";
        public static final String WEB_TITLE = "web_title";
        public static final String WEB_TITLE_Final = "web_title_final";
        public static final String WEB_URL = "web_url";
        public static final String playsrc = "playsrc";
        public static final String CATAGORY_ID = "catagoryId";
        public static final String PROGRAM_ID = "programId";
        public static final String CAMPAIGN_ID = "campaignId";
        public static final String CHANNEL_ID = "channelId";
        public static final String CHANNEL_NAME = "channelName";
        public static final String CHANNEL_THUMB = "thumb";
        public static final String CHANNEL_DESCRIPTION = "description";
        public static final String CATAGORY_NAME = "catagoryName";
        public static final String CATAGORY_ATTRS = "catagoryAttrs";
        public static final String PROGRAM_DATA = "programData";
        public static final String startPlay = "startPlay";
        public static final String SHOW_LEFT_TITLE = "show_left_title";
        public static final String DURATION = "duration";
        public static final String PROGRESS = "progress";
        public static final String from = "from";
        public static final String RECOMMEND_POSITION = "recommend_position";
        public static final String QT_SEARCH = "qt_search";
        //分享配置
        public static final String SHARE_CONFIG = "share_config";
    }

    /**
     * Holds a single value constant, kept apart from the keys in Args.
     */
    public interface Values {
        public static final String QT_SEARCH_VALUE = "qt_search_value";
    }

    /**
     * 方法名
     */
    public interface FuncName {
        //登出
        public static final String HW_LOGIN_OUT = "hw_login_out";
        //订单页面登出
        public static final String HW_LOGIN_OUT_MY_ORDER = "hw_login_outorder";

        /**
         * Names posted to close the order dialog or other order views.
         */
        public static final String ORDER_DISMISS_DIALOG = "order_dismiss_dialog";
        public static final String ORDER_DISMISS_OTHER = "order_dismiss_other";

        /**
         * Callback names for buy, buy-result and play clicks on a program, and for token-refresh
         * and re-login results.
         */
        public static final String PROGRAM_BUY_CLICK_FUNC_NAME = "programBuyClick";
        public static final String PROGRAM_BUY_RESULT_CLICK_FUNC_NAME = "programBuyResultClick";
        public static final String PROGRAM_PLAY_CLICK_FUNC_NAME = "programPlayClick";
        public static final String PlAY_PROGRAM_BUY_CLICK_FUNC_NAME = "playProgramBuyClick";
        public static final String REFRESH_TOKEN_FUNC_NAME = "refreshToeknFuncCallback";
        public static final String RELOGIN_FUNC_NAME = "loginFuncCallback";

        /**
         * Interface fields are implicitly public static final, so these members are constants even
         * without the modifiers.
         */
        public interface Multi {
            String HAS_PAY_SUCCESS = "has_pay_success";
            String CHANGE_TRAFFIC_TIP = "change_traffic_tip";
            String LOGIN_OUT_ACCOUNT = "login_out_account";
        }

    }

    /**
     * 语言
     */
    public interface Language {
        /**
         * Tags joined with underscores; for Chinese a script part (Hans or Hant) sits between the
         * language and the region.
         */
        public static final String zh_Hans_CN = "zh_Hans_CN";
        public static final String zh_Hant_HK = "zh_Hant_HK";
        public static final String zh_Hant_TW = "zh_Hant_TW";
        public static final String en_GB = "en_GB";
        //藏语
        public static final String bo_CN = "bo_CN";
    }

    /**
     * Simple class names of pages, the same form BaseActivity.getPageName returns by default;
     * after an activity class is renamed, its entry here no longer matches that name.
     */
    public interface MiniBarPage {
        String AUDIO_PLAY_HISTORY = "PlayHistoryRecordActivity";
        String AUDIO_MY_COLLECTION = "MyCollectionActivity";
        String AUDIO_BOOK_DETAIL = "BookDetailActivity";
        String AUDIO_BOOK_LIST = "BookListActivity";
        String AUDIO_QT_HOME_ACTIVITY = "QtHomeActivity";
        String AUDIO_QT_FM = "QingtingFMActivity";
        String ORDER_MINE = "MyOrderActivity";
        String DOWNLOAD_HOME = "DownloadActivity";
        String DOWNLOAD_CHOICE = "DownloadChoiceActivity";
        String DOWNLOAD_DOWNLOADING = "DownloadingListActivity";
        String DOWNLOAD_CHILD = "DownloadChildActivity";
    }
}
