/*
 * Keeps one process-wide download manager for plugin files, created lazily by init and torn down
 * by clear. getDownloadBean and startTask both check a PluginDownloadConfigBean, create its save
 * directory, wrap its listener in a DownloadHandlerWrapper and build a task bean through
 * HRDownloadHelpUtil. startTask then also registers and starts that task. init must run before
 * startTask, because startTask calls the manager field directly, while pauseAllTask and
 * getDownloadManager accept a null manager. The shared manager name string links init, clear, the
 * handler wrappers and the manager choice made in RetryDownload.
 */
package com.huawei.reader.common.download;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadManager;
import com.huawei.hms.framework.network.download.DownloadManagerClear;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.common.download.source.DownloadHandlerWrapper;
import com.huawei.reader.common.download.source.DownloadManagerWrapper;
import com.huawei.reader.utils.store.HRFileUtils;

import java.util.ArrayList;
import java.util.List;

public final class PluginDownloadManager extends BaseDownloadManagerUtil {
    /**
     * Set only by init and cleared by clear, so it is null before the first init and after clear.
     */
    public DownloadManagerWrapper downloadManager;

    /**
     * Destroys the underlying manager registered under the plugin manager name, then drops the
     * field so the next init builds a new one; the class lock keeps concurrent clear calls from
     * overlapping.
     */
    public static void clear() {
        synchronized (PluginDownloadManager.class) {
            DownloadManagerClear.destroy(AppContext.getContext(),
                HRDownloadHelpUtil.getDownloadConfigBeanMap()
                    .get("com.huawei.reader.common.download.plugindownloadManager")
                    .getManagerName());
            getInstance().downloadManager = null;
            getInstance().unregisterReceiver();
        }
    }

    /**
     * 获取下载任务实体
     *
     * @param pluginDownloadConfigBean 下载任务配置实体
     * @return 任务实体
     */
    public DownloadTaskBean getDownloadBean(PluginDownloadConfigBean pluginDownloadConfigBean) {
        // Both the config and its listener are required, because the failures below are reported
        // through that listener.
        if (pluginDownloadConfigBean == null || pluginDownloadConfigBean.getDownloadListener() == null) {
            Logger.e("ReaderCommon_PluginDownloadManager",
                "getDownloadBean failed, pluginDownloadConfigBean or downloadListener is null");
            return null;
        }
        HRDownloadListener hrDownloadListener = pluginDownloadConfigBean.getDownloadListener();
        boolean createDir = HRFileUtils.createDir(pluginDownloadConfigBean.getSavePath());
        if (!createDir) {
            // No bean exists yet, so the listener gets a null task bean with error code 1109, and
            // the method returns null.
            hrDownloadListener.onException(null, new DownloadException(1109,
                "create dir path failed!!"));
            return null;
        }
        // The wrapper carries the expected file size and the plugin manager name along with the
        // caller's listener.
        DownloadHandlerWrapper downloadHandlerWrapper = new DownloadHandlerWrapper(hrDownloadListener,
            pluginDownloadConfigBean.getFileSize(), "com.huawei.reader.common.download.plugindownloadManager");
        DownloadTaskParam downloadTaskParam = new DownloadTaskParam(pluginDownloadConfigBean.getUrls(),
            pluginDownloadConfigBean.getSavePath(), pluginDownloadConfigBean.getName(),
            pluginDownloadConfigBean.getSha256());
        // Backup URLs are set separately from the primary URLs passed to the constructor.
        downloadTaskParam.setBackupUrls(pluginDownloadConfigBean.getBackupUrls());
        downloadTaskParam.setDownloadListener(downloadHandlerWrapper);
        return HRDownloadHelpUtil.generateDownloadTaskBean(downloadTaskParam, downloadHandlerWrapper);
    }

    public void init() {
        // Builds the manager only while the field is null; repeated calls keep the existing
        // manager and ignore these settings.
        if (this.downloadManager == null) {
            HRDownloadConfigBean config = new HRDownloadConfigBean();
            config.setReadTimeOut(3);
            config.setWriteTimeOut(3);
            // One task at a time, while up to six HTTP/1 requests per host are allowed.
            config.setTaskNum(1);
            config.setUploadLog(false);
            // Must match the key that clear looks up in HRDownloadHelpUtil's config map and the
            // name that RetryDownload compares against.
            config.setManagerName("com.huawei.reader.common.download.plugindownloadManager");
            config.setMaxRequestTime(3);
            config.setMaxHttp1RequestsPerHost(6);
            this.downloadManager = HRDownloadHelpUtil.initDownloadManager(
                "com.huawei.reader.common.download.plugindownloadManager", config);
        }
    }

    @Override
    public DownloadManager getDownloadManager() {
        return this.downloadManager;
    }

    public void pauseAllTask() {
        // Reading the field once into a local means a concurrent clear cannot null it between the
        // check and the calls below.
        DownloadManagerWrapper downloadManager = this.downloadManager;
        if (downloadManager != null) {
            List<DownloadTaskBean> dList = downloadManager.getAllTasks();
            // The ids of all tasks the manager reports are paused in one call; an empty list is
            // passed through as is.
            List<Long> ds = new ArrayList<>(dList.size());
            for (DownloadTaskBean downloadTaskBean : dList) {
                ds.add(downloadTaskBean.getId());
            }
            downloadManager.pauseTasks(ds);
        }
    }

    /**
     * 开始下载任务
     *
     * @param pluginDownloadConfigBean 下载任务配置实体
     * @return long TaskId
     */
    public long startTask(PluginDownloadConfigBean pluginDownloadConfigBean) {
        // Uses the same validation, directory creation and bean building as getDownloadBean, then
        // registers and starts the task.
        if (pluginDownloadConfigBean == null || pluginDownloadConfigBean.getDownloadListener() == null) {
            Logger.e("ReaderCommon_PluginDownloadManager", "startTask failed, downloadListener is null");
            return -1;
        }
        HRDownloadListener hrDownloadListener = pluginDownloadConfigBean.getDownloadListener();
        boolean createDir = HRFileUtils.createDir(pluginDownloadConfigBean.getSavePath());
        if (!createDir) {
            hrDownloadListener.onException(null, new DownloadException(1109,
                "create dir path failed!!"));
            return -1;
        }
        DownloadHandlerWrapper downloadHandlerWrapper = new DownloadHandlerWrapper(hrDownloadListener,
            pluginDownloadConfigBean.getFileSize(), "com.huawei.reader.common.download.plugindownloadManager");
        DownloadTaskParam downloadTaskParam = new DownloadTaskParam(pluginDownloadConfigBean.getUrls(),
            pluginDownloadConfigBean.getSavePath(), pluginDownloadConfigBean.getName(),
            pluginDownloadConfigBean.getSha256());
        downloadTaskParam.setBackupUrls(pluginDownloadConfigBean.getBackupUrls());
        downloadTaskParam.setDownloadListener(downloadHandlerWrapper);
        DownloadTaskBean downloadTaskBean = HRDownloadHelpUtil.generateDownloadTaskBean(downloadTaskParam, downloadHandlerWrapper);
        // startBaseTask is inherited and returns -1 when registration fails; only a real id is
        // started.
        long taskId = startBaseTask(hrDownloadListener, downloadTaskBean);
        if (taskId != -1) {
            try {
                // A DownloadException here is only logged, so the caller still receives the
                // registered id even if starting failed.
                this.downloadManager.startTask(taskId);
            } catch (DownloadException e) {
                Logger.w("ReaderCommon_PluginDownloadManager", "startInitTask failed");
            }
        } else {
            Logger.w("ReaderCommon_PluginDownloadManager", "startInitTask failed taskId is -1");
        }
        return taskId;
    }

    public static PluginDownloadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private PluginDownloadManager() {
    }

    public static class InstanceHolder {
        /**
         * The JVM initialises this holder class once, on the first getInstance call, so the single
         * instance is created lazily and thread-safely.
         */
        public static final PluginDownloadManager INSTANCE = new PluginDownloadManager();

        public static PluginDownloadManager getInstance() {
            return INSTANCE;
        }
    }
}
