/*
 * Process-wide singleton that owns the common DownloadManagerWrapper and passes task start, pause,
 * cancel and lookup calls on to it. When the manager is not built yet, most calls log and skip.
 * init creates the manager lazily through HRDownloadHelpUtil.initDefault; clear drops it and
 * unregisters the network receiver. An atomic counter tracks outstanding tasks, and callers adjust
 * it as task lists start, complete or are cancelled. A background handler thread is started on
 * first use for URL work. On a switch to mobile data it may pause everything and send an IO-limit
 * event through the registered IBaseDownloadHandler.
 */
package com.huawei.reader.common.download;

import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadManager;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.download.source.DownloadHandlerWrapper;
import com.huawei.reader.common.download.source.DownloadManagerWrapper;
import com.huawei.reader.common.download.source.IBaseDownloadHandler;
import com.huawei.reader.common.utils.ManInTheDiskUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class HRDownloadManagerUtil extends BaseDownloadManagerUtil {
    /**
     * Static, so every caller shares it; only setInAddTaskStatus changes it.
     */
    public static AtomicBoolean inAddTaskFlag = new AtomicBoolean(false);

    /**
     * 下载管理器
     */
    public DownloadManagerWrapper downloadManager;

    /**
     * Can go negative if decrements outrun increments; getAllTaskCount clamps such values to zero.
     */
    public AtomicInteger taskRecordCount = new AtomicInteger(0);

    /**
     * IBaseDownloadHandler
     */
    public IBaseDownloadHandler downloadHandler;

    /**
     * Created once by getUrlHandler; nothing here quits its thread.
     */
    public Handler urlHandler = null;

    private HRDownloadManagerUtil() {

    }

    /**
     * getInstance
     *
     * @return HRDownloadManagerUtil
     */
    public static HRDownloadManagerUtil getInstance() {
        // The holder class is initialized on first access, so class loading creates the instance
        // lazily and only once.
        return InstanceHolder.getInstance();
    }

    /**
     * 清除下载管理器并注销网络监听
     */
    public static void clear() {
        synchronized (HRDownloadManagerUtil.class) {
            // Acts only after the default module was registered through initDownloadManager.
            // Nulling the field lets a later init build a new manager.
            if (HRDownloadHelpUtil.getDownloadConfigBeanMap()
                    .get("com.huawei.reader.common.download.downloadManager") != null) {
                getInstance().downloadManager = null;
                getInstance().unregisterReceiver();
            }
        }
    }

    /**
     * 数据库查询任务
     *
     * @param downloadTaskId downloadTaskId
     * @return DownloadTaskBean
     */
    @Override
    public DownloadTaskBean getTaskFromDB(long downloadTaskId) {
        // Returns null before init or after clear.
        return downloadManager == null ? null : downloadManager.getTaskFromDB(downloadTaskId);
    }

    public void addTaskCountWhenStartTaskList(int taskCount) {
        taskRecordCount.addAndGet(taskCount);
    }

    public void decreaseCountWhenCancelTask(int taskCount) {
        this.taskRecordCount.addAndGet(-taskCount);
    }

    public void decreaseTaskCountWhenStartComplete() {
        taskRecordCount.decrementAndGet();
    }

    public int getAllTaskCount() {
        // A negative count reads as zero. compareAndSet resets the stored value only if no other
        // thread changed it in between: -2 becomes 0, but if another thread has just added to it,
        // the stored value is left alone.
        int taskCount = taskRecordCount.get();
        if (taskCount < 0) {
            taskRecordCount.compareAndSet(taskCount, 0);
            taskCount = 0;
        }
        return taskCount;
    }

    /**
     * synchronized so that concurrent callers share one HandlerThread. getLooper waits until the
     * started thread has its looper.
     */
    public synchronized Handler getUrlHandler() {
        if (urlHandler == null) {
            HandlerThread thread = new HandlerThread("ReaderCommon_HRDownloadManagerUtil");
            thread.start();
            urlHandler = new Handler(thread.getLooper());
        }
        return urlHandler;
    }

    public void init() {
        // 初始化下载管理器
        if (downloadManager == null) {
            // Builds only while downloadManager is null, so repeated calls reuse the same manager.
            downloadManager = HRDownloadHelpUtil.initDefault();
        }
    }


    /**
     * 初始化任务记录
     *
     * @param count count
     */
    public void initTaskRecordCountInDB(int count) {
        // Overwrites whatever count is running, whatever it was.
        taskRecordCount.set(count);
    }

    public boolean isInAddTaskStatus() {
        return inAddTaskFlag.get();
    }

    public boolean isNeedTry() {
        return needTry.get();
    }

    /**
     * 获取下载管理器
     *
     * @return DownloadManager
     */
    @Override
    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * 流量监控告警
     */
    public void notifyIOLimit() {
        if (downloadHandler != null) {
            downloadHandler.onSendIoLimitEvent();
        } else {
            Logger.w("ReaderCommon_HRDownloadManagerUtil", "notifyIOLimit failed , downloadHandler is null");
        }
    }

    @Override
    public void onChangeToMobile() {
        // Acts only when checkMobileDownload returns true, that is when Wi-Fi is reported or the
        // mobile-data setting is on (the default). In that case all tasks pause, the retry
        // runnable is removed and an IO-limit event is sent.
        if (HRDownloadHelpUtil.checkMobileDownload()) {
            Logger.i("ReaderCommon_HRDownloadManagerUtil", "onChangeToMobile, prompt mobile limit");
            pauseAllTask();
            removeRetryRunnable();
            notifyIOLimit();
        }
    }

    /**
     * 暂停所有下载任务
     */
    public void pauseAllTask() {
        if (downloadManager != null) {
            downloadManager.pauseAll();
        }
        // Also drops all queued URL work. This runs even when the manager is null, and it starts
        // the handler thread if none exists yet.
        getUrlHandler().removeCallbacksAndMessages(null);
    }

    /**
     * 暂停下载任务
     */
    public void pauseTask(long downloadTaskId) {
        if (downloadManager != null) {
            downloadManager.pauseTask(downloadTaskId);
        } else {
            Logger.e("ReaderCommon_HRDownloadManagerUtil", "pauseTask downloadManager is null");
        }
    }

    public void pauseTasks(List<Long> downloadTaskIds) {
        if (downloadManager != null) {
            downloadManager.pauseTasks(downloadTaskIds);
        } else {
            Logger.e("ReaderCommon_HRDownloadManagerUtil", "pauseTasks downloadManager is null");
        }
    }

    /**
     * 下载任务cancel
     */
    public void cancelTask(long downloadTaskId) {
        if (downloadManager != null) {
            downloadManager.cancelTask(downloadTaskId);
        } else {
            Logger.e("ReaderCommon_HRDownloadManagerUtil", "cancelTask downloadManager is null");
        }
    }

    public void cancelTaskList(List<Long> downloadTaskIds) {
        // Null ids are skipped; every other id goes through cancelTask, so with no manager an
        // error is logged once per id.
        for (Long taskId : downloadTaskIds) {
            if (taskId != null) {
                cancelTask(taskId);
            }
        }
    }

    /**
     * 删除下载任务数据库: every task the manager holds is cancelled and forgotten.
     */
    public void deleteDownloadDatabase() {
        if (downloadManager == null) {
            Logger.e("ReaderCommon_HRDownloadManagerUtil", "deleteDownloadDatabase downloadManager is null");
            return;
        }
        // Cancels each task returned by getAllTasks, one at a time.
        for (DownloadTaskBean task : downloadManager.getAllTasks()) {
            downloadManager.cancelTask(task.getId());
        }
    }

    public void setDownloadHandler(IBaseDownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
    }


    /**
     * 修改添加任务状态
     *
     * @param status status
     */
    public void setInAddTaskStatus(boolean status) {
        HRDownloadManagerUtil.inAddTaskFlag.set(status);
    }

    /**
     * 启动已有的下载任务
     */
    public void startInitTask(Long downloadTaskId) throws DownloadException {
        if (downloadManager == null) {
            Logger.e("ReaderCommon_HRDownloadManagerUtil", "startInitTask failed downloadManager is null");
            return;
        }
        // Unlike the other forwarding methods, framework failures here reach the caller as
        // DownloadException.
        downloadManager.startTask(downloadTaskId);

    }

    /**
     * 下载任务
     *
     * @param downloadTaskParam 下载参数
     * @return 任务id
     */
    public long startTask(DownloadTaskParam downloadTaskParam) {
        // Returns -1 for a null param or when the save directory can't be created; otherwise it
        // returns the id from startBaseTask.
        if (downloadTaskParam == null) {
            Logger.w("ReaderCommon_HRDownloadManagerUtil", "downloadTaskParam is null");
            return -1;
        }

        HRDownloadListener downloadListener = downloadTaskParam.getDownloadListener();
        // The bean is built before the directory check so that the listener can receive it in
        // onException. The wrapper gets the listener, the expected size and the default manager's
        // name.
        DownloadTaskBean dBean = HRDownloadHelpUtil.generateDownloadTaskBean(downloadTaskParam,
                new DownloadHandlerWrapper(downloadListener, downloadTaskParam.getFileSize(),
                        "com.huawei.reader.common.download.downloadManager"));
        if (!ManInTheDiskUtils.mkdirFileForDownload(new File(downloadTaskParam.getSavePath()))) {
            // 20001 is the same value as DownloadExceptionCode.EX_CREATE_FILE_FAILED.
            DownloadException exception = new DownloadException(20001, "create dir path failed!!");
            // The listener may be null; the -1 return still tells the caller the task did not
            // start.
            if (downloadListener != null) {
                downloadListener.onException(dBean, exception);
            }
            return -1;
        }
        return startBaseTask(downloadListener, dBean);
    }

    public static class InstanceHolder {
        public static final HRDownloadManagerUtil INSTANCE = new HRDownloadManagerUtil();

        public static HRDownloadManagerUtil getInstance() {
            return INSTANCE;
        }
    }
}
