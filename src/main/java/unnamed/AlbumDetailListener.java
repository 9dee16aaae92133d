package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetailBean;
import fm.qingting.customize.huaweireader.module.download.ui.DownloadChoiceActivity;

/**
 * The album of the QingTing batch download page: kept (downloads are made from it) and its first page of
 * programs follows. A failure shows the no-network message.
 */
public class AlbumDetailListener implements HttpConfigManager.Callback<BookDetailBean> {
    private final DownloadChoiceActivity activity;

    public AlbumDetailListener(DownloadChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BookDetailBean result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.mAlbumDetail = result.data;
        activity.curPage = 1;
        activity.loadProgramPage();
    }

    @Override
    public void onFailure(int code, String message) {
        if (!activity.isFinishing()) {
            activity.showNoNetwork(true);
        }
    }
}
