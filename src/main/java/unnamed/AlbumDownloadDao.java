/*
 * Stores downloaded-album rows in the "hwread.db" greenDAO database through one shared instance.
 * Static helpers and instance methods alike reach the database through INSTANCE's daoSession, and
 * each returns early with a log line when that session is null. The delete and insert paths also
 * need albumDao, which is fetched from the session once, at construction. The deletes and queryAll
 * hand work to task objects run by execTask and report through a DatabaseCallback2, while
 * updateAlbum, updateOrInsertItem and queryAllSync act directly on the caller's thread.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.reader.user.impl.download.database.AlbumDeleteTask;
import com.huawei.reader.user.impl.download.database.BookDownloadDeleteTask;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadAlbumDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.huawei.reader.utils.base.CollectionUtils;

public final class AlbumDownloadDao extends BaseDbManager<DownLoadAlbum> {
    public static final String TAG = "User_AlbumDBManager";

    public static final String DAO_NAME = "DownLoadAlbumDao";

    /**
     * Created when the class is first used, so the constructor and its DAO lookup run once for all
     * static and instance callers.
     */
    public static AlbumDownloadDao INSTANCE = new AlbumDownloadDao();

    /**
     * Stays null when no session existed at construction; deleteDownloadItems, deleteItems and
     * insertOrUpdate refuse to run in that case.
     */
    public volatile DownLoadAlbumDao albumDao;

    public AlbumDownloadDao() {
        super(DownLoadAlbum.class, "hwread.db");
        // The lookup key is the same text as DAO_NAME; without a session there is nothing to look
        // up.
        if (this.daoSession != null)
            this.albumDao = CastUtils.cast(this.daoSession.getDao("DownLoadAlbumDao"), DownLoadAlbumDao.class);
    }

    /**
     * Copies total set, total size and expiry fields from downLoadAlbum onto the first stored row
     * with albumId, leaving any further matches untouched. It returns that stored row even after
     * deleting it, and returns null when there is no session or no match. For example, a stored
     * row with total set 5 and an incoming total set of 0 is deleted, and the returned object
     * carries 0.
     */
    public static DownLoadAlbum updateAlbum(String albumId, DownLoadAlbum downLoadAlbum) {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5("User_AlbumDBManager", "update daoSession is null");
            return null;
        }
        List<DownLoadAlbum> list = getDownLoadAlbumByAlbumId(albumId);
        if (CollectionUtils.isNotEmpty(list)) {
            DownLoadAlbum storedAlbum = list.get(0);
            Long totalSet = downLoadAlbum.getAlbumTotalSet();
            storedAlbum.setAlbumTotalSet(totalSet);
            storedAlbum.setAlbumTotalSize(downLoadAlbum.getAlbumTotalSize());
            storedAlbum.setExpireType(downLoadAlbum.getExpireType());
            storedAlbum.setExpireTime(downLoadAlbum.getExpireTime());
            // An album with no remaining items is removed instead of updated.
            if (totalSet.longValue() == 0L) {
                INSTANCE.daoSession.delete(storedAlbum);
            } else {
                INSTANCE.daoSession.update(storedAlbum);
            }
            return storedAlbum;
        }
        AppLog2.info3("User_AlbumDBManager", "update, list is empty. ");
        return null;
    }

    /**
     * Returns an empty list rather than null when there is no session, so callers can test
     * emptiness directly, as updateAlbum does.
     */
    public static List<DownLoadAlbum> getDownLoadAlbumByAlbumId(String albumId) {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5("User_AlbumDBManager", "getDownLoadAlbumByAlbumId daoSession is null");
            return new ArrayList<>(0);
        }
        WhereCondition whereCondition = DownLoadAlbumDao.Properties.ALBUMID.eq(albumId);
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(whereCondition);
        // The session is cleaned before the query is built, on every call.
        INSTANCE.cleanDaoSession();
        QueryBuilder<?> queryBuilder = INSTANCE.daoSession.queryBuilder(INSTANCE.tc);
        if (!CollectionUtils.isEmpty(conditions)) {
            AppLog2.info3("User_AlbumDBManager", "getDownLoadAlbumByAlbumId, conditions is not empty. ");
            for (WhereCondition condition : conditions)
                queryBuilder.where(condition);
        }
        return (List) queryBuilder.list();
    }

    public static AlbumDownloadDao getInstance() {
        return INSTANCE;
    }

    /**
     * The flag decides between insert and update; insert is not an upsert, so the caller must know
     * whether the row already exists. The update time is stamped from TimeSyncUtils just before
     * the write.
     */
    public static void updateOrInsertItem(DownLoadAlbum downLoadAlbum, boolean insert) {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5("User_AlbumDBManager", "updateOrInsertItem daoSession is null");
            return;
        }
        if (downLoadAlbum == null) {
            AppLog2.warn3("User_AlbumDBManager", "downLoadAlbum is null");
            return;
        }
        downLoadAlbum.setUpdateTime(TimeSyncUtils.getInstance().getCurrentTime());
        if (insert) {
            INSTANCE.daoSession.insert(downLoadAlbum);
        } else {
            INSTANCE.daoSession.update(downLoadAlbum);
        }
    }

    /**
     * Results reach the caller only through the callback, and neither early return calls it.
     * deletePreviewFile is set on the task before execTask so the task has it when it runs.
     */
    public void deleteDownloadItems(DatabaseCallback2 callback, String albumId, List<String> list, boolean deletePreviewFile) {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5("User_AlbumDBManager", "deleteDownloadItems daoSession is null");
            return;
        }
        if (this.albumDao == null) {
            AppLog2.error5("User_AlbumDBManager", "deleteDownloadItems failed DAO is null");
            return;
        }
        cleanDaoSession();
        BookDownloadDeleteTask bookDownloadDeleteTask = new BookDownloadDeleteTask(INSTANCE, this.albumDao, callback, albumId, list);
        bookDownloadDeleteTask.setDeletePreviewFile(deletePreviewFile);
        bookDownloadDeleteTask.execTask();
    }

    public void deleteItems(DatabaseCallback2 databasecallback, String albumId, List<DownLoadAlbum> downLoadAlbums) {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5("User_AlbumDBManager", "deleteItems daoSession is null");
            return;
        }
        if (this.albumDao == null) {
            AppLog2.error5("User_AlbumDBManager", "deleteItems failed DAO is null");
            return;
        }
        cleanDaoSession();
        AlbumDeleteTask albumDeleteTask = new AlbumDeleteTask(INSTANCE, this.albumDao, databasecallback, albumId, downLoadAlbums);
        albumDeleteTask.execTask();
    }

    /**
     * Unlike the other methods, a missing DAO is reported through onDatabaseFailure. The callback
     * is stored before the inherited two-argument insertOrUpdate runs, so that call can report to
     * it.
     */
    public void insertOrUpdate(DownLoadAlbum downLoadAlbum, DatabaseCallback2 databasecallback) {
        AppLog2.info3("User_AlbumDBManager", "insertOrUpdate");
        if (this.albumDao == null) {
            AppLog2.error5("User_AlbumDBManager", "insertOrUpdate, mDao is null.");
            databasecallback.onDatabaseFailure("mDao is null");
            return;
        }
        setDatabaseCallback(databasecallback);
        insertOrUpdate(downLoadAlbum, "insertOrUpdate");
    }

    /**
     * albumId does not filter the query: all albums are loaded, and albumId travels as the task
     * key that setDatabaseResult pairs with the result.
     */
    public void queryAll(DatabaseCallback2 databasecallback, String albumId) {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5("User_AlbumDBManager", "queryAll daoSession is null");
            return;
        }
        cleanDaoSession();
        new DbAsyncTask(databasecallback, albumId) {
            @Override
            public OperationData operationDB() {
                return AlbumDownloadDao.this.setDatabaseResult(AlbumDownloadDao.this.queryAllSync(), this.key);
            }
        }.execTask();
    }

    /**
     * Newest first by album update time. It returns null, not an empty list, when there is no
     * session.
     */
    public List<DownLoadAlbum> queryAllSync() {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5("User_AlbumDBManager", "queryAllSync daoSession is null");
            return null;
        }
        QueryBuilder<?> queryBuilder = this.daoSession.queryBuilder(this.tc);
        queryBuilder.orderDesc(DownLoadAlbumDao.Properties.ALBUM_UPDATE_TIME);
        return (List) queryBuilder.list();
    }

    /**
     * Refreshes chapter data for every stored album, skipping null entries. The plugin message is
     * sent afterwards even when no albums exist.
     */
    public void updateAllWithDownLoadDelete() {
        if (INSTANCE.daoSession == null) {
            AppLog2.error5("User_AlbumDBManager", "updateAllWithDownLoadDelete daoSession is null");
            return;
        }
        List<DownLoadAlbum> list = queryAllSync();
        if (CollectionUtils.isNotEmpty(list)) {
            for (DownLoadAlbum downLoadAlbum : list) {
                if (downLoadAlbum != null)
                    ChapterDBManager.getInstance().updateAlbumById(downLoadAlbum.getAlbumId());
            }
        } else {
            AppLog2.info3("User_AlbumDBManager", "updateAllWithDownLoadDelete,  downLoadAlbums is empty.");
        }
        PluginManager2.getInstance().sendMessage(4104, "com.huawei.reader.user.download.action.album", new Bundle());
    }
}
