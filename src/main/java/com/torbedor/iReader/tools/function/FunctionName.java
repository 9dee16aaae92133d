/*
 * Holds the string keys under which callbacks are added to and invoked from FunctionManager. The
 * registering side and the calling side both refer to these constants, so both use the same
 * literal.
 */
package com.torbedor.iReader.tools.function;

public class FunctionName {
    // 给方法对应一个唯一的名称，需要全局唯一

    private void exampleMethod() {
    }
    /**
     * FunctionManager rejects no duplicates: adding a second callback under a name already in the
     * same map silently replaces the first one.
     */
    public static final String CLOSE_NAVIGATION_BAR = "closeNavigationBar";
    /**
     * Keys are compared with String.equals as HashMap keys, so case matters: "getVip" and "GetVip"
     * would be two different entries.
     */
    public static final String GET_TOP_MENU_BAR_MENUS = "GetTopMenuBarMenus";
    public static final String GET_APP_FONT_SCALE = "getAppFontScale";
    public static final String IS_FOLDINGSCREEN_OR_PAD = "isFoldingScreenOrPad";
    public static final String GET_VIP = "getVip";
    public static final String GET_TEST_AD_CONFIG = "getTestAdConfig";
    public static final String SET_IP = "setIp";

    /**
     * Values in this group mix snake_case and camelCase. Callers should use the constant rather
     * than retype the literal, because a near match is only logged as not found and then yields
     * null, or false for Boolean.
     */
    public static final String CURRENT_SCREEN_TYPE = "current_screen_type";
    public static final String GET_CURRENT_PAGE_INFO = "get_current_page_info";
    public static final String SET_BOOK_BROWSER_NAVIGATION_BAR_ENABLE = "setBookBrowserNavigationBarEnable";
    public static final String ANONYMOUS_KEY = "anonymous_key";
    public static final String PERSONAL_AD = "personal_ad_checked";
    public static final String ON_RECOMMEND_ITEM_CLICK_RECEIVE = "onRecommendItemClickReceive";
    public static final String SAVE_LISTEN_BOOK_READ_PROGRESS = "saveListenBookReadProgress";

    /**
     * "startDownload2" and "startDownload" are separate keys, and neither lookup falls back to the
     * other.
     */
    public static final String START_DOWNLOAD_AGD_APP2 = "startDownload2";
    public static final String START_DOWNLOAD_AGD_APP = "startDownload";
    public static final String ADD_FROM_INFO_TO_BUNDLE = "addFromInfoToBundle";
    public static final String ADD_REPORTED_APPS = "addReportedApp";
    public static final String ADD_ZYVIDEOBASE_LISTNER = "addAnalyticsListener";
    public static final String OPEN_TEENAGER_GUIDE_PAGE = "startTeenagerGuideActivity";
    public static final String OPEN_FEED_BACK = "openFeedBack";
    public static final String OPEN_CHAPTER_END_URL = "openChapterEndUrl";
    public static final String TRACK_DIAGNOSIS_LOG = "trackDiagnosisLog";
    public static final String SEND_SENSOR_TRACK_EVENT = "SendSensorTrackEvent";
    public static final String SEND_SENSOR_DATA_NOW = "SendSensorDataNow";
    public static final String SEND_SENSOR_DATA_NOW_SYNC = "SendSensorDataNowSync";
    public static final String SEND_SENSOR_TRACK_EVENT_SWITCH = "SendSensorTrackEventSwitch";
    public static final String SENSOR_GET_CURRENT_TAB_TEXT = "SensorGetCurrentTabText";
    public static final String SENSOR_GET_CURRENT_TAB_INDEX = "SensorGetCurrentTabIndex";
    public static final String HUA_WEI_TRACK_EVENT = "HuaWeiTrackEvent";
    public static final String HUA_WEI_MONITOR_EVENT_REALTIME = "HuaWeimonitorEventRealtime";
    public static final String SEND_SENSOR_DATA_BROSER = "SendSensorDataBrowser";

    /**
     * These values spell the simple names of the six callback types whose instances
     * FunctionManager sorts into its maps, one constant per type.
     */
    public static final String NO_PARAM_NO_RESULT = "FunctionNoParamNoResult";
    public static final String NO_PARAM_HAS_RESULT = "FunctionNoParamHasResult";
    public static final String HAS_PARAM_NO_RESULT = "FunctionHasParamNoResult";
    public static final String HAS_PARAM_HAS_RESULT = "FunctionHasParamHasResult";
    public static final String HAS_PARAMS_HAS_RESULT = "FunctionHasParamsHasResult";
    public static final String HAS_PARAMS_NO_RESULT = "FunctionHasParamsNoResult";
}
