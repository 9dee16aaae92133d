/*
 * Defines the method-name strings for reward ad views. The existing section markers group them
 * into reward exposure, playback control, pre-roll dialogs, event callbacks, action callbacks and
 * custom buttons. Most values are camelCase, and every value must be matched exactly, case
 * included.
 */
package com.huawei.openalliance.ad.constant;

public interface RewardMethods {
    // 激励广告相关 begin
    // 视频正片实际可以曝光接口
    String VIEW_PHY_START = "viewPhyStart";

    /**
     * This constant pairs with VIEW_PHY_START, as VIEW_END_RECORD pairs with VIEW_START_RECORD.
     * The constants only name the calls and enforce no call order themselves.
     */
    String VIEW_PHY_END = "viewPhyEnd";

    // 激励广告相关 end

    // 播放控制相关 begin
    String PAUSE_VIEW = "pauseView";

    String RESUME_VIEW = "resumeView";

    String STOP_VIEW = "stopView";

    String NOTIFY_STATE_CHANGE = "notifyStateChange";

    String DESTROY_VIEW = "destroyView";

    String ACTIVITY_SWITCH = "activitySwitch";

    /**
     * The name and the value differ: the text is "notifyNetworkChange".
     */
    String NET_CHANGE = "notifyNetworkChange";

    String NOTIFY_APP_STATUS = "notifyAppStatus";
    // 播放控制相关 end

    // 前贴弹框相关 begin
    String SHOW_NON_WIFI_PLAY = "showNonWifiPlay";

    String SHOW_PERMISSION = "showPermission";

    String SHOW_PRIVACY = "showPrivacy";

    String SHOW_DOWNLOAD_CONFIRM = "showDownloadConfirm";
    // 前贴弹框相关 end

    // 事件回调相关 begin
    String ON_EVENT = "onEvent";
    // 事件回调相关 end

    // 行为回调相关 begin
    String ON_BTN_CLICK = "onBtnClick";

    String ON_SOUND_CLICK = "onSoundClick";

    String PERFORM_DOWNLOAD = "performDownload";
    // 行为回调相关 end

    // 自定义按钮相关 begin
    String UPDATE_BTN_DATA = "update_btn_data";

    /**
     * This value and UPDATE_BTN_DATA above are snake_case, unlike the camelCase method names
     * around them.
     */
    String UPDATE_BTN_STYLE = "update_btn_style";

    String NOTIFY_DIALOG_STATUS = "notifyDialogStatus";

    String SHOW_APP_DESC = "showAppDesc";

    String SHOW_CLOSE_CONFIRM = "showCloseConfirm";

    String HANDLE_CLOSE = "handleClose";

    String SHOW_CLOSE = "showClose";

    // 自定义按钮相关 end

    String VIEW_START_RECORD = "viewStartRecord";

    String VIEW_END_RECORD = "viewEndRecord";

}
