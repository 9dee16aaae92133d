/*
 * Deletes downloaded albums as a database task. operationDB takes the album IDs from the given
 * entities and clears each album's chapters through DownloadBatchUtils. Then, holding the
 * ChapterDBManager lock, it removes the files and rows of chapters whose status equals 2, followed
 * by the album rows. The result comes from albumDBManager.setDatabaseResult with the key handed to
 * the superclass.
 */
package com.huawei.reader.user.impl.download.database;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.WhereCondition;

import unnamed.AppLog2;
import unnamed.ChapterDBManager;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DatabaseCallback2;
import unnamed.DbAsyncTask;
import unnamed.DownloadBatchUtils;
import unnamed.OperationData;
import unnamed.AlbumDownloadDao;

/**
 * 删除专辑数据库异步任务类
 *
 */
public class AlbumDeleteTask extends DbAsyncTask {
    public final List<DownLoadAlbum> downLoadAlbums;

    public final AlbumDownloadDao albumDBManager;

    public final DownLoadAlbumDao albumDao;

    public AlbumDeleteTask(AlbumDownloadDao albumDBManager, DownLoadAlbumDao albumDao, DatabaseCallback2 cb, String key,
            List<DownLoadAlbum> downLoadAlbums) {
        super(cb, key);
        this.downLoadAlbums = downLoadAlbums;
        this.albumDBManager = albumDBManager;
        this.albumDao = albumDao;
    }

    @Override
    public OperationData operationDB() {
        // A missing manager or an empty list returns an empty OperationData without touching any
        // file or table.
        if (albumDBManager == null || CollectionUtils.isEmpty(downLoadAlbums)) {
            AppLog2.error5("User_AlbumDeleteTask", "albumDBManager is null or downLoadAlbums is empty");
            return new OperationData();
        }

        List<String> bookIds = new ArrayList<>();

        for (DownLoadAlbum album : downLoadAlbums) {
            bookIds.add(album.getAlbumId());
            // This runs for each album before the lock is taken, so it is not serialized with the
            // chapter queries below.
            DownloadBatchUtils.deleteBookAllChapters(album.getAlbumId());
        }

        try {
            // The finally block releases the lock even when a query or delete throws, so later
            // chapter operations are not left blocked.
            ChapterDBManager.lock();
            List<WhereCondition> deigitalConditions = new ArrayList<>();
            // Both conditions are applied together: only chapters of these albums whose status
            // equals 2 are listed here and passed to deleteWithAlbum. Chapter rows with any other
            // status do not match.
            WhereCondition digitalCondition = DownLoadChapterDao.Properties.CHAPTER_STATUE.eq(2);
            WhereCondition bookIdCondition = DownLoadChapterDao.Properties.ALBUMID.in(bookIds);
            deigitalConditions.add(digitalCondition);
            deigitalConditions.add(bookIdCondition);
            List<DownLoadChapter> downLoadChapters = ChapterDBManager.getLocalChapterListByIndex(deigitalConditions, false);
            if (CollectionUtils.isNotEmpty(downLoadChapters)) {
                AppLog2.info3("User_AlbumDeleteTask", "operationDB, List<DownLoadChapter> isNotEmpty");
                for (DownLoadChapter chapter : downLoadChapters) {
                    DownloadBatchUtils.deleteDownloadChapter(chapter);
                }
            }
            ChapterDBManager.getInstance().deleteWithAlbum(deigitalConditions);

            WhereCondition album = DownLoadAlbumDao.Properties.ALBUMID.in(bookIds);
            DeleteQuery<DownLoadAlbum> query = albumDao.queryBuilder().where(album).buildDelete();
            // greenDAO deletes the matching rows but leaves any cached DownLoadAlbum objects in
            // the session's identity scope.
            query.executeDeleteWithoutDetachingEntities();
            return albumDBManager.setDatabaseResult("", key);
        } finally {
            ChapterDBManager.unLock();
        }
    }
}
