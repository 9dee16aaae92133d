/*
 * Shared bookshelf constants: event names and bundle keys for updates, recommendations, deletion
 * and purchase status; book format names with their extensions and suffixes; numeric literals; and
 * text layout values. No state is held. The String and int members are compile-time constants, so
 * other classes build their values in and must be recompiled when one changes; the Integer members
 * are not compile-time constants.
 */
package unnamed;

/**
 * 书架公共常量
 */
public class BookshelfConstants {
    /**
     * 更新相关常量
     */
    public static final String EVENT_DELETE_CLOUD_BOOKSHELF = "bookshelf_book_delete_cloud_bookshelf";
    /**
     * Event names here mix lower-case and upper-case styles, so senders and listeners must use the
     * exact string.
     */
    public static final String EVENT_UPDATE_PROGRESS = "bookshelf_book_update_progress";
    public static final String EVENT_REQUEST_ERROR = "bookshelf_book_request_error";
    public static final String KEY_IS_RECOMMEND = "is_recommend";
    public static final String EVENT_LOADING_UPDATE = "BOOKSHELF_BOOK_UPDATE_LOADING";
    public static final String EVENT_BOOK_UPDATE = "BOOKSHELF_BOOK_UPDATE";

    public static final String KEY_BOOK_ID = "key_book_id";
    public static final String EVENT_RECOMMEND_INSERT = "BOOKSHELF_RECOMMEND_BOOK_INSERT_EVENT";
    public static final String EVENT_DELETE_BOOKSHELF_DATA = "DELETE_BOOKSHELF_DATA";
    public static final String KEY_INSERT_BOOKSHELF_DATA = "INSERT_BOOKSHELF_DATA";
    public static final String EVENT_PURCHASE_STATUS_UPDATE = "bookshelf_book_purchase_status_update_event";

    /**
     * Bundle key for an updated book, separate from both KEY_BOOK_ID and KEY_BOOK_ID_LOWER.
     */
    public static final String KEY_UPDATED_BOOK = "updated_book";

    /**
     * 分组
     */
    public static final String GROUP_NAME = "group";

    /**
     * 格式后缀
     */
    public static final String SEPARATOR_DOT = ".";

    /**
     * Digit strings. STRING_ZERO_B and STRING_ZERO further down both hold "0".
     */
    public static final String STRING_ZERO_B = "0";
    public static final String STRING_ONE = "1";
    public static final String STRING_TWO = "2";

    /**
     * 关闭管理模式
     */
    public static final String ACTION_CLOSE_MANAGER_MODE = "actionCloseBookshelfManagerMode";

    /**
     * Autoboxed through Integer.valueOf, so these small values are cached instances. Comparing
     * them with == or with equals gives the same answer.
     */
    public static final Integer INTEGER_ZERO = 0;
    public static final Integer INTEGER_ONE = 1;

    public static final String KEY_BOOK_IDS = "bookIds";
    public static final String KEY_ENTITY_UPDATE = "KEY_BOOKSHELF_ENTITY_UPDATE";

    /**
     * 格式后缀
     */
    public static final String SUFFIX_TXT = "_txt";
    /**
     * Lower- and upper-case pairs let a case-sensitive comparison match either spelling. FB2 has
     * only the upper-case form, so "_fb2" matches none of these.
     */
    public static final String SUFFIX_TXT_UPPER = "_TXT";
    public static final String SUFFIX_EPUB = "_epub";
    public static final String SUFFIX_EPUB_UPPER = "_EPUB";
    public static final String SUFFIX_PDF = "_pdf";
    public static final String SUFFIX_PDF_UPPER = "_PDF";
    public static final String SUFFIX_FB2_UPPER = "_FB2";

    /**
     * HRTXT and HREPUB are formats of their own, separate from TXT and EPUB, each with its own
     * extension below.
     */
    public static final String FORMAT_TXT = "TXT";
    public static final String FORMAT_HRTXT = "HRTXT";
    public static final String FORMAT_EPUB = "EPUB";
    public static final String FORMAT_HREPUB = "HREPUB";
    public static final String FORMAT_PDF = "PDF";
    public static final String FORMAT_DOC = "DOC";
    public static final String FORMAT_DOCX = "DOCX";
    public static final String FORMAT_PPT = "PPT";
    public static final String FORMAT_PPTX = "PPTX";
    public static final String FORMAT_PPS = "PPS";
    public static final String FORMAT_PPSX = "PPSX";
    public static final String FORMAT_XLS = "XLS";
    public static final String FORMAT_XLSX = "XLSX";
    public static final String FORMAT_FB2 = "FB2";

    /**
     * These extensions include the leading dot. The *_LOWER ones below leave it out: EXT_TXT
     * equals SEPARATOR_DOT + EXT_TXT_LOWER.
     */
    public static final String EXT_TXT = ".txt";
    public static final String EXT_HRTXT = ".hrtxt";
    public static final String EXT_HRC = ".hrc";
    public static final String EXT_EPUB = ".epub";
    public static final String EXT_HREPUB = ".hrepub";
    public static final String EXT_PDF = ".pdf";
    public static final String EXT_MP3 = ".mp3";
    public static final String EXT_FB2 = ".fb2";

    public static final String EXT_TXT_LOWER = "txt";
    public static final String EXT_MP3_LOWER = "mp3";
    public static final String EXT_PDF_LOWER = "pdf";
    public static final String EXT_FB2_LOWER = "fb2";

    /**
     * bookId
     */
    public static final String KEY_BOOK_ID_LOWER = "bookId";

    /**
     * NO_VALUE is -1, the same value as VALUE_NEG_ONE and VALUE_NEG_ONE_B.
     */
    public static final int NO_VALUE = -1;
    public static final int VALUE_EIGHT = 8;
    public static final int VALUE_FOUR_B = 4;
    public static final int VALUE_SIX = 6;

    public static final String SHOW_LOGOUT_KEY = "showLogout";
    /**
     * Intent action and package strings; they must match the target app's values exactly for an
     * intent built from them to resolve.
     */
    public static final String ACTION_MAIN_SETTINGS = "com.huawei.hwid.ACTION_MAIN_SETTINGS";
    public static final String HW_ID_PACKAGE = "com.huawei.hwid";

    /**
     * 数字定义
     */
    public static final int VALUE_THREE = 3;
    /**
     * Many of these are aliases with equal values: VALUE_ZERO_C, VALUE_ZERO_F, VALUE_0 and
     * VALUE_ZERO_H are all 0. Changing one does not change the others.
     */
    public static final int VALUE_ZERO_C = 0;
    public static final int VALUE_ZERO_F = 0;
    public static final int VALUE_ONE_C = 1;
    public static final int VALUE_ONE_E = 1;
    public static final int VALUE_ONE_G = 1;
    public static final int VALUE_TWO_B = 2;
    public static final int VALUE_TWO_C = 2;

    public static final int VALUE_TWO = 2;
    public static final int VALUE_100 = 100;
    public static final int VALUE_100_B = 100;
    public static final int VALUE_1_C = 1;
    public static final int VALUE_0 = 0;
    public static final int VALUE_20001 = 20001;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_1_B = 1;
    public static final int VALUE_2_B = 2;
    public static final int VALUE_0_B = 0;
    public static final int VALUE_2_C = 2;
    public static final int VALUE_0_C = 0;
    public static final int VALUE_1_D = 1;
    public static final int VALUE_FIVE_B = 5;
    public static final int VALUE_FIVE = 5;
    public static final int VALUE_FIVE_C = 5;
    public static final int VALUE_4 = 4;
    public static final int VALUE_1_F = 1;
    public static final int VALUE_0_G = 0;
    public static final int VALUE_NEG_ONE = -1;
    public static final int VALUE_NEG_ONE_B = -1;
    public static final int VALUE_ONE_D = 1;
    public static final int VALUE_ZERO_D = 0;
    public static final int VALUE_ONE_F = 1;
    public static final int VALUE_0_E = 0;
    public static final int VALUE_0_H = 0;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_ZERO_E = 0;
    public static final int VALUE_ZERO_H = 0;

    /**
     * Aliases of the two base Integers. Q and ZERO resolve to INTEGER_ZERO; R, U and ONE resolve
     * to INTEGER_ONE, the same object. Each alias must come after the field it copies, because the
     * compiler rejects a forward reference by simple name.
     */
    public static final Integer INTEGER_DEFAULT_Q = INTEGER_ZERO;
    public static final Integer INTEGER_DEFAULT_R = INTEGER_ONE;
    public static final Integer INTEGER_DEFAULT_U = INTEGER_DEFAULT_R;
    public static final Integer INTEGER_DEFAULT_ZERO = INTEGER_DEFAULT_Q;
    public static final Integer INTEGER_DEFAULT_ONE = INTEGER_ONE;
    /**
     * Float layout values, 1.15 spacing and sizes 10 and 8, plus the integer bounds 1000 and
     * -1000.
     */
    public static final float SPACING_LINE = 1.15f;
    public static final int MAX_VALUE_1000 = 1000;
    public static final int MIN_VALUE_NEG_1000 = -1000;
    public static final float SIZE_TEXT_LARGE = 10f;
    public static final float SIZE_TEXT_SMALL = 8f;
    public static final String FORMAT_SUFFIX_3 = "3";
    public static final String STRING_ZERO = "0";
}
