/*
 * Stores plugin download records in a greenDAO table through one shared instance and offers
 * synchronous and asynchronous query, insert, update and delete. Every static method works on
 * INSTANCE's daoSession and logs and returns early when that session is null. A fair lock guards
 * the read-then-write paths, and each lock() is paired with unLock() in a finally block.
 * Asynchronous paths wrap their work in a DbAsyncTask, whose operationDB returns an OperationData
 * holding the entity list and operation type for the DatabaseCallback2.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.huawei.reader.user.api.download.bean.PluginEntity;
import com.huawei.reader.user.impl.download.database.PluginEntityDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.huawei.reader.utils.base.CollectionUtils;

public class PluginDbManager extends BaseDbManager<PluginEntity> {

    public static final String TAG = "User_PluginDBManager";

    public static final int DB_VERSION = 1;

    public static final String DAO_NAME = "PluginEntityDao";

    /**
     * Fair mode hands the lock to waiting threads in the order they arrived.
     */
    public final Lock lock = new ReentrantLock(true);

    /**
     * Eagerly created singleton whose session, table and lock all static methods share.
     */
    public static final PluginDbManager INSTANCE = new PluginDbManager();

    public PluginDbManager() {
        this(PluginEntity.class, "hwread.db");
    }

    public PluginDbManager(Class<PluginEntity> entityClass, String dbName) {
        super(entityClass, dbName);
    }

    public static PluginDbManager getInstance() {
        return INSTANCE;
    }

    /**
     * A single condition matching the entity's plugin id; it serves as the lookup key for saves
     * and for updatePluginEntity.
     */
    public static List<WhereCondition> buildPluginIdCondition(PluginEntity entity) {
        List<WhereCondition> conditionList = new ArrayList<>();
        conditionList.add(PluginEntityDao.Properties.PLUGIN_ID.eq(entity.getPluginId()));
        return conditionList;
    }

    /**
     * Rewrites download states in two passes: rows in state 1 or 0 become 3, then rows in 5, 9 or
     * 7 become -2. It takes no lock, unlike updateAllToPaused.
     */
    public static void initUnfinished() {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5(TAG, "initUnfinished daoSession is null");
            return;
        }

        List<WhereCondition> paused = new ArrayList<>(1);
        paused.add(PluginEntityDao.Properties.DOWNLOAD_STATE.in(1,
            0));
        // false selects the async updateInTx path, so these writes may still be queued when the
        // method returns.
        updateDownloadState(paused, 3, false);

        List<WhereCondition> lowStorage = new ArrayList<>(1);
        lowStorage.add(PluginEntityDao.Properties.DOWNLOAD_STATE.in(5,
            9,
            7));
        updateDownloadState(lowStorage, -2, false);
    }

    /**
     * Same first pass as initUnfinished but run under the lock. Returns true only when at least
     * one row matched, and false when nothing matched or an exception was thrown.
     */
    public static boolean updateAllToPaused() {
        try {
            lock();
            List<WhereCondition> paused = new ArrayList<>();
            paused.add(PluginEntityDao.Properties.DOWNLOAD_STATE.in(1,
                0));
            return updateDownloadState(paused, 3, false);
        } catch (Exception e) {
            AppLog2.error5(TAG, "updateAllToPaused caused exception");
            return false;
        } finally {
            unLock();
        }
    }

    /**
     * Deletes rows by primary key, either inside a DbAsyncTask or inline. An empty id list or a
     * missing session returns without ever calling the callback. On success the callback receives
     * an OperationData with null data and the given operation type.
     */
    public static void deleteByKeyIds(List<Long> list, final String operationType,
        final DatabaseCallback2 databaseCallback, boolean isAsync) {
        if (CollectionUtils.isEmpty(list)) {
            AppLog2.warn3(TAG, "deleteByKeyIds ids is null");
            return;
        }
        AbstractDaoSession daoSession = INSTANCE.daoSession;
        if (daoSession == null) {
            AppLog2.error5(TAG, "deleteByKeyIds daoSession is null");
            return;
        }
        try {
            lock();
            if (isAsync) {
                INSTANCE.cleanDaoSession();
                // The lock covers only the creation and start of this task; operationDB itself
                // calls no lock().
                new DbAsyncTask(databaseCallback, operationType) {
                    @Override
                    public OperationData operationDB() {
                        deleteEntityListByIds(list);
                        return buildResult(null, operationType);
                    }
                }.execTask();
            } else {
                deleteEntityListByIds(list);
                // The inline path calls the callback only on success; an exception from the delete
                // propagates after the finally block unlocks.
                if (databaseCallback != null) {
                    databaseCallback.onDatabaseSuccess(buildResult(null, operationType));
                }
            }
        } finally {
            unLock();
        }
    }

    /**
     * Passes the ids to operateSplitListSet with a size of 999, and each sub-list it supplies is
     * deleted through one IN condition.
     */
    public static void deleteEntityListByIds(List<Long> ids) {
        DownloadBatchUtils.operateSplitListSet(ids, 999, idList -> {
            List<WhereCondition> conditionList = new ArrayList<>();
            conditionList.add(
                PluginEntityDao.Properties.ID.in(idList));
            PluginDbManager.deleteSync(conditionList);
        });
    }

    /**
     * Runs querySync inside a DbAsyncTask and wraps the rows in a PluginEntityList. There is no
     * lock, and without a session the callback is never called.
     */
    public static void queryAsync(final List<WhereCondition> list,
        final DatabaseCallback2 databaseCallback, final String operationType) {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5(TAG, "queryAsync daoSession is null");
            return;
        }
        INSTANCE.cleanDaoSession();
        new DbAsyncTask(databaseCallback, operationType) {
            @Override
            public OperationData operationDB() {
                return buildResult(new PluginEntityList(querySync(list)), operationType);
            }
        }.execTask();
    }

    /**
     * Sets updatedStatus on every row whose id is in list, batching the ids through
     * operateSplitListSet with size 999. Exceptions are logged and swallowed, so the caller cannot
     * tell whether any row changed.
     */
    public static void updateWithEntities(List<Long> list, int updatedStatus, boolean isSync) {
        if (CollectionUtils.isEmpty(list)) {
            AppLog2.warn3(TAG, "updateWithEntities, queryKeys is Empty.");
            return;
        }
        AbstractDaoSession daoSession = INSTANCE.daoSession;
        if (daoSession == null) {
            AppLog2.error5(TAG, "updateWithEntities daoSession is null");
            return;
        }
        try {
            lock();
            DownloadBatchUtils.operateSplitListSet(list, 999,
                subList -> {
                    List<WhereCondition> conditionList = new ArrayList<>();
                    conditionList.add(PluginEntityDao.Properties.ID.in(subList));
                    updateDownloadState(conditionList, updatedStatus, isSync);
                });
        } catch (Exception e) {
            AppLog2.error5(TAG, "updateWithEntities caused exception");
        } finally {
            unLock();
        }
    }

    /**
     * Loads the rows that match all conditions (repeated where calls are ANDed), sets updateStatus
     * on each, and writes them back. An empty condition list applies no filter and so touches
     * every row. The return value only says whether any row matched; on the async path the write
     * may still fail later.
     */
    public static boolean updateDownloadState(List<WhereCondition> conditionList,
        final int updateStatus, boolean isSync) {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5(TAG, "update daoSession is null");
            return false;
        }
        INSTANCE.cleanDaoSession();
        QueryBuilder qb = INSTANCE.daoSession.queryBuilder(INSTANCE.tc);
        if (!CollectionUtils.isEmpty(conditionList)) {
            for (WhereCondition condition : conditionList) {
                qb.where(condition);
            }
        } else {
            AppLog2.info3(TAG, "update, conditions is empty. ");
        }
        List<PluginEntity> result = qb.list();
        if (CollectionUtils.isNotEmpty(result)) {
            INSTANCE.cleanDaoSession();
            // true updates row by row before returning; false submits one updateInTx to an async
            // session and returns without waiting.
            if (isSync) {
                for (PluginEntity entity : result) {
                    entity.setDownloadState(updateStatus);
                    INSTANCE.daoSession.update(entity);
                }
            } else {
                for (PluginEntity entity : result) {
                    entity.setDownloadState(updateStatus);
                }
                INSTANCE.daoSession.startAsyncSession()
                    .updateInTx(PluginEntity.class, result);
            }
            return true;
        }
        AppLog2.info3(TAG, "update, list is empty. ");
        return false;
    }

    /**
     * Deletes rows that match all conditions. Unlike querySync and updateDownloadState, an empty
     * condition list deletes nothing instead of acting on the whole table.
     */
    public static void deleteSync(@Nullable List<WhereCondition> conditionList) {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5(TAG, "deleteSync daoSession is null");
            return;
        }
        INSTANCE.setDatabaseCallback(null);
        QueryBuilder queryBuilder = INSTANCE.daoSession.queryBuilder(INSTANCE.tc);
        if (!CollectionUtils.isEmpty(conditionList)) {
            for (WhereCondition condition : conditionList) {
                queryBuilder.where(condition);
            }
            // Entity objects already loaded into the session are not detached, so cached instances
            // of deleted rows can remain.
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Inserts the entity only when no row has the same plugin id, then stores the generated key
     * back in it. When a row already exists, nothing is written and the entity's id is left as it
     * was. Exceptions are logged, not thrown.
     */
    public static void insert(PluginEntity entity) {
        AbstractDaoSession daoSession = INSTANCE.daoSession;
        if (daoSession == null) {
            AppLog2.error5(TAG, "insert failed, daoSession is null");
            return;
        }

        try {
            lock();
            PluginEntity existEntity = getDownloadEntitySync(entity);
            if (existEntity == null) {
                long id = INSTANCE.daoSession.insert(entity);
                entity.setId(id);
            }
        } catch (Exception exception) {
            AppLog2.warn3(TAG, exception);
        } finally {
            unLock();
        }
    }

    /**
     * isReplace decides whether a missing row is inserted; when it is false and nothing matches,
     * or the write fails, both paths report failure. With downloadState -2 the async path writes
     * the row and then deletes it.
     */
    public static void saveEntity(final String operationType, final DatabaseCallback2 callback,
        final PluginEntity entity, final int downloadState, final boolean isReplace,
        boolean isAsync) {
        if (isAsync) {
            INSTANCE.cleanDaoSession();
            new DbAsyncTask(callback, operationType) {
                @Override
                public OperationData operationDB() {
                    List<WhereCondition> conditionList =
                            PluginDbManager.buildPluginIdCondition(entity);
                    PluginEntity savedEntity = PluginDbManager.updateOrInsert(entity,
                            conditionList, downloadState, isReplace);
                    if (savedEntity == null) {
                        return null;
                    }
                    // The async result still carries savedEntity after the row is deleted, so
                    // callers receive the written values. The synchronous branch never does this
                    // deletion.
                    if (downloadState == -2
                            && PluginDbManager.getInstance().daoSession != null) {
                        PluginDbManager.getInstance().daoSession.delete(savedEntity);
                    }
                    return buildResult(new PluginEntityList(savedEntity), operationType);
                }
            }.execTask();
        } else {
            // The synchronous path runs the callback on the calling thread; with a null callback
            // the outcome is visible only in the return of updateOrInsert, which is discarded
            // here.
            List<WhereCondition> conditionList = buildPluginIdCondition(entity);
            PluginEntity savedEntity = updateOrInsert(entity, conditionList, downloadState,
                isReplace);
            if (callback != null) {
                if (savedEntity != null) {
                    callback.onDatabaseSuccess(
                        buildResult(new PluginEntityList(savedEntity), operationType));
                } else {
                    callback.onDatabaseFailure(operationType);
                }
            }
        }
    }

    /**
     * Packs a possibly null entity list together with the operation type for delivery to
     * callbacks.
     */
    public static OperationData buildResult(PluginEntityList entityList, String operationType) {
        OperationData operationData = new OperationData();
        operationData.setData(entityList);
        operationData.setOperationType(operationType);
        return operationData;
    }

    /**
     * Returns the rows that match all conditions; an empty list returns the whole table. Without a
     * session it returns a new empty list rather than null.
     */
    public static List<PluginEntity> querySync(@Nullable List<WhereCondition> conditionList) {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5(TAG, "querySync daoSession is null");
            return new ArrayList<>(0);
        }
        QueryBuilder qb = INSTANCE.daoSession.queryBuilder(INSTANCE.tc);
        if (!CollectionUtils.isEmpty(conditionList)) {
            for (WhereCondition condition : conditionList) {
                qb.where(condition);
            }
        }
        return qb.list();
    }

    /**
     * Returns the first row with the same plugin id, as picked by getListElement, or null when the
     * entity itself is null. It takes no lock, so callers such as insert hold it around the check
     * and the write.
     */
    public static PluginEntity getDownloadEntitySync(PluginEntity entity) {
        if (entity == null) {
            AppLog2.warn3(TAG, "getDownloadEntitySync finds is null return");
            return null;
        }
        List<WhereCondition> conditionList = new ArrayList<>();
        conditionList.add(
            PluginEntityDao.Properties.PLUGIN_ID.eq(entity.getPluginId()));
        List<PluginEntity> finds = querySync(conditionList);
        return CollectionUtils.getListElement(finds, 0);
    }

    /**
     * 按条件更新已有的插件记录，不存在时可新增
     *
     * @param pluginEntity 插件数据
     * @param conditionList 查询条件
     * @param downloadState 下载状态
     * @param isInsert 不存在时是否新增
     * @return 更新或新增后的插件数据，失败或未新增时为null
     */
    public static PluginEntity updateOrInsert(PluginEntity pluginEntity,
        List<WhereCondition> conditionList, int downloadState, boolean isInsert) {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5(TAG, "updateOrInsert daoSession is null");
            return null;
        }
        PluginEntity entity = null;
        try {
            lock();
            List<PluginEntity> pluginList = querySync(conditionList);
            entity = CollectionUtils.getListElement(pluginList, 0);
            // When several rows match, only the first one is rewritten.
            if (entity != null) {
                AppLog2.debug3(TAG, "Update PluginEntity");
                // The caller's entity and the stored row both get the new download state, so the
                // caller's object matches what was written.
                copyFields(pluginEntity, entity);
                pluginEntity.setDownloadState(downloadState);
                entity.setDownloadState(downloadState);
                INSTANCE.daoSession.update(entity);
            } else if (isInsert) {
                AppLog2.debug3(TAG, "Insert PluginEntity");
                entity = new PluginEntity();
                copyFields(pluginEntity, entity);
                pluginEntity.setDownloadState(downloadState);
                entity.setDownloadState(downloadState);
                // The generated key is written back so that the returned entity can later be
                // updated or deleted by id.
                long id = INSTANCE.daoSession.insert(entity);
                entity.setId(id);
            }
        } catch (RuntimeException exception) {
            AppLog2.error3(TAG, "updateOrInsert failed caused RuntimeException", exception);
            return null;
        } catch (Exception exception) {
            AppLog2.error3(TAG, "updateOrInsert failed caused Exception", exception);
            return null;
        } finally {
            unLock();
        }

        return entity;
    }

    /**
     * Copies each descriptive field from source to target but never the id or the download state.
     * taskId is copied only when it is positive: a source with taskId 0 keeps the target's
     * existing value, while 5 overwrites it.
     */
    public static void copyFields(PluginEntity sourceEntity, PluginEntity targetEntity) {
        if (sourceEntity.getTaskId() > 0) {
            targetEntity.setTaskId(sourceEntity.getTaskId());
        }
        targetEntity.setPluginId(sourceEntity.getPluginId());
        targetEntity.setPluginType(sourceEntity.getPluginType());
        targetEntity.setPluginDisplayName(sourceEntity.getPluginDisplayName());
        targetEntity.setPluginDisplayDesc(sourceEntity.getPluginDisplayDesc());
        targetEntity.setPicUrl(sourceEntity.getPicUrl());
        targetEntity.setFileSize(sourceEntity.getFileSize());
        targetEntity.setSupportLanguages(sourceEntity.getSupportLanguages());
        targetEntity.setPluginVersion(sourceEntity.getPluginVersion());
        targetEntity.setDownloadUrl(sourceEntity.getDownloadUrl());
        targetEntity.setPath(sourceEntity.getPath());
        targetEntity.setDbVersion(sourceEntity.getDbVersion());
        targetEntity.setDownloadSize(sourceEntity.getDownloadSize());
        targetEntity.setDataType(sourceEntity.getDataType());
        targetEntity.setFileName(sourceEntity.getFileName());
        targetEntity.setData(sourceEntity.getData());
        targetEntity.setExtra(sourceEntity.getExtra());
    }

    /**
     * Writes the entity only when its id is 0 or greater; any exception is logged and not
     * rethrown.
     */
    public static void update(PluginEntity entity) {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5(TAG, "update failed, daoSession is null");
            return;
        }

        try {
            lock();
            if (entity.getId() >= 0) {
                INSTANCE.daoSession.update(entity);
            }
        } catch (Exception exception) {
            AppLog2.warn3(TAG, exception);
        } finally {
            unLock();
        }
    }

    /**
     * Every caller invokes this inside a try whose finally calls unLock, so the lock is released
     * on every exit.
     */
    public static void lock() {
        INSTANCE.lock.lock();
    }

    public static void unLock() {
        INSTANCE.lock.unlock();
    }

    /**
     * Overwrites the first row with the entity's plugin id through copyFields, so that row keeps
     * its id and download state. When no row matches, it logs and does not insert. It runs
     * blocking database I/O, hence the worker-thread annotation.
     */
    @WorkerThread
    public void updatePluginEntity(PluginEntity entity) {
        try {
            lock();
            List<PluginEntity> finds = queryLimit(PluginDbManager.buildPluginIdCondition(entity), 1);
            if (!CollectionUtils.isEmpty(finds)) {
                PluginEntity oldEntity = finds.get(0);
                copyFields(entity, oldEntity);
                INSTANCE.daoSession.update(oldEntity);
            } else {
                AppLog2.warn3(TAG, "updatePluginEntity entities is null");
            }
        } catch (Exception exception) {
            AppLog2.error3(TAG, "updatePluginEntity failed caused Exception", exception);
            return;
        } finally {
            unLock();
        }
    }

    /**
     * Same filtering as querySync, but capped at count rows; an empty condition list returns up to
     * count rows of the whole table.
     */
    private List<PluginEntity> queryLimit(@NonNull List<WhereCondition> conditionList, int count) {
        AbstractDaoSession daoSession = INSTANCE.daoSession;
        if (daoSession == null) {
            AppLog2.error5(TAG, "queryPluginEntityLimit daoSession is null");
            return new ArrayList<>(0);
        }

        QueryBuilder qb = daoSession.queryBuilder(INSTANCE.tc);
        if (!CollectionUtils.isEmpty(conditionList)) {
            for (WhereCondition condition : conditionList) {
                qb.where(condition);
            }
        }
        return qb.limit(count).list();
    }
}
