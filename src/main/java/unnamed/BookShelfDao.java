/*
 * Loads the bookshelf from the database into in-memory lists and writes cloud shelf data back into
 * it. initShelfData first reads every top-level shelf row through queryShelfList, which builds one
 * ShelfBean per row and records where the folders sit. It then calls queryFoldBooks, which groups
 * the books inside folders by their folder key. Both methods add to onlineBookNum but only
 * queryShelfList resets it, so they must run in that order. Each row becomes a BookInfo4 through
 * createBookHolder, which resolves cursor column indexes once into static fields and reuses them
 * until idColumn is set back to -1. The two insert methods write book rows and shelf-item rows
 * with reusable compiled statements inside one transaction, register delete keys with
 * ShelfDeleteHelper, and then tell ShelfDataManager that data changed.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BookShelfDao {
    public static final String TAG = "ShelfDAO";
    //书籍
    public static int idColumn = -1;
    public static int nameColumn = -1;
    public static int authorColumn = -1;
    public static int typeColumn = -1;
    public static int coverUsedefColumn = -1;
    public static int coverPathColumn = -1;
    public static int extTxt2Column = -1;
    public static int pathColumn = -1;
    public static int bookIdColumn = -1;
    public static int newChapCountColumn = -1;
    public static int readSummaryColumn = -1;
    public static int readPositionColumn = -1;
    public static int readPercentColumn = -1;
    public static int classColumn = -1;
    public static int shelfOrderColumn = -1;
    public static int shelfOrderInFolderColumn = -1;
    public static int downTotalSizeColumn = -1;
    public static int resourceIdColumn = -1;
    public static int resourceNameColumn = -1;
    public static int resourceTypeColumn = -1;
    public static int resourceVersionColumn = -1;
    public static int extTxt3Column = -1;
    /**
     * Looks up the same ext_txt2 column as extTxt2Column, so picUrl and extraTextZ always receive
     * the same value.
     */
    public static int extTxt2DupColumn = -1;
    public static int extInt1Column = -1;
    public static int charsetColumn = -1;
    public static int pinyinColumn = -1;
    public static int readLastTimeColumn = -1;
    public static int readZoomColumn = -1;
    public static int readOffsetXColumn = -1;
    public static int readOffsetYColumn = -1;
    public static int isbnColumn = -1;
    public static int publisherColumn = -1;
    public static int publishDateColumn = -1;
    public static int tagsColumn = -1;
    public static int downStatusColumn = -1;
    public static int downUrlColumn = -1;
    public static int shelfCanDelColumn = -1;
    public static int shelfWeightColumn = -1;
    public static int shelfHideColumn = -1;
    public static int autoOrderColumn = -1;
    public static int bookStatusColumn = -1;
    public static int readTotalTimeColumn = -1;
    public static int extTxt1Column = -1;
    public static int spareColumn = -1;
    public static int downloadOverColumn = -1;
    public static int extBookTxt4Column = -1;
    public static int extBookInt4Column = -1;
    public static int extBookInt5Column = -1;
    //资源
    public int cachedResourceTypeColumn = -1;
    public int cachedResourceNameColumn;
    public int cachedResourceIdColumn;
    public int cachedResourceVersionColumn;
    //书架
    public int shelfItemIdColumn = -1;
    public int shelfItemTypeColumn;
    public int shelfItemOrderColumn;
    public int shelfItemOrderInFolderColumn;
    public int shelfItemClassColumn;
    /**
     * Top-level shelf entries in cursor order, without type 4 rows, rebuilt on every initShelfData
     * call.
     */
    public CopyOnWriteArrayList<ShelfDataManager.ShelfBean> shelfList;
    /**
     * Type 4 rows split off from shelfList. Each query clears and reuses this list rather than
     * replacing it.
     */
    public CopyOnWriteArrayList<ShelfDataManager.ShelfBean> shelfTempList;
    /**
     * Books inside folders, keyed by the folder column value read from folderItemsSql.
     */
    public ConcurrentHashMap<String, CopyOnWriteArrayList<BookInfo4>> foldBooks;
    /**
     * Indexes into shelfList of the type 2 (folder) entries. It is null when the last query found
     * no folder.
     */
    public HashSet<Integer> folderPositions;
    /**
     * Count of books with a positive bookId or with bookType 29, summed over both top-level books
     * and folder books.
     */
    public int onlineBookNum;
    /**
     * Books of type 26, 27 or 29 that were built on the main thread, each with its selected flag
     * set from the current playback state.
     */
    public CopyOnWriteArrayList<BookInfo4> voiceList = new CopyOnWriteArrayList<BookInfo4>();

    /**
     * 清空语音列表
     */
    public void clearVoiceList() {
        voiceList.clear();
    }

    /**
     * 初始化书架数据
     */
    public void initShelfData() {
        // Cleared first because createBookHolder appends voice books while the two queries below
        // run. Without this, each reload would keep the entries from the previous load.
        clearVoiceList();
        // queryShelfList must come first: it resets onlineBookNum and folderPositions, and
        // queryFoldBooks then adds its own count on top.
        shelfList = queryShelfList();
        foldBooks = queryFoldBooks();
    }

    /**
     * Returns an empty list when rawQuery yields a null cursor. If reading fails after the list is
     * created, the rows added so far are returned. The cursor is closed in every case.
     */
    private CopyOnWriteArrayList<ShelfDataManager.ShelfBean> queryShelfList() {
        onlineBookNum = 0;
        folderPositions = null;
        Cursor cursor = null;
        CopyOnWriteArrayList<ShelfDataManager.ShelfBean> shelfList = null;
        try {
            cursor = DBAdapter.getInstance().rawQuery(BookSHUtil.allShelfItemsJoinSql, null);
            if (shelfTempList == null) {
                shelfTempList = new CopyOnWriteArrayList<ShelfDataManager.ShelfBean>();
            }
            shelfTempList.clear();
            shelfList = new CopyOnWriteArrayList<ShelfDataManager.ShelfBean>();
            if (cursor == null) {
                return shelfList;
            }
            // i is the index the next entry will have in shelfList. It only advances when an entry
            // is actually added, so folderPositions stay aligned after type 4 rows are skipped.
            // For rows of types 1, 2, 4, 1, the folder is recorded at index 1 and the last book
            // lands at index 2.
            int i = 0;
            while (cursor.moveToNext()) {
                ShelfDataManager.ShelfBean bean = new ShelfDataManager.ShelfBean();
                bean.itemInfo = createShelfItem(cursor);
                // Type 2 rows are folders. They keep only the shelf item and get no bookInfo, so
                // callers must check the type before reading bookInfo.
                if (bean.itemInfo.type == 2) {
                    if (folderPositions == null) {
                        folderPositions = new HashSet<Integer>();
                    }
                    folderPositions.add(i);
                } else {
                    bean.bookInfo = createBookHolder(cursor);
                    bindResourcePresetColumns(bean.bookInfo, cursor);
                    // Type 4 entries go only into shelfTempList. The continue skips both the
                    // shelfList add and the online count.
                    if (bean.itemInfo.type == 4) {
                        shelfTempList.add(bean);
                        continue;
                    }
                    // A book counts as online when its bookId is positive, or when its type is 29
                    // whatever its bookId.
                    if (bean.bookInfo.bookId > 0 || bean.bookInfo.bookType == 29) {
                        onlineBookNum++;
                    }
                }
                shelfList.add(bean);
                i++;
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }
        return shelfList;
    }

    /**
     * Builds the folder map from folderItemsSql, with one list per folder key in the order the
     * rows arrive. It adds to onlineBookNum without resetting it, so it relies on queryShelfList
     * having reset the count just before.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<BookInfo4>> queryFoldBooks() {
        ConcurrentHashMap<String, CopyOnWriteArrayList<BookInfo4>> foldBooks = null;
        Cursor cursor = null;
        try {
            cursor = DBAdapter.getInstance().rawQuery(BookSHUtil.folderItemsSql, null);
            foldBooks = new ConcurrentHashMap<String, CopyOnWriteArrayList<BookInfo4>>();
            if (cursor == null) {
                return foldBooks;
            }
            while (cursor.moveToNext()) {
                // If createShelfItem has already run, as it does in initShelfData, this index was
                // cached from shelfItemClass and is reused. Only while it is still -1 is it
                // resolved from shelfItemId.
                if (shelfItemClassColumn == -1) {
                    shelfItemClassColumn = cursor.getColumnIndex("shelfItemId");
                }
                String folderKey = cursor.getString(shelfItemClassColumn);
                // Creates the folder's list the first time its key is seen.
                CopyOnWriteArrayList<BookInfo4> holders = foldBooks.get(folderKey);
                if (holders == null) {
                    holders = new CopyOnWriteArrayList<BookInfo4>();
                    foldBooks.put(folderKey, holders);
                }
                BookInfo4 holder = createBookHolder(cursor);
                bindResourcePresetColumns(holder, cursor);
                if (holder != null) {
                    holders.add(holder);
                    if (holder.bookId > 0 || holder.bookType == 29) {
                        onlineBookNum++;
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }
        return foldBooks;
    }

    /**
     * Only type 5 books take the resource columns from here. These are the same four columns
     * createBookHolder already copied, read again through the per-instance index cache, which is
     * resolved once from the first type 5 row.
     */
    private void bindResourcePresetColumns(BookInfo4 holder, Cursor cursor) {
        if (holder == null || holder.bookType != 5) {
            return;
        }
        if (cachedResourceTypeColumn == -1) {
            cachedResourceTypeColumn = cursor.getColumnIndex("resource_type");
            cachedResourceNameColumn = cursor.getColumnIndex("resource_name");
            cachedResourceIdColumn = cursor.getColumnIndex("resource_id");
            cachedResourceVersionColumn = cursor.getColumnIndex("resource_version");
        }
        holder.tagCount = cursor.getInt(cachedResourceTypeColumn);
        holder.resourceName = cursor.getString(cachedResourceNameColumn);
        holder.extraIntU = cursor.getInt(cachedResourceIdColumn);
        holder.version = cursor.getString(cachedResourceVersionColumn);
    }

    /**
     * Copies one cursor row into a new BookInfo4 and derives its download state, cover path,
     * progress and playback flag. Many fields are paired with columns of other names, for example
     * readzoom to sortOrder and isbn to extraText. A new field must therefore be added both to the
     * index block and to the copy below.
     */
    public BookInfo4 createBookHolder(Cursor cursor) {
        BookInfo4 holder = new BookInfo4();
        // All indexes are resolved together when idColumn is -1. After that, a cursor with a
        // different column order would be read through the old indexes until idColumn is reset.
        if (idColumn == -1) {
            idColumn = cursor.getColumnIndex("id");
            nameColumn = cursor.getColumnIndex("name");
            typeColumn = cursor.getColumnIndex("type");
            coverUsedefColumn = cursor.getColumnIndex("coverusedef");
            coverPathColumn = cursor.getColumnIndex("coverpath");
            extTxt2Column = cursor.getColumnIndex("ext_txt2");
            pathColumn = cursor.getColumnIndex("path");
            bookIdColumn = cursor.getColumnIndex("bookid");
            newChapCountColumn = cursor.getColumnIndex("newchapcount");
            authorColumn = cursor.getColumnIndex("author");
            readSummaryColumn = cursor.getColumnIndex("readsummary");
            readPositionColumn = cursor.getColumnIndex("readposition");
            readPercentColumn = cursor.getColumnIndex("readpercent");
            classColumn = cursor.getColumnIndex("class");
            shelfOrderColumn = cursor.getColumnIndex("shelfItemOrder");
            shelfOrderInFolderColumn = cursor.getColumnIndex("shelfItemOrderInFolder");
            downTotalSizeColumn = cursor.getColumnIndex("downtotalsize");
            resourceIdColumn = cursor.getColumnIndex("resource_id");
            resourceNameColumn = cursor.getColumnIndex("resource_name");
            resourceTypeColumn = cursor.getColumnIndex("resource_type");
            resourceVersionColumn = cursor.getColumnIndex("resource_version");
            extTxt3Column = cursor.getColumnIndex("ext_txt3");
            extTxt2DupColumn = cursor.getColumnIndex("ext_txt2");
            extInt1Column = cursor.getColumnIndex("ext_int1");
            charsetColumn = cursor.getColumnIndex("charset");
            pinyinColumn = cursor.getColumnIndex("pinyin");
            readLastTimeColumn = cursor.getColumnIndex("readlasttime");
            readZoomColumn = cursor.getColumnIndex("readzoom");
            readOffsetXColumn = cursor.getColumnIndex("readoffsetx");
            readOffsetYColumn = cursor.getColumnIndex("readoffsety");
            isbnColumn = cursor.getColumnIndex("isbn");
            publisherColumn = cursor.getColumnIndex("pubisher");
            publishDateColumn = cursor.getColumnIndex("publishdate");
            tagsColumn = cursor.getColumnIndex("tags");
            downStatusColumn = cursor.getColumnIndex("downstatus");
            downUrlColumn = cursor.getColumnIndex("downurl");
            shelfCanDelColumn = cursor.getColumnIndex("shelfcandel");
            shelfWeightColumn = cursor.getColumnIndex("shelfweight");
            shelfHideColumn = cursor.getColumnIndex("shelfhide");
            autoOrderColumn = cursor.getColumnIndex("autoorder");
            bookStatusColumn = cursor.getColumnIndex("bookstatus");
            readTotalTimeColumn = cursor.getColumnIndex("readtotaltime");
            extTxt1Column = cursor.getColumnIndex("ext_txt1");
            downloadOverColumn = cursor.getColumnIndex("downloadover");
            extBookTxt4Column = cursor.getColumnIndex("ext_book_txt4");
            extBookInt4Column = cursor.getColumnIndex("ext_book_int4");
            extBookInt5Column = cursor.getColumnIndex("ext_book_int5");
        }
        holder.rowId = cursor.getInt(idColumn);
        holder.bookId = cursor.getInt(bookIdColumn);
        holder.bookName = cursor.getString(nameColumn);
        holder.bookType = cursor.getInt(typeColumn);
        // Stored as an integer, where any value above zero counts as true. The same rule applies
        // to the other flags read below.
        holder.hasCustomCover = cursor.getInt(coverUsedefColumn) > 0;
        holder.coverPath2 = cursor.getString(coverPathColumn);
        holder.picUrl = cursor.getString(extTxt2Column);
        holder.filePath = cursor.getString(pathColumn);
        holder.extraIntB = cursor.getInt(newChapCountColumn);
        // hasNewChapter is derived from the new-chapter count rather than stored: a count of 3
        // gives true, and 0 gives false.
        holder.hasNewChapter = (holder.extraIntB > 0);
        holder.author = cursor.getString(authorColumn);
        holder.readSummary = cursor.getString(readSummaryColumn);
        holder.readPosition = cursor.getString(readPositionColumn);
        holder.readPercent = cursor.getString(readPercentColumn);
        holder.category = cursor.getString(classColumn);
        holder.shelfItemOrder = cursor.getLong(shelfOrderColumn);
        holder.shelfItemOrderInFolder = cursor.getLong(shelfOrderInFolderColumn);

        holder.totalSize = cursor.getInt(downTotalSizeColumn);
        holder.extraIntU = cursor.getInt(resourceIdColumn);
        holder.resourceName = cursor.getString(resourceNameColumn);
        holder.tagCount = cursor.getInt(resourceTypeColumn);
        holder.version = cursor.getString(resourceVersionColumn);
        holder.pinYinAll2 = cursor.getString(extTxt3Column);
        holder.progressIndex = cursor.getInt(extInt1Column);
        holder.remark = cursor.getString(charsetColumn);
        holder.pinYin = cursor.getString(pinyinColumn);
        holder.readTime = cursor.getString(readLastTimeColumn);
        holder.sortOrder = cursor.getInt(readZoomColumn);
        holder.extraInfo = cursor.getString(readOffsetXColumn);
        holder.note = cursor.getString(readOffsetYColumn);
        holder.extraText = cursor.getString(isbnColumn);
        holder.pinYinShort = cursor.getString(publisherColumn);
        holder.pinYinAll = cursor.getString(publishDateColumn);
        holder.subtitle = cursor.getString(tagsColumn);
        holder.extraCount = cursor.getInt(downStatusColumn);
        holder.downUrl = cursor.getString(downUrlColumn);
        holder.extraFlag = cursor.getInt(shelfCanDelColumn) > 0;
        holder.extraNumber = cursor.getInt(shelfWeightColumn);
        holder.extraBoolean = cursor.getInt(shelfHideColumn) > 0;
        holder.extraIntV = cursor.getInt(autoOrderColumn);
        holder.extraIntW = cursor.getInt(bookStatusColumn);
        holder.extraIntX = cursor.getInt(readTotalTimeColumn);
        holder.extraTextY = cursor.getString(extTxt1Column);
        holder.extraTextZ = cursor.getString(extTxt2DupColumn);

        holder.downloadState = cursor.getInt(downloadOverColumn);
        holder.expirationTime = cursor.getLong(extBookInt4Column);
        holder.createTime = cursor.getLong(extBookInt5Column);
        holder.downloadProgress = cursor.getFloat(extBookTxt4Column);
        // A stored progress of zero or below falls back to the value
        // ShelfDataManager.getReadProgress computes for this holder.
        if (holder.downloadProgress <= 0) {
            holder.downloadProgress = ShelfDataManager.getInstance().getReadProgress(holder);
        }
        // Only books with a nonzero bookId that are not type 29 get their state from
        // DBAdapter.initState, keyed by file path. Type 29 books and books with bookId 0 start
        // from a fresh DownloadState2.
        if (holder.bookId != 0) {
            if (holder.bookType == 29) {
                holder.state = new DownloadState2();
            } else {
                holder.state = DBAdapter.getInstance().initState(holder.filePath);
            }
        } else {
            holder.state = new DownloadState2();
        }

        // When no cover path is stored, one is derived from the file path, but only if the file
        // name without its extension is non-empty. Otherwise coverPath2 keeps its empty value.
        if (TextUtils.isEmpty(holder.coverPath2)) {
            String coverName = FILE.getNameNoPostfix(holder.filePath);
            if (!TextUtils.isEmpty(coverName)) {
                holder.coverPath2 = PATH.getCoverPathName(holder.filePath);
            }
        }

        // Type 29 items are identified by file path, the same key the inserts pass to
        // ShelfDeleteHelper. The resource_name value read above is replaced.
        if (holder.bookType == 29) {
            // Every type 29 holder ends up with resourceName equal to its filePath, whatever the
            // column held.
            holder.resourceName = holder.filePath;
        }

        // 语音类书籍只在主线程中记录播放状态
        if ((holder.bookType == 27 || holder.bookType == 26 || holder.bookType == 29) &&
                Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // The playback controllers are queried, and the book added to voiceList, only on the
            // main thread. A voice book built on another thread keeps its default selected value
            // and is not listed.
            if(holder.bookType == 29) {
                holder.selected = DFFMHelper.getInstance().isPlaying(holder.filePath);
            } else {
                // For types 26 and 27, a play state of 3 is treated as playing.
                holder.selected = ClubPlayerController.getInstance().getPlayState(holder.bookId) == 3;
            }
            voiceList.add(holder);
        }
        return holder;
    }

    /**
     * Reads the shelf-item columns of the current row. The indexes are resolved once per instance
     * and then reused, and the order values are read as int.
     */
    public ShelfItem createShelfItem(Cursor cursor) {
        ShelfItem shelfItem = new ShelfItem();
        if (shelfItemIdColumn == -1) {
            shelfItemIdColumn = cursor.getColumnIndex("shelfItemId");
            shelfItemTypeColumn = cursor.getColumnIndex("shelfItemType");
            shelfItemOrderColumn = cursor.getColumnIndex("shelfItemOrder");
            shelfItemOrderInFolderColumn = cursor.getColumnIndex("shelfItemOrderInFolder");
            shelfItemClassColumn = cursor.getColumnIndex("shelfItemClass");
        }
        shelfItem.type = cursor.getInt(shelfItemTypeColumn);
        shelfItem.order = cursor.getInt(shelfItemOrderColumn);
        shelfItem.orderInFolder = cursor.getInt(shelfItemOrderInFolderColumn);
        shelfItem.folderName = cursor.getString(shelfItemClassColumn);
        return shelfItem;
    }

    /**
     * Resets idColumn before reading so the book column indexes are resolved against this query's
     * layout. They remain cached afterwards for later calls on any instance. A null cursor yields
     * an empty list, and an exception stops the loop but keeps the books already added.
     */
    public CopyOnWriteArrayList<BookInfo4> getFolderBooks(final String folderName) {
        Cursor cursor = DBAdapter.getInstance().rawQuery(BookSHUtil.folderItemsByClassSql, new String[]{folderName});
        CopyOnWriteArrayList<BookInfo4> folderBooks = new CopyOnWriteArrayList<BookInfo4>();
        idColumn = -1;
        if (cursor == null) {
            return folderBooks;
        }
        try {
            while (cursor.moveToNext()) {
                folderBooks.add(createBookHolder(cursor));
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }
        return folderBooks;
    }

    /**
     * Replaces the whole shelf with listBookItem: both tables are cleared and refilled in one
     * transaction. Any exception skips setTransactionSuccessful, so endTransaction rolls back the
     * clear together with the partial inserts. Both insert methods are synchronized, so they never
     * interleave on the same instance.
     */
    public synchronized void insertCloudData(List<ShelfDataManager.ShelfBean> listBookItem) {
        // A null or empty list returns before the transaction starts, leaving the current shelf
        // untouched and sending no change notice.
        if (listBookItem == null || listBookItem.size() == 0) {
            return;
        }
        DBAdapter.getInstance().beginTransaction();
        SQLiteStatement down_list_stat = null;
        SQLiteStatement book_stat = null;
        try {
            DBAdapter.getInstance().clearBookShelfTable(true);
            DBAdapter.getInstance().updateSEQValue(DBAdapter.TABLENAME_BOOKLIST);

            // Both inserts take positional values with no column list, so the tables' column order
            // must match the binding indexes used below. Each statement is compiled once and
            // rebound for every row.
            String shelfItemSql = "insert into " + DBAdapter.TABLENAME_SHELFITEM + " values (?,?,?,?,?,?,?,?,?,?,?,?);";
            down_list_stat = DBAdapter.getInstance().compileStatement(shelfItemSql);

            String bookSql = "insert into " + DBAdapter.TABLENAME_BOOKLIST
                    + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
            book_stat = DBAdapter.getInstance().compileStatement(bookSql);

            long holderId;
            // num numbers only the keys actually passed to ShelfDeleteHelper, so books skipped for
            // progressIndex 5 leave no gap.
            int num = 0;
            // fold is the top-level order counter, incremented before each item. For [book A,
            // folder F holding B and C, book D]: A gets order 1000001. B and C are written first
            // with order -1 and in-folder orders 1000000 and 1000001, then F's own row gets
            // 1000002. D gets 1000003.
            int fold = 1000000;
            LOG.i("CloudBookDownLoad insert size = " + listBookItem.size());
            for (ShelfDataManager.ShelfBean shelfBean : listBookItem) {
                fold++;
                if (shelfBean.itemInfo.type == 2) {
                    int order2 = 1000000;

                    for (BookInfo4 holder : shelfBean.folderBooks) {
                        holderId = insertBookHolder(book_stat, holder, shelfBean.itemInfo.folderName);
                        insertShelfItem(down_list_stat, holderId, 3, -1, order2++, shelfBean.itemInfo.folderName,
                                shelfBean.itemInfo.getQuanPin());
                        // The key is the bookId as text, except for type 29, which uses the file
                        // path. Books with progressIndex 5 are not registered.
                        String key = String.valueOf(holder.bookId);
                        if (holder.bookType == 29) {
                            key = holder.filePath;
                        }
                        if (holder.progressIndex != 5) {
                            ShelfDeleteHelper.add(key, num++);
                        }
                    }
                    // The folder's own row has no book id (-1) and no in-folder order, and it is
                    // written after its children.
                    insertShelfItem(down_list_stat, -1, 2, fold, -1, shelfBean.itemInfo.folderName, shelfBean.itemInfo.getQuanPin());
                } else {
                    LOG.D(TAG, "insertCloudData: " + shelfBean.bookInfo.getPinYinAll() + "---" + shelfBean.bookInfo.getPinYin());
                    // Top-level books go through DBAdapter.insertBook, not the compiled book
                    // statement used for folder children. The returned row id links the shelf item
                    // to the book.
                    holderId = DBAdapter.getInstance().insertBook(shelfBean.bookInfo);
                    insertShelfItem(down_list_stat, holderId, 1, fold, -1, shelfBean.itemInfo.folderName, shelfBean.itemInfo.getQuanPin());

                    String key = String.valueOf(shelfBean.bookInfo.bookId);
                    if (shelfBean.bookInfo.bookType == 29) {
                        key = shelfBean.bookInfo.filePath;
                    }
                    if (shelfBean.bookInfo.progressIndex != 5) {
                        ShelfDeleteHelper.add(key, num++);
                    }
                }
            }
            // Called once, after all keys are added and while the transaction is still open.
            ShelfDeleteHelper.syncIncrease();
            DBAdapter.getInstance().setTransactionSuccessful();
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(down_list_stat);
            Util.close(book_stat);
            DBAdapter.getInstance().endTransaction();
        }
        // Sent after endTransaction, whether the inserts were committed or rolled back.
        ShelfDataManager.getInstance().onDataChanged();
    }

    /**
     * Forces createBookHolder to resolve all book column indexes again from the next cursor it
     * receives.
     */
    public void resetIndexKeyIdAs() {
        idColumn = -1;
    }

    /**
     * Adds listBookItem to the existing shelf without clearing it, placing the new top-level items
     * just ahead of the current first order. Folder children and delete keys are handled the same
     * way as in insertCloudData.
     */
    public synchronized void insertCloudBookData(List<ShelfDataManager.ShelfBean> listBookItem) {
        SQLiteStatement down_list_stat = null;
        SQLiteStatement book_stat = null;
        try {
            if (listBookItem == null || listBookItem.size() == 0) {
                return;
            }
            // Read before the transaction begins. With a first order of 50 and three items, order
            // starts at 46, and the increment at the top of the loop gives the items 47, 48 and
            // 49, all below 50.
            int order = DBAdapter.getInstance().queryFirstOrder()-listBookItem.size()-1;
            DBAdapter.getInstance().beginTransaction();

            String shelfItemSql = "insert into " + DBAdapter.TABLENAME_SHELFITEM
                    + " values (?,?,?,?,?,?,?,?,?,?,?,?);";
            down_list_stat = DBAdapter.getInstance()
                    .compileStatement(shelfItemSql);
            String bookSql = "insert into " + DBAdapter.TABLENAME_BOOKLIST
                    + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
            book_stat = DBAdapter.getInstance()
                    .compileStatement(bookSql);

            long holderId;
            int num=0;
            for (ShelfDataManager.ShelfBean shelfBean : listBookItem) {
                order++;
                if (shelfBean.itemInfo.type == 2) {
                    int order2 = 1000000;
                    for (BookInfo4 holder : shelfBean.folderBooks) {
                        //插入文件夹内部图书
                        holderId = insertBookHolder(book_stat, holder,
                                shelfBean.itemInfo.folderName);
                        insertShelfItem(down_list_stat, holderId,
                                3, -1, order2++,
                                shelfBean.itemInfo.folderName, shelfBean.itemInfo.getQuanPin());
                        String key = String.valueOf(holder.bookId);
                        if (holder.bookType == 29) {
                            key = holder.filePath;
                        }
                        if (holder.progressIndex != 5) {
                            ShelfDeleteHelper.add(key,num++);
                        }
                    }
                    insertShelfItem(down_list_stat, -1,
                            2, order, -1,
                            shelfBean.itemInfo.folderName, shelfBean.itemInfo.getQuanPin());
                } else {
                    // Unlike in insertCloudData, top-level books here use the compiled statement,
                    // so they get the same column binding as folder children.
                    holderId = insertBookHolder(book_stat, shelfBean.bookInfo,
                            shelfBean.itemInfo.folderName);
                    insertShelfItem(down_list_stat, holderId,
                            1, order, -1,
                            shelfBean.itemInfo.folderName, shelfBean.itemInfo.getQuanPin());
                    String key = String.valueOf(shelfBean.bookInfo.bookId);
                    if (shelfBean.bookInfo.bookType == 29) {
                        key = shelfBean.bookInfo.filePath;
                    }
                    if (shelfBean.bookInfo.progressIndex != 5) {
                        ShelfDeleteHelper.add(key,num++);
                    }
                }
            }
            ShelfDeleteHelper.syncIncrease();
            DBAdapter.getInstance().setTransactionSuccessful();
        } catch (Exception e) {
            LOG.e(e);
        }
        // These run after the try whether or not an exception was caught, and onDataChanged
        // follows. Without setTransactionSuccessful, endTransaction rolls the inserts back.
        Util.close(down_list_stat);
        Util.close(book_stat);
        DBAdapter.getInstance().endTransaction();
        ShelfDataManager.getInstance().onDataChanged();
    }

    /**
     * 只插入 普通数据表
     *
     * @param file_stat        {@link DBAdapter#compileStatement}
     * @param folderBookHolder the book info
     */
    private long insertBookHolder(SQLiteStatement file_stat, BookInfo4 folderBookHolder, String itemClass) {
        // 1.清空残留
        file_stat.clearBindings();
        // clearBindings above resets every parameter to NULL. That matters because
        // bindStringIfNotEmpty skips null and empty strings, so without the reset a skipped
        // parameter would keep the previous row's value. Parameter 1 is never bound and stays
        // NULL, and bookType is stored as its decimal text.
        bindStringIfNotEmpty(file_stat, 2, folderBookHolder.getBookPath());
        bindStringIfNotEmpty(file_stat, 3, folderBookHolder.bookName);
        bindStringIfNotEmpty(file_stat, 4, String.valueOf(folderBookHolder.bookType));
        bindStringIfNotEmpty(file_stat, 5, folderBookHolder.coverPath2);
        file_stat.bindLong(6, folderBookHolder.hasCustomCover ? 1 : 0);
        bindStringIfNotEmpty(file_stat, 7, folderBookHolder.remark);
        bindStringIfNotEmpty(file_stat, 8, folderBookHolder.getPinYin());
        bindStringIfNotEmpty(file_stat, 9, folderBookHolder.readPosition);//阅读位置
        bindStringIfNotEmpty(file_stat, 10, folderBookHolder.readPercent);//阅读进度
        bindStringIfNotEmpty(file_stat, 11, folderBookHolder.readTime);//最后阅读时间
        file_stat.bindLong(12, folderBookHolder.extraIntX);
        bindStringIfNotEmpty(file_stat, 13, folderBookHolder.readSummary);
        file_stat.bindLong(14, folderBookHolder.sortOrder);

        bindStringIfNotEmpty(file_stat, 15, folderBookHolder.extraInfo);
        bindStringIfNotEmpty(file_stat, 16, folderBookHolder.note);
        bindStringIfNotEmpty(file_stat, 17, folderBookHolder.author);                   //作者
        file_stat.bindLong(18, folderBookHolder.bookId);                                //book id
        bindStringIfNotEmpty(file_stat, 19, folderBookHolder.extraText);
        bindStringIfNotEmpty(file_stat, 20, folderBookHolder.pinYinShort);
        bindStringIfNotEmpty(file_stat, 21, folderBookHolder.pinYinAll);
        // The category comes from the caller's folder name, not from the holder's own category
        // field.
        bindStringIfNotEmpty(file_stat, 22, itemClass);                                 //分类存储
        bindStringIfNotEmpty(file_stat, 23, folderBookHolder.subtitle);                 //标签
        bindStringIfNotEmpty(file_stat, 24, folderBookHolder.downUrl);                  //下载地址
        file_stat.bindLong(25, folderBookHolder.totalSize);                             //下载后文件大小
        file_stat.bindLong(26, folderBookHolder.extraNumber);
        file_stat.bindLong(27, folderBookHolder.extraFlag ? 1 : 0);
        file_stat.bindLong(28, folderBookHolder.extraBoolean ? 1 : 0);                  //隐藏状态
        file_stat.bindLong(29, folderBookHolder.extraCount);
        file_stat.bindLong(30, folderBookHolder.extraIntB);                             //最新章节数
        file_stat.bindLong(31, folderBookHolder.extraIntV);
        file_stat.bindLong(32, folderBookHolder.extraIntW);
        bindStringIfNotEmpty(file_stat, 33, folderBookHolder.extraTextY);
        bindStringIfNotEmpty(file_stat, 34, folderBookHolder.extraTextZ);
        bindStringIfNotEmpty(file_stat, 35, folderBookHolder.getPinYinAll());

        // progressIndex is bound last; parameters after 36 are never bound and are inserted as
        // NULL.
        file_stat.bindLong(36, folderBookHolder.progressIndex);
        //3.执行
        return file_stat.executeInsert();
    }


    /**
     * Null and empty strings are both left unbound. They reach the table as NULL only because
     * every caller clears the bindings first.
     */
    private void bindStringIfNotEmpty(SQLiteStatement file_stat, int i, String n) {
        if (!TextUtils.isEmpty(n)) {
            file_stat.bindString(i, n);
        }
    }

    /**
     * Writes one shelf row. id is the book row id, or -1 for a folder. The callers pass type 1 for
     * a top-level book, 2 for a folder and 3 for a book inside a folder, and use -1 for whichever
     * of order and orderInFolder does not apply. Parameters after 6 stay NULL.
     */
    private long insertShelfItem(SQLiteStatement shelfItemStat, long id,
                                 int type, int order, int orderInFolder, String itemClass, String quanPin) {
        shelfItemStat.clearBindings();
        shelfItemStat.bindLong(1, id);//book id
        shelfItemStat.bindLong(2, type);//类型
        shelfItemStat.bindLong(3, order);//排序
        shelfItemStat.bindLong(4, orderInFolder);
        bindStringIfNotEmpty(shelfItemStat, 5, itemClass);//分类存储使用
        bindStringIfNotEmpty(shelfItemStat, 6, quanPin);

        return shelfItemStat.executeInsert();
    }

    /**
     * Returns the live field, not a copy, as do the getters below. Before the first initShelfData
     * call the shelf lists and the folder map are null. getFolderPositions can also be null
     * afterwards when no folder was found.
     */
    public CopyOnWriteArrayList<ShelfDataManager.ShelfBean> getShelfTempList() {
        return shelfTempList;
    }

    public CopyOnWriteArrayList<ShelfDataManager.ShelfBean> getShelfList() {
        return shelfList;
    }

    public HashSet<Integer> getFolderPositions() {
        return folderPositions;
    }

    public ConcurrentHashMap<String, CopyOnWriteArrayList<BookInfo4>> getFoldBooks() {
        return foldBooks;
    }

    public int getOnlineBookNum() {
        return onlineBookNum;
    }

    public CopyOnWriteArrayList<BookInfo4> getVoiceList() {
        return voiceList;
    }
}
