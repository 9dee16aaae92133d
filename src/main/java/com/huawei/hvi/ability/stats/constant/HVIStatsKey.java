/*
 * Constants shared by the stats module: the two channel type codes passed to the analytics
 * instance, event ids, the key names used when common fields are copied into event data, and the
 * log tag prefix.
 */
package com.huawei.hvi.ability.stats.constant;

/**
 * onEvent, onPause, onResume接口获取对应的值所用的键.
 *
 */
public interface HVIStatsKey {

    /**
     * The operation (0) and maintenance (1) codes select which channel of the analytics instance
     * an event, refresh, report or OAID update goes to in HVIStatsInstance.
     */
    int TYPE_OPERATION = 0;

    int TYPE_MAINTENANCE = 1;

    String EVENT_ID_HTTP = "OM100";

    String EVENT_ID_SQM = "SQM";

    String SERVICE_ID = "serviceID";

    String CHANNEL_TYPE_ID = "channelTypeId";

    String COUNTRYCODE = "countryCode";

    /**
     * uuid
     */
    String UUID = "uuid";

    String RATING_AGE = "ratingAge";

    String BEID = "beId";

    String FIRST_ON_LINE_ROM = "firstOnlineRom";

    String FIRST_ON_LINE_DATE = "firstOnlineDate";

    /**
     * deviceId
     */
    String DEVICE_ID_OLD = "deviceIdOld";

    String CHANNEL_TYPE = "channelType";

    String CERTIFICATE_HASH = "certificateHash";

    String PROJECT_ID = "projectID";

    /**
     * Log tag prefix; classes append their own name, so ComData logs under "HVI_STATS ComData ".
     */
    String HVI_STATS_TAG = "HVI_STATS ";

    String UP_DEVICE_ID = "updeviceid";
    String UP_DEVICE_TYPE = "updevicetype";
    String TRACEID = "x-traceId";

    int MIN_LOG_ERROR_LEVEL = 6;

    String ENCODE_64_CODE = "64Code";

    String CLIENT_TEST_DATA = "clientTestData";

    /**
     * 页面模式
     */
    String PAGE_MODE = "pageMode";

    String AGE_MODE = "ageMode";

    //升级提醒
    String UPGRADE_REMINDER = "upgradeReminder";

    String IS_CHILD_ACCOUNT = "isChildAccount";

    String ACTIVE_ID = "activeId";

    /** 第三方用户状态 **/
    String IS_PLATFORM_VIP = "isPlatformVip";

    int FUTURE_TIME_OUT = 500;

}
