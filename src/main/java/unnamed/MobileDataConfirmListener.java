package unnamed;

import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * The user agreed to download over mobile data on the full-screen player: the program is queued.
 */
public class MobileDataConfirmListener implements ConfirmDialogHelper.ConfirmListener {
    private final FullscreenPlayActivity activity;
    private final Download download;

    public MobileDataConfirmListener(FullscreenPlayActivity activity, Download download) {
        this.activity = activity;
        this.download = download;
    }

    @Override
    public void onConfirm() {
        activity.addDownloadTask(download);
    }
}
