package com.huawei.reader.common.analysis.maintenance.constant;

/**
 * OM 事件id
 *
 */
public interface MaintenanceKey {
    /**
     * OM100 登录
     */
    String EVENT_ID_LOGIN = "OM100";

    /**
     * OM101 元数据
     */
    String EVENT_ID_META_DATA = "OM101";

    /**
     * OM102 下载在线播放
     */
    String EVENT_ID_DOWNLOAD_PLAY = "OM102";

    /**
     * OM103 支付
     */
    String EVENT_ID_BUY_PAY = "OM103";

    /**
     * OM104 用户行为
     */
    String EVENT_ID_USER_ACTION = "OM104";

    /**
     * OM105 升级
     */
    String EVENT_ID_UPGRADE = "OM105";

    /**
     * OM106 广告调度
     */
    String EVENT_ID_CAMPAIGN_AD = "OM106";

    /**
     * OM108 服务数据
     */
    String EVENT_ID_SERVICE_DATA = "OM108";

    /**
     * OM109 异常数据
     */
    String EVENT_ID_CRASH_DATA = "OM109";
}
