/*
 * Collects the string keys and integer codes used to read push message payloads. pushType tells a
 * pass-through message (1) from a normal notification (2), while pushNoticeType selects where a
 * tapped notice leads, with codes 1 to 8 for the bookshelf tab, content, audio detail, collection,
 * recharge center, my reading, download management and the doings page. The remaining strings name
 * payload fields such as titles, messages and item, program or campaign ids, plus the badge flag
 * key that AppBadgeUtils stores.
 */
package com.huawei.reader.common.push;

/**
 * Only static constants with no behaviour. PUSH_CONTENT_ITEM_ID and PUSH_AUDIO_ITEM_ID are both
 * itemId, so the same payload field serves content and audio notices. PUSH_NOTIFY_TITLE and
 * PUSH_NOTICE_TITLE, and the matching MSG pair, are distinct keys despite identical descriptions.
 * Code 1 is PUSH_NOTICE_TYPE_TAB while 2 to 8 use the PUSHT_ prefix, so search both spellings when
 * adding a type. HOT_DOT_TARGET_ENABLED is the string "1", not an int.
 */
public class PushConstant {
    /**
     * desc  推送和更新总开关
     */
    public static final String HAS_HOT_DOT_PLATFORM = "hotDotPlatForm";

    /**
     * desc  推送总开关
     */
    public static final String HAS_HOT_DOT_NOTIFICATION = "hotDotNotification";

    /**
     * desc  推送有开关
     */
    public static final String HOT_DOT_TARGET_ENABLED = "1";

    /**
     * 透传消息
     */
    public static final int PUSH_TYPE_PENETRATE = 1;

    /**
     * 普通消息
     */
    public static final int PUSH_TYPE_NORMAL = 2;

    /**
     * 透传消息类型Key
     */
    public static final String PUSH_TYPE = "pushType";

    /**
     * 透传Content的Key
     */
    public static final String PUSH_CONTENT = "content";

    /**
     * 普通消息bitmap Key
     */
    public static final String PUSH_BITMAP = "bitmap";

    /**
     * 透传消息跳转Tab标识符
     */
    public static final String PUSH_NOTICE_TYPE = "pushNoticeType";

    /**
     * 推送收到的通知消息标题Key
     */
    public static final String PUSH_NOTIFY_TITLE = "pushNotifyTitle";

    /**
     * 推送收到的通知消息内容Key
     */
    public static final String PUSH_NOTIFY_MSG = "pushNotifyMsg";

    /**
     * 推送收到的通知消息标题Key
     */
    public static final String PUSH_NOTICE_TITLE = "pushNoticeTitle";

    /**
     * 推送收到的通知消息内容Key
     */
    public static final String PUSH_NOTICE_MSG = "pushNoticeMsg";

    /**
     * 推送收到的通告内容
     */
    public static final String PUSH_NOTICE_CONTENT = "pushNoticeContent";

    /**
     * 推送收到的通知跳转bookshelf的tab
     */
    public static final int PUSH_NOTICE_TYPE_TAB = 1;

    /**
     * 推送收到的通知itemId
     */
    public static final String PUSH_CONTENT_ITEM_ID = "itemId";

    /**
     * 推送收到的通知contentTaskId
     */
    public static final String PUSH_CONTENT_TASK_ID = "contentTaskId";

    /**
     * 推送收到的通知跳转内容
     */
    public static final int PUSHT_NOTICE_TYPE_CONTENT = 2;

    /**
     * 推送收到的通知跳转音频详情页
     */
    public static final int PUSHT_NOTICE_TYPE_AUDIO = 3;

    /**
     * 音频推送收到的通知spId
     */
    public static final String PUSH_AUDIO_SP_ID = "spId";

    /**
     * 音频推送收到的通知programId
     */
    public static final String PUSH_AUDIO_PROGRAM_ID = "programId";

    /**
     * 音频推送收到的通知programIndex
     */
    public static final String PUSH_AUDIO_PROGRAM_INDEX = "programIndex";

    /**
     * 音频推送收到的通知itemId
     */
    public static final String PUSH_AUDIO_ITEM_ID = "itemId";

    /**
     * 音频推送收到的通知是否自动开始播放
     */
    public static final String PUSH_AUDIO_START = "autoStart";


    /**
     * 推送收到的通知跳转收藏夹
     */
    public static final int PUSHT_NOTICE_TYPE_COLLECTION = 4;

    /**
     * 跳转到主线Tab的Key
     */
    public static final String PUSH_TAB_ID = "tabId";

    /**
     * 跳转到二级Tab
     */
    public static final String PUSH_TAB_CATALOG_ID = "catalogId";

    /**
     * 主动打开方式
     */
    public static final String PUSH_TAB_METHOD = "method";

    /**
     * 充值页面的Tab
     */
    public static final String PUSH_PAY_TAB = "tab";

    /**
     * 推送收到的通知跳转到充值中心
     */
    public static final int PUSHT_NOTICE_TYPE_PAY = 5;

    /**
     * 推送收到的通知跳转到我的阅读
     */
    public static final int PUSHT_NOTICE_TYPE_RECORD = 6;

    /**
     * 推送收到的通知跳转到下载管理
     */
    public static final int PUSHT_NOTICE_TYPE_DOWNLOAD = 7;

    /**
     * 推送收到的通知跳转到动态
     */
    public static final int PUSHT_NOTICE_TYPE_DOINGS = 8;

    /**
     * 小桌面角标Key
     */
    public static final String KEY_LAUNCHER_BADGE = "key_launcher_badge";

    /**
     * 活动推送收到的通知campaignId
     */
    public static final String PUSH_ACTIVITY_CAMPAIGN_ID = "campaignId";

    /**
     * 启动状态
     */
    public static final String STARTUP_STATE = "startupState";
}
