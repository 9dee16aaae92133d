/*
 * Pauses downloads. It raises the manager's pause flag, takes the set of registered listener keys,
 * calls ChapterDBManager.updateAllToPaused and asks HRDownloadManagerUtil to pause all tasks. It
 * then reports a DownloadException with code 1101 to each listener found. Afterwards the flag is
 * lowered and startDownload is called, whether or not a step failed.
 */
package unnamed;

import com.huawei.reader.common.download.HRDownloadManagerUtil;

import com.huawei.hms.framework.network.download.DownloadTaskBean;

import com.huawei.reader.common.download.sdk.DownloadException;

import java.util.Set;

public class PauseAllRunnable implements Runnable {
    public void notifyAllPause(Set<String> set) {
        if (set != null) {
            DownloadException downloadException = new DownloadException(1101, "pause all");
            AppLog2.info3("User_PauseTaskRunnable", "keySet size = " + set.size());
            for (String key : set) {
                DownloadStateListener listener = DownloadListenerCache.getInstance().getListener(key);
                if (listener == null) {
                    AppLog2.info3("User_PauseTaskRunnable", "listener is null");
                } else {
                    // Every listener gets an empty DownloadTaskBean and the same exception
                    // instance.
                    listener.onException(new DownloadTaskBean(), downloadException);
                }
            }
            return;
        }
        AppLog2.info3("User_PauseTaskRunnable", "keySet is null");
    }

    @Override
    public void run() {
        try {
            DownloadManager3.getInstance().getIsPause().set(true);
            Set<String> allListenerKey = DownloadListenerCache.getInstance().getAllListenerKey();
            ChapterDBManager.updateAllToPaused();
            HRDownloadManagerUtil.getInstance().pauseAllTask();
            notifyAllPause(allListenerKey);
        } finally {
            DownloadManager3.getInstance().getIsPause().set(false);
            DownloadManager3.getInstance().startDownload();
        }
    }
}
