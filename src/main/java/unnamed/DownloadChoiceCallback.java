package unnamed;

import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.common.download.DownloadCallback;
import fm.qingting.customize.huaweireader.common.download.Downloader;
import fm.qingting.customize.huaweireader.module.download.ui.DownloadChoiceActivity;

/**
 * The download queue as the QingTing batch download page follows it: the rows show the queued downloads'
 * states and the title bar the number of downloads running.
 */
public class DownloadChoiceCallback extends DownloadCallback {
    private final DownloadChoiceActivity activity;

    public DownloadChoiceCallback(DownloadChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdd(Download download) {
        activity.mAdapter.updateDownloadModels(Downloader.getInstance().getDownloadList());
    }

    @Override
    public void onDownloadCountChanged(int count) {
        activity.onListSizeChange(count);
    }
}
