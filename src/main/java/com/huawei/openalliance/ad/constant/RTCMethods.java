/*
 * Defines the names of remote calls as String constants. Fields of an interface are implicitly
 * public, static and final, so these values are compile-time constants inlined where they are
 * used. String equality is case-sensitive, so any match must use the exact value text, which often
 * differs from the Java name.
 */
package com.huawei.openalliance.ad.constant;

public interface RTCMethods {
    String REQ_LINKED_VIDEO = "reqLinkedVideo";

    String ENABLE_LINKED_VIDEO = "enableLinkedVideo";

    String QUERY_CACHED_CONTENT = "queryCachedContent";

    /**
     * The value ends with a space after the name text, so an exact match on it has to include that
     * trailing space.
     */
    String QUERY_CACHE_REFRESHINTVL = "queryCacheRefreshIntvl ";

    String REMOVE_EXSPLASH_BLOCK = "removeExSplashBlock";

    String QUERY_CHILD_MODE = "queryChildMode";

    String REPORT_API_STATISTICS = "apistatistics";

    String REPORT_TO_REC_ENGINE = "reportRecEngine";

    String RECALL_AD_BY_REC_ENGINE = "recallAdByRecEngine";

    String RECALL_API_AD_BY_REC_ENGINE = "recallApiAdByRecEngine";

    String REPORT_CONSENT_TO_KIT = "reportconsenttokit";

    String REPORT_CONSENT = "reportConsent";

    String QUERY_UUID = "queryUUID";

    /**
     * Unlike most values here, this one begins with an upper-case letter, so it does not equal
     * "queryAccountInfo".
     */
    String QUERY_ACCOUNT_INFO = "QueryAccountInfo";

    String QUERY_AUD_ID = "queryAudId";

    String QUERY_USER_TAG = "queryUserTag";

    String REQUEST_SDK_CONFIG = "reqConfig";

    String REPORT_CONFIRM_RESULT = "reportconfirmresult";

    /**
     * 开屏广告预加载接口调用
     */
    String PRELOAD_SPLASH_AD = "kitPreloadSplashAd";

    String SHOW_SPLASH = "showSplash";

    String DISMISS_SLOGAN = "dismissSlogan";

    String DISMISS_EXSPLASH_SLOGAN = "dismissExSplashSlogan";

    String DISMISS_EXSPLASH = "dismissExSplash";

    /**
     * The name and the value differ: QUERY_KIT_VERSION holds "rptKitVersion".
     */
    String QUERY_KIT_VERSION = "rptKitVersion";

    String LOOKUP_CONSENT_CONFIG = "consentlookup";

    String DC_BRIDGE = "dcBridge";


    String SET_SPLASH_TIME = "setSplashTime";

    String SET_SLOGAN_TIME_NO_AD = "setSloganTimeNoAd";

    String UPDATE_MEDIA_CONFIG = "updateMediaConfig";

    String SET_TCF_CONSENT_STRING = "setTCFConsentString";

    String QUERY_FILE_PATH = "queryFilePath";

    String DEL_SYNCED_APP_DATA = "delSyncedAppData";
}
