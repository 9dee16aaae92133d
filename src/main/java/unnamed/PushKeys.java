/*
 * Defines only constants: String keys for named entries, most of them named for push notices, and
 * int codes for a push type and a notice type. No code here reads or writes data, so each key
 * works solely through its literal value. ITEM_ID and ITEM_ID_ALT share the value "itemId" and
 * therefore name the same entry. The two push-type codes (1 and 2) and the eight notice codes (1
 * to 8) overlap in value, so a code only has meaning together with the key it was stored under.
 */
package unnamed;

/**
 * 推送相关Key
 * 
 */
public class PushKeys {

    /**
     * PUSH_NOTICE检查更新的id
     */
    public static final String SP_ID = "spId";

    /**
     * PUSH_NOTICE书id
     */
    public static final String ITEM_ID = "itemId";

    /**
     * PUSH_NOTICE更新序列id
     */
    public static final String PROGRAM_INDEX = "programIndex";

    /**
     * PUSH_NOTICE电台索引
     */
    public static final String PROGRAM_ID = "programId";

    /**
     * 冷启动标记
     */
    public static final String STARTUP_STATE = "startupState";

    /**
     * push 类型
     */
    public static final String PUSH_TYPE = "pushType";

    // 单屏消息
    public static final int PUSH_TYPE_SINGLE = 1;

    // 多屏消息
    public static final int PUSH_TYPE_MULTI = 2;

    /**
     * 消息标题
     */
    public static final String PUSH_NOTIFY_TITLE = "pushNotifyTitle";

    /**
     * 消息内容
     */
    public static final String PUSH_NOTIFY_MSG = "pushNotifyMsg";

    /**
     * 消息正文内容
     */
    public static final String CONTENT = "content";

    /**
     * 消息默认图片
     */
    public static final String BITMAP = "bitmap";

    /**
     * push 类型
     */
    public static final String PUSH_NOTICE_TYPE = "pushNoticeType";

    // 单屏消息,跳到电台
    public static final int NOTICE_TYPE_1 = 1;

    // 单屏消息,跳到听书详情
    public static final int NOTICE_TYPE_2 = 2;

    // 单屏消息,跳到播放器
    public static final int NOTICE_TYPE_3 = 3;

    // 多屏消息,跳到电台
    public static final int NOTICE_TYPE_4 = 4;

    // 多屏消息,跳到听书详情
    public static final int NOTICE_TYPE_5 = 5;

    // 多屏消息,跳到听书频道
    public static final int NOTICE_TYPE_6 = 6;

    // 多屏消息,跳到书城频道
    public static final int NOTICE_TYPE_7 = 7;

    // 多屏消息,跳到电台频道
    public static final int NOTICE_TYPE_8 = 8;

    /**
     * 消息正文
     */
    public static final String PUSH_NOTICE_CONTENT = "pushNoticeContent";

    /**
     * 消息标题
     */
    public static final String PUSH_NOTICE_TITLE = "pushNoticeTitle";

    /**
     * 消息内容
     */
    public static final String PUSH_NOTICE_MSG = "pushNoticeMsg";

    /**
     * 跳转目标Tabid
     */
    public static final String TAB_ID = "tabId";

    /**
     * 二级Tab catalogId
     */
    public static final String CATALOG_ID = "catalogId";

    /**
     * As with every key here, renaming the constant leaves stored and parsed data unchanged, but
     * editing the literal changes the key that both writers and readers use.
     */
    public static final String METHOD = "method";

    /**
     * Push启动跳转目标ID唯一标识
     */
    public static final String ITEM_ID_ALT = "itemId";

    /**
     * 清除内容标记
     */
    public static final String FLAG_CLEAR_CONTENT = "flagClearContent";

    /**
     * 启动标识
     */
    public static final String AUTO_START = "autoStart";

    /**
     * 首页指定的一级Tab名称
     */
    public static final String TAB = "tab";

    /**
     * 推送消息跳转
     */
    public static final String HOT_DOT_PLATFORM = "hotDotPlatForm";

    /**
     * 推送消息在Push上报预留字段
     */
    public static final String PUSH_NOTICE_ID = "pushNoticeId";

    /**
     * 运营活动Id
     */
    public static final String CAMPAIGN_ID = "campaignId";

    /**
     * 服务类型ID
     */
    public static final String SERVICE_ID = "serviceId";

    /**
     * 推送消息参数通知
     */
    public static final String HOT_DOT_NOTIFICATION = "hotDotNotification";

    /**
     * Launcher应用图标标签
     */
    public static final String LAUNCHER_BADGE_KEY = "key_launcher_badge";

    /**
     * Key "guest". Like the others, it is matched by exact string value, so letter case matters.
     */
    public static final String GUEST = "guest";

    /**
     * Key "contentTaskId". Before adding a key here, check that its literal differs from every
     * existing value unless sharing an entry is meant, as with "itemId".
     */
    public static final String CONTENT_TASK_ID = "contentTaskId";

}
