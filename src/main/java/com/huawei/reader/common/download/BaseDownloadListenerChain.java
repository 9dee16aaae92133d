/*
 * Forms one link in a chain of download listeners. Each callback does no work itself and forwards
 * the same task, and exception, to whatever getNextListener returns. Subclasses therefore override
 * only the events they change and call super to pass them on. A null next listener ends the chain,
 * and the event is dropped.
 */
package com.huawei.reader.common.download;

import androidx.annotation.Nullable;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;

public abstract class BaseDownloadListenerChain implements HRDownloadListener {
    @Override
    public void onCompleted(DownloadTaskBean orderFileTask) {
        HRDownloadListener stateListener = getNextListener();
        if (stateListener != null) {
            stateListener.onCompleted(orderFileTask);
        }
    }

    @Override
    public void onException(@Nullable DownloadTaskBean orderFileTask, @Nullable DownloadException exception) {
        HRDownloadListener stateListener = getNextListener();
        if (stateListener != null) {
            stateListener.onException(orderFileTask, exception);
        }
    }

    @Override
    public void onPending(DownloadTaskBean orderFileTask) {
        HRDownloadListener stateListener = getNextListener();
        if (stateListener != null) {
            stateListener.onPending(orderFileTask);
        }
    }

    @Override
    public void onProgress(DownloadTaskBean orderFileTask) {
        HRDownloadListener stateListener = getNextListener();
        if (stateListener != null) {
            stateListener.onProgress(orderFileTask);
        }
    }

    @Override
    public void updateTaskBean(DownloadTaskBean orderFileTask) {
        HRDownloadListener stateListener = getNextListener();
        if (stateListener != null) {
            stateListener.updateTaskBean(orderFileTask);
        }
    }

    /**
     * Called again on every event, so a subclass may change the next link between calls. Returning
     * null stops forwarding.
     */
    public abstract HRDownloadListener getNextListener();
}
