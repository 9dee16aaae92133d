/*
 * Deletes downloaded books by ID as a database task and can keep preview files. For each ID it
 * first clears chapters through DownloadBatchUtils. Then, under the ChapterDBManager lock, it
 * lists every chapter row of those books, removes files and cancels download tasks for chapters
 * that pass the preview filter, and deletes the chapter rows and album rows. Last, it sets the
 * download manager's task count from PluginManager2. setDeletePreviewFile must be called before
 * the task runs, because operationDB reads the flag at the start.
 */
package com.huawei.reader.user.impl.download.database;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.WhereCondition;

import unnamed.AppLog2;
import unnamed.AlbumDownloadDao;
import unnamed.ChapterDBManager;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DatabaseCallback2;
import unnamed.DbAsyncTask;
import unnamed.DownloadBatchUtils;
import com.huawei.reader.common.download.HRDownloadManagerUtil;
import unnamed.HrFileUtils;
import unnamed.OperationData;
import unnamed.PluginManager2;
import unnamed.StringUtils4;

/**
 * 删除专辑数据库异步任务类
 *
 */
public class BookDownloadDeleteTask extends DbAsyncTask {
    public final List<String> downloadBookIdList;

    public final AlbumDownloadDao albumDBManager;

    public final DownLoadAlbumDao albumDao;

    /**
     * Defaults to false. In that case every listed chapter has its file removed and its task
     * cancelled.
     */
    public boolean deletePreviewFile;

    public BookDownloadDeleteTask(AlbumDownloadDao albumDBManager, DownLoadAlbumDao albumDao,
                                  DatabaseCallback2 cb, String key,
                                  List<String> downloadBookIdList) {
        super(cb, key);
        this.downloadBookIdList = downloadBookIdList;
        this.albumDBManager = albumDBManager;
        this.albumDao = albumDao;
    }

    @Override
    public OperationData operationDB() {
        AppLog2.info3("User_BookDownloadDeleteTask", "operationDB deleteDownload start isDeletePreviewFile："
                + deletePreviewFile);
        if (albumDBManager == null || CollectionUtils.isEmpty(downloadBookIdList)) {
            AppLog2.error5("User_BookDownloadDeleteTask", "albumDBManager is null or downloadBookIdList is empty");
            return new OperationData();
        }

        List<String> bookIds = new ArrayList<>();

        for (String bookId : downloadBookIdList) {
            bookIds.add(bookId);
            DownloadBatchUtils.deleteBookAllChapters(bookId);
        }

        try {
            ChapterDBManager.lock();
            List<WhereCondition> deigitalConditions = new ArrayList<>();
            // No status condition is added here, so chapters of these books match whatever their
            // status.
            WhereCondition bookIdCondition = DownLoadChapterDao.Properties.ALBUMID.in(bookIds);
            deigitalConditions.add(bookIdCondition);
            List<DownLoadChapter> downLoadChapters = ChapterDBManager.getLocalChapterListByIndex(deigitalConditions, false);
            if (CollectionUtils.isNotEmpty(downLoadChapters)) {
                AppLog2.info3("User_BookDownloadDeleteTask", "operationDB, List<DownLoadChapter> isNotEmpty");
                for (DownLoadChapter chapter : downLoadChapters) {
                    if (chapter == null) {
                        continue;
                    }
                    int buyType = chapter.getChapterPurchaseStatus();
                    // With deletePreviewFile true, only chapters whose purchase status equals 3
                    // are processed. For example, a chapter with status 1 keeps its file and
                    // download task, yet it still matches the conditions passed to deleteWithAlbum
                    // below.
                    if (!deletePreviewFile || buyType == 3) {
                        DownloadBatchUtils.deleteDownloadChapter(chapter);
                        if (StringUtils4.isEqual(chapter.getBookType(), "2")) {
                            // For book type "2", a file named after the chapter path plus ".tmp"
                            // is removed as well.
                            HrFileUtils.delete(chapter.getChapterFilePath() + ".tmp");
                        }
                        Long taskId = chapter.getChapterTaskId();
                        // The null check must come first, because comparing a null Long would
                        // unbox it and throw.
                        if (taskId != null && taskId > 0) {
                            HRDownloadManagerUtil.getInstance().cancelTask(chapter.getChapterTaskId());
                        }
                    }
                }
            }
            ChapterDBManager.getInstance().deleteWithAlbum(deigitalConditions);

            WhereCondition album = DownLoadAlbumDao.Properties.ALBUMID.in(bookIds);
            DeleteQuery<DownLoadAlbum> query = albumDao.queryBuilder().where(album).buildDelete();
            query.executeDeleteWithoutDetachingEntities();
            // This runs after both deletions and sets the download manager's task count to the
            // count PluginManager2 reports.
            HRDownloadManagerUtil.getInstance().initTaskRecordCountInDB(PluginManager2.getInstance().getDownLoadCount());
            AppLog2.info3("User_BookDownloadDeleteTask", "operationDB deleteDownload end");
            return albumDBManager.setDatabaseResult("", key);
        } finally {
            ChapterDBManager.unLock();
        }
    }

    public void setDeletePreviewFile(boolean deletePreviewFile) {
        this.deletePreviewFile = deletePreviewFile;
    }
}
