/*
 * Gathers shared values for the ad code: time spans and byte sizes built from small base units,
 * server realms and request paths, package names, intent actions, JavaScript bridge names, URL
 * query fragments, size and time limits, and integer or string codes for flags and modes. Every
 * field of an interface is implicitly public static final. Primitive and String fields with
 * constant initializers are inlined into callers at compile time, so changing one means
 * recompiling every user. Arrays, the boxed Integer codes, CLIP_DATA and GMT_STANDARD_TIME_ZONE
 * are instead created once, when the interface is initialized, and the same objects are shared by
 * all readers. Most spans are milliseconds, but a few are bare products with no millisecond
 * factor.
 */
package com.huawei.openalliance.ad.constant;

import android.content.ClipData;

import java.util.TimeZone;

public interface Constants {
    /**
     * Equals 86,400,000 ms. The 1000L literal makes the product a long, and TWO_WEEK reuses it to
     * reach 1,209,600,000.
     */
    long ONE_DAY = 24 * 60 * 60 * 1000L;
    long TWO_WEEK = 14 * ONE_DAY;
    /**
     * HALF_DAY (43,200,000) and ONE_WEEK (604,800,000) are computed directly rather than from
     * ONE_DAY, but they agree with 12/24 and 7 times ONE_DAY.
     */
    long HALF_DAY = 12 * 60 * 60 * 1000L;
    long ONE_WEEK = 7 * 24 * 60 * 60 * 1000L;
    /**
     * Only the last factor is long, but the int product 1,073,741,824 still fits below
     * Integer.MAX_VALUE, so nothing overflows before widening.
     */
    long ONE_GB_SIZE = 1024 * 1024 * 1024L;
    long ONE_MB_SIZE = 1024 * 1024L;
    int ONE_KB_SIZE = 1024;
    int THOUSAND = 1000;
    /**
     * These are int millisecond units: ONE_MINUTE is 60,000, HALF_HOUR is 1,800,000 and ONE_HOUR
     * is 3,600,000. Products built on them stay int, so a span beyond about 2.1e9 must be widened
     * to long before multiplying.
     */
    int ONE_SECOND = 1000;
    int TWO_SECONDS = 2 * ONE_SECOND;
    int ONE_MINUTE = 60 * ONE_SECOND;
    int HALF_HOUR = 30 * ONE_MINUTE;
    int ONE_HOUR = 60 * ONE_MINUTE;
    int DEFAULT_READ_TIMEOUT = 10 * ONE_SECOND;
    int MIN_SPLASH_SHOW_TIME = 2000;
    /**
     * 100 * 10000 = 1,000,000.
     */
    int MILLON = 100*10000;
    // 2min
    int EVENT_LOCK_TIME = 2 * 60 * ONE_SECOND;
    /**
     * 2 * 24 * ONE_HOUR = 172,800,000 ms, which is still within int range.
     */
    int TWO_DAYS = 2 * 24 * ONE_HOUR;
    /**
     * 7 * 24 * 60 = 10,080, with no ONE_SECOND factor, so these keep-times are not on the
     * millisecond scale of ONE_WEEK (604,800,000). NATIVE and SPLASH both give 2,880. Convert
     * before comparing them with a millisecond span.
     */
    int MAG_LOCK_EVENT_KEEP_TIME = 7 * 24 * 60;
    int NATIVE_LOCK_EVENT_KEEP_TIME = 2 * 24 * 60;
    int SPLASH_EVENT_KEEP_TIME = 2 * 24 * 60;
    long ONE_MICROSECONDS = 1000L;

    String CONTENT_SERVER_REALM = "action";
    String CONTENT_SERVER_REQ_URI = "/contserver/newcontent/action";
    String ANALYSIS_CONTENT_SERVER_REQ_URI = "/contserver/reportException/action";

    /**
     * The array is built once and shared. Only the reference is final, so an element written by
     * any caller is seen by every other reader.
     */
    String[] PHONE_LOCK_ADIDS = {"01", "02", "03", "04"};
    String MULTIPLE_SIGN = "x";
    String NIL_UUID = "00000000-0000-0000-0000-000000000000";

    String SHA256_ALGORITHM = "SHA-256";
    String SUPPORT_CONTENT_CONTROL = "1";

    int USB_MAX_CONFIG_REQUEST_NUM = 10;
    String USB_STATE_CONNECTED = "connected";
    String ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE";

    int MAX_UPLOAD_EVENT_ACCOUNT = 50;
    int MAX_UPLOAD_EVENT_ACCOUNT_HISUGGESTION = 80;
    int MAX_THIRD_PARTY_EVENT_ACCOUNT = 3;
    int HUNDRED_MILLIS = 100;
    int NUMBER_DEF = -111111;
    String DEF_BRANCH_ID = "0";
    int MAX_USER_INPUT_LENGTH = 100;
    String APP_ICON_SUB_DIR = "icon";
    String AD_MATERIAL_SUB_DIR = "material";
    String IMP_EVENT_MONITOR_ID = "imp_event_monitor_";
    String NOT_FOUND = "NOT_FOUND";
    String SDK_APP_ID = "100003";
    String KIT_APP_ID = "100005";
    int INSTALL_PERMISSION_ENCODE = 2;
    int SUMMARIZE_ENACODE = 3;
    int MAX_DISTURB_RULE = 30;
    int PUREMODE_ENCODE = 1;

    int LOCATION_REQUEST_CODE = 21;
    String INTENT_SN = "1";

    String HISUGGESTION_PKG_NAME = "com.huawei.ohos.suggestion";
    String WELINK_PKG_NAME = "com.huawei.works";
    String SYSTEM_PKG_INSTALLER = "com.android.packageinstaller";
    String PARENT_CONTROL_PACKAGE_NAME = "com.huawei.parentcontrol";
    String SDK_SERVER_REALM = "query";
    String SDK_SERVER_REQ_URI = "/sdkserver/query";
    String CONSENT_SYNC = "getNpaAccordingToServerConsent";
    String APP_INS_LIST_CONFIG_SERVER_URI = "/sdkserver/appInsListConfig";
    String APP_INS_LIST_CONFIG_SERVER_REALM = "appInsListConfig";
    String PPS_BUSINESS_PKGNAME = "com.huawei.ads";
    String SDK_APP_DATA_REPORT_SERVER_REALM = "reportAppData";

    /**
     * Cache path
     */
    String VIDEO_SUB_DIR = "video";
    String TEMPLATE_VIDEO_SUB_DIR = "tvideo";

    String PLACEMENT_CACHE = "placement";
    String TPLATE_CACHE = "tplate";
    String NATIVE_CACHE = "native";
    String NORMAL_CACHE = "normal";
    String AR_CACHE = "ar";
    String PLACEMENT_SUB_DIR = "placement";
    String WEBVIEW_CACHE = "webview_preload";
    int WEBVIEW_CACHE_NUM = 100;
    /**
     * 100*1024*1024 is evaluated in int as 104,857,600 and only then widened to long.
     */
    long WEB_VIEW_CACHE_TOTAL_MAX_SIZE = 100*1024*1024;
    String FONT = "HwChinese-medium";
    String SDK_APP_DATA_REPORT_SERVER_URI = "/contserver/reportAppData";
    String PERMISSION_SERVER_REALM = "queryPermission";
    String PERMISSION_SERVER_REQ_URI = "/queryPermission";

    String AUTOCONTENT_CONTENT_AUTO = "contentAuto";
    String EXTRA_CLIENT_RECALL = "clientRecall";

    int DOWNLOAD_ALLOWED = 0;
    int FA_OPEN_FAILED = -1;
    int FA_OPEN_ERROR_PAGE = -2;
    int FA_OPEN_TIMEOUT = -3;

    String OPEN_FROM_SDK = "openFromSDK";
    String OPENSDK_APP_NAME = "opensdkservices";

    String AUTOCONTENT_TITLE = "title";
    String AUTOCONTENT_CONTENT = "content";
    String AUTOCONTENT_ACTIVITY = "activityName";
    String AUTOCONTENT_CATEGORY = "category";
    String AUTOCONTENT_SUBCATEGORY = "subcategory";
    String UNIQUE_ID = "unique_id";

    int CANCEL_DP_SIZE_NORMAL = 16;
    int CANCEL_DP_SIZE_SMALL = 12;
    int NORNAL_BTN_TEXT_START_DP = 16;
    int NORNAL_BTN_TEXT_END_DP = 8;
    int SMALL_BTN_TEXT_START_DP = 8;
    int SMALL_BTN_TEXT_END_DP = 4;
    float ELDERLY_FONT_SCALE = 1.75f;
    float ELDERLY_FONT_FOR_TV_SCALE = 1.3f;
    int TEMPLATE_APP_NAME_ELDERLY_SIZE = 28;
    int TEMPLATE_APP_DESC_ELDERLY_SIZE = 21;
    int NORMAL_BTN_DP_SIZE = 40;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes. NATIVE_IMG has the same value, GIF is 104,857,600 and
     * VIDEO is 209,715,200, all below int's limit of 2,147,483,647.
     */
    int IMG_SIZE_UPPER_LIMIT = 50 * ONE_KB_SIZE * ONE_KB_SIZE; // byte

    int NATIVE_IMG_SIZE_UPPER_LIMIT = 50 * ONE_KB_SIZE * ONE_KB_SIZE;
    /**
     * With GIF_TIME_UPPER_LIMIT this gives a window of 2,000 to 8,000 ms.
     */
    int GIF_TIME_LOWER_LIMIT = 2 * ONE_SECOND;
    int GIF_TIME_LOWER_LIMIT_FRAME = 100;
    int GIF_TIME_UPPER_LIMIT = 8 * ONE_SECOND;
    int GIF_SIZE_UPPER_LIMIT = 100 * ONE_KB_SIZE * ONE_KB_SIZE; // byte

    int VIDEO_SIZE_UPPER_LIMIT = 200 * ONE_KB_SIZE * ONE_KB_SIZE; // byte

    String H5_KEYVALUE_DIVIDER = ":";
    String H5_PARAM_DIVIDER = ",";
    int INT_100_PERCENT = 100;
    String CONTENT_KEY = "content_record";

    String H5_SERVER_KEY = "h5Server";
    /**
     * The pattern must match the whole string: one or more ASCII letters, digits or commas. So
     * "ab,12" matches, while "" and "a b" do not.
     */
    String PARTNER_REGEX = "^[a-zA-Z0-9,]+$";
    String PRIVACY_SERVER_KEY = "amsServer";

    /**
     * The landscape pair swaps the portrait pair, so 720x1080 becomes 1080x720.
     */
    int PORTRAIT_WIDTH = 720;
    int PORTRAIT_HEIGHT = 1080;
    int LANDSCAPE_WIDTH = 1080;
    int LANDSCAPE_HEIGHT = 720;
    /**
     * Android's ClipData.newPlainText builds this when the interface is first initialized, and one
     * instance is shared by every caller. Reading only compile-time constants does not trigger
     * that initialization.
     */
    ClipData CLIP_DATA = ClipData.newPlainText("l", "t");
    String DARK_THEME_COLOR = "#FF3F97E9";
    /**
     * NUMBER_DEF, EVENT_NUMBER_DEF and H5_NUMBER_DEF all hold -111111, so a value equal to one
     * equals all three.
     */
    int EVENT_NUMBER_DEF = -111111;
    int SUPPORT_API_LEVEL = 19;
    int EMUI_VERSION_CODE_3_1 = 8;
    int EMUI_VERSION_CODE_10_0 = 21;
    int HMS_VERSION_CODE_40000300 = 40000300;
    int HMS_VERSION_CODE_61000000 = 61000000;
    int HMS_VERSION_CODE_50200000 = 50200000;
    int KIT_VERSION_CODE_30442300 = 30442300;
    int KIT_VERSION_CODE_30462300 = 30462300;
    int KIT_VERSION_CODE_30445100 = 30445100;
    int KIT_VERSION_CODE_30466100 = 30466100;
    int ANDROID_Q_API_LEVEL = 29;
    int UNSUPPORT_HIDE_API_LEVEL = 27;
    int SUPPORT_ENGINE_DOWN_VER = 30461200;
    int TV_OAID_AVAILABLE_HMS_VERSION = 50005300;
    int DEFAULT_PRO_BOT_MARGIN = 64;            // 默认进度条距离底部间隔
    int DEFAULT_PRO_BOT_MARGIN_PAD = 98;        // PAD 默认进度条距离底部间隔
    int MIN_PRO_BOTTOM_MARGIN = 40;             // 最小进度条距离底部间隔
    /**
     * The ranges hold their defaults: MIN 40 <= DEFAULT 64 <= MAX 85, and the pad default 98 stays
     * below the pad maximum 119. Clamping a default into these bounds therefore returns it
     * unchanged.
     */
    int MAX_PRO_BOTTOM_MARGIN = 85;             // 最大进度条距离底部间隔
    int MAX_PRO_BOTTOM_MARGIN_PAD = 119;        // PAD 最大进度条距离底部间隔
    int MIN_PRO_HEIGHT = 40;                    // 最小进度条高度
    int MAX_PRO_HEIGHT = 70;                    // 最大进度条高度

    int MIN_PRO_TEXT_SIZE = 12;                 // 最小字体大小
    int MAX_PRO_TEXT_SIZE = 18;                 // 最大字体大小

    int MIN_REWARD_GAIN_TIME_PERCENT = 1;       // 最小奖励触发时间百分比
    /**
     * The default of 90 lies between MIN_REWARD_GAIN_TIME_PERCENT (1) and INT_100_PERCENT (100).
     */
    int DEFAULT_REWARD_GAIN_TIME_PERCENT = 90;  // 默认奖励触发时间百分比
    int MAX_REWARD_GAIN_TIME = 27;              // 最大奖励触发时间
    int MIN_EFFECTIVE_SHOW_RATIO_DEF = 50;
    long MIN_EFFECTIVE_SHOW_TIME_DEF = 500;

    int DEFAULT_REWARD_CLOSE_BTN_PERCENT = 90;  // 默认关闭按钮出现时间百分比

    int MIN_SUPPORT_IMPCTRL_JS_VERSION = 10000300;
    String DEFAULT_MARKET_PACKAGE = "com.huawei.appmarket";

    String KIT_PRELOAD_ACTION = "com.huawei.hwid.pps.preload";
    String HMS_PRIVACY = "hwpps://privacy";

    /**
     * The nested constant is reached as Constants.ProcessorType.APP_DATA_COLLECTION, and its
     * fields are implicitly static as well.
     */
    interface ProcessorType {
        int APP_DATA_COLLECTION = 1;
    }

    String REMOTE_APP_INSTALL_HOST_HSF_PACKAGE = "com.huawei.android.hsf";
    String REMOTE_APP_INSTALL_HOST_HSF_PACKAGE_NEW = "com.huawei.hsf";
    String SECURE_SYSTEM_CA = "com.huawei.secure.android.common.ssl.SSFCompatiableSystemCA";
    /**
     * This holds the same string as DEFAULT_MARKET_PACKAGE, so either name matches the same
     * package.
     */
    String AG_PACKAGE = "com.huawei.appmarket";

    String RELATION_COL_A_KEY = "ecpm";
    String RELATION_COL_B_KEY = "ds";

    String HUAWEI = "HUAWEI";
    String HONOR = "HONOR";
    String HW_BROWSER_PACKAGE = "com.huawei.browser";
    int HW_AD_COST_LENGTH = 8;

    float DEFAULT_SPLASH_SWITCH_TIME = 3.5f;
    int SPLASH_SHOW_TIME = 3000; // ms
    int SPLASH_TOP_MARGIN_FOR_LAND = 12; // DP

    // interstitial page
    int INTERSTITIAL_WIDTH = 270;
    int INTERSTITIAL_LAND_WIDTH = 480;

    /**
     * BACK_URL_DP_LINK_SCHEME repeats this value, and HMS_PRIVACY, OAID_SETTING_URL and
     * WHY_THIS_AD_DEFAULT_URL start with this scheme followed by "://".
     */
    String SCHEME = "hwpps";
    String SCHEME_HOST = "landingpage";
    String NOT_RPT_END_CLICK = "1";
    String RPT_END_CLICK = "0";

    /**
     * ONE_MINUTE * 30 is computed in int as 1,800,000 and then widened to long. It equals
     * HALF_HOUR and DEFAULT_LOCATION_REFRESH_INTERVAL.
     */
    long LOCATION_EXPIRE_TIME = ONE_MINUTE * 30;

    // extra click area;
    int DEFAULT_CLICK_EXTRA_AREA = 3;
    int DETAIL_STYLE_NORMAL = 1;
    int DETAIL_STYLE_EXPAND_BTN = 2;
    /**
     * Tolerance for float comparison. Under a |a - b| < 0.01 test, 0.995 and 1.0 compare equal.
     */
    float FLOAT_EQUAL_DELTA = 0.01f;

    int NORMAL_FLAG = 0;
    int VAST_FLAG = 1;

    String IS_TFUA = "is_tfua";
    String IS_COPPA = "is_coppa";
    long DEF_VIDEO_DATA = 150;
    int DEF_VIDEO_TIMEOUT = 5000;
    int POP_UP_FULL_SCREEN_NOTIFICATION = 1;
    String NETWORK_CLIENT_CLASS = "com.huawei.hms.network.httpclient.HttpClient";
    String NETWORK_REQ_BODY_PROVIDER = "com.huawei.hms.network.base.common.RequestBodyProviders";
    int IS_ACCOUNT_ADULT = 0;
    String SCHEME_MARKET = "market";
    String SCHEME_PACKAGE_SEPARATION = ":";
    /**
     * SimpleDateFormat-style patterns with 24-hour HH, giving for example 14:05:09.007 and
     * 14:05:09.
     */
    String TIME_FORMAT_WITH_MILLS = "HH:mm:ss.SSS";
    String TIME_FORMAT_WITHOUT_MILLS = "HH:mm:ss";

    String LANGUAGE_ASSIGN_STR = "language=";
    String BACK_URL_DP_LINK_SCHEME = "hwpps";
    String SCHEME_ALL = "*";
    /**
     * U+200E LEFT-TO-RIGHT MARK, an invisible character that sets the direction of neutral
     * characters in bidirectional text.
     */
    String LRM_STR = "\u200E";
    String SEPARATOR_COMMA = ",";
    String SEPARATOR_SEMICOLON = ";";
    String SEPARATOR_SPACE = " ";
    int DETAIL_START = 0;
    /**
     * 5 * 1000 = 5,000.
     */
    int CONTINUE_PLAY_TIME_THRESHOLD = 5*1000;
    int DEFAULT_VIDEO_AUTO_PLAY_AREA_RATIO = 100;
    int DEFAULT_VIDEO_AUTO_STOP_AREA_RATIO = 90;

    int VIDEO_AUTO_PLAY_DELAY_DEF = 200;

    int ELDERLY_MARGIN_TOP = 8;
    int ELDERLY_MARGIN_BOTTOM = 14;
    int TEMPLATE_APP_DEVELOP_ELDERLY_TOP_MARGIN = 4;
    int ENDCARD_TITLE_ELDERLY = 36;
    int LINKED_APP_NAME_ELDERLY = 24;
    int ENDCARD_DESC_ELDERLY = 28;
    int POPUP_BUTTON_ELDERLY = 30;
    int DEF_SCAN_DURATION = 1500;
    int DEF_ANIMATION_DELAY = 1500;
    String TRUE = "1";

    String APP_INSTALL_LIST = "appInstallList";
    // Whether is support GZIP.
    int SUPPORT_GZIP = 1;
    int NOT_SUPPORT_GZIP = 0;

    int NOT_RPT_OAID_ON_NPA = 0;
    int RPT_OAID_ON_NPA = 1;
    String HIANALYTICS_SDK = "com.huawei.hms.analytics.HiAnalyticsInstance";
    String CONSENT_SDK = "com.huawei.hms.ads.consent.inter.Consent";
    int INIT_CAPACITY = 4;
    int PRE_REQ_NONE = 0;
    // 预请求ADX
    int PRE_REQ_CONN_ADX = 1;
    /**
     * Together with POI_COST, the cost codes use each int from 0 to 7 exactly once: AII 0, ALL_DSP
     * 1, AAP 2, BAP 3, IEC 4, POI 5, ONLY_HW 6, HUAWEI_DSP 7.
     */
    int AAP_COST = 2;
    int IEC_COST = 4;
    int BAP_COST = 3;
    int ALL_DSP_COST = 1;
    int HUAWEI_DSP_COST = 7;
    int ONLY_HW_DSP = 6;
    int AII_SERVER_COST = 0;
    int NULL_API_VER = -1;
    String COMPLAIN_APP_ID = "50048";
    // 投诉广告sceneId
    String COMPLAIN_SCENE_ID = "2";
    // 投诉广告subSceneId
    String COMPLAIN_SUB_SCENE_ID = "6";
    /**
     * QUESTION_STR opens a query and AND_STR joins pairs. Fragments such as VERSION, SCRIPT,
     * CONTENT_TAG and LANGUAGE already begin with '&', so they belong after a '?' is present.
     */
    String QUESTION_STR = "?";
    String AND_STR = "&";

    String INTERSTITIAL_ACTIVITY_NAME = "com.huawei.openalliance.ad.activity.PPSInterstitialAdActivity";
    String INTER_VERSION = "3.4";
    int FADE_DURATION = 300;
    int ANIM_START_OFFSET_TIME = 300;
    int INT_TWO = 2;
    int INT_THREE = 3;
    int INT_FORE = 4;
    /**
     * Flag numbers here and below are plain ints, and some share values. FLAG_USE_PPSACTIVITY
     * (0x03) equals FLAG_APP_DOWNLOAD_PERMISSION_ZONE1 (3), and FLAG_USE_NEW_APP_DOWNLOAD_ALERT
     * equals FLAG_APP_SILENT_RESERVE_ENABLE_ZONE1 (4). Equal values cannot both be case labels in
     * one switch.
     */
    int FLAG_SPLASH_PRO_STYLE = 20;
    int FLAG_SPLASH_PRO_MODE = 15;
    int FLAG_SPLASH_ICON_MODE = 24;
    int FLAG_SHOW_END_CARD = 13;
    int FLAG_APP_DOWNLOAD_PERMISSION_ZONE1 = 3;
    int FLAG_APP_SILENT_RESERVE_ENABLE_ZONE1 = 4;
    int FLAG_SYNC_DOWN_MOTION_ZONE2 = 2;
    int FLAG_ZONE1_LAND_PAGE_POPUP_DIALOG = 0;
    int FLAG_USE_NEW_APP_DOWNLOAD_ALERT = 4; // 优化应用下载弹窗
    int FLAG_PRE_CONTENT_ONLY_ON_WIFI = 0x01;
    int FLAG_USE_PPSACTIVITY = 0x03;
    /**
     * Hex literals are ordinary ints: 0x0c is 12, 0x0b is 11, 0x17 is 23, 0x16 is 22 and 0x15 is
     * 21.
     */
    int FLAG_AD_UNIT_IN_WHITE_LIST = 0x0c;
    int FLAG_FILTER_DUPLICATE_EVENT = 0x0b;
    int FLAG_BTN_SCAN_ANIMATION = 0x17;
    int FLAG_LAND_PAGE_DOWNLOAD_POPUP = 0x16;
    int FLAG_JS_DOWNLOAD_INTERFACE_ACCESS = 0x15;

    String PARAM_DIVIDER = "|";

    String DEF_SLOT_POSITION = "0,0";
    int PLACEMENT_AD_TOTAL_TIME_DEF = 300;

    int POI_COST = 5;

    String AF_DOWNLOAD_TXT = "afDlBtnText";
    String BF_DOWNLOAD_TXT = "dlBtnText";
    String NEW_KIT_HMS_VERSION = "20700000";
    String ENCODING_MODE = "ENCODING_MODE";

    /**
     * 10 * 60 * 1000 = 600,000 ms, the same as 10 * ONE_MINUTE.
     */
    int PRELOAD_SPLASH_REQ_TIME_INTERVAL = 10 *  60 * 1000;

    String TIMEOUT_TASK_ID = "app_inst_timeout_task";
    String LINK = "-";
    String VERSION = "&version=";
    String SCRIPT = "&script=";
    String BRANCH_ID = "&branchid=";
    String GMS_PGK = "com.google.android.gms";
    String GMS_AD_SETTING_ACTION = "com.google.android.gms.settings.ADS_PRIVACY";
    String UI_CHANGE_ACTION = "com.huawei.ui.mode";
    String NAVIGATIONBAR_IS_MIN = "navigationbar_is_min";
    int VIEW_INFO_ARRAY_LENGTH = 2;
    int PAD_SCREEN_MIN_WIDTH = 600;
    String SWIPE_TYPE = "swipe";
    String TWIST_TYPE = "twist";
    /**
     * These are boxed Integers, not compile-time constants, so reading them initializes the
     * interface. Values 0 to 3 come from the Integer cache through autoboxing, but equals compares
     * them without relying on that.
     */
    Integer SLD_CLIKE = 0;
    Integer SLD_ACTION_MOVE = 1;
    Integer SLD_SHAKE = 2;
    Integer SLD_CUSTOM = 3;
    int ACTIVATE_CLICK_SOURCE_BANNER = -1;
    int ACTIVATE_CLICK_SOURCE_ALL = 2;
    /**
     * These flags are Strings, so compare them with equals. Note that "1" is also the value of
     * TRUE, INTENT_SN and SUPPORT_CONTENT_CONTROL.
     */
    String SWITCH_OPEN_FLAG = "1";
    String SWITCH_CLOSE_FLAG = "0";
    String SWITCH_INNER_OPEN_FLAG = "2";
    String SWITCH_OUTER_OPEN_FLAG = "3";
    String AD_CONTAINER_SIZE_MATCHED = "1";
    String AD_CONTAINER_SIZE_MISMATCHED = "0";
    int CLICK_INTERVAL = 500;
    // JSSDK 最小支持点击防护的版本号
    int JSSDK_SUPPORT_CLICK_INTERVAL_VER_10000301 = 10000301;
    String DEF_CONTENT_TAG = "default";
    String CONTENT_TAG = "&contenttag=";
    String CONTENT_BUNDLE = "contentBundle";

    int CTRL_SWITCH_BLOCK_ONE = 1;
    int CTRL_SWITCH_BLOCK_TWO = 2;
    String NATIVE_WINDOW_SUB_DIR = "window";
    int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;
    /**
     * 50 * 6 = 300.
     */
    int DEF_VIDEO_CACHE_SIZE = 50 * 6;

    String PPS_ROOT_PATH  = "hiad";

    int KEEP_ALIVE_TIME = 60;

    int USER_CLOSE_EXPIRE_TIME = 30;
    int NON_SYSTEM_APP = 0;

    // language
    String LANGUAGE = "&language=";
    String PPS_DISPLAY_FORM = "FA_BASICE_INFO";

    String SPLASH_FEEDBACK_BTN_TEXT = "splashFeedbackBtnText";
    String SPLASH_INTERACT_CLOSE_EFFECTIVE_TIME = "splashInteractCloseEffectiveTime";
    int SPLASH_INTERACT_CLOSE_FOREVER = -1;
    String PPS_GET_SYSTEM_JS_NAME = "HwPPSSystemInfo";
    String PPS_JS_NAME = "HwPPS";
    String PPS_UA = "HuaweiPPS";
    String HW_PPS_SPLASH_FEEDBACK_JS_NAME = "_ISplashFeedbackJS";
    String CONFUSION_CHARS = "******";

    /**
     * Loopback address over plain HTTP with no port, so HTTP's default port 80 applies when it is
     * used as-is.
     */
    String LOCAL_HOST = "http://127.0.0.1";
    float SCALE_RATIO = 8f;
    String AR_ENGINE_PACKAGE = "com.huawei.arengine.service";
    String PATH_CHILDMODE_STATUS = "childmode_status";
    String PATH_PARENTMODE_STATUS = "parentcontrol_screentime_status";
    String CONTENT_SWITCH_SUPPORT_KEY = "parentcontrol_issupport_contentswitch";
    String CONTENT_SWITCH_STATUS_KEY = "parentcontrol_contentswitch";
    /**
     * HTTP 200 OK.
     */
    int REQUEST_RET_SUCCESS_CODE = 200;
    // 请求返回是部分内容成功，状态码206表示
    int REQUEST_RET_NO_CHANGE_CODE = 206;

    int ELDERLY_MARGIN_BOTTOM_2DP = 2;
    int ELDERLY_MARGIN_TOP_12DP = 12;
    String ACCESS_TOKEN = "accessToken";

    String URDU_LANG = "ur";
    int H5_NUMBER_DEF = -111111;

    /**
     * Decimal number pattern: an optional sign, optional integer digits, an optional point, then
     * at least one digit. "-12.5", ".5" and "+3" match, while "12." and "" do not. The doubled
     * backslash leaves \. in the regex, which matches a literal point.
     */
    String LOC_PATTERN = "^[-+]?[0-9]*\\.?[0-9]+$";

    String ACTION_EXSPLASH_BEGIN = "com.huawei.hms.ads.EXSPLASH_BEGIN";
    String ACTION_EXSPLASH_START_LINKED = "com.huawei.hms.EXSPLASH_START_LINKED";

    String KIT_CONSENT_CONFIG_URI = "/sdkserver/consentlookup";
    String KIT_CONSENT_CONFIG_REALM = "consentlookup";

    String ACD_REALM = "result.ad";
    String ACD_REALM_FB = "result-fb.ad";
    String ACD_REQ_URI = "/result.ad";
    String ACD_REQ_URI_FB = "/result-fb.ad";

    int ACTIVATE_NOTIFY_OFF = 0;
    int ACTIVATE_STYLE_UNKNOWN = 0;
    int ACTIVATE_STYLE_BOTTOM = 1;
    int ACTIVATE_STYLE_CONFIRM = 2;

    int AG_SUPPORT_FA_BROADCAST_VER = 140101105;
    int AG_SUPPORT_MOBILE_DATA_DIALOG_VERSION = 100300300;
    String ALLOWED_VIDEO_CODEC = "allowedVideoCodec";
    /**
     * 2 * ONE_DAY = 172,800,000 ms, as a long.
     */
    long ANALYSIS_EVENT_KEEP_TIME = 2 * ONE_DAY;
    int ANCHOR_LOCATION_SIZE_LENGTH = 2;
    String APPOINT_JS_NAME = "HwPPSAppoint";

    float BLUR_RADIUS = 5f;
    float MAX_BLUR_RADIUS = 25f;
    int USE_GAUSSIAN_BLUR = 1;

    /**
     * Each default sits within its bounds: the cache time spans 0 to 5,000, the real minimum
     * default of 300 is under 5,000, and the show time keeps 500 <= 2,000 <= 5,000.
     */
    int CACHE_SLOGAN_SHOW_TIME_DEF_MAX = 5000;
    int CACHE_SLOGAN_SHOW_TIME_DEF_MIN = 0;
    int SLOGAN_REAL_MIN_SHOW_TIME_DEF = 300;
    int SLOGAN_REAL_MIN_SHOW_TIME_UPPER = 5000;
    int SLOGAN_SHOW_TIME_DEF = 2000;
    int SLOGAN_SHOW_TIME_LOWER = 500;
    int SLOGAN_SHOW_TIME_UPPER = 5000;

    int CLICK_INFO_MARK = 1;
    /**
     * A two-element array shared like PHONE_LOCK_ADIDS. Element 0 is 10 and element 1 is 60,000.
     */
    int[] CLICK_DEF_INTVL = {10, 60000};
    int MAX_CLICK_EXTRA_AREA = 24;

    int DEFAULT_AD_CACHE_LIMIT = 800;
    /**
     * The default lies inside its bounds: MIN 30 <= DEFAULT 60 <= MAX 120.
     */
    int DEFAULT_BANNER_INTERVAL = 60;
    int MIN_BANNER_INTERVAL = 30;
    int MAX_BANNER_INTERVAL = 120;
    int DEFAULT_ECODING = 1;
    float DEFAULT_LIMIT_OF_CONTAINER_ASPECT_RATIO = 0.05f;
    /**
     * 30 minutes is 1,800,000 ms, and the minimum is 300,000 ms, so an interval under five minutes
     * falls below the lower bound.
     */
    long DEFAULT_LOCATION_REFRESH_INTERVAL = 30 * 60 * 1000L;
    long MIN_LOCATION_REFRESH_INTERVAL = 5 * 60 * 1000L;

    int DEFAULT_NETWORK_KEEP_ALIVE_MS = 5000;
    int DEFAULT_NETWORK_MAX_CONNECTIONS = 8;
    int DEFAULT_NETWORK_READ_TIME_OUT = 30000;
    int USE_HUAWEI_DNS = 1;
    int MAX_REDIRECT_COUNT = 5;

    int DEFAULT_SPLASH_TWIST_ACC = 5;
    long DEFAULT_SP_LONG = 0L;
    /**
     * 16/9 rounded to float precision.
     */
    float DEFAULT_VIDEO_RATIO = 1.7777778f;
    int DEF_APP_STATUS_CODE = -111;

    int DENIED_TRIGGER_ACTION_LIST = 1;
    int DENIED_NO_ACTION = 2;

    /**
     * 4 * 24 * 60 = 5,760, with no millisecond factor, like the keep-times near the top.
     */
    long DISKCACHE_DEFAULT_VALID_TIME = 4 * 24 * 60L;
    String DOWNLOAD_SOURCE = "download_source";
    float DSA_WIDTH_RATIO = 0.5638889f;
    String FAIL_REASON_SERVICE_DISCONNET = "service disconnected";
    int FILE_CLEAN_MULTIPLY_NUM = 3;

    int FIRST_ITEM = 0;
    int SECOND_ITEM = 1;
    int THIRD_ITEM = 2;
    int THREE_TIMES = 3;
    int MULTIPLY_NUM = 100;
    int HALF_SECOND = 500;

    int FLAG_USE_DEF_BROWSER = 0;
    int FLAG_APP_ALLOW_INSTALL_CONFIG = 1;
    int FLAG_APP_ALLOW_BACKGROUND_DIALOG = 2;
    /**
     * FLAG_OPEN_LAND_NO_NETWORK shares 2 with FLAG_APP_ALLOW_BACKGROUND_DIALOG, and
     * FLAG_H5_DOWNLOAD_POP shares 7 with FLAG_PLAY_SOUND_SERVER_CTRL.
     */
    int FLAG_OPEN_LAND_NO_NETWORK = 2;
    int FLAG_H5_DOWNLOAD_ENABLE = 5;
    int FLAG_AUTO_PLAY_SERVER_CTRL = 6;
    int FLAG_H5_DOWNLOAD_POP = 7;
    int FLAG_PLAY_SOUND_SERVER_CTRL = 7;
    int FLAG_AUTO_DOWNLOAD_APP = 9;
    int FLAG_HIDE_DOWNLOAD_AREA_IN_PPS_PAGE = 10;
    int FLAG_POP_APP_DOWNLOAD_CONFIRM_DIALOG = 14;
    int FLAG_DOWNLOAD_CLICK_AREA = 16;
    int FLAG_EXTEND_DOWNLOAD_ENABLE = 17;
    int FLAG_FINISH_PPS_ACTIVITY_ON_APP_MARKET_OPEN = 18;
    int FLAG_SHOW_REWARD_POPUP = 19;

    int FULL_SCREEN = 0;
    int HALF_SCREEN = 1;

    String GET_COMPLAIN_ADD_INFO_JS_NAME = "complainJSInterface";
    /**
     * This holds the same string as HW_PPS_SPLASH_FEEDBACK_JS_NAME.
     */
    String HW_PPS_ISPLASH_JS = "_ISplashFeedbackJS";
    String HW_PPS_PRIVACY_JS_NAME = "HwPPSPrivacy";
    String LANDING_JS_NAME = "HwLandingPage";
    String PPS_LANDING_DETAILS = "HwPPSAppDetail";

    String GIF_HEADER_HEX = "47494638";
    String GZIP = "gzip";
    String HW_INTELLIEGNT_PACKAGE = "com.huawei.intelligent";
    String XR_KIT_PACKAGE = "com.huawei.featurelayer.sharedfeature.xrkit";

    int ICON_TEMPLATE_MIN_VER = 30459100;
    int NATIVE_TEMPLATE_MIN_VER = 30458300;
    int REWARD_TEMPLATE_MIN_VER = 30468300;
    int OAID_PROVIDER_SUPPORT_VER = 30462100;
    int UI_ENGINE_SUPPORT_CLICK_INTERVAL_VER_30470106 = 30470106;
    int MAGIC_VERSION_CODE_6_0 = 33;

    int DEFAULT_INSRE_TEMPLATE = 2;
    int INSRE_TEMPLATE_ONE = 1;
    int INSRE_TEMPLATE_TWO = 2;
    int INSRE_TEMPLATE_THREE = 3;
    int INSRE_TEMPLATE_FOUR = 4;
    int INSRE_TEMPLATE_FIVE = 5;

    String INS_APPS_ENCODED = "INS_APPS_ENCODED";
    String INS_APPS_RETURN_CODE = "INS_APPS_RETURN_CODE";
    String LABEL_GEN_TIME = "LABEL_GEN_TIME";

    int IS_ACCOUNT_CHILD = 1;
    int ITEADCA_CLOSE = 0;
    int ITEADEXP_CLOSE = 0;
    int ITEADEXP_OPEN = 1;

    /**
     * 7 * 24 * ONE_HOUR = 604,800,000 ms in int. It equals ONE_WEEK but is typed int, and
     * multiplying it by 4 in int would overflow.
     */
    int MAG_LOCK_NO_DISTURBE_TIME = 7 * 24 * ONE_HOUR;
    int MAX_DETAILED_CREATIVETYPE = 100;
    int MAX_WIFI_INFO_LIST_SIZE = 50;
    int NON_WIFI_REMIND_BLOCK = 7;

    int SUPPORT_HEIF = 1;
    int NOT_SUPPORT_HEIF = 0;

    String OAID_SETTING_URL = "hwpps://oaid_setting";
    String WHY_THIS_AD_DEFAULT_URL = "hwpps://ad";
    String THIRD_ADINFO_DP = "hwppsprivacyadinfo://";
    String THIRD_AD_INFO_CN = "country=CN";
    String THIRD_AD_INFO_OVERSEA = "country=OVERSEA";

    int PARTNER_RULE_MIN = 2;
    int PARTNER_RULE_MAX = 11;

    String PERMISSION_PPS_DOWNLOAD = "com.huawei.permission.app.DOWNLOAD";
    /**
     * An Android runtime permission that exists from API level 33.
     */
    String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    int PLACEMENT_AD_MAX_COUNT_DEF = 1;
    int POP_UP_NOTIFICATION_IMMEDIATE = 1;
    int PRE_REQ_GET_AD = 2;
    String PROPERTY_CHANNEL = "ro.build.2b2c.partner.ext_channel";
    String REWARD_ACTIVITY_NAME = "com.huawei.openalliance.ad.activity.PPSRewardActivity";

    int SCROLL_INTERVAL = 500;
    /**
     * This holds the same value as SDK_APP_ID.
     */
    String SECRET_APP_ID = "100003";
    /**
     * This holds the same value as SEPARATOR_SEMICOLON.
     */
    String SEMICOLON = ";";

    int SPLASH_CACHE_NUM = 10;
    int SPLASH_SKIP_BTN_DELAY_TIME = 0;
    int STANDARD_WIDTH = 720;
    int SUPPORT_MESSAGE_ASYNC = 22;
    /**
     * ONE_HOUR, which is 3,600,000 ms.
     */
    int SYNC_CONFIRM_RESULT_INTERVAL = ONE_HOUR;
    int SYSTEM_APP = 1;

    int TEXT_ALIGN_CENTER_LEFT_PADDING_NORMAL = 36;
    int TEXT_ALIGN_CENTER_LEFT_PADDING_SMALL = 24;

    float TV_SPLASH_MAX_VOL = 0.18f;
    String TV_SUFFIX = "Tv";
    String UTF_8 = "UTF-8";

    long VIDEO_CLEAN_DISK_INTERVAL = ONE_DAY;
    long VIDEO_KEEP_TIME = ONE_WEEK;
    int VIDEO_PROGRESS_ERROR_VALUE = 100;
    String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    int WEBVIEW_DOWNLOAD_STATUS_CB_MAX_NUM = 20;
    int WEBVIEW_NOT_PRELOAD = 0;
    int WEBVIEW_PRELOAD_CACHE_NUM = 20;
    /**
     * A comma-separated list. Splitting on SEPARATOR_COMMA yields three entries: "1", "4" and
     * "14".
     */
    String WEBVIEW_PRELOAD_CLICK_ACTION = "1,4,14";
    /**
     * Defaults to 0, the same value as WEBVIEW_PRELOAD_NETWORK_WIFI, not
     * WEBVIEW_PRELOAD_NETWORK_ALL.
     */
    int WEBVIEW_PRELOAD_NETWORK = 0;
    int WEBVIEW_PRELOAD_NETWORK_ALL = 1;
    int WEBVIEW_PRELOAD_NETWORK_WIFI = 0;

    float WINDOW_OPACITY = 0.2f;
    /**
     * "GMT+00:00" is a valid custom ID with zero offset. TimeZone.getTimeZone falls back to GMT
     * for IDs it cannot parse, so the offset is 0 either way. The zone is built once at
     * initialization and shared.
     */
    TimeZone GMT_STANDARD_TIME_ZONE = TimeZone.getTimeZone("GMT+00:00");
}
