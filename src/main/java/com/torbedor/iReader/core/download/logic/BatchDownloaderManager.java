/*
 * Keeps a process-wide queue of chapter audio downloads, keyed by resource file path, and persists
 * each task through BatchDownloadDao. Public entry points first check the network type and may
 * post a non-Wi-Fi confirmation dialog. They then either charge chapters through a PluginBridge
 * fee call, whose callbacks build or wake tasks, or put tasks straight into the queue. Every fee,
 * download, error and stop path writes a numeric status into the task and usually calls
 * startNextTask, which starts tasks one at a time through currentTask in insertion order.
 * Listeners in downloadObservers receive each change, and the OnDownloadStateChangedAbsListener
 * subtype also gets the task type.
 */
package com.torbedor.iReader.core.download.logic;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.batch.model.OnDownloadStateChangedAbsListener;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.down.DownloadStatus;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BatchDownloadDao;
import unnamed.BookInfo4;
import unnamed.CheckManager;
import unnamed.DownloadCallback;
import unnamed.DownloadInfo5;
import unnamed.FeeCallback;
import unnamed.FeeManager;
import unnamed.FeeResult;
import unnamed.DownloadPathManager;
import unnamed.PluginBridge;
import unnamed.StorageUtil;
import unnamed.StringUtil;
import unnamed.VoiceDownloadTask;

public final class BatchDownloaderManager {
    /**
     * Compared with Device.getNetType(): the invalid value aborts with a toast or silently, and
     * any value other than the Wi-Fi one triggers the confirmation dialog.
     */
    public static final int NET_TYPE_INVALID = -1;
    public static final int NET_TYPE_WIFI = 3;
    public static final String TAG = "BatchDownloaderManager";
    /**
     * Static and shared by all instances: once WifiWarningListener sets it, later non-Wi-Fi calls
     * skip the dialog until setWifiConfirmed is called again.
     */
    public static boolean wifiConfirmed = false;
    /**
     * Volatile so the double-checked locking in instance() never hands out a partly built manager.
     */
    public static volatile BatchDownloaderManager instance;
    /**
     * Keyed by each task's mMediaFilePath, which equals the path resolveResourcePath builds from
     * book, chapter and type. Insertion order decides which waiting task startNextTask picks. The
     * map is also the lock object for most reads and writes.
     */
    public final Map<String, VoiceDownloadTask> taskMap = new LinkedHashMap<>();
    public Set<PluginRely.OnDownloadStateChangedListener> downloadObservers = new HashSet<>();
    public Set<TaskEnqueueObserver> taskEnqueueObservers = new HashSet<>();
    /**
     * Book and chapter names saved by feeWithCheckNetwork under the resource path, so feeCallback
     * can build a task for a chapter that was charged but never queued.
     */
    public Map<String, Pair<String, String>> pendingNames = new LinkedHashMap<>();
    /**
     * Chapters waiting on a multi-chapter fee; multiFeeCallback clears the list after success,
     * failure or cancel.
     */
    public List<ChapterBean> pendingChapters = new ArrayList<>();
    public volatile boolean stopAll = false;
    /**
     * The task most recently picked by startNextTask, or restored by init when it was saved with
     * status 1; null after stopAllDownloads.
     */
    public VoiceDownloadTask currentTask;
    /**
     * Handles single-chapter fee results from feeWithCheckNetwork and from startNextTask when a
     * task has no media URL yet.
     */
    public FeeCallback<FeeResult> feeCallback = new FeeCallback<FeeResult>() {
        @Override
        public void onActionSuccess(FeeResult result) {
            try {
                // Only the first chapter id is used; a null id list gives chapter 0, whose path
                // normally matches no task.
                int chapterId = result.chapterIds != null ? result.chapterIds.get(0) : 0;
                String resourcePath = resolveResourcePath(result.bookId, chapterId, result.type);
                synchronized (taskMap) {
                    VoiceDownloadTask task = taskMap.get(resourcePath);
                    // With no task and no chapter list there is nothing to look up or rebuild, so
                    // the result is dropped.
                    if (task == null && result.chapterIds == null) {
                        return;
                    }
                    // Reaching here with a null task means chapterIds is non-null, so get(0) is
                    // defined; the task is rebuilt from the saved names and added through
                    // enqueueTask, which also fires onWait.
                    if (task == null && pendingNames.get(resourcePath) != null) {
                        task = new VoiceDownloadTask(result.bookId, pendingNames.get(resourcePath).first,
                                result.chapterIds.get(0), pendingNames.get(resourcePath).second, result.type);
                        task.mDownloadInfo.downloadStatus = 3;
                        task.mStatus = DownloadStatus.WAIT;
                        task.mMediaUrl = result.mediaUrl;
                        task.mMediaToken = result.mediaToken;
                        enqueueTask(task, false);
                    }
                    if (task == null) {
                        return;
                    }
                    // Status 3 plus a non-empty media URL means the next startNextTask starts the
                    // download directly instead of charging again.
                    task.mDownloadInfo.downloadStatus = 3;
                    task.mStatus = DownloadStatus.WAIT;
                    task.mMediaUrl = result.mediaUrl;
                    task.mMediaToken = result.mediaToken;
                    notifyWait(task);
                    BatchDownloadDao.getInstance().update(task);
                    // The current task starts at once; any other task waits for startNextTask,
                    // which only switches when no current task has status 1.
                    if (task == currentTask) {
                        task.start(downloadListener);
                    } else {
                        startNextTask();
                    }
                }
            } catch (Exception e) {
                LOG.E(TAG, "onActionSuccess " + e.getMessage());
            }
        }

        @Override
        public void onActionFailed(FeeResult result) {
            // Marks the matching task as status -1 (reported as ERROR) and moves the queue on.
            notifyDownloadError(result.bookId, result.chapterIds != null ? result.chapterIds.get(0) : 0, result.type, result.error);
        }

        @Override
        public void onActionCancel(FeeResult result) {
            onFeeCancelled(result.bookId, result.chapterIds != null ? result.chapterIds.get(0) : 0, result.type);
        }
    };
    /**
     * Handles the result of a multi-chapter fee started by multiFeeWithCheckNetwork, turning the
     * paid chapters in pendingChapters into tasks.
     */
    public FeeCallback<FeeResult> multiFeeCallback = new FeeCallback<FeeResult>() {
        public void onActionSuccess(FeeResult result) {
            // Both broadcasts go out before the early returns, so they are sent even when nothing
            // gets queued.
            sendQueryAssetBroadcast();
            sendAddBookshelfBroadcast();
            if (pendingChapters.isEmpty()) {
                return;
            }
            if (result == null) {
                return;
            }
            List<VoiceDownloadTask> taskList = new ArrayList<>();
            for (ChapterBean chapter : pendingChapters) {
                // A chapter whose id is in the result is marked downloadable and bought; with
                // pending chapters 10, 11, 12 and result ids [10, 12], only 10 and 12 are marked
                // here.
                for (int chapterId : result.chapterIds) {
                    if (chapter.mChapterId == chapterId) {
                        chapter.canDownload = true;
                        chapter.isBuy = 1;
                        break;
                    }
                }
                // Only chapters that are downloadable and have check status 1 become tasks; a
                // chapter already marked downloadable qualifies even if its id is absent from the
                // result.
                if (chapter.canDownload && chapter.mCheckStatus == 1) {
                    VoiceDownloadTask task = new VoiceDownloadTask(chapter.mBookId, chapter.mBookName,
                                                chapter.mChapterId, chapter.mChapterName, result.type);
                    task.type = result.type;
                    taskList.add(task);
                }
            }
            if (result != null && !taskList.isEmpty()) {
                // The progress dialog shown by multiFeeWithCheckNetwork is hidden only on the
                // auto-order branch.
                if (FeeManager.isAutoOrder(result.bookId)) {
                    APP.hideProgressDialog();
                    PluginRely.showToast(R.string.response_download_fee_sync_added);
                } else {
                    PluginRely.showToast(R.string.response_download_task_added);
                }
            }
            pendingChapters.clear();
            // Runs the network check again; when the user already confirmed, wifiConfirmed is set
            // and the tasks are queued at once.
            startDownloadListWithCheckNetwork(taskList);
        }

        public void onActionFailed(FeeResult result) {
            LOG.E(TAG, "onActionFailed");
            notifyDownloadError(result.bookId, result.chapterIds != null ? result.chapterIds.get(0) : 0,
                27, result.error);
            pendingChapters.clear();
        }

        public void onActionCancel(FeeResult result) {
            cancelFeeForChapters(result.bookId, result.chapterIds, result.type);
            pendingChapters.clear();
        }
    };
    /**
     * Passed to every VoiceDownloadTask.start call and forwards each download event to the
     * matching manager method.
     */
    public DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onDownloadFinish(VoiceDownloadTask task1) {
            BatchDownloaderManager.this.finishDownload(task1);
        }

        @Override
        public void onDownloadPositionChanged(VoiceDownloadTask task1) {
            BatchDownloaderManager.this.notifyProgress(task1);
        }

        @Override
        public void onError(int bookId, int chapterId, int type, Exception e) {
            BatchDownloaderManager.this.notifyDownloadError(bookId, chapterId, type, e);
        }

        @Override
        public void onFileTotalSize(VoiceDownloadTask task1) {
            BatchDownloaderManager.this.updateFileSize(task1);
        }
    };

    /**
     * Double-checked locking: the unlocked check skips the lock after creation, and the second
     * check stops two threads from each building a manager.
     */
    public static BatchDownloaderManager instance() {
        if (instance == null) {
            synchronized (BatchDownloaderManager.class) {
                if (instance == null) {
                    instance = new BatchDownloaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any exception yields an empty path, so lookups in taskMap miss and no task is changed.
     */
    private String resolveResourcePath(int bookId, int chapterId, int type) {
        try {
            return DownloadPathManager.instance().createPath(type).getResourcePath(String.valueOf(bookId), chapterId);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Status 8 is reported as LOADING_FEE by getDownloadStatus and is skipped by startNextTask, so
     * the queue moves past the cancelled chapter.
     */
    private void onFeeCancelled(int bookId, int chapterId, int type) {
        try {
            synchronized (taskMap) {
                String resourcePath = resolveResourcePath(bookId, chapterId, type);
                VoiceDownloadTask task = taskMap.get(resourcePath);
                if (task != null) {
                    task.mDownloadInfo.downloadStatus = 8;
                    BatchDownloadDao.getInstance().update(task);
                }
            }
            for (PluginRely.OnDownloadStateChangedListener listener : downloadObservers) {
                if (listener instanceof OnDownloadStateChangedAbsListener) {
                    ((OnDownloadStateChangedAbsListener) listener).onCancelFee(bookId, chapterId, type);
                } else {
                    listener.onCancelFee(bookId, chapterId);
                }
            }
            startNextTask();
        } catch (Exception e) {
            LOG.E(TAG, "onFeeCancel " + e.getMessage());
        }
    }

    /**
     * Each chapter is marked and announced separately; startNextTask runs once after the loop,
     * even if an exception cut it short.
     */
    private void cancelFeeForChapters(int bookId, List<Integer> chapterIds, int type) {
        if (chapterIds == null) {
            return;
        }
        try {
            for (int chapterId : chapterIds) {
                String resourcePath = resolveResourcePath(bookId, chapterId, type);
                synchronized (taskMap) {
                    VoiceDownloadTask task = taskMap.get(resourcePath);
                    if (task != null) {
                        task.mDownloadInfo.downloadStatus = 8;
                        BatchDownloadDao.getInstance().update(task);
                    }
                }
                for (PluginRely.OnDownloadStateChangedListener listener : downloadObservers) {
                    if (listener instanceof OnDownloadStateChangedAbsListener) {
                        ((OnDownloadStateChangedAbsListener) listener).onCancelFee(bookId, chapterId, type);
                    } else {
                        listener.onCancelFee(bookId, chapterId);
                    }
                }
            }
        } catch (Exception e) {
            LOG.E(TAG, "onFeeCancel " + e.getMessage());
        }
        startNextTask();
    }

    /**
     * Status -1 is not the running value 1, so startNextTask drops this task as current and looks
     * for the next waiting one.
     */
    private void notifyDownloadError(int bookId, int chapterId, int type, Exception e) {
        synchronized (taskMap) {
            String resourcePath = resolveResourcePath(bookId, chapterId, type);
            VoiceDownloadTask task = taskMap.get(resourcePath);
            if (task != null) {
                task.mDownloadInfo.downloadStatus = -1;
                BatchDownloadDao.getInstance().update(task);
            }
        }
        for (PluginRely.OnDownloadStateChangedListener listener : downloadObservers) {
            if (listener instanceof OnDownloadStateChangedAbsListener) {
                ((OnDownloadStateChangedAbsListener) listener).onError(bookId, chapterId, e, type);
            } else {
                listener.onError(bookId, chapterId, e);
            }
        }
        startNextTask();
    }

    /**
     * The total size is stored only while mFileSize is still 0, so the first reported size sticks;
     * a zero size makes both progress getters return their empty result.
     */
    private void updateFileSize(VoiceDownloadTask info) {
        VoiceDownloadTask task;
        synchronized (taskMap) {
            task = taskMap.get(info.mMediaFilePath);
            if (task != null && task.mFileSize == 0) {
                task.mFileSize = info.mDownloadInfo.fileTotalSize;
                BatchDownloadDao.getInstance().update(task);
            }
        }
    }

    /**
     * The task leaves taskMap before the timestamp update so that, when the last task finishes,
     * checkBookShelf sees an empty map and checks the book.
     */
    private void finishDownload(VoiceDownloadTask finished) {
        synchronized (taskMap) {
            taskMap.remove(finished.mMediaFilePath);
        }
        DownloadPathManager.instance().createFileManager(finished.type)
                .updateBookTimeStamp(String.valueOf(finished.mBookId), new TimeStampCallback() {
                    @Override
                    public void onTimeStampUpdated() {
                        // Observers hear of completion whether or not the timestamp update
                        // succeeds; only the success path checks the bookshelf.
                        for (PluginRely.OnDownloadStateChangedListener listener : downloadObservers) {
                            if (listener instanceof OnDownloadStateChangedAbsListener) {
                                ((OnDownloadStateChangedAbsListener) listener).onCompleted(finished.mBookId, finished.mChapterId, finished.type);
                            } else {
                                listener.onCompleted(finished.mBookId, finished.mChapterId);
                            }
                        }
                        checkBookShelf(finished);
                    }

                    @Override
                    public void onTimeStampUpdateFailed() {
                        for (PluginRely.OnDownloadStateChangedListener listener : downloadObservers) {
                            if (listener instanceof OnDownloadStateChangedAbsListener) {
                                ((OnDownloadStateChangedAbsListener) listener).onCompleted(finished.mBookId, finished.mChapterId, finished.type);
                            } else {
                                listener.onCompleted(finished.mBookId, finished.mChapterId);
                            }
                        }
                    }
                });
        BatchDownloadDao.getInstance().delete(finished);
        // Adds the book to the bookshelf only when the task has a processor and it reports the
        // book as missing for this type.
        if (finished.getProcessor() != null && !finished.getProcessor().queryBookExist(finished.mBookId, finished.type)) {
            finished.getProcessor().insertBookShelf(finished.mBookId, finished.mBookName, finished.type, "");
        }
        BatchDownloadDao.getInstance().delete(finished);
        // The finished task is no longer in taskMap, so startNextTask can only pick another
        // waiting task.
        startNextTask();
    }

    private void notifyLoadingTasker(int bookId, int chapterId, int type) {
        for (PluginRely.OnDownloadStateChangedListener listener : downloadObservers) {
            if (listener instanceof OnDownloadStateChangedAbsListener) {
                ((OnDownloadStateChangedAbsListener) listener).onLoadTasker(bookId, chapterId, type);
            } else {
                listener.onLoadTasker(bookId, chapterId);
            }
        }
    }

    /**
     * Persists the task on every progress event. The percent is getDownloadProgress() times 100,
     * truncated: 0.456 gives 45. Listeners are skipped when the task has no download info.
     */
    private void notifyProgress(VoiceDownloadTask task) {
        BatchDownloadDao.getInstance().update(task);
        for (PluginRely.OnDownloadStateChangedListener listener : downloadObservers) {
            DownloadInfo5 downloadInfo = task.mDownloadInfo;
            if (downloadInfo != null) {
                if (listener instanceof OnDownloadStateChangedAbsListener) {
                    ((OnDownloadStateChangedAbsListener) listener).onProgressChanged(task.mBookId, task.mChapterId,
                            (int) (downloadInfo.getDownloadProgress() * 100.0), task.mVelocity, task.type);
                } else {
                    listener.onProgressChanged(task.mBookId, task.mChapterId, (int) (downloadInfo.getDownloadProgress() * 100.0), task.mVelocity);
                }
            }
        }
    }

    private void notifyWait(VoiceDownloadTask task) {
        for (PluginRely.OnDownloadStateChangedListener listener : downloadObservers) {
            if (listener instanceof OnDownloadStateChangedAbsListener) {
                ((OnDownloadStateChangedAbsListener) listener).onWait(task.mBookId, task.mChapterId, task.type);
            } else {
                listener.onWait(task.mBookId, task.mChapterId);
            }
        }
    }

    private void notifyStart(VoiceDownloadTask task) {
        if (task == null) {
            return;
        }
        for (PluginRely.OnDownloadStateChangedListener listener : downloadObservers) {
            if (listener instanceof OnDownloadStateChangedAbsListener) {
                ((OnDownloadStateChangedAbsListener) listener).onStart(task.mBookId, task.mChapterId, task.type);
            } else {
                listener.onStart(task.mBookId, task.mChapterId);
            }
        }
    }

    /**
     * With stopAll true no next task is started here; stopAllDownloads relies on that, and
     * stopDownload calls startNextTask itself after leaving the lock.
     */
    private void notifyStop(VoiceDownloadTask task, boolean stopAll) {
        for (PluginRely.OnDownloadStateChangedListener listener : downloadObservers) {
            if (listener instanceof OnDownloadStateChangedAbsListener) {
                ((OnDownloadStateChangedAbsListener) listener).onStop(task.mBookId,
                        (int) (task.mDownloadInfo.getDownloadProgress() * 100.0), task.mChapterId, task.type);
            } else {
                listener.onStop(task.mBookId, (int) (task.mDownloadInfo.getDownloadProgress() * 100.0), task.mChapterId);
            }
        }
        if (!stopAll) {
            startNextTask();
        }
    }

    private void sendQueryAssetBroadcast() {
        Intent intent = new Intent("action_batch_download_query_asset");
        ActionManager.sendBroadcast(intent);
    }

    private void sendAddBookshelfBroadcast() {
        Intent intent = new Intent("action_batch_download_add_bookshelf");
        ActionManager.sendBroadcast(intent);
    }

    // Returns true when a task for the same file is already queued.
    private boolean enqueueTask(VoiceDownloadTask task, boolean resuming) {
        // A new path is queued with status 3. For an existing path the stored task is set back to
        // 3 unless resuming is true or its status is 8. Example: a stored task with status 2 and
        // resuming false waits again, while resuming true leaves it at 2.
        boolean alreadyExists;
        synchronized (taskMap) {
            if (!taskMap.containsKey(task.mMediaFilePath)) {
                task.mDownloadInfo.downloadStatus = 3;
                taskMap.put(task.mMediaFilePath, task);
                alreadyExists = false;
            } else {
                if (!resuming && taskMap.get(task.mMediaFilePath).mDownloadInfo.downloadStatus != 8) {
                    taskMap.get(task.mMediaFilePath).mDownloadInfo.downloadStatus = 3;
                    task.mDownloadInfo.downloadStatus = 3;
                }
                alreadyExists = true;
            }
        }
        // Checks the status of the passed task, not the stored one, so a duplicate fires onWait
        // only when the passed object ended with status 3.
        if (task.mDownloadInfo.downloadStatus == 3) {
            notifyWait(task);
        }
        return alreadyExists;
    }

    /**
     * Returns the type of the first queued task with these ids, or -1 when none; the two
     * deprecated getters use it to rebuild the resource path.
     */
    private int findDownloadType(int bookId, int chapterId) {
        synchronized (taskMap) {
            for (Map.Entry<String, VoiceDownloadTask> entry : taskMap.entrySet()) {
                VoiceDownloadTask t = entry.getValue();
                if (t.mBookId == bookId && t.mChapterId == chapterId) {
                    return t.type;
                }
            }
            return -1;
        }
    }

    /**
     * Acts only once the queue is empty, copying the book's database row into a BookInfo4 and
     * starting a single-book check.
     */
    private void checkBookShelf(VoiceDownloadTask finished) {
        if (finished == null || taskMap == null || !taskMap.isEmpty()) {
            return;
        }
        BookItem item = DBAdapter.getInstance().queryBookById(finished.mBookId);
        if (item != null) {
            BookInfo4 info = new BookInfo4();
            info.bookId = item.mBookID;
            info.totalSize = item.mDownTotalSize;
            info.bookType = item.mType;
            info.filePath = item.mFile;
            info.bookName = item.mName;
            CheckManager.getInstance().beginCheckSingleBook(info, null);
        }
    }

    // Picks the first waiting task unless one is already running; tasks without a media URL are charged first.
    private void startNextTask() {
        // A current task with status 1 blocks any switch; otherwise the first task with status 3
        // in insertion order becomes current.
        if (currentTask != null && currentTask.mDownloadInfo.downloadStatus == 1) {
            return;
        }
        currentTask = null;
        synchronized (taskMap) {
            for (Map.Entry<String, VoiceDownloadTask> entry : taskMap.entrySet()) {
                VoiceDownloadTask task = entry.getValue();
                if (task != null && task.mDownloadInfo.downloadStatus == 3) {
                    currentTask = task;
                    break;
                }
            }
        }
        if (currentTask != null) {
            // A task with a media URL starts downloading; one without is charged first (6 for
            // batch tasks, 5 otherwise), and feeCallback later stores the URL and starts it.
            if (!TextUtils.isEmpty(currentTask.mMediaUrl)) {
                currentTask.start(downloadListener);
            } else {
                PluginBridge processor = currentTask.getProcessor();
                VoiceDownloadTask t = currentTask;
                processor.fee(false, t.mChapterId, "down", t.isBatchTask ? 6 : 5, feeCallback);
            }
            // Observers get onStart both when the download begins and when only the fee request
            // was sent.
            notifyStart(currentTask);
        }
    }

    /**
     * Free storage is checked before each task; when it is zero or less the method returns at
     * once, skipping the DAO insert, startNextTask and observer callbacks, while tasks queued
     * earlier in the loop stay in taskMap.
     */
    private void enqueueTasks(List<VoiceDownloadTask> taskList) {
        if (taskList == null) {
            return;
        }
        boolean hasNewTask = false;
        for (VoiceDownloadTask task : taskList) {
            long availableSpace = StorageUtil.calcFreeCapacity(StorageUtil.getStorageDir());
            if (availableSpace <= 0L) {
                APP.showToast(R.string.no_storage);
                return;
            }
            notifyLoadingTasker(task.mBookId, task.mChapterId, task.type);
            if (!enqueueTask(task, false)) {
                hasNewTask = true;
            }
        }
        // The cast requires an ArrayList; the callers shown here build ArrayLists.
        BatchDownloadDao.getInstance().insert((ArrayList<VoiceDownloadTask>) taskList);
        startNextTask();
        // Enqueue observers are told of new tasks only when at least one path was new. The toast
        // appears only when no enqueue observer is registered. An empty list, or a list of
        // duplicates, goes to onTaskAlreadyExist.
        if (!taskList.isEmpty() && hasNewTask) {
            if (taskEnqueueObservers.isEmpty()) {
                PluginRely.showToast(R.string.response_download_task_added);
            } else {
                for (TaskEnqueueObserver observer : taskEnqueueObservers) {
                    observer.onTaskEnqueued(taskList);
                }
            }
        } else {
            for (TaskEnqueueObserver observer : taskEnqueueObservers) {
                observer.onTaskAlreadyExist(taskList);
            }
        }
    }

    /**
     * Every task in taskMap goes through enqueueTask, which always finds its path already present;
     * so resetStatus true keeps stored statuses, and false sets any task not at status 8 back to
     * waiting. Any exception is swallowed, skipping startNextTask.
     */
    private void restartAllTasks(boolean resetStatus) {
        if (Device.getNetType() == NET_TYPE_INVALID) {
            APP.showToast(R.string.reminder_update_fail);
            return;
        }
        try {
            synchronized (taskMap) {
                for (Map.Entry<String, VoiceDownloadTask> entry : taskMap.entrySet()) {
                    VoiceDownloadTask task = entry.getValue();
                    long availableSpace = StorageUtil.calcFreeCapacity(StorageUtil.getStorageDir());
                    if (availableSpace <= 0L) {
                        APP.showToast(R.string.no_storage);
                        return;
                    }
                    if (task.mDownloadInfo.downloadStatus == -2) {
                        notifyLoadingTasker(task.mBookId, task.mChapterId, task.type);
                    }
                    enqueueTask(task, resetStatus);
                }
            }
            startNextTask();
        } catch (Exception ignored) {
        }
    }

    // Asks the user before going on over a non-Wi-Fi network.
    private void runAfterNetworkCheck(Runnable runnable) {
        // Single-element array shared with WifiWarningListener, which sets it to true on confirm;
        // the dialog itself is posted to the application handler.
        boolean[] confirmationState = { false };
        IreaderApplication.getInstance().getHandler().post(new WifiWarningRunnable(this, confirmationState, runnable));
    }

    public static void setWifiConfirmed(boolean confirmed) {
        wifiConfirmed = confirmed;
    }

    public void feeWithCheckNetwork(VoiceDownloadTask task) {
        // The names are saved before the network check so a later feeCallback can build the task,
        // including when the method returns here without network.
        pendingNames.put(task.mMediaFilePath, new Pair<>(task.mBookName, task.mChapterName));
        int netType = Device.getNetType();
        if (netType == NET_TYPE_INVALID) {
            APP.showToast(R.string.reminder_update_fail);
            return;
        }
        // Off Wi-Fi and not yet confirmed, the fee waits for the dialog; on cancel
        // stopAllDownloads runs and the fee is never requested.
        if (netType != NET_TYPE_WIFI) {
            if (!wifiConfirmed) {
                runAfterNetworkCheck(new Runnable() {
                    @Override
                    public void run() {
                        task.getProcessor().fee(false, task.mChapterId, "down", 5, feeCallback);
                    }
                });
            } else {
                task.getProcessor().fee(false, task.mChapterId, "down", 5, feeCallback);
            }
        } else {
            task.getProcessor().fee(false, task.mChapterId, "down", 5, feeCallback);
        }
    }

    /**
     * Queues a fresh single task without charging first; startNextTask will charge it if it has no
     * media URL.
     */
    public void restartDownloadWithCheckNetwork(int bookId, String bookName, int chapterId, String chapterName, int type) {
        VoiceDownloadTask task = new VoiceDownloadTask(bookId, bookName, chapterId, chapterName, type);
        task.isBatchTask = false;
        List<VoiceDownloadTask> list = new ArrayList<>(1);
        list.add(task);
        startDownloadListWithCheckNetwork(list);
    }

    public void startDownloadWithCheckNetwork(int bookId, String bookName, int chapterId, String chapterName, int type) {
        VoiceDownloadTask task = new VoiceDownloadTask(bookId, bookName, chapterId, chapterName, type);
        task.isBatchTask = false;
        feeWithCheckNetwork(task);
    }

    /**
     * Unlike the other entry points, an empty queue or no network returns without a toast.
     */
    public void restartDownloadListWithCheckNetwork(final boolean resetStatus) {
        if (getNoneFinishTaskCount() == 0) {
            return;
        }
        int netType = Device.getNetType();
        if (netType == NET_TYPE_INVALID) {
            return;
        }
        if (netType != NET_TYPE_WIFI) {
            if (!wifiConfirmed) {
                runAfterNetworkCheck(new Runnable() {
                    @Override
                    public void run() {
                        restartAllTasks(resetStatus);
                    }
                });
            } else {
                restartAllTasks(resetStatus);
            }
        } else {
            restartAllTasks(resetStatus);
        }
    }

    private void migrateLegacyData() {
        DownloadPathManager.instance().createFileManager(26)
                .migrateDataSilently();
        DownloadPathManager.instance().createFileManager(27)
                .migrateDataSilently();
        DownloadPathManager.instance().migrateData();
    }

    /**
     * Restores persisted tasks into taskMap; a task saved with status 1 becomes currentTask, which
     * blocks startNextTask until that task's status changes. The resume is posted 5000 ms later
     * and only when some task has status 1, 3 or -2.
     */
    public void init() {
        try {
            migrateLegacyData();
            List<VoiceDownloadTask> list = BatchDownloadDao.getInstance().queryAll();
            if (list != null) {
                for (VoiceDownloadTask task : list) {
                    synchronized (taskMap) {
                        taskMap.put(task.mMediaFilePath, task);
                    }
                    if (task.mDownloadInfo.downloadStatus == 1) {
                        currentTask = task;
                    }
                }
            }
            if (!taskMap.isEmpty() && !isNoRunningTasks()) {
                IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartDownloadListWithCheckNetwork(true);
                    }
                }, 5000L);
            }
        } catch (Exception e) {
            LOG.E(TAG, "init Exception " + e.getMessage());
            LOG.e(e);
        }
    }

    /**
     * Only clears the singleton; the next instance() call builds an empty manager that needs
     * init() again.
     */
    public void exit() {
        instance = null;
    }

    public void addTaskEnqueuObserver(TaskEnqueueObserver observer) {
        taskEnqueueObservers.add(observer);
    }

    public void removeTaskEnqueuObserver(TaskEnqueueObserver observer) {
        taskEnqueueObservers.remove(observer);
    }

    public void addDownloadObserver(PluginRely.OnDownloadStateChangedListener observer) {
        downloadObservers.add(observer);
    }

    public void removeDownloadObserver(PluginRely.OnDownloadStateChangedListener observer) {
        downloadObservers.remove(observer);
    }

    public void startDownloadListWithCheckNetwork(final List<VoiceDownloadTask> taskList) {
        int netType = Device.getNetType();
        if (netType == NET_TYPE_INVALID) {
            APP.showToast(R.string.reminder_update_fail);
            return;
        }
        if (netType != NET_TYPE_WIFI) {
            if (!wifiConfirmed) {
                runAfterNetworkCheck(new Runnable() {
                    @Override
                    public void run() {
                        enqueueTasks(taskList);
                    }
                });
            } else {
                enqueueTasks(taskList);
            }
        } else {
            enqueueTasks(taskList);
        }
    }

    public void multiFeeWithCheckNetwork(final PluginBridge processor, final ArrayList<Integer> chapterIds, List<ChapterBean> chapters) {
        int netType = Device.getNetType();
        if (netType == NET_TYPE_INVALID) {
            APP.showToast(R.string.reminder_update_fail);
            return;
        }
        pendingChapters.addAll(chapters);
        if (netType != NET_TYPE_WIFI) {
            if (!wifiConfirmed) {
                runAfterNetworkCheck(new Runnable() {
                    @Override
                    public void run() {
                        APP.showProgressDialog(APP.getString(R.string.bksh_dialog_processing));
                        processor.fee(true, chapterIds, "", 5, multiFeeCallback);
                    }
                });
            } else {
                APP.showProgressDialog(APP.getString(R.string.bksh_dialog_processing));
                processor.fee(true, chapterIds, "", 5, multiFeeCallback);
            }
        } else {
            APP.showProgressDialog(APP.getString(R.string.bksh_dialog_processing));
            processor.fee(true, chapterIds, "", 5, multiFeeCallback);
        }
    }

    /**
     * Synchronized on the manager, not on taskMap, and counts every queued task whatever its
     * status.
     */
    public synchronized int getNoneFinishTaskCount() {
        return taskMap.size();
    }

    /**
     * Returns "downloaded/total" formatted by Util.fileSizeToM, or an empty string when no task
     * matches or the total size is still 0.
     */
    @Deprecated
    public String getDownloadProgress(int bookId, int chapterId) {
        int type = findDownloadType(bookId, chapterId);
        if (type == -1) {
            return "";
        }
        String resourcePath = DownloadPathManager.instance().createPath(type).getResourcePath(String.valueOf(bookId), chapterId);
        synchronized (taskMap) {
            if (taskMap.get(resourcePath) == null) {
                return "";
            }
            long totalSize = taskMap.get(resourcePath).mFileSize;
            long downloaded;
            if (taskMap.get(resourcePath).mDownloadInfo != null) {
                downloaded = taskMap.get(resourcePath).mDownloadInfo.fileCurrSize;
            } else {
                downloaded = 0L;
            }
            return totalSize == 0L ? "" : Util.fileSizeToM(downloaded) + "/" + Util.fileSizeToM(totalSize);
        }
    }

    /**
     * Reads progress from the length of the path's ".tmp" file. Long arithmetic truncates to whole
     * percent: 512 of 2048 bytes gives 100*512/2048 = 25, returned as 25.0.
     */
    @Deprecated
    public float getDownloadPercent(int bookId, int chapterId) {
        int type = findDownloadType(bookId, chapterId);
        if (type == -1) {
            return 0;
        }
        String resourcePath = DownloadPathManager.instance().createPath(type).getResourcePath(String.valueOf(bookId), chapterId);
        synchronized (taskMap) {
            if (taskMap.get(resourcePath) == null) {
                return 0.0f;
            }
            long totalSize = taskMap.get(resourcePath).mFileSize;
            File tmpFile = new File(resourcePath + ".tmp");
            long downloaded = tmpFile.length();
            return totalSize == 0 ? 0.0f : (int) (100 * downloaded / totalSize);
        }
    }

    public synchronized boolean isTaskExist(int bookId, int chapterId, int type) {
        String resourcePath = DownloadPathManager.instance().createPath(type).getResourcePath(String.valueOf(bookId), chapterId);
        return taskMap.containsKey(resourcePath);
    }

    /**
     * A finished file on disk wins over any queued status. Codes map as 1 RUN, 3 WAIT, 0 or 2
     * STOP, -1 ERROR, 4 FINISH, -2 DEFAULT and 8 LOADING_FEE; any other code or no task gives
     * DEFAULT.
     */
    public synchronized DownloadStatus getDownloadStatus(int bookId, int chapterId, int type) {
        String resourcePath = DownloadPathManager.instance().createPath(type).getResourcePath(String.valueOf(bookId), chapterId);
        if (FILE.isExist(resourcePath)) {
            return DownloadStatus.FINISH;
        }
        synchronized (taskMap) {
            VoiceDownloadTask task = taskMap.get(resourcePath);
            if (task != null) {
                if (task.mDownloadInfo.downloadStatus == 1) {
                    return DownloadStatus.RUN;
                } else if (task.mDownloadInfo.downloadStatus == 3) {
                    return DownloadStatus.WAIT;
                } else if (task.mDownloadInfo.downloadStatus == 2 || task.mDownloadInfo.downloadStatus == 0) {
                    return DownloadStatus.STOP;
                } else if (task.mDownloadInfo.downloadStatus == -1) {
                    return DownloadStatus.ERROR;
                } else if (task.mDownloadInfo.downloadStatus == 4) {
                    return DownloadStatus.FINISH;
                } else if (task.mDownloadInfo.downloadStatus == -2) {
                    return DownloadStatus.DEFAULT;
                } else if (task.mDownloadInfo.downloadStatus == 8) {
                    return DownloadStatus.LOADING_FEE;
                }
            }
            return DownloadStatus.DEFAULT;
        }
    }

    /**
     * Linear scan matching book, chapter and type, so equal ids with another type return null.
     */
    public VoiceDownloadTask getDownloadTask(int bookId, int chapterId, int type) {
        synchronized (taskMap) {
            for (Map.Entry<String, VoiceDownloadTask> entry : taskMap.entrySet()) {
                if (entry.getValue().mBookId == bookId && entry.getValue().mChapterId == chapterId) {
                    if (entry.getValue().type == type) {
                        return entry.getValue();
                    }
                }
            }
            return null;
        }
    }

    /**
     * The no-argument getDownloadTask may reload tasks from the DAO when the map is empty; each
     * task's processor is then paused.
     */
    public void pause() {
        if (getDownloadTask() != null) {
            synchronized (taskMap) {
                for (VoiceDownloadTask task : taskMap.values()) {
                    if (task != null && task.getProcessor() != null) {
                        task.getProcessor().pause();
                    }
                }
            }
        }
    }

    /**
     * Pauses and removes the task, deletes its chapter files and stored row, then starts the next
     * task before telling enqueue observers.
     */
    public void clearRunningTask(VoiceDownloadTask t) {
        synchronized (taskMap) {
            if (taskMap.containsKey(t.mMediaFilePath)) {
                taskMap.get(t.mMediaFilePath).pause();
                taskMap.remove(t.mMediaFilePath);
            }
        }
        DownloadPathManager.instance().createFileManager(t.type).deleteChapter(String.valueOf(t.mBookId), t.mChapterId);
        BatchDownloadDao.getInstance().delete(t);
        startNextTask();
        for (TaskEnqueueObserver observer : taskEnqueueObservers) {
            observer.onTaskCleared(t.mBookId, t.mChapterId);
        }
    }

    /**
     * Observers get a copy of the tasks taken before the map is cleared. No next task is started
     * and currentTask is left as it was.
     */
    public void clearAllRunningTasks() {
        for (TaskEnqueueObserver observer : taskEnqueueObservers) {
            observer.onAllTaskCleared(new ArrayList<>(taskMap.values()));
        }
        synchronized (taskMap) {
            for (Map.Entry<String, VoiceDownloadTask> entry : taskMap.entrySet()) {
                VoiceDownloadTask task = entry.getValue();
                task.pause();
                DownloadPathManager.instance().createFileManager(task.type)
                        .deleteChapter(String.valueOf(task.mBookId), task.mChapterId);
            }
            taskMap.clear();
        }
        BatchDownloadDao.getInstance().deleteAll();
    }

    public boolean isDownloaded(int bookId, int chapterId, int type) {
        try {
            return DownloadPathManager.instance().createFileManager(type).isDownloaded(bookId, chapterId);
        } catch (Exception e) {
            LOG.e(e);
            return false;
        }
    }

    /**
     * Lazily reloads from the DAO when the map is empty and returns the live map, so callers that
     * iterate it should hold the taskMap lock.
     */
    public synchronized Map<String, VoiceDownloadTask> getDownloadTask() {
        try {
            if (taskMap.isEmpty()) {
                List<VoiceDownloadTask> list = BatchDownloadDao.getInstance().queryAll();
                if (list != null) {
                    synchronized (taskMap) {
                        for (VoiceDownloadTask task : list) {
                            taskMap.put(task.mMediaFilePath, task);
                        }
                    }
                }
            }
            return taskMap;
        } catch (Exception e) {
            LOG.E(TAG, "加载下载列表失败 " + e.getMessage());
            return taskMap;
        }
    }

    /**
     * Clears currentTask first so the next startNextTask call searches from scratch; notifyStop is
     * passed true so no task starts while stopping, and the DAO then writes status 2 for all rows.
     */
    public void stopAllDownloads() {
        currentTask = null;
        synchronized (taskMap) {
            for (Map.Entry<String, VoiceDownloadTask> entry : taskMap.entrySet()) {
                VoiceDownloadTask task = entry.getValue();
                task.pause();
                notifyStop(task, true);
            }
        }
        BatchDownloadDao.getInstance().updateAllStatus(2);
    }

    public void stopDownload(int bookId, int chapterId, int type) {
        String resourcePath = DownloadPathManager.instance().createPath(type).getResourcePath(String.valueOf(bookId), chapterId);
        synchronized (taskMap) {
            VoiceDownloadTask task = taskMap.get(resourcePath);
            if (task == null) {
                return;
            }
            task.pause();
            BatchDownloadDao.getInstance().update(task);
            notifyStop(task, true);
        }
        startNextTask();
    }

    /**
     * True when the map is empty or no task has status 1, 3 or -2; init uses it to decide whether
     * to resume.
     */
    public boolean isNoRunningTasks() {
        synchronized (taskMap) {
            if (taskMap.isEmpty()) {
                return true;
            }
            for (Map.Entry<String, VoiceDownloadTask> entry : taskMap.entrySet()) {
                VoiceDownloadTask task = entry.getValue();
                if (task.mDownloadInfo.downloadStatus == 1 ||
                        task.mDownloadInfo.downloadStatus == 3 ||
                        task.mDownloadInfo.downloadStatus == -2) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * True only for status 2; a task with status 0, which getDownloadStatus also reports as STOP,
     * gives false here.
     */
    public boolean isStopTask(String bookId, int chapterId, int type) {
        String resourcePath = DownloadPathManager.instance().createPath(type).getResourcePath(bookId, chapterId);
        if (StringUtil.isEmptyNull(resourcePath)) {
            return false;
        }
        VoiceDownloadTask task = taskMap.get(resourcePath);
        return task != null && task.mDownloadInfo != null
                && task.mDownloadInfo.downloadStatus == 2;
    }

    public void setStopAll(boolean stop) {
        stopAll = stop;
    }

    public boolean isStopAll() {
        return stopAll;
    }

    /**
     * Called from enqueueTasks, clearRunningTask and clearAllRunningTasks with the affected tasks
     * or ids.
     */
    public interface TaskEnqueueObserver {

        void onTaskEnqueued(List<VoiceDownloadTask> list);

        void onTaskAlreadyExist(List<VoiceDownloadTask> list);

        void onAllTaskCleared(ArrayList<VoiceDownloadTask> list);

        void onTaskCleared(int bookId, int chapterId);
    }
    /**
     * Passed to the file manager's updateBookTimeStamp in finishDownload; both outcomes notify
     * completion.
     */
    public interface TimeStampCallback {
        void onTimeStampUpdated();

        void onTimeStampUpdateFailed();
    }
}
