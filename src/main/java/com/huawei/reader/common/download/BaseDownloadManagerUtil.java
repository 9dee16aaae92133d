package com.huawei.reader.common.download;

import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadManager;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hvi.ability.component.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the download managers (default and plugin): registers tasks with the manager a subclass
 * holds, and follows the network while tasks exist. Failed tasks are retried (needTry) only while
 * the network is followed; a lost network queues a RetryMonitor, and a switch from wifi to mobile
 * data pauses everything when mobile downloads are limited.
 */
public abstract class BaseDownloadManagerUtil implements DownloadNetworkHelper.NetChangeListener {
    private static final String TAG = "ReaderCommon_BaseDownloadManagerUtil";

    /**
     * True while the network is followed, so a failed task can wait for it to come back.
     */
    public final AtomicBoolean needTry = new AtomicBoolean(false);

    public DownloadNetworkHelper networkHelper;

    public Handler retryHandler;

    public Runnable retryRunnable;

    /**
     * The manager the tasks run in, or null before init() and after clear().
     */
    public abstract DownloadManager getDownloadManager();

    public abstract void pauseAllTask();

    public DownloadTaskBean getTaskFromDB(long downloadTaskId) {
        DownloadManager downloadManager = getDownloadManager();
        return downloadManager == null ? null : downloadManager.getTaskFromDB(downloadTaskId);
    }

    public boolean resumeTask(long downloadTaskId) {
        DownloadManager downloadManager = getDownloadManager();
        if (downloadManager == null) {
            Logger.w(TAG, "resumeTask failed, downloadManager is null");
            return false;
        }
        return downloadManager.resumeTask(downloadTaskId);
    }

    /**
     * Registers the task with the manager (it starts later by id) and follows the network from the
     * first task on.
     *
     * @return the task id, or -1 when it could not be registered (the listener hears why)
     */
    public long startBaseTask(HRDownloadListener listener, DownloadTaskBean downloadTaskBean) {
        DownloadManager downloadManager = getDownloadManager();
        if (downloadManager == null || downloadTaskBean == null) {
            Logger.e(TAG, "startBaseTask failed, downloadManager or downloadTaskBean is null");
            if (listener != null) {
                listener.onException(downloadTaskBean, new DownloadException(20001, "download manager is not ready"));
            }
            return -1;
        }
        try {
            long taskId = downloadManager.createTask(downloadTaskBean);
            registerReceiver();
            return taskId;
        } catch (DownloadException e) {
            Logger.e(TAG, "startBaseTask createTask failed " + e.getErrorCode());
            if (listener != null) {
                listener.onException(downloadTaskBean, e);
            }
            return -1;
        }
    }

    public synchronized void registerReceiver() {
        if (networkHelper == null) {
            networkHelper = new DownloadNetworkHelper();
            networkHelper.registerNetChangeNotify(this);
            needTry.set(true);
        }
    }

    public synchronized void unregisterReceiver() {
        needTry.set(false);
        removeRetryRunnable();
        if (networkHelper != null) {
            networkHelper.unregisterNetChangeNotify();
            networkHelper = null;
        }
    }

    private synchronized Handler getRetryHandler() {
        if (retryHandler == null) {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            retryHandler = new Handler(thread.getLooper());
        }
        return retryHandler;
    }

    /**
     * Drops the queued network retry, if any.
     */
    public synchronized void removeRetryRunnable() {
        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }
        retryRunnable = null;
    }

    @Override
    public void onChangeToMobile() {
        if (HRDownloadHelpUtil.checkMobileDownload()) {
            Logger.i(TAG, "onChangeToMobile, mobile download limited, pause all");
            pauseAllTask();
            removeRetryRunnable();
        }
    }

    @Override
    public synchronized void onNetDisconnected() {
        removeRetryRunnable();
        retryRunnable = new RetryMonitor();
        getRetryHandler().post(retryRunnable);
    }

    @Override
    public void onNetConnected() {
        // The network is back, so later failures may wait for it again.
        RetryTask.RETRY.set(false);
    }
}
