package com.torbedor.iReader.DB;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.shortcut.HWBookShortcutHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import unnamed.TmpBookPreferences;
import unnamed.FreeLimitManager;
import unnamed.ParagraphIdeaDao;
import unnamed.ShortcutHelper2;
import unnamed.LocalBookChecker;
import unnamed.ShelfDataManager;
import unnamed.BookShelfEditManager;

public class DBAdapter extends AbsDBAdapter {
    /**
     * Both table names are chosen once, when the class is loaded. Later changes to healthy mode do
     * not switch tables unless these fields are reassigned. The shelf table uses the
     * isHealthyMode(true) overload.
     */
    public static String TABLENAME_BOOKLIST = (DBUtils.isHealthyMode() ? "booklist_backup" : "booklist");
    public static String TABLENAME_SHELFITEM = (DBUtils.isHealthyMode(true) ? "shelfitem_backup" : "shelfitem");

    /**
     * 数据库升级
     */
    public static String getSQLUpgradeBookList() {
        // Adds the column to the plain booklist table. The backup table has its own statement
        // below.
        return "alter table booklist add totalpercent integer ";
    }

    public static String getSQLUpgradeBookListBackUp() {
        return "alter table booklist_backup add totalpercent integer";
    }

    /**
     * Adds N to the in-folder order of items in folder shelfClass with order in the half-open
     * range [fromOrder, endOrder). For fromOrder 2, endOrder 5 and N 3, orders 2, 3, 4 become 5,
     * 6, 7. N is joined into the SQL text; the other values are bound.
     */
    public void updateShelfOrderInFolderPlusNFromTo(int fromOrder, int endOrder, String shelfClass, int N) {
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

    /**
     * Subtracts 1 in the range (fromOrder, toOrder] inside one folder. For 2 and 5, orders 3, 4, 5
     * become 2, 3, 4, which frees slot 5.
     */
    public void updateShelfOrderInFolderSubtract1FromTo(int fromOrder, int toOrder, String shelfClass) {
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

    /**
     * Adds 1 to shelf orders in [fromOrder, toOrder) across the whole shelf. For 1 and 4, orders
     * 1, 2, 3 become 2, 3, 4, which frees slot 1.
     */
    public void updateShelfOrderPlus1FromTo(int fromOrder, int toOrder) {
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

    /**
     * The range is (fromOrder, toOrder]. fromOrder itself is left unchanged.
     */
    public void updateShelfOrderSubtract1FromTo(int fromOrder, int toOrder) {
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

    /**
     * Unlike updateShelfOrderSubtract1FromTo, this range is closed on both ends, so fromOrder is
     * also decremented. For 2 and 4, orders 2, 3, 4 become 1, 2, 3.
     */
    public void updateShelfOrderSub1FromTo(int fromOrder, int endOrder) {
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
        // An empty value leaves item_ext_txt2 unset rather than storing an empty string.
        if (!TextUtils.isEmpty(value)) {
            cv.put("item_ext_txt2", value);
        }
        long rowId = insert(TABLENAME_SHELFITEM, null, cv);
        // A failed insert, or needSync false, skips the sync, the shortcut refresh and
        // enableShortcut.
        if (!needSync || -1 == rowId) {
            return;
        }
        // A bookId of -1 skips the sync and the delayed shortcut update, but enableShortcut below
        // still runs.
        if (-1 != bookId) {
            // type 29 items are identified by their path rather than by a book id
            if (29 == format) {
                ShelfDataManager.getInstance().syncBookList2Single(value, 1);
            } else {
                ShelfDataManager.getInstance().syncBookList2Single(String.valueOf(bookId), 1);
            }
            ShelfDataManager.getInstance().notifyDataSetChanged();
            // The shortcut refresh is posted 400 ms later on the application handler.
            IreaderApplication.getInstance().getHandler().postDelayed(() -> ShortcutHelper2.updateShortcut(APP.getAppContext()), 400L);
        }
        HWBookShortcutHelper.enableShortcut(value);
    }

    public boolean deleteBook(long id, boolean needSync) {
        BookItem item = queryBook(id);
        // The PDF cleanup runs before the booklist row is deleted.
        if (item != null) {
            deletePdfBook(item.mFile);
        }
        LinkedList<String> classes = new LinkedList<>();
        boolean deleted = delete(TABLENAME_BOOKLIST, "id=" + id, null) > 0;
        if (deleted) {
            deleted = deleteShelfItemBookById(id, item.mFile);
            // The sync happens only when the shelf item was also removed, and never for books with
            // mBookSrc 5.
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
        // Path, id and class are read before the delete because the row is gone afterwards. With
        // no matching row, id is -1 and path is null.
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
            id = -1L;
            path = null;
        }
        Util.close(cursor);
        boolean deleted;
        try {
            // Any exception from the delete counts as nothing deleted, so no cleanup runs.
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
        getInstance().execSQL("delete from " + TABLENAME_BOOKLIST + " where " + "path" + " is null");
        BookItem item = null;
        Cursor cursor = null;
        try {
            cursor = query(TABLENAME_BOOKLIST, null, "bookid" + "=?", new String[]{id}, null, null, null);
            // Only the first matching row is returned; null means no match or an error.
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
        // Every lookup first deletes booklist rows whose path is null, so even a read writes to
        // the table.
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
        if (isTBExist("paragrahIdea") && queryIdea) {
            // The idea table is joined only when it exists and queryIdea is true. Otherwise
            // highlights are sorted by style, descending.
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
        return delete("highlight", "bookid=" + bookId + " and " + "positionstart" + " = ? and " + "positionend" + " = ?", new String[]{startPosition, endPosition}) > 0;
    }

    public ArrayList<BookHighLight> queryHighLightsList(long bookId, boolean summaryOnly, int chapterId, int paragraphId) {
        // With summaryOnly, only highlights with a non-empty remark are returned.
        String selectionForBook = " where bookid=" + bookId + (summaryOnly ? " and " + "remark" + "!=\"\"" : "");
        String selection = " where chapterId=" + chapterId + " and paragraphId=" + paragraphId;
        return queryHighLightsList(selectionForBook, selection);
    }

    public ArrayList<BookHighLight> queryHighLightsList(String selectionForBook, String selection) {
        // Null is turned into "" because string concatenation would otherwise insert the text
        // "null" into the SQL.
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
            if (isTBExist("paragrahIdea")) {
                // The second selection (chapter and paragraph) is applied only on this join path.
                // Without paragrahIdea, it is ignored.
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
            // A whole-line highlight gets the current time in milliseconds as its style.
            hl.style = System.currentTimeMillis();
        }
        // A color of 0 is replaced by the default -36352.
        hl.color = (hl.color == 0) ? -36352 : hl.color;
        int colums = 0;
        try {
            colums = update("highlight", getHightLightCV(hl), "positionstart= ? and positionend = ?", new String[]{hl.positionS, hl.positionE});
            // The idea is updated only if the highlight update did not throw.
            if (hl.mIdea != null) {
                ParagraphIdeaDao.getInstance().update(hl.mIdea);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return colums;
    }

    /**
     * Delegates with needSync set to true; both overloads lock on this adapter.
     */
    public synchronized long insertBook(BookItem book) {
        return insertBook(book, true);
    }

    public synchronized long insertBook(BookItem book, boolean needSync) {
        // A null book, or an empty path on anything other than type 29, is rejected with -1.
        if (book == null || (TextUtils.isEmpty(book.mFile) && book.mType != 29)) {
            return -1L;
        }
        if (book.mName != null) {
            book.mName = book.mName.replace("\u300a", "").replace("\u300b", "");
        }
        // The preference flag is one-shot. It marks the book as source 6 and is then removed.
        if (TmpBookPreferences.getInstance().getBoolean("sp_key_bk_wd_origin_" + book.mBookID, false)) {
            book.mBookSrc = 6;
            TmpBookPreferences.getInstance().removeKey("sp_key_bk_wd_origin_" + book.mBookID);
        }
        long rowId = insert(TABLENAME_BOOKLIST, null, BookItem.toContentValue(book));
        if (rowId != -1L) {
            if (book.mResourceType == 1) {
                insertMagazine(rowId, book.mResourceId, book.mResourceVersion, book.mResourceType,
                        book.mResourceName);
                // For resource type 1, the resource id is mapped to the book id after the magazine
                // row is stored.
                SPHelper.getInstance().setInt(String.valueOf(book.mResourceId), book.mBookID);
            }
            // the new book goes in front of the current first shelf item
            int firstOrder = queryFirstOrder();
            // The new item is placed in front of the current first shelf item. A first order of
            // 500 gives 499. When queryFirstOrder returns 100000000, the base 1000000 is used
            // instead, giving 999999. The in-folder order is -1, and the class is the fixed string
            // given here.
            insertShelfItem(rowId, 1, (firstOrder == 100000000 ? 1000000 : firstOrder) - 1, -1,
                    "\u4e66\u67b6", book.mFile, book.mBookID, book.mType, needSync);
            LocalBookChecker.eventOfficeBook(book);
        }
        // Extra info is fetched only for a positive book id that is not yet stored and with a
        // logged-in account. This runs even when the insert returned -1.
        if (book.mBookID > 0 && !hasBookIdExist(book.mBookID) && Account.getInstance().hasToken()) {
            APP.getBooksExtraInfo("" + book.mBookID);
        }
        // This runs whatever the insert result, including -1.
        deleteDuplicateCloudData(rowId, book.mBookID);
        return rowId;
    }

    public boolean deleteHistory(String startpage) {
        return delete("history", "info =?", new String[]{startpage}) > 0;
    }

    public boolean deleteBookMark(long bookId, String markPosition) {
        return delete("marklist", "markbookid=" + bookId + " and " + "markposition" + " = ?", new String[]{markPosition}) > 0;
    }

    public void deleteFolderIfIsEmpty(ArrayList<String> classes) {
        Cursor cursor = null;
        try {
            // One cursor is reused: the previous one is closed before each query. A folder is
            // deleted when it has no items. An exception stops the loop for the remaining classes.
            for (String folderClass : classes) {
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
        return queryBookID2(String.valueOf(bookId), type);
    }

    public boolean deleteBook(String path) {
        Cursor cursor = query(TABLENAME_BOOKLIST, null, "path =?", new String[]{path}, null, null, null);
        LinkedList<String> classes = new LinkedList<>();
        // These defaults are used if the row is missing or reading it fails: id -1 and bookId 0.
        long id = -1L;
        int bookId = 0;
        try {
            if (cursor != null && cursor.moveToNext()) {
                int bookIdIndex = cursor.getColumnIndex("bookid");
                bookId = -1 != bookIdIndex ? cursor.getInt(bookIdIndex) : 0;
                id = cursor.getInt(cursor.getColumnIndex("id"));
                bookId = cursor.getInt(cursor.getColumnIndex("bookid"));
                cursor.getInt(cursor.getColumnIndex("type"));
                // The item is removed from the edit manager before the delete, even if the delete
                // later fails.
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
        // The PDF cleanup runs even if no booklist row was deleted.
        deletePdfBook(path);
        if (deleted) {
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
            // Matches on either path or book id. Only the first row found is returned.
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
