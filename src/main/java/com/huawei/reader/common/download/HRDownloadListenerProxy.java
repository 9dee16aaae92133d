/*
 * Fans download events out to several listeners in the order they were added. A terminal event,
 * completion or exception, releases the proxy after all listeners have seen it: the list is
 * cleared and isActive turns false, so later events reach no one. A listener may call release
 * during a callback, which stops delivery to the listeners after it.
 */
package com.huawei.reader.common.download;

import androidx.annotation.Nullable;

import com.huawei.hms.framework.network.download.DownloadException;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadStateListener;
import com.huawei.hms.framework.network.download.DownloadTaskBean;

public class HRDownloadListenerProxy implements DownloadStateListener {
    public boolean released = false;
    public final List<DownloadStateListener> listeners;

    public HRDownloadListenerProxy() {
        listeners = new ArrayList<>();
    }

    /**
     * Nulls are skipped, but duplicates are kept, so a listener added twice receives each event
     * twice.
     */
    public void addListener(DownloadStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public boolean isActive() {
        return !released;
    }

    @Override
    public void onCompleted(DownloadTaskBean orderFileTask) {
        for (DownloadStateListener stateListener : listeners) {
            if (stateListener != null) {
                stateListener.onCompleted(orderFileTask);
            }

            // This check comes right after each call because release clears the list being
            // iterated. Continuing the loop after that would make the iterator throw
            // ConcurrentModificationException.
            if (released) {
                return;
            }
        }
        // Reached only when no listener released the proxy early. Because the list is now empty, a
        // second onCompleted or onException delivers nothing.
        release();
    }

    @Override
    public void onException(@Nullable DownloadTaskBean orderFileTask, @Nullable DownloadException exception) {
        for (DownloadStateListener stateListener : listeners) {
            if (stateListener != null) {
                stateListener.onException(orderFileTask, exception);
            }

            if (released) {
                return;
            }
        }
        release();
    }

    @Override
    public void onPending(DownloadTaskBean orderFileTask) {
        for (DownloadStateListener stateListener : listeners) {
            if (stateListener != null) {
                stateListener.onPending(orderFileTask);
            }

            if (released) {
                // Pending, progress and update events never release the proxy themselves. break
                // only stops delivery after a listener has released it.
                break;
            }
        }
    }

    @Override
    public void onProgress(DownloadTaskBean orderFileTask) {
        for (DownloadStateListener stateListener : listeners) {
            if (stateListener != null) {
                stateListener.onProgress(orderFileTask);
            }

            if (released) {
                break;
            }
        }
    }

    public void release() {
        released = true;
        listeners.clear();
    }

    @Override
    public void updateTaskBean(DownloadTaskBean orderFileTask) {
        for (DownloadStateListener stateListener : listeners) {
            if (stateListener != null) {
                stateListener.updateTaskBean(orderFileTask);
            }

            if (released) {
                break;
            }
        }
    }
}
