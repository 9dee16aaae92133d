/*
 * Wraps the next listener in the chain and adds two behaviours. Progress events are throttled and
 * rewritten as a percentage, and exceptions may be handed to a RetryDownload instead of being
 * forwarded. tag decides which manager's retry switch is read. All other events pass straight
 * through the base class.
 */
package com.huawei.reader.common.download.source;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.reader.common.download.BaseDownloadListenerChain;
import com.huawei.reader.common.download.HRDownloadListener;
import com.huawei.reader.common.download.HRDownloadManagerUtil;
import com.huawei.reader.common.download.PluginDownloadManager;
import com.huawei.reader.common.download.RetryDownload;
import com.huawei.reader.common.download.RetryTask;

import unnamed.AppLog2;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import unnamed.NetworkUtils3;
import unnamed.ThreadPoolUtil;

public class DownloadHandlerWrapper extends BaseDownloadListenerChain {
    private static final String TAG = "ReaderCommon_DownloadHandlerWrapper";

    /**
     * The minimum gap, in milliseconds, between forwarded progress events.
     */
    private static final long splitTime = 800L;

    public HRDownloadListener nextListener;

    /**
     * 0 means the size is unknown. It is filled from the first task that reports a positive file
     * size.
     */
    public long totalSize;

    /**
     * Starts at -1 so the first progress event always passes the time check.
     */
    public long lastProgressTime = -1;

    public final String tag;

    public DownloadHandlerWrapper(HRDownloadListener nextListener, String tag) {
        this.nextListener = nextListener;
        this.tag = tag;
    }

    public DownloadHandlerWrapper(HRDownloadListener nextListener, long totalSize, String tag) {
        this.nextListener = nextListener;
        this.totalSize = totalSize;
        this.tag = tag;
    }

    /**
     * True when the code is not a network error code according to NetworkUtils3, or is exactly
     * 403. In that case onException forwards at once instead of retrying. A null exception gives
     * false.
     */
    private boolean shouldRetry(@Nullable DownloadException exception) {
        return exception != null && (!NetworkUtils3.isNetworkErrorCode(exception.getErrorCode()) ||
                exception.getErrorCode() == 403);
    }

    @Override
    public HRDownloadListener getNextListener() {
        return nextListener;
    }

    @Override
    public void onException(@Nullable DownloadTaskBean orderFileTask, @Nullable DownloadException exception) {
        if (nextListener != null) {
            // Forwarded directly when retry is off, when retries already gave up waiting, or when
            // shouldRetry holds. Otherwise a retry task takes over the listener.
            boolean needTry = "com.huawei.reader.common.download.plugindownloadManager".equals(tag)
                ? PluginDownloadManager.getInstance().needTry.get() : HRDownloadManagerUtil.getInstance().isNeedTry();
            if (!needTry || RetryTask.RETRY.get() || shouldRetry(exception)) {
                AppLog2.i(TAG, "onException need not retry");
                nextListener.onException(orderFileTask, exception);
            } else {
                // On the main thread the retry is submitted to a pool so its work stays off that
                // thread. On any other thread it runs inline before this method returns.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ThreadPoolUtil.emergencySubmit(new RetryDownload(tag, orderFileTask, nextListener, exception));
                } else {
                    new RetryDownload(tag, orderFileTask, nextListener, exception).run();
                }
            }
        }
    }

    @Override
    public void onProgress(DownloadTaskBean task) {
        long newTime = System.currentTimeMillis();
        long curTotalSize = task.getFileSize();
        // For example, a wrapper built with no size takes 2048 from the first task reporting 2048
        // and keeps it even if later tasks report 0.
        if (totalSize == 0 && curTotalSize > 0) {
            totalSize = curTotalSize;
        }

        // For example, with lastProgressTime at 1000, an event at 1700 is dropped and one at 1900
        // is forwarded. Dropped events are not replayed later.
        if ((newTime - lastProgressTime) > splitTime) {
            if (totalSize > 0) {
                // The division happens in long arithmetic before the int cast, so 512 of 2048
                // bytes gives 25. Events that arrive before a size is known are dropped and do not
                // advance lastProgressTime.
                task.setProgress((int) (task.getAlreadyDownloadSize() * 100 / totalSize));
                // The remembered total replaces the task's size, so the next listener sees a
                // stable size even when the task reports 0.
                task.setFileSize(totalSize);
                super.onProgress(task);
                lastProgressTime = newTime;
            }
        }

    }
}
