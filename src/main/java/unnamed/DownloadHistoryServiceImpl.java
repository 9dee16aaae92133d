/*
 * Manages the on-device download records of books and chapters and answers queries on them. It
 * sits between callers and the chapter and album stores (ChapterDBManager, AlbumDownloadDao),
 * PluginManager2 and the HRDownloadManagerUtil task counter. Reads return directly, while deletes
 * and updates report through DatabaseCallback2 or ResultCallback23. Count queries run on
 * ThreadPoolUtil, and cancellations use its emergency queue. The running-task count is shared
 * state: resolveTaskCount and notifyBatchDownLoadCountUpdate reseed it from PluginManager2, and
 * cancelDownloadingTasks lowers it before cancelling tasks.
 */
package unnamed;

import com.huawei.reader.common.download.HRDownloadManagerUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.reader.user.impl.download.AlbumListActivity;
import com.huawei.reader.user.impl.download.database.DeleteAllDownloadBookTask;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public class DownloadHistoryServiceImpl implements IDownLoadHistoryService
{
    /**
     * SpUtils key holding the AES-GCM encrypted uid of the account the download database belongs
     * to; initDownloadBookDb reads it and rewrites it whenever the account changes.
     */
    public static final String KEY_DOWNLOAD_ENCRYPT_SIGN_UID = "downloadEncryptSignUid";

    public static final String LOG_TAG = "User_DownLoadHistoryServiceImpl";

    /**
     * Static entry point so WeakDownloadCountTask, which holds no service instance, can get the
     * same count as getAllDownloadCount.
     */
    public static int getTaskCount()
    {
        return resolveTaskCount();
    }

    /**
     * Fallback used when an album row has no parsable stored BookInfo JSON. Album fields are
     * copied and sum is set to the count passed in. The result is then kept only if the album has
     * at least one COMPLETE chapter; otherwise null is returned, so a caller cannot tell a missing
     * album from one with nothing finished.
     */
    private BookInfo buildBookInfo(DownLoadAlbum downLoadAlbum, int count)
    {
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookId(downLoadAlbum.getAlbumId());
        bookInfo.setBookName(downLoadAlbum.getAlbumName());
        bookInfo.setPicture(PictureUtils.parsePicture(downLoadAlbum.getCoverUrl()));
        bookInfo.setBookType(downLoadAlbum.getBookType());
        bookInfo.setBookFileType(downLoadAlbum.getBookFileType());
        bookInfo.setChildrenLock(downLoadAlbum.getChildrenLock());
        bookInfo.setSum(count);

        List<BookChapter> downLoadChapters =
            getAllDownLoadChapterByStatus(downLoadAlbum.getAlbumId(), LoadState.COMPLETE);
        if (CollectionUtils.isEmpty(downLoadChapters))
        {
            AppLog2.e(LOG_TAG, "buildBookInfo: download chapters is empty");
            return null;
        }
        else
        {
            // The book type taken from the album at the top is overwritten by the first completed
            // chapter's type, so the chapter's value wins when the two differ.
            BookChapter downLoadChapter = downLoadChapters.get(0);
            if (downLoadChapter != null)
            {
                bookInfo.setBookType(downLoadChapter.getBookType());
            }
            else
            {
                AppLog2.e(LOG_TAG, "buildBookInfo: download chapter is null");
                return null;
            }
        }
        return bookInfo;
    }

    /**
     * Takes the chapters to stop, lowers the shared task counter and submits a CancelTaskRunnable
     * with their task ids on the emergency queue.
     */
    private void cancelDownloadingTasks(List<DownLoadChapter> downLoadingChapterList)
    {
        AppLog2.i(LOG_TAG,
            "cancelDownloadingTask downLoadingChapterList.size:" + downLoadingChapterList.size());
        // The counter drops by the list size at once, on the calling thread, before any task is
        // actually cancelled. For example, 3 chapters lower it by 3 even if a cancel later has
        // nothing to stop.
        HRDownloadManagerUtil.getInstance().decreaseCountWhenCancelTask(downLoadingChapterList.size());

        List<Long> downTaskIdList = new ArrayList<>();
        for (DownLoadChapter downLoadChapter : downLoadingChapterList)
        {
            downTaskIdList.add(downLoadChapter.getChapterTaskId());
        }
        ThreadPoolUtil.emergencySubmit(new CancelTaskRunnable(downTaskIdList));
    }

    /**
     * Guards updateSingleEPubChapters. On a bad argument it reports the reason through
     * callback.onFailed (when callback is non-null) and returns false, so the caller must not
     * report again. The bookId check comes first, so only one failure is reported.
     */
    private boolean checkParams(String bookId, List<ChapterInfo> chapterInfoList,
        ResultCallback23 callback)
    {
        if (StringUtils4.isEmpty(bookId))
        {
            AppLog2.e(LOG_TAG, "checkParams bookId is empty");
            if (callback != null)
            {
                callback.onFailed("bookId is empty");
            }
            return false;
        }

        if (CollectionUtils.isEmpty(chapterInfoList))
        {
            AppLog2.e(LOG_TAG, "checkParams chapterInfoList is empty");
            if (callback != null)
            {
                callback.onFailed("chapterInfoList is empty");
            }
            return false;
        }
        return true;
    }

    /**
     * Ends every updateSingleEPubChapters run that gets past the empty checks. An empty delete
     * list counts as success with 0. Otherwise DeleteChaptersCallback later reports 1 or the
     * error. downLoadingChapterList is expected to be a subset of the delete list.
     */
    private void removeChapters(List<DownLoadChapter> deleteDownloadChapterList,
        List<DownLoadChapter> downLoadingChapterList, ResultCallback23 callback)
    {
        if (CollectionUtils.isEmpty(deleteDownloadChapterList))
        {
            AppLog2.i(LOG_TAG, "deleteDownloadChapters deleteDownloadChapterList is empty");
            if (callback != null)
            {
                // no chapter to delete. success
                callback.onComplete(0);
            }
            return;
        }

        AppLog2.i(LOG_TAG, "deleteDownloadChapters deleteDownloadChapterList.size:"
            + deleteDownloadChapterList.size() + ",downLoadingChapterList.size:"
            + downLoadingChapterList.size());
        // Running tasks are cancelled before their rows are deleted, so no task is still writing
        // for a chapter whose record is already gone.
        if (CollectionUtils.isNotEmpty(downLoadingChapterList))
        {
            // cancel downloading tasks
            cancelDownloadingTasks(downLoadingChapterList);
        }

        // delete all
        ChapterDBManager.getInstance()
            .deleteWithEntity(new DeleteChaptersCallback(callback), "",
                deleteDownloadChapterList);
    }

    /**
     * Returns the counter in HRDownloadManagerUtil while it is in add-task status. Otherwise it
     * takes the count from PluginManager2 and writes it back as the counter's starting value, so
     * the next call outside add-task status repeats the seed.
     */
    public static int resolveTaskCount()
    {
        int runTaskCount = HRDownloadManagerUtil.getInstance().getAllTaskCount();
        if (!HRDownloadManagerUtil.getInstance().isInAddTaskStatus())
        {
            AppLog2.i(LOG_TAG, "RunnableWrapper run, isInAddTaskStatus == false");
            runTaskCount = PluginManager2.getInstance().getDownLoadCount();
            HRDownloadManagerUtil.getInstance().initTaskRecordCountInDB(runTaskCount);
        }
        return runTaskCount;
    }

    /**
     * Only the first ChapterSourceInfo counts. A null or empty list yields 0, which
     * updateSingleEPubChapters treats as never newer than a non-negative local version.
     */
    private long getSourceVer(ChapterInfo chapterInfo)
    {
        ChapterSourceInfo chapterSourceInfo = CollectionUtils
            .getListElement(chapterInfo.getChapterSourceInfos(), 0);
        return chapterSourceInfo != null ? chapterSourceInfo.getSourceVer() : 0L;
    }

    /**
     * Maps chapterId to its newest source version. Null entries and empty ids are skipped. If an
     * id repeats, the later entry overwrites the earlier one in the HashMap.
     */
    private Map<String, Long> buildSourceVerMap(List<ChapterInfo> chapterInfoList)
    {
        Map<String, Long> newSourceVerMap = new HashMap<>();
        for (ChapterInfo chapter : chapterInfoList)
        {
            if (chapter == null || StringUtils4.isEmpty(chapter.getChapterId()))
            {
                AppLog2.e(LOG_TAG,
                    "updateSingleEPubChapters chapterInfo is null or chapterId is empty");
                continue;
            }
            newSourceVerMap.put(chapter.getChapterId(), getSourceVer(chapter));
        }
        return newSourceVerMap;
    }

    @Override
    public void deleteAllBooks(DatabaseCallback2 callback)
    {
        // The callback is not passed on, so callers learn nothing of the outcome through it.
        new DeleteAllDownloadBookTask().startTask();

    }

    @Override
    public void deleteBookList(DatabaseCallback2 callback, List<String> albumIdList)
    {
        AlbumDownloadDao.getInstance().deleteDownloadItems(callback, "removeDownLoad", albumIdList,
            false);
    }

    @Override
    public void deleteBookList(DatabaseCallback2 callback, List<String> albumIdList,
        boolean isDeletePreviewFile)
    {
        AppLog2.i(LOG_TAG, "deleteBookList isDeletePreviewFile:" + isDeletePreviewFile);
        AlbumDownloadDao.getInstance()
            .deleteDownloadItems(callback, "removeDownLoad", albumIdList, isDeletePreviewFile);
    }

    /**
     * Blank ids, or a chapter not found in the store, end the call without invoking callback.
     */
    @Override
    public void deleteDownloadChapter(String bookId, String chapterId, int chapterIndex,
        DatabaseCallback2 callback)
    {
        if (StringUtils4.isBlank(bookId) || StringUtils4.isBlank(chapterId))
        {
            AppLog2.w(LOG_TAG, "deleteDownloadChapter, bookId or chapterId is blank");
            return;
        }

        DownLoadChapter chapter = ChapterDBManager.getDownLoadChapter(bookId, chapterId, chapterIndex);
        if (chapter != null)
        {
            AppLog2.i(LOG_TAG, "deleteDownloadChapter: delete chapter");

            List<DownLoadChapter> chapterEntityList = new ArrayList<>();
            chapterEntityList.add(chapter);
            PluginManager2.getInstance().deleteChapterList(callback, "DeleteById", bookId, chapterEntityList);
        }
    }

    @Override
    public void deleteDownloadChapters(String bookId, List<String> chapterIdList,
        DatabaseCallback2 callback)
    {
        if (StringUtils4.isBlank(bookId) || CollectionUtils.isEmpty(chapterIdList))
        {
            AppLog2.w(LOG_TAG, "deleteDownloadChapters, bookId or chapterIds is empty.");
            return;
        }
        // Only rows found for the given ids are deleted. Unknown ids are dropped silently, and if
        // none match, callback is never called.
        List<DownLoadChapter> chapterList =
            ChapterDBManager.getDownLoadChapters(bookId, chapterIdList, false);
        if (CollectionUtils.isNotEmpty(chapterList))
        {
            AppLog2.i(LOG_TAG, "deleteDownloadChapters: delete chapter");
            List<DownLoadChapter> chapterEntityList = new ArrayList<>();
            chapterEntityList.addAll(chapterList);
            PluginManager2.getInstance().deleteChapterList(callback, "DeleteById", bookId, chapterEntityList);
        }
    }

    @Override
    public void deleteEPubHeaderFile(String chapterId, DatabaseCallback2 callback)
    {
        // The lookup passes chapterId as both book id and chapter id, with position -1.
        DownLoadChapter downLoadChapter = ChapterDBManager.getDownLoadChapter(chapterId, chapterId, -1);
        ChapterDBManager.getInstance().deleteEPubHeaderFile(downLoadChapter, callback);
    }

    @Override
    public List<BookChapter> getAllDownLoadChapterByPurchaseStatus(String bookId)
    {
        return ChapterDBManager.getAllDownLoadChapterByPurchaseStatus(bookId);
    }

    @Override
    public List<BookChapter> getAllDownLoadChapterByStatus(String albumId, LoadState loadState)
    {
        return ChapterDBManager.getAllDownLoadChapterByStatue(albumId, loadState);
    }

    @Override
    public long getAllDownloadCount()
    {
        return resolveTaskCount();
    }

    @Override
    public LoadState getDownLoadChapterStatus(String bookId, String chapterId, int position)
    {
        return ChapterDBManager.getDownLoadChapterStatue(bookId, chapterId, position, false);
    }

    @Override
    public LoadState getDownLoadChapterStatus(boolean isEpubLocalChapter, String bookId,
        String chapterId, int position)
    {
        return ChapterDBManager.getDownLoadChapterStatue(bookId, chapterId, position,
            isEpubLocalChapter);
    }

    /**
     * Uses WeakDownloadCountTask, so a listener that is collected before the pool runs the task
     * gets no result. The overload taking a bookId keeps its listener strongly.
     */
    @Override
    public void getDownLoadCount(DownloadCountListener listener)
    {
        ThreadPoolUtil.submit(new WeakDownloadCountTask(listener));
    }

    @Override
    public BookChapter getDownLoadLocalChapter(String chapterId)
    {
        return ChapterDBManager.getDownLoadLocalChapter(chapterId);
    }

    @Override
    public BookChapter getDownLoadLocalChapter(String bookId, String chapterId, int position)
    {
        return ChapterDBManager.getDownLoadLocalChapter(bookId, chapterId, position);
    }

    @Override
    public BookChapter getDownLoadLocalChapter(boolean isEpubLocalChapter, String bookId,
        String chapterId, int position)
    {
        // Local EPUB chapters are looked up by chapterId alone; other chapters need bookId and
        // position as well.
        return isEpubLocalChapter ? ChapterDBManager.getDownLoadLocalChapter(chapterId)
            : ChapterDBManager.getDownLoadLocalChapter(bookId, chapterId, position);
    }

    @Override
    public void getDownloadCount(String bookId, DownloadCountListener listener)
    {
        // The count comes from ChapterDBManager for this one book, unlike the overall task count
        // used by getDownLoadCount.
        ThreadPoolUtil.submit(new DownloadCountTask(bookId, listener));
    }

    @Override
    public long getDownloadedCount(String bookId)
    {
        List<DownLoadAlbum> downloadBookList = AlbumDownloadDao.getDownLoadAlbumByAlbumId(bookId);

        DownLoadAlbum downloadBook = CollectionUtils.getListElement(downloadBookList, 0);
        // Only the first album row for the id is read. No row, or a null total, yields 0.
        return (downloadBook != null && downloadBook.getAlbumTotalSet() != null)
            ? downloadBook.getAlbumTotalSet()
            : 0L;
    }

    @Override
    public Map<String, BookChapter> getLocalChaptersMap(String bookId, boolean isWholeEpub)
    {
        List<BookChapter> allDownLoadChapterList = ChapterDBManager.getAllDownloadChapters(bookId);
        // An empty map is returned instead of null, so callers can look up keys without a null
        // check.
        if (CollectionUtils.isEmpty(allDownLoadChapterList))
        {
            AppLog2.e(LOG_TAG, "getLocalChaptersMap allDownloadChapters is empty");
            return new HashMap<>(0);
        }

        AppLog2.i(LOG_TAG, "getLocalChaptersMap isWholeEpub:" + isWholeEpub);
        Map<String, BookChapter> localChaptersMap = new HashMap<>();
        // A whole-book EPUB has one entry, keyed by bookId and taken from the first stored
        // chapter. Any further rows are ignored.
        if (isWholeEpub)
        {
            // 整本epub当作一个章节处理，chapterId是bookId
            localChaptersMap.put(bookId, allDownLoadChapterList.get(0));
            return localChaptersMap;
        }

        // Null chapters are skipped. If a chapterId repeats, the later chapter replaces the
        // earlier one.
        for (BookChapter localChapter : allDownLoadChapterList)
        {
            if (localChapter == null)
            {
                AppLog2.e(LOG_TAG, "getLocalChaptersMap localChapter is null");
                continue;
            }
            localChaptersMap.put(localChapter.getChapterId(), localChapter);
        }

        AppLog2.i(LOG_TAG,
            "getLocalChaptersMap localChaptersMap.size:" + localChaptersMap.size());

        return localChaptersMap;
    }

    /**
     * Ties the download database to the signed-in account by comparing the current uid with the
     * decrypted stored uid. For example, stored A and current B deletes all books; stored A and
     * logged out (current empty) also deletes; nothing stored and current B keeps the books. In
     * each of these cases the new uid is then stored. Equal uids leave everything unchanged.
     */
    @Override
    public void initDownloadBookDb()
    {
        String uid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        // A null uid becomes an empty string, so a logged-out user is compared as empty and not as
        // null.
        String hiHwUId = (uid == null) ? "" : uid;

        String encryptSignUid = SpUtils.getString(KEY_DOWNLOAD_ENCRYPT_SIGN_UID);
        String downloadSignUid = AesGcm
            .decrypt(encryptSignUid, SecureKeyUtils.getAesKey());

        if (!StringUtils4.isEqual(hiHwUId, downloadSignUid))
        {
            // Deletion is skipped only when nothing was stored and a user is now signed in, the
            // first login with no recorded owner. Every other mismatch clears the downloads.
            if (!(StringUtils4.isEmpty(downloadSignUid) && !StringUtils4.isEmpty(hiHwUId)))
            {
                deleteAllBooks(null);
            }
            else
            {
                AppLog2.i(LOG_TAG, "logIn no need process");
            }
            // Written in both branches, so the same mismatch is not handled again on the next
            // call.
            SpUtils.put(KEY_DOWNLOAD_ENCRYPT_SIGN_UID, AesGcm.encrypt(hiHwUId, SecureKeyUtils.getAesKey()));
        }
    }

    @Override
    public boolean isDownloadComplete(@NonNull String bookId)
    {
        return DownloadBatchUtils.isDownloadComplete(bookId);
    }

    @Override
    public void launchDownloadManageActivity(Context context)
    {
        Intent intent = new Intent(context, AlbumListActivity.class);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    @Override
    public void notifyBatchDownLoadCountUpdate()
    {
        // Unlike resolveTaskCount, this reseeds the counter from PluginManager2 whatever the
        // add-task status.
        int count = PluginManager2.getInstance().getDownLoadCount();
        HRDownloadManagerUtil.getInstance().initTaskRecordCountInDB(count);
    }

    @Override
    public void pauseBookDownload(String bookId)
    {
        AppLog2.i(LOG_TAG, "pauseBookDownload");
        ThreadPoolUtil.emergencySubmit(new BookPauseTask(bookId));
    }

    @Override
    public void queryBookPurchaseStatus(String bookId, ResultCallback4 callback)
    {
        BookOpenHelper.getBookPurchaseStatus(bookId, callback);
    }

    @Override
    public BookInfo queryDownloadBookById(String bookId)
    {
        List<DownLoadAlbum> downloadBooks = AlbumDownloadDao.getDownLoadAlbumByAlbumId(bookId);
        if (CollectionUtils.isEmpty(downloadBooks))
        {
            return null;
        }

        DownLoadAlbum downloadBook = downloadBooks.get(0);
        if (downloadBook == null)
        {
            return null;
        }

        // The stored BookInfo JSON is preferred. buildBookInfo is the fallback when parsing yields
        // null, with the number of album rows found passed as its sum.
        BookInfo bookInfo = JsonUtil2.fromJson(downloadBook.getBookInfoStr(), BookInfo.class);
        if (bookInfo == null)
        {
            return buildBookInfo(downloadBook, downloadBooks.size());
        }
        return bookInfo;
    }

    @Override
    public void queryDownloadComplete(List<String> bookIds,
        ResultCallback20<Map<String, Boolean>> callback)
    {
        DownloadBatchUtils.queryDownloadComplete(bookIds, callback);
    }

    @Override
    public void queryDownloadStatus(List<String> bookIds,
        ResultCallback20<Map<String, DownloadState>> callback)
    {
        DownloadBatchUtils.queryDownloadStatus(bookIds, callback);
    }

    @Override
    public void queryIsDownloadComplete(@NonNull String bookId,
        DownloadCallback4 downloadCompleteCallback)
    {
        DownloadBatchUtils.queryDownloadComplete(bookId, downloadCompleteCallback);
    }

    @Override
    public void removeDownLoadWithIds(DownloadRemoveCallback callback, List<String> bookIdList)
    {
        // An empty id list returns without calling callback.
        if (CollectionUtils.isEmpty(bookIdList))
        {
            return;
        }

        // Each album is a bare entity with only its id set. The delete is expected to match on
        // albumId.
        List<DownLoadAlbum> downLoadAlbumList = new ArrayList<>(bookIdList.size());
        for (String albumId : bookIdList)
        {
            DownLoadAlbum downLoadAlbum = new DownLoadAlbum();
            downLoadAlbum.setAlbumId(albumId);
            downLoadAlbumList.add(downLoadAlbum);
        }
        PluginManager2.getInstance().deleteAlbumList(callback, "removeDownLoad", downLoadAlbumList);
    }

    @Override
    public void updateAlbumLimitTime(BookChapter chapter)
    {
        AppLog2.i(LOG_TAG, "updateAlbumLimitTime");
        ChapterDBManager.updateAlbumLimitTime(chapter, new UpdateChapterStatusCallback());
    }

    @Override
    public void updateBookSum(String bookId, int sum)
    {
        ChapterDBManager.updateBookSum(bookId, sum, new BookSumUpdateCallback());
    }

    @Override
    public void updateDownloadChapterStatus(BookChapter chapter)
    {
        AppLog2.i(LOG_TAG, "updateDownloadChapterStatus");
        ChapterDBManager.updateDownloadChapterStatus(chapter, new UpdateChapterStatusCallback());
    }

    /**
     * Deletes the downloaded chapters of a single EPUB whose server source version is newer than
     * the local one, cancelling any still downloading. callback is invoked exactly once on every
     * path: failure from checkParams, 0 for nothing to do, otherwise from removeChapters.
     */
    @Override
    public void updateSingleEPubChapters(String bookId, List<ChapterInfo> chapterInfoList,
        ResultCallback23 callback)
    {
        AppLog2.i(LOG_TAG, "updateSingleEPubChapters");

        if (!checkParams(bookId, chapterInfoList, callback))
        {
            AppLog2.e(LOG_TAG, "updateSingleEPubChapters params is not legal");
            return;
        }

        List<DownLoadChapter> downLoadChapterList = ChapterDBManager.getAllLocalChapters(bookId);
        if (CollectionUtils.isEmpty(downLoadChapterList))
        {
            AppLog2.w(LOG_TAG, "updateSingleEPubChapters downLoadChapterList is empty");
            if (callback != null)
            {
                // no chapters, do not need update. success
                callback.onComplete(0);
            }
            return;
        }

        // The version map is built once, so each local chapter is matched in constant time and not
        // by scanning chapterInfoList.
        Map<String, Long> newSourceVerMap = buildSourceVerMap(chapterInfoList);

        List<DownLoadChapter> updateDownloadChapterList = new ArrayList<>();
        List<DownLoadChapter> downloadingChapterList = new ArrayList<>();

        for (DownLoadChapter downLoadChapter : downLoadChapterList)
        {
            if (downLoadChapter == null || StringUtils4.isEmpty(downLoadChapter.getChapterId()))
            {
                AppLog2.e(LOG_TAG, "updateSingleEPubChapters downLoadChapter is null or "
                    + "downLoadChapter.chapterId is empty");
                continue;
            }
            long playSourceVer = downLoadChapter.getPlaySourceVer();
            Long newSourceVerValue = newSourceVerMap.get(downLoadChapter.getChapterId());
            // Chapters missing from the new list count as version 0. With newSourceVer 5 and
            // playSourceVer 3 the chapter is marked; with a missing id and playSourceVer 3 it is
            // kept.
            long newSourceVer = (newSourceVerValue != null) ? newSourceVerValue : 0L;
            if (newSourceVer > playSourceVer)
            {// 新版本号大于本地记录的版本号
                Long taskIdLong = downLoadChapter.getChapterTaskId();
                AppLog2.i(LOG_TAG, "updateSingleEPubChapters chapterId:"
                    + downLoadChapter.getChapterId() + ",newSourceVer:" + newSourceVer
                    + ",playSourceVer:" + playSourceVer + ",chapterTaskId:" + taskIdLong);
                //要删除的章节
                updateDownloadChapterList.add(downLoadChapter);

                // A marked chapter is also cancelled only if its status is set and is not 2 and it
                // has a positive task id. Otherwise its record is just deleted.
                Integer chapterStatus = downLoadChapter.getChapterStatue();
                if (chapterStatus != null
                    && chapterStatus != 2
                    && taskIdLong != null
                    && taskIdLong > 0L)
                {
                    // 下载中的章节，要停止下载
                    downloadingChapterList.add(downLoadChapter);
                }
            }
        }

        // Called even when nothing was marked; removeChapters then reports success with 0.
        removeChapters(updateDownloadChapterList, downloadingChapterList, callback);
    }

    public static class BookSumUpdateCallback implements DatabaseCallback2
    {
        @Override
        public void onDatabaseFailure(String errorCode)
        {
            AppLog2.e(LOG_TAG, "UpdateBookSumCallback onDatabaseFailure ErrorCode:" + errorCode);
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData)
        {
            AppLog2.i(LOG_TAG, "UpdateBookSumCallback onDatabaseSuccess");
        }
    }

    /**
     * Adapts the database result of the chapter delete to ResultCallback23. Success is always
     * reported as 1, whatever the number of rows removed.
     */
    public static class DeleteChaptersCallback implements DatabaseCallback2
    {
        public ResultCallback23 callback;

        public DeleteChaptersCallback(ResultCallback23 callback)
        {
            this.callback = callback;
        }

        @Override
        public void onDatabaseFailure(String error)
        {
            AppLog2.e(LOG_TAG, "deleteDownloadChaptersCallback onDatabaseFailure ErrorMsg:" + error);
            if (callback != null)
            {
                callback.onFailed(error);
            }
        }

        @Override
        public void onDatabaseSuccess(OperationData data)
        {
            AppLog2.i(LOG_TAG, "deleteDownloadChaptersCallback success");
            if (callback != null)
            {
                callback.onComplete(1);
            }
        }
    }

    /**
     * Queries the stored download total of one book on a pool thread. It holds the listener
     * strongly, so the listener is called even if its owner has gone away.
     */
    public static class DownloadCountTask implements Runnable
    {
        public String bookId;

        public DownloadCountListener listener;

        public DownloadCountTask(String bookId, DownloadCountListener listener)
        {
            this.bookId = bookId;
            this.listener = listener;
        }

        @Override
        public void run()
        {
            if (listener != null)
            {
                listener.onDownLoadCount(ChapterDBManager.getDownloadTotalCount(bookId));
            }
        }
    }

    /**
     * Shared by the chapter-status and limit-time updates. On success it broadcasts message 266 on
     * both the album and chapter actions, so views of either kind can refresh. Failures are only
     * logged.
     */
    public static class UpdateChapterStatusCallback implements DatabaseCallback2
    {
        @Override
        public void onDatabaseFailure(String errorMsg)
        {
            AppLog2.e(LOG_TAG,
                "UpdateChapterStatusCallback onDatabaseFailure ErrorMsg:" + errorMsg);
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData)
        {
            AppLog2.i(LOG_TAG, "UpdateChapterStatusCallback onSuccess");
            PluginManager2.getInstance().sendMessage(266, "com.huawei.reader.user.download.action.album", new Bundle());
            PluginManager2.getInstance().sendMessage(266, "com.huawei.reader.user.download.action.chapter", new Bundle());
        }
    }

    /**
     * Holds the listener weakly, so a queued task does not keep a screen alive. If the listener is
     * collected before run, nothing is reported.
     */
    public static class WeakDownloadCountTask implements Runnable
    {
        public WeakReference<DownloadCountListener> listenerRef;

        public WeakDownloadCountTask(DownloadCountListener listener)
        {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void run()
        {
            DownloadCountListener listener = listenerRef.get();
            if (listener != null)
            {
                // Called on the pool thread because resolveTaskCount may query PluginManager2 and
                // write the counter.
                int count = getTaskCount();
                listener.onDownLoadCount(count);
            }
        }
    }
}
