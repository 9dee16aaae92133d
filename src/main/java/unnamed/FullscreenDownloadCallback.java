package unnamed;

import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.common.download.DownloadCallback;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * The full-screen player page's download queue listener: the download button follows the queue
 * (dimmed while the program is queued or downloaded).
 */
public class FullscreenDownloadCallback extends DownloadCallback {
    private final FullscreenPlayActivity activity;

    public FullscreenDownloadCallback(FullscreenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdd(Download download) {
        activity.updateDownloadButton();
    }

    @Override
    public void onSuccess(Download download) {
        activity.updateDownloadButton();
    }

    @Override
    public void onFailure(Download download) {
        activity.updateDownloadButton();
    }
}
