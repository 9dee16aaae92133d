/*
 * Retries one failed download once the network is back, resuming it on either the plugin manager
 * or the default HRDownloadManagerUtil, chosen by the manager name it was built with.
 * RetryTask.run first asks shouldInterruptTry, then waits for connectivity and calls
 * onTaskContinue or onException. Both resume paths refuse a mobile-only connection when mobile
 * downloads are restricted, and pause every task of that manager instead. All failures go to the
 * optional listener together with the same task bean.
 */
package com.huawei.reader.common.download;

import androidx.annotation.Nullable;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;

public class RetryDownload extends RetryTask {
    public String managerName;

    public DownloadTaskBean downloadTaskBean;

    public HRDownloadListener listener;

    /**
     * The error that triggered this retry; shouldInterruptTry inspects its code.
     */
    public DownloadException downloadException;

    public RetryDownload(String managerName, DownloadTaskBean downloadTaskBean,
                         @Nullable HRDownloadListener listener, DownloadException downloadException) {
        this.managerName = managerName;
        this.downloadTaskBean = downloadTaskBean;
        this.listener = listener;
        this.downloadException = downloadException;
    }

    private void resumeDefaultTask() {
        // With mobile downloads restricted and only a mobile connection, the listener gets 20301.
        // Every task of the default manager is then paused and its pending retry runnable removed.
        if (HRDownloadHelpUtil.checkMobileDownload()
                && NetworkStartup.isMobileConn() && !NetworkStartup.isWifiConn()) {
            //移动网络正在下载
            DownloadException downloadException = new DownloadException(20301,
                    "resumeTask caused mobile limit Exception");
            if (this.listener != null) {
                this.listener.onException(this.downloadTaskBean, downloadException);
            }
            HRDownloadManagerUtil.getInstance().pauseAllTask();
            HRDownloadManagerUtil.getInstance().removeRetryRunnable();
        } else {
            // Resumes by task id; a false result is reported as 20201, since the retry itself has
            // now failed.
            boolean resumeTask = HRDownloadManagerUtil.getInstance().resumeTask(this.downloadTaskBean.getId());
            Logger.i("ReaderCommon_RetryDownload", "retry isResumeTask " + resumeTask);
            //下载任务重试仍然失败.,只提示当前的异常
            if (!resumeTask && this.listener != null) {
                this.listener.onException(this.downloadTaskBean,
                        new DownloadException(20201,
                                "retry download resumeTask failed"));
            }
        }
    }

    /**
     * Same steps as resumeDefaultTask, applied to PluginDownloadManager.
     */
    private void resumePluginTask() {
        if (HRDownloadHelpUtil.checkMobileDownload()
                && NetworkStartup.isMobileConn() && !NetworkStartup.isWifiConn()) {
            //移动网络正在下载
            DownloadException downloadException = new DownloadException(20301,
                    "resumeTask caused mobile limit Exception");
            if (this.listener != null) {
                this.listener.onException(this.downloadTaskBean, downloadException);
            }
            PluginDownloadManager.getInstance().pauseAllTask();
            PluginDownloadManager.getInstance().removeRetryRunnable();
        } else {
            boolean resumeTask = PluginDownloadManager.getInstance().resumeTask(this.downloadTaskBean.getId());
            Logger.i("ReaderCommon_RetryDownload", "retry isResumeTask " + resumeTask);
            //下载任务重试仍然失败.,只提示当前的异常
            if (!resumeTask && this.listener != null) {
                this.listener.onException(this.downloadTaskBean,
                        new DownloadException(20201,
                                "retry download resumeTask failed"));
            }
        }
    }

    @Override
    public boolean shouldInterruptTry() {
        // A missing bean or listener ends the retry before any network wait by returning true.
        if (this.downloadTaskBean != null && this.listener != null) {
            // A 1101 error on a task with status 2 or 3 stops the retry, and the listener gets
            // 20101 with the original message. Any other error or status lets the retry go on.
            if (this.downloadException != null && this.downloadException.getErrorCode() == 1101
                    && (this.downloadTaskBean.getStatus() == 2
                    || this.downloadTaskBean.getStatus() == 3)) {
                Logger.d("ReaderCommon_RetryDownload", "doWithRetry task paused success");
                listener.onException(downloadTaskBean,
                        new DownloadException(20101, downloadException.getErrorMessage()));
                return true;
            }
            return false;
        } else {
            Logger.w("ReaderCommon_RetryDownload", "retry downLoad failed,downloadTaskBean == null");
            return true;
        }
    }

    @Override
    public void onTaskContinue() {
        // Only an exact match with the plugin manager name selects the plugin manager; any other
        // name, null included, falls back to the default manager.
        if (StringUtils.isEqual(managerName, "com.huawei.reader.common.download.plugindownloadManager")) {
            resumePluginTask();
        } else {
            resumeDefaultTask();
        }
    }

    @Override
    public void onException(DownloadException downloadException) {
        // Called by RetryTask when no network appears within the wait; forwarded only when a
        // listener was given.
        if (this.listener != null) {
            this.listener.onException(this.downloadTaskBean, downloadException);
        }
    }
}
