package com.torbedor.iReader.DB;

import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.shortcut.HWBookShortcutHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.search.BookExtraInfo;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import unnamed.ParagraphIdeaDao;
import unnamed.ShortcutUpdater;
import unnamed.ShelfDataManager;
import unnamed.StringUtil;
import unnamed.BookShelfItemManager;

/**
 * 数据库接口
 */
public class DBAdapter extends AbsDBAdapter {

    /**
     * These names are chosen once, when the class is initialised, from DBUtils.isHealthyMode.
     * shelfitem uses the isHealthyMode(true) variant. Later changes to the mode don't affect them
     * unless the fields are reassigned.
     */
    public static String TABLENAME_BOOKLIST = DBUtils.isHealthyMode() ? "booklist_backup" : "booklist";
    public static String TABLENAME_BOOK_EXT = DBUtils.isHealthyMode() ? "book_ext_backup" : "book_ext";
    public static String TABLENAME_SHELFITEM = DBUtils.isHealthyMode(true) ? "shelfitem_backup" : "shelfitem";

    /**
     * Returns whichever of the two paths belongs to the shelf item with the higher shelfItemOrder.
     * Returns null when neither is found or the query fails. A null argument becomes the literal
     * text "null".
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
        execSQL(getInstance().getSQLCreateMagazine());
    }

    public void createOpenModeTB() {
        execSQL(getSQLCreateOpenMode());
    }

    public boolean createShelfItem() {
        String sql = getInstance().getSQLCreateShelfItem();
        return execSQL(sql);
    }

    public void createTB(String str) {
        execSQL(str);
    }

    /**
     * All delete helpers in this class go through this override. Any Throwable from the delete is
     * logged and 0 is returned, so callers never see the exception. For booklist, shelfitem and
     * book_ext the shelf listeners are notified in finally, even when the delete failed or removed
     * nothing.
     */
    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        int count = 0;
        try {
            count =  super.delete(table, whereClause, whereArgs);
        } catch (Throwable e){
            LOG.e(e);
        } finally {
            if (TABLENAME_BOOKLIST.equals(table) || TABLENAME_SHELFITEM.equals(table) || TABLENAME_BOOK_EXT.equals(table)) {
                ShelfDataManager.getInstance().onDataChanged();
                try {
                    // The shortcut refresh is posted 400 ms later on the application handler. A
                    // failure to post is only logged and does not change the returned count.
                    IreaderApplication.getInstance().getHandler().postDelayed(() -> ShortcutUpdater.updateShortcut(APP.getAppContext()), 400);
                } catch (Exception e) {
                    LOG.D("DBAdapter", e.getMessage());
                }
            }
        }
        return count;
    }

    public boolean deleteBatchDownload(int bookId, int chapterId) {
        String deleteWhere = "bookId =? AND chapterId = ?";
        String[] deleteWhereargs = new String[]{String.valueOf(bookId), String.valueOf(chapterId)};
        int deleteCount = delete("batchdownload", deleteWhere, deleteWhereargs);
        return deleteCount > 0;
    }

    public boolean deleteBook(long bookId) {
        return deleteBook(bookId, false);
    }

    public boolean deleteBookByBookId(int bookId) {
        return deleteBookByBookId(bookId, false);
    }

    public boolean deleteBookExtraInfoByBookId(int bookId) {
        // Non-positive ids return false without touching the database.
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
        int deleteCount = delete("marklist", "id=" + id, null);
        return deleteCount > 0;
    }

    public boolean deleteBookMarkAll() {
        int deleteCount = delete("marklist", null, null);
        return deleteCount > 0;
    }

    public boolean deleteBookMarkByBookId(long bookid) {
        int deleteCount = delete("marklist", "markbookid=" + bookid, null);
        return deleteCount > 0;
    }

    public boolean deleteBookMarks(ArrayList<BookMark> bookmarks) {
        StringBuilder idFilter = new StringBuilder();
        for (BookMark mark : bookmarks) {
            idFilter.append(mark.mID).append(",");
        }
        if (idFilter.length() > 0) {
            idFilter.deleteCharAt(idFilter.length() - 1);
        }
        int deleteCount = delete("marklist", "id in (" + idFilter.toString() + ")", null);
        return deleteCount > 0;
    }

    public boolean deleteDownload(String strUrl) {
        String deleteWhere = "path =?";
        String[] deleteWhereargs = new String[]{strUrl};
        int deleteCount = delete("download", deleteWhere, deleteWhereargs);
        return deleteCount > 0;
    }

    /**
     * The folder is deleted only when the class has no items left. Any exception is ignored, so on
     * failure the folder is kept.
     */
    public void deleteFolderIfIsEmpty(String folderClass) {
        Cursor cursor = null;
        try {
            cursor = getInstance().queryShelfInFolderItemsByClass(folderClass);
            if (cursor.getCount() == 0) {
                deleteShelfItemFolder(folderClass);
            }
        } catch (Exception e) {
        } finally {
            Util.close(cursor);
        }
    }

    /**
     * The highlight row is deleted first, then its paragraph ideas by noteid. Failures on the
     * ideas are ignored. The result reflects only the highlight delete.
     */
    public boolean deleteHighLight(long id) {
        int deleteCount = delete("highlight", "id=" + id, null);
        try {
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
            // Paragraph ideas are removed by book under the table name "paragrahIdea", spelled as
            // stored.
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

    /**
     * The id and class are read before the booklist row is deleted, because they can't be looked
     * up afterwards. Only the first row matching the path is used.
     */
    public boolean deleteMagazineByFilePath(String filePath) {
        boolean bSuccess = true;
        Cursor c = query(TABLENAME_BOOKLIST, null, "path =?",
                new String[]{filePath}, null, null, null);
        long magazineBookId = -1;
        LinkedList<String> classes = new LinkedList<>();
        try {
            if (c != null && c.moveToNext()) {
                magazineBookId = c.getInt(c.getColumnIndex("id"));
                // The item leaves BookShelfItemManager here, before the database delete runs, and
                // stays removed even if that delete matches nothing.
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
        if (!(deleteCount > 0))
            bSuccess = false;
        // book_ext rows and class cleanup run only when a booklist row was actually deleted. If no
        // row was read, magazineBookId stays -1.
        if (bSuccess) {
            deleteMagazineByLineId(magazineBookId);
            clearInvalidClass(classes);
        }
        return bSuccess;
    }

    public boolean deleteMagazineByLineId(long lineid) {
        boolean flag = false;
        try {
            String whereClause = "book_list_id=" + lineid;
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

    /**
     * disableShortcut is called with shortcutId whatever the delete outcome, so the shortcut is
     * turned off even when no row matched.
     */
    public boolean deleteShelfItemBookById(long shelfId, String shortcutId) {
        boolean bSuccess = false;
        Cursor cursor = null;
        try {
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
        HWBookShortcutHelper.disableShortcut(shortcutId);
        return bSuccess;
    }

    public boolean deleteShelfItemFolder(String folderClass) {
        // Only rows of that class with shelfItemType 2 are removed. Other rows of the same class
        // stay.
        int deleteCount = delete(TABLENAME_SHELFITEM, "shelfItemClass=? and shelfItemType == 2", new String[]{folderClass});
        return deleteCount > 0;
    }

    /**
     * An empty table gives an empty list, because isAfterLast() is true at once. null means the
     * query failed or returned no cursor.
     */
    public ArrayList<Integer> getAllBookid() {
        Cursor c = null;
        try {
            c = query(TABLENAME_BOOKLIST, null, null, null, null,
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

    public ArrayList<Integer> getAllExtraBookid() {
        Cursor c = null;
        try {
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
            sqlBuilder.append("select * from extra WHERE ").append(whereBuilder);
            String sql = sqlBuilder.toString();
            c = execRawQuery(sql);
            if (c == null)
                return null;
            ArrayList<BookExtraInfo> bookExtras = new ArrayList<>();
            int bookId_index = c.getColumnIndex("bookid");
            int bookName_index = c.getColumnIndex("name");
            int publisherId_index = c.getColumnIndex("publisherId");
            // The column name "pubisher" must match the extra table's schema as spelled.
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
     * With an empty keyword every extra row is read. Otherwise rows whose name or author contains
     * it are read.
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
                if (!StringUtil.isEmptyNull(publisher)) {
                    // isLast() keeps a comma off the last row's value. For example, publishers A
                    // and B give "A,B".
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
            // Builds a single-quoted object string. For example:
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

    /**
     * Only positive bookids are kept, comma-joined. For example, 12, 0, 35 gives "12,35". Returns
     * an empty string when there are none or on error, and null only when the query returns null.
     */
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

    /**
     * Builds the batchdownload schema. deleteBatchDownload removes rows by the bookId and
     * chapterId pair defined here.
     */
    public String getSQLCreateBatchDownloadList() {
        ArrayList<Field> fields = new ArrayList<>();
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

}
