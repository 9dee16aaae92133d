/*
 * Constants for the listen SDK: keys for the SDK config, app info and channel info objects, page
 * and catalog parameters, 0/1 flags for the catalog bar and top search box, the SP id limit, log
 * trace prefixes, and names used when moving QT SDK data over. Interface fields are implicitly
 * public static final, so each value is one shared constant.
 */
package com.huawei.reader.common.listen;

public interface ListenSDKConstant {
    // HwSdkConf的key
    String KEY_HW_SDKCONFIG_INFO = "HwSdkConf";
    // HwAppInfo的key
    String KEY_HW_APP_INFO = "HwAppInfo";
    // HwChannelInfo的key
    String KEY_HW_CHANNEL_INFO = "ChannelInfo";
    // 来源页面的key
    String KEY_STR_FROMPAGE = "fromPage";
    // 目录id, String类型
    String KEY_STR_CATALOGID = "catalogId";
    // 书籍类型
    int KEY_BOOK_TYPE_LISTEN = 2;
    // 角标类型-目录
    int KEY_CORNER_TAG_CATALOG = 2;
    // 显示目录栏的参数
    int KEY_SHOW_CATALOG_BAR_NO = 0;
    int KEY_SHOW_CATALOG_BAR_YES = 1;
    // 搜索框的参数
    int KEY_SHOW_TOP_SEARCHBOX_NO = 0;
    int KEY_SHOW_TOP_SEARCHBOX_YES = 1;
    // 蒙版颜色类型
    int KEY_MASK_COLOR_NO = 0;
    // 内容订购方式
    String KEY_CATALOG_PURCHASE_MODE = "key_catalog_purchase_mode";
    // 最大支持1-100的SPId
    int KEY_SPID_NUM_MAX = 100;
    // 蜻蜓的SPID
    String KEY_SPID_QINGTING = String.valueOf(6);
    // 日志链路跟踪标记
    String LOG_TRACE_REQUEST = "req#";
    // 日志链路跟踪标记
    String LOG_TRACE_RETRY = "->retry#";

    // 是否已迁移到listen-sdk的QT数据
    String MIGRATED_KEY = "Migrated##";
    String OPERATION_TYPE_UPDATE_MIGRATED = "updateMigratedAlbums";

    String QT_SDK_SP_NAME = "huawei.sp_info";
    String QT_SDK_DB_NAME = "fm_huawei.db";
    /**
     * These three and MIGRATE_QT_MOBILE_TRAFFIC_TIPS name the QT SDK migration items: download
     * tasks, downloaded data, play history and the traffic tip switch.
     */
    String MIGRATE_QT_DOWNLOAD_TASKS = "migrate_qtsdk_download_tasks";
    String MIGRATE_QT_DOWNLOADED_DATA = "migrate_qtsdk_downloaded_data";
    String MIGRATE_QT_PLAY_HISTORY = "migrate_qtsdk_play_history";
    // QT SDK中流量提醒开关的key
    String QT_SDK_MOBILE_TRAFFIC_TIPS_KEY = "isTrafficTipOpen";
    String MIGRATE_QT_MOBILE_TRAFFIC_TIPS = "migrate_qtsdk_mobile_traffic_tips";
}
