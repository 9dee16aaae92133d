/*
 * Stores and looks up e-book cache records by book id, chapter id and play source type, using a
 * greenDAO EBookCacheInfoDao taken from the "hwread.db" session. One shared instance comes from
 * the holder class. Its constructor looks up the session and leaves dao null when the session map
 * is empty or lacks that entry, so every public operation checks dao before touching it. Each
 * operation validates its input, calls cleanDaoSession, then queries, writes or deletes. Lookups
 * go through queryFirstOf, and callback variants run their work in a DbOperationTask whose outcome
 * reaches the caller through DbCallbackImpl.
 */
package unnamed;

import com.huawei.reader.common.load.cache.db.EBookCacheInfo;
import com.huawei.reader.common.load.cache.db.EBookCacheInfoDao;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import com.huawei.reader.utils.base.CollectionUtils;

public class EBookCacheInfoDbManager
        extends ChapterDaoBase<EBookCacheInfo> {

    public static final String TAG = "ReaderCommon_EBookCacheInfoDBManager";

    public static final String DAO_NAME = "EBookCacheInfoDao";

    /**
     * Stays null when the constructor's session lookup fails; volatile makes a value written by
     * one thread visible to readers on other threads.
     */
    public volatile EBookCacheInfoDao dao;

    /**
     * Setup failures are only logged, never thrown, so a manager can exist with a null dao and
     * each later call must guard against that.
     */
    public EBookCacheInfoDbManager() {
        super(EBookCacheInfo.class, "hwread.db");
        Map<String, DbDaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();

        if (CollectionUtils.isEmpty(daoSessionMap)) {
            AppLog.e(TAG, "EBookCacheInfoDBManager init failed,daoSessionMap is empty");
            return;
        }
        DbDaoSession daoSession = daoSessionMap.get("hwread.db");
        if (daoSession == null) {
            AppLog.e(TAG,  "EBookCacheInfoDBManager init failed,daoSession is null");
            return;
        }
        // The dao is fetched from the session by DAO_NAME and converted to the concrete
        // EBookCacheInfoDao type.
        dao = CastUtils.cast(daoSession.getDao(DAO_NAME), EBookCacheInfoDao.class);
    }

    /**
     * The instance is created when SingletonHolder is first initialized, which runs the
     * constructor and its session lookup once.
     */
    public static EBookCacheInfoDbManager getManager() {
        return EBookCacheInfoDbManager.SingletonHolder.getInstance();
    }

    /**
     * A null chapter id makes queryFirstOf skip the chapter filter, so this matches any row of the
     * book, whatever its chapter or play source type.
     */
    public void queryByBookId(String bookId, EBookCacheQueryCallback callback) {
        query(bookId, null, callback);
    }

    public EBookCacheInfo queryByBookId(String bookId) {
        return query(bookId, null);
    }

    /**
     * An empty list or a missing dao fails at once through callback.onFailed with a message, and
     * no task is started; a null callback is allowed.
     */
    public void addEBookCacheInfoList(final List<EBookCacheInfo> ebookCacheInfoList, EBookCacheListCallback callback) {
        if (CollectionUtils.isEmpty(ebookCacheInfoList)) {
            AppLog.e(TAG, "addEBookCacheInfoList ebookCacheInfoList is empty");
            if (callback != null) {
                callback.onFailed("addEBookCacheInfoList ebookCacheInfoList is empty");
            }
            return;
        }

        if (this.dao == null) {
            AppLog.e(TAG, "addEBookCacheInfoList mDao is null");
            if (callback != null) {
                callback.onFailed("addEBookCacheInfoList mDao is null");
            }
            return;
        }
        cleanDaoSession();

        // operationDB writes the whole list in one transaction, so rows whose keys already exist
        // are replaced. It returns the same list as result data, and DbCallbackImpl hands that
        // list to onSuccess.
        DbOperationTask task = new DbOperationTask(new DbCallbackImpl(callback), "") {
            @Override
            public DbResult operationDB() {
                dao.insertOrReplaceInTx(ebookCacheInfoList);

                DbResult result = new DbResult();
                result.setData(ebookCacheInfoList);
                return result;
            }
        };
        task.execTask();
    }

    /**
     * Returns the row key from insertOrReplace, or null when the entity is null or the dao is
     * missing.
     */
    public Long insert(EBookCacheInfo eBookCacheInfo) {
        if (eBookCacheInfo == null) {
            AppLog.e(TAG, "insert eBookCacheInfo is null");
            return null;
        }
        if (dao == null) {
            AppLog.e(TAG, "insert mDao is null");
            return null;
        }
        cleanDaoSession();
        return dao.insertOrReplace(eBookCacheInfo);
    }

    /**
     * Null input or a missing dao makes this a logged no-op; the same holds for
     * delete(EBookCacheInfo) below.
     */
    public void update(EBookCacheInfo eBookCacheInfo) {
        if (eBookCacheInfo == null) {
            AppLog.e(TAG, "update eBookCacheInfo is null");
            return;
        }
        if (dao == null) {
            AppLog.e(TAG, "update mDao is null");
            return;
        }
        cleanDaoSession();
        dao.update(eBookCacheInfo);
    }

    public void delete(EBookCacheInfo eBookCacheInfo) {
        if (eBookCacheInfo == null) {
            AppLog.e(TAG, "delete eBookCacheInfo is null");
            return;
        }
        if (dao == null) {
            AppLog.e(TAG, "delete mDao is null");
            return;
        }
        cleanDaoSession();
        dao.delete(eBookCacheInfo);
    }

    /**
     * Removes every row of the cache table, with no book filter.
     */
    public void deleteAll() {
        if (dao == null) {
            AppLog.e(TAG, "deleteAll mDao is null");
            return;
        }
        cleanDaoSession();
        dao.deleteAll();
    }

    /**
     * 批量删除指定书籍的缓存记录
     *
     * @param bookIds 需要删除缓存记录的bookId集合
     */
    public void deleteInTx(List<String> bookIds) {
        // The matching rows are loaded first with an IN filter over all given ids, then deleted in
        // one transaction. If no row matches, the method logs and returns without deleting
        // anything.
        if (CollectionUtils.isEmpty(bookIds)) {
            AppLog.e(TAG, "deleteInTx bookIds is empty");
            return;
        }

        if (dao == null) {
            AppLog.e(TAG, "deleteInTx mDao is null");
            return;
        }
        cleanDaoSession();

        List<EBookCacheInfo> eBookCacheInfoList = dao.queryBuilder()
                .where(EBookCacheInfoDao.Properties.bookId.in(bookIds))
                .build()
                .list();
        if (CollectionUtils.isEmpty(eBookCacheInfoList)) {
            AppLog.e(TAG, "deleteInTx eBookCacheInfoList is empty");
            return;
        }
        AppLog.i(TAG, "deleteInTx eBookCacheInfoList.size:" + CollectionUtils.getListSize(eBookCacheInfoList));
        dao.deleteInTx(eBookCacheInfoList);
    }

    /**
     * Deletes every row of a single book, whatever its chapter or play source type.
     */
    public void delete(String bookId) {
        if (StringUtils.isEmpty(bookId)) {
            AppLog.e(TAG, "delete bookId is empty");
            return;
        }

        if (dao == null) {
            AppLog.e(TAG, "delete mDao is null");
            return;
        }
        cleanDaoSession();

        List<EBookCacheInfo> eBookCacheInfoList = dao.queryBuilder()
                .where(EBookCacheInfoDao.Properties.bookId.eq(bookId))
                .list();
        if (CollectionUtils.isEmpty(eBookCacheInfoList)) {
            AppLog.e(TAG, "delete eBookCacheInfoList is empty");
            return;
        }
        AppLog.i(TAG, "delete eBookCacheInfoList.size:" + CollectionUtils.getListSize(eBookCacheInfoList));
        dao.deleteInTx(eBookCacheInfoList);
    }

    /**
     * query by bookId and chapterId
     *
     * @param bookId    : book id
     * @param chapterId : chapterId
     * @return 返回第0个元素，没有则返回null
     */
    public EBookCacheInfo query(String bookId, String chapterId) {
        // Runs synchronously on the caller's thread. It returns null for an empty book id, a
        // missing dao, or no matching row.
        if (StringUtils.isEmpty(bookId)) {
            AppLog.e(TAG, "query bookId is empty");
            return null;
        } else if (dao == null) {
            AppLog.e(TAG, "query mDao is null");
            return null;
        }
        cleanDaoSession();
        return queryFirstOf(bookId, chapterId, null);
    }

    public EBookCacheInfo queryBookCacheInfo(String bookId) {
        if (StringUtils.isEmpty(bookId)) {
            AppLog.e(TAG, "queryBookCacheInfo bookId is empty");
            return null;
        } else if (dao == null) {
            AppLog.e(TAG, "queryBookCacheInfo mDao is null");
            return null;
        }
        cleanDaoSession();
        // The fixed play source type 0 adds a third filter while the chapter filter is skipped.
        // Example: if book "b1" has rows with type 0 and type 1, only a type-0 row can be
        // returned.
        return queryFirstOf(bookId, null, 0);
    }

    /**
     * Unlike the two-argument query, failures here are reported through the callback rather than
     * as a null return.
     */
    public void query(String bookId, String chapterId, EBookCacheQueryCallback callback) {
        if (StringUtils.isEmpty(bookId)) {
            AppLog.e(TAG, "query bookId is empty");
            if (callback != null) {
                callback.onFailed("query bookId is empty");
            }
            return;
        } else if (dao == null) {
            AppLog.e(TAG, "query mDao is null");
            if (callback != null) {
                callback.onFailed("query mDao is null");
            }
            return;
        }
        cleanDaoSession();

        DbOperationTask task = new DbOperationTask(new DbCallbackImpl(callback), "") {
            @Override
            public DbResult operationDB() {
                DbResult result = new DbResult();
                // bookId and chapterId are captured by the anonymous task. When nothing matches,
                // the data is null and onSuccess still receives it.
                result.setData(queryFirstOf(bookId, chapterId, null));
                return result;
            }
        };
        task.execTask();
    }

    public void deleteByChapterId(String bookId, String chapterId) {
        // Both ids are required; the two where calls are combined with AND, so only that chapter
        // of that book is removed.
        if (StringUtils.isEmpty(bookId) || StringUtils.isEmpty(chapterId)) {
            AppLog.e(TAG, "deleteByChapterId bookId or chapterId is empty");
            return;
        } else if (dao == null) {
            AppLog.e(TAG, "deleteByChapterId mDao is null");
            return;
        }
        cleanDaoSession();

        List<EBookCacheInfo> eBookCacheInfoList = dao.queryBuilder()
                .where(EBookCacheInfoDao.Properties.bookId.eq(bookId))
                .where(EBookCacheInfoDao.Properties.chapterId.eq(chapterId))
                .list();
        if (CollectionUtils.isEmpty(eBookCacheInfoList)) {
            AppLog.e(TAG, "deleteByChapterId eBookCacheInfoList is empty");
            return;
        }
        AppLog.i(TAG, "deleteByChapterId eBookCacheInfoList.size:" + CollectionUtils.getListSize(eBookCacheInfoList));
        dao.deleteInTx(eBookCacheInfoList);
    }

    /**
     * Deletes several chapters of one book: rows must match bookId and have a chapterId in the
     * list.
     */
    public void deleteByChapterIds(String bookId, List<String> chapterIds) {
        if (StringUtils.isEmpty(bookId) || CollectionUtils.isEmpty(chapterIds)) {
            AppLog.e(TAG, "deleteByChapterId bookId or chapterIds is empty");
            return;
        } else if (dao == null) {
            AppLog.e(TAG, "deleteByChapterId mDao is null");
            return;
        }
        cleanDaoSession();

        List<EBookCacheInfo> eBookCacheInfoList = dao.queryBuilder()
                .where(EBookCacheInfoDao.Properties.bookId.eq(bookId))
                .where(EBookCacheInfoDao.Properties.chapterId.in(chapterIds))
                .build()
                .list();
        if (CollectionUtils.isEmpty(eBookCacheInfoList)) {
            AppLog.e(TAG, "deleteByChapterId eBookCacheInfoList is empty");
            return;
        }
        AppLog.i(TAG, "deleteByChapterId eBookCacheInfoList.size:" + CollectionUtils.getListSize(eBookCacheInfoList));
        dao.deleteInTx(eBookCacheInfoList);
    }

    /**
     * Assumes dao is non-null, since every caller checks it first. A null or empty chapterId and a
     * null playSourceType each leave their filter out. Example: ("b1", null, 0) filters on bookId
     * = "b1" and playSourceType = 0 only.
     */
    private EBookCacheInfo queryFirstOf(String bookId, String chapterId, Integer playSourceType) {
        QueryBuilder<EBookCacheInfo> queryBuilder = dao.queryBuilder();
        queryBuilder.where(EBookCacheInfoDao.Properties.bookId.eq(bookId));

        if (StringUtils.isNotEmpty(chapterId)) {
            queryBuilder.where(EBookCacheInfoDao.Properties.chapterId.eq(chapterId));
        }

        if (playSourceType != null) {
            queryBuilder.where(EBookCacheInfoDao.Properties.playSourceType.eq(playSourceType));
        }

        List<EBookCacheInfo> ebookCacheInfoList = queryBuilder.build().list();
        // Only the first row is kept; no order is set, so with several matches the order returned
        // by the query decides which one wins.
        return CollectionUtils.getListElement(ebookCacheInfoList, 0);
    }

    /**
     * Adapts the database task's DbCallback to the caller's EBookCacheCallback; a null callback
     * leaves results only logged.
     */
    public static class DbCallbackImpl implements DbCallback {
        public EBookCacheCallback callback;

        public DbCallbackImpl(EBookCacheCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDatabaseFailure(String errnoInfo) {
            AppLog.e(TAG, "DBCallbackImpl onDatabaseFailure ErrorCode:" + errnoInfo);
            if (callback != null) {
                callback.onFailed(errnoInfo);
            }
        }

        @Override
        public void onDatabaseSuccess(DbResult result) {
            AppLog.i(TAG, "DBCallbackImpl onDatabaseSuccess");
            if (callback != null) {
                // The result is passed on unchanged, so its data type is whatever operationDB
                // stored: a list for batch inserts, or a single record or null for queries.
                callback.onSuccess(result.getData());
            }
        }
    }

    public static class SingletonHolder {
        /**
         * Eagerly built when the holder class initializes; getManager is the access path used in
         * this class.
         */
        public static final EBookCacheInfoDbManager INSTANCE = new EBookCacheInfoDbManager();

        public static EBookCacheInfoDbManager getInstance() {
            return INSTANCE;
        }
    }
}
