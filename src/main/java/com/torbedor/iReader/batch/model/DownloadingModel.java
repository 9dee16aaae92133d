/*
 * Abstract contract for the list of active downloads: loading it, pausing, starting, stopping,
 * restarting and clearing tasks, counting unfinished ones and loading fees. IDownloadingListener
 * receives list loads, per-item progress updates and the all-deleted event. onDestroy, onPause and
 * onResume do nothing by default, so a subclass overrides only those it needs.
 */
package com.torbedor.iReader.batch.model;

import java.util.List;

public abstract class DownloadingModel<T> {

    public interface IDownloadingListener<Generic> {
        void onLoadDownloadingList(List<Generic> bookInfoList, int limit);

        void onLoadIngListFailed();

        void updateItem(int type, int bookId, int chapterId, int status, long received, int errorCode);

        void onAllFilesDeleted();
    }

    public abstract void loadDownloadingList();

    public  void onDestroy() {
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public abstract boolean isNoRunningTasks();

    public abstract void clearAllRunningTasks();

    public abstract void onClearDownload(T data);

    public abstract void onPauseAllTasks();

    public abstract void onStartAllTasks();

    public abstract void stopDownload(T data);

    public abstract void restartDownload(T data);

    public abstract int getNoneFinishTaskCount();

    public abstract void loadFee(T data);

}
