/*
 * Holds shared string keys, event action names, layout ratios, animation timings and error codes
 * for the content module. Most values are plain strings that a sender and a reader must both refer
 * to through the same constant, so changing a value breaks any place that stores or matches the
 * old text. The nested interfaces and the enum group custom error codes, error messages and the
 * kinds of error screen.
 */
package com.huawei.reader.content.api.bean;

public class ContentConstant {

    /**
     * 模块内key
     */
    public static final String TAB_ID = "tabId";

    public static final String CATALOG_ID = "catalogId";

    public static final String KEY_CLICK_PLAY = "key_click_play";

    public static final String KEY_LAST = "key_last";

    public static final String FETCH_ALL_CHAPTERS_BOOK_ID = "fetch_all_chapters_book_id";

    public static final String FETCH_ALL_CHAPTERS_FROM_SERVER_READY_ACTION = "fetch_all_chapters_from_server_ready_action";

    public static final String NEED_REFRESH_AFTER_FETCH_ALL_CHAPTERS = "need_refresh_after_fetch_all_chapters";

    public static final String FETCH_BOOK_INFO_ID = "fetch_book_info_id";

    public static final String FETCH_BOOK_INFO_FROM_SERVER_READY_ACTION = "fetch_book_info_from_server_ready_action";

    /**
     * Unlike its chapter counterpart above, this value is upper case, so code that matches it must
     * use this constant rather than a lower-case literal.
     */
    public static final String NEED_REFRESH_AFTER_FETCH_BOOK_INFO = "NEED_REFRESH_AFTER_FETCH_BOOK_INFO";

    // 书架同步结果
    public static final String BOOKSHELF_SYNC_RESULT = "bookshelf_sync_result";

    public static final String BOOKSHELF_SYNC_RESULT_ACTION = "bookshelf_sync_result_action";

    public static final String BOOKSHELF_SYNC_RESULT_STATE = "bookshelf_sync_result_state";

    /**
     * 下单成功使页面刷新
     */
    public static final String EVENT_BUS_BOOK_RIGHT_ACTION = "Audio_order_book_right";

    /**
     * 下单成功使页面刷新
     */
    public static final String EVENT_BUS_BOOK_RIGHT_KEY = "book_right";
    /**
     * 跳转到个人中心
     */
    public static final String EVENT_ACTION_JUMP_PERSONAL_CENTER = "event_action_jump_personal_center";

    /**
     * 分类
     */
    public static final String CATEGORY_INFO = "categoryInfo";

    /**
     * 榜单ID
     */
    public static final String RANKING_ID = "rankingId";

    /**
     * 榜单参数
     */
    public static final String RANKING_PARAM = "rankingParam";

    /**
     * 专栏信息
     */
    public static final String COLUMN_ID = "columnId";
    /**
     * Pairs with COLUMN_ID above; both carry column info under separate keys.
     */
    public static final String COLUMN_NAME = "columnName";

    /**
     * 目录
     */
    public static final String CATALOG_NAME = "catalogName";

    public static final String INTENT_KEY_BOOK_ID = "bookId";

    public static final String INTENT_KEY_CHAPTER_ID = "chapterId";

    public static final String INTENT_KEY_USER_BOOK_RIGHT = "userBookRight";

    public static final String INTENT_KEY_BOOK_INFO = "bookInfo";

    public static final String EXTRA_KEY_BOOK_PUSH = "bookPush";

    public static final float FLOAT_ONE_VALUE = 1.0f;

    public static final float AUDIO_PLAYLIST_HEIGHT_RATIO = 0.2f;

    public static final float CARTOON_PIC_SCALE = 0.76f;

    /**
     * The pad variant is 0.75 against 0.76 for CARTOON_PIC_SCALE, so the two differ by only 0.01.
     */
    public static final float CARTOON_PIC_SCALE_PAD = 0.75f;

    /**
     * 简介行数
     */
    public static final int AUTHOR_DESC_LINE_COUNT = 10;

    /**
     * 简介行数
     */
    public static final int BOOK_INTRO_LINE_COUNT = 20;

    /**
     * Year first, then month and day, each separated by a slash.
     */
    public static final String CN_DATE_FORMAT = "yyyy/MM/dd";

    /**
     * Day first, then month and four-digit year, separated by slashes.
     */
    public static final String EN_DATE_FORMAT = "dd/MM/yyyy";

    public static final int PAD_PADDING = 8;

    /**
     * 图标选中放大动画时长
     */
    public static final long ITEM_SELECT_ENLARGE_ANI_TIME = 150L;

    public static final long ITEM_MERGE_NARROW_ANI_TIME = 100L;

    /**
     * This is 15% above ITEM_NORMAL_SCALE, so a 40-unit icon is drawn at 46 units.
     */
    public static final float ITEM_SELECT_LARGE_SCALE = 1.15f;

    /**
     * This is 10% above normal, so the same 40-unit icon is drawn at 44 units.
     */
    public static final float ITEM_NORROW_LARGE_SCALE = 1.1f;

    /**
     * 图标普通缩放大小 100%
     */
    public static final float ITEM_NORMAL_SCALE = 1.0f;

    public static final String ADVERT_SP_ID_V020 = "1";

    /**
     * An upper bound on the poster count, at 10.
     */
    public static final int POSTER_MAX_COUNT = 10;

    /**
     * 1024 is the step between adjacent binary size units, for example 2048 bytes divided by it
     * gives 2.
     */
    public static final long FILE_SIZE_CONVERT_UNIT = 1024L;

    /**
     * 0xFF is 255, the largest value an 8-bit channel can hold.
     */
    public static final int COLOR_RGB = 0xFF;


    /**
     * The codes are strings, so compare them with equals and not as numbers.
     */
    public interface CustomErrorCode {
        // 内容已下架不可下载
        String BOOK_OFF_SHELF_WITH_NO_RIGHT = "900002";
    }

    public interface CustomErrorMsg {
        // 书籍下架
        String BOOK_OFF_LINE = "this book is offline!";

        // 书籍已下架，没有权限
        String BOOK_OFF_SHELF_WITH_NO_RIGHT_MSG = "this book is offShelf add no user right!";

    }

    /**
     * The constant OFF_SHElF keeps its mixed case, so any lookup by name through valueOf must use
     * that exact spelling.
     */
    public enum UIErrorType {

        NO_NETWORK, // 无网络

        NO_DATA, // 无数据

        OFFLINE, // 书籍离线

        /**
         * 书籍下架
         */
        OFF_SHElF,

        /**
         * 频道缺失
         */
        NO_CHANNEL;
    }

}
