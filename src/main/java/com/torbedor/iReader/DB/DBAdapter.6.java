package com.torbedor.iReader.DB;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import unnamed.BookHolder;
import unnamed.CartoonOpenMode;
import unnamed.HighLightGroup;

public class DBAdapter extends AbsDBAdapter
{
    /**
     * These names are fixed when the class is initialized, so every query below reads the backup
     * tables for the whole run when healthy mode was on at that moment.
     */
    public static String TABLENAME_BOOKLIST = DBUtils.isHealthyMode() ? "booklist_backup" : "booklist";
    public static String TABLENAME_BOOK_EXT = DBUtils.isHealthyMode() ? "book_ext_backup" : "book_ext";
    /**
     * The shelf table asks isHealthyMode(true), not the no-argument form, so it may pick a
     * different table set than the two lines above.
     */
    public static String TABLENAME_SHELFITEM = DBUtils.isHealthyMode(true) ? "shelfitem_backup" : "shelfitem";

    public LinkedList<String> queryAllFMBookIds() {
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

    /**
     * Returns null if the query throws; the caller owns and must close the cursor.
     */
    public Cursor queryAllShelfFolder() {
        Cursor cursor = null;
        try {
            cursor = rawQuery(BookSHUtil.QUERY_ALL_SHELF_FOLDER, null);
        } catch (Exception e) {
            LOG.e(e);
        }
        return cursor;
    }

    public BookItem queryBook(long id) {
        // This lookup also purges every booklist row with a null path before reading, so it writes
        // to the database on each call.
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
        String subQuery = "(select shelfItemId from " + TABLENAME_SHELFITEM + "," + TABLENAME_BOOK_EXT + " where resource_id="
            + resourceId + " and book_list_id=shelfItemId)";
        // If the subquery matches several shelf items, SQLite compares against the first row only.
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
        return queryBookID(String.valueOf(bookId));
    }

    public BookItem queryBookID2(String bookId, int type) {
        String sql = "delete from " + TABLENAME_BOOKLIST + " where path is null";
        getInstance().execSQL(sql);
        BookItem item = null;
        Cursor cursor = null;
        try {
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
            // Existence means at least one row remains after the null-path purge above.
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
        // Returns before the purge, so bad arguments leave the table untouched.
        if (bookId == 0 || TextUtils.isEmpty(path)) {
            return null;
        }
        String sql = "delete from " + TABLENAME_BOOKLIST + " where path is null";
        getInstance().execSQL(sql);
        BookItem item = null;
        Cursor cursor = null;
        try {
            // Finds another row for the same bookid whose path differs from the given one.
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
        String bookClass = "";
        // Looks up by path despite the method name, and yields "" when nothing matches.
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

    /**
     * The caller owns and must close the returned cursor.
     */
    public Cursor queryBookMarks(long bookId) {
        return query("marklist", null, "markbookid=" + bookId, null, null, null, null);
    }

    public ArrayList<BookMark> queryBookMarksA(long bookId) {
        ArrayList<BookMark> list = new ArrayList<>();
        // Newest bookmarks come first.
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
        BookMark mark = cursor.moveToFirst() ? BookMark.buildByCursor(cursor) : null;
        if (cursor != null) {
            cursor.close();
        }
        return mark;
    }

    public Cursor queryBooks(String selection, String orderBy, String[] selectionArgs) {
        // The row id is exposed as _id because Android cursor adapters need that column.
        String[] columns = {"id AS _id", "name", "path", "coverpath", "bookid", "coverusedef", "type", "downstatus",
            "downurl", "downtotalsize", "shelfweight", "shelfcandel", "shelfhide", "newchapcount", "autoorder",
            "readlasttime", "readpercent", "class", "bookstatus", "author", "readsummary", "pinyin", "readposition",
            "ext_txt3", "ext_int1"};
        // Without an explicit order, the most recently read books come first.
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
        return query(TABLENAME_BOOK_EXT, columns, "book_list_id=" + bookListId, null, null, null, null);
    }

    public Cursor queryDownload(String selection, String orderBy) {
        // Without an explicit order, downloads are sorted by _id.
        return query("download",
            new String[]{"_id", "type", "path", "name", "url", "image_url", "file_size", "status", "size_str"}, selection,
            null, null, null, orderBy == null ? "_id" : orderBy);
    }

    public BookHighLight queryHighLightByUnique(int bookId, String unique) {
        String prefix = bookId + "_";
        String sql = "select * from highlight x, " + TABLENAME_BOOKLIST + " y  where y.bookid=" + bookId
            + " and x.bookid=y.id and ?||positionstart||positionend=?";
        String[] args = new String[]{prefix, unique};
        boolean ideaTableExist = isTBExist("paragrahIdea");
        BookHighLight hl = null;
        Cursor cursor;
        if (ideaTableExist) {
            // The left join keeps highlights that have no idea row.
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

    public CartoonOpenMode queryCartoonOpenType(String filePath, boolean isVertical) {
        // The bookId column is matched against the file path, and vertical mode is stored as '1',
        // any other as '2'.
        String sql = "select * from " + "openmode" + " where " + "bookId" + " = "
            + "?" + " and " + "screenMode" + " = " + (isVertical ? "'1'" : "'2'");
        CartoonOpenMode info = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, new String[]{filePath});
            if (cursor.moveToFirst()) {
                info = new CartoonOpenMode();
                info.bookId = cursor.getString(cursor.getColumnIndex("bookId"));
                info.initialOpenType = cursor.getInt(cursor.getColumnIndex("initialOpenType"));
                info.customOpenType = cursor.getInt(cursor.getColumnIndex("customOpenType"));
                info.readType = cursor.getInt(cursor.getColumnIndex("readType"));
                info.screenMode = cursor.getInt(cursor.getColumnIndex("screenMode"));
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
        // The stored key is the id directly followed by the check string, e.g. bid 5 and "abc"
        // give "5abc".
        String[] wherePara = new String[]{bid + uniqueCheck};
        String orderBy = null;
        return this.query("marklist", null, whereString, wherePara, null, null, orderBy).getCount() > 0;
    }

    public BookHighLight queryHighLightByKeyID(long iKeyID) {
        return this.queryHighLightByKeyID(iKeyID, true);
    }

    public Cursor queryHighLightByKeyIds(long[] ids) {
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("(");
        boolean first = true;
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
        // ids {3, 7} give "id in (3,7)".
        String where = "id in " + whereBuilder.toString();
        return this.query(tableName, null, where, null, null, null, null);
    }

    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, HashMap<Double, HighLightGroup>> queryHighLightMap(long bookID) {
        String where = " where bookid=" + bookID;
        String sql = "select * from highlight " + where;
        Cursor cursor = null;
        HashMap<Integer, HashMap<Double, HighLightGroup>> mg = null;
        HashMap<Double, HighLightGroup> mgIdea = null;
        HighLightGroup mgIdeaCurrent = null;
        int chapterID = -1;
        double paragraphId = 0;
        try {
            // Returns null rather than an empty map when the idea table is absent; an empty map
            // means the table exists but has no chapter notes.
            if (!this.isTBExist("paragrahIdea")) {
                return null;
            }

            // The grouping loop relies on this order: each chapter's rows must be contiguous, or a
            // later run of the same chapter would replace its map.
            sql = "select * from (" + sql + ") a left join paragrahIdea"
                + " b on a.id=b.noteid"
                + " where chapterId !=0  order by chapterId"
                + ",paragraphId";
            cursor = this.rawQuery(sql, null);
            mg = new HashMap<Integer, HashMap<Double, HighLightGroup>>();
            while (cursor.moveToNext()) {
                BookHighLight hl = BookHighLight.buildByCursor(cursor);
                if (hl.mIdea == null || hl.mIdea.chapterId == 0)// 只加入章节节点
                {
                    continue;
                }

                if (chapterID != hl.mIdea.chapterId) {
                    chapterID = hl.mIdea.chapterId;
                    mgIdea = new HashMap<Double, HighLightGroup>();
                    mg.put(chapterID, mgIdea);
                    mgIdeaCurrent = null;
                }

                // paragraphId is not reset when a new chapter starts, so a chapter whose first
                // paragraph has the same id as the previous chapter's last one skips this branch.
                if (paragraphId != hl.mIdea.paragraphId) {
                    paragraphId = hl.mIdea.paragraphId;
                    mgIdeaCurrent = new HighLightGroup();
                    mgIdea.put(paragraphId, mgIdeaCurrent);
                }

                // That case, and a first row whose paragraphId equals the starting 0, leave
                // mgIdeaCurrent null; this creates the group so those highlights are not dropped.
                if (mgIdeaCurrent == null) {
                    mgIdeaCurrent = new HighLightGroup();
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

        return mg;
    }

    public BookHolder queryBookWithHolderByBookId(int bookId) {
        // The inner join returns null for a book that has no shelf item row.
        String sql = "select id AS _id,name,path,coverpath,bookid,coverusedef,type,downstatus,downurl,downtotalsize,shelfweight,shelfcandel,shelfhide,newchapcount,autoorder,readlasttime,readpercent,class,bookstatus,author,readsummary,pinyin,readposition,ext_txt3,ext_int1, y.shelfItemOrder, y.shelfItemOrderInFolder from "
            + TABLENAME_BOOKLIST
            + " x,"
            + TABLENAME_SHELFITEM
            + " y"
            + " where "
            + " x.id == y.shelfItemId and x.bookid == "
            + bookId;
        Cursor cursor = null;
        BookHolder item = null;
        try {
            cursor = this.execRawQuery(sql);
            if (cursor.moveToNext()) {
                item = BookHolder.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }

        return item;
    }

    public BookHolder queryBookWithHolder(long id) {
        String sql = QUERY_BOOK_WITH_HOLDER + id;
        Cursor cursor = null;
        BookHolder item = null;
        try {
            cursor = this.execRawQuery(sql);
            if (cursor.moveToNext()) {
                item = BookHolder.buildByCursor(cursor);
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
        // Stays -1 both when no type-3 item has this class and when the query fails.
        int order = -1;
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
        // Only types 1 and 2 count, and the ascending order makes the first row the smallest
        // order.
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
                // With no such items this returns 1000000, while -1 means the query failed.
                order = 1000000;
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(c);
        }
        return order;
    }
}
