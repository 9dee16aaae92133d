/*
 * Base for Runnable retries that wait for network connectivity before continuing a download. run
 * asks the subclass whether to stop, then retry polls connectivity and calls onTaskContinue when
 * the network returns or onException when it does not.
 */
package com.huawei.reader.common.download;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.network.NetworkStartup;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RetryTask implements Runnable {
    public static final String TAG = "ReaderCommon_RetryTask";

    public static final int SLEEP_TIME = 1000;

    public static final int DEFAULT_RETRY_TIME = 5;

    /**
     * Shared by all RetryTask instances and set after a full 5 × 1000 ms wait with no network;
     * from then on, later retries fail at once instead of waiting again.
     */
    public static final AtomicBoolean RETRY = new AtomicBoolean(false);

    public abstract boolean shouldInterruptTry();

    public abstract void onTaskContinue();

    public abstract void onException(DownloadException downloadException);

    @Override
    public final void run() {
        if (shouldInterruptTry()) {
            return;
        }
        retry();
    }

    /**
     * 重试1000*5的时间
     */
    public void retry() {
        // Already connected at the start means continuing immediately, without touching RETRY.
        if (NetworkStartup.isNetworkConn()) {
            onTaskContinue();
            return;
        }
        DownloadException exception = new DownloadException(20201,
                "no network and need not retry");
        if (RETRY.get()) {
            onException(exception);
            return;
        }
        // Up to five one-second sleeps, checking connectivity after each; a connection found on
        // the third check continues after about 3 s and leaves RETRY unchanged.
        for (int i = 0; i < DEFAULT_RETRY_TIME; i++) {
            // Checked on every pass, so another task setting RETRY cuts this wait short.
            if (RETRY.get()) {
                onException(exception);
                return;
            }
            try {
                Thread.sleep(SLEEP_TIME);
                if (NetworkStartup.isNetworkConn()) {
                    onTaskContinue();
                    return;
                } else if (i == DEFAULT_RETRY_TIME - 1) {
                    onException(exception);
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
                // Restoring the interrupt status makes later sleeps throw at once, so the
                // remaining passes end quickly and only the last one reports the exception.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                    if (i == DEFAULT_RETRY_TIME - 1) {
                        onException(exception);
                    }
                }
            }
        }
        // Reached only when the loop never saw a connection.
        RETRY.set(true);
    }
}
