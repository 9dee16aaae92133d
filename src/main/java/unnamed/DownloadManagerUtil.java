/*
 * Singleton front for the download manager that BookDownloadHelper supplies: it starts or resumes
 * downloads, cancels them, destroys the manager's stored requests and keeps a running count of
 * active tasks. The manager is fetched lazily by ensureInit under double-checked locking, and
 * reset drops it so the next call fetches it again. Every change to the count posts the new value
 * on the global event bus under COUNT_CHANGE_ACTION with key COUNT_EXTRA_KEY. The count stays
 * right only if callers pair each addition with a matching decrease.
 */
package unnamed;

import com.huawei.hms.network.file.api.Result;
import com.huawei.hms.network.file.download.api.DownloadManager;
import com.huawei.hms.network.file.download.api.GetRequest;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;

/**
 * HRDownloadManagerUtil
 */
public final class DownloadManagerUtil extends BaseDownloadManagerUtil {

    public static final String COUNT_CHANGE_ACTION = "DOWNLOADING_COUNT_CHANGE_ACTION";
    public static final String COUNT_EXTRA_KEY = "DOWNLOADING_COUNT";

    /**
     * Volatile, so the unlocked null check in ensureInit sees the manager only once it has been
     * fully assigned; it stays null if BookDownloadHelper returns none.
     */
    public volatile DownloadManager downloadManager;

    /**
     * Static, so every instance shares this flag, unlike taskCount.
     */
    public static AtomicBoolean addingTaskStatus = new AtomicBoolean(false);

    /**
     * Can go negative when decreases outnumber additions. getAllTaskCount clamps it when it is
     * read, but the posted events carry the raw value.
     */
    public AtomicInteger taskCount = new AtomicInteger(0);

    /**
     * Set through setDownloadHandler; while it is null, notifyIOLimit only logs a warning.
     */
    public DownloadHandler downloadHandler;

    public DownloadManagerUtil() {
    }

    public static class InstanceHolder {
        public static final DownloadManagerUtil INSTANCE = new DownloadManagerUtil();

        public static DownloadManagerUtil get() {
            return INSTANCE;
        }
    }

    /**
     * Wraps the count in an EventMessage, so subscribers on the global event bus receive every
     * change.
     */
    private void postDownloadingCount(long count) {
        EventMessage counterIntent = new EventMessage();
        counterIntent.setAction(COUNT_CHANGE_ACTION);
        counterIntent.putExtra(COUNT_EXTRA_KEY, count);
        GlobalEventBus.getInstance().getPublisher().post(counterIntent);
    }

    /**
     * The outer test skips locking once the manager is set, and the inner test stops two threads
     * from both calling init.
     */
    private void ensureInit() {
        if (this.downloadManager == null) {
            synchronized (this) {
                if (this.downloadManager == null) {
                    ReaderLog.i("ReaderCommon_HRDownloadManagerUtil", "checkDownloadInit");
                    init();
                }
            }
        }
    }

    /**
     * Clears the cached manager so the next ensureInit fetches it again, and also calls the base
     * class's resetTryStatus.
     */
    public static void reset() {
        synchronized (DownloadManagerUtil.class) {
            getInstance().downloadManager = null;
            getInstance().resetTryStatus();
        }
    }

    public static DownloadManagerUtil getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 添加任务计数
     */
    public void addTaskCountWhenStartTaskList(int count) {
        // Example: with 2 tasks counted, adding 3 stores and posts 5.
        taskCount.addAndGet(count);
        postDownloadingCount(taskCount.get());
    }

    /**
     * 下载任务cancel
     *
     * @param downloadTaskId taksId
     */
    public void cancelTask(long downloadTaskId) {
        ensureInit();
        // ensureInit can leave the manager null when BookDownloadHelper has none, so each caller
        // checks again and logs an error instead of calling it.
        if (downloadManager != null) {
            downloadManager.cancelRequest(downloadTaskId);
        } else {
            ReaderLog.e("ReaderCommon_HRDownloadManagerUtil", "cancelTask downloadManager is null");
        }
    }

    /**
     * 设置取消任务后任务总数
     *
     * @param count 取消数量
     */
    public void decreaseCountWhenCancelTask(int count) {
        // Example: a count of 1 decreased by 3 becomes -2, and -2 is what gets posted.
        taskCount.addAndGet(-count);
        postDownloadingCount(taskCount.get());
    }

    /**
     * 下载任务完成进行减1计数操作
     */
    public void decreaseTaskCountWhenStartComplete() {
        taskCount.decrementAndGet();
        postDownloadingCount(taskCount.get());
    }

    /**
     * 删除下载任务数据库
     */
    public void deleteDownloadDatabase() {
        ensureInit();
        if (downloadManager != null) {
            downloadManager.destoryRequests();
        } else {
            ReaderLog.e("ReaderCommon_HRDownloadManagerUtil", "deleteDownloadDatabase downloadManager is null");
        }
    }

    /**
     * 获取所有任务数
     *
     * @return 任务总数
     */
    public int getAllTaskCount() {
        int count = taskCount.get();
        // Example: a count of -2 is reset to 0 and 0 is returned. If another thread changed the
        // count first, compareAndSet leaves that value alone, yet this call still returns 0.
        if (count < 0) {
            taskCount.compareAndSet(count, 0);
            count = 0;
        }
        return count;
    }

    @Override
    public DownloadManager getDownloadManagerInstance() {
        ensureInit();
        return this.downloadManager;
    }

    /**
     * 获取下载实例
     */
    public void init() {
        // Runs under the lock when ensureInit calls it; a direct call repeats the null check
        // without locking.
        if (downloadManager == null) {
            downloadManager = BookDownloadHelper.getInstance().getBookDownloadManager();
        }
    }

    /**
     * initDownloadingCountInDb
     *
     * @param count 初始化入库的数据
     */
    public void initTaskRecordCountInDB(int count) {
        // Overwrites the count rather than adding to it, which discards any earlier increments and
        // decrements.
        taskCount.set(count);
        postDownloadingCount(taskCount.get());
    }

    /**
     * 是否是正在添加任务的状态
     *
     * @return boolean
     */
    public boolean isInAddTaskStatus() {
        return addingTaskStatus.get();
    }

    /**
     * 是否需要重试
     *
     * @return true 需要重试
     */
    public boolean isNeedTry() {
        return needTry.get();
    }

    /**
     * 发送IO受限事件通知
     */
    public void notifyIOLimit() {
        if (downloadHandler != null) {
            downloadHandler.onSendIoLimitEvent();
        } else {
            ReaderLog.w("ReaderCommon_HRDownloadManagerUtil", "notifyIOLimit failed , downloadHandler is null");
        }
    }

    /**
     * 下载任务
     *
     * @param downloadTaskParam 参数
     * @return downloadTaskId
     */
    public long startTask(DownloadTaskParam downloadTaskParam) {
        // Every failure returns -1. onException fires only for the directory and start failures
        // below, not for a null param, a null callback or a null download manager.
        if (downloadTaskParam == null) {//入参为空
            ReaderLog.w("ReaderCommon_HRDownloadManagerUtil", "downloadTaskParam is null");
            return -1;
        }

        DownloadTaskCallback callback = downloadTaskParam.getCallback();
        if (null == callback) {//必须设置回调
            ReaderLog.e("ReaderCommon_HRDownloadManagerUtil", "startTask failed, callback is null");
            return -1;
        }

        String destPath = downloadTaskParam.getSavePath();
        File destFile = new File(destPath, downloadTaskParam.getName());
        ///如果文件已经存在就先删除
        if (destFile.isFile() && destFile.exists()) {
            ReaderLog.i("ReaderCommon_HRDownloadManagerUtil", "startTask deleteFile");
            FileDeleter.delete(destFile.getPath());
        }
        // outFile is the save directory itself, and creating it must succeed before any request is
        // made.
        File outFile = new File(destPath);

        //创建父目录
        if (!DiskDirUtils.mkdirFileForDownload(outFile)) {
            callback.onException(70090102, "create dir path failed!!");
            return -1;
        }

        // Fetched straight from BookDownloadHelper rather than through ensureInit, so the cached
        // field is neither read nor set here.
        DownloadManager mDownloadManager = BookDownloadHelper.getInstance().getBookDownloadManager();
        if (mDownloadManager == null) {
            ReaderLog.e("ReaderCommon_HRDownloadManagerUtil", "startTask failed, downloadManager is null");
            return -1;
        }

        // A positive id marks an earlier task, which is resumed first. If resumeRequest does not
        // return SUCCESS, control falls through and a fresh request is built and started.
        if (downloadTaskParam.getDownloadTaskId() > 0L) {
            GetRequest request = BookDownloadHelper.getInstance().getRequest(downloadTaskParam, mDownloadManager);
            Result result = mDownloadManager.resumeRequest(request, callback);
            if (result.getCode() == Result.SUCCESS) {
                ReaderLog.i("ReaderCommon_HRDownloadManagerUtil", "createTask resumeRequest");
                return request.getId();
            }
        }

        //调用下载接口
        GetRequest request = BookDownloadHelper.getInstance().buildRequest(downloadTaskParam);
        Result result = mDownloadManager.start(request, callback);

        // The id returned on success is the id of the new request built just above.
        if (result.getCode() == Result.SUCCESS) {
            return request.getId();
        }

        ReaderLog.e("ReaderCommon_HRDownloadManagerUtil", "startTask err " + result.getCode() + ", " + result.getMessage());

        //回调结果
        callback.onException(result.getCode(), result.getMessage());
        return -1;
    }

    /**
     * Replaces any earlier handler; passing null makes later notifyIOLimit calls only log.
     */
    public void setDownloadHandler(DownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
    }

    /**
     * 设置是正在添加任务状态
     *
     * @param inTask boolean
     */
    public void setInAddTaskStatus(boolean inTask) {
        addingTaskStatus.set(inTask);
    }

}
