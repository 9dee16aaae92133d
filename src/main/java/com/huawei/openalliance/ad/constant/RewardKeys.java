/*
 * Defines the key strings for reward ad event data. The keys cover the displaying, wifi and mute
 * flags, video progress and start and end times, click and exposure details, the reward item,
 * error codes and analysis flags. Each constant is an implicitly public static final String whose
 * value, usually snake_case, is the key text. The existing notes give the played time, the reward
 * gain time and the show duration in milliseconds.
 */
package com.huawei.openalliance.ad.constant;

/**
 * Several values differ from their constant names, so a lookup must use the value text. For
 * example, BTN_CLICK_IS_HANDLED is "is_handled", ANALYSIS_REPORT_NOW is "is_report_now", and
 * RWD_GN_TIME is the camelCase "rewardGainTime".
 */
public interface RewardKeys {
    /**
     * 是否需要提示数据
     */
    String NEED_REMIND_DATA = "need_remind_data";

    /**
     * 事件类型
     */
    String EVENT_TYPE = "event_type";

    /**
     * 是否处于曝光中状态
     */
    String IS_DISPLAYING = "is_displaying";

    /**
     * true：wifi展示;false:非wifi
     */
    String IS_WIFI = "is_wifi";

    /**
     * 移动网络下的提示
     */
    String AD_SHOW_MOBILE_ALERT = "ad_show_alert";

    /**
     * 是否静音播放
     */
    String IS_MUTE = "is_mute";

    /**
     * 视频播放进度
     */
    String VIDEO_PROGRESS = "video_progress";

    /**
     * APP状态
     */
    String APP_STATUS = "app_status";

    /**
     * APP状态上报方式
     */
    String APP_STATUS_METHOD = "app_status_method";

    /**
     * 视频播放起始时间,格式:毫秒
     */
    String VIDEO_START_TIME = "video_start_time";

    /**
     * 开启视频播放后，实际播放的时长;
     *
     * 格式：毫秒
     */
    String VIDEO_PLAYED_TIME = "video_played_time";

    /** 视频播放结束时间 */
    String VIDEO_END_TIME = "video_end_time";

    /** 视频播放起始时间戳 */
    String VIDEO_START_TS = "video_start_ts";

    /**
     * 视频播放结束时间戳
     */
    String VIDEO_END_TS = "video_end_ts";

    /**
     * 激励奖励获取时间
     *
     * 格式：毫秒
     */
    String RWD_GN_TIME = "rewardGainTime";

    /** 素材曝光版位 */
    String SHOW_POS = "show_position";

    /** 素材曝光时间 */
    String SHOW_TIME = "show_time";

    /**
     * 素材曝光比例
     */
    String SHOW_RATIO = "show_ratio";

    /**
     * 展示时长
     *
     * 格式：毫秒
     */
    String SHOW_DURATION = "show_duration";

    /**
     * 点击事件处理来源
     */
    String CLICK_SOURCE = "click_source";

    /**
     * 点击信息
     */
    String CLICK_INFO = "click_info";

    /**
     * 点击目的地
     */
    String CLICK_DEST = "click_destination";

    /**
     * 点击事件处理是否成功
     */
    String BTN_CLICK_IS_HANDLED = "is_handled";

    /**
     * 按钮发生点击行为的来源
     */
    String BTN_SOURCE = "btn_source";

    /**
     * 是否只使用一次source来源做点击
     */
    String IS_BTN_ONCE_SOURCE = "is_btn_once_source";

    /**
     * 是否处于前台
     */
    String IS_FOREGROUND = "is_foreground";

    /**
     * 关闭按钮是否被点击
     */
    String CLOSE_BTN_CLICKED = "close_btn_clicked";

    /**
     * 曝光来源
     */
    String IMP_SOURCE = "imp_source";

    /**
     * 奖励详情
     */
    String REWARD_ITEM = "reward_item";

    /**
     * 播放返回错误码
     */
    String ERR_CODE = "error_code";

    /**
     * 错误额外参数
     */
    String ERR_EXTRA = "error_extra";

    /**
     * 是否立即上报
     */
    String ANALYSIS_REPORT_NOW = "is_report_now";

    /**
     * 是否检查丢弃
     */
    String ANALYSIS_IS_CHECK_DISCARD = "is_check_discard";

    /**
     * 分析信息
     */
    String ANALYSIS_INFO = "analysis_info";

    /**
     * STATE_CODE and DIALOG_TYPE carry no description in this file. Only their key text is fixed
     * here, in the same snake_case form as most keys above.
     */
    String STATE_CODE = "state_code";

    String DIALOG_TYPE = "dialog_type";
}
