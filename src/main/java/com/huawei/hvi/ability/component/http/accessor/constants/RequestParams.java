/*
 * Holds the literal names used when building HTTP requests. These include custom header names with
 * an "x-himovie-" or bare "x-" prefix, standard header names, plain parameter keys and REST body
 * field names, plus two int values. Every member is a public static final compile-time constant,
 * so Java inlines the values into the classes that use them. Changing a value therefore needs
 * those callers recompiled as well.
 */
package com.huawei.hvi.ability.component.http.accessor.constants;

/**
 * request parameter names
 *
 */
public final class RequestParams {

    /**
     * The x-himovie- group shares one prefix; each value is the exact key string put on the
     * request, so editing it changes what the server receives.
     */
    public static final String HVS_PARAM_DEV_ID_TYPE = "x-himovie-deviceIdType";
    public static final String HVS_PARAM_DEV_ID = "x-himovie-deviceId";

    public static final String HVS_PARAM_DEV_ID_OLD = "x-himovie-deviceIdOld";

    public static final String HVS_PARAM_COUNTRY = "x-himovie-country";

    public static final String HVS_PARAM_USER_ID = "x-himovie-userId";

    public static final String HVS_PARAM_VER = "x-himovie-appVer";

    public static final String HVS_PARAM_APPID = "x-himovie-appId";

    public static final String HVS_PARAM_XVER = "x-emui-version";

    public static final String HVS_PARAM_XDEV_VER = "x-device-type-info";

    /**
     * CS_PARAM_APPID ("appID") and PARAM_APPID ("appId") differ only in letter case, so they are
     * distinct keys and choosing the wrong one sends a different name.
     */
    public static final String CS_PARAM_APPID = "appID";

    public static final String PARAM_DEVICE_ID = "deviceId";

    public static final String PARAM_DEVICE_ID_TYPE = "deviceIdType";

    public static final String PARAM_SN = "sn";

    public static final String PARAM_DEVICE_OAID = "oaId";

    public static final String PARAM_DEVICE_TYPE = "deviceType";

    public static final String PARAM_BRAND = "brand";

    public static final String PARAM_TV_SPID = "tvSpId";

    public static final String PARAM_TV_REGION_ID = "tvRegionId";

    public static final String PARAM_EMUI_VER = "emuiVer";

    public static final String PARAM_ANDROID_VER = "androidVer";

    public static final String PARAM_ROM_VER = "romVer";

    public static final String PARAM_CERTIFICATE_HASH = "certificateHash";

    public static final String PARAM_CER_CHAIN = "cerChain";

    public static final String PARAM_APPID = "appId";

    public static final String PARAM_POLICY_ID = "policyId";

    public static final String PARAM_PACKAGE_NAME = "packageName";

    public static final String PARAM_VER = "ver";

    /**
     * The same user id goes under several distinct keys here: "userId", the header forms at
     * HVS_PARAM_USER_ID and REST_PARAM_HEADER_USER_ID, and "UserID" at PARAM_EPG_USER_ID.
     */
    public static final String PARAM_USER_ID = "userId";

    public static final String PARAM_CHANNEL_ID = "channelId";

    public static final String PARAM_COUNTRY = "country";

    public static final String PARAM_ACTIVE_ID = "activeId";

    public static final String PARAM_TS = "ts";

    public static final String PARAM_SIGN = "sign";

    /**
     * Holds the same value as REST_PARAM_CONTENT_TYPE, so either constant yields the identical
     * header name.
     */
    public static final String PARAM_CONTENT_TYPE = "Content-Type";

    public static final String PARAM_COOKIE = "Cookie";

    public static final String PARAM_USER_AGENT = "User-Agent";

    public static final String PARAM_CHARSET = "Charset";

    public static final String PARAM_CHANNEL_TYPE = "channelType";

    public static final String PARAM_COURSE_REGION = "courseRegion";

    public static final String PARAM_COURSE_GRADE = "courseGrade";

    public static final String PARAM_AGE_MODE = "ageMode";

    public static final String PARAM_RECOMMEND_MODE = "recommendMode";

    public static final String PARAM_EPG_USER_ID = "UserID";

    public static final String PARAM_PAGE_MODE = "pageMode";

    public static final String PARAM_TAG = "tag";

    public static final String SINA_GSID = "gsid";

    public static final String SOURCE_TYPE = "source_type";

    public static final String PARAM_VIDEOMALL_MODE = "videomallMode";

    public static final String PARAM_VERIFICATION = "verification";

    public static final String PARAM_ISTRACKINGENABLED = "isTrackingEnabled";

    /**
     * The three Tencent keys sit together with no blank lines between them, unlike most keys in
     * this class.
     */
    public static final String PARAM_TENCENT_GUID = "tencentGuId";
    public static final String PARAM_TENCENT_QUA = "tencentQua";
    public static final String PARAM_TENCENT_INFO = "tencentInfo";

    public static final String PARAM_EXT_APPVER = "extAppVer";

    public static final String PARAM_EXT_APPID = "extAppId";

    public static final String PARAM_TERMINAL_TYPE = "terminalType";

    public static final String PARAM_UP_DEVICE_ID = "upDeviceId";

    public static final String PARAM_I18N = "i18n";

    public static final String REST_PARAM_CONTENT_TYPE = "Content-Type";

    /**
     * These two are the only int members; they are values rather than key names, and the pad value
     * is twice the phone value.
     */
    public static final int RECOM_MORE_DERAULT_PAD = 48;

    public static final int RECOM_MORE_DERAULT_PHONE = 24;
    /**
     * restful header params start
     */
    public static final String REST_PARAM_HEADER_APP_VERSION = "x-appVer";

    /**
     * The REST header names use the bare "x-" prefix rather than "x-himovie-", so they do not
     * match the HVS_PARAM header names.
     */
    public static final String REST_PARAM_HEADER_APP_ID = "x-appId";

    public static final String REST_PARAM_HEADER_COUNTRY = "x-country";

    public static final String REST_PARAM_HEADER_USER_ID = "x-userId";
    public static final String REST_PARAM_HEADER_SANDBOX = "x-is-sandbox";
    /**
     * restful header params end
     */

    /**
     * restful body params start
     */
    public static final String REST_PARAM_BODY_DATA = "data";

    /**
     * Together with REST_PARAM_BODY_DATA these are field names inside a REST request body, not
     * header names.
     */
    public static final String REST_PARAM_BODY_USER_INFO = "userInfo";

    public static final String REST_PARAM_BODY_DEVICE_INFO = "deviceInfo";

    public static final String REST_PARAM_BODY_APP_INFO = "appInfo";
    /**
     * restful body params end
     */
}
