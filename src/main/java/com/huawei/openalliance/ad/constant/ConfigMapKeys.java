/*
 * String keys under which configuration values are stored, covering click handling, collection
 * switches and intervals, reporting, preloading, splash interaction and on-screen sizes. The
 * string, not the constant name, is what gets matched, and the two often differ: CLCT_PRE_REQ is
 * preRequest and ALLOW_CACHE_TRADE_MODE is adCacheTdmd. Search by value when tracing a key. Values
 * are case-sensitive and mix camelCase with snake_case exactly as written.
 */
package com.huawei.openalliance.ad.constant;

public interface ConfigMapKeys {
    String REDIRECTION_APP_LIST = "redirectionAppList";

    String CLICK_DESC = "clickDesc";

    String CLICK_EXTRA_AREA = "clickExtraArea";

    String CLICK_VALID_INTVL = "clickValidIntvl";

    String CLICK_VALID_CTRL = "clickValidCtrl";

    String SCHE_REFRESH_INTVL = "scheRefreshIntvl";

    String CACHE_REFRESH_INTVL = "cacheRefreshIntvl";

    /**
     * The CLCT_ constants do not share a value prefix; clctWifi and preRequest sit side by side,
     * so a search for clct alone misses some of them.
     */
    String CLCT_WIFI = "clctWifi";

    String CLCT_PRE_REQ = "preRequest";

    String CLCT_STATDATA = "clctStatData";

    String CLCT_SDK_INSTALL_APP_LIST_SWITCH = "clctSdkAppListSwitchNew";

    String CLCT_DYNCDATA = "clctDyncData";

    String CLCT_CTX = "clctCtx";

    String CLCT_CTX_INTVL = "clctCtxIntvl";

    String CLCT_CTX_MAP = "clctCtxMap";

    String CLCT_CTX_SIZE = "clctCtxSize";

    String CLCT_APPLIST_INTVAL = "clctSdkApplistIntval";

    String CLCT_APPLIST_DELAY = "clctSdkApplistDelay";

    String CLCT_ALL_APPLIST_INTVAL = "clctSdkAllApplistIntval";

    String UNINSTALLED_APP_CACHE_QUERY_INTERVAL = "uninstalledAppQueryInterval";

    String VIDEO_PLAY_TIMEOUT = "videoTimeout";

    /**
     * This is one of two snake_case values, along with agds_preload_switch; keep the underscores
     * exactly as written.
     */
    String AGDS_TIMEOUT_MILLIS = "agds_timeout_millis";

    String ALLOW_RPT_CTX_TAG = "allowRptCtxTag";

    String ALLOW_RPT_AUD = "allowRptAud";

    String RPT_REPEATED_EVT = "rptRepeatedEvt";

    String REPORT_AD_REQ_GRPID = "rptAdReqGrpId";

    String REPORT_OTHER_ID_WITH_GRPID = "rtpOtherIdWithGrpId";

    String ALLOW_CACHE_TRADE_MODE = "adCacheTdmd";

    String CLCT_NETWORK_KIT = "useNetworkKit";

    String IPC_FLAG = "ipcFlag";

    String RPT_END_CARD_CLICK = "rptEndCardClick";

    String TEST_CFG_REF_INTERVAL_KEY = "testDeviceConfigRefreshInterval";

    String MAX_UPLOAD_APP_DATA_SIZE = "upMaxSize";

    String PKG_ADD_LISTEN_TIME = "pkgAddLisTm";

    /**
     * The value ends in an underscore and is not a whole key by itself; the name marks it as a
     * prefix joined to other text.
     */
    String INTERVAL_PREFIX = "Intv_";

    String SET_SURFACE_FIRST = "setSurFst";

    String REQ_UUID_TIME_INTERVAL = "reqQaidInterval";

    String REQ_OAID_TIME_INTERVAL = "reqQaidInterval";

    String NEED_ADD_FLAGS_APPS = "needAddFlagsApps";

    String THIRD_SHARE_APP_ID = "thirdShareAppId";

    String PARTNER_LIST = "partnerList";

    String PARTNER_RULE = "partnerRule";

    String SYNC_APP_DATA_INTV = "syncAppDataIntv";

    String AGDS_PRELOAD_SWITCH = "agds_preload_switch";

    String REWARD_MAX_DATA = "rewardMaxData";

    String INSAPPS_FILTER_SWITCH = "insAppsFilterSwitch";

    String SWIPE_DP = "swipeDp";

    String SWIPE_DESC = "swipeDesc";

    String TWIST_DESC = "twistDesc";

    String TWIST_DEGREE = "twistDegree";

    /**
     * The value is shortened to twistAcc; the twist group also holds twistDesc and twistDegree.
     */
    String TWIST_ACCELERATION = "twistAcc";

    String EVENT_BLACK_LIST = "eventTypeBlackList";

    String LOCAL_RECALL_MAX_ADS = "lrMaxAds";

    String LANDING_TITLE_INVISIBLE_STR = "titleInvStr";

    String OAID_REPORT_TIME_INTERVAL = "oaidRptTimeIntval";

    String PLAY_END_DCT_TO = "playEndDctTo";

    String DELETE_INVALID_CONTENTS_DELAY = "deleteInvalidContentsDelay";

    String PRELOAD_AR_REQ_TIME_INTERVAL = "preloadArInterval";

    String PRELOAD_AR_PLACEMENT_REQ_TIME_INTERVAL = "preloadPlacementArInterval";

    String HUAWEI_USER_RECOMMEND_ENABLED = "enbHwUserRecd";

    String SUPPORT_DS_ENGINE_VER = "rankDsEngineVer";

    String SPLASH_INTERACT_CFG = "splashInteractCfg";

    String BACK_FLOW_SWITCH = "enableBackFlow";

    String EMULATOR_FILE = "emulatorFile";

    /**
     * The webview preload keys share no single value prefix, and webViewPreload and
     * webviewDownloadStatusCBMaxNum differ in case, so match each one exactly.
     */
    String WEBVIEW_PRELOAD_CLICK_ACTION = "webViewPreloadClickActionList";

    String WEBVIEW_PRELOAD_NETWORK = "webViewPreloadNetwork";

    String WEBVIEW_PRELOAD_MAXNUM = "webViewPreloadMaxNum";

    String PRELOAD_DETAIL = "preloadDetail";

    String WEBVIEW_DOWNLOAD_STATUS_CB_MAX_NUM = "webviewDownloadStatusCBMaxNum";

    String DL_CONFIRM_CLICKABLE = "dlConfirmClickable";

    String SHOW_END_MASKING = "showEndMasking";

    String TRADE_MODE_IN_AD_TYPE = "tradeModeInAdType";

    String ALLOW_TAG_AUD_MODE = "rptTagAudMode";

    String MAX_UPLOAD_EVENT_COUNT_HISUGGESTION = "maxUploadEvtCntHiSuggestion";

    String DIALOG_DISMISS_ON_BACK = "dialogDismissOnBack";

    /**
     * The device connect list group pairs a switch, an interval and a max size; the address switch
     * placed among them uses a separate clct value.
     */
    String DEVICE_CONNECT_LIST_COLLECT_SWITCH = "devCntListClctSwitch";

    String ADDRESS_CONNECT_LIST_COLLECT_SWITCH = "clctAddressSwitch";

    String DEVICE_CONNECT_LIST_COLLECT_INTERVAL = "devCntListClctIntval";

    String DEVICE_CONNECT_LIST_MAX_SIZE = "devCntListMaxSize";

    String ENABLE_CLOSE_DIALOG = "enableCloseDialog";

    /**
     * The PRO_ keys name layout sizes only, and the values are shortened, for example
     * proBotMargin; units are not fixed here.
     */
    String PRO_HEIGHT = "proHeight";
    String PRO_BOTTOM_MARGIN = "proBotMargin";

    String PRO_RADIUS = "proRadius";

    String PRO_TEXT_SIZE = "proTextSize";
}
