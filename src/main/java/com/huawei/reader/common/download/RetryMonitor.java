/*
 * Network watcher run through RetryTask that never cancels itself. Once connectivity returns, it
 * acts only when mobile downloads are restricted and there is no Wi-Fi.
 */
package com.huawei.reader.common.download;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.network.NetworkStartup;

public class RetryMonitor extends RetryTask {
    public static final String TAG = "ReaderCommon_RetryMonitor";

    @Override
    public boolean shouldInterruptTry() {
        return false;
    }

    @Override
    public void onTaskContinue() {
        // In that case every default-manager task is paused, the pending retry removed and the I/O
        // limit notified; otherwise nothing happens.
        if (HRDownloadHelpUtil.checkMobileDownload()
                && NetworkStartup.isMobileConn() && !NetworkStartup.isWifiConn()) {
            Logger.i(TAG, "retry network is available, but mobile limit");
            HRDownloadManagerUtil downloadManagerUtil = HRDownloadManagerUtil.getInstance();
            downloadManagerUtil.pauseAllTask();
            downloadManagerUtil.removeRetryRunnable();
            downloadManagerUtil.notifyIOLimit();
        }
    }

    @Override
    public void onException(DownloadException downloadException) {
        // Only logs, since this task has no download or listener to report to.
        Logger.e(TAG, "retry network is null");
    }
}
