/*
 * Key names for stored user settings and plugin download records, plus the name of the USER_SP
 * store.
 */
package com.huawei.reader.common.download;

public interface DownloadConstant {
    String KEY_PLUGIN_WPS_TASK_ID = "key_plugin_wps_task_id";

    String KEY_PLUGIN_WPS_APK_SHA256 = "key_plugin_wps_apk_sha256";

    String KEY_PLUGIN_WPS_FILE_NAME = "key_plugin_wps_file_name";

    String KEY_PLAY_TIMER_RANGE = "key_play_timer_range";

    /**
     * HRDownloadHelpUtil.checkMobileDownload reads KEY_MOBILE_DATA_USAGE_SETTING from this store.
     */
    String USER_SP = "user_sp";

    String KRY_PLAY_SPEED_SETTING = "key_play_speed_setting";

    String KEY_MOBILE_DATA_USAGE_SETTING = "key_mobile_data_usage_setting";

    String KEY_NOTIFY_DATA_PUSH = "key_notify_data_push";

    String KEY_PUSH_TOKEN = "key_push_token";
}
