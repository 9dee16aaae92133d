/*
 * Holds the shared string and int constants for the free reading mode: broadcast actions,
 * SharedPreferences keys, intent extra keys, mode and state codes and a delay. The class only
 * defines values; senders and receivers must use the same constant for a broadcast or key to
 * match.
 */
package unnamed;

/**
 * 免费模式常量
 *
 */
public class FreeModeConstants {
    /**免费模式广播接收action*/
    public static final String FREE_MODE_BROADCAST_ACTION = "com.torbedor.iReader.free.FreeModeBroadCast";

    /**免费模式更新渠道广播action*/
    public static final String FREE_MODE_UPDATE_CHANNEL_ACTION = "com.torbedor.iReader.free.FreeModeUpdateChannel";

    /**
     * Like the two actions above, these actions share one package-style prefix, and an intent
     * filter matches the full action string exactly.
     */
    public static final String FREE_AD_BROADCAST_ACTION = "com.torbedor.iReader.free.FreeAdBroadCast";

    /**
     * An extra key, not an action, even though it carries the same prefix.
     */
    public static final String AD_BROADCAST_FROM_KEY = "com.torbedor.iReader.free.AdBroadCast.from";

    public static final String FROM_AD_WORD_LINK = "FROM_AD_WORD_LINK";

    public static final String SWITCH_CHAPTER_FROM_AD_WORD_LINK = "SWITCH_CHAPTER_FROM_AD_WORD_LINK";

    public static final String QUIT_VIEW_ACTION = "com.torbedor.iReader.free.quit_view";

    public static final String AD_CONFIG_SUCCESS_ACTION = "com.torbedor.iReader.free.ADConfig_SUCCESS";

    public static final String VIP_GET_ACTION = "com.torbedor.iReader.free.vip_get";


    /** 下次显示免费退出框的时间key*/
    public static final String EXIT_DIALOG_TIME_KEY = "exit_dialog_time";

    /** 下次显示推荐框的时间key*/
    public static final String RECOMMEND_DIALOG_TIME_KEY = "recommend_dialog_time";

    public static final String ORDER_AUTO_DOWNLOAD_KEY = "KEY_SP_ORDER_AUTO_DOWN_LOAD";



    /**
     * Mode codes are not sequential: MODE_ALL is 5 while ACTIVE and PARTIAL are 1 and 2, so
     * compare against the constants instead of ranges or ordinals.
     */
    public static final int MODE_NONE = 0;

    public static final int MODE_ALL = 5;

    public static final int MODE_ACTIVE = 1;

    public static final int MODE_PARTIAL = 2;

    /** 延时 5s*/
    public static final int DELAY_MILLIS = 5000;



    /**
     * State codes start at 1, so 0 (DEFAULT_VALUE) matches neither STATE_FREE nor STATE_VIP.
     */
    public static final int STATE_FREE = 1;

    public static final int STATE_VIP = 2;
    /** 免费模式SharedPreference key*/
    public static final String FREE_MODE_SP_KEY = "free_mode";


    /**
     * SharedPreferences keys for the current mode, its expiry and the ad and VIP settings;
     * renaming one leaves values already stored under the old key unread.
     */
    public static final String CURRENT_FREE_MODE_SP_KEY = "current_free_mode";
    public static final String EXPIRE_DATE_FREE_MODE_SP_KEY = "expire_date_free_mode";
    public static final String FREE_AD_SP_KEY = "free_ad";
    public static final String FREE_IS_VIP_SP_KEY = "free_is_vip";
    public static final String FREE_AD_URL_SP_KEY = "free_ad_url";

    /** 用户VIP到期期限*/
    public static final String EXPIRE_DATE_FREE_MODE_STR_SP_KEY = "expire_date_free_mode_str";

    public static final String FREE_AD_DIALOG_URL_SP_KEY = "free_ad_dialog_url";

    public static final String FREE_AD_REWARD_TIME_SP_KEY = "free_ad_reward_time";

    /** 激励广告弹窗timeStamp*/
    public static final String FREE_AD_REWARD_VIDEO_SHOW_INTERVAL_SP_KEY = "free_ad_reward_video_show_interval";

    /**
     * Per-book ad and charge configuration keys; the three fine-grained ones extend the
     * book_ad_config prefix with a placement suffix.
     */
    public static final String BOOK_AD_CONFIG_SP_KEY = "book_ad_config";
    public static final String BOOK_AD_CONFIG_FINE_BOTTOM_SP_KEY = "book_ad_config_fine_bottom";
    public static final String BOOK_AD_CONFIG_FINE_ANNOUNCE_SP_KEY = "book_ad_config_fine_announce";
    public static final String BOOK_AD_CONFIG_FINE_CHAPTER_INSERT_SP_KEY = "book_ad_config_fine_chapter_insert";
    public static final String BOOK_CHARGE_TRY_READ_AD_SP_KEY = "book_config_charge_try_reade_ad";
    public static final String BOOK_CHARGE_TRY_READ_CHAPTER_BEGIN_SP_KEY = "book_config_charge_try_reade_chapter_begin";
    public static final String BOOK_IS_ASSET_SP_KEY = "book_is_asset";
    public static final String BOOK_AD_IS_PUBLISH_SP_KEY = "book_ad_ispublish";

    /** 免费模式传递数据 key值*/
    public static final String INTENT_FREE_MODE_KEY = "intentFreeMode";
    /**
     * Companion extra key to INTENT_FREE_MODE_KEY.
     */
    public static final String INTENT_CHANGE_REASON_KEY = "intentChangeReason";

    /**
     * Equal to MODE_NONE, both 0.
     */
    public static final int DEFAULT_VALUE = 0;
}
