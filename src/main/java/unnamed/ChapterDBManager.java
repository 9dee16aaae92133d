/*
 * Keeps the downloaded-chapter table of a greenDAO database. It looks up chapters by book, chapter
 * id, index and status; inserts and updates rows as downloads progress; bulk-changes status codes;
 * deletes rows together with their files; and recomputes the per-book album record from the
 * completed chapters. State is shared through the static instance, and most methods use its
 * daoSession, chapterDao and fair reentrant dbLock. Reads and writes usually call cleanDaoSession
 * first so that cached entities are not reused. Stored integer status codes become LoadState
 * values through convertToApiStatus and go back through getQueryStatus. Callback variants run
 * their work in DbAsyncTask or DatabaseTask objects, and album changes are broadcast through
 * PluginManager2 with a parcelled DownLoadAlbum.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.user.impl.download.database.DownLoadChapterDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import unnamed.ExpireStatusHolder.ExpireType;
import com.huawei.reader.utils.base.CollectionUtils;

public final class ChapterDBManager extends ChapterDaoBase<DownLoadChapter> {

    /**
     * Name passed to daoSession.getDao in the constructor to obtain the chapter DAO.
     */
    public static final String CHAPTER_DAO_NAME = "DownLoadChapterDao";

    /**
     * Operation keys. Each is stored on the OperationData built for the matching operation, so a
     * shared DatabaseCallback2 can tell which request a result belongs to.
     */
    public static final String KEY_INSERT_LIST = "insert_list";

    public static final String KEY_GET_RESTART_DOWNLOAD_TASKS = "getRestartDownloadTasks";

    public static final String KEY_QUERY_BY_BOOK_ID = "queryByBookId";

    public static final String TAG = "User_ChapterDBManager";

    /**
     * Stored value for a downloading chapter. convertToApiStatus maps it to LoadState.STARTING,
     * and getQueryStatus maps STARTING back to it.
     */
    public static final int STATUS_STARTING = 1;

    /**
     * Eagerly created singleton. The static methods reach the session, DAO and lock only through
     * this object, and the anonymous tasks fetch it again through getInstance.
     */
    public static ChapterDBManager instance = new ChapterDBManager();

    /**
     * Stays null when the constructor finds no daoSession, so the paths that use it check it, or
     * the session, for null first. It is declared volatile so that a value written on one thread
     * is seen by worker threads.
     */
    public volatile DownLoadChapterDao chapterDao;

    /**
     * Fair ReentrantLock guarding most database work. Because it is reentrant, a method that
     * already holds it, such as getAllDownLoadChapterByStatue, can call
     * getLocalChapterListByIndex, which locks it again on the same thread. Each lock is released
     * in a finally block.
     */
    public Lock dbLock = new ReentrantLock(true);

    /**
     * constructor
     */
    public ChapterDBManager() {
        // daoSession, entityClass and cleanDaoSession are used right after this call and
        // throughout the class, so the base constructor is what prepares them for this entity and
        // database file.
        super(DownLoadChapter.class, "hwread.db");

        // Without a session the DAO is left null. Later calls then log and return early instead of
        // failing here.
        if (this.daoSession != null) {
            this.chapterDao = CastUtils.cast(this.daoSession.getDao(CHAPTER_DAO_NAME),
                    DownLoadChapterDao.class);
        }
    }

    /**
     * Builds the single condition "status is not 2". PENDING, STARTING, FAILED, PAUSE and any
     * other code therefore count as incomplete, and only COMPLETE rows are excluded. The result is
     * a fresh mutable list, so callers may append more conditions.
     */
    public static List<WhereCondition> getIncompleteConditions() {
        // 取出查询条件,不是complete的
        WhereCondition status = DownLoadChapterDao.Properties.CHAPTER_STATUE.notEq(2);
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(status);
        return conditions;
    }

    /**
     * Matches rows whose ID is in keys. When loadState is 3 (PAUSE), a second condition limits the
     * match to rows currently at 1 or 0. For ids {5, 6} where row 6 is already at 2, only row 5
     * matches, so completed or failed rows are not paused. Any other state matches every listed
     * id.
     */
    public static List<WhereCondition>  buildIdConditions(Collection<Long> keys,
                                                     int loadState) {
        WhereCondition idCondition = DownLoadChapterDao.Properties.ID.in(keys);
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(idCondition);
        if (loadState == 3) {
            WhereCondition statusCondition = DownLoadChapterDao.Properties.CHAPTER_STATUE.in(1, 0);
            conditions.add(statusCondition);
        }
        return conditions;
    }

    /**
     * Raw-typed bridge used by the lambda in updateWithEntities. It only forwards to
     * buildIdConditions.
     */
    public static List buildIdConditionList(Collection keys, int loadState) {
        return buildIdConditions(keys, loadState);
    }

    /**
     * Removes the stored file of one chapter, addressed by album id, chapter id and chapter index.
     * The database row is not touched here.
     */
    private void deleteChapterFiles(@NonNull DownLoadChapter downLoadChapter) {
        DownloadBatchUtils.deleteBookChapter(downLoadChapter.getAlbumId(), downLoadChapter.getChapterId(),
            downLoadChapter.getChapterIndex());
    }

    /**
     * Runs the query on the calling thread. byId true gives ID order; false gives chapter-index
     * order with EPUB header rows removed. The list is wrapped with key as it is, even when it is
     * null because the session is missing or the query threw, and a DatabaseResultRunnable
     * carrying it is posted to the main thread.
     */
    private void queryChaptersAndPost(DatabaseCallback2 callback, List<WhereCondition> list, String key,
                                      boolean byId) {
        OperationData data = instance.setDatabaseResult(byId ? getLocalChapterListById(list)
            : getLocalChapterListByIndex(list,true), key);
        ThreadPoolUtil.postToMain(new DatabaseResultRunnable(callback, data, key, false));
    }

    /**
     * The task is created with a null callback and returns null. Delivery happens only through the
     * DatabaseResultRunnable posted by queryChaptersAndPost.
     */
    private void queryChaptersAsync(DatabaseCallback2 callback, List<WhereCondition> list, String key,
                                    boolean byId) {
        new DbAsyncTask(null, key) {
            @Override
            public OperationData operationDB() {
                queryChaptersForTask(ChapterDBManager.this, callback, list, key, byId);
                return null;
            }
        }.execTask();
    }

    /**
     * Static bridge so the anonymous task in queryChaptersAsync can reach the private
     * queryChaptersAndPost.
     */
    public static void queryChaptersForTask(ChapterDBManager manager, DatabaseCallback2 callback,
                                     List list, String key, boolean byId) {
        manager.queryChaptersAndPost(callback, list, key, byId);
    }

    /**
     * 更新数据库的状态
     *
     * @param list   取出数据的条件
     * @param status 修改后的数据库状态码
     * @return boolean 成功或者失败
     * @see com.huawei.reader.user.impl.download.database.DownLoadChapterDao
     */
    public static boolean updateChapterStatus(List<WhereCondition> list, int status, boolean asyncInTx) {
        // Loads every row matching all conditions (combined with AND), sets its status to the
        // given code and writes it back. An empty or null condition list applies no filter, so
        // every row in the table gets the new status. Returns false when there is no session or no
        // matching row, and true once rows were changed or queued.
        if (instance.daoSession == null) {
            AppLog2.e(TAG, "update daoSession is null");
            return false;
        }

        // 取出符合条件的数据
        instance.cleanDaoSession();
        QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass);
        if (!CollectionUtils.isEmpty(list)) {
            for (Object aList : list) {
                WhereCondition condition = (WhereCondition) aList;
                queryBuilder.where(condition);
            }
        } else {
            AppLog2.i(TAG, "update, conditions is empty. ");
        }
        List<DownLoadChapter> resultList = queryBuilder.list();
        if (CollectionUtils.isNotEmpty(resultList)) {
            // 遍历数据,改变状态
            instance.cleanDaoSession();

            // asyncInTx true writes each row at once through daoSession.update on the calling
            // thread. false hands the whole list to a new AsyncSession as one updateInTx, so the
            // rows may not be written yet when true is returned.
            if (asyncInTx) {
                for (DownLoadChapter s : resultList) {
                    s.setChapterStatue(status);
                    instance.daoSession.update(s);
                }
            } else {
                for (DownLoadChapter s : resultList) {
                    s.setChapterStatue(status);
                }

                AsyncSession asyncSession = instance.daoSession.startAsyncSession();
                asyncSession.updateInTx(DownLoadChapter.class, resultList);
            }

            return true;
        } else {
            AppLog2.i(TAG, "update, list is empty. ");
            return false;
        }
    }

    public static boolean updateChapterStatusWithConditions(List conditions, int state, boolean asyncInTx) {
        return updateChapterStatus(conditions, state, asyncInTx);
    }

    /**
     * Static accessors for the lock, used from the anonymous and nested task classes.
     */
    public static Lock getDbLock(ChapterDBManager manager) {
        return manager.dbLock;
    }

    /**
     * Takes the singleton's lock. Each call must be matched by unLock, which the callers here do
     * in a finally block.
     */
    public static void lock() {
        getInstance().dbLock.lock();
    }

    /**
     * Recomputes the album record for bookId through updateAlbumById and broadcasts it with
     * message 4102, the album travelling as a parcel. When no album comes back, message 4104 is
     * sent with an empty bundle instead.
     */
    private void notifyAlbumUpdated(String bookId) {
        DownLoadAlbum downLoadAlbum = updateAlbumById(bookId);
        if (downLoadAlbum != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.huawei.reader.user.download.album", downLoadAlbum);
            PluginManager2.getInstance().sendMessage(4102,
                "com.huawei.reader.user.download.action.album", bundle);
        } else {
            PluginManager2.getInstance().sendMessage(4104,
                "com.huawei.reader.user.download.action.album", new Bundle());
        }
    }

    /**
     * Static bridge so the task in deleteChaptersByAlbum can call the private notifyAlbumUpdated.
     */
    public static void notifyAlbumById(ChapterDBManager manager, String bookId) {
        manager.notifyAlbumUpdated(bookId);
    }

    /**
     * Creates or refreshes the album row for a chapter's book, then broadcasts it with message
     * 4102. EPUB header-file chapters are skipped entirely, so they never create or change an
     * album. Identity fields (name, image, lecturer, author, book type, cover) are copied only
     * when the album is new; the other fields are overwritten on every call.
     */
    private void updateAlbumFromChapter(DownLoadChapter downLoadChapter) {
        AppLog2.i(TAG, "updateAlbumStatue isEPubHeaderFile:" + downLoadChapter.isEPubHeaderFile());

        if (downLoadChapter.isEPubHeaderFile()) {
            AppLog2.i(TAG, "updateAlbumStatue chapter is epubHeaderFile not need update downLoadAlbum");
            return;
        }

        String bookId = downLoadChapter.getAlbumId();
        List<DownLoadAlbum> downLoadAlbumList = AlbumDownloadDao.getDownLoadAlbumByAlbumId(bookId);

        int bookSum = downLoadChapter.getTotalServerSetSize();

        DownLoadAlbum downloadAlbum;

        boolean needInsert = false;

        // When no album is stored yet, a fresh one is filled from this chapter's descriptive
        // fields and flagged for insert rather than update. When several albums match, only the
        // first in the returned list is refreshed.
        if (CollectionUtils.isEmpty(downLoadAlbumList)) {
            downloadAlbum = new DownLoadAlbum();

            // 新建下载时写入
            downloadAlbum.setAlbumId(bookId);                   //bookId
            downloadAlbum.setAlbumName(downLoadChapter.getAlbumName());                 //bookName
            downloadAlbum.setAlbumImgUri(downLoadChapter.getAlbumImgUri());              //bookImg
            downloadAlbum.setAlbumLecturer(downLoadChapter.getAlbumLecturer());             //lecturer
            downloadAlbum.setAlbumAuthor(downLoadChapter.getAlbumAuthor());             // author
            downloadAlbum.setBookType(downLoadChapter.getBookType());             // bookType 图书/音频
            downloadAlbum.setCoverUrl(downLoadChapter.getCoverUrl());             //coverUrl
            needInsert = true;
        } else {
            downloadAlbum = downLoadAlbumList.get(0);
        }
        // Count, size and expiry come from buildTempAlbum, which looks only at completed,
        // non-header chapters of the book. The server chapter total is taken from this chapter as
        // it is.
        DownLoadAlbum downLoadAlbumWithSum = buildTempAlbum(bookId);

        downloadAlbum.setBookInfoStr(downLoadChapter.getBookInfoStr());              // bookInfo
        downloadAlbum.setTranslator(downLoadChapter.getTranslator());                    // translator
        downloadAlbum.setBookFileType(downLoadChapter.getBookFileType());                        // bookFileType
        downloadAlbum.setChildrenLock(downLoadChapter.getChildrenLock());                          // childrenLock
        downloadAlbum.setAlbumTotalSet(downLoadAlbumWithSum.getAlbumTotalSet());                   //下载章节数	albumTotalNum
        downloadAlbum.setAlbumTotalSize(downLoadAlbumWithSum.getAlbumTotalSize());                  //单本总大小	albumTotalSize
        downloadAlbum.setTotalServerSetSize(bookSum);                  //单本总章节数	totalServerSetSize
        downloadAlbum.setPictureShape(downLoadChapter.getPictureShape());                          // 封面类型
        downloadAlbum.setExpireType(downLoadAlbumWithSum.getExpireType());                           //过期时间类型 expireType
        downloadAlbum.setExpireTime(downLoadAlbumWithSum.getExpireTime());

        downloadAlbum.setSingleEpub(downLoadChapter.getSingleEpub());                  // 是否单章EPUB

        // needInsert selects insert for a new album and update for an existing one. The album is
        // written before the broadcast goes out.
        AlbumDownloadDao.updateOrInsertItem(downloadAlbum, needInsert);

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.huawei.reader.user.download.album", downloadAlbum);
        PluginManager2.getInstance().sendMessage(4102,
            "com.huawei.reader.user.download.action.album", bundle);
    }

    /**
     * 更新书籍下所有下载章节的总章节数
     *
     * @param bookId  bookId
     * @param bookSum bookSum
     */
    public static void updateBookSum(String bookId, int bookSum,
                                     DatabaseCallback2 callback) {
        // Wraps updateBookSumNow in a DbAsyncTask. The task returns an empty OperationData with no
        // payload and no key.
        DbAsyncTask asyncTask = new DbAsyncTask(callback, "") {
            @Override
            public OperationData operationDB() {
                updateBookSumNow(bookId, bookSum);
                return new OperationData();
            }
        };
        asyncTask.execTask();
    }

    public static void updateBookSumNow(String bookId, int bookSum) {
        updateBookSumSync(bookId, bookSum);
    }

    /**
     * Sets totalServerSetSize to bookSum on every row whose album id is bookId. Empty ids,
     * non-positive sums and a missing session are logged and ignored, so a sum of 0 never
     * overwrites a stored value. The rows are read under dbLock and then handed to an
     * AsyncSession, so the lock may be released before the updates are written.
     */
    public static void updateBookSumSync(String bookId, int bookSum) {
        if (StringUtils4.isEmpty(bookId)) {
            AppLog2.e(TAG, "updateBookSum bookId is empty");
            return;
        }

        if (bookSum <= 0) {
            AppLog2.e(TAG, "updateBookSum bookSum <= 0");
            return;
        }

        if (instance.daoSession == null) {
            AppLog2.e(TAG, "updateBookSum daoSession is null");
            return;
        }

        AppLog2.i(TAG, "updateBookSum bookId:" + bookId + ",bookSum:" + bookSum);

        String logTitle = "updateBookSum caused exception";
        try {
            // Exceptions inside are logged and swallowed. The finally block releases the lock on
            // every exit.
            lock();
            instance.cleanDaoSession();
            WhereCondition condition = DownLoadChapterDao.Properties.ALBUMID.eq(bookId);
            QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass);
            queryBuilder.where(condition);
            List<DownLoadChapter> downLoadChapterList = queryBuilder.list();

            if (CollectionUtils.isNotEmpty(downLoadChapterList)) {
                for (DownLoadChapter s : downLoadChapterList) {
                    if (s == null) {
                        continue;
                    }
                    s.setTotalServerSetSize(bookSum);
                }

                // 遍历数据,改变状态
                instance.cleanDaoSession();
                AsyncSession asyncSession = getInstance().daoSession.startAsyncSession();
                asyncSession.updateInTx(DownLoadChapter.class, downLoadChapterList);
            }
        } catch (RuntimeException e) {
            logTitle = "updateBookSum caused runtimeException";
            AppLog2.e(TAG, logTitle);
        } catch (Exception e) {
            AppLog2.e(TAG, logTitle);
        } finally {
            unLock();
        }
    }

    /**
     * 同步章节本地购买状态
     *
     * @param localChapter localChapter
     */
    public static void updateDownloadChapterStatus(BookChapter localChapter,
                                                   DatabaseCallback2 callback) {
        // Async wrapper that copies the chapter's expiry, promotion and pass fields, plus its
        // purchase fields because updateBookStatus is true here, into the stored rows.
        DbAsyncTask asyncTask = new DbAsyncTask(callback, "") {
            @Override
            public OperationData operationDB() {
                applyLocalChapterStatus(localChapter, true);
                return new OperationData();
            }
        };
        asyncTask.execTask();
    }

    /**
     * Same as updateDownloadChapterStatus but with updateBookStatus false. Only expire time,
     * promotion type and pass type are copied; purchase status and rights end time stay as stored.
     */
    public static void updateAlbumLimitTime(BookChapter localChapter, DatabaseCallback2 callback) {
        new DbAsyncTask(callback, "") {
            @Override
            public OperationData operationDB() {
                applyLocalChapterStatus(localChapter, false);
                return new OperationData();
            }
        }.execTask();
    }

    /**
     * Forwards unchanged to updateChapterFromLocal.
     */
    public static void applyLocalChapterStatus(BookChapter localChapter, boolean updateBookStatus) {
        updateChapterFromLocal(localChapter, updateBookStatus);
    }

    /**
     * Copies state from localChapter onto the matching stored rows, then recomputes the album. The
     * match always needs the album id; the chapter id is added when non-empty and the index when
     * it is 0 or more. A chapter with an empty id and index -1 therefore updates every stored
     * chapter of the book, while id "c1" with index 3 updates only rows having both. An empty
     * album id returns through the finally block, which still unlocks.
     */
    public static void updateChapterFromLocal(BookChapter localChapter, boolean updateBookStatus) {
        AppLog2.i(TAG, "updateDownloadChapterStatus isUpdateBookPurchaseStatus:" + updateBookStatus);
        if (localChapter == null) {
            AppLog2.e(TAG, "updateDownloadChapterStatus localChapter is null");
            return;
        }

        if (instance.daoSession == null) {
            AppLog2.e(TAG, "updateDownloadChapterStatus daoSession is null");
            return;
        }

        String logTitle = "updateDownloadChapterStatus caused exception";
        try {
            lock();
            List<WhereCondition> conditions = new ArrayList<>();

            String bookId = localChapter.getAlbumId();
            if (StringUtils4.isEmpty(bookId)) {
                AppLog2.e(TAG, "updateDownloadChapterStatus bookId is empty");
                return;
            }

            WhereCondition bookCond = DownLoadChapterDao.Properties.ALBUMID.eq(bookId);
            conditions.add(bookCond);

            String chapterId = localChapter.getChapterId();
            if (StringUtils4.isNotEmpty(chapterId)) {
                // 取出符合条件的数据
                WhereCondition chapterCond =
                        DownLoadChapterDao.Properties.CHAPTERID.eq(chapterId);
                conditions.add(chapterCond);
            }

            int chapterIndex = localChapter.getChapterIndex();
            if (chapterIndex >= 0) {
                // 取出符合条件的数据
                WhereCondition chapterCond =
                        DownLoadChapterDao.Properties.CHAPTERINDEX.eq(chapterIndex);
                conditions.add(chapterCond);
            }

            instance.cleanDaoSession();
            QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass);
            if (!CollectionUtils.isEmpty(conditions)) {
                for (WhereCondition condition : conditions) {
                    queryBuilder.where(condition);
                }
            }
            List<DownLoadChapter> resultList = queryBuilder.list();
            if (CollectionUtils.isNotEmpty(resultList)) {
                // 改变状态
                for (DownLoadChapter s : resultList) {
                    if (s == null) {
                        continue;
                    }
                    s.setExpireTime(localChapter.getExpireTime());
                    s.setPromotionType(localChapter.getPromotionType());
                    s.setPassType(localChapter.getPassType());
                    if (updateBookStatus) {
                        s.setChapterPurchaseStatus(localChapter.getChapterPurchaseStatus());
                        s.setBookPurchaseStatus(localChapter.getBookPurchaseStatus());
                        s.setUserBookRightEndTime(localChapter.getUserBookRightEndTime());
                    }
                }

                // 遍历数据,改变状态
                instance.cleanDaoSession();

                // The updated rows are queued on an AsyncSession. updateAlbumById then recomputes
                // the album from the stored completed chapters on this thread while the lock is
                // still held.
                AsyncSession asyncSession = getInstance().daoSession.startAsyncSession();
                asyncSession.updateInTx(DownLoadChapter.class, resultList);
                instance.updateAlbumById(bookId);
            }
        } catch (RuntimeException e) {
            logTitle = "updateDownloadChapterStatus caused runtimeException";
            AppLog2.e(TAG, logTitle);
        } catch (Exception e) {
            AppLog2.e(TAG, logTitle);
        } finally {
            unLock();
        }
    }

    /**
     * Finds the row for the chapter by album, index and, when given, chapter id, and fills it from
     * the download task and message with the new loading state. With no existing row, a new one is
     * inserted only when isFetchBookChapter is true; otherwise nothing is written and null is
     * returned. The message's own status is set to loadingState whenever a row is written, and
     * reaching state 2 (COMPLETE) also refreshes the album.
     */
    private DownLoadChapter updateOrInsertByEntity(DownloadTaskBean downloadTask, AudioDownloadInfo chapterMessage,
                                                   int loadingState, boolean isFetchBookChapter) {
        DownLoadChapter downLoadChapter = null;
        if (instance.daoSession == null) {
            AppLog2.e(TAG, "updateOrInsertByEntity daoSession is null");
            return null;
        }

        String bookId = chapterMessage.getAlbumId();
        List<DownLoadChapter> chapters = getChaptersByIdAndIndex(chapterMessage.getChapterId(),
                chapterMessage.getChapterIndex(), bookId);
        if (CollectionUtils.isEmpty(chapters)) {
            AppLog2.i(TAG, "updateOrInsertByEntity, list isEmpty. ");
            if (isFetchBookChapter) {
                downLoadChapter = new DownLoadChapter();
                downLoadChapter.readValue(downloadTask, chapterMessage, loadingState);
                chapterMessage.setChapterStatue(loadingState);
                instance.daoSession.insert(downLoadChapter);
            }
        } else {
            downLoadChapter = chapters.get(0);
            // For a completed chapter, the existing row's total size is first set to the bytes the
            // task reports as downloaded, before readValue copies the rest.
            if (loadingState == 2) {
                downLoadChapter.setChapterTotalSize(downloadTask.getAlreadyDownloadSize());
            }
            downLoadChapter.readValue(downloadTask, chapterMessage, loadingState);
            chapterMessage.setChapterStatue(loadingState);
            instance.daoSession.update(downLoadChapter);
        }

        // 下载完成时同步更新专辑信息
        if (loadingState == 2 && downLoadChapter != null) {
            updateAlbumFromChapter(downLoadChapter);
        }
        return downLoadChapter;
    }

    /**
     * Static bridges that give the anonymous DbAsyncTask subclasses access to private members and
     * fields. Each one just forwards to the given manager.
     */
    public static void deleteBookChapters(ChapterDBManager manager, List libDownLoadChapter) {
        manager.deleteBookChapterFiles(libDownLoadChapter);
    }

    public static void deleteChapterFilesFor(ChapterDBManager manager, DownLoadChapter chapter) {
        manager.deleteChapterFiles(chapter);
    }

    public static DbDaoSession getSessionOf(ChapterDBManager manager) {
        return manager.daoSession;
    }

    public static DownLoadChapterDao getChapterDao(ChapterDBManager manager) {
        return manager.chapterDao;
    }

    /**
     * Converts an object into a DownLoadChapter list through CollectionUtils.objToList.
     */
    public static List<DownLoadChapter> castChapterList(Object obj) {
        return CollectionUtils.objToList(obj, DownLoadChapter.class);
    }

    /**
     * Deletes the given chapters' files and rows on a DbAsyncTask built with the callback
     * currently held in instance.callback, which is why deleteItems sets that callback before
     * calling here. The task takes dbLock itself and notifies album listeners for albumId after
     * the rows are gone. Success returns a result tagged with key; any exception returns null
     * instead.
     */
    private void deleteChaptersByAlbum(String albumId, List<DownLoadChapter> libDownLoadChapters, String key) {
        // 删除下载的章节，同时清空albumId下章节信息
        cleanDaoSession();
        new DbAsyncTask(instance.callback, key) {
            @Override
            public OperationData operationDB() {
                try {
                    getDbLock(ChapterDBManager.getInstance()).lock();
                    // Files are removed before the rows. An exception stops the loop and skips the
                    // deleteInTx below, leaving the rows in place, and is reported as a failure.
                    for (Object obj : libDownLoadChapters) {
                        DownLoadChapter chapter = (DownLoadChapter) obj;
                        // 首先删除下载文件夹下所有文件
                        DownloadBatchUtils.deleteDownloadChapter(chapter);
                        deleteChapterFilesFor(
                                ChapterDBManager.this, chapter);
                    }
                    if (getChapterDao(ChapterDBManager.this) != null) {
                        getChapterDao(ChapterDBManager.this).deleteInTx(
                                libDownLoadChapters);
                    }
                    notifyAlbumById(ChapterDBManager.this, albumId);
                } catch (Exception e) {
                    AppLog2.e(
                            TAG,
                            "deleteByConditionWithAlbum caused exception");
                    return null;
                } finally {
                    getDbLock(ChapterDBManager.getInstance()).unlock();
                }
                // Reached only when the try block finished without an exception, since the catch
                // block returns null.
                return ChapterDBManager.getInstance().setDatabaseResult("", key);
            }
        }.execTask();
    }

    /**
     * Deletes the given chapters' files and rows on a DbAsyncTask, then asks AlbumDownloadDao to
     * refresh albums after the delete. Errors are only logged. A result tagged with key is
     * returned in every case, including an empty list where nothing is done.
     */
    private void deleteChaptersByList(List<DownLoadChapter> libDownLoadChapters, String key) {
        cleanDaoSession();
        new DbAsyncTask(instance.callback, key) {
            @Override
            public OperationData operationDB() {
                AppLog2.i(TAG, "operationDB. ");
                if (CollectionUtils.isNotEmpty(libDownLoadChapters)) {
                    try {
                        getDbLock(ChapterDBManager.getInstance()).lock();

                        if (CollectionUtils.isNotEmpty(libDownLoadChapters)) {
                            for (Object obj : libDownLoadChapters) {
                                //删除下载文件夹下所有文件
                                DownLoadChapter chapter = (DownLoadChapter) obj;
                                DownloadBatchUtils.deleteDownloadChapter(chapter);
                            }
                        }

                        if (getChapterDao(ChapterDBManager.this) != null) {
                            getChapterDao(ChapterDBManager.this).deleteInTx(
                                    libDownLoadChapters);
                        } else {
                            AppLog2.w(TAG, "chapter DAO is Null");
                        }

                        AlbumDownloadDao.getInstance().updateAllWithDownLoadDelete();
                    } catch (Exception e) {
                        AppLog2.e(TAG, "deleteByLists caused exception");
                    } finally {
                        getDbLock(ChapterDBManager.getInstance()).unlock();
                    }

                    // Outside the lock, whole book download folders are then removed once per
                    // distinct album id in the list, even when the database step above threw.
                    deleteBookChapters(ChapterDBManager.this, libDownLoadChapters);
                }
                return ChapterDBManager.getInstance().setDatabaseResult("", key);
            }
        }.execTask();
    }

    /**
     * Collects album ids in a set so each book's download folder is deleted once. For chapters of
     * albums A, A and B, the delete runs twice: for A, then for B.
     */
    private void deleteBookChapterFiles(List<DownLoadChapter> chapterList) {
        Set<String> bookIdList = new HashSet<>();
        for (int i = 0; i < chapterList.size(); i++) {
            DownLoadChapter s = (DownLoadChapter) chapterList.get(i);
            String bookId = s.getAlbumId();
            if (!bookIdList.contains(bookId)) {
                bookIdList.add(bookId);
                // 删除下载文件夹下所有文件
                DownloadBatchUtils.deleteBookChapterDownload(bookId, "", 0);
            }
        }
    }

    /**
     * 查询所有的下载章节信息
     *
     * @return List
     */
    public static List<BookChapter> getAllDownloadChapters(String bookId) {
        // Returns the book's chapters in ascending index order as BookChapter objects. Rows stored
        // with -2 (the code getQueryStatus gives for INVALID) and EPUB header files are left out.
        // An empty id, no match, a null from the underlying query or a RuntimeException all give
        // an empty list.
        AppLog2.d(TAG, "getAllDownloadChapters");
        if (StringUtils4.isEmpty(bookId)) {
            AppLog2.e(TAG, "getAllDownloadChapters bookId is empty");
            return new ArrayList<>(0);
        }

        try {
            List<WhereCondition> conditions = new ArrayList<>();
            // 取出符合条件的数据
            WhereCondition condition = DownLoadChapterDao.Properties.CHAPTER_STATUE
                    .notEq(-2);
            conditions.add(condition);

            WhereCondition albumCondition = DownLoadChapterDao.Properties.ALBUMID
                    .eq(bookId);
            conditions.add(albumCondition);

            List<BookChapter> chapterList = new ArrayList<>();
            List<DownLoadChapter> downLoadChapterList =
                    getLocalChapterListByIndex(conditions,true);
            if (CollectionUtils.isNotEmpty(downLoadChapterList)) {
                for (DownLoadChapter s : downLoadChapterList) {
                    BookChapter localChapter = getApiLocalChapter(s);
                    chapterList.add(localChapter);
                }
            }
            return chapterList;
        } catch (RuntimeException e) {
            AppLog2.e(TAG, "getAllDownloadChapters caused runtimeException");
            return new ArrayList<>(0);
        }
    }

    /**
     * Maps a stored status code to LoadState; any unlisted code gives INVALID. The mapping is not
     * one-to-one: 4 becomes STARTING, and getQueryStatus turns STARTING back into 1, not 4.
     */
    public static LoadState convertToApiStatus(int statue) {
        AppLog2.i(TAG, "getApiStatue. ");

        LoadState loadState;
        switch (statue) {
            case -1:
                loadState = LoadState.FAILED;
                break;
            case 0:
                loadState = LoadState.PENDING;
                break;
            case 1:
            case 4:
                loadState = LoadState.STARTING;
                break;
            case 2:
                loadState = LoadState.COMPLETE;
                break;
            case 3:
                loadState = LoadState.PAUSE;
                break;
            default:
                loadState = LoadState.INVALID;
        }
        return loadState;
    }

    /**
     * Inverse of convertToApiStatus, used to build queries. Null and INVALID both give -2, which
     * getDownloadCountByStatus and getAllDownLoadChapterByStatue read as "no status filter".
     */
    public static int getQueryStatus(LoadState status) {
        int queryStatus;

        if (status == null) {
            AppLog2.e(TAG, "getQueryStatus status is null");
            return -2;
        }

        switch (status) {
            case FAILED:
                queryStatus = -1;
                break;
            case PENDING:
                queryStatus = 0;
                break;
            case STARTING:
                queryStatus = STATUS_STARTING;
                break;
            case COMPLETE:
                queryStatus = 2;
                break;
            case PAUSE:
                queryStatus = 3;
                break;
            case INVALID:
            default:
                queryStatus = -2;
        }
        return queryStatus;
    }

    /**
     * Returns rows matching all conditions in ascending ID order, with EPUB header files removed.
     * Null means no session or a failed query; an empty list means no match. Holds dbLock for the
     * query and clears the stored database callback first.
     */
    @WorkerThread
    public static List<DownLoadChapter> getLocalChapterListById(List<WhereCondition> conditions) {
        if (instance.daoSession == null) {
            AppLog2.e(TAG, "getLocalChapterListById daoSession is null");
            return null;
        }

        String logTitle = "getLocalChapterListById caused exception";
        try {
            instance.dbLock.lock();
            instance.cleanDaoSession();
            instance.setDatabaseCallback(null);

            QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass)
                    .orderAsc(DownLoadChapterDao.Properties.ID);
            if (!CollectionUtils.isEmpty(conditions)) {
                for (Object condition : conditions) {
                    queryBuilder.where((WhereCondition) condition);
                }
            }
            return filterEpubHeaders(queryBuilder.list(), true);
        } catch (Exception e) {
            AppLog2.e(TAG, logTitle);
            return null;
        } finally {
            instance.dbLock.unlock();
        }
    }

    /**
     * Counts a list after dropping EPUB header files. The filter removes them from the caller's
     * own list.
     */
    public static int countChapters(List<DownLoadChapter> list, boolean filterEpubHeader) {
        return CollectionUtils.getListSize(filterEpubHeaders(list, filterEpubHeader));
    }

    /**
     * Removes EPUB header rows in place through the iterator and returns the same list object, so
     * callers see the change through their own reference. Null elements are kept. A null or empty
     * list, or filterEpubHeader false, comes back untouched.
     */
    public static List<DownLoadChapter> filterEpubHeaders(List<DownLoadChapter> list, boolean filterEpubHeader) {
        // 移除epub header file
        if (filterEpubHeader && CollectionUtils.isNotEmpty(list)) {
            Iterator<DownLoadChapter> iterator = list.iterator();
            DownLoadChapter tmpChapter;
            while (iterator.hasNext()) {
                tmpChapter = iterator.next();
                if (tmpChapter != null && tmpChapter.isEPubHeaderFile()) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * 按章节序号升序查询章节列表
     *
     * @param filterEpub filterEpubPreData
     * @return List
     */
    @WorkerThread
    public static List<DownLoadChapter> getLocalChapterListByIndex(
        List<WhereCondition> conditions, boolean filterEpub) {
        // Same as getLocalChapterListById except that it sorts by ascending chapter index and lets
        // the caller choose whether EPUB header files are removed.
        if (instance.daoSession == null) {
            AppLog2.e(TAG, "getLocalChapterListByIndex daoSession is null");
            return null;
        }

        String logTitle = "getLocalChapterListById caused exception";
        try {
            instance.dbLock.lock();
            instance.cleanDaoSession();
            instance.setDatabaseCallback(null);
            QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass)
                    .orderAsc(DownLoadChapterDao.Properties.CHAPTERINDEX);
            if (!CollectionUtils.isEmpty(conditions)) {
                for (Object condition : conditions) {
                    queryBuilder.where((WhereCondition) condition);
                }
            }
            return filterEpubHeaders(queryBuilder.list(), filterEpub);
        } catch (Exception e) {
            AppLog2.e(TAG, logTitle);
            return null;
        } finally {
            instance.dbLock.unlock();
        }
    }

    /**
     * Copies a stored row into an API BookChapter. The status code goes through
     * convertToApiStatus, and a null chapter index becomes 0. pictureShape and singleEpub are set
     * only when stored; otherwise the BookChapter keeps the value it starts with. Null input gives
     * null.
     */
    public static BookChapter getApiLocalChapter(DownLoadChapter downLoadChapter) {
        if (downLoadChapter == null) {
            AppLog2.e(TAG, "getApiLocalChapter localChapter is null");
            return null;
        }

        Integer downLoadChapterIndex = downLoadChapter.getChapterIndex();
        BookChapter apiLocalChapter = new BookChapter(downLoadChapter.getChapterId(),downLoadChapter.getAlbumId(),
                convertToApiStatus(downLoadChapter.getChapterStatue()),
                downLoadChapterIndex != null ? downLoadChapterIndex : 0,
                downLoadChapter.getChapterFilePath(),downLoadChapter.getChapterFileName());
        apiLocalChapter.setAlbumImgUri(downLoadChapter.getAlbumImgUri());
        apiLocalChapter.setAlbumLecturer(downLoadChapter.getAlbumLecturer());
        apiLocalChapter.setAlbumName(downLoadChapter.getAlbumName());
        apiLocalChapter.setAlbumAuthor(downLoadChapter.getAlbumAuthor());
        apiLocalChapter.setChapterTaskId(downLoadChapter.getChapterTaskId());
        apiLocalChapter.setChapterTime(downLoadChapter.getChapterTime());
        apiLocalChapter.setChapterTitle(downLoadChapter.getChapterTitle());
        apiLocalChapter.setChapterServerUri(downLoadChapter.getChapterServerUri());
        apiLocalChapter.setChapterServerBackupUri(downLoadChapter
                .getChapterServerBackupUri());
        apiLocalChapter.setChapterDownloadSize(downLoadChapter.getChapterDownloadSize());
        apiLocalChapter.setChapterTotalSize(downLoadChapter.getChapterTotalSize());
        apiLocalChapter.setStreamIv(downLoadChapter.getStreamIv());
        apiLocalChapter.setVersionCode(downLoadChapter.getVersionCode());
        apiLocalChapter.setStartTime(downLoadChapter.getStartTime());
        apiLocalChapter.setExpireTime(downLoadChapter.getExpireTime());
        apiLocalChapter.setPromotionType(downLoadChapter.getPromotionType());
        apiLocalChapter.setSpId(downLoadChapter.getSpId());
        apiLocalChapter.setSpBookId(downLoadChapter.getSpBookId());
        apiLocalChapter.setSpChapterId(downLoadChapter.getSpChapterId());
        apiLocalChapter.setPackageId(downLoadChapter.getPackageId());
        apiLocalChapter.setChapterSerial(downLoadChapter.getChapterSerial());

        Integer pictureShape = downLoadChapter.getPictureShape();
        if (pictureShape != null) {
            apiLocalChapter.setPictureShape(pictureShape);
        }
        apiLocalChapter.setBookType(downLoadChapter.getBookType());
        apiLocalChapter.setChildrenLock(downLoadChapter.getChildrenLock());
        apiLocalChapter.setChapterPurchaseStatus(downLoadChapter.getChapterPurchaseStatus());
        apiLocalChapter.setPlaySourceType(downLoadChapter.getPlaySourceType());
        apiLocalChapter.setPlaySourceVer(downLoadChapter.getPlaySourceVer());
        apiLocalChapter.setBookPurchaseStatus(downLoadChapter.getBookPurchaseStatus());
        apiLocalChapter.setUserBookRightEndTime(downLoadChapter.getUserBookRightEndTime());
        apiLocalChapter.setCoverUrl(downLoadChapter.getCoverUrl());
        apiLocalChapter.setRightId(downLoadChapter.getRightId());
        apiLocalChapter.setPassType(downLoadChapter.getPassType());

        Integer singleEpub = downLoadChapter.getSingleEpub();
        if (singleEpub != null) {
            apiLocalChapter.setSingleEpub(singleEpub);
        }

        //书籍对应的可缓存类型
        apiLocalChapter.setIndexFlag(downLoadChapter.getIndexFlag());

        apiLocalChapter.setBookFileType(downLoadChapter.getBookFileType());
        return apiLocalChapter;
    }

    /**
     * 检验新插的章节是否已有
     *
     * @return List
     */
    private List<DownLoadChapter> getChaptersByIdAndIndex(String chapterId,
                                                             int chapterIndex, String bookId) {
        // Finds rows of bookId with the given chapter index, narrowed by chapterId only when that
        // is non-empty. It neither cleans the session nor takes the lock; both callers do so
        // before calling. Null means no session.
        if (instance.daoSession == null) {
            AppLog2.e(TAG, "getListById daoSession is null");
            return null;
        }

        WhereCondition bookIdCondition =
                DownLoadChapterDao.Properties.ALBUMID.eq(bookId);
        WhereCondition chapterIndexCondition =
                DownLoadChapterDao.Properties.CHAPTERINDEX.eq(chapterIndex);
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(bookIdCondition);
        conditions.add(chapterIndexCondition);

        if (StringUtils4.isNotEmpty(chapterId)) {
            WhereCondition chapterIdCondition =
                    DownLoadChapterDao.Properties.CHAPTERID.eq(chapterId);
            conditions.add(chapterIdCondition);
        } else {
            AppLog2.i(TAG, "getListById, chapterId is empty. ");
        }

        QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass);
        if (!CollectionUtils.isEmpty(conditions)) {
            for (WhereCondition condition : conditions) {
                queryBuilder.where(condition);
            }
        }
        return (List<DownLoadChapter>) queryBuilder.list();
    }

    /**
     * Counts the book's rows in a given state, excluding EPUB header files. A null or INVALID
     * status maps to -2 and adds no status filter, so the count covers every chapter of the book;
     * getDownloadTotalCount relies on this. A missing session or empty id gives 0, and no lock is
     * taken.
     */
    public static int getDownloadCountByStatus(String bookId, LoadState status) {
        int downloadCount;

        if (instance.daoSession == null || StringUtils4.isEmpty(bookId)) {
            AppLog2.e(TAG,
                        "getDownloadCountByDownloadStatus daoSession is null or bookId is empty");
            downloadCount = 0;
        } else {
            // 取出符合条件的数据
            instance.cleanDaoSession();

            QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass);
            WhereCondition bookidCondition =
                    DownLoadChapterDao.Properties.ALBUMID.eq(bookId);
            queryBuilder.where(bookidCondition);

            int queryStatus = getQueryStatus(status);
            if (queryStatus != -2) {
                WhereCondition statusCondition =
                        DownLoadChapterDao.Properties.CHAPTER_STATUE.eq(queryStatus);
                queryBuilder.where(statusCondition);
            }

            List<DownLoadChapter> chapterList = queryBuilder.list();
            downloadCount = countChapters(chapterList, true);
        }

        return downloadCount;
    }

    /**
     * 获取全部未下载完成的章节数量
     *
     * @return int
     */
    public static int getDownLoadCount() {
        // Counts rows in any state except 2 (COMPLETE) across all books, so failed and paused
        // chapters are included. EPUB header files are not counted.
        int count;

        if (instance.daoSession == null) {
            AppLog2.e(TAG, "getDownLoadCount daoSession is null");
            count = 0;
        } else {
            // 排除下载完成的章节
            WhereCondition statusCondition =
                    DownLoadChapterDao.Properties.CHAPTER_STATUE.notEq(2);
            instance.cleanDaoSession();

            QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass);

            queryBuilder.where(statusCondition);
            List<DownLoadChapter> chapterList = queryBuilder.list();
            count = countChapters(chapterList, true);
        }

        return count;
    }

    /**
     * 获取指定书籍未下载完成的章节数量
     *
     * @param bookId bookId
     * @return int
     */
    public static int getDownLoadCount(String bookId) {
        // Same rule as getDownLoadCount(), limited to one book. A missing session or an empty id
        // gives 0.
        if (instance.daoSession != null && !StringUtils4.isEmpty(bookId)) {
            instance.cleanDaoSession();
            QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass);
            queryBuilder.where(DownLoadChapterDao.Properties.ALBUMID.eq(bookId));
            queryBuilder.where(DownLoadChapterDao.Properties.CHAPTER_STATUE.notEq(2));
            return countChapters(queryBuilder.list(), true);
        }
        AppLog2.e(TAG, "getDownLoadCount daoSession is null or bookId is empty");
        return 0;
    }

    /**
     * 获取下载失败的章节数量
     *
     * @param bookId bookId
     * @return int
     */
    public static int getDownloadFailedCount(String bookId) {
        return getDownloadCountByStatus(bookId, LoadState.FAILED);
    }

    /**
     * 获取该书所有章节的数量
     *
     * @param bookId bookId
     * @return int
     */
    public static int getDownloadTotalCount(String bookId) {
        // A null status means no status filter in getDownloadCountByStatus, so this counts every
        // non-header chapter of the book.
        return getDownloadCountByStatus(bookId, null);
    }

    /**
     * 获取下载成功的章节数量
     *
     * @param bookId bookId
     * @return int
     */
    public static int getDownloadedCompleteCount(String bookId) {
        return getDownloadCountByStatus(bookId, LoadState.COMPLETE);
    }

    /**
     * 获取在“暂停中”章节的数量
     *
     * @return int
     */
    public static int getDownloadPauseCount(String bookId) {
        return getDownloadCountByStatus(bookId, LoadState.PAUSE);
    }

    /**
     * 根据bookID,chapterID 已从数据获此章节对装的数据类型
     *
     * @param bookId    bookId
     * @param chapterId chapterId
     * @return DownLoadChapter 下载章节所在本地的信息类
     */
    public static DownLoadChapter getDownLoadChapter(String bookId, String chapterId,
                                                      int chapterIndex, boolean isOnlyBook) {
        // Looks up one stored chapter, taking the first in ascending index order, without removing
        // EPUB header files. With isOnlyBook true only bookId is matched, so the book's
        // lowest-index chapter comes back. Otherwise chapterId and chapterIndex must both match,
        // and a null chapterId returns null. A null bookId, no match or an exception also give
        // null.
        AppLog2.i(TAG, "getDownLoadChapter. ");

        String logTitle = "getDownLoadChapter caused exception";
        try {
            List<WhereCondition> conditions = new ArrayList<>();
            if (bookId != null) {
                // 取出符合条件的数据
                WhereCondition bookidCondition =
                        DownLoadChapterDao.Properties.ALBUMID.eq(bookId);
                conditions.add(bookidCondition);

                if (!isOnlyBook) {
                    if (chapterId != null) {
                        // 取出符合条件的数据
                        WhereCondition chapeteridCondition =
                                DownLoadChapterDao.Properties.CHAPTERID.eq(chapterId);
                        conditions.add(chapeteridCondition);

                        // 取出符合条件的数据
                        WhereCondition downCondition =
                                DownLoadChapterDao.Properties.CHAPTERINDEX.eq(chapterIndex);
                        conditions.add(downCondition);
                    } else {
                        logTitle = "getDownLoadChapter chapterId = null";
                        AppLog2.w(TAG, logTitle);
                        return null;
                    }
                }
            } else {
                logTitle = "getDownLoadChapter bookId = null";
                AppLog2.w(TAG, logTitle);
                return null;
            }

            List<DownLoadChapter> chapterList =
                    getLocalChapterListByIndex(conditions,false);
            if (CollectionUtils.isNotEmpty(chapterList)) {
                return chapterList.get(0);
            }
            return null;
        } catch (Exception e) {
            AppLog2.e(TAG, logTitle);
        }
        return null;
    }

    /**
     * Deletes one chapter's files and its row on a DbAsyncTask under dbLock. A null chapter
     * returns at once without touching the callback. Only RuntimeException is caught, and a result
     * tagged with the task's key is returned even when the delete failed.
     */
    public void deleteEPubHeaderFile(final DownLoadChapter downLoadChapter,
                                     DatabaseCallback2 callback) {
        AppLog2.i(TAG, "deleteEPubHeaderFile");
        if (downLoadChapter == null) {
            AppLog2.e(TAG, "deleteEPubHeaderFile downLoadChapter is null");
            return;
        }
        cleanDaoSession();

        new DbAsyncTask(callback, "") {
            @Override
            public OperationData operationDB() {
                try {
                    getDbLock(ChapterDBManager.getInstance()).lock();
                    DownloadBatchUtils.deleteDownloadChapter(downLoadChapter);
                    if (getChapterDao(ChapterDBManager.this) != null) {
                        getChapterDao(ChapterDBManager.this).delete(downLoadChapter);
                    }
                } catch (RuntimeException e) {
                    AppLog2.e(TAG, "deleteItem caused runtimeException");
                } finally {
                    getDbLock(ChapterDBManager.getInstance()).unlock();
                }

                return ChapterDBManager.getInstance().setDatabaseResult("", key);
            }
        }.execTask();
    }

    /**
     * Deletes incomplete header-file rows. The query selects rows whose status is not 2 and whose
     * BOOK_FILE_TYPE is 1, the loop drops any that are not EPUB header files, and the rest go to
     * deleteInTx in one transaction. Runs synchronously under dbLock; errors are logged.
     */
    public void deleteUnCompleteEPubHeader() {
        if (instance.daoSession == null) {
            AppLog2.e(TAG, "deleteUnCompleteEPubHeader daoSession is null");
            return;
        }

        try {
            instance.dbLock.lock();
            instance.cleanDaoSession();
            instance.setDatabaseCallback(null);
            QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass);
            queryBuilder.where(DownLoadChapterDao.Properties.CHAPTER_STATUE.notEq(2));
            queryBuilder.where(DownLoadChapterDao.Properties.BOOK_FILE_TYPE.eq(1));
            List<DownLoadChapter> headerList = queryBuilder.list();

            // 只保留epub header file
            Iterator<DownLoadChapter> iterator = headerList.iterator();
            while (iterator.hasNext()) {
                DownLoadChapter chapter = iterator.next();
                if (chapter != null && !chapter.isEPubHeaderFile()) {
                    iterator.remove();
                }
            }
            AppLog2.i(TAG, "deleteUnCompleteEPubHeader header size = " + CollectionUtils.getListSize(headerList));
            if (chapterDao != null && CollectionUtils.isNotEmpty(headerList)) {
                chapterDao.deleteInTx(headerList);
            }
        } catch (Exception e) {
            AppLog2.e(TAG, "deleteUnCompleteEPubHeader caused exception");
        } finally {
            instance.dbLock.unlock();
        }
    }

    /**
     * Bulk-deletes rows matching all conditions directly in the database, without loading or
     * detaching cached entities. An empty or null list deletes nothing, so it never clears the
     * whole table. No lock is taken.
     */
    @WorkerThread
    public void deleteWithAlbum(List<WhereCondition> conditions) {
        instance.cleanDaoSession();
        instance.setDatabaseCallback(null);
        QueryBuilder queryBuilder = daoSession.queryBuilder(entityClass);
        if (!CollectionUtils.isEmpty(conditions)) {
            for (WhereCondition condition : conditions) {
                queryBuilder.where(condition);
            }
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 将等待中和下载中的章节状态改为暂停
     *
     * @return true
     */
    public static boolean updateAllToPaused() {
        // Moves every PENDING (0) or STARTING (1) row to PAUSE (3) through updateChapterStatus
        // with asyncInTx false, so the rows are queued on an AsyncSession. Returns true when at
        // least one row matched, and false when none did or an exception occurred. Rows stored
        // with 4 are not changed.
        try {
            instance.dbLock.lock();

            // 取出符合条件的数据
            List<WhereCondition> conditions = new ArrayList<>();
            WhereCondition loadingCondition =
                    DownLoadChapterDao.Properties.CHAPTER_STATUE.in(STATUS_STARTING,0);
            conditions.add(loadingCondition);
            return updateChapterStatus(conditions,3,false);
        } catch (Exception e) {
            AppLog2.e(TAG, "updateAllToPaused caused exception");
        } finally {
            instance.dbLock.unlock();
        }

        return false;
    }

    /**
     * 查询指定书籍中下载失败或暂停的章节
     */
    public void getRestartDownloadTasks(List<String> bookIdList, DatabaseCallback2 callback) {
        // Returns without touching the callback when there is no session. Otherwise the query is
        // handed to a RestartDownloadTask tagged with KEY_GET_RESTART_DOWNLOAD_TASKS.
        if (instance.daoSession == null) {
            AppLog2.e(TAG, "getRestartDownloadTasks daoSession is null");
            return;
        }

        instance.cleanDaoSession();

        new RestartDownloadTask(bookIdList, callback, KEY_GET_RESTART_DOWNLOAD_TASKS).execTask();
    }

    /**
     * query pending chapter list with limit
     *
     * @param limit query numbers at one time
     * @return chapter list or empty
     */
    @WorkerThread
    public List<DownLoadChapter> queryPendingLimit(int limit) {
        // Returns at most limit PENDING (0) rows, with no explicit ordering. Errors and a missing
        // session give an empty list, and no lock is taken.
        if (instance.daoSession == null) {
            AppLog2.e(TAG, "queryPendingLimit daoSession is null");
            return Collections.emptyList();
        }

        try {
            instance.cleanDaoSession();
            return instance.daoSession.queryBuilder(instance.entityClass)
                .where(DownLoadChapterDao.Properties.CHAPTER_STATUE.eq(0))
                .limit(limit)
                .list();
        } catch (Exception e) {
            AppLog2.e(TAG, "queryPendingLimit error", e);
        }
        return Collections.emptyList();
    }

    /**
     * Synchronous form of the incomplete-chapter query. byId selects ID order, otherwise index
     * order; both drop EPUB header files.
     */
    public List<DownLoadChapter> queryUnCompleteChapterSync(boolean byId) {
        List<WhereCondition> conditions = getIncompleteConditions();
        return byId ? getLocalChapterListById(conditions) : getLocalChapterListByIndex(conditions, true);
    }

    /**
     * 获取本地缓存的相关信息，少改造
     *
     * @param bookId       bookId
     * @param chapterId    chapterId
     * @param chapterIndex chapterIndex
     * @return BookChapter
     */
    public static BookChapter getDownLoadLocalChapter(String bookId, String chapterId,
                                                      int chapterIndex) {
        // Looks up a chapter by book, chapter id and index and converts the row to a BookChapter.
        // Gives null when nothing matches.
        DownLoadChapter downLoadChapter = getDownLoadChapter(bookId, chapterId, chapterIndex);
        return (downLoadChapter == null) ? null : getApiLocalChapter(downLoadChapter);
    }

    /**
     * Book-only lookup that returns the book's lowest-index stored chapter as a BookChapter, or
     * null.
     */
    public static BookChapter getDownLoadLocalChapter(String bookId) {
        DownLoadChapter downLoadChapter = getDownLoadChapter(bookId,
                null, 0, true);
        return (downLoadChapter != null) ? getApiLocalChapter(downLoadChapter) : null;
    }

    public static DownLoadChapter getDownLoadChapter(String bookId, String chapterId,
                                                     int chapterIndex) {
        return getDownLoadChapter(bookId, chapterId, chapterIndex, false);
    }

    /**
     * 根据bookID,chapterID 已从数据获此章节对装的数据类型
     *
     * @param bookId    bookId
     * @param chapterId chapterId
     * @return DownLoadChapter 下载章节所在本地的信息类
     */
    public static List<DownLoadChapter> getDownLoadChapters(String bookId,
                                                             List<String> chapterId, boolean isOnlyBook) {
        // Returns the book's rows whose chapter id is in the given list, in index order with
        // header files kept. Null, not an empty list, is returned for no match, a null bookId, an
        // empty id list when isOnlyBook is false, or an exception. With isOnlyBook true the id
        // list is ignored.
        AppLog2.d(TAG, "getDownLoadChapters.");
        String logTitle = "getDownLoadChapters caused exception";
        try {
            List<WhereCondition> conditions = new ArrayList<>();
            if (bookId != null) {
                WhereCondition cond =
                        DownLoadChapterDao.Properties.ALBUMID.eq(bookId);
                conditions.add(cond);
                if (!isOnlyBook) {
                    if (!CollectionUtils.isEmpty(chapterId)) {
                        WhereCondition bookCond =
                                DownLoadChapterDao.Properties.CHAPTERID.in(chapterId);
                        conditions.add(bookCond);
                    } else {
                        logTitle = "getDownLoadChapters chapterIds isEmpty.";
                        AppLog2.w(TAG, logTitle);
                        return null;
                    }
                }
            } else {
                logTitle = "getDownLoadChapters bookId = null";
                AppLog2.w(TAG, logTitle);
                return null;
            }
            List<DownLoadChapter> downLoadChapters =
                    getLocalChapterListByIndex(conditions,false);
            if (CollectionUtils.isNotEmpty(downLoadChapters)) {
                return downLoadChapters;
            }
            return null;
        } catch (Exception e) {
            AppLog2.e(TAG, logTitle);
        }
        return null;
    }

    /**
     * Status of one chapter as a LoadState. No matching row gives INVALID, the same value an
     * unknown stored code maps to.
     */
    public static LoadState getDownLoadChapterStatue(String bookId, String chapterId,
                                                     int chapterIndex, boolean isOnlyBook) {
        DownLoadChapter downLoadChapter = getDownLoadChapter(bookId, chapterId, chapterIndex, isOnlyBook);
        return (downLoadChapter == null) ? LoadState.INVALID : convertToApiStatus(
                downLoadChapter.getChapterStatue());
    }

    /**
     * 获取指定专辑下所有未购买章节的信息
     *
     * @return List
     */
    public static List<BookChapter> getAllDownLoadChapterByPurchaseStatus(String bookId) {
        // Returns the book's chapters whose purchase status is not 1, as BookChapter objects in
        // index order without header files. A book with no such chapter gives an empty list, while
        // a null bookId or an exception gives null.
        AppLog2.i(TAG, "getAllDownLoadChapterByPurchaseStatus. ");
        String logTitle = "getAllDownLoadChapterByStatus caused exception";
        List<BookChapter> bookChapters = null;
        try {
            instance.dbLock.lock();
            List<WhereCondition> conditions = new ArrayList<>();

            if (bookId != null) {
                //按顺序升序排序
                WhereCondition albumIdCondition = DownLoadChapterDao.Properties.ALBUMID.eq(bookId);
                conditions.add(albumIdCondition);
                // 取出符合条件的数据 未购买的状态
                WhereCondition statueCondition = DownLoadChapterDao.Properties.CHAPTER_PURCHASE_STATUS.notEq(1);
                conditions.add(statueCondition);

                bookChapters = new ArrayList<>();
                List<DownLoadChapter> downLoadChapterList =
                        getLocalChapterListByIndex(conditions,true);
                if (CollectionUtils.isNotEmpty(downLoadChapterList)) {
                    for (DownLoadChapter s : downLoadChapterList) {
                        BookChapter apiLocalChapter = getApiLocalChapter(s);
                        bookChapters.add(apiLocalChapter);
                    }
                }
            } else {
                logTitle = "getDownLoadChapter albumId = null";
                AppLog2.w(TAG, logTitle);
                return null;
            }

        } catch (Exception e) {
            AppLog2.e(TAG, logTitle);
            return null;
        } finally {
            instance.dbLock.unlock();
        }
        return bookChapters;
    }

    /**
     * 获取指定专辑下所有这个状态的信息
     *
     * @param status status
     * @return List
     */
    public static List<BookChapter> getAllDownLoadChapterByStatue(String bookId,
                                                                  LoadState status) {
        // Returns the book's chapters in a given state as BookChapter objects in index order
        // without header files. A null or INVALID status drops the status filter and returns every
        // chapter. A null bookId returns null even though the status condition was already built.
        AppLog2.i(TAG, "getAllDownLoadChapterByStatue. ");
        int queryStatus;
        String logTitle = "getAllDownLoadChapterByStatus caused exception";
        List<BookChapter> bookChapters = null;
        try {
            instance.dbLock.lock();
            queryStatus = getQueryStatus(status);

            List<WhereCondition> conditions = new ArrayList<>();
            if (queryStatus != -2) {
                // 取出符合条件的数据
                WhereCondition statueCondition =
                        DownLoadChapterDao.Properties.CHAPTER_STATUE.eq(queryStatus);
                conditions.add(statueCondition);
            }

            if (bookId != null) {
                //按顺序升序排序
                WhereCondition albumIdCondition = DownLoadChapterDao.Properties.ALBUMID.eq(bookId);
                conditions.add(albumIdCondition);

                bookChapters = new ArrayList<>();
                List<DownLoadChapter> downLoadChapterList =
                        getLocalChapterListByIndex(conditions,true);
                if (CollectionUtils.isNotEmpty(downLoadChapterList)) {
                    for (DownLoadChapter s : downLoadChapterList) {
                        BookChapter apiLocalChapter = getApiLocalChapter(s);
                        bookChapters.add(apiLocalChapter);
                    }
                }
            } else {
                logTitle = "getDownLoadChapter albumId = null";
                AppLog2.w(TAG, logTitle);
                return null;
            }
        } catch (Exception e) {
            AppLog2.e(TAG, logTitle);
            return null;
        } finally {
            instance.dbLock.unlock();
        }
        return bookChapters;
    }

    /**
     * 获取下载章节情况
     *
     * @param albumId albumId
     * @return List
     */
    public static List<DownLoadChapter> getAllLocalChapters(String albumId) {
        // All stored rows of the album in ID order, with EPUB header files removed. An empty id
        // gives an empty list, while the query itself may give null.
        if (StringUtils4.isEmpty(albumId)) {
            AppLog2.w(TAG, "getAllLocalChapters bookId is empty");
            return new ArrayList<>(0);
        }

        List<WhereCondition> conditions = new ArrayList<>();
        // 取出符合条件的数据
        WhereCondition albumCondition = DownLoadChapterDao.Properties.ALBUMID.eq(albumId);
        conditions.add(albumCondition);
        List<DownLoadChapter> downLoadChapterList =
                getLocalChapterListById(conditions);
        return downLoadChapterList;
    }

    /**
     * Unlike the count and list helpers above, this adds the status condition even when
     * getQueryStatus returns -2. A null status therefore matches only rows stored with -2.
     */
    public static List<DownLoadChapter> queryChapterListByStatus(String bookId, LoadState status) {
        if (StringUtils4.isEmpty(bookId)) {
            AppLog2.w(TAG, "queryChapterListByStatus, bookId isEmpty. ");
            return new ArrayList<>(0);
        }

        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(DownLoadChapterDao.Properties.ALBUMID.eq(bookId));
        conditions.add(DownLoadChapterDao.Properties.CHAPTER_STATUE.eq(getQueryStatus(status)));
        return getLocalChapterListByIndex(conditions, true);
    }

    /**
     * getInstance and getManager both return the same singleton.
     */
    public static ChapterDBManager getInstance() {
        return instance;
    }

    public static ChapterDBManager getManager() {
        return instance;
    }

    public DownLoadChapterDao getDao() {
        return chapterDao;
    }

    public static Class getEntityClass(ChapterDBManager manager) {
        return manager.entityClass;
    }

    public static DbDaoSession getSession(ChapterDBManager manager) {
        return manager.daoSession;
    }

    /**
     * Inserts all chapters in one DAO transaction on the calling thread, without the lock or a
     * session clean. With no DAO it only logs.
     */
    public static void insertInTX(List<DownLoadChapter> chapterList) {
        AbstractDao dao = getInstance().getDao();
        if (dao != null) {
            dao.insertInTx(chapterList);
        } else {
            AppLog2.w(TAG, "DownLoadChapterDao is null insertInTX failed");
        }
    }

    /**
     * Returns the book's COMPLETE (2) rows without EPUB header files, keeping only the first row
     * for each chapter id. For rows with ids c1, c2, c1 the result holds the first c1 and c2. Null
     * entries are skipped, no lock is taken, and a missing session gives null.
     */
    public List<DownLoadChapter> getAlbumChapterList(String bookId) {
        AppLog2.d(TAG, "getAlbumChapterList. ");
        if (instance.daoSession == null) {
            AppLog2.e(TAG, "getAlbumChapterList daoSession is null");
            return null;
        }

        // 取出符合条件的数据
        instance.cleanDaoSession();
        WhereCondition statusCondition = DownLoadChapterDao.Properties.CHAPTER_STATUE.eq(2);
        WhereCondition bookidCondition = DownLoadChapterDao.Properties.ALBUMID.eq(bookId);
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(statusCondition);
        conditions.add(bookidCondition);

        QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass);

        if (!CollectionUtils.isEmpty(conditions)) {
            for (WhereCondition condition : conditions) {
                queryBuilder.where(condition);
            }
        }

        List<DownLoadChapter> chapterList1 = filterEpubHeaders(queryBuilder.list(), true);

        List<DownLoadChapter> chapterList = new ArrayList<>();

        List<String> chapterIdList = new ArrayList<>();
        for (DownLoadChapter downLoadChapter : chapterList1) {
            if (downLoadChapter == null) {
                AppLog2.w(TAG, "getAlbumChapterList downLoadChapter is null");
                continue;
            }
            String chapterId = downLoadChapter.getChapterId();
            if (chapterIdList.contains(chapterId)) {
                AppLog2.w(TAG, "getAlbumChapterList chapterIdList contains chapterId");
            } else {
                chapterIdList.add(chapterId);
                chapterList.add(downLoadChapter);
            }
        }
        return chapterList;
    }

    /**
     * Builds an unsaved album holding totals of the book's completed chapters: the count, the
     * summed total size, and an expire type with its time.
     */
    private DownLoadAlbum buildTempAlbum(String bookId) {
        // 获取已下载完成的章节
        List<DownLoadChapter> chapterList = getAlbumChapterList(bookId);
        long albumTotalNum = CollectionUtils.getListSize(chapterList);

        ExpireType expireType = ExpireType.BOOK_VALID;
        String expireTime = null;
        long albumTotalSize = 0;

        // Worked example: three completed chapters of sizes 100, 200 and 300, all with promotion
        // type 1 and expire times parsing to 10, 30 and 20, give count 3, size 600, LIMIT_EXPIRE
        // and the string whose time parsed to 30. If one of them had neither the promotion type
        // nor purchase status 7, the type would stay BOOK_VALID with a null time. A mix of both
        // kinds also falls back to BOOK_VALID.
        if (CollectionUtils.isNotEmpty(chapterList)) {
            long longEstTime = 0;
            long purchaseTime = 0;

            int longEstNo = 0;
            int purchaseNo = 0;

            String purchaseExpireTime = null;

            for (DownLoadChapter downLoadChapter : chapterList) {
                // 计算文件大小
                albumTotalSize += downLoadChapter.getChapterTotalSize();

                // 获取过期时间
                String expiretime = downLoadChapter.getExpireTime();
                // A row with promotion type 1 adds to the promotion tally; otherwise a row with
                // purchase status 7 adds to the purchase tally. Each tally keeps the expire string
                // with the greatest parsed time. Both kept times start at 0, so a time that parses
                // to 0 or less never replaces the initial null.
                long tempTime = TimeUtils2.parseLongTime(expiretime);

                // 如果是限免类型
                if (downLoadChapter.getPromotionType() != null && downLoadChapter.getPromotionType()
                        == 1) {
                    longEstNo += 1;
                    if (tempTime > longEstTime) {
                        expireTime = expiretime;
                        longEstTime = tempTime;
                    }
                } else if (downLoadChapter.getChapterPurchaseStatus() == 7) {
                    purchaseNo += 1;

                    if (tempTime > purchaseTime) {
                        purchaseExpireTime = expiretime;
                        purchaseTime = tempTime;
                    }
                }
            }

            // 全部为限免章节
            if (longEstNo == chapterList.size()) {
                expireType = ExpireType.LIMIT_EXPIRE;

            } else if (purchaseNo == chapterList.size()) {
                expireType = ExpireType.VIP_FREE_EXPIRE;
                expireTime = purchaseExpireTime;
            } else {
                expireTime = null;
            }
        } else {
            expireTime = null;
            AppLog2.i(TAG, "getTempDownLoadAlbum, list is empty. ");
        }

        // getExpireType() turns the enum into the form stored on the album.
        DownLoadAlbum downLoadAlbum = new DownLoadAlbum();
        downLoadAlbum.setAlbumTotalSet(albumTotalNum);
        downLoadAlbum.setAlbumTotalSize(albumTotalSize);
        downLoadAlbum.setExpireType(expireType.getExpireType());
        downLoadAlbum.setExpireTime(expireTime);

        return downLoadAlbum;
    }

    /**
     * 插入下载章节并回写其id
     *
     * @param libDownLoadChapter libDownLoadChapter
     */
    public DownLoadChapter insertDownLoadChapter(DownLoadChapter libDownLoadChapter) {
        // Inserts one chapter synchronously and sets the generated row id on it. A missing DAO
        // returns the same object without an id; null input returns null. No lock is taken.
        if (libDownLoadChapter == null) {
            AppLog2.e(TAG, "insertDownLoadChapter downloadChapter is null");
            return null;
        }

        if (instance.chapterDao == null) {
            AppLog2.e(TAG, "insertDownLoadChapter mDao is null.");
            return libDownLoadChapter;
        }

        cleanDaoSession();

        Long id = instance.chapterDao.insert(libDownLoadChapter);
        // insert returns the new row's id. Storing it on the object lets later updates and deletes
        // of this same object reach the row.
        libDownLoadChapter.setId(id);
        return libDownLoadChapter;
    }

    /**
     * Queues insertInTx of the whole list on a DatabaseTask created with the callback and
     * KEY_INSERT_LIST. A missing DAO fails the callback at once with a message. dbLock is held
     * only while the task is created and started on this thread, not while it inserts.
     */
    public void insertList(List<DownLoadChapter> chapterList,
                           @NonNull DatabaseCallback2 callback) {
        if (instance.chapterDao == null) {
            AppLog2.e(TAG, "insertInTX, mDao is null.");
            callback.onDatabaseFailure("mDao is null");
            return;
        }

        try {
            dbLock.lock();
            cleanDaoSession();

            new DatabaseTask(callback, KEY_INSERT_LIST) {
                @Override
                public OperationData operationDB() {
                    getChapterDao(ChapterDBManager.getInstance()).
                            insertInTx(chapterList);

                    return ChapterDBManager.this.setDatabaseResult(null, KEY_INSERT_LIST);
                }
            }.execTask();

        } finally {
            dbLock.unlock();
        }
    }

    /**
     * Registers the callback first, because deleteChaptersByAlbum builds its task from
     * instance.callback. The lock here covers only that setup; the deletion locks again inside the
     * task.
     */
    public void deleteItems(DatabaseCallback2 callback, String key, String bookId,
                            List<DownLoadChapter> libDownLoadChapters) {
        // 直接从本地更新
        try {
            instance.dbLock.lock();
            instance.setDatabaseCallback(callback);
            deleteChaptersByAlbum(bookId, libDownLoadChapters, key);
        } finally {
            instance.dbLock.unlock();
        }
    }

    /**
     * Queries the book's COMPLETE chapters in index order with header files removed, and posts
     * them to the callback on the main thread under the given key. The status is passed to in() as
     * the string "2".
     */
    public void queryAllCompleteByAlbumId(String bookId, DatabaseCallback2 callback,
                                          String key) {
        List<WhereCondition> conditions = new ArrayList<>();
        //按顺序升序排序
        // 取出符合条件的数据
        WhereCondition condition = DownLoadChapterDao.Properties.CHAPTER_STATUE.in(
                String.valueOf(2));
        WhereCondition bookIdCon = DownLoadChapterDao.Properties.ALBUMID.eq(bookId);

        conditions.add(condition);
        conditions.add(bookIdCon);
        instance.queryChaptersAsync(callback, conditions, key,false);
    }

    /**
     * Queries every incomplete chapter in ID order and posts the list to the callback on the main
     * thread.
     */
    public void queryAllUnCompleteInIdDesc(DatabaseCallback2 callback, String key) {
        List<WhereCondition> conditions = getIncompleteConditions();
        instance.queryChaptersAsync(callback, conditions, key,true);
    }

    /**
     * Refreshes one stored chapter from the download task and message while keeping its current
     * status, which is passed back to readValue unchanged. The row is matched by album and chapter
     * id only, and the first hit is used. No match is only logged.
     */
    @WorkerThread
    public void updateChapter(com.huawei.hms.framework.network.download.DownloadTaskBean downloadTask,
                              AudioDownloadInfo chapterMessage) {
        try {
            instance.dbLock.lock();
            instance.cleanDaoSession();

            String bookId = chapterMessage.getAlbumId();
            String chapterId = chapterMessage.getChapterId();

            QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass);
            queryBuilder.where(DownLoadChapterDao.Properties.ALBUMID.eq(bookId));
            queryBuilder.where(DownLoadChapterDao.Properties.CHAPTERID.eq(chapterId));
            List<DownLoadChapter> chapterList = queryBuilder.limit(1).list();
            if (CollectionUtils.isNotEmpty(chapterList)) {

                DownLoadChapter chapter = chapterList.get(0);
                chapter.readValue(downloadTask,chapterMessage,chapter.getChapterStatue());

                instance.daoSession.update(chapter);
            } else {
                AppLog2.w(TAG, "updateChapter chapters is null");
            }
        } catch (Exception e) {
            AppLog2.e(TAG, "updateChapter caused exception", e);
        } finally {
            instance.dbLock.unlock();
        }
    }

    /**
     * Writes one entity synchronously without the lock, after cleaning the session and clearing
     * the stored database callback.
     */
    public static void updateChapter(@NonNull DownLoadChapter chapter) {
        if (instance.daoSession == null) {
            AppLog2.e(TAG, "updateChapter daoSession is null");
            return;
        }

        instance.cleanDaoSession();
        instance.setDatabaseCallback(null);
        instance.daoSession.update(chapter);
    }

    /**
     * Locked, synchronous form of updateOrInsertByEntity that answers the callback on the calling
     * thread. The success result is a ChapterResult tagged with key, wrapping the row (null when
     * nothing was written), the message and the task. An exception calls onDatabaseFailure with
     * key. A null callback is allowed.
     */
    @WorkerThread
    public void updateOrInsert(DatabaseCallback2 callback,
                               String key, DownloadTaskBean downloadTask, AudioDownloadInfo chapterMessage, int loadingState,
                               boolean isFetchBookChapter) {
        try {
            instance.dbLock.lock();
            instance.cleanDaoSession();
            instance.setDatabaseCallback(null);

            DownLoadChapter downLoadChapter = updateOrInsertByEntity(downloadTask,chapterMessage, loadingState,
                    isFetchBookChapter);

            if (callback != null) {
                OperationData data = instance.setDatabaseResult(
                        new ChapterResult(downLoadChapter,
                                chapterMessage, downloadTask), key);

                callback.onDatabaseSuccess(data);
            }
        } catch (Exception e) {
            AppLog2.e(TAG, "updateOrInsert caused exception", e);
            if (callback != null) {
                callback.onDatabaseFailure(key);
            }
        } finally {
            instance.dbLock.unlock();
        }
    }

    /**
     * Like updateOrInsert, with four differences: a missing row is always inserted, the album is
     * never refreshed, the message's status is not changed, and the size adjustment for completed
     * chapters is not applied. A missing session returns without calling the callback.
     */
    public void updateOrInsertWhenPrepare(DatabaseCallback2 callback, String key,
        DownloadTaskBean downloadTask, AudioDownloadInfo chapterMessage,
        int loadingState) {
        if (instance.daoSession == null) {
            AppLog2.e(TAG, "updateOrInsertWhenPrepare daoSession is null");
            return;
        }

        String chapterId = chapterMessage.getChapterId();
        String bookId = chapterMessage.getAlbumId();

        try {
            instance.dbLock.lock();
            instance.cleanDaoSession();
            instance.setDatabaseCallback(null);

            List<DownLoadChapter> chapters = null;

            chapters = getChaptersByIdAndIndex(chapterId,chapterMessage.getChapterIndex(), bookId);

            DownLoadChapter downLoadChapter;
            if (CollectionUtils.isEmpty(chapters)) {
                AppLog2.i(TAG, "updateOrInsertWhenPrepare, list isEmpty. ");
                // 生成新的数据
                downLoadChapter = new DownLoadChapter();
                downLoadChapter.readValue(downloadTask,chapterMessage,loadingState);

                // 存入数据库
                instance.daoSession.insert(downLoadChapter);
            } else {
                downLoadChapter = chapters.get(0);
                downLoadChapter.readValue(downloadTask,chapterMessage,loadingState);
                instance.daoSession.update(downLoadChapter);
            }

            if (callback != null) {
                OperationData data = instance.setDatabaseResult(
                        new ChapterResult(downLoadChapter,
                                chapterMessage, downloadTask), key);

                callback.onDatabaseSuccess(data);
            }
        } catch (Exception e) {
            AppLog2.e(TAG, "updateOrInsertWhenPrepare, exception. ");
            if (callback != null) {
                callback.onDatabaseFailure(key);
            }
        } finally {
            instance.dbLock.unlock();
        }
    }

    /**
     * Sets every row whose ID is in subIndex to PENDING (0), and sets fromType too when it is
     * non-empty, writing each row separately. Takes no lock of its own; updateToPending holds it.
     */
    private void updateSubToPending(List<Long> subIndex, String fromType) {
        if (instance.daoSession == null) {
            AppLog2.e(TAG, "updateSubToPending daoSession is null");
            return;
        }

        instance.cleanDaoSession();
        // 取出符合条件的数据
        QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass);
        queryBuilder.where(DownLoadChapterDao.Properties.ID.in(subIndex));
        List<DownLoadChapter> chapterList = queryBuilder.list();
        for (DownLoadChapter s : chapterList) {
            if (s == null) {
                continue;
            }
            s.setChapterStatue(0);
            if (StringUtils4.isNotEmpty(fromType)) {
                s.setFromType(fromType);
            }
            instance.daoSession.update(s);
        }
    }

    /**
     * 批量修改下载数据库状态
     *
     * @param idList idList
     */
    @WorkerThread
    public void updateToPending(List<Long> idList, String fromType) {
        // Resets the given IDs to PENDING by passing the list to
        // DownloadBatchUtils.operateSplitListSet with 999, whose listener runs updateSubToPending
        // on each sublist it delivers. An empty list returns at once, and exceptions are logged.
        if (CollectionUtils.isEmpty(idList)) {
            AppLog2.w(TAG, "updateToPending, queryKeys  isEmpty.");
            return;
        }

        try {
            instance.dbLock.lock();
            DownloadBatchUtils.DataSplitListener<Long> splitListener =
                list -> updateSubToPending(list, fromType);
            DownloadBatchUtils.operateSplitListSet(idList, 999,splitListener);
        } catch (Exception e) {
            AppLog2.e(TAG, "updateToPending caused exception");
        } finally {
            instance.dbLock.unlock();
        }
    }

    /**
     * 批量更新章节状态
     *
     * @param queryKeys chapter id list
     * @param loadState loading state
     * @param isBatch   is batch update or not
     */
    public static void updateWithEntities(List<Long> queryKeys, int loadState,
                                   boolean isBatch) {
        // Applies loadState to the given IDs in sublists from
        // DownloadBatchUtils.operateSplitListSet with 999. For loadState 3, buildIdConditions
        // makes each sublist change only rows currently at 0 or 1. isBatch is passed as asyncInTx,
        // so true writes rows one by one and false queues one AsyncSession transaction per
        // sublist.
        if (CollectionUtils.isEmpty(queryKeys)) {
            AppLog2.w(TAG, "updateWithEntities, queryKeys  isEmpty.");
            return;
        }

        try {
            instance.dbLock.lock();
            DownloadBatchUtils.DataSplitListener<Long> splitListener = list -> {
                List<WhereCondition> conditions = buildIdConditionList(list, loadState);
                updateChapterStatusWithConditions(conditions, loadState, isBatch);
            };
            DownloadBatchUtils.operateSplitListSet(queryKeys, 999, splitListener);
        } catch (Exception e) {
            AppLog2.e(TAG, "updateWithEntities caused exception");
        } finally {
            instance.dbLock.unlock();
        }
    }

    /**
     * Registers the callback before deleteChaptersByList reads instance.callback to build its
     * task. An empty list returns without touching the callback, and the lock covers only this
     * setup.
     */
    public void deleteWithEntity(DatabaseCallback2 callback, String key, List<DownLoadChapter> libDownLoadChapters) {
        if (CollectionUtils.isEmpty(libDownLoadChapters)) {
            AppLog2.e(TAG, "deleteWithEntity list is null, return");
            return;
        }
        try {
            instance.dbLock.lock();
            instance.setDatabaseCallback(callback);
            deleteChaptersByList(libDownLoadChapters, key);
        } finally {
            instance.dbLock.unlock();
        }
    }

    /**
     * Split listener that queues one AsyncSession updateInTx for each sublist it receives, using
     * the singleton's session.
     */
    public static class BatchUpdateBookPurchaseStatus implements DownloadBatchUtils.DataSplitListener<DownLoadChapter> {

        @Override
        public void onDataSplit(List<DownLoadChapter> list) {
            AppLog2.i(TAG, "BatchUpdateBookPurchaseStatus onDataSplit updateInTx");

            AsyncSession asyncSession = getSession(ChapterDBManager.getInstance()).startAsyncSession();
            asyncSession.updateInTx(DownLoadChapter.class, list);
        }
    }

    /**
     * 批量更新书籍的购买状态的信息到本地
     *
     * @param mDownLoadChapters mDownLoadChapters
     */
    public void updateBookPurchaseStatus(List<DownLoadChapter> mDownLoadChapters) {
        // Writes the given chapters back as they are, so the caller must already have set their
        // purchase fields. The list goes to DownloadBatchUtils.operateSplitListSet with 999 while
        // dbLock is held. An empty list or a missing session only logs.
        AppLog2.i(TAG, "updateBookPurchaseStatus");
        if (CollectionUtils.isEmpty(mDownLoadChapters)) {
            AppLog2.e(TAG, "updateBookPurchaseStatus downLoadChapterList is empty");
            return;
        }

        if (instance.daoSession == null) {
            AppLog2.e(TAG, "updateBookPurchaseStatus daoSession is null");
            return;
        }

        instance.cleanDaoSession();
        try {
            instance.dbLock.lock();
            DownloadBatchUtils.DataSplitListener<DownLoadChapter> splitListener =
                new BatchUpdateBookPurchaseStatus();
            DownloadBatchUtils.operateSplitListSet(mDownLoadChapters, 999, splitListener);
        } catch (RuntimeException e) {
            AppLog2.e(TAG, "updateBookPurchaseStatus caused RuntimeException");
        } finally {
            instance.dbLock.unlock();
        }
    }


    /**
     * Queries the book's PENDING (0) and STARTING (1) rows in ID order with header files removed,
     * and posts them to the callback on the main thread under KEY_QUERY_BY_BOOK_ID. Rows stored
     * with 4 fall outside the 0 to 1 range and are not returned. An empty id returns without
     * calling back.
     */
    public void queryDownloadingByBookId(String bookId, DatabaseCallback2 callback) {
        AppLog2.i(TAG, "queryDownloadingByBookId bookId:" + bookId);
        if (StringUtils4.isEmpty(bookId)) {
            AppLog2.e(TAG, "queryDownloadingByBookId bookId is empty");
            return;
        }

        List<WhereCondition> conditions = new ArrayList<>();
        //按id升序排序
        // 条件1：bookId正确
        WhereCondition bookCond = DownLoadChapterDao.Properties.ALBUMID.eq(bookId);
        conditions.add(bookCond);

        // 条件2：状态是等待或下载中，二者是连续的
        WhereCondition gStatusCond = DownLoadChapterDao.Properties.CHAPTER_STATUE.ge(0);
        conditions.add(gStatusCond);
        WhereCondition leStatusCond = DownLoadChapterDao.Properties.CHAPTER_STATUE.le(STATUS_STARTING);
        conditions.add(leStatusCond);

        instance.queryChaptersAsync(callback, conditions, KEY_QUERY_BY_BOOK_ID,true);
    }

    /**
     * Recomputes totals and expiry from the book's completed chapters and passes them to
     * AlbumDownloadDao.updateAlbum, returning whatever that returns. notifyAlbumUpdated treats
     * null as no album.
     */
    public DownLoadAlbum updateAlbumById(String albumId) {
        DownLoadAlbum downLoadAlbum = buildTempAlbum(albumId);
        return AlbumDownloadDao.updateAlbum(albumId, downLoadAlbum);
    }

    /**
     * Releases the singleton's lock; pairs with lock().
     */
    public static void unLock() {
        getInstance().dbLock.unlock();
    }

    public static class RestartDownloadTask extends DbAsyncTask {
        /**
         * Book ids whose failed or paused chapters the task loads.
         */
        public List<String> albumIds;

        public RestartDownloadTask(List<String> bookIdList,
            DatabaseCallback2 callback, String key) {
            super(callback, key);
            this.albumIds = bookIdList;
        }

        /**
         * Returns rows whose album id is in albumIds and whose status is -1 (FAILED) or 3 (PAUSE),
         * with EPUB header files kept and no explicit ordering. The result carries key even when
         * the query throws, in which case no data is set on it.
         */
        @Override
        public OperationData operationDB() {
            OperationData data = new OperationData();
            data.setOperationType(key);
            String title = "getRestartDownloadTasks caused exception";

            try {
                getDbLock(ChapterDBManager.getInstance()).lock();
                QueryBuilder qb =
                    getSessionOf(ChapterDBManager.getInstance()).
                        queryBuilder(getEntityClass(ChapterDBManager.getInstance()));

                // 取出符合条件的数据
                WhereCondition condition = DownLoadChapterDao.Properties.ALBUMID.in(
                        albumIds);
                qb.where(condition).whereOr(
                        DownLoadChapterDao.Properties.CHAPTER_STATUE.eq(-1),
                        DownLoadChapterDao.Properties.CHAPTER_STATUE.eq(3));
                data.setData(qb.list());
            } catch (RuntimeException e) {
                title = "getRestartDownloadTasks caused runtimeException";
                AppLog2.e(TAG, title);
            } catch (Exception e) {
                AppLog2.e(TAG, title);
            } finally {
                getDbLock(ChapterDBManager.getInstance()).unlock();
            }

            return data;
        }
    }

    /**
     * Moves every row in state 0, 1 or 4 to 3 (PAUSE), deleting the chapter's file first when it
     * exists, and writes the rows in one synchronous DAO transaction. Rows in other states are
     * left alone. Runs without dbLock and returns early when the DAO or session is missing.
     */
    public static void initUpdateDBFailed() {
        if (instance.chapterDao == null || instance.daoSession == null) {
            AppLog2.e(TAG, "initUpdateDBFailed daoSession == null");
            return;
        }

        // 取出符合条件的数据
        WhereCondition statusCondition = DownLoadChapterDao.Properties.CHAPTER_STATUE.in(0,1,4);
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(statusCondition);

        instance.cleanDaoSession();
        QueryBuilder queryBuilder = instance.daoSession.queryBuilder(instance.entityClass);
        if (!CollectionUtils.isEmpty(conditions)) {
            for (WhereCondition condition : conditions) {
                queryBuilder.where(condition);
            }
        } else {
            AppLog2.i(TAG, "update, conditions is empty. ");
        }

        List<DownLoadChapter> chapterList = queryBuilder.list();
        for(DownLoadChapter s: chapterList){
            String filePath = s.getChapterFilePath();
            //删除文件
            if (FileUtils8.isFileExists(filePath)) {
                HrFileUtils.delete(filePath);
            }
            s.setChapterStatue(3);
        }
        instance.chapterDao.updateInTx(chapterList);
    }

}
