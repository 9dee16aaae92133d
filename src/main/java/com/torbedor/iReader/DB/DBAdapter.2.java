package com.torbedor.iReader.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.plugin.search.BookExtraInfo;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import unnamed.StatusInfo;

public class DBAdapter extends AbsDBAdapter {

    public static String TABLENAME_BOOKLIST = "booklist";
    public static String TABLENAME_BOOK_EXT = "book_ext";
    public static String TABLENAME_SHELFITEM = "shelfitem";

    static {
        // Table names are picked once at class load by health mode, so a mode change takes effect
        // only in a new process. The shelf table asks isHealthyMode(true), so it can differ from
        // the other two.
        TABLENAME_BOOKLIST = (DBUtils.isHealthyMode()) ? "booklist_backup" : "booklist";
        TABLENAME_BOOK_EXT = (DBUtils.isHealthyMode()) ? "book_ext_backup" : "book_ext";
        TABLENAME_SHELFITEM = (DBUtils.isHealthyMode(true)) ? "shelfitem_backup" : "shelfitem";

    }

    public static DBAdapter mAdapter;

    private ContentValues getHightLightCV(BookHighLight hightLight) {
        return BookHighLight.toContentValues(hightLight);
    }

    /**
     * Creates the adapter on first use. close() resets it to null, so the next call builds a new
     * one.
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
     * The create statement always names "booklist". Columns are written in list order, and a null
     * Field is skipped.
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

    /**
     * Upgrades are cumulative. Version 11 or lower gets both the 12 and 13 steps, version 12 gets
     * only the 13 step, and anything newer gets an empty list.
     */
    public static ArrayList<String> getUpdateSQL(int oldVersion, int newVersion) {
        ArrayList<String> sqlArray = new ArrayList<String>();
        if (oldVersion <= 11) {
            sqlArray.addAll(getUpdateSQLBy12());
            sqlArray.addAll(getUpdateSQLBy13());
        } else if (oldVersion == 12) {
            sqlArray.addAll(getUpdateSQLBy13());
        }

        return sqlArray;
    }

    /**
     * Each upgrade step alters both booklist and booklist_backup, so both tables keep the same
     * columns whichever one is in use.
     */
    public static ArrayList<String> getUpdateSQLBy12() {
        ArrayList<String> sqlArray = new ArrayList<String>();
        sqlArray.add("alter table booklist_backup add column totalpercent integer");
        sqlArray.add("alter table booklist add column totalpercent integer ");
        return sqlArray;
    }

    public static ArrayList<String> getUpdateSQLBy13() {
        ArrayList<String> sqlArray = new ArrayList<String>();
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

        // Null or empty class, or one of the three top-level names, means the item sits on the
        // main shelf rather than inside a folder.
        return TextUtils.isEmpty(className) || "全部分类".equals(className) || "全部图书".equals(className) || "书架".equals(className);
    }

    /**
     * Returns an empty list, never null, when there are no rows or the query fails. The cursor is
     * closed in every case.
     */
    public static ArrayList<BookItem> queryALLBook() {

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
        values.put("info", state.message);
    }

    /**
     * 为扩展表中尚无书架条目的书籍补建书架条目，排在同一资源已有条目之后
     */
    public void addOtherMagazine() {
        Cursor cursor = null;
        Cursor resourceCursor = null;
        // When no extension row lacks a shelf item, the method ends here. If this query throws,
        // the error is logged and the fill still runs.
        String _sqlString = "select book_list_id from " + TABLENAME_BOOK_EXT + " b left join " + TABLENAME_SHELFITEM + " a on a.shelfItemId=b.book_list_id where a.shelfItemId is null";
        try {
            cursor = rawQuery(_sqlString, null);
            if (cursor.getCount() == 0) {
                return;
            }
        } catch (Throwable e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(cursor);
        }
        // Rows come in descending order. Each shift moves only orders above the current item, so
        // the orders still to be read keep their meaning.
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
                    // continue still passes through the finally below, so this cursor is closed on
                    // every pass.
                    if (cursor.getCount() <= 0)
                        continue;
                    String bookPath = null;
                    String shelfItemClass = resourceCursor.getString(resourceCursor.getColumnIndex("shelfItemClass"));
                    int OrderFrom = 1;
                    int orderInfolder = 0;
                    int orderNumInfolder = 0;
                    if (isFolderTypeBookShelf(shelfItemClass)) {
                        orderNumInfolder = resourceCursor.getInt(resourceCursor.getColumnIndex("shelfItemOrder")) + 1;
                        // Opens cursor.getCount() free slots right after this resource's existing
                        // item. The next line takes back the unshifted order, so new items get
                        // order+1 to order+n. Example: order 5 with 3 new books shifts the later
                        // items by 3, and the books land at 6, 7 and 8.
                        updateShelfOrderPlusNFromTo(orderNumInfolder, 100000000, cursor.getCount());
                        orderNumInfolder = resourceCursor.getInt(resourceCursor.getColumnIndex("shelfItemOrder"));
                    } else {
                        orderInfolder = resourceCursor.getInt(resourceCursor.getColumnIndex("shelfItemOrderInFolder")) + 1;
                        // Same gap as above, but counted within the item's folder class.
                        updateShelfOrderInFolderPlusNFromTo(orderInfolder, 100000000, shelfItemClass, cursor.getCount());
                        orderInfolder = resourceCursor.getInt(resourceCursor.getColumnIndex("shelfItemOrderInFolder"));

                    }

                    int count = 1;
                    // Every new item copies the class and path of the existing item. Once they are
                    // added, later rows with the same resource_id find no gaps and are skipped.
                    while (cursor.moveToNext()) {
                        long bookId = cursor.getLong(cursor.getColumnIndex("book_list_id"));
                        int bookPathIndex = resourceCursor.getColumnIndex("path");
                        if (-1 != bookPathIndex) {
                            bookPath = resourceCursor.getString(bookPathIndex);
                        }
                        if (isFolderTypeBookShelf(shelfItemClass)) {
                            insertShelfItem(bookId, 1, orderNumInfolder + count, -1, shelfItemClass, bookPath);
                        } else {
                            insertShelfItem(bookId, 3, -1, orderInfolder + count, shelfItemClass, bookPath);
                        }
                        updateBookClass(bookId, shelfItemClass);
                        count++;

                    }
                } catch (Throwable e) {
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
        // A null or empty list does nothing.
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
            LinkedList<Long> boolIds = new LinkedList<Long>();
            try {
                c = rawQuery(sqlString, null);
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        boolIds.add((long) c.getInt(0));
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                Util.close(c);
            }
            // Renumbering starts below the first order. Example: first order 20001 and orders
            // 20001, 20001, 20003 give index 20000. The first row moves index to 20001, the second
            // is set to 20002, the third moves index to 20003. A first order of 10001 or less
            // instead renumbers every row from 1000000 upward.
            int index = queryFirstOrder() - 1;
            boolean allSlotIsOut = false;
            if (index <= 10000) {
                allSlotIsOut = true;
                index = 1000000;
            }
            String bookId = "";
            // The last row, which holds the highest order, is left out of renumbering. After the
            // loop i points at it, and it is checked below as the store entry.
            for (i = 0; i < mIds.length - 1; i++) {
                // Shelf rows whose id has no booklist row are gathered for deletion instead of
                // renumbered. Ids equal to -1 are never gathered.
                if (mIds[i] != -1 && !boolIds.contains(mIds[i])) {
                    bookId += mIds[i] + ",";
                } else {
                    // Rows with order -1 keep that value and do not move index.
                    if (mOrders[i] == -1) {
                        continue;
                    }
                    if (allSlotIsOut) {// 全部 #order重复，分配新 order
                        if (mOrders[i] != index)
                            changeItemOrder(mTypes[i], mIds[i], mClasses[i], index);
                        index++;
                    } else {
                        if (mOrders[i] <= index) {// 条目#order重复，分配新 order
                            changeItemOrder(mTypes[i], mIds[i], mClasses[i], ++index);
                        } else {//继续检查
                            index = mOrders[i];
                        }
                    }
                }
            }
            if (bookId.length() > 0) {
                // 编号均为数据库中的整数，直接拼入 in 列表
                getInstance().delete(TABLENAME_SHELFITEM, "shelfItemId in (" + bookId.substring(0, bookId.length() - 1) + ")", null);
            }
            // check 条目的 orderInFolder 是否正确
            checkOrderInFolder();
            // check 书库是否存在
            if (mTypes[i] != 5 || mOrders[i] != 100000000 ||
                    !"书架".equals(mClasses[i])) {
                // This is reached only when the last row is not type 5 at order 100000000 with
                // class 书架. It then needs exactly one booklist row of type 13. With none or
                // several, the check returns false.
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

                if (storeId > 0)
                    updateShelfItemAll(storeId, "书架", -1, 100000000, 5); // 更新书城条目的分类与排位
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 清空书架数据；参数为 true 时保留书城条目
     */
    public void clearBookShelfTable(boolean isArhiveHistroy) {
        // true keeps the type 13 book and the shelf row at order 100000000. Extension rows are
        // deleted in both cases.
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
        if (null != mClasses && mClasses.size() > 0) {
            for (int i = 0; i < mClasses.size(); i++) {
                String name = mClasses.get(i);
                // Null or empty class names are skipped.
                if (!TextUtils.isEmpty(name)) {
                    // 删除已空的分类
                    deleteFolderIfIsEmpty(name);
                }
            }
        }
    }

    public void clearOpenModeAC() {
        try {
            // Errors are logged, not thrown, so callers go on after a failed clear.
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

    @Override
    public synchronized void close() {
        if (mDB != null) {
            mDB.close();
            mAdapter = null;
        }
    }
}
