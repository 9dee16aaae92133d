package com.torbedor.iReader.DB;

import android.database.Cursor;
import android.text.TextUtils;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.tools.Util;
import java.util.HashMap;
import java.util.LinkedList;
import unnamed.BookmarkDbHelper;
import unnamed.DatabaseHelper;
import unnamed.StorageUtil;
import android.content.ContentValues;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.plugin.search.BookExtraInfo;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;
import java.util.ArrayList;
import java.util.List;
import unnamed.StatusInfo;
import com.huawei.shortcut.HWBookShortcutHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.read.Book.BookMark;
import unnamed.ParagraphIdeaDao;
import unnamed.ShelfDataManager;
import unnamed.StringUtil;
import unnamed.BookShelfItemManager;
import android.database.sqlite.SQLiteStatement;
import android.os.Looper;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.search.SearchLocalBookUtil;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.FILE;
import unnamed.CartoonUtil;
import unnamed.ChapterInfo3;
import unnamed.BookInfo4;
import unnamed.DownloadInfo5;
import unnamed.DownloadState2;
import unnamed.DownloadTaskManager6;
import unnamed.SignData;
import android.annotation.SuppressLint;
import unnamed.BookHighLightManager2;
import unnamed.CounterMap;
import unnamed.ShelfItem;
import unnamed.AppSecurityUtils;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.threadpool.ThreadPool;
import unnamed.BookInfo2;
import unnamed.ShortcutHelper2;
import unnamed.TmpBookPreferences;
import unnamed.FreeLimitManager;
import unnamed.LocalBookChecker;
import unnamed.BookShelfEditManager;

/**
 * Inherits mDB, query, rawQuery, execRawQuery, execSQL, isOpen, generateCreateTableSql and Field
 * from AbsDBAdapter; the methods here add table-specific SQL on top of them and override insert,
 * update, delete, init, open, close and isTBExist.
 */
public class DBAdapter extends AbsDBAdapter {

    // 书架
    public static final String TABLENAME_SHELFITEM_NOMAL = "shelfitem";
    /**
     * Backup and temp names for the shelf table; TABLENAME_SHELFITEM switches between the normal
     * and backup names depending on health mode, and the temp name is not part of that switch.
     */
    public static final String TABLENAME_SHELFITEM_BACKUP = "shelfitem_backup";
    public static final String TABLENAME_SHELFITEM_TEMP = "shelfitem_temp";

    public static final String KEY_ID_AS = "_id";// 为了转换cursor的格式
    public static final String KEY_ID = "id";// 书籍对应的id
    public static final String KEY_BOOK_NAME = "name";// 书名
    public static final String KEY_BOOK_PATH = "path";// 本地地址
    public static final String KEY_BOOK_TYPE = "type";// 书籍的类型
    public static final String KEY_BOOK_AUTHOR = "author";// 书的作者
    public static final String KEY_BOOK_READ_SUMMARY = "readsummary";// 书籍读到哪一章的名字
    public static final String KEY_BOOK_CHARSET = "charset";// 字符集
    public static final String KEY_BOOK_PINYIN = "pinyin";// 缩略名
    public static final String KEY_BOOK_ID = "bookid";// 在线的ID
    public static final String KEY_BOOK_CATEGORYID = "categoryId";// 小说的种类的ID
    public static final String KEY_BOOK_CATEGORYNAME = "categoryName";// 小说的种类的名称
    /**
     * The column is spelled pubisher in every CREATE statement and query in this class, so any new
     * SQL must use the same spelling or it will name a column that does not exist.
     */
    public static final String KEY_BOOK_PUBLISHER = "pubisher";// 出版社
    public static final String KEY_BOOK_TAGS = "tags";// 标签
    public static final String KEY_BOOK_ISBN = "isbn";
    public static final String KEY_BOOK_PUBLISHERID = "publisherId";// 出版社ID
    public static final String KEY_BOOK_PUBLISH_Date = "publishdate";// 出版时间
    public static final String KEY_BOOK_COVER_PATH = "coverpath";// cover在本地的路径
    public static final String KEY_BOOK_COVER_USE_DEF = "coverusedef";// 是否使用默认的封面
    public static final String KEY_BOOK_READ_POSITION = "readposition";// 读到哪个位置
    public static final String KEY_BOOK_READ_PERCENT = "readpercent";// 读的百分比
    public static final String KEY_BOOK_READ_TOTAL_TIME = "readtotaltime";// 阅读总时间
    public static final String KEY_BOOK_READ_LAST_TIME = "readlasttime";// 最后一次阅读的时间
    public static final String KEY_BOOK_SHELF_WEIGHT = "shelfweight";// 书籍分量
    public static final String KEY_BOOK_SHELF_CAN_DEL = "shelfcandel";// 书是否可删除
    public static final String KEY_BOOK_SHELF_HIDE = "shelfhide";// 书是否隐藏
    public static final String KEY_BOOK_AUTO_ORDER = "autoorder";// 是否自动购买
    public static final String KEY_BOOK_CLASS = "class";// 书籍所在的分类
    public static final String KEY_BOOK_STATUS = "bookstatus";// 书籍状态:未购买/已购买...
    public static final String KEY_BOOK_NEW_CHAP_COUNT = "newchapcount";// 更新的张数
    public static final String KEY_BOOK_TOTAL_PERCENT = "totalpercent";// 书的总的百分比
    public static final String KEY_BOOK_READ_OFFSET_X = "readoffsetx";// 二级偏移
    public static final String KEY_BOOK_READ_OFFSET_Y = "readoffsety";// 二级偏移
    public static final String KEY_BOOK_READ_ZOOM = "readzoom";// 缩放
    public static final String KEY_BOOK_DOWN_STATUS = "downstatus";// 下载状态
    public static final String KEY_BOOK_DOWN_URL = "downurl";// 下载路径
    public static final String KEY_BOOK_DOWNLOAD_OVER = "downloadover";// 缓存时用小说是否完整
    public static final String KEY_BOOK_DOWN_TOTAL_SIZE = "downtotalsize";// 总大小
    /**
     * book_list_id is the primary key of the book_ext table and holds the id of the booklist row
     * the ext row belongs to; joins match it against shelfItemId or the booklist id.
     */
    public static final String KEY_BOOK_EXT_ITEM_ID = "book_list_id";
    public static final String KEY_BOOK_EXT_ID = "resource_id";// Resource id 书籍资源id
    public static final String KEY_BOOK_EXT_VERSION = "resource_version";// Resource version 版本号
    public static final String KEY_BOOK_EXT_TYPE = "resource_type";// Resource type
    public static final String KEY_BOOK_EXT_NAME = "resource_name";// Resource name 资源名称
    /**
     * These ext column names repeat in the KEY_SHELF_ITEM_EXT and KEY_EXTRA_EXT constants, because
     * the shelf, book_ext and extra tables all use item_ext_txtN columns.
     */
    public static final String KEY_BOOK_EXT_EXT1 = "item_ext_txt1";// 拓展属性
    public static final String KEY_BOOK_EXT_EXT2 = "item_ext_txt2";// 拓展属性
    public static final String KEY_BOOK_EXT_EXT3 = "item_ext_txt3";// 拓展属性
    public static final String KEY_BOOK_EXT_EXT4 = "item_ext_txt4";// 拓展属性
    public static final String KEY_BOOK_EXT_EXT5 = "item_ext_txt5";// 拓展属性
    public static final String KEY_BOOK_EXT_EXT6 = "item_ext_txt6";// 拓展属性
    public static final String KEY_BOOK_EXT_EXT7 = "item_ext_txt7";// 拓展属性
    public static final String KEY_BOOK_EXT_EXT8 = "item_ext_txt8";// 拓展属性
    public static final String KEY_BOOK_EXT_EXT9 = "item_ext_txt9";// 拓展属性
    public static final String KEY_BOOK_EXT_EXT10 = "item_ext_txt10";// 拓展属性
    /**
     * For book rows shelfItemId holds the booklist row id; rows created by insertShelfItemFolder
     * hold -1, so several rows can share that value and folders are addressed by class instead.
     */
    public static final String KEY_SHELF_ITEM_ID = "shelfItemId";// item Id
    /**
     * Top-level sort key, read in ascending order; rows placed inside a folder keep -1 here and
     * use shelfItemOrderInFolder instead.
     */
    public static final String KEY_SHELF_ITEM_ORDER = "shelfItemOrder";
    public static final String KEY_SHELF_ITEM_TYPE = "shelfItemType";
    public static final String KEY_SHELF_ITEM_CLASS = "shelfItemClass";
    public static final String KEY_SHELF_ITEM_EXT1 = "item_ext_txt1";// 拓展属性
    public static final String KEY_SHELF_ITEM_EXT2 = "item_ext_txt2";// 拓展属性
    public static final String KEY_SHELF_ITEM_EXT3 = "item_ext_txt3";// 拓展属性
    public static final String KEY_SHELF_ITEM_EXT4 = "item_ext_txt4";// 拓展属性
    public static final String KEY_SHELF_ITEM_EXT5 = "item_ext_txt5";// 拓展属性
    public static final String KEY_SHELF_ITEM_EXT6 = "item_ext_txt6";// 拓展属性
    public static final String KEY_SHELF_ITEM_EXT7 = "item_ext_txt7";// 拓展属性
    /**
     * Sort key inside one class; rows outside a folder carry -1, which checkFolder skips when it
     * renumbers.
     */
    public static final String KEY_SHELF_ITEM_ORDER_IN_FOLDER = "shelfItemOrderInFolder";// 文件夹中的书籍排序使用
    public static final int WEIGHT_BOOK_NET = -1000;

    // 书籍
    public static final String TABLENAME_BOOKLIST_NOMAL = "booklist";
    public static final String TABLENAME_BOOKLIST_BACKUP = "booklist_backup";
    /**
     * Not final so that initTableName and inversionData can swap between the normal and backup
     * table at run time; booklist and book_ext use isHealthyMode() here while the shelf table uses
     * isHealthyMode(true).
     */
    public static String TABLENAME_BOOKLIST = DBUtils.isHealthyMode() ? TABLENAME_BOOKLIST_BACKUP : TABLENAME_BOOKLIST_NOMAL;

    // 书籍扩展表
    public static final String TABLENAME_BOOK_EXT_NOMAL = "book_ext";
    public static final String TABLENAME_BOOK_EXT_BACKUP = "book_ext_backup";
    public static final String TABLENAME_BOOK_EXT_TEMP = "book_ext_temp";

    /**
     * SQLite's internal table of AUTOINCREMENT counters, one row per table; updateSEQValue writes
     * to it.
     */
    public static final String TABLENAME_SQLITE_SEQUENCE = "sqlite_sequence";
    public static String TABLENAME_BOOK_EXT = DBUtils.isHealthyMode() ? TABLENAME_BOOK_EXT_BACKUP : TABLENAME_BOOK_EXT_NOMAL;

    /**
     * Chosen with isHealthyMode(true), unlike the two names above; initTableName and inversionData
     * later use isHealthyMode(true) for all three names.
     */
    public static String TABLENAME_SHELFITEM = DBUtils.isHealthyMode(true) ? TABLENAME_SHELFITEM_BACKUP : TABLENAME_SHELFITEM_NOMAL;

    public static final String TABLENAME_BATCHDOWNLOAD = "batchdownload";// 批量下载
    public static final String KEY_EXT_UNIQUECHECK = "uniquecheck";
    public static final String KEY_EXT_DATE = "time";
    public static final String KEY_EXT_INT1 = "ext_int1";
    public static final String KEY_EXT_INT2 = "ext_int2";
    public static final String KEY_EXT_INT3 = "ext_int3";
    public static final String KEY_EXT_INT4 = "ext_int4";
    public static final String KEY_EXT_INT5 = "ext_int5";
    public static final String KEY_EXT_INT6 = "ext_int6";
    public static final String KEY_EXT_TXT1 = "ext_txt1";
    public static final String KEY_EXT_TXT2 = "ext_txt2";
    public static final String KEY_EXT_TXT3 = "ext_txt3";
    public static final String KEY_EXT_TXT4 = "ext_txt4";
    public static final String KEY_EXT_TXT5 = "ext_txt5";
    public static final String KEY_EXT_TXT6 = "ext_txt6";
    public static final String KEY_EXT_PARAMS1 = "params1";
    public static final String KEY_EXT_PARAMS2 = "params2";
    public static final String KEY_EXT_PARAMS3 = "params3";
    public static final String KEY_EXT_PARAMS4 = "params4";
    public static final String KEY_EXT_PARAMS5 = "params5";
    public static final String KEY_EXT_PARAMS6 = "params6";
    public static final String KEY_EXT_PARAMS7 = "params7";
    public static final String KEY_EXT_PARAMS8 = "params8";
    public static final String KEY_EXT_PARAMS9 = "params9";
    public static final String KEY_EXT_PARAMS10 = "params10";
    /**
     * The ext_book_* columns exist in both booklist and booklist_backup after the version 13
     * upgrade, whereas ext_int4..6 and ext_txt4..6 appear only in the backup CREATE statement.
     */
    public static final String KEY_EXT_BOOK_LIST_INT4 = "ext_book_int4";
    public static final String KEY_EXT_BOOK_LIST_INT5 = "ext_book_int5";
    public static final String KEY_EXT_BOOK_LIST_INT6 = "ext_book_int6";
    public static final String KEY_EXT_BOOK_LIST_TXT4 = "ext_book_txt4";
    public static final String KEY_EXT_BOOK_LIST_TXT5 = "ext_book_txt5";
    public static final String KEY_EXT_BOOK_LIST_TXT6 = "ext_book_txt6";

    // 扩展表
    public static final String TABLENAME_EXTRA = "extra";
    public static final String KEY_EXTRA_EXT_EXT1 = "item_ext_txt1";
    public static final String KEY_EXTRA_EXT_EXT2 = "item_ext_txt2";
    public static final String KEY_EXTRA_EXT_EXT3 = "item_ext_txt3";
    public static final String KEY_EXTRA_EXT_EXT4 = "item_ext_txt4";

    // 书签表
    public static final String TABLENAME_MARKLIST = "marklist";
    public static final String KEY_MARK_BOOK_ID = "markbookid";
    public static final String KEY_MARK_READ_PERCENT = "markpercent";
    public static final String KEY_MARK_READ_POSITION = "markposition";
    public static final String KEY_MARK_STYLE = "markstyle";
    public static final String KEY_MARK_SUMMARY = "marksummary";
    public static final String KEY_MARK_TIME = "marktime";
    /**
     * The marklist uniquecheck column is UNIQUE; insertBookMark fills it from BookMark.getUnique,
     * and queryByUniQuecheckBookMarkExsit matches it against the book id joined to a check string.
     */
    public static final String KEY_MARK_UNIQUECHECK = "uniquecheck";

    // 高亮表
    public static final String TABLENAME_HIGHLIGHT = "highlight";
    public static final String KEY_HIGHLIGHT_COLOR = "color";
    public static final String KEY_HIGHLIGHT_POSITION_E = "positionend";
    /**
     * Integer companions to the text position columns; getSQLCreateHighLightList creates both
     * pairs.
     */
    public static final String KEY_HIGHLIGHT_POSITION_E_LONG = "positionendL";
    public static final String KEY_HIGHLIGHT_POSITION_S = "positionstart";
    public static final String KEY_HIGHLIGHT_POSITION_S_LONG = "positionstartL";
    public static final String KEY_HIGHLIGHT_REMARK = "remark";
    public static final String KEY_HIGHLIGHT_STYLE = "style";
    public static final String KEY_HIGHLIGHT_SUMMARY = "summary";

    // 历史表
    public static final String TABLENAME_HISTORY = "history";
    public static final String KEY_HISTORY_ID = "_id";
    public static final String KEY_HISTORY_INFO = "info";

    // 打开方式表
    public static final String TABLENAME_OPEN_MODE_AC = "openmode";
    /**
     * insertOpenModeAC writes ChapterInfo3.content into this column and queryCartoonOpenType binds
     * a file path to it, so the column holds whatever string the caller uses as key.
     */
    public static final String KEY_AC_BOOKID = "bookId";
    public static final String KEY_AC_OPEN_TYPE_CUSTOM = "customOpenType";
    public static final String KEY_AC_OPEN_TYPE_INIT = "initialOpenType";
    public static final String KEY_AC_READ_TYPE = "readType";
    public static final String KEY_AC_SCREEN_MODE = "screenMode";

    // 想法开关
    public static final String KEY_IDEASWITCH_BOOKID = "bookId";
    public static final String KEY_IDEASWITCH_EXT1 = "ext1";
    public static final String KEY_IDEASWITCH_EXT2 = "ext2";
    public static final String KEY_IDEASWITCH_SWITCH = "switch";

    // 签到表
    public static final String TABLENAME_SIGN = "sign_data";
    public static final String KEY_SIGN_BTN_ICON = "button_icon";
    public static final String KEY_SIGN_BTN_TXT = "button_text";
    public static final String KEY_SIGN_DATE = "date";
    public static final String KEY_SIGN_EXT1 = "ext1";
    public static final String KEY_SIGN_EXT2 = "ext2";
    public static final String KEY_SIGN_GOLD = "goldCoinAmount";
    public static final String KEY_SIGN_ISSIGNED = "is_signed";
    public static final String KEY_SIGN_TEXT = "text";
    public static final String KEY_SIGN_TIPS_TXT = "tips_text";
    public static final String KEY_SIGN_TIPS_URL = "tips_url";
    public static final String KEY_SIGN_URL = "signurl";
    public static final String KEY_SIGN_USERID = "userid";

    // 旧版数据库字段
    public static final String KEY_OLD_AUTHOR = "author";
    public static final String KEY_OLD_CHARSET = "charset";
    public static final String KEY_OLD_CLASS = "class";
    public static final String KEY_OLD_COVER = "cover";
    public static final String KEY_OLD_DL_BOOKID = "downLoadBookId";
    public static final String KEY_OLD_DL_FILELENGTH = "downLoadFileLength";
    public static final String KEY_OLD_DL_FILENAME = "downLoadFileName";
    public static final String KEY_OLD_DL_SHOWNAME = "downLoadShowName";
    public static final String KEY_OLD_DL_URL = "downLoadUrl";
    public static final String KEY_OLD_ENABLE_SETTING = "enable_setting";
    public static final String KEY_OLD_EXTRA_STRING_DATA = "extra_string_data";
    public static final String KEY_OLD_FLOAT_DATA = "float_data";
    public static final String KEY_OLD_FLOAT_DATA1 = "float_data1";
    public static final String KEY_OLD_FLOAT_DATA2 = "float_data2";
    public static final String KEY_OLD_FLOAT_DATA3 = "float_data3";
    public static final String KEY_OLD_ID = "id";
    public static final String KEY_OLD_IS_DOWNLOAD = "long_data3";
    public static final String KEY_OLD_LAST_DATE = "last_date";
    public static final String KEY_OLD_LAST_PAGE = "last_page";
    public static final String KEY_OLD_LAST_PAGE_TITLE = "last_page_title";
    public static final String KEY_OLD_LAST_STR_DATA = "last_str_data";
    public static final String KEY_OLD_LONG_DATA = "long_data";
    public static final String KEY_OLD_LONG_DATA1 = "long_data1";
    public static final String KEY_OLD_LONG_DATA2 = "long_data2";
    public static final String KEY_OLD_LONG_DATA4 = "long_data4";
    public static final String KEY_OLD_LONG_DATA5 = "long_data5";
    public static final String KEY_OLD_LONG_DATA6 = "long_data6";
    public static final String KEY_OLD_NAME = "name";
    public static final String KEY_OLD_PATH = "path";
    public static final String KEY_OLD_TYPE = "type";

    // 互动表
    public static final String KEY_TXT_BOOKNAME = "bookname";// 书名
    public static final String KEY_TXT_USERNAME = "username";// 用户
    public static final String TABLENAME_TXTUPLOAD = "txtupload";// 互动上传表

    // 下载表
    public static final String TABLENAME_DOWNLOAD = "download";// 下载表
    public static final String KEY_DOWNLOAD_ID = "_id";
    public static final String KEY_DOWNLOAD_PATH_NAME = "path";
    public static final String KEY_DOWNLOAD_SHOW_NAME = "name";
    public static final String KEY_DOWNLOAD_IMAGE_URL = "image_url";
    public static final String KEY_DOWNLOAD_URL = "url";
    public static final String KEY_DOWNLOAD_SIZE_STR = "size_str";
    public static final String KEY_DOWNLOAD_FILE_SIZE = "file_size";
    public static final String KEY_DOWNLOAD_STATUS = "status";
    public static final String KEY_DOWNLOAD_TYPE = "type";

    // 阅读时间表
    public static final String TABLENAME_READ_TIME = "readtime";

    public static final String TABLENAME_DRM = "drm";
    public static final String TABLENAME_EDITOR_EMOT = "zyeditoremot";
    public static final String TABLENAME_EDITOR_PACK = "zyeditorpack";
    public static final String PUSH_COVER_BOOK_SIZE = "push_cover_book_size";

    public static final String DATABASE_NAME_OLD = "iReader";
    public static final String DATABASE_NAME = "iReader.db";
    /**
     * getUpdateSQL brings databases at version 11 or 12 up to this version.
     */
    public static final int DATABASE_VER = 13; // 数据库版本
    public static final String DATABASE_MARKET_NAME = "market.db";
    public static final int DATABASE_MARKET_VER = 10;

    /**
     * Built once when the class is initialized, so it uses the table names in effect then and is
     * not rebuilt by initTableName or inversionData. Its single ? is the class; only type 3 shelf
     * rows joined to their book come back, grouped by id and ordered by in-folder order.
     */
    public static String QUERY_SHELFITEM_BOOKS = "select id AS _id,"+KEY_BOOK_NAME+","+KEY_BOOK_PATH+","+KEY_BOOK_COVER_PATH+","+KEY_BOOK_ID+","+KEY_BOOK_COVER_USE_DEF+","+KEY_BOOK_TYPE+","+KEY_BOOK_DOWN_STATUS+","+KEY_BOOK_DOWN_URL+","+KEY_BOOK_DOWN_TOTAL_SIZE+","+KEY_BOOK_SHELF_WEIGHT+","+KEY_BOOK_SHELF_CAN_DEL+","+KEY_BOOK_SHELF_HIDE+","+KEY_BOOK_NEW_CHAP_COUNT+","+KEY_BOOK_AUTO_ORDER+","+KEY_BOOK_READ_LAST_TIME+","+KEY_BOOK_READ_PERCENT+","+KEY_BOOK_CLASS+","+KEY_BOOK_STATUS+","+KEY_BOOK_AUTHOR+","+KEY_BOOK_READ_SUMMARY+","+KEY_BOOK_PINYIN+","+KEY_BOOK_READ_POSITION+",ext_txt3,ext_int1,"+KEY_SHELF_ITEM_ORDER+","+KEY_SHELF_ITEM_ORDER_IN_FOLDER+" from " + TABLENAME_BOOKLIST + " x," + TABLENAME_SHELFITEM + " y where " + KEY_BOOK_CLASS + " == ? and "+ KEY_SHELF_ITEM_TYPE + " == 3 and x.id = y.shelfItemId group by id order by shelfItemOrderInFolder";
    /**
     * Needs six bound values for the class in-list; books whose class is null also pass, and
     * booklist rows of type 13 are excluded. Like the query above, its table names are fixed at
     * class initialization.
     */
    public static String QUERY_ALL_BOOK_WITHOUT_CATEGORY = "select id AS _id,"+KEY_BOOK_NAME+","+KEY_BOOK_PATH+","+KEY_BOOK_COVER_PATH+","+KEY_BOOK_ID+","+KEY_BOOK_COVER_USE_DEF+","+KEY_BOOK_TYPE+","+KEY_BOOK_DOWN_STATUS+","+KEY_BOOK_DOWN_URL+","+KEY_BOOK_DOWN_TOTAL_SIZE+","+KEY_BOOK_SHELF_WEIGHT+","+KEY_BOOK_SHELF_CAN_DEL+","+KEY_BOOK_SHELF_HIDE+","+KEY_BOOK_NEW_CHAP_COUNT+","+KEY_BOOK_AUTO_ORDER+","+KEY_BOOK_READ_LAST_TIME+","+KEY_BOOK_READ_PERCENT+","+KEY_BOOK_CLASS+","+KEY_BOOK_STATUS+","+KEY_BOOK_AUTHOR+","+KEY_BOOK_READ_SUMMARY+","+KEY_BOOK_PINYIN+","+KEY_BOOK_READ_POSITION+",ext_txt3,ext_int1,"+KEY_SHELF_ITEM_ORDER+","+KEY_SHELF_ITEM_ORDER_IN_FOLDER+" from " + TABLENAME_BOOKLIST + " x," + TABLENAME_SHELFITEM + " y where " + KEY_BOOK_TYPE + " <> 13 and  ( " + KEY_BOOK_CLASS + " in (?,?,?,?,?,?) or "+KEY_BOOK_CLASS+" is null ) and x.id == y.shelfItemId" + " order by shelfItemOrder";
    /**
     * Ends with "x.id == " so queryBookWithHolder can append a row id; the appended value is
     * concatenated, not bound.
     */
    public static String QUERY_BOOK_WITH_HOLDER = "select id AS _id,"+KEY_BOOK_NAME+","+KEY_BOOK_PATH+","+KEY_BOOK_COVER_PATH+","+KEY_BOOK_ID+","+KEY_BOOK_COVER_USE_DEF+","+KEY_BOOK_TYPE+","+KEY_BOOK_DOWN_STATUS+","+KEY_BOOK_DOWN_URL+","+KEY_BOOK_DOWN_TOTAL_SIZE+","+KEY_BOOK_SHELF_WEIGHT+","+KEY_BOOK_SHELF_CAN_DEL+","+KEY_BOOK_SHELF_HIDE+","+KEY_BOOK_NEW_CHAP_COUNT+","+KEY_BOOK_AUTO_ORDER+","+KEY_BOOK_READ_LAST_TIME+","+KEY_BOOK_READ_PERCENT+","+KEY_BOOK_CLASS+","+KEY_BOOK_STATUS+","+KEY_BOOK_AUTHOR+","+KEY_BOOK_READ_SUMMARY+","+KEY_BOOK_PINYIN+","+KEY_BOOK_READ_POSITION+",ext_txt3,ext_int1, y.shelfItemOrder, y.shelfItemOrderInFolder from " + TABLENAME_BOOKLIST + " x," + TABLENAME_SHELFITEM + " y where  x.id == y.shelfItemId and x.id == ";

    /**
     * Set lazily by init from DatabaseHelper.getInstance; the writable database it returns becomes
     * mDB.
     */
    public DatabaseHelper mDBHelper;
    /**
     * Singleton slot read by getInstance; close sets it to null so that the next getInstance
     * creates a new adapter.
     */
    public static DBAdapter mAdapter;

    /**
     * Only paths ending in .pdf, compared case-insensitively, reach the bookmark helper; a null or
     * empty path returns at once. Both the record and its bookmarks are removed by path.
     */
    public static void deletePdfBook(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (path.toLowerCase().endsWith(".pdf")) {
            BookmarkDbHelper.getInstance().deleteRecordByPath(path);
            BookmarkDbHelper.getInstance().tryDeleteBookMarksAsync(path);
        }
    }

    // 类型为2时按分类更新排序，否则按id更新
    private void changeItemOrder(int type, long shelfItemId, String shelfItemClass, int order) {
        // Folder rows all share shelfItemId -1, so type 2 rows must be addressed by class;
        // updating by id would give every folder the same order.
        if (type == 2) {
            updateShelfOrderByClass(shelfItemClass, order);
        } else {
            updateShelfOrderById(shelfItemId, order);
        }
    }

    // 重新整理文件夹中书籍的OrderInFolder
    private void checkFolder(Cursor c) {
        // The cursor must come ordered by shelfItemOrderInFolder and still sit before its first
        // row, as queryItemsByClassOrderByInFolderOrder returns it. The ids and orders are copied
        // into arrays so that all updates run after reading is done.
        int count = c.getCount();
        if (count > 0) {
            long[] longs = new long[count];
            int[] inOrders = new int[count];
            int i = 0;
            while (c.moveToNext()) {
                longs[i] = c.getLong(c.getColumnIndex(KEY_SHELF_ITEM_ID));
                inOrders[i] = c.getInt(c.getColumnIndex(KEY_SHELF_ITEM_ORDER_IN_FOLDER));
                i++;
            }
            // 起始序号过小时从1000000开始连续重排，否则只修正不递增的序号
            boolean chechOrderer = false;
            // Worked case: in-folder orders 5 and 6 give h = 4, which is at most 10000, so both
            // are rewritten to 1000000 and 1000001. Orders 999999, 999999, 1000005 give h =
            // 999998: the first is above h and sets h to 999999, the second is not above h and
            // becomes 1000000, and the third stays and sets h to 1000005.
            int h = inOrders[0] - 1;
            if (h <= 10000) {
                chechOrderer = true;
                h = 1000000;
            }
            for (i = 0; i < count; i++) {
                int order = inOrders[i];
                // Rows with in-folder order -1 keep that value and do not advance h; if the first
                // row holds -1, h starts at -2 and the whole folder takes the fresh numbering from
                // 1000000.
                if (order == -1) {
                    continue;
                }
                if (chechOrderer) {
                    if (inOrders[i] != h) {
                        updateShelfOrderInFolderById(longs[i], h);
                    }
                    h++;
                } else {
                    if (inOrders[i] <= h) {
                        h++;
                        updateShelfOrderInFolderById(longs[i], h);
                    } else {
                        h = inOrders[i];
                    }
                }
            }
        }
    }

    /**
     * 删掉分类下没有书籍的空文件夹
     */
    private void checkOrderInFolder() {
        // Class names come from type 2 rows, so only classes that have a folder row are checked
        // here.
        LinkedList<String> classifications = queryAllClassfy();
        if (null != classifications && !classifications.isEmpty()) {
            String name = "";
            List<String> names = new ArrayList<>();
            Cursor c;
            for (String str : classifications) {
                c = queryItemsByClassOrderByInFolderOrder(str);
                // A class whose cursor is null or has no rows gets a placeholder with a trailing
                // comma, like ?,?, and its name is bound to it. The other classes have their
                // in-folder order tidied instead.
                if (c == null || c.getCount() == 0) {
                    name += "?,";
                    names.add(str);
                } else {
                    // Classes that still have members get their in-folder orders renumbered in
                    // place by checkFolder.
                    checkFolder(c);
                }
                // The cursor is closed after each class, whichever branch ran.
                Util.close(c);
            }
            if (name.length() > 0) {
                // Drops the final comma so the placeholder list is well formed; two empty classes
                // turn "?,?," into "?,?", matching the two names in the argument array.
                name = name.substring(0, name.length() - 1);
                // Each name is bound to its own placeholder in the in list. Only rows of type 2
                // can match.
                delete(TABLENAME_SHELFITEM , KEY_SHELF_ITEM_TYPE + " == 2 and "
                        + KEY_SHELF_ITEM_CLASS + " in (" + name + ")", names.toArray(new String[0]));
            }
        }
    }


    /**
     * Removes the other booklist rows that carry the same bookid as the row just inserted. A
     * non-positive except or bookId returns at once, which also covers an insert that returned -1.
     */
    private void deleteDuplicateCloudData(long except, int bookId) {
        if (except <= 0 || bookId <= 0) {
            return;
        }
        HashMap<Long, String> map = new HashMap<Long, String>();
        // bookId is an int concatenated into the clause; the cursor is read fully and closed
        // before any deletion starts.
        Cursor cursor = query(TABLENAME_BOOKLIST,
                new String[]{KEY_ID, KEY_BOOK_ID, KEY_BOOK_CLASS, KEY_BOOK_PATH}, KEY_BOOK_ID + "= " + bookId, null,
                null, null, null);
        while (cursor.moveToNext()) {
            // Rows are keyed by booklist id so that the kept row can be removed from the map by
            // its id below.
            long id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
            String path = cursor.getString(cursor.getColumnIndex(KEY_BOOK_PATH));
            map.put(id, path);
        }
        if (cursor != null) {
            cursor.close();
        }
        // except is boxed to Long, matching the map keys, so the row just inserted is never among
        // the rows deleted.
        map.remove(except);
        for (String value : map.values()) {
            // 如果是本地文件则不删除
            if(value.startsWith(StorageUtil.getStorageDir())){
                continue;
            }
            // Each remaining row is deleted by its path through deleteBook(String), which also
            // removes its shelf, ext and extra rows and any now-empty folder.
            deleteBook(value);
        }
    }

    static {
        // Repeats the choices made in the field initializers above; the same three names can
        // change later through initTableName and inversionData.
        TABLENAME_BOOKLIST = (DBUtils.isHealthyMode()) ? "booklist_backup" : "booklist";
        TABLENAME_BOOK_EXT = (DBUtils.isHealthyMode()) ? "book_ext_backup" : "book_ext";
        TABLENAME_SHELFITEM = (DBUtils.isHealthyMode(true)) ? "shelfitem_backup" : "shelfitem";

    }

    /**
     * Thin wrapper so that the insert and update paths in this class build highlight values in one
     * place.
     */
    private ContentValues getHightLightCV(BookHighLight hightLight) {
        return BookHighLight.toContentValues(hightLight);
    }

    /**
     * Double-checked creation on the class lock: the fast path skips the lock once an adapter
     * exists, and the second null check stops two threads from both creating one.
     */
    public static DBAdapter getInstance() {
        if (mAdapter == null) {
            synchronized (DBAdapter.class) {
                if (mAdapter == null) {
                    mAdapter = new DBAdapter();
                }
            }
        }
        return mAdapter;
    }

    /**
     * Writes the table name booklist literally rather than TABLENAME_BOOKLIST, so it always
     * targets the normal table; booklist_backup has its own builder with six more ext columns.
     */
    public static String getSQLCreateBookList() {
        ArrayList<AbsDBAdapter.Field> fieldList = new ArrayList<AbsDBAdapter.Field>();
        fieldList.add(new AbsDBAdapter.Field("id", "integer primary key autoincrement"));
        fieldList.add(new AbsDBAdapter.Field("path", "text UNIQUE"));
        fieldList.add(new AbsDBAdapter.Field("name", "text"));
        fieldList.add(new AbsDBAdapter.Field("type", "text"));
        fieldList.add(new AbsDBAdapter.Field("coverpath", "text"));
        fieldList.add(new AbsDBAdapter.Field("coverusedef", "integer"));
        fieldList.add(new AbsDBAdapter.Field("charset", "text"));
        fieldList.add(new AbsDBAdapter.Field("pinyin", "text"));
        fieldList.add(new AbsDBAdapter.Field("readposition", "text"));
        fieldList.add(new AbsDBAdapter.Field("readpercent", "real"));
        fieldList.add(new AbsDBAdapter.Field("readlasttime", "text"));
        fieldList.add(new AbsDBAdapter.Field("readtotaltime", "integer"));
        fieldList.add(new AbsDBAdapter.Field("readsummary", "text"));
        fieldList.add(new AbsDBAdapter.Field("readzoom", "integer"));
        fieldList.add(new AbsDBAdapter.Field("readoffsetx", "text"));
        fieldList.add(new AbsDBAdapter.Field("readoffsety", "text"));
        fieldList.add(new AbsDBAdapter.Field("author", "text"));
        fieldList.add(new AbsDBAdapter.Field("bookid", "integer"));
        fieldList.add(new AbsDBAdapter.Field("isbn", "text"));
        fieldList.add(new AbsDBAdapter.Field("pubisher", "text"));
        fieldList.add(new AbsDBAdapter.Field("publishdate", "text"));
        fieldList.add(new AbsDBAdapter.Field("class", "text"));
        fieldList.add(new AbsDBAdapter.Field("tags", "text"));
        fieldList.add(new AbsDBAdapter.Field("downurl", "text"));
        fieldList.add(new AbsDBAdapter.Field("downtotalsize", "integer"));
        fieldList.add(new AbsDBAdapter.Field("shelfweight", "integer"));
        fieldList.add(new AbsDBAdapter.Field("shelfcandel", "integer"));
        fieldList.add(new AbsDBAdapter.Field("shelfhide", "integer"));
        fieldList.add(new AbsDBAdapter.Field("downstatus", "integer"));
        fieldList.add(new AbsDBAdapter.Field("newchapcount", "integer"));
        fieldList.add(new AbsDBAdapter.Field("autoorder", "integer"));
        fieldList.add(new AbsDBAdapter.Field("bookstatus", "integer"));
        fieldList.add(new AbsDBAdapter.Field("totalpercent", "integer"));
        fieldList.add(new AbsDBAdapter.Field("downloadover", "integer"));

        fieldList.add(new AbsDBAdapter.Field("ext_txt1", "text"));
        fieldList.add(new AbsDBAdapter.Field("ext_txt2", "text"));
        fieldList.add(new AbsDBAdapter.Field("ext_txt3", "text"));
        fieldList.add(new AbsDBAdapter.Field("ext_int1", "integer"));
        fieldList.add(new AbsDBAdapter.Field("ext_int2", "integer"));
        fieldList.add(new AbsDBAdapter.Field("ext_int3", "integer"));

        // 版本13新加字段
        fieldList.add(new AbsDBAdapter.Field("ext_book_txt4", "text"));
        fieldList.add(new AbsDBAdapter.Field("ext_book_txt5", "text"));
        fieldList.add(new AbsDBAdapter.Field("ext_book_txt6", "text"));
        fieldList.add(new AbsDBAdapter.Field("ext_book_int4", "integer"));
        fieldList.add(new AbsDBAdapter.Field("ext_book_int5", "integer"));
        fieldList.add(new AbsDBAdapter.Field("ext_book_int6", "integer"));

        StringBuilder sqlString = new StringBuilder();
        sqlString.append("create table if not exists ")
                .append("booklist")
                .append(" (");
        final int itemCount = fieldList.size();
        for (int i = 0; i < itemCount; i++) {
            AbsDBAdapter.Field field = fieldList.get(i);
            // A comma follows every field except the one at the last index, giving for example
            // "create table if not exists booklist (id integer primary key autoincrement,path text
            // UNIQUE,...,ext_book_int6 integer);".
            if (field != null) {
                sqlString.append(field.FieldName).append(" ").append(field.FieldType);
                if (i != itemCount - 1) {
                    sqlString.append(",");
                }
            }
        }
        sqlString.append(");");
        return sqlString.toString();
    }

    public static ArrayList<String> getUpdateSQL(int oldVersion, int newVersion) {
        ArrayList<String> sqlArray = new ArrayList<String>();
        // Steps are cumulative: from version 11 or below both batches run (2 + 14 = 16
        // statements), from 12 only the 14 of version 13 run, and from 13 or later the list is
        // empty.
        if (oldVersion <= 11) {
            sqlArray.addAll(getUpdateSQLBy12());
            sqlArray.addAll(getUpdateSQLBy13());
        } else if (oldVersion == 12) {
            sqlArray.addAll(getUpdateSQLBy13());
        }

        return sqlArray;
    }

    public static ArrayList<String> getUpdateSQLBy12() {
        ArrayList<String> sqlArray = new ArrayList<String>();
        // Each column is added to both the backup and the normal booklist table so the two keep
        // the same shape.
        sqlArray.add("alter table booklist_backup add column totalpercent integer");
        sqlArray.add("alter table booklist add column totalpercent integer ");
        return sqlArray;
    }

    public static ArrayList<String> getUpdateSQLBy13() {
        ArrayList<String> sqlArray = new ArrayList<String>();
        // Fourteen statements: downloadover and the six ext_book columns, each added to both
        // booklist_backup and booklist.
        sqlArray.add("alter table booklist_backup add column downloadover integer ");
        sqlArray.add("alter table booklist add column downloadover integer ");
        sqlArray.add("alter table booklist_backup add column ext_book_int4 integer ");
        sqlArray.add("alter table booklist_backup add column ext_book_int5 integer ");
        sqlArray.add("alter table booklist_backup add column ext_book_int6 integer ");
        sqlArray.add("alter table booklist_backup add column ext_book_txt4 text ");
        sqlArray.add("alter table booklist_backup add column ext_book_txt5 text ");
        sqlArray.add("alter table booklist_backup add column ext_book_txt6 text ");
        sqlArray.add("alter table booklist add column ext_book_int4 integer ");
        sqlArray.add("alter table booklist add column ext_book_int5 integer ");
        sqlArray.add("alter table booklist add column ext_book_int6 integer ");
        sqlArray.add("alter table booklist add column ext_book_txt4 text ");
        sqlArray.add("alter table booklist add column ext_book_txt5 text ");
        sqlArray.add("alter table booklist add column ext_book_txt6 text ");
        return sqlArray;
    }

    /**
     * 判断是否是在全部书籍中显示
     */
    public static boolean isFolderTypeBookShelf(String className) {

        // True for a null or empty class and for three fixed labels. addOtherMagazine places a
        // class in this set by top-level order, and any other class by in-folder order.
        return TextUtils.isEmpty(className) || "全部分类".equals(className) || "全部图书".equals(className) || "书架".equals(className);
    }

    public static ArrayList<BookItem> queryALLBook() {

        // Reads every row of the current booklist table; errors are logged and whatever was read
        // so far is returned, so the result is never null.
        ArrayList<BookItem> bookList = new ArrayList<BookItem>();
        String sql = "select * from " + TABLENAME_BOOKLIST;
        Cursor c = null;
        try {
            c = getInstance().execRawQuery(sql);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    bookList.add(BookItem.buildByCursor(c));
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bookList;
    }

    private void setHistoryValue(ContentValues values, StatusInfo state) {
        // Only the message of the status is stored; the history table has just _id and info.
        values.put("info", state.message);
    }

    /**
     * 为扩展表中尚无书架条目的书籍补建书架条目，排在同一资源已有条目之后
     */
    public void addOtherMagazine() {
        Cursor cursor = null;
        Cursor resourceCursor = null;
        String _sqlString = "select book_list_id from " + TABLENAME_BOOK_EXT + " b left join " + TABLENAME_SHELFITEM + " a on a.shelfItemId=b.book_list_id where a.shelfItemId is null";
        try {
            // The first pass only checks whether any ext row lacks a shelf row; with none, the
            // method returns and the finally block closes the cursor.
            cursor = rawQuery(_sqlString, null);
            if (cursor.getCount() == 0) {
                return;
            }
        } catch (Throwable e) {
            // If that check throws, the error is logged and the full pass below still runs.
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(cursor);
        }
        // Shelf rows joined to their ext rows, highest order first; each shift below moves only
        // orders above the current row, which the walk has already passed.
        String sql = "select * from " + TABLENAME_SHELFITEM + "," + TABLENAME_BOOK_EXT + " where shelfItemId=book_list_id order by shelfItemOrder desc";
        try {
            resourceCursor = rawQuery(sql, null);
            while (resourceCursor.moveToNext()) {
                try {
                    int resource_id = resourceCursor.getInt(resourceCursor.getColumnIndex("resource_id"));
                    String sqlString = "select book_list_id from " + TABLENAME_BOOK_EXT + " b left join " + TABLENAME_SHELFITEM +
                            " a on a." + "shelfItemId" + "=b." + "book_list_id" + " where a." + "shelfItemId" +
                            " is null" + " and b." + "resource_id" + "=" + resource_id;
                    cursor = rawQuery(sqlString, null);
                    // No orphan of this resource is left, and the finally block still closes the
                    // cursor. Once one resource row has placed its orphans, later rows of the same
                    // resource find none here.
                    if (cursor.getCount() <= 0)
                        continue;
                    String bookPath = null;
                    String shelfItemClass = resourceCursor.getString(resourceCursor.getColumnIndex("shelfItemClass"));
                    int OrderFrom = 1;
                    int orderInfolder = 0;
                    int orderNumInfolder = 0;
                    // Top-level classes make room by shifting shelfItemOrder; other classes shift
                    // in-folder order inside that class only.
                    if (isFolderTypeBookShelf(shelfItemClass)) {
                        orderNumInfolder = resourceCursor.getInt(resourceCursor.getColumnIndex("shelfItemOrder")) + 1;
                        // Worked case: a resource at order 1000005 with two orphans shifts every
                        // row ordered from 1000006 up to, but not including, 100000000 by 2,
                        // leaving 1000006 and 1000007 free.
                        updateShelfOrderPlusNFromTo(orderNumInfolder, 100000000, cursor.getCount());
                        // Re-read without the +1 so the loop below can add count, which starts at
                        // 1, and land exactly on the freed slots.
                        orderNumInfolder = resourceCursor.getInt(resourceCursor.getColumnIndex("shelfItemOrder"));
                    } else {
                        orderInfolder = resourceCursor.getInt(resourceCursor.getColumnIndex("shelfItemOrderInFolder")) + 1;
                        updateShelfOrderInFolderPlusNFromTo(orderInfolder, 100000000, shelfItemClass, cursor.getCount());
                        // Same idea inside the folder: the original in-folder order is kept and
                        // the orphans take the next in-folder slots.
                        orderInfolder = resourceCursor.getInt(resourceCursor.getColumnIndex("shelfItemOrderInFolder"));

                    }

                    int count = 1;
                    while (cursor.moveToNext()) {
                        long bookId = cursor.getLong(cursor.getColumnIndex("book_list_id"));
                        // The path is taken only if the joined row has a path column; otherwise
                        // bookPath stays null and no path is stored on the new shelf row.
                        int bookPathIndex = resourceCursor.getColumnIndex("path");
                        if (-1 != bookPathIndex) {
                            bookPath = resourceCursor.getString(bookPathIndex);
                        }
                        if (isFolderTypeBookShelf(shelfItemClass)) {
                            // Top-level placement: type 1 with a real order and in-folder order
                            // -1.
                            insertShelfItem(bookId, 1, orderNumInfolder + count, -1, shelfItemClass, bookPath);
                        } else {
                            // Folder placement: type 3 with order -1 and a real in-folder order.
                            insertShelfItem(bookId, 3, -1, orderInfolder + count, shelfItemClass, bookPath);
                        }
                        // The book's class in booklist is set to the shelf class so that both
                        // tables agree.
                        updateBookClass(bookId, shelfItemClass);
                        count++;

                    }
                } catch (Throwable e) {
                    // A failure on one resource row is logged and the walk moves on to the next
                    // row.
                    LOG.E("SQL", e.getMessage());
                } finally {
                    Util.close(cursor);
                }
            }
        } catch (Throwable e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(resourceCursor);
        }

    }

    /**
     * 批量插入ext book表中数据
     */
    public void batchExtraTable(List<BookExtraInfo> extraInfos) {
        // A null or empty list does nothing; each item goes through updateOrinsertExtraTable,
        // which skips books not present locally.
        if (null != extraInfos && extraInfos.size() > 0) {
            for (BookExtraInfo bookExtraInfo : extraInfos) {
                updateOrinsertExtraTable(bookExtraInfo);
            }
        }
    }

    /**
     * 检查书架书籍数据库是否合法，不合法则修正
     */
    public boolean checkBookShelfTable() {
        try {
            // check 条目order是否越界和slot重复
            String sqlString = "select * from " + TABLENAME_SHELFITEM + " order by shelfItemOrder";
            long[] mIds = null;
            int[] mOrders = null;
            int[] mOrdersInFolder = null;
            String[] mClasses = null;
            int[] mTypes = null;
            int i = -1;
            Cursor c = null;
            try {
                c = rawQuery(sqlString, null);
                if (c != null && c.getCount() > 0) {
                    mIds = new long[c.getCount()];
                    mOrders = new int[c.getCount()];
                    mOrdersInFolder = new int[c.getCount()];
                    mClasses = new String[c.getCount()];
                    mTypes = new int[c.getCount()];
                    while (c.moveToNext()) {
                        mIds[++i] = c.getLong((c.getColumnIndex("shelfItemId")));
                        mOrders[i] = c.getInt(c.getColumnIndex("shelfItemOrder"));
                        mOrdersInFolder[i] = c.getInt(c.getColumnIndex("shelfItemOrderInFolder"));
                        mClasses[i] = c.getString(c.getColumnIndex("shelfItemClass"));
                        mTypes[i] = c.getInt(c.getColumnIndex("shelfItemType"));
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                Util.close(c);
            }

            // check 条目是否有 bookId 未加入书籍
            // delete 脏数据
            sqlString = "select id from " + TABLENAME_BOOKLIST;
            // Holds every booklist id, read as int and widened to long so that contains() matches
            // the long shelf ids once boxed.
            LinkedList<Long> boolIds = new LinkedList<Long>();
            try {
                c = rawQuery(sqlString, null);
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        boolIds.add((long) c.getInt(0));
                    }
                } else {
                    // An empty booklist table also ends the check with false.
                    return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                Util.close(c);
            }
            // index is the last order handed out. Worked case: if the smallest top-level order is
            // 5000, index 4999 is at most 10000, so every row is renumbered from 1000000 upward;
            // if it is 999990, index starts at 999989 and only rows not above the running index
            // are moved.
            int index = queryFirstOrder() - 1;
            boolean allSlotIsOut = false;
            if (index <= 10000) {
                allSlotIsOut = true;
                index = 1000000;
            }
            String bookId = "";
            // The loop stops before the last row, the one with the highest order, which the check
            // after it examines.
            for (i = 0; i < mIds.length - 1; i++) {
                // A shelf row whose id is not -1 and has no booklist row is collected for
                // deletion; rows with id -1 stay and take part in ordering.
                if (mIds[i] != -1 && !boolIds.contains(mIds[i])) {
                    bookId += mIds[i] + ",";
                } else {
                    // Rows with order -1 are placed in folders and keep that value.
                    if (mOrders[i] == -1) {
                        continue;
                    }
                    if (allSlotIsOut) {// 全部 #order重复，分配新 order
                        if (mOrders[i] != index)
                            changeItemOrder(mTypes[i], mIds[i], mClasses[i], index);
                        index++;
                    } else {
                        if (mOrders[i] <= index) {// 条目#order重复，分配新 order
                            // Worked case: orders 999990, 999990, 999991 with index 999989 leave
                            // the first in place, move the second to 999991, and then move the
                            // third to 999992 because it is no longer above index.
                            changeItemOrder(mTypes[i], mIds[i], mClasses[i], ++index);
                        } else {//继续检查
                            index = mOrders[i];
                        }
                    }
                }
            }
            // Ids are collected with a trailing comma, such as "12,15,", and the substring drops
            // it before the delete.
            if (bookId.length() > 0) {
                // 编号均为数据库中的整数，直接拼入 in 列表
                getInstance().delete(TABLENAME_SHELFITEM, "shelfItemId in (" + bookId.substring(0, bookId.length() - 1) + ")", null);
            }
            // check 条目的 orderInFolder 是否正确
            checkOrderInFolder();
            // check 书库是否存在
            if (mTypes[i] != 5 || mOrders[i] != 100000000 ||
                    !"书架".equals(mClasses[i])) {
                // Runs when the highest-ordered shelf row is not the type 5 row at order 100000000
                // in class 书架; exactly one booklist row of type 13 must exist, or the check
                // returns false.
                sqlString = "select id from " + TABLENAME_BOOKLIST + " where type == 13";
                long storeId = -1;
                try {
                    c = rawQuery(sqlString, null);
                    if (c != null && c.getCount() == 1) {
                        while (c.moveToNext()) {
                            storeId = c.getInt(0);
                        }
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                } finally {
                    Util.close(c);
                }

                // That book's shelf row is rewritten to class 书架, in-folder order -1, order
                // 100000000 and type 5, the values the check above looks for.
                if (storeId > 0)
                    updateShelfItemAll(storeId, "书架", -1, 100000000, 5); // 更新书城条目的分类与排位
            }

        } catch (Exception e) {
            // Any unexpected failure ends the check with false; updates made before it stay in the
            // database.
            return false;
        }
        return true;
    }

    /**
     * 清空书架数据；参数为 true 时保留书城条目
     */
    public void clearBookShelfTable(boolean isArhiveHistroy) {
        // With true, the booklist row of type 13 and the shelf row at order 100000000 survive; the
        // ext table is emptied in both cases.
        if (isArhiveHistroy) {
            delete(TABLENAME_BOOKLIST, "type <> 13", null);
            delete(TABLENAME_SHELFITEM, "shelfItemOrder <> 100000000", null);
        } else {
            delete(TABLENAME_BOOKLIST, null, null);
            delete(TABLENAME_SHELFITEM, null, null);
        }
        delete(TABLENAME_BOOK_EXT, null, null);
    }

    public void clearInvalidClass(LinkedList<String> mClasses) {
        // Each non-empty class is checked separately; a class with no type 3 rows left loses its
        // folder row.
        if (null != mClasses && mClasses.size() > 0) {
            for (int i = 0; i < mClasses.size(); i++) {
                String name = mClasses.get(i);
                if (!TextUtils.isEmpty(name)) {
                    // 删除已空的分类
                    deleteFolderIfIsEmpty(name);
                }
            }
        }
    }

    public void clearOpenModeAC() {
        try {
            // Errors are logged and swallowed, so callers get no signal of failure.
            delete("openmode", null, null);
        } catch (Exception e) {
            LOG.E("DB", e.toString());
        }
    }

    public void clearSignData() {
        try {
            delete("sign_data", null, null);
        } catch (Exception e) {
            LOG.E("DB", e.toString());
        }
    }

    /**
     * Closes the database and drops the singleton only when mDB was set; this instance's mDB field
     * keeps its reference.
     */
    @Override
    public synchronized void close() {
        if (mDB != null) {
            mDB.close();
            mAdapter = null;
        }
    }

    /**
     * Despite the parameter names, both values are matched against the path column; returns the
     * path of whichever shelved book has the higher shelfItemOrder, or null when neither matches
     * or the query fails.
     */
    public String compareOrderByBookId(String bookIdA, String bookIdB) {
        Cursor cursor = null;
        try {
            // single quotes are doubled so the values stay SQL string literals
            String path = "select path from " + TABLENAME_BOOKLIST + "," + TABLENAME_SHELFITEM
                    + " where id=shelfItemId " + "and path "
                    + "in ('" + String.valueOf(bookIdA).replace("'", "''") + "','"
                    + String.valueOf(bookIdB).replace("'", "''") + "')"
                    + " order by shelfItemOrder desc limit 1";
            cursor = rawQuery(path, null);
            // At most one row can come back because of the limit 1.
            if (cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndex("path"));
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(cursor);
        }
        return null;
    }


    public void createMagazineTable() {
        // Creates the book_ext table by its literal name; the backup ext table has its own
        // builder.
        execSQL(getInstance().getSQLCreateMagazine());
    }

    public void createOpenModeTB() {
        execSQL(getSQLCreateOpenMode());
    }

    public boolean createShelfItem() {
        // Returns execSQL's result, so callers can tell whether the shelf table was created.
        String sql = getInstance().getSQLCreateShelfItem();
        return execSQL(sql);
    }

    public void createTB(String str) {
        execSQL(str);
    }

    /**
     * Any Throwable from the superclass is logged and 0 is returned. The finally block runs even
     * then, so a failed or empty delete on one of the three shelf tables still triggers
     * onDataChanged and a shortcut refresh posted 400 ms later on the app handler.
     */
    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        int count = 0;
        try {
            count =  super.delete(table, whereClause, whereArgs);
        } catch (Throwable e){
            LOG.e(e);
        } finally {
            // Compared with the current table names, so a delete on the other table of a normal
            // and backup pair sends no notice.
            if (TABLENAME_BOOKLIST.equals(table) || TABLENAME_SHELFITEM.equals(table) || TABLENAME_BOOK_EXT.equals(table)) {
                ShelfDataManager.getInstance().onDataChanged();
                try {
                    IreaderApplication.getInstance().getHandler().postDelayed(() -> ShortcutHelper2.updateShortcut(APP.getAppContext()), 400);
                } catch (Exception e) {
                    LOG.D("DBAdapter", e.getMessage());
                }
            }
        }
        return count;
    }

    public boolean deleteBatchDownload(int bookId, int chapterId) {
        String deleteWhere = "bookId =? AND chapterId = ?";
        // Both ids are bound as strings; SQLite compares them with the integer columns after
        // applying numeric affinity.
        String[] deleteWhereargs = new String[]{String.valueOf(bookId), String.valueOf(chapterId)};
        int deleteCount = delete("batchdownload", deleteWhere, deleteWhereargs);
        return deleteCount > 0;
    }

    public boolean deleteBook(long bookId) {
        // Deletes without syncing the shelf list.
        return deleteBook(bookId, false);
    }

    public boolean deleteBookByBookId(int bookId) {
        return deleteBookByBookId(bookId, false);
    }

    public boolean deleteBookExtraInfoByBookId(int bookId) {
        // Non-positive ids are refused; otherwise only extra rows with that bookid go, and false
        // covers both no match and failure.
        if (bookId <= 0) {
            return false;
        }
        try {
            String whereClause = "bookid=" + bookId;
            int deleteCount = delete("extra", whereClause, null);
            if (deleteCount > 0) {
                return true;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }

    public boolean deleteBookMark(long id) {
        // Removes one bookmark by its row id; true only when a row was deleted.
        int deleteCount = delete("marklist", "id=" + id, null);
        return deleteCount > 0;
    }

    public boolean deleteBookMarkAll() {
        int deleteCount = delete("marklist", null, null);
        return deleteCount > 0;
    }

    public boolean deleteBookMarkByBookId(long bookid) {
        // Removes every bookmark whose markbookid matches.
        int deleteCount = delete("marklist", "markbookid=" + bookid, null);
        return deleteCount > 0;
    }

    public boolean deleteBookMarks(ArrayList<BookMark> bookmarks) {
        StringBuilder idFilter = new StringBuilder();
        // Builds a comma list of bookmark ids, such as 3,7,9; the trailing comma is removed only
        // when the list is non-empty.
        for (BookMark mark : bookmarks) {
            idFilter.append(mark.mID).append(",");
        }
        if (idFilter.length() > 0) {
            idFilter.deleteCharAt(idFilter.length() - 1);
        }
        // With an empty list the clause is "id in ()", which SQLite accepts and which matches no
        // row.
        int deleteCount = delete("marklist", "id in (" + idFilter.toString() + ")", null);
        return deleteCount > 0;
    }

    public boolean deleteDownload(String strUrl) {
        String deleteWhere = "path =?";
        // The argument is matched against the path column, which getSQLCreateDownloadList declares
        // UNIQUE, so at most one row goes.
        String[] deleteWhereargs = new String[]{strUrl};
        int deleteCount = delete("download", deleteWhere, deleteWhereargs);
        return deleteCount > 0;
    }

    public void deleteFolderIfIsEmpty(String folderClass) {
        Cursor cursor = null;
        try {
            cursor = getInstance().queryShelfInFolderItemsByClass(folderClass);
            // The folder row goes only when no type 3 row carries its class; exceptions are
            // ignored.
            if (cursor.getCount() == 0) {
                deleteShelfItemFolder(folderClass);
            }
        } catch (Exception e) {
        } finally {
            Util.close(cursor);
        }
    }

    public boolean deleteHighLight(long id) {
        int deleteCount = delete("highlight", "id=" + id, null);
        try {
            // Paragraph ideas whose noteid is the highlight id are removed too; a failure there is
            // ignored and the result reflects only the highlight delete.
            ParagraphIdeaDao.getInstance().delete("noteid=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
        }
        return deleteCount > 0;
    }

    public boolean deleteHighLightAll() {
        int deleteCount = delete("highlight", null, null);
        return deleteCount > 0;
    }

    public boolean deleteHighLightByBookId(long bookid) {
        int deleteCount = delete("highlight", "bookid=" + bookid, null);
        try {
            // Removes the book's paragraph ideas through this adapter's delete, logging but not
            // reporting a failure.
            delete("paragrahIdea","ideaBookId=" + bookid,null);
        } catch (Exception e) {
            LOG.e(e);
        }
        return deleteCount > 0;
    }

    public boolean deleteHistory(long id) {
        int deleteCount = delete("history", "_id=" + id, null);
        return deleteCount > 0;
    }

    public boolean deleteMagazineByFilePath(String filePath) {
        boolean bSuccess = true;
        // Reads the first row with that path to learn its id and class before the row is deleted.
        Cursor c = query(TABLENAME_BOOKLIST, null, "path =?",
                new String[]{filePath}, null, null, null);
        long magazineBookId = -1;
        LinkedList<String> classes = new LinkedList<>();
        try {
            if (c != null && c.moveToNext()) {
                magazineBookId = c.getInt(c.getColumnIndex("id"));
                // The book is also dropped from BookShelfItemManager while the cursor is still
                // open.
                BookShelfItemManager.getInstance().removeItem(magazineBookId);
                String s = c.getString(c.getColumnIndex("class"));
                if (!TextUtils.isEmpty(s)) {
                    classes.add(s);
                }
            }
        } catch (Exception e) {
        } finally {
            Util.close(c);
        }
        int deleteCount = delete(TABLENAME_BOOKLIST, "path =?",
                new String[]{filePath});
        // Zero deleted rows counts as failure, and the follow-up cleanup is skipped.
        if (!(deleteCount > 0))
            bSuccess = false;
        if (bSuccess) {
            // On success the matching ext row is deleted and the book's class folder is removed if
            // it is now empty.
            deleteMagazineByLineId(magazineBookId);
            clearInvalidClass(classes);
        }
        return bSuccess;
    }

    public boolean deleteMagazineByLineId(long lineid) {
        boolean flag = false;
        try {
            String whereClause = "book_list_id=" + lineid;
            // At most one row exists, since book_list_id is the ext table's primary key; failures
            // are swallowed and give false.
            int deleteCount = delete(TABLENAME_BOOK_EXT, whereClause, null);
            if (deleteCount > 0) {
                flag = true;
            }
        } catch (Throwable e) {
        }
        return flag;
    }

    public void deleteOpenType(String bookId) {
        String deleteWhere = "bookId=?";
        String[] deleteWhereargs = new String[]{bookId};
        try {
            delete("openmode", deleteWhere, deleteWhereargs);
        } catch (Exception e) {
            LOG.E("DB", e.toString());
        }
    }

    public boolean deleteShelfItemBookById(long shelfId, String shortcutId) {
        boolean bSuccess = false;
        Cursor cursor = null;
        try {
            // Deletes every shelf row carrying this id; the shortcut is then disabled whatever the
            // outcome.
            int deleteCount = delete(TABLENAME_SHELFITEM,
                    "shelfItemId=" + shelfId, null);
            if (deleteCount > 0) {
                bSuccess = true;
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(cursor);
        }
        // Callers in this class pass the book path as shortcutId.
        HWBookShortcutHelper.disableShortcut(shortcutId);
        return bSuccess;
    }

    public boolean deleteShelfItemFolder(String folderClass) {
        // Only the folder row of that class goes; its type 3 members are left.
        int deleteCount = delete(TABLENAME_SHELFITEM, "shelfItemClass=? and shelfItemType == 2", new String[]{folderClass});
        return deleteCount > 0;
    }

    public ArrayList<Integer> getAllBookid() {
        Cursor c = null;
        try {
            c = query(TABLENAME_BOOKLIST, null, null, null, null,
                    null, null);
            // Returns null when the cursor is null or on error, otherwise one entry per booklist
            // row.
            if (c == null)
                return null;
            ArrayList<Integer> arr = new ArrayList<>();
            int col = c.getColumnIndex("bookid");
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is skipped
            // and an empty list is returned.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                int bookId = c.getInt(col);
                arr.add(bookId);
                c.moveToNext();
            }
            return arr;
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;

    }

    public ArrayList<Integer> getAllExtraBookid() {
        Cursor c = null;
        try {
            // Same walk as getAllBookid, over the extra table.
            c = query("extra", null, null, null, null,
                    null, null);
            if (c == null)
                return null;
            ArrayList<Integer> arr = new ArrayList<>();
            int col = c.getColumnIndex("bookid");
            c.moveToFirst();
            while (!c.isAfterLast()) {
                int bookId = c.getInt(col);
                arr.add(bookId);
                c.moveToNext();
            }
            return arr;
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    public ArrayList<BookExtraInfo> getBookExtraInfos(String sortKey, String sortVale, String sortBookType) {
        Cursor c = null;
        try {
            boolean isEmptySortKey = StringUtil.isEmptyNull(sortKey);
            boolean isEmptySortVal = StringUtil.isEmptyNull(sortVale);
            boolean isEmptySortBookType = StringUtil.isEmptyNull(sortBookType);
            StringBuilder whereBuilder = new StringBuilder();
            StringBuilder sqlBuilder = new StringBuilder();
            // sortVale filters the publisher, sortBookType the category, sortKey matches name or author;
            // single quotes are doubled so the values stay SQL string literals
            whereBuilder.append(isEmptySortVal ? "" : "pubisher = '" + sortVale.replace("'", "''") + "'"
                            + (isEmptySortBookType && isEmptySortKey ? "" : " AND "))
                    .append(isEmptySortBookType ? "" : "categoryName = '" + sortBookType.replace("'", "''") + "'"
                            + (isEmptySortKey ? "" : " AND "))
                    .append(isEmptySortKey ? "" : "(name like '%" + sortKey.replace("'", "''") + "%' OR author like '%"
                            + sortKey.replace("'", "''") + "%' )");
            // Worked case: publisher A, no category and key x give "select * from extra WHERE
            // pubisher = 'A' AND (name like '%x%' OR author like '%x%' )"; with all three empty
            // there is no WHERE clause. Each AND is added only when a later part follows.
            sqlBuilder.append("select * from extra").append(whereBuilder.length() > 0 ? " WHERE " + whereBuilder : "");
            String sql = sqlBuilder.toString();
            c = execRawQuery(sql);
            // null for a null cursor or an error; an empty result gives an empty list.
            if (c == null)
                return null;
            ArrayList<BookExtraInfo> bookExtras = new ArrayList<>();
            // Column indices are looked up once before the loop and reused for every row.
            int bookId_index = c.getColumnIndex("bookid");
            int bookName_index = c.getColumnIndex("name");
            int publisherId_index = c.getColumnIndex("publisherId");
            int publisher_index = c.getColumnIndex("pubisher");
            int category_id_index = c.getColumnIndex("categoryId");
            int category_index = c.getColumnIndex("categoryName");
            int author_index = c.getColumnIndex("author");

            c.moveToFirst();
            while (!c.isAfterLast()) {
                int bookId = c.getInt(bookId_index);
                String bookName = c.getString(bookName_index);
                int publisherId = c.getInt(publisherId_index);
                String publisher = c.getString(publisher_index);
                int catergoryId = c.getInt(category_id_index);
                String category = c.getString(category_index);
                String author = c.getString(author_index);
                BookExtraInfo bookExtraInfo = new BookExtraInfo(bookId, bookName, publisherId, publisher, catergoryId, category, author);
                bookExtras.add(bookExtraInfo);
                c.moveToNext();
            }
            return bookExtras;
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Collects publishers and categories of extra rows whose name or author contains the argument;
     * an empty or null argument selects every row.
     */
    public String getBookExtraSortInfosByFuzzyKey(String sortBookType) {
        Cursor c = null;
        try {
            boolean isEmptySortBookType = StringUtil.isEmptyNull(sortBookType);
            StringBuilder whereBuilder = new StringBuilder();
            StringBuilder sqlBuilder = new StringBuilder();
            if (!isEmptySortBookType) {
                // single quotes are doubled so the value stays an SQL string literal
                String keyword = sortBookType.replace("'", "''");
                whereBuilder.append("(")
                        .append("name like '%" + keyword + "%' OR "
                                + "author like '%" + keyword + "%' )");
            }
            sqlBuilder.append("select * from extra").append(isEmptySortBookType ? "" : " WHERE " + whereBuilder);
            String sql = sqlBuilder.toString();
            c = execRawQuery(sql);
            if (c == null)
                return null;
            StringBuilder bookCategoryBuilder = new StringBuilder();
            StringBuilder bookPublisherBuilder = new StringBuilder();
            int publisher_index = c.getColumnIndex("pubisher");
            int category_index = c.getColumnIndex("categoryName");

            c.moveToFirst();
            while (!c.isAfterLast()) {
                String publisher = c.getString(publisher_index);
                String category = c.getString(category_index);
                // Empty publisher or category values are skipped; values are not deduplicated, so
                // two rows from publisher A give A,A.
                if (!StringUtil.isEmptyNull(publisher)) {
                    if (c.isLast()) {
                        bookPublisherBuilder.append(publisher);
                    } else {
                        bookPublisherBuilder.append(publisher);
                        bookPublisherBuilder.append(",");
                    }
                }
                if (!StringUtil.isEmptyNull(category)) {
                    if (c.isLast()) {
                        bookCategoryBuilder.append(category);
                    } else {
                        bookCategoryBuilder.append(category);
                        bookCategoryBuilder.append(",");
                    }
                }
                c.moveToNext();
            }
            // Worked case: publishers A and B with one category C give
            // {'publishers':'A,B','categorys':'C'}.
            String result = "{'publishers':" + "'" + bookPublisherBuilder.toString() + "'" + ",'categorys':" + "'" + bookCategoryBuilder.toString() + "'}";
            return result;
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    public String getBookShelfIds() {
        Cursor c = null;
        try {
            c = query(TABLENAME_BOOKLIST, null, null, null, null,
                    null, null);
            if (c == null) {
                return null;
            }
            StringBuffer ids = new StringBuffer();
            int col = c.getColumnIndex("bookid");
            // Only positive bookids are listed, such as 12,40; the result is an empty string when
            // none qualify or on error, and null for a null cursor.
            while (c.moveToNext()) {
                int bookId = c.getInt(col);
                if (bookId > 0) {
                    ids.append(bookId + ",");
                }
            }
            return ids.length() > 0 ? ids.substring(0, ids.length() - 1) : "";
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return "";
    }

    public String getSQLCreateBatchDownloadList() {
        ArrayList<Field> fields = new ArrayList<>();
        // Builds the batchdownload schema through generateCreateTableSql; deleteBatchDownload
        // matches its bookId and chapterId columns.
        fields.add(new Field("id", "integer primary key autoincrement"));
        fields.add(new Field("type", "integer"));
        fields.add(new Field("bookId", "integer"));
        fields.add(new Field("bookName", "text"));
        fields.add(new Field("chapterId", "integer"));
        fields.add(new Field("chapterName", "text"));
        fields.add(new Field("status", "integer"));
        fields.add(new Field("progress", "integer"));
        fields.add(new Field("mediaFilePath", "text"));
        fields.add(new Field("mediaUrl", "text"));
        fields.add(new Field("mediaToken", "text"));
        fields.add(new Field("tokenFilePath", "text"));
        fields.add(new Field("fileSize", "integer"));
        return generateCreateTableSql("batchdownload", fields);
    }

    public String getSQLCreateBookListBackup() {
        ArrayList<Field> fields = new ArrayList<Field>();
        // Same columns as getSQLCreateBookList plus ext_txt4..6 and ext_int4..6, written for
        // booklist_backup.
        fields.add(new Field("id", "integer primary key autoincrement"));
        fields.add(new Field("path", "text UNIQUE"));
        fields.add(new Field("name", "text"));
        fields.add(new Field("type", "text"));
        fields.add(new Field("coverpath", "text"));
        fields.add(new Field("coverusedef", "integer"));
        fields.add(new Field("charset", "text"));
        fields.add(new Field("pinyin", "text"));
        fields.add(new Field("readposition", "text"));
        fields.add(new Field("readpercent", "real"));
        fields.add(new Field("readlasttime", "text"));
        fields.add(new Field("readtotaltime", "integer"));
        fields.add(new Field("readsummary", "text"));
        fields.add(new Field("readzoom", "integer"));
        fields.add(new Field("readoffsetx", "text"));
        fields.add(new Field("readoffsety", "text"));
        fields.add(new Field("author", "text"));
        fields.add(new Field("bookid", "integer"));
        fields.add(new Field("isbn", "text"));
        fields.add(new Field("pubisher", "text"));
        fields.add(new Field("publishdate", "text"));
        fields.add(new Field("class", "text"));
        fields.add(new Field("tags", "text"));
        fields.add(new Field("downurl", "text"));
        fields.add(new Field("downtotalsize", "integer"));
        fields.add(new Field("shelfweight", "integer"));
        fields.add(new Field("shelfcandel", "integer"));
        fields.add(new Field("shelfhide", "integer"));
        fields.add(new Field("downstatus", "integer"));
        fields.add(new Field("newchapcount", "integer"));
        fields.add(new Field("autoorder", "integer"));
        fields.add(new Field("bookstatus", "integer"));
        fields.add(new Field("totalpercent", "integer"));
        fields.add(new Field("downloadover", "integer"));
        fields.add(new Field("ext_txt1", "text"));
        fields.add(new Field("ext_txt2", "text"));
        fields.add(new Field("ext_txt3", "text"));
        fields.add(new Field("ext_txt4", "text"));
        fields.add(new Field("ext_txt5", "text"));
        fields.add(new Field("ext_txt6", "text"));
        fields.add(new Field("ext_int1", "integer"));
        fields.add(new Field("ext_int2", "integer"));
        fields.add(new Field("ext_int3", "integer"));
        fields.add(new Field("ext_int4", "integer"));
        fields.add(new Field("ext_int5", "integer"));
        fields.add(new Field("ext_int6", "integer"));

        fields.add(new Field("ext_book_txt4", "text"));
        fields.add(new Field("ext_book_txt5", "text"));
        fields.add(new Field("ext_book_txt6", "text"));
        fields.add(new Field("ext_book_int4", "integer"));
        fields.add(new Field("ext_book_int5", "integer"));
        fields.add(new Field("ext_book_int6", "integer"));
        return generateCreateTableSql("booklist_backup", fields);
    }

    public String getSQLCreateDownloadList() {
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.add(new Field("_id", "integer primary key autoincrement")); // id
        fields.add(new Field("type", "integer")); // 类型
        // path is UNIQUE, so deleteDownload by path removes at most one row.
        fields.add(new Field("path", "text UNIQUE")); // 下载路径
        fields.add(new Field("name", "text")); // 书名
        fields.add(new Field("url", "text")); // 文本下载url
        fields.add(new Field("image_url", "text")); // 封面URL
        fields.add(new Field("file_size", "integer")); // 下载文件大小
        fields.add(new Field("status", "integer")); // 状态
        fields.add(new Field("size_str", "text")); // 大小
        return generateCreateTableSql("download",fields);
    }

    public String getSQLCreateExtraTable() {
        StringBuilder sql = new StringBuilder();
        // Written by hand rather than through generateCreateTableSql; bookid here is the column
        // hasBookIdExist and updateOrinsertExtraTable match.
        sql.append("CREATE TABLE IF NOT EXISTS ").append("extra").append(" (");
        sql.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("bookid").append(" Integer,");
        sql.append("name").append(" varchar(300),");
        sql.append("publisherId").append(" Integer,");
        sql.append("pubisher").append(" varchar(300),");
        sql.append("categoryId").append(" Integer,");
        sql.append("categoryName").append(" varchar(300),");
        sql.append("author").append(" varchar(300),");
        sql.append("item_ext_txt1").append(" text,");
        sql.append("item_ext_txt2").append(" text,");
        sql.append("item_ext_txt3").append(" text,");
        sql.append("item_ext_txt4").append(" text");
        sql.append(" );");
        return sql.toString();
    }

    public String getSQLCreateHighLightList() {
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.add(new Field("id", "integer primary key autoincrement"));
        fields.add(new Field("bookid", "integer"));
        // uniquecheck is UNIQUE; updateHighLightTable fills it for rows where it is NULL.
        fields.add(new Field("uniquecheck", "text UNIQUE"));
        fields.add(new Field("summary", "text"));
        fields.add(new Field("remark", "text"));
        fields.add(new Field("style", "integer"));
        fields.add(new Field("color", "integer"));
        fields.add(new Field("positionstart", "text"));
        fields.add(new Field("positionend", "text"));
        fields.add(new Field("positionstartL", "integer"));
        fields.add(new Field("positionendL", "integer"));
        return generateCreateTableSql("highlight", fields);
    }

    public String getSQLCreateHistoryList() {
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.add(new Field("_id", "integer primary key autoincrement"));
        fields.add(new Field("info", "text"));
        return generateCreateTableSql("history", fields);
    }

    public String getSQLCreateMagazine() {
        ArrayList<Field> fields = new ArrayList<Field>();
        // book_list_id is the primary key, so each booklist row has at most one ext row;
        // insertUpdateMagazine and updateMagazineItem update before inserting for that reason.
        fields.add(new Field("book_list_id", "integer primary key"));
        fields.add(new Field("resource_id", "integer"));
        fields.add(new Field("resource_type", "integer"));
        fields.add(new Field("resource_version", "integer"));
        fields.add(new Field("resource_name", "text"));
        fields.add(new Field("item_ext_txt1", "text"));
        fields.add(new Field("item_ext_txt2", "text"));
        fields.add(new Field("item_ext_txt3", "text"));
        fields.add(new Field("item_ext_txt4", "text"));
        fields.add(new Field("item_ext_txt5", "text"));
        fields.add(new Field("item_ext_txt6", "text"));
        fields.add(new Field("item_ext_txt7", "text"));
        fields.add(new Field("item_ext_txt8", "text"));
        fields.add(new Field("item_ext_txt9", "text"));
        fields.add(new Field("item_ext_txt10", "text"));
        return generateCreateTableSql("book_ext", fields);
    }

    public String getSQLCreateMagazineBackup() {
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.add(new Field("book_list_id", "integer primary key"));
        fields.add(new Field("resource_id", "integer"));
        fields.add(new Field("resource_type", "integer"));
        fields.add(new Field("resource_version", "integer"));
        fields.add(new Field("resource_name", "text"));
        fields.add(new Field("item_ext_txt1", "text"));
        fields.add(new Field("item_ext_txt2", "text"));
        fields.add(new Field("item_ext_txt3", "text"));
        fields.add(new Field("item_ext_txt4", "text"));
        fields.add(new Field("item_ext_txt5", "text"));
        fields.add(new Field("item_ext_txt6", "text"));
        fields.add(new Field("item_ext_txt7", "text"));
        fields.add(new Field("item_ext_txt8", "text"));
        fields.add(new Field("item_ext_txt9", "text"));
        fields.add(new Field("item_ext_txt10", "text"));
        return generateCreateTableSql("book_ext_backup",fields);
    }

    public String getSQLCreateMarkList() {
        ArrayList<Field> fields = new ArrayList<Field>();
        // uniquecheck is UNIQUE, so two bookmarks with the same value cannot both be stored.
        fields.add(new Field("id", "integer primary key autoincrement"));
        fields.add(new Field("uniquecheck", "text UNIQUE"));
        fields.add(new Field("markbookid", "integer"));
        fields.add(new Field("marksummary", "text"));
        fields.add(new Field("markposition", "text"));
        fields.add(new Field("markpercent", "text"));
        fields.add(new Field("markstyle", "integer"));
        fields.add(new Field("marktime", "text"));
        return generateCreateTableSql("marklist", fields);
    }

    public String getSQLCreateOpenMode() {
        ArrayList<Field> fields = new ArrayList<Field>();
        // insertOpenModeAC treats bookId and screenMode together as the key, deleting the old pair
        // before inserting.
        fields.add(new Field("id", "integer primary key autoincrement "));
        fields.add(new Field("bookId", "integer"));
        fields.add(new Field("initialOpenType", "integer"));
        fields.add(new Field("customOpenType", "integer"));
        fields.add(new Field("readType", "integer"));
        fields.add(new Field("screenMode", "integer"));
        return generateCreateTableSql("openmode", fields);
    }

    public String getSQLCreateShelfItem() {
        ArrayList<Field> fields = new ArrayList<Field>();
        // No primary key: several rows may share shelfItemId, and folder rows all use -1.
        fields.add(new Field("shelfItemId", "integer "));
        fields.add(new Field("shelfItemType", "integer"));
        fields.add(new Field("shelfItemOrder", "integer"));
        fields.add(new Field("shelfItemOrderInFolder", "integer"));
        fields.add(new Field("shelfItemClass", "text"));
        fields.add(new Field("item_ext_txt1", "text"));
        fields.add(new Field("item_ext_txt2", "text"));
        fields.add(new Field("item_ext_txt3", "text"));
        fields.add(new Field("item_ext_txt4", "text"));
        fields.add(new Field("item_ext_txt5", "text"));
        fields.add(new Field("item_ext_txt6", "text"));
        fields.add(new Field("item_ext_txt7", "text"));
        return generateCreateTableSql("shelfitem", fields);
    }

    public String getSQLCreateShelfItemBackup() {
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.add(new Field("shelfItemId", "integer "));
        fields.add(new Field("shelfItemType", "integer"));
        fields.add(new Field("shelfItemOrder", "integer"));
        fields.add(new Field("shelfItemOrderInFolder", "integer"));
        fields.add(new Field("shelfItemClass", "text"));
        fields.add(new Field("item_ext_txt1", "text"));
        fields.add(new Field("item_ext_txt2", "text"));
        fields.add(new Field("item_ext_txt3", "text"));
        fields.add(new Field("item_ext_txt4", "text"));
        fields.add(new Field("item_ext_txt5", "text"));
        fields.add(new Field("item_ext_txt6", "text"));
        fields.add(new Field("item_ext_txt7", "text"));
        return generateCreateTableSql("shelfitem_backup",fields);
    }

    public String getSQLCreateSign() {
        ArrayList<Field> fields = new ArrayList<Field>();
        // insertSignData keeps one row per userid; querySignData reads by userid and date.
        fields.add(new Field("id", "integer primary key autoincrement "));
        fields.add(new Field("userid", "text"));
        fields.add(new Field("date", "text"));
        fields.add(new Field("goldCoinAmount", "integer"));
        fields.add(new Field("is_signed", "text"));
        fields.add(new Field("text", "text"));
        fields.add(new Field("signurl", "text"));
        fields.add(new Field("button_icon", "text"));
        fields.add(new Field("button_text", "text"));
        fields.add(new Field("tips_text", "text"));
        fields.add(new Field("tips_url", "text"));
        fields.add(new Field("ext1", "text"));
        fields.add(new Field("ext2", "text"));
        return generateCreateTableSql("sign_data", fields);
    }


    public String getSQLCreateTxtUploadTable() {

        StringBuilder sql = new StringBuilder();
        // Written by hand; haveUploaded and insertTxtUploadTable use the bookname and username
        // columns.
        sql.append("CREATE TABLE IF NOT EXISTS ").append("txtupload").append(" (");
        sql.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("bookname").append(" varchar(300),");
        sql.append("username").append(" varchar(300)");
        sql.append(");");
        return sql.toString();
    }


    public long getShelfItemCount() {
        long lRet = 0;

        // Counts all shelf rows except type 5; returns 0 when mDB is not set. The compiled
        // statement is closed even when the query throws.
        final String sqlStr = "select count(*) from " + TABLENAME_SHELFITEM + " where " + "shelfItemType" + " != 5";
        if (mDB != null) {
            SQLiteStatement statement = mDB.compileStatement(sqlStr);
            try {
                lRet = statement.simpleQueryForLong();
            } finally {
                statement.close();
            }
        }
        return lRet;
    }

    public String getShelfItemResourceClassByMagazineId(int magazineId) {
        // magazineId is compared with resource_id; the class of the first joined shelf row is
        // returned, or null if none matches or on error.
        final String sqlStr = "select a." + "shelfItemClass" + " from " + TABLENAME_SHELFITEM + " a,"
                + TABLENAME_BOOK_EXT + " b" + " where b." + "book_list_id" + "=a." + "shelfItemId"
                + " and b." + "resource_id" + "=" + magazineId;
        String shelfItemClass = null;
        Cursor c = null;
        try {
            c = rawQuery(sqlStr, null);
            if (c.moveToFirst()) {
                shelfItemClass = c.getString(c.getColumnIndex("shelfItemClass"));
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(c);
        }
        return shelfItemClass;
    }

    public boolean hasBookIdExist(int id) {
        // Looks in the extra table, not booklist: true means extra info for this book id is
        // already stored.
        String sql = "bookid=" + id;
        Cursor cur = null;
        try {
            cur = query("extra", null, sql, null, null, null,
                    null);
            if (cur != null) {
                if (cur.moveToNext()) {
                    return true;
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return false;

    }


	public boolean haveUploaded(String username, String bookname) {
        // quotes are doubled so the values stay inside their SQL string literals
        String safeBookname = bookname == null ? null : bookname.replace("'", "''");
        String safeUsername = username == null ? null : username.replace("'", "''");
        // True as soon as any row matches both the book name and the user; errors count as not
        // uploaded.
        String sql = "select * from " + "txtupload" + " WHERE " + "bookname" + " = '" + safeBookname + "'" + " AND "
                + "username" + " = '" + safeUsername + "'";
        Cursor cur = null;
		try {
            cur = execRawQuery(sql);
	        if (cur != null) {
	            if (cur.moveToNext()) {
	                return true;
	            }
	        }
		} catch (Exception e) {
			LOG.e(e);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return false;
	}

    public BookItem holderToBookItem(BookInfo4 info) {
        BookItem book = new BookItem();
        // Copies holder fields into a new BookItem one by one; many BookItem fields take values
        // from differently named BookInfo4 fields, so this mapping is the only record of which
        // goes where.
        book.mID = info.rowId;
        book.mName = info.bookName;
        book.mFile = info.getBookPath();
        book.mType = info.bookType;
        book.mCoverPath = info.coverPath2;
        book.mIsUserDefCover = info.hasCustomCover;
        book.mCharset = info.remark;
        book.mPinYin = info.pinYin;
        book.mReadPosition = info.readPosition;
        try {
            // Empty text becomes 0; a non-numeric value leaves mReadPercent at its default because
            // the exception is ignored.
            book.mReadPercent = Float.parseFloat(TextUtils.isEmpty(info.readPercent) ? "0" : info.readPercent);
        } catch (NumberFormatException e) {
        }
        book.mReadSumary = info.readSummary;
        // Unlike the float fields, a non-numeric readTime is not caught, so NumberFormatException
        // reaches the caller.
        book.mReadTime = Long.parseLong(TextUtils.isEmpty(info.readTime) ? "0" : info.readTime);
        book.mReadTotalTime = info.extraIntX;
        book.mReadZoom = info.sortOrder;
        try {
            book.mReadOffsetX = Float.parseFloat(TextUtils.isEmpty(info.extraInfo) ? "0" : info.extraInfo);
        } catch (NumberFormatException e) {
        }
        try {
            book.mReadOffsetY = Float.parseFloat(TextUtils.isEmpty(info.note) ? "0" : info.note);
        } catch (NumberFormatException e) {
        }
        book.mAuthor = info.author;
        book.mISBN = info.extraText;
        book.mBookID = info.bookId;
        book.mPublisher = info.pinYinShort; // 出版社
        book.mDRMToken = info.pinYinAll;
        book.mClass = info.category; // 分类
        book.mTags = info.subtitle;

        book.mDownStatus = info.extraCount;
        book.mDownTotalSize = info.totalSize;
        book.mDownUrl = info.downloadUrl;
        book.mIsDeleteable = info.extraFlag;
        book.mShelfOrderWeight = info.extraNumber;
        book.mShelfHide = info.extraBoolean;

        book.mNewChapCount = info.extraIntB;
        book.mAutoOrder = info.extraIntV;

        book.mBookOverStatus = info.extraIntW; // 书籍完结状态
        book.mBookSrc = info.progressIndex;
        book.mPicUrl = info.picUrl;
        book.mPinYinAll = info.getPinYinAll();
        book.mExpirationTime = info.expirationTime;
        book.mCreatetime = info.createTime;
        return book;
    }

    public synchronized long insertBook(BookInfo4 info) {
        // Inserts only the booklist row built from a BookInfo4, with no shelf or ext row; returns
        // the new row id or the failure value of insert.
        BookItem book = holderToBookItem(info);
        ContentValues value = BookItem.toContentValue(book);
        long result = insert(TABLENAME_BOOKLIST, null, value);
        return result;
    }

    @Override
    public void init() {
        // Both steps are lazy, so repeated calls reuse the helper and the open database.
        if (mDBHelper == null) {
            mDBHelper = DatabaseHelper.getInstance();

        }
        if (mDB == null) {
            try {
                // If opening fails the error is logged and mDB stays null; methods that check mDB
                // then do nothing.
                mDB = mDBHelper.getWritableDatabase();
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
    }

    @Override
    public synchronized void open() {
        // Opens only when the superclass reports the database as not open.
        if (!isOpen()) {
            init();
        }
    }

    public DownloadState2 initState(String url) {
        // The state id is the url's hashCode; with no download info only that id is set.
        DownloadState2 state = new DownloadState2(url.hashCode());
        DownloadInfo5 info = DownloadTaskManager6.getInstance().getDownloadInfo(url);
        if (info == null) {
            return state;
        } else {
            if (info.fileTotalSize == 0) {
                state.progress = 0;
            } else {
                // The float cast makes this a fraction: 512 of 2048 bytes gives 0.25. A zero total
                // size is handled above, so no division by zero happens.
                state.progress = (float) info.fileCurrSize / info.fileTotalSize;
            }
            state.status = info.downloadStatus;
        }
        return state;
    }


    // 改表名的方法
    public synchronized void initTableName() {
        // Unlike the field initializers, all three names follow isHealthyMode(true) here.
        boolean updateDatabase = !DBUtils.isHealthyMode(true);
        TABLENAME_SHELFITEM = (updateDatabase ? "shelfitem" : "shelfitem_backup");
        TABLENAME_BOOKLIST = (updateDatabase ? "booklist" : "booklist_backup");
        TABLENAME_BOOK_EXT = (updateDatabase ? "book_ext" : "book_ext_backup");
    }


    @Override
    public boolean isTBExist(String tableName) {
        Cursor cursor = null;
        int cnt = -1;
        try {
            // The table name is bound, not concatenated; any error leaves cnt at -1 and gives
            // false.
            cursor = rawQuery("select count(*) from sqlite_master where type == ? and name == ?", new String[]{"table", tableName});

            if (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            }

        } catch (Exception ex) {
            LOG.E("SQL", ex.getMessage());
        } finally {
            Util.close(cursor);
        }
        return cnt > 0;
    }


    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        long id = 0;
        try {
            // On a Throwable, 0 is returned after logging; the finally block still runs first, so
            // shelf tables still trigger onDataChanged.
            id = super.insert(table, nullColumnHack, values);
        } catch (Throwable e) {
            LOG.e(e);
            return id;
        } finally {
            // Insert sends only the data-change notice, without the shortcut refresh that delete
            // and update post.
            if (TABLENAME_BOOKLIST.equals(table) || TABLENAME_SHELFITEM.equals(table) || TABLENAME_BOOK_EXT.equals(table)) {
                ShelfDataManager.getInstance().onDataChanged();
            }
        }
        return id;
    }

    public Cursor queryAllBookWithoutCategory() {
        Cursor cs = null;
        // Binds the six placeholders of QUERY_ALL_BOOK_WITHOUT_CATEGORY: the three fixed labels,
        // an empty string, -1 and 0; the caller must close the cursor.
        cs = rawQuery(QUERY_ALL_BOOK_WITHOUT_CATEGORY, new String[]{"全部图书", "书架", "全部分类", "", "-1", "0"});
        return cs;
    }

    public Cursor queryAllBooks(String selection, String sortOrder, String[] selectionArgs) {
        String[] columns = {"id AS _id", "name", "bookid", "path", "coverpath", "type", "coverusedef", "readposition", "readpercent"};
        if (sortOrder == null) {
            // A null sort order defaults to most recently read first.
            sortOrder = "readlasttime desc";
        }
        return query(TABLENAME_BOOKLIST, columns, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * 获取所有分类
     */
    public LinkedList<String> queryAllClassfy() {
        // Every folder class in table order; rawQuery runs outside the try, so a failure there
        // reaches the caller.
        String sql = "select " + "shelfItemClass" + " from " + TABLENAME_SHELFITEM + " where shelfItemType == 2";
        LinkedList<String> classList = new LinkedList<String>();
        Cursor c = rawQuery(sql, null);
        try {
            if (null != c) {
                while (c.moveToNext()) {
                    classList.add(c.getString(0));
                }
            }
        } catch (Exception e) {
        } finally {
            Util.close(c);
        }
        return classList;
    }

    public void insertShelfItem(long shelfItemId, int shelfItemType, int shelfItemOrder, int shelfItemOrderInFolder, String shelfItemClass, String shelfPath) {
        // Public form: no book id, no format and no sync, so the private method returns right
        // after inserting and enables no shortcut.
        insertShelfItem(shelfItemId, shelfItemType, shelfItemOrder, shelfItemOrderInFolder, shelfItemClass, shelfPath, -1, -1, false);
    }

    public long localInsertBook(BookItem book, int shelfItemType) {
        if (book == null || TextUtils.isEmpty(book.mFile)) {
            return -1;
        }
        // Classes longer than ten characters are cut to their first ten before the folder lookup,
        // so the folder class and the stored class match.
        if (book.mClass.length() > 10) {
            book.mClass = book.mClass.substring(0, 10);
        }
        String mName = book.mName;
        if (mName != null) {
            // The 《 and 》 marks are stripped from names here, as in the other insert and update
            // paths.
            book.mName = mName.replace("《", "").replace("》", "");
        }
        ContentValues value = BookItem.toContentValue(book);
        long bookId = insert(TABLENAME_BOOKLIST, null, value);

        if (bookId != -1) {
            if (book.mResourceType == 1) {
                insertMagazine(bookId, book.mResourceId, book.mResourceVersion,
                        book.mResourceType, book.mResourceName);
            }
            boolean isExist = queryIfExisClassNameFolder(book.mClass);
            if (isExist) {
                // Existing folder: the book goes one below the folder's smallest in-folder order,
                // so it sorts first in the folder.
                insertShelfItem(bookId, shelfItemType, -1, queryFirstInFolderOrder(book.mClass) - 1, book.mClass, book.mFile);
            } else {
                int order = queryFirstOrder() - 1;
                // New folder: the folder row goes one below the smallest top-level order, such as
                // 999999 when the first is 1000000, and the book starts the folder at 1000000.
                insertShelfItemFolder(book.mClass, order);
                insertShelfItem(bookId, shelfItemType, -1, 1000000, book.mClass, book.mFile);
            }
        }
        return bookId;
    }

    /**
     * 将推荐书插入到推荐书阶段的order顺序 typeOrder 推荐书阶段|,插入到order阶段
     */
    public long insertRecommendBookToOrder(long typeOrder, BookItem book, int order) {
        long temp = order;
        // typeOrder caps the position: an order past it is pulled back to typeOrder + 1.
        if (order > typeOrder) {
            temp = typeOrder + 1;
        }
        int qryFirstOrder = queryFirstOrder();
        // 跳过已被推荐书占用的位置
        long extraOrder = queryShelfItemOrderAtIndex(temp);
        // The order of the temp-th top-level row is taken, then stepped forward while
        // isRecommendBookInOrder finds a row already at that order.
        while (isRecommendBookInOrder(extraOrder)) {
            extraOrder++;
        }
        // Worked case: top-level orders 1000000, 1000001, 1000002 with order 2 and typeOrder 5
        // give temp 2 and extraOrder 1000001, so order is 1000000; rows from the first order
        // through 1000000 step down by one and the new book takes 1000000, the second place.
        order = (int) extraOrder - 1;
        //前移
        updateShelfOrderSub1FromTo(qryFirstOrder, order);
        //占用order位置存放
        long id = insertBookFirst(book, order, 1);
        return id;
    }

    //该order位置是不是有推荐书
    public boolean isRecommendBookInOrder(long order) {
        // Counts top-level rows (types other than 3 and 4) at this order whose book has ext_int1 =
        // 5; an error leaves -1 and so gives false.
        String sql = "select count(*) from " + TABLENAME_SHELFITEM + " x " + " left join " + TABLENAME_BOOKLIST + " y " + " on x.shelfItemId=y.id" + " left join " + TABLENAME_BOOK_EXT + " z " + " on y.id= z.book_list_id" + " where shelfItemType <> 3 and shelfItemType <> 4 and shelfItemOrder = " + order
                + " and y.ext_int1 = 5";
        Cursor cursor = null;
        int count = -1;
        try {
            cursor = rawQuery(sql, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception ex) {
            LOG.E("SQL", ex.getMessage());
        } finally {
            Util.close(cursor);
        }
        return count > 0;
    }

    /**
     * 插入到表shelfitem
     */
    public long insertShelfItemFolder(String folderClassName, int order) {
        ContentValues value = new ContentValues();
        // Folder rows use id -1 and in-folder order -1; item_ext_txt1 stores the class's pinyin,
        // as updateShelfClassByClass and updateShelfItemAll also do.
        value.put("shelfItemId", -1);
        value.put("shelfItemType", 2);
        value.put("shelfItemOrder", order);
        value.put("shelfItemOrderInFolder", -1);
        value.put("shelfItemClass", folderClassName);
        value.put("item_ext_txt1", SearchLocalBookUtil.getPinYin(folderClassName));
        return insert(TABLENAME_SHELFITEM, null, value);

    }


    public long insertHighLight(BookHighLight item) {
        // Zero style and color get defaults before inserting: style becomes the current time and
        // color 0xFFFF7200, the same int as the -36352 used by the update paths.
        if (item.style == 0) {
            item.style = System.currentTimeMillis();
        }
        if (item.color == 0) {
            item.color = 0xFFFF7200;
        }
        long result;
        // Only the insert is locked on this adapter; the paragraph idea is inserted afterwards,
        // outside the lock.
        synchronized (this) {
            result = insert("highlight", null, getHightLightCV(item));
        }
        if (result != -1 && item != null && item.mIdea != null) {
            // The idea is linked to the highlight through the new row id.
            item.mIdea.notesId = result;
            ParagraphIdeaDao.getInstance().insert(item.mIdea);
        }

        return result;
    }

    public long insertHistory(StatusInfo item) {
        ContentValues value = new ContentValues();
        setHistoryValue(value, item);
        long result = insert("history", null, value);
        return result;
    }

    public synchronized long insertBookMark(BookMark item) {
        ContentValues value = BookMark.toContentValues(item);
        // uniquecheck is set from getUnique on top of the values BookMark builds; a duplicate
        // value violates the UNIQUE column.
        value.put("uniquecheck", item.getUnique());
        long result = insert("marklist", null, value);
        return result;
    }

    public synchronized long insertUpdateBook(BookItem book, int oldID) {
        if (book == null || TextUtils.isEmpty(book.mFile)) {
            return -1;
        }
        if (oldID == 0) {
            // An oldID of 0 becomes -1 so that the lookup below does not match rows whose bookid
            // is 0.
            oldID = -1;
        }
        long newId = -1;
        long oldid = -1;
        String newClass = "";
        String oldClass = "";
        HashMap<Long, String> delBookIdList = new HashMap<Long, String>();
        // One query finds the row for the new bookid, the row for the old bookid and any row with
        // the same path.
        String selection = "bookid= " + book.mBookID + " or bookid =" + oldID + " or path=?";
        Cursor cursor = query(TABLENAME_BOOKLIST, new String[]{"id", "bookid", "class", "path"}, selection, new String[]{book.mFile}, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int bookid = cursor.getInt(cursor.getColumnIndex("bookid"));
            String mClass = cursor.getString(cursor.getColumnIndex("class"));
            String path = cursor.getString(cursor.getColumnIndex("path"));
            if (bookid == book.mBookID) {
                newClass = mClass;
                newId = id;
            } else if (bookid == oldID) {
                oldClass = mClass;
                oldid = id;
            }
            // Every matched row is a deletion candidate; the row that is kept is taken out of the
            // map below.
            delBookIdList.put((long) id, path);
        }
        if (cursor != null) {
            cursor.close();
        }

        // Both exist as separate rows: the old one is deleted and the book keeps the new row's
        // class. Only the old one exists: its row id and class are reused. Only the new one
        // exists: its class is kept.
        if (oldid != -1 && newId != -1 && oldid != newId) {
            deleteBook(oldid);// delete oldId book
            book.mClass = newClass;
        } else if (oldid != -1 && newId == -1) {
            book.mClass = oldClass;
            newId = oldid;
        } else if (oldid == -1 && newId != -1) {
            book.mClass = newClass;
        }
        delBookIdList.remove(newId);
        for (String path : delBookIdList.values()) {
            // Remaining candidates, such as another row with the same path, are deleted by path.
            deleteBook(path);
        }

        if (newId <= 0) {
            // No row to reuse: insertBook creates a fresh booklist row and a shelf row.
            newId = insertBook(book);
        } else {
            BookItem dbBook = queryBook(newId);
            book.mID = newId;
            if (dbBook == null || StringUtil.isEmpty(book.mName)) {
                // Cover path example: with cover dir D, book id 100 and name X, an existing row
                // gives D + X.jpg, otherwise D + 100.jpg.
                book.mCoverPath = PATH.getCoverDir() + book.mBookID + ".jpg";
            } else {
                book.mCoverPath = PATH.getCoverDir() + book.mName + ".jpg";
            }

            // Zero create and expiration times are taken from the stored row, so an update does
            // not clear them.
            if (dbBook != null && book.mCreatetime == 0) {
                book.mCreatetime = dbBook.mCreatetime;
            }
            if (dbBook != null && book.mExpirationTime == 0) {
                book.mExpirationTime = dbBook.mExpirationTime;
            }
            updateBook(book);
        }
        return newId;
    }

    public void pushBookToFirstOrder(long shelfItemId) {
        // Read before any change, so the book or folder moves to one below the current first
        // order.
        int oriFVBOrder = queryFirstOrder();

        String sql = "select * from " + TABLENAME_SHELFITEM + " where shelfItemId = " + shelfItemId + " order by shelfItemOrder";
        Cursor cursor = null;
        try {
            cursor = DBAdapter.getInstance().execRawQuery(sql);
            if (cursor != null) {
                if (!cursor.moveToNext()) {
                    return;
                }

                int tp = cursor.getInt(cursor.getColumnIndex("shelfItemType"));
                int order = cursor.getInt(cursor.getColumnIndex("shelfItemOrder"));
                int orderinFolder = cursor.getInt(cursor.getColumnIndex("shelfItemOrderInFolder"));
                String className = cursor.getString(cursor.getColumnIndex("shelfItemClass"));

                // A type 1 book moves to oriFVBOrder - 1 unless it already holds the first order.
                if (tp == 1) {
                    if (order != oriFVBOrder) {
                        updateShelfOrderById(shelfItemId, oriFVBOrder - 1);
                    }
                } else if (tp == 3) {
                    // A type 3 book moves to the front of its folder, and its folder row moves to
                    // the front of the shelf; each step is skipped when it is already first. Other
                    // types are left alone.
                    int firstOrder = queryFirstInFolderOrder(className);
                    int folderOrderSub1 = queryShelfOrderByClass(className);

                    if (firstOrder != orderinFolder) {
                        updateShelfOrderInFolder(shelfItemId, firstOrder - 1);
                    }
                    if (folderOrderSub1 != oriFVBOrder) {
                        updateShelfOrderByClass(className, oriFVBOrder - 1);
                    }
                }
            }
        } catch (Exception ex) {
            LOG.e(ex);
        } finally {
            Util.close(cursor);
        }
    }

    /**
     * folder置顶
     *
     * @param folderName
     */
    public void pushFolderToFirstOrder(String folderName) {

        int folderOrderSub1 = queryShelfOrderByClass(folderName);
        int oriFVBOrder = queryFirstOrder();

        // The folder moves to one below the first top-level order, such as 999999 when the first
        // is 1000000, unless it already holds that order.
        if (folderOrderSub1 != oriFVBOrder) {
            updateShelfOrderByClass(folderName, oriFVBOrder - 1);
        }
    }

    public void insertOpenModeAC(ChapterInfo3 chapterInfo3) {
        try {
            // Delete then insert leaves one row per bookId and screenMode pair; both values are
            // bound as strings.
            delete("openmode", "bookId= ? and screenMode = ?", new String[]{chapterInfo3.content + "", chapterInfo3.flag + ""});
            ContentValues value = new ContentValues();
            value.put("bookId", chapterInfo3.content);
            value.put("initialOpenType", chapterInfo3.startIndex);
            value.put("customOpenType", chapterInfo3.endIndex);
            value.put("readType", chapterInfo3.pageIndex);
            value.put("screenMode", chapterInfo3.flag);
            insert("openmode", null, value);
        } catch (Exception e) {
            LOG.E("DB", e.toString());
        }

    }

    public void insertSignData(SignData data) {
        if (data == null){
            return;
        }
        ContentValues value = SignData.toContentValues(data);
        try {
            // The old row for this user is removed first, so only the latest sign data stays.
            delete("sign_data", "userid=?", new String[]{data.userId});
            insert("sign_data", null, value);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void insertTxtUploadTable(String userId, String bookName) {
        try {
            ContentValues value = new ContentValues();
            value.put("bookname", bookName);
            value.put("username", userId);
            // Errors are logged; haveUploaded finds the row by the same two columns.
            insert("txtupload", null, value);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public long insertBookFirst(BookItem book, int order, int orderType) {
        // Null books and empty paths are refused with -1.
        if(book == null || TextUtils.isEmpty(book.mFile)){
            return -1;
        }
        if (book != null && book.mName != null) {
            String mName = book.mName;
            book.mName = mName.replace("《", "").replace("》", "");
        }
        ContentValues value = BookItem.toContentValue(book);
        long bookListId = insert(TABLENAME_BOOKLIST, null, value);
        if (bookListId != -1) {
            if (book.mResourceType == 1) {
                insertMagazine(bookListId, book.mResourceId,
                        book.mResourceVersion, book.mResourceType, book.mResourceName);
            }
            // The value 4369 in mDownTotalSize selects the handling below: read position
            // conversion and, on the main thread only, a cover download when the local file is
            // missing.
            int mtyp = book.mDownTotalSize;
            if (mtyp == 4369) {
                CartoonUtil.convertReadPostion(book, -1, -1);
                String coverUrl = URL.appendURLParam(URL.URL_COVER_DOWNLOAD + book.mBookID);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    String localCoverUrl = PATH.getCoverPathName(PATH.getPaintPath(String.valueOf(book.mBookID), String.valueOf(-1)));
                    if (!FILE.isExist(localCoverUrl)) {
                        VolleyLoader.getInstance().get(coverUrl, localCoverUrl, null);
                    }
                }
            }
            // Unlike insertBook, the caller's order and orderType are used as given, with
            // in-folder order -1 and class 书架.
            insertShelfItem(bookListId, orderType, order, -1, "书架", book.mFile);
        }
        // Runs even when the insert failed; a -1 row id makes it return at once.
        deleteDuplicateCloudData(bookListId, book.mBookID);
        return bookListId;
    }

    public void insertMagazine(long bookId, int resId, int resVersionCode, int resType, String resName) {
        ContentValues value = new ContentValues();
        // Plain insert; a second row for the same book_list_id conflicts with the primary key,
        // which is why insertUpdateMagazine tries an update first.
        value.put("book_list_id", bookId);
        value.put("resource_id", resId);
        value.put("resource_version", resVersionCode);
        value.put("resource_type", resType);
        value.put("resource_name", resName);
        insert(TABLENAME_BOOK_EXT, null, value);
    }

    public void insertUpdateMagazine(long bookId, int resId, int resVersionCode, int resType, String resName) {
        ContentValues value = new ContentValues();
        value.put("book_list_id", bookId);
        value.put("resource_id", resId);
        value.put("resource_version", resVersionCode);
        value.put("resource_type", resType);
        value.put("resource_name", resName);
        // Tries an update keyed by book_list_id first and inserts only when no row changed.
        if (update(TABLENAME_BOOK_EXT, value, "book_list_id=?", new String[]{bookId + ""}) <= 0) {
            insert(TABLENAME_BOOK_EXT, null, value);
        }
    }

    public void insertUpdateShelfItem(long shelfItemId, int shelfItemType, int shelfItemOrder, int shelfItemOrderInFolder, String shelfItemClass) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("shelfItemId", shelfItemId);
        initialValues.put("shelfItemType", shelfItemType);
        initialValues.put("shelfItemOrder", shelfItemOrder);
        initialValues.put("shelfItemOrderInFolder", shelfItemOrderInFolder);
        initialValues.put("shelfItemClass", shelfItemClass);
        // Updates every shelf row with this id and inserts one only when none was updated;
        // item_ext_txt columns are not written.
        if (update(TABLENAME_SHELFITEM, initialValues, "shelfItemId=?", new String[]{shelfItemId + ""}) <= 0) {
            insert(TABLENAME_SHELFITEM, null, initialValues);
        }

    }

    //倒置数据，把备份数据换到主数据表中
    public synchronized void inversionData() {
        // Same switch as initTableName, followed by refreshing BookSHUtil's SQL and a data-change
        // notice so the shelf reloads from the chosen tables.
        boolean updateDatabase = DBUtils.isHealthyMode(true) ? false : true;
        TABLENAME_SHELFITEM = updateDatabase ? "shelfitem" : "shelfitem_backup";
        TABLENAME_BOOKLIST = updateDatabase ? "booklist" : "booklist_backup";
        TABLENAME_BOOK_EXT = updateDatabase ? "book_ext" : "book_ext_backup";
        BookSHUtil.refreshSQL();
        ShelfDataManager.getInstance().onDataChanged();
    }

    public LinkedList<String> queryAllFMBookIds() {
        // Type 29 books with a positive bookid; rawQuery sits outside the try, so a failure there
        // reaches the caller.
        String sql = "select bookid from " + TABLENAME_BOOKLIST + " where type == 29 and bookid > 0 ";
        LinkedList<String> list = new LinkedList<>();
        Cursor cursor = rawQuery(sql, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            // the ids read so far are returned
        } finally {
            Util.close(cursor);
        }
        return list;
    }

    public Cursor queryAllShelfFolder() {
        Cursor cursor = null;
        try {
            // The SQL comes from BookSHUtil; null on error, and the caller closes the cursor.
            cursor = rawQuery(BookSHUtil.folderItemsOnlySql, null);
        } catch (Exception e) {
            LOG.e(e);
        }
        return cursor;
    }

    public BookItem queryBook(long id) {
        // Each lookup first deletes booklist rows whose path is null; it runs through execSQL, not
        // the overridden delete, so no change notice follows.
        String sql = "delete from " + TABLENAME_BOOKLIST + " where path is null";
        getInstance().execSQL(sql);
        BookItem item = null;
        Cursor cursor = null;
        try {
            cursor = query(TABLENAME_BOOKLIST, null, "id=" + id, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                item = BookItem.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public BookItem queryBookById(int bookId) {
        BookItem item = null;
        Cursor cursor = null;
        try {
            // No purge here, unlike queryBook(long); the first row with that bookid is returned.
            cursor = query(TABLENAME_BOOKLIST, null, "bookid=" + bookId, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                item = BookItem.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public String queryBookCoverPathByName(String name) {
        // Returns the first match's cover path, or an empty string when none matches or on error.
        String sql = "select coverpath from " + TABLENAME_BOOKLIST + " where name=?";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, new String[]{name});
            if (!cursor.moveToFirst()) {
                return "";
            }
            return cursor.getString(cursor.getColumnIndex("coverpath"));
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
            return "";
        } finally {
            Util.close(cursor);
        }
    }

    public String queryBookCoverPathByResourceId(int resourceId) {
        // The subquery finds the shelf id of the ext row with this resource id; with several rows
        // SQLite's scalar subquery uses the first.
        String subQuery = "(select shelfItemId from " + TABLENAME_SHELFITEM + "," + TABLENAME_BOOK_EXT + " where resource_id="
            + resourceId + " and book_list_id=shelfItemId)";
        String sql = "select coverpath from " + TABLENAME_BOOKLIST + " where id=" + subQuery;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            if (!cursor.moveToFirst()) {
                return "";
            }
            return cursor.getString(cursor.getColumnIndex("coverpath"));
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
            return "";
        } finally {
            Util.close(cursor);
        }
    }

    @Deprecated
    public BookItem queryBookID(int bookId) {
        // Delegates to the String overload, which binds the id.
        return queryBookID(String.valueOf(bookId));
    }

    public BookItem queryBookID2(String bookId, int type) {
        String sql = "delete from " + TABLENAME_BOOKLIST + " where path is null";
        getInstance().execSQL(sql);
        BookItem item = null;
        Cursor cursor = null;
        try {
            // bookid is bound while type is concatenated as an int.
            cursor = query(TABLENAME_BOOKLIST, null, "bookid=? and type=" + type, new String[]{bookId}, null, null, null);
            if (cursor.moveToFirst()) {
                item = BookItem.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public boolean queryBookIDIsExist(int bookId) {
        String sql = "delete from " + TABLENAME_BOOKLIST + " where path is null";
        getInstance().execSQL(sql);
        boolean exist = false;
        Cursor cursor = null;
        try {
            cursor = query(TABLENAME_BOOKLIST, null, "bookid=" + bookId, null, null, null, null);
            // True when at least one row with this bookid remains after the purge.
            exist = cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }

    public BookItem queryBookIDWithoutPath(int bookId, String path) {
        // A zero bookId or an empty path returns null without purging.
        if (bookId == 0 || TextUtils.isEmpty(path)) {
            return null;
        }
        String sql = "delete from " + TABLENAME_BOOKLIST + " where path is null";
        getInstance().execSQL(sql);
        BookItem item = null;
        Cursor cursor = null;
        try {
            // Finds another row with the same bookid but a different path.
            cursor = query(TABLENAME_BOOKLIST, null, "bookid=" + bookId + " and path!=?", new String[]{path},
                null, null, null);
            if (cursor.moveToFirst()) {
                item = BookItem.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public String queryBookListClassById(String path) {
        // Despite its name, looks the class up by path; empty string when nothing matches.
        String bookClass = "";
        String sql = "select class from " + TABLENAME_BOOKLIST + " where path=?";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, new String[]{path});
            if (cursor.moveToNext()) {
                bookClass = cursor.getString(0);
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(cursor);
        }
        return bookClass;
    }

    public Cursor queryBookMarks(long bookId) {
        // The caller owns the cursor.
        return query("marklist", null, "markbookid=" + bookId, null, null, null, null);
    }

    public ArrayList<BookMark> queryBookMarksA(long bookId) {
        ArrayList<BookMark> list = new ArrayList<>();
        // Newest first by marktime; the cursor is closed only if the walk completes.
        Cursor cursor = query("marklist", null, "markbookid=" + bookId, null, null, null, "marktime DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(BookMark.buildByCursor(cursor));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return list;
    }

    public BookMark queryBookMarksByKeyId(long keyId) {
        Cursor cursor = query("marklist", null, "id=" + keyId, null, null, null, null);
        // null when no row has that id.
        BookMark mark = cursor.moveToFirst() ? BookMark.buildByCursor(cursor) : null;
        if (cursor != null) {
            cursor.close();
        }
        return mark;
    }

    public Cursor queryBooks(String selection, String orderBy, String[] selectionArgs) {
        String[] columns = {"id AS _id", "name", "path", "coverpath", "bookid", "coverusedef", "type", "downstatus",
            "downurl", "downtotalsize", "shelfweight", "shelfcandel", "shelfhide", "newchapcount", "autoorder",
            "readlasttime", "readpercent", "class", "bookstatus", "author", "readsummary", "pinyin", "readposition",
            "ext_txt3", "ext_int1"};
        // Default order is most recently read first; null on error.
        String order = orderBy == null ? "readlasttime desc" : orderBy;
        try {
            return query(TABLENAME_BOOKLIST, columns, selection, selectionArgs, null, null, order);
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    public Cursor queryCatalogItemById(long bookListId) {
        String[] columns = {"book_list_id", "resource_id", "resource_type", "resource_version", "resource_name"};
        // At most one ext row, since book_list_id is its key.
        return query(TABLENAME_BOOK_EXT, columns, "book_list_id=" + bookListId, null, null, null, null);
    }

    public Cursor queryDownload(String selection, String orderBy) {
        // Default order is _id ascending.
        return query("download",
            new String[]{"_id", "type", "path", "name", "url", "image_url", "file_size", "status", "size_str"}, selection,
            null, null, null, orderBy == null ? "_id" : orderBy);
    }

    public BookHighLight queryHighLightByUnique(int bookId, String unique) {
        String prefix = bookId + "_";
        // "? || positionstart || positionend" is compared with unique: for bookId 7, start a and
        // end b, the row matches only when unique is 7_ab. x.bookid holds the booklist row id
        // joined to y.id, while y.bookid is compared with bookId.
        String sql = "select * from highlight x, " + TABLENAME_BOOKLIST + " y  where y.bookid=" + bookId
            + " and x.bookid=y.id and ?||positionstart||positionend=?";
        String[] args = new String[]{prefix, unique};
        boolean ideaTableExist = isTBExist("paragrahIdea");
        BookHighLight hl = null;
        Cursor cursor;
        if (ideaTableExist) {
            // With the idea table present, its rows are left-joined so the highlight carries its
            // idea.
            cursor = rawQuery("select * from (" + sql + ")  a left join paragrahIdea b  on a.id=b.noteid", args);
        } else {
            cursor = rawQuery(sql, args);
        }
        if (cursor.moveToFirst()) {
            hl = BookHighLight.buildByCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return hl;
    }

    /**
     * screenMode is compared with '1' when vertical and '2' otherwise; the file path is bound to
     * bookId.
     */
    public ChapterInfo3 queryCartoonOpenType(String filePath, boolean isVertical) {
        String sql = "select * from " + "openmode" + " where " + "bookId" + " = "
            + "?" + " and " + "screenMode" + " = " + (isVertical ? "'1'" : "'2'");
        ChapterInfo3 info = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, new String[]{filePath});
            if (cursor.moveToFirst()) {
                // Same columns as insertOpenModeAC writes from a ChapterInfo3.
                info = new ChapterInfo3();
                info.content = cursor.getString(cursor.getColumnIndex("bookId"));
                info.startIndex = cursor.getInt(cursor.getColumnIndex("initialOpenType"));
                info.endIndex = cursor.getInt(cursor.getColumnIndex("customOpenType"));
                info.pageIndex = cursor.getInt(cursor.getColumnIndex("readType"));
                info.flag = cursor.getInt(cursor.getColumnIndex("screenMode"));
            }
        } catch (Exception e) {
            LOG.E("DB", e.toString());
        } finally {
            Util.close(cursor);
        }
        return info;
    }

    public boolean queryByUniQuecheckBookMarkExsit(long bid, String uniqueCheck) {
        String whereString = "uniquecheck =?";
        // The stored value is the id and check string joined, so 12 and abc give 12abc.
        String[] wherePara = new String[]{bid + uniqueCheck};
        String orderBy = null;
        Cursor cursor = this.query("marklist", null, whereString, wherePara, null, null, orderBy);
        try {
            // True when any row matches; the cursor is closed in finally.
            return cursor.getCount() > 0;
        } finally {
            Util.close(cursor);
        }
    }

    public BookHighLight queryHighLightByKeyID(long iKeyID) {
        // Loads the paragraph idea too when its table exists.
        return this.queryHighLightByKeyID(iKeyID, true);
    }

    public Cursor queryHighLightByKeyIds(long[] ids) {
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("(");
        boolean first = true;
        // Builds (3,5,9) from the ids; an empty array gives "id in ()", which matches nothing in
        // SQLite.
        for (int i = 0; i < ids.length; i++) {
            if (first) {
                first = false;
            } else {
                whereBuilder.append(",");
            }
            whereBuilder.append(ids[i]);
        }
        whereBuilder.append(")");
        String tableName = "highlight";
        String where = "id in " + whereBuilder.toString();
        return this.query(tableName, null, where, null, null, null, null);
    }

    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, HashMap<Double, BookHighLightManager2>> queryHighLightMap(long bookID) {
        String where = " where bookid=" + bookID;
        String sql = "select * from highlight " + where;
        Cursor cursor = null;
        HashMap<Integer, HashMap<Double, BookHighLightManager2>> mg = null;
        HashMap<Double, BookHighLightManager2> mgIdea = null;
        BookHighLightManager2 mgIdeaCurrent = null;
        int chapterID = -1;
        double paragraphId = 0;
        try {
            // Without the idea table there is nothing to group by, so null is returned.
            if (!this.isTBExist("paragrahIdea")) {
                return null;
            }

            // Rows come sorted by chapterId then paragraphId, so a change in either starts a new
            // group; highlights without a chapter are left to queryOldHighLightList.
            sql = "select * from (" + sql + ") a left join paragrahIdea"
                + " b on a.id=b.noteid"
                + " where chapterId !=0  order by chapterId"
                + ",paragraphId";
            cursor = this.rawQuery(sql, null);
            mg = new HashMap<Integer, HashMap<Double, BookHighLightManager2>>();
            while (cursor.moveToNext()) {
                BookHighLight hl = BookHighLight.buildByCursor(cursor);
                if (hl.mIdea == null || hl.mIdea.chapterId == 0)// 只加入章节节点
                {
                    continue;
                }

                // A new chapter gets its own paragraph map and clears the current group.
                if (chapterID != hl.mIdea.chapterId) {
                    chapterID = hl.mIdea.chapterId;
                    mgIdea = new HashMap<Double, BookHighLightManager2>();
                    mg.put(chapterID, mgIdea);
                    mgIdeaCurrent = null;
                }

                if (paragraphId != hl.mIdea.paragraphId) {
                    paragraphId = hl.mIdea.paragraphId;
                    mgIdeaCurrent = new BookHighLightManager2();
                    mgIdea.put(paragraphId, mgIdeaCurrent);
                }

                // Covers a new chapter whose first paragraph id equals the last one seen: chapter
                // 1 paragraph 2 followed by chapter 2 paragraph 2 leaves paragraphId unchanged, so
                // the group is created here.
                if (mgIdeaCurrent == null) {
                    mgIdeaCurrent = new BookHighLightManager2();
                    mgIdea.put(hl.mIdea.paragraphId, mgIdeaCurrent);
                }

                mgIdeaCurrent.add(hl);
            }
        } catch (Throwable e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // null when the idea table is missing or an error happens before the map exists; otherwise
        // the map built so far.
        return mg;
    }

    public BookInfo4 queryBookWithHolderByBookId(int bookId) {
        // Joins the book to its shelf row by bookid and returns the first match; null when the
        // book has no shelf row.
        String sql = "select id AS _id,name,path,coverpath,bookid,coverusedef,type,downstatus,downurl,downtotalsize,shelfweight,shelfcandel,shelfhide,newchapcount,autoorder,readlasttime,readpercent,class,bookstatus,author,readsummary,pinyin,readposition,ext_txt3,ext_int1, y.shelfItemOrder, y.shelfItemOrderInFolder from "
            + TABLENAME_BOOKLIST
            + " x,"
            + TABLENAME_SHELFITEM
            + " y"
            + " where "
            + " x.id == y.shelfItemId and x.bookid == "
            + bookId;
        Cursor cursor = null;
        BookInfo4 item = null;
        try {
            cursor = this.execRawQuery(sql);
            if (cursor.moveToNext()) {
                item = BookInfo4.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }

        return item;
    }

    public BookInfo4 queryBookWithHolder(long id) {
        // Same join keyed by booklist row id, appended to QUERY_BOOK_WITH_HOLDER.
        String sql = QUERY_BOOK_WITH_HOLDER + id;
        Cursor cursor = null;
        BookInfo4 item = null;
        try {
            cursor = this.execRawQuery(sql);
            if (cursor.moveToNext()) {
                item = BookInfo4.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }

        return item;
    }

    /**
     * 根据shelfItemType和分类查询shelfItem的order
     */
    public int queryFirstInFolderOrder(String shelfClass) {
        int order = -1;
        // Smallest in-folder order among type 3 rows of the class, or -1 if none or on error.
        String sql = "select shelfItemOrderInFolder from " + TABLENAME_SHELFITEM + " where shelfItemClass == ? and shelfItemType == 3 order by shelfItemOrderInFolder";
        Cursor c = null;
        try {
            c = this.rawQuery(sql, new String[]{shelfClass});
            if (c.moveToNext()) {
                order = c.getInt(0);
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(c);
        }
        return order;
    }

    /**
     * 获取第一个收藏的书或分类的位置
     */
    public int queryFirstOrder() {
        int order = -1;
        // Smallest order among type 1 and type 2 rows; 1000000 when there are none, -1 on error.
        // Callers subtract 1 to place a new item first.
        String sql = "select shelfItemOrder from " + TABLENAME_SHELFITEM +
            " where shelfItemType == 1" +
            " or shelfItemType == 2" +
            " order by shelfItemOrder";
        Cursor c = null;
        try {
            c = this.rawQuery(sql, null);
            if (c.moveToNext()) {
                order = c.getInt(0);
            } else {
                order = 1000000;
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(c);
        }
        return order;
    }

    public Cursor queryHistory(String where, String count) {
        String sql = null;
        if (count != null) {
            // count is used as the ORDER BY text, defaulting to newest first.
            sql = count;
        } else {
            sql = "_id desc";
        }

        Cursor cur = query("history", new String[]{
                "_id", "info"
        }, where, null, null, null, sql);
        return cur;
    }

    public Cursor queryHighLights(long bookid) {
        Cursor cur = null;

        String where = "bookid=" + bookid;
        try {
            // null on error; otherwise the caller closes the cursor.
            cur = query("highlight", null, where, null, null, null, null);
        } catch (Exception e) {
            cur = null;
        }

        return cur;
    }

    public ArrayList<BookHighLight> queryHighLightsList(long bookID) {
        String selection = " where bookid=" + bookID;
        // No idea filter is passed, so all highlights of the book are returned.
        return queryHighLightsList(selection, null);
    }

    public ArrayList<BookHighLight> queryOldHighLightList(long bookID) {
        String selection = " where bookid=" + bookID;
        Cursor cursor = null;
        ArrayList<BookHighLight> highlightList = null;
        // Keeps highlights whose idea has no chapter, the ones queryHighLightMap skips; without
        // the idea table every highlight of the book is returned.
        String queryNew = "select * from " + "(select * from " + "highlight " + selection + ")"
                + " a left join paragrahIdea b on a.id=b.noteid"
                + " where chapterId is null or chapterId=0"
                + " order by chapterId,paragraphId";
        String getQuery = null;
        try {
            if (isTBExist("paragrahIdea")) {
                getQuery = queryNew;
            } else {
                getQuery = "select * from " + "highlight " + selection;
            }
            cursor = rawQuery(getQuery, null);
            highlightList = new ArrayList<BookHighLight>();
            while (cursor.moveToNext()) {
                BookHighLight note = BookHighLight.buildByCursor(cursor);
                highlightList.add(note);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }
        return highlightList;
    }

    public ArrayList<BookItem> queryRecommendBookAndNotOpen() {
        Cursor cursor = null;
        ArrayList<BookItem> bookList = null;
        try {
            // Books with ext_int1 = 5, least recently read first; returns null, not an empty list,
            // when none match.
            String selection_recommend = "ext_int1=5";
            String orderbyString = "readlasttime";
            cursor = query(TABLENAME_BOOKLIST, null, selection_recommend, null, null, null,
                    orderbyString);
            while (cursor.moveToNext()) {
                if (bookList == null) {
                    bookList = new ArrayList<BookItem>();
                }
                BookItem book = BookItem.buildByCursor(cursor);
                bookList.add(book);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookList;
    }

    public boolean queryIfExisClassNameFolder(String className) { // 判断 某个class 是否存在 文件夹
        Cursor cursor = null;
        try {
            String sql = "select * from " + TABLENAME_SHELFITEM
                    + " where shelfItemClass== ? and shelfItemType == 2";
            cursor = rawQuery(sql, new String[]{
                    className
            });
            if (cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
            return false;
        } finally {
            Util.close(cursor);
        }

        return false;
    }

    public int queryLastOrder() {
        Cursor rst = null;
        // Largest order among type 1 and type 2 rows, -1 when none, unlike queryFirstOrder's
        // 1000000 default.
        String sql = "select shelfItemOrder from " + TABLENAME_SHELFITEM
                + " where shelfItemType == 1 or shelfItemType == 2 order by shelfItemOrder desc ";
        int lastOrder = -1;

        try {
            rst = rawQuery(sql, null);
            if (rst.moveToNext()) {
                lastOrder = rst.getInt(0);
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(rst);
        }

        return lastOrder;
    }

    public long queryNoteIdByUnique(String paraStart, String paraEnd) {
        BookHighLight highLight = null;
        Cursor cursor = null;
        // Returns the notesId of the idea attached to the first highlight with these positions, or
        // 0 when there is none.
        String sql = "select * from (select * from highlight where positionstart = ?"
                + " and positionend = ?) " + "a"
                + " left join paragrahIdea b on a.id=b.noteid";
        cursor = rawQuery(sql, new String[]{
                paraStart, paraEnd
        });
        if (cursor.moveToFirst()) {
            highLight = BookHighLight.buildByCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return highLight != null && highLight.mIdea != null ? highLight.mIdea.notesId : 0;

    }

    public SignData querySignData(String encryptUserId, String date) {
        Cursor cursor = null;
        SignData signData = null;
        try {
            // The userid column is matched against AppSecurityUtils.getEncryptUserId of the
            // argument, together with the date.
            cursor = query("sign_data", null, "userid=? and date=?",
                    new String[]{
                            AppSecurityUtils.getEncryptUserId(encryptUserId), date
                    }, null, null, null);
            if (cursor.moveToFirst()) {
                signData = SignData.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }
        return signData;
    }

    public ArrayList<CounterMap> queryMagazineUpdateBook(int isNotOpen) {
        Cursor cur = null;
        // isNotOpen is spliced in as a LIMIT on shelf rows in table order, so 20 looks at the
        // first 20 rows; a negative limit means no limit in SQLite. Only rows with both a book and
        // an ext row come back.
        String sql = "select b.bookid,c.resource_id from (select shelfItemId from "
                + TABLENAME_SHELFITEM + " limit " + isNotOpen + ") a,"
                + TABLENAME_BOOKLIST + " b,"
                + TABLENAME_BOOK_EXT + " c"
                + " where a.shelfItemId=b.id"
                + " and a.shelfItemId=c.book_list_id";
        ArrayList<CounterMap> list = new ArrayList<CounterMap>();
        try {
            cur = rawQuery(sql, null);
            while (cur.moveToNext()) {
                CounterMap data = new CounterMap();
                data.bookId = cur.getInt(cur.getColumnIndex("bookid"));
                // Each entry carries the bookid and the resource id under the key magicId, typed
                // MAGIC.
                data.add("magicId", cur.getInt(cur.getColumnIndex("resource_id")));
                data.type = CounterMap.PackageType.MAGIC;
                list.add(data);
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(cur);
        }
        return list;
    }

    public Cursor queryMagazineByMagazineId(int magazineId) {
        Cursor cursor = null;
        // The caller owns the cursor.
        cursor = query(TABLENAME_BOOK_EXT, null, "resource_id=" + magazineId, null, null, null,
                null);
        return cursor;
    }

    public String queryMagazinePath(String item_ext_txt) {
        Cursor cursor = null;
        String path = "";

        // The argument is spliced in as the bookid value; the result is an empty string when
        // nothing matches or on error.
        String sql = "select b.path from " + TABLENAME_BOOK_EXT + " a, " + TABLENAME_BOOKLIST + " b"
                + " where a.book_list_id = b.id and b.bookid=" + item_ext_txt;

        try {
            cursor = rawQuery(sql, null);
            if (cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndex("path"));
            }
            return path;

        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
            return "";
        } finally {
            Util.close(cursor);
        }
    }

    public Cursor queryShelfInFolderItemsByClass(String folderClass) { // folder 中的子所有item
        String sql = "select * from " + TABLENAME_SHELFITEM
                + " where shelfItemClass== ? and shelfItemType == 3";
        // The caller owns the cursor; rows are unordered, unlike
        // queryItemsByClassOrderByInFolderOrder.
        return rawQuery(sql, new String[]{
                folderClass
        });
    }

    public Cursor queryItemsByClassOrderByInFolderOrder(String folderClass) {
        String sql = "select * from " + TABLENAME_SHELFITEM
                + " where shelfItemClass== ? and shelfItemType == 3 order by shelfItemOrderInFolder";
        // Ordered by in-folder order, as checkFolder requires.
        return rawQuery(sql, new String[]{
                folderClass
        });
    }

    public Cursor queryShelfAllBooks() {
        // The SQL comes from BookSHUtil; the caller owns the cursor.
        return rawQuery(BookSHUtil.bookItemsSql, null);
    }

    public Cursor queryShelfFolderBooks(String sql, String[] selectionArgs) {
        return rawQuery(sql, selectionArgs);
    }

    public Cursor queryShelfItemBooks(String where, String sortOrder, String[] cond) {

        // Only where is bound, as the class for QUERY_SHELFITEM_BOOKS.
        return rawQuery(QUERY_SHELFITEM_BOOKS, new String[]{
                where
        });
    }

    public ArrayList<String> queryShelfItemAllClass() {
        // Folder classes in shelf order, unlike queryAllClassfy, which returns them in table
        // order.
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = null;
        String sql = "select shelfItemClass , shelfItemOrder from " + TABLENAME_SHELFITEM
                + " where shelfItemType = 2 order by shelfItemOrder";
        try {
            cursor = rawQuery(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(cursor);
        }
        return list;
    }

    public ShelfItem queryShelfItemById(long id) {
        Cursor rst = null;
        // First shelf row with this id, or null.
        String sql = "select * from " + TABLENAME_SHELFITEM + " where shelfItemId==" + id;
        ShelfItem shelfItem = null;

        try {
            rst = rawQuery(sql, null);
            if (rst != null) {
                if (rst.moveToNext()) {
                    shelfItem = ShelfItem.buildByCursor(rst);
                }
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(rst);
        }
        return shelfItem;
    }

    public String queryShelfItemClassById(long id) {
        Cursor rst = null;
        String sql = "select * from " + TABLENAME_SHELFITEM + " where shelfItemId==" + id;
        String shelfItemClass = null;
        try {
            rst = rawQuery(sql, null);
            if (rst != null) {
                if (rst.moveToNext()) {
                    // Class of the first shelf row with this id, or null.
                    shelfItemClass = rst.getString(rst.getColumnIndex("shelfItemClass"));
                }
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(rst);
        }
        return shelfItemClass;
    }

    public boolean queryShelfItemIsExistById(long id) {
        Cursor rst = null;
        // True when any shelf row has this id.
        String sql = "select * from " + TABLENAME_SHELFITEM + " where shelfItemId==" + id;

        try {
            rst = rawQuery(sql, null);
            if (rst != null) {
                if (rst.moveToNext()) {
                    return true;
                }
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(rst);
        }
        return false;
    }

    public synchronized boolean queryShelfItemIsExistByPath(String path) {
        Cursor rst = null;
        boolean isExist = false;
        // item_ext_txt2 is where insertShelfItem stores the path, so this finds a shelf row by
        // book path; it queries mDB directly and gives false while mDB is null.
        String sql = "select * from " + TABLENAME_SHELFITEM + " where item_ext_txt2=?";

        try {
            if (mDB != null) {
                rst = mDB.rawQuery(sql, new String[]{
                        path
                });
                if (rst != null) {
                    if (rst.moveToNext()) {
                        isExist = true;
                    }
                }
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(rst);
        }

        return isExist;
    }

    public String queryShelfItemMagazineClass(int resourceId) {
        Cursor cur = null;

        // Class of the first shelf row linked to this resource id, or null.
        String sql = "select b.shelfItemClass from " + TABLENAME_BOOK_EXT + " a, " + TABLENAME_SHELFITEM + " b"
                + " where a.book_list_id = b.shelfItemId and a.resource_id=" + resourceId;

        try {
            cur = rawQuery(sql, null);
            if (cur.moveToFirst()) {
                return cur.getString(cur.getColumnIndex("shelfItemClass"));
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
            return null;
        } finally {
            Util.close(cur);
        }

        return null;
    }

    public int queryShelfOrderByClass(String folderClass) {
        Cursor rst = null;
        String sql = "select shelfItemOrder from " + TABLENAME_SHELFITEM
                + " where shelfItemClass==? and shelfItemType == 2";
        // Order of the folder row of this class, -1 if none or on error.
        int classOrder = -1;

        try {
            rst = rawQuery(sql, new String[]{
                    folderClass
            });
            if (rst.moveToNext()) {
                classOrder = rst.getInt(0);
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(rst);
        }
        return classOrder;
    }

    public long queryShelfItemOrderAtIndex(long minus1) {
        Cursor rst = null;
        // The order of the N-th top-level row (types other than 3 and 4), where N is the argument:
        // with orders 10, 20, 30, 40 and N 3 it returns 30. With fewer rows the last one is used;
        // N 0 gives no rows and so -1.
        String sql = "select shelfItemOrder from " + TABLENAME_SHELFITEM
                + " where shelfItemType <> 3 and shelfItemType <> 4 order by shelfItemOrder limit "
                + minus1;
        long itemOrder = -1;
        try {
            rst = rawQuery(sql, null);
            if (rst.moveToLast()) {
                itemOrder = rst.getLong(rst.getColumnIndex("shelfItemOrder"));
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(rst);
        }

        return itemOrder;
    }

    public boolean queryShelfItemTableExist() { // 是否存在shelfItem 表
        int tbCnt = -1;
        Cursor cursor = null;
        try {
            String sql = "select count(*) from sqlite_master where type == ? and name == ?";
            // Same test as isTBExist, fixed to the current shelf table name.
            cursor = rawQuery(sql, new String[]{"table", TABLENAME_SHELFITEM});
            if (cursor.moveToNext()) {
                tbCnt = cursor.getInt(0);
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
            return false;
        } finally {
            Util.close(cursor);
        }

        return tbCnt > 0;
    }

    public int queryShelfOrderById(long id) {
        Cursor rst = null;
        // First matching row's order, -1 if none.
        String sql = "select shelfItemOrder from " + TABLENAME_SHELFITEM + " where shelfItemId==" + id;
        int itemOrder = -1;

        try {
            rst = rawQuery(sql, null);
            if (rst.moveToNext()) {
                itemOrder = rst.getInt(0);
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(rst);
        }

        return itemOrder;
    }

    public int queryShelfOrderInFolderById(long id) {
        Cursor rst = null;
        // First matching row's in-folder order, -1 if none.
        String sql = "select shelfItemOrderInFolder from " + TABLENAME_SHELFITEM + " where shelfItemId=="
                + id;
        int inFolderOrder = -1;

        try {
            rst = rawQuery(sql, null);
            if (rst.moveToNext()) {
                inFolderOrder = rst.getInt(0);
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(rst);
        }

        return inFolderOrder;
    }

    public String[] queryStoreBookIdsByClass(String className) {
        Cursor cur = null;
        // Bookids, as strings, of type 3 shelf rows whose booklist class matches; an empty array
        // when none.
        String sql = "select bookid from " + TABLENAME_BOOKLIST + " x," + TABLENAME_SHELFITEM + " y"
                + " where class== ?" + " and shelfItemType == 3"
                + " and x.id = y.shelfItemId"
                + " and bookid > 0";

        cur = rawQuery(sql, new String[]{
                className
        });

        String[] ids = new String[0];
        if (cur != null && cur.getCount() > 0) {
            try {
                ids = new String[cur.getCount()];
                int i = 0;
                while (cur.moveToNext()) {
                    ids[i] = String.valueOf(cur.getInt(0));
                    i++;
                }
            } catch (Exception e) {
            } finally {
                cur.close();
                cur = null;
            }
        }
        return ids;
    }

    public ArrayList<BookItem> selectAllMagazineById(long id) {
        Cursor cur = null;
        ArrayList<BookItem> list = new ArrayList<BookItem>();
        // Finds the resource id of this row's ext entry, then every booklist row whose ext entry
        // has that resource id, this row included.
        String sql = "select resource_id from " + TABLENAME_BOOK_EXT + " where book_list_id=" + id;
        String success = "select b.* from " + TABLENAME_BOOK_EXT + " a," + TABLENAME_BOOKLIST
                + " b" + " where a.resource_id=(" + sql + ")" + " and a.book_list_id=b.id";

        try {
            cur = rawQuery(success, null);
            while (cur.moveToNext()) {
                list.add(BookItem.buildByCursor(cur));
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(cur);
        }
        return list;
    }

    /**
     * 表是否存在
     */
    public boolean tableIsExist(String tableName) {
        boolean result = false;
        // A null name is refused; the name is trimmed before matching.
        if (tableName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // 单引号转义，避免表名中的引号破坏语句
            String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"
                    + tableName.trim().replace("'", "''") + "' ";
            cursor = execRawQuery(sql);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    if (cursor.getInt(0) > 0) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return result;
    }

    /**
     * 版本变化后，重新写回所有书籍记录
     */
    public void tryUpdateBookSortField()
    {
        // Runs only when the stored app version differs from Device.APP_UPDATE_VERSION; every row
        // then goes through updateBook, with its side effects such as cover downloads and
        // extra-info requests.
        String iReaderVersion = SPHelper.getInstance().getString("iReader_version", "");
        if (!iReaderVersion.equals(Device.APP_UPDATE_VERSION))
        {
            Cursor cursor = query(TABLENAME_BOOKLIST, null, null, null, null, null, null);
            while (cursor.moveToNext())
            {
                BookItem book = BookItem.buildByCursor(cursor);
                updateBook(book);
            }
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
    {
        int result = 0;
        try
        {
            // A Throwable is logged and 0 returned; the notices in finally still run.
            result = super.update(table, values, whereClause, whereArgs);
        }
        catch (Throwable e)
        {
            LOG.e(e);
        }
        finally
        {
            if (TABLENAME_BOOKLIST.equals(table) || TABLENAME_SHELFITEM.equals(table) || TABLENAME_BOOK_EXT.equals(table))
            {
                ShelfDataManager.getInstance().onDataChanged();
                // Only shelf table updates also notify the data set and post the shortcut refresh
                // 400 ms later.
                if (TABLENAME_SHELFITEM.equals(table))
                {
                    try
                    {
                        ShelfDataManager.getInstance().notifyDataSetChanged();
                        IreaderApplication.getInstance().getHandler().postDelayed(() -> {
                            ShortcutHelper2.updateShortcut(APP.getAppContext());
                        }, 400);
                    }
                    catch (Exception e)
                    {
                        LOG.D("DBAdapter", e.getMessage());
                    }
                }
            }
        }
        return result;
    }

    /**
     * 更新 BookItem
     */
    public int updateBook(BookItem book)
    {
        int result = -1;
        if (book.mName != null)
        {
            // Names are saved without the 《 and 》 marks.
            book.mName = book.mName.replace("《", "").replace("》", "");
        }
        ContentValues values = BookItem.toContentValue(book);
        try
        {
            // 更新bookList
            result = update(TABLENAME_BOOKLIST, values, "id=" + book.mID, null);

            // Same 4369 handling as insertBookFirst, except the read position is converted only
            // when it is empty.
            if (book.mDownTotalSize == 4369)
            {
                if (TextUtils.isEmpty(book.mReadPosition))
                {
                    CartoonUtil.convertReadPostion(book, -1, -1);
                }
                String url = URL.appendURLParam(URL.URL_COVER_DOWNLOAD + book.mBookID);
                // 主线程中封面不存在时下载封面
                if (Looper.myLooper() == Looper.getMainLooper())
                {
                    String path = PATH.getCoverPathName(PATH.getPaintPath(String.valueOf(book.mBookID), String.valueOf(-1)));
                    if (!FILE.isExist(path))
                    {
                        VolleyLoader.getInstance().get(url, path, null);
                    }
                }
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
        }

        if (book.mBookID > 0)
        {
            // Extra info is requested only for positive bookids that have no extra row yet, and
            // only while the account holds a token.
            if (!hasBookIdExist(book.mBookID) && Account.getInstance().hasToken())
            {
                // 类型 26、27、29 不获取额外信息
                if (26 != book.mType && 27 != book.mType && 29 != book.mType)
                    APP.getBooksExtraInfo(book.mBookID + "");
            }
        }
        return result;
    }

    public int updateBookQuanPin(BookItem book)
    {
        ContentValues values = new ContentValues();
        // ext_txt3 holds the full pinyin from getPinYinALL; the shelf queries select this column.
        values.put("ext_txt3", book.getPinYinALL());
        return update(TABLENAME_BOOKLIST, values, "id=" + book.mID, null);
    }

    public int updateBookDownloadOver(int bookId, int odover)
    {
        ContentValues values = new ContentValues();
        values.put("downloadover", odover);
        // Matched by bookid, so every row with that bookid is updated.
        return update(TABLENAME_BOOKLIST, values, "bookid=" + bookId, null);
    }

    public int updateDFFMBookDownloadOver(String path, int odover)
    {
        ContentValues values = new ContentValues();
        values.put("downloadover", odover);
        // Same column, keyed by path instead of bookid.
        return update(TABLENAME_BOOKLIST, values, "path=?", new String[]{path});
    }

    public int updateBookCreateTime(String bookId, long createTime)
    {
        ContentValues values = new ContentValues();
        // ext_book_int5 holds the create time; bookId is concatenated into the clause.
        values.put("ext_book_int5", createTime);
        return update(TABLENAME_BOOKLIST, values, "bookid=" + bookId, null);
    }

    public void updateBookExpirationTime(String bookId, long expirationTime)
    {
        // Runs on mDB directly, bypassing the overridden update, so no shelf change notice is
        // sent; both values are concatenated.
        String sql = "UPDATE " + TABLENAME_BOOKLIST + " SET ext_book_int4 = " + expirationTime + " WHERE bookid = " + bookId;
        mDB.execSQL(sql);
    }

    // 在主线程调用时，改由子线程更新
    public int updateBookReadStatus(final int bookId, final float rate)
    {
        int result = 0;
        // On the main thread the write is queued on ThreadPool and 0 is returned at once;
        // elsewhere it runs inline and returns the row count.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            ThreadPool.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    ContentValues values = new ContentValues();
                    values.put("ext_book_txt4", rate);
                    LOG.D("ff", "更新数据库，当前线程=：" + Thread.currentThread().getName());
                    update(TABLENAME_BOOKLIST, values, "bookid=" + bookId, null);
                }
            });
        }
        else
        {
            ContentValues values = new ContentValues();
            values.put("ext_book_txt4", rate);
            LOG.D("ff", "更新数据库，当前线程=：" + Thread.currentThread().getName());
            result = update(TABLENAME_BOOKLIST, values, "bookid=" + bookId, null);
        }
        return result;
    }

    /**
     * 更新BookClass
     */
    public int updateBookClass(long id, String clazz)
    {
        ContentValues values = new ContentValues();
        values.put("class", clazz);
        // Changes only the booklist class; shelf rows keep their own class column.
        return update(TABLENAME_BOOKLIST, values, "id=" + id, null);
    }

    public boolean updateBookShelfItem(int resourceId, long shelfID, String bookclass)
    {
        String sql = null;
        Cursor cursor = null;
        // Finds the shelf row linked to this resource id through its ext row.
        sql = "select a.shelfItemId" + " from " + TABLENAME_SHELFITEM + " a," + TABLENAME_BOOK_EXT + " b where" + " b.resource_id=" + resourceId + " and a.shelfItemId=b.book_list_id";
        try
        {
            cursor = rawQuery(sql, null);
            if (cursor.moveToFirst())
            {
                int index = cursor.getColumnIndex("shelfItemId");
                long old_shelfId = cursor.getLong(index);
                // When the shelf row already uses shelfID nothing changes and false is returned;
                // true only when an update changed rows.
                if (old_shelfId != shelfID)
                {
                    try
                    {
                        ContentValues values = new ContentValues();
                        values.put("shelfItemId", shelfID);
                        int result = update(TABLENAME_SHELFITEM, values, "shelfItemId=" + old_shelfId, null);
                        if (result > 0)
                        {
                            return true;
                        }
                    }
                    catch (Exception e)
                    {
                        LOG.e(e);
                    }
                }
            }
        }
        catch (Exception e)
        {
            LOG.E("SQL", e.getMessage());
        }
        finally
        {
            Util.close(cursor);
        }
        return false;
    }

    /**
     * 把以 oldRoot 开头的书籍路径和封面路径替换为以 newRoot 开头
     */
    public synchronized void updateBookWithId(BookItem book, String oldRoot, String newRoot)
    {
        String filePath = book.mFile;
        String coverPath = book.mCoverPath;
        if (filePath != null && filePath.startsWith(oldRoot))
        {
            book.mFile.indexOf(PATH.PRI_HW_ROOT_DIR);
            // Replaces the prefix: old root /a, new root /b and path /a/x.txt give /b/x.txt. Only
            // the database row changes; the BookItem keeps its old values.
            String newPath = newRoot + filePath.substring(oldRoot.length());
            String id = String.valueOf(book.mID);
            ContentValues values = new ContentValues();
            values.put("path", newPath);
            if (mDB != null)
            {
                // Writes through mDB directly, so no change notice is sent, and nothing happens
                // while mDB is null.
                mDB.update(TABLENAME_BOOKLIST, values, "id=" + id, null);
            }
        }
        if (coverPath != null && coverPath.startsWith(oldRoot))
        {
            book.mCoverPath.indexOf(PATH.PRI_HW_ROOT_DIR);
            String newPath = newRoot + coverPath.substring(oldRoot.length());
            String id = String.valueOf(book.mID);
            ContentValues values = new ContentValues();
            values.put("coverpath", newPath);
            if (mDB != null)
            {
                mDB.update(TABLENAME_BOOKLIST, values, "id=" + id, null);
            }
        }
    }

    public int updateBookClassMagazine(int resourceId, String clazz)
    {
        String sql = null;
        Cursor cursor = null;
        // Collects the booklist ids of every book sharing this resource id.
        sql = "select id from " + TABLENAME_BOOKLIST + " a," + TABLENAME_BOOK_EXT + " b where id=book_list_id and resource_id=" + resourceId;

        try
        {
            cursor = rawQuery(sql, null);
            boolean hasData = false;
            StringBuffer ids = new StringBuffer();
            ids.append("(");
            while (cursor.moveToNext())
            {
                hasData = true;
                ids.append(cursor.getLong(0) + ",");
            }
            if (hasData)
            {
                // The trailing comma gives way to a closing bracket, producing for example (4,9).
                ids.deleteCharAt(ids.length() - 1);
                ids.append(")");
            }
            ContentValues values = new ContentValues();
            values.put("class", clazz);
            // All those books get the same class; -1 on error.
            return update(TABLENAME_BOOKLIST, values, "id in " + ids.toString(), null);
        }
        catch (Exception e)
        {
            return -1;
        }
        finally
        {
            Util.close(cursor);
        }
    }

    /**
     * 根据路径更新阅读进度
     */
    public int updateDFFMBookReadStatus(String path, float rate)
    {
        ContentValues values = new ContentValues();
        values.put("ext_book_txt4", rate);
        // Same column as updateBookReadStatus, keyed by path and always written inline.
        return update(TABLENAME_BOOKLIST, values, "path=?", new String[]{path});
    }

    public int updateMagazineItem(BookItem file)
    {
        int insertState = -1;
        // Only resource type 1 is handled; other types return -1.
        switch (file.mResourceType)
        {
            case 1:
                ContentValues values = new ContentValues();
                values.put("resource_id", file.mResourceId);
                values.put("resource_type", file.mResourceType);
                values.put("resource_name", file.mResourceName);
                String sql = "select resource_id from " + TABLENAME_BOOK_EXT + " where book_list_id=" + file.mID;
                Cursor cursor = null;
                try
                {
                    cursor = rawQuery(sql, null);
                    // An existing ext row is updated and the row count returned, without
                    // resource_version in the values. Without a row, one is inserted and -1 is
                    // still returned.
                    if (cursor.moveToFirst())
                    {
                        insertState = update(TABLENAME_BOOK_EXT, values, "book_list_id=" + file.mID, null);
                    }
                    else
                    {
                        insertMagazine(file.mID, file.mResourceId, file.mResourceVersion, file.mResourceType, file.mResourceName);
                    }
                }
                catch (Exception e)
                {
                    LOG.E("SQL", e.getMessage());
                }
                finally
                {
                    Util.close(cursor);
                }
                break;
        }
        return insertState;
    }

    /**
     * 把指定杂志对应的书架项移到最前
     */
    public void updateMagazineOrder(int resourceId)
    {
        // Moves the first shelf row linked to this resource to the front through
        // pushBookToFirstOrder.
        String sql = "select b.shelfItemId from " + TABLENAME_BOOK_EXT + " a, " + TABLENAME_SHELFITEM + " b where a.book_list_id = b.shelfItemId and a.resource_id=" + resourceId;
        Cursor cursor = null;
        try
        {
            cursor = rawQuery(sql, null);
            if (cursor.moveToFirst())
            {
                pushBookToFirstOrder(cursor.getInt(cursor.getColumnIndex("shelfItemId")));
            }
        }
        catch (Exception e)
        {
            LOG.E("SQL", e.getMessage());
        }
        finally
        {
            Util.close(cursor);
        }
    }

    public int updateBookMark(BookMark b)
    {
        // Keyed by the bookmark's row id.
        return update("marklist", BookMark.toContentValues(b), "id=" + b.mID, null);
    }

    /**
     * 更新自定义分组名称拼音信息
     */
    public int updateShelfItemFolderQuanPin(String folderClass, String pinYin)
    {
        ContentValues values = new ContentValues();
        values.put("item_ext_txt1", pinYin);
        // 只更新 shelfItemType 为 2 的记录
        return update(TABLENAME_SHELFITEM, values, "shelfItemClass = ?  and shelfItemType  = ? ", new String[]{folderClass, "2"});
    }

    /**
     * 更新书架排序中，所有字段
     */
    public int updateShelfItemAll(long shelfItemId, String shelfClass, int orderInFolder, int Order, int shelfItemType)
    {
        ContentValues values = new ContentValues();
        values.put("shelfItemClass", shelfClass);
        values.put("shelfItemOrderInFolder", orderInFolder);
        values.put("shelfItemOrder", Order);
        values.put("shelfItemType", shelfItemType);

        // Only folder rows get the class pinyin in item_ext_txt1.
        if (shelfItemType == 2)
        {
            values.put("item_ext_txt1", SearchLocalBookUtil.getPinYin(shelfClass));
        }
        // Updates every shelf row with this id.
        return update(TABLENAME_SHELFITEM, values, "shelfItemId=" + shelfItemId, null);
    }

    /**
     * 修改自定义分组title
     */
    public int updateShelfClassByClass(String oldTitle, String newTitle)
    {
        ContentValues values = new ContentValues();
        // Renames the folder row and every member row of that class, giving all of them the new
        // pinyin; the booklist class column is changed separately by updateClass.
        values.put("shelfItemClass", newTitle);
        values.put("item_ext_txt1", SearchLocalBookUtil.getPinYin(newTitle));
        return update(TABLENAME_SHELFITEM, values, "shelfItemClass=?", new String[]{oldTitle});
    }

    /**
     * 根据id修改书架排序
     */
    public int updateShelfOrderById(long shelfItemId, int order)
    {
        ContentValues values = new ContentValues();
        values.put("shelfItemOrder", order);
        // Every shelf row with this id gets the order; folder rows share id -1 and are moved by
        // class instead.
        return update(TABLENAME_SHELFITEM, values, "shelfItemId=" + shelfItemId, null);
    }

    /**
     * 根据id更新自定义目录内的排序
     */
    public int updateShelfOrderInFolderById(long shelfItemId, int folderID)
    {
        ContentValues values = new ContentValues();
        // folderID is the new in-folder order value.
        values.put("shelfItemOrderInFolder", folderID);
        return update(TABLENAME_SHELFITEM, values, "shelfItemId=" + shelfItemId, null);
    }

    /**
     * 自定义分组 order + 1
     *
     * @param from 转换区域开始
     * @param to   转换区域结束
     */
    public void updateShelfOrderByFolderPlus1FromTo(int from, int to)
    {
        // Both ends are inclusive and every row type in range moves: from 5 to 7 turns 5, 6, 7
        // into 6, 7, 8.
        String sql = "update " + TABLENAME_SHELFITEM + " set shelfItemOrder = shelfItemOrder + 1 where shelfItemOrder >= ? and shelfItemOrder <= ? ";
        execSQL(sql, new Object[]{from, to});
    }

    /**
     * 自定义分组内部 order + 1
     *
     * @param from        转换区域开始
     * @param to          转换区域结束
     * @param folderClass 指定的自定义分组title
     */
    public void updateShelfOrderInFolderPlus1FromTo(int from, int to, String folderClass)
    {
        // from is inclusive, to exclusive, and only rows of the given class move.
        String sql = "update " + TABLENAME_SHELFITEM + " set shelfItemOrderInFolder = shelfItemOrderInFolder + 1 where shelfItemOrderInFolder >= ? and shelfItemOrderInFolder < ?  and shelfItemClass == ?";
        execSQL(sql, new Object[]{from, to, folderClass});
    }

    /**
     * 根据自定义分组title修改自定义分组的排序
     *
     * @param shelfClass 指定自定义分组title
     * @param order      排序值
     */
    public int updateShelfOrderByClass(String shelfClass, int order)
    {
        ContentValues values = new ContentValues();
        values.put("shelfItemOrder", order);
        // Only the folder row of the class moves; its members keep their in-folder orders.
        return update(TABLENAME_SHELFITEM, values, "shelfItemType == 2 and shelfItemClass == ?", new String[]{shelfClass});
    }

    /**
     * 根据id修改分组内部的order
     */
    public int updateShelfOrderInFolder(long shelfItemId, int orderInFolder)
    {
        ContentValues values = new ContentValues();
        values.put("shelfItemOrderInFolder", orderInFolder);
        // Same effect as updateShelfOrderInFolderById.
        return update(TABLENAME_SHELFITEM, values, "shelfItemId=" + shelfItemId, null);
    }

    /**
     * 更新书架项的 item_ext_txt2
     */
    public int updateShelfItemEXT2ById(long bookID, String state)
    {
        ContentValues values = new ContentValues();
        // item_ext_txt2 is also where insertShelfItem stores the book path and where
        // queryShelfItemIsExistByPath looks.
        values.put("item_ext_txt2", state);
        return update(TABLENAME_SHELFITEM, values, "shelfItemId=" + bookID, null);
    }

    public int updateHighLight(BookHighLight b)
    {
        // Every update stamps the current time into style.
        b.style = System.currentTimeMillis();
        // 未设置颜色时使用默认颜色
        if (b.color == 0)
            b.color = -36352;
        int result = 0;
        try
        {
            synchronized (this)
            {
                // Checks existence without the idea join, inside the same lock as the write.
                BookHighLight backHighLight = queryHighLightByKeyID(b.id, false);
                if (backHighLight != null)
                {
                    result = update("highlight", getHightLightCV(b), "id=" + b.id, null);
                }
                else
                {
                    // Missing row: the old id is kept in backupId and the highlight is inserted
                    // under a new id, reported as one changed row.
                    b.backupId = b.id;
                    b.id = insert("highlight", null, getHightLightCV(b));
                    result = 1;
                }
            }
            if (b.mIdea != null)
            {
                // The idea is inserted, not updated, and linked to the possibly new highlight id.
                b.mIdea.notesId = b.id;
                ParagraphIdeaDao.getInstance().insert(b.mIdea);
            }

        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        return result;
    }

    public int updateHighLightByPostion(BookHighLight b)
    {
        return updateHighLightByPostion(b, true);
    }

    /**
     * 高亮表去重，并填充空的 uniquecheck 列
     */
    public void updateHighLightTable()
    {
        try
        {
            // Keeps only the highest id per book and position pair: ids 3 and 8 with the same
            // bookid, start and end leave only 8.
            execSQL("delete from highlight where id not in(select maxid from (select max(id) as maxid,bookid,positionstart,positionend from highlight group by bookid,positionstart,positionend) b)");

            // Rows without uniquecheck get bookid, start and end joined with no separator, and
            // style set to the current time; any error is ignored.
            execSQL("update highlight set uniquecheck = bookid || positionstart || positionend ,style = " + System.currentTimeMillis() + " where uniquecheck is NULL");
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 添加或更新书籍额外信息
     */
    public void updateOrinsertExtraTable(BookExtraInfo info)
    {
        try
        {
            // Looked up through the deprecated String query, which first purges rows without a
            // path.
            BookItem book = queryBookID(info.bookId);
            // 书籍不存在或者文件不存在则不进行插入
            if (book == null || (!FILE.isExist(book.mFile) && !CartoonUtil.isDBCartoon(book)))
            {
                return;
            }
            ContentValues values = BookExtraInfo.toContentValues(info);
            // 没有更新到记录时插入
            int result = update("extra", values, "bookid =" + info.bookId, null);
            if (result <= 0)
            {
                insert("extra", null, values);
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
    }

    /*按 bookid 把书籍的 path 更新为新的书籍id*/
    public boolean updateFMBookIds(List<BookInfo2> bookInfoList)
    {
        // Null or empty lists and an unset database are refused with false.
        if (bookInfoList == null || bookInfoList.isEmpty() || mDB == null)
            return false;

        // All path updates run in one transaction: an exception ends it without marking success,
        // so none of them stay, and false is returned.
        mDB.beginTransaction();
        try
        {
            ContentValues contentValues = new ContentValues();
            for (BookInfo2 each : bookInfoList)
            {
                contentValues.clear();
                // Each row matched by getSpBookId gets its path replaced with getBookId; writes go
                // to mDB directly, so no change notice is sent.
                contentValues.put("path", each.getBookId());
                mDB.update(TABLENAME_BOOKLIST, contentValues, "bookid=" + each.getSpBookId(), null);
            }

            mDB.setTransactionSuccessful();
            mDB.endTransaction();
        }
        catch (Exception e)
        {
            mDB.endTransaction();
            return false;
        }
        return true;
    }

    public void updateSEQValue(String tableName)
    {
        // Sets the AUTOINCREMENT counter of that table to 0; SQLite still continues after the
        // largest existing rowid, so ids restart only when the table is empty.
        String dropTableSQL = "update sqlite_sequence SET seq = 0 where name = ?";
        execSQL(dropTableSQL, new Object[]{tableName});
    }

    public void updateClass(String oldClass, String newClass)
    {
        // Values are bound; the statement runs through execSQL, so no shelf change notice is sent.
        execSQL("update " + TABLENAME_BOOKLIST + " set class = ? where class = ?", new Object[]{newClass, oldClass});
    }

    /**
     * 数据库升级
     */
    public static String getSQLUpgradeBookList() {
        // Adds the same column as getUpdateSQLBy12, written without the optional COLUMN keyword.
        return "alter table booklist add totalpercent integer ";
    }

    public static String getSQLUpgradeBookListBackUp() {
        return "alter table booklist_backup add totalpercent integer";
    }

    public void updateShelfOrderInFolderPlusNFromTo(int fromOrder, int endOrder, String shelfClass, int N) {
        // Adds N to in-folder orders in [fromOrder, endOrder) of one class; addOtherMagazine calls
        // it with endOrder 100000000 to open N slots.
        String sql = "update "
                + TABLENAME_SHELFITEM + " set "
                + "shelfItemOrderInFolder"
                + " = " + "shelfItemOrderInFolder" + " + " + N
                + " where "
                + "shelfItemOrderInFolder"
                + " >= ? and "
                + "shelfItemOrderInFolder"
                + " < ?  and "
                + "shelfItemClass" + " == ?";

        execSQL(sql, new Object[]{Integer.valueOf(fromOrder),
                Integer.valueOf(endOrder),
                shelfClass});

    }

    public void updateShelfOrderInFolderSubtract1FromTo(int fromOrder, int toOrder, String shelfClass) {
        // Subtracts one from in-folder orders in (fromOrder, toOrder] of one class: from 2 to 4
        // turns 3 and 4 into 2 and 3, and 2 itself stays.
        String sql = "update "
                + TABLENAME_SHELFITEM + " set "
                + "shelfItemOrderInFolder"
                + " = "
                + "shelfItemOrderInFolder"
                + " - 1 where "
                + "shelfItemOrderInFolder"
                + " > ? and "
                + "shelfItemOrderInFolder"
                + " <= ?  and "
                + "shelfItemClass" + " == ?";

        execSQL(sql, new Object[]{Integer.valueOf(fromOrder),
                Integer.valueOf(toOrder),
                shelfClass});
    }

    public void updateShelfOrderPlus1FromTo(int fromOrder, int toOrder) {
        // Adds one to top-level orders in [fromOrder, toOrder): from 5 to 7 moves 5 and 6 to 6 and
        // 7, and 7 stays.
        String sql = "update "
                + TABLENAME_SHELFITEM + " set "
                + "shelfItemOrder"
                + " = "
                + "shelfItemOrder"
                + " + 1 where "
                + "shelfItemOrder"
                + " >= ? and "
                + "shelfItemOrder"
                + " < ? ";
        execSQL(sql, new Object[]{Integer.valueOf(fromOrder),
                Integer.valueOf(toOrder)});
    }

    public void updateShelfOrderPlusNFromTo(int fromOrder, int toOrder, int N) {
        // Adds N to orders in [fromOrder, toOrder); every row type in range moves.
        String sql = "update "
                + TABLENAME_SHELFITEM + " set "
                + "shelfItemOrder" + " = " + "shelfItemOrder" + " + " + N
                + " where "
                + "shelfItemOrder"
                + " >= ? and "
                + "shelfItemOrder"
                + " < ? ";
        execSQL(sql, new Object[]{Integer.valueOf(fromOrder),
                Integer.valueOf(toOrder)});
    }

    public void updateShelfOrderSubtract1FromTo(int fromOrder, int toOrder) {
        // Subtracts one from orders in (fromOrder, toOrder]: from 5 to 7 turns 6 and 7 into 5 and
        // 6.
        String sql = "update "
                + TABLENAME_SHELFITEM + " set "
                + "shelfItemOrder"
                + " = "
                + "shelfItemOrder"
                + " - 1 where "
                + "shelfItemOrder"
                + " > ? and "
                + "shelfItemOrder"
                + " <= ? ";
        execSQL(sql, new Object[]{Integer.valueOf(fromOrder),
                Integer.valueOf(toOrder)});
    }

    public void updateShelfOrderSub1FromTo(int fromOrder, int endOrder) {
        // Both ends are inclusive, unlike the method above: from 5 to 7 turns 5, 6, 7 into 4, 5,
        // 6. insertRecommendBookToOrder uses it to free a slot.
        String sql = "update "
                + TABLENAME_SHELFITEM + " set "
                + "shelfItemOrder"
                + " = "
                + "shelfItemOrder"
                + " - 1 where "
                + "shelfItemOrder"
                + " >= ? and "
                + "shelfItemOrder"
                + " <= ? ";
        execSQL(sql, new Object[]{Integer.valueOf(fromOrder),
                Integer.valueOf(endOrder)});
        LOG.E("recommendbook", "updateShelfOrderSub1FromTo startOrder " + fromOrder + " endOrder " + endOrder);
    }

    public void updateShelfOrderByBookId(int bookId, int order) {
    }

    public int updateShelftype(long id, int status) {
        ContentValues cv = new ContentValues();
        // Changes the type of every shelf row with this id.
        cv.put("shelfItemType", Integer.valueOf(status));
        return update(TABLENAME_SHELFITEM, cv, "shelfItemId" + " == " + id, null);
    }

    private void insertShelfItem(long id, int type, int order, int orderInFolder, String itemClass, String value, int bookId, int format, boolean needSync) {
        ContentValues cv = new ContentValues();
        cv.put("shelfItemId", Long.valueOf(id));
        cv.put("shelfItemType", Integer.valueOf(type));
        cv.put("shelfItemOrder", Integer.valueOf(order));
        cv.put("shelfItemOrderInFolder", Integer.valueOf(orderInFolder));
        cv.put("shelfItemClass", itemClass);
        // The path goes into item_ext_txt2 only when it is non-empty.
        if (!TextUtils.isEmpty(value)) {
            cv.put("item_ext_txt2", value);
        }
        long rowId = insert(TABLENAME_SHELFITEM, null, cv);
        // Without sync, or when the insert failed, nothing else happens.
        if (!needSync || -1 == rowId) {
            return;
        }
        // A real book id also triggers a single-item list sync, a data-set notice and a delayed
        // shortcut refresh; the shortcut for the path is enabled whenever the synced insert
        // succeeded.
        if (-1 != bookId) {
            // type 29 items are identified by their path rather than by a book id
            if (29 == format) {
                ShelfDataManager.getInstance().syncBookList2Single(value, 1);
            } else {
                ShelfDataManager.getInstance().syncBookList2Single(String.valueOf(bookId), 1);
            }
            ShelfDataManager.getInstance().notifyDataSetChanged();
            IreaderApplication.getInstance().getHandler().postDelayed(() -> ShortcutHelper2.updateShortcut(APP.getAppContext()), 400L);
        }
        HWBookShortcutHelper.enableShortcut(value);
    }

    public boolean deleteBook(long id, boolean needSync) {
        // The row is read first because its path, bookid, class and source are needed after it is
        // deleted.
        BookItem item = queryBook(id);
        if (item != null) {
            deletePdfBook(item.mFile);
        }
        LinkedList<String> classes = new LinkedList<>();
        boolean deleted = delete(TABLENAME_BOOKLIST, "id=" + id, null) > 0;
        if (deleted) {
            // Shelf rows go next, and the shortcut keyed by the path is disabled.
            deleted = deleteShelfItemBookById(id, item.mFile);
            // Syncing the removal is skipped for books whose mBookSrc is 5.
            if (needSync && deleted && item.mBookSrc != 5) {
                ShelfDataManager.getInstance().syncBookList2Single(String.valueOf(item.mBookID), 0);
            }
            deleteMagazineByLineId(id);
            if (!TextUtils.isEmpty(item.mClass)) {
                classes.add(item.mClass);
                clearInvalidClass(classes);
            }
            deleteBookExtraInfoByBookId(item.mBookID);
            FreeLimitManager.getInstance().remove(String.valueOf(item.mBookID));
        }
        return deleted;
    }

    public boolean deleteBookByBookId(int bookId, boolean needSync) {
        // Reads the first row with this bookid for its row id, path and class before deleting all
        // rows with that bookid.
        Cursor cursor = query(TABLENAME_BOOKLIST, null, "bookid=" + bookId, null, null, null, null);
        LinkedList<String> classes = new LinkedList<>();
        String path;
        long id;
        if (cursor != null && cursor.moveToNext()) {
            int pathIndex = cursor.getColumnIndex("path");
            path = -1 != pathIndex ? cursor.getString(pathIndex) : null;
            id = cursor.getInt(cursor.getColumnIndex("id"));
            String bookClass = cursor.getString(cursor.getColumnIndex("class"));
            if (!TextUtils.isEmpty(bookClass)) {
                classes.add(bookClass);
            }
        } else {
            // With no row found, the id is -1 and the path null.
            id = -1L;
            path = null;
        }
        Util.close(cursor);
        boolean deleted;
        try {
            deleted = delete(TABLENAME_BOOKLIST, "bookid=" + bookId, null) > 0;
        } catch (Exception e) {
            deleted = false;
        }
        if (deleted) {
            boolean shelfItemDeleted = deleteShelfItemBookById(id, path);
            if (needSync && shelfItemDeleted) {
                ShelfDataManager.getInstance().syncBookList2Single(String.valueOf(bookId), 0);
            }
            deleteMagazineByLineId(id);
            clearInvalidClass(classes);
            deleteBookExtraInfoByBookId(bookId);
            FreeLimitManager.getInstance().remove(String.valueOf(bookId));
        }
        return deleted;
    }

    @Deprecated
    public BookItem queryBookID(String id) {
        // Purges rows with a null path, then returns the first row with this bookid, bound as a
        // string.
        getInstance().execSQL("delete from " + TABLENAME_BOOKLIST + " where " + "path" + " is null");
        BookItem item = null;
        Cursor cursor = null;
        try {
            cursor = query(TABLENAME_BOOKLIST, null, "bookid" + "=?", new String[]{id}, null, null, null);
            if (cursor.moveToFirst()) {
                item = BookItem.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * 通过 path 查询 BookItem
     *
     * @param path
     * @return
     */
    public BookItem queryBook(String path) {
        // Purges first, then looks the book up by its exact path.
        getInstance().execSQL("delete from " + TABLENAME_BOOKLIST
                + " where " + "path" + " is null");
        BookItem item = null;
        Cursor cursor = null;
        try {
            cursor = query(TABLENAME_BOOKLIST, null, "path=?", new String[]{path}, null, null, null);
            if (cursor.moveToFirst()) {
                item = BookItem.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public BookHighLight queryHighLightByKeyID(long id, boolean queryIdea) {
        Cursor c;
        // The idea join is used only when asked for and when the table exists; otherwise the plain
        // row comes back, newest style first.
        if (isTBExist("paragrahIdea") && queryIdea) {
            c = rawQuery("select * from (select * from highlight where id=" + id + ") a left join paragrahIdea b on a.id=b.noteid", null);
        } else {
            c = query("highlight", null, "id=" + id, null, null, null, "style DESC");
        }
        BookHighLight hightLight = null;
        if (c.moveToFirst()) {
            hightLight = BookHighLight.buildByCursor(c);
        }
        if (c != null) {
            c.close();
        }
        return hightLight;
    }

    public boolean deleteHighLight(long bookId, String startPosition, String endPosition) {
        // Removes a book's highlights at exact start and end positions.
        return delete("highlight", "bookid=" + bookId + " and " + "positionstart" + " = ? and " + "positionend" + " = ?", new String[]{startPosition, endPosition}) > 0;
    }

    public ArrayList<BookHighLight> queryHighLightsList(long bookId, boolean summaryOnly, int chapterId, int paragraphId) {
        // summaryOnly keeps only highlights with a non-empty remark; chapter and paragraph filter
        // the joined idea rows.
        String selectionForBook = " where bookid=" + bookId + (summaryOnly ? " and " + "remark" + "!=\"\"" : "");
        String selection = " where chapterId=" + chapterId + " and paragraphId=" + paragraphId;
        return queryHighLightsList(selectionForBook, selection);
    }

    public ArrayList<BookHighLight> queryHighLightsList(String selectionForBook, String selection) {
        if (TextUtils.isEmpty(selectionForBook)) {
            selectionForBook = "";
        }
        if (TextUtils.isEmpty(selection)) {
            selection = "";
        }
        ArrayList<BookHighLight> list = new ArrayList<>();
        Cursor c = null;
        try {
            String sql;
            // Without the idea table the second selection is dropped, since its columns live in
            // that table.
            if (isTBExist("paragrahIdea")) {
                sql = "select * from (select * from highlight " + selectionForBook + ") a left join paragrahIdea b on a.id=b.noteid" + selection;
            } else {
                sql = "select * from highlight " + selectionForBook;
            }
            c = rawQuery(sql, null);
            while (c.moveToNext()) {
                BookHighLight hl = BookHighLight.buildByCursor(c);
                list.add(hl);
            }
        } catch (Throwable e) {
            LOG.e(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    public int updateHighLightByPostion(BookHighLight hl, boolean isAllLine) {
        if (isAllLine) {
            // style is refreshed only when isAllLine is true; a zero color gets the default
            // -36352.
            hl.style = System.currentTimeMillis();
        }
        hl.color = (hl.color == 0) ? -36352 : hl.color;
        int colums = 0;
        try {
            // Rows are matched by positions only, with no book filter; the idea is updated, not
            // inserted.
            colums = update("highlight", getHightLightCV(hl), "positionstart= ? and positionend = ?", new String[]{hl.positionS, hl.positionE});
            if (hl.mIdea != null) {
                ParagraphIdeaDao.getInstance().update(hl.mIdea);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return colums;
    }

    public synchronized long insertBook(BookItem book) {
        // Inserts with sync enabled.
        return insertBook(book, true);
    }

    public synchronized long insertBook(BookItem book, boolean needSync) {
        // Null books are refused, as are empty paths except for type 29, which may have none.
        if (book == null || (TextUtils.isEmpty(book.mFile) && book.mType != 29)) {
            return -1L;
        }
        if (book.mName != null) {
            book.mName = book.mName.replace("\u300a", "").replace("\u300b", "");
        }
        // A stored flag for this bookid sets mBookSrc to 6 once and is then removed.
        if (TmpBookPreferences.getInstance().getBoolean("sp_key_bk_wd_origin_" + book.mBookID, false)) {
            book.mBookSrc = 6;
            TmpBookPreferences.getInstance().removeKey("sp_key_bk_wd_origin_" + book.mBookID);
        }
        long rowId = insert(TABLENAME_BOOKLIST, null, BookItem.toContentValue(book));
        if (rowId != -1L) {
            if (book.mResourceType == 1) {
                insertMagazine(rowId, book.mResourceId, book.mResourceVersion, book.mResourceType,
                        book.mResourceName);
                // Stores the bookid in preferences under the resource id.
                SPHelper.getInstance().setInt(String.valueOf(book.mResourceId), book.mBookID);
            }
            // the new book goes in front of the current first shelf item
            int firstOrder = queryFirstOrder();
            // New books go one below the first top-level order; a first order of 100000000 is
            // treated as 1000000, so the book gets 999999, as it does on an empty shelf. The class
            // is 书架 written as Unicode escapes.
            insertShelfItem(rowId, 1, (firstOrder == 100000000 ? 1000000 : firstOrder) - 1, -1,
                    "\u4e66\u67b6", book.mFile, book.mBookID, book.mType, needSync);
            LocalBookChecker.eventOfficeBook(book);
        }
        // Extra info is requested for positive bookids without an extra row while logged in, even
        // when the insert failed.
        if (book.mBookID > 0 && !hasBookIdExist(book.mBookID) && Account.getInstance().hasToken()) {
            APP.getBooksExtraInfo("" + book.mBookID);
        }
        // A failed insert returns -1, and the duplicate cleanup then returns at once.
        deleteDuplicateCloudData(rowId, book.mBookID);
        return rowId;
    }

    public boolean deleteHistory(String startpage) {
        // Matches the whole info text.
        return delete("history", "info =?", new String[]{startpage}) > 0;
    }

    public boolean deleteBookMark(long bookId, String markPosition) {
        // Removes a book's bookmarks at one exact position.
        return delete("marklist", "markbookid=" + bookId + " and " + "markposition" + " = ?", new String[]{markPosition}) > 0;
    }

    public void deleteFolderIfIsEmpty(ArrayList<String> classes) {
        Cursor cursor = null;
        try {
            for (String folderClass : classes) {
                // One cursor variable is reused: the previous cursor is closed before each query
                // and the last one in finally. An error stops the remaining classes.
                Util.close(cursor);
                cursor = getInstance().queryShelfInFolderItemsByClass(folderClass);
                if (!cursor.moveToNext()) {
                    getInstance().deleteShelfItemFolder(folderClass);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public BookItem queryBookID(int bookId, int type) {
        // Delegates to queryBookID2, which purges first.
        return queryBookID2(String.valueOf(bookId), type);
    }

    public boolean deleteBook(String path) {
        // Reads the row's ids and class before deletion; an error while reading still lets the
        // delete below run.
        Cursor cursor = query(TABLENAME_BOOKLIST, null, "path =?", new String[]{path}, null, null, null);
        LinkedList<String> classes = new LinkedList<>();
        long id = -1L;
        int bookId = 0;
        try {
            if (cursor != null && cursor.moveToNext()) {
                int bookIdIndex = cursor.getColumnIndex("bookid");
                bookId = -1 != bookIdIndex ? cursor.getInt(bookIdIndex) : 0;
                id = cursor.getInt(cursor.getColumnIndex("id"));
                bookId = cursor.getInt(cursor.getColumnIndex("bookid"));
                cursor.getInt(cursor.getColumnIndex("type"));
                // The row is dropped from BookShelfEditManager before deletion.
                BookShelfEditManager.getInstance().removeItem(Long.valueOf(id));
                String bookClass = cursor.getString(cursor.getColumnIndex("class"));
                if (!TextUtils.isEmpty(bookClass)) {
                    classes.add(bookClass);
                }
            }
        } catch (Exception e) {
            // the row is still deleted below with whatever could be read
        } finally {
            Util.close(cursor);
        }
        boolean deleted = delete(TABLENAME_BOOKLIST, "path =?", new String[]{path}) > 0;
        // PDF bookmark records go whether or not a booklist row was deleted.
        deletePdfBook(path);
        if (deleted) {
            // The dependent cleanup runs only when a booklist row was removed.
            deleteShelfItemBookById(id, path);
            deleteMagazineByLineId(id);
            clearInvalidClass(classes);
            deleteBookExtraInfoByBookId(bookId);
            FreeLimitManager.getInstance().remove(String.valueOf(bookId));
        }
        return deleted;
    }

    public BookItem queryBook(String path, String bookId) {
        getInstance().execSQL("delete from " + TABLENAME_BOOKLIST + " where path is null");
        BookItem item = null;
        Cursor cursor = null;
        try {
            // Returns the first row matching either the path or the bookid.
            cursor = query(TABLENAME_BOOKLIST, null, "path=? or bookid=?", new String[]{path, bookId},
                    null, null, null);
            if (cursor.moveToFirst()) {
                item = BookItem.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public BookItem queryBook(int type, String key) {
        // Purges rows without a path before the lookup.
        getInstance().execSQL("delete from " + TABLENAME_BOOKLIST + " where path is null");
        BookItem item = null;
        Cursor cursor = null;
        try {
            // type 29 books are looked up by path, all others by book id
            if (type == 29) {
                cursor = query(TABLENAME_BOOKLIST, null, "(type=" + type + " and path=?)",
                        new String[]{key}, null, null, null);
            } else {
                cursor = query(TABLENAME_BOOKLIST, null, "(type=" + type + " and bookid=?)",
                        new String[]{key}, null, null, null);
            }
            if (cursor.moveToFirst()) {
                item = BookItem.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }
}
