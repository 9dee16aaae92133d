/*
 * Shared analytics values: the HA_COMMON_ keys name entries in HVIStatsAbility's common info, and
 * INTERVAL_REPORT_TIME is the interval given to InitConfig.
 */
package com.huawei.reader.common.analysis;

/**
 * 运维打点常量
 */
public interface AnalysisConstants {
    String ERRORCODE_SUCCESS = "0";
    String HA_COMMON_ACTIVE_ID = "activeId";
    String USER_GUEST = "guest";
    String HA_COMMON_CHANNEL_ID = "channelID";
    String HA_COMMON_FROM = "from";
    String HA_COMMON_NET_TYPE = "netType";
    String HA_COMMON_MODEL = "model";
    String HA_COMMON_USER_ID = "userid";
    int HA_STRING_ERROR_LENGTH = 100;
    int HA_STRING_LENGTH = 204800;
    int INTERVAL_REPORT_TIME = 30000;
}
