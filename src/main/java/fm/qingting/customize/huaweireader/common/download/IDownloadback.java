package fm.qingting.customize.huaweireader.common.download;

import fm.qingting.customize.huaweireader.common.db.pojo.Download;

import java.util.List;

/**
 * The programme download queue of the audio module, and what its pages are told about it.
 */
public interface IDownloadback {
    /**
     * Told about the queue: its size, a download's state and its progress.
     */
    interface Callback {
        void onListSizeChange(List<DownloadModel> downloadList);

        /**
         * @param onProgress true when the change comes from a running download
         * @param state      the download's new state
         * @param download   the download that changed
         */
        void onDownloadStateChange(boolean onProgress, int state, Download download);

        void onProgress(int progress, Download download);
    }

    void registerCallback(Callback callback);

    void unregisterCallback(Callback callback);

    void releaseDownload();

    void start();

    void next();

    void pauseAndStartNext();

    void cancle();

    boolean networkCanDownload();

    void addDownload(List<Download> newData);

    void addDownload(Download newData);

    boolean changeDownloadState(int state, Download newData);

    void notifyAllDelete();

    void notifyDelete(List<DownloadModel> delete);

    void notifyAllStart(boolean isDownload);

    Download getCurrentDownload();

    int getDownloadCount();

    void removeCallbacks();

    List<DownloadModel> getDownloadList();
}
