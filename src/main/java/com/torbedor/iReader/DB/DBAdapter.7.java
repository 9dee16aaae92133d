package com.torbedor.iReader.DB;

import android.database.Cursor;

import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

import unnamed.CounterMap;
import unnamed.SignData;
import unnamed.ShelfItem;
import unnamed.AppSecurityUtils;

public class DBAdapter extends AbsDBAdapter {
    /**
     * The three table names are fixed once when the class loads; every query below builds its SQL
     * from these fields, so a later change of health mode only takes effect if they are
     * reassigned.
     */
    public static String TABLENAME_BOOKLIST = DBUtils.isHealthyMode() ?"booklist_backup"
                                                                      :"booklist";
    public static String TABLENAME_BOOK_EXT = DBUtils.isHealthyMode() ?"book_ext_backup"
                                                                      :"book_ext";
    /**
     * The shelf item table uses the isHealthyMode(true) overload, so its choice can differ from
     * the booklist and book_ext choice.
     */
    public static String TABLENAME_SHELFITEM = DBUtils.isHealthyMode(true)?"shelfitem_backup"
                                                                         :"shelfitem";

    /**
     * The count argument is used as the ORDER BY clause; null means newest first by _id. The
     * caller owns and must close the returned cursor.
     */
    public Cursor queryHistory(String where, String count) {
        String sql = null;
        if (count != null) {
            sql = count;
        } else {
            sql = "_id desc";
        }

        Cursor cur = query("history", new String[]{
                "_id", "info"
        }, where, null, null, null, sql);
        return cur;
    }

    /**
     * Returns null when the query throws; otherwise the caller must close the cursor.
     */
    public Cursor queryHighLights(long bookid) {
        Cursor cur = null;

        String where = "bookid=" + bookid;
        try {
            cur = query("highlight", null, where, null, null, null, null);
        } catch (Exception e) {
            cur = null;
        }

        return cur;
    }

    public ArrayList<BookHighLight> queryHighLightsList(long bookID) {
        String selection = " where bookid=" + bookID;
        return queryHighLightsList(selection, null);
    }

    public ArrayList<BookHighLight> queryOldHighLightList(long bookID) {
        String selection = " where bookid=" + bookID;
        Cursor cursor = null;
        ArrayList<BookHighLight> highlightList = null;
        // With paragrahIdea present, each highlight is joined to its idea and only rows with
        // chapterId null or 0 are kept. Without that table, every highlight of the book is
        // returned unfiltered.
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
            // The list is created only after the query succeeds, so a failing query yields null,
            // while no matching rows yields an empty list.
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

    /**
     * Returns null, not an empty list, when no book has ext_int1=5; books come oldest readlasttime
     * first.
     */
    public ArrayList<BookItem> queryRecommendBookAndNotOpen() {
        Cursor cursor = null;
        ArrayList<BookItem> bookList = null;
        try {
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
        // Type 1 and 2 rows sorted descending, so the first row holds the highest order; -1 when
        // there are none.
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

    /**
     * No try block here, so query errors reach the caller. Returns 0 when no highlight matches
     * both positions or it has no joined idea.
     */
    public long queryNoteIdByUnique(String paraStart, String paraEnd) {
        BookHighLight highLight = null;
        Cursor cursor = null;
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
            // The user id goes through getEncryptUserId before matching, so stored userid values
            // must be in that same form.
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
        // isNotOpen is the LIMIT on shelf item rows, with no ORDER BY, so which rows are taken is
        // up to SQLite. Each row joins booklist by id and book_ext by book_list_id.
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
        cursor = query(TABLENAME_BOOK_EXT, null, "resource_id=" + magazineId, null, null, null,
                null);
        return cursor;
    }

    /**
     * Returns "" when no row matches or the query fails.
     */
    public String queryMagazinePath(String item_ext_txt) {
        Cursor cursor = null;
        String path = "";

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

    /**
     * Type 3 rows are items inside the folder named by folderClass; the caller closes the cursor.
     */
    public Cursor queryShelfInFolderItemsByClass(String folderClass) { // folder 中的子所有item
        String sql = "select * from " + TABLENAME_SHELFITEM
                + " where shelfItemClass== ? and shelfItemType == 3";
        return rawQuery(sql, new String[]{
                folderClass
        });
    }

    public Cursor queryItemsByClassOrderByInFolderOrder(String folderClass) {
        String sql = "select * from " + TABLENAME_SHELFITEM
                + " where shelfItemClass== ? and shelfItemType == 3 order by shelfItemOrderInFolder";
        return rawQuery(sql, new String[]{
                folderClass
        });
    }

    public Cursor queryShelfAllBooks() {
        return rawQuery(BookSHUtil.bookItemsSql, null);
    }

    public Cursor queryShelfFolderBooks(String sql, String[] selectionArgs) {
        return rawQuery(sql, selectionArgs);
    }

    public Cursor queryShelfItemBooks(String where, String sortOrder, String[] cond) {

        return rawQuery(QUERY_SHELFITEM_BOOKS, new String[]{
                where
        });
    }

    public ArrayList<String> queryShelfItemAllClass() {
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = null;
        String sql = "select shelfItemClass , shelfItemOrder from " + TABLENAME_SHELFITEM
                + " where shelfItemType = 2 order by shelfItemOrder";
        try {
            cursor = rawQuery(sql, null);
            // Folder classes come in shelfItemOrder order; only the class column is collected, and
            // errors leave whatever was read so far.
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

    /**
     * Synchronized and reads mDB directly; returns false when mDB is null or no row has this path.
     */
    public synchronized boolean queryShelfItemIsExistByPath(String path) {
        Cursor rst = null;
        boolean isExist = false;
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

    /**
     * Null when no shelf item is linked to the resource or the query fails.
     */
    public String queryShelfItemMagazineClass(int resourceId) {
        Cursor cur = null;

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

    /**
     * -1 when no folder row exists for this class.
     */
    public int queryShelfOrderByClass(String folderClass) {
        Cursor rst = null;
        String sql = "select shelfItemOrder from " + TABLENAME_SHELFITEM
                + " where shelfItemClass==? and shelfItemType == 2";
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

    /**
     * LIMIT n plus moveToLast gives the nth smallest order among types other than 3 and 4. Orders
     * 10, 20, 30 with n=2 give 20; with fewer rows than n the largest is returned; n=0 or no rows
     * give -1.
     */
    public long queryShelfItemOrderAtIndex(long minus1) {
        Cursor rst = null;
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

    /**
     * True only when sqlite_master counts at least one table with this name; a query error also
     * gives false.
     */
    public boolean queryShelfItemTableExist() { // 是否存在shelfItem 表
        int tbCnt = -1;
        Cursor cursor = null;
        try {
            String sql = "select count(*) from sqlite_master where type == ? and name == ?";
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
        // -1 when the id has no row.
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
        // -1 when the id has no row.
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
        // Only in-folder items (type 3) of the class with a positive bookid are returned.
        String sql = "select bookid from " + TABLENAME_BOOKLIST + " x," + TABLENAME_SHELFITEM + " y"
                + " where class== ?" + " and shelfItemType == 3"
                + " and x.id = y.shelfItemId"
                + " and bookid > 0";

        cur = rawQuery(sql, new String[]{
                className
        });

        // Starts as an empty array, so an empty result or a null cursor returns length 0, never
        // null.
        String[] ids = new String[0];
        if (cur != null && cur.getCount() > 0) {
            try {
                // Sized from getCount before reading; if reading throws partway, the remaining
                // entries stay null.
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
        String sql = "select resource_id from " + TABLENAME_BOOK_EXT + " where book_list_id=" + id;
        // The subquery takes the resource_id of book id; SQLite uses its first row when it returns
        // several. The outer join returns every booklist row sharing that resource_id, or nothing
        // when the book has no book_ext row.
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
        if (tableName == null) {
            // A null name is treated as a missing table without querying.
            return false;
        }
        Cursor cursor = null;
        try {
            // 单引号转义，避免表名中的引号破坏语句
            String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"
                    + tableName.trim().replace("'", "''") + "' ";
            // The name is trimmed first, so names differing only by surrounding spaces match the
            // same table.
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

}
