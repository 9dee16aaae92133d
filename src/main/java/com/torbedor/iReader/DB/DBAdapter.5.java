package com.torbedor.iReader.DB;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.search.SearchLocalBookUtil;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import java.util.HashMap;
import java.util.LinkedList;

import unnamed.CartoonUtil;
import unnamed.ChapterInfo3;
import unnamed.BookInfo4;
import unnamed.DatabaseHelper;
import unnamed.DownloadInfo5;
import unnamed.DownloadState2;
import unnamed.DownloadTaskManager6;
import unnamed.ParagraphIdeaDao;
import unnamed.ShelfDataManager;
import unnamed.SignData;
import unnamed.StatusInfo;
import unnamed.StringUtil;

public class DBAdapter extends AbsDBAdapter {

    public static String        TABLENAME_BOOKLIST = (DBUtils.isHealthyMode() ? "booklist_backup" : "booklist");
    public static String        TABLENAME_BOOK_EXT = (DBUtils.isHealthyMode() ? "book_ext_backup" : "book_ext");
    public static String        TABLENAME_SHELFITEM = (DBUtils.isHealthyMode(true) ? "shelfitem_backup" : "shelfitem");

    public DatabaseHelper mDBHelper;

    /**
     * Copies a BookInfo4 row holder into a BookItem field by field; several BookItem fields are
     * carried in differently named holder fields, so this mapping must stay in step with wherever
     * BookInfo4 is filled.
     */
    public BookItem holderToBookItem(BookInfo4 info) {
        BookItem book = new BookItem();
        book.mID = info.rowId;
        book.mName = info.bookName;
        book.mFile = info.getBookPath();
        book.mType = info.bookType;
        book.mCoverPath = info.coverPath2;
        book.mIsUserDefCover = info.hasCustomCover;
        book.mCharset = info.remark;
        book.mPinYin = info.pinYin;
        book.mReadPosition = info.readPosition;
        // An empty percent is read as "0"; text that does not parse is ignored and leaves the
        // BookItem field as it was.
        try {
            book.mReadPercent = Float.parseFloat(TextUtils.isEmpty(info.readPercent) ? "0" : info.readPercent);
        } catch (NumberFormatException e) {
        }
        book.mReadSumary = info.readSummary;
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

    /**
     * Runs under the adapter lock; the conversion through BookItem means only columns that
     * BookItem.toContentValue writes are stored.
     */
    public synchronized long insertBook(BookInfo4 info) {
        BookItem book = holderToBookItem(info);
        ContentValues value = BookItem.toContentValue(book);
        long result = insert(TABLENAME_BOOKLIST, null, value);
        return result;
    }

    @Override
    public void init() {
        if (mDBHelper == null) {
            mDBHelper = DatabaseHelper.getInstance();

        }
        if (mDB == null) {
            try {
                mDB = mDBHelper.getWritableDatabase();
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
    }

    @Override
    public synchronized void open() {
        if (!isOpen()) {
            init();
        }
    }

    /**
     * The state id is the url's hashCode, so equal urls always produce the same id. With no known
     * download the new state is returned untouched.
     */
    public DownloadState2 initState(String url) {
        DownloadState2 state = new DownloadState2(url.hashCode());
        DownloadInfo5 info = DownloadTaskManager6.getInstance().getDownloadInfo(url);
        if (info == null) {
            return state;
        } else {
            // A zero total would make the float division give NaN or Infinity. Otherwise the
            // result is a fraction, e.g. 512 of 2048 bytes gives 0.25.
            if (info.fileTotalSize == 0) {
                state.progress = 0;
            } else {
                state.progress = (float) info.fileCurrSize / info.fileTotalSize;
            }
            state.status = info.downloadStatus;
        }
        return state;
    }


    // 改表名的方法
    public synchronized void initTableName() {
        // All three names here follow isHealthyMode(true), so after this call they switch together
        // between the main and the "_backup" tables.
        boolean updateDatabase = !DBUtils.isHealthyMode(true);
        TABLENAME_SHELFITEM = (updateDatabase ? "shelfitem" : "shelfitem_backup");
        TABLENAME_BOOKLIST = (updateDatabase ? "booklist" : "booklist_backup");
        TABLENAME_BOOK_EXT = (updateDatabase ? "book_ext" : "book_ext_backup");
    }


    @Override
    public boolean isTBExist(String tableName) {
        Cursor cursor = null;
        // Starts at -1 so a failed query or an empty cursor reports the table as absent.
        int cnt = -1;
        try {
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


    /**
     * Any Throwable from the insert is logged and 0 is returned. The finally block also runs on
     * that early return, so shelf listeners are notified for the three shelf tables whether or not
     * the row was written.
     */
    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        long id = 0;
        try {
            id = super.insert(table, nullColumnHack, values);
        } catch (Throwable e) {
            LOG.e(e);
            return id;
        } finally {
            // Compares against the current table names, which initTableName and inversionData can
            // reassign.
            if (TABLENAME_BOOKLIST.equals(table) || TABLENAME_SHELFITEM.equals(table) || TABLENAME_BOOK_EXT.equals(table)) {
                ShelfDataManager.getInstance().onDataChanged();
            }
        }
        return id;
    }

    public Cursor queryAllBookWithoutCategory() {
        Cursor cs = null;
        cs = rawQuery(QUERY_ALL_BOOK_WITHOUT_CATEGORY, new String[]{"全部图书", "书架", "全部分类", "", "-1", "0"});
        return cs;
    }

    public Cursor queryAllBooks(String selection, String sortOrder, String[] selectionArgs) {
        // The id column is aliased to _id, the column name Android cursor adapters look for.
        String[] columns = {"id AS _id", "name", "bookid", "path", "coverpath", "type", "coverusedef", "readposition", "readpercent"};
        // A null sort order falls back to the most recently read book first.
        if (sortOrder == null) {
            sortOrder = "readlasttime desc";
        }
        return query(TABLENAME_BOOKLIST, columns, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * 获取所有分类
     */
    public LinkedList<String> queryAllClassfy() {
        // Rows of shelfItemType 2 are the folder rows that insertShelfItemFolder writes, so this
        // lists folder names.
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
        // Fills the three trailing parameters with -1, -1 and false.
        insertShelfItem(shelfItemId, shelfItemType, shelfItemOrder, shelfItemOrderInFolder, shelfItemClass, shelfPath, -1, -1, false);
    }

    /**
     * Returns -1 without inserting when the book or its file path is missing. mClass must not be
     * null here.
     */
    public long localInsertBook(BookItem book, int shelfItemType) {
        if (book == null || TextUtils.isEmpty(book.mFile)) {
            return -1;
        }
        // Folder names are cut to their first 10 characters.
        if (book.mClass.length() > 10) {
            book.mClass = book.mClass.substring(0, 10);
        }
        String mName = book.mName;
        if (mName != null) {
            book.mName = mName.replace("《", "").replace("》", "");
        }
        ContentValues value = BookItem.toContentValue(book);
        long bookId = insert(TABLENAME_BOOKLIST, null, value);

        if (bookId != -1) {
            if (book.mResourceType == 1) {
                insertMagazine(bookId, book.mResourceId, book.mResourceVersion,
                        book.mResourceType, book.mResourceName);
            }
            // An existing folder takes the book one below its current first in-folder order.
            // Otherwise a new folder is placed one below the first shelf order and the book gets
            // in-folder order 1000000.
            boolean isExist = queryIfExisClassNameFolder(book.mClass);
            if (isExist) {
                insertShelfItem(bookId, shelfItemType, -1, queryFirstInFolderOrder(book.mClass) - 1, book.mClass, book.mFile);
            } else {
                int order = queryFirstOrder() - 1;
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
        // Clamps the target to at most typeOrder + 1, e.g. typeOrder 3 and order 7 give 4.
        long temp = order;
        if (order > typeOrder) {
            temp = typeOrder + 1;
        }
        int qryFirstOrder = queryFirstOrder();
        // 跳过已被推荐书占用的位置
        long extraOrder = queryShelfItemOrderAtIndex(temp);
        // Stops at the first order that holds no recommended book; the book then takes the order
        // one below that.
        while (isRecommendBookInOrder(extraOrder)) {
            extraOrder++;
        }
        order = (int) extraOrder - 1;
        //前移
        updateShelfOrderSub1FromTo(qryFirstOrder, order);
        //占用order位置存放
        long id = insertBookFirst(book, order, 1);
        return id;
    }

    //该order位置是不是有推荐书
    public boolean isRecommendBookInOrder(long order) {
        // Recommended books are booklist rows with ext_int1 = 5; shelf items of types 3 and 4 are
        // not counted. A failed query counts as none.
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
        // Folder rows carry shelfItemId -1 and in-folder order -1; the class name's pinyin goes
        // into item_ext_txt1.
        ContentValues value = new ContentValues();
        value.put("shelfItemId", -1);
        value.put("shelfItemType", 2);
        value.put("shelfItemOrder", order);
        value.put("shelfItemOrderInFolder", -1);
        value.put("shelfItemClass", folderClassName);
        value.put("item_ext_txt1", SearchLocalBookUtil.getPinYin(folderClassName));
        return insert(TABLENAME_SHELFITEM, null, value);

    }


    public long insertHighLight(BookHighLight item) {
        // A zero style is replaced with the current time in milliseconds, and a zero color with
        // 0xFFFF7200.
        if (item.style == 0) {
            item.style = System.currentTimeMillis();
        }
        if (item.color == 0) {
            item.color = 0xFFFF7200;
        }
        long result;
        // Only the highlight insert holds the adapter lock; the idea insert below runs outside it.
        synchronized (this) {
            result = insert("highlight", null, getHightLightCV(item));
        }
        if (result != -1 && item != null && item.mIdea != null) {
            // Links the idea to the new highlight row id before storing it.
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
        // The bookmark's getUnique() value goes into the uniquecheck column.
        value.put("uniquecheck", item.getUnique());
        long result = insert("marklist", null, value);
        return result;
    }

    public synchronized long insertUpdateBook(BookItem book, int oldID) {
        if (book == null || TextUtils.isEmpty(book.mFile)) {
            return -1;
        }
        // An old id of 0 is searched as -1 instead.
        if (oldID == 0) {
            oldID = -1;
        }
        long newId = -1;
        long oldid = -1;
        String newClass = "";
        String oldClass = "";
        HashMap<Long, String> delBookIdList = new HashMap<Long, String>();
        // Matches rows by the new book id, by the old id, or by the same file path. Every match
        // except the row finally kept is deleted by path below.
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
            delBookIdList.put((long) id, path);
        }
        if (cursor != null) {
            cursor.close();
        }

        // Both ids found in different rows: the old row is dropped and the new row's folder is
        // kept. Only the old id found: its row is reused along with its folder.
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
            deleteBook(path);
        }

        // No row left to reuse means a fresh insert.
        if (newId <= 0) {
            newId = insertBook(book);
        } else {
            BookItem dbBook = queryBook(newId);
            book.mID = newId;
            // The cover is named after the book id when no stored row is found or the new name is
            // empty, otherwise after the name.
            if (dbBook == null || StringUtil.isEmpty(book.mName)) {
                book.mCoverPath = PATH.getCoverDir() + book.mBookID + ".jpg";
            } else {
                book.mCoverPath = PATH.getCoverDir() + book.mName + ".jpg";
            }

            // Zero creation and expiration times keep the stored values.
            if (book.mCreatetime == 0) {
                book.mCreatetime = dbBook.mCreatetime;
            }
            if (book.mExpirationTime == 0) {
                book.mExpirationTime = dbBook.mExpirationTime;
            }
            updateBook(book);
        }
        return newId;
    }

    /**
     * Only the row with the lowest shelfItemOrder for this id is used; with no row nothing
     * changes.
     */
    public void pushBookToFirstOrder(long shelfItemId) {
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

                // Type 1 sits directly on the shelf and moves one below the current first order.
                // Type 3 sits in a folder: it moves to the front of the folder, and the folder
                // moves to the front of the shelf.
                if (tp == 1) {
                    if (order != oriFVBOrder) {
                        updateShelfOrderById(shelfItemId, oriFVBOrder - 1);
                    }
                } else if (tp == 3) {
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

        if (folderOrderSub1 != oriFVBOrder) {
            updateShelfOrderByClass(folderName, oriFVBOrder - 1);
        }
    }

    public void insertOpenModeAC(ChapterInfo3 chapterInfo3) {
        try {
            // Delete then insert keeps at most one row per book id and screen mode; the two steps
            // are not in one transaction.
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
            // Replaces any earlier row, so each user id keeps only its latest sign data.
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
            insert("txtupload", null, value);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public long insertBookFirst(BookItem book, int order, int orderType) {
        if(book == null || TextUtils.isEmpty(book.mFile)){
            return -1;
        }
        // Strips the 《 and 》 title marks from the name before storing.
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
            int mtyp = book.mDownTotalSize;
            // Only for a download total of 4369: the read position is converted and, on the main
            // thread, the cover is fetched when no local file exists.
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
            // The shelf item goes into the default "书架" class at the order given, with orderType
            // as its item type.
            insertShelfItem(bookListId, orderType, order, -1, "书架", book.mFile);
        }
        // Runs even when the booklist insert failed.
        deleteDuplicateCloudData(bookListId, book.mBookID);
        return bookListId;
    }

    public void insertMagazine(long bookId, int resId, int resVersionCode, int resType, String resName) {
        ContentValues value = new ContentValues();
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
        // Updates the ext row for this book, inserting one when no row matched.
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
        // Same update-then-insert pattern, keyed by shelfItemId.
        if (update(TABLENAME_SHELFITEM, initialValues, "shelfItemId=?", new String[]{shelfItemId + ""}) <= 0) {
            insert(TABLENAME_SHELFITEM, null, initialValues);
        }

    }

    //倒置数据，把备份数据换到主数据表中
    public synchronized void inversionData() {
        // Reassigns the names before refreshSQL so the rebuilt statements use the new tables;
        // listeners are notified last.
        boolean updateDatabase = DBUtils.isHealthyMode(true) ? false : true;
        TABLENAME_SHELFITEM = updateDatabase ? "shelfitem" : "shelfitem_backup";
        TABLENAME_BOOKLIST = updateDatabase ? "booklist" : "booklist_backup";
        TABLENAME_BOOK_EXT = updateDatabase ? "book_ext" : "book_ext_backup";
        BookSHUtil.refreshSQL();
        ShelfDataManager.getInstance().onDataChanged();
    }
}
