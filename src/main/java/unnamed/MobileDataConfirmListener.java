package unnamed;

import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.common.download.DownloadUtil;
import fm.qingting.customize.huaweireader.common.download.Downloader;
import fm.qingting.customize.huaweireader.module.download.ui.DownloadChoiceActivity;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * The user agreed to download over mobile data: on the full-screen player the program is queued, on the
 * batch download page the chosen programs are.
 */
public class MobileDataConfirmListener implements ConfirmDialogHelper.ConfirmListener {
    private final FullscreenPlayActivity activity;
    private final Download download;
    private final DownloadChoiceActivity choice;

    public MobileDataConfirmListener(FullscreenPlayActivity activity, Download download) {
        this.activity = activity;
        this.download = download;
        this.choice = null;
    }

    public MobileDataConfirmListener(DownloadChoiceActivity choice) {
        this.activity = null;
        this.download = null;
        this.choice = choice;
    }

    @Override
    public void onConfirm() {
        if (choice != null) {
            Downloader.getInstance().addDownload(DownloadUtil.transformData(choice.mStatusDataMap, choice.mAlbumDetail));
            choice.mAdapter.clearSelection();
            return;
        }
        activity.addDownloadTask(download);
    }
}
