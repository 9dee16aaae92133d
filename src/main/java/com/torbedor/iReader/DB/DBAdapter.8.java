package com.torbedor.iReader.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.search.SearchLocalBookUtil;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.search.BookExtraInfo;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import java.util.List;
import unnamed.BookInfo2;
import unnamed.CartoonUtil;
import unnamed.ParagraphIdeaDao;
import unnamed.ShelfDataManager;
import unnamed.ShortcutHelper2;

public class DBAdapter extends AbsDBAdapter
{
    /**
     * Table names are fixed once, at class load, from DBUtils health mode. Shelfitem uses the
     * isHealthyMode(true) overload, so its choice can differ from the other two.
     */
    public static String TABLENAME_BOOKLIST = DBUtils.isHealthyMode() ? "booklist_backup" : "booklist";
    public static String TABLENAME_BOOK_EXT = DBUtils.isHealthyMode() ? "book_ext_backup" : "book_ext";

    public static String TABLENAME_SHELFITEM = DBUtils.isHealthyMode(true) ? "shelfitem_backup" : "shelfitem";

    /**
     * 版本变化后，重新写回所有书籍记录
     */
    public void tryUpdateBookSortField()
    {
        // The full rewrite runs only when the stored version differs. This method never writes the
        // key itself.
        String iReaderVersion = SPHelper.getInstance().getString("iReader_version", "");
        if (!iReaderVersion.equals(Device.APP_UPDATE_VERSION))
        {
            Cursor cursor = query(TABLENAME_BOOKLIST, null, null, null, null, null, null);
            while (cursor.moveToNext())
            {
                BookItem book = BookItem.buildByCursor(cursor);
                // Each row goes through updateBook, so every record is re-normalised and gets its
                // per-book side effects.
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
            // Any Throwable from the base update is logged and swallowed, so callers get 0 rows
            // rather than an exception.
            result = super.update(table, values, whereClause, whereArgs);
        }
        catch (Throwable e)
        {
            LOG.e(e);
        }
        finally
        {
            // The notifications sit in finally, so they fire even when the update threw and result
            // stayed 0. Only the booklist, shelfitem and book_ext tables, or their backup
            // variants, trigger them.
            if (TABLENAME_BOOKLIST.equals(table) || TABLENAME_SHELFITEM.equals(table) || TABLENAME_BOOK_EXT.equals(table))
            {
                ShelfDataManager.getInstance().onDataChanged();
                // Only shelfitem changes refresh the shelf data set and schedule a shortcut
                // refresh 400 ms later on the application handler. A failure here is logged, not
                // rethrown.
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
        // -1 survives only if something throws outside update(); update() itself yields 0 on
        // failure.
        int result = -1;
        if (book.mName != null)
        {
            // The brackets 《 and 》 are stripped from the title before saving, and the stripped
            // name is also written back into the BookItem.
            book.mName = book.mName.replace("《", "").replace("》", "");
        }
        ContentValues values = BookItem.toContentValue(book);
        try
        {
            // 更新bookList
            result = update(TABLENAME_BOOKLIST, values, "id=" + book.mID, null);

            // For items whose mDownTotalSize is 4369, CartoonUtil fills a missing read position.
            // On the main thread the cover is downloaded only if its file is absent.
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

        // Extra info is requested only for positive book ids not yet found by hasBookIdExist, and
        // only with an account token. This runs even if the update above failed.
        if (book.mBookID > 0)
        {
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
        values.put("ext_txt3", book.getPinYinALL());
        return update(TABLENAME_BOOKLIST, values, "id=" + book.mID, null);
    }

    public int updateBookDownloadOver(int bookId, int odover)
    {
        ContentValues values = new ContentValues();
        values.put("downloadover", odover);
        return update(TABLENAME_BOOKLIST, values, "bookid=" + bookId, null);
    }

    public int updateDFFMBookDownloadOver(String path, int odover)
    {
        ContentValues values = new ContentValues();
        values.put("downloadover", odover);
        return update(TABLENAME_BOOKLIST, values, "path=?", new String[]{path});
    }

    public int updateBookCreateTime(String bookId, long createTime)
    {
        ContentValues values = new ContentValues();
        values.put("ext_book_int5", createTime);
        return update(TABLENAME_BOOKLIST, values, "bookid=" + bookId, null);
    }

    public void updateBookExpirationTime(String bookId, long expirationTime)
    {
        String sql = "UPDATE " + TABLENAME_BOOKLIST + " SET ext_book_int4 = " + expirationTime + " WHERE bookid = " + bookId;
        mDB.execSQL(sql);
    }

    // 在主线程调用时，改由子线程更新
    public int updateBookReadStatus(final int bookId, final float rate)
    {
        int result = 0;
        // On the main thread the write is queued on ThreadPool and 0 comes back at once, so the
        // result says nothing about success there.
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
        return update(TABLENAME_BOOKLIST, values, "id=" + id, null);
    }

    public boolean updateBookShelfItem(int resourceId, long shelfID, String bookclass)
    {
        String sql = null;
        Cursor cursor = null;
        // Joins shelfitem to book_ext on shelfItemId = book_list_id, and only the first match is
        // used.
        sql = "select a.shelfItemId" + " from " + TABLENAME_SHELFITEM + " a," + TABLENAME_BOOK_EXT + " b where" + " b.resource_id=" + resourceId + " and a.shelfItemId=b.book_list_id";
        try
        {
            cursor = rawQuery(sql, null);
            if (cursor.moveToFirst())
            {
                int index = cursor.getColumnIndex("shelfItemId");
                long old_shelfId = cursor.getLong(index);
                // The shelfitem key is rewritten only when it differs. The method returns true
                // only if a row changed, and false otherwise, including on query errors.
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
        // Paths are rebased by prefix: with oldRoot "/a/" and newRoot "/b/", "/a/x.epub" becomes
        // "/b/x.epub". These writes go straight to mDB and bypass update(), so no shelf
        // notifications fire.
        if (filePath != null && filePath.startsWith(oldRoot))
        {
            book.mFile.indexOf(PATH.PRI_HW_ROOT_DIR);
            String newPath = newRoot + filePath.substring(oldRoot.length());
            String id = String.valueOf(book.mID);
            ContentValues values = new ContentValues();
            values.put("path", newPath);
            if (mDB != null)
            {
                mDB.update(TABLENAME_BOOKLIST, values, "id=" + id, null);
            }
        }
        // The cover path is rebased on its own, so either column, both or neither may change.
        // Nothing is written while mDB is null.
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
        sql = "select id from " + TABLENAME_BOOKLIST + " a," + TABLENAME_BOOK_EXT + " b where id=book_list_id and resource_id=" + resourceId;

        try
        {
            cursor = rawQuery(sql, null);
            boolean hasData = false;
            // Ids are built into a SQL list: rows 3 and 7 give "(3,7)" once the trailing comma is
            // removed. Any exception returns -1.
            StringBuffer ids = new StringBuffer();
            ids.append("(");
            while (cursor.moveToNext())
            {
                hasData = true;
                ids.append(cursor.getLong(0) + ",");
            }
            if (hasData)
            {
                ids.deleteCharAt(ids.length() - 1);
                ids.append(")");
            }
            ContentValues values = new ContentValues();
            values.put("class", clazz);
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
        return update(TABLENAME_BOOKLIST, values, "path=?", new String[]{path});
    }

    public int updateMagazineItem(BookItem file)
    {
        int insertState = -1;
        // Only resource type 1 is handled; every other type returns -1 without touching the table.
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
                    // Updates the existing book_ext row if there is one, otherwise inserts. On the
                    // insert path insertState stays -1 even on success.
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
        String sql = "select b.shelfItemId from " + TABLENAME_BOOK_EXT + " a, " + TABLENAME_SHELFITEM + " b where a.book_list_id = b.shelfItemId and a.resource_id=" + resourceId;
        Cursor cursor = null;
        try
        {
            cursor = rawQuery(sql, null);
            // Only the first matching shelf item is moved to the front.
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

        // Group items (type 2) also store the pinyin of their class in item_ext_txt1.
        if (shelfItemType == 2)
        {
            values.put("item_ext_txt1", SearchLocalBookUtil.getPinYin(shelfClass));
        }
        return update(TABLENAME_SHELFITEM, values, "shelfItemId=" + shelfItemId, null);
    }

    /**
     * 修改自定义分组title
     */
    public int updateShelfClassByClass(String oldTitle, String newTitle)
    {
        ContentValues values = new ContentValues();
        values.put("shelfItemClass", newTitle);
        // The pinyin is recomputed so that it matches the new title.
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
        return update(TABLENAME_SHELFITEM, values, "shelfItemId=" + shelfItemId, null);
    }

    /**
     * 根据id更新自定义目录内的排序
     */
    public int updateShelfOrderInFolderById(long shelfItemId, int folderID)
    {
        ContentValues values = new ContentValues();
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
        // Both bounds are inclusive: from 2 to 4 shifts orders 2, 3 and 4 up by one, across all
        // shelf items regardless of group.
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
        // Here the upper bound is exclusive and the shift stays inside one group: from 2 to 4
        // shifts only 2 and 3.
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
        return update(TABLENAME_SHELFITEM, values, "shelfItemType == 2 and shelfItemClass == ?", new String[]{shelfClass});
    }

    /**
     * 根据id修改分组内部的order
     */
    public int updateShelfOrderInFolder(long shelfItemId, int orderInFolder)
    {
        ContentValues values = new ContentValues();
        values.put("shelfItemOrderInFolder", orderInFolder);
        return update(TABLENAME_SHELFITEM, values, "shelfItemId=" + shelfItemId, null);
    }

    /**
     * 更新书架项的 item_ext_txt2
     */
    public int updateShelfItemEXT2ById(long bookID, String state)
    {
        ContentValues values = new ContentValues();
        values.put("item_ext_txt2", state);
        return update(TABLENAME_SHELFITEM, values, "shelfItemId=" + bookID, null);
    }

    public int updateHighLight(BookHighLight b)
    {
        // style is overwritten with the current time on every save.
        b.style = System.currentTimeMillis();
        // 未设置颜色时使用默认颜色
        if (b.color == 0)
            b.color = -36352;
        int result = 0;
        try
        {
            // The lookup and the insert-or-update run under the adapter lock, so two concurrent
            // calls for the same id cannot both insert.
            synchronized (this)
            {
                BookHighLight backHighLight = queryHighLightByKeyID(b.id, false);
                if (backHighLight != null)
                {
                    result = update("highlight", getHightLightCV(b), "id=" + b.id, null);
                }
                else
                {
                    // A new row keeps the previous id in backupId, and b.id becomes the id
                    // returned by the insert.
                    b.backupId = b.id;
                    b.id = insert("highlight", null, getHightLightCV(b));
                    result = 1;
                }
            }
            // The idea is inserted after the highlight so that its notesId holds the final id.
            if (b.mIdea != null)
            {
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
            // Keeps only the highest id for each bookid/positionstart/positionend triple. This
            // runs before the fill below so the uniquecheck values built next are distinct.
            execSQL("delete from highlight where id not in(select maxid from (select max(id) as maxid,bookid,positionstart,positionend from highlight group by bookid,positionstart,positionend) b)");

            // uniquecheck is the plain concatenation of three columns: bookid 12, start 34 and end
            // 56 give "123456". Only NULL rows are filled, and errors are silently ignored.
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
            BookItem book = queryBookID(info.bookId);
            // 书籍不存在或者文件不存在则不进行插入
            if (book == null || (!FILE.isExist(book.mFile) && !CartoonUtil.isDBCartoon(book)))
            {
                return;
            }
            ContentValues values = BookExtraInfo.toContentValues(info);
            // 没有更新到记录时插入
            int result = update("extra", values, "bookid =" + info.bookId, null);
            // Any count of zero or less, including 0 from an error swallowed in update(), leads to
            // an insert.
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
        // Returns false for a null or empty list, for a missing database, or when any update
        // throws. All rows commit together in one transaction.
        if (bookInfoList == null || bookInfoList.isEmpty() || mDB == null)
            return false;

        mDB.beginTransaction();
        try
        {
            ContentValues contentValues = new ContentValues();
            for (BookInfo2 each : bookInfoList)
            {
                contentValues.clear();
                // The path column receives getBookId(), keyed by getSpBookId().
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
        // Resets the AUTOINCREMENT counter of the named table to 0; no rows are deleted.
        String dropTableSQL = "update sqlite_sequence SET seq = 0 where name = ?";
        execSQL(dropTableSQL, new Object[]{tableName});
    }

    public void updateClass(String oldClass, String newClass)
    {
        // Arguments come new then old, to match the SET and WHERE placeholders.
        execSQL("update " + TABLENAME_BOOKLIST + " set class = ? where class = ?", new Object[]{newClass, oldClass});
    }

}
