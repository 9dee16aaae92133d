/*
 * Decides which chapters of one book need a fresh download and which can resume, based on local
 * download-history records, then hands each group to BatchDownloadManager. A caller fills taskList
 * with addSingleTask or addTaskList, can supply a listener and a preloaded local map, then calls
 * startTask, which runs run() on the current thread or submits it to a pool. run derives the book
 * flags, looks up local records, sorts chapters in collectChapters, and submits them. Whole-EPub
 * books submit only one group, preferring new tasks and clearing the book's history first. When a
 * single chapter is already downloading, the task instead listens on the event bus and forwards
 * the matching completion or failure to the listener.
 */
package unnamed;

import android.os.Looper;

import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.reader.content.impl.download.logic.BatchDownloadManager;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.user.api.IDownLoadHistoryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public class BatchDownloadTask implements EventMessageListener, Runnable {

    private static final String TAG = "Content_BatchDownloadTask";

    /**
     * 保存着了将要被下载的章节以及未完成下载的章节任务
     */
    public List<ChapterDownloadInfo> taskList = new ArrayList<>();

    /**
     * Chapters with no usable local record, or whole-EPub chapters whose play source type no
     * longer matches; submitted with the new-task flag true and rebuilt on every collectChapters
     * call.
     */
    public List<ChapterDownloadInfo> newTaskChapters = new ArrayList<>();

    /**
     * Chapters whose local record is failed, pending, paused, starting (multi-chapter only) or
     * complete with its file gone; submitted with the new-task flag false.
     */
    public List<ChapterDownloadInfo> resumeTaskChapters = new ArrayList<>();

    /**
     * Copied from bookInfo at the start of run; chapter filtering and event matching compare
     * against it, so it is null before the first run.
     */
    public String bookId;

    public BookInfo bookInfo;

    /**
     * Set only when taskList holds exactly one entry; isSameBookChapter compares incoming events
     * against it.
     */
    public String chapterId;

    public long startTime;

    /**
     * True exactly when taskList has one entry, whichever add method filled it.
     */
    public boolean singleChapter;

    /**
     * True only for book type "1" that also reports whole EPub; it switches local lookups to use
     * bookId as the key.
     */
    public boolean wholeEPub;

    public boolean singleEpub;

    public boolean startRead;

    /**
     * Set true by addSingleTask and false by addTaskList; chooses between a per-chapter history
     * query and the preloaded map, and allows emergency submission.
     */
    public boolean singleDownloadTask;

    /**
     * 下载回调
     */
    public DownloadStateListener downloadListener;

    /**
     * event bus
     */
    public EventSubscriber subscriber = EventBus2.getInstance().getSubscriber(this);

    /**
     * Keyed by chapter id, or by bookId for whole EPub; read only when singleDownloadTask is
     * false.
     */
    public Map<String, BookChapter> localChapterMap = new HashMap<>();

    /**
     * While true, run replaces localChapterMap with a fresh history query, discarding anything
     * given to setLocalChapterMap.
     */
    public boolean queryLocalChapterMap = true;

    /**
     * bookInfo may be null; run then logs and returns without doing anything.
     */
    public BatchDownloadTask(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * Fills newTaskChapters and resumeTaskChapters from taskList and returns the last local record
     * looked up, which may be null. Chapters of other books are skipped. A chapter with a valid
     * local record is routed by its status through dealDownloadState.
     */
    private BookChapter collectChapters(boolean isEBook) {
        // Clearing first keeps a repeated run from queuing the same chapter twice.
        newTaskChapters.clear();
        resumeTaskChapters.clear();

        BookChapter localChapter = null;
        for (ChapterDownloadInfo downloadTaskInfo : taskList) {
            ChapterInfo chapterInfo = downloadTaskInfo.getChapterInfo();
            String downBookId = chapterInfo.getBookId();
            if (!StringUtils3.isEqual(bookId, downBookId)) {
                //跳过不同书籍的章节
                continue;
            }
            localChapter = getLocalChapter(chapterInfo.getChapterId(), chapterInfo.getChapterIndex());
            // A missing record, or one with a null or INVALID status, counts as never downloaded.
            if (localChapter == null || localChapter.getStatue() == null || localChapter.getStatue() == LoadState.INVALID) {
                //整本下载按章排序已添加过的走断点续传，未添加过的构建新任务
                newTaskChapters.add(downloadTaskInfo);
            } else if (isEBook) {
                int targetPlaySourceType = downloadTaskInfo.getPlaySourceType();
                int localPlaySourceType = localChapter.getPlaySourceType();
                LoadState downLoadStatus = localChapter.getStatue();
                // In whole-EPub mode the first chapter judged new stops the scan, so later
                // chapters are put in neither list.
                if (isWholeEPubNewTask(wholeEPub, targetPlaySourceType, localPlaySourceType, downLoadStatus)) {
                    newTaskChapters.add(downloadTaskInfo);
                    break;
                } else {
                    dealDownloadState(downloadTaskInfo, localChapter);
                }
            } else {
                dealDownloadState(downloadTaskInfo, localChapter);
            }
        }
        // In whole-EPub map mode every lookup uses the bookId key, so this is the book's own
        // record; otherwise it is the record of the last chapter of this book that was scanned.
        return localChapter;
    }

    /**
     * Routes a chapter that has a local record by its status; nothing is queued for a complete
     * chapter whose file still exists.
     */
    private void dealDownloadState(ChapterDownloadInfo downloadTaskInfo, BookChapter localChapter) {
        LoadState downLoadStatus = localChapter.getStatue();
        AppLog.i(TAG, "dealDownloadState downLoadStatus:" + downLoadStatus);
        switch (downLoadStatus) {
            case COMPLETE:
                boolean fileExists = FileDeleter.isFileExists(FileDeleter.createFile(localChapter.getFilePath()));
                AppLog.i(TAG, "dealDownloadState isFileExists:" + fileExists);
                if (fileExists) {
                    if (downloadListener != null) {
                        // The completion callback is built from the local record, so the listener
                        // gets the same bean shape as after a real download.
                        DownloadTaskBean downloadInfo = new DownloadTaskBean();
                        downloadInfo.setFilePath(localChapter.getFilePath());
                        Long totalSize = localChapter.getChapterTotalSize();
                        if (totalSize != null) {
                            //通知完成回调时所有文件需赋值总大小
                            downloadInfo.setFileSize(totalSize);
                        }
                        Long alreadySize = localChapter.getChapterDownloadSize();
                        if (alreadySize != null) {
                            //通知完成回调时所有文件需赋值已下载大小
                            downloadInfo.setAlreadyDownloadSize(alreadySize);
                        }
                        downloadListener.onCompleted(downloadInfo);
                    }
                    // This break runs only when the file exists; a complete record with a missing
                    // file falls through and the chapter is resumed.
                    break;
                }
            case FAILED:
            case PENDING:
                resumeTaskChapters.add(downloadTaskInfo);
                break;
            // For one chapter already downloading, queuing it again is skipped and the result is
            // awaited on the event bus; in a batch it is resumed.
            case STARTING:
                if (singleChapter) {
                    registerSubscriber();
                } else {
                    resumeTaskChapters.add(downloadTaskInfo);
                }
                break;
            case PAUSE:
                resumeTaskChapters.add(downloadTaskInfo);
                break;
            // Any other status is logged and the chapter is dropped from both lists.
            default:
                AppLog.w(TAG, "dealDownloadState other downLoadStatus:" + downLoadStatus);
        }
    }

    /**
     * Resumed chapters go straight to addDownloadList with false. New chapters go straight in with
     * true when no local record exists; otherwise the book's history is deleted first, and if the
     * service is missing or the deletion fails nothing is queued.
     */
    private void downloadWholeEPubBook(List<ChapterDownloadInfo> chapters, boolean isNewTask, BookChapter localChapter) {
        AppLog.i(TAG, "downloadWholeEPubBook isNewTask:" + isNewTask);
        if (!isNewTask) {
            BatchDownloadManager.addDownloadList(bookInfo, chapters, downloadListener, false);
        } else if (localChapter == null) {
            AppLog.i(TAG, "downloadWholeEPubBook localChapter is null direct addDownloadList");
            BatchDownloadManager.addDownloadList(bookInfo, chapters, downloadListener, true);
        } else {
            IDownLoadHistoryService iDownloadHistoryService = ServiceLoader.getService(IDownLoadHistoryService.class);
            if (iDownloadHistoryService == null) {
                AppLog.e(TAG, "downloadWholeEPubBook iDownloadHistoryService is null");
                return;
            }
            AppLog.d(TAG, "downloadWholeEPubBook localChapter is exits to deleteBookList");
            List<String> downLoadBooks = new ArrayList<>();
            downLoadBooks.add(bookInfo.getBookId());
            long start = System.currentTimeMillis();
            // Deletion is asynchronous, so addDownloadList is called from the success callback to
            // keep the order delete-then-add.
            iDownloadHistoryService.deleteBookList(new DatabaseCallback2() {
                @Override
                public void onDatabaseFailure(String code) {
                    AppLog.e(TAG, "deleteBookList Failure ErrorCode:" + code);
                }

                @Override
                public void onDatabaseSuccess(OperationData result) {
                    AppLog.i(TAG, "deleteBookList Success costTime:" + (System.currentTimeMillis() - start) + "ms");
                    BatchDownloadManager.addDownloadList(bookInfo, chapters, downloadListener, true);
                }
            }, downLoadBooks);
        }
    }

    /**
     * Whole EPub matches on book id alone; a start-read single EPub from source type 102 compares
     * the stored chapterId with the event's book id; otherwise both book and chapter ids must
     * match. An empty bookId or chapterId never matches.
     */
    private boolean isSameBookChapter(String downloadBookId, String downloadChapterId, int downloadPlaySourceType) {
        boolean isSameBookId = StringUtils3.isNotEmpty(bookId) && StringUtils3.isEqual(bookId, downloadBookId);
        AppLog.i(TAG, "isSameBookChapter mBookId:" + bookId + ",downloadBookId:" + downloadBookId + ",mChapterId:" + chapterId
            + ",downloadChapterId:" + downloadChapterId + ",isStartRead:" + startRead);
        if (wholeEPub) {
            return isSameBookId;
        } else if (startRead && singleEpub && downloadPlaySourceType == 102) {
            //该来源类型下以下载书籍id比对章节id
            return isSameBookId && StringUtils3.isNotEmpty(chapterId) && StringUtils3.isEqual(chapterId, downloadBookId);
        }
        return isSameBookId && StringUtils3.isNotEmpty(chapterId) && StringUtils3.isEqual(chapterId, downloadChapterId);
    }

    /**
     * Example: while local status is STARTING with source type 2, a target of 3 makes a new task
     * but a target of 0 does not; for any other status a target of 0, or any type other than 2,
     * makes a new task, and 2 resumes.
     */
    private boolean isWholeEPubNewTask(boolean isWholeEPub, int targetPlaySourceType, int localPlaySourceType, LoadState downLoadStatus) {
        AppLog.d(TAG, "isWholeEPubNewTask targetPlaySourceType:" + targetPlaySourceType + ",localPlaySourceType:" + localPlaySourceType);
        if (!isWholeEPub) {
            return false;
        } else if (downLoadStatus == LoadState.STARTING) {
            return targetPlaySourceType > 0 && targetPlaySourceType != localPlaySourceType;
        } else {
            return targetPlaySourceType <= 0 || targetPlaySourceType != localPlaySourceType;
        }
    }

    /**
     * Batch mode reads the preloaded map; single mode queries the history service per chapter. A
     * null result, including when the service is missing, makes the chapter a new task.
     */
    private BookChapter getLocalChapter(String chapterId, int chapterIndex) {
        if (!singleDownloadTask) {
            return localChapterMap.get(wholeEPub ? bookId : chapterId);
        }
        IDownLoadHistoryService iDownloadHistoryService = ServiceLoader.getService(IDownLoadHistoryService.class);
        if (iDownloadHistoryService == null) {
            AppLog.e(TAG, "getLocalChapter IDownLoadHistoryService is null");
            return null;
        }
        return iDownloadHistoryService.getDownLoadLocalChapter(wholeEPub, bookId, chapterId, chapterIndex);
    }

    /**
     * 传bookId，从下载历史数据表中获取该book下所有下载过的章节
     */
    private Map<String, BookChapter> loadLocalChapterMap() {
        // An empty map when the service is missing sends every chapter to the new-task list.
        Map<String, BookChapter> localMap;
        IDownLoadHistoryService iDownloadHistoryService = ServiceLoader.getService(IDownLoadHistoryService.class);
        if (iDownloadHistoryService != null) {
            localMap = iDownloadHistoryService.getLocalChaptersMap(bookId, wholeEPub);
        } else {
            localMap = new HashMap<>(0);
        }
        return localMap;
    }

    /**
     * Only reached for a single chapter already in STARTING state; handleDownloadEvent unregisters
     * after the first matching event.
     */
    private void registerSubscriber() {
        AppLog.i(TAG, "registerSubscriber");
        subscriber.addAction("event_bus_book_download_complete_action");
        subscriber.addAction("event_bus_book_download_exception_action");
        subscriber.register();
    }

    private void unregisterSubscriber() {
        AppLog.i(TAG, "unregisterSubscriber");
        subscriber.unregister();
    }

    /**
     * A null argument leaves taskList empty, so run queues nothing and singleChapter is false.
     */
    public void addSingleTask(ChapterDownloadInfo chapterDownloadInfo) {
        taskList.clear();
        singleDownloadTask = true;
        if (chapterDownloadInfo != null) {
            taskList.add(chapterDownloadInfo);
        }
    }

    public void addTaskList(List<ChapterDownloadInfo> taskListStr) {
        taskList.clear();
        singleDownloadTask = false;
        if (CollectionUtils.isNotEmpty(taskListStr)) {
            taskList.addAll(taskListStr);
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        if (eventMessage == null) {
            AppLog.e(TAG, "onEventMessageReceive eventMessage is null");
            return;
        }
        String action = eventMessage.getAction();
        if (StringUtils3.isEmpty(action)) {
            AppLog.e(TAG, "onEventMessageReceive action is empty");
            return;
        }
        switch (action) {
            case "event_bus_book_download_complete_action":
                handleDownloadEvent(eventMessage, true);
                break;
            case "event_bus_book_download_exception_action":
                handleDownloadEvent(eventMessage, false);
                break;
            default:
                AppLog.w(TAG, "onEventMessageReceive other action:" + action);
                break;
        }
    }

    /**
     * @param eventMessage       eventMessage
     * @param isDownloadSuccess true:成功，false:失败
     */
    private void handleDownloadEvent(EventMessage eventMessage, boolean isDownloadSuccess) {
        // Events for other books or chapters are ignored and the subscription stays active; only a
        // match is forwarded, followed by unregistering, so the listener hears one result.
        BookDownloadInfo2 downloadTaskInfo = CastUtils.cast(eventMessage.getSerializableExtra("download_task_info"), BookDownloadInfo2.class);
        if (downloadTaskInfo == null) {
            AppLog.e(TAG, "handlerDownloadEventMes downloadTaskInfo is null");
            return;
        }

        BookBriefInfo bookInfo = downloadTaskInfo.getBookInfo();
        ChapterInfo chapterInfo = downloadTaskInfo.getChapterInfo();
        if (bookInfo == null || chapterInfo == null) {
            AppLog.e(TAG, "handlerDownloadEventMes downloadTaskInfoBookInfo or chapterInfo is null");
            return;
        }
        int downloadPlaySourceType = downloadTaskInfo.getPlaySourceType();
        boolean isSameBookChapter = isSameBookChapter(bookInfo.getBookId(), chapterInfo.getChapterId(), downloadPlaySourceType);
        AppLog.i(TAG, "isDownloadSuccess:" + isDownloadSuccess + ",isSameBookChapter:" + isSameBookChapter + ",playSourceType:" + downloadPlaySourceType);
        if (isSameBookChapter) {
            AppLog.i(TAG, "handlerDownloadEventMes isDownloadSuccess:" + isDownloadSuccess);
            if (isDownloadSuccess) {
                if (downloadListener != null) {
                    downloadListener.onCompleted(downloadTaskInfo.getDownloadTaskBean());
                }
            } else {
                if (downloadListener != null) {
                    downloadListener.onException(downloadTaskInfo.getDownloadTaskBean(), downloadTaskInfo.getDownloadException());
                }
            }
            unregisterSubscriber();
        }
    }

    @Override
    public void run() {
        if (bookInfo == null || StringUtils3.isEmpty(bookInfo.getBookId())) {
            AppLog.e(TAG, "bookInfo is null or bookId is empty");
            return;
        }

        startTime = System.currentTimeMillis();
        // Only book type "1" is treated as an e-book, which whole-EPub handling and source-type
        // checks require.
        boolean isEBook = "1".equals(bookInfo.getBookType());
        wholeEPub = isEBook && bookInfo.isWholeEPub();
        bookId = bookInfo.getBookId();
        singleEpub = bookInfo.isSingleEpub();
        AppLog.i(TAG, "isEBook:" + isEBook + ",isWholeEPub:" + wholeEPub + ",isSingleEPub:" + singleEpub + ",isSingleDownloadTask:" + singleDownloadTask);
        singleChapter = taskList.size() == 1;

        if (singleChapter) {
            ChapterDownloadInfo downloadInfo = taskList.get(0);
            if (downloadInfo != null) {
                // chapterId and startRead are used only for matching event-bus results in
                // isSameBookChapter.
                chapterId = downloadInfo.getChapterInfo().getChapterId();
                startRead = downloadInfo.isStartRead();
            }
        }
        // Single tasks skip the bulk query because getLocalChapter queries history per chapter
        // instead.
        if (!singleDownloadTask && queryLocalChapterMap) {
            localChapterMap = loadLocalChapterMap();
        }

        BookChapter localChapter = collectChapters(isEBook);
        int resumeTaskListSize = resumeTaskChapters.size();
        AppLog.i(TAG, "newTaskChapterList.size:" + newTaskChapters.size() + ",resumeTaskTaskList.size():" + resumeTaskListSize);
        // Whole EPub submits either the new list or the resume list, never both; other books may
        // submit both, new ones first.
        if (wholeEPub) {
            if (CollectionUtils.isNotEmpty(newTaskChapters)) {
                //新建任务优先级高于续传任务，走全整本书下载
                downloadWholeEPubBook(newTaskChapters, true, localChapter);
            } else if (CollectionUtils.isNotEmpty(resumeTaskChapters)) {
                downloadWholeEPubBook(resumeTaskChapters, false, localChapter);
            } else {
                AppLog.e(TAG, "newTaskChapterList and resumeTaskChapterList is empty");
            }
        } else {
            if (CollectionUtils.isNotEmpty(newTaskChapters)) {
                BatchDownloadManager.addDownloadList(bookInfo, newTaskChapters, downloadListener, true);
            }
            if (CollectionUtils.isNotEmpty(resumeTaskChapters)) {
                BatchDownloadManager.addDownloadList(bookInfo, resumeTaskChapters, downloadListener, false);
            }
        }
        AppLog.i(TAG, "BatchDownloadTask costTime:" + (System.currentTimeMillis() - startTime) + "ms,isSingleDownloadTask:" + singleDownloadTask + ",bookId:" + bookId + ",chapterId:" + chapterId);
    }

    public void setHrDownloadListener(DownloadStateListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Entries are copied into this task's own map; a null or empty argument just clears it. Call
     * setQueryLocalChapterMap(false) too, or run overwrites the map.
     */
    public void setLocalChapterMap(Map<String, BookChapter> localChapterMap) {
        this.localChapterMap.clear();
        if (CollectionUtils.isNotEmpty(localChapterMap)) {
            this.localChapterMap.putAll(localChapterMap);
        }
    }

    public void setQueryLocalChapterMap(boolean needQueryLocalChapterMap) {
        this.queryLocalChapterMap = needQueryLocalChapterMap;
    }

    /**
     * Off the main thread run executes synchronously; on it, the work is submitted, with a single
     * task's first download using the emergency queue.
     */
    public void startTask() {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        AppLog.i(TAG, "startTask isMainLooper:" + isMainThread);
        if (!isMainThread) {
            //当前为子线程，直接执行
            run();
        } else {
            //当前线程是主线程情况，允许将同步任务变为异步任务
            ChapterDownloadInfo downloadInfo = CollectionUtils.getListElement(taskList, 0);
            boolean isNeedImmediateStart = downloadInfo != null && downloadInfo.isFirstDownload();
            if (singleDownloadTask && isNeedImmediateStart) {
                ThreadUtils.emergencySubmit(this);
            } else {
                ThreadUtils.submit(this);
            }
        }
    }
}
