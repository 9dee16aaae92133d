/*
 * Keeps the table of downloaded albums in the shared "hwread.db" database and lets callers read
 * and change it. One static instance opens the database and gets the album DAO, and the static
 * helpers use that instance's session to find rows by album id, change their totals, and insert or
 * update rows. Deletion and full listing are wrapped in DatabaseTask objects that report through a
 * PlaybackOrderCallback. Listing sorts rows by update time, newest first, and marks each album
 * expired or not using ChapterDBManager. Most methods first check the session and return an empty
 * list, null or nothing when it is missing.
 */
package com.huawei.reader.user.impl.download.utils;

import android.os.Bundle;

import com.huawei.reader.user.impl.download.database.AlbumDeleteTask;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadAlbumDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import com.huawei.hvi.ability.component.db.manager.base.BaseDBManager;
import unnamed.DatabaseResult;
import unnamed.DatabaseTask;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CastUtils;
import unnamed.TimeSyncUtils;
import unnamed.MessageSender;
import unnamed.PlaybackOrderCallback;
import com.huawei.hvi.ability.component.log.Logger;

public final class AlbumDBManager extends BaseDBManager<DownLoadAlbum> {
    /**
     * The same key the constructor passes as a literal to getDao.
     */
    public static final String DAO_KEY = "DownLoadAlbumDao";

    public static final String TAG = "User_AlbumDBManager";

    /**
     * A single instance is created when the class loads; every static helper and getInstance go
     * through its daoSession.
     */
    public static AlbumDBManager albumDBManager = new AlbumDBManager();

    /**
     * 主表数据库操作对象
     */
    public volatile DownLoadAlbumDao mDao;

    /**
     * The base class opens "hwread.db" for DownLoadAlbum. If it gives no session, mDao stays null,
     * and deleteItems and insertOrUpdate then stop early.
     */
    public AlbumDBManager() {
        super(DownLoadAlbum.class, "hwread.db");

        if (daoSession != null) {
            mDao = CastUtils.cast(daoSession.getDao("DownLoadAlbumDao"), DownLoadAlbumDao.class);
        } else {
            Logger.e(TAG, "AlbumDBManager daoSession is null");
        }
    }

    /**
     * Returns an empty list (capacity 0) when there is no session. Otherwise it cleans the session
     * and runs a query with exactly one where clause, ALBUMID equal to albumId, because the
     * condition list always holds that one entry.
     */
    public static List<DownLoadAlbum> getDownLoadAlbumByAlbumId(String albumId) {
        if (albumDBManager.daoSession == null) {
            Logger.e(TAG, "getDownLoadAlbumByAlbumId daoSession is null");
            return new ArrayList<DownLoadAlbum>(0);
        }

        WhereCondition condition = DownLoadAlbumDao.Properties.ALBUMID.eq(albumId);
        List<WhereCondition> list = new ArrayList<WhereCondition>();
        list.add(condition);

        albumDBManager.cleanDaoSession();
        QueryBuilder<DownLoadAlbum> builder = albumDBManager.daoSession.queryBuilder(albumDBManager.entityClass);
        if (!CollectionUtils.isEmpty(list)) {
            for (WhereCondition whereCondition : list) {
                builder.where(whereCondition);
            }
        } else {
            Logger.e(TAG, "getDownLoadAlbumByAlbumId conditions is empty");
        }

        return builder.list();
    }

    public static AlbumDBManager getInstance() {
        return albumDBManager;
    }

    /**
     * Only the first matching row is changed. albumTotalSet must be non-null, because comparing it
     * with 0L unboxes it. Example: a row updated with albumTotalSet 0 is deleted, yet it is still
     * returned with its totals set to 0. With any other count, the update time is stamped and the
     * row is saved. Returns null when no row matches or there is no session.
     */
    public static DownLoadAlbum update(String albumId, Long albumTotalSet, Long size) {
        if (albumDBManager.daoSession == null) {
            Logger.e(TAG, "update daoSession is null");
            return null;
        }

        List<DownLoadAlbum> albumList = getDownLoadAlbumByAlbumId(albumId);
        if (CollectionUtils.isNotEmpty(albumList)) {
            DownLoadAlbum downLoadAlbum = albumList.get(0);
            downLoadAlbum.setAlbumTotalSet(albumTotalSet);
            downLoadAlbum.setAlbumTotalSize(size);
            if (albumTotalSet == 0L) {
                albumDBManager.daoSession.delete(downLoadAlbum);
            } else {
                downLoadAlbum.setUpdateTime(TimeSyncUtils.getInstance().getCurrentUtcTime());
                albumDBManager.daoSession.update(downLoadAlbum);
            }

            return downLoadAlbum;
        } else {
            return null;
        }
    }

    /**
     * Stamps the current synced UTC time before writing, so listing by update time puts this album
     * first. The isInsert flag alone decides between insert and update.
     */
    public static void updateOrInsertItem(DownLoadAlbum downLoadAlbum, boolean isInsert) {
        Logger.i(TAG, "updateOrInsertItem");
        if (albumDBManager.daoSession == null) {
            Logger.e(TAG, "updateOrInsertItem daoSession is null");
            return;
        }

        if (downLoadAlbum == null) {
            Logger.e(TAG, "downLoadAlbum is null");
            return;
        }

        downLoadAlbum.setUpdateTime(TimeSyncUtils.getInstance().getCurrentUtcTime());
        if (isInsert) {
            albumDBManager.daoSession.insert(downLoadAlbum);
        } else {
            albumDBManager.daoSession.update(downLoadAlbum);
        }
    }

    /**
     * 删除专辑
     *
     * @param callback      回调接口
     * @param operationType 操作类型
     * @param albumList     主表数据列表
     */
    public void deleteItems(PlaybackOrderCallback callback, String operationType, List<DownLoadAlbum> albumList) {
        Logger.i(TAG, "deleteItems");
        if (albumDBManager.daoSession == null) {
            Logger.e(TAG, "deleteItems daoSession is null");
            return;
        }

        if (mDao == null) {
            Logger.e(TAG, "deleteItems failed DAO is null");
            return;
        }

        cleanDaoSession();

        // The task gets the shared manager, the DAO and the caller's list. execTask runs the
        // deletion and reports to callback under operationType.
        DatabaseTask taskDeleteAlbum = new AlbumDeleteTask(albumDBManager, mDao, callback, operationType, albumList);
        taskDeleteAlbum.execTask();
    }

    /**
     * 插入或更新主表
     *
     * @param callback 回调
     * @param album    专辑信息
     */
    public void insertOrUpdate(DownLoadAlbum album, PlaybackOrderCallback callback) {
        Logger.i(TAG, "insertOrUpdate");
        // Unlike the other methods, this one reports a missing DAO to the callback, so callback
        // must be non-null here.
        if (mDao == null) {
            Logger.e(TAG, "insertOrUpdate, mDao is null.");
            callback.onDatabaseFailure("mDao is null");
            return;
        }

        // The callback is registered before the call to the base-class insertOrUpdate, which is
        // tagged with the operation name "insertOrUpdate".
        setDatabaseCallback(callback);
        insertOrUpdate(album, "insertOrUpdate");
    }

    /**
     * 按更新时间倒序查询数据库中专辑表所有数据
     *
     * @param callback      回调接口
     * @param operationType 操作类型
     */
    public void queryAll(PlaybackOrderCallback callback, String operationType) {
        Logger.i(TAG, "queryAll");
        // With no session this returns without ever calling the callback.
        if (albumDBManager.daoSession == null) {
            Logger.e(TAG, "queryAll daoSession is null");
            return;
        }

        cleanDaoSession();
        // The task's operationDB runs queryAllSync and wraps the list with operationType via
        // setDatabaseResult.
        DatabaseTask queryAll = new DatabaseTask(callback, operationType) {
            @Override
            public DatabaseResult operationDB() throws Exception {
                return AlbumDBManager.this.setDatabaseResult(AlbumDBManager.this.queryAllSync(), operationType);
            }
        };
        queryAll.execTask();
    }

    /**
     * 按更新时间倒序查询数据库中专辑表所有数据(同步处理)
     *
     * @return DownLoadAlbum 主表数据列表
     */
    public List<DownLoadAlbum> queryAllSync() {
        Logger.i(TAG, "queryAllSync");
        if (albumDBManager.daoSession == null) {
            Logger.e(TAG, "queryAllSync daoSession is null");
            // Returns null here, but a list (possibly empty) once the query runs.
            return null;
        }

        QueryBuilder<DownLoadAlbum> queryBuilder = daoSession.queryBuilder(entityClass);
        queryBuilder.orderDesc(DownLoadAlbumDao.Properties.ALBUM_UPDATE_TIME);
        List<DownLoadAlbum> queryResult = queryBuilder.list();
        if (CollectionUtils.isNotEmpty(queryResult)) {
            // expireType becomes 1 when ChapterDBManager reports every chapter of this album id
            // and total set as expired, and 0 otherwise. It is recomputed on each query.
            for (DownLoadAlbum album : queryResult) {
                // 设置失效状态
                album.setExpireType(ChapterDBManager.isAllExpired(album.getAlbumId(), album.getAlbumTotalSet()) ?
                        1 : 0);
            }
        }
        return queryResult;
    }

    /**
     * 按专辑更新章节下载相关数据并发送更新消息
     */
    public void updateAllWithDownLoadDelete() {
        Logger.i(TAG, "updateAllWithDownLoadDelete");
        if (albumDBManager.daoSession == null) {
            Logger.e(TAG, "updateAllWithDownLoadDelete daoSession is null");
            return;
        }

        // The update message below is sent even when this list is null or empty.
        List<DownLoadAlbum> albumList = queryAllSync();
        // 逐个专辑更新其章节数据
        if (CollectionUtils.isNotEmpty(albumList)) {
            for (DownLoadAlbum album : albumList) {
                if (album != null) {
                    ChapterDBManager.getInstance().updateAlbumById(album.getAlbumId());
                }
            }
        }
        // 发送更新消息
        MessageSender.getInstance().sendMessage(4103, "com.huawei.reader.user.download.action.album",
                new Bundle());
    }
}
