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

public class DBAdapter extends AbsDBAdapter {

    // 书架
    public static final String TABLENAME_SHELFITEM_NOMAL = "shelfitem";
    public static final String TABLENAME_SHELFITEM_BACKUP = "shelfitem_backup";
    public static final String TABLENAME_SHELFITEM_TEMP = "shelfitem_temp";

    /**
     * The queries give id the alias _id, which Android's CursorAdapter needs as its row id column.
     */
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
    public static final String KEY_BOOK_EXT_ITEM_ID = "book_list_id";
    public static final String KEY_BOOK_EXT_ID = "resource_id";// Resource id 书籍资源id
    public static final String KEY_BOOK_EXT_VERSION = "resource_version";// Resource version 版本号
    public static final String KEY_BOOK_EXT_TYPE = "resource_type";// Resource type
    public static final String KEY_BOOK_EXT_NAME = "resource_name";// Resource name 资源名称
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
    public static final String KEY_SHELF_ITEM_ID = "shelfItemId";// item Id
    public static final String KEY_SHELF_ITEM_ORDER = "shelfItemOrder";
    public static final String KEY_SHELF_ITEM_TYPE = "shelfItemType";
    public static final String KEY_SHELF_ITEM_CLASS = "shelfItemClass";
    /**
     * These names are the same strings as KEY_BOOK_EXT_EXT1 to 7. Both sets point to the same
     * column names.
     */
    public static final String KEY_SHELF_ITEM_EXT1 = "item_ext_txt1";// 拓展属性
    public static final String KEY_SHELF_ITEM_EXT2 = "item_ext_txt2";// 拓展属性
    public static final String KEY_SHELF_ITEM_EXT3 = "item_ext_txt3";// 拓展属性
    public static final String KEY_SHELF_ITEM_EXT4 = "item_ext_txt4";// 拓展属性
    public static final String KEY_SHELF_ITEM_EXT5 = "item_ext_txt5";// 拓展属性
    public static final String KEY_SHELF_ITEM_EXT6 = "item_ext_txt6";// 拓展属性
    public static final String KEY_SHELF_ITEM_EXT7 = "item_ext_txt7";// 拓展属性
    public static final String KEY_SHELF_ITEM_ORDER_IN_FOLDER = "shelfItemOrderInFolder";// 文件夹中的书籍排序使用
    public static final int WEIGHT_BOOK_NET = -1000;

    // 书籍
    public static final String TABLENAME_BOOKLIST_NOMAL = "booklist";
    public static final String TABLENAME_BOOKLIST_BACKUP = "booklist_backup";
    /**
     * The table name is picked once, when the class loads. Since the field is not final it can be
     * reassigned, but the query strings below already hold the name picked at load time.
     */
    public static String TABLENAME_BOOKLIST = DBUtils.isHealthyMode() ? TABLENAME_BOOKLIST_BACKUP : TABLENAME_BOOKLIST_NOMAL;

    // 书籍扩展表
    public static final String TABLENAME_BOOK_EXT_NOMAL = "book_ext";
    public static final String TABLENAME_BOOK_EXT_BACKUP = "book_ext_backup";
    public static final String TABLENAME_BOOK_EXT_TEMP = "book_ext_temp";

    /**
     * SQLite keeps the AUTOINCREMENT counters for each table in this table.
     */
    public static final String TABLENAME_SQLITE_SEQUENCE = "sqlite_sequence";
    public static String TABLENAME_BOOK_EXT = DBUtils.isHealthyMode() ? TABLENAME_BOOK_EXT_BACKUP : TABLENAME_BOOK_EXT_NOMAL;

    /**
     * The shelf table is checked with isHealthyMode(true), while the book list and book ext tables
     * use the call with no argument. The two choices can differ.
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
    public static final String KEY_MARK_UNIQUECHECK = "uniquecheck";

    // 高亮表
    public static final String TABLENAME_HIGHLIGHT = "highlight";
    public static final String KEY_HIGHLIGHT_COLOR = "color";
    public static final String KEY_HIGHLIGHT_POSITION_E = "positionend";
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
    public static final int DATABASE_VER = 13; // 数据库版本
    public static final String DATABASE_MARKET_NAME = "market.db";
    public static final int DATABASE_MARKET_VER = 10;

    /**
     * Table names are joined in when the class is set up, so these fields must stay below the
     * table name fields. Joins book rows to shelf rows of type 3 in the class passed as the one
     * argument. Grouped by book id and sorted by in-folder order.
     */
    public static String QUERY_SHELFITEM_BOOKS = "select id AS _id,"+KEY_BOOK_NAME+","+KEY_BOOK_PATH+","+KEY_BOOK_COVER_PATH+","+KEY_BOOK_ID+","+KEY_BOOK_COVER_USE_DEF+","+KEY_BOOK_TYPE+","+KEY_BOOK_DOWN_STATUS+","+KEY_BOOK_DOWN_URL+","+KEY_BOOK_DOWN_TOTAL_SIZE+","+KEY_BOOK_SHELF_WEIGHT+","+KEY_BOOK_SHELF_CAN_DEL+","+KEY_BOOK_SHELF_HIDE+","+KEY_BOOK_NEW_CHAP_COUNT+","+KEY_BOOK_AUTO_ORDER+","+KEY_BOOK_READ_LAST_TIME+","+KEY_BOOK_READ_PERCENT+","+KEY_BOOK_CLASS+","+KEY_BOOK_STATUS+","+KEY_BOOK_AUTHOR+","+KEY_BOOK_READ_SUMMARY+","+KEY_BOOK_PINYIN+","+KEY_BOOK_READ_POSITION+",ext_txt3,ext_int1,"+KEY_SHELF_ITEM_ORDER+","+KEY_SHELF_ITEM_ORDER_IN_FOLDER+" from " + TABLENAME_BOOKLIST + " x," + TABLENAME_SHELFITEM + " y where " + KEY_BOOK_CLASS + " == ? and "+ KEY_SHELF_ITEM_TYPE + " == 3 and x.id = y.shelfItemId group by id order by shelfItemOrderInFolder";
    /**
     * Needs exactly six class arguments. Books of type 13 are left out. Books with a null class
     * are kept, and the result is sorted by shelf order.
     */
    public static String QUERY_ALL_BOOK_WITHOUT_CATEGORY = "select id AS _id,"+KEY_BOOK_NAME+","+KEY_BOOK_PATH+","+KEY_BOOK_COVER_PATH+","+KEY_BOOK_ID+","+KEY_BOOK_COVER_USE_DEF+","+KEY_BOOK_TYPE+","+KEY_BOOK_DOWN_STATUS+","+KEY_BOOK_DOWN_URL+","+KEY_BOOK_DOWN_TOTAL_SIZE+","+KEY_BOOK_SHELF_WEIGHT+","+KEY_BOOK_SHELF_CAN_DEL+","+KEY_BOOK_SHELF_HIDE+","+KEY_BOOK_NEW_CHAP_COUNT+","+KEY_BOOK_AUTO_ORDER+","+KEY_BOOK_READ_LAST_TIME+","+KEY_BOOK_READ_PERCENT+","+KEY_BOOK_CLASS+","+KEY_BOOK_STATUS+","+KEY_BOOK_AUTHOR+","+KEY_BOOK_READ_SUMMARY+","+KEY_BOOK_PINYIN+","+KEY_BOOK_READ_POSITION+",ext_txt3,ext_int1,"+KEY_SHELF_ITEM_ORDER+","+KEY_SHELF_ITEM_ORDER_IN_FOLDER+" from " + TABLENAME_BOOKLIST + " x," + TABLENAME_SHELFITEM + " y where " + KEY_BOOK_TYPE + " <> 13 and  ( " + KEY_BOOK_CLASS + " in (?,?,?,?,?,?) or "+KEY_BOOK_CLASS+" is null ) and x.id == y.shelfItemId" + " order by shelfItemOrder";
    /**
     * The text ends with "x.id == ", so the caller must add the book id to the end before running
     * it.
     */
    public static String QUERY_BOOK_WITH_HOLDER = "select id AS _id,"+KEY_BOOK_NAME+","+KEY_BOOK_PATH+","+KEY_BOOK_COVER_PATH+","+KEY_BOOK_ID+","+KEY_BOOK_COVER_USE_DEF+","+KEY_BOOK_TYPE+","+KEY_BOOK_DOWN_STATUS+","+KEY_BOOK_DOWN_URL+","+KEY_BOOK_DOWN_TOTAL_SIZE+","+KEY_BOOK_SHELF_WEIGHT+","+KEY_BOOK_SHELF_CAN_DEL+","+KEY_BOOK_SHELF_HIDE+","+KEY_BOOK_NEW_CHAP_COUNT+","+KEY_BOOK_AUTO_ORDER+","+KEY_BOOK_READ_LAST_TIME+","+KEY_BOOK_READ_PERCENT+","+KEY_BOOK_CLASS+","+KEY_BOOK_STATUS+","+KEY_BOOK_AUTHOR+","+KEY_BOOK_READ_SUMMARY+","+KEY_BOOK_PINYIN+","+KEY_BOOK_READ_POSITION+",ext_txt3,ext_int1, y.shelfItemOrder, y.shelfItemOrderInFolder from " + TABLENAME_BOOKLIST + " x," + TABLENAME_SHELFITEM + " y where  x.id == y.shelfItemId and x.id == ";

    public DatabaseHelper mDBHelper;
    public static DBAdapter mAdapter;

    public static void deletePdfBook(String path) {
        // A null or empty path does nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The match ignores case, so "A.PDF" counts as well. Paths with other endings are left
        // alone.
        if (path.toLowerCase().endsWith(".pdf")) {
            BookmarkDbHelper.getInstance().deleteRecordByPath(path);
            BookmarkDbHelper.getInstance().tryDeleteBookMarksAsync(path);
        }
    }

    // 类型为2时按分类更新排序，否则按id更新
    private void changeItemOrder(int type, long shelfItemId, String shelfItemClass, int order) {
        // Type 2 is the folder type, which checkOrderInFolder also deletes by class. Other types
        // are found by their item id.
        if (type == 2) {
            updateShelfOrderByClass(shelfItemClass, order);
        } else {
            updateShelfOrderById(shelfItemId, order);
        }
    }

    // 重新整理文件夹中书籍的OrderInFolder
    private void checkFolder(Cursor c) {
        int count = c.getCount();
        // An empty cursor makes no updates. This also keeps inOrders[0] from being read on an
        // empty array.
        if (count > 0) {
            long[] longs = new long[count];
            int[] inOrders = new int[count];
            int i = 0;
            // Reading starts from the cursor's current position, so a fresh cursor is needed. Rows
            // are renumbered in the order the cursor returns them, not sorted again here.
            while (c.moveToNext()) {
                longs[i] = c.getLong(c.getColumnIndex(KEY_SHELF_ITEM_ID));
                inOrders[i] = c.getInt(c.getColumnIndex(KEY_SHELF_ITEM_ORDER_IN_FOLDER));
                i++;
            }
            // 起始序号过小时从1000000开始连续重排，否则只修正不递增的序号
            boolean chechOrderer = false;
            // If the first order minus one is 10000 or less, for example a first order of 5, every
            // row is renumbered in a row from 1000000. Otherwise only rows that do not rise above
            // the last kept order are moved up. Orders 20000, 20000, 19999, 30000 become 20000,
            // 20001, 20002, 30000.
            int h = inOrders[0] - 1;
            if (h <= 10000) {
                chechOrderer = true;
                h = 1000000;
            }
            for (i = 0; i < count; i++) {
                int order = inOrders[i];
                // Rows with order -1 are left as they are and take no number, so the numbering of
                // the other rows runs on without a gap.
                if (order == -1) {
                    continue;
                }
                if (chechOrderer) {
                    // In the renumbering pass a row is written only when its order differs from
                    // the next number, but the number goes up for every row that is not -1.
                    if (inOrders[i] != h) {
                        updateShelfOrderInFolderById(longs[i], h);
                    }
                    h++;
                } else {
                    // h is the highest order given so far. An equal or lower order is pushed to h
                    // + 1 so that orders in the folder rise strictly.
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
        LinkedList<String> classifications = queryAllClassfy();
        if (null != classifications && !classifications.isEmpty()) {
            String name = "";
            Cursor c;
            for (String str : classifications) {
                c = queryItemsByClassOrderByInFolderOrder(str);
                // A class whose cursor is null or has no rows gets its name added in quotes with a
                // trailing comma, like 'a','b',. The other classes have their in-folder order
                // tidied instead.
                if (c == null || c.getCount() == 0) {
                    name += "'" + str + "',";
                } else {
                    checkFolder(c);
                }
                // The cursor is closed on each pass of the loop, so only one cursor is open at a
                // time.
                Util.close(c);
            }
            if (name.length() > 0) {
                // Drops the trailing comma from the last name added.
                name = name.substring(0, name.length() - 1);
                // The whole joined name string is bound as the one value for the single
                // placeholder. Only rows of type 2 can match.
                delete(TABLENAME_SHELFITEM , KEY_SHELF_ITEM_TYPE + " == 2 and "
                        + KEY_SHELF_ITEM_CLASS + " in (?)", new String[]{name});
            }
        }
    }


    private void deleteDuplicateCloudData(long except, int bookId) {
        // Nothing is deleted unless both the row to keep and the book id are positive.
        if (except <= 0 || bookId <= 0) {
            return;
        }
        HashMap<Long, String> map = new HashMap<Long, String>();
        // bookId is an int, so only digits are put into the selection.
        Cursor cursor = query(TABLENAME_BOOKLIST,
                new String[]{KEY_ID, KEY_BOOK_ID, KEY_BOOK_CLASS, KEY_BOOK_PATH}, KEY_BOOK_ID + "= " + bookId, null,
                null, null, null);
        while (cursor.moveToNext()) {
            long id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
            String path = cursor.getString(cursor.getColumnIndex(KEY_BOOK_PATH));
            map.put(id, path);
        }
        if (cursor != null) {
            cursor.close();
        }
        // The row whose id matches except is kept. Every other row with the same book id is a
        // candidate for deletion.
        map.remove(except);
        for (String value : map.values()) {
            // 如果是本地文件则不删除
            if(value.startsWith(StorageUtil.getStorageDir())){
                continue;
            }
            deleteBook(value);
        }
    }
}
