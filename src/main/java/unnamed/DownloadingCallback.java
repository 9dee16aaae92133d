package unnamed;

import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.common.download.DownloadCallback;
import fm.qingting.customize.huaweireader.module.download.ui.DownloadingListActivity;

/**
 * The download queue as the QingTing download list shows it: the running row's progress, each download's
 * state, finished and removed downloads leaving the list; the page closes when nothing is left to download.
 */
public class DownloadingCallback extends DownloadCallback {
    private final DownloadingListActivity activity;

    public DownloadingCallback(DownloadingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdd(Download download) {
        activity.mAdapter.updateDownloadState(false, STATE_WAITING, download);
    }

    @Override
    public void onStart(Download download) {
        activity.mAdapter.updateDownloadState(false, STATE_RUNNING, download);
    }

    @Override
    public void onProgress(Download download) {
        activity.mAdapter.updateProgress(download.getCurrentProgress(), download);
    }

    @Override
    public void onStop(Download download) {
        activity.mAdapter.updateDownloadState(false, STATE_PAUSED, download);
        activity.updateAllStartState(activity.mAdapter.getData());
    }

    @Override
    public void onFailure(Download download) {
        activity.mAdapter.updateDownloadState(false, STATE_FAILED, download);
    }

    @Override
    public void onSuccess(Download download) {
        activity.mAdapter.updateDownloadState(true, STATE_SUCCESS, download);
    }

    @Override
    public void onDownloadCountChanged(int count) {
        if (count == 0 && !activity.isEditMode && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
