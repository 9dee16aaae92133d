/*
 * Stores, reads and removes pen annotation rows through a greenDAO DAO taken from the "pensdk.db"
 * session, and hands every result back through listener callbacks. Each public method follows the
 * same order: checkCallbackAndDao, then an argument check that reports an error code through
 * onResult, then cleanDaoSession, then a DatabaseTask. That task's operationDB wraps its result
 * with setDatabaseResult, and a nested callback class turns the OperationData into the listener's
 * call. The chapter query chains two tasks: a count task, and then a page query that uses the
 * count to tell whether more pages remain. Both delete tasks share the deletedPaths list, and one
 * instance is shared through InstanceHolder.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.huawei.reader.pen.api.bean.ThumbnailOrStrokePath;
import com.huawei.reader.pen.impl.store.database.dao.PenSdkAnnotationEntityDao;
import com.huawei.reader.pen.impl.store.database.entity.PenSdkAnnotationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.CountQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/*
 * 类的介绍：查询、增加、删除、修改笔迹数据库
 * 数据库的插入、删除、修改、查询，都是异步操作，通过回调返回结果
 */
@SuppressLint("StaticFieldLeak")
public class PenSdkAnnotationDBManager extends ChapterDaoBase<PenSdkAnnotationEntity> {
    private final static String TAG = "PenSdk_PenSdkAnnotationDBManager";

    /**
     * Collects the paths of rows removed by the delete tasks. Each delete task clears it on the
     * database thread before deleting. The task then passes a copy of this list as its result, so
     * it holds the paths from every chunk of that call.
     */
    public final List<ThumbnailOrStrokePath> deletedPaths = new ArrayList<>();

    // 数据库的操作对象dao
    public volatile PenSdkAnnotationEntityDao dao;

    /**
     * Looks up the session registered under "pensdk.db" and fetches its DAO by name. If the
     * session map is empty or has no such session, dao stays null. Every callback-taking method
     * then stops in checkCallbackAndDao with "DatabaseInnerError_DaoIsNull", and
     * deleteAllAnnotations only logs.
     */
    public PenSdkAnnotationDBManager() {
        super(PenSdkAnnotationEntity.class, "pensdk.db");
        Map<String, DbDaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            Logger.w(TAG, "PenSdkAnnotationDBManager init failed,daoSessionMap is empty.");
        } else {
            DbDaoSession chapterDaoSession = daoSessionMap.get("pensdk.db");
            if (chapterDaoSession != null) {
                dao = CastUtils.cast(chapterDaoSession.getDao("PenSdkAnnotationEntityDao"), PenSdkAnnotationEntityDao.class);
            } else {
                Logger.w(TAG, "PenSdkAnnotationDBManager init failed,daoSession is null.");
            }
        }
    }

    /**
     * 单例模式
     *
     * @return PenSdkAnnotationDBManager 对象
     */
    public static PenSdkAnnotationDBManager getInstance() {
        // The instance is built when InstanceHolder is first initialized, which happens no later
        // than the first call to get, so the constructor's session lookup runs once.
        return InstanceHolder.get();
    }

    /*
     * 功能描述：从数据库中查询所有笔迹数据
     *
     * @param 回调对象
     */
    public void queryAllAnnotations(final PenAnnotationSync callback) {
        //判断回调和dao是否可用，若不可用则返回
        if (checkCallbackAndDao(callback, "queryAllAnnotations")) {
            // checkCallbackAndDao has already logged, or reported the error to the callback, so
            // the method simply returns without queuing a task.
            return;
        }
        Logger.i(TAG, "queryAllAnnotations");
        cleanDaoSession();
        // QueryCallback hands the entity list to saveAnnotations with false as the second
        // argument; the string is only the task's label.
        new DatabaseTask(new PenSdkAnnotationDBManager.QueryCallback(callback), "queryAllAnnotations") {
            @Override
            public OperationData operationDB() throws Exception {
                // All rows come back sorted ascending by POS, so callers get the annotations in
                // position order.
                Query<PenSdkAnnotationEntity> query = dao.queryBuilder().orderAsc(PenSdkAnnotationEntityDao.Properties.POS).build();
                return setDatabaseResult(query.list(), "queryAllAnnotations");
            }
        }.execTask();
    }

    /*
     * 功能描述：根据笔记ID列表删除笔迹数据
     *
     * @param 笔记ID列表
     * @param 回调对象
     */
    public void deleteAnnotationsByNoteId(final List<Long> noteIdList, PenPathCallback callback) {
        if (checkCallbackAndDao(callback, "deleteAnnotationsByNoteId")) {
            return;
        }
        //判断参数是否合法 若参数不合法则返回
        if (CollectionUtils.isEmpty(noteIdList)) {
            Logger.e(TAG, "deleteAnnotationsByNoteId noteIdList is empty");
            // No task is queued, so an empty list never reaches the chunked delete and
            // deletedPaths is left untouched.
            callback.onResult("PARAMETER_ERROR");
            return;
        }
        Logger.i(TAG, "deleteAnnotationsByNoteId");
        cleanDaoSession();
        // DeleteCallback delivers the collected paths through onPathsReceived, or an empty list if
        // nothing was deleted.
        new DatabaseTask(new DeleteCallback(callback), "deleteNoteId") {
            @Override
            public OperationData operationDB() throws Exception {
                // Fills deletedPaths chunk by chunk, then returns a copy of that list as the result.
                deletedPaths.clear();
                // Splits the ids into IN conditions of at most 999 each; every chunk adds its
                // rows' paths to deletedPaths before those rows are deleted.
                deleteByNoteIdList(noteIdList);
                return setDatabaseResult(new ArrayList<>(deletedPaths), "deleteNoteId");
            }
        }.execTask();
    }

    /*
     * 功能描述：根据笔记ID列表查询数据库中的笔迹数据
     *
     * @param 笔记ID列表
     * @param 回调对象
     */
    public void queryByNoteId(final List<Long> noteIdList, final PenAnnotationSync callback) {
        if (checkCallbackAndDao(callback, "queryByNoteId")) {
            return;
        }
        if (CollectionUtils.isEmpty(noteIdList)) {
            Logger.e(TAG, "queryByNoteId noteIdList is empty");
            callback.onResult("PARAMETER_ERROR");
            return;
        }
        Logger.i(TAG, "queryByNoteId");
        cleanDaoSession();
        // Unlike queryAllAnnotations, this query sets no ordering, so rows come back in whatever
        // order the database returns them.
        new DatabaseTask(new PenSdkAnnotationDBManager.QueryCallback(callback), "queryAllAnnotations") {
            @Override
            public OperationData operationDB() throws Exception {
                // The whole noteIdList goes into one IN condition here, without the 999-element
                // chunking used by the delete paths.
                WhereCondition noteIdCondition = PenSdkAnnotationEntityDao.Properties.NOTE_ID.in(noteIdList);
                List<PenSdkAnnotationEntity> annotationEntityList = dao.queryBuilder().where(noteIdCondition).list();
                return setDatabaseResult(annotationEntityList, "queryNoteIdDetails");
            }
        }.execTask();
    }

    /*
     * 功能描述：根据笔迹ID列表查询该笔迹的数据
     *
     * @param 笔迹ID列表
     * @param 回调对象
     */
    public void queryPageAnnotationDetails(final List<String> annotationIdList, final PenAnnotationSync callback) {
        if (checkCallbackAndDao(callback, "queryPageAnnotationDetails")) {
            return;
        }
        if (CollectionUtils.isEmpty(annotationIdList)) {
            Logger.e(TAG, "queryPageAnnotationDetails, annotationIds is empty");
            // This path reports the literal text "annotationIds is empty" instead of
            // "PARAMETER_ERROR".
            callback.onResult("annotationIds is empty");
            return;
        }
        Logger.i(TAG, "queryPageAnnotationDetails");
        cleanDaoSession();
        new DatabaseTask(new PenSdkAnnotationDBManager.QueryCallback(callback), "queryannotationsdetails") {
            @Override
            public OperationData operationDB() throws Exception {
                WhereCondition annotationIdCondition = PenSdkAnnotationEntityDao.Properties.ANNOTATION_ID.in(annotationIdList);
                // Only rows whose ANNOTATION_ID is in the list are returned, sorted by POS; ids
                // with no row are simply absent from the result.
                List<PenSdkAnnotationEntity> annotationEntityList = dao.queryBuilder().where(annotationIdCondition).
                        orderAsc(PenSdkAnnotationEntityDao.Properties.POS).list();
                return setDatabaseResult(annotationEntityList, "queryannotationsdetails");
            }
        }.execTask();
    }

    /*
     * 功能描述：向数据库中更新或增加数据
     *
     * @param 笔迹数据列表
     * @param 是否是更新操作
     * @param 回调对象
     */
    public void insertOrUpdateAnnotations(final List<PenSdkAnnotationEntity> annotationEntities, final boolean isUpdate,
                                          final PenAnnotationSync callback) {
        if (checkCallbackAndDao(callback, "insertOrUpdateAnnotations")) {
            return;
        }
        if (CollectionUtils.isEmpty(annotationEntities)) {
            Logger.e(TAG, "insertOrUpdateAnnotations annotationEntities is empty");
            callback.onResult("PARAMETER_ERROR");
            return;
        }
        Logger.i(TAG, "insertOrUpdateAnnotations");
        cleanDaoSession();
        new DatabaseTask(new PenSdkAnnotationDBManager.QueryCallback(callback), "insertOrUpdateAnnotations") {
            @Override
            public OperationData operationDB() throws Exception {
                // isUpdate false inserts every entity inside one transaction; true updates every
                // entity by key inside one transaction, so a failure surfaces as one task failure.
                if (!isUpdate) {
                    dao.insertInTx(annotationEntities);
                } else {
                    dao.updateInTx(annotationEntities);
                }
                // The result is the caller's own entity list, so QueryCallback passes that same
                // list back through saveAnnotations.
                return setDatabaseResult(annotationEntities, "insertOrUpdateAnnotations");
            }
        }.execTask();
    }

    /*
     * 功能描述：根据笔迹ID列表删除数据库中的该笔迹数据，
     *         回调中返回被删除笔迹的缩略图和笔迹文件路径
     *
     * @param 笔迹ID列表
     * @param 回调对象
     */
    public void deleteAnnotationByAnnotationId(List<String> annotationIdList, PenPathCallback callback) {
        if (checkCallbackAndDao(callback, "deleteAnnotationByAnnotationId")) {
            return;
        }
        if (CollectionUtils.isEmpty(annotationIdList)) {
            Logger.e(TAG, "deleteAnnotationByAnnotationId annotationIdList is empty");
            callback.onResult("PARAMETER_ERROR");
            return;
        }
        Logger.i(TAG, "deleteAnnotationByAnnotationId");
        cleanDaoSession();
        new DatabaseTask(new DeleteCallback(callback), "deleteAnnotations") {
            @Override
            public OperationData operationDB() throws Exception {
                // Clearing first on the database thread stops paths left over from an earlier
                // delete call from being reported again.
                deletedPaths.clear();
                deleteAnnotationsByIds(annotationIdList);
                // The copy is what reaches the callback, so a later delete that clears
                // deletedPaths cannot empty a list that a listener still holds.
                return setDatabaseResult(new ArrayList<>(deletedPaths), "deleteAnnotations");
            }
        }.execTask();
    }

    /*
     * 功能描述：根据笔迹ID列表,更新数据中笔迹ID相对应的笔记ID
     * 更新范围：笔记ID和服务器同步时间，只更新这两类数据
     * @param 笔迹ID列表
     * @param 笔记ID列表
     * @param 回调对象
     */
    public void updateAnnotationNoteIds(final List<String> annotationIdList, final List<Long> noteIdList,
                                        final MessageListener callback) {
        if (checkCallbackAndDao(callback, "updateAnnotationByNoteId")) {
            return;
        }
        if (CollectionUtils.isEmpty(annotationIdList) || CollectionUtils.isEmpty(noteIdList)) {
            Logger.e(TAG, "updateAnnotationByNoteId annotationIdList or noteIdList is empty");
            callback.onResult("PARAMETER_ERROR");
            return;
        }
        Logger.i(TAG, "updateAnnotationByNoteId");
        cleanDaoSession();
        new DatabaseTask(new UpdateCallback(callback), "updateAnnotationByAnnotationId") {
            @Override
            public OperationData operationDB() throws Exception {
                WhereCondition annotationIdCondition = PenSdkAnnotationEntityDao.Properties.ANNOTATION_ID.in(annotationIdList);
                // Rows are sorted by POS so that the i-th row pairs with noteIdList.get(i); the
                // order of annotationIdList does not matter. Example: rows at POS 1, 3 and 5 with
                // noteIdList [10, 20, 30] get note ids 10, 20 and 30.
                List<PenSdkAnnotationEntity> annotationEntityList = dao.queryBuilder().where(annotationIdCondition).
                        orderAsc(PenSdkAnnotationEntityDao.Properties.POS).build().list();
                // The update runs only when the matched row count equals the number of note ids.
                // With 2 rows found and 3 ids, nothing is written, yet the task still succeeds, so
                // UpdateCallback reports "updateSuccess".
                if (CollectionUtils.isNotEmpty(annotationEntityList) && annotationEntityList.size() == noteIdList.size()) {
                    for (int i = 0; i < annotationEntityList.size(); i++) {
                        //按POS排序后的笔迹依次更新笔记ID和同步时间
                        annotationEntityList.get(i).setNoteId(noteIdList.get(i));
                        // The current UTC time is read again on every iteration, so rows in one
                        // call can carry slightly different sync times.
                        annotationEntityList.get(i).setServerSyncTime(TimeUtils3.parseUTCTimeToLong(TimeUtils3.getCurrentUtcTime()));
                    }
                    dao.updateInTx(annotationEntityList);
                }
                return setDatabaseResult(annotationEntityList, "updateAnnotationByAnnotationId");
            }
        }.execTask();
    }

    /*
     * 功能描述：根据笔记ID列表，将笔记对应的笔迹数据标记为删除
     * @param 笔记ID列表
     * @param 回调对象
     */
    public void updateDeleteTimeByNoteId(final List<Long> noteIdList, final MessageListener callback) {
        if (checkCallbackAndDao(callback, "updateAnnotationByNoteId")) {
            return;
        }
        //判断参数是否合法 若参数不合法则返回
        if (CollectionUtils.isEmpty(noteIdList)) {
            Logger.e(TAG, "updateAnnotationByNoteId noteIdList is empty");
            callback.onResult("PARAMETER_ERROR");
            return;
        }
        Logger.i(TAG, "updateAnnotationByNoteId");
        cleanDaoSession();
        new DatabaseTask(new UpdateCallback(callback), "updateAnnotationByAnnotationId") {
            @Override
            public OperationData operationDB() throws Exception {
                WhereCondition noteIdCondition = PenSdkAnnotationEntityDao.Properties.NOTE_ID.in(noteIdList);
                List<PenSdkAnnotationEntity> annotationEntityList = dao.queryBuilder().where(noteIdCondition).list();
                if (CollectionUtils.isNotEmpty(annotationEntityList)) {
                    // One timestamp is read once and shared by all matched rows. Rows are only
                    // marked with a delete time and stay in the table.
                    long deleteTime = TimeUtils3.parseUTCTimeToLong(TimeUtils3.getCurrentUtcTime());
                    for (PenSdkAnnotationEntity penSdkAnnotationEntity : annotationEntityList) {
                        penSdkAnnotationEntity.setDeleteTime(deleteTime);
                    }
                    dao.updateInTx(annotationEntityList);
                }
                // UpdateCallback ignores the returned list; an empty match still counts as
                // success.
                return setDatabaseResult(annotationEntityList, "updateAnnotationByAnnotationId");
            }
        }.execTask();
    }

    /**
     * 功能描述：根据章节信息查询笔迹数据
     *
     * @param bookId    书籍ID
     * @param chapterId 章节ID
     * @param page      需要查询的页码
     * @param pageSize  需要查询的页的大小
     * @param callback  查询回调
     */
    public void queryByChapter(@NonNull final String bookId, @NonNull final String chapterId, final int page, final int pageSize,
                               @NonNull final PenAnnotationSync callback) {
        // A null chapterId passes this check and is treated like an empty one later on, so the
        // whole book is queried.
        if (checkCallbackAndDao(callback, "queryByChapter")) {
            return;
        }
        if (StringUtils.isEmpty(bookId)) {
            Logger.e(TAG, "queryByChapter bookId is empty");
            callback.onResult("bookId is empty");
            return;
        }
        Logger.i(TAG, "queryByChapter");
        cleanDaoSession();
        // Counting runs as its own task, and the page query starts only from that task's onValue,
        // so the two database steps always run one after the other.
        countChapterAnnotations(bookId, chapterId, new ValueListener() {
            @Override
            public void onValue(Integer count) {
                // The count is handed on as totalCount so that ChapterQueryCallback can tell
                // whether a page beyond this one exists.
                queryChapterAnnotationList(bookId, chapterId, page, pageSize, count, callback);
            }

            @Override
            public void onResult(String errorCode) {
                // The count step's own error code is dropped and replaced by the fixed code
                // "queryChapterAnnotationsCount".
                callback.onResult("queryChapterAnnotationsCount");
            }
        });
    }

    /**
     * 功能描述：同步删除表中所有笔迹数据
     */
    public void deleteAllAnnotations() {
        // Unlike every other operation, this one runs on the calling thread with no DatabaseTask
        // and no callback, so any exception from deleteAll reaches the caller directly.
        if (dao == null) {
            Logger.e(TAG, "deleteAll mDao is null");
            return;
        }
        Logger.i(TAG, "deleteAll");
        cleanDaoSession();
        dao.deleteAll();
    }

    private void queryChapterAnnotationList(@NonNull final String bookId, @NonNull final String chapterId, final int page, final int pageSize,
                                            Integer totalCount, @NonNull final PenAnnotationSync callback) {
        if (checkCallbackAndDao(callback, "queryAnnotationEntityList")) {
            return;
        }
        // totalCount is later unboxed in ChapterQueryCallback, so a null count is rejected here
        // before any task is queued.
        if (StringUtils.isEmpty(bookId) || totalCount == null) {
            Logger.e(TAG, "queryAnnotationEntityList params is error");
            callback.onResult("params is error");
            return;
        }
        Logger.i(TAG, "queryAnnotationEntityList");
        cleanDaoSession();
        new DatabaseTask(
                new PenSdkAnnotationDBManager.ChapterQueryCallback(callback, page, pageSize, totalCount), "queryChapterAnnotations") {
            @Override
            public OperationData operationDB() throws Exception {
                WhereCondition bookIdCondition = PenSdkAnnotationEntityDao.Properties.BOOK_ID.eq(bookId);
                // The count query and this page query use the same book, chapter and non-null
                // little-thumbnail filters, so the page is a slice of exactly the set that was
                // counted.
                WhereCondition littleThumbnailPathNotNull = PenSdkAnnotationEntityDao.Properties.LITTLE_THUMBNAIL_PATH.isNotNull();
                List<PenSdkAnnotationEntity> annotationEntityList;
                if (StringUtils.isNotEmpty(chapterId)) {
                    WhereCondition chapterIdCondition = PenSdkAnnotationEntityDao.Properties.CHAPTER_ID.eq(chapterId);
                    // Pages are 1-based: with page 2 and pageSize 20, the offset is (2 - 1) * 20 =
                    // 20 and the limit is 20, giving rows 21 to 40 in POS order.
                    annotationEntityList = dao.queryBuilder().where(bookIdCondition).where(chapterIdCondition).
                            where(littleThumbnailPathNotNull).offset((page - 1) * pageSize).limit(pageSize).
                            orderAsc(PenSdkAnnotationEntityDao.Properties.POS).list();
                } else {
                    annotationEntityList = dao.queryBuilder().where(bookIdCondition).where(littleThumbnailPathNotNull).
                            offset((page - 1) * pageSize).limit(pageSize).orderAsc(PenSdkAnnotationEntityDao.Properties.POS).list();
                }
                return setDatabaseResult(annotationEntityList, "queryChapterAnnotations");
            }
        }.execTask();
    }

    private void countChapterAnnotations(@NonNull final String bookId, @NonNull final String chapterId,
                                         @NonNull final ValueListener valueListener) {
        if (checkCallbackAndDao(valueListener, "queryAnnotationEntityListCount")) {
            return;
        }
        if (StringUtils.isEmpty(bookId)) {
            Logger.e(TAG, "queryAnnotationEntityListCount bookId is empty");
            valueListener.onResult("bookId is empty");
            return;
        }
        Logger.i(TAG, "queryAnnotationEntityListCount");
        cleanDaoSession();
        // CountCallback parses the count into an Integer and passes it to onValue, or passes 0 if
        // parsing fails.
        new DatabaseTask(new PenSdkAnnotationDBManager.CountCallback(valueListener), "queryChapterAnnotationsCount") {
            @Override
            public OperationData operationDB() throws Exception {
                WhereCondition bookIdCondition = PenSdkAnnotationEntityDao.Properties.BOOK_ID.eq(bookId);
                WhereCondition littleThumbnailPathNotNull = PenSdkAnnotationEntityDao.Properties.LITTLE_THUMBNAIL_PATH.isNotNull();
                CountQuery<PenSdkAnnotationEntity> countQuery;
                if (StringUtils.isNotEmpty(chapterId)) {
                    WhereCondition chapterIdCondition = PenSdkAnnotationEntityDao.Properties.CHAPTER_ID.eq(chapterId);
                    // Counts rows of the book with a little thumbnail path, and of the chapter when
                    // one is given. An empty chapterId counts the whole book.
                    countQuery = dao.queryBuilder().where(bookIdCondition).where(chapterIdCondition).
                            where(littleThumbnailPathNotNull).buildCount();
                } else {
                    countQuery = dao.queryBuilder().where(bookIdCondition).where(littleThumbnailPathNotNull).buildCount();
                }
                // count() yields a long, and CountCallback converts it back to an Integer through
                // its string form.
                return setDatabaseResult(countQuery.count(), "queryChapterAnnotationsCount");
            }
        }.execTask();
    }

    /*
     * 功能描述：只允许存在999个IN条件，当超出条件时拆分为多个IN条件
     *
     * @param 笔迹ID列表
     */
    private void deleteAnnotationsByIds(@NonNull List<String> annotationIdList) {
        String[] deletedAnnotationIdArray;
        // i advances inside the body by the chunk length, so the loop ends exactly at the list
        // size. Example: 2500 ids give chunks of 999, 999 and 502.
        for (int i = 0; i < annotationIdList.size(); ) {
            if (annotationIdList.size() - i > 999) {
                deletedAnnotationIdArray = new String[999];
            } else {
                deletedAnnotationIdArray = new String[annotationIdList.size() - i];
            }
            // The sublist from i to i + length has exactly the array's size, so toArray fills the
            // given array in place.
            CollectionUtils.getSubList(annotationIdList, i, i + deletedAnnotationIdArray.length).toArray(deletedAnnotationIdArray);
            i += deletedAnnotationIdArray.length;
            // Each chunk is read and then deleted before the next chunk is built, and each one
            // appends to deletedPaths in turn.
            deleteByAnnotationIdArray(deletedAnnotationIdArray);
        }
    }

    private void deleteByAnnotationIdArray(String[] annotationIdArray) {
        // An empty array returns before any query is run, so nothing is added to deletedPaths.
        if (CollectionUtils.isEmpty(annotationIdArray)) {
            Logger.e(TAG, "deleteAnnotationByAnnotationIdArray annotationIdArray is null");
            return;
        }
        // IN条件的个数上限为999个
        if (annotationIdArray.length > 999) {
            Logger.e(TAG, "deleteAnnotationByAnnotationIdArray annotationIdArray length is too large");
            return;
        }
        WhereCondition annotationIdCondition = PenSdkAnnotationEntityDao.Properties.ANNOTATION_ID.in(annotationIdArray);
        QueryBuilder<PenSdkAnnotationEntity> queryBuilder = dao.queryBuilder().where(annotationIdCondition);
        // Rows are read before the delete so their thumbnail and stroke paths can be reported
        // after they are gone.
        List<PenSdkAnnotationEntity> annotationEntityList = queryBuilder.list();
        if (CollectionUtils.isNotEmpty(annotationEntityList)) {
            for (PenSdkAnnotationEntity penSdkAnnotationEntity : annotationEntityList) {
                ThumbnailOrStrokePath path = new ThumbnailOrStrokePath();
                path.setLittleThumbnailPath(penSdkAnnotationEntity.getLittleThumbnailPath());
                path.setThumbnailPath(penSdkAnnotationEntity.getThumbnailPath());
                path.setStrokePath(penSdkAnnotationEntity.getStrokesPath());
                deletedPaths.add(path);
            }
        }
        // The delete reuses the same builder and condition as the read above, so it removes
        // exactly the rows whose paths were collected. Entities already loaded are not detached
        // from the DAO.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /*
     * 功能描述：只允许存在999个IN条件，当超出条件时拆分为多个IN条件
     *
     * @param 笔记ID列表
     */
    private void deleteByNoteIdList(@NonNull List<Long> noteIdList) {
        Long[] deletedNoteIdArray;
        // Same chunking as deleteAnnotationsByIds, applied to note ids: for example, 1000 ids give
        // chunks of 999 and 1.
        for (int i = 0; i < noteIdList.size(); ) {
            if (noteIdList.size() - i > 999) {
                deletedNoteIdArray = new Long[999];
            } else {
                deletedNoteIdArray = new Long[noteIdList.size() - i];
            }
            CollectionUtils.getSubList(noteIdList, i, i + deletedNoteIdArray.length).toArray(deletedNoteIdArray);
            i += deletedNoteIdArray.length;
            deleteByNoteIdArray(deletedNoteIdArray);
        }
    }

    private void deleteByNoteIdArray(Long[] noteIdArray) {
        if (CollectionUtils.isEmpty(noteIdArray)) {
            Logger.e(TAG, "deleteAnnotationByNoteIdArray noteIdArray is null");
            return;
        }
        // IN条件的个数上限为999个
        if (noteIdArray.length > 999) {
            Logger.e(TAG, "deleteAnnotationByNoteIdArray noteIdArray length is too large");
            return;
        }
        // Despite the variable name, this condition matches the NOTE_ID column, so every
        // annotation under the given notes is selected.
        WhereCondition annotationIdCondition = PenSdkAnnotationEntityDao.Properties.NOTE_ID.in(noteIdArray);
        QueryBuilder<PenSdkAnnotationEntity> queryBuilder = dao.queryBuilder().where(annotationIdCondition);
        List<PenSdkAnnotationEntity> annotationEntityList = queryBuilder.list();
        if (CollectionUtils.isNotEmpty(annotationEntityList)) {
            for (PenSdkAnnotationEntity penSdkAnnotationEntity : annotationEntityList) {
                ThumbnailOrStrokePath path = new ThumbnailOrStrokePath();
                path.setLittleThumbnailPath(penSdkAnnotationEntity.getLittleThumbnailPath());
                path.setThumbnailPath(penSdkAnnotationEntity.getThumbnailPath());
                path.setStrokePath(penSdkAnnotationEntity.getStrokesPath());
                deletedPaths.add(path);
            }
        }
        // Deletes the rows of this chunk by the same NOTE_ID condition that was just read for
        // their paths.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /*
     * 功能描述：校验回调对象是否为空，dao是否初始化成功
     *
     * @param 回调对象
     * @param 方法名
     */
    private boolean checkCallbackAndDao(StringCallback2 callback, String method) {
        // Returns true when the caller must stop. A null callback is only logged, because there is
        // no one to tell. A null dao is reported as "DatabaseInnerError_DaoIsNull". The parameter
        // type accepts every listener type used in this class.
        if (callback == null) {
            Logger.e(TAG, method + ", callback is null");
            return true;
        }
        if (dao == null) {
            Logger.e(TAG, method + ", mDao is null");
            callback.onResult("DatabaseInnerError_DaoIsNull");
            return true;
        }
        return false;
    }

    /*
     * 功能描述：操作数据库时的回调处理
     */
    public static class QueryCallback implements DatabaseCallback2 {
        /**
         * May be null; every call through it is guarded.
         */
        public final PenAnnotationSync callback;

        public QueryCallback(PenAnnotationSync callback) {
            this.callback = callback;
        }

        @Override
        public void onDatabaseSuccess(OperationData result) {
            // Only the first element's type is checked before the whole list is cast. An empty
            // list, a non-list result, or a list of another type all produce an empty list for
            // saveAnnotations.
            if (result.getData() instanceof List
                    && CollectionUtils.isNotEmpty((List<?>) result.getData())
                    && ((List<?>) result.getData()).get(0) instanceof PenSdkAnnotationEntity) {
                List<PenSdkAnnotationEntity> annotationEntityList = (List<PenSdkAnnotationEntity>) result.getData();
                if (callback != null) {
                    // false tells the caller that no further page exists, since these queries are
                    // not paged.
                    callback.saveAnnotations(annotationEntityList, false);
                }
            } else {
                if (callback != null) {
                    callback.saveAnnotations(new ArrayList<>(), false);
                }
            }
        }

        @Override
        public void onDatabaseFailure(String errorMsg) {
            // The failure message is dropped, and the caller always receives "DATABASE_ERROR".
            if (callback != null) {
                callback.onResult("DATABASE_ERROR");
            }
        }
    }

    /**
     * Turns a delete task's result into onPathsReceived, with the paths of the rows that were
     * removed.
     */
    public static class DeleteCallback implements DatabaseCallback2 {
        public final PenPathCallback callback;

        public DeleteCallback(PenPathCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDatabaseSuccess(OperationData result) {
            // When no row matched, the result is an empty list, so the listener gets a new empty
            // list rather than nothing.
            if (result.getData() instanceof List
                    && CollectionUtils.isNotEmpty((List<?>) result.getData())
                    && ((List<?>) result.getData()).get(0) instanceof ThumbnailOrStrokePath) {
                List<ThumbnailOrStrokePath> paths = (List<ThumbnailOrStrokePath>) result.getData();
                if (callback != null) {
                    callback.onPathsReceived(paths);
                }
            } else {
                if (callback != null) {
                    callback.onPathsReceived(new ArrayList<>());
                }
            }
        }

        @Override
        public void onDatabaseFailure(String errorMsg) {
            if (callback != null) {
                callback.onResult("DATABASE_ERROR");
            }
        }
    }

    /**
     * Reports "updateSuccess" whatever data the task returned, including when no row was changed.
     */
    public static class UpdateCallback implements DatabaseCallback2 {
        public final MessageListener callback;

        public UpdateCallback(MessageListener callback) {
            this.callback = callback;
        }

        @Override
        public void onDatabaseSuccess(OperationData result) {
            if (callback != null) {
                callback.onSuccess("updateSuccess");
            }
        }

        @Override
        public void onDatabaseFailure(String errorMsg) {
            if (callback != null) {
                callback.onResult("DATABASE_ERROR");
            }
        }
    }

    /**
     * Carries the paging values from the count step so that the page query can report whether more
     * rows follow.
     */
    public static class ChapterQueryCallback implements DatabaseCallback2 {
        public final PenAnnotationSync callback;
        public int page;
        public int pageSize;
        public Integer totalCount;

        public ChapterQueryCallback(PenAnnotationSync callback, int page, int pageSize, Integer totalCount) {
            this.callback = callback;
            this.page = page;
            this.pageSize = pageSize;
            this.totalCount = totalCount;
        }

        @Override
        public void onDatabaseSuccess(OperationData result) {
            if (result.getData() instanceof List
                    && CollectionUtils.isNotEmpty((List<?>) result.getData())
                    && ((List<?>) result.getData()).get(0) instanceof PenSdkAnnotationEntity) {
                List<PenSdkAnnotationEntity> annotationEntityList = (List<PenSdkAnnotationEntity>) result.getData();
                if (callback != null) {
                    // A further page exists when totalCount exceeds the rows covered so far.
                    // Example: with totalCount 45 and pageSize 20, page 2 gives 45 > 40, so true;
                    // page 3 gives 45 > 60, so false.
                    callback.saveAnnotations(annotationEntityList, totalCount > page * pageSize);
                }
            } else {
                if (callback != null) {
                    // An empty page is reported with false, whatever totalCount says.
                    callback.saveAnnotations(new ArrayList<>(), false);
                }
            }
        }

        @Override
        public void onDatabaseFailure(String errorMsg) {
            if (callback != null) {
                // Failures here report "queryChapterAnnotations" rather than "DATABASE_ERROR".
                callback.onResult("queryChapterAnnotations");
            }
        }
    }

    public static class CountCallback implements DatabaseCallback2 {
        public final ValueListener callback;

        public CountCallback(ValueListener callback) {
            this.callback = callback;
        }

        @Override
        public void onDatabaseSuccess(OperationData result) {
            // Defaults to 0, so a result that cannot be parsed still reaches onValue as a count of
            // zero.
            Integer countI = 0;
            try {
                // The long from count() passes through its string form. A count above
                // Integer.MAX_VALUE, or data that is not a number, throws NumberFormatException,
                // which is caught here.
                countI = Integer.parseInt(String.valueOf(result.getData()));
            } catch (NumberFormatException e) {
                Logger.e(TAG, "InnerAnnotationListCountCallback Integer.parseInt error");
            }
            if (callback != null) {
                callback.onValue(countI);
            }
        }

        @Override
        public void onDatabaseFailure(String erroCode) {
            if (callback != null) {
                // The caller's error code is dropped in favour of the fixed code
                // "queryChapterAnnotationsCount".
                callback.onResult("queryChapterAnnotationsCount");
            }
        }
    }

    /**
     * InstanceHolder
     */
    public static class InstanceHolder {
        /**
         * Built during InstanceHolder class initialization, so the JVM runs the constructor once,
         * even when several threads call get.
         */
        public static final PenSdkAnnotationDBManager INSTANCE = new PenSdkAnnotationDBManager();

        public static PenSdkAnnotationDBManager get() {
            return INSTANCE;
        }
    }
}
