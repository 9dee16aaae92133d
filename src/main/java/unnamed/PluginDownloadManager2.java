/*
 * Process-wide singleton that obtains a plugin DownloadManager from PluginDownloadHelper on first
 * use and uses it to start, resume or cancel download tasks. cancelTask,
 * getDownloadManagerInstance and startTask call ensureInit before touching the manager. startTask
 * checks the request and its callback, compares the file size with free storage and creates the
 * save directory. It then tries to resume a previously assigned task and falls back to a fresh
 * start. Failures go to the request's callback as an error code and message, and -1 comes back as
 * the task id. A separately set DownloadHandler receives IO-limit notifications.
 */
package unnamed;

import com.huawei.hms.network.file.api.Result;
import com.huawei.hms.network.file.download.api.DownloadManager;
import com.huawei.hms.network.file.download.api.GetRequest;

import java.io.File;

public class PluginDownloadManager2 extends BaseDownloadManager {
    public volatile DownloadManager downloadManager;
    public DownloadHandler downloadHandler;

    public PluginDownloadManager2() {

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a manager
     * published by another thread. init can still leave the field null, so every caller checks it
     * again afterwards.
     */
    private void ensureInit() {
        if (downloadManager == null) {
            synchronized (this) {
                if (downloadManager == null) {
                    AppLog2.info3("ReaderCommon_HRPluginDownloadManger", "checkDownloadInit");
                    init();
                }
            }
        }
    }

    public static PluginDownloadManager2 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 初始化
     *
     */
    public void init() {
        // If the helper returns null, the field stays null and the next ensureInit call tries
        // again.
        if (downloadManager != null) {
            return;
        }
        downloadManager = PluginDownloadHelper.getInstance().getPluginDownloadManager();
    }

    /**
     * 取消下载
     *
     * @param taskId taskId
     */
    public Result cancelTask(long taskId) {
        // Returns null when no manager could be obtained, so callers must handle a null Result.
        ensureInit();
        Result result = null;
        if (downloadManager != null) {
            result = downloadManager.cancelRequest(taskId);
        }
        return result;
    }

    @Override
    public DownloadManager getDownloadManagerInstance() {
        ensureInit();
        return downloadManager;
    }

    public void setDownloadHandler(DownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
    }

    /**
     * 发送Io超限消息
     */
    public void notifyIOLimit() {
        if (downloadHandler != null) {
            AppLog2.debug3("ReaderCommon_HRPluginDownloadManger", "notifyIOLimit");
            downloadHandler.onSendIoLimitEvent();
        } else {
            AppLog2.warn3("ReaderCommon_HRPluginDownloadManger", "notifyIOLimit failed , downloadHandler is null");
        }
    }

    /**
     * 下载/恢复
     *
     * @param taskParam 下载参数
     * @return taskId
     */
    public long startTask(DownloadRequest3 taskParam) {
        // -1 is the failure value returned from every early exit below.
        long taskId = -1L;
        if (null == taskParam) {
            AppLog2.error5("ReaderCommon_HRPluginDownloadManger", "startTask failed, downloadTaskParam is null");
            return taskId;
        }
        DownloadCallback3 callback = taskParam.getCallback();
        if (null == callback) {
            AppLog2.error5("ReaderCommon_HRPluginDownloadManger", "startTask failed, callback is null");
            return taskId;
        }
        ensureInit();
        if (downloadManager == null) {
            AppLog2.error5("ReaderCommon_HRPluginDownloadManger", "pluginDownloadManager is null");
            return taskId;
        }
        String savePath = taskParam.getSavePath();
        // A file exactly as large as the free space is also rejected, with error 1108.
        if (taskParam.getFileSize() >= HrFileUtils.getSDFreeSize()) {
            AppLog2.error5("ReaderCommon_HRPluginDownloadManger", "create dir path failed, space not enough!");
            callback.onException(1108, "create dir path failed, space not enough");
            return taskId;
        }
        File downloadFilePath = new File(savePath);
        // Directory creation failure is reported to the callback with code 70090102.
        if (!(DiskDirUtils.mkdirFileForDownload(downloadFilePath))) {
            AppLog2.error5("ReaderCommon_HRPluginDownloadManger", "create dir path failed!");
            callback.onException(70090102, "create dir path failed!!");
            return taskId;
        }
        Result resultCode = null;
        GetRequest getRequest;
        // A positive stored task id means an earlier task, so a request for it is rebuilt and
        // resumed first. For example, with id 42, a successful resume returns the request's id at
        // once. A failed resume falls through to building and starting a new request.
        if (taskParam.getDownloadTaskId() > 0) {
            getRequest = PluginDownloadHelper.getInstance().getRequest(taskParam, downloadManager);
            resultCode = downloadManager.resumeRequest(getRequest, callback);
            if (resultCode.getCode() == Result.SUCCESS) {
                taskId = getRequest.getId();
                AppLog2.info3("ReaderCommon_HRPluginDownloadManger", "createTask resumeRequest");
                return taskId;
            }
        }
        getRequest = PluginDownloadHelper.getInstance().buildRequest(taskParam);
        resultCode = downloadManager.start(getRequest, callback);
        // On failure taskId stays -1, and the manager's own code and message are passed to the
        // callback.
        if (resultCode.getCode() == Result.SUCCESS) {
            taskId = getRequest.getId();
            return taskId;
        } else {
            AppLog2.error5("ReaderCommon_HRPluginDownloadManger", "startTask err " + resultCode.getCode() + ", " + resultCode.getMessage());
            callback.onException(resultCode.getCode(), resultCode.getMessage());
        }

        return taskId;
    }

    /**
     * Class initialization creates INSTANCE on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final PluginDownloadManager2 INSTANCE = new PluginDownloadManager2();

        public static PluginDownloadManager2 getInstance() {
            return INSTANCE;
        }
    }
}
