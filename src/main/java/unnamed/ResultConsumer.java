package unnamed;

import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

import io.reactivex.functions.Consumer;

/**
 * The download record of the program the full-screen player opens on: the program is downloaded, so
 * the download button is dimmed.
 */
public class ResultConsumer implements Consumer<DownloadHistory> {
    private final FullscreenPlayActivity activity;

    public ResultConsumer(FullscreenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(DownloadHistory downloadHistory) {
        AppLogger.debug("player page program downloaded: " + downloadHistory.getDownloadPath());
        activity.updateDownloadButton();
    }
}
