/*
 * Bookshelf table access through a greenDAO BookshelfEntityDao, taken once from the shared session
 * map. Most operations check the DAO and their inputs and report early failures with fixed codes.
 * They then run a DbOperationTask: its operationDB does the query or write, and a nested
 * DbCallback class turns the DbResult into calls on the caller's bookshelf callbacks and into bus
 * events. Inserts keep the shelf ordered by position, placing new books just below the current
 * minimum. They chain asynchronously: a count check against a 1000-book limit, then
 * queryMinimumPosition, then the positioned write. The nested callbacks are public and are also
 * used by the batch-insert classes.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.bookshelf.impl.db.dao.BookshelfEntityDao;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.query.CountQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import unnamed.BookshelfCallbacks2.BookshelfEntityCallback;
import unnamed.BookshelfCallbacks2.BookshelfListCallback;
import unnamed.BookshelfCallbacks2.CountCallback;
import unnamed.BookshelfCallbacks2.IdCallback;
import unnamed.ChapterCallbacks2.StringCallback;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 书架数据库管理类
 */
public final class BookshelfDbManager extends ChapterDaoBase<BookshelfEntity> {
    /**
     * These are task names passed to DbOperationTask and labels passed to setDatabaseResult. Some
     * queries run under a name shared with others; for example, queryBookByCopyUri and both title
     * searches use IS_IN_BOOKSHELF_TASK.
     */
    public static final String CONDITION_QUERY_TASK = "query_bookshelf_by_conditions";

    public static final String RECOMMEND_QUERY_TASK = "query_all_recommend_book";

    public static final String NO_COPYRIGHT_QUERY_TASK = "query_all_no_copyright_book";

    public static final String TITLE_OR_ARTISTS_QUERY_TASK = "query_book_by_title_or_artists_like";

    public static final String IMPORT_QUERY_TASK = "query_all_import_books";

    public static final String BATCH_INSERT_TASK = "batch_insert_books";

    public static final int FLAG_ENABLED = 1;

    /**
     * Value of beOverFlag that queryBookShelfBeOver selects.
     */
    public static final int FLAG_OFF = 0;

    /**
     * readProgress value that queryBookShelfProgress treats as finished: type 1 excludes it, and
     * any type other than 0 or 1 selects only it.
     */
    public static final int FINISHED_PROGRESS = 100;

    /**
     * hasRead value required by the type 1 progress query.
     */
    public static final int FLAG_HAS_READ = 1;

    public static final String LOG_TAG = "Bookshelf_Local_BookShelfDBManager";

    /**
     * Key the constructor looks up in the session's DAO table.
     */
    public static final String DAO_NAME = "BookshelfEntityDao";

    public static final String INSERT_WITH_POSITION_TASK = "insertBookshelfEntityWithPosition";

    public static final String UPDATE_WITH_POSITION_TASK = "updateBookshelfEntityWithPosition";

    public static final String BATCH_INSERT_WITH_POSITION_TASK = "insertLocalEntityListToDBWithPosition";

    public static final String LIST_INSERT_WITH_POSITION_TASK = "insertLocalEntityListToDBWithPosition";

    public static final String INSERT_OR_UPDATE_LIST_TASK = "insertOrUpdateBookshelfEntityList";

    public static final String DELETE_ENTITY_TASK = "deleteBookshelfEntity";

    public static final String DELETE_LIST_TASK = "deleteBookshelfEntityList";

    public static final String UPDATE_ENTITY_TASK = "updateBookshelfEntity";

    public static final String UPDATE_LIST_TASK = "updateBookshelfEntityList";

    public static final String UPDATE_NEED_HIDE_TASK = "updateBookshelfEntityNeedUpdateFlag";

    /**
     * Placed on both sides of the search text so LIKE matches it anywhere in name or artists.
     */
    public static final String LIKE_WILDCARD = "%";

    public static final String COMMA = ",";

    public static final String IS_IN_BOOKSHELF_TASK = "queryBookshelfEntityIsInBookshelf";

    public static final String ALL_BY_POSITION_ASC_TASK = "queryAllByPositionAsc";

    public static final String ALL_BY_READ_TIME_DESC_TASK = "queryAllByReadTimeDesc";

    public static final String PROGRESS_TASK = "queryBookshelfProgress";

    public static final String BOOK_SOURCE_TASK = "queryBookshelfBookSource";

    public static final String BOOK_TYPE_TASK = "queryBookshelfBookType";

    public static final String BE_OVER_TASK = "queryBookshelfBeOver";

    public static final String LOCAL_BOOK_TASK = "queryBookshelfBookLocalBook";

    public static final String COUNT_TASK = "countWithoutGroup";

    public static final String MIN_POSITION_TASK = "queryMinimumPosition";

    public static final String MAX_POSITION_TASK = "queryMaximumPosition";

    /**
     * Created eagerly when the class loads, so the DAO lookup in the constructor runs once at that
     * moment; getInstance only returns it.
     */
    public static final BookshelfDbManager INSTANCE = new BookshelfDbManager();

    /**
     * Stays null when the constructor finds no session. The public database methods check it first
     * and fail with 50040106 or an empty result, instead of throwing.
     */
    public volatile BookshelfEntityDao entityDao;

    /**
     * Looks up the DAO in the process-wide DaoSessionManager map, under the same database name
     * given to the base class. If the map is empty or has no session for that name, it only logs a
     * warning and returns, leaving entityDao null.
     */
    public BookshelfDbManager() {
        super(BookshelfEntity.class, "hwread.db");
        Map<String, DbDaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            Logger.w(LOG_TAG, "BookShelfDBManager init failed,daoSessionMap is empty.");
            return;
        }
        DbDaoSession daoSession = daoSessionMap.get("hwread.db");
        if (daoSession == null) {
            Logger.w(LOG_TAG, "BookShelfDBManager init failed,daoSession is null.");
            return;
        }
        // CastUtils turns the generic DAO from the session into the concrete BookshelfEntityDao;
        // this is the only place the field is assigned.
        entityDao = CastUtils.cast(daoSession.getDao(DAO_NAME), BookshelfEntityDao.class);
    }

    public static BookshelfDbManager getInstance() {
        return INSTANCE;
    }

    /**
     * 更新bookshelfEntity
     *
     * @param isNotify 是否发送更新通知
     */
    public void updateBookshelfEntity(@NonNull BookshelfEntity bookshelfEntity, BookshelfEntityCallback bookshelfEntityCallback,
        final boolean isNotify) {
        Logger.i(LOG_TAG, "updateBookshelfEntity");
        // The DAO check runs before the argument check, so with no DAO even a null entity gets
        // 50040106 rather than 50040102.
        if (entityDao == null) {
            Logger.e(LOG_TAG, "updateBookshelfEntity mDao is null");
            notifyFailure(bookshelfEntityCallback);
            return;
        }

        if (bookshelfEntity == null) {
            Logger.e(LOG_TAG, "updateBookshelfEntity BookshelfEntity is null");
            if (bookshelfEntityCallback != null) {
                bookshelfEntityCallback.onFailure("50040102");
            }
            return;
        }

        cleanDaoSession();
        // operationDB does the write. UpdateCallback then receives the result, posts
        // KEY_BOOKSHELF_ENTITY_UPDATE when isNotify is set, and hands the same entity object back
        // to the caller.
        DbOperationTask task = new DbOperationTask(
                new UpdateCallback(bookshelfEntity, bookshelfEntityCallback, isNotify), UPDATE_ENTITY_TASK) {
            @Override
            public DbResult operationDB() {
                // greenDAO update finds the row by the entity's key, so the entity must already be
                // stored.
                entityDao.update(bookshelfEntity);
                return BookshelfDbManager.this.setDatabaseResult(bookshelfEntity, UPDATE_ENTITY_TASK);
            }
        };
        task.execTask();
    }

    /**
     * list更新bookshelfEntity
     *
     * @param isNotify 是否发送更新通知
     */
    public void updateBookshelfEntityList(@NonNull List<BookshelfEntity> bookshelfEntityList,
        BookshelfListCallback bookshelfListCallback, final boolean isNotify) {
        Logger.i(LOG_TAG, "updateBookshelfEntityList");
        if (entityDao == null) {
            Logger.w(LOG_TAG, "updateBookshelfEntityList mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        // A null or empty list is refused at once with 50040102, so success is never reported for
        // nothing.
        if (CollectionUtils.isEmpty(bookshelfEntityList)) {
            Logger.w(LOG_TAG, "updateBookshelfEntityList entityList is empty");
            if (bookshelfListCallback != null) {
                bookshelfListCallback.onFailure("50040102");
            }
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(
                new SaveListCallback(bookshelfEntityList, bookshelfListCallback, isNotify), UPDATE_LIST_TASK) {
            @Override
            public DbResult operationDB() {
                // Each entity gets its own update call, in list order. The caller later receives
                // its own list back, not a reloaded copy.
                for (BookshelfEntity entity : bookshelfEntityList) {
                    entityDao.update(entity);
                }
                return BookshelfDbManager.this.setDatabaseResult(bookshelfEntityList, UPDATE_LIST_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 删除bookshelfEntity
     *
     * @param isNotify 是否发送更新通知
     */
    public void deleteBookshelfEntity(@NonNull BookshelfEntity bookshelfEntity,
        BookshelfEntityCallback bookshelfEntityCallback, final boolean isNotify) {
        Logger.i(LOG_TAG, "deleteBookshelfEntity");
        if (entityDao == null) {
            Logger.e(LOG_TAG, "deleteBookshelfEntity mDao is null");
            notifyFailure(bookshelfEntityCallback);
            return;
        }

        if (bookshelfEntity == null) {
            Logger.e(LOG_TAG, "deleteBookshelfEntity BookshelfEntity is null");
            if (bookshelfEntityCallback != null) {
                bookshelfEntityCallback.onFailure("50040102");
            }
            return;
        }

        cleanDaoSession();
        // Besides answering the caller, DeleteCallback starts removal of the book's chapter rows
        // unless its type is "group", and flags recommended books with is_recommend in the event.
        DbOperationTask task = new DbOperationTask(
                new DeleteCallback(bookshelfEntity, bookshelfEntityCallback, isNotify), DELETE_ENTITY_TASK) {
            @Override
            public DbResult operationDB() {
                entityDao.delete(bookshelfEntity);
                return BookshelfDbManager.this.setDatabaseResult(bookshelfEntity, DELETE_ENTITY_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 删除bookshelfEntity列表
     *
     * @param isNotify 是否发送更新通知
     */
    public void deleteBookshelfEntityList(@NonNull List<BookshelfEntity> bookshelfEntityList,
        BookshelfListCallback bookshelfListCallback, final boolean isNotify) {
        Logger.i(LOG_TAG, "deleteBookshelfEntityList");
        if (entityDao == null) {
            Logger.e(LOG_TAG, "deleteBookshelfEntityList mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        if (CollectionUtils.isEmpty(bookshelfEntityList)) {
            Logger.e(LOG_TAG, "deleteBookshelfEntityList bookshelfEntityList is null");
            if (null != bookshelfListCallback) {
                bookshelfListCallback.onFailure("50040102");
            }
            return;
        }

        cleanDaoSession();
        // The caller is answered only after the chapter rows of the deleted books have been
        // handled, through DeleteListCallback's nested ChapterBatchDeleteCallback.
        DbOperationTask task = new DbOperationTask(
                new DeleteListCallback(bookshelfEntityList, bookshelfListCallback, isNotify), DELETE_LIST_TASK) {
            @Override
            public DbResult operationDB() {
                // deleteInTx removes all listed entities in one greenDAO transaction.
                entityDao.deleteInTx(bookshelfEntityList);
                return BookshelfDbManager.this.setDatabaseResult(bookshelfEntityList, DELETE_LIST_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 新增或更新书架数据bookshelfEntityList
     *
     * @param bookshelfEntityList 书架数据列表
     */
    public void insertOrUpdateBookshelfEntityList(@NonNull List<BookshelfEntity> bookshelfEntityList,
        BookshelfListCallback bookshelfListCallback) {
        Logger.i(LOG_TAG, "insertOrUpdateBookshelfEntityList");
        if (entityDao == null) {
            Logger.e(LOG_TAG, "insertOrUpdateBookshelfEntityList mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        if (CollectionUtils.isEmpty(bookshelfEntityList)) {
            Logger.e(LOG_TAG, "insertOrUpdateBookshelfEntityList bookshelfEntityList is null.");
            if (null != bookshelfListCallback) {
                bookshelfListCallback.onFailure("50040102");
            }
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(
                new SaveListCallback(bookshelfEntityList, bookshelfListCallback, true), INSERT_OR_UPDATE_LIST_TASK) {
            @Override
            public DbResult operationDB() {
                // insertOrReplaceInTx adds new rows and overwrites rows with the same key in one
                // transaction. Positions are taken from the entities as given, and no count limit
                // is applied on this path.
                entityDao.insertOrReplaceInTx(bookshelfEntityList);
                return BookshelfDbManager.this.setDatabaseResult(bookshelfEntityList, INSERT_OR_UPDATE_LIST_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 批量添加或更新书籍到书架
     *
     * @param entities 书架数据列表
     * @param callback 回调
     */
    public void batchInsertOrUpdate(List<BookshelfEntity> entities, BookshelfListCallback callback) {
        // Unlike the other entry points, the list is checked before the DAO, so an empty list
        // reports 50040102 even when the DAO is missing.
        if (CollectionUtils.isEmpty(entities)) {
            Logger.e(LOG_TAG, "batchInsertOrUpdate bookshelfEntityList is empty");
            if (callback != null) {
                callback.onFailure("50040102");
            }
            return;
        }

        if (entityDao == null) {
            Logger.e(LOG_TAG, "batchInsertOrUpdate mDao is null");
            notifyFailure(callback);
            return;
        }

        Logger.i(LOG_TAG, "batchInsertOrUpdate size: " + entities.size());
        // Starts the chain: countWithoutGroup, then BatchInsertCountCallback checks the limit,
        // BatchInsertPositionCallback numbers the new entities below the minimum, and
        // BatchInsertTask writes the list.
        countWithoutGroup(new BatchInsertCountCallback(this, entities, callback));
    }

    /**
     * 将书籍插入到position的前一位
     *
     * @param position 当前最小位置
     * @param bookshelfEntity 书架对象
     * @param chapterCount 章节数
     */
    private void insertBookshelfEntityWithPosition(final int position, @NonNull BookshelfEntity bookshelfEntity,
            int chapterCount, BookshelfEntityCallback callback) {
        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new InsertCallback(bookshelfEntity, chapterCount, callback),
                INSERT_WITH_POSITION_TASK) {
            @Override
            public DbResult operationDB() {
                // The position is set inside the task, just before the write. A minimum of 5 gives
                // 4; on an empty shelf the minimum query yields 0, so the book gets -1.
                bookshelfEntity.setPosition(position - 1);
                // insertOrReplace overwrites the row when the entity's key already exists, instead
                // of adding a second row.
                entityDao.insertOrReplace(bookshelfEntity);
                return BookshelfDbManager.this.setDatabaseResult(bookshelfEntity, INSERT_WITH_POSITION_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 更新书籍位置，未处于position时移到position的前一位
     *
     * @param position 当前最小位置
     * @param entity 书架对象
     */
    private void updateBookshelfEntityWithPosition(final int position, @NonNull BookshelfEntity entity,
        BookshelfEntityCallback callback, final boolean isNotify) {
        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new UpdateCallback(entity, callback, isNotify), UPDATE_WITH_POSITION_TASK) {
            @Override
            public DbResult operationDB() {
                // An entity already at the minimum keeps it, since it is already first; any other
                // entity gets one less. For example, with minimum 3, an entity at 3 stays at 3 and
                // one at 8 goes to 2.
                entity.setPosition(position == entity.getPosition() ? position : position - 1);
                entityDao.update(entity);
                return BookshelfDbManager.this.setDatabaseResult(entity, UPDATE_WITH_POSITION_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 插入list，放在position之前
     *
     * @param position 当前最小位置
     * @param entities 书架对象列表
     */
    private void insertListBeforePosition(final int position, @NonNull List<BookshelfEntity> entities,
        BookshelfListCallback callback) {
        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new SaveListCallback(entities, callback, true), BATCH_INSERT_WITH_POSITION_TASK) {
            @Override
            public DbResult operationDB() {
                // Places the list in a block ending just below position, keeping list order. For
                // example, minimum 10 and three entities give 7, 8 and 9, so the first entity
                // shows first. The caller's entity objects are changed in place.
                int startPos = position - entities.size();
                for (int i = 0; i < entities.size(); i++) {
                    entities.get(i).setPosition(startPos + i);
                }
                entityDao.insertOrReplaceInTx(entities);
                return BookshelfDbManager.this.setDatabaseResult(entities, LIST_INSERT_WITH_POSITION_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 按更新时间升序排序后插入list，放在position之前
     *
     * @param position 当前最小位置
     * @param entities 书架对象列表
     */
    private void insertListSortedByUpdateTime(final int position, @NonNull List<BookshelfEntity> entities,
            BookshelfListCallback callback) {
        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new SaveListCallback(entities, callback, true),
                BATCH_INSERT_WITH_POSITION_TASK) {
            @Override
            public DbResult operationDB() {
                int pos = position;
                // Sorting a copy leaves the caller's list order as it was. The copy holds the same
                // entity objects, though, so their positions still change, and SaveListCallback
                // reports the original list carrying the new positions.
                List<BookshelfEntity> tmpList = new ArrayList<>(entities);
                // Ascending by updateTime, with a null time counted as 0, so undated entities sort
                // first.
                Collections.sort(tmpList, (entity, other) -> {
                    long entityUpdateTime = entity.getUpdateTime() == null ? 0L : entity.getUpdateTime().longValue();
                    long otherUpdateTime = other.getUpdateTime() == null ? 0L : other.getUpdateTime().longValue();
                    return Long.compare(entityUpdateTime, otherUpdateTime);
                });
                for (int i = 0; i < tmpList.size(); i++) {
                    BookshelfEntity entity = tmpList.get(i);
                    // Positions count down from position - 1 in sorted order, so the newest entity
                    // gets the lowest position and shows first. For example, minimum 10 with
                    // update times 300, 100, 200 sorts to 100, 200, 300 and assigns 9, 8, 7,
                    // putting the 300 entity at 7.
                    entity.setPosition(--pos);
                }
                entityDao.insertOrReplaceInTx(tmpList);
                return BookshelfDbManager.this.setDatabaseResult(tmpList, LIST_INSERT_WITH_POSITION_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 查询书籍列表
     *
     * @param ownIdList 书id列表
     * @return 当前数据库中的书籍列表
     */
    public List<BookshelfEntity> queryBookshelfEntitiesByOwnIds(List<String> ownIdList) {
        // Runs synchronously on the calling thread, unlike the callback-based methods. It returns
        // a new empty list rather than null when the DAO is missing or the id list is empty.
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryBookshelfEntitiesByOwnIds mDao is null");
            return new ArrayList<>();
        }

        if (CollectionUtils.isEmpty(ownIdList)) {
            Logger.e(LOG_TAG, "queryBookshelfEntitiesByOwnIds ownId is null");
            return new ArrayList<>();
        }

        cleanDaoSession();
        WhereCondition whereCondition = BookshelfEntityDao.Properties.ownId.in(ownIdList);
        // A single IN query on ownId. Rows come back in database order, and ids with no row are
        // simply missing from the result.
        return entityDao.queryBuilder().where(whereCondition).build().list();
    }

    /**
     * 根据copyUri查询
     */
    public void queryBookByCopyUri(String copyUri, BookshelfListCallback bookshelfListCallback) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryBookByCopyUri mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        // An empty copyUri is reported through the callback when there is one. The null-callback
        // check comes after this one, so a null callback with an empty uri only logs.
        if (StringUtils.isEmpty(copyUri)) {
            Logger.e(LOG_TAG, "queryBookByCopyUri ownId is null");
            if (null != bookshelfListCallback) {
                bookshelfListCallback.onFailure("50040102");
            }
            return;
        }

        if (bookshelfListCallback == null) {
            Logger.e(LOG_TAG, "queryBookByCopyUri callback is null");
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new EntityListCallback(bookshelfListCallback),
                IS_IN_BOOKSHELF_TASK) {
            @Override
            public DbResult operationDB() {
                // Exact match on deviceFileCopyUri. EntityListCallback turns no match into an
                // empty list, not a failure.
                WhereCondition whereCondition = BookshelfEntityDao.Properties.deviceFileCopyUri.eq(copyUri);
                QueryBuilder<BookshelfEntity> queryBuilder = entityDao.queryBuilder().where(whereCondition);

                Query<BookshelfEntity> query = queryBuilder.build();
                return BookshelfDbManager.this.setDatabaseResult(query.list(), IS_IN_BOOKSHELF_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 按阅读进度查询书籍
     *
     * @param bookshelfListCallback 查询回调
     */
    public void queryBookShelfProgress(@NonNull BookshelfListCallback bookshelfListCallback, final int type) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryBookShelfProgress mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        if (bookshelfListCallback == null) {
            Logger.e(LOG_TAG, "queryBookShelfProgress callback is null");
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new EntityListCallback(bookshelfListCallback), PROGRESS_TASK) {
            @Override
            public DbResult operationDB() {
                // Every branch leaves out rows whose bookSource is 0, which are the rows
                // queryAllImportBooks returns. Under SQL rules a NULL bookSource also fails notEq
                // and is left out.
                WhereCondition importCondition = BookshelfEntityDao.Properties.bookSource.notEq(0);

                // type 0 selects rows not yet read (hasRead 0 or NULL), type 1 selects rows read
                // but not finished, and any other value selects finished rows. All three sort by
                // position ascending.
                if (type == 0) {
                    WhereCondition whereCondition1 = BookshelfEntityDao.Properties.hasRead.eq(0);
                    WhereCondition whereCondition2 = BookshelfEntityDao.Properties.hasRead.isNull();
                    // or() on a new builder only builds the combined condition. Passing it to
                    // where together with importCondition ANDs them, giving (hasRead = 0 OR
                    // hasRead IS NULL) AND bookSource <> 0.
                    WhereCondition allProgress = entityDao.queryBuilder().or(whereCondition1, whereCondition2);
                    QueryBuilder<BookshelfEntity> queryBuilder = entityDao.queryBuilder().where(allProgress, importCondition);

                    List<BookshelfEntity> list = queryBuilder.orderAsc(BookshelfEntityDao.Properties.position).list();
                    return BookshelfDbManager.this.setDatabaseResult(list, PROGRESS_TASK);
                } else if (type == 1) {
                    WhereCondition whereCondition1 = BookshelfEntityDao.Properties.hasRead.eq(FLAG_HAS_READ);
                    // readProgress notEq 100 also drops rows whose readProgress is NULL, because
                    // SQL comparisons with NULL are never true.
                    WhereCondition whereCondition2 = BookshelfEntityDao.Properties.readProgress.notEq(FINISHED_PROGRESS);
                    QueryBuilder<BookshelfEntity> queryBuilder = entityDao.queryBuilder().where(
                            whereCondition1, whereCondition2, importCondition);

                    return BookshelfDbManager.this.setDatabaseResult(
                            queryBuilder.orderAsc(BookshelfEntityDao.Properties.position).list(), PROGRESS_TASK);
                } else {
                    WhereCondition whereCondition1 = BookshelfEntityDao.Properties.readProgress.eq(
                            FINISHED_PROGRESS);
                    QueryBuilder<BookshelfEntity> queryBuilder = entityDao.queryBuilder().where(
                            whereCondition1, importCondition);

                    return BookshelfDbManager.this.setDatabaseResult(
                            queryBuilder.orderAsc(BookshelfEntityDao.Properties.position).list(), PROGRESS_TASK);
                }
            }
        };
        task.execTask();
    }

    /**
     * 查询书籍书籍类型
     */
    public void queryBookShelfType(@NonNull BookshelfListCallback bookshelfListCallback, final int type) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryBookShelfType mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        if (bookshelfListCallback == null) {
            Logger.e(LOG_TAG, "queryBookShelfType callback is null");
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new EntityListCallback(bookshelfListCallback), BOOK_TYPE_TASK) {
            @Override
            public DbResult operationDB() {
                // There is no ORDER BY, so rows come back in the database's own order.
                WhereCondition whereCondition = BookshelfEntityDao.Properties.type.eq(type);
                QueryBuilder<BookshelfEntity> queryBuilder = entityDao.queryBuilder().where(whereCondition);

                return BookshelfDbManager.this.setDatabaseResult(queryBuilder.list(), BOOK_TYPE_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 查询书架
     */
    public void queryBookShelfBeOver(@NonNull BookshelfListCallback bookshelfListCallback) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryBookShelfBeOver mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        if (bookshelfListCallback == null) {
            Logger.e(LOG_TAG, "queryBookShelfBeOver callback is null");
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new EntityListCallback(bookshelfListCallback), BE_OVER_TASK) {
            @Override
            public DbResult operationDB() {
                // Only rows whose beOverFlag equals FLAG_OFF are returned; rows with a NULL
                // beOverFlag do not match.
                WhereCondition notBeOverCondition = BookshelfEntityDao.Properties.beOverFlag.eq(FLAG_OFF);
                QueryBuilder<BookshelfEntity> queryBuilder = entityDao.queryBuilder().where(notBeOverCondition);
                return BookshelfDbManager.this.setDatabaseResult(queryBuilder.list(), BE_OVER_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 查询本地书籍
     */
    public void queryAllImportBooks(@NonNull BookshelfListCallback bookshelfListCallback) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryAllImportBooks mDao is null");
            // failOnMainThread delivers the failure on the main looper even when this is called
            // from another thread. No null-callback check is needed, since notifyFailure and
            // EntityListCallback both skip a null callback.
            failOnMainThread(bookshelfListCallback);
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new EntityListCallback(bookshelfListCallback),
                CONDITION_QUERY_TASK) {
            @Override
            public DbResult operationDB() {
                // bookSource 0 is the opposite of the filter used by queryBookShelfProgress.
                // Results are ordered by position ascending.
                WhereCondition whereCondition = BookshelfEntityDao.Properties.bookSource.eq(0);
                QueryBuilder<BookshelfEntity> queryBuilder = entityDao.queryBuilder();
                queryBuilder.where(whereCondition).orderAsc(BookshelfEntityDao.Properties.position);
                Query<BookshelfEntity> query = queryBuilder.build();
                return BookshelfDbManager.this.setDatabaseResult(query.list(), IMPORT_QUERY_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 按书名或作者模糊查询书籍
     */
    public void queryBookByTitleOrArtistsLike(String title, String bookType, final int maxReturnCounts,
            List<String> languageListCondition, final int beOverFlag, BookshelfListCallback bookshelfListCallback) {
        // A blank title or a missing callback ends the call before the DAO is checked, with no
        // callback at all.
        if (StringUtils.isBlank(title) || bookshelfListCallback == null) {
            Logger.w(LOG_TAG, "queryBookByTitleOrArtistsLike key is blank or callback is null");
            return;
        }

        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryBookByTitleOrArtistsLike mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        cleanDaoSession();
        // Passing title and maxReturnCounts makes EntityListCallback filter and cap the rows
        // afterwards; this query sets no SQL limit.
        DbOperationTask task = new DbOperationTask(
                new EntityListCallback(bookshelfListCallback, title, maxReturnCounts), IS_IN_BOOKSHELF_TASK) {
            @Override
            public DbResult operationDB() {
                WhereCondition titleCondition = BookshelfEntityDao.Properties.name.like(
                        LIKE_WILDCARD + title + LIKE_WILDCARD);
                WhereCondition userNameCondition = BookshelfEntityDao.Properties.artists.like(
                        LIKE_WILDCARD + title + LIKE_WILDCARD);
                QueryBuilder<BookshelfEntity> queryBuilder = entityDao.queryBuilder();
                // whereOr adds one OR group, and each later where call is ANDed with it. The
                // result is (name LIKE OR artists LIKE) AND whatever optional filters are added.
                queryBuilder.whereOr(titleCondition, userNameCondition);

                // -1 turns off the beOverFlag filter; any other value must match exactly.
                if (beOverFlag != -1) {
                    queryBuilder.where(BookshelfEntityDao.Properties.beOverFlag.eq(beOverFlag));
                }

                // bookType "0" adds no type filter, "2" keeps only type "2", and any other value
                // keeps everything except type "2".
                if (!StringUtils.isEqual(bookType, "0")) {
                    if (StringUtils.isEqual(bookType, "2")) {
                        queryBuilder.where(BookshelfEntityDao.Properties.type.eq("2"));
                    } else {
                        queryBuilder.where(BookshelfEntityDao.Properties.type.notEq("2"));
                    }
                }

                // audioLanguage must be one of the given values; a null or empty list adds no
                // condition.
                if (CollectionUtils.isNotEmpty(languageListCondition)) {
                    queryBuilder.where(BookshelfEntityDao.Properties.audioLanguage.in(languageListCondition.toArray()));
                }

                // Only rows whose recommendFlag is the default value or NULL match, which leaves
                // out the recommendation entries returned by queryAllRcmdBook.
                WhereCondition recommendFlagCondition = BookshelfEntityDao.Properties.recommendFlag
                        .eq(RecommendFlag.RCMD_DEFAULT_FLG.getValue());
                WhereCondition nullFlagCondition = BookshelfEntityDao.Properties.recommendFlag.isNull();
                WhereCondition secondCondition = entityDao.queryBuilder().or(nullFlagCondition,
                        recommendFlagCondition);

                Query<BookshelfEntity> query = queryBuilder.where(secondCondition).build();
                return BookshelfDbManager.this.setDatabaseResult(query.list(), TITLE_OR_ARTISTS_QUERY_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 按书名或作者模糊查询书籍
     */
    public void queryBookByTitleOrArtistsLike(@NonNull String title, Boolean isBookType, final int maxReturnCounts,
        @NonNull BookshelfListCallback bookshelfListCallback) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryBookByTitleOrArtistsLike mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(
                new EntityListCallback(bookshelfListCallback, title, maxReturnCounts), IS_IN_BOOKSHELF_TASK) {
            @Override
            public DbResult operationDB() {
                WhereCondition titleCondition = BookshelfEntityDao.Properties.name.like(
                        LIKE_WILDCARD + title + LIKE_WILDCARD);
                WhereCondition userNameCondition = BookshelfEntityDao.Properties.artists.like(
                        LIKE_WILDCARD + title + LIKE_WILDCARD);
                // Holds at most one type condition; when isBookType is null, no type filter is
                // added.
                List<WhereCondition> conditions = new ArrayList<>(1);
                if (isBookType != null) {
                    WhereCondition typeCondition;
                    if (isBookType) {
                        typeCondition = BookshelfEntityDao.Properties.type.eq("2");
                    } else {
                        // false keeps only these listed types, so rows of any other type, such as
                        // "group", are left out.
                        typeCondition = BookshelfEntityDao.Properties.type.in("1", "EPUB", "FB2", "TXT", "PDF");
                    }
                    conditions.add(typeCondition);
                }
                QueryBuilder<BookshelfEntity> queryBuilder = entityDao.queryBuilder();
                queryBuilder.whereOr(titleCondition, userNameCondition);
                for (WhereCondition entityCondition : conditions) {
                    queryBuilder.where(entityCondition);
                }
                WhereCondition recommendFlagCondition = BookshelfEntityDao.Properties.recommendFlag
                    .eq(RecommendFlag.RCMD_DEFAULT_FLG.getValue());
                WhereCondition nullFlagCondition = BookshelfEntityDao.Properties.recommendFlag.isNull();
                WhereCondition secondCondition = entityDao.queryBuilder().or(nullFlagCondition, recommendFlagCondition);
                // The SQL limit applies only for values from 1 to 1000; zero, negatives or larger
                // values leave the query unlimited. EntityListCallback still caps any non-negative
                // count while filtering, so 0 removes every row there.
                if (maxReturnCounts > 0 && maxReturnCounts <= 1000) {
                    queryBuilder.where(secondCondition).limit(maxReturnCounts);
                } else {
                    queryBuilder.where(secondCondition);
                }
                Query<BookshelfEntity> query = queryBuilder.build();
                return BookshelfDbManager.this.setDatabaseResult(query.list(), TITLE_OR_ARTISTS_QUERY_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 根据ownId查询书籍
     */
    public void queryBookshelfEntityIsInBookshelf(@NonNull String ownId,
        @NonNull BookshelfListCallback bookshelfListCallback) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryBookshelfEntityIsInBookshelf mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        if (StringUtils.isEmpty(ownId)) {
            Logger.e(LOG_TAG, "queryBookshelfEntityIsInBookshelf ownId is null");
            if (null != bookshelfListCallback) {
                bookshelfListCallback.onFailure("50040102");
            }
            return;
        }

        if (bookshelfListCallback == null) {
            Logger.e(LOG_TAG, "queryBookshelfEntityIsInBookshelf callback is null");
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new EntityListCallback(bookshelfListCallback),
                IS_IN_BOOKSHELF_TASK) {
            @Override
            public DbResult operationDB() {
                // Exact ownId match. An empty list in onSuccess means the book is not on the
                // shelf.
                WhereCondition whereCondition = BookshelfEntityDao.Properties.ownId.eq(ownId);
                QueryBuilder<BookshelfEntity> queryBuilder = entityDao.queryBuilder().where(whereCondition);

                Query<BookshelfEntity> query = queryBuilder.build();
                return BookshelfDbManager.this.setDatabaseResult(query.list(), IS_IN_BOOKSHELF_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 查询所有书籍，按照position升序排列
     */
    public void queryAllByPositionAsc(@NonNull BookshelfListCallback bookshelfListCallback) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryAllContainsRcmdBook mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        if (bookshelfListCallback == null) {
            Logger.e(LOG_TAG, "queryAllContainsRcmdBook callback is null");
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new EntityListCallback(bookshelfListCallback),
                ALL_BY_POSITION_ASC_TASK) {
            @Override
            public DbResult operationDB() {
                // No filter at all, so group rows and recommendation rows are included, in shelf
                // order.
                Query<BookshelfEntity> query = entityDao.queryBuilder()
                        .orderAsc(BookshelfEntityDao.Properties.position).build();
                return BookshelfDbManager.this.setDatabaseResult(query.list(), ALL_BY_POSITION_ASC_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 查询所有非权益书籍
     */
    public void queryAllNoCopyRightBooks(BookshelfListCallback bookshelfListCallback) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryAllNoCopyRightBooks mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        if (bookshelfListCallback == null) {
            Logger.e(LOG_TAG, "queryAllNoCopyRightBooks callback is null");
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new EntityListCallback(bookshelfListCallback),
                ALL_BY_POSITION_ASC_TASK) {
            @Override
            public DbResult operationDB() {
                WhereCondition whereCondition = BookshelfEntityDao.Properties.copyrightFlag.eq(FLAG_ENABLED);
                Query<BookshelfEntity> query = entityDao.queryBuilder().where(whereCondition)
                        .orderAsc(BookshelfEntityDao.Properties.position)
                        .build();
                return BookshelfDbManager.this.setDatabaseResult(query.list(), NO_COPYRIGHT_QUERY_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 查询所有推荐书籍
     */
    public void queryAllRcmdBook(@NonNull BookshelfListCallback bookshelfListCallback) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryAllRcmdBook mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        if (bookshelfListCallback == null) {
            Logger.e(LOG_TAG, "queryAllRcmdBook callback is null");
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new EntityListCallback(bookshelfListCallback),
                ALL_BY_POSITION_ASC_TASK) {
            @Override
            public DbResult operationDB() {
                // Both the active recommendation flag and the to-be-deleted flag count here, so
                // entries marked for removal still appear until they are deleted.
                WhereCondition recommendBookCondition = BookshelfEntityDao.Properties.recommendFlag.eq(
                        RecommendFlag.RCMD_BOOK_FLG.getValue());
                WhereCondition disappearBookCondition = BookshelfEntityDao.Properties.recommendFlag.eq(
                        RecommendFlag.RCMD_BOOK_TO_BE_DELETED_FLG.getValue());
                WhereCondition whereCondition = entityDao.queryBuilder()
                        .or(recommendBookCondition, disappearBookCondition);

                Query<BookshelfEntity> query = entityDao.queryBuilder().where(whereCondition)
                        .orderAsc(BookshelfEntityDao.Properties.position).build();
                return BookshelfDbManager.this.setDatabaseResult(query.list(), RECOMMEND_QUERY_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 按阅读时间降序查询推荐标记为默认值或为空的书籍
     */
    public void queryAllByReadTimeDesc(@NonNull BookshelfListCallback bookshelfListCallback) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryAllByReadTimeDesc mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        if (bookshelfListCallback == null) {
            Logger.e(LOG_TAG, "queryAllByReadTimeDesc callback is null");
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new EntityListCallback(bookshelfListCallback),
                ALL_BY_READ_TIME_DESC_TASK) {
            @Override
            public DbResult operationDB() {
                WhereCondition recommendBookCondition = BookshelfEntityDao.Properties.recommendFlag
                    .eq(RecommendFlag.RCMD_DEFAULT_FLG.getValue());
                WhereCondition nullCondition = BookshelfEntityDao.Properties.recommendFlag.isNull();
                WhereCondition secondCondition = entityDao.queryBuilder().or(nullCondition, recommendBookCondition);
                // Most recently read first. In SQLite, NULL sorts below every value, so rows with
                // a NULL readTime come last.
                Query<BookshelfEntity> query = entityDao.queryBuilder()
                        .where(secondCondition)
                        .orderDesc(BookshelfEntityDao.Properties.readTime)
                        .build();

                return BookshelfDbManager.this.setDatabaseResult(query.list(), ALL_BY_READ_TIME_DESC_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 查询当前position的最小值
     */
    public void queryMinimumPosition(@NonNull IdCallback idCallback) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryMinimumPosition mDao is null");
            // notifyFailure ignores a null callback, so this early return needs no guard; the
            // null-callback check below matters only when the DAO exists.
            notifyFailure(idCallback);
            return;
        }

        if (idCallback == null) {
            Logger.e(LOG_TAG, "queryMinimumPosition callback is null");
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new MinimumPositionCallback(idCallback), MIN_POSITION_TASK) {
            @Override
            public DbResult operationDB() {
                // Ascending by position with limit 1 gives the row that holds the smallest
                // position.
                Query<BookshelfEntity> query = entityDao.queryBuilder().orderAsc(
                        BookshelfEntityDao.Properties.position).limit(1).build();
                List<BookshelfEntity> entities = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(query.list()) && query.list()
                        .get(0) instanceof BookshelfEntity) {
                    entities = query.list();
                }
                // An empty table yields 0, so a single book added to an empty shelf through the
                // insert paths here gets position -1.
                int returnMinPosition = 0;
                if (!CollectionUtils.isEmpty(entities)) {
                    returnMinPosition = entities.get(0).getPosition();
                }
                // The int is boxed into the result, and MinimumPositionCallback reads it back by
                // parsing its string form.
                return BookshelfDbManager.this.setDatabaseResult(returnMinPosition, MIN_POSITION_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 查询当前position的最大值
     */
    public void queryMaximumPosition(@NonNull IdCallback idCallback) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "queryMaximumPosition mDao is null");
            notifyFailure(idCallback);
            return;
        }

        if (idCallback == null) {
            Logger.e(LOG_TAG, "queryMaximumPosition callback is null");
            return;
        }

        cleanDaoSession();
        // MinimumPositionCallback only parses an int from the result, so it carries the maximum
        // just as well.
        DbOperationTask task = new DbOperationTask(new MinimumPositionCallback(idCallback), MAX_POSITION_TASK) {
            @Override
            public DbResult operationDB() {
                Query<BookshelfEntity> query = entityDao.queryBuilder().orderDesc(
                        BookshelfEntityDao.Properties.position).limit(1).build();
                List<BookshelfEntity> entities = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(query.list()) && query.list()
                        .get(0) instanceof BookshelfEntity) {
                    entities = query.list();
                }
                // An empty table also yields 0 here, which a caller cannot tell apart from a shelf
                // whose highest position is 0.
                int returnMaxPosition = 0;
                if (!CollectionUtils.isEmpty(entities)) {
                    returnMaxPosition = entities.get(0).getPosition();
                }
                return BookshelfDbManager.this.setDatabaseResult(returnMaxPosition, MAX_POSITION_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 统计书籍总数（排除分组）
     */
    public void countWithoutGroup(@NonNull CountCallback countCallback) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "countWithoutGroup mDao is null");
            // Like queryAllImportBooks, this fails on the main looper via failOnMainThread.
            failOnMainThread(countCallback);
            return;
        }

        if (countCallback == null) {
            Logger.e(LOG_TAG, "countWithoutGroup callback is null");
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask(new EntityCountCallback(countCallback), COUNT_TASK) {
            @Override
            public DbResult operationDB() {
                // These are the books that count toward the 1000 limit: groups and recommendation
                // entries marked for deletion are left out. Under SQL rules, rows whose type or
                // recommendFlag is NULL also fail notEq and are not counted.
                WhereCondition groupExcludeCondition = BookshelfEntityDao.Properties.type.notEq("group");
                WhereCondition recommendFlagCondition = BookshelfEntityDao.Properties.recommendFlag
                    .notEq(RecommendFlag.RCMD_BOOK_TO_BE_DELETED_FLG.getValue());
                CountQuery<BookshelfEntity> countQuery = entityDao.queryBuilder()
                    .where(groupExcludeCondition, recommendFlagCondition)
                    .buildCount();
                // count() returns a long, which EntityCountCallback narrows to int by parsing its
                // string form.
                return BookshelfDbManager.this.setDatabaseResult(countQuery.count(), COUNT_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 根据书籍信息更新needHide标记
     */
    public void updateNeedHideFlag(List<BookInfo> bookInfoList) {
        Logger.i(LOG_TAG, "updateNeedHideFlag");
        // Fire-and-forget: a missing DAO or an empty list ends the call silently, and the task
        // below has no DbCallback, so callers never get a result.
        if (entityDao == null || CollectionUtils.isEmpty(bookInfoList)) {
            Logger.w(LOG_TAG, "updateNeedHideFlag mDao is null or bookInfoList is empty");
            return;
        }

        cleanDaoSession();
        DbOperationTask task = new DbOperationTask((DbCallback) null, UPDATE_NEED_HIDE_TASK) {
            @Override
            public DbResult operationDB() {
                // Maps bookId to needHide. Null BookInfo elements are skipped, and a repeated
                // bookId keeps its last value.
                Map<String, Integer> bookIdMap = new HashMap<>();
                for (BookInfo bookInfo : bookInfoList) {
                    if (bookInfo != null) {
                        bookIdMap.put(bookInfo.getBookId(), bookInfo.getNeedHide());
                    }
                }

                // Only stored books whose ownId is a key of the map are loaded; ids with no row
                // are ignored.
                WhereCondition whereCondition = BookshelfEntityDao.Properties.ownId.in(bookIdMap.keySet());
                Query<BookshelfEntity> query = entityDao.queryBuilder().where(whereCondition).build();
                List<BookshelfEntity> entityList = query.list();
                for (BookshelfEntity entity : entityList) {
                    // Each loaded row takes the value stored under its ownId, which is present
                    // among the keys because the IN condition used them.
                    entity.setNeedHide(bookIdMap.get(entity.getOwnId()));
                }

                // All changed rows are written in one transaction.
                entityDao.updateInTx(entityList);
                return BookshelfDbManager.this.setDatabaseResult(entityList, UPDATE_NEED_HIDE_TASK);
            }
        };
        task.execTask();
    }

    /**
     * 将书籍更新到书架最前面（非时间排序时仅更新书籍）
     */
    public void updateBookshelfEntityToFirst(@NonNull BookshelfEntity bookshelfEntity, BookshelfEntityCallback bookshelfEntityCallback) {
        // Defaults to notifying and to the non-cloud case, so whether the book moves depends only
        // on the sort setting.
        updateBookshelfEntityToFirst(bookshelfEntity, bookshelfEntityCallback, true, false);
    }

    /**
     * 将书籍更新到书架最前面（非时间排序且非云端时仅更新书籍）
     *
     * @param bookshelfEntity bookshelfEntity
     * @param bookshelfEntityCallback bookshelfEntityCallback
     * @param isNotify 是否发送更新通知
     * @param isCloud 判断是否来自于云端
     */
    public void updateBookshelfEntityToFirst(@NonNull BookshelfEntity bookshelfEntity,
        BookshelfEntityCallback bookshelfEntityCallback, final boolean isNotify, final boolean isCloud) {
        Logger.i(LOG_TAG, "updateBookshelfEntityToFirst");
        if (entityDao == null) {
            Logger.e(LOG_TAG, "updateBookshelfEntityToFirst mDao is null");
            notifyFailure(bookshelfEntityCallback);
            return;
        }

        if (bookshelfEntity == null) {
            Logger.e(LOG_TAG, "updateBookshelfEntityToFirst BookshelfEntity is null");
            if (bookshelfEntityCallback != null) {
                bookshelfEntityCallback.onFailure("50040102");
            }
            return;
        }
        // 未设置排序、按时间排序或来自云端时移到最前，否则仅更新书籍
        if (BookshelfSortUtil.getBookShelfSortType() == null || BookshelfSortUtil.isSortBy(SortTag.TIME_SORT)
                || isCloud) {
            Logger.d(LOG_TAG, "read file sort fist, callback reload data");
            updateAtMinPosition(bookshelfEntity, bookshelfEntityCallback, isNotify);
        } else {
            Logger.d(LOG_TAG, "not read file sort first, only update time and isRead entity");
            updateBookshelfEntity(bookshelfEntity, bookshelfEntityCallback, isNotify);
        }
    }

    private void updateAtMinPosition(@NonNull BookshelfEntity bookshelfEntity, BookshelfEntityCallback bookshelfEntityCallback, final boolean isNotify) {
        // Two asynchronous steps: read the minimum, then move the entity to or just below it. Any
        // failure of the first step becomes 50040101, whatever its own code was.
        queryMinimumPosition(new IdCallback() {
            @Override
            public void onSuccess(Integer minPosition) {
                updateBookshelfEntityWithPosition(minPosition, bookshelfEntity, bookshelfEntityCallback, isNotify);
            }

            @Override
            public void onFailure(String errCode) {
                if (bookshelfEntityCallback != null) {
                    bookshelfEntityCallback.onFailure("50040101");
                }
            }
        });
    }

    /**
     * 插入单本书到书架的最小位置
     */
    public void insertBookshelfEntity(@NonNull BookshelfEntity bookshelfEntity, int chapterCount,
            BookshelfEntityCallback bookshelfEntityCallback, boolean isDeleteOldest) {
        Logger.i(LOG_TAG, "insertBookshelfEntity");
        if (entityDao == null) {
            Logger.e(LOG_TAG, "insertBookshelfEntity mDao is null");
            notifyFailure(bookshelfEntityCallback);
            return;
        }

        if (bookshelfEntity == null) {
            Logger.e(LOG_TAG, "insertBookshelfEntity BookshelfEntity is null");
            if (bookshelfEntityCallback != null) {
                bookshelfEntityCallback.onFailure("50040102");
            }
            return;
        }

        // Groups skip the count check, since countWithoutGroup does not count them, and go
        // straight to the minimum-position insert.
        if ("group".equals(bookshelfEntity.getType())) {
            insertEntityAtMinPosition(bookshelfEntity, chapterCount, bookshelfEntityCallback);
            return;
        }
        countWithoutGroup(new CountCallback() {
            @Override
            public void onSuccess(Integer bookCount) {
                // At 1000 or more counted books the insert is refused with 50040105, unless
                // isDeleteOldest is set; in that case one book is deleted first. For example, 1000
                // books with isDeleteOldest true delete one and insert one, leaving 1000.
                if (bookCount >= 1000) {
                    if (!isDeleteOldest) {
                        if (bookshelfEntityCallback != null) {
                            bookshelfEntityCallback.onFailure("50040105");
                        }
                        return;
                    }
                    // deleteOldestBook runs directly inside this callback and finishes its delete
                    // before insertEntityAtMinPosition starts the position query.
                    deleteOldestBook();
                }
                insertEntityAtMinPosition(bookshelfEntity, chapterCount, bookshelfEntityCallback);
            }

            @Override
            public void onFailure(String errCode) {
                if (bookshelfEntityCallback != null) {
                    bookshelfEntityCallback.onFailure(errCode);
                }
            }
        });
    }

    private void insertEntityAtMinPosition(@NonNull BookshelfEntity bookshelfEntity, int chapterCount, BookshelfEntityCallback bookshelfEntityCallback) {
        // Same two-step pattern as updateAtMinPosition, ending in
        // insertBookshelfEntityWithPosition with an InsertCallback.
        queryMinimumPosition(new IdCallback() {
            @Override
            public void onSuccess(Integer minPosition) {
                insertBookshelfEntityWithPosition(minPosition, bookshelfEntity, chapterCount, bookshelfEntityCallback);
            }

            @Override
            public void onFailure(String errCode) {
                if (bookshelfEntityCallback != null) {
                    bookshelfEntityCallback.onFailure("50040101");
                }
            }
        });
    }

    /**
     * 删除最早的一本书
     */
    private void deleteOldestBook() {
        Logger.i(LOG_TAG, "delete oldest book");
        // Same filter as countWithoutGroup, so only books that count toward the limit can be
        // chosen.
        WhereCondition notGroupCondition = BookshelfEntityDao.Properties.type.notEq("group");
        WhereCondition recommendFlagCondition = BookshelfEntityDao.Properties.recommendFlag.notEq(RecommendFlag.RCMD_BOOK_TO_BE_DELETED_FLG.getValue());
        // Runs on whatever thread calls it, not through a DbOperationTask.
        List<BookshelfEntity> entityDownloaded = entityDao.queryBuilder().where(notGroupCondition, recommendFlagCondition)
                .orderAsc(BookshelfEntityDao.Properties.createTime).list();
        BookshelfEntity oldestEntity = null;
        if (CollectionUtils.isNotEmpty(entityDownloaded)) {
            for (BookshelfEntity entity : entityDownloaded) {
                Integer isReadFlag = entity.getHasRead();
                // Picks the book with the oldest createTime among unread ones, where a NULL
                // hasRead counts as unread.
                if (isReadFlag == null || isReadFlag.intValue() == BookshelfConstants.INTEGER_ZERO.intValue()) {
                    oldestEntity = entity;
                    break;
                }
            }
        }
        if (oldestEntity == null) {
            // If every candidate has been read, the one with the oldest updateTime is taken
            // instead. An empty list leaves oldestEntity null, and nothing is deleted.
            List<BookshelfEntity> entityList = entityDao.queryBuilder().where(notGroupCondition, recommendFlagCondition)
                    .orderAsc(BookshelfEntityDao.Properties.updateTime).list();
            oldestEntity = CollectionUtils.getListElement(entityList, 0);
        }
        if (oldestEntity != null) {
            // Deletes through the DAO directly, so the chapter removal and DELETE_BOOKSHELF_DATA
            // event that deleteBookshelfEntity adds through DeleteCallback do not happen here.
            entityDao.delete(oldestEntity);
        }
    }

    /**
     * 批量插入书籍，超出上限时按updateTime保留最新的书籍
     */
    public void insertFullBookshelfEntityList(@NonNull List<BookshelfEntity> bookshelfEntityList,
            @NonNull BookshelfListCallback bookshelfListCallback) {
        if (entityDao == null) {
            Logger.e(LOG_TAG, "insertFullBookshelfEntityList mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        if (CollectionUtils.isEmpty(bookshelfEntityList)) {
            Logger.e(LOG_TAG, "insertFullBookshelfEntityList bookshelfEntityList is null");
            if (null != bookshelfListCallback) {
                bookshelfListCallback.onFailure("50040102");
            }
            return;
        }

        Logger.i(LOG_TAG, "insertFullBookshelfEntityList -> " + bookshelfEntityList.size());
        if (bookshelfListCallback == null) {
            Logger.e(LOG_TAG, "insertFullBookshelfEntityList callback is null");
            return;
        }

        countWithoutGroup(new CountCallback() {
            @Override
            public void onSuccess(Integer localBookCount) {
                List<BookshelfEntity> tmpList = bookshelfEntityList;
                // The list is trimmed only when stored plus incoming books exceed 1000; otherwise
                // it goes in whole.
                if (localBookCount + bookshelfEntityList.size() > 1000) {
                    // 本地加上云端数据已经 >1000
                    Logger.e(LOG_TAG, "cloud books and local books count over max count");
                    // Sorts the caller's own list in place, newest updateTime first with null as
                    // 0, so the part that is kept holds the most recent books.
                    Collections.sort(bookshelfEntityList, (entity, other) -> {
                        long entityUpdateTime = entity.getUpdateTime() == null ? 0L : entity.getUpdateTime().longValue();
                        long otherUpdateTime = other.getUpdateTime() == null ? 0L : other.getUpdateTime().longValue();
                        return Long.compare(otherUpdateTime, entityUpdateTime);
                    });
                    // For example, 990 stored and 30 incoming make 1020 > 1000, so the 10 newest
                    // are kept. With 1000 or more stored there is no room, and the call fails with
                    // 50040105.
                    int remainCount = 1000 - localBookCount;
                    if (remainCount <= 0) {
                        bookshelfListCallback.onFailure("50040105");
                        return;
                    }
                    // subList is a view on the caller's list, so the position changes made later
                    // apply to the same objects the caller holds.
                    tmpList = bookshelfEntityList.subList(0, remainCount);
                }
                // insertListSortedByUpdateTime sorts ascending again and counts positions down, so
                // the newest book ends up first on the shelf.
                insertListAtMinPositionSorted(tmpList, bookshelfListCallback);
            }

            @Override
            public void onFailure(String errorCode) {
                bookshelfListCallback.onFailure(errorCode);
            }
        });
    }

    /**
     * 批量插入本地书籍
     */
    public void insertLocalBookshelfEntityList(@NonNull List<BookshelfEntity> bookshelfEntityList,
            @NonNull BookshelfListCallback bookshelfListCallback) {
        Logger.i(LOG_TAG, "insertLocalBookshelfEntityList");
        if (entityDao == null) {
            Logger.e(LOG_TAG, "insertLocalBookshelfEntityList mDao is null");
            notifyFailure(bookshelfListCallback);
            return;
        }

        if (CollectionUtils.isEmpty(bookshelfEntityList)) {
            Logger.e(LOG_TAG, "insertLocalBookshelfEntityList bookshelfEntityList is null");
            if (null != bookshelfListCallback) {
                bookshelfListCallback.onFailure("50040102");
            }
            return;
        }

        if (bookshelfListCallback == null) {
            Logger.e(LOG_TAG, "insertLocalBookshelfEntityList callback is null");
            return;
        }

        countWithoutGroup(new CountCallback() {
            @Override
            public void onSuccess(Integer localBookCount) {
                // remainCount is the number of free slots left after the whole list; a negative
                // value is how many entries must be cut from the end of the list.
                int remainCount = 1000 - localBookCount - bookshelfEntityList.size();
                // For example, 995 stored and 10 incoming give -5, so the first 5 are inserted in
                // list order. 1000 stored and 3 incoming give -3 and 3 - 3 = 0, which falls
                // through to failure 50040105.
                if (remainCount < 0 && bookshelfEntityList.size() + remainCount > 0) {
                    List<BookshelfEntity> tmpList = bookshelfEntityList.subList(0, bookshelfEntityList.size() + remainCount);
                    insertListAtMinPosition(tmpList, bookshelfListCallback);
                    return;
                }
                if (remainCount >= 0) {
                    // The list fits whole and is inserted unsorted, in list order, through
                    // insertListBeforePosition.
                    insertListAtMinPosition(bookshelfEntityList, bookshelfListCallback);
                } else {
                    bookshelfListCallback.onFailure("50040105");
                }
            }

            @Override
            public void onFailure(String errorCode) {
                bookshelfListCallback.onFailure(errorCode);
            }
        });
    }

    private void insertListAtMinPosition(@NonNull List<BookshelfEntity> bookshelfEntityList,
            @NonNull BookshelfListCallback bookshelfListCallback) {
        // Unsorted counterpart of insertListAtMinPositionSorted; a failed minimum query becomes
        // 50040101.
        queryMinimumPosition(new IdCallback() {
            @Override
            public void onSuccess(Integer minPosition) {
                insertListBeforePosition(minPosition, bookshelfEntityList, bookshelfListCallback);
            }

            @Override
            public void onFailure(String errCode) {
                if (bookshelfListCallback != null) {
                    bookshelfListCallback.onFailure("50040101");
                }
            }
        });
    }

    /**
     * 按更新时间排序后插入到最小位置之前
     */
    private void insertListAtMinPositionSorted(@NonNull List<BookshelfEntity> bookshelfEntityList,
            @NonNull BookshelfListCallback bookshelfListCallback) {
        queryMinimumPosition(new IdCallback() {
            @Override
            public void onSuccess(Integer minPosition) {
                insertListSortedByUpdateTime(minPosition, bookshelfEntityList, bookshelfListCallback);
            }

            @Override
            public void onFailure(String errCode) {
                if (bookshelfListCallback != null) {
                    bookshelfListCallback.onFailure("50040101");
                }
            }
        });
    }

    /**
     * Turns a query's DbResult into the caller's entity list. When built with a title, it also
     * filters and caps the rows for the search methods.
     */
    public static class EntityListCallback implements DbCallback {
        public BookshelfListCallback callback;

        public String title;

        public int maxReturnCounts;

        public EntityListCallback(BookshelfListCallback callback) {
            this.callback = callback;
        }

        public EntityListCallback(BookshelfListCallback callback, String title, int maxReturnCounts) {
            this.callback = callback;
            this.title = title;
            this.maxReturnCounts = maxReturnCounts;
        }

        @Override
        public void onDatabaseSuccess(DbResult result) {
            // The data is accepted only as a non-empty List whose first element is a
            // BookshelfEntity. Anything else, including no rows, gives onSuccess with a new empty
            // list rather than a failure.
            if (result.getData() instanceof List && CollectionUtils.isNotEmpty((List<?>) result.getData())
                    && ((List<?>) result.getData()).get(0) instanceof BookshelfEntity) {
                List<BookshelfEntity> entityList = (List<BookshelfEntity>) result.getData();
                // Filters in place, so onSuccess receives the list the query returned, minus the
                // removed rows.
                filterEntityList(entityList);
                if (null != callback) {
                    callback.onSuccess(entityList);
                }
            } else {
                if (null != callback) {
                    callback.onSuccess(new ArrayList<>());
                }
            }
        }

        private void filterEntityList(List<BookshelfEntity> entityList) {
            // A null title, as set by the one-argument constructor, means no filtering.
            if (title == null) {
                return;
            }
            int returnCounts = 0;
            // The search text is lower-cased with the default locale, and names and artist names
            // are lower-cased the same way, so matching ignores case.
            String filter = title.toLowerCase(Locale.getDefault());
            Iterator<BookshelfEntity> entityIterator = entityList.iterator();
            while (entityIterator.hasNext()) {
                BookshelfEntity entity = entityIterator.next();
                // Null elements are kept and do not count toward maxReturnCounts.
                if (entity == null) {
                    continue;
                }
                String titleFilter = entity.getName();
                // A row is kept and counted when it is under the cap, its name contains the search
                // text and its spId is not empty. A negative maxReturnCounts means there is no
                // cap.
                if (!(maxReturnCounts >= 0 && returnCounts >= maxReturnCounts)
                    && titleFilter != null && titleFilter.toLowerCase(Locale.getDefault()).contains(filter)
                    && StringUtils.isNotEmpty(entity.getSpId())) {
                    returnCounts += 1;
                    continue;
                }
                // 达到上限，或非本地书籍且作者不匹配时移除
                if ((maxReturnCounts >= 0 && returnCounts >= maxReturnCounts)
                    || (entity.getBookSource() != 0 && !matchArtistsFilter(filter, entity))) {
                    entityIterator.remove();
                    continue;
                }
                // Kept and counted: a row under the cap that either has bookSource 0 or matches by
                // artist. For example, a cap of 2 with three name matches keeps the first two and
                // removes the third.
                returnCounts++;
            }
        }

        @SuppressWarnings("checkstyle:InnerAssignment")
        private boolean matchArtistsFilter(String filter, BookshelfEntity entity) {
            String artistsString;
            if (!StringUtils.isEmpty(artistsString = entity.getArtists())) {
                List<ArtistBriefInfo> artists = JsonUtils.listFromJson(artistsString,
                        ArtistBriefInfo.class);
                for (ArtistBriefInfo artist : artists) {
                    if (artist != null) {
                        String artistName = artist.getArtistName();
                        if (artistName != null && artistName.toLowerCase(Locale.getDefault()).contains(filter)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Any database error code is replaced by 50040101.
         */
        @Override
        public void onDatabaseFailure(String errCode) {
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }
    }

    /**
     * Delivers the missing-DAO failure on the main looper: directly when already there, otherwise
     * posted through ThreadUtils so it arrives later.
     */
    private void failOnMainThread(BookshelfListCallback callback) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifyFailure(callback);
        } else {
            ThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    notifyFailure(callback);
                }
            });
        }
    }

    /**
     * Same as the list overload, for count callbacks.
     */
    private void failOnMainThread(CountCallback callback) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifyFailure(callback);
        } else {
            ThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    notifyFailure(callback);
                }
            });
        }
    }

    /**
     * Each caller uses this only when entityDao is null, so 50040106 marks that case throughout
     * this class; a null callback makes it a no-op.
     */
    private void notifyFailure(@NonNull BookshelfListCallback callback) {
        if (callback != null) {
            callback.onFailure(String.valueOf(50040106));
        }
    }

    /**
     * Same missing-DAO failure, for id callbacks.
     */
    private void notifyFailure(@NonNull IdCallback callback) {
        if (callback != null) {
            callback.onFailure(String.valueOf(50040106));
        }
    }

    /**
     * Same missing-DAO failure, for single-entity callbacks.
     */
    private void notifyFailure(@NonNull BookshelfEntityCallback callback) {
        if (callback != null) {
            callback.onFailure(String.valueOf(50040106));
        }
    }

    /**
     * Same missing-DAO failure, for count callbacks.
     */
    private void notifyFailure(@NonNull CountCallback callback) {
        if (callback != null) {
            callback.onFailure(String.valueOf(50040106));
        }
    }

    /**
     * Adapts an integer DbResult to IdCallback; used for both the minimum and the maximum position
     * query.
     */
    public static class MinimumPositionCallback implements DbCallback {
        public IdCallback callback;

        public MinimumPositionCallback(IdCallback idCallback) {
            this.callback = idCallback;
        }

        @Override
        public void onDatabaseSuccess(DbResult result) {
            int minPosition = 0;
            try {
                // Parses the string form of the result. Null data becomes "null", which fails to
                // parse, so the callback gets 0, the same as for an empty shelf.
                minPosition = Integer.parseInt(String.valueOf(result.getData()));
            } catch (NumberFormatException e) {
                Logger.e(LOG_TAG, "InnerBookshelfEntityMinimumPositionCallback Integer.parseInt error");
            }
            if (null != callback) {
                callback.onSuccess(minPosition);
            }
        }

        @Override
        public void onDatabaseFailure(String errCode) {
            // Any error code becomes 50040101.
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }
    }

    /**
     * Adapts the count query's result to CountCallback.
     */
    public static class EntityCountCallback implements DbCallback {
        public CountCallback callback;

        public EntityCountCallback(CountCallback countCallback) {
            this.callback = countCallback;
        }

        @Override
        public void onDatabaseSuccess(DbResult result) {
            int count = 0;
            try {
                // The long count is parsed as an int. A non-numeric result, or one outside the int
                // range, is logged and reported as 0 rather than as a failure.
                count = Integer.parseInt(String.valueOf(result.getData()));
            } catch (NumberFormatException e) {
                Logger.e(LOG_TAG, "InnerBookshelfEntityListCountCallback Integer.parseInt error");
            }
            if (null != callback) {
                callback.onSuccess(count);
            }
        }

        @Override
        public void onDatabaseFailure(String errCode) {
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }
    }

    /**
     * Shared success handler for list writes, used here and in BatchInsertPositionCallback. It
     * reports the list it was built with, not data read from the DbResult.
     */
    public static class SaveListCallback implements DbCallback {
        public BookshelfListCallback callback;
        public List<BookshelfEntity> entities;

        public final boolean isNotify;

        public SaveListCallback(List<BookshelfEntity> entities, BookshelfListCallback callback, final boolean isNotify) {
            this.entities = entities;
            this.callback = callback;
            this.isNotify = isNotify;
        }

        @Override
        public void onDatabaseSuccess(DbResult result) {
            // With no callback nothing happens, not even the event, so isNotify only takes effect
            // when a callback is given.
            if (callback != null) {
                if (isNotify) {
                    BookshelfSortPrefs.saveDatabaseUpdateTime();
                    // One slot per entity; a null element becomes an empty string so the indexes
                    // still line up with the list.
                    String[] bookIds = new String[entities.size()];
                    for (int i = 0; i < entities.size(); i++) {
                        BookshelfEntity entity = CollectionUtils.getListElement(entities, i);
                        bookIds[i] = entity == null ? "" : entity.getOwnId();
                    }
                    // The event is posted before the caller's onSuccess is called.
                    DefaultHolder.getInstance().getPublisher().post(
                            new EventMessage("INSERT_BOOKSHELF_DATA").putExtra("bookIds", bookIds));
                }
                callback.onSuccess(entities);
            }
        }

        @Override
        public void onDatabaseFailure(String errCode) {
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }
    }

    /**
     * Handles a finished list delete: it starts removal of the chapter rows and answers the caller
     * through ChapterBatchDeleteCallback.
     */
    public static class DeleteListCallback implements DbCallback {
        public BookshelfListCallback callback;
        public List<BookshelfEntity> entities;
        public boolean isNotify;

        public DeleteListCallback(List<BookshelfEntity> entities, BookshelfListCallback callback, boolean isNotify) {
            this.entities = entities;
            this.callback = callback;
            this.isNotify = isNotify;
        }

        @Override
        public void onDatabaseSuccess(DbResult result) {
            // 相关书籍章节信息删除
            List<String> bookIds = new ArrayList<>(); // 目录删除
            for (BookshelfEntity bookshelfEntity : entities) {
                if (!"group".equals(bookshelfEntity.getType())) { // 分组，不用处理目录
                    bookIds.add(bookshelfEntity.getOwnId());
                }
            }
            // ChapterBatchDeleteCallback gets isNotify false, so its per-book event is not posted;
            // when isNotify is set, the list-level DELETE_BOOKSHELF_DATA below, without ids, is
            // posted instead. The caller's success or failure follows the outcome of the chapter
            // deletion.
            BookshelfChapterDbManager.getInstance()
                    .deleteBookshelfChapterEntityByBookIdList(bookIds, new ChapterBatchDeleteCallback(entities, callback,
                            false));
            if (isNotify) {
                BookshelfSortPrefs.saveDatabaseUpdateTime();
                DefaultHolder.getInstance().getPublisher().post(
                        new EventMessage().setAction("DELETE_BOOKSHELF_DATA"));
            }
        }

        @Override
        public void onDatabaseFailure(String errCode) {
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }

        /**
         * Relays the outcome of the chapter deletion. Success returns the deleted shelf entities;
         * failure becomes 50040101 even though the shelf rows are already gone.
         */
        public static class ChapterBatchDeleteCallback implements StringCallback {
            public final List<BookshelfEntity> entities;

            public final BookshelfListCallback callback;

            public final boolean isNotify;

            public ChapterBatchDeleteCallback(List<BookshelfEntity> entities, BookshelfListCallback callback, boolean isNotify) {
                this.entities = entities;
                this.callback = callback;
                this.isNotify = isNotify;
            }

            @Override
            public void onSuccess(String bookId) {
                Logger.i(LOG_TAG, "onBatchBookshelfChapterEntityDeleteBookIdCallback onSuccess");
                if (callback != null) {
                    callback.onSuccess(entities);
                }
                if (isNotify) {
                    BookshelfSortPrefs.saveDatabaseUpdateTime();
                    DefaultHolder.getInstance().getPublisher().post(new EventMessage()
                            .setAction("DELETE_BOOKSHELF_DATA")
                            .putExtra("bookId", bookId));
                }
            }

            @Override
            public void onFailure(String errCode) {
                Logger.e(LOG_TAG, "onBatchBookshelfChapterEntityDeleteBookIdCallback onFailure, ErrorCode : "
                        + errCode);
                if (callback != null) {
                    callback.onFailure("50040101");
                }
            }
        }
    }

    /**
     * Success handler for single-entity updates; the caller gets back the same entity object it
     * passed in.
     */
    public static class UpdateCallback implements DbCallback {
        public BookshelfEntity entity;
        public BookshelfEntityCallback callback;

        public boolean isNotify;

        public UpdateCallback(BookshelfEntity entity, BookshelfEntityCallback callback, boolean isNotify) {
            this.entity = entity;
            this.callback = callback;
            this.isNotify = isNotify;
        }

        @Override
        public void onDatabaseSuccess(DbResult result) {
            // When notifying, the update time is saved and the updated entity is carried in the
            // KEY_BOOKSHELF_ENTITY_UPDATE event, both before onSuccess.
            if (isNotify) {
                BookshelfSortPrefs.saveDatabaseUpdateTime();
                EventMessage eventMsg = new EventMessage("KEY_BOOKSHELF_ENTITY_UPDATE");
                eventMsg.putExtra("KEY_BOOKSHELF_ENTITY_UPDATE", entity);
                DefaultHolder.getInstance().getPublisher().post(eventMsg);
            }
            if (callback != null) {
                callback.onSuccess(entity);
            }
        }

        @Override
        public void onDatabaseFailure(String errCode) {
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }
    }

    /**
     * Success handler for single deletes.
     */
    public static class DeleteCallback implements DbCallback {
        public BookshelfEntity entity;
        public BookshelfEntityCallback callback;
        public final boolean isNotify;

        public DeleteCallback(BookshelfEntity entity, BookshelfEntityCallback callback, final boolean isNotify) {
            this.entity = entity;
            this.callback = callback;
            this.isNotify = isNotify;
        }

        @Override
        public void onDatabaseSuccess(DbResult result) {
            // 相关书籍章节信息删除
            if (!"group".equals(entity.getType())) { // 分group不用处理目录
                // Chapter deletion is started with a callback that only logs, so its failure never
                // reaches the caller.
                BookshelfChapterDbManager.getInstance()
                        .deleteBookshelfChapterEntityByBookId(entity.getOwnId(), new ChapterDeleteCallback());
            }
            if (isNotify) {
                BookshelfSortPrefs.saveDatabaseUpdateTime();
                EventMessage message = new EventMessage("DELETE_BOOKSHELF_DATA");
                // Listeners can spot a removed recommendation by the is_recommend extra; for other
                // books the extra is absent rather than false.
                if (entity.isRecommendBook()) {
                    message.putExtra("is_recommend", true);
                }
                DefaultHolder.getInstance().getPublisher().post(message);
            }
            // onSuccess follows the event and does not wait for the chapter deletion.
            if (callback != null) {
                callback.onSuccess(entity);
            }
        }

        @Override
        public void onDatabaseFailure(String errCode) {
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }

        public static class ChapterDeleteCallback implements StringCallback {
            @Override
            public void onSuccess(String bookId) {
                Logger.i(LOG_TAG, "onBookshelfChapterEntityDeleteBookIdCallback success");
            }

            @Override
            public void onFailure(String errCode) {
                Logger.w(LOG_TAG, "onBookshelfChapterEntityDeleteBookIdCallback fail");
            }
        }
    }

    /**
     * Success handler for single inserts.
     */
    public static class InsertCallback implements DbCallback {
        public BookshelfEntity entity;
        public int chapterCount;
        public BookshelfEntityCallback callback;

        public InsertCallback(BookshelfEntity entity, int chapterCount, BookshelfEntityCallback callback) {
            this.entity = entity;
            this.chapterCount = chapterCount;
            this.callback = callback;
        }

        @Override
        public void onDatabaseSuccess(DbResult result) {
            // 目录下载
            if (1 == entity.getBookSource() && chapterCount > 0) {
                // The download is started here without waiting for it; a chapterCount of 0 or
                // less, or any other bookSource, skips it.
                BookshelfChapterHelper.getInstance().downloadAllChaptersById(entity.getOwnId(), chapterCount);
            }
            // The database update time is saved only when a callback is given.
            if (callback != null) {
                BookshelfSortPrefs.saveDatabaseUpdateTime();
                callback.onSuccess(entity);
            }
            // INSERT_BOOKSHELF_DATA with the single bookId is always posted, with or without a
            // callback; this path has no isNotify switch.
            DefaultHolder.getInstance().getPublisher().post(new EventMessage("INSERT_BOOKSHELF_DATA")
                    .putExtra("bookId", entity.getOwnId()));
        }

        @Override
        public void onDatabaseFailure(String errCode) {
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }
    }
}
