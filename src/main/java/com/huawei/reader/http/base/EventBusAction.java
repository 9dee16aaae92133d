/*
 * Names the string keys used as event bus actions and parameters: the two broadcast actions carry
 * MODULE_NAME plus a dot as prefix, and the remaining keys are bare strings.
 */
package com.huawei.reader.http.base;

public class EventBusAction {
    /**
     * Changing this prefix changes both prefixed actions, for example the session-failure action
     * becomes the new prefix followed by ".ACT_SESSION_FAILED".
     */
    public static final String MODULE_NAME = "com.huawe.reader.request.http";

    /**
     * 云服务ST过期广播
     */
    public static final String ACTION_CLOUD_SERVICE_ST_EXPIRED = MODULE_NAME + ".action_cloud_service_st_expired";

    /**
     * 会话失败广播
     */
    public static final String ACT_SESSION_FAILED = MODULE_NAME + ".ACT_SESSION_FAILED";

    /**
     * 是否同意服务协议广播
     */
    public static final String TERMS_SIGN = "terms_sign";

    /**
     * 请求错误码广播
     */
    public static final String PARAM_ERROR_CODE = "param_error_code";

    /**
     * 协议错误码广播
     */
    public static final String TERMS_ERROR_CODE = "terms_error_code";

    /**
     * 播放顺序变化，通知刷新播放界面
     */
    public static final String REFRESH_PLAY_SORT = "refresh_play_sort";

    /**
     * 历史记录同步完成
     */
    public static final String HISTORY_SYNCHRONIZ_SUCCESS = "history_synchroniz_success";
}
