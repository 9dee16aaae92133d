/*
 * Gives single-instance access to the download-history table in the fm_huawei.db session. It reads
 * the rows still awaiting migration and writes rows back once they are migrated. The constructor
 * resolves the generated DAO once from DaoSessionManager. Each operation then checks the DAO,
 * calls cleanDaoSession and runs its database work inside a DatabaseTask, whose result reaches the
 * caller through a WrapQtDbCallback around the supplied QtDbCallback.
 */
package com.huawei.reader.listen.loader.migration.qtdb;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.WhereCondition;

import unnamed.CastUtils;
import unnamed.ChapterDaoBase;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DaoSessionManager;
import unnamed.DatabaseTask;
import unnamed.DbDaoSession;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.Migratable;
import unnamed.OperationData;

public final class QtTbDownloadHistoryDBManger extends ChapterDaoBase<QtTbDownloadHistory> implements Migratable {
    /**
     * Created eagerly when the class loads, so the DAO lookup runs once. If the session is not
     * registered at that moment, the DAO stays null, and nothing in this class retries the lookup,
     * so calls report failure.
     */
    public static final QtTbDownloadHistoryDBManger INSTANCE = new QtTbDownloadHistoryDBManger();

    public static final String QT_TB_DOWNLOAD_HISTORY_DAO = "QtTbDownloadHistoryDao";

    public static final String TAG = "ListenSDK_QtTbDownloadHistoryDBManger";

    public static final String OPERATION_TYPE_QUERY_ALL = "queryAllDownloaded";

    /**
     * Null when construction found no session; each operation checks it before queuing work.
     */
    public volatile QtTbDownloadHistoryDao historyDao;

    public QtTbDownloadHistoryDBManger() {
        super(QtTbDownloadHistory.class, "fm_huawei.db");

        Map<String, DbDaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();

        if (CollectionUtils.isEmpty(daoSessionMap)) {
            Logger.e(TAG, "QtTbDownloadDBManger init failed, daoSessionMap is empty.");
            return;
        }

        DbDaoSession daoSession = daoSessionMap.get("fm_huawei.db");

        if (daoSession == null) {
            Logger.e(TAG, "QtTbDownloadDBManger init failed,daoSession is null.");
            return;
        }
        historyDao = CastUtils.cast(daoSession.getDao(QT_TB_DOWNLOAD_HISTORY_DAO), QtTbDownloadHistoryDao.class);
    }

    public static QtTbDownloadHistoryDBManger getInstance() {
        return INSTANCE;
    }

    public void queryAll(@NonNull QtDbCallback<QtTbDownloadHistory> callback) {
        if (historyDao == null) {
            Logger.e(TAG, "QtTbDownloadHistoryDBManger, historyDao is null");
            callback.onFailure("historyDao is null");
            return;
        }

        cleanDaoSession();
        DatabaseTask databaseTask = new DatabaseTask(
            new WrapQtDbCallback<>(callback), OPERATION_TYPE_QUERY_ALL) {

            @Override
            public OperationData operationDB() {
                // A null userId must be matched explicitly: in SQL, NULL <> 'Migrated##' is not
                // true, so the notEq condition alone would drop rows that never had an owner.
                WhereCondition nullCondition = QtTbDownloadHistoryDao.Properties.USER_ID.isNull();
                WhereCondition notMigratedCondition =
                    QtTbDownloadHistoryDao.Properties.USER_ID.notEq("Migrated##");

                // 查询 userId 为空或未标记为已迁移的记录，按更新时间倒序
                Query query = historyDao.queryBuilder()
                    .whereOr(nullCondition, notMigratedCondition)
                    .orderDesc(QtTbDownloadHistoryDao.Properties.UPDATE_DATE)
                    .build();

                List<QtTbDownloadHistory> list = query.list();
                return setDatabaseResult(list, OPERATION_TYPE_QUERY_ALL);
            }
        };
        databaseTask.execTask();
    }

    /**
     * Wraps the entity in an immutable single-element list and reuses the batch path. A null
     * entity therefore becomes a one-element list, not an empty one, and goes on to updateInTx.
     */
    public void updateMigratedRecord(QtTbDownloadHistory entity, @NonNull QtDbCallback<QtTbDownloadHistory> callback) {
        updateMigratedRecords(Collections.singletonList(entity), callback);
    }

    private void updateMigratedRecords(List<QtTbDownloadHistory> albums,@NonNull QtDbCallback<QtTbDownloadHistory> callback)
    {
        if (historyDao == null) {
            Logger.e(TAG, "updateMigratedRecords, historyDao is null");
            callback.onFailure("historyDao is null");
            return;
        }
        // 没有需要更新的记录,直接返回
        if (CollectionUtils.isEmpty(albums)) {
            Logger.w(TAG, "updateMigratedRecords, albums is empty.");
            callback.onSuccess(albums);
            return;
        }

        cleanDaoSession();
        DatabaseTask databaseTask = new DatabaseTask(
            new WrapQtDbCallback<>(callback), "updateMigratedAlbums") {

            @Override
            public OperationData operationDB() {
                // Writes each entity's current fields in one transaction, matched by key. It does
                // not set the migration marker itself, so a row leaves queryAll's results only if
                // the caller has already set its userId to "Migrated##".
                historyDao.updateInTx(albums);
                return setDatabaseResult(albums, "updateMigratedAlbums");
            }
        };
        databaseTask.execTask();
    }
}
