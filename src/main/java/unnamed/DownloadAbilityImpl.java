/*
 * Implements the download operations by routing them to the album and chapter databases, the
 * download manager and the download event bus. Each delete method first gives the database layer a
 * DeleteDatabaseCallback that records the deleted items, then removes the matching files with a
 * DeleteFilesTask. Pause and continue act on a single chapter: they fill in a missing task id
 * through getChapterId, update the stored status and tell the download manager. resumeTask is the
 * only state: resumeAllTask stores the task it starts so that pauseAllTask can cancel it.
 */
package unnamed;

import com.huawei.reader.common.download.HRDownloadManagerUtil;

import android.os.Bundle;

import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.util.ArrayList;
import java.util.List;

public class DownloadAbilityImpl implements DownloadOperations {

    private static final String TAG = "User_IUserAbilityImpl";

    public DownloadTask2 resumeTask;

    /**
     * Album ids go into the first DeleteFilesTask list with a null second list, the reverse of
     * removeChapterFiles.
     */
    private void removeAlbumFiles(List<DownLoadAlbum> newList) {
        List<String> allChapterKey = new ArrayList<>();
        for (DownLoadAlbum downLoadAlbum : newList) {
            String albumId = downLoadAlbum.getAlbumId();
            allChapterKey.add(albumId);
        }

        DeleteFilesTask deleteFilesTask = new DeleteFilesTask(allChapterKey, null);
        deleteFilesTask.startTask();
    }

    private void removeChapterFiles(String bookId, List<DownLoadChapter> newList) {
        List<String> allChapterKey = new ArrayList<>();
        for (DownLoadChapter download : newList) {
            // The key is generate(bookId + chapterId) + ".r". For example, book "12" and chapter
            // "7" give generate("127") + ".r".
            String fileName = bookId + download.getChapterId();
            fileName = FileNameGenerator.generate(fileName);
            fileName = fileName + ".r";
            allChapterKey.add(fileName);
        }
        DeleteFilesTask deleteFilesTask = new DeleteFilesTask(null, allChapterKey);
        deleteFilesTask.startTask();
    }
    
    /**
     * Looks the stored chapter up by album id, chapter id and index and returns its task id. It
     * returns -1 for a null chapter or when no stored row is found.
     */
    public static long getChapterId(DownLoadChapter chapter) {
        long chapterId = -1;
        if (chapter == null) {
            AppLog2.w(TAG, "getChapterId chapter is null");
            return chapterId;
        }
        DownLoadChapter tempChapter = ChapterDBManager.getDownLoadChapter(chapter.getAlbumId(),
                chapter.getChapterId(), chapter.getChapterIndex());
        if (tempChapter != null) {
            chapterId = tempChapter.getChapterTaskId();
        }
        return chapterId;
    }
    
    @Override
    public ActionRegistry addListener(EventListener6 listener) {
        return DownloadEventBusUtils.register(listener);
    }

    @Override
    public void deleteAlbumList(DatabaseCallback2 callback, String database, List<DownLoadAlbum> albumList) {
        DeleteDatabaseCallback deleteCallback = new DeleteDatabaseCallback(callback,
                DeleteDatabaseCallback.DeleteType.DELETE_ALBUM);
        deleteCallback.setDeleteDownLoadAlbumList(albumList);
        AlbumDownloadDao.getInstance().deleteItems(deleteCallback, database, albumList);
        removeAlbumFiles(albumList);
    }

    @Override
    public void deleteChapterList(DatabaseCallback2 callback, String database, String table, List<DownLoadChapter> chapterList) {
        DeleteDatabaseCallback deleteCallback = new DeleteDatabaseCallback(callback,
                DeleteDatabaseCallback.DeleteType.DELETE_CHAPTER);
        deleteCallback.setDeleteDownLoadChapterList(chapterList);
        ChapterDBManager.getInstance().deleteItems(deleteCallback, database, table, chapterList);
        // The table name serves as the book id when the chapter file names are built.
        removeChapterFiles(table, chapterList);
    }

    @Override
    public void deleteChapterWithEntity(DatabaseCallback2 callback, String database, List<DownLoadChapter> chapterList) {

        // chapterList must be non-null. The pending count drops by the list size before
        // cancellation is handed to the emergency pool, while the database delete is requested on
        // the calling thread.
        HRDownloadManagerUtil.getInstance().decreaseCountWhenCancelTask(chapterList.size());
        List<Long> list = new ArrayList<>();
        for (DownLoadChapter iter : chapterList) {
            list.add(iter.getChapterTaskId());
        }
        ThreadPoolUtil.emergencySubmit(new CancelTaskRunnable(list));

        DeleteDatabaseCallback deleteCallback = new DeleteDatabaseCallback(callback,
                DeleteDatabaseCallback.DeleteType.DELETE_DOWNLOADING);
        deleteCallback.setDeleteDownLoadChapterList(chapterList);
        ChapterDBManager.getInstance().deleteWithEntity(deleteCallback, database, chapterList);
    }

    @Override
    public void getAlbumList(DatabaseCallback2 callback, String database) {
        AlbumDownloadDao.getInstance().queryAll(callback, database);
    }

    @Override
    public void getChapterCompleteList(String table, DatabaseCallback2 callback, String database) {
        ChapterDBManager.getInstance().queryAllCompleteByAlbumId(table, callback, database);
    }

    @Override
    public void getChapterUnCompleteList(DatabaseCallback2 callback, String database) {
        ChapterDBManager.getInstance().queryAllUnCompleteInIdDesc(callback, database);
    }

    @Override
    public int getDownLoadCount() {
        return ChapterDBManager.getDownLoadCount();
    }

    @Override
    public void onDownLoadContinue(DownLoadChapter download) {
        // 0: pending
        download.setChapterStatue(0);
        // ids holds the row id from getId, not the task id. The status is set to pending on the
        // object at once, while the database update and then startDownload run in that order on
        // one pool task.
        final List<Long> ids = new ArrayList<>(1);
        ids.add(download.getId());
        Long chapterTaskId = download.getChapterTaskId();
        // A missing task id, null or -1, is recovered from the stored chapter and can still be -1
        // when no row matches.
        if (chapterTaskId == null || chapterTaskId == -1) {
            download.setChapterTaskId(getChapterId(download));
        }
        ThreadPoolUtil.submit(() -> {
            ChapterDBManager.getInstance().updateToPending(ids, ReaderFromType.DOWNLOAD_LIST.getFromType());
            DownloadManager3.getInstance().startDownload();
        });
    }

    @Override
    public void onDownLoadPause(DownLoadChapter download) {
        // 4: encrypted task, which is not paused
        if (download.getChapterStatue() != 4) {
            // The task id is resolved as in onDownLoadContinue and written back to the object
            // before the manager pauses it.
            Long chapterId = download.getChapterTaskId();
            if (chapterId == null || chapterId == -1) {
                chapterId = getChapterId(download);
                download.setChapterTaskId(chapterId);
            }
            HRDownloadManagerUtil.getInstance().pauseTask(chapterId);
            // The database row, found by getId, is updated after the manager pause. The in-memory
            // status follows, so the pause event carries an object already marked 3.
            List<Long> list = new ArrayList<>(1);
            list.add(download.getId());
            // 3: paused
            ChapterDBManager.updateWithEntities(list, 3, true);
            download.setChapterStatue(3);
            DownloadEventBusUtils.postPauseDownload(download);
        } else {
            AppLog2.w(TAG, "onDownLoadPause task is ENCRYPT");
        }
    }

    @Override
    public void pauseAllTask() {
        // resumeTask stays null until resumeAllTask runs. The started resume task is cancelled
        // before the manager pauses its own tasks.
        if (null != resumeTask) {
            resumeTask.setCancel(true);
        }
        DownloadManager3.getInstance().pauseTask();
    }

    @Override
    public void removeListener(ActionRegistry registration) {
        DownloadEventBusUtils.unregister(registration);
    }

    @Override
    public void resumeAllTask(List<DownLoadChapter> newList, String table) {
        // The task gets a copy of the list, so later changes to the caller's list do not reach it.
        // Each call replaces resumeTask, so pauseAllTask cancels only the most recent one.
        resumeTask = DownLoadServiceImpl.startTask(new ArrayList<>(newList), table);
    }

    @Override
    public void sendMessage(int eventId, String type, Bundle data) {
        DownloadEventBusUtils.sendMessage(eventId, type, data);
    }

}
