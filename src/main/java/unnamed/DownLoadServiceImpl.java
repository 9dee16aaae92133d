/*
 * Connects download requests, given as AudioDownloadInfo, to a chapter table behind
 * ChapterDBManager, a set of pending chapters in DownloadCacheHelper, a listener map in
 * DownloadListenerCache and the DownloadManager3 queue. A batch insert turns entries into
 * DownLoadChapter rows, skipping entries already pending and adding the rest to the cache, writes
 * one row synchronously or several asynchronously, and on a failed write takes those chapters back
 * out of the cache. Resuming reads the stored chapter status to choose between re-queueing, a
 * fresh start or reuse of the old task id. Restarting loads stored rows and submits them to a
 * thread pool when the network is up.
 */
package unnamed;

import com.huawei.reader.common.download.HRDownloadManagerUtil;

import com.huawei.hms.framework.network.download.DownloadTaskBean;

import com.huawei.reader.user.api.IDownLoadService;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class DownLoadServiceImpl implements IDownLoadService {
    public static final String TAG = "User_DownLoadServiceImpl";

    /**
     * task 启动状态
     */
    public static final int STATUS_START = 1;

    /**
     * 数据库任务不存在
     */
    public static final long NO_TASK_ID = -1L;

    @Override
    public void setBatchDownloadListener(ChapterDownloadCallback chapterDownloadCallback) {
        // The listener is held by DownloadBatchUtils, so it is shared by every instance of this
        // service; removeBatchDownloadListener clears it by passing null.
        DownloadBatchUtils.setBatchDownloadListener(chapterDownloadCallback);
    }

    @Override
    public void removeBatchDownloadListener() {
        DownloadBatchUtils.setBatchDownloadListener(null);
    }

    @Override
    public void saveListener(AudioDownloadInfo newDownLoadEntity, DownloadStateListener downloadTaskListener) {
        if (newDownLoadEntity == null) {
            Logger.e(TAG, "downLoadEntity is null return");
            return;
        }
        // A null listener is skipped, so anything already stored under this entity's key stays in
        // place.
        if (downloadTaskListener != null) {
            DownloadListenerCache cache = DownloadListenerCache.getInstance();
            // The cache derives the key from the entity, so later lookups for the same chapter
            // reach this listener.
            String keyId = cache.getKey(newDownLoadEntity);
            cache.putListener(keyId, downloadTaskListener);
        }
    }

    @Override
    public boolean isTaskExist(AudioDownloadInfo downLoadEntity) {
        if (downLoadEntity == null) {
            return false;
        }
        // Only existence is checked; a row with any status counts as an existing task.
        DownLoadChapter existedChapter = ChapterDBManager.getDownLoadChapter(downLoadEntity.getAlbumId(),
                downLoadEntity.getChapterId(), downLoadEntity.getChapterIndex(),
                downLoadEntity.isWholeEPub());
        return existedChapter != null;
    }

    @Override
    public void startTask(AudioDownloadInfo downloadInfo, DownloadStateListener listener, boolean needCache) {
        // The listener is stored before the manager is told to start, so it is already in the
        // cache when the download begins; saveListener ignores a null listener.
        saveListener(downloadInfo, listener);
        DownloadManager3.getInstance().startFirstDownload(downloadInfo);
    }

    @Override
    public void batchInsert(List<AudioDownloadInfo> downloadEntities) {
        // A null or empty list does nothing, and no listener is told.
        if (CollectionUtils.isEmpty(downloadEntities)) {
            Logger.w(TAG, "batch insert list skip");
            return;
        }
        List<DownLoadChapter> downLoadChapterList = new ArrayList<>(downloadEntities.size());
        List<BookChapter> downLists = new ArrayList<>();
        // Fills both lists in step: one DownLoadChapter row and one BookChapter cache entry for
        // each entry that was not already pending.
        collectChapters(downloadEntities, downLoadChapterList, downLists);
        // Every entry was null or already pending, so no row is written and nothing is started.
        if (CollectionUtils.isEmpty(downLoadChapterList)) {
            Logger.e(TAG, "batchInsert chapters is empty");
            return;
        }
        // Reached only with exactly one row, since the empty case returned above; that row is
        // written synchronously.
        if (downLoadChapterList.size() <= 1) {
            DownLoadChapter downLoadChapter =
                    ChapterDBManager.getInstance().insertDownLoadChapter(downLoadChapterList.get(0));
            // A null return is treated as a failed write, so the chapter leaves the pending cache
            // and a later request for it is not skipped by collectChapters.
            if (downLoadChapter == null) {
                DownloadCacheHelper.getInstance().removeFromCache(downLists);
            }
            startSingleFirstDownload(downLoadChapter, downloadEntities);
        } else {
            // Several rows are written asynchronously; the callback starts the queue on success or
            // removes this batch's chapters from the cache on failure.
            ChapterDBManager.getInstance().insertList(downLoadChapterList, new InsertChaptersCallback(downLists));
        }
    }

    /**
     * Holds the cache entries collectChapters added for this batch, so a failed write undoes
     * exactly those.
     */
    public static class InsertChaptersCallback implements DatabaseCallback2 {
        public List<BookChapter> downloadEntities;

        public InsertChaptersCallback(List<BookChapter> downloadEntities) {
            this.downloadEntities = downloadEntities;
        }

        @Override
        public void onDatabaseFailure(String errorMsg) {
            Logger.e(TAG, "insertChapterList onDatabaseFailure errorMsg:" + errorMsg);
            DownloadCacheHelper.getInstance().removeFromCache(downloadEntities);
        }

        @Override
        public void onDatabaseSuccess(OperationData databaseResult) {
            Logger.i(TAG, "insertChapterList onDatabaseSuccess");
            // The rows are in the table by now, so the queue can pick them up.
            DownloadManager3.getInstance().startDownload();
        }
    }

    /**
     * Decides by the stored status: -1 sets the row back to pending and starts the queue, 0 starts
     * the entity through startDownloadForEntity, and any other value goes to
     * resumeExistingChapter. A null entity or a missing row only logs.
     */
    @Override
    public void resumeDownLoadTask(AudioDownloadInfo downLoadEntity, DownloadStateListener downloadTaskListener) {
        Logger.i(TAG, "resumeDownLoadTask");
        if (downLoadEntity == null) {
            Logger.e(TAG, "resumeDownLoadTask downLoadEntity is null");
            return;
        }
        DownLoadChapter downLoadChapter = ChapterDBManager.getDownLoadChapter(downLoadEntity.getAlbumId(),
                downLoadEntity.getChapterId(), downLoadEntity.getChapterIndex(), downLoadEntity.isWholeEPub());
        if (downLoadChapter == null) {
            Logger.e(TAG, "resumeDownLoadTask loadChapter is null");
            return;
        }
        int chapterStatue = downLoadChapter.getChapterStatue();
        Logger.i(TAG, "resumeDownLoadTask chapterStatue:" + chapterStatue);
        // The int status is widened and compared with -1L, so a stored -1 takes this branch.
        if (chapterStatue == NO_TASK_ID) {
            Logger.w(TAG, "resumeDownLoadTask chapterStatue is null,after restartTask");
            List<Long> ids = Collections.singletonList(downLoadChapter.getId());
            ChapterDBManager.getInstance().updateToPending(ids, downLoadEntity.getFromType());
            DownloadManager3.getInstance().startDownload();
            return;
        }
        if (chapterStatue == 0) {
            startDownloadForEntity(downLoadEntity, downloadTaskListener);
        } else {
            resumeExistingChapter(downLoadEntity, downLoadChapter, downloadTaskListener);
        }
    }

    /**
     * Starts this entity directly when it is a first download or a listener was given, registering
     * the listener first; otherwise it only kicks the queue, which picks up pending rows.
     */
    private void startDownloadForEntity(AudioDownloadInfo downLoadEntity, DownloadStateListener downloadTaskListener) {
        if (downLoadEntity.isFirstDownload() || downloadTaskListener != null) {
            saveListener(downLoadEntity, downloadTaskListener);
            DownloadManager3.getInstance().startFirstDownload(downLoadEntity);
        } else {
            DownloadManager3.getInstance().startDownload();
        }
    }

    /**
     * Reuses the stored task id only when it is present and the play source version is unchanged,
     * where an old version of zero or less counts as unchanged; for example old 0 and new 5 keep
     * the old id, old 3 and new 5 give NO_TASK_ID, and a null old id gives NO_TASK_ID whatever the
     * versions.
     */
    private void resumeExistingChapter(AudioDownloadInfo downLoadEntity, DownLoadChapter downLoadChapter,
                                       DownloadStateListener downloadTaskListener) {
        // check other state
        int chapterStatue = downLoadChapter.getChapterStatue();
        Long oldChapterTaskId = downLoadChapter.getChapterTaskId();
        long newPlaySourceVer = downLoadEntity.getPlaySourceVer();
        long oldPlaySourceVer = downLoadChapter.getPlaySourceVer();
        boolean sameTemplateType = oldPlaySourceVer <= 0L || oldPlaySourceVer == newPlaySourceVer;
        long taskId = oldChapterTaskId != null && sameTemplateType ? oldChapterTaskId : NO_TASK_ID;
        downLoadEntity.setTaskId(taskId);
        Logger.i(TAG, "resumeDownloadTask oldChapterTaskId:" + oldChapterTaskId + ",playSourceType:"
                + downLoadChapter.getPlaySourceType() + ",newPlaySourceVer:" + newPlaySourceVer
                + ",oldPlaySourceVer:" + oldPlaySourceVer);
        String playSourceTypeInfo;
        List<Long> ids = new ArrayList<>(1);
        ids.add(downLoadChapter.getId());
        // Statuses -1 and 0 were handled by the caller, so any status other than STATUS_START is
        // set back to pending and restarted here, while a running chapter is only logged.
        if (chapterStatue != STATUS_START) {
            ChapterDBManager.getInstance().updateToPending(ids, downLoadEntity.getFromType());
            startDownloadForEntity(downLoadEntity, downloadTaskListener);
            playSourceTypeInfo = "resumeDownloadTask";
        } else {
            playSourceTypeInfo = "resumeDownloadTask statue is START";
        }
        Logger.i(TAG, playSourceTypeInfo);
    }

    @Override
    public void restartDownloadTask(List<String> list, boolean batchSample,
                                    ResultCallback11<ResultCallback11<Boolean>> syncCallback) {
        // The lookup completes asynchronously; batchSample reaches the callback as its
        // autoDownload flag.
        ChapterDBManager.getInstance()
                .getRestartDownloadTasks(list, new RestartDownloadCallback(batchSample, syncCallback));
    }

    /**
     * Handles the rows loaded for restartDownloadTask, checking the first row, the network and the
     * optional caller gate before submitting the whole list.
     */
    public static class RestartDownloadCallback implements DatabaseCallback2 {
        public boolean autoDownload;
        public ResultCallback11<ResultCallback11<Boolean>> callback;

        public RestartDownloadCallback(boolean autoDownload, ResultCallback11<ResultCallback11<Boolean>> callback) {
            this.autoDownload = autoDownload;
            this.callback = callback;
        }

        @Override
        public void onDatabaseFailure(String errorMsg) {
            // A failed lookup is only logged; the caller's callback is never invoked.
            Logger.e(TAG, "restartDownload fail errorMsg:" + errorMsg);
        }

        @Override
        public void onDatabaseSuccess(OperationData databaseResult) {
            if (databaseResult == null) {
                Logger.e(TAG, "restartDownload databaseResult is null");
                return;
            }
            List<DownLoadChapter> downLoadChapterList =
                    CastUtils.cast(databaseResult.getData(), List.class);
            DownLoadChapter downLoadChapter =
                    CastUtils.cast(CollectionUtils.getListElement(downLoadChapterList, 0),
                            DownLoadChapter.class);
            if (downLoadChapter == null) {
                Logger.e(TAG, "restartDownload downLoadChapter is null");
                return;
            }
            boolean isWholeEPub = downLoadChapter.isWholeEPub();
            Logger.i(TAG, "restartDownload isWholeEPub:" + isWholeEPub);
            // The first row alone decides: when it is a whole EPub and automatic download was not
            // requested, nothing in the list is restarted.
            if (isWholeEPub && !autoDownload) {
                Logger.i(TAG, "isWholeEPub and not auto download book is not need restartTask");
                return;
            }
            // Without a connection nothing is submitted and the caller's callback is not invoked.
            if (NetworkChangeMonitor.isNetworkConn()) {
                Logger.i(TAG, "restartDownload startTask downLoadChapterList.size:" + downLoadChapterList.size());
                // With no callback the list starts at once; otherwise the caller receives a
                // Boolean callback and the list starts only when that is called with true.
                if (callback == null) {
                    startTask(downLoadChapterList, ReaderFromType.BOOKSHELF.getFromType());
                } else {
                    callback.callback(status -> {
                        Logger.i(TAG, "onDatabaseSuccess: callback status is " + status);
                        if (status) {
                            startTask(downLoadChapterList, ReaderFromType.BOOKSHELF.getFromType());
                        }
                    });
                }
            } else {
                Logger.e(TAG, "restartDownload no network");
            }
        }
    }

    /**
     * 简化批量下载
     *
     * @param downLoadChapterList 电子书列表
     * @param taskFromType        下载来源类型
     * @return 批量下载任务
     */
    public static DownloadTask2 startTask(List<DownLoadChapter> downLoadChapterList, String taskFromType) {
        // The batch task is submitted through the pool's emergency path and returned at once, so
        // it may still be running when the caller gets it.
        DownloadTask2 batchDownTask = new DownloadTask2(downLoadChapterList, taskFromType);
        ThreadPoolUtil.emergencySubmit(batchDownTask);
        return batchDownTask;
    }

    @Override
    public void updateDownLoadCountOnce() {
        // Copies the download count held by PluginManager2 into HRDownloadManagerUtil's task
        // record count.
        HRDownloadManagerUtil.getInstance().initTaskRecordCountInDB(PluginManager2.getInstance().getDownLoadCount());
    }

    /**
     * 检测下载任务是否有效
     *
     * @param downLoadEntity 任务信息
     * @return 是否有效
     */
    public static boolean isDownLoadTaskValid(AudioDownloadInfo downLoadEntity) {
        // A task is valid when no row exists or its status is above 1; for example no row or
        // status 2 gives true, while statuses -1, 0 and 1 give false.
        if (downLoadEntity == null) {
            Logger.e(TAG, "downLoadEntity is null download task inValid");
            return false;
        }
        DownLoadChapter existedChapter = ChapterDBManager.getDownLoadChapter(downLoadEntity.getAlbumId(),
                downLoadEntity.getChapterId(), downLoadEntity.getChapterIndex(), downLoadEntity.isWholeEPub());
        if (existedChapter != null) {
            Logger.i(TAG,
                    "isDownLoadTaskValid chapterStatue:" + existedChapter.getChapterStatue()
                            + " chapterId = " + existedChapter.getChapterId());
        }
        int chapterStatue = existedChapter != null ? existedChapter.getChapterStatue() : 0;
        return existedChapter == null || chapterStatue > 1;
    }

    /**
     * Synchronized on this instance, so the containment check and the cache insert for each entry
     * do not interleave with another batch on the same service.
     */
    private synchronized void collectChapters(List<AudioDownloadInfo> downloadEntities,
                                              List<DownLoadChapter> downLoadChapterList,
                                              List<BookChapter> downLists) {
        DownloadCacheHelper cacheHelper = DownloadCacheHelper.getInstance();
        for (AudioDownloadInfo downLoadEntity : downloadEntities) {
            if (downLoadEntity == null) {
                Logger.w(TAG, "handleData downloadEntity is null");
                continue;
            }
            String key = downLoadEntity.getAlbumId();
            String chapterId = downLoadEntity.getChapterId();

            // Whole EPub entries are keyed by album id alone and single chapters by album id
            // followed by chapter id; album A1 with chapter 7 gives A17, or A1 for a whole EPub.
            if (!downLoadEntity.isWholeEPub()) {
                key += chapterId;
            }
            boolean isContains = cacheHelper.isContains(key);
            // Each new entry enters the cache inside this loop, so a duplicate later in the same
            // list is skipped as well.
            if (isContains) {
                continue;
            }
            DownLoadChapter downLoadChapter = new DownLoadChapter();
            downLoadChapter.readValue(getDefaultDownLoadTaskBean(downLoadEntity), downLoadEntity, 0);
            cacheHelper.addToCache(ChapterDBManager.getApiLocalChapter(downLoadChapter));

            downLoadChapterList.add(downLoadChapter);
            downLists.add(ChapterDBManager.getApiLocalChapter(downLoadChapter));
        }
    }

    /**
     * 获取默认任务包
     *
     * @param downLoadEntity 入参
     * @return 下载任务包
     */
    public static DownloadTaskBean getDefaultDownLoadTaskBean(AudioDownloadInfo downLoadEntity) {
        // The one-URL list serves as both primary and failover URLs, the file path is the
        // canonical form of the save directory joined with the entity name, and a task id of zero
        // or less becomes NO_TASK_ID, so 0 maps to -1 while 42 is kept.
        DownloadTaskBean downloadTask = new DownloadTaskBean();
        downloadTask.setName(downLoadEntity.getName());
        List<String> urls = new ArrayList<>();
        urls.add(downLoadEntity.getUrl());
        downloadTask.setUrls(urls);
        downloadTask.setFailoverUrls(urls);
        String path = DownloadBatchUtils.getSavePath(downLoadEntity);
        downloadTask.setFilePath(FileUtils8.getCanonicalPath(new File(path, downLoadEntity.getName())));
        downloadTask.setSha256("");
        downloadTask.setStartPostition(downLoadEntity.getStartPosition());
        downloadTask.setFileSize(downLoadEntity.getFileSize());
        long taskId = downLoadEntity.getTaskId();
        downloadTask.setId(taskId > 0 ? taskId : NO_TASK_ID);
        return downloadTask;
    }

    /**
     * A null row, from a failed insert, starts nothing. A row that is not a first download only
     * kicks the queue; a first download looks for the entity with the same album and chapter ids,
     * takes the first match, and starts it directly, falling back to the queue when none matches.
     */
    private void startSingleFirstDownload(DownLoadChapter downLoadChapter, List<AudioDownloadInfo> downloadEntities) {
        if (downLoadChapter == null) {
            Logger.w(TAG, "startSingleFirstDownload downLoadChapter is null");
            return;
        }
        if (!downLoadChapter.isFirstDownload()) { // 后续下载
            DownloadManager3.getInstance().startDownload();
        } else {
            AudioDownloadInfo find = null;
            for (AudioDownloadInfo downloadEntity : downloadEntities) {
                if (downloadEntity != null
                        && StringUtils4.isEqual(downloadEntity.getAlbumId(), downLoadChapter.getAlbumId())
                        && StringUtils4.isEqual(downloadEntity.getChapterId(), downLoadChapter.getChapterId())) {
                    find = downloadEntity;
                    break;
                }
            }
            DownloadManager3 instance = DownloadManager3.getInstance();
            if (find == null) {
                instance.startDownload();
            } else {
                instance.startFirstDownload(find);
            }
        }
    }
}
