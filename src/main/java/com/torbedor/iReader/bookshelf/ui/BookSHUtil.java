/*
 * Shelf-wide helpers: keys, sort codes, the touch slop and the SQL texts used to read shelf items
 * and book-list rows. The SQL strings are mutable static fields built from DBAdapter table names.
 * refreshSQL rebuilds every one of them with the same text, so a caller that kept an earlier
 * string does not see the rebuilt one. The remaining static methods are small stateless helpers
 * for touch distance, sort mode, view removal and a selectable flag.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.read.Config.ConfigMgr;

import unnamed.BookInfo4;

public class BookSHUtil {

    public static final String currentSortKey = "currentSort";

    /**
     * 更新结果
     */
    public static final String updateResultKey         = "update_result" + Device.APP_UPDATE_VERSION + APP.getAppContext().getPackageName();

    public static final int    SORT_TYPE_FILE          = 1;
    public static final int    SORT_TYPE_PINYIN        = 0x10;
    public static final int    SORT_TYPE_TIME          = 0x11;
    /**
     * Scaled touch slop in pixels for the application context, read once when the class loads.
     */
    public static final int    touchSlop               = ViewConfiguration.get(APP.getAppContext()).getScaledTouchSlop();
    /**
     * Shelf items other than types 3 and 4, minus rows whose shelfItemOrder is 100000000, in
     * shelfItemOrder order.
     */
    public static       String mainShelfSql            = "select * from " + DBAdapter.TABLENAME_SHELFITEM +
                    " where shelfItemType <> 3 and shelfItemType <> 4 and shelfItemOrder <> 100000000 order by shelfItemOrder";
    /**
     * Both joins are left joins, so a shelf item without a matching book-list or extension row
     * still appears with null columns; unlike mainShelfSql it keeps rows with shelfItemOrder
     * 100000000.
     */
    public static       String allShelfItemsJoinSql    = "select * from " + DBAdapter.TABLENAME_SHELFITEM + " x  left join "
            + DBAdapter.TABLENAME_BOOKLIST + " y  on x.shelfItemId=y.id left join " + DBAdapter.TABLENAME_BOOK_EXT
            + " z  on y.id= z.book_list_id where shelfItemType <> 3 and shelfItemType <> 4 order by shelfItemOrder";
    /**
     * Type 3 items with the same joins, ordered by shelfItemOrderInFolder instead of
     * shelfItemOrder.
     */
    public static       String folderItemsSql          = "select * from " + DBAdapter.TABLENAME_SHELFITEM + " x  left join "
            + DBAdapter.TABLENAME_BOOKLIST + " y  on x.shelfItemId= y.id left join " + DBAdapter.TABLENAME_BOOK_EXT
            + " z  on y.id= z.book_list_id where shelfItemType = 3 and shelfItemType <> 4 and shelfItemOrder <> 100000000"
            + " order by shelfItemOrderInFolder";
    /**
     * Like folderItemsSql but restricted to one shelfItemClass through the ? parameter.
     */
    public static       String folderItemsByClassSql   = "select * from " + DBAdapter.TABLENAME_SHELFITEM + " x  left join "
            + DBAdapter.TABLENAME_BOOKLIST + " y  on x.shelfItemId= y.id left join " + DBAdapter.TABLENAME_BOOK_EXT
            + " z  on y.id= z.book_list_id where shelfItemType = 3 and shelfItemType = 3 and shelfItemOrder <> 100000000 and shelfItemClass=? order by shelfItemOrderInFolder";

    public static String bookItemsSql = "select * from " + DBAdapter.TABLENAME_SHELFITEM
            + " where shelfItemType == 1 order by shelfItemOrder"; // 书架书籍
    /**
     * Types 1 and 3 together, in shelf order.
     */
    public static String bookAndFolderItemsSql = "select * from " + DBAdapter.TABLENAME_SHELFITEM
            + " where shelfItemType == 1 or shelfItemType == 3 order by shelfItemOrder";
    //拼音排序书籍SQL
    public static String sortPinyinBaseSql =
            " select shelfItemId , shelfItemType , shelfItemClass , id , name ,  case when shelfItemType = 1 then  b.ext_txt3 else a.item_ext_txt1 end as sortpinyin  from " +
                    " (select * from " + DBAdapter.TABLENAME_SHELFITEM
                    + " where shelfItemType == 1 or shelfItemType == 2 )  a  " + "left join " + DBAdapter.TABLENAME_BOOKLIST + " b " + " on shelfItemId == id";

    //拼音排序书籍SQL
    public static String sortByPinyinSql = sortPinyinBaseSql + " order by  sortpinyin ";
    /**
     * The base selects only types 1 and 2, so sorting by shelfItemType descending puts type 2 rows
     * first, then orders by sortpinyin within each type.
     */
    public static String sortByTypePinyinSql = sortPinyinBaseSql + " order by shelfItemType desc  ,  sortpinyin ";

    //时间排序书籍SQL
    public static String sortByTimeSql = " select shelfItemId , shelfItemType , shelfItemClass , id ,  " +
            "case when shelfItemType = 1 then  b.ext_txt3 else a.item_ext_txt1 end as sortpinyin , " +
            "case when shelfItemType = 1 then  b.readlasttime else ( select readlasttime from " +
            DBAdapter.TABLENAME_BOOKLIST + " where class = shelfItemClass order by readlasttime desc  limit 1 offset 0 ) end as time  " +
            "from  (select * from " + DBAdapter.TABLENAME_SHELFITEM + " where shelfItemType == 1 or shelfItemType == 2 )  a  " +
            "left join " +
                    DBAdapter.TABLENAME_BOOKLIST
                    + " b  on shelfItemId == id order by  time desc , sortpinyin";

    /**
     * The where clause on bookid drops rows with no book-list match, because a null bookid never
     * equals 0.
     */
    public static String unbookedBooksSql = " select shelfItemId , shelfItemType , shelfItemClass , id , name , ext_txt3 from  " +
            "(select * from " + DBAdapter.TABLENAME_SHELFITEM + " where shelfItemType == 1 )  a  " +
            "left join " + DBAdapter.TABLENAME_BOOKLIST + " b  on shelfItemId == id " +
            "where bookid == 0 order by ext_txt3";

    /**
     * The CASE in the where clause keeps a type 1 row only when its bookid is non-zero and keeps
     * every type 2 row; the sort key is ext_txt3 for type 1 and item_ext_txt1 otherwise.
     */
    public static String folderOrBookedSql = " select shelfItemId , shelfItemType , shelfItemClass , id , name ,  " +
            "case when shelfItemType = 1 then  b.ext_txt3 else a.item_ext_txt1 end as sortpinyin  from  " +
            "(select * from " + DBAdapter.TABLENAME_SHELFITEM + " where shelfItemType == 1 or shelfItemType == 2 )  a  " +
            "left join " + DBAdapter.TABLENAME_BOOKLIST + " b  on shelfItemId == id where " +
            " case when shelfItemType = 1 then bookid != 0 else shelfItemType == 2 end " +
            " order by  sortpinyin ";

    /**
     * No ORDER BY, so row order is whatever SQLite returns.
     */
    public static String bookOrFolderSql = "select * from " + DBAdapter.TABLENAME_SHELFITEM + " where shelfItemType == 1 OR shelfItemType == 2";

    /**
     * Books of the class given as ?, by ext_txt3, with the most recently read first among equal
     * keys.
     */
    public static String classBooksByNameSql = "select id , name , ext_txt3 from "
            + DBAdapter.TABLENAME_BOOKLIST + " where class == ?  order by ext_txt3 , readlasttime desc ";

    /**
     * Same class filter, most recently read first, ties broken by ext_txt3.
     */
    public static String classBooksByReadTimeSql = "select id , name , readlasttime from "
            + DBAdapter.TABLENAME_BOOKLIST + " where class == ?  order by readlasttime desc  , ext_txt3";

    /**
     * Books of one class with bookid 0, excluding type 13.
     */
    public static String classStandaloneBooksSql = "select id , name , bookid from "
            + DBAdapter.TABLENAME_BOOKLIST + " where class == ?  and bookid == 0  and type != 13 order by ext_txt3";

    /**
     * Books of one class with a non-zero bookid.
     */
    public static String classFolderBooksSql = "select id , name , bookid from "
            + DBAdapter.TABLENAME_BOOKLIST + " where class == ?  and bookid != 0  order by ext_txt3";

    /**
     * Type 2 items only, unordered.
     */
    public static String folderItemsOnlySql = "select  * from " + DBAdapter.TABLENAME_SHELFITEM + " where shelfItemType == 2";

    /**
     * True only when the read config's shelf sort mode is 3.
     */
    public static boolean isTimeSort() {
        return ConfigMgr.getInstance().getReadConfig().mBookShelfSortMode == 3;
    }

    /**
     * A tap needs both the X and the Y distance within touchSlop, inclusive. With a slop of 24, a
     * move of 20 in X and 30 in Y returns false. Axes are checked separately, so 24 in both still
     * counts as inside.
     */
    public static boolean isTouchInItem(float startX, float startY, float endX, float endY) {
        if (Math.abs(startX - endX) > touchSlop || Math.abs(startY - endY) > touchSlop) {
            return false;
        }
        return true;
    }

    /**
     * Reassigns each SQL field with text identical to its initializer, reading DBAdapter's
     * table-name fields again, which the initializers read only at class load. sortByTimeSql,
     * rebuilt here, gives a type 1 row its own readlasttime and any other row the latest
     * readlasttime among book-list rows of its class.
     */
    public static void refreshSQL() {

        mainShelfSql = "select * from " + DBAdapter.TABLENAME_SHELFITEM +
                " where shelfItemType <> 3 and shelfItemType <> 4 and shelfItemOrder <> 100000000 order by shelfItemOrder";
        allShelfItemsJoinSql = "select * from " + DBAdapter.TABLENAME_SHELFITEM + " x  left join "
                + DBAdapter.TABLENAME_BOOKLIST + " y  on x.shelfItemId=y.id left join " + DBAdapter.TABLENAME_BOOK_EXT
                + " z  on y.id= z.book_list_id where shelfItemType <> 3 and shelfItemType <> 4 order by shelfItemOrder";
        folderItemsSql = "select * from " + DBAdapter.TABLENAME_SHELFITEM + " x  left join "
                + DBAdapter.TABLENAME_BOOKLIST + " y  on x.shelfItemId= y.id left join " + DBAdapter.TABLENAME_BOOK_EXT
                + " z  on y.id= z.book_list_id where shelfItemType = 3 and shelfItemType <> 4 and shelfItemOrder <> 100000000"
                + " order by shelfItemOrderInFolder";
        folderItemsByClassSql = "select * from " + DBAdapter.TABLENAME_SHELFITEM + " x  left join "
                + DBAdapter.TABLENAME_BOOKLIST + " y  on x.shelfItemId= y.id left join " + DBAdapter.TABLENAME_BOOK_EXT
                + " z  on y.id= z.book_list_id where shelfItemType = 3 and shelfItemType = 3 and shelfItemOrder <> 100000000" +
                " and shelfItemClass=? order by shelfItemOrderInFolder";
        bookItemsSql = "select * from " + DBAdapter.TABLENAME_SHELFITEM
                + " where shelfItemType == 1 order by shelfItemOrder";
        bookAndFolderItemsSql = "select * from " + DBAdapter.TABLENAME_SHELFITEM
                + " where shelfItemType == 1 or shelfItemType == 3 order by shelfItemOrder";

        //拼音排序书籍SQL
        sortPinyinBaseSql =
                " select shelfItemId , shelfItemType , shelfItemClass , id , name ,  case when shelfItemType = 1 then  b.ext_txt3 else a.item_ext_txt1 end as sortpinyin  from " +
                        " (select * from " + DBAdapter.TABLENAME_SHELFITEM
                        + " where shelfItemType == 1 or shelfItemType == 2 )  a  " + "left join " + DBAdapter.TABLENAME_BOOKLIST + " b " + " on shelfItemId == id";
        // Both sort statements append to the freshly rebuilt base, so it must be assigned first.
        sortByPinyinSql = sortPinyinBaseSql + " order by  sortpinyin ";
        sortByTypePinyinSql = sortPinyinBaseSql + " order by shelfItemType desc  ,  sortpinyin ";

        //时间排序书籍SQL
        sortByTimeSql = " select shelfItemId , shelfItemType , shelfItemClass , id ,  " +
                "case when shelfItemType = 1 then  b.ext_txt3 else a.item_ext_txt1 end as sortpinyin , " +
                "case when shelfItemType = 1 then  b.readlasttime else ( select readlasttime from " +
                DBAdapter.TABLENAME_BOOKLIST + " where class = shelfItemClass order by readlasttime desc  limit 1 offset 0 ) end as time  " +
                "from  (select * from " + DBAdapter.TABLENAME_SHELFITEM + " where shelfItemType == 1 or shelfItemType == 2 )  a  " +
                "left join " +
                        DBAdapter.TABLENAME_BOOKLIST
                        + " b  on shelfItemId == id order by  time desc , sortpinyin";

        unbookedBooksSql = " select shelfItemId , shelfItemType , shelfItemClass , id , name , ext_txt3 from  " +
                "(select * from " + DBAdapter.TABLENAME_SHELFITEM + " where shelfItemType == 1 )  a  " +
                "left join " + DBAdapter.TABLENAME_BOOKLIST + " b  on shelfItemId == id " +
                "where bookid == 0 order by ext_txt3";
        folderOrBookedSql = " select shelfItemId , shelfItemType , shelfItemClass , id , name ,  " +
                "case when shelfItemType = 1 then  b.ext_txt3 else a.item_ext_txt1 end as sortpinyin  from  " +
                "(select * from " + DBAdapter.TABLENAME_SHELFITEM + " where shelfItemType == 1 or shelfItemType == 2 )  a  " +
                "left join " + DBAdapter.TABLENAME_BOOKLIST + " b  on shelfItemId == id where " +
                " case when shelfItemType = 1 then bookid != 0 else shelfItemType == 2 end " +
                " order by  sortpinyin ";
        bookOrFolderSql = "select * from " + DBAdapter.TABLENAME_SHELFITEM + " where shelfItemType == 1 OR shelfItemType == 2";
        classBooksByNameSql = "select id , name , ext_txt3 from "
                + DBAdapter.TABLENAME_BOOKLIST + " where class == ?  order by ext_txt3 , readlasttime desc ";
        classBooksByReadTimeSql = "select id , name , readlasttime from "
                + DBAdapter.TABLENAME_BOOKLIST + " where class == ?  order by readlasttime desc  , ext_txt3";
        classStandaloneBooksSql = "select id , name , bookid from "
                + DBAdapter.TABLENAME_BOOKLIST + " where class == ?  and bookid == 0  and type != 13 order by ext_txt3";
        classFolderBooksSql = "select id , name , bookid from "
                + DBAdapter.TABLENAME_BOOKLIST + " where class == ?  and bookid != 0  order by ext_txt3";
        folderItemsOnlySql = "select  * from " + DBAdapter.TABLENAME_SHELFITEM + " where shelfItemType == 2";

    }

    /**
     * Detaches the view from its parent if it has one; null and an unattached view are no-ops. The
     * parent is cast to ViewGroup.
     */
    public static void removeView(View view) {
        if (view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * selectable becomes true only when progressIndex is 5 and false for any other value; null is
     * ignored.
     */
    public static void setShelfRecommend(BookInfo4 bookInfo) {
        if (bookInfo == null) {
            return;
        }
        if (bookInfo.progressIndex == 5) {
            bookInfo.selectable = true;
        } else {
            bookInfo.selectable = false;
        }
    }

    /**
     * 两点间的距离
     */
    public static float spacing(float x1, float y1, float x2, float y2) {
        // Euclidean distance: (0,0) to (3,4) gives 3*3 + 4*4 = 25, square root 5.
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }
}
