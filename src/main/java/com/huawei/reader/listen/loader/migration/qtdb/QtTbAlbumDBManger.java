/*
 * Single accessor for the album table of the "fm_huawei.db" database. The constructor finds that
 * database's session in DaoSessionManager and takes the album DAO from it. Each public method
 * checks the DAO first, then does its work inside a DatabaseTask and reports back through the
 * caller's QtDbCallback wrapped in WrapQtDbCallback. When setup fails, albumDao stays null, and
 * every call reports onFailure at once.
 */
package com.huawei.reader.listen.loader.migration.qtdb;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.WhereCondition;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CastUtils;
import unnamed.Migratable;
import unnamed.AppLog2;
import unnamed.OperationData;
import unnamed.DbDaoSession;
import unnamed.DaoSessionManager;
import unnamed.BaseDbManager;
import unnamed.DatabaseTask;

/**
 * 千听播放记录数据库管理
 *
 */
public final class QtTbAlbumDBManger extends BaseDbManager<QtTbAlbum> implements Migratable {
    public static final String OPERATION_TYPE_QUERY_ANONYMOUS = "queryAnonymousDesc";

    public static final String QT_TB_ALBUM_DAO = "QtTbAlbumDao";

    public static final String TAG = "ListenSDK_QtTbAlbumDBManger";

    /**
     * Built once at class initialization, so the session must already be in DaoSessionManager by
     * then; no code in this class retries the lookup later.
     */
    public static final QtTbAlbumDBManger INSTANCE = new QtTbAlbumDBManger();

    /**
     * Volatile, so a write to this reference is seen by any thread that reads it afterwards.
     */
    public volatile QtTbAlbumDao albumDao;

    public QtTbAlbumDBManger() {
        super(QtTbAlbum.class, "fm_huawei.db");

        // Either early return below leaves albumDao null, which each public method turns into an
        // onFailure call.
        Map<String, DbDaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            AppLog2.e(TAG, "QtTbDownloadDBManger init failed, daoSessionMap is empty.");
            return;
        }

        daoSession = daoSessionMap.get("fm_huawei.db");
        if (daoSession == null) {
            AppLog2.e(TAG, "QtTbDownloadDBManger init failed," + "daoSession is null.");
            return;
        }

        albumDao = CastUtils.cast(daoSession.getDao(QT_TB_ALBUM_DAO), QtTbAlbumDao.class);
    }

    public static QtTbAlbumDBManger getInstance() {
        return INSTANCE;
    }

    /**
     * anonymous user. the userId is null or empty
     *
     * @param qtDbCallback db callback
     */
    public void queryAnonymousDesc(@NonNull QtDbCallback<QtTbAlbum> qtDbCallback) {
        // Fails at once with "DAO is null" and does not start a task.
        if (albumDao == null) {
            AppLog2.e(TAG, "queryAnonymousDesc, albumDao is null");
            qtDbCallback.onFailure("DAO is null");
            return;
        }

        cleanDaoSession();
        new DatabaseTask(new WrapQtDbCallback<>(qtDbCallback),
            OPERATION_TYPE_QUERY_ANONYMOUS) {
            @Override
            public OperationData operationDB() {
                // A row is anonymous when its userId is null or "". Rows A(null, updateDate 100),
                // B("", 300) and C("u1", 200) give [B, A], newest first.
                WhereCondition idNull = QtTbAlbumDao.Properties.USER_ID.isNull();
                WhereCondition idEmpty = QtTbAlbumDao.Properties.USER_ID.eq("");
                Query<QtTbAlbum> query = albumDao.queryBuilder().whereOr(idNull, idEmpty)
                    .orderDesc(QtTbAlbumDao.Properties.UPDATE_DATE).build();
                // The list is returned through setDatabaseResult, tagged with the query operation
                // type.
                return QtTbAlbumDBManger.this.setDatabaseResult(query.list(), OPERATION_TYPE_QUERY_ANONYMOUS);
            }
        }.execTask();
    }

    /**
     * 更新完数据迁移状态后的专辑数据
     *
     * @param albums        albums
     * @param qtDbCallback qtDbCallback
     */
    public void updateMigratedAlbums(List<QtTbAlbum> albums, @NonNull QtDbCallback<QtTbAlbum> qtDbCallback) {
        // The failure message here is "albumDao is null", not the one used by queryAnonymousDesc.
        if (albumDao == null) {
            AppLog2.e(TAG, "updateMigratedAlbums, albumDao is null");
            qtDbCallback.onFailure("albumDao is null");
            return;
        }

        // For an empty list, onSuccess receives the same list back and no database task is
        // started.
        if (CollectionUtils.isEmpty(albums)) {
            AppLog2.w(TAG, "updateMigratedAlbums, albums is empty.");
            qtDbCallback.onSuccess(albums);
            return;
        }

        cleanDaoSession();
        new DatabaseTask(new WrapQtDbCallback<>(qtDbCallback),
            "updateMigratedAlbums") {
            @Override
            public OperationData operationDB() {
                // Updates every given row in one transaction, and the callback receives the same
                // list that was passed in.
                albumDao.updateInTx(albums);
                return QtTbAlbumDBManger.this.setDatabaseResult(albums, "updateMigratedAlbums");
            }
        }.execTask();
    }
}
