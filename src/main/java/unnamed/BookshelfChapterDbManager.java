/*
 * Singleton store for bookshelf chapter rows in hwread.db, reached through a greenDAO
 * BookshelfChapterEntityDao that is looked up once in the constructor. Insert, update,
 * delete-by-book, batched delete and the ordered query each validate their input, call
 * cleanDaoSession, then run inside a DatabaseTask tagged with an operation name. A callback
 * adapter turns the task's database success or failure into the caller's chapter callback.
 * queryAllChaptersAsync instead runs its query on the calling thread and returns the list. Each
 * public data method returns early when the DAO is null: callback methods do so without calling
 * back, and queryAllChaptersAsync returns an empty list.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.BookshelfChapterEntity;
import com.huawei.reader.bookshelf.impl.db.dao.BookshelfChapterEntityDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.WhereCondition;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public final class BookshelfChapterDbManager extends BaseDbManager<BookshelfChapterEntity> {
    public static final String TAG = "Bookshelf_Local_BookShelfChapterDBManager";

    /**
     * Name passed to DbDaoSession.getDao to fetch the chapter DAO.
     */
    public static final String DAO_NAME = "BookshelfChapterEntityDao";

    /**
     * Operation names tag each DatabaseTask and are passed again to setDatabaseResult inside
     * operationDB.
     */
    public static final String OP_INSERT = "insertBookshelfChapterEntityList";

    public static final String OP_DELETE_BY_BOOK_ID = "deleteBookshelfChapterEntityByBookId";

    public static final String OP_DELETE_BY_BOOK_ID_LIST = "deleteChapterEntityByBookIdList";

    public static final String OP_UPDATE = "updateBookshelfChapterEntity";

    public static final String OP_QUERY_ALL_BY_BOOK_ID = "queryAllByBookIdWithChapterIndexAsc";

    /**
     * Largest number of ids bound in a single IN clause. deleteByBookIdArray refuses longer
     * arrays, and deleteInBatches slices the id list to this size.
     */
    public static final int MAX_IN_CLAUSE_SIZE = 999;

    /**
     * Built eagerly when the class loads, so the DAO lookup happens at that moment. If
     * DaoSessionManager has no hwread.db session yet, the constructor leaves dao null.
     */
    public static final BookshelfChapterDbManager INSTANCE = new BookshelfChapterDbManager();

    /**
     * Read by every operation, including the DatabaseTask bodies. A null value means the
     * constructor found no session map or no hwread.db session.
     */
    public volatile BookshelfChapterEntityDao dao;

    /**
     * Both failure paths only log and return; the base class has already been built with the
     * entity class and database name.
     */
    public BookshelfChapterDbManager() {
        super(BookshelfChapterEntity.class, "hwread.db");
        Map<String, DbDaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            Logger.w(TAG, "BookShelfChapterDBManager init failed,daoSessionMap is empty.");
            return;
        }
        DbDaoSession daoSession = daoSessionMap.get("hwread.db");
        if (daoSession == null) {
            Logger.w(TAG, "BookShelfChapterDBManager init failed,daoSession is null.");
            return;
        }
        dao = CastUtils.cast(daoSession.getDao(DAO_NAME), BookshelfChapterEntityDao.class);
    }

    public static BookshelfChapterDbManager getInstance() {
        return INSTANCE;
    }

    public void deleteBookshelfChapterEntityByBookId(@NonNull final String bookId,
                                                     final ChapterCallbacks2.StringCallback intCallback) {
        // The DAO check comes before the input check, so with no DAO even an empty bookId gets no
        // onFailure call.
        if (dao == null) {
            Logger.e(TAG, "deleteBookshelfChapterEntityByBookId mDao is null");
            return;
        }
        if (StringUtils.isEmpty(bookId)) {
            Logger.e(TAG, "deleteBookshelfChapterEntityByBookId bookId is null");
            if (intCallback != null) {
                // Input errors report 50040102 at once on the caller's thread. Database failures
                // go through the adapters, which report 50040101.
                intCallback.onFailure("50040102");
            }
            return;
        }
        cleanDaoSession();
        // IdCallbackAdapter passes this bookId back to onSuccess once the delete finishes.
        new DatabaseTask(new IdCallbackAdapter(bookId, intCallback), OP_DELETE_BY_BOOK_ID) {
            @Override
            public OperationData operationDB() throws Exception {
                WhereCondition mWhereCondition =
                        BookshelfChapterEntityDao.Properties.bookId.eq(bookId);
                // Deletes the matching rows in a single statement without detaching entities
                // already loaded into the session's identity scope.
                dao.queryBuilder().where(mWhereCondition).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                return setDatabaseResult(bookId, OP_DELETE_BY_BOOK_ID);
            }
        }.execTask();
    }

    public void deleteBookshelfChapterEntityByBookIdList(@NonNull final List<String> bookIdList,
                                                         final ChapterCallbacks2.StringCallback intCallback) {
        if (dao == null) {
            Logger.e(TAG, "deleteBookshelfChapterEntityByBookIdList mDao is null");
            return;
        }
        if (CollectionUtils.isEmpty(bookIdList)) {
            Logger.e(TAG, "deleteBookshelfChapterEntityByBookIdList bookId List is null");
            if (intCallback != null) {
                intCallback.onFailure("50040102");
            }
            return;
        }
        cleanDaoSession();
        // The adapter holds a null id, so onSuccess receives null rather than any of the deleted
        // ids.
        new DatabaseTask(new IdCallbackAdapter(null, intCallback), OP_DELETE_BY_BOOK_ID_LIST) {
            @Override
            public OperationData operationDB() throws Exception {
                // All batches run one after another inside this single task.
                deleteInBatches(bookIdList);
                return setDatabaseResult(null, OP_DELETE_BY_BOOK_ID_LIST);
            }
        }.execTask();
    }

    public void insertBookshelfChapterEntityList(
            @NonNull final List<BookshelfChapterEntity> bookshelfChapterEntityList,
            final ChapterCallbacks2.ChapterListCallback iEntityListCallback) {
        if (dao == null) {
            Logger.e(TAG, "insertBookshelfChapterEntityList mDao is null");
            return;
        }
        if (CollectionUtils.isEmpty(bookshelfChapterEntityList)) {
            Logger.e(TAG, "insertBookshelfChapterEntityList bookshelfChapterEntityList is null");
            if (iEntityListCallback != null) {
                iEntityListCallback.onFailure("50040102");
            }
            return;
        }
        cleanDaoSession();
        // The adapter holds the input list and passes that same list to onSuccess, not rows read
        // back from the database.
        new DatabaseTask(new EntityListCallbackAdapter(bookshelfChapterEntityList, iEntityListCallback), OP_INSERT) {
            @Override
            public OperationData operationDB() throws Exception {
                // insertInTx writes the whole list in one transaction.
                dao.insertInTx(bookshelfChapterEntityList);
                return setDatabaseResult(bookshelfChapterEntityList, OP_INSERT);
            }
        }.execTask();
    }

    public void queryAllByBookIdWithChapterIndexAsc(@NonNull final String bookId,
                                                    @NonNull final ChapterCallbacks2.ChapterListCallback callback) {
        if (dao == null) {
            Logger.e(TAG, "queryAllByBookIdWithChapterIndexAsc mDao is null");
            return;
        }
        if (StringUtils.isEmpty(bookId)) {
            Logger.e(TAG, "queryAllByChapterIndexAsc bookId is null");
            if (callback != null) {
                callback.onFailure("50040102");
            }
            return;
        }
        // Unlike the other callback methods, this one needs a callback, because its result would
        // have nowhere to go. Its absence is checked only after the bookId check, which guards its
        // own callback use.
        if (callback == null) {
            Logger.e(TAG, "queryAllByChapterIndexAsc callback is null");
            return;
        }
        cleanDaoSession();
        new DatabaseTask(new QueryCallbackAdapter(callback), OP_QUERY_ALL_BY_BOOK_ID) {
            @Override
            public OperationData operationDB() throws Exception {
                WhereCondition whereCondition =
                        BookshelfChapterEntityDao.Properties.bookId.eq(bookId);
                Query<BookshelfChapterEntity> query =
                        dao.queryBuilder()
                                .where(whereCondition)
                                .orderAsc(BookshelfChapterEntityDao.Properties.chapterIndex)
                                .build();
                // query.list() returns the rows sorted by ascending chapterIndex;
                // QueryCallbackAdapter then checks their type.
                return setDatabaseResult(query.list(), OP_QUERY_ALL_BY_BOOK_ID);
            }
        }.execTask();
    }

    /**
     * Runs on the calling thread and returns rows sorted by ascending chapterIndex. An empty
     * bookId or a missing DAO yields a new empty list, and here bookId is checked before the DAO.
     */
    public List<BookshelfChapterEntity> queryAllChaptersAsync(String bookId) {
        if (StringUtils.isEmpty(bookId)) {
            Logger.e(TAG, "queryAllChaptersAsync bookId is empty");
            return new ArrayList<>();
        }
        if (dao == null) {
            Logger.e(TAG, "queryAllChaptersAsync mDao is null");
            return new ArrayList<>();
        }
        cleanDaoSession();
        return dao.queryBuilder().where(BookshelfChapterEntityDao.Properties.bookId.eq(bookId))
                .orderAsc(BookshelfChapterEntityDao.Properties.chapterIndex).build().list();
    }

    public void updateBookshelfChapterEntity(@NonNull final BookshelfChapterEntity entity,
                                             final ChapterCallbacks2.ChapterCallback callback) {
        if (dao == null) {
            Logger.e(TAG, "updateBookshelfChapterEntity mDao is null");
            return;
        }
        // The check is still needed because @NonNull is only an annotation and does not stop a
        // null at run time.
        if (entity == null) {
            Logger.e(TAG, "updateBookshelfChapterEntity entity is null");
            if (callback != null) {
                callback.onFailure("50040102");
            }
            return;
        }
        cleanDaoSession();
        // SingleEntityCallbackAdapter returns the same entity object to onSuccess after dao.update
        // writes it by its key.
        new DatabaseTask(new SingleEntityCallbackAdapter(entity, callback), OP_UPDATE) {
            @Override
            public OperationData operationDB() throws Exception {
                dao.update(entity);
                return setDatabaseResult(entity, OP_UPDATE);
            }
        }.execTask();
    }

    /**
     * Deletes chapter rows for up to 999 ids in one IN clause. An empty array, or one longer than
     * the limit, is logged and nothing is deleted.
     */
    private void deleteByBookIdArray(String[] bookIdArray) {
        if (CollectionUtils.isEmpty(bookIdArray)) {
            Logger.e(TAG, "deleteBookshelfChapterEntityByBookIdArray bookIdArray is null");
            return;
        }
        if (bookIdArray.length > MAX_IN_CLAUSE_SIZE) {
            Logger.e(TAG, "deleteBookshelfChapterEntityByBookIdArray bookIdArray length is too large");
            return;
        }
        WhereCondition mWhereCondition =
                BookshelfChapterEntityDao.Properties.bookId.in((Object[]) bookIdArray);
        dao.queryBuilder().where(mWhereCondition).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    // Deletes in batches so that each IN clause stays within the SQLite variable limit.
    private void deleteInBatches(@NonNull List<String> bookIdList) {
        if (CollectionUtils.isEmpty(bookIdList)) {
            Logger.e(TAG, "deleteBookshelfChapterEntityWithBookIdList bookIdListis null");
            return;
        }
        int startIndex = 0;
        int endIndex;
        // For 2,000 ids the passes cover [0,999), [999,1998) and [1998,2000). Each pass ends 999
        // past startIndex or at the end of the list, and length always equals endIndex -
        // startIndex.
        while (startIndex < bookIdList.size()) {
            endIndex = (bookIdList.size() - startIndex) > MAX_IN_CLAUSE_SIZE ? startIndex
                    + MAX_IN_CLAUSE_SIZE : bookIdList.size();
            int length = (bookIdList.size() - startIndex)
                    > MAX_IN_CLAUSE_SIZE ? MAX_IN_CLAUSE_SIZE : bookIdList.size() - startIndex;
            // tmp is sized exactly to the slice, so toArray fills it rather than allocating a new
            // array.
            String[] tmp = new String[length];
            CollectionUtils.getSubList(bookIdList, startIndex,
                    endIndex).toArray(tmp);
            deleteByBookIdArray(tmp);
            startIndex = endIndex;
        }
    }

    /**
     * On success it reports the input list. On any database failure it reports the fixed code
     * 50040101 instead of the errorCode it receives.
     */
    public static class EntityListCallbackAdapter implements DatabaseCallback2 {
        public List<BookshelfChapterEntity> entities;
        public ChapterCallbacks2.ChapterListCallback callback;

        public EntityListCallbackAdapter(List<BookshelfChapterEntity> entities,
                                         ChapterCallbacks2.ChapterListCallback callback) {
            this.entities = entities;
            this.callback = callback;
        }

        @Override
        public void onDatabaseFailure(String errorCode) {
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData) {
            if (callback != null) {
                callback.onSuccess(entities);
            }
        }
    }

    /**
     * The only adapter that takes its success value from OperationData rather than from fields it
     * stored.
     */
    public static class QueryCallbackAdapter implements DatabaseCallback2 {
        public ChapterCallbacks2.ChapterListCallback callback;

        public QueryCallbackAdapter(ChapterCallbacks2.ChapterListCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDatabaseFailure(String errorCode) {
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData) {
            // The list is passed on only if it is a non-empty List whose first element is a
            // BookshelfChapterEntity. Any other result, including a query with no rows, produces a
            // new empty list, so onSuccess is called in both cases.
            if ((operationData.getData() instanceof List)
                    && CollectionUtils.isNotEmpty((List) operationData.getData())
                    && (((List) operationData.getData()).get(
                    0) instanceof BookshelfChapterEntity)) {
                List<BookshelfChapterEntity> entities = (List) operationData.getData();
                if (callback != null) {
                    callback.onSuccess(entities);
                }
            } else {
                if (callback != null) {
                    callback.onSuccess(new ArrayList<BookshelfChapterEntity>());
                }
            }
        }
    }

    /**
     * Returns the entity it was built with on success, and 50040101 on failure.
     */
    public static class SingleEntityCallbackAdapter implements DatabaseCallback2 {
        public BookshelfChapterEntity entity;
        public ChapterCallbacks2.ChapterCallback callback;

        public SingleEntityCallbackAdapter(BookshelfChapterEntity entity,
                                           ChapterCallbacks2.ChapterCallback callback) {
            this.entity = entity;
            this.callback = callback;
        }

        @Override
        public void onDatabaseFailure(String errorCode) {
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData) {
            if (callback != null) {
                callback.onSuccess(entity);
            }
        }
    }

    /**
     * Returns the stored bookId on success, which may be null, and 50040101 on failure.
     */
    public static class IdCallbackAdapter implements DatabaseCallback2 {
        public String bookId;
        public ChapterCallbacks2.StringCallback callback;

        public IdCallbackAdapter(String bookId, ChapterCallbacks2.StringCallback callback) {
            this.bookId = bookId;
            this.callback = callback;
        }

        @Override
        public void onDatabaseFailure(String errorCode) {
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData) {
            if (callback != null) {
                callback.onSuccess(bookId);
            }
        }
    }
}
