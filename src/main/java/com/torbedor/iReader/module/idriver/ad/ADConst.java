/*
 * Collects the constants that the ad code shares: ad position ids, ad source names, error codes
 * paired with message texts, broadcast action names, command names and parameter keys. It has no
 * behavior. Every field is a static final String or int set from a literal, so Java inlines each
 * value into the classes that use it. Changing a value therefore only takes effect once those
 * classes are recompiled. Keys and commands match by their string values, not their field names,
 * and a few different names carry the same value, so those names address one key.
 */
package com.torbedor.iReader.module.idriver.ad;

/**
 * Only static constants live here and nothing touches instance state, so the class is used without
 * creating an instance.
 */
public class ADConst {
    public static final int WELFARE_AD_DOWNLOAD = 2;
    public static final String CUSTOM_VIEW_SKIP = "custom_view_skip";

    /**
     * Position ids from here on mix upper-case codes with lower-case video_ names. String.equals
     * is case-sensitive, so a slot id must be compared exactly as written; for example, video_book
     * never equals VIDEO_BOOK.
     */
    public static final String POS_SPLASH = "SCREEN";                           // 开机屏
    public static final String POS_BOOK_SHELF = "video_bookshelf";              // 书架
    public static final String POS_ANNOUNCEMENT = "FIRSTSCREEN_PAGES";         // 强插公告
    public static final String POS_RED_ENVELOPE_WELFARE = "POPUP_WELFARE";      // 福利红包 发书页
    public static final String POS_RED_ENVELOPE_FEATURED = "POPUP_BOOKSTORE";   // 精选红包 发书页
    public static final String POS_BOOK_PAGE = "video_book";                    // 书籍详情页
    public static final String POS_INCENTIVE_VIDEO = "HW_qiangtui";             // 激励视频
    public static final String POS_CHAPTER_INSERT = "FORCE_TEXT_PAGES";         // 章节强插
    public static final String POS_APP_QUIT_BOOK = "QUIT_BOOK";                 // 退书
    public static final String POS_BOOK_CHAP_END = "VIDEO_CHAPTEREND";          // 章终强插

    public static final String POS_SIGN_PAGE = "video_sign";                    // 书籍签到页
    /**
     * POS_ANNOUNCEMENT, POS_CHAPTER_INSERT and POS_PAGES_REAL also end in PAGES, so an
     * endsWith("PAGES") test would match all four; only equals singles this slot out.
     */
    public static final String POS_PAGES = "PAGES";                             // 通用插页
    /**
     * READ_CPT_END, READ_CPT_TOP and READ_CPT_TEXT share the READ_CPT_ prefix, while READ_END and
     * READ_TEXT are separate values without CPT, so no two of these ids are equal.
     */
    public static final String POS_CHAPTER_END = "READ_CPT_END";                // 章节尾页
    public static final String POS_ALL = "POS_ALL";                             // 通用请求位置标识，内部使用
    public static final String POS_READ_BOTTOM = "READ_END";                    // 全书底部
    public static final String POS_CHAPTER_START = "READ_CPT_TOP";              // 章节头部
    /**
     * Carries the same Chinese label as POS_PAGES but a different value, CPT_TEXT_PAGES against
     * PAGES, so the two slot ids never match each other.
     */
    public static final String POS_PAGES_REAL = "CPT_TEXT_PAGES";               // 通用插页
    /**
     * This value and those of POS_PAGE_TOP and POS_PAGE_BOTTOM share the INSERTCONTENT_ prefix.
     * Only this one has a lower-case suffix, random, so case matters when comparing it.
     */
    public static final String POS_PAGE_IRREGULAR = "INSERTCONTENT_random";     // 不规则位置插入
    public static final String POS_PAGE_TOP = "INSERTCONTENT_TOP";              // 段落头部
    public static final String POS_PAGE_BOTTOM = "INSERTCONTENT_BOTTOM";        // 段落尾部
    public static final String POS_PARAGRAPHS = "READ_CPT_TEXT";                // 阅读页头
    public static final String POS_PAGE_WORD_LINK = "READ_TEXT";                // 内页创建广告
    /**
     * Begins with the full value of POS_BOOK_CHAP_END, VIDEO_CHAPTEREND, so a startsWith or
     * contains check on that value also matches this one; equals keeps them apart.
     */
    public static final String POS_BOOK_CHAP_END_FREE = "VIDEO_CHAPTEREND_FREE";// 进入章节尾页广告
    public static final String POS_HW_AD = "HWAD";                              // 华为开屏广告
    /**
     * 退出应用弹窗
     */
    public static final String POS_VIDEO_EXIT_WINDOW = "VIDEO_EXITWINDOW";

    /**
     * 阅读器透明广告位
     */
    public static final String POS_READER_TRANPARENT = "READ_NO_SHOW";
    /**
     * 详情页插页
     */
    public static final String AD_POS_BOOK_DETAIL_PREFACE = "AD_POS_BOOK_DETAIL_PREFACE";
    /**
     * Like AD_POS_BOOK_DETAIL_PREFACE above, each AD_POS_ value is identical to its field name,
     * unlike the POS_ ids whose values differ from their names.
     */
    public static final String AD_POS_CHAPTER_END = "AD_POS_CHAPTER_END";
    public static final String AD_POS_PAGE_PATCH = "AD_POS_PAGE_PATCH";
    public static final String AD_POS_READ_PREFACE = "AD_POS_READ_PREFACE";

    /**
     * 广告来源
     */
    public static final String AD_SOURCE_HWAD_VIDEO = "HWAD_VIDEO";
    public static final String AD_SOURCE_VIVO = "VIVO";


    /**
     * The AD_ERROR_ codes fill 203 to 209 with no gaps, and none equals an API_ code (100, 101,
     * 200, 201, 202), so one int identifies the case on its own. Each code has a matching _STR
     * text, and the numbers are not declared in numeric order.
     */
    public static final String AD_ERROR_LOST_RESOURCES_STR = "资源缺失";//广告资源缺失错误
    public static final int AD_ERROR_LOST_RESOURCES = 203;//广告资源缺失错误
    public static final String AD_ERROR_RENDER_FAIL_STR = "原生模板广告渲染失败";
    public static final int AD_ERROR_RENDER_FAIL = 204;
    /**
     * Holds the same text as AD_ERROR_RENDER_FAIL_STR, so only the ints 205 and 204 tell these two
     * failures apart, not their messages.
     */
    public static final String AD_ERROR_NO_NATIVE_EXPRES_STR = "原生模板广告渲染失败";
    public static final int AD_ERROR_NO_NATIVE_EXPRES = 205;
    public static final String AD_ERROR_RESOURCES_LOAD_TIMEOUT_STR = "资源加载超时";
    public static final int AD_ERROR_RESOURCES_LOAD_TIMEOUT = 207;
    public static final String AD_ERROR_UNKNOWN_STR = "未知错误";//处理逻辑异常
    public static final int AD_ERROR_UNKNOWN = 206;//处理逻辑异常
    public static final String AD_ERROR_NO_AD_STR = "无广告";//无广告填充
    public static final int AD_ERROR_NO_AD = 209;//无广告填充
    public static final String AD_ERROR_UNSUPPORTED_AD_STR = "不支持此类型广告";
    public static final int AD_ERROR_UNSUPPORTED_AD = 208;

    //没有广告填充
    public static final String API_NO_FILL_STR = "请求成功，但没有广告填充";
    /**
     * The API_ codes split into two bands. 100 and 101 cover a request that returned but gave no
     * ad or unparsable data; 200 to 202 cover network, timeout and resource failures, though the
     * 201 text also says the request itself succeeded.
     */
    public static final int API_NO_FILL = 100;
    //请求成功，但是数据解析失败
    public static final String API_JSON_ERR_STR = "请求成功，但是数据解析异常";
    public static final int API_JSON_ERR = 101;
    //网络错误
    public static final String API_NET_ERR_STR = "网络错误";
    public static final int API_NET_ERR = 200;
    //资源错误,例如下载图片失败
    public static final String API_ERROR_STR = "资源错误";
    public static final int API_ERROR = 202;
    //超时时间已到，不符合显示条件
    public static final String API_TIMEOUT_STR = "请求成功，但超时时间已到，不符合显示条件";
    public static final int API_TIMEOUT = 201;

    /**
     * 开关广播
     */
    public static final String ACTION_QUIT_AD_INTERCEPT_SWITCH = "action_quit_ad_intercept_switch";
    /**
     * 加载退出广告失败
     */
    public static final String LOAD_AD_QUIT_FAILED = "action_load_quit_failed";
    /**
     * 在APP退出广告拦截下，当前不可进行退出书籍操作
     */
    public static final String ACTION_NO_AD_GIFT = "action_no_ad_gift";
    /**
     * 添加或移除退出Banner
     */
    public static final String CLOSE_QUIT_VIEW = "action_close_quit_view";
    //退出拦截强展开关key值
    public static final String PARAM_IS_TRIGGER_SWITCH = "param_is_trigger_switch";

    public static final String PARAM_TYPE = "param_type";
    /**
     * The TYPE_ values run from 1 to 4, with -1 for TYPE_OTHER, so an unset int of 0 matches none
     * of them and falls outside every named type.
     */
    public static final int TYPE_OTHER = -1;
    public static final int TYPE_ALL = 1;
    public static final int TYPE_FREE = 2;
    public static final int TYPE_LIMITED_TIME = 3;
    public static final int TYPE_PAY = 4;
    //激励视频广告加载成功的Key值
    public static final String PARAM_IS_LOAD_INCENTIVE = "is_load_incentive";

    public static final String PARAM_ORDER_TEXT = "order_text";
    public static final String PARAM_RETURN_BOOLEAN = "param_return_boolean";
    public static final String PARAM_CONTENT = "param_content";
    public static final String PARAM_TRANSFER_EVENT = "param_transfer_event";

    /**
     * 是否触发弹窗强展的key值
     */
    public static final String PARAM_IS_NEED_SHOW_AD = "is_need_show_ad";
    public static final String COMMAND_REFRESH = "refresh";

    public static final String TAG_INCENTIVE_AD = "incentive_ad_con";

    /**
     * TTS
     */
    public static final String TTS_ISPLAY = "tts_isplay";
    public static final String TTS_ISPLAY_STATUS = "tts_isplay_status";
    public static final String PARAM_IS_LOAD_AD = "param_is_load_ad";
    public static final String PARAM_POS_FOR_SO = "pos_for_so";

    /**
     * 广告id
     */
    public static final String PARAM_AD_ID = "param_ad_id";
    /**
     * 广告请求类型
     */
    public static final String PARAM_SOURCE = "param_source_from";

    /**
     * 命令
     */
    public static final String COMMAND = "transact_command";
    public static final String PARAM_ACTION = "param_action";
    /**
     * APP启动小程序的Key值
     */
    public static final String LAUNCH_MINI_PROGRAM_STATUS_KEY = "launch_mini_program";
    public static final String PARAM_TITLE = "param_tile";
    public static final String PARAM_SUB_TITLE = "param_sub_title";
    public static final String PARAM_IS_ORDER_DOWNLOAD = "is_order_download";         // 是否是一键普通下载

    public static final String COMMAND_ON_THEME_CHANGE = "on_theme_change";
    public static final String COMMAND_ON_RESUME = "on_resume";
    public static final String COMMAND_ON_PAUSE = "on_pause";
    public static final String COMMAND_ON_HIDE = "on_hide";
    /**
     * 旧阅读器命令
     */
    public static final String COMMAND_CHAP_END_ISSHOWN = "chap_end_isshown";
    /**
     * These older command values keep mixed camel case, such as shouldShowAD_InFee and
     * hasGet_BookStatus, so string matching must keep that casing letter for letter.
     */
    public static final String COMMAND_SHOULDSHOWAD_INFEE = "shouldShowAD_InFee";
    public static final String COMMAND_HASGET_BOOKSTATUS = "hasGet_BookStatus";
    public static final String COMMAND_CHECKUSERANDBOOKSTATUS_SUCCESS = "checkUserAndBookStatus_Success";
    public static final String COMMAND_ISFREECHANNELBOOK = "isFreeChannelBook";
    public static final String COMMAND_ISFEEBOOKANDFREECHAPTER = "isFeeBookAndFreeChapter";
    public static final String COMMAND_GET_CLICK_RANDOM = "command_get_click_random";    // 获取前一次点击偏移百分比
    public static final String PARAM_CLICK_RANDOM = "param_click_random";
    public static final String PARAM_CHAP_END_ISSHOWN = "param_chap_end_isshown";

    /**
     * 命令参数
     */
    public static final String COMMAND_POSITION = "position";
    public static final String COMMAND_PARAM_KEY = "key";
    /**
     * Has the same value, position, as COMMAND_POSITION just above, so either name reads and
     * writes the same key.
     */
    public static final String COMMAND_PARAM_POSITION = "position";
    public static final String PARAM_IS_SHOW_GUIDE_UI = "is_show_guide_ui";
    public static final String PARAM_SCREEN_DURATION = "screen_duration";
    public static final String PARAM_CHAPTER_NAME = "chapter_name";
    public static final String PARAM_BOOK_ID = "book_id";
    public static final String PARAM_CURR_CHAPTER_INDEX = "curr_chapter_index";
    public static final String PARAM_PAGE_INDEX = "page_index";
    public static final String PARAM_BOOK_NAME = "book_name";
    public static final String PARAM_CHAPTER_SUB_INDEX = "is_chapter_sub_index";
    public static final String PARAM_IS_CHAPTER_LAST_PAGE = "is_chapter_last_page";

    public static final String PARAM_IS_NEXT_FLIP = "is_next_flip";
    public static final String PARAM_OLD_CHAPTER_INDEX = "old_chapter_index";
    public static final String PARAM_OLD_PAGE_INDEX = "old_page_index";
    public static final String PARAM_NEW_CHAPTER_INDEX = "new_chapter_index";
    public static final String PARAM_NEW_PAGE_INDEX = "new_page_index";
    public static final String PARAM_IS_FREE_OFFLINE_DOWNLOAD = "is_free_offline_download";
    public static final String PARAM_IS_LOCAL_BOOK = "is_local_book";

    public static final String PARAM_IS_TIMEFREE = "is_timefree_book";
    public static final String PARAM_IS_REJECTADSETTINGSCLOSE = "is_RejectADSettingsClose";
    public static final String PARAM_IS_TOKENEXPIRETIME = "is_tokenExpireTime";
    /**
     * Differs from PARAM_IS_FREE only in spelling style, is_freeBook against is_free_book. These
     * are two separate keys, and a value stored under one is not found under the other.
     */
    public static final String PARAM_IS_FREE_BOOK = "is_freeBook";
    public static final String PARAM_IS_FREE = "is_free_book";
    public static final String PARAM_IS_FINEBOOK = "is_finebook";
    public static final String PARAM_IS_OPEN_BOOK = "is_open_book";
    public static final String PARAM_IS_PLAYING_TTS = "is_playing_tts";
    public static final String PARAM_IS_AUTO_SCROLLING = "is_auto_scrolling";
    public static final String PARAM_IS_VLAYOUT = "is_vlayout";
    public static final String PARAM_IS_USE_IMG_PATH = "isUseImgPath";
    public static final String PARAM_IS_NAVIGATION_SUCCESS = "isNavigationSuccess";
    public static final String PARAM_HAS_PREV_CHAP = "hasPrevChap";
    /**
     * A distinct key from PARAM_HAS_PREV_CHAP: hasPrevChapter and hasPrevChap are different
     * strings, so a flag set under one is absent under the other.
     */
    public static final String PARAM_HAS_PREV_CHAPTER = "hasPrevChapter";
    /**
     * The key string is pageMinPercentInChapter, including Min, while the field name leaves it
     * out; lookups use the string.
     */
    public static final String PARAM_PAGE_PERCENT_IN_CHAPTER = "pageMinPercentInChapter";
    public static final String PARAM_ENABLE_VOLUME_KEY = "param_enable_volume_key";
    public static final String PARAM_AUTO_DL = "param_auto_dl";

    public static final String COMMAND_GET_AD_IMAGE_HEIGHT = "get_ad_image_height";
    public static final String PARAM_AD_IMAGE_HEIGHT = "ad_image_height";
    public static final String PARAM_AD_RECT = "ad_rect";
    public static final String PARAM_AD_SIZE = "ad_size";
    public static final String COMMAND_LOAD_AD = "load_ad";
    public static final String COMMAND_SHOW_AD = "show_ad";
    public static final String COMMAND_CLOSE_AD = "close_ad";
    public static final String COMMAND_GET_CLOSE_AD_RECT = "get_close_ad_rect";
    public static final String COMMAND_INIT_AD_IMGS = "init_ad_imgs";
    public static final String COMMAND_ENABLE_TURN_PAGE = "enable_turn_page";
    public static final String COMMAND_DISABLE_TURN_PAGE = "disable_turn_page";
    public static final String COMMAND_NOTIFY_INDEX = "notify_index";
    /**
     * 彻底关闭阅读器，适用于两种情况，一是书籍退出，二是打开下一本书
     */
    public static final String COMMAND_CLOSE_BOOK = "close_book";
    public static final String COMMAND_OPEN_BOOK = "open_book";
    public static final String COMMAND_GET_HTML = "get_html";
    /**
     * Shares the notice_read_page_ prefix with COMMAND_PAGE_RESET below; only the suffixes changed
     * and reset tell the two commands apart.
     */
    public static final String COMMAND_PAGE_CHANGED = "notice_read_page_changed";
    /**
     * The value is is_show_ad. PARAM_IS_SHOW_AD further down is a different string,
     * param_is_show_ad, and PARAM_IS_NEED_SHOW_AD is another, is_need_show_ad.
     */
    public static final String COMMAND_IS_SHOW_AD = "is_show_ad";
    public static final String COMMAND_READ_CONFIG_CHANGED = "read_config_changed";

    /**
     * 实时更新数据命令
     */
    public static final String COMMAND_PAGE_RESET = "notice_read_page_reset";
    /**
     * 声音按键拦截
     */
    public static final String COMMAND_VOICE_KEY_DOWN = "voice_key_down";
    public static final String COMMAND_ADD_CHILD = "add_child";
    /**
     * Its value begins with voice_key_down, the value of COMMAND_VOICE_KEY_DOWN, so a prefix test
     * for that command also matches this key.
     */
    public static final String VOICE_KEY_NEED_TURN = "voice_key_down_need_trun";
    /**
     * The value is is_load_ad, which differs from PARAM_IS_LOAD_AD (param_is_load_ad), so the
     * command name and the parameter key never collide.
     */
    public static final String COMMAND_IS_LOAD_AD = "is_load_ad";
    public static final String PARAM_ADD_CHILD_SUCCESS = "add_child_success";
    public static final String PARAM_AD_CAN_CLICK = "param_ad_can_click";
    public static final String PARAM_AD_NOT_CLICK = "param_ad_not_click";
    public static final String PARAM_HTML = "PARAM_HTML";
    public static final String COMMAND_SET_FORCE_TRANSFER_EVENT = "set_force_transfer_event";
    public static final String COMMAND_IS_CLICK_CONTAINER = "is_click_container";
    public static final String PARAM_AD_DOWNLOAD = "download";
    public static final String COMMAND_SHOW_PLACEHOLDER = "is_show_placeholder";
    //退出拦截banner的打开与关闭
    public static final String COMMAND_QUIT_BANNER_SHOW = "quit_banner_show";
    public static final String COMMAND_SCHEDULE_CHECK = "schedule_check";

    /**
     * Uses the same string, is_local_book, as PARAM_IS_LOCAL_BOOK, so within one parameter set the
     * command name and that key refer to the same entry.
     */
    public static final String COMMAND_IS_LOCAL_BOOK = "is_local_book";
    //自定义数据的默认值
    public static final String PARAM_FAIL = "fail";
    public static final String PARAM_SUCCESS = "success";

    public static final String COMMAND_CLICK_AD = "click_ad";

    public static final String PARAM_IS_IGNORE = "is_ignore";
    public static final String PARAM_BOOK_ORIGIN = "book_origin";

    public static final String COMMAND_NEED_LOAD_CHAP_END = "need_load_chapter_end";

    /**
     * 激励视频相关命令
     */
    public static final String COMMAND_REWARD_CHAPTER_AMOUNT = "reward_chapter_amount";
    public static final String COMMAND_REWARD_RULE = "reward_rule";
    public static final String COMMAND_REWARD_SHOW_TOAST = "reward_show_toast";
    public static final String COMMAND_REWARD_SOURCE = "reward_source";
    public static final String COMMAND_REWARD_TEXT = "reward_text";

    public static final String COMMAND_CONFIGURATION_CHANGED = "configuration_changed";
    /**
     * 通知更新前一页和后一页点击容器的的宽度
     */
    public static final String COMMAND_MEASURE_VIEW = "command_measure_view";

    public static final String PARAM_BOOK_MEASURE_WIDTH = "book_measure_width";
    public static final String PARAM_BOOK_MEASURE_HEIGHT = "book_measure_height";
    public static final String PARAM_DIFF_IN_LEFT_WIDTH = "diff_width";
    public static final String PARAM_BOOK_EDGE_WIDTH = "book_edge_width";
    /**
     * 当前章节的索引
     */
    public static final String PARAM_CATALOG_INDEX = "catalog_index";
    /**
     * 当前章节中，不同类型目录的第一个一级目录
     */
    public static final String PARAM_CATALOG_FIRST_CHAPTER_NUM = "catalog_first_chapter_num";
    public static final String PARAM_IS_CATALOG_TAIL = "is_catalog_tail";
    public static final String PARAM_IS_CATALOG_FIRST = "is_catalog_first";

    /**
     * 是否全屏展示上一章下一章展示
     */
    public static final String PARAM_FULL_SCREEN_NEXT_PAGE = "full_screen_next_page";
    public static final String PARAM_IS_PORTRAIT = "is_portrait";

    public static final String PARAM_BOOK_TYPE = "book_type";
    public static final String PARAM_BOOK_VIEW_ID = "book_view_id";
    /**
     * Like PARAM_HTML, this key's value is the upper-case field name itself, not the lower-case
     * snake style that most keys here use.
     */
    public static final String PARAM_SKIP_TIME = "PARAM_SKIP_TIME";
    public static final String PARAM_POSITION = "param_position";

    /**
     * current_chapter_index is a different key from PARAM_CURR_CHAPTER_INDEX (curr_chapter_index)
     * and from PARAM_CHAPTER_INDEX (chapter_index); the three never stand in for one another.
     */
    public static final String PARAM_CURRENT_CHAPTER_INDEX = "current_chapter_index";

    public static final String PARAM_BOOK_EFFECT_MODE = "book_effect_mode";
    public static final String PARAM_ENABLE_SHOW_TOP_INFO_BAR = "enable_show_top_bar";
    public static final String PARAM_BOOK_ENABLE_SHOWSYSBAR = "book_enable_show_system_bar";
    /**
     * This key and the three after it use camel-case values (bgImgPath, bgColor, fontColor and
     * enableNight), so they must be spelled with that casing.
     */
    public static final String PARAM_BG_IMG_PATH = "bgImgPath";
    public static final String PARAM_BG_COLOR = "bgColor";
    public static final String PARAM_FONT_COLOR = "fontColor";
    public static final String PARAM_ENABLE_NIGHT = "enableNight";
    /**
     * Separate from PARAM_IS_CHAPTER_LAST_PAGE, whose value is is_chapter_last_page; both names
     * speak of a chapter's last page but they are distinct keys.
     */
    public static final String PARAM_IS_LAST_PAGE_IN_CHAPTER_KEY = "param_is_last_page_in_chapter_key";
    public static final String PARAM_PAGE_COUNT = "page_count";
    public static final String PARAM_BOOK_INFO = "book_info";
    public static final String PARAM_BOOK_DETAIL_DATA = "book_detail_data";
    public static final String PARAM_BOOK_CONTAINER_ID = "book_container_id";
    public static final String PARAM_POSITION_ID = "position_id";
    public static final String PARAM_CHAPTER_INDEX = "chapter_index";
    public static final String PARAM_IS_FIRST = "param_is_first";

    public static final String ORDER_DOWNLOAD_BROADCAST_ACTION = "order_download";

    /**
     * A position id declared outside the POS_ block above; its value, SHORT_PLAY, follows the
     * upper-case style of most slot ids.
     */
    public static final String POS_SHORT_PLAY = "SHORT_PLAY";
    public static final String PARAM_IS_SHOW_AD = "param_is_show_ad";

    public static final String PARAM_CHAPTER_END_AD_WIDTH = "chapter_end_ad_width";
    public static final String PARAM_CHAPTER_END_AD_HEIGHT = "chapter_end_ad_height";

    /**
     * Ends in CHAPTEREND like POS_BOOK_CHAP_END but has a LOCALBOOK_ prefix instead of VIDEO_, so
     * the two are separate slot ids.
     */
    public static final String POS_LOCAL_BOOK_CHAP_END = "LOCALBOOK_CHAPTEREND";

    /**
     * Its value ends with read_btm_show_type, the full value of SP_READ_BTM_SHOW_TYPE, so an
     * endsWith test on that key also matches this one.
     */
    public static final String SP_LOCAL_READ_BTM_SHOW_TYPE = "local_read_btm_show_type";
    public static final String PARAM_IS_SHOW_ANIM = "is_show_anim";
    /**
     * 序章广告参数
     */
    public static final String PARAM_IS_SHOW_DETAIL_READ_PREFACE = "is_show_detail_read_preface";

    public static final String PARAM_STATE = "state";

    public static final String SP_INCENTIVES_HALF_APP_LIST_CONFIG = "video_book_half_app_list_down_config";
    public static final String BOTTOM_AD_TASK_WINDOW_SHOW = "bottom_ad_task_window_show";
    /**
     * 云控
     */
    public static final String SP_AD_STRATEGY_INFO = "KEY_AD_STRATEGY_INFO";    // 广告策略信息
    /**
     * 阅读器底部阅读按钮类型
     */
    public static final String SP_READ_BTM_SHOW_TYPE = "read_btm_show_type";
}
