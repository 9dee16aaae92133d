/*
 * Gives read and update access to the download table of the named database, for migration. The
 * single shared instance looks up that database's DAO session once, when the class is initialised.
 * If no session is found, downloadDao stays null and both public methods report failure through
 * the callback instead of querying. Each operation clears the cached session, then runs its work
 * inside a DbOperationTask whose result reaches the caller through WrapQtDbCallback.
 */
package com.huawei.reader.listen.loader.migration.qtdb;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CastUtils;
import unnamed.Migratable;
import unnamed.AppLog;
import unnamed.DbResult;
import unnamed.DbDaoSession;
import unnamed.DaoSessionManager;
import unnamed.ChapterDaoBase;
import unnamed.DbOperationTask;

/**
 * 离线任务数据库管理类
 *
 */
public final class QtTbDownloadDBManger extends ChapterDaoBase<QtTbDownload> implements Migratable {
    public static final String TAG = "ListenSDK_QtTbDownloadDBManger";

    public static final QtTbDownloadDBManger INSTANCE = new QtTbDownloadDBManger();

    public static final String OPERATION_TYPE_QUERY_ALL = "queryAllDownloadTasks";

    public static final String QT_TB_DOWNLOAD_DAO = "QtTbDownloadDao";

    /**
     * volatile makes the value written by the constructor visible to whichever thread later reads
     * it inside operationDB.
     */
    public volatile QtTbDownloadDao downloadDao;

    public QtTbDownloadDBManger() {
        super(QtTbDownload.class, "fm_huawei.db");

        Map<String, DbDaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            AppLog.e(TAG, "QtTbDownloadDBManger init failed, daoSessionMap is empty.");
            return;
        }
        // daoSession is inherited, not declared here, and is looked up under the same database
        // name passed to the superclass constructor.
        daoSession = daoSessionMap.get("fm_huawei.db");
        if (daoSession == null) {
            AppLog.e(TAG, "QtTbDownloadDBManger init failed,daoSession is null.");
        } else {
            downloadDao = CastUtils.cast(daoSession.getDao(QT_TB_DOWNLOAD_DAO), QtTbDownloadDao.class);
        }
    }

    public static QtTbDownloadDBManger getInstance() {
        return INSTANCE;
    }

    /**
     * 查询所有离线任务数据
     *
     * @param callback 回调
     */
    public void queryAll(@NonNull QtDbCallback<QtTbDownload> callback) {
        if (downloadDao == null) {
            AppLog.e(TAG, "QtTbAlbumDBManger downloadDao is null");
            callback.onFailure("downloadDao is null");
            return;
        }
        //清除缓存session
        cleanDaoSession();
        new DbOperationTask(new WrapQtDbCallback<>(callback), OPERATION_TYPE_QUERY_ALL) {
            @Override
            public DbResult operationDB() {
                //查询userId为null，或尚未被迁移的任务
                QueryBuilder<QtTbDownload> userIdNull = downloadDao.queryBuilder().whereOr(QtTbDownloadDao.Properties.USER_ID.isNull(),
                        QtTbDownloadDao.Properties.USER_ID.notEq("Migrated##"));
                // Returns the tasks with the oldest update date first.
                userIdNull.orderAsc(QtTbDownloadDao.Properties.UPDATE_DATE);
                Query<QtTbDownload> downloadQuery = userIdNull.build();
                List<QtTbDownload> resultList = downloadQuery.list();
                return setDatabaseResult(resultList, OPERATION_TYPE_QUERY_ALL);
            }
        }.execTask();
    }

    /**
     * 更新已迁移了的离线任务
     *
     * @param audios   任务列表
     * @param callback 回调
     */
    public void updateMigratedTasks(final List<QtTbDownload> audios, @NonNull QtDbCallback<QtTbDownload> callback) {
        if (downloadDao == null) {
            AppLog.e(TAG, "updateMigratedTasks, downloadDao is null");
            callback.onFailure("downloadDao is null");
            return;
        }

        if (CollectionUtils.isEmpty(audios)) {
            AppLog.w(TAG, "updateMigratedTasks, albums is empty.");
            // A null or empty list succeeds at once without touching the database, and the same
            // list, possibly null, is passed to onSuccess.
            callback.onSuccess(audios);
            return;
        }
        cleanDaoSession();
        new DbOperationTask(new WrapQtDbCallback<QtTbDownload>(callback), "updateMigratedAlbums") {
            @Override
            public DbResult operationDB() {
                // updateInTx writes every entry in one transaction, matching rows by their key.
                downloadDao.updateInTx(audios);
                return setDatabaseResult(audios, "updateMigratedAlbums");
            }
        }.execTask();
    }
}
