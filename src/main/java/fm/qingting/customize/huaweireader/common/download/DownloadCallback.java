package fm.qingting.customize.huaweireader.common.download;

import fm.qingting.customize.huaweireader.common.db.pojo.Download;

import java.util.List;

/**
 * Download queue listener of the QingTing pages, registered with Downloader. It turns the queue's
 * raw reports into one call per event: the state numbers of Downloader (0 waiting, 1 paused,
 * 2 running, 3 failed, 4 done) become onAdd, onStop, onStart, onFailure and onSuccess; progress
 * reports become onProgress with the percentage stored on the download; queue size changes become
 * onDownloadCountChanged. Pages override only the events they care about.
 */
public abstract class DownloadCallback implements IDownloadback.Callback {
    public static final int STATE_WAITING = 0;

    public static final int STATE_PAUSED = 1;

    public static final int STATE_RUNNING = 2;

    public static final int STATE_FAILED = 3;

    public static final int STATE_SUCCESS = 4;

    @Override
    public void onListSizeChange(List<DownloadModel> downloadList) {
        onDownloadCountChanged(downloadList == null ? 0 : downloadList.size());
    }

    @Override
    public void onDownloadStateChange(boolean onProgress, int state, Download download) {
        switch (state) {
            case STATE_WAITING:
                onAdd(download);
                break;
            case STATE_PAUSED:
                onStop(download);
                break;
            case STATE_RUNNING:
                onStart(download);
                break;
            case STATE_FAILED:
                onFailure(download);
                break;
            case STATE_SUCCESS:
                onSuccess(download);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(int progress, Download download) {
        if (download != null) {
            download.setCurrentProgress(progress);
        }
        onProgress(download);
    }

    /**
     * A download has joined the queue, or waits again.
     */
    public void onAdd(Download download) {
    }

    public void onStart(Download download) {
    }

    /**
     * The running download made progress; getCurrentProgress holds the percentage.
     */
    public void onProgress(Download download) {
    }

    /**
     * Speed report of the running download; Downloader does not measure speed, so this is only
     * called by queues that do.
     */
    public void onSpeed(Download download) {
    }

    /**
     * The download was paused.
     */
    public void onStop(Download download) {
    }

    public void onSuccess(Download download) {
    }

    public void onFailure(Download download) {
    }

    /**
     * A download was removed from the queue; tag names it.
     */
    public void onDelete(String tag) {
    }

    public void onDownloadCountChanged(int count) {
    }
}
