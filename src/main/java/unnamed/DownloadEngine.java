/*
 * Front end for download requests in one named group. The builder supplies the group name and a
 * global network config; the constructor stores that config under the group and creates a
 * dispatcher for it. start validates each request and short-circuits when the target file already
 * exists or the dispatcher already knows the key. Otherwise it resets resume state when no partial
 * file is present, then creates, announces and enqueues a task. Cancel calls go straight to the
 * dispatcher.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.load.api.IDownloadTask;

public class DownloadEngine implements DownloadTaskManager2 {

    private final String groupName;
    private final DownloadTaskManager5 downloader;

    public static Builder2 newBuilder() {
        return new Builder2();
    }

    private DownloadEngine(@NonNull Builder2 builder) {
        groupName = Builder2.getDownloadGroupName(builder);
        // Stored under the group name, which is the same key the dispatcher is created with on the
        // next step.
        DownloadConfigManager.getInstance().putConfig(groupName, Builder2.getGlobalLoadConfig(builder));

        // 初始化调度器
        downloader = new DownloadDispatcher(groupName);
    }

    @Override
    public synchronized String start(CacheRequestInfo request, PlayCallback callback) {
        if (!checkRequest(request)) {
            AppLog2.warn3("ReaderCommon_download_DownloadEngine", "start: checkParam error");
            notifyError(request, callback);
            return "";
        }

        LoadParameter param = new LoadParameter(request, groupName);
        // An existing target file counts as already downloaded: a fresh task id is issued, the
        // callback is registered under it, and completion fires at once without queuing anything.
        if (FileUtils8.isFileExists(param.getFilePath())) {
            AppLog2.info3("ReaderCommon_download_DownloadEngine", "start: file is exist");

            param.setTaskId(DownloadTaskFactory2.getInstance().taskId());
            DownloadConfigManager.getNotifyManager().addCallback(param.getTaskId(), callback);
            DownloadConfigManager.getNotifyManager().onCompleted(new TaskException(param.getTaskId(), request));
            return param.getTaskId();
        }

        AppLog2.info3("ReaderCommon_download_DownloadEngine", "start: " + request.getKey());

        // A non-empty id means a task with this key already exists; the callback is attached to it
        // and its id is returned, so no duplicate download starts.
        String taskId = downloader.addCallbackByKey(request.getKey(), callback);
        if (StringUtils4.isNotEmpty(taskId)) {
            AppLog2.info3("ReaderCommon_download_DownloadEngine", "start: The same key exists" + request.getKey());
            return taskId;
        }

        resetRequest(param);
        IDownloadTask task = DownloadTaskFactory2.getInstance().createTask(downloader, param);

        if (task == null) {
            AppLog2.error5("ReaderCommon_download_DownloadEngine", "load: task is null");
            notifyError(request, callback);
            return "";
        }

        param.logStart("DownloadTotal");
        // Registered before onStart and enqueue, so the callback is in place before any
        // notification for this task.
        DownloadConfigManager.getNotifyManager().addCallback(param.getTaskId(), callback);
        DownloadConfigManager.getNotifyManager().onStart(new TaskException(task.getTaskId(), task.getRequest()));
        downloader.enqueue(task);
        return param.getTaskId();
    }

    @Override
    public String resumeTask(CacheRequestInfo request, PlayCallback callback) {
        return null;
    }

    @Override
    public void pauseTask(String taskId) {

    }

    @Override
    public void cancel(String taskId) {
        downloader.cancel(taskId);
    }

    @Override
    public void cancelAll() {
        downloader.cancelAll();
    }

    @Override
    public void cancelByType(String type) {
        downloader.cancelByType(type);
    }

    /**
     * Without the ".hrdownload" partial file next to the target, the position goes back to the
     * start position and the slice info is cleared; if that file exists, the request keeps its
     * current position.
     */
    private void resetRequest(LoadParameter param) {
        // 文件断点
        if (!FileUtils8.isFileExists(param.getFilePath() + ".hrdownload")) {
            CacheRequestInfo request = param.getRequest();
            request.setCurrentPos(request.getStartPos());
            request.setCacheSliceInfoList(null);
        }
    }

    private void notifyError(CacheRequestInfo request, PlayCallback callback) {
        // A null callback is skipped; the exception carries an empty task id because no task was
        // created.
        if (callback != null) {
            callback.onException(new TaskException("", request));
        }
    }

    /**
     * Rejects a null request, an empty URL or a null config, logging which check failed.
     */
    private boolean checkRequest(CacheRequestInfo request) {
        if (request == null) {
            AppLog2.error5("ReaderCommon_download_DownloadEngine", "checkParam: error request is null");
            return false;
        }

        if (StringUtils4.isEmpty(request.getUrl())) {
            AppLog2.error5("ReaderCommon_download_DownloadEngine", "checkParam: error request.getUrl() is empty");
            return false;
        }

        if (request.getConfig() == null) {
            AppLog2.error5("ReaderCommon_download_DownloadEngine", "checkParam: error request.getConfig() is null");
            return false;
        }
        return true;
    }

    /**
     * 下载对外能力统一进行Builder构建流程
     */
    public static final class Builder2 {

        private String downloadGroupName;

        private NetworkConfig globalLoadConfig;

        /**
         * 设置下载分组名称
         * @param downloadGroupName 下载分组名称
         * @return 构建体
         */
        public Builder2 withDownloadGroupName(String downloadGroupName) {
            this.downloadGroupName = downloadGroupName;
            return this;
        }

        /**
         * 设置下载组件全局配置
         * @param globalLoadConfig 组件全局配置
         * @return 构建体
         */
        public Builder2 withGlobalLoadConfig(NetworkConfig globalLoadConfig) {
            this.globalLoadConfig = globalLoadConfig;
            return this;
        }

        public DownloadEngine build() {
            return new DownloadEngine(this);
        }

        /**
         * Private, so instances come only from newBuilder(); any field left unset reaches the
         * engine as null.
         */
        private Builder2() {
        }

        private static String getDownloadGroupName(Builder2 builder) {
            return builder.downloadGroupName;
        }

        private static NetworkConfig getGlobalLoadConfig(Builder2 builder) {
            return builder.globalLoadConfig;
        }
    }
}
