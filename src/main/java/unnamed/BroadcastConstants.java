/*
 * Collects the string constants used as broadcast and event action names, and as the extra keys
 * those broadcasts carry, so that senders and receivers share one spelling. Most values are
 * lowercase literals that equal their field name. The session-failure and cloud-expiry actions are
 * built instead by appending a suffix to the request package prefix. As public static final String
 * literals they are compile-time constants, so a changed value only reaches code that is
 * recompiled against this class.
 */
package unnamed;

/**
 * 广播Action
 *
 */

public class BroadcastConstants {

    /**
     * Action name for a VIP status change; its value is the field name in lowercase.
     */
    public static final String ACTION_VIP_STATUS_UPDATE = "action_vip_status_update";

    /**
     * 启屏动画合成成功
     */
    public static final String ACTION_SPLASH_AD_COMPOSITION_COMPLETE = "action_splash_ad_composition_complete";

    /**
     * Failure counterpart of the splash composition-complete action; keep the two values distinct
     * so a receiver can tell them apart.
     */
    public static final String ACTION_SPLASH_AD_COMPOSITION_FAILED = "action_splash_ad_composition_failed";
    /**
     * Extra keys for the book and chapter ids attached to a broadcast.
     */
    public static final String EXTRA_BOOK_ID = "extra_book_id";
    public static final String EXTRA_CHAPTER_ID = "extra_chapter_id";
    /**
     * The value carries an extra "action" segment that the field name lacks, so search by value
     * when matching receivers.
     */
    public static final String EVENT_IS_NEW_USER_CHANGE = "event_action_is_new_user_change";
    /**
     * Boolean extra key that goes with the new-user change event.
     */
    public static final String EXTRA_IS_NEW = "extra_is_new";

    /**
     * Action name and boolean extra key for the personalized recommendation switch.
     */
    public static final String ACTION_PERSONALIZED_RECMD = "action_personalized_recmd";
    public static final String EXTRA_IS_RECMD = "extra_is_recmd";

    // 在预览中删除了文件
    public static final String ACTION_DELETE_PREVIEW_FILE = "action_delete_preview_file";
    // 预览文件id
    public static final String EXTRA_PREVIEW_ID = "extra_key_preview_id";

    // 改变VIP状态
    public static final String EXTRA_IS_VIP = "extra_is_vip";

    // 用户在推送消息界面，选择允许推送
    public static final String GREEN_PUSH_VIEW_ON_OPEN_CLICK = "green_push_view_on_open_click";

    /** 网络请求包名 */
    public static final String HTTP_REQUEST_PACKAGE = "com.huawe.reader.request.http";
    /** SESSION失效广播 */
    public static final String ACTION_SESSION_FAILED = HTTP_REQUEST_PACKAGE + ".ACT_SESSION_FAILED";
    /** 云服务过期 */
    public static final String ACTION_CLOUD_SERVICE_ST_EXPIRED = HTTP_REQUEST_PACKAGE + ".action_cloud_service_st_expired";
    /** 错误码携带 */
    public static final String PARAM_ERROR_CODE = "param_error_code";

    /**
     * Keys for a terms-signing event and its error code.
     */
    public static final String TERMS_SIGN = "terms_sign";
    /** 同步播放记录 */
    public static final String SYNC_PLAY_HISTORY = "sync_play_history";
    public static final String TERMS_ERROR_CODE = "terms_error_code";
    /** 阅读记录同步成功 */
    public static final String HISTORY_SYNCHRONIZ_SUCCESS = "history_synchroniz_success";

    /** 网络连接变化 */
    public static final String NETWORK_CHANGE = "network_change";
    /** 切换到前台 */
    public static final String SWITCH_TO_FOREGROUND = "switch_to_foreground";
    /** 账号登录状态改变 */
    public static final String ACCOUNT_STATUS_CHANGE = "account_status_change";
    /** 异步检查账号状态 */
    public static final String ASYNC_CHECK_STATUS = "async_check_status";
    /** 登录成功 */
    public static final String SETTINGS_ACCOUNT_LOGIN_SUCCESS = "settings_account_login_success";

    /**
     * Action names for requesting SD card permission and for receiving the answer;
     * EXTRA_IS_AUTHORIZED_SUCCESS names the result extra.
     */
    public static final String ACTION_REQUEST_SDCARD_PERMISSION = "action_request_sdcard_permission";

    /**
     * Action name for a listening share result.
     */
    public static final String ACTION_LISTENING_SHARE_RESULT = "action_listening_share_result";
    public static final String ACTION_RECEIVE_SDCARD_PERMISSION = "action_receive_sdcard_permission";
    public static final String EXTRA_IS_AUTHORIZED_SUCCESS = "extra_is_authorized_success";

    /**
     * Action name for removing the account from settings.
     */
    public static final String SETTING_SETTINGS_ACCOUNT_REMOVE = "setting_settings_account_remove";

    /**
     * Action name sent when the personalize status request succeeds.
     */
    public static final String ACTION_REQUEST_PERSONALIZE_STATUS_SUCCESS = "action_request_personalize_status_success";

    /**
     * The declaration is split across two lines; the value is one literal.
     */
    public static final String ACTION_CHECK_UPDATE_MAIN_ACTIVITY
            = "action_check_update_main_activity";

    /**
     * Action names for EPUB orders and for speech downloads and chapter orders, each equal to its
     * field name in lowercase.
     */
    public static final String ACTION_EPUB_ORDER_SUCCESS = "action_epub_order_success";
    public static final String ACTION_SPEECH_TXT_CHAPTER_DOWNLOADED = "action_speech_txt_chapter_downloaded";
    public static final String ACTION_SPEECH_EPUB_DOWNLOADED = "action_speech_epub_downloaded";
    public static final String ACTION_SPEECH_EPUB_CHAPTER_DOWNLOADED = "action_speech_epub_chapter_downloaded";
    public static final String ACTION_SPEECH_CHAPTER_ORDERED = "action_speech_chapter_ordered";
    public static final String ACTION_SPEECH_CHAPTER_ORDER_FAILED = "action_speech_chapter_order_failed";
}
